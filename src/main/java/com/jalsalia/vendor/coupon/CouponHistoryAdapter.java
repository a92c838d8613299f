/*
 * Feeds a list view with one row per Coupon, showing its ecode, sn, checked time and user name.
 * getView inflates a row only when no recycled view is passed in, caches its four text views in a
 * ViewHolder stored as the row's tag, and then bindView fills them from the coupon at that
 * position.
 */
package com.jalsalia.vendor.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

public class CouponHistoryAdapter extends BaseAdapter {
    /**
     * Held as passed in, not copied; a null list is allowed and shows as an empty list.
     */
    private ArrayList<Coupon> coupons;
    private LayoutInflater inflater;

    public CouponHistoryAdapter(Context context, ArrayList<Coupon> coupons) {
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each field is set on every call, and set to null when the value is empty, so a recycled row
     * never keeps text from the coupon it showed before.
     */
    private void bindView(ViewHolder holder, Coupon coupon) {
        if (!StringUtils.isEmpty(coupon.getEcode())) {
            holder.ecodeView.setText(coupon.getEcode());
        } else {
            holder.ecodeView.setText(null);
        }
        holder.snView.setText(String.valueOf(coupon.getSn()));
        if(!StringUtils.isEmpty(coupon.getCheckedTime())) {
            try {
                holder.checkTimeView.setText(coupon.getCheckedTime());
            } catch (NumberFormatException exception) {
                VendorLog.logException("vendor", exception);
                holder.checkTimeView.setText(null);
            }
        } else {
            holder.checkTimeView.setText(null);
        }
        if (!StringUtils.isEmpty(coupon.getUserName())) {
            holder.operatorView.setText(coupon.getUserName());
        } else {
            holder.operatorView.setText(null);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list view never asks getView for a row, and getItem's
        // null result is never bound.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons != null ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_history_list_item_layout, parent, false);
            holder.ecodeView = (TextView) convertView.findViewById(R.id.ecode);
            holder.snView = (TextView) convertView.findViewById(R.id.sn);
            holder.checkTimeView = (TextView) convertView.findViewById(R.id.check_time);
            holder.operatorView = (TextView) convertView.findViewById(R.id.operator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, (Coupon) getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView ecodeView;
        TextView snView;
        TextView checkTimeView;
        TextView operatorView;
    }
}
