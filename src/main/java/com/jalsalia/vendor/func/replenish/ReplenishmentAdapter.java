/*
 * Feeds a list of Replenishment records into list rows. The ListView calls getCount and getView;
 * getView inflates a row or reuses one, keeps its four TextViews in a ViewHolder, and bindView
 * fills them from the record at that position. The constructor stores the caller's list itself,
 * not a copy, so rows show changes to that list once a redraw is asked for. Text comes from string
 * resources through the stored Context, and the numeric status code picks one of five labels.
 */
package com.jalsalia.vendor.func.replenish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.func.replenish.model.Replenishment;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;

public class ReplenishmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * May be null, in which case getCount reports 0 and no rows are requested.
	 */
	private ArrayList<Replenishment> replenishments;

	public ReplenishmentAdapter(Context context, ArrayList<Replenishment> replenishments) {
		this.context = context;
		this.replenishments = replenishments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return replenishments == null ? 0 : replenishments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; a position out of range on a non-null list
		// throws from ArrayList.get.
		return replenishments == null ? null : replenishments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are looked up once; recycled rows carry their ViewHolder in the tag, which skips
		// repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false lets the row's layout parameters be resolved
			// against the list without adding it, since the ListView adds the returned view
			// itself.
			convertView = inflater.inflate(R.layout.replenishment_list_item_layout, parent, false);
			viewHolder.brandIdView = (TextView) convertView.findViewById(R.id.brand_id);
			viewHolder.sellingActionView = (TextView) convertView.findViewById(R.id.selling_action);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.status);
			viewHolder.suggestedNumView = (TextView) convertView.findViewById(R.id.suggested_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindView(viewHolder, (Replenishment) getItem(position));
		return convertView;
	}

	/**
	 * Sets all four TextViews on every call, because a recycled row would otherwise keep showing
	 * the previous record's text.
	 */
	private void bindView(ViewHolder viewHolder, Replenishment item) {
		String brandIdValue = StringUtils.isEmpty(item.getBrand_id()) ? "" : item.getBrand_id();
		String sellingActionValue = StringUtils.isEmpty(item.getSelling_action()) ? "" : item.getSelling_action();
		String statusValue = "";
		// Map the numeric status code to its display label
		try {
			// Status "2" gives the passed label; "7" matches no case and leaves the label empty;
			// null or "abc" makes parseInt throw, which is logged below and also leaves it empty.
			switch (Integer.parseInt(item.getStatus())) {
			case 0:
				statusValue = context.getString(R.string.replenishment_list_item_status_to_response);
				break;
			case 1:
				statusValue = context.getString(R.string.replenishment_list_item_status_to_check);
				break;
			case 2:
				statusValue = context.getString(R.string.replenishment_list_item_status_passed);
				break;
			case 3:
				statusValue = context.getString(R.string.replenishment_list_item_status_not_through);
				break;
			case 4:
				statusValue = context.getString(R.string.replenishment_list_item_status_has_delete);
				break;
			}
		} catch (Exception e) {
			VendorLog.logException("vendor",e);
		}

		viewHolder.brandIdView.setText(String.format(context.getString(R.string.replenishment_list_item_brand_id),
				brandIdValue));
		viewHolder.sellingActionView.setText(String.format(
				context.getString(R.string.replenishment_list_item_selling_action), sellingActionValue));
		viewHolder.statusView.setText(String.format(context.getString(R.string.replenishment_list_item_status),
				statusValue));
		// sum_suggested_num is an int, so this line always shows a number, 0 when it was never
		// set.
		viewHolder.suggestedNumView.setText(String.format(
				context.getString(R.string.replenishment_list_item_suggested_num), item.getSum_suggested_num()));
	}

	class ViewHolder {
		TextView brandIdView;
		TextView sellingActionView;
		TextView statusView;
		TextView suggestedNumView;
	}
}
