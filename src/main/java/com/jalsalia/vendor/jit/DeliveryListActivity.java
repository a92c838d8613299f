/*
 * Shows a paged list of delivery records fetched from the server, filtered by a PO or
 * delivery-number search, out and arrive flags and a warehouse code. Every load goes through
 * loadData, which either resets pageNum to 1 or increments it for load-more. It then calls
 * requestList, which builds query parameters from the current filter fields and sends request code
 * 58. requestCallback passes the reply to handleResponse, which replaces the list on page 1 or
 * appends to it on later pages. On any failure pageNum is stepped back, so the next load-more asks
 * for the same page again. Search and filter callbacks update the filter fields and then reload
 * from page 1.
 */
package com.jalsalia.vendor.jit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.adapter.DeliveryListAdapter;
import com.jalsalia.vendor.jit.model.DeliveryData;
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

public class DeliveryListActivity extends JITListActivity implements
		ItemChangeListener, ValidationListener {
	/**
	 * Current 1-based page; requestCallback also uses it to tell a load-more (any page above 1)
	 * from a refresh.
	 */
	private int pageNum = 1;
	/**
	 * poNo and deliveryNo are exclusive: onResult clears one whenever it sets the other.
	 */
	private String poNo = "";
	private String deliveryNo = "";
	/**
	 * outFlag and arriveFlag hold "0", "1" or null; requestList leaves out a null or empty flag.
	 */
	private String outFlag;
	private String arriveFlag;
	/**
	 * Entry of the jit_pick_warehouse_code array for the chosen filter index, or null for index 0
	 * or an out-of-range index.
	 */
	private String warehouseCode;
	
	
	/**
	 * The adapter built in initViews2 holds this same list, so it is only cleared and appended in
	 * place, never replaced.
	 */
	private ArrayList<DeliveryData> dataList;
	private DeliveryListAdapter adapter;
	
	
	private boolean hasData() {
		return dataList != null && dataList.size() > 0 ? true : false;
	}

	/**
	 * Both outcomes end the loading UI first, and pageNum != 1 selects the load-more footer over
	 * the refresh headers. On success only request code 58 (requestList) is handled.
	 */
	private RequestCallback requestCallback = new RequestCallback() {
		@Override
		public void onSuccess(int requestCode, String result) {
			onLoadFinished(pageNum != 1);
			switch (requestCode) {
				case 58:
					handleResponse(result);
					break;

				default:
					break;
			}
		}

		@Override
		public void onError(int requestCode, String errorMsg) {
			onLoadFinished(pageNum != 1);
			// Undoes the increment loadData made for load-more, so a retry asks for the same page;
			// page 1 is never decremented.
			if (pageNum > 1) pageNum--;
			showState(ViewState.SERVER_ERROR, hasData(), errorMsg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first: it creates dataList for the adapter and reads arriveFlag and
		// po, which initViews2 shows in the filter and search views.
		initViews();
		initViews2();
		loadData(false, false);
		TrackerUtils.trackPage("page_jit_deliverylist");
	}

	@Override
	public void onQuantityChanged(int viewId, int index) {
		// Filter-selection callback: maps the selected index onto a query field and reloads from
		// page 1.
		onFilterChanged(viewId, index);
		loadData(false, false);
	}

	@Override
	public void onCodeChanged(int type, String value) {
		
	}
	
	@Override
	public boolean isValid(String value) {
		return false;
	}

	@Override
	public void onResult(int type, String result) {
		// Type 0 is a PO search and type 1 a delivery-number search. A null result clears that
		// search. An empty string shows a hint toast and still stores the empty value, which
		// requestList then omits. Tracking reports type + 1, so type 0 is sent as search_type 1.
		switch (type) {
			case 0: // PO 搜索
				deliveryNo = "";
				if (result == null) {
					poNo = "";
				} else {
					if (StringUtils.isEmpty(result)) {
						Toast.makeText(this, R.string.jit_po_search_hint,
								Toast.LENGTH_SHORT).show();
					}
					poNo = result;
				}
				break;

			case 1: // 送货单号搜索
				poNo = "";
				if (result == null) {
					deliveryNo = "";
				} else {
					if (StringUtils.isEmpty(result)) {
						Toast.makeText(
								this,
								getString(R.string.jit_pick_search_hint)
										+ getResources().getStringArray(
												R.array.jit_delivery_search_option)[1],
								Toast.LENGTH_SHORT).show();
					}
					deliveryNo = result;
				}
				break;

			default:
				break;
		}
		TrackerUtils.trackActivity("active_jit_delivery_search",
				"{\"search_type\":\"" + (type + 1) + "\"}");
		loadData(false, false);
	}

	/**
	 * Index 0 and any unknown index clear the field. For both flags index 1 maps to "0" and index
	 * 2 to "1", so picking index 1 on out_flag sends outFlag=0. Tracking reports index + 1.
	 */
	private void onFilterChanged(int viewId, int index) {
		switch (viewId) {
			case R.id.out_flag:
				switch (index) {
					case 1:
						outFlag = "0";
						break;

					case 2:
						outFlag = "1";
						break;

					default:
						outFlag = null;
						break;
				}
				TrackerUtils.trackActivity("active_jit_delivery_out",
						"{\"out_type\":\"" + (index + 1) + "\"}");
				break;

			case R.id.reveive_flag:
				switch (index) {
					case 1:
						arriveFlag = "0";
						break;

					case 2:
						arriveFlag = "1";
						break;

					default:
						arriveFlag = null;
						break;
				}
				TrackerUtils.trackActivity("active_jit_delivery_arrive",
						"{\"arrive_type\":\"" + (index + 1) + "\"}");
				break;

			case R.id.warehouse:
				String[] forIndex = (this.getResources()
						.getStringArray(R.array.jit_pick_warehouse_code));
				// Index 0 never picks an array entry, so it acts as the no-filter choice; on a
				// 3-entry array, index 3 also falls back to null.
				if (index > 0 && index < forIndex.length) {
					warehouseCode = (getResources()
							.getStringArray(R.array.jit_pick_warehouse_code))[index];
				} else {
					warehouseCode = null;
				}
				TrackerUtils.trackActivity("active_jit_delivery_warehouse",
						"{\"warehouse\":\"" + (index + 1) + "\"}");
				break;

			default:
				break;
		}
	}

	/**
	 * Success means code "001" (case-insensitive) plus a non-empty data object. pageRolledBack
	 * records that the error branch already stepped pageNum back. A JSONException thrown later
	 * while reading the error details then does not decrement it a second time.
	 */
	private void handleResponse(String response) {
		boolean pageRolledBack = false;
		try {
			Logger.logMessage(response);
			JSONObject jsonObject = new JSONObject(response);
			if ((!jsonObject.isNull("code") && "001"
					.equalsIgnoreCase(jsonObject.getString("code")))) {
					
				if (!jsonObject.isNull("data")
						&& !StringUtils.isEmpty(jsonObject.getString("data"))) {
					JSONObject data = new JSONObject(
							jsonObject.getString("data"));
					// -1 means the reply gave no total, in which case the load-complete state is
					// left as it was.
					int total = -1;
					if (!data.isNull("total")) {
						total = data.getInt("total");
					}
					Logger.logFormatted("total...%d",total);
					if (!data.isNull("list")) {
						// Page 1 replaces the list and later pages append; if list is absent, the
						// earlier items stay.
						if (pageNum == 1 && dataList != null && dataList.size() > 0) {
							dataList.clear();
						}
						dataList.addAll(JsonUtil2.parseList(
								data.getString("list"), DeliveryData.class));
					}
					Logger.logFormatted("mData.size()...%d",dataList.size());
					if (total != -1 && dataList != null) {
						// Ends load-more once the collected count reaches total: with total 23 and
						// 10 per page, page 3 brings the size to 23 and completes.
						setLoadComplete(dataList.size() >= total ? true : false);
					}
					
					if (dataList == null || dataList.size() < 1) {
						showState(ViewState.EMPTY,hasData(),"");
					} else {
						showState(ViewState.LIST,hasData(),"");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						refreshView.restoreLastRefreshTime(System.currentTimeMillis());
						
					}
				} else {
					// A success code with missing or empty data is handled as a server error.
					if (pageNum > 1) pageNum--;
					showState(ViewState.SERVER_ERROR, hasData(), "");
				}
			} else {
				if (pageNum > 1) pageNum--;
				pageRolledBack = true;
				
				if ( !jsonObject.isNull("data") && StringUtils.isNotEmpty(jsonObject.getString("data"))) { // 优先使用 data["0"].error_msg 作为错误信息
					JSONObject subJson = jsonObject.getJSONObject("data");
					if (!subJson.isNull("0") && StringUtils.isNotEmpty(subJson.getString("0"))) {
						JSONObject subJsonNew = subJson.getJSONObject("0");
						if (!subJsonNew.isNull("error_msg") && StringUtils.isNotEmpty(subJsonNew.getString("error_msg"))) {
							showState(ViewState.SERVER_ERROR, hasData(), subJsonNew.getString("error_msg"));
							return;
						}
					}
				}
				
				// Without data["0"].error_msg, msg is shown if present, else the raw code, else an
				// empty message so showState uses its default text.
				if (!jsonObject.isNull("msg") && !StringUtils.isEmpty(jsonObject.getString("msg"))) {
					showState(ViewState.SERVER_ERROR, hasData(), jsonObject.getString("msg"));
				} else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code")) ) {
					showState(ViewState.SERVER_ERROR, hasData(), jsonObject.getString("code"));
				} else {
					showState(ViewState.SERVER_ERROR, hasData(), "");
				}
			}
		} catch (JSONException e) {
			// Also covers parse failures on the success branch, where no rollback has happened
			// yet.
			if (!pageRolledBack && pageNum > 1) pageNum--;
			showState(ViewState.SERVER_ERROR, hasData(), "");
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Creates dataList even without an intent. A missing hasEnteredBefore extra defaults to true,
	 * so the tip toast and the preference write happen only when the caller passes false.
	 */
	private void initViews() {
		dataList = new ArrayList<>();
		if (getIntent() == null) return;
		arriveFlag = getIntent().getStringExtra("arriveFlag");
		if (StringUtils.isNotEmpty(getIntent().getStringExtra("po"))) {
			poNo = getIntent().getStringExtra("po");
		}
		if (!getIntent().getBooleanExtra("hasEnteredBefore", true)) {
			ToastUtils.showToast(latestPoTip);
			VendorPrefs.setDeliveryListEntered(true);
		}
	}

	/**
	 * Inflates the search and filter header and preselects the arrive filter from arriveFlag: "0"
	 * selects index 1 and "1" selects index 2, matching onFilterChanged. It also prefills the
	 * search text with poNo before attaching the adapter over dataList.
	 */
	private void initViews2() {
		titleBar.setTitleText(getString(R.string.jit_delivery_list_title));
		emptyText.setText(R.string.jit_delivery_list_empty);

		View view = View.inflate(this, R.layout.delivery_list_search_layout,
				null);
		
		FilterView filterView = (FilterView) view
				.findViewById(R.id.reveive_flag);
		if ("0".equals(arriveFlag)) {
			filterView.setSelectedIndex(1);
		} else if ("1".equals(arriveFlag)) {
			filterView.setSelectedIndex(2);
		}
		
		SearchView searchView = (SearchView) view
				.findViewById(R.id.search_view);
		if (StringUtils.isNotEmpty(poNo)) {
			 searchView.setSearchText(poNo);
		}

		addSearchView(view);
		adapter = new DeliveryListAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The search header goes into the content layout rather than the list's header, so
				// position maps straight onto dataList.
				DeliveryData palletData = dataList.get(position);
				Intent intent = new Intent(DeliveryListActivity.this, DeliveryDetailActivity.class);
				intent.putExtra("data", palletData);
				startActivity(intent);
				TrackerUtils.trackActivity("active_jit_delivery_list");
			}
		});
	}

	/**
	 * Page size is fixed at 10, and empty filter fields are left out. The reply arrives on
	 * requestCallback under request code 58.
	 */
	private void requestList() {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("page", String.valueOf(pageNum));
		urlParams.put("size", "10");
		urlParams.put("source", "vis_app");
		
		if (StringUtils.isNotEmpty(poNo)) {
			urlParams.put("po", poNo);
		}
		if (StringUtils.isNotEmpty(deliveryNo)) {
			urlParams.put("vipDeliveryNo", deliveryNo);
		}
		if (StringUtils.isNotEmpty(outFlag)) {
			urlParams.put("outFlag", outFlag);
		}
		if (StringUtils.isNotEmpty(arriveFlag)) {
			urlParams.put("arriveFlag", arriveFlag);
		}
		if (StringUtils.isNotEmpty(warehouseCode)) {
			urlParams.put("b2cWarehouseCode", warehouseCode);
		}
		HttpRequestHelper.getRequestWithContext(this,
				58, "/index.php?vip_c=jit&vip_a=getDeliveryList",
				urlParams, null, requestCallback);
	}

	@Override
	protected void loadData(boolean isPullFresh, boolean isLoadMore) {
		// Offline, no request is sent and pageNum stays unchanged; onLoadFinished still stops
		// whichever refresh or load-more indicator is running.
		if (!NetworkMonitor.getInstance().isConnected()) {
			showState(ViewState.NET_ERROR, hasData(), null);
			onLoadFinished(isLoadMore);
		} else {
			if (isLoadMore) {
				pageNum++;
			} else {
				pageNum = 1;
			}
			// The blocking dialog is shown only for plain loads such as first open, search, filter
			// or a retry tap; pull-refresh and load-more use the refresh view's own indicators.
			if (!isPullFresh && !isLoadMore) {
				showLoading();
			}
			requestList();
		}
	}
}
