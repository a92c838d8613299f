/*
 * Shows a paged list of pick records fetched from the server, filtered by ship state, warehouse,
 * PO or pick number. onCreate reads intent extras into the filter fields, builds the search header
 * and an adapter over pickList, then loads page 1. Filter and search callbacks update the fields
 * and call loadData, which sets page and calls requestPickList. The shared requestCallback routes
 * method id 56 to handleListResponse, which fills the same pickList the adapter displays. page is
 * shared state: it is advanced before a next-page request and stepped back when that request
 * fails.
 */
package com.jalsalia.vendor.jit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.adapter.PickListAdapter;
import com.jalsalia.vendor.jit.model.PickInfo;
import com.jalsalia.vendor.jit.views.FilterView;
import com.jalsalia.vendor.jit.views.SearchView;
import com.jalsalia.vendor.jit.views.callback.ItemChangeListener;
import com.jalsalia.vendor.jit.views.callback.ValidationListener;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickListActivity extends JITListActivity implements
		ItemChangeListener, ValidationListener {

	/**
	 * Ship-state filter sent as shipState: "1", "0", or null/empty for no filter; it can arrive as
	 * an intent extra or be set through the filter view.
	 */
	private String outFlag;
	private String warehouseCode;
	private PickListAdapter adapter;
	private ArrayList<PickInfo> pickList;
	/**
	 * 1-based page number; loadData sets it before each request, and the error paths roll it back
	 * so a failed next-page load asks for the same page again.
	 */
	private int page = 1;

	/**
	 * po and pickNo are alternative search terms: onResult clears one whenever it sets the other.
	 * An empty string means no filter, because requestPickList sends only non-empty values.
	 */
	private String po = "";
	private String pickNo = "";
	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onSuccess(int methodId, String data) {
			// page != 1 tells the base class whether this was a next-page load; it is read before
			// any rollback changes page.
			onLoadFinished(page != 1);
			switch (methodId) {
			case 56:
				handleListResponse(data);
				break;
			}
		}

		@Override
		public void onError(int methodId, String msg) {
			onLoadFinished(page != 1);
			// Undo the increment made by loadData. For example, if page 3 fails, page drops back
			// to 2, so the next scroll requests page 3 again.
			if (page > 1) {
				page--;
			}
			showState(ViewState.SERVER_ERROR, hasData(), msg);
		}
	};

	private boolean hasData() {
		return pickList != null && pickList.size() > 0;
	}

	@Override
	public void onQuantityChanged(int id, int index) {
		applyFilter(id, index);
		loadData(false, false);
	}

	/**
	 * Maps a filter view index to request fields. For out_flag, index 1 gives "1", index 2 gives
	 * "0", and any other index gives null, so no shipState is sent. Tracking reports index + 1.
	 */
	private void applyFilter(int id, int index) {
		switch (id) {
		case R.id.out_flag:
			switch (index) {
			case 1:
				outFlag = "1";
				break;
			case 2:
				outFlag = "0";
				break;
			default:
				outFlag = null;
				break;
			}
			TrackerUtils.trackActivity("active_jit_pick_state",
					"{\"delivery_type\":\"" + (index + 1) + "\"}");
			break;
		case R.id.warehouse:
			String[] arr = getResources().getStringArray(
					R.array.jit_pick_warehouse_code);
			// Index 0 and out-of-range indexes clear the warehouse filter. Index i takes the i-th
			// code from the jit_pick_warehouse_code array.
			if (index > 0 && index < arr.length) {
				warehouseCode = getResources().getStringArray(
						R.array.jit_pick_warehouse_code)[index];
			} else {
				warehouseCode = null;
			}
			TrackerUtils.trackActivity("active_jit_pick_warehouse",
					"{\"warehouse\":\"" + (index + 1) + "\"}");
			break;
		}
	}

	/**
	 * A response counts as success only when code equals "001", ignoring case. Its "data" field is
	 * a JSON string that is parsed a second time. total defaults to -1 when absent, and then the
	 * load-complete state is left unchanged.
	 */
	private void handleListResponse(final String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (!json.isNull("code")
					&& "001".equalsIgnoreCase(json
							.getString("code"))) {
				if (!json.isNull("data")
						&& !StringUtils.isEmpty(json.getString("data"))) {
					JSONObject jsonData = new JSONObject(
							json.getString("data"));
					int total = -1;
					if (!jsonData.isNull("total")) {
						total = jsonData.getInt("total");
					}
					Logger.logFormatted("total...%d", total);
					if (!jsonData.isNull("list")) {
						// On page 1 the old rows are replaced; later pages append. The clear
						// happens only when "list" is present, so a response without "list" leaves
						// the old rows in place.
						if (page == 1 && pickList != null
								&& pickList.size() > 0) {
							pickList.clear();
						}
						pickList.addAll(JsonUtil2.parseList(
								jsonData.getString("list"),
								PickInfo.class));
					}
					Logger.logFormatted("mData.size()...%d", pickList.size());
					if (total != -1 && pickList != null) {
						// With page size 10 and total 25, the list holds 25 rows after page 3, so
						// 25 >= 25 marks loading complete.
						setLoadComplete(pickList.size() >= total);
					}
					if (pickList == null || pickList.size() < 1) {
						showState(ViewState.EMPTY, hasData(), "");
					} else {
						showState(ViewState.LIST, hasData(), "");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						refreshView.restoreLastRefreshTime(System.currentTimeMillis());
					}
				} else {
					showState(ViewState.SERVER_ERROR, hasData(), "");
				}
			} else {
				// For a non-success code, page is rolled back and the error text is taken from
				// msg, then from code, then left blank.
				if (page > 1) {
					page--;
				}
				if (!json.isNull("msg")
						&& !StringUtils.isEmpty(json.getString("msg"))) {
					String msg = json.getString("msg");
					showState(ViewState.SERVER_ERROR, hasData(), msg);
				} else if (!json.isNull("code")
						&& !StringUtils.isEmpty(json.getString("code"))) {
					String code = json.getString("code");
					showState(ViewState.SERVER_ERROR, hasData(), code);
				} else {
					showState(ViewState.SERVER_ERROR, hasData(), "");
				}
			}
		} catch (JSONException e) {
			showState(ViewState.SERVER_ERROR, hasData(), "");
			VendorLog.logException("vendor", e);
		}
	}

	@Override
	public void onResult(int checkType, String value) {
		switch (checkType) {
		case 0:
			// clear pick no
			pickNo = "";
			if (value == null) {
				po = "";
			} else {
				if (StringUtils.isEmpty(value)) {
					Toast.makeText(this, R.string.jit_po_search_hint,
							Toast.LENGTH_SHORT).show();
				}
				po = value;
			}
			break;
		case 1:
			// clear po
			po = "";
			if (value == null) {
				pickNo = "";
			} else {
				if (StringUtils.isEmpty(value)) {
					String[] searchType = getResources().getStringArray(
							R.array.jit_pick_search_option);
					Toast.makeText(
							this,
							getString(R.string.jit_pick_search_hint)
									+ searchType[1], Toast.LENGTH_SHORT).show();
				}
				pickNo = value;
			}
			break;
		}
		TrackerUtils.trackActivity("active_jit_pick_search",
				"{\"search_type\":\"" + (checkType + 1) + "\"}");
		loadData(false, false);
	}

	/**
	 * When offline, shows the network-error state and ends loading without changing page.
	 * Otherwise the page is advanced or reset to 1. The loading indicator is shown only when
	 * neither showMask nor isNextPage is set.
	 */
	@Override
	protected void loadData(boolean showMask, boolean isNextPage) {
		// 无网络链接
		if (!NetworkMonitor.getInstance().isConnected()) {
			showState(ViewState.NET_ERROR, hasData(), null);
			onLoadFinished(isNextPage);
			return;
		}

		if (isNextPage) {
			page++;
		} else {
			page = 1;
		}
		if (!showMask && !isNextPage) {
			showLoading();
		}
		requestPickList();
	}

	/**
	 * Sends a GET request with a fixed page size of 10 and a source tag. The optional filters are
	 * added only when non-empty. Request id 56 must match the case in requestCallback.onSuccess.
	 */
	private void requestPickList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", "10");
		params.put("source", "vis_app");
		if (StringUtils.isNotEmpty(po)) {
			params.put("multiPo", po);
		}
		if (StringUtils.isNotEmpty(pickNo)) {
			params.put("pickNo", pickNo);
		}
		if (StringUtils.isNotEmpty(outFlag)) {
			params.put("shipState", outFlag);
		}
		if (StringUtils.isNotEmpty(warehouseCode)) {
			params.put("b2cWarehouseCode", warehouseCode);
		}
		HttpRequestHelper.getRequestWithContext(this,
				56,
				"/index.php?vip_c=jit&vip_a=getPickList", params, null,
				requestCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initViews hands pickList to the adapter and reads
		// outFlag and po to preset the search header.
		initData();
		initViews();
		loadData(false, false);
		TrackerUtils.trackPage("page_jit_pickinglist");
	}

	/**
	 * Reads outFlag and po from the launching intent; POAdapter sends outFlag "1" with the PO.
	 * hasEnteredBefore defaults to true, so the tip toast shows only when the caller passes false
	 * explicitly, and the preference is then set so later launches skip it.
	 */
	private void initData() {
		pickList = new ArrayList<PickInfo>();
		if(getIntent() != null) {
			outFlag = getIntent().getStringExtra("outFlag");
			if (StringUtils.isNotEmpty(getIntent().getStringExtra("po"))) {
				po = getIntent().getStringExtra("po");
			}
			boolean hasEnteredBefore = getIntent().getBooleanExtra("hasEnteredBefore", true);
			if (!hasEnteredBefore) {
				ToastUtils.showToast(latestPoTip);
				VendorPrefs.setPickListEntered(true);
			}
		}
	}

	private void initViews() {
		titleBar.setTitleText(getString(R.string.jit_pick_list_title));
		emptyText.setText(R.string.jit_pick_list_empty);
		View searchView = View.inflate(this, R.layout.pick_list_search_layout,
				null);
		FilterView filterView = (FilterView) searchView
				.findViewById(R.id.out_flag);
		// Index 1 matches the applyFilter mapping, where index 1 gives outFlag "1".
		if ("1".equals(outFlag)) {
			filterView.setSelectedIndex(1);
		}
		SearchView search = (SearchView) searchView
				.findViewById(R.id.search_view);
		if (StringUtils.isNotEmpty(po)) {
			search.setSearchText(po);
		}
		addSearchView(searchView);
		adapter = new PickListAdapter(this, pickList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PickInfo pick = pickList.get(position);
				Intent intent = new Intent(PickListActivity.this,
						PickDetailActivity.class);
				// The tapped PickInfo is handed to PickDetailActivity under the "data" key.
				intent.putExtra("data", pick);
				PickListActivity.this.startActivity(intent);
				TrackerUtils.trackActivity("active_jit_pick_list");
			}
		});
	}

	@Override
	public void onCodeChanged(int checkType, String code) {
	}

	@Override
	public boolean isValid(String barcode) {
		return false;
	}
}
