/*
 * Shows a paged list of orders for one brand and one order category, using the brand id and a
 * category ordinal passed in the launching intent. initData picks the title and an empty list for
 * the category, then loadPage asks the server for pages of 20 rows. requestCallback parses each
 * reply with parseDetail, appends the rows through appendItems, and advances pageNo. DetailAdapter
 * draws each row with a layout chosen by the same category. The callback, onRefresh and the
 * adapter all share items, pageNo, pageCount and totalCount, and each of them reads saleType.
 */
package com.jalsalia.vendor.somonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.somonitor.model.AfterSaleDetailType1;
import com.jalsalia.vendor.somonitor.model.AfterSaleDetailType2;
import com.jalsalia.vendor.somonitor.model.AfterSaleDetailType3;
import com.jalsalia.vendor.somonitor.model.AfterSaleDetailType4;
import com.jalsalia.vendor.somonitor.model.AfterSaleDetailType5;
import com.jalsalia.vendor.somonitor.model.LogisticsInfo;
import com.jalsalia.vendor.somonitor.model.PreSaleDetailType1;
import com.jalsalia.vendor.somonitor.model.PreSaleDetailType2;
import com.jalsalia.vendor.somonitor.model.PreSaleDetailType3;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.Pull2RefreshListView;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.views.callback.StateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's pull listener, where onRefresh loads the next page, and as a StateListener,
 * where onHide closes the page the same way the back key does.
 */
public class SaleMonitorDetailActivity extends VCActivity implements Pull2RefreshListView.RefreshListener, StateListener {
    private Pull2RefreshListView listView;
    private TitleBar             titleBar;
    private LoadingDialog        loadingDialog;
    private DetailAdapter         adapter;

    /**
     * Brand whose orders are listed. It is -1 when the intent has no "brandId"; initData then
     * sends no first request.
     */
    private int                  brandId;
    /**
     * Ordinal into OrderCountType. Every switch, the adapter and loadPage index
     * OrderCountType.values() with it, so it must be a valid ordinal. It selects the title, model
     * class, row layout, tracking name and "saleDirect" value.
     */
    private int                  saleType;
    /**
     * Next page to request, counting from 1. It is sent as "pageNo" and incremented only after a
     * successful, parsed reply.
     */
    private int                  pageNo     = 1;
    /**
     * Number of 20-row pages, computed from totalCount after each successful reply. It stays 0
     * until the first one.
     */
    private int                  pageCount  = 0;
    /**
     * Total row count from the reply's "total", written by parseDetail as a side effect.
     */
    private int                  totalCount = 0;
    /**
     * Rows loaded so far, in arrival order. initData replaces it with a list for the category, and
     * appendItems and getView cast it back, so all three must map each category to the same model
     * class.
     */
    private List<?>               items       = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.so_order_monitor_detail_list);

        // initViews must run first because initData sets the title and the adapter on the views it
        // finds. trackPageView runs last because it reads the saleType that initData stores.
        initViews();
        initData();
        bindListeners();

        trackPageView();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (Pull2RefreshListView) findViewById(R.id.lv_so_order_monitor_detail);
        titleBar = (TitleBar) findViewById(R.id.tb_title);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // -1 marks a missing brand; it is tested at the end of this method.
        brandId = intent.getIntExtra("brandId", -1);
        saleType = intent.getIntExtra("type", -1);

        String type = "";
        // Turns the ordinal back into its enum constant; the same lookup is repeated in
        // trackPageView, appendItems and loadPage.
        switch (OrderCountType.values()[saleType]) {
        case unship_24h_order_num:
            type = getString(R.string.so_monitor_data_pre_unship_24h);
            // Each case picks the title string and gives items a fresh empty list of the model
            // class for that category. Pairs of categories share a class; for example, both
            // unshipped cases use PreSaleDetailType1.
            items = new ArrayList<PreSaleDetailType1>();
            break;

        case unship_near_24h_order_num:
            type = getString(R.string.so_monitor_data_pre_unship_near_24h);
            items = new ArrayList<PreSaleDetailType1>();
            break;

        case notrack_48h_order_num:
            type = getString(R.string.so_monitor_data_pre_notrack_48h);
            items = new ArrayList<PreSaleDetailType2>();
            break;

        case notrack_near_48h_order_num:
            type = getString(R.string.so_monitor_data_pre_notrack_near_48h);
            items = new ArrayList<PreSaleDetailType2>();
            break;

        case track_detained_order_num:
            type = getString(R.string.so_monitor_data_pre_track_detained);
            items = new ArrayList<PreSaleDetailType3>();
            break;

        case track_refresh_order_num:
            type = getString(R.string.so_monitor_data_pre_track_refresh);
            items = new ArrayList<PreSaleDetailType3>();
            break;

        case nosign_7d_order_num:
            type = getString(R.string.so_monitor_data_after_nosign_7d);
            items = new ArrayList<AfterSaleDetailType1>();
            break;

        case return_uncheck_24h_order_num:
            type = getString(R.string.so_monitor_data_after_return_uncheck_24h);
            items = new ArrayList<AfterSaleDetailType2>();
            break;

        case return_5d_order_num:
            type = getString(R.string.so_monitor_data_after_return_5d);
            items = new ArrayList<AfterSaleDetailType3>();
            break;

        case problem_order_num:
            type = getString(R.string.so_monitor_data_after_problem_order);
            items = new ArrayList<AfterSaleDetailType4>();
            break;

        case signed_return_order_num:
            type = getString(R.string.so_monitor_data_after_signed_return);
            items = new ArrayList<AfterSaleDetailType5>();
            break;

        case return_7d_order_num:
            type = getString(R.string.so_monitor_data_after_return_7d);
            items = new ArrayList<AfterSaleDetailType3>();
            break;

        default:
            break;
        }
        // Drops the final character of the chosen string resource before using it as the title.
        // For example, a five-character resource shows only its first four characters.
        type = type.substring(0, type.length() - 1);
        titleBar.setTitleText(type);

        // The adapter is attached before any rows exist, so the list shows empty until appendItems
        // calls notifyDataSetChanged.
        adapter = new DetailAdapter();
        listView.setAdapter(adapter);

        // Without a brand the list is left empty and only a toast is shown, so pageNo stays 1.
        if (brandId == -1) {
            items.clear();
            ToastUtils.showToast(SaleMonitorDetailActivity.this, getString(R.string.so_monitor_detail_brand_error));
        } else {
            // The first page passes isFlip false, so the blocking loading dialog is shown.
            loadPage(false);
        }
    }
    
    /**
     * Creates the dialog on first use and shows it only if it is not already visible, so repeated
     * calls never stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(SaleMonitorDetailActivity.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference makes the next showLoading build a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Receives the reply to each loadPage request. Both failure paths reset the list footer so the
     * user can pull again, and they leave pageNo unchanged, so the next pull asks for the same
     * page.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestId, String flag) {
            dismissLoading();
            // A null result covers a code other than "001", a missing "data", "detail" or "total",
            // and malformed JSON; each is treated as a failed load.
            String detail = parseDetail(flag);
            if (StringUtils.isEmpty(detail)) {
                ToastUtils.showToast(SaleMonitorDetailActivity.this, getString(R.string.so_monitor_get_sale_list_failed));
                listView.resetFooter();
            } else {
                // Order matters here. Rows are appended first, then updatePageCount uses the
                // totalCount that parseDetail just stored, and only then does pageNo advance so
                // that the next onRefresh asks for the following page.
                appendItems(detail);
                updatePageCount();
                pageNo++;
            }
        }

        @Override
        public void onError(int code, String info) {
            dismissLoading();
            ToastUtils.showToast(SaleMonitorDetailActivity.this, getString(R.string.so_monitor_get_sale_list_failed));
            listView.resetFooter();
        }
    };

    /**
     * Only the list's pull callback is wired here; closing the page goes through onHide and
     * onBackPressed.
     */
    private void bindListeners() {
        listView.setOnRefreshListener(this);
    }

    /**
     * Records one tracking page name per category; a category not listed records nothing.
     */
    private void trackPageView() {
        switch (OrderCountType.values()[saleType]) {
        case unship_24h_order_num:
            TrackerUtils.trackPage("page_pom_pre_unship_24h");
            break;
        case unship_near_24h_order_num:
            TrackerUtils.trackPage("page_pom_pre_unship_near_24h");
            break;
        case notrack_48h_order_num:
            TrackerUtils.trackPage("page_pom_pre_notrack_48h");
            break;
        case notrack_near_48h_order_num:
            TrackerUtils.trackPage("page_pom_pre_notrack_near_48h");
            break;
        case track_detained_order_num:
            TrackerUtils.trackPage("page_pom_pre_track_detained");
            break;
        case track_refresh_order_num:
            TrackerUtils.trackPage("page_pom_pre_track_refresh");
            break;
        case nosign_7d_order_num:
            TrackerUtils.trackPage("page_pom_after_nosign_7d");
            break;
        case return_uncheck_24h_order_num:
            TrackerUtils.trackPage("page_pom_after_return_uncheck_24h");
            break;
        case return_5d_order_num:
            TrackerUtils.trackPage("page_pom_after_return_5d");
            break;
        case problem_order_num:
            TrackerUtils.trackPage("page_pom_after_problem_order");
            break;
        case signed_return_order_num:
            TrackerUtils.trackPage("page_pom_after_signed_return");
            break;
        case return_7d_order_num:
            TrackerUtils.trackPage("page_pom_after_return_7d");
            break;
        default:
            break;
        }
    }

    /**
     * Expects a reply such as {"code":"001","data":{"total":45,"detail":[...]}}; that example
     * stores 45 in totalCount and returns the array text. "data" is read as a string and parsed a
     * second time. A missing "code" or any other JSONException is logged, and null is returned.
     */
    private String parseDetail(String response) {
        String retData = null;
        try {
            JSONObject json = new JSONObject(response);
            String resultCode = json.getString("code");
            if ("001".equals(resultCode)) {
                if (!json.isNull("data")) {
                    JSONObject data = new JSONObject(json.getString("data"));
                    // Both keys must be present; if either is null, null is returned and
                    // totalCount keeps its previous value.
                    if (!(data.isNull("detail") || data.isNull("total"))) {
                        totalCount = data.getInt("total");
                        retData = data.getString("detail");
                    }
                }
            }
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }
        return retData;
    }

    /**
     * Parses the "detail" array text into the model class for the category and appends it to
     * items. The unchecked casts hold only because initData created items for the same category.
     */
    @SuppressWarnings("unchecked")
    private void appendItems(String data) {
        try {
            // return_5d and return_7d both parse into AfterSaleDetailType3, matching the lists
            // initData creates for them.
            switch (OrderCountType.values()[saleType]) {
            case unship_24h_order_num:
            case unship_near_24h_order_num:
                ((List<PreSaleDetailType1>) items).addAll(JsonUtil2.parseList(data, PreSaleDetailType1.class));
                break;

            case notrack_48h_order_num:
            case notrack_near_48h_order_num:
                ((List<PreSaleDetailType2>) items).addAll(JsonUtil2.parseList(data, PreSaleDetailType2.class));
                break;

            case track_detained_order_num:
            case track_refresh_order_num:
                ((List<PreSaleDetailType3>) items).addAll(JsonUtil2.parseList(data, PreSaleDetailType3.class));
                break;

            case nosign_7d_order_num:
                ((List<AfterSaleDetailType1>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType1.class));
                break;

            case return_uncheck_24h_order_num:
                ((List<AfterSaleDetailType2>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType2.class));
                break;

            case return_5d_order_num:
                ((List<AfterSaleDetailType3>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType3.class));
                break;

            case problem_order_num:
                ((List<AfterSaleDetailType4>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType4.class));
                break;

            case signed_return_order_num:
                ((List<AfterSaleDetailType5>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType5.class));
                break;

            case return_7d_order_num:
                ((List<AfterSaleDetailType3>) items).addAll(JsonUtil2.parseList(data, AfterSaleDetailType3.class));
                break;

            default:
                break;
            }
        } catch (JSONException e) {
            // A page that fails to parse adds no rows and leaves the list as it was.
            ToastUtils.showToast(SaleMonitorDetailActivity.this, getString(R.string.so_monitor_get_sale_list_failed));
            listView.resetFooter();
            // Offsets the increment in onSuccess so that the same page is requested again.
            pageNo--;
            return;
        } catch (Throwable e) {
            // Any other error still resets the footer and redraws the list before it propagates
            // out of onSuccess. Because it propagates, updatePageCount and pageNo++ are not
            // reached.
            listView.resetFooter();
            adapter.notifyDataSetChanged();
            throw e;
        }
        // On the normal path, the footer is released and the list redrawn with the appended rows.
        listView.resetFooter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders items using one row layout per category. Since saleType is fixed for the life of the
     * activity, every recycled convertView was inflated by the same branch, which keeps the getTag
     * casts valid.
     */
    class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports 0 rows when items is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Chooses the branch by comparing saleType with ordinals. Each branch inflates its
            // layout and caches a holder only when convertView is null, then reuses that holder on
            // later binds.
            if (saleType == OrderCountType.unship_24h_order_num.ordinal()
                    || saleType == OrderCountType.unship_near_24h_order_num.ordinal()) {
                PreType1Holder preType1Holder;
                if (convertView == null) {
                    preType1Holder = new PreType1Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_pre_type1, null);
                    preType1Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    preType1Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_type1_item1);
                    convertView.setTag(preType1Holder);

                } else {
                    preType1Holder = (PreType1Holder) convertView.getTag();
                }
                // The cast relies on initData having created PreSaleDetailType1 lists for both of
                // these categories.
                PreSaleDetailType1 preSaleDetailType1 = (PreSaleDetailType1) items.get(position);
                preType1Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + preSaleDetailType1.getOrderSn());
                preType1Holder.tvItem1.setText(getString(R.string.so_monitor_pre_detail_add_time) + "" + preSaleDetailType1.getAddTime());

            } else if (saleType == OrderCountType.notrack_48h_order_num.ordinal()
                    || saleType == OrderCountType.notrack_near_48h_order_num.ordinal()) {
                PreType2Holder preType2Holder;
                if (convertView == null) {
                    preType2Holder = new PreType2Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_pre_type2, null);
                    preType2Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    preType2Holder.tvSubStorage = (TextView) convertView.findViewById(R.id.tv_so_sub_storage);
                    preType2Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_type2_item1);
                    preType2Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_type2_item2);
                    preType2Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_type2_item3);
                    preType2Holder.tvItem4 = (TextView) convertView.findViewById(R.id.tv_so_detail_type2_item4);
                    convertView.setTag(preType2Holder);

                } else {
                    preType2Holder = (PreType2Holder) convertView.getTag();
                }
                // This layout adds the sub-warehouse, carrier, transport number, add time and
                // delivery time to the order number.
                PreSaleDetailType2 preSaleDetailType2 = (PreSaleDetailType2) items.get(position);
                preType2Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + preSaleDetailType2.getOrderSn());
                preType2Holder.tvSubStorage.setText(getString(R.string.so_monitor_pre_detail_sub_warehouse) + "" + preSaleDetailType2.getB2cWarehouseCode());
                preType2Holder.tvItem1.setText(getString(R.string.so_monitor_pre_detail_delivery_company) + "" + preSaleDetailType2.getCarrier());
                preType2Holder.tvItem2.setText(getString(R.string.so_monitor_pre_detail_delivery_sn) + "" + preSaleDetailType2.getTransportNo());
                preType2Holder.tvItem3.setText(getString(R.string.so_monitor_pre_detail_add_time) + "" + preSaleDetailType2.getAddTime());
                preType2Holder.tvItem4.setText(getString(R.string.so_monitor_pre_detail_delivery_time) + "" + preSaleDetailType2.getDeliveryTime());

            } else if (saleType == OrderCountType.track_detained_order_num.ordinal()
                    || saleType == OrderCountType.track_refresh_order_num.ordinal()) {
                PreType3Holder preType3Holder;
                if (convertView == null) {
                    preType3Holder = new PreType3Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_pre_type3, null);
                    preType3Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    preType3Holder.tvDisplayMore = (TextView) convertView.findViewById(R.id.tv_display_more);
                    preType3Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_type3_item1);
                    preType3Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_type3_item2);
                    preType3Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_type3_item3);
                    preType3Holder.tvItem4 = (TextView) convertView.findViewById(R.id.tv_so_detail_type3_item4);
                    convertView.setTag(preType3Holder);

                } else {
                    preType3Holder = (PreType3Holder) convertView.getTag();
                }
                PreSaleDetailType3 preSaleDetailType3 = (PreSaleDetailType3) items.get(position);
                // The row shows only the first logistics entry, so every item of these categories
                // needs at least one entry in its list.
                final List<LogisticsInfo> list = preSaleDetailType3.getList();
                LogisticsInfo logisticsInfo = list.get(0);

                preType3Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + preSaleDetailType3.getOrderSn());
                preType3Holder.tvItem3.setText(getString(R.string.so_monitor_pre_detail_delivery_info) + "" + logisticsInfo.getTransportDetail());
                preType3Holder.tvItem4.setText(getString(R.string.so_monitor_pre_detail_status_time) + "" + logisticsInfo.getTmsCreateTime());

                // The listener is replaced on every bind, so a recycled row always opens the list
                // of the item it now shows. The whole list is passed under the "list" extra as
                // Serializable, so its runtime class must be serializable.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SaleMonitorDetailActivity.this, LogisticsInfoActivity.class);
                        intent.putExtra("list", (Serializable) list);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });

            } else if (saleType == OrderCountType.nosign_7d_order_num.ordinal()) {
                // nosign_7d uses the AfterType1And5Holder shape shared with signed_return: the
                // order number plus four items, each branch with its own layout and view ids.
                AfterType1And5Holder afterType1Holder;
                if (convertView == null) {
                    afterType1Holder = new AfterType1And5Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type1, null);
                    afterType1Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType1Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type1_item1);
                    afterType1Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type1_item2);
                    afterType1Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type1_item3);
                    afterType1Holder.tvItem4 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type1_item4);
                    convertView.setTag(afterType1Holder);

                } else {
                    afterType1Holder = (AfterType1And5Holder) convertView.getTag();
                }
                AfterSaleDetailType1 afterSaleDetailType1 = (AfterSaleDetailType1) items.get(position);
                afterType1Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType1.getOrderSn());
                afterType1Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_delivery_company) + "" + afterSaleDetailType1.getCarrier());
                afterType1Holder.tvItem2.setText(getString(R.string.so_monitor_after_detail_delivery_sn) + "" + afterSaleDetailType1.getTransportNo());
                afterType1Holder.tvItem3.setText(getString(R.string.so_monitor_after_detail_add_time) + "" + afterSaleDetailType1.getAddTime());
                afterType1Holder.tvItem4.setText(getString(R.string.so_monitor_after_detail_delivery_time) + "" + afterSaleDetailType1.getDeliveryTime());

            } else if (saleType == OrderCountType.return_uncheck_24h_order_num.ordinal()) {
                AfterType2Holder afterType2Holder;
                if (convertView == null) {
                    afterType2Holder = new AfterType2Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type2, null);
                    afterType2Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType2Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type2_item1);
                    convertView.setTag(afterType2Holder);

                } else {
                    afterType2Holder = (AfterType2Holder) convertView.getTag();
                }
                // Shows the order number and the sync time, labelled as the time the return was
                // accepted.
                AfterSaleDetailType2 afterSaleDetailType2 = (AfterSaleDetailType2) items.get(position);
                afterType2Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType2.getOrderSn());
                afterType2Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_accept_return_time) + "" + afterSaleDetailType2.getSyncTime());

            } else if (saleType == OrderCountType.return_5d_order_num.ordinal()) {
                AfterType3Holder afterType3Holder;
                if (convertView == null) {
                    afterType3Holder = new AfterType3Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type3, null);
                    afterType3Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType3Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item1);
                    afterType3Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item2);
                    afterType3Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item3);
                    convertView.setTag(afterType3Holder);

                } else {
                    afterType3Holder = (AfterType3Holder) convertView.getTag();
                }
                // Shows the receiver's name and phone number and the return application time.
                AfterSaleDetailType3 afterSaleDetailType3 = (AfterSaleDetailType3) items.get(position);
                afterType3Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType3.getOrderSn());
                afterType3Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_receiver) + "" + afterSaleDetailType3.getShipToName());
                afterType3Holder.tvItem2.setText(getString(R.string.so_monitor_after_detail_receiver_tel) + "" + afterSaleDetailType3.getShipToTel());
                afterType3Holder.tvItem3.setText(getString(R.string.so_monitor_after_detail_apply_return_time) + "" + afterSaleDetailType3.getB2cCreateTime());

            } else if (saleType == OrderCountType.problem_order_num.ordinal()) {
                AfterType4Holder afterType4Holder;
                if (convertView == null) {
                    afterType4Holder = new AfterType4Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type4, null);
                    afterType4Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType4Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type4_item1);
                    afterType4Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type4_item2);
                    convertView.setTag(afterType4Holder);

                } else {
                    afterType4Holder = (AfterType4Holder) convertView.getTag();
                }
                // Shows the problem order value and the third-level category id.
                AfterSaleDetailType4 afterSaleDetailType4 = (AfterSaleDetailType4) items.get(position);
                afterType4Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType4.getOrderSn());
                afterType4Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_problem_order_sn) + "" + afterSaleDetailType4.getProblemOrder());
                afterType4Holder.tvItem2.setText(getString(R.string.so_monitor_after_detail_3rd_category) + "" + afterSaleDetailType4.getCategory3Id());

            } else if (saleType == OrderCountType.signed_return_order_num.ordinal()) {
                // signed_return reuses the holder class of nosign_7d but inflates its own layout
                // and ids.
                AfterType1And5Holder afterType5Holder;
                if (convertView == null) {
                    afterType5Holder = new AfterType1And5Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type5, null);
                    afterType5Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType5Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type5_item1);
                    afterType5Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type5_item2);
                    afterType5Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type5_item3);
                    afterType5Holder.tvItem4 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type5_item4);
                    convertView.setTag(afterType5Holder);

                } else {
                    afterType5Holder = (AfterType1And5Holder) convertView.getTag();
                }
                AfterSaleDetailType5 afterSaleDetailType5 = (AfterSaleDetailType5) items.get(position);
                afterType5Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType5.getOrderSn());
                afterType5Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_return_carrier) + "" + afterSaleDetailType5.getCarrier());
                afterType5Holder.tvItem2.setText(getString(R.string.so_monitor_after_detail_return_sn) + "" + afterSaleDetailType5.getTransportNo());
                afterType5Holder.tvItem3.setText(getString(R.string.so_monitor_after_detail_apply_return_time) + "" + afterSaleDetailType5.getB2cCreateTime());
                afterType5Holder.tvItem4.setText(getString(R.string.so_monitor_after_detail_sign_receive_time) + "" + afterSaleDetailType5.getTmsCreateTime());

            } else if (saleType == OrderCountType.return_7d_order_num.ordinal()) {
                // return_7d repeats the return_5d branch exactly: same layout, same holder and
                // same AfterSaleDetailType3 model.
                AfterType3Holder afterType3Holder;
                if (convertView == null) {
                    afterType3Holder = new AfterType3Holder();

                    convertView = View.inflate(SaleMonitorDetailActivity.this, R.layout.so_order_monitor_detail_after_type3, null);
                    afterType3Holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                    afterType3Holder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item1);
                    afterType3Holder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item2);
                    afterType3Holder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_so_detail_after_type3_item3);
                    convertView.setTag(afterType3Holder);

                } else {
                    afterType3Holder = (AfterType3Holder) convertView.getTag();
                }
                AfterSaleDetailType3 afterSaleDetailType3 = (AfterSaleDetailType3) items.get(position);
                afterType3Holder.tvOrderSn.setText(getString(R.string.so_monitor_pre_detail_order_sn) + "" + afterSaleDetailType3.getOrderSn());
                afterType3Holder.tvItem1.setText(getString(R.string.so_monitor_after_detail_receiver) + "" + afterSaleDetailType3.getShipToName());
                afterType3Holder.tvItem2.setText(getString(R.string.so_monitor_after_detail_receiver_tel) + "" + afterSaleDetailType3.getShipToTel());
                afterType3Holder.tvItem3.setText(getString(R.string.so_monitor_after_detail_apply_return_time) + "" + afterSaleDetailType3.getB2cCreateTime());

            }
            // Returns the recycled or newly inflated row after binding.
            return convertView;
        }

        /**
         * Holders cache the TextViews found once per inflated row so that later binds skip
         * findViewById. Each holder class matches the view ids of one or more row layouts.
         */
        class PreType1Holder {
            TextView tvOrderSn;
            TextView tvItem1;
        }
        
        
        class PreType2Holder {
            TextView tvOrderSn;
            TextView tvSubStorage;
            TextView tvItem1;
            TextView tvItem2;
            TextView tvItem3;
            TextView tvItem4;
        }
        
        class PreType3Holder {
            TextView tvOrderSn;
            TextView tvDisplayMore;
            TextView tvItem1;
            TextView tvItem2;
            TextView tvItem3;
            TextView tvItem4;
        }
        
        class AfterType1And5Holder {
            TextView tvOrderSn;
            TextView tvItem1;
            TextView tvItem2;
            TextView tvItem3;
            TextView tvItem4;
        }
        
        class AfterType2Holder {
            TextView tvOrderSn;
            TextView tvItem1;
        }
        
        class AfterType3Holder {
            TextView tvOrderSn;
            TextView tvItem1;
            TextView tvItem2;
            TextView tvItem3;
        }
        
        class AfterType4Holder {
            TextView tvOrderSn;
            TextView tvItem1;
            TextView tvItem2;
        }
    }

    /**
     * Finishes with the slide-out animation, the reverse of the one used when opening
     * LogisticsInfoActivity.
     */
    private void exitPage() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    /**
     * Ceiling division by the page size of 20, which matches the "pageSize" sent. For example, 45
     * gives 45/20 + 1 = 3 because 45%20 is 5, 40 gives exactly 2, and 0 gives 0.
     */
    private void updatePageCount() {
        if(totalCount%20 == 0) {
            pageCount = totalCount/20;
        } else {
            pageCount = totalCount/20 +1;
        }
    }

    @Override
    public void onHide() {
        exitPage();
    }

    @Override
    public void onRefresh() {
        // Stops once every page has been loaded. For example, with a total of 45, pageCount is 3;
        // after three successes pageNo is 4, and 4 >= 3 + 1 only resets the footer. While
        // totalCount is 0, a pull always sends another request.
        if (totalCount > 0 && pageNo >= pageCount + 1) {
            listView.resetFooter();
        } else {
            loadPage(true);
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Requests page pageNo of 20 rows for the brand and category, sending the category as its enum
     * toString(). Pull-triggered pages pass isFlip true and skip the dialog, so only the first
     * load blocks the screen with it.
     */
    private void loadPage(boolean isFlip) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("brandId", "" + brandId);
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "20");
        param.put("saleDirect", "" + OrderCountType.values()[saleType].toString());

        if (!isFlip) {
            showLoading();
        }
        String apiPath = "/index.php?vip_c=scheduleMonitoring&vip_a=getInfoSale";
        // The reply is delivered to requestCallback, which advances pageNo only after a successful
        // parse.
        RequestUtils.sendRequest(SaleMonitorDetailActivity.this, 30, apiPath, param, null, requestCallback, true);
    }
}
