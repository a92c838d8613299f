/*
 * Renders DeliveryItem rows into five DetailPageItemView fields using view-holder recycling. A new
 * row inflates the layout and caches its lookups in the view tag, a recycled row reuses that
 * holder, and bindItem copies the item's fields.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.model.DeliveryItem;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.ArrayList;

/**
 * 配送商品列表Adapter
 */
public class DeliveryItemAdapter extends BaseDataAdapter {
	public DeliveryItemAdapter(Context context, ArrayList<DeliveryItem> data) {
		super(context, data);
	}

	/**
	 * Caches the child views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		DetailPageItemView goodSn;
		DetailPageItemView goodName;
		DetailPageItemView po;
		DetailPageItemView amount;
		DetailPageItemView pickNo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The empty-list branch returns null. Since getCount returns the list size, this branch
		// runs only if getView is called while the list is empty.
		if (list != null && list.size() != 0) {
			ViewHolder vh = null;
			DeliveryItem item = (DeliveryItem) list.get(position);
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.delivery_items_list_item_layout, parent, false);
				vh.goodSn = (DetailPageItemView) convertView
						.findViewById(R.id.good_sn);
				vh.goodName = (DetailPageItemView) convertView
						.findViewById(R.id.good_name);
				vh.po = (DetailPageItemView) convertView.findViewById(R.id.po);
				vh.amount = (DetailPageItemView) convertView
						.findViewById(R.id.amount);
				vh.pickNo = (DetailPageItemView) convertView
						.findViewById(R.id.pick_no);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			bindItem(vh, item);
		} else {
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Values are passed through as they are, with no empty-string or zero fallback.
	 */
	private void bindItem(ViewHolder vh, DeliveryItem item) {
		vh.goodSn.setText(item.getGood_sn());
		vh.goodName.setText(item.getGood_name());
		vh.po.setText(item.getPo());
		vh.amount.setText(item.getAmount());
		vh.pickNo.setText(item.getPick_no());
	}
}
