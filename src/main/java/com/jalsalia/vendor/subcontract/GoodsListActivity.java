/*
 * Shows the goods of one subcontract, whose id arrives as the intent extra "scId", as a paged list
 * fetched from the vendor server. onCreate requests page 1 behind a loading dialog, and each later
 * page is requested when the XRefreshView footer fires load-more; pull-to-refresh is turned off.
 * Every response goes to requestCallback, which stops the matching spinner, parses goods into the
 * shared goodsList and switches between the list and the empty view. The field page is raised
 * before a request and lowered again on any failure, so the next load-more asks for the same page.
 */
package com.jalsalia.vendor.subcontract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.subcontract.model.Goods;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends VCActivity {
	private Context context;
	private LoadingDialog loadingDialog;
	private String scId;
	private LinearLayout listLayout;
	private XRefreshView refreshView;
	private ListView listView;
	private TextView emptyView;
	private GoodsListAdapter adapter;

	/**
	 * Page counter starting at 1; together with pageSize it sets the offset that is sent and
	 * decides whether the header or the footer spinner is stopped.
	 */
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Item count reported by the server. It stays -1 until a response carries "total", and while
	 * it is -1 the footer is never marked complete.
	 */
	private int total = -1;
	/**
	 * Backing list shared with the adapter; it is changed in place so that notifyDataSetChanged
	 * shows the new rows.
	 */
	private ArrayList<Goods> goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		context = this;

		readScId();
		initViews();

		page = 1;
		requestGoodsList();

		TrackerUtils.trackPage("page_subcontract_goodslist");
	}

	private void readScId() {
		if (getIntent() != null) {
			scId = getIntent().getStringExtra("scId");
		}
	}

	private void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		refreshView = (XRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty_view);

		if (goodsList == null) {
			goodsList = new ArrayList<Goods>();
		}
		adapter = new GoodsListAdapter(context, goodsList);
		listView.setAdapter(adapter);

		refreshView.setPullRefreshEnable(false);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setAutoRefresh(false);
		refreshView.setFooterViewBg(getResources().getColor(R.color.subcontract_goods_list_bg_color));
		refreshView.setXRefreshViewListener(refreshListener);
	}

	private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
		@Override
		public void onNoMoreData() {

		}

		@Override
		public void onLoadMore(boolean isSilence) {
			// The counter is raised before the request; onError and failed responses lower it
			// again, so a retry reuses this page.
			page++;
			requestGoodsList();
		}

		@Override
		public void onRefresh() {

		}

		@Override
		public void onHeaderMove(double moveFraction, int orientation) {

		}
	};

	private void requestGoodsList() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("scId", scId);
		param.put("pageSize", String.valueOf(pageSize));
		// pageNum carries a row offset, not the page number: page 3 with pageSize 10 sends 20.
		param.put("pageNum", String.valueOf((page - 1) * pageSize));
		// Only the first page shows the blocking dialog; later pages use the footer spinner.
		if (page == 1) {
			showLoading();
		}
		HttpRequestHelper.getRequestWithContext(context, 32,
				"/index.php?vip_c=subcontractView&vip_a=getSubContractGoodsList", param, (Map) null, requestCallback);
	}

	private RequestCallback requestCallback = new RequestCallback() {
		@Override
		public void onSuccess(int api, String responseString) {
			hideLoading();
			// Page 1 is loaded without the footer, so stopRefresh is called for it and
			// stopLoadMore for every later page. Both run before the body is checked, so no
			// spinner is left running.
			finishRefresh(page != 1);

			if (StringUtils.isEmpty(responseString)) {
				Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
				if (page > 1) {
					page--;
				}
				return;
			}

			switch (api) {
				case 32:
					handleGoodsResponse(responseString);
					refreshGoodsView();
					break;
			}
		}

		@Override
		public void onError(int statusCode, String content) {
			hideLoading();
			finishRefresh(page != 1);

			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
			if (page > 1) {
				page--;
			}
		}
	};

	private void handleGoodsResponse(String responseString) {
		try {
			JSONObject jsonObj = new JSONObject(responseString);
			// Success needs a non-null "code" whose text equals "200". Anything else falls through
			// to the toasts below, which try msg, then code, then a generic string.
			boolean success = !jsonObj.isNull("code") && "200".equalsIgnoreCase(jsonObj.getString("code"));
			if (!success && page > 1) {
				page--;
			}
			if (success) {
				// A successful first page replaces the list instead of adding to it.
				if (page == 1 && goodsList != null && goodsList.size() > 0) {
					goodsList.clear();
				}
				if (!jsonObj.isNull("data")) {
					JSONObject mDataobj = new JSONObject(jsonObj.getString("data"));
					if (!mDataobj.isNull("total")) {
						total = mDataobj.getInt("total");
					}
					if (!mDataobj.isNull("data")) {
						goodsList.addAll(JsonUtil2.parseList(mDataobj.getString("data"), Goods.class));

						VendorLog.info("dev", "mData.size()..." + goodsList.size());
					}
				} else {
					Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
				}

				// With total 25 and ten rows per page, 20 rows after page 2 keeps load-more
				// enabled, while 25 rows after page 3 marks the footer complete.
				if (total != -1 && goodsList != null) {
					setLoadComplete(goodsList.size() < total ? false : true);
				}

			} else if (!jsonObj.isNull("msg") && !StringUtils.isEmpty(jsonObj.getString("msg"))) {
				Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
			} else if (!jsonObj.isNull("code") && !StringUtils.isEmpty(jsonObj.getString("code"))) {
				Toast.makeText(context, jsonObj.getString("code"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// The view is still refreshed afterward.
			VendorLog.logException("vendor", e);
			Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
		}
	}

	private void refreshGoodsView() {
		if (goodsList != null && goodsList.size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			listLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		refreshView.restoreLastRefreshTime(System.currentTimeMillis());
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The dialog is dropped after each hide, so the next showLoading builds a new one.
		loadingDialog = null;
	}

	public void finishRefresh(boolean isFooterRefresh) {
		if (isFooterRefresh) {
			refreshView.stopLoadMore();
		} else {
			refreshView.stopRefresh();
		}
	}

	public void setLoadComplete(boolean isLoaAll) {
		refreshView.setLoadComplete(isLoaAll);
	}

}
