/*
 * Shows paged KPI lists in up to two tabs, JIT and POP, each enabled by an AppConfig flag that
 * VendorInfoParser sets from the login permissions. setupTabs builds the tab list, and one
 * KPIListFragment plus backing list for each enabled tab. setupViewPager then binds them, and
 * onCreate runs both, in that order, before the first loadData. loadData requests one page for
 * currentType, and the reply goes through responseCallback into handleResponse, which replaces or
 * extends that tab's list and pushes it to the fragment. currentType and pageNum are shared by
 * every step: switching tabs resets pageNum to 1, and the fragment's pull-up calls loadMore to
 * fetch the next page.
 */
package com.jalsalia.vendor.func.kpi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.viewpagerindicator.TabPageIndicator;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.func.kpi.model.KPI;
import com.jalsalia.vendor.message.view.NoScrollViewPager;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.AppConfig;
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
 * KPI表列表界面
 */
public class KPIListActivity extends VCActivity implements KPIListFragment.LoadMoreListener {

    /**
     * Enabled tabs in display order; a pager position indexes this list.
     */
    private ArrayList<TabInfo> tabs;
    private int currentType;//当前显示的是JIT还是POP,默认显示第一个
    /**
     * 1-based page to request; raised before a load-more request and lowered again when that
     * request fails.
     */
    private int pageNum = 1;
    /**
     * Items per page, and also the limit in handleResponse at or below which a list counts as a
     * single page and is scrolled to the top.
     */
    private final int pageSize = 10;
    /**
     * Type codes stored in TabInfo.type and compared with currentType; only these two values are
     * handled anywhere below.
     */
    private final int jitType = 1;
    private final int popType = 2;
    /**
     * Fragments and lists are created in setupTabs only for enabled tabs; for a disabled type they
     * stay null.
     */
    private KPIListFragment jitFragment;
    private KPIListFragment popFragment;
    private ArrayList<KPI> jitList;
    private ArrayList<KPI> popList;
    /**
     * Created lazily by showLoading and dropped by hideLoading, so each blocking load gets a fresh
     * dialog.
     */
    private LoadingDialog loadingDialog;

    class TabInfo {
        int type;
        String title;
    }

    /**
     * Parses one page reply of the form {code, msg, result}, where result is itself a JSON string
     * holding total and data. Only code 200 updates lists: page 1 replaces the current tab's list
     * and later pages append to it. A JSONException is logged and leaves the list as it stood at
     * that point.
     */
    private void handleResponse(String response) {
        JSONObject result;
        try {
            result = new JSONObject(response);
            if (!result.isNull("code")) {
                int code = result.getInt("code");
                if (code == 200) {//成功
                    if (!result.isNull("result")) {
                        JSONObject data = new JSONObject(result.getString("result"));
                        // -1 marks a missing total, in which case the load-complete state is left
                        // unchanged.
                        int total = -1;
                        if (!data.isNull("total")) {
                            total = data.getInt("total");
                        }

                        if (currentType == jitType) {
                            if (jitList == null) {
                                jitList = new ArrayList<>();
                            }
                            // Page 1 means a first load or a tab switch, so earlier items are
                            // dropped before the new ones are added.
                            if (pageNum == 1) {
                                jitList.clear();
                            }
                        } else if (currentType == popType) {
                            if (popList == null) {
                                popList = new ArrayList<>();
                            }
                            if (pageNum == 1) {
                                popList.clear();
                            }
                        }
                        if (!data.isNull("data")) {
                            String dataStr = data.getString("data");
                            if (currentType == jitType) {
                                jitList.addAll(JsonUtil2.parseList(dataStr, KPI.class));
                                // Loading is complete once the items held reach total; e.g. total
                                // 23 with pages of 10 gives sizes 10, 20, then 23, and only the
                                // third page ends further load-more.
                                if (total != -1 && jitList != null) {
                                    jitFragment.setLoadComplete(jitList.size() >= total);
                                }
                                VendorLog.info("robin", "mJITList.size()..." + jitList.size());
                            } else if (currentType == popType) {
                                popList.addAll(JsonUtil2.parseList(dataStr, KPI.class));
                                if (total != -1 && popList != null) {
                                    popFragment.setLoadComplete(popList.size() >= total);
                                }
                                VendorLog.info("robin", "mPOPList.size()..." + popList.size());
                            }
                        }

                        // The scroll flag is true while the list holds at most pageSize items,
                        // i.e. a single page such as the first 10, so only a fresh list jumps to
                        // the top; after a load-more giving 20 items the position is kept.
                        if (currentType == jitType) {
                            jitFragment.setData(jitList, jitList.size() > pageSize ? false : true);
                        } else if (currentType == popType) {
                            popFragment.setData(popList, popList.size() > pageSize ? false : true);
                        }
                    }
                } else {//获取列表失败
                    // Undoes the increment from loadMore so the next pull-up asks for the same
                    // page again; e.g. a failed page 3 request leaves pageNum at 2.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (!result.isNull("msg")) {
                        Toast.makeText(KPIListActivity.this, result.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(KPIListActivity.this, R.string.so_monitor_get_sale_list_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }

    }

    /**
     * Receives replies only after loadData has filtered out those for a tab no longer shown; 38 is
     * the request id passed in loadData.
     */
    private RequestCallback responseCallback = new RequestCallback() {
        @Override
        public void onSuccess(int account, String data) {
            switch (account) {
                case 38:
                    VendorLog.info("robin", "response..."+data);
                    hideLoading();
                    // An empty body shows a server-down message but is still passed to
                    // handleResponse, whose JSON parse then fails and is logged.
                    if (StringUtils.isEmpty(data)) {
                        Toast.makeText(KPIListActivity.this, R.string.generic_server_down, Toast.LENGTH_LONG).show();
                    }
                    handleResponse(data);
                    // The fragment's load-more indicator is stopped on every outcome so the
                    // pull-up can be used again.
                    if (currentType == jitType) {
                        jitFragment.stopRefresh();
                    } else if (currentType == popType) {
                        popFragment.stopRefresh();
                    }
                    break;
            }
        }

        @Override
        public void onError(int account, String message) {
            hideLoading();
            // A network failure rolls pageNum back the same way an error code does in
            // handleResponse.
            if (pageNum > 1) {
                pageNum--;
            }
            if (currentType == jitType) {
                jitFragment.stopRefresh();
            } else if (currentType == popType) {
                popFragment.stopRefresh();
            }
            Toast.makeText(KPIListActivity.this, message, Toast.LENGTH_LONG).show();
        }


    };

    /**
     * Requests page pageNum of the current tab's list, sending page_num and page_size. The
     * blocking dialog is shown only for a fresh load; a load-more relies on the fragment's own
     * indicator.
     */
    private void loadData(boolean isLoadMore) {
        Map<String, String> dataParams = new HashMap<>();

        dataParams.put("page_num", String.valueOf(pageNum));
        dataParams.put("page_size", String.valueOf(pageSize));

        if (!isLoadMore) {
            showLoading();
        }

        // url stays null for any type other than JIT or POP, and then no request is made.
        String url = null;
        if (currentType == jitType) {
            url = "/index.php?vip_c=jitKpi&vip_a=getListData";
        } else if (currentType == popType) {
            url = "/index.php?vip_c=popKpi&vip_a=getListData";
        }

        if (StringUtils.isNotEmpty(url)) {
            // The type is captured when the request is sent; if the user switched tabs before the
            // reply arrives, the reply is dropped so it cannot fill the other tab's list.
            final int requestType = currentType;
            HttpRequestHelper.getRequestWithContext(KPIListActivity.this, 38,
                    url, dataParams, null, new RequestCallback() {
                        @Override
                        public void onSuccess(int account, String data) {
                            if (requestType == currentType) {
                                responseCallback.onSuccess(account, data);
                            }
                        }

                        @Override
                        public void onError(int account, String message) {
                            if (requestType == currentType) {
                                responseCallback.onError(account, message);
                            }
                        }
                    });
        }
    }

    /**
     * Builds tabs from the AppConfig flags, JIT first, so the first enabled tab becomes
     * currentType and is the page onCreate loads. The fragments created here are reused by
     * TabAdapter and handleResponse, so this must run before setupViewPager.
     */
    private void setupTabs() {
        tabs = new ArrayList<>();

        if (AppConfig.jitKpiEnabled) {
            TabInfo jitTab = new TabInfo();
            jitTab.type = jitType;
            jitTab.title = getResources().getString(R.string.kpi_list_model_jit);
            tabs.add(jitTab);

            jitList = new ArrayList<>();
            jitFragment = new KPIListFragment();
        }

        if (AppConfig.popKpiEnabled) {
            TabInfo popTab = new TabInfo();
            popTab.type = popType;
            popTab.title = getResources().getString(R.string.kpi_list_model_pop);
            tabs.add(popTab);

            popList = new ArrayList<>();
            popFragment = new KPIListFragment();
        }

        if (tabs.get(0) != null) {
            currentType = tabs.get(0).type;
        }

        // Records a page view for the initial tab; onPageSelected records later ones.
        if (currentType == jitType) {
            TrackerUtils.trackPage("page_kpi_jit_list");
        } else if (currentType == popType) {
            TrackerUtils.trackPage("page_kpi_pop_list");
        }
    }

    /**
     * Attaches the pager to the tab indicator; selecting a tab switches currentType and reloads
     * that tab from its first page.
     */
    private void setupViewPager() {
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        NoScrollViewPager pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab switch starts over at page 1 with the blocking dialog, so the selected
                // tab's list is replaced rather than appended to.
                currentType = tabs.get(position).type;
                pageNum = 1;
                loadData(false);
                if (currentType == jitType) {
                    TrackerUtils.trackPage("page_kpi_jit_list");
                } else if (currentType == popType) {
                    TrackerUtils.trackPage("page_kpi_pop_list");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpilist);
        setupTabs();
        setupViewPager();
        loadData(false);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Clearing the reference makes the next showLoading build a new dialog.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Serves the fragments built in setupTabs by tab position; a position whose type matches
     * neither code yields null.
     */
    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (tabs != null && tabs.get(position) != null) {
                if (tabs.get(position).type == jitType) {
                    return jitFragment;
                } else if (tabs.get(position).type == popType) {
                    return popFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs == null ? "" : tabs.get(position).title;
        }
    }

    /**
     * Called by KPIListFragment on pull-up; pageNum is raised first so loadData asks for the next
     * page, and it is lowered again if that page fails.
     */
    @Override
    public void loadMore() {
        pageNum++;
        loadData(true);
    }
}
