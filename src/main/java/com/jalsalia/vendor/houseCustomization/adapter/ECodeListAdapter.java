/*
 * Lists coupons in a ListView adapter with single selection. getView inflates a row once, caches
 * its views in a ViewCache stored as the row's tag, and reads that cache back when the row is
 * reused. It then fills the six text fields through format strings and shows the selected or
 * unselected image. One int holds the selected position, with -1 meaning none; getSelectedCoupon
 * maps it back to a coupon.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.coupon.model.Coupon;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class ECodeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Coupon> coupons;
    /**
     * -1 marks no selection; any other value is used as an index into coupons.
     */
    private int selectedPosition = -1;

    public ECodeListAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Inserts the value into the resource's format string; for example a format "No. %s" with
     * "A12" gives "No. A12".
     */
    private String formatString(int resId, String string) {
        return String.format(context.getString(resId), string);
    }

    public Coupon getSelectedCoupon() {
        return selectedPosition == -1 ? null : ((Coupon) getItem(selectedPosition));
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the old row loses its selected image
     * and the new one gains it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A null convertView means there is no row to reuse: a new ViewCache is bound and attached
        // as the tag, which the else branch relies on.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.customization_ecode_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        Coupon coupon = (Coupon) getItem(position);

        // 优惠券编号
        viewCache.sn.setText(formatString(R.string.customization_coupon_sn, coupon.getSn()));
        // 标题
        viewCache.title.setText(formatString(R.string.customization_coupon_title, coupon.getTitle()));
        // 售价
        viewCache.basePrice.setText(formatString(R.string.customization_coupon_base_price, coupon.getBasePrice()));
        // 原价
        viewCache.marketPrice.setText(formatString(R.string.customization_coupon_market_price, coupon.getMarketPrice()));
        // 状态
        viewCache.status.setText(formatString(R.string.customization_coupon_status, coupon.getStatusDesc()));
        // 有效时间范围
        viewCache.effDateRange.setText(formatString(R.string.customization_coupon_eff_date_range, coupon.getEffDateRange()));

        // 选中状态
        if ( position == selectedPosition ) {
            // Both branches set the image because a recycled row may still show the image from its
            // previous position.
            viewCache.checkBox.setImageResource(R.mipmap.imageview_selected);
        } else {
            viewCache.checkBox.setImageResource(R.mipmap.imageview_unselected);
        }
        return convertView;
    }

    /**
     * 内部类，view cache
     */
    class ViewCache {
        @BindView(R.id.checkbox)
        ImageView checkBox;             // 是否选中

        @BindView(R.id.sn)
        TextView sn;                    // 优惠券编号

        @BindView(R.id.title)
        TextView title;                 // 优惠券标题

        @BindView(R.id.base_price)
        TextView basePrice;             // 售价

        @BindView(R.id.market_price)
        TextView marketPrice;           // 原价

        @BindView(R.id.status)
        TextView status;                // 状态

        @BindView(R.id.eff_date_range)
        TextView effDateRange;          // 有效时间范围

        /**
         * ButterKnife.bind fills the annotated fields from view through
         * ECodeListAdapter$ViewCache_ViewBinding.
         */
        ViewCache(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
