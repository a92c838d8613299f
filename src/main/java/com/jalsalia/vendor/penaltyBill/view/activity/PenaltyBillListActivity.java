/*
 * Shows a penalty bill list that can be narrowed by status, by a creation date range and by a
 * chosen bill id, and lets the user pick several bills and approve them together. onCreate binds
 * the views and calls initViews, which wires the adapter and list presenter, applies default dates
 * and asks the constant presenter for statuses. initViews requests no list itself; the startup
 * load comes from showStatuses once the statuses arrive. Each filter change rebuilds the query map
 * from the status, beginDate, endDate and expId fields and refreshes the list. Edit mode lives in
 * the adapter's selectMode and selectedPositions and can be toggled from the edit link, the back
 * key or the home button. Approving goes out through presenter.requestSave, and the reply comes
 * back in showEditResult.
 */
package com.jalsalia.vendor.penaltyBill.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.penaltyBill.adapter.PenaltyBillAdapter;
import com.jalsalia.vendor.penaltyBill.api.BillListRequest;
import com.jalsalia.vendor.penaltyBill.bean.ConstantBean;
import com.jalsalia.vendor.penaltyBill.presenter.PenaltyBillConstantPresenter;
import com.jalsalia.vendor.penaltyBill.presenter.PenaltyBillListPresenter;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillArrowDecoration;
import com.jalsalia.vendor.penaltyBill.view.PenaltyBillConstantView;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CommonDateSelect;
import com.jalsalia.vendor.views.CommonSearchBlock;
import com.jalsalia.vendor.views.callback.ResultHandler;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;
import com.jalsalia.vendor.views.statusFilter.CommonStatusFilter;
import com.jalsalia.vendor.views.statusFilter.FilterItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PenaltyBillListActivity extends VCActivity implements PenaltyBillAdapter.OnItemSelectListener, PenaltyBillConstantView,
        ResultHandler {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.search_block) CommonSearchBlock searchBlock;
    @BindView(R.id.csf_status) CommonStatusFilter csfStatus;
    @BindView(R.id.cds_start) CommonDateSelect cdsStart;
    @BindView(R.id.cds_end) CommonDateSelect cdsEnd;
    @BindView(R.id.common_list) CommonList commonList;
    @BindView(R.id.btn_select) Button btnSelect;
    @BindView(R.id.btn_agree) Button btnAgree;
    @BindView(R.id.ll_edit) LinearLayout llEdit;
    @BindView(R.id.ll_filter_block) LinearLayout llFilterBlock;
    @BindView(R.id.tv_edit) TextView tvEdit;
    @BindView(R.id.bottom_divider) View bottomDivider;

    private PenaltyBillListPresenter listPresenter;
    private PenaltyBillAdapter adapter;
    private PenaltyBillConstantPresenter presenter;
    private String beginDate;
    private String endDate;
    private String expId;
    private String status;
    private ArrayList<FilterItem> statusItems;
    /**
     * True means the next press of the select button selects every row; false means it clears
     * them. toggleSelectAll flips it on each call.
     */
    private boolean selectAll = true;
    /**
     * initViews reads this from the launching intent, where a missing extra counts as true, so
     * this initial false is always replaced.
     */
    private boolean withUndoneStatus = false;

    @BindString(R.string.penalty_bill_list_status_not_verify)
    String NOT_VERIFY_STATUS;

    /**
     * Enters or leaves multi-select mode. Only the rows now on screen are animated, and the last
     * visible one is flagged. A call made while the adapter is still animating is ignored.
     */
    private void toggleEditMode() {
        if (adapter.animating) {
            return;
        }

        RecyclerView recyclerView = commonList.getRecyclerView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        PenaltyBillAdapter.PenaltyBillViewHolder viewHolder;
        for (int i = first; i <= last; i++) {
            viewHolder = (PenaltyBillAdapter.PenaltyBillViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder != null) {
                viewHolder.animateSelection(!adapter.selectMode, i == last);
            }
        }

        // Flipped only after the loop, because each row is animated toward the negation of the
        // current mode.
        adapter.selectMode = !adapter.selectMode;
        // Entering and leaving both start with nothing selected, which is why the agree button is
        // disabled below on entry.
        adapter.selectedPositions.clear();
        llEdit.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
        tvEdit.setText(adapter.selectMode ?
                R.string.penalty_bill_list_multiple_edit_cancel :
                R.string.penalty_bill_list_multiple_edit);

        if (adapter.selectMode) {
            selectAll = true;
            btnSelect.setText(R.string.penalty_bill_list_select_all);
            btnAgree.setEnabled(false);

            // On API 21 and above the divider is hidden, and below that it is shown. Leaving edit
            // mode does not touch it.
            if (Build.VERSION.SDK_INT >= 21) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitAgree() {
        // Shows a hint instead of calling the server when no row is selected.
        if (adapter.selectedPositions == null || adapter.selectedPositions.size() <=0 || adapter.getSelectedCount() <= 0) {
            ToastUtils.showToast(R.string.penalty_bill_list_no_select_hint);
        } else {
            Map<String, String> map = new HashMap<>();
            // All selected ids go into one expId value, in whatever form getSelectedIds joins
            // them.
            map.put("expId", adapter.getSelectedIds());
            presenter.requestSave(map);
            TrackerUtils.trackActivity("active_cost_list_agree");
        }
    }

    /**
     * The argument, not the field, picks the action: true selects rows 0 to count-1 and false
     * clears them. The field is flipped either way. For example, right after entering edit mode
     * selectAll is true, so the first press selects all and leaves the field false, and the second
     * press clears the rows and sets it back to true.
     */
    private void toggleSelectAll(boolean selectAll) {
        this.selectAll = !this.selectAll;
        adapter.selectedPositions.clear();
        btnSelect.setText(R.string.penalty_bill_list_select_all);
        btnAgree.setEnabled(false);

        if (selectAll) {
            RecyclerView recyclerView = commonList.getRecyclerView();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The count comes from the layout manager, so it covers every item the adapter holds,
            // not just the visible ones.
            int count = layoutManager.getItemCount();

            for (int i = 0; i < count; i++) {
                adapter.selectedPositions.add(Integer.valueOf(i));
            }
            btnSelect.setText(R.string.penalty_bill_list_select_none);
            btnAgree.setEnabled(true);
        }

        adapter.refreshSelection();
    }

    private void initViews() {
        this.withUndoneStatus = getIntent().getBooleanExtra("withUndoneStatus", true);
        presenter = new PenaltyBillConstantPresenter(this);
        adapter = new PenaltyBillAdapter(R.layout.penalty_bill_list_item);
        listPresenter = new PenaltyBillListPresenter(new BillListRequest(), commonList);

        // Default dates are applied before the date listeners are attached below, so those
        // listeners are not yet registered when the pickers are first set.
        initDefaultDates();
        adapter.setCallback(this);
        commonList.setPresenter(listPresenter);
        commonList.setAdapter(adapter);
        commonList.addItemDecoration(new PenaltyBillArrowDecoration(0, 0));
        commonList.setRefreshListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh in edit mode drops the current selection. toggleSelectAll
                // flips the field, so it is reset to true afterwards to keep the button's next
                // action as select all.
                if (adapter.selectMode) {
                    toggleSelectAll(false);
                    selectAll = true;
                }

                commonList.loadPage(true, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                commonList.loadPage(false, true);
            }
        });

        csfStatus.setAnchor(llFilterBlock);
        csfStatus.setOnButtonSingleClickListener(new CommonStatusFilter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, FilterItem item) {
                status = item.id;

                // Only status "1" offers the edit link. Switching to any other status hides the
                // link and leaves edit mode if it was on.
                if ("1".equals(status)) {
                    tvEdit.setVisibility(View.VISIBLE);
                } else {
                    tvEdit.setVisibility(View.GONE);

                    if (adapter.selectMode) {
                        toggleEditMode();
                    }
                }

                reloadList();
            }
        });

        cdsStart.setOnDateChangeListener(new CommonDateSelect.DateChangeListener() {
            @Override
            public void onDateChanged(View view, long timeInMillis, String date) {
                beginDate = date;
                reloadList();
            }
        });

        cdsEnd.setOnDateChangeListener(new CommonDateSelect.DateChangeListener() {
            @Override
            public void onDateChanged(View view, long timeInMillis, String date) {
                endDate = date;
                reloadList();
            }
        });

        initToolbar();
        loadStatuses();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void loadStatuses() {
        csfStatus.setEnabled(false);
        presenter.loadConstants();
    }

    /**
     * Start defaults to 90 days before now and end to now. The calendar is then moved back to now
     * and one year earlier, so both pickers accept any day from a year ago up to today. For
     * example, the default start of 90 days ago lies inside that window.
     */
    private void initDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_YEAR, -90);
        long start = calendar.getTimeInMillis();

        cdsStart.setDate(start);
        cdsEnd.setDate(end);

        calendar.add(Calendar.DAY_OF_YEAR, 90);
        calendar.add(Calendar.YEAR, -1);
        long minDate = calendar.getTimeInMillis();
        cdsStart.setMinDate(minDate);
        cdsStart.setMaxDate(end);
        cdsEnd.setMinDate(minDate);
        cdsEnd.setMaxDate(end);

        // Stored as yyyy-MM-dd so the first query carries the default range even before any picker
        // changes.
        beginDate = DateUtils2.formatTime(start, "yyyy-MM-dd");
        endDate = DateUtils2.formatTime(end, "yyyy-MM-dd");
    }

    private void reloadList() {
        Map<String, String> params = buildQueryParams();
        commonList.setParams(params);
        commonList.refresh();
    }

    /**
     * Null or empty fields are left out, so after showError clears status the query has no status
     * filter. expId, once set by onSelect, stays in every later query.
     */
    private Map<String, String> buildQueryParams() {
        Map<String, String> params = new HashMap<>();

        if (StringUtils.isNotEmpty(this.status)) {
            params.put("status", this.status);
        }

        if (StringUtils.isNotEmpty(this.beginDate)) {
            params.put("createBeginTime", this.beginDate);
        }

        if (StringUtils.isNotEmpty(this.endDate)) {
            params.put("createEndTime", this.endDate);
        }

        if (StringUtils.isNotEmpty(this.expId)) {
            params.put("expId", this.expId);
        }

        return params;
    }

    @Override
    public void onSelectionChanged(int pos, int totalSelection) {
        if (totalSelection > 0) {
            btnAgree.setEnabled(true);
        } else {
            btnAgree.setEnabled(false);
        }
    }

    @Override
    public void onSelect(String expId) {
        this.expId = expId;
        reloadList();
    }

    @Override
    public void showStatuses(List<ConstantBean.Data.Status> statuses) {
        // Items are built only while the list is empty, so a later call reuses the first set.
        if (statusItems == null) {
            statusItems = new ArrayList<>();
        }

        // Stays 0 if no status value is "1", the value queried below. If several match, the last
        // one wins.
        int notVerifyPos = 0;
        if (statusItems.size() <= 0) {
            for (int i = 0; statuses != null && i < statuses.size(); i++) {
                ConstantBean.Data.Status status = statuses.get(i);
                statusItems.add(new FilterItem(status.getValue(), status.getText()));

                if ("1".equals(status.getValue())) {
                    notVerifyPos = i;
                }
            }
        }

        csfStatus.setItems(statusItems);
        csfStatus.setEnabled(true);

        // When the screen was opened asking for undone bills, the status "1" entry is preselected
        // and the edit link is shown before the load below.
        if (withUndoneStatus) {
            csfStatus.setSingleSelectPos(notVerifyPos);
            status = "1";
            tvEdit.setVisibility(View.VISIBLE);
        }

        reloadList();
    }

    @Override
    public void showEditResult(boolean isSuccess, String message) {
        ToastUtils.showToast(message);

        // On success the list is reloaded and edit mode is left, which also clears the selection.
        if (isSuccess) {
            reloadList();

            if (adapter.selectMode) {
                toggleEditMode();
            }
        }
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public boolean isValid(String requestSign) {
        return false;
    }

    @Override
    public void showError() {
        ToastUtils.showToast(R.string.penalty_bill_list_status_load_fail);
        // Clearing status removes the status filter from later queries, and the disabled filter
        // stops further status picks.
        csfStatus.setEnabled(false);
        status = null;
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            // result code that asks for the list to be reloaded
            case -4:
                reloadList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (adapter.selectMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_edit, R.id.btn_select, R.id.btn_agree})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                toggleEditMode();
                break;

            case R.id.btn_select:
                // Passes the field, so the press does whatever the field says comes next.
                toggleSelectAll(selectAll);
                break;

            case R.id.btn_agree:
                submitAgree();
                break;

            default:
                break;
        }
    }

    /**
     * Binding must come before initViews, which uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penalty_bill_list);
        ButterKnife.bind(this);

        initViews();
        TrackerUtils.trackPage("page_cost_list");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (!adapter.selectMode) {
                    // Home closes the screen only outside edit mode; inside edit mode it just
                    // leaves edit mode, like the back key.
                    finish();
                } else {
                    toggleEditMode();
                }
                break;

            default:
                break;
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }
}
