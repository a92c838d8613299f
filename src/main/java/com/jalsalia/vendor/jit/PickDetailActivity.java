/*
 * Shows one pick: header fields come from the PickInfo passed as the "data" extra, and detail rows
 * are fetched page by page with request id 57. readIntentExtras must run before initViews, because
 * it creates detailList, which the adapter shares. A touch listener on the scroll view asks for
 * the next page when the user lifts the finger after dragging up at the bottom. Any request error
 * or non-success reply shows a toast and closes the activity.
 */
package com.jalsalia.vendor.jit;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.jit.adapter.PickDetailAdapter;
import com.jalsalia.vendor.jit.model.PickDetailData;
import com.jalsalia.vendor.jit.model.PickInfo;
import com.jalsalia.vendor.jit.views.ScrollListView;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.DetailPageItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickDetailActivity extends JITBaseActivity {

	private ScrollView scrollView;
	private DetailPageItemView pickNoView;
	private DetailPageItemView poView;
	private DetailPageItemView pickTypeView;
	private DetailPageItemView warehouseView;
	private DetailPageItemView exportNumView;
	private DetailPageItemView exportTimeView;
	private DetailPageItemView sellTimeView;
	private PickDetailAdapter detailAdapter;
	/**
	 * Shared by reference with PickDetailAdapter, so it is only cleared or added to. It stays null
	 * when the intent is missing.
	 */
	private ArrayList<PickDetailData> detailList;

	/**
	 * Footer shown while a later page loads. hideLoading hides it again.
	 */
	private View moreView;

	private int page = 1;
	/**
	 * touchStartY and touching record where the current drag began. pullingUp records that the
	 * drag reached the bottom. The touch listener resets all three on finger up.
	 */
	private int touchStartY = 0;
	private boolean pullingUp = false;
	private boolean touching = false;

	/**
	 * Set once the loaded rows reach the server total. It stops further page requests.
	 */
	private boolean noMoreData = false;

	private PickInfo pickInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jit_pick_detail);

		readIntentExtras();

		initViews();

		requestPickDetail();

		TrackerUtils.trackPage("page_jit_pickingdetail");
	}

	private void readIntentExtras() {
		if (getIntent() == null) {
			showServerError();
		} else {
			pickInfo = getIntent().getParcelableExtra("data");
			detailList = new ArrayList<PickDetailData>();
		}
	}

	/**
	 * Does nothing without pickInfo. The full loading dialog appears only for page 1, and later
	 * pages rely on moreView instead.
	 */
	private void requestPickDetail() {
		if (pickInfo != null) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("page", String.valueOf(page));
			paramsMap.put("size", "10");
			paramsMap.put("source", "vis_app");
			paramsMap.put("vendorCode", AppContext.getVendorCode());
			paramsMap.put("pickNo", pickInfo.getPick_no());

			if (page == 1) {
				showLoading();
			}
			HttpRequestHelper.getRequestWithContext(this,
					57,
					"/index.php?vip_c=jit&vip_a=getPickDeail", paramsMap, null,
					requestCallback);
		}
	}

	private RequestCallback requestCallback = new RequestCallback() {
		@Override
		public void onSuccess(int what, String response) {
			switch (what) {
			case 57:
				hideLoading();
				handlePickDetailResponse(response);
				break;
			}
		}

		// Any failure, including a later page, closes the screen after the toast.
		@Override
		public void onError(int what, String str) {
			hideLoading();
			Toast.makeText(PickDetailActivity.this, str, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	};


	/**
	 * Treats code "001" with a non-empty data object as success and returns early. Every other
	 * path ends in finish. Example: total 15 with page size 10 gives sizes 10 and then 15, and 15
	 * >= 15 sets noMoreData. A missing total leaves noMoreData as it was.
	 */
	private void handlePickDetailResponse(String responseString) {
		try {
			int total = 0;
			JSONObject objectJson = new JSONObject(responseString);
			if (!objectJson.isNull("code")
					&& "001".equalsIgnoreCase(objectJson.getString("code"))) {
				if (!objectJson.isNull("data")
						&& !StringUtils.isEmpty(objectJson.getString("data"))) {
					JSONObject jsonObject = new JSONObject(
							objectJson.getString("data"));
					total = -1;
					if (!jsonObject.isNull("total")) {
						total = jsonObject.getInt("total");
					}
					Logger.logFormatted("total...%d", total);
					if (!jsonObject.isNull("list")) {
						// Page 1 replaces the rows and later pages add to them.
						if (page == 1 && detailList != null
								&& detailList.size() > 0) {
							detailList.clear();
						}
						List<PickDetailData> list = JsonUtil2.parseList(
								jsonObject.getString("list"),
								PickDetailData.class);
						detailList.addAll(list);
					}
					Logger.logFormatted("mList.size()...%d", detailList.size());
					if (total != -1 && detailList != null) {
						noMoreData = detailList.size() >= total;
					}

					if (detailList != null && detailList.size() > 0) {
						if (detailAdapter != null) {
							detailAdapter.notifyDataSetChanged();
						}
					}

					return;
				}
				Toast.makeText(this, R.string.request_response_empty,
						Toast.LENGTH_LONG).show();
			} else if (!objectJson.isNull("msg")
					&& !StringUtils.isEmpty(objectJson.getString("msg"))) {
				Toast.makeText(this, objectJson.getString("msg"),
						Toast.LENGTH_LONG).show();
			} else if (!objectJson.isNull("code")
					&& !StringUtils.isEmpty(objectJson.getString("code"))) {
				Toast.makeText(this, objectJson.getString("code"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.request_response_empty,
						Toast.LENGTH_LONG).show();
			}
			finish();
		} catch (JSONException e) {
			Toast.makeText(this, R.string.request_response_empty,
					Toast.LENGTH_LONG).show();
			finish();
			VendorLog.logException("vendor", e);
		}
	}

	private void initViews() {
		if (pickInfo == null) {
			showServerError();
			return;
		}

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		poView = (DetailPageItemView) findViewById(R.id.po);
		pickNoView = (DetailPageItemView) findViewById(R.id.pick_no);
		pickTypeView = (DetailPageItemView) findViewById(R.id.pick_type);
		warehouseView = (DetailPageItemView) findViewById(R.id.b2c_wh);
		sellTimeView = (DetailPageItemView) findViewById(R.id.sell_time);
		exportNumView = (DetailPageItemView) findViewById(R.id.export_num);
		exportTimeView = (DetailPageItemView) findViewById(R.id.export_time);

		ScrollListView listView = (ScrollListView) findViewById(R.id.listview);
		moreView = findViewById(R.id.more_view);

		scrollView.setOnTouchListener(touchListener);

		detailAdapter = new PickDetailAdapter(PickDetailActivity.this,
				detailList);
		listView.setAdapter(detailAdapter);

		poView.setText(pickInfo.getPo());
		pickNoView.setText(pickInfo.getPick_no());
		// Known pick types are turned into localized labels. Any other value is shown as received.
		String pickType =pickInfo.getPick_type();
		if ("normal".equals(pickType)) {
			pickType = getString(R.string.jit_pick_detail_pick_type_normal);
		} else if ("multi".equals(pickType)) {
			pickType = getString(R.string.jit_pick_detail_pick_type_multi);
		} else if ("single".equals(pickType)) {
			pickType = getString(R.string.jit_pick_detail_pick_type_single);
		}

		pickTypeView.setText(pickType);
		warehouseView.setText(pickInfo.getB2cWarehouseName());
		// Sell time shows as "from -- to", with each end passed through
		// TimeTextUtils.stripSeconds.
		sellTimeView.setText(TimeTextUtils.stripSeconds(pickInfo
				.getSell_time_from())
				+ " -- "
				+ TimeTextUtils.stripSeconds(pickInfo.getSell_time_to()));
		exportNumView.setText(pickInfo.getExport_num());
		exportTimeView.setText(TimeTextUtils.stripSeconds(pickInfo
				.getExport_time()));
	}

	/**
	 * The start position is taken on the first ACTION_MOVE, not on ACTION_DOWN. Once the bottom is
	 * reached, pullingUp stays true for the rest of the drag. Returning false lets the ScrollView
	 * keep handling the scroll itself.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!pullingUp) {
					// 触摸事件未开始,记录开始位置
					if (!touching) {
						touchStartY = (int) event.getY();
						touching = true;
					}
					// 判断是否是滚动到底部
					pullingUp = scrollView.getChildAt(0).getMeasuredHeight() <= v
							.getHeight() + v.getScrollY();
				}
				break;
			// 触摸事件结束，松开手指
			case MotionEvent.ACTION_UP:

				// 如果此时是上拉状态，且是上拉手指松开事件
				if (pullingUp && touchStartY - event.getY() > 0) {
					if (!noMoreData) {
						page++;
						// 显示“加载更多”条目
						moreView.setVisibility(View.VISIBLE);
						// Scrolls down so the newly shown footer is visible while the next page
						// loads.
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						// 重新获取数据
						requestPickDetail();
					} else {
						// 到底了，不再加载
						Toast.makeText(PickDetailActivity.this,
								R.string.xrefreshview_no_more_data,
								Toast.LENGTH_SHORT).show();
					}
				}
				// Resets the drag state so the next gesture records a new start position.
				touching = false;
				pullingUp = false;
				break;
			}
			return false;
		}
	};

	/**
	 * One call clears both the first-page dialog and the later-page footer, whichever was shown.
	 */
	protected void hideLoading() {
		dismissLoading();
		moreView.setVisibility(View.GONE);
	}
}
