/*
 * Shows the detail of one record, identified by the "protNo" extra in the launching Intent. The
 * screen posts that id to a server endpoint and parses the JSON reply into a ConfirmationDetail.
 * From the reply it fills a flat, ordered list of value TextViews, hides rows whose value is
 * blank, and shows each discount section only when its data is present. The call order is
 * onCreate, bindViews, loadFromIntent, requestDetail, then the callback, handleResponse,
 * updateContractRows, fillBaseInfo and hideEmptyTables. The loading view shows progress and
 * errors, and its retry listener repeats the same request; leaving the screen finishes it with a
 * slide animation.
 */
package com.jalsalia.vendor.message.confirmation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.message.confirmation.model.ConfirmationDetail;
import com.jalsalia.vendor.message.confirmation.model.DetailData;
import com.jalsalia.vendor.message.confirmation.model.DiscountInfo;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.LoadingTextView;
import com.jalsalia.vendor.views.callback.StateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmationDetailActivity extends VCActivity implements StateListener {

	/**
	 * Read once in loadFromIntent and sent as the "protNo" parameter on the first request and on
	 * every retry.
	 */
	private String protNo;
	/**
	 * Holds 56 views in bindViews order: 9 base, 11 rule, 8 cut, 8 mobile, 7 coupon, 8 prepay and
	 * 5 exclusive-price. Entry i receives the response's base value list entry i, so the response
	 * list may hold at most 56 entries.
	 */
	private List<TextView> valueViews = new ArrayList<TextView>();
	private DetailData detailData = new DetailData();
	/**
	 * Replaced by each handleResponse call. updateContractRows and fillBaseInfo read it only after
	 * handleResponse has checked it, its main info and its discount info for null.
	 */
	private ConfirmationDetail detail;

	/* BaseInfo */
	private TextView baseInfoValue1, baseInfoValue2, baseInfoValue3, baseInfoValue4,
			baseInfoValue5, baseInfoValue6, baseInfoValue7,baseInfoValue8;
    private TextView baseInfoBusinessType;
	private LoadingTextView loadingView;
	/**
	 * Contract-dimension rows: updateContractRows shows the old row or one of the two pairs of new
	 * rows.
	 */
	private TableRow newVersionRow1, newVersionRow2, oldVersionRow,newVersionRow31,newVersionRow32;

	/* EventRuleInfo */
	private TextView eventRuleValue1, eventRuleValue2, eventRuleValue3, eventRuleValue4,
			eventRuleValue5, eventRuleValue6, eventRuleValue7, eventRuleValue8,eventRuleValue9,
            eventRuleValue10,eventRuleValue11;

	/* CutInfo */
	private TextView cutItem1, cutItem2, cutItem3, cutItem4, cutItem5, cutItem6, cutItem7, cutItem8;

	/* MobileInfo */
	private TextView mobileItem1, mobileItem2, mobileItem3, mobileItem4, mobileItem5,
			mobileItem6, mobileItem7, mobileItem8;

	/* CouponInfo */
	private TextView couponItem1, couponItem2, couponItem3, couponItem4, couponItem5,
			couponItem6, couponItem7;

	/* PrepayInfo */
	private TextView prepayItem1, prepayItem2, prepayItem3, prepayItem4, prepayItem5, prepayItem6, 
					 prepayItem7, prepayItem8;

	/* ExclusivePriceInfo */
	private TextView exclusivePriceItem1, exclusivePriceItem2, exclusivePriceItem3, exclusivePriceItem4,
	exclusivePriceItem5;
	/*各优惠区块，按返回数据设置是否显示*/
	private FrameLayout cutLayout, mobileLayout, couponLayout, prepayLayout, exclusivePriceLayout;

	/*各TableLayout，值为空的TableRow不显示*/
	private TableLayout baseInfoTable,ruleInfoTable,cutTable,mobileTable,couponTable,prepayTable,exclusivePriceTable;

	/**
	 * Delivers the raw response body to handleResponse on success. On failure it switches the
	 * loading view into its error state, which offers retry.
	 */
	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onSuccess(int analysisRspID, String response) {
			handleResponse(response);
		}

		@Override
		public void onError(int errorRspID, String response) {
			loadingView.setError(true);
		}
	};

	/**
	 * Picks rows by contract dimension: 1 shows only oldVersionRow, 2 shows rows 1 and 2, and 3
	 * shows rows 31 and 32. Any other value leaves the layout's own visibility untouched. This
	 * runs before fillBaseInfo because hideEmptyRows only ever hides rows, so a row made visible
	 * here is still hidden if its value turns out blank. In the reverse order this method would
	 * re-show empty rows.
	 */
	private void updateContractRows() {
		switch (detail.getMainInfo().getContractDimension()) {
		case 1:
			newVersionRow1.setVisibility(View.GONE);
			newVersionRow2.setVisibility(View.GONE);
			newVersionRow31.setVisibility(View.GONE);
			newVersionRow32.setVisibility(View.GONE);
			oldVersionRow.setVisibility(View.VISIBLE);
			break;
		case 2:
			newVersionRow1.setVisibility(View.VISIBLE);
			newVersionRow2.setVisibility(View.VISIBLE);
			newVersionRow31.setVisibility(View.GONE);
			newVersionRow32.setVisibility(View.GONE);
			oldVersionRow.setVisibility(View.GONE);
			break;
		case 3:
			newVersionRow1.setVisibility(View.GONE);
			newVersionRow2.setVisibility(View.GONE);
			newVersionRow31.setVisibility(View.VISIBLE);
			newVersionRow32.setVisibility(View.VISIBLE);
			oldVersionRow.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * StateListener callback; it closes the screen the same way the back key does.
	 */
	@Override
	public void onHide() {
		closeWithAnimation();
	}

	/**
	 * overridePendingTransition comes right after finish so that the slide animations apply to
	 * this exit.
	 */
	private void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the loading animation before removing the view, so it does not keep running while the
	 * view is hidden.
	 */
	private void hideLoading() {
		loadingView.setStop(true);
		loadingView.setVisibility(View.GONE);
	}
    /**
     * Each child of the table is cast to TableRow, and the row's second child is cast to TextView
     * as its value cell. Each table must therefore hold only rows with at least two children, the
     * second being a TextView. Text is trimmed before the check, so a value of "   " hides its row
     * just like "". Rows are never set back to visible here.
     */
    private void hideEmptyRows(TableLayout tableLayout){
        for(int i=0;i<tableLayout.getChildCount();i++){
            TableRow row= (TableRow) tableLayout.getChildAt(i);
            TextView textView= (TextView) row.getChildAt(1);
            String text=textView.getText().toString().trim();
            if(StringUtils.isEmpty(text)){
                row.setVisibility(View.GONE);
            }
        }
    }
	/**
	 * The reply counts as success only when it parses, carries code 200, and has both main info
	 * and discount info. Any other case leaves the loading view up in its error state. On success
	 * all five discount sections are hidden first, and then each is shown only if its own
	 * sub-object is non-null. For example, a reply with only coupon info shows only couponLayout,
	 * whatever an earlier reply showed.
	 */
	private void handleResponse(String response) {
		detail = JsonUtil2.fromJson(response, ConfirmationDetail.class);
		if(detail!=null&&detail.getCode()==200&&detail.getMainInfo()!=null&&detail.getDiscountInfo()!=null){
			hideLoading();
			updateContractRows();
			fillBaseInfo();
			DiscountInfo discountInfo = detail.getDiscountInfo();
			cutLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.GONE);
			couponLayout.setVisibility(View.GONE);
			prepayLayout.setVisibility(View.GONE);
			exclusivePriceLayout.setVisibility(View.GONE);
			if(discountInfo!=null){
				if(discountInfo.getFullCutInfo() != null)
				{
					cutLayout.setVisibility(View.VISIBLE);
				}
				if(discountInfo.getMobileInfo() != null)
				{
					mobileLayout.setVisibility(View.VISIBLE);
				}
				if(discountInfo.getCouponInfo() != null)
				{
					couponLayout.setVisibility(View.VISIBLE);
				}
				if(discountInfo.getPrepayInfo() != null)
				{
					prepayLayout.setVisibility(View.VISIBLE);
				}
				if(discountInfo.getExclusivePrice()!= null)
				{
					exclusivePriceLayout.setVisibility(View.VISIBLE);
				}
			}
		}else {
			loadingView.setError(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation_detail);
		// Views are bound before loadFromIntent because requestDetail calls showLoading, which
		// uses loadingView.
		bindViews();
		loadFromIntent();
		setupRetry();
		// Records a page view under this fixed page name.
		TrackerUtils.trackPage("page_eventinvitation_detail");
    }

	private void bindViews() {
		/* BaseInfo */
		baseInfoValue1 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value1);
		baseInfoValue2 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value2);
		baseInfoValue3 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value3);
		baseInfoValue4 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value4);
		baseInfoValue5 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value5);
		baseInfoValue6 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value6);
		baseInfoValue7 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value7);
		baseInfoValue8 = (TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value8);
        baseInfoBusinessType=(TextView) findViewById(R.id.tv_confirmation_detail_base_info_item_value_business_type);
		/* EventRuleInfo */
		eventRuleValue1 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value1);
		eventRuleValue2 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value2);
		eventRuleValue3 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value3);
		eventRuleValue4 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value4);
		eventRuleValue5 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value5);
		eventRuleValue6 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value6);
		eventRuleValue7 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value7);
		eventRuleValue8 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value8);
		eventRuleValue9 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value9);
		eventRuleValue10 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value10);
		eventRuleValue11 = (TextView) findViewById(R.id.tv_confirmation_detail_event_rule_info_item_value11);

		/* loadingTextView */
		loadingView = (LoadingTextView) findViewById(R.id.tv_detail_loading);

		/* Table Rows */
		newVersionRow1 = (TableRow) findViewById(R.id.tr_new_version1);
		newVersionRow2 = (TableRow) findViewById(R.id.tr_new_version2);
		oldVersionRow = (TableRow) findViewById(R.id.tr_old_version);
		newVersionRow31 = (TableRow) findViewById(R.id.tr_new_version31);
		newVersionRow32 = (TableRow) findViewById(R.id.tr_new_version32);

		/* CutInfo */
		cutItem1 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item1);
		cutItem2 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item2);
		cutItem3 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item3);
		cutItem4 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item4);
		cutItem5 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item5);
		cutItem6 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item6);
		cutItem7 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item7);
		cutItem8 = (TextView) findViewById(R.id.tv_confirmation_detail_cut_item8);

		/* MobileInfo */
		mobileItem1 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item1);
		mobileItem2 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item2);
		mobileItem3 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item3);
		mobileItem4 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item4);
		mobileItem5 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item5);
		mobileItem6 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item6);
		mobileItem7 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item7);
		mobileItem8 = (TextView) findViewById(R.id.tv_confirmation_detail_mobile_item8);

		/* CouponInfo */
		couponItem1 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item1);
		couponItem2 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item2);
		couponItem3 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item3);
		couponItem4 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item4);
		couponItem5 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item5);
		couponItem6 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item6);
		couponItem7 = (TextView) findViewById(R.id.tv_confirmation_detail_coupon_item7);

		/* PrepayInfo */
		prepayItem1 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item1);
		prepayItem2 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item2);
		prepayItem3 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item3);
		prepayItem4 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item4);
		prepayItem5 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item5);
		prepayItem6 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item6);
		prepayItem7 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item7);
		prepayItem8 = (TextView) findViewById(R.id.tv_confirmation_detail_prepay_item8);

		/* ExclusivePriceInfo */
		exclusivePriceItem1 = (TextView) findViewById(R.id.tv_confirmation_detail_exclusive_price_item1);
		exclusivePriceItem2 = (TextView) findViewById(R.id.tv_confirmation_detail_exclusive_price_item2);
		exclusivePriceItem3 = (TextView) findViewById(R.id.tv_confirmation_detail_exclusive_price_item3);
		exclusivePriceItem4 = (TextView) findViewById(R.id.tv_confirmation_detail_exclusive_price_item4);
		exclusivePriceItem5 = (TextView) findViewById(R.id.tv_confirmation_detail_exclusive_price_item5);

		// Section containers whose visibility handleResponse sets from the presence of each
		// discount sub-object.
		cutLayout = (FrameLayout) findViewById(R.id.fl_confirmation_cut);
		mobileLayout = (FrameLayout) findViewById(R.id.fl_confirmation_mobile);
		couponLayout = (FrameLayout) findViewById(R.id.fl_confirmation_coupon);
		prepayLayout = (FrameLayout) findViewById(R.id.fl_confirmation_prepay);
		exclusivePriceLayout = (FrameLayout) findViewById(R.id.fl_confirmation_exclusive_price);

		// Tables scanned by hideEmptyTables; every child of each must be a TableRow whose second
		// child is a TextView.
		baseInfoTable=(TableLayout) findViewById(R.id.tl_baseinfo);
		ruleInfoTable=(TableLayout) findViewById(R.id.tl_ruleinfo);
		cutTable=(TableLayout) findViewById(R.id.tl_cut);
		mobileTable=(TableLayout) findViewById(R.id.tl_mobile);
		couponTable=(TableLayout) findViewById(R.id.tl_coupon);
		prepayTable=(TableLayout) findViewById(R.id.tl_prepay);
		exclusivePriceTable=(TableLayout) findViewById(R.id.tl_exclusive_price);

		// The order of these adds defines which response entry lands in which view. Inserting,
		// removing or reordering one shifts every later mapping. For instance, the first event
		// rule value is entry 9, not entry 8, because the business type view sits at index 8.
		valueViews.add(baseInfoValue1);
		valueViews.add(baseInfoValue2);
		valueViews.add(baseInfoValue3);
		valueViews.add(baseInfoValue4);
		valueViews.add(baseInfoValue5);
		valueViews.add(baseInfoValue6);
		valueViews.add(baseInfoValue7);
		valueViews.add(baseInfoValue8);
        valueViews.add(baseInfoBusinessType);

		valueViews.add(eventRuleValue1);
		valueViews.add(eventRuleValue2);
		valueViews.add(eventRuleValue3);
		valueViews.add(eventRuleValue4);
		valueViews.add(eventRuleValue5);
		valueViews.add(eventRuleValue6);
		valueViews.add(eventRuleValue7);
		valueViews.add(eventRuleValue8);
		valueViews.add(eventRuleValue9);
		valueViews.add(eventRuleValue10);
		valueViews.add(eventRuleValue11);

		valueViews.add(cutItem1);
		valueViews.add(cutItem2);
		valueViews.add(cutItem3);
		valueViews.add(cutItem4);
		valueViews.add(cutItem5);
		valueViews.add(cutItem6);
		valueViews.add(cutItem7);
		valueViews.add(cutItem8);

		valueViews.add(mobileItem1);
		valueViews.add(mobileItem2);
		valueViews.add(mobileItem3);
		valueViews.add(mobileItem4);
		valueViews.add(mobileItem5);
		valueViews.add(mobileItem6);
		valueViews.add(mobileItem7);
		valueViews.add(mobileItem8);

		valueViews.add(couponItem1);
		valueViews.add(couponItem2);
		valueViews.add(couponItem3);
		valueViews.add(couponItem4);
		valueViews.add(couponItem5);
		valueViews.add(couponItem6);
		valueViews.add(couponItem7);

		valueViews.add(prepayItem1);
		valueViews.add(prepayItem2);
		valueViews.add(prepayItem3);
		valueViews.add(prepayItem4);
		valueViews.add(prepayItem5);
		valueViews.add(prepayItem6);
		valueViews.add(prepayItem7);
		valueViews.add(prepayItem8);

		valueViews.add(exclusivePriceItem1);
		valueViews.add(exclusivePriceItem2);
		valueViews.add(exclusivePriceItem3);
		valueViews.add(exclusivePriceItem4);
		valueViews.add(exclusivePriceItem5);
	}

	private void loadFromIntent() {
		Intent intent = getIntent();
		// A missing extra leaves protNo null, and that null is what gets put into the request
		// parameters.
		protNo = intent.getStringExtra("protNo");
		requestDetail();
	}
	/**
	 * A retry repeats requestDetail with the same protNo; showLoading makes the view visible again
	 * for the new attempt.
	 */
	private void setupRetry() {
		loadingView.setOnErrorLoadingListener(new LoadingTextView.RetryListener() {
			@Override
			public void onRetry() {
				requestDetail();
			}
		});
	}
	private void requestDetail() {
		// No extra headers are sent. addCommonParams adds the shared parameters into the same map
		// after protNo has been put.
		Map<String, String> header = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("protNo", protNo);
		showLoading();
		HttpRequestHelper.addCommonParams(params);
		HttpRequestHelper.postRequestWithContext((Context) this, 24, "/index.php?vip_c=eventInvitations&vip_a=getProtcontractDetail", header, params, (byte[]) null, requestCallback);
	}
	private void fillBaseInfo() {
		// The values are treated as HTML: Html.fromHtml renders their markup before display. Only
		// as many views are written as the list has entries. Views past the list's end keep
		// whatever text they already had, so they are hidden only if that text is blank.
		List<String> baseValues = detail.getBaseValueList();
		for (int i = 0; i < baseValues.size(); i++) {
			valueViews.get(i).setText(Html.fromHtml(baseValues.get(i)));
		}
		// Runs after all texts are set, because blank rows are judged from the text now in each
		// value view.
		hideEmptyTables();
	}
	/**
	 * Checks every table, including those inside hidden discount sections, so a section shown
	 * later still has no blank rows.
	 */
	private void hideEmptyTables(){
		hideEmptyRows(baseInfoTable);
		hideEmptyRows(ruleInfoTable);
		hideEmptyRows(cutTable);
		hideEmptyRows(mobileTable);
		hideEmptyRows(couponTable);
		hideEmptyRows(prepayTable);
		hideEmptyRows(exclusivePriceTable);
	}
	@Override
	public void onBackPressed() {
		closeWithAnimation();
	}
}
