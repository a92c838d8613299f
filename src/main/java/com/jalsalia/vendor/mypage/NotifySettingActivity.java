/*
 * Loads the user's notification switch states from the server and lists them in a RecyclerView.
 * onCreate binds the views with ButterKnife, then initViews wires the adapter to a list and starts
 * the first load. The response is parsed into NotifyStatus, copied into that list, filtered
 * against the main activity's home menu items, and then the adapter is notified. When the parse
 * result is null, the code is not 200, or there is no data, a refresh row is shown instead, and
 * tapping it requests the status again.
 */
package com.jalsalia.vendor.mypage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.mypage.adapter.NotifyItemDecoration;
import com.jalsalia.vendor.mypage.adapter.NotifySettingAdapter;
import com.jalsalia.vendor.mypage.bean.NotifyStatus;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifySettingActivity extends VCActivity {

    /**
     * Injected by ButterKnife.bind in onCreate, so it is null until then; initViews depends on
     * bind having already run.
     */
    @BindView(R.id.rv_switches)
    RecyclerView rv_Switches;
    @BindView(R.id.layout_refresh)
    LinearLayout layoutRefresh;

    private NotifySettingAdapter switchAdapter;
    /**
     * Passed to the adapter when it is created and afterwards only changed in place with clear,
     * addAll and remove, never reassigned.
     */
    private List<NotifyStatus.Data> switchItems;
    private NotifyStatus notifyStatus;

    private void initViews() {
        layoutRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress();
                loadStatus();
            }
        });
        switchItems = new ArrayList<>();
        switchAdapter = new NotifySettingAdapter(this, switchItems);
        rv_Switches.setAdapter(switchAdapter);
        rv_Switches.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_Switches.addItemDecoration(new NotifyItemDecoration());

        loadStatus();
    }

    private void loadStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getUserId());
        showProgress();
        // Request code 65 is what routes the response to handleStatusResponse in the callback.
        HttpRequestHelper.getRequestWithContext(this, 65, "/index.php?vip_c=jitTimeOutOrder&vip_a=selectBlackListStatusById",
                params, null, httpCallback);
    }

    private void handleStatusResponse(String result) {
        // A null parse result, a code other than 200, or an empty data list leaves the current
        // items untouched and only makes the refresh row visible.
        notifyStatus = JsonUtil2.fromJson(result, NotifyStatus.class);
        if(notifyStatus != null
                && notifyStatus.getCode() == 200
                && notifyStatus.getData() != null && notifyStatus.getData().size() > 0) {
            layoutRefresh.setVisibility(View.GONE);
            switchItems.clear();
            switchItems.addAll(notifyStatus.getData());
            // Filtering runs after the copy and before the notify call, so the adapter is
            // refreshed only with the entries that remain.
            filterSwitches(switchItems);
            switchAdapter.notifyDataSetChanged();
        } else {
            layoutRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 过滤不需要的通知设置项
     */
    private void filterSwitches(List<NotifyStatus.Data> items) {
        // Each check removes one switch with business type "1" and a given source code. Without
        // workOrder, source "3" is removed; without overTimeOrderList, source "4" is removed;
        // source "5" stays only when both expense lists are present.
        if(!MainActivity.getInstance().containsHomeItem("workOrder")) {
            removeMatchingItem(items, "1", "3");
        }
        if(!MainActivity.getInstance().containsHomeItem("overTimeOrderList")) {
            removeMatchingItem(items, "1", "4");
        }
        if(!(MainActivity.getInstance().containsHomeItem("BusinessExpenseList") && MainActivity.getInstance().containsHomeItem("onlineExpList"))) {
            removeMatchingItem(items, "1", "5");
        }
    }

    /**
     * Removes only the first match. Breaking right after remove stops the for-each loop from
     * advancing over the changed list, which would otherwise throw
     * ConcurrentModificationException. equals is called on each item's fields, so those fields
     * must not be null.
     */
    private void removeMatchingItem(List<NotifyStatus.Data> items, String businessType, String source) {
        for (NotifyStatus.Data data : items) {
            if(data.getBusiness_type().equals(businessType) && data.getSource().equals(source)) {
                items.remove(data);
                break;
            }
        }
    }

    private RequestCallback httpCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // Progress is hidden for every response, before dispatching on the request code.
            hideProgress();
            switch (requestCode) {
                case 65:
                    handleStatusResponse(result);
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onError(int requestCode, String json) {
            // Errors are only logged. The refresh row's visibility and the listed items are left
            // as they were.
            hideProgress();
            VendorLog.debug("NotifySettingActivity", json);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage_notify_layout);
        ButterKnife.bind(this);
        initViews();
    }
}
