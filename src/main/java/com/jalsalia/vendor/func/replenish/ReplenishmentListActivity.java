/*
 * Shows a paged list of replenishment orders that can be filtered by status, by a create-time
 * start and end date, and by a brand id passed in through ResultHandler.onSelect. Every filter
 * change ends in updateFilterViews, which redraws the filter bar and calls loadData for page 1.
 * Pull-down reloads page 1 and pull-up loads the next page. loadData sends request 35 with the
 * current filters, and the shared callback parses the reply into orderList, which
 * ReplenishmentAdapter renders. pageNumber is advanced before a load-more request and stepped back
 * on an empty reply, a network error or a non-200 code.
 */
package com.jalsalia.vendor.func.replenish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.func.replenish.model.PopupData;
import com.jalsalia.vendor.func.replenish.model.Replenishment;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CommonAlertDialog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.callback.ResultHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补货列表Activity
 */
public class ReplenishmentListActivity extends VCActivity implements OnClickListener,FilterPopupWindow.FilterPopupListener, ResultHandler {
    /**
     * Holds every order loaded so far across pages. It is created once in initData and shared with
     * the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<Replenishment> orderList;
    private ReplenishmentAdapter adapter;
    private LoadingDialog loadingDialog;
    private Context context;
    private String[] statusNames;
    private RelativeLayout startTimeSelectedLayout;
    private RelativeLayout endTimeSelectedLayout;
    private LinearLayout listLayout;
    private XRefreshView refreshView;
    private ListView listView;
    private LinearLayout filterLayout;
    private TextView filterStatusView;
    private TextView startTimeFilterView;
    private TextView emptyView;
    private TextView startTimeSelectedText;
    private ImageView startTimeDeleteButton;
    private TextView endTimeFilterView;
    private TextView endTimeSelectedText;
    private ImageView endTimeDeleteButton;
    private View timeSplitLine;
    private String brandId;
    /**
     * Index into statusNames of the chosen status, sent unchanged as the "status" parameter; 0
     * selects the first entry.
     */
    private int statusIndex = 0;
    private String startTime;
    private String endTime;
    /**
     * Date last shown in the picker, as year-month-day with a one-based month and no zero padding.
     * It is copied to startTime or endTime only when the dialog is confirmed.
     */
    private String pickedDate;
    /**
     * Total order count reported by the server. A value of -1 means no reply has supplied one yet,
     * and while it stays -1 load-more is never marked finished.
     */
    private int totalNum = -1;
    /**
     * One-based page of the request in flight or last completed.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen for the tapped order, passing its supply_id.
            if (adapter != null) {
                Replenishment temp = (Replenishment) adapter.getItem(position);
                Intent intent = new Intent(context, ReplenishmentDetailActivity.class);
                intent.putExtra("supply_id", temp.getSupply_id());
                startActivity(intent);
            }
        }
    };

    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down reloads page 1 without the loading dialog, because the refresh header
            // already shows progress. Pull-up requests the next page.
            loadData(true, false);
        }

        @Override
        public void onLoadMore(boolean isSlience) {
            loadData(false, true);
        }

        @Override
        public void onNoMoreData() {
        }

        @Override
        public void onHeaderMove(double offset, int mar) {
        }
    };
    
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestId, String jsonResult) {
            hideLoading();
            // The page number picks which indicator to stop: page 1 came from a refresh or filter
            // change, later pages from load-more. This runs before any rollback, so a failed page
            // 2 still stops the load-more footer.
            finishRefresh(pageNumber == 1 ? false : true);
            if (StringUtils.isEmpty(jsonResult)) {
                // An empty reply means the requested page never arrived, so the counter steps back
                // and the next pull-up asks for the same page again.
                if (pageNumber > 1) pageNumber--;
                Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                return;
            }

            switch (requestId) {
            // 35 is the request id that loadData uses for the order list.
            case 35:
                handleOrderResponse(jsonResult);
                refreshListView();
                break;
            }
        }

        @Override
        public void onError(int requestId, String errorMsg) {
            hideLoading();
            finishRefresh(pageNumber == 1 ? false : true);
            if (pageNumber > 1) pageNumber--;
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    private void loadData(boolean isRefresh, boolean hasRefresh) {
        // Load-more advances to the next page, and every other load restarts at page 1.
        // handleOrderResponse drops the old orders when page 1 arrives.
        if (hasRefresh)
            pageNumber++;
        else
            pageNumber = 1;

        Map<String, String> params = new HashMap<String, String>();
        params.put("page_size", String.valueOf(pageSize));
        params.put("page", String.valueOf(pageNumber));
        if (!StringUtils.isEmpty(brandId)) {
            params.put("brand_id", brandId);
        }
        
        params.put("status", String.valueOf(statusIndex));
        
        if(!StringUtils.isEmpty(startTime)){
            params.put("st_create_time", startTime);
        }
        
        if(!StringUtils.isEmpty(endTime)){
            params.put("et_create_time", endTime);
        }
        
        // The blocking dialog appears only for loads started by filters or setup, not for pull
        // gestures.
        if(!isRefresh && !hasRefresh){
            showLoading();
        }
        HttpRequestHelper.getRequestWithContext(context, 35,
                "/index.php?vip_c=jitSupply&vip_a=getRelenishmentOrderList", params, null , callback);
    }
    
    /**
     * Maps the tapped start-time or end-time view to its dialog title; any other id yields 0.
     */
    private int getFilterTitleRes(int selectedResId) {
        int title = 0;
        switch (selectedResId){
            case R.id.filter_create_time_start:
            case R.id.create_time_start_selected:
                title = R.string.replenishment_filter_create_time_start_text;
                break;
            case R.id.filter_create_time_end:
            case R.id.create_time_end_selected:
                title = R.string.replenishment_filter_create_time_end_text;
                break;
        }
        
        return title;
    }
    
    private void showFilterDialog(final int selectedResId){
        final CommonAlertDialog alertDialog = new CommonAlertDialog(context, 0, 2, true);
        alertDialog.setTitleRes( getFilterTitleRes(selectedResId));
        alertDialog.setContent(createDatePicker(selectedResId));
        alertDialog.setContentMarginTop(0);
        alertDialog.setButtonsMarginTop(0);
        alertDialog.setPositiveButton(R.string.dialog_button_confirm, new OnClickListener(){

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The view that opened the dialog decides which bound receives pickedDate.
                // updateFilterViews then redraws the bar and reloads page 1.
                switch(selectedResId){
                case R.id.filter_create_time_start:
                case R.id.create_time_start_selected:
                    startTime = pickedDate;
                    break;
                    
                case R.id.filter_create_time_end:
                case R.id.create_time_end_selected:
                    endTime = pickedDate;
                    break;
                }
                updateFilterViews();
            }
        });
        alertDialog.setNegativeButton(R.string.dialog_button_cancel,  new OnClickListener(){

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelListener(new CommonAlertDialog.CommonDialogCancelListener(){

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    
    private void setBrandId(String brandId) {
        // An empty string is stored as null so that loadData leaves brand_id out of the request.
        if (!StringUtils.isEmpty(brandId)){
            this.brandId = brandId;
        }else{
            this.brandId = null;
        }

        loadData(false, false);
    }
    
    private DatePicker createDatePicker(int selectedResId){
        
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Seeds pickedDate with today, so confirming without touching the picker still yields a
        // date. Calendar months are zero-based, hence the +1.
        pickedDate = calendar.get(Calendar.YEAR)+"-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based here too, so it is shifted to match the seeded
                        // format.
                        pickedDate = year+"-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                });
        
        datePicker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.replenishment_date_picker_height)));
        return datePicker;
    }
    
    private void handleOrderResponse(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String code = "";
            if (!jsonObj.isNull("code")) {
                code = jsonObj.getString("code");
            }

            if ("200".equalsIgnoreCase(code)) {
                JSONObject data = new JSONObject(jsonObj.getString("data"));
                // The list is cleared only when page 1 arrives. This keeps later pages appended in
                // order and discards old results after a refresh or filter change.
                if((pageNumber == 1) && orderList != null && orderList.size() > 0){
                    orderList.clear();
                }
                
                // If total_num is absent, the previous total is kept.
                if(!data.isNull("total_num")){
                    totalNum = data.getInt("total_num");
                }
                
                if (!data.isNull("list")) {
                    orderList.addAll(JsonUtil2.parseList(data.getString("list"), Replenishment.class));
                    VendorLog.info("robin", "mData.size()..." + orderList.size());
                }

                // For example, with totalNum 23 and pages of 10, pages 1 and 2 leave 20 orders,
                // which is below 23, so load-more stays on. Page 3 brings the count to 23 and
                // marks loading complete.
                if(totalNum != -1 && orderList != null){
                    boolean empty = orderList.size() < totalNum ? false : true;
                    setLoadFinished(empty);
                }
            } else {
                // A non-200 code undoes the page advance. The toast then shows the server's msg if
                // present, otherwise the code itself, otherwise a generic message.
                if (pageNumber > 1) pageNumber--;
                if (!jsonObj.isNull("msg") && !StringUtils.isEmpty(jsonObj.getString("msg"))) {
                    Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                } else if (!jsonObj.isNull("code") && !StringUtils.isEmpty(jsonObj.getString("code"))) {
                    Toast.makeText(context, jsonObj.getString("code"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged: orderList keeps its previous contents and pageNumber
            // is not stepped back.
            VendorLog.logException("vendor", e);
        }
    }
    
    /**
     * Must run before bindViews, which hands orderList to the adapter and reads statusNames
     * through updateFilterViews.
     */
    private void initData() {
        orderList = new ArrayList<Replenishment>();
        statusNames = context.getResources().getStringArray(R.array.replenishment_status);
    }
    
    private void bindViews(){
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        refreshView = (XRefreshView)findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        filterStatusView = (TextView)findViewById(R.id.filter_status);
        startTimeFilterView = (TextView)findViewById(R.id.filter_create_time_start);
        startTimeSelectedLayout = (RelativeLayout) findViewById(R.id.create_time_start_selected_layout);
        startTimeSelectedText = (TextView) findViewById(R.id.create_time_start_selected);
        startTimeDeleteButton = (ImageView) findViewById(R.id.create_time_start_delete);
        endTimeFilterView = (TextView)findViewById(R.id.filter_create_time_end);
        endTimeSelectedLayout = (RelativeLayout) findViewById(R.id.create_time_end_selected_layout);
        endTimeSelectedText = (TextView) findViewById(R.id.create_time_end_selected);
        endTimeDeleteButton = (ImageView) findViewById(R.id.create_time_end_delete);
        timeSplitLine = findViewById(R.id.time_split_line);
        
        adapter = new ReplenishmentAdapter(context, orderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
        
        filterStatusView.setOnClickListener(this);
        startTimeFilterView.setOnClickListener(this);
        startTimeSelectedText.setOnClickListener(this);
        startTimeDeleteButton.setOnClickListener(this);
        endTimeFilterView.setOnClickListener(this);
        endTimeSelectedText.setOnClickListener(this);
        endTimeDeleteButton.setOnClickListener(this);
        
        // This first redraw also starts the initial page-1 load with the loading dialog.
        updateFilterViews();
    }
    
    private void refreshListView() {
        // An empty result hides the list layout and shows emptyView instead.
        if (orderList != null && orderList.size() > 0) {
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
     * 更新过滤筛选条件的UI
     */
    private void updateFilterViews() {
        // Restores the collapsed look of the status filter, which opening the popup replaces.
        filterLayout.setBackgroundColor(Color.WHITE);
        filterStatusView.setBackgroundResource(R.drawable.replenishment_filter_item_selected);
        // statusIndex must stay within the bounds of the replenishment_status array.
        filterStatusView.setText(statusNames[statusIndex]);
        // Each date bound shows either its placeholder view or the chosen value with a delete
        // button.
        if(!StringUtils.isEmpty(startTime)){
            startTimeFilterView.setVisibility(View.GONE);
            startTimeSelectedLayout.setVisibility(View.VISIBLE);
            startTimeSelectedText.setText(startTime);
        }else{
            startTimeFilterView.setVisibility(View.VISIBLE);
            startTimeSelectedLayout.setVisibility(View.GONE);
        }
        
        if(!StringUtils.isEmpty(endTime)){
            endTimeFilterView.setVisibility(View.GONE);
            endTimeSelectedLayout.setVisibility(View.VISIBLE);
            endTimeSelectedText.setText(endTime);
        }else{
            endTimeFilterView.setVisibility(View.VISIBLE);
            endTimeSelectedLayout.setVisibility(View.GONE);
        }
        
        // The divider color shows whether either date filter is active.
        if(StringUtils.isEmpty(startTime) && StringUtils.isEmpty(endTime)){
            timeSplitLine.setBackgroundColor( getResources().getColor(R.color.common_divider_color));
        }else{
            timeSplitLine.setBackgroundColor( getResources().getColor(R.color.title_bar_background));
        }

        // Every call reloads page 1, so each redraw also costs a request.
        loadData(false,false);
    }
    
    /**
     * 显示加载进度框
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ReplenishmentListActivity.this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载进度框
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference means the next showLoading builds a new dialog.
        loadingDialog = null;
    }

    
    @Override
    public void onSelect(String result) {
        setBrandId(result);
    }
    
    @Override
    public void onStatusSelected(int selectedIndex) {
        // Reselecting the current status neither redraws nor reloads.
        if(selectedIndex != statusIndex){
            statusIndex = selectedIndex;
            updateFilterViews();
        }
    }

    @Override
    public boolean isValid(String result) {
        return false;
    }
    
    @Override
    public void onPopupDismissed() {
        // Undoes the expanded look set when the popup opened. On confirm it runs after
        // onStatusSelected.
        filterLayout.setBackgroundColor(Color.WHITE);
        filterStatusView.setBackgroundResource(R.drawable.replenishment_filter_item_selected);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.filter_status:
                // A fresh option list and popup are built on each tap, with the current status
                // marked as checked.
                List<PopupData> datas = new ArrayList<PopupData>();
                for(int i = 0; i < statusNames.length; i++){
                    PopupData data = new PopupData();
                    if(i == statusIndex){
                        data.setChecked(true);
                    }
                    data.setText(statusNames[i]);
                    datas.add(data);
                }
                
                int popupHeight  = (int)getResources().getDimension(R.dimen.replenishment_filter_popup_window_height);
                FilterPopupWindow popupWindow = new FilterPopupWindow(ReplenishmentListActivity.this, datas, popupHeight);
                popupWindow.show(filterLayout,statusIndex);
                filterLayout.setBackgroundResource(R.mipmap.replenishment_filter_status_unfold);
                filterStatusView.setBackgroundColor(Color.TRANSPARENT);
                break;
                
            case R.id.filter_create_time_start:
            case R.id.create_time_start_selected:
            case R.id.filter_create_time_end:
            case R.id.create_time_end_selected:
                showFilterDialog(v.getId());
                break;
                
            case R.id.create_time_start_delete:
                // Clearing a bound removes its parameter from the next request, which
                // updateFilterViews sends at once.
                startTime = null;
                updateFilterViews();
                break;
            case R.id.create_time_end_delete:
                endTime = null;
                updateFilterViews();
                break;
        }
    }

    public void setLoadFinished(boolean isFinished) {
        // true tells the refresh view that no more pages remain.
        refreshView.setLoadComplete(isFinished);
    }
    
    public void finishRefresh(boolean refreshOrLoad) {
        // true stops the load-more footer; false stops the pull-down header.
        if(refreshOrLoad){
            refreshView.stopLoadMore();
        }else{
            refreshView.stopRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenishment_list);
        context = ReplenishmentListActivity.this;
        
        // initData must come first, because bindViews needs orderList and statusNames and also
        // triggers the first load.
        initData();
        bindViews();
        TrackerUtils.trackPage("page_replenishorder");
    }
}
