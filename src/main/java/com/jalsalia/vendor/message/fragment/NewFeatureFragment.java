/*
 * Shows a paged list of new-feature messages from the server, with four panes (list, empty,
 * network error, server error) and only one of them visible at a time. Every load goes through
 * loadData, which sets pageIndex for the load type and sends the request. responseCallback stops
 * the spinners, then passes the reply to handleTotalResponse or showLoadError. handleTotalResponse
 * fills the shared items list and posts to handler, which picks the pane and refreshes the
 * adapter. createContentView must run before any load, since every callback uses the views and
 * adapter it binds.
 */
package com.jalsalia.vendor.message.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.message.MessageContentWebActivity;
import com.jalsalia.vendor.message.adapter.NewFeatureAdapter;
import com.jalsalia.vendor.message.model.NewFeatureMessage;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFeatureFragment extends MessageBaseFragment
{
	private ListView listView;
	private NewFeatureAdapter adapter;
	private XRefreshView refreshView;
	private XRefreshView emptyView;
	private TextView emptyText;
	/**
	 * The adapter gets this same list, so it is only changed in place (clear, addAll) and never
	 * reassigned; a new list would leave the adapter showing stale rows.
	 */
	private List<NewFeatureMessage> items = new ArrayList<NewFeatureMessage>();

	private XRefreshView netErrorView;
	private XRefreshView serverErrorView;
	/**
	 * One-based page number. It goes up before a load-more request and back down in showLoadError
	 * when that request fails.
	 */
	private int pageIndex=1;
	/**
	 * Set before the network check, so showNetError can stop the right indicator even though
	 * pageIndex has not been touched yet.
	 */
	private boolean loadingMore;

	/**
	 * Any message, whatever its what value, reapplies pane visibility from whether items is empty,
	 * then redraws the list.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (items!=null&&items.size()>0) {
				emptyView.setVisibility(XRefreshView.GONE);
				netErrorView.setVisibility(XRefreshView.GONE);
				serverErrorView.setVisibility(XRefreshView.GONE);
				refreshView.setVisibility(XRefreshView.VISIBLE);
			}else{
				emptyView.setVisibility(XRefreshView.VISIBLE);
				refreshView.setVisibility(XRefreshView.GONE);
				netErrorView.setVisibility(XRefreshView.GONE);
				serverErrorView.setVisibility(XRefreshView.GONE);
			}
			adapter.notifyDataSetChanged();
		};
	};

	private RequestCallback responseCallback =  new RequestCallback() {

		@Override
		public void onSuccess(int id, String response) {
			// A pageIndex above 1 means the request was a load-more, so the footer is stopped
			// instead of the pull-down header.
			finishRefresh(pageIndex!=1);
				// 处理请求的服务端数据
			    handleTotalResponse(response);
		}

		@Override
		public void onError(int id, String response) {
			finishRefresh(pageIndex!=1);
			// 错误处理
			showLoadError(response);

		}
	};

	private void loadData(PageLoadType loadType) {

		loadingMore = loadType == PageLoadType.TYPE_LOAD_MORE;
		if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
			showNetError();
			return;
		}

		// Refresh and first load both restart at page 1; only TYPE_NONE calls showLoading.
		if(loadType == PageLoadType.TYPE_REFRESH) {
			pageIndex=1;
		}else if(loadType == PageLoadType.TYPE_LOAD_MORE){
			pageIndex++;
		}else if(loadType == PageLoadType.TYPE_NONE){
			pageIndex=1;	
			showLoading();
		}
		 
			
		// For a second load-more after a refresh, page_index is sent as "3", with the base class's
		// messageType and pageSize.
		Map<String, String> paramMap = new HashMap<String, String>();
		 paramMap.put("appId","VISAPP");
		 paramMap.put("news_type", messageType);
		 paramMap.put("page_index",String.valueOf(pageIndex));
		 paramMap.put("page_size",String.valueOf(pageSize));
		RequestUtils.sendRequest2(getActivity(), 41,
				"/index.php?vip_c=noticeList&vip_a=getNoticeList", paramMap, null,
				responseCallback, true);
	}

	private void openDetail(String newsId, Class<?> clz) {
		Intent webIntent = new Intent(getActivity(), clz);
		webIntent.putExtra("news_id", newsId);
		startActivity(webIntent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		TrackerUtils.trackActivity("active_msg_newfunction_detail");
	}

	/**
	 *  结束刷新或加载更多，并隐藏加载提示
	 */
	private void finishRefresh(boolean isLoadMore) {
		if (isLoadMore) {
			refreshView.stopLoadMore();
		} else {
			refreshView.stopRefresh();
		}
		// The three status panes also accept pulls, so each is stopped whichever one started the
		// refresh.
		emptyView.stopRefresh();
		netErrorView.stopRefresh();
		serverErrorView.stopRefresh();
		hideLoading();
	}

  /**
   *  网络错误
   */
	private void showNetError() {
		// If rows are already shown they stay and only a toast appears; the error pane replaces
		// the list only when there is nothing to show.
		if (items!=null&&items.size()>0) {
			Toast.makeText(getActivity(), R.string.common_net_error_toast_text, Toast.LENGTH_LONG).show();	
		}else {
			refreshView.setVisibility(XRefreshView.GONE);
			emptyView.setVisibility(XRefreshView.GONE);
			serverErrorView.setVisibility(XRefreshView.GONE);
			netErrorView.setVisibility(XRefreshView.VISIBLE);
		}
		finishRefresh(loadingMore);
	}

	/**
	 * 
	 *  服务端正常返回数据,对返回数据进行解析显示
	 */
	private void handleTotalResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			// Only code 200 is parsed; any other code shows the server's msg text.
			if (200 == code) {
				    // getString turns a nested result object into its JSON text, which is then
				    // parsed again to read list and total.
				    String resultStr= jsonObject.getString("result");
				    JSONObject objStr = new JSONObject(resultStr);
				    String listStr=objStr.getString("list");
				    int listTotal=objStr.getInt("total");
				    // Page 1 replaces the old rows instead of appending, and calls requestTotals.
				    if (pageIndex==1) {
						items.clear();
						requestTotals();;
					}
				    items.addAll(JsonUtil2.parseList(listStr, NewFeatureMessage.class));
					// Marks loading complete once the loaded count reaches the server total. For
					// example, with total 25 and 10 per page, pages 1 and 2 leave 20 and keep
					// load-more on; page 3 makes it 25.
					refreshView.setLoadComplete(items.size()<listTotal?false:true);
					handler.sendEmptyMessage(0);
			} else {
				showLoadError(msg);
			}
		} catch (JSONException e) {
			// A parse failure of any kind leads to showLoadError with an empty message, which
			// gives the generic server-error toast or pane.
			VendorLog.logException("vendor", e);
			showLoadError("");
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
			showLoadError("");
		}

	}

	/**
	 *服务端错误
	 */
	private void showLoadError(String msg) {
		if (items!=null&&items.size()>0) {
			if (StringUtils.isNotEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();	
			}else {
				Toast.makeText(getActivity(), R.string.common_server_error_toast_text, Toast.LENGTH_LONG).show();
			}
		}else {
			refreshView.setVisibility(XRefreshView.GONE);
			emptyView.setVisibility(XRefreshView.GONE);
			netErrorView.setVisibility(XRefreshView.GONE);
			serverErrorView.setVisibility(XRefreshView.VISIBLE);
		}
		// After a failed load-more from page 3, pageIndex drops back to 2, so the next pull asks
		// for page 3 again. Page 1 is never decremented.
		finishRefresh(pageIndex!=1);
		if (pageIndex>1) {
			pageIndex--;
		}
	}

	@Override
	public void onPageShow() {	
		   // Every time the page is shown, the list reloads from page 1 with the loading
		   // indicator.
		   loadData(PageLoadType.TYPE_NONE);
		   MainActivity.getInstance().setEditButtonText("");
		   TrackerUtils.trackPage("page_msg_newfunction");
	}

	@Override
	public void onPageHide() {
	}

	@Override
	protected View createContentView() {
		View localView = View.inflate(getActivity(),
				R.layout.message_new_feature_fragment, null);
		listView = (ListView) localView.findViewById(R.id.lv_new_feature);
		refreshView = (XRefreshView) localView.findViewById(R.id.refresh_view);
		emptyView = (XRefreshView) localView.findViewById(R.id.refresh_empty_view);
		emptyText = (TextView) localView.findViewById(R.id.tv_empty_text);
		
		netErrorView = (XRefreshView) localView.findViewById(R.id.net_error_view);
		serverErrorView = (XRefreshView) localView.findViewById(R.id.server_error_view);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setXRefreshViewListener(refreshListener);
		
		emptyView.setPullRefreshEnable(true);
		emptyView.setPullLoadEnable(false);
		emptyView.setAutoRefresh(false);
		emptyView.setXRefreshViewListener(refreshListener);
		emptyText.setText(R.string.message_empty);
		
		netErrorView.setPullRefreshEnable(true);
		netErrorView.setPullLoadEnable(false);
		netErrorView.setAutoRefresh(false);
		netErrorView.setXRefreshViewListener(refreshListener);
		// Tapping either error pane retries the same way as a first load.
		netErrorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				loadData(PageLoadType.TYPE_NONE);
			}
		});
		serverErrorView.setPullRefreshEnable(true);
		serverErrorView.setPullLoadEnable(false);
		serverErrorView.setAutoRefresh(false);
		serverErrorView.setXRefreshViewListener(refreshListener);
		serverErrorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				loadData(PageLoadType.TYPE_NONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is used directly as the index into items, the list the adapter draws
				// from.
				NewFeatureMessage msg = items.get(position);
				String news_id= msg.getNews_id();
				// "0" means unread. The row is marked read locally, redrawn, and the base class's
				// unread counter and badges are updated before the detail opens.
				if ("0".equals(msg.getIs_read())) {
					msg.setIs_read("1");
					handler.sendEmptyMessage(0);
					functionUpdateTotal--;
					updateBadges();
				}
				openDetail(news_id, MessageContentWebActivity.class);
				TrackerUtils.trackPage("page_msg_newfunction_detail");
			}
			
		});
		adapter = new NewFeatureAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		return localView;
	}

	@Override
	protected List getDataList() {
		// The list returned here is still the old contents; the load this starts fills it later
		// through the callback.
		loadData(PageLoadType.TYPE_NONE);
		return items;
	}
	
	private	 XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener()
	{
		@Override
		public void onRefresh() {
			// 刷新数据
			loadData(PageLoadType.TYPE_REFRESH);
			TrackerUtils.trackActivity("active_msg_refresh", "{\"msg_refresh_type\":\"3\"}");
		}
		
		@Override
		public void onLoadMore(boolean isSilence) {
			// 加载更多
			loadData(PageLoadType.TYPE_LOAD_MORE);
			TrackerUtils.trackActivity("active_msg_load", "{\"msg_load_type\":\"3\"}");
		}

		@Override
		public void onNoMoreData() {
			// Tells the user there is nothing more to load.
			Toast.makeText(getActivity(), R.string.xrefreshview_no_more_data,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHeaderMove(double arg0, int arg1) {

		}
	};
	
	/**
	 * TYPE_NONE is the first load, TYPE_REFRESH is pull-down and TYPE_LOAD_MORE is pull-up;
	 * loadData branches on each to set pageIndex.
	 */
	enum PageLoadType {
		// 请求类型 页面首次加载 下拉刷新 加载更多 
		TYPE_REFRESH,
		TYPE_LOAD_MORE,
		TYPE_NONE
	}
 
}
