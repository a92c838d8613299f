/*
 * Renders purchase order rows with their quantities. Four count views are clickable: getView
 * stores the row's POData as each view's tag, and one shared clickListener reads it back and
 * branches on the view id. An unpicked tap notifies actionListener when the count is above zero.
 * An undelivered tap opens PickListActivity with outFlag "1" for that PO, and delivering and
 * delivered taps open DeliveryListActivity with arriveFlag "0" or "1"; these three are gated on
 * the AppConfig permission flags.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.DeliveryListActivity;
import com.jalsalia.vendor.jit.PickListActivity;
import com.jalsalia.vendor.jit.TimeTextUtils;
import com.jalsalia.vendor.jit.model.POData;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;

/**
 * 备货单Adapter
 */
public class POAdapter extends BaseDataAdapter {
	public POAdapter(Context context, ArrayList<POData> list) {
		super(context, list);
	}

	private class ViewHolder {
		TextView po;
		TextView createTime;
		TextView sellingAction;
		TextView warehouse;
		TextView saleNum;
		TextView unpickNum;
		TextView undeliverNum;
		TextView deliveringNum;
		TextView deliveredNum;
	}

	/**
	 * Optional; when it is null, an unpicked tap with a positive count is still tracked but
	 * nothing else happens.
	 */
	private OnPoActionListener actionListener;

	public void setActionListener(OnPoActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public interface OnPoActionListener {
		public void onPoAction(String po);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is reset on every bind, so a recycled view reports the row it currently
			// shows.
			POData poData = (POData) v.getTag();

			switch (v.getId()) {
			case R.id.unpick_num:
				if (poData != null) {
                    // zeroIfNull turns a missing count into "0", so an empty value takes the toast
                    // branch.
                    if (Integer.parseInt(zeroIfNull(poData.getUnpick_goods_amount()))>0) {
                        if (actionListener != null) {
                            actionListener.onPoAction(poData.getPo());
                        }
                        TrackerUtils.trackActivity("active_jit_po_key",
                                "{\"key_type\":\"1\"}");
                    }else {
                        Toast.makeText(context, R.string.jit_po_list_item_unpick_0, Toast.LENGTH_SHORT).show();
                    }
				}
				break;
			case R.id.undeliver_num:
				// Permission flags are read at click time. When a flag is false, the toast shows
				// and the break skips navigation and tracking.
				boolean hasPickLight = AppConfig.hasPickPermission;
				if (!hasPickLight) {
					Toast.makeText(context,
							R.string.jit_po_permission_no_pick,
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (poData != null) {
					Intent intent = new Intent(context, PickListActivity.class);
					// PickListActivity reads "1" as the ship-state filter and preselects filter
					// index 1.
					intent.putExtra("outFlag", "1");
					intent.putExtra("po", poData.getPo());
					context.startActivity(intent);
					TrackerUtils.trackActivity("active_jit_po_key",
							"{\"key_type\":\"2\"}");
				}
				break;
			case R.id.delivering_num:
				boolean hasDeliveryLight = AppConfig.hasDeliveryPermission;
				if (!hasDeliveryLight) {
					Toast.makeText(context,
							R.string.jit_po_permission_no_delivery,
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (poData != null) {
					Intent intent = new Intent(context, DeliveryListActivity.class);
					// "0" lists deliveries still in transit; the delivered case below passes "1".
					intent.putExtra("arriveFlag", "0");
					intent.putExtra("po", poData.getPo());
					context.startActivity(intent);
					TrackerUtils.trackActivity("active_jit_po_key",
							"{\"key_type\":\"3\"}");
				}
				break;
			case R.id.delivered_num:
				boolean hasDeliveryLight2 = AppConfig.hasDeliveryPermission;
				if (!hasDeliveryLight2) {
					Toast.makeText(context,
							R.string.jit_po_permission_no_delivery,
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (poData != null) {
					Intent intent = new Intent(context, DeliveryListActivity.class);
					intent.putExtra("arriveFlag", "1");
					intent.putExtra("po", poData.getPo());
					context.startActivity(intent);
					TrackerUtils.trackActivity("active_jit_po_key",
							"{\"key_type\":\"4\"}");
				}
				break;
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() != 0) {
			ViewHolder vh = null;
			POData listData = (POData) list.get(position);
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.po_list_item_layout,
						parent, false);
				vh.po = (TextView) convertView.findViewById(R.id.po);
				vh.createTime = (TextView) convertView
						.findViewById(R.id.create_time);
				vh.sellingAction = (TextView) convertView
						.findViewById(R.id.selling_action);
				vh.warehouse = (TextView) convertView
						.findViewById(R.id.warehouse);
				vh.saleNum = (TextView) convertView.findViewById(R.id.sale_num);
				vh.unpickNum = (TextView) convertView
						.findViewById(R.id.unpick_num);
				vh.undeliverNum = (TextView) convertView
						.findViewById(R.id.undeliver_num);
				vh.deliveringNum = (TextView) convertView
						.findViewById(R.id.delivering_num);
				vh.deliveredNum = (TextView) convertView
						.findViewById(R.id.delivered_num);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// All four clickable views point to the current row's data before the listeners are
			// attached.
			vh.unpickNum.setTag(listData);
			vh.undeliverNum.setTag(listData);
			vh.deliveringNum.setTag(listData);
			vh.deliveredNum.setTag(listData);

			// Every row shares the same listener instance, so rebinding on each getView only
			// reassigns it.
			bindClickListeners(vh);
			bindItem(vh, listData);
		} else {
			convertView = null;
		}
		return convertView;
	}

	private void bindClickListeners(ViewHolder vh) {
		vh.unpickNum.setOnClickListener(clickListener);
		vh.undeliverNum.setOnClickListener(clickListener);
		vh.deliveringNum.setOnClickListener(clickListener);
		vh.deliveredNum.setOnClickListener(clickListener);
	}

	private void bindItem(ViewHolder vh, POData item) {
		Logger.logMessage(item.toString());

		String poStr = emptyIfNull(item.getPo()).replaceAll(",", " ,");
		vh.po.setText(String.format(
				context.getString(R.string.jit_po_list_item_po), poStr));
		vh.createTime.setText(String.format(context
				.getString(R.string.jit_po_list_item_create_time),
				TimeTextUtils.formatShortTime(
						emptyIfNull(item.getPo_service_createtime()))));
		vh.sellingAction.setText(String.format(context
				.getString(R.string.jit_po_list_item_selling_action),
				emptyIfNull(item.getSelling_action())));
		vh.warehouse.setText(String.format(context
				.getString(R.string.jit_po_list_item_warehouse),
				emptyIfNull(item.getWarehouse_name())));
		vh.saleNum.setText(String.format(context
				.getString(R.string.jit_po_list_item_sale_num),
				zeroIfNull(item.getSale_num())));
		// Each count is wrapped in a colored font tag followed by a line break and rendered
		// through Html.fromHtml. A missing count shows as "0".
		vh.unpickNum.setText(Html.fromHtml(String.format(
				context.getString(R.string.jit_po_list_item_unpick),
				"<font color='#4284FE'>" + zeroIfNull(item
						.getUnpick_goods_amount()) + "</font><br/>")));
		vh.undeliverNum.setText(Html.fromHtml(String.format(context
						.getString(R.string.jit_po_list_item_undeliver),
				"<font color='#4284FE'>" + zeroIfNull(item
						.getPicking_goods_amount()) + "</font><br/>")));
		vh.deliveringNum.setText(Html.fromHtml(String.format(context
						.getString(R.string.jit_po_list_item_delivering),
				"<font color='#4284FE'>" + zeroIfNull(item
						.getDelivering_goods_amount()) + "</font><br/>")));
		vh.deliveredNum.setText(Html.fromHtml(String.format(
				context.getString(R.string.jit_po_list_item_delivered),
				"<font color='#4284FE'>" + zeroIfNull(item
						.getDelivery_receive()) + "</font><br/>")));
	}

	private String emptyIfNull(String str) {
		return StringUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * Maps null and empty input to "0", both for display and for the parseInt call in the click
	 * handler.
	 */
	private String zeroIfNull(String str) {
		return StringUtils.isEmpty(str) ? "0" : str;
	}
}
