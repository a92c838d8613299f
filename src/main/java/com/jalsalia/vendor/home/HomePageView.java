/*
 * Builds the vendor home screen inside a FrameLayout: a grid of feature shortcuts chosen by the
 * user's permission tree, and a to-do dashboard filled from a server request. The permission JSON
 * is parsed recursively into a flat permissions list. That list decides which entries of
 * allFunctions become visibleFunctions, and which dashboard items are shown or clickable.
 * Pull-to-refresh or an outside call to refreshDashboard sends the request, and dashboardCallback
 * parses the reply into TableRows with a fixed column count. One shared listener reads each view's
 * tag to pick the target activity, attach filter extras and record tracking events.
 */
package com.jalsalia.vendor.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.pridevik.Logger;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.CouponWriteOffActivity;
import com.jalsalia.vendor.func.kpi.KPIListActivity;
import com.jalsalia.vendor.func.replenish.ReplenishmentListActivity;
import com.jalsalia.vendor.home.item.DashboardData;
import com.jalsalia.vendor.home.item.DashboardItemView;
import com.jalsalia.vendor.home.item.FuncItemData;
import com.jalsalia.vendor.home.item.FuncItemView;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationListActivity;
import com.jalsalia.vendor.jit.DeliveryListActivity;
import com.jalsalia.vendor.jit.POListActivity;
import com.jalsalia.vendor.jit.PickListActivity;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayListActivity;
import com.jalsalia.vendor.message.confirmation.ConfirmationActivity;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillListActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderListActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.somonitor.SoMonitorActivity;
import com.jalsalia.vendor.subcontract.SubcontractListActivity;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.web.VendorWebView;
import com.jalsalia.vendor.workorder.activity.WorkOrderListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context passed in must be a MainActivity, because every navigation casts it in
 * startPageWithAnimation.
 */
public class HomePageView extends FrameLayout {

    /**
     * Rows are added by addFunctionRow, and each row holds up to functionColumns cells.
     */
    private TableLayout  functionLayout;           // 基础功能区域
    /**
     * Header holding the refresh time; handleDashboardResponse shows or hides it together with
     * dashboardLayout.
     */
    private RelativeLayout refreshStatusLayout;
    /**
     * Rebuilt from scratch on each successful dashboard reply; each row holds up to
     * dashboardColumns cells.
     */
    private TableLayout  dashboardLayout;           // Dashboard 面板
    private XRefreshView refreshView;
    private XScrollView  scrollView;
    private TextView     refreshTimeView;           // 刷新时间

    /**
     * Flat, de-duplicated sName values from every level of the permission tree.
     * parsePermissionTree only appends to it, so it must be cleared before a reparse.
     */
    private List<String>       permissions;         // 用户权限列表
    /**
     * Fixed catalogue built once in initFunctionList; its order sets the order of the shortcut
     * grid.
     */
    private List<FuncItemData> allFunctions;        // 所有的基础功能项列表
    /**
     * Subset of allFunctions whose permission ids are all held. filterVisibleFunctions only
     * appends to it, so it is cleared before each reparse.
     */
    private List<FuncItemData> visibleFunctions;    // 可见的基础功能项列表
    private List<FuncItemView> functionItems;       // 基础功能项 View 列表
    private List<DashboardItemView> dashboardItems; // DashBoard 功能项列表
    /**
     * Raw JSON that the permissions list was built from; compared with VendorPrefs to detect a
     * change.
     */
    private String           permissionJson;        // 权限报文

    /**
     * Also used as each row's weightSum, so each weight-1 item takes a third of the width.
     */
    private int dashboardColumns = 3;               // 列数
    /**
     * Used as each shortcut row's weightSum, so each weight-1 shortcut takes a quarter of the
     * width.
     */
    private int functionColumns  = 4;               // 列数

    private Context context;
    /**
     * Bound to the main looper, so view updates posted from refreshDashboard and the offline path
     * run on the UI thread whichever thread calls them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the whole setup synchronously; no dashboard items are added until refreshDashboard gets
     * a reply.
     */
    public HomePageView(Context context, final String permissionJson) {
        super(context);

        this.context = context;
        bindPermissionJson(permissionJson);
    }

    /**
     * The order matters: initFunctionList parses permissions and fills visibleFunctions, and
     * initViews then lays those out into the freshly inflated grid.
     */
    public void bindPermissionJson(String permissionJson) {
        this.permissionJson = permissionJson;

        initFunctionList();
        initViews();
    }

    /***
     * 权限变化时刷新权限及基础功能列表
     */
    public void refreshIfPermissionsChanged() {
        // VendorPrefs is initialised on demand so that getPermission below can be read.
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(context);
        }

        // permissionJson must be non-null here, since equals is called on it; an identical string
        // means there is nothing to rebuild.
        if (permissionJson.equals(VendorPrefs.getPermission())) {
            Logger.logFormatted("no permission change");
            return;
        }

        // Both lists are only appended to in loadPermissionTree. Without clearing, the old entries
        // would stay and every visible shortcut would be added twice.
        if (permissions != null) {
            permissions.clear();
        }

        if (visibleFunctions != null) {
            visibleFunctions.clear();
        }

        // 获取权限列表并显示基础功能列表
        functionLayout.removeAllViews();
        // The dashboard is emptied because its click handlers were chosen with the old
        // permissions; it stays empty until the next dashboard reply rebuilds it.
        dashboardLayout.removeAllViews();
        permissionJson = VendorPrefs.getPermission();
        Logger.logMessage(permissionJson);
        // Refills permissions and visibleFunctions and resets the pick and delivery flags in
        // AppConfig before the grid is rebuilt below.
        loadPermissionTree();

        // Uses the same row filling as initViews, starting from the table emptied above.
        for (int i = 0; i < visibleFunctions.size(); i++) {
            FuncItemData funcData = visibleFunctions.get(i);
            FuncItemView itemView = buildFunctionItem(funcData);
            addFunctionItem(itemView);
        }
    }

    /**
     * Creates the shared lists and the fixed shortcut catalogue, then parses the permission tree.
     * Each entry has one or more permission ids, a label, an icon and a target activity. Entries
     * with two ids, such as the order and penalty-bill items, need both ids to be visible.
     */
    private void initFunctionList() {
        dashboardItems = new ArrayList<DashboardItemView>();
        functionItems = new ArrayList<FuncItemView>();
        allFunctions = new ArrayList<FuncItemData>();
        visibleFunctions = new ArrayList<FuncItemData>();
        permissions = new ArrayList<String>();

        // 工单
        allFunctions.add(new FuncItemData("workOrder", context.getString(R.string.permission_workorder),
                R.mipmap.func_workorder_manage, WorkOrderListActivity.class));
        // JIT供货订单
        allFunctions.add(new FuncItemData(new String[] { "poList", "poReport" }, context.getString(R.string.permission_jit_orders),
                R.mipmap.func_jit_order, POListActivity.class));
        // jit超时订单
        allFunctions.add(new FuncItemData("overTimeOrderList", context.getString(R.string.permission_jit_delay),
                R.mipmap.func_jit_delay_order, JitDelayListActivity.class));
        // 货补订单列表
        allFunctions.add(new FuncItemData("replenishmentOrder", context.getString(R.string.permission_replenishment_order),
                R.mipmap.func_replenishment_order,
                ReplenishmentListActivity.class));
        // 建单监控
        allFunctions.add(new FuncItemData("soMonitor", context.getString(R.string.permission_so_monitor),
                R.mipmap.func_so_monitor, SoMonitorActivity.class));
        // POP订单列表
        allFunctions.add(new FuncItemData("popOrders", context.getString(R.string.permission_pop_orders), R.mipmap.func_pop_order,
                PopOrderListActivity.class));
        // 特卖会确认
        allFunctions.add(new FuncItemData("activityConfirmation", context.getString(R.string.permission_activity_confirmation),
                R.mipmap.func_activity_confirmation,
                ConfirmationActivity.class));

        // KPI
        allFunctions.add(new FuncItemData("vendorKpi", context.getString(R.string.permission_vendor_kpi), R.mipmap.func_vendor_kpi,
                KPIListActivity.class));

        // 索赔单
        allFunctions.add(new FuncItemData(new String[] { "BusinessExpenseList", "onlineExpList" }, context.getString(R.string.permission_penalty_bill), R.mipmap.penalty_bill_icon,
                PenaltyBillListActivity.class));

        //微券核销
        allFunctions.add(new FuncItemData("voucherExchange", context.getString(R.string.permission_voucher_exchange),
                R.mipmap.func_voucher_exchange, CouponWriteOffActivity.class));

        // 看房定制委托单列表
        allFunctions.add(new FuncItemData("houseCustom", context.getString(R.string.permission_house_customization), R.mipmap.func_house_customization, CustomizationListActivity.class));

        // 分包合同
        allFunctions.add(new FuncItemData("subcontractView", context.getString(R.string.permission_subcontract), R.mipmap.func_activity_confirmation, SubcontractListActivity.class));

        // 解析权限列表
        loadPermissionTree();
    }

    /**
     * The server's id is stored in count and its num in iconRes. So the number shown comes from
     * getIconRes, while the permission checks below test getCount.
     */
    private DashboardItemView buildDashboardItem(final DashboardData data) {

        DashboardItemView itemView = new DashboardItemView(context);
        // Item 数量
        itemView.setNum(String.valueOf(data.getIconRes()));
        // Item 标签
        itemView.setLabel(data.getLabel());
        // Item tag
        itemView.setItemTag(data);
        // Item click listener
        itemView.setClickListener(itemClickListener);
        // 货补单与工单的权限处理
        if (data.getCount() == 9) {
            // Id 9 needs replenishmentOrder; without it the item is still shown, but clicking it
            // only toasts a no-permission message.
            if (!permissions.contains("replenishmentOrder")) {
                itemView.setClickListener(noPermissionListener);
            }
        } else if (data.getCount() <= 2 || data.getCount() == 4 || data.getCount() == 5) {
            // Ids 0, 1, 2, 4 and 5 are work-order items and need workOrder; for example, id 4
            // falls in this branch while id 3 does not.
            if (!permissions.contains("workOrder")) {
                itemView.setClickListener(noPermissionListener);
            }
        }

        return itemView;
    }

    /**
     * The click listener goes on the root view, which is what gets added to the table row.
     */
    private FuncItemView buildFunctionItem(final FuncItemData data) {
        FuncItemView itemView = new FuncItemView(context);
        // Item 图标
        itemView.setIconResource(data.getIconResid());
        // Item 标签
        itemView.setName(data.getPermissionName());
        // Item tag
        itemView.setItemTag(data);
        // Item click listener
        itemView.getRoot().setOnClickListener(itemClickListener);
        return itemView;
    }

    /**
     * Shared by all shortcut and dashboard items and dispatched by tag type; a view with no tag,
     * or a tag of another type, does nothing.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null) {
                if (tag instanceof FuncItemData) {
                    FuncItemData data = (FuncItemData) tag;
                    // Only the first id is passed on. A two-id entry such as poList/poReport
                    // therefore opens and is tracked as poList.
                    String[] permissions = data.getPermissionIds();

                    // KPI 模块未开启时不打开该模块
                    for (String permission : permissions) {
                        // A shortcut carrying vendorKpi is blocked with a toast only when both the
                        // enabled and the visible KPI flags are off; either flag being true lets
                        // it open.
                        if ("vendorKpi".equals(permission) && !AppConfig.vendorKpiEnabled && !AppConfig.vendorKpiVisible) {
                            Toast.makeText(context, R.string.kpi_permission_none, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // 其他模块，打开指定 Activity
                    openActivity(permissions[0], data.getIntentClass());
                    return;
                } else if (tag instanceof DashboardData) {
                    DashboardData data = (DashboardData) tag;
                    onDashboardItemClicked(data);
                    return;
                }
            }
        }
    };

    /**
     * Replaces itemClickListener on dashboard items whose permission is missing, so those items
     * still show but cannot navigate.
     */
    private OnClickListener noPermissionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.showToast(context, context.getString(R.string.homepage_no_permission));
        }
    };

    /**
     * Linear scan of the flat permission list; a name that StringUtils.isEmpty rejects returns
     * false without scanning.
     */
    public boolean hasPermission(String permission) {
        if (!StringUtils.isEmpty(permission)) {
            for (String s : permissions) {
                if (s.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the request only when NetworkMonitor reports a connection. Otherwise no callback will
     * arrive, so the refresh header is stopped here.
     */
    private void sendDashboardRequest(Context context, int taskId, String path, Map<String, String> params,
                                      Map<String, String> headers, RequestCallback callback, boolean lockScreen) {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if (monitor.isNetworkAvailable()) {
            HttpRequestHelper.getRequestWithContext(context, taskId, path, params, headers, callback);
        } else {
            // Posted because callers may be off the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.stopRefresh();
                }
            });
            // lockScreen only decides whether the offline toast is shown; refreshDashboard always
            // passes true.
            if (lockScreen)
                ToastUtils.showToast(HomePageView.this.context, HomePageView.this.context.getString(R.string.phrase_network_problem));
        }
    }

    /**
     * The list activity receives the enum position rather than its name, so reordering
     * WorkOrderType changes which list opens.
     */
    private void openWorkOrderList(VendorWebView.WorkOrderType type) {
        Intent intent = new Intent(context, WorkOrderListActivity.class);
        intent.putExtra(AppConfig.WORK_ORDER_TYPE, type.ordinal());
        startPageWithAnimation(intent);
    }

    /**
     * Shortcut path: no filter extras, and tracking is on.
     */
    private void openActivity(String permissionId, Class<?> targetClass) {
        openActivity(permissionId, targetClass, null, true);
    }

    /***
     * 打开指定页面；从待办事项进入时附带对应的筛选参数，从基础功能进入时记录埋点
     */
    private void openActivity(String permissionId, Class<?> targetClass, DashboardData data, boolean fromFunction) {
        // A null target class does nothing.
        if (targetClass == null) {
            return;
        }

        Intent intent = new Intent(context, targetClass);
        // Extras are added only for dashboard entries and preset the list's filter. po carries the
        // route the server sent, and it is empty when data is null.
        if (!fromFunction) {
            String po = "";
            if (data != null) {
                po = data.getRoute();
            }

            if ("poList".equals(permissionId) || "poReport".equals(permissionId)) {
                intent.putExtra("pickStatus", "2");
                intent.putExtra("po", po);
                // For each of the three JIT lists, hasEnteredBefore is read from VendorPrefs at
                // click time.
                intent.putExtra("hasEnteredBefore", VendorPrefs.isPoListEntered());
            } else if ("pickingList".equals(permissionId)) {
                intent.putExtra("outFlag", "1");
                intent.putExtra("po", po);
                intent.putExtra("hasEnteredBefore", VendorPrefs.isPickListEntered());
            } else if ("deliveryList".equals(permissionId)) {
                intent.putExtra("arriveFlag", "0");
                intent.putExtra("po", po);
                intent.putExtra("hasEnteredBefore", VendorPrefs.isDeliveryListEntered());
            } else if ("BusinessExpenseList".equals(permissionId) || "onlineExpList".equals(permissionId)) {
                intent.putExtra("withUndoneStatus", true);
            } else if ("popOrders".equals(permissionId)) {
                // data must be non-null here, and both callers for popOrders pass it. Id 11 maps
                // to notDeliver and 12 to undoneAudit; any other id gets no dashboardType.
                if (data.getCount() == 11) {
                    intent.putExtra("dashboardType", "notDeliver");
                } else if (data.getCount() == 12) {
                    intent.putExtra("dashboardType", "undoneAudit");
                }
            }
        }

        // Tracking runs after the activity is started, and only for shortcut clicks.
        startPageWithAnimation(intent);

        if (fromFunction) {
            trackFunctionClick(permissionId);
        }
    }

    /**
     * Maps a shortcut's first permission id to its function_name tracking value. Ids with no
     * branch, such as onlineExpList, leave params empty, so nothing is sent.
     */
    private void trackFunctionClick(String permissionId) {
        String params = "";
        if ("workOrder".equals(permissionId)) {
            params = "{\"function_name\":\"1\"}";
        } else if ("activityConfirmation".equals(permissionId)) {
            params = "{\"function_name\":\"2\"}";
        } else if ("soMonitor".equals(permissionId)) {
            params = "{\"function_name\":\"3\"}";
        } else if ("voucherExchange".equals(permissionId)) {
            params = "{\"function_name\":\"4\"}";
        } else if ("subcontractView".equals(permissionId)) {
            params = "{\"function_name\":\"5\"}";
        } else if ("replenishmentOrder".equals(permissionId)) {
            params = "{\"function_name\":\"6\"}";
        } else if ("vendorKpi".equals(permissionId)) {
            params = "{\"function_name\":\"7\"}";
        } else if ("poList".equals(permissionId) || "poReport".equals(permissionId)) {
            params = "{\"function_name\":\"8\"}";
        } else if ("overTimeOrderList".equals(permissionId)) {
            params = "{\"function_name\":\"9\"}";
        } else if ("popOrders".equals(permissionId)) {
            params = "{\"function_name\":\"10\"}";
        } else if ("houseCustom".equals(permissionId)) {
            // These two send a label from the current locale's resources instead of a number, so
            // the tracked value depends on the device language.
            params = "{\"function_name\":\"" + context.getString(R.string.permission_house_customization) + "\"}";
        } else if ("BusinessExpenseList".equals(permissionId)) {
            params = "{\"function_name\":\"" + context.getString(R.string.penalty_bill) + "\"}";
        }

        if (!StringUtils.isEmpty(params)) {
            TrackerUtils.trackActivity("active_home_function", params);
        }
    }

    /**
     * Dispatches on the server id stored in count. Ids with no case, such as 4, do nothing when
     * clicked, and id 0 opens its list without a tracking event.
     */
    private void onDashboardItemClicked(DashboardData data) {
        switch (data.getCount()) {
            case 0:
                // 普通工单待处理列表
                openWorkOrderList(VendorWebView.WorkOrderType.Normal);
                break;

            case 1:
                // 特殊工单待处理列表
                openWorkOrderList(VendorWebView.WorkOrderType.Delay);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"1\"}");
                break;

            case 2:
                // 紧急工单待处理
                openWorkOrderList(VendorWebView.WorkOrderType.Urgent);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"2\"}");
                break;

            case 3:
                // 未确认费用单
                openActivity("BusinessExpenseList", PenaltyBillListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"未确认费用单\"}");
                break;

            case 5:
                // 已逾期工单待处理列表
                openWorkOrderList(VendorWebView.WorkOrderType.Undone);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"3\"}");
                break;

            case 6:
                // 供货订单处理
                openActivity("poList", POListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"5\"}");
                break;

            case 7:
                // 未完成出库单
                openActivity("pickingList", PickListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"6\"}");
                break;

            case 8:
                // 未完成发货单
                openActivity("deliveryList", DeliveryListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"7\"}");
                break;

            // Ids 9 and 10 pass null data, so no route is attached; their permission ids have no
            // extras branch anyway.
            case 9:
                // 货补单
                openActivity("replenishmentOrder", ReplenishmentListActivity.class, null, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"4\"}");
                break;

            case 10:
                // jit超时订单
                openActivity("overTimeOrderList", JitDelayListActivity.class, null, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"8\"}");
                break;

            // pop订单列表
            case 11:
                // Ids 11 and 12 open the same list; openActivity tells them apart by
                // data.getCount().
                openActivity("popOrders", PopOrderListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"直发-未发货\"}");
                break;

            case 12:
                openActivity("popOrders", PopOrderListActivity.class, data, false);
                TrackerUtils.trackActivity("active_home_todolist", "{\"item_id\":\"直发-退货未审核\"}");
                break;

        }
    }

    /**
     * The cast runs before startActivity, so a context that is not a MainActivity throws before
     * navigating. The transition override follows startActivity so that it applies to that launch.
     */
    private void startPageWithAnimation(Intent intent) {
        MainActivity activity = (MainActivity) context;
        context.startActivity(intent);

        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Appends to the last row, opening a new row first when the table is empty or the last row
     * already holds dashboardColumns cells. For example, 7 items at 3 columns give rows of 3, 3
     * and 1.
     */
    private void addDashboardItem(DashboardItemView itemView) {
        if (dashboardLayout.getChildCount() <= 0) {
            addDashboardRow();
            addToDashboardRow(itemView);
        } else {
            TableRow row = (TableRow) dashboardLayout.getChildAt(dashboardLayout.getChildCount() - 1);
            if (row.getChildCount() == dashboardColumns) {
                addDashboardRow();
            }

            addToDashboardRow(itemView);
        }
    }

    /**
     * Same fill rule with functionColumns; for example, 6 visible shortcuts at 4 columns give rows
     * of 4 and 2.
     */
    private void addFunctionItem(FuncItemView itemView) {
        if (functionLayout.getChildCount() <= 0) {
            addFunctionRow();
            addToFunctionRow(itemView);
        } else {
            TableRow row = (TableRow) functionLayout.getChildAt(functionLayout.getChildCount() - 1);
            if (row.getChildCount() == functionColumns) {
                addFunctionRow();
            }
            addToFunctionRow(itemView);
        }
    }

    /**
     * Assumes a row exists, which addFunctionItem creates first. Width 0 with weight 1 against the
     * row's weightSum gives each cell a quarter of the width, even in a short last row.
     */
    private void addToFunctionRow(FuncItemView itemView) {
        TableRow tableRow = (TableRow) functionLayout.getChildAt(functionLayout.getChildCount() - 1);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_func_vertical_spacing), 0, 0);
        tableRow.addView(itemView.getRoot(), lp);
    }

    private void addDashboardRow() {
        //添加新行
        TableRow tableRow = new TableRow(context);
        tableRow.setWeightSum(dashboardColumns);
        dashboardLayout.addView(tableRow);
    }

    private void addToDashboardRow(DashboardItemView itemView) {
        TableRow tableRow = (TableRow) dashboardLayout.getChildAt(dashboardLayout.getChildCount() - 1);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        // Every cell gets a right-hand divider gap except the one filling the last column (child
        // count dashboardColumns minus 1 before adding), so no gap trails the row. At 3 columns,
        // the first two cells get it and the third does not.
        int right = tableRow.getChildCount() != dashboardColumns - 1 ? context.getResources().getDimensionPixelSize(R.dimen.homepage_divider) : 0;
        lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_divider), right, 0);
        tableRow.addView(itemView.getRoot(), lp);
    }

    private void addFunctionRow() {
        //添加新行
        TableRow tableRow = new TableRow(context);
        tableRow.setWeightSum(functionColumns);
        functionLayout.addView(tableRow);
    }

    /**
     * Fills the rest of a short last row with one white view whose weight equals the number of
     * missing cells. For example, 1 item in a 3-column row gets a spacer of weight 2, so the row
     * looks complete.
     */
    private void padLastDashboardRow() {
        TableRow lastRow = (TableRow) dashboardLayout.getChildAt(dashboardLayout.getChildCount() - 1);
        // 所有待办项都被过滤时没有行可补齐
        if (lastRow == null) {
            return;
        }
        int pendingEmptyViewCount = dashboardColumns - lastRow.getChildCount();
        if (pendingEmptyViewCount > 0) {
            View emptyView = new View(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, dashboardColumns - lastRow.getChildCount());
            emptyView.setBackgroundResource(R.color.white);
            lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_divider), 0, 0);
            lastRow.addView(emptyView, lp);
        }
    }

    /**
     * visibleFunctions must already be filled, which bindPermissionJson ensures by calling
     * initFunctionList first. Pull-up loading is turned off, so only a pull-down refresh reaches
     * refreshListener.
     */
    private void initViews() {
        View contentView = View.inflate(context, R.layout.home_page, null);
        functionLayout = (TableLayout) contentView.findViewById(R.id.tl_home_func);
        refreshStatusLayout= (RelativeLayout) contentView.findViewById(R.id.rl_home_refresh_status);
        dashboardLayout = (TableLayout) contentView.findViewById(R.id.tl_home_dashboard);
        refreshView = (XRefreshView) contentView.findViewById(R.id.xRefreshview);
        scrollView = (XScrollView) contentView.findViewById(R.id.xScrollView);
        refreshTimeView = (TextView) contentView.findViewById(R.id.tv_refresh_time);

        for(int i = 0; i < visibleFunctions.size(); i++) {
            FuncItemData funcData = visibleFunctions.get(i);
            FuncItemView itemView = buildFunctionItem(funcData);
            addFunctionItem(itemView);
        }

        refreshView.setPullLoadEnable(false);
        refreshView.setXRefreshViewListener(refreshListener);

        addView(contentView);
    }

    /**
     * A user pull lands here. refreshDashboard then restarts the header with this listener
     * detached, so this method is not entered again.
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            TrackerUtils.trackActivity("active_home_refresh");
            refreshDashboard();
        }
    };

    /**
     * Both paths stop the refresh header first, so it never keeps spinning after a reply.
     */
    private RequestCallback dashboardCallback = new RequestCallback() {
        @Override
        public void onSuccess(int taskId, String httpResult) {
            refreshView.stopRefresh();
            handleDashboardResponse(httpResult);
            // The time label is updated on every success callback after parsing, even when the
            // reply carried an error code.
            updateRefreshTime();
        }

        @Override
        public void onError(int errorCode, String error) {
            refreshView.stopRefresh();
            // Toasts only while MainActivity is the top activity, so a failed background refresh
            // does not show a message over other screens.
            if (VCActivity.getTopActivity() instanceof MainActivity) {
                ToastUtils.showToast(context, context.getString(R.string.homepage_refresh_failure));
            }
        }
    };

    /**
     * Expects an object with code, optional msg, and data: an array of items with id, name, num
     * and, for ids 6 to 8, po. Only code 1 with non-null data counts as success.
     */
    private void handleDashboardResponse(String httpResult) {
        try {

            JSONObject itemList = new JSONObject(httpResult);
            if (!itemList.isNull("code") && itemList.getInt("code") == 1 && !itemList.isNull("data")) {
                JSONArray array = itemList.getJSONArray("data");
                // 对待办事项做过滤，工单、待建单、待确认单、货补单
                if (array != null && array.length() > 0 && (permissions.contains("workOrder") || permissions.contains("poList") ||
                        permissions.contains("poReport") || permissions.contains("popOrders") || permissions.contains("replenishmentOrder"))) {

                    // Reached only when the list is non-empty and at least one of the five related
                    // permissions is held; the table is then rebuilt from scratch.
                    dashboardLayout.removeAllViews();
                    refreshStatusLayout.setVisibility(VISIBLE);
                    dashboardLayout.setVisibility(VISIBLE);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DashboardData data = new DashboardData();
                        // getInt and getString throw on a missing key. The exception ends the
                        // loop, leaving items added so far in place and the last row unpadded.
                        int id = item.getInt("id");
                        data.setCount(id);
                        data.setLabel(item.getString("name"));
                        data.setIconRes(item.getInt("num"));
                        // Only ids 6, 7 and 8 carry a po route, which is passed on as the list's
                        // po extra when clicked.
                        if (id == 6 || id == 7 || id == 8) {
                            data.setRoute(item.getString("po"));
                        }

                        // 权限验证
                        switch (data.getCount()) {
                            // continue here skips the rest of the for-loop body, so the item is
                            // dropped instead of added. Ids without a case (0, 11, 12 and unknown
                            // ones) are always added.
                            case 8:
                                if (!permissions.contains("deliveryList")) continue;
                                break;

                            case 7:
                                if (!permissions.contains("pickingList")) continue;
                                break;

                            case 6:
                                // Id 6 needs both poList and poReport; missing either one drops
                                // it.
                                if (!permissions.contains("poList") || !permissions.contains("poReport")) continue;
                                break;

                            case 9:
                                if (!permissions.contains("replenishmentOrder")) continue;
                                break;

                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                if (!permissions.contains("workOrder")) continue;
                                break;

                            case 3:
                                // Id 3 likewise needs both expense permissions.
                                if (!permissions.contains("BusinessExpenseList") || !permissions.contains("onlineExpList")) continue;
                                break;

                            case 10:
                                if (!permissions.contains("overTimeOrderList")) continue;
                                break;
                        }

                        addDashboardItem(buildDashboardItem(data));
                    }

                    // Runs once after all rows are built, so only the final row is padded.
                    padLastDashboardRow();
                } else {
                    //没有待办数据或没有相关权限时，不显示待办模块
                    refreshStatusLayout.setVisibility(GONE);
                    dashboardLayout.setVisibility(GONE);
                }
            } else {
                // A code other than 1, or null data, shows the server's msg when it is present and
                // non-empty, and otherwise falls back to the generic failure text.
                String error = context.getString(R.string.homepage_refresh_failure);
                if (!itemList.isNull("msg") && (!StringUtils.isEmpty(itemList.getString("msg")))) {
                    error = itemList.getString("msg");
                }
                if (VCActivity.getTopActivity() instanceof MainActivity) {
                    ToastUtils.showToast(context, error);
                }
            }
        } catch (JSONException e) {
            if (VCActivity.getTopActivity() instanceof MainActivity) {
                ToastUtils.showToast(context, context.getString(R.string.homepage_refresh_failure));
            }
            VendorLog.logException("vendor", e);
        }
    }

    /**
     * Appends to permissions and visibleFunctions without clearing them, so callers start from
     * empty lists. An empty array yields no permissions, so no shortcut is visible. A parse error
     * is logged, and the filter and flag steps are skipped, leaving visibleFunctions empty and the
     * AppConfig flags unchanged.
     */
    private void loadPermissionTree() {
        try {
            //处理权限tree
            JSONArray array = new JSONArray(permissionJson);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    parsePermissionTree(obj);
                }
            }

            filterVisibleFunctions();
            updatePickDeliveryFlags();
        } catch (JSONException e) {
            VendorLog.logException("vendor", e);
        }

    }

    /**
     * Depth-first walk: each node's sName is added once, thanks to the contains check, and then
     * every entry of its nodes array is visited the same way. Nodes without sName still have their
     * children read.
     */
    private void parsePermissionTree(JSONObject obj) throws JSONException {
        if (obj != null) {
            if (!obj.isNull("sName")) {
                String name = obj.getString("sName");
                if (!permissions.contains(name)) {
                    permissions.add(name);
                }
            }

            // 递归
            if (!obj.isNull("nodes")) {
                JSONArray nodes = obj.getJSONArray("nodes");
                if (nodes != null && nodes.length() > 0) {
                    for (int i = 0; i < nodes.length(); i++) {
                        parsePermissionTree(nodes.getJSONObject(i));
                    }
                }
            }
        }
    }

    /**
     * An entry is visible only when every one of its permission ids is held, and the inner loop
     * stops at the first missing id. For example, the penalty-bill entry stays hidden if only
     * BusinessExpenseList is held. The order follows allFunctions.
     */
    private void filterVisibleFunctions() {
        for (int i = 0; i < allFunctions.size(); i++) {
            String[] pIds = allFunctions.get(i).getPermissionIds();
            boolean found = true;
            for (String pId : pIds) {
                if (permissions.contains(pId)) {
                    found = true;
                } else {
                    found = false;
                    break;
                }
            }

            if (found) {
                visibleFunctions.add(allFunctions.get(i));
            }
        }
    }

    /**
     * Static flags shared with other screens. They are reset first, so a permission removed since
     * the last parse turns its flag off.
     */
    private void updatePickDeliveryFlags() {
        AppConfig.hasPickPermission = false;
        AppConfig.hasDeliveryPermission = false;
        if (permissions.contains("pickingList")) {
            AppConfig.hasPickPermission = true;
        }
        if (permissions.contains("deliveryList")) {
            AppConfig.hasDeliveryPermission = true;
        }
    }


    /**
     * Formats System.currentTimeMillis in the device's default time zone.
     */
    private void updateRefreshTime() {
        String time =(String) DateFormat.format("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis());
        refreshTimeView.setText(context.getString(R.string.homepage_refresh_label) + time);
    }

    public void refreshDashboard() {
        // View calls are posted to the main looper, so refreshDashboard may be called from any
        // thread. The request below is sent from the calling thread; the header is shown without
        // the listener, whose onRefresh would refresh again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
                refreshView.setXRefreshViewListener(null);
                refreshView.startRefresh();
                refreshView.setXRefreshViewListener(refreshListener);
            }
        });

        // Built from the session values in AppContext at call time; lang is fixed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("vendorId", AppContext.getVendorId());
        param.put("token", AppContext.getToken());
        param.put("userName", AppContext.getUserName());
        param.put("sessionId", AppContext.getSessionId());
        param.put("lang", "zh-cn");
        // With lockScreen true, an offline call shows the network toast; replies go to
        // dashboardCallback.
        sendDashboardRequest(context, 43, "/index.php?vip_c=appDefault&vip_a=dashBoard", param, null, dashboardCallback, true);
    }
}
