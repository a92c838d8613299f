/*
 * Shows the goods of a replenishment order as a paged list, with a footer that loads more on
 * request. The ids come from the launching intent. loadPage sets pageIndex, builds the query (by
 * supply id, or by brand, task and email when the task id is "-1") and sends the request with op
 * id 37. The callback stops the pull indicator, then parseGoodsResponse replaces or extends the
 * shared goods list, and refreshList updates the adapter or shows the empty view. pageIndex is
 * shared state: a failed request steps it back so that the same page is asked for again next time.
 */
package com.jalsalia.vendor.func.replenish;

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
import com.jalsalia.vendor.func.replenish.model.Goods;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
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

public class ReplenishmentGoodsListActivity extends VCActivity {

    private Context context;
    private LoadingDialog loadingDialog;
    private String supplyId;
    private String taskId;
    private String userEmail;
    private String brandId;
    private LinearLayout listLayout;
    private XRefreshView refreshView;
    private ListView listView;
    private TextView emptyView;
    private ArrayList<Goods> goods;
    private GoodsAdapter adapter;
    /**
     * -1 means no total has been received yet. While it is -1, the load-complete state is not
     * changed.
     */
    private int totalNum = -1;
    /**
     * Pages are counted from 1. loadPage sets this before each request, and a failure steps it
     * back.
     */
    private int pageIndex = 1;
    /**
     * Ten items are asked for per page. With a total_num of 25, the list is marked complete once
     * page 3 has brought in 25 items.
     */
    private final int pageSize = 10;

    /**
     * Undoes the increment from a failed load-more, so that after page 3 fails the next load-more
     * asks for page 3 again; pageIndex never drops below 1.
     */
    private void rollbackPage() {
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    private void parseGoodsResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            //判断解析到的数据是否为正确的数据
            if (!json.isNull("code") && "200".equalsIgnoreCase(json.getString("code"))) {
                //解析goods列表数据
                JSONObject subJson = new JSONObject(json.getString("data"));
                // A first-page response replaces the list contents, while any later page appends
                // to them.
                if (pageIndex == 1 && goods != null && goods.size() > 0) {
                    goods.clear();
                }
                if (!subJson.isNull("total_num")) {
                    totalNum = subJson.getInt("total_num");
                }
                if (!subJson.isNull("details")) {
                    goods.addAll(JsonUtil2.parseList(subJson.getString("details"), Goods.class));
                }
                // Tells the refresh view that everything is loaded once the list holds at least
                // total_num items, which stops the footer from offering more.
                if (totalNum != -1 && goods != null) {
                    showLoadComplete(goods.size() >= totalNum);
                }
            } else if (!json.isNull("msg") && !StringUtils.isEmpty(json.getString("msg"))) {
                rollbackPage();
                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
            } else if (!json.isNull("code") && !StringUtils.isEmpty(json.getString("code"))) {
                rollbackPage();
                Toast.makeText(context, json.getString("code"), Toast.LENGTH_LONG).show();
            } else {
                rollbackPage();
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
    }

    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int op, String response) {
            hideLoading();
            // This runs before any rollbackPage, so pageIndex still shows which request just
            // finished: any page after 1 was a load-more, and only the footer is stopped.
            finishRefresh(pageIndex != 1);
            if (StringUtils.isEmpty(response)) {
                rollbackPage();
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }
            switch (op) {
                case 37:
                    parseGoodsResponse(response);
                    refreshList();
                    break;
            }
        }

        @Override
        public void onError(int op, String result) {
            hideLoading();
            finishRefresh(pageIndex != 1);
            rollbackPage();
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * upgrade is true for a pull refresh and loadMore is true for a footer load. A plain first
     * load passes false for both.
     */
    private void loadPage(boolean upgrade, boolean loadMore) {
        if (loadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("page_size", String.valueOf(pageSize));
        headers.put("page", String.valueOf(pageIndex));

        // When the task id is anything but "-1", including null, only a non-empty supply id is
        // sent. When it is "-1", brand, task and email are sent together, and only if all three
        // are non-empty.
        if (!"-1".equals(taskId)) {
            if (!StringUtils.isEmpty(supplyId)) {
                headers.put("supply_id", supplyId);
            }
        } else {
            if (!StringUtils.isEmpty(brandId) && !StringUtils.isEmpty(taskId) && !StringUtils.isEmpty(userEmail)) {
                headers.put("brand_id", brandId);
                headers.put("task_id", taskId);
                headers.put("user_email", userEmail);
            }
        }

        // The blocking dialog appears only on the first plain load; pull refresh and load-more
        // rely on the refresh view's own indicators.
        if (!upgrade && !loadMore)
            showLoading();

        HttpRequestHelper.getRequestWithContext(context, 37, "/index.php?vip_c=jitSupply&vip_a=getGoodsList", headers, (Map<String, String>) null, callback);
    }

    private void bindViews() {
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new GoodsAdapter(context, goods);
        listView.setAdapter(adapter);
        // Pull-down refresh is turned off, so loading more from the footer is the only gesture
        // that sends a request.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        refreshView.setFooterViewBg(getResources().getColor(R.color.bg_color_F0));
        refreshView.setHeaderViewBg(getResources().getColor(R.color.bg_color_F0));
        refreshView.setXRefreshViewListener(refreshListener);
    }

    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onLoadMore(boolean isSilence) {
            loadPage(false, true);
        }

        @Override
        public void onHeaderMove(double lastTime, int refreshTime) {

        }

        @Override
        public void onRefresh() {
            loadPage(true, false);
        }

        @Override
        public void onNoMoreData() {

        }
    };

    private void readIntent() {
        if (getIntent() != null) {
            supplyId = getIntent().getStringExtra("supply_id");
            taskId = getIntent().getStringExtra("task_id");
            userEmail = getIntent().getStringExtra("user_email");
            brandId = getIntent().getStringExtra("brand_id");
            // The list object is created here, before bindViews hands it to the adapter, and the
            // first page is requested straight away.
            goods = new ArrayList<>();
            loadPage(false, false);
        }
    }

    private void refreshList() {
        // A non-empty list notifies the adapter. An empty one hides the list layout and shows the
        // empty text view instead.
        if (goods != null && goods.size() > 0) {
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
        loadingDialog = null;
    }

    /**
     * true stops the footer's load-more animation, and false stops the header's refresh animation.
     */
    public void finishRefresh(boolean isRefresh) {
        if (isRefresh) {
            refreshView.stopLoadMore();
        } else {
            refreshView.stopRefresh();
        }
    }

    public void showLoadComplete(boolean isComplete) {
        refreshView.setLoadComplete(isComplete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenishment_goods_list);
        context = this;
        // readIntent has to run before bindViews, because it creates the goods list that the
        // adapter is built with.
        readIntent();
        bindViews();
        TrackerUtils.trackPage("page_replenishorder_goodslist");
    }
}
