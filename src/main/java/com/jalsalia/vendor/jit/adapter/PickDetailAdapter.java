/*
 * Renders PickDetailData rows with view-holder recycling. Four DetailPageItemView fields show the
 * goods identifiers and size, and three text views show pick, delivered and undelivered counts
 * through format string resources. Recycled rows reuse the holder stored in the view tag, and
 * bindItem refills every field on each call.
 */
package com.jalsalia.vendor.jit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.model.PickDetailData;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.ArrayList;

/**
 * 拣货详情Adapter
 */
public class PickDetailAdapter extends BaseDataAdapter {
	public PickDetailAdapter(Context context, ArrayList<PickDetailData> data) {
		super(context, data);
	}

	private class ViewHolder {
		DetailPageItemView goodSn;
		DetailPageItemView goodNo;
		DetailPageItemView goodName;
		DetailPageItemView size;
		TextView pickNum;
		TextView deliveryNum;
		TextView undeliveryNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null for an empty list. getCount reports 0 in that case, so this branch runs
		// only when getView is called directly.
		if (list != null && list.size() != 0) {
			ViewHolder vh = null;
			PickDetailData item = (PickDetailData) list.get(position);
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.pick_goods_list_item_layout, parent, false);
				vh.goodSn = (DetailPageItemView) convertView
						.findViewById(R.id.good_sn);
				vh.goodNo = (DetailPageItemView) convertView
						.findViewById(R.id.good_no);
				vh.goodName = (DetailPageItemView) convertView
						.findViewById(R.id.good_name);
				vh.size = (DetailPageItemView) convertView
						.findViewById(R.id.size);
				vh.pickNum = (TextView) convertView
						.findViewById(R.id.pick_num);
				vh.deliveryNum = (TextView) convertView
						.findViewById(R.id.delivery_num);
				vh.undeliveryNum = (TextView) convertView
						.findViewById(R.id.undelivery_num);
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
	 * The four identifier fields take raw values. The three counts pass through zeroIfNull, so a
	 * missing count shows as "0" rather than an empty or "null" insertion.
	 */
	private void bindItem(ViewHolder vh, PickDetailData item) {
		vh.goodSn.setText(item.getGood_sn());
		vh.goodNo.setText(item.getGood_no());
		vh.goodName.setText(item.getGood_name());
		vh.size.setText(item.getSize());
		vh.pickNum.setText(String.format(context.getString(R.string.jit_pick_detail_goods_item_num), zeroIfNull(item.getPick_num())));
		vh.deliveryNum.setText(String.format(context.getString(R.string.jit_pick_detail_goods_item_delivery_num), zeroIfNull(item.getDeliveryNumData())));
		vh.undeliveryNum.setText(String.format(context.getString(R.string.jit_pick_detail_goods_item_undelivery_num), zeroIfNull(item.getNoDeliveryNumData())));
	}

	/**
	 * Maps null and empty input to "0".
	 */
	private String zeroIfNull(String str) {
		return StringUtils.isEmpty(str) ? "0" : str;
	}
}
