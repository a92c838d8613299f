/*
 * Lists the user's submitted work orders page by page. The request is filtered by problemStatusKey
 * set to isCommittedKey. loadData sends the search request for pageIndex, and requestCallback
 * either replaces (page 1) or extends the shared workOrders list and then updates the adapter and
 * the load-complete flag. Four XRefreshViews share one frame (list, empty, network error, server
 * error), and showListState, showNetError and showError each leave exactly one visible when there
 * are no rows. initAdapter must run before findViews, because findViews hands the adapter to the
 * ListView.
 */
package com.jalsalia.vendor.workorder.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.workorder.adapter.WorkOrderListAdapter;
import com.jalsalia.vendor.workorder.model.WorkOrderListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已提交
 */
public class SubmittedFragment extends BaseWorkOrderFragment {

	/**
	 * Backing list owned by the adapter; it is only cleared or appended in place, so
	 * notifyDataSetChanged reflects every change.
	 */
	private List<WorkOrderListItem> workOrders;

	/**
	 * 1-based number of the page most recently requested; it is raised before a load-more and
	 * lowered again by showError on failure.
	 */
	private int pageIndex = 1;

	private WorkOrderListAdapter adapter;

	private ListView listView;// 订单列表

	private XRefreshView refreshView;// 下拉刷新列表

	private XRefreshView emptyRefreshView; // 空数据

	private XRefreshView netErrorView; // 网络错误

	private XRefreshView serverErrorView; // 服务异常

	private TextView emptyText;

	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onSuccess(int requestCode, String responseString) {

			dismissLoadingDialog();
			try {
				// Pages above 1 end a load-more; page 1 ends a pull refresh.
				finishRefresh(pageIndex == 1 ? false : true);

				JSONObject object = new JSONObject(responseString);

				// Only code 1 counts as success; a missing code is treated as an error.
				if (object.isNull("code") || object.getInt("code") != 1) {// 错误

					if (object.isNull("msg")
							|| StringUtils.isEmpty(object.getString("msg"))) {

						// An empty message makes showError fall back to the generic server error
						// text.
						showError("");
					} else {
						showError(object.getString("msg"));
					}
					return;

				}

				// Rows are cleared only after a successful page-1 response, so a failed refresh
				// keeps the old rows on screen.
				if (pageIndex == 1 && workOrders != null
						&& workOrders.size() > 0) {

					workOrders.clear();
				}

				// When "total" is absent, the previous totalCount is kept.
				if (!object.isNull("total")) {

					totalCount = object.getInt("total");
				}

				if (!object.isNull("data")
						&& object.getJSONArray("data").length() >= 0) {

					workOrders.addAll(JsonUtil2.parseList(
							object.getString("data"), WorkOrderListItem.class));
				}

				showListState(workOrders.size() > 0 ? false : true);

				// Example: total 45 with pages of 20 reaches 45 rows on page 3, so load-more is
				// switched off; a total of -1 skips this check.
				if (totalCount != -1 && workOrders != null) {
					setLoadComplete(workOrders.size() >= totalCount);
				}

				adapter.notifyDataSetChanged();

				// After a refresh the list scrolls back to the first row.
				if (pageIndex == 1) {
					listView.setSelection(0);
				}
			} catch (JSONException e) {
				// Unparseable JSON is shown the same way as a server error.
				VendorLog.logException("vendor", e);

				showError("");
			}

		}

		@Override
		public void onError(int requestCode, String responseString) {
			dismissLoadingDialog();
			showError(responseString);
		}

	};

	/**
	 * One listener serves all four refresh views, so pulling any of them reloads page 1, and only
	 * the list view can trigger a load-more.
	 */
	private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

		@Override
		public void onRefresh() {

			loadData(true, false);
		}

		@Override
		public void onLoadMore(boolean enable) {

			loadData(false, true);
		}

		@Override
		public void onNoMoreData() {

			Toast.makeText(getActivity(), R.string.xrefreshview_no_more_data,
					Toast.LENGTH_SHORT).show();
		}

	};
	
	/**
	 * The loading dialog appears only for a plain load (first load, resetAndLoad or a tap on an
	 * error view), because pull and load-more show their own progress.
	 */
	private void loadData(boolean isPullRefresh, boolean isLoadMore) {

		// The offline check comes before any change to pageIndex, so the page number stays at the
		// last one requested.
		if (!NetworkMonitor.getInstance().isNetworkAvailable()) {

			showNetError();
			finishRefresh(isLoadMore);
			return;
		}

		if (isLoadMore) {
			// Example: pageIndex 2 becomes 3; if page 3 fails, showError returns it to 2.
			pageIndex++;
		} else {
			pageIndex = 1;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put(problemStatusKey, isCommittedKey);
		params.put(pageSizeKey, String.valueOf(defaultPageSize));
		params.put(pageIndexKey, String.valueOf(pageIndex));
		if(!isPullRefresh && !isLoadMore){
			
			showLoadingDialog();
		}
		HttpRequestHelper.getRequestWithContext(getActivity(),
				49, AppContext.getBaseUrl(),
				"/index.php?vip_c=ticket&vip_a=search", params, null, requestCallback);
	}

	/**
	 * When rows are already shown, a toast keeps them visible; otherwise the full-screen network
	 * error view replaces everything.
	 */
	private void showNetError() {

		if (workOrders != null && workOrders.size() > 0) {

			Toast.makeText(getActivity(), R.string.common_net_error_toast_text,
					Toast.LENGTH_LONG).show();
		} else {

			refreshView.setVisibility(View.GONE);
			emptyRefreshView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.VISIBLE);
		}
		finishRefresh(pageIndex == 1 ? false : true);
	}

	/**
	 * Follows the same split as showNetError, preferring the server message over the generic text
	 * when one is present.
	 */
	private void showError(String msg) {

		if (workOrders != null && workOrders.size() > 0) {

			if (StringUtils.isNotEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), R.string.common_server_error_toast_text,
						Toast.LENGTH_LONG).show();
			}
		} else {

			refreshView.setVisibility(View.GONE);
			emptyRefreshView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.VISIBLE);
		}
		finishRefresh(pageIndex == 1 ? false : true);
		if (pageIndex > 1) {
			// The failed page was not loaded, so the next load-more requests it again.
			pageIndex--;
		}
	}

	private void showListState(boolean isEmpty) {

		if (isEmpty) {

			emptyRefreshView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
		} else {

			emptyRefreshView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
		}
	}

	private void setLoadComplete(boolean isLoadComplete) {
		refreshView.setLoadComplete(isLoadComplete);
	}

	/**
	 * Resets the refresh state of all refresh views once a request has finished.
	 */
	public void finishRefresh(boolean isHasMoreData) {
		try {
			// True means a load-more was in progress, so that footer is stopped instead of the
			// pull header.
			if (isHasMoreData) {
				refreshView.stopLoadMore();
			} else {
				refreshView.stopRefresh();
			}
			emptyRefreshView.stopRefresh();
		} catch (NullPointerException e) {
			VendorLog.logException("vendor", e);
		}

		emptyRefreshView.stopRefresh();
		netErrorView.stopRefresh();
		serverErrorView.stopRefresh();
	}

	@Override
	public void resetAndLoad() {

		loadData(false, false);
	}

	@Override
	public void initAdapter() {
		// Creates the list that the adapter and requestCallback share.
		workOrders = new ArrayList<WorkOrderListItem>();
		adapter = new WorkOrderListAdapter(getActivity(), workOrders);

	}

	@Override
	public void findViews() {

		listView = (ListView) rootView.findViewById(R.id.lv_order_list);
		listView.setAdapter(adapter);

		emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);

		refreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
		// Auto refresh and auto load-more are off, so requests start only from a user gesture or
		// resetAndLoad.
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setAutoRefresh(false);

		emptyRefreshView = (XRefreshView) rootView
				.findViewById(R.id.refresh_empty_view);
		emptyRefreshView.setPullRefreshEnable(true);
		emptyRefreshView.setPullLoadEnable(false);
		emptyRefreshView.setAutoRefresh(false);

		netErrorView = (XRefreshView) rootView.findViewById(R.id.net_error_view);
		netErrorView.setPullRefreshEnable(true);
		netErrorView.setPullLoadEnable(false);
		netErrorView.setAutoRefresh(false);
		
		serverErrorView = (XRefreshView) rootView
				.findViewById(R.id.server_error_view);
		serverErrorView.setPullRefreshEnable(true);
		serverErrorView.setPullLoadEnable(false);
		serverErrorView.setAutoRefresh(false);
		
		// The empty view stays visible until the first response arrives.
		showListState(true);
	}

	@Override
	public void initListeners() {

		refreshView.setXRefreshViewListener(refreshListener);
		emptyRefreshView.setXRefreshViewListener(refreshListener);

		netErrorView.setXRefreshViewListener(refreshListener);
		// Tapping an error view retries page 1 and shows the loading dialog.
		netErrorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadData(false, false);
			}
		});
		serverErrorView.setXRefreshViewListener(refreshListener);
		serverErrorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadData(false, false);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.workorder_submitted_fragment;
	}
}
