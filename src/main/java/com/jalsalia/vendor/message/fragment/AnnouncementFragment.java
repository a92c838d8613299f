/*
 * Loads the announcement tab's paged list from getNoticeList into items and shows it in a list
 * with pull-to-refresh and load-more. Four XRefreshView layers take turns being visible: the list,
 * the empty view, the network-error view and the server-error view. loadData sets pageIndex and
 * sends the request, and the callback stops the refresh indicators, then either appends the page
 * (on page 1 it first clears the list and reloads the unread totals) or shows an error. A failed
 * later page moves pageIndex back so that the next load-more asks for the same page again. Opening
 * an unread row marks it read locally and lowers the shared announcement badge count.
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
import com.jalsalia.vendor.message.adapter.AnnouncementAdapter;
import com.jalsalia.vendor.message.model.AnnouncementMessage;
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

/**
 * 公告: tab 1, the business announcements (noticeList with news_type 1); a row opens its content.
 */
public class AnnouncementFragment extends MessageBaseFragment
{
	private ListView listView;
	private AnnouncementAdapter adapter;
	private XRefreshView refreshView;
	private XRefreshView emptyView;
	private TextView emptyText;
	private List<AnnouncementMessage> items = new ArrayList<AnnouncementMessage>();

	private XRefreshView netErrorView;
	private XRefreshView serverErrorView;
	private int pageIndex=1;
	private boolean loadingMore;

	/**
	 * Shows the list when items has rows and the empty view otherwise, always hiding both error
	 * views, then redraws the adapter; a successful load and the row click both send it.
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
			// pageIndex tells which indicator to stop: first load and pull refresh leave it at 1,
			// and each load-more raises it. For example, a response to the third page arrives with
			// pageIndex 3, so the load-more footer is stopped.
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

		// Recorded before the network check, because the offline path returns before pageIndex
		// changes and showNetError needs this flag to stop the right indicator.
		loadingMore = loadType == PageLoadType.TYPE_LOAD_MORE;
		if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
			showNetError();
			return;
		}

		// Pull refresh goes back to page 1 without the loading dialog, load-more asks for the next
		// page, and TYPE_NONE goes back to page 1 and shows the dialog.
		if(loadType == PageLoadType.TYPE_REFRESH) {
			pageIndex=1;
		}else if(loadType == PageLoadType.TYPE_LOAD_MORE){
			pageIndex++;
		}else if(loadType == PageLoadType.TYPE_NONE){
			pageIndex=1;	
			showLoading();
		}
		 
			
		Map<String, String> paramMap = new HashMap<String, String>();
		 paramMap.put("appId","VISAPP");
		 paramMap.put("news_type", messageType);
		 paramMap.put("page_index",String.valueOf(pageIndex));
		 // pageSize comes from the base class (20), so page_index 3 asks for rows 41 to 60.
		 paramMap.put("page_size",String.valueOf(pageSize));
		RequestUtils.sendRequest2(getActivity(), 40,
				"/index.php?vip_c=noticeList&vip_a=getNoticeList", paramMap, null,
				responseCallback, true);
	}

	/**
	 * The detail screen receives the announcement id as the extra news_id and slides in from the
	 * right.
	 */
	private void openDetail(String newsId, Class<?> clz) {
		Intent webIntent = new Intent(getActivity(), clz);
		webIntent.putExtra("news_id", newsId);
		startActivity(webIntent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		TrackerUtils.trackActivity("active_msg_announcement_detail");
	}

	/**
	 *  结束刷新或加载更多，并隐藏加载提示
	 */
	private void finishRefresh(boolean isLoadMore) {
		// All four refresh views share refreshListener, so any of them may have started a pull;
		// all are stopped, along with the loading dialog.
		if (isLoadMore) {
			refreshView.stopLoadMore();
		} else {
			refreshView.stopRefresh();
		}
		emptyView.stopRefresh();
		netErrorView.stopRefresh();
		serverErrorView.stopRefresh();
		hideLoading();
	}

  /**
   *  网络错误
   */
	private void showNetError() {
		// With rows already showing, the list stays and only a toast appears; with nothing loaded,
		// the network-error view takes the page.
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
			// Only code 200 is success; any other code passes the server's msg on to
			// showLoadError, which shows it as a toast when rows are showing.
			if (200 == code) {
				    String resultStr= jsonObject.getString("result");
				    JSONObject objStr = new JSONObject(resultStr);
				    String listStr=objStr.getString("list");
				    int listTotal=objStr.getInt("total");
				    // A first page replaces the list instead of appending to it, and also reloads
				    // the three unread totals.
				    if (pageIndex==1) {
						items.clear();
						requestTotals();;
					}
				    items.addAll(JsonUtil2.parseList(listStr, AnnouncementMessage.class));
					// total is the server's full row count, so loading is marked complete once
					// items holds that many. For example, with total 45, pages 1 and 2 leave 20
					// and 40 rows (not complete), and page 3 brings 45 (complete).
					refreshView.setLoadComplete(items.size()<listTotal?false:true);
					handler.sendEmptyMessage(0);
			} else {
				showLoadError(msg);
			}
		} catch (JSONException e) {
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
		// A server msg is shown as a toast if there is one, otherwise the generic server-error
		// text; with nothing loaded, the server-error view takes the page instead.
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
		finishRefresh(pageIndex!=1);
		// Moves back past the page that failed. For example, a load-more for page 3 that fails
		// leaves pageIndex at 2, so the next load-more asks for page 3 again; page 1 stays 1.
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	/**
	 * Every time the page is shown it reloads from page 1 with the loading dialog, and it clears
	 * the main screen's edit button text.
	 */
	@Override
	public void onPageShow() {	
		   loadData(PageLoadType.TYPE_NONE);
		   MainActivity.getInstance().setEditButtonText("");
		   TrackerUtils.trackPage("page_msg_announcement");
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
		// Only the list pulls up for more, and only when the user pulls, since auto load-more is
		// off; the other three views offer pull-to-refresh only.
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
		// Tapping either error view retries with a full first-page load and the loading dialog.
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
				// position indexes items directly, because the adapter is built on this same list.
				AnnouncementMessage msg = items.get(position);
				String news_id= msg.getNews_id();
				// An unread row ("0") is marked read locally and the shared announcement count
				// drops by one right away, without waiting for the server's totals.
				if ("0".equals(msg.getIs_read())) {
					msg.setIs_read("1");
					handler.sendEmptyMessage(0);
					businessBulletinTotal--;
					updateBadges();
				}
				openDetail(news_id, MessageContentWebActivity.class);
				TrackerUtils.trackPage("page_msg_announcement_detail");
			}
			
		});
		adapter = new AnnouncementAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		return localView;
	}

	@Override
	protected List getDataList() {
		// Called through the base StateLayout; it starts the request and returns items at once, so
		// the list may still be empty and is filled later by the callback.
		loadData(PageLoadType.TYPE_NONE);
		return items;
	}
	
	/**
	 * The tracked value "2" tags refreshes and load-mores as coming from the announcement tab.
	 */
	private	 XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener()
	{
		@Override
		public void onRefresh() {
			// 刷新数据
			loadData(PageLoadType.TYPE_REFRESH);
			TrackerUtils.trackActivity("active_msg_refresh", "{\"msg_refresh_type\":\"2\"}");
		}
		
		@Override
		public void onLoadMore(boolean isSilence) {
			// 加载更多
			loadData(PageLoadType.TYPE_LOAD_MORE);
			TrackerUtils.trackActivity("active_msg_load", "{\"msg_load_type\":\"2\"}");
		}

		@Override
		public void onNoMoreData() {
			Toast.makeText(getActivity(), R.string.xrefreshview_no_more_data,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHeaderMove(double arg0, int arg1) {

		}
	};
	
	/**
	 * TYPE_NONE is used when the page is shown, when an error view is tapped, and from
	 * getDataList.
	 */
	enum PageLoadType {
		// 请求类型 页面首次加载 下拉刷新 加载更多 
		TYPE_REFRESH,
		TYPE_LOAD_MORE,
		TYPE_NONE
	}
 
}
