/*
 * Shows a paged list of subcontract orders for the current vendor, fetched from the server ten at
 * a time and rendered by SubcontractListAdapter over a list this activity owns and appends to. A
 * first load runs in onCreate. Pull-to-refresh, load-more, keyword search, reload and the filter
 * screen each end in loadData, which builds query parameters from the shared page, keyword and
 * filter fields and sends request code 31. The callback parses the JSON into the shared list,
 * tells the refresh view whether all rows are loaded, and switches between the list and the empty
 * view. Tapping a row opens the detail screen with that subcontract's id.
 */
package com.jalsalia.vendor.subcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.subcontract.model.Subcontract;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.callback.ResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外协单列表
 */
public class SubcontractListActivity extends VCActivity implements ResultHandler {

    private Context context;
    private LinearLayout listLayout;
    private XRefreshView refreshView;
    private ListView listView;
    private TextView emptyView;

    private SubcontractListAdapter adapter;
    private ArrayList<Subcontract> subcontracts;
    private LoadingDialog loadingDialog;

    /**
     * pageNum is one-based and becomes a row offset when the request is built. total stays -1
     * until a response reports one, and until then load-complete is never updated.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private int total = -1;

    // 搜索关键字
    private String scCode;

    // 状态 1:待确认 2:已确认
    private int statusFilter = 0;
    // 审核类型 1:普通 2:电子
    private int auditTypeFilter = 0;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently
     * created list screen that has not been destroyed.
     */
    private static SubcontractListActivity sInstance;

    public static void setInstance(SubcontractListActivity instance) {
        sInstance = instance;
    }

    /**
     * Returns null before any list screen is created and after the latest one is destroyed.
     */
    public static SubcontractListActivity getInstance() {
        return sInstance;
    }

    /**
     * The reference is dropped after dismissing, so the next showLoadingDialog builds a fresh
     * dialog instead of reusing this one.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Repeated calls still show a single dialog: one is created only when none is held, and it is
     * shown only when not already on screen.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public boolean isValid(String data) {
        // Returns false for any input string.
        return false;
    }


    @Override
    public void openFilter() {
        super.openFilter();
        Intent intent = new Intent(context, SubcontractFilterActivity.class);
        intent.putExtra("1",statusFilter);
        intent.putExtra("2",auditTypeFilter);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onSelect(String data) {
        search(data);
    }

    /**
     * 初始化所有views
     */
    private void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // The list is created only once and handed to the adapter by reference. parseResponse
        // therefore fills the same list the adapter reads, and notifyDataSetChanged is enough to
        // show new rows.
        if (subcontracts == null) {
            subcontracts = new ArrayList<Subcontract>();
        }
        adapter = new SubcontractListAdapter(context, subcontracts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);//是否自动&滑到底部自动加载更多
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
    }

    /**
     * Item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter != null) {
                // The id is passed as a string under the scId extra.
                Subcontract subcontract = (Subcontract) adapter.getItem(position);
                Intent intent = new Intent(context, SubcontractDetailActivity.class);
                intent.putExtra("scId", String.valueOf(subcontract.getId()));
                startActivity(intent);
            }
        }
    };

    /**
     * 刷新事件监听
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh() {
            // Pull-down reloads page one without the loading dialog, since the refresh header
            // already shows progress.
            loadData(true, false);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Load-more asks for the next page, also without the dialog.
            loadData(false, true);
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }

        @Override
        public void onNoMoreData() {
        }
    };

    /**
     * 完成刷新
     * @param loadMore 是否为加载更多
     */
    public void finishRefresh(boolean loadMore) {
        // The flag chooses which of the refresh view's two indicators to stop. Callers pass
        // pageNum != 1, so any page after the first counts as load-more.
        if (loadMore) {
            refreshView.stopLoadMore();
        } else {
            refreshView.stopRefresh();
        }
    }

    /**
     * 刷新
     */
    public void reload() {
        // Clears the status and audit filters but keeps the search keyword, then loads page one
        // with the loading dialog.
        resetFilters();
        loadData(false, false);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // An empty list hides the list layout and shows the empty view; the adapter is notified
        // only when there are rows to show.
        if (subcontracts != null && subcontracts.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            listLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshView.restoreLastRefreshTime(System.currentTimeMillis());
    }

    /**
     * 重置状态过滤条件
     */
    private void resetFilters() {
        statusFilter = 0;
        auditTypeFilter = 0;
    }

    /**
     * 查找
     *
     * @param key 查询关键字
     */
    private void search(String key) {
        // An empty key clears the keyword, so the next request carries no scCode; the status and
        // audit filters are left as they are.
        if (!StringUtils.isEmpty(key)) {
            scCode = key;
        } else {
            scCode = null;
        }
        loadData(false, false);
    }

    /**
     * 解析返回信息
     *
     * @param response 服务器返回的数据
     */
    private void parseResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);

            // Only a code of "200" counts as success; any other code, or none, falls through to
            // the error-toast branch.
            if (!responseObj.isNull("code") && "200".equalsIgnoreCase(responseObj.getString("code"))) {
                // 首页重新加载数据
                if (pageNum == 1) {
                    // The list is cleared only for page one, so a load-more response appends to
                    // the rows already shown. Because clearing happens after the success check, a
                    // failed reply leaves the old rows in place.
                    if (subcontracts != null && subcontracts.size() > 0) {
                        subcontracts.clear();
                    }
                }

                if (!responseObj.isNull("data")) {
                    // The outer data field is read as a string and parsed again; it holds both the
                    // total count and a nested data array of rows.
                    JSONObject dataObj = new JSONObject(responseObj.getString("data"));
                    if (!dataObj.isNull("total")) {
                        total = dataObj.getInt("total");
                    }

                    if (!dataObj.isNull("data")) {
                        subcontracts.addAll(JsonUtil2.parseList(dataObj.getString("data"), Subcontract.class));
                        VendorLog.info("dev", "mData.size()..." + subcontracts.size());
                    } else {
                        Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }

                // Marks loading complete once the rows held reach the reported total. For example,
                // a total of 23 is reached on the third page (10 + 10 + 3), after which the
                // refresh view stops offering load-more.
                if (total != -1 && subcontracts != null) {
                    setLoadComplete(subcontracts.size() >= total);
                }
            } else {
                // Error text is chosen in order: the server msg, then the raw code, then the
                // generic empty-response string.
                if (!responseObj.isNull("msg") && !StringUtils.isEmpty(responseObj.getString("msg"))) {
                    Toast.makeText(context, responseObj.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!responseObj.isNull("code") && !StringUtils.isEmpty(responseObj.getString("code"))) {
                    Toast.makeText(context, responseObj.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
            Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载数据
     *
     * @param refresh  是否为刷新
     * @param loadMore 是否为加载更多
     */
    private void loadData(boolean refresh, boolean loadMore) {
        if (loadMore) {
            // The page advances before the request is sent and is stepped back in onError.
            pageNum++;
        } else {
            // Every other load restarts at page one, which also makes parseResponse clear the list
            // before adding rows.
            pageNum = 1;
        }

        // The parameter named pageNum carries a row offset: page 3 with pageSize 10 sends (3 - 1)
        // * 10 = 20.
        Map<String, String> params = new HashMap<String, String>();
        // 供应商
        params.put("vendorCode", AppContext.getVendorCode());
        // 查询条数
        params.put("pageSize", String.valueOf(pageSize));
        // 起始偏移
        params.put("pageNum", String.valueOf((pageNum - 1) * pageSize));
        // 搜索关键字
        if (!StringUtils.isEmpty(scCode)) {
            params.put("scCode", scCode);
        }
        // 状态
        switch (statusFilter) {
            // Filter value 1 maps to server status 300 and 2 maps to 400, the same codes
            // SubcontractListAdapter shows as unconfirmed and confirmed. Value 0 or any other
            // value sends no status, so the results are not filtered by status.
            case 1:
                params.put("status", String.valueOf(300));//待确认
                break;
            case 2:
                params.put("status", String.valueOf(400));//已确认
                break;
            default:
                break;
        }
        // 审核类型
        switch (auditTypeFilter) {
            // Audit type values are sent unchanged; 0 leaves the parameter out.
            case 1:
                params.put("auditType", "1");//普通
                break;
            case 2:
                params.put("auditType", "2");//电子
                break;
            default:
                break;
        }

        // The blocking dialog appears only for loads not started by a pull gesture: the first
        // load, search, reload and a filter change.
        if (!refresh && !loadMore) {
            showLoadingDialog();
        }

        // Request code 31 is the value onSuccess switches on to route the response to
        // parseResponse.
        HttpRequestHelper.getRequestWithContext(context,
                31,
                "/index.php?vip_c=subcontractView&vip_a=getSubContractList",
                params,
                null,
                requestCallback);
    }

    /**
     * 服务器请求回调
     */
    private RequestCallback requestCallback = new RequestCallback() {

        @Override
        public void onSuccess(int requestCode, String response) {
            // The dialog and the refresh indicators are stopped before the empty check, so an
            // empty reply still ends the loading UI.
            dismissLoadingDialog();
            finishRefresh(pageNum != 1);

            // An empty body returns early without touching the list or the empty view.
            if(StringUtils.isEmpty(response)) {
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }

            switch (requestCode) {
                case 31:
                    parseResponse(response);
                    refreshList();
                    break;
            }
        }

        @Override
        public void onError(int requestCode, String message) {
            dismissLoadingDialog();
            finishRefresh(pageNum != 1);
            // Undoes the increment from loadData so the next load-more asks for the same page
            // again; page one stays at one.
            if (pageNum > 1) {
                pageNum--;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 设置加载状态
     *
     * @param isComplete 是否加载完成
     */
    public void setLoadComplete(boolean isComplete) {
        refreshView.setLoadComplete(isComplete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null Intent changes the filters; any other result leaves the
        // filters and the list unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(data != null) {
                    statusFilter = data.getIntExtra("1", 0);
                    auditTypeFilter = data.getIntExtra("2", 0);
                    // The reset flag overrides the values just read and zeroes both filters before
                    // the reload.
                    if (data.getBooleanExtra("INTENT_TAG_RESET", false)) {
                        resetFilters();
                    }
                    loadData(false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subcontract_list);

        // context must be set before initViews, which builds the adapter with it, and before
        // loadData, which sends the request with it.
        context = this;
        setInstance(this);
        initViews();
        loadData(false, false);

        // 记录页面统计路径
        TrackerUtils.trackPage("page_subcontract");
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only when it still points here, so destroying an older
        // screen does not remove a newer one that replaced it.
        if (sInstance == this) {
            setInstance(null);
        }
        super.onDestroy();
    }
}
