/*
 * Renders DeliveryData rows into seven text views through the same view-holder recycling as the
 * other adapters. bindItem fills each view by inserting a value into a format string resource.
 * Missing text becomes "", timestamps are shortened with TimeTextUtils.formatShortTime, and the
 * out and arrive flags choose between status labels.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.TimeTextUtils;
import com.jalsalia.vendor.jit.model.DeliveryData;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

/**
 * 送货列表Adapter
 */
public class DeliveryListAdapter extends BaseDataAdapter {
	public DeliveryListAdapter(Context context, ArrayList<DeliveryData> data) {
		super(context, data);
	}

	private class ViewHolder {
		TextView deliveryNo;
		TextView po;
		TextView status;
		TextView warehouse;
		TextView deliveryTime;
		TextView estimateArriveTime;
		TextView arriveTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() != 0) {
			ViewHolder vh = null;
			DeliveryData item = (DeliveryData) list.get(position);
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.delivery_list_item_layout, parent, false);
				vh.deliveryNo = (TextView) convertView
						.findViewById(R.id.vip_delivery_no);
				vh.po = (TextView) convertView.findViewById(R.id.po);
				vh.status = (TextView) convertView.findViewById(R.id.status);
				vh.warehouse = (TextView) convertView
						.findViewById(R.id.b2c_warehouse_code);
				vh.deliveryTime = (TextView) convertView
						.findViewById(R.id.delivery_time);
				vh.estimateArriveTime = (TextView) convertView
						.findViewById(R.id.estimate_arrive_time);
				vh.arriveTime = (TextView) convertView
						.findViewById(R.id.arrive_time);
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

	private void bindItem(ViewHolder vh, DeliveryData item) {
		// emptyIfNull keeps String.format from printing "null" when the delivery number is
		// missing.
		vh.deliveryNo.setText(String.format(
				context.getString(R.string.jit_delivery_list_item_no),
				emptyIfNull(item.getVip_delivery_no())));
		// Adds a space before each comma, so "A,B" becomes "A ,B".
		String poStr = emptyIfNull(item.getPo()).replaceAll(",", " ,");
		vh.po.setText(String.format(
				context.getString(R.string.jit_delivery_list_item_po), poStr));
		// out_flag "0" shows the not-shipped label, "1" the shipped label, and any other value,
		// including null, a blank status. Calling equals on the constant keeps a null flag from
		// throwing.
		if ("0".equals(item.getOut_flag())) {
			vh.status.setText(String.format(
					context.getString(R.string.jit_delivery_list_item_status),
					context.getString(R.string.jit_delivery_list_item_unout)));
		} else if ("1".equals(item.getOut_flag())) {
			vh.status
					.setText(String.format(
							context.getString(R.string.jit_delivery_list_item_status),
							context.getString(R.string.jit_delivery_list_item_out)));
		} else {
			vh.status.setText(String.format(
					context.getString(R.string.jit_delivery_list_item_status),
					""));
		}
		vh.warehouse
				.setText(String
						.format(context
								.getString(R.string.jit_delivery_list_item_warehouse),
								emptyIfNull(item.getB2cWarehouseName())));
		// formatShortTime returns "" for a null or empty time, so a missing time shows as blank.
		vh.deliveryTime
				.setText(String
						.format(context
								.getString(R.string.jit_delivery_list_item_delivery_time),
								TimeTextUtils.formatShortTime(item
										.getActual_delivery_time())));
		vh.estimateArriveTime.setText(String.format(
				context.getString(R.string.jit_delivery_list_item_estimate_arrive_time),
				TimeTextUtils.formatShortTime(item.getEstimate_arrive_time())));

		// arrive_flag "0" shows the not-arrived label instead of a time, "1" shows the shortened
		// arrive_time, and any other value a blank.
		if ("0".equals(item.getArrive_flag())) {
			vh.arriveTime.setText(String.format(
					context.getString(R.string.jit_delivery_list_item_arrive_time),
					context.getString(R.string.jit_delivery_list_item_unarrive)));
		} else if ("1".equals(item.getArrive_flag())) {
			vh.arriveTime
					.setText(String
									.format(context
											.getString(R.string.jit_delivery_list_item_arrive_time),
											TimeTextUtils.formatShortTime(item.getArrive_time())));
		} else {
			vh.arriveTime.setText(String.format(
					context.getString(R.string.jit_delivery_list_item_arrive_time),
					""));
		}
	}

	/**
	 * Maps null and empty input to "", so format strings never receive null.
	 */
	private String emptyIfNull(String str) {
		return StringUtils.isEmpty(str) ? "" : str;
	}
}
