/*
 * Displays one PO's details, passed as a POData parcelable in the intent extra "data". onCreate
 * reads the extra, then fills each DetailPageItemView from the matching getter. Time fields pass
 * through TimeTextUtils.stripSeconds, and the sales period is shown as start and end joined by "
 * -- ". A missing intent or extra leads to showServerError, which toasts and finishes the activity
 * before any view is filled.
 */
package com.jalsalia.vendor.jit;

import android.os.Bundle;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.model.POData;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DetailPageItemView;

public class PODetailActivity extends JITBaseActivity {

	/**
	 * Set in readIntent; null when the intent or its "data" extra is absent.
	 */
	private POData poData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jit_po_detail);
		readIntent();
		bindViews();
		TrackerUtils.trackPage("page_jit_podetail");
	}

	/**
	 * Must run before bindViews, which depends on poData being set.
	 */
	private void readIntent() {
		if (getIntent() == null) {
			showServerError();
			return;
		}
		poData = getIntent().getParcelableExtra("data");
		
	}

	private void bindViews() {
		// With no data, no view is filled and the activity finishes through showServerError.
		if (poData == null) {
			showServerError();
			return;
		}

		poData = getIntent().getParcelableExtra("data");
		DetailPageItemView poView = (DetailPageItemView) findViewById(R.id.po);
		DetailPageItemView b2cWarehouse = (DetailPageItemView) findViewById(R.id.b2c_warehouse);
		DetailPageItemView sellTime = (DetailPageItemView) findViewById(R.id.sell_time);
		DetailPageItemView ebsCreateTime = (DetailPageItemView) findViewById(R.id.ebs_create_time);
		DetailPageItemView orderCount = (DetailPageItemView) findViewById(R.id.order_count);
		DetailPageItemView effectiveOrderCount = (DetailPageItemView) findViewById(R.id.effective_order_count);
		DetailPageItemView cancelOrderCount = (DetailPageItemView) findViewById(R.id.cancel_order_count);
		DetailPageItemView unpick = (DetailPageItemView) findViewById(R.id.unpick);
		DetailPageItemView pickingItem = (DetailPageItemView) findViewById(R.id.picking);
		DetailPageItemView pickItem = (DetailPageItemView) findViewById(R.id.pick);
		DetailPageItemView lastPickTime = (DetailPageItemView) findViewById(R.id.last_pick);
		DetailPageItemView delivering = (DetailPageItemView) findViewById(R.id.delivering);
		DetailPageItemView deliveryCount = (DetailPageItemView) findViewById(R.id.delivering_count);
		DetailPageItemView deliveryGoods = (DetailPageItemView) findViewById(R.id.delivery_amount);
		DetailPageItemView lastDeliveryTime = (DetailPageItemView) findViewById(R.id.last_delivery);
		DetailPageItemView deliveryReceive = (DetailPageItemView) findViewById(R.id.delivery_reveive);
		DetailPageItemView oqcNum = (DetailPageItemView) findViewById(R.id.oqc_num);

		poView.setText(poData.getPo());
		b2cWarehouse.setText(poData.getWarehouse_name());
		// Both ends of the sales period pass through stripSeconds separately and are then shown as
		// "<from> -- <to>".
		sellTime.setText(TimeTextUtils.stripSeconds(poData.getSell_time_from()) + " -- " + TimeTextUtils.stripSeconds(poData.getSell_time_to()));
		ebsCreateTime.setText(TimeTextUtils.stripSeconds(poData.getPo_service_createtime()));
		// Count and amount getters go to setText unchanged, with no formatting in between.
		orderCount.setText(poData.getOrder_count());
		effectiveOrderCount.setText(poData.getEffective_order_count());
		cancelOrderCount.setText(poData.getCancel_order_count());
		unpick.setText(poData.getUnpick_goods_amount());
		pickingItem.setText(poData.getPicking_goods_amount());
		pickItem.setText(poData.getPick_goods_amount());

		lastPickTime.setText(TimeTextUtils.stripSeconds(poData.getLast_pick_time()));
		delivering.setText(poData.getDelivering_goods_amount());
		deliveryCount.setText(poData.getDelivery_count());
		deliveryGoods.setText(poData.getDelivery_goods_amount());
		lastDeliveryTime.setText(TimeTextUtils.stripSeconds(poData.getLast_delivery_time()));
		deliveryReceive.setText(poData.getDelivery_receive());
		oqcNum.setText(poData.getOqc_num());
	}

}
