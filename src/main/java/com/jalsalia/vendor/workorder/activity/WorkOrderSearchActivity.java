/*
 * Runs a paged work-order search against the server and shows the results in a list with
 * pull-to-refresh and load-more. The option index and keyword come from the starting intent, and
 * page 1 is fetched at once. Four XRefreshViews share the screen: results, empty, network error
 * and server error; showResultState, showErrorMessage and showNetworkError switch between them.
 * pageIndex is shared by loadData, the response callback and the error paths: it is raised before
 * a load-more and lowered again when that load fails. An option picked in the popup stays pending
 * until a search is submitted.
 */
package com.jalsalia.vendor.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.workorder.adapter.WorkOrderListAdapter;
import com.jalsalia.vendor.workorder.model.WorkOrderListItem;
import com.jalsalia.vendor.workorder.view.OptionPopupWindow2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderSearchActivity extends VCActivity implements OptionPopupWindow2.OptionListener {
	private TextView searchOptionText;
	private EditText searchEdit;
	private ImageView searchButton;
	private LinearLayout searchOptionLayout;
	private ListView resultListView;
	private WorkOrderListAdapter resultAdapter;
	private List<WorkOrderListItem> items;
	private XRefreshView refreshView;
	private XRefreshView emptyRefreshView;
	private XRefreshView netErrorView;
	private XRefreshView serverErrorView;
	private TextView emptyText;
	private LoadingDialog loadingDialog;

	/**
	 * Request parameter names; buildSearchParams picks one of the four search keys by option
	 * index.
	 */
	private String wdNoKey = "wdNo";
	private String orderSnKey = "orderSn";
	private String transportNoKey = "transportNo";
	private String telephoneKey = "telephone";
	private String pageSizeKey = "pageSize";
	private String pageIndexKey = "pageIndex";

	private String[] searchOptions;
	/**
	 * searchOptionIndex is the option of the search in effect and is used for every request.
	 * selectedOptionIndex holds the popup choice until submitSearch copies it over.
	 */
	private int searchOptionIndex;
	private int selectedOptionIndex;
	private String keyword;
	/**
	 * One-based page number for the request, reset to 1 on every fresh load or refresh.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Server-reported result total; once the list reaches it, further load-more is switched off.
	 */
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workorder_search_activity);

		initData();
		initViews();
		bindListeners();

		// The first load shows the loading dialog, since it is neither a refresh nor a load-more.
		loadData(false, false);
	}

	private void initData() {
		Intent intent = getIntent();
		searchOptionIndex = intent.getIntExtra("search_key", 0);
		// Both option indexes start from the same intent value, so refreshes use the option the
		// list screen searched with.
		selectedOptionIndex = intent.getIntExtra("search_key", 0);
		// Requires a "search_value" extra; the list screen only starts this activity with a
		// non-empty trimmed keyword.
		keyword = intent.getStringExtra("search_value").trim();
		searchOptions = getResources().getStringArray(R.array.workorder_search_option);
		items = new ArrayList<WorkOrderListItem>();
		resultAdapter = new WorkOrderListAdapter(this, items);
		TrackerUtils.trackActivity("active_mgorder_search",
				"{\"search_type\":\"" + (searchOptionIndex + 1) + "\"}");
	}

	private void initViews() {
		searchOptionText = (TextView) findViewById(R.id.tv_search_option);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		searchOptionLayout = (LinearLayout) findViewById(R.id.ll_search_option);
		emptyText = (TextView) findViewById(R.id.tv_empty_text);
		emptyText.setText(getString(R.string.workorder_search_empty_page));

		resultListView = (ListView) findViewById(R.id.lv_order_list);
		resultListView.setAdapter(resultAdapter);

		refreshView = (XRefreshView) findViewById(R.id.refresh_view);
		refreshView.setPullRefreshEnable(true);
		// Only the results view allows load-more; the empty and error views support
		// pull-to-refresh only.
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setAutoRefresh(false);

		emptyRefreshView = (XRefreshView) findViewById(R.id.refresh_empty_view);
		emptyRefreshView.setPullRefreshEnable(true);
		emptyRefreshView.setPullLoadEnable(false);
		emptyRefreshView.setAutoRefresh(false);

		netErrorView = (XRefreshView) findViewById(R.id.net_error_view);
		netErrorView.setPullRefreshEnable(true);
		netErrorView.setPullLoadEnable(false);
		netErrorView.setAutoRefresh(false);

		serverErrorView = (XRefreshView) findViewById(R.id.server_error_view);
		serverErrorView.setPullRefreshEnable(true);
		serverErrorView.setPullLoadEnable(false);
		serverErrorView.setAutoRefresh(false);

		// The index must fall within the option array, which is the same array the list screen
		// offers.
		searchOptionText.setText(searchOptions[searchOptionIndex]);
		searchEdit.setText(keyword);
		// Puts the cursor after the prefilled keyword.
		searchEdit.setSelection(keyword.length());
		// The empty view stays visible until the first successful response decides between empty
		// and results.
		showResultState(true);
	}

	private void bindListeners() {
		// One listener serves both views and dispatches on the view id.
		searchButton.setOnClickListener(searchClickListener);
		searchOptionLayout.setOnClickListener(searchClickListener);
		refreshView.setXRefreshViewListener(refreshListener);
		emptyRefreshView.setXRefreshViewListener(refreshListener);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handledFLag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					handledFLag = true;
					// The IME search action may come without a key event
					switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
						case KeyEvent.ACTION_UP:
							submitSearch();
							break;
						default:
							break;
					}
				}
				return handledFLag;
			}
		});

		// The error views share the refresh listener, and a tap on them retries with a full load
		// that shows the dialog.
		netErrorView.setXRefreshViewListener(refreshListener);
		netErrorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});

		serverErrorView.setXRefreshViewListener(refreshListener);
		serverErrorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});
	}

	/**
	 * 显示错误信息
	 */
	private void showErrorMessage(String errorMsg) {
		// With nothing listed, the whole area switches to the server-error view; otherwise the
		// current results stay and a toast shows the message or a default text.
		if (items == null || items.size() <= 0) {
			refreshView.setVisibility(View.GONE);
			emptyRefreshView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.VISIBLE);
		} else {
			if (StringUtils.isNotEmpty(errorMsg)) {
				Toast.makeText(this,errorMsg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this,R.string.common_server_error_toast_text, Toast.LENGTH_LONG).show();
			}
		}
		// A failed load-more is rolled back: if loading page 3 fails, pageIndex returns to 2, so
		// the next load-more asks for page 3 again.
		finishRefreshing(pageIndex == 1 ? false : true);
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	private Map<String, String> buildSearchParams() {
		String searchKey = "";
		// Options 0 to 3 map to order number, wdNo, transport number and telephone, in the order
		// of the option array.
		switch (searchOptionIndex) {
			case 0:
				searchKey = orderSnKey;
				break;
			case 1:
				searchKey = wdNoKey;
				break;
			case 2:
				searchKey = transportNoKey;
				break;
			case 3:
				searchKey = telephoneKey;
				break;
			default:
				break;
		}
		Map<String, String> params = null;
		// Returns null for an empty keyword, so the request then carries only the paging
		// parameters.
		if (!StringUtils.isEmpty(keyword)) {
			params = new HashMap<String, String>();
			params.put(searchKey, keyword);
		}
		return params;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide the soft keyboard when touching outside the search box
		if (!isTouchInsideView(searchEdit, (int) ev.getRawX(), (int) ev.getRawY())) {
			InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (service.isActive()) {
				service.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The flag picks between the empty view and the results view; both error views are always
	 * hidden here.
	 */
	private void showResultState(boolean isEmpty) {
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

	private boolean isTouchInsideView(View v, int x, int y) {
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + v.getMeasuredWidth();
		int bottom = top + v.getMeasuredHeight();
		if (v.isClickable() && y >= top && y <= bottom && x >= left && x <= right) {
			return true;
		}
		return false;
	}

	private void submitSearch() {
		keyword = searchEdit.getText().toString().trim();
		if (!StringUtils.isEmpty(keyword)) {
			// The popup choice becomes the search option only now, together with the new keyword.
			searchOptionIndex = selectedOptionIndex;
			loadData(false, false);
			TrackerUtils.trackActivity("active_mgorder_search",
					"{\"search_type\":\"" + (searchOptionIndex + 1) + "\"}");
		} else {
			ToastUtils.showToast(getString(R.string.workorder_search_empty_hint));
		}
	}

	private void showLoading() {
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// Guards against showing the same dialog twice while a request is pending.
		if(!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
        // The reference is dropped every time, so the next showLoading builds a new dialog.
        loadingDialog = null;
	}

	private void loadData(boolean isRefreshing, boolean isLoadMore) {
		// When offline, the request is skipped without changing pageIndex, and the pull indicators
		// are stopped.
		if (!NetworkMonitor.getInstance().isConnected()) {
			showNetworkError();
			finishRefreshing(isLoadMore);
			return;
		}
		// Load-more requests the next page, e.g. 2 after 1; anything else starts over at page 1.
		if (isLoadMore) {
			pageIndex++;
		} else {
			pageIndex = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(pageSizeKey, String.valueOf(pageSize));
		params.put(pageIndexKey, String.valueOf(pageIndex));
		if (buildSearchParams() != null) {
			params.putAll(buildSearchParams());
		}
		// Pull gestures have their own indicators, so only initial and submitted searches show the
		// dialog.
		if (!isRefreshing && !isLoadMore) {
			showLoading();
		}
		HttpRequestHelper.getRequest(this, 49,
				AppContext.getBaseUrl(), "/index.php?vip_c=ticket&vip_a=search", params, null, requestCallback);
	}

	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onSuccess(int statusCode, String servletPath) {
			hideLoading();
			// pageIndex has already been advanced by loadData, so a value above 1 means a
			// load-more just finished.
			finishRefreshing(pageIndex == 1 ? false : true);
			try {
				JSONObject object = new JSONObject(servletPath);
				// Only a code of 1 counts as success; any other code goes to the msg branch.
				if (!object.isNull("code") && object.getInt("code") == 1) {
					// A page-1 response replaces the list; later pages are appended.
					if (pageIndex == 1 && items != null && items.size() > 0) {
						items.clear();
					}
					// When "total" is absent, the previous total is kept.
					if (!object.isNull("total")) {
						totalCount = object.getInt("total");
					}
					if (!object.isNull("data")) {
						JSONArray orderArray = object.getJSONArray("data");
						if (orderArray.length() >= 0) {
							items.addAll(JsonUtil2.parseList(object.getString("data"), WorkOrderListItem.class));
						}
					}
					// The results view is shown only if, after merging, at least one item is
					// listed.
					showResultState(items.size() <= 0 ? true : false);
					// With a total of 45 and 20 items per page, load-more stays on after pages 1
					// and 2 (20 and 40 items) and is switched off at 45.
					if (totalCount != -1 && items != null) {
						setLoadComplete(items.size() >= totalCount ? true : false);
					}
					resultAdapter.notifyDataSetChanged();
					if (pageIndex == 1) {
						// A new search or refresh scrolls back to the first result.
						resultListView.setSelection(0);
					}
				} else if (!object.isNull("msg") && !StringUtils.isEmpty(object.getString("msg"))) {
					showErrorMessage(object.getString("msg"));
				} else {
					showErrorMessage("");
				}
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
				showErrorMessage("");
			}
		}

		@Override
		public void onError(int statusCode, String errorString) {
			hideLoading();
			showErrorMessage(errorString);
		}
	};

	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_search_option:
					new OptionPopupWindow2(WorkOrderSearchActivity.this, searchOptions).showAsDropDown(
							searchOptionText,
							-1 * getResources().getDimensionPixelSize(R.dimen.workorder_search_option_pop_xoffset), 0);
					break;
				case R.id.iv_search:
					submitSearch();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onOptionSelected(int optionIndex) {
		selectedOptionIndex = optionIndex;
		searchOptionText.setText(searchOptions[optionIndex]);
	}

	private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
		@Override
		public void onRefresh() {
			// Without a keyword, the gesture is simply ended and no request is sent.
			if (StringUtils.isEmpty(keyword)) {
				finishRefreshing(false);
			} else {
				loadData(true, false);
			}
		}

		@Override
		public void onLoadMore(boolean b) {
			if (StringUtils.isEmpty(keyword)) {
				finishRefreshing(true);
			} else {
				loadData(false, true);
			}
		}
	};

	private void showNetworkError() {
		if (items == null || items.size() <= 0) {
			refreshView.setVisibility(View.GONE);
			emptyRefreshView.setVisibility(View.GONE);
			serverErrorView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this,R.string.common_net_error_toast_text, Toast.LENGTH_LONG).show();
		}
		// Reads pageIndex as it is, because the offline path in loadData returns before changing
		// it.
		finishRefreshing(pageIndex == 1 ? false : true);
	}

	/**
	 * All three full-page views are stopped whatever the mode; only the results view separates
	 * refresh from load-more.
	 */
	public void finishRefreshing(boolean isLoadMore) {
		if (isLoadMore) {
			refreshView.stopLoadMore();
		} else {
			refreshView.stopRefresh();
		}
		emptyRefreshView.stopRefresh();
		netErrorView.stopRefresh();
		serverErrorView.stopRefresh();
	}

	private void setLoadComplete(boolean isComplete) {
		refreshView.setLoadComplete(isComplete);
	}
}
