/*
 * Shows a vendor's sale orders in two tabs, pre-sale (tab 1) and in-stock (tab 2), each with its
 * own OrderListFragment, item list and page counter. requestOrderList builds a query from the
 * current tab, its page and the filter fields. responseListener passes the reply to
 * parseOrderList, which clears or extends that tab's list and then hands it to the fragment
 * through updateList. Pull-to-refresh and load-more from the fragment change the page counter
 * before asking for data, and a failed load-more steps it back. Filters come back from
 * SoMonitorFilterActivity in onActivityResult, and the static instance lets that screen call
 * resetAndReload directly.
 */
package com.jalsalia.vendor.somonitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.somonitor.listener.OrderCountListener;
import com.jalsalia.vendor.somonitor.model.OrderInfo;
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

/**
 * 
 * <p>
 * Desc:so监控界面activity
 * 
 */
public class SoMonitorActivity extends VCActivity implements
		RadioGroup.OnCheckedChangeListener {

	private FragmentTransaction fragmentTransaction;

	private OrderListFragment preSaleFragment;//预售fragment
	private OrderListFragment afterSaleFragment;//现货fragment

	/**
	 * Chooses which set of paired fields (fragment, item list, page) each request, reply and
	 * refresh works on. Only 1 means pre-sale; any other value is handled as in-stock.
	 */
	private int currentTab = 1;//当前类型(1-预售,2-现货)
	private ArrayList<OrderInfo> preSaleItems; //预售列表
	private ArrayList<OrderInfo> afterSaleItems;//现货列表

	/**
	 * Pages count from 1. While a tab's page is 1, the next parsed reply replaces that tab's list
	 * instead of adding to it.
	 */
	private int preSalePage = 1;
	private int afterSalePage = 1;

	private LoadingDialog loadingDialog;
	/**
	 * Also true for pull-to-refresh, because both refresh callbacks call requestOrderList(true).
	 * While it is true, no loading dialog is shown or hidden.
	 */
	private boolean loadingMore = false;//是否加载更多（true-加载更多,false-请求首页）

	private String saleType = null;
	private String saleStartFrom;
	private String saleStartTo;
	private String saleEndFrom;
	private String saleEndTo;
	private String brandName;
	/**
	 * Holds the most recently created activity so SoMonitorFilterActivity can reach it through
	 * getInstance. onDestroy clears it only if it still points to that same activity.
	 */
	private static SoMonitorActivity sInstance;

	/**
	 * 网络请求监听
	 */
	private RequestCallback responseListener = new RequestCallback() {

		@Override
		public void onSuccess(int callbackCode, String responseString) {
			switch (callbackCode) {
			case 28:
				VendorLog.info("robin", "response..." + responseString);
				// Only a request from requestOrderList(false) opened the dialog, so only that case
				// closes it here.
				if (!loadingMore) {
					hideLoading();
				}
				//设置刷新完成
				if (currentTab == 1) {
					// Passes whether the reply was for a page after the first, so the fragment can
					// tell a load-more apart from a first-page load.
					preSaleFragment.setRefreshComplete(preSalePage != 1);
				} else {
					afterSaleFragment.setRefreshComplete(afterSalePage != 1);
				}
				// An empty reply still goes on to parseOrderList. The JSONException from parsing
				// it is caught there, and updateList still runs.
				if (StringUtils.isEmpty(responseString)) {
					Toast.makeText(SoMonitorActivity.this,
							R.string.generic_server_down, Toast.LENGTH_LONG)
							.show();
				}
				parseOrderList(responseString);//解析数据

				break;
			default:
				break;
			}
		}

		@Override
		public void onError(int callbackCode, String errorMessage) {
			if (!loadingMore) {
				hideLoading();
			}
			//设置刷新完成
			if (currentTab == 1) {
				preSaleFragment.setRefreshComplete(preSalePage != 1);
			} else {
				afterSaleFragment.setRefreshComplete(afterSalePage != 1);
			}
			// 加载更多失败时页数回退
			if (loadingMore) {
				if (currentTab == 1 && preSalePage > 1) {
					// Example: a load-more for page 3 fails, so the page drops back to 2 and the
					// next load-more asks for 3 again. The > 1 check keeps the page from going
					// below 1.
					preSalePage--;
				} else if (currentTab != 1 && afterSalePage > 1) {
					afterSalePage--;
				}
			}
			Toast.makeText(SoMonitorActivity.this, errorMessage,
					Toast.LENGTH_LONG).show();
		}
	};

	private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefresh() {
			if (currentTab == 1) {
				// Resetting to 1 makes parseOrderList clear this tab's list before it adds the new
				// first page.
				preSalePage = 1; // 预售的页数恢复到1
			} else {
				afterSalePage = 1;// 现货的页数恢复到1
			}
			// 请求数据
			requestOrderList(true);
		}

		@Override
		public void onNoMoreData() {
		}

		/**
		 * 加载更多
		 */
		@Override
		public void onLoadMore(boolean isLoadingMore) {
			// The page is advanced before the request is sent. A failed request rolls it
			// back in onError, so the next load-more asks for the same page again.
			if (currentTab == 1) {
				preSalePage++;
			} else {
				afterSalePage++;
			}
			// 请求数据
			requestOrderList(true);
		}

		@Override
		public void onHeaderMove(double p1, int p2) {
		}
	};
	/**
	 * listview的item内的监听
	 */
	private OrderCountListener orderItemListener = new OrderCountListener() {
		@Override
		public void onItemCountClick(int brandId, int type) {
			// 跳转到销售监控详情
			Intent intent = new Intent(SoMonitorActivity.this,
					SaleMonitorDetailActivity.class);
			// Passes the clicked brand and count type on to the detail screen as extras.
			intent.putExtra("brandId", brandId);
			intent.putExtra("type", type);
			startActivity(intent);

		}

		@Override
		public void onTitleClick(View anchorView) {
			// The row's view is expected to carry its OrderInfo as its tag. A tag of another type
			// fails this cast.
			OrderInfo orderInfo = (OrderInfo) anchorView.getTag();
			Intent intent = new Intent(SoMonitorActivity.this,
					OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", currentTab); // 把当前的tab的状态(现货或预售)传输过去,要是tab为2就是现货
			// ,要是tab为1就是预售
			bundle.putParcelable("data", orderInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_so_monitor);
		// Makes this activity reachable for the reset button on the filter screen.
		setInstance(this);

		// 查找控件,并初始化
		initView();
		TrackerUtils.trackPage("page_popordermonitor_pre");
	}

	/**
	 * 重置筛选条件
	 */
	private void resetFilters() {
		saleType = null;
		brandName = null;
		saleStartFrom = null;
		saleStartTo = null;
		saleEndFrom = null;
		saleEndTo = null;
	}

	/**
	 * 设置SoMonitorActivity实例
	 * 
	 * @param instance
	 */
	public static void setInstance(SoMonitorActivity instance) {
		sInstance = instance;
	}

	private void parseOrderList(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// A missing code counts as success, and so does code 1. Any other code shows the
			// server's msg, or a generic failure text if there is none.
			if (jsonObject.isNull("code") || jsonObject.getInt("code") == 1) {
				if (!jsonObject.isNull("data")) { // 解析data的数据
					JSONObject dataObject = new JSONObject(
							jsonObject.getString("data"));
					// -1 marks a missing count. In that case markLoadComplete is skipped, and the
					// fragment's load-complete state stays as it was.
					int count = -1;
					if (!dataObject.isNull("count")) {
						// 获取列表总个数,以便于下一页加载数据
						count = dataObject.getInt("count");
					}
					// 刷新当前
					if (currentTab == 1) {
						// 预售刷新的是preSaleItems

						if (preSaleItems == null) {
							preSaleItems = new ArrayList<OrderInfo>();
						}
						if (preSalePage == 1) {
							// 当页数=1的时候 清空列表数据,然后添加新的数据
							preSaleItems.clear();
						}
					} else {
						if (afterSaleItems == null) {
							afterSaleItems = new ArrayList<OrderInfo>();
						}
						if (afterSalePage == 1) {
							// 当页数=1的时候 清空列表数据,然后添加新的数据
							afterSaleItems.clear();
						}
					}
					// If data has no list, a page-1 reply leaves the list empty after the clear
					// above, and a later page leaves it unchanged.
					if (!dataObject.isNull("list")) {
						// 取出接口返回的列表数据
						String orders = dataObject.getString("list");
						if (currentTab == 1) {
							// 当是预售的时候 刷新preSaleItems的数据
							preSaleItems.addAll(JsonUtil2.parseList(orders,
									OrderInfo.class));

							// Example: count 23 with pageSize 10. After pages 1, 2 and 3 the list
							// holds 10, 20 and 23 items, and the fragment is marked complete only
							// when it reaches 23.
							if (count != -1 && preSaleItems != null) {
								preSaleFragment
										.markLoadComplete(preSaleItems.size() == count);
							}
							VendorLog.info("robin", "mPreItems.size()..."
									+ preSaleItems.size());

						} else {
							// 当是现货的时候 刷新afterSaleItems的数据
							afterSaleItems.addAll(JsonUtil2.parseList(orders,
									OrderInfo.class));

							if (count != -1 && afterSaleItems != null) {
								afterSaleFragment
										.markLoadComplete(afterSaleItems.size() == count);
							}
							VendorLog.info("robin", "mAfterItems.size()..."
									+ afterSaleItems.size());
						}
					}
				}
			} else {
				if (!jsonObject.isNull("msg")) {
					Toast.makeText(SoMonitorActivity.this,
							jsonObject.getString("msg"), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(SoMonitorActivity.this,
							R.string.so_monitor_get_sale_list_failed,
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (JSONException e) {
			// Parse errors are only logged, and the user sees no message.
			VendorLog.logException("vendor", e);
		} finally {
			// Runs after success, after a server error code and after a parse failure. The
			// fragment therefore always gets the current list, which can still be null if nothing
			// has been parsed for that tab yet.
			updateList();
		}
	}

	/**
	 * 请求列表(默认是请求预售数据)
	 * 
	 * @param isRefresh
	 *            (true-不弹加载框的刷新或加载更多,false-从第一页请求并弹出加载框)
	 */
	private void requestOrderList(boolean isRefresh) {

		// The response callbacks read this flag, so it must be set before the request goes out. A
		// second request sent before the first reply arrives overwrites it.
		loadingMore = isRefresh; // 是否加载更多
		// 初始化页数为1
		if (!isRefresh) {
			// A request that is not a refresh always starts again from page 1 of the current tab.
			if (currentTab == 1) {
				// 预售页数恢复1
				preSalePage = 1;
			} else {
				// 现货页数恢复1
				afterSalePage = 1;

			}
		}

		Map<String, String> params = new HashMap<String, String>();
		// Session and identity values from AppContext go with every list request.
		params.put("vendorId", AppContext.getVendorId());//VendorID
		params.put("vendorCode", AppContext.getVendorCode());//vendorcode
		params.put("token", AppContext.getToken());//token
		params.put("userName", AppContext.getUserName());//userName
		params.put("sessionId", AppContext.getSessionId());//sessionid

		// 当前页
		params.put(
				"pageNo",
				currentTab == 1 ? String
						.valueOf(preSalePage) : String.valueOf(afterSalePage)); // 页数
		// 每页显示数量
		params.put("pageSize", String.valueOf(10));

		// The tab number doubles as the sale parameter: 1 for pre-sale and 2 for in-stock.
		params.put("sale", String.valueOf(currentTab));// 预售(1)
														// 或者现货(2)

		params.put("sale_type", saleType);

		// Empty filter values are left out of the query entirely.
		if (!StringUtils.isEmpty(saleStartFrom)) {
			params.put("sale_start_time_from", saleStartFrom);
		}
		if (!StringUtils.isEmpty(saleStartTo)) {
			params.put("sale_start_time_to", saleStartTo);
		}
		if (!StringUtils.isEmpty(saleEndFrom)) {
			params.put("sale_end_time_from", saleEndFrom);
		}
		if (!StringUtils.isEmpty(saleEndTo)) {
			params.put("sale_end_time_to", saleEndTo);
		}
		if (!StringUtils.isEmpty(brandName)) {
			params.put("brand_name", brandName);
		}

		// 日志中不输出token和sessionId
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		logParams.remove("sessionId");
		VendorLog.info("robin", "sendGetSaleListRequest..." + logParams.toString());
		// Load-more and pull-to-refresh rely on the list's own indicator instead of this dialog.
		if (!loadingMore) {
			showLoading();  // 弹出对话框
		}
		// 发送请求
		HttpRequestHelper.getRequestWithContext(this,
				28,
				"/index.php?vip_c=scheduleMonitoring&vip_a=getSaleList", params, null, responseListener);

	}

	public static SoMonitorActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onDestroy() {
		// Another instance may have taken over the static reference since this one was created.
		// Clearing it only when it still points here keeps that newer one reachable.
		if (sInstance == this) {
			setInstance(null);
		}
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);//listener

		resetFilters();// 重置筛选条件

		// 初始化fragment并加入presaleFragment
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (null == preSaleFragment) {
			preSaleFragment = new OrderListFragment();
			// currentTab still has its initial value 1 at this point, so this fragment is
			// configured as the pre-sale list.
			preSaleFragment.configure(currentTab, orderItemListener,
					refreshListener);
		}

		currentTab = 1; // 当前的状态是预售 ： tab = 1
		// Uses add because this is the first fragment placed in the container. Tab switches later
		// use replace.
		fragmentTransaction.add(R.id.fragment_container, preSaleFragment);
		fragmentTransaction.commit();

		requestOrderList(false); // 默认请求预售数据

	}

	/**
	 * 更新列表 实际是去赋值
	 */
	private void updateList() {
		if (currentTab == 1) {// 预售
			preSaleFragment.updateOrders(preSaleItems);

		} else { // 现货
			afterSaleFragment.updateOrders(afterSaleItems);

		}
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
		// The dialog is thrown away after every hide, so the next showLoading builds a new one.
		loadingDialog = null;
	}

	/**
	 * 到筛选界面
	 */
	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();

		Intent intent = new Intent(this, SoMonitorFilterActivity.class);
		// 把筛选条件传到筛选界面中
		intent.putExtra("INTENT_TAG_SALE_TYPE", saleType);
		intent.putExtra("INTENT_TAG_BRAND_NAME", brandName);
		intent.putExtra("INTENT_TAG_START_FROM", saleStartFrom);
		intent.putExtra("INTENT_TAG_START_TO", saleStartTo);
		intent.putExtra("INTENT_TAG_END_FROM", saleEndFrom);
		intent.putExtra("INTENT_TAG_END_TO", saleEndTo);

		// Request code 0 is never checked. onActivityResult acts on the result code alone.
		startActivityForResult(intent, 0);// 到筛选界面

	}

	/**
	 * Called from the filter screen's reset button through getInstance. It clears the filters and
	 * reloads page 1 of the current tab, showing the loading dialog.
	 */
	public void resetAndReload() {
		resetFilters();
		requestOrderList(false);
	}

	/**
	 * 返回筛选界面（完成筛选按钮触发）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_CANCELED, returned when the filter screen is closed with the back key or by a tap
		// outside it, leaves the filters unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) { // 接收筛选后的信息
				saleType = data.getStringExtra("INTENT_TAG_SALE_TYPE");
				brandName = data.getStringExtra("INTENT_TAG_BRAND_NAME");
				saleStartFrom = data
						.getStringExtra("INTENT_TAG_START_FROM");
				saleStartTo = data.getStringExtra("INTENT_TAG_START_TO");
				saleEndFrom = data
						.getStringExtra("INTENT_TAG_END_FROM");
				saleEndTo = data.getStringExtra("INTENT_TAG_END_TO");
				// 如果是重置的话,把全部全局变量设置为null
				if (data.getBooleanExtra("INTENT_TAG_RESET", false)) {
					resetFilters();
				}
				requestOrderList(false);// 发送请求刷新界面
			}
			break;
		default:
			break;

		}
	}

	/**
	 * tab选中事件监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.pre_sale_order: // 切换到预售
			// Each tab switch drops every filter, so a filter never carries over from one tab to
			// the other.
			resetFilters(); // 重置筛选条件
			currentTab = 1;
			// A fragment is kept after it is first created and reused on later switches. Its list
			// is reloaded from page 1 because requestOrderList(false) resets the page.
			if (preSaleFragment == null) {//如果预售为空,新建
				preSaleFragment = new OrderListFragment();
				preSaleFragment.configure(currentTab, orderItemListener,
						refreshListener);
			}

			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// Replace removes whatever fragment is in the container, so only one tab's list is
			// attached at a time.
			fragmentTransaction.replace(R.id.fragment_container,
					preSaleFragment); // 把预售的Fragment替换掉fragment_container中所有的fragment
			fragmentTransaction.commit();
			requestOrderList(false);
			TrackerUtils.trackPage("page_popordermonitor_pre");
			break;
		case R.id.after_sale_order: // 切换到现货
			resetFilters(); // 重置筛选条件
			currentTab = 2;
			if (afterSaleFragment == null) {//如果现货为空,新建
				afterSaleFragment = new OrderListFragment();
				afterSaleFragment.configure(currentTab, orderItemListener,
						refreshListener);
			}

			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, afterSaleFragment);
			fragmentTransaction.commit();
			requestOrderList(false);
			TrackerUtils.trackPage("page_popordermonitor_after");
			break;
		default:
			break;

		}
	}

}
