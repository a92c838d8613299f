/*
 * Paged list of past write-offs, ten rows per request, with pull-to-refresh and
 * pull-up-to-load-more, optionally filtered by one electronic code. loadPage sets page before
 * sending request 27. The shared callback and handleListResponse then replace or append the rows,
 * and they step page back when a next-page request fails. The total from the server decides when
 * load-more is marked complete. Tapping a row opens WriteOffDetailActivtiy with that coupon as a
 * Parcelable.
 */
package com.jalsalia.vendor.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.model.Coupon;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.callback.ResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteOffHistoryActivity extends VCActivity implements ResultHandler {
    
    private final int pageSize = 10;
    /**
     * Holds the page number of the request last sent. It starts at 1 and is stepped back when a
     * next-page request fails.
     */
    private int page = 1;
    /**
     * Holds the total row count reported by the server. It is -1 until a response includes one,
     * and load-complete is not updated while it is -1.
     */
    private int total = -1;
    
    private Context context;
    
    /**
     * A null or empty filter leaves the ecode parameter out of the request.
     */
    private String ecode = null;
    
    private LinearLayout historyLayout;
    private XRefreshView refreshView;
    private ListView listView;
    private TextView emptyView;
    private ArrayList<Coupon> coupons;
    
    private CouponHistoryAdapter historyAdapter;
    
    private LoadingDialog loadingDialog;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter directly. The coupon is passed whole as a Parcelable
            // under "data", the key WriteOffDetailActivtiy reads.
            if (historyAdapter != null) {
                Coupon coupon = (Coupon)historyAdapter.getItem(position);
                Intent intent = new Intent(context, WriteOffDetailActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", coupon);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    
    /**
     * onLoadMore advances to the next page. onRefresh reloads from page 1. The other callbacks do
     * nothing.
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        
        @Override
        public void onNoMoreData() {
        }
        
        @Override
        public void onLoadMore(boolean isSilence) {
            loadPage(false, true);
        }
        
        @Override
        public void onHeaderMove(double silenceProgress, int stat) {
        }
        
        @Override
        public void onRefresh() {
            loadPage(true, false);
        }
    };
    
    private RequestCallback requestCallback = new RequestCallback() {
        
        @Override
        public void onSuccess(int requestCode, String response) {
            hideLoading();
            // page was already set by loadPage, so this reflects the request that just finished. A
            // failed next-page request steps page back afterwards.
            finishLoading (page != 1);
            
            if (StringUtils.isEmpty(response)) {
                if (page > 1) {
                    page--;
                }
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }
            
            switch (requestCode) {
            case 27:
                handleListResponse (response);
                refreshListView ();
                break;

            default:
                break;
            }
        }
        
        @Override
        public void onError(int requestCode, String errorResponse) {
            hideLoading();
            // Runs the same rollback as for an empty body. It stops the indicator that matches
            // page, then steps a next-page request back so a later load-more asks for the same
            // page again. Example: if page 3 fails, page returns to 2 and the next load-more
            // requests page 3.
            finishLoading (page != 1);
            if (page > 1) {
                page--;
            }
            
            Toast.makeText(context, errorResponse, Toast.LENGTH_LONG).show();
        }};
    
    public WriteOffHistoryActivity() {
    }
    
    /**
     * Load-more increments page. Anything else, including a pull refresh or a new filter, restarts
     * at page 1.
     */
    private void loadPage (boolean isPulllRefresh, boolean isPullUpLoadMore) {
        if(isPullUpLoadMore) {
            page++; 
        } else {
            page = 1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("sysId", getString(R.string.app_id_coupon));
        params.put("vendorCode", AppContext.getVendorCode());
        // A MASTER account sends "-1" as userId; any other account sends its own user id.
        params.put("userId", AppContext.getAccountType() == AppContext.AccountType.MASTER ? "-1" : AppContext.getUserId());
 
        if (!StringUtils.isEmpty(ecode)) {
            params.put("ecode", ecode);
        }
        params.put("rows", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        // Only the initial load and filter changes pass false for both flags, so only they show
        // the dialog.
        if (!(isPulllRefresh || isPullUpLoadMore)) {
            showLoading();
        }
        HttpRequestHelper.getRequestWithContext(context,
                27,
                "/index.php?vip_c=voucherExchange&vip_a=getEcodeVerifyList",
                params, null, requestCallback);
    }
    
    /**
     * An empty or null filter clears the filter. A filter of 1 to 11 characters shows the format
     * error, keeps the previous filter and does not reload. A filter of 12 or more characters
     * becomes the new filter. Both accepted cases reload from page 1 with the loading dialog.
     */
    private void applyEcodeFilter (String filter) {
        if (!StringUtils.isEmpty(filter)) {
            if (filter.length() > 0 && filter.length() < 12) {
                Toast.makeText(context, R.string.coupon_electric_code_format_error, Toast.LENGTH_LONG).show();
                return;
            } else {
                ecode = filter;
            }
        } else {
            ecode = null;
        }
        
        loadPage (false, false);
    }
    
    /**
     * On code "200", page 1 replaces the rows and later pages append to them. Load-complete is set
     * once total is known. For example, with total 23 and ten rows per page, page 2 leaves 20 rows
     * so loading stays open, and page 3 reaching 23 rows closes it. A non-200 code or a parse
     * failure steps a next page back so its rows are fetched again later.
     */
    private void handleListResponse (String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("code") && "200".equalsIgnoreCase(jsonObject.getString("code"))) {
                
                // Clearing here rather than in loadPage keeps the old rows on screen until the
                // first page actually succeeds.
                if (page == 1 && coupons != null && coupons.size() > 0) {
                    coupons.clear ();
                }
                if (!jsonObject.isNull("total")) {
                    total = jsonObject.getInt("total");
                }
                if (!jsonObject.isNull("ecodeModelList")) {
                    List<Coupon> data = JsonUtil2.parseList(jsonObject.getString("ecodeModelList"), Coupon.class);
                    coupons.addAll(data);
                    VendorLog.info("coupon_dev", "mHistoryData.size()..." + coupons.size());
                }
                
                if (total != -1 && coupons != null) {
                    updateLoadComplete (coupons.size() < total ? false : true);
                }
            } else {
                if (page > 1) {
                    page--;
                }
                if (!jsonObject.isNull("message") && !StringUtils.isEmpty(jsonObject.getString("message"))) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (!jsonObject.isNull("code") && !StringUtils.isEmpty(jsonObject.getString("code"))) {
                    Toast.makeText(context, jsonObject.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            if (page > 1) {
                page--;
            }
            VendorLog.logException("vendor", e);
        }
    }
    
    private void initData () {
        coupons = new ArrayList<Coupon>();
    }
    
    private void initViews () {
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        
        historyAdapter = new CouponHistoryAdapter(context, coupons);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(itemClickListener);
        
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
    }

    /**
     * Shows either the list or the empty view and notifies the adapter only when rows exist. It
     * then stamps the refresh time with the current clock.
     */
    private void refreshListView () {
        if (coupons == null || coupons.size() < 1) {
            historyLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            
            historyAdapter.notifyDataSetChanged();
        }
        refreshView.restoreLastRefreshTime(System.currentTimeMillis());
    }
    
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog (this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    
    /**
     * Drops the dialog after dismissing it, so the next non-pull load creates a new one.
     */
    private void hideLoading () {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Forwards the string received through ResultHandler to applyEcodeFilter.
     */
    @Override
    public void onSelect(String result) {
        applyEcodeFilter (result);
    }
    
    /**
     * Stops the indicator the finished request used: the load-more footer when page is past 1,
     * otherwise the refresh header.
     */
    public void finishLoading (boolean isLoadMore) {
        if (isLoadMore) {
            refreshView.stopLoadMore();
        }else {
            refreshView.stopRefresh();
        }
    }
    
    public void updateLoadComplete (boolean isLoadComplete){
        refreshView.setLoadComplete(isLoadComplete);
    }
    
    // 返回 true 表示输入的电子码格式不正确
    @Override
    public boolean isValid(String input) {
        // Applies isValidEcode's rules, which need non-empty input, and shows the short format
        // toast itself.
        if (!CouponWriteOffActivity.isValidEcode (input)) {
            Toast.makeText(context, R.string.coupon_electric_code_format_error, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * initData must run before initViews, which hands the list to the adapter. The first loadPage
     * is a non-pull load of page 1 with the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_write_off_history);
        context = this;
        
        initData ();
        initViews ();
        loadPage (false, false);
        
        // 埋点：核销历史页面
        TrackerUtils.trackPage("page_coupon_history");
    }

}
