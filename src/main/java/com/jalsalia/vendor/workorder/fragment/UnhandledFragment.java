/*
 * Shows a paged list of work orders fetched with a fixed problem-status parameter and narrowed by
 * three filters: source, urgent and delay. Picking a popup item updates that filter's index and
 * its set-or-unset state, redraws the filter bar and, if the choice changed the query, reloads
 * page 1 through loadData. The response arrives in requestCallback, which fills the shared
 * orderList that the adapter displays. Four refresh views (list, empty, network error, server
 * error) are swapped so only one is visible. pageNo is shared by loadData, the callback and
 * showError, and the fragment's "type" argument presets filters before the first load.
 */
package com.jalsalia.vendor.workorder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.workorder.adapter.WorkOrderListAdapter;
import com.jalsalia.vendor.workorder.model.PopupItem;
import com.jalsalia.vendor.workorder.model.WorkOrderListItem;
import com.jalsalia.vendor.workorder.view.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnhandledFragment extends BaseWorkOrderFragment {

	/**
	 * Each filter has a plain label shown while it is unset, and a "selected" layout whose text
	 * shows the chosen item once it is set.
	 */
	private LinearLayout filterLayout;
	private TextView tvFilterSource, tvFilterUrgent, tvFilterDelay;
	private RelativeLayout rlFilterSourceSelected, rlFilterUrgentSelected, rlFilterDelaySelected;
	private TextView tvFilterSourceSelected, tvFilterUrgentSelected, tvFilterDelaySelected;
	
	private TextView emptyText;
	private XRefreshView refreshView, refreshEmptyView, netErrorView, serverErrorView;
	private ListView listView;
	
	private List<WorkOrderListItem> orderList;
	private WorkOrderListAdapter adapter;

	/**
	 * An index is the position in the filter's string array. A filter value is -1 until the user
	 * picks an item, then mirrors the index, so "never chosen" can be told apart from "chose item
	 * 0".
	 */
	private int sourceIndex = 0, urgentIndex = 0, delayIndex = 0;
	private int sourceFilter = -1, urgentFilter = -1, delayFilter = -1;
	
	private FilterPopupWindow filterPopup;
	private List<PopupItem> popupItems;
	/**
	 * Holds the array resource id of the popup last opened, so onItemSelected knows which filter
	 * the chosen position belongs to.
	 */
	private int filterType;
	
	/**
	 * One-based page number of the most recent request.
	 */
	private int pageNo = 1;
	
	@Override
	public void initListeners() {
		tvFilterSource.setOnClickListener(this);
		tvFilterUrgent.setOnClickListener(this);
		tvFilterDelay.setOnClickListener(this);
		rlFilterSourceSelected.setOnClickListener(this);
		rlFilterUrgentSelected.setOnClickListener(this);
		rlFilterDelaySelected.setOnClickListener(this);
		
		// All four refresh views share one listener, so pulling down on whichever is visible
		// reloads the list.
		refreshView.setXRefreshViewListener(refreshListener);
		refreshEmptyView.setXRefreshViewListener(refreshListener);
		netErrorView.setXRefreshViewListener(refreshListener);
		// Tapping an error view retries page 1 and shows the loading dialog.
		netErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});
		serverErrorView.setXRefreshViewListener(refreshListener);
		serverErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});
		
		// Besides presetting filters, this makes the first request, via refreshFilterViews,
		// updateFilterViews(true) and loadData.
		onPositionChanged(((Integer) getArguments().get("type")).intValue());
	}

	@Override
	public int getLayoutId() {
		return R.layout.workorder_unhandled_fragment;
	}

	@Override
	public void onViewClicked(View v, int id) {
		// The plain label and the selected layout of a filter open the same popup, with the
		// current index pre-checked.
		switch (id) {
			case R.id.tv_filter_source:
			case R.id.rl_filter_source_selected:
				showFilterPopup(R.array.workorder_order_source, sourceIndex);
			break;
			
			case R.id.tv_filter_urgent:
			case R.id.rl_filter_urgent_selected:
				showFilterPopup(R.array.workorder_urgent_flag, urgentIndex);
			break;
			
			case R.id.tv_filter_delay:
			case R.id.rl_filter_delay_selected:
				showFilterPopup(R.array.workorder_delay_flag, delayIndex);
			break;

			default:
			break;
		}
	}

	private RequestCallback requestCallback = new RequestCallback() {
		@Override
		public void onSuccess(int requestId, String responseBody) {
			dismissLoadingDialog();
			// pageNo above 1 means this was a load-more request, so the list footer is stopped
			// rather than the header.
			stopRefresh(pageNo != 1);
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 1) {// 请求成功
					// Page 1 replaces the list; later pages are appended to it.
					if (pageNo == 1) {
						if (orderList != null && orderList.size() > 0)
							orderList.clear();
					}
					if (!jsonObject.isNull("total")) {
						totalCount = jsonObject.getInt("total");
					}
					if (!jsonObject.isNull("data") && jsonObject.getJSONArray("data").length() >= 0) {
						orderList.addAll(JsonUtil2.parseList(jsonObject.getString("data"), WorkOrderListItem.class));
					}
					
					showEmptyView(orderList.size() <= 0);
					// Once the list holds the server's total, loading more is switched off. For
					// example, with a total of 45, 40 items leave it enabled and 45 disable it.
					if (totalCount != -1 && orderList != null) {
						setLoadComplete(orderList.size() >= totalCount);
					}
					
					adapter.notifyDataSetChanged();
					// After a fresh first page, the list is scrolled back to the top.
					if (pageNo == 1) listView.setSelection(0);
				} else {
					// A code other than 1 counts as a server error. An empty message makes
					// showError fall back to its generic text.
					if (!jsonObject.isNull("msg")
							&& !StringUtils.isEmpty(jsonObject.getString("msg"))) {
						showError(jsonObject.getString("msg"));
					} else {
						showError("");
					}
				}
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
				showError("");
			}
		}
		
		@Override
		public void onError(int errorCode, String msg) {
			dismissLoadingDialog();
			showError(msg);
		}
	};
	
	/**
	 * mute hides the loading dialog, for pull-to-refresh, which shows its own indicator. loadMore
	 * asks for the next page instead of page 1. When offline, the net error state is shown and
	 * pageNo is left unchanged.
	 */
	private void loadData(boolean mute, boolean loadMore) {
		if (!NetworkMonitor.getInstance().isConnected()) {
			showNetError();
			stopRefresh(loadMore);
			return;
		}

		if (loadMore) {
			// The page is advanced before the request. showError steps it back if the request
			// fails, so pageNo 3 becomes 4 and returns to 3.
			pageNo ++;
		} else {
			pageNo = 1;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put(problemStatusKey, undoneKey);
		params.put(pageSizeKey, String.valueOf(defaultPageSize));
		params.put(pageIndexKey, String.valueOf(pageNo));
		// Filters go in last. An unset filter, or one at index 0, adds no key.
		params.putAll(buildFilterParams());
		// The dialog appears only for a non-muted request for page 1.
		if (!mute && !loadMore) showLoadingDialog();
		HttpRequestHelper.getRequest(getContext(), 49, AppContext.getBaseUrl(), "/index.php?vip_c=ticket&vip_a=search", params, null, requestCallback);
	}
	
	private void refreshFilterViews() {
		updateFilterViews(true);
	}
	
	/**
	 * 构造一个自定义的Filter
	 */
	private Map<String, String> buildFilterParams() {
		// Source index 1 sends "0" and index 2 sends "1". For urgent and delay, index 1 sends "1"
		// and index 2 sends "0". Index 0, and any other index, sends nothing for that filter.
		Map<String, String> params = new HashMap<String, String>();
		
		// 订单来源
		switch (sourceIndex) {
		case 1:
			params.put(builtTypeKey, "0");
			break;
		case 2:
			params.put(builtTypeKey, "1");
			break;
		}
		
		// 问题类型 
		switch (urgentIndex) {
		case 1: // 1
			params.put(urgentKey, "1");
			break;
		case 2: // 0
			params.put(urgentKey, "0");
			break;
		}
		
		// 超时
		switch (delayIndex) {
		case 1: // 1
			params.put(delayKey, "1");
			break;
		case 2: // 0
			params.put(delayKey, "0");
			break;
		}
		return params;
	}

	private void showNetError() {
		// If items are already listed they stay visible and a toast reports the problem; only an
		// empty list is replaced by the network error view.
		if (orderList != null && orderList.size() > 0) {
			Toast.makeText(getContext(), R.string.common_net_error_toast_text, Toast.LENGTH_LONG).show();
		} else {
			refreshView.setVisibility(View.GONE);
			refreshEmptyView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.VISIBLE);
			serverErrorView.setVisibility(View.GONE);
		}
		stopRefresh(pageNo != 1);
	}

	private void showError(String msg) {
		// As with showNetError, existing items are kept and a toast is shown. The server message
		// is used when present, otherwise a generic one.
		if (orderList != null && orderList.size() > 0) {
			if (StringUtils.isNotEmpty(msg)) {
				Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getContext(), R.string.common_server_error_toast_text, Toast.LENGTH_LONG).show();
			}
		} else {
			refreshView.setVisibility(View.GONE);
			refreshEmptyView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.VISIBLE);
		}
		stopRefresh(pageNo != 1);
		// Undoes loadMore's increment, so the next load-more asks for the same page again. Page 1
		// is never decremented.
		if (pageNo > 1) pageNo--;
	}
	
	private void showFilterPopup(int resId, int index) {
		// Recorded so filterListener can route the selection to the right filter.
		filterType = resId;
		popupItems = new ArrayList<PopupItem>();
		String[] filterArr = getResources().getStringArray(resId);
		for (int i=0; i<filterArr.length; i++) {
			PopupItem item = new PopupItem(filterArr[i], false);
			if (i == index) {
				item.setChecked(true);
			}
			popupItems.add(item);
		}
		
		// The height passed to the popup is the popup height resource minus the filter button
		// layout height.
		int filterBtnLayoutHeight = (int) (getResources().getDimension(R.dimen.workorder_list_filter_popup_height) 
				- getResources().getDimension(R.dimen.so_monitor_filter_button_layout_height));
		filterPopup = new FilterPopupWindow(getActivity(), popupItems, filterBtnLayoutHeight);
		filterPopup.setListener(filterListener);
		filterPopup.toggle(filterLayout, index);
	}
	
	private FilterPopupWindow.FilterListener filterListener = new FilterPopupWindow.FilterListener() {
		
		@Override
		public void onItemSelected(int position) {
			// Stays true only if no case matches, for example when filterType is 0 after
			// resetFilters.
			boolean changed = true;
			switch (filterType) {
				case R.array.workorder_order_source:
					sourceIndex = position;
					// Not a change if the same item is picked again, or if item 0 is the first
					// pick: index 0 adds no query key, just as an unset filter does. For example,
					// -1 then 0 gives false, and 0 then 2 gives true.
					changed = sourceFilter != sourceIndex && !(sourceFilter == -1 && sourceIndex == 0);
					sourceFilter = sourceIndex;
					// The tracked value is the one-based position, so index 0 is sent as "1".
					TrackerUtils.trackActivity("active_mgorder_from", "{"
							+ "\"problemorder_from\"" + ":" + "\""+ (sourceIndex + 1) + "\"" + "}");
					break;
				case R.array.workorder_urgent_flag:
					urgentIndex = position;
					changed = urgentFilter != urgentIndex && !(urgentFilter == -1 && urgentIndex == 0);
					urgentFilter = urgentIndex;
					TrackerUtils.trackActivity("active_mgorder_ifurgen", "{"
							+ "\"problemorder_type\"" + ":" + "\""+ (urgentIndex + 1) + "\"" + "}");
					break;
				case R.array.workorder_delay_flag:
					delayIndex = position;
					changed = delayFilter != delayIndex && !(delayFilter == -1 && delayIndex == 0);
					delayFilter = delayIndex;
					TrackerUtils.trackActivity("active_mgorder_iftimeout", "{"
							+ "\"problemorder_dealtime\"" + ":" + "\""+ (delayIndex + 1) + "\"" + "}");
					break;
			}
			
			// The bar is always redrawn, but the list is reloaded only when the query actually
			// changed.
			updateFilterViews(changed);
		}
		
		@Override
		public void onDismiss() {}
	};

	private void updateFilterViews(boolean refresh) {
		
		// An unset filter (-1) shows its default label; a set one shows the array entry at its
		// index in the selected layout.
		if (sourceFilter == -1) {
			rlFilterSourceSelected.setVisibility(View.GONE);
			tvFilterSource.setVisibility(View.VISIBLE);
			tvFilterSource.setText(R.string.workorder_filter_source);
		} else {
			tvFilterSource.setVisibility(View.GONE);
			rlFilterSourceSelected.setVisibility(View.VISIBLE);
			tvFilterSourceSelected.setText(getResources().getStringArray(R.array.workorder_order_source)[sourceIndex]);
		}
		
		if (urgentFilter == -1) {
			rlFilterUrgentSelected.setVisibility(View.GONE);
			tvFilterUrgent.setVisibility(View.VISIBLE);
			tvFilterUrgent.setText(R.string.workorder_filter_urgent);
		} else {
			tvFilterUrgent.setVisibility(View.GONE);
			rlFilterUrgentSelected.setVisibility(View.VISIBLE);
			tvFilterUrgentSelected.setText(getResources().getStringArray(R.array.workorder_urgent_flag)[urgentIndex]);
		}
		
		if (delayFilter == -1) {
			rlFilterDelaySelected.setVisibility(View.GONE);
			tvFilterDelay.setVisibility(View.VISIBLE);
			tvFilterDelay.setText(R.string.workorder_filter_delay);
		} else {
			tvFilterDelay.setVisibility(View.GONE);
			rlFilterDelaySelected.setVisibility(View.VISIBLE);
			tvFilterDelaySelected.setText(getResources().getStringArray(R.array.workorder_delay_flag)[delayIndex]);
		}
		
		if (refresh) loadData(false, false);
	}

	@Override
	public void initAdapter() {
		// The adapter wraps this list object, and the callback changes it in place, so
		// notifyDataSetChanged sees the changes. Replacing the object would leave the adapter
		// showing the old list.
		orderList = new ArrayList<WorkOrderListItem>();
		adapter = new WorkOrderListAdapter(getContext(), orderList);
	}
	
	@Override
	public void findViews() {
		filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_layout);
		tvFilterSource = (TextView) rootView.findViewById(R.id.tv_filter_source);
		rlFilterSourceSelected = (RelativeLayout) rootView.findViewById(R.id.rl_filter_source_selected);
		tvFilterSourceSelected = (TextView) rootView.findViewById(R.id.tv_filter_source_selected);
		
		tvFilterUrgent = (TextView) rootView.findViewById(R.id.tv_filter_urgent);
		rlFilterUrgentSelected = (RelativeLayout) rootView.findViewById(R.id.rl_filter_urgent_selected);
		tvFilterUrgentSelected = (TextView) rootView.findViewById(R.id.tv_filter_urgent_selected);
		
		tvFilterDelay = (TextView) rootView.findViewById(R.id.tv_filter_delay);
		rlFilterDelaySelected = (RelativeLayout) rootView.findViewById(R.id.rl_filter_delay_selected);
		tvFilterDelaySelected = (TextView) rootView.findViewById(R.id.tv_filter_delay_selected);
		
		emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
		listView = (ListView) rootView.findViewById(R.id.lv_order_list);
		// The listView takes whatever adapter is present when findViews runs, so initAdapter must
		// have created it before.
		listView.setAdapter(adapter);
		
		refreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
		// Only the main list supports pull-up paging; the empty and error views allow only
		// pull-down refresh.
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setAutoRefresh(false);
		
		refreshEmptyView = (XRefreshView) rootView.findViewById(R.id.refresh_empty_view);
		refreshEmptyView.setPullRefreshEnable(true);
		refreshEmptyView.setPullLoadEnable(false);
		refreshEmptyView.setAutoRefresh(false);
		
		netErrorView = (XRefreshView) rootView.findViewById(R.id.net_error_view);
		netErrorView.setPullRefreshEnable(true);
		netErrorView.setPullLoadEnable(false);
		netErrorView.setAutoRefresh(false);
		
		serverErrorView = (XRefreshView) rootView.findViewById(R.id.server_error_view);
		serverErrorView.setPullRefreshEnable(true);
		serverErrorView.setPullLoadEnable(false);
		serverErrorView.setAutoRefresh(false);
		
		// Starts on the empty view until the first response arrives.
		showEmptyView(true);
	}

	private void showEmptyView(boolean empty) {
		// Exactly one of the four views stays visible; both error views are hidden here.
		if (empty) {
			refreshEmptyView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
		} else {
			refreshEmptyView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by all four refresh views: onRefresh() silently reloads page 1, onLoadMore(boolean)
	 * loads the next page, and onNoMoreData() only shows a toast.
	 */
	private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
		
		@Override
		public void onRefresh() {
			loadData(true, false);
		}
		
		@Override
		public void onLoadMore(boolean isSilence) {
			loadData(false, true);
		}
		
		@Override
		public void onNoMoreData() {
			Toast.makeText(getContext(), R.string.xrefreshview_no_more_data, Toast.LENGTH_SHORT).show();
		}
	};
	
	public void stopRefresh(boolean loadMore) {
		try {
			// The main list ends either its footer or its header animation, depending on the
			// request type. The other views only ever refresh, so their header is always stopped.
			if (loadMore) {
				refreshView.stopLoadMore();
			} else {
				refreshView.stopRefresh();
			}
			refreshEmptyView.stopRefresh();
		} catch (NullPointerException e) {
			VendorLog.logException("vendor", e);
		}
		refreshEmptyView.stopRefresh();
		netErrorView.stopRefresh();
		serverErrorView.stopRefresh();
	}
	
	/**
	 * true disables further pull-up loading on the main list.
	 */
	private void setLoadComplete(boolean complete) {
		refreshView.setLoadComplete(complete);
	}
	
	@Override
	public void resetAndLoad() {
		super.resetAndLoad();
		loadData(false, false);
	}
	
	@Override
	public void resetFilters() {
		if (tvFilterSource != null && tvFilterUrgent != null && tvFilterDelay != null) {
			tvFilterSource.setText(R.string.workorder_filter_source);
			tvFilterUrgent.setText(R.string.workorder_filter_urgent);
			tvFilterDelay.setText(R.string.workorder_filter_delay);
		}
		
		// 0 matches none of the filter arrays, so no later selection is treated as belonging to an
		// earlier popup.
		filterType = 0;
		
		sourceIndex = 0;
		sourceFilter = -1;
		tvFilterSource.setText(R.string.workorder_filter_source);
		tvFilterSource.setVisibility(View.VISIBLE);
		rlFilterSourceSelected.setVisibility(View.GONE);
		
		urgentIndex = 0;
		urgentFilter = -1;
		tvFilterUrgent.setText(R.string.workorder_filter_urgent);
		tvFilterUrgent.setVisibility(View.VISIBLE);
		rlFilterUrgentSelected.setVisibility(View.GONE);
		
		delayIndex = 0;
		delayFilter = -1;
		tvFilterDelay.setText(R.string.workorder_filter_delay);
		tvFilterDelay.setVisibility(View.VISIBLE);
		rlFilterDelaySelected.setVisibility(View.GONE);
	}

	@Override
	public void onPositionChanged(int position) {
		// 快速处理/紧急
		if (position == 2) {
			delayIndex = 1;
			delayFilter = 1;
		} else if (position == 3) {
			urgentIndex = 1;
			urgentFilter = 1;
		}
		
		refreshFilterViews();
	}
	
}
