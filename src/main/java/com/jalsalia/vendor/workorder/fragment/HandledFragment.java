/*
 * Shows the paged list of processed work orders and lets the user narrow it by order source and by
 * an accepted-time range. Filter choices come from a FilterPopupWindow or a date picker dialog,
 * and refreshFilterViews updates the filter labels. When a reload is needed, loadOrders sends a
 * search request built from the page, the page size and buildFilterParams. requestCallback
 * replaces or extends orderList and picks which of four XRefreshView containers is visible: the
 * list, the empty view, the network error view or the server error view. pageNumber is shared by
 * loadOrders, the callback and showError.
 */
package com.jalsalia.vendor.workorder.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CommonAlertDialog;
import com.jalsalia.vendor.views.CommonAlertDialog.CommonDialogCancelListener;
import com.jalsalia.vendor.workorder.adapter.WorkOrderListAdapter;
import com.jalsalia.vendor.workorder.model.PopupItem;
import com.jalsalia.vendor.workorder.model.WorkOrderListItem;
import com.jalsalia.vendor.workorder.view.FilterPopupWindow;
import com.jalsalia.vendor.workorder.view.FilterPopupWindow.FilterListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandledFragment extends BaseWorkOrderFragment {

    private LinearLayout filterLayout;
    private TextView sourceFilterText;
    private RelativeLayout sourceSelectedLayout;
    private TextView sourceSelectedText;
    private TextView beginTimeFilterText;
    private RelativeLayout beginTimeSelectedLayout;
    private TextView beginTimeSelectedText;
    private TextView endTimeFilterText;
    private RelativeLayout endTimeSelectedLayout;
    private TextView endTimeSelectedText;

    /**
     * Index into the workorder_order_source array; 0 adds no builtType parameter, while 1 and 2
     * add builtType 0 and 1.
     */
    private int sourceIndex = 0;
    /**
     * -1 means no source has been picked since the last reset, and the source label then shows its
     * placeholder title.
     */
    private int lastSourceIndex = -1;
    private int pickerViewId = 0;

    private String beginTimeText;
    /**
     * Local midnight of the chosen start day; 0 or -1 means unset, and the value is then not sent.
     */
    private long beginTimeMillis;

    private String endTimeText;
    /**
     * Local midnight of the chosen end day; the request extends it to the end of that day.
     */
    private long endTimeMillis;

    /**
     * Scratch values the date picker writes on every change; they reach the begin or end fields
     * only when the dialog is confirmed.
     */
    private String pickedDateText;
    private long pickedDateMillis;

    private FilterPopupWindow filterPopup;
    private List<PopupItem> filterItems;

    private List<WorkOrderListItem> orderList;

    private WorkOrderListAdapter orderAdapter;

    private TextView emptyText;

    private ListView orderListView;
    private XRefreshView refreshView;
    private XRefreshView refreshEmptyView;
    private XRefreshView netErrorView;
    private XRefreshView serverErrorView;

    /**
     * 1-based. Load-more raises it before the request, a failed one lowers it again, and every
     * other load resets it to 1.
     */
    private int pageNumber = 1;

    private FilterListener sourceFilterListener = new FilterListener() {

        @Override
        public void onItemSelected(int position) {
            sourceIndex = position;
            // Reloads only when the index changes, except for the first pick of index 0 from the
            // unset state, because index 0 adds no filter and the result would be the same.
            // Example: from -1, picking 0 relabels without a request, then picking 2 reloads, and
            // picking 2 again only relabels.
            boolean reload = (lastSourceIndex != sourceIndex && !(lastSourceIndex == -1 && sourceIndex == 0));
            lastSourceIndex = sourceIndex;
            refreshFilterViews(reload);
            // The tracking payload uses a 1-based position, so index 2 is reported as "3".
            TrackerUtils.trackActivity("active_mgorder_from", "{\"problemorder_from\":\""
                    + (sourceIndex+1) +"\"}");           
        }

        @Override
        public void onDismiss() {}
    };

    private RequestCallback requestCallback = new RequestCallback() {

        @Override
        public void onSuccess(int id, String res) {
            dismissLoadingDialog();
            try {
                // A page above 1 means this response ends a load-more, so the footer is stopped
                // instead of the header.
                stopRefreshing((pageNumber != 1));
                JSONObject result = new JSONObject(res);
                // Only code 1 counts as success; anything else goes to showError with the server
                // msg if it has one.
                if (!result.isNull("code") && result.getInt("code") == 1) {
                    // Page 1 replaces the current rows and later pages append to them.
                    if (pageNumber == 1 && orderList != null && orderList.size() > 0) {
                        orderList.clear();
                    }
                    // Without a total in the response, totalCount keeps its last value.
                    if (!result.isNull("total")) {
                        totalCount = result.getInt("total");
                    }
                    if (!result.isNull("data")) {
                        JSONArray dataArr = result.getJSONArray("data");
                        if (dataArr.length() >= 0) {
                            // The data array is parsed again from its string form by JsonUtil2
                            // into list items.
                            List<WorkOrderListItem> data =
                                    JsonUtil2.parseList(result.getString("data"), WorkOrderListItem.class);
                            orderList.addAll(data);
                        }
                    }

                    toggleEmptyView(orderList.size() <= 0);
                    // Marks loading complete once the rows reach the total. With a total of 45,
                    // pages 1 and 2 give 40 rows and keep load-more open, and page 3 brings 45 and
                    // closes it.
                    if (totalCount != -1 && orderList != null) {
                        setLoadComplete(orderList.size() >= totalCount);
                    }
                    orderAdapter.notifyDataSetChanged();
                    // Only a first-page load scrolls back to the top, so appended pages keep the
                    // user's position.
                    if (pageNumber == 1) {
                        orderListView.setSelection(0);
                    }
                }
                else if (!result.isNull("msg") && !StringUtils.isEmpty(result.getString("msg"))) {
                    showError(result.getString("msg"));
                }
                else {
                    showError("");
                }
            } catch (JSONException e) {
                VendorLog.logException("vendor", e);
                showError("");
            }
        }

        // Transport errors show the error text, or the default text when it is empty, and
        // showError undoes any load-more page step.
        @Override
        public void onError(int errno, String err) {
            dismissLoadingDialog();
            showError(err);
        }
    };

    /**
     * showRefresh marks a pull-to-refresh and loadMore a pull-up for the next page; when both are
     * false, a loading dialog is shown. When offline, no request is made and pageNumber is left as
     * is.
     */
    private void loadOrders(boolean showRefresh, boolean loadMore) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showNetError();
            stopRefreshing(loadMore);
        }
        else {
            if (loadMore) {
                // Example: after page 2 is shown, a load-more sends pageIndex 3.
                pageNumber++;
            }
            else {
                pageNumber = 1;
            }

            Map<String, String> paramMap = new HashMap<String, String>();
            // Sends problemStatus with the text "isProcessed" as its value.
            paramMap.put(problemStatusKey, isProcessedKey);
            paramMap.put(pageSizeKey, String.valueOf(defaultPageSize));
            paramMap.put(pageIndexKey, String.valueOf(pageNumber));
            paramMap.putAll(buildFilterParams());

            // Pull gestures show their own indicator, so the blocking dialog is used only for
            // filter changes, resets and taps on error views.
            if (!showRefresh && !loadMore) {
                showLoadingDialog();
            }

            HttpRequestHelper.getRequestWithContext(getActivity(), 49, AppContext.getHost(),
                    "/index.php?vip_c=ticket&vip_a=search", paramMap, null, requestCallback);

        }
    }

    /**
     * Starts the picker and the scratch values at today, so confirming without touching the picker
     * selects today.
     */
    private DatePicker createDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        // Keeps the picker's inner fields from taking focus, so the keyboard is not opened for
        // them.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Calendar months are 0-based, hence the +1; the parts are not zero padded, so the fifth
        // of March ends in "-3-5".
        pickedDateText = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        // The deprecated Date constructor takes years since 1900 and builds local midnight in the
        // device time zone.
        pickedDateMillis = new Date(now.get(Calendar.YEAR)-1900,now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH)).getTime();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Follows the same midnight rule as the initial value, so a picked day
                        // always maps to its start in local time.
                        Date temp = new Date(year-1900,monthOfYear, dayOfMonth,0,0,0);
                        pickedDateMillis = temp.getTime();
                    }
                });
        datePicker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
                R.dimen.workorder_date_picker_height)));
        return datePicker;
    }


    /**
     * Always reloads, even when the chosen date equals the one already set.
     */
    private void applyFilters() {
        refreshFilterViews(true);
    }

    private Map<String, String> buildFilterParams() {
        Map<String, String> filterMap = new HashMap<String, String>();

        switch (sourceIndex) {
            case 1:
                filterMap.put(builtTypeKey, "0");
                break;
            case 2:
                filterMap.put(builtTypeKey, "1");
                break;
        }

        if (beginTimeMillis > 0) {
            filterMap.put(beginAcceptTimeKey, String.valueOf(beginTimeMillis));
        }       
        if (endTimeMillis > 0) {
            // 86399000 ms is 23 h 59 min 59 s, so the end bound moves from that day's midnight to
            // its last whole second.
            filterMap.put(endAcceptTimeKey, String.valueOf(86399000 + endTimeMillis));
        }

        return filterMap;
    }

    /**
     * With rows already on screen, only a toast is shown and the list stays; with none, the
     * network error view replaces the other three containers.
     */
    private void showNetError() {
        //是否可提示网络错误
        boolean showToast=orderList != null && orderList.size() > 0;

        if (showToast) {
            Toast.makeText(getActivity(), R.string.common_net_error_toast_text, Toast.LENGTH_LONG).show();
        }
        else {
            refreshView.setVisibility(View.GONE);
            refreshEmptyView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        }

        stopRefreshing((pageNumber != 1));
    }

    /**
     * A new popup is built on each tap from the string array, with the entry at index checked.
     */
    private void showFilterPopup(int arrayId, int index) {
        pickerViewId = arrayId;
        filterItems = new ArrayList<PopupItem>();
        String[] arr = getResources().getStringArray(arrayId);
        for (int i = 0; i < arr.length; i++) {
            PopupItem item = new PopupItem(arr[i], false);
            if (i == index) {
                item.setChecked(true);
            }
            filterItems.add(item);
        }

        // The popup height is the popup dimension minus the height of the filter button bar.
        int height =
                (int) (getResources().getDimension(R.dimen.workorder_list_filter_popup_height) - getResources().getDimension(
                        R.dimen.so_monitor_filter_button_layout_height));

        filterPopup = new FilterPopupWindow(getActivity(), filterItems, height);
        filterPopup.setListener(sourceFilterListener);
        filterPopup.toggle(filterLayout, index);
    }

    /**
     * Makes the same toast-or-view choice as showNetError; an empty message falls back to the
     * default server error text.
     */
    private void showError(String message) {

        //是否可提示服务器繁忙
        boolean showToast=orderList != null && orderList.size() > 0;

        if (showToast) {
            if (StringUtils.isNotEmpty(message)) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getActivity(), R.string.common_server_error_toast_text, Toast.LENGTH_LONG).show();
            }
        }
        else {
            refreshView.setVisibility(View.GONE);
            refreshEmptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.VISIBLE);
        }

        stopRefreshing((pageNumber != 1));
        // Undoes the page step made by a failed load-more, so pulling again asks for the same
        // page; page 1 is left as is.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    /**
     * Maps both the placeholder view and the selected-value view of a time filter to its title;
     * any other id gives 0.
     */
    private int getFilterTitleRes(int id) {
        int res = 0;
        switch (id) {

            case R.id.tv_filter_begin_time:
            case R.id.create_time_start_selected:
                res = R.string.workorder_filter_begin_time;
                break;
            case R.id.tv_filter_end_time:
            case R.id.create_time_end_selected:
                res = R.string.workorder_filter_end_time;
                break;
        }
        return res;
    }

    /**
     * Confirm copies the scratch date into the filter for the tapped view, and reset clears it;
     * both reload through applyFilters, while cancel only closes the dialog.
     */
    private void showDatePicker(final int viewId) {
        pickerViewId = viewId;
        final CommonAlertDialog dialog = new CommonAlertDialog(getActivity(), 0, 2, true);
        dialog.setTitle(getFilterTitleRes(viewId));
        // createDatePicker resets the scratch values to today, so each dialog starts fresh.
        dialog.setContent(createDatePicker());
        dialog.setContentMarginTop(0);
        dialog.setButtonsMarginTop(0);
         
        dialog.setPositiveButton(R.string.dialog_button_confirm, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (viewId) {
                    case R.id.tv_filter_begin_time:
                    case R.id.create_time_start_selected:
                        beginTimeText = pickedDateText;
                        beginTimeMillis = pickedDateMillis;
                        TrackerUtils.trackActivity("active_mgorder_starttime");
                        break;
                    case R.id.tv_filter_end_time:
                    case R.id.create_time_end_selected:
                        endTimeText = pickedDateText;
                        endTimeMillis = pickedDateMillis;
                        TrackerUtils.trackActivity("active_mgorder_finishtime");
                        break;
                }
                applyFilters();
            }
        });
        dialog.setNegativeButton(R.string.replenishment_filter_button_reset, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (viewId) {
                    case R.id.tv_filter_begin_time:
                    case R.id.create_time_start_selected:
                        // Only the tapped bound is cleared; -1 keeps it out of buildFilterParams.
                        beginTimeText = null;
                        beginTimeMillis = -1;
                        TrackerUtils.trackActivity("active_mgorder_starttime");
                        break;
                    case R.id.tv_filter_end_time:
                    case R.id.create_time_end_selected:
                        endTimeText = null;
                        endTimeMillis = -1;
                        TrackerUtils.trackActivity("active_mgorder_finishtime");
                        break;
                }
                applyFilters();
            }
        });

        dialog.setCancelListener(new CommonDialogCancelListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Each filter shows either its placeholder text or its selected-value layout, never both; a
     * reload then fetches page 1 with the loading dialog.
     */
    private void refreshFilterViews(boolean reload) {

        if (lastSourceIndex == -1) {
            sourceSelectedLayout.setVisibility(View.GONE);
            sourceFilterText.setVisibility(View.VISIBLE);
            sourceFilterText.setText(R.string.workorder_filter_source);
        }
        else {
            sourceFilterText.setVisibility(View.GONE);
            sourceSelectedLayout.setVisibility(View.VISIBLE);
            // The label comes from the same array used to build the popup, at the current
            // sourceIndex.
            sourceSelectedText.setText(getResources().getStringArray(R.array.workorder_order_source)[sourceIndex]);
        }

        if (!StringUtils.isEmpty(beginTimeText)) {
            beginTimeFilterText.setVisibility(View.GONE);
            beginTimeSelectedLayout.setVisibility(View.VISIBLE);
            beginTimeSelectedText.setText(beginTimeText);
        }
        else {
            beginTimeFilterText.setVisibility(View.VISIBLE);
            beginTimeSelectedLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(endTimeText)) {
            endTimeFilterText.setVisibility(View.GONE);
            endTimeSelectedLayout.setVisibility(View.VISIBLE);
            endTimeSelectedText.setText(endTimeText);
        }
        else {
            endTimeFilterText.setVisibility(View.VISIBLE);
            endTimeSelectedLayout.setVisibility(View.GONE);
        }

        if (reload) {
            loadOrders(false, false);
        }

    }

    /**
     * Leaves exactly one of the four containers visible: the empty view when show is true,
     * otherwise the list.
     */
    private void toggleEmptyView(boolean show) {
        if (show) {
            refreshEmptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.GONE);
        }
        else {
            refreshEmptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            serverErrorView.setVisibility(View.GONE);
        }
    }

    private void setLoadComplete(boolean complete) {
        refreshView.setLoadComplete(complete);
    }

    /**
     * Shared by all four containers, so pulling down on any of them reloads page 1; only the list
     * view has pull-up enabled, so load-more comes from it alone.
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh() {
            loadOrders(true, false);
        }

        @Override
        public void onLoadMore(boolean refreshComplete) {
            loadOrders(false, true);
        }

        @Override
        public void onNoMoreData() {
            Toast.makeText(getActivity(),R.string.xrefreshview_no_more_data,
                     Toast.LENGTH_SHORT).show();
        }
    };
    
    @Override
    public void initListeners() {
        // Clicks reach onViewClicked through BaseWorkOrderFragment.onClick; for the time filters
        // the selected text view is the target, and for source it is the whole selected layout.
        sourceFilterText.setOnClickListener(this);
        sourceSelectedLayout.setOnClickListener(this);
        beginTimeFilterText.setOnClickListener(this);
        beginTimeSelectedText.setOnClickListener(this);
        endTimeFilterText.setOnClickListener(this);
        endTimeSelectedText.setOnClickListener(this);

        refreshView.setXRefreshViewListener(refreshListener);
        refreshEmptyView.setXRefreshViewListener(refreshListener);
        netErrorView.setXRefreshViewListener(refreshListener);
        // Tapping an error view retries page 1 with the loading dialog.
        netErrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadOrders(false, false);
            }
        });
        serverErrorView.setXRefreshViewListener(refreshListener);
        serverErrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                 loadOrders(false, false);
            }
        });

    }
    @Override
    public int getLayoutId(){
        return R.layout.workorder_handled_fragment;
    }

    @Override
    public void onViewClicked(View view, int btnId) {
        switch (btnId) {
            case R.id.tv_filter_begin_time:
            case R.id.create_time_start_selected:
            case R.id.tv_filter_end_time:
            case R.id.create_time_end_selected:
                // view.getId() equals btnId here, so showDatePicker gets the same id the switch
                // matched.
                showDatePicker(view.getId());
                break;
            case R.id.tv_filter_source:
            case R.id.rl_filter_source_selected:
                showFilterPopup(R.array.workorder_order_source, sourceIndex);
                break;
        }
    }

    /**
     * On the list view, stops the footer after a load-more and the header otherwise; the other
     * three containers only ever pull down, so their headers are always stopped.
     */
    public void stopRefreshing(boolean isLoadmore) {
        try {

            if (isLoadmore) {
                refreshView.stopLoadMore();
            }
            else {
                refreshView.stopRefresh();
            }
            refreshEmptyView.stopRefresh();
        } catch (NullPointerException nu) {
            VendorLog.logException("vendor", nu);
        }

        refreshEmptyView.stopRefresh();
        netErrorView.stopRefresh();
        serverErrorView.stopRefresh();

    }

    @Override
    public void resetAndLoad() {
        // The base call clears the filters and their labels, and then page 1 is loaded with the
        // loading dialog.
        super.resetAndLoad();
        loadOrders(false, false);
    }
    
    /**
     * Resets state and labels directly without reloading; callers such as resetAndLoad trigger the
     * load.
     */
    @Override
    public void resetFilters(){
        sourceIndex = 0;
        lastSourceIndex = -1;
        pickerViewId = 0;
        sourceFilterText.setText(R.string.workorder_filter_source);
        sourceFilterText.setVisibility(View.VISIBLE);
        sourceSelectedLayout.setVisibility(View.GONE);
        // -1 marks both bounds unset, matching the reset button in showDatePicker.
        beginTimeMillis
        = endTimeMillis 
        = -1;
        beginTimeText = endTimeText = null;
        beginTimeFilterText.setVisibility(View.VISIBLE);
        endTimeFilterText.setVisibility(View.VISIBLE);
        beginTimeSelectedLayout.setVisibility(View.GONE);
        endTimeSelectedLayout.setVisibility(View.GONE);
    }
    
    /**
     * Runs before findViews, so the adapter already exists when findViews binds it to the list
     * view.
     */
    @Override
    public void initAdapter() {
        orderList = new ArrayList<WorkOrderListItem>();
        orderAdapter = new WorkOrderListAdapter(getActivity(), orderList);
    }
    
    @Override
    public void findViews() {
        filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_layout);

        sourceFilterText = (TextView) rootView.findViewById(R.id.tv_filter_source);
        sourceSelectedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter_source_selected);
        sourceSelectedText = (TextView) rootView.findViewById(R.id.tv_filter_source_selected);
        beginTimeFilterText = (TextView) rootView.findViewById(R.id.tv_filter_begin_time);
        beginTimeSelectedLayout = (RelativeLayout) rootView.findViewById(R.id.create_time_start_selected_layout);
        beginTimeSelectedText = (TextView) rootView.findViewById(R.id.create_time_start_selected);
        endTimeFilterText = (TextView) rootView.findViewById(R.id.tv_filter_end_time);
        endTimeSelectedLayout = (RelativeLayout) rootView.findViewById(R.id.create_time_end_selected_layout);
        endTimeSelectedText = (TextView) rootView.findViewById(R.id.create_time_end_selected);

        orderListView = (ListView) rootView.findViewById(R.id.lv_order_list);
        orderListView.setAdapter(orderAdapter);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);

        refreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
        // Only the list container allows pull-up load-more; auto load and auto refresh are off, so
        // both start only from user gestures.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        
        refreshEmptyView = (XRefreshView) rootView.findViewById(R.id.refresh_empty_view);
        refreshEmptyView.setPullRefreshEnable(true);
        refreshEmptyView.setPullLoadEnable(false);
        refreshEmptyView.setAutoRefresh(false);
        
        
        netErrorView = (XRefreshView) rootView.findViewById(R.id.net_error_view);
        netErrorView.setPullRefreshEnable(true);
        netErrorView.setPullLoadEnable(false);
        netErrorView.setAutoRefresh(false);

       
        serverErrorView = (XRefreshView) rootView.findViewById(R.id.server_error_view);
        serverErrorView.setPullRefreshEnable(true);
        serverErrorView.setPullLoadEnable(false);
        serverErrorView.setAutoRefresh(false);

        // The empty view stays visible until the first successful response swaps in the list.
        toggleEmptyView(true);
    
    }

}
