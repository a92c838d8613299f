/*
 * Lists the items of one JIT delivery, filtered by the delivery numbers from the Intent, ten per
 * page with pull-up loading. The page field drives the flow: requestList sends it, onLoadMore
 * advances it before requesting, and failures step it back so a retry asks for the same page.
 * Replies pass through requestCallback into handleListResponse, which fills the dataList the
 * adapter shows. updateEmptyState then switches between the list and an empty placeholder.
 */
package com.jalsalia.vendor.jit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pridevik.Logger;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.jit.adapter.DeliveryItemAdapter;
import com.jalsalia.vendor.jit.model.DeliveryItem;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryItemsActivity extends JITBaseActivity {

    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;
    private DeliveryItemAdapter adapter;
    private String vipDeliveryNo;
    private String deliveryNo;
    private ArrayList<DeliveryItem> dataList;
    /**
     * 1-based number of the last requested page. It starts at 1, only onLoadMore raises it, and
     * failures lower it again.
     */
    private int page = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jit_delivery_items);
        initData();
        initViews();
        requestList();
        TrackerUtils.trackPage("page_jit_deliverydetailed");
    }

    private void initData() {
        // Created before the Intent check so initViews can always hand a list to the adapter. A
        // missing Intent leaves both filters null, and requestList then omits them.
        dataList = new ArrayList<DeliveryItem>();
        Intent intent = getIntent();
        if (intent == null) {
            showServerError();
        } else {
            vipDeliveryNo = getIntent().getStringExtra("vip_delivery_no");
            deliveryNo = getIntent().getStringExtra("delivery_no");
        }
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        ListView listView = (ListView) findViewById(R.id.listview);
        emptyRefreshView = (XRefreshView) findViewById(R.id.empty_refreshview);
        ((TextView) findViewById(R.id.empty_text)).setText(R.string.jit_delivery_items_empty);
        adapter = new DeliveryItemAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Only pull-up loading is enabled on the list, while the empty view has both pull
        // directions turned off.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(loadListener);

        emptyRefreshView.setPullRefreshEnable(false);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.setAutoLoadMore(false);
        emptyRefreshView.setAutoRefresh(false);
    }

    protected XRefreshView.XRefreshViewListener loadListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onNoMoreData() {
            Toast.makeText(DeliveryItemsActivity.this, R.string.xrefreshview_no_more_data, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Advances first, so the request and the callbacks' page checks see the new page.
            page++;
            requestList();
        }

        @Override
        public void onHeaderMove(double percent, int direction) {
        }
    };

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int id, String result) {
            switch (id) {
                case 60:
                    // A reply for page 1 ends the refresh state, and a reply for any later page
                    // ends the load-more state.
                    finishRefresh(page == 1 ? false : true);
                    handleListResponse(result);
                    updateEmptyState();
                    break;
            }
        }

        @Override
        public void onError(int id, String msg) {
            finishRefresh(page == 1 ? false : true);
            // Rolls back the advance made in onLoadMore so the next pull-up asks for the same page
            // again. For example, a failed page 3 returns page to 2.
            if (page > 1) {
                page--;
            }
            Toast.makeText(DeliveryItemsActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    private void requestList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        params.put("source", "vis_app");
        if (StringUtils.isNotEmpty(deliveryNo)) {
            params.put("deliveryNo", deliveryNo);
        }
        if (StringUtils.isNotEmpty(vipDeliveryNo)) {
            params.put("vipDeliveryNo", vipDeliveryNo);
        }
        // Only the first page shows the loading indicator.
        if (page == 1) {
            showLoading();
        }
        HttpRequestHelper.getRequestWithContext(this, 60,
                                                "/index.php?vip_c=jit&vip_a=getDeliveryDeail", params, null, requestCallback);
    }

    /**
     * On page 1 the list is cleared before the parsed items are appended, and later pages append.
     * When total is present, loading is marked complete once the list holds at least total items.
     * With total 25, pages 1 and 2 give 20 items and keep loading open, and page 3 brings 25 and
     * closes it. A non-success code steps page back, as onError does.
     */
    private void handleListResponse(String result) {
        try {
            Logger.logMessage(result);
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("code")
                && "001".equalsIgnoreCase(obj.getString("code"))) {
                if (!obj.isNull("data")
                    && !StringUtils.isEmpty(obj.getString("data"))) {
                    JSONObject data = new JSONObject(obj.getString("data"));
                    // -1 marks total as absent, which leaves the load-complete state untouched.
                    int total = -1;
                    if (!data.isNull("total")) {
                        total = data.getInt("total");
                    }
                    Logger.logFormatted("total...%d", total);
                    if (!data.isNull("list")) {
                        if (page == 1 && dataList != null && dataList.size() > 0) {
                            dataList.clear();
                        }
                        dataList.addAll(JsonUtil2.parseList(data.getString("list"), DeliveryItem.class));
                    }
                    Logger.logFormatted("mData.size()...%d", dataList.size());
                    if (total != -1 && dataList != null) {
                        setLoadComplete(dataList.size() >= total ? true : false);
                    }
                } else {
                    Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            } else {
                if (page > 1) {
                    page--;
                }
                if (!obj.isNull("msg") && !StringUtils.isEmpty(obj.getString("msg"))) {
                    Toast.makeText(this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!obj.isNull("code") && !StringUtils.isEmpty(obj.getString("code"))) {
                    Toast.makeText(this, obj.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch ( JSONException e ) {
            Toast.makeText(this, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            VendorLog.logException("vendor", e);
        }
    }
    
    /**
     * Dismisses the loading indicator in every case. On a first load it also stops the empty
     * view's refresh, since either view may be the visible one.
     */
    protected void finishRefresh(boolean isLoadMore) {
        dismissLoading();
        
        if (isLoadMore) {
            refreshView.stopLoadMore();
        } else {
            refreshView.stopRefresh();
            emptyRefreshView.stopRefresh();
        }
    }
    
    /**
     * Runs after each handled reply, so an empty first page shows the placeholder. The adapter is
     * notified and the refresh time reset to now only when the list has items.
     */
    private void updateEmptyState() {
        if (dataList == null || dataList.size() < 1) {
            emptyRefreshView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyRefreshView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshView.restoreLastRefreshTime(System.currentTimeMillis());
        }
    }
    
    public void setLoadComplete(boolean loadComplete){
        refreshView.setLoadComplete(loadComplete);
    }
    
}
