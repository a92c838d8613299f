/*
 * Base for the order-list tabs. It builds one layout with four pull-to-refresh views (empty,
 * network error, server error, content), a day-span spinner and an end-date field, and it leaves
 * the query itself to subclasses through loadData. Subclasses put buildStartTime and buildEndTime
 * into a parameter map and pass it to the presenter, which is constructed with this fragment as
 * its JitDelayView. selectedDate and daySpanIndex are the shared query state: the date dialog and
 * the spinner change them and then call loadData. onCreateView must run before any load, because
 * it creates the presenter and all views.
 */
package com.jalsalia.vendor.jitDelay.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.jitDelay.adapter.JitDelayOrderAdapter;
import com.jalsalia.vendor.jitDelay.bean.JitDelayOrder;
import com.jalsalia.vendor.jitDelay.presenter.JitDelayListPresenter;
import com.jalsalia.vendor.jitDelay.presenter.JitDelayLoader;
import com.jalsalia.vendor.jitDelay.view.JitDelayOrderItemDecoration;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.CommonAlertDialog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.TimeClearEditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class JitDelayBaseFragment extends Fragment implements JitDelayView {
    protected Context context;
    private LoadingDialog loadingDialog;
    protected View rootView;
    protected FrameLayout container;
    protected TextView toTimeView;
    protected Spinner daySpanSpinner;
    protected XRefreshView emptyView;
    protected XRefreshView netErrorView;
    protected XRefreshView serverErrorView;
    protected XRefreshView contentView;
    protected RecyclerView recyclerView;
    /**
     * End day of the query, in yyyy-MM-dd form; set to null when the date field is cleared.
     */
    protected String selectedDate;
    private String todayDate;
    /**
     * Holds the date dialog's current value; it is copied into selectedDate only when the dialog
     * is confirmed.
     */
    private String pickedDate;
    protected JitDelayLoader presenter;
    protected List<JitDelayOrder> orders;
    protected JitDelayOrderAdapter orderAdapter;
    /**
     * Number of days before selectedDate at which the query starts; it equals the spinner
     * position.
     */
    protected int daySpanIndex;

    @Override
    public void showLoading() {
        // The dialog is created lazily, using the application context when the fragment is
        // detached; hideLoading nulls it, so the next show after a hide builds a new one.
        FragmentActivity activity = getActivity();
        if (loadingDialog == null) {
            if (activity != null) {
                loadingDialog = new LoadingDialog(activity, 0, true);
            } else {
                loadingDialog = new LoadingDialog(AppContext.getAppContext(), 0, true);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept root view skips the setup and the first load when the view is
        // requested again, so views, adapter and presenter are built once per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        context = getActivity();
        rootView = inflater.inflate(R.layout.jit_delay_base_fragment, container, false);
        this.container = (FrameLayout) rootView.findViewById(R.id.container);
        daySpanSpinner = (Spinner) rootView.findViewById(R.id.spinner_day_span);
        toTimeView = (TextView) rootView.findViewById(R.id.tv_to_time);
        emptyView = (XRefreshView)rootView.findViewById(R.id.refresh_empty_view);
        netErrorView = (XRefreshView)rootView.findViewById(R.id.net_error_view);
        serverErrorView = (XRefreshView)rootView.findViewById(R.id.server_error_view);
        contentView = (XRefreshView)rootView.findViewById(R.id.refresh_content_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView.setPullRefreshEnable(true);
        emptyView.setPullLoadEnable(false);
        emptyView.setAutoRefresh(false);
        emptyView.setAutoLoadMore(false);
        emptyView.setXRefreshViewListener(refreshListener);
        netErrorView.setPullRefreshEnable(true);
        netErrorView.setPullLoadEnable(false);
        netErrorView.setAutoRefresh(false);
        netErrorView.setAutoLoadMore(false);
        netErrorView.setXRefreshViewListener(refreshListener);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an error view retries a plain load, which is neither a refresh nor a
                // load-more.
                loadData(false, false);
            }
        });

        serverErrorView.setPullRefreshEnable(true);
        serverErrorView.setPullLoadEnable(false);
        serverErrorView.setAutoRefresh(false);
        serverErrorView.setAutoLoadMore(false);
        serverErrorView.setXRefreshViewListener(refreshListener);
        serverErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false, false);
            }
        });
        contentView.setPullRefreshEnable(true);
        // Only the content view allows load-more; the other three views support pull-to-refresh
        // only.
        contentView.setPullLoadEnable(true);
        contentView.setAutoRefresh(false);
        contentView.setAutoLoadMore(false);
        contentView.setXRefreshViewListener(refreshListener);

        toTimeView.setOnClickListener(toTimeClickListener);
        ArrayAdapter<String> adapter =  new ArrayAdapter(this.context,R.layout.jit_delay_spinner_item);

        String[] timeSpans = getResources().getStringArray(R.array.jit_delay_day_span);
        for (int i = 0; i < timeSpans.length; i++){
            adapter.add(timeSpans[i]);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpanSpinner.setAdapter(adapter);
        // todayDate is fixed when the view is created, and a later reset returns to this value.
        selectedDate = todayDate = formatDate(new Date());

        toTimeView.setText(selectedDate);
        // orders may still be null here; setOrders later fills a list and hands it to this
        // adapter.
        orderAdapter = new JitDelayOrderAdapter(orders, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new JitDelayOrderItemDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(orderAdapter);
        presenter = new JitDelayListPresenter(this);
        // Case -1 ignores the changeTipsOnly flag, so the empty view is shown first until a load
        // reports another state.
        showState(-1, hasOrders());
        initDaySpan();
        // Issues the first query using the defaults that initDaySpan has just set.
        this.reload();

        return rootView;
    }
    /**
     * Pull-to-refresh maps to loadData(true, false), and load-more maps to loadData(false, true).
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true, false);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadData(false, true);
        }

        @Override
        public void onNoMoreData() {
            ToastUtils.showToast(JitDelayBaseFragment.this.getString(R.string.xrefreshview_no_more_data));
        }
    };
    private TimeClearEditText.OnClearListener dateClearListener = new TimeClearEditText.OnClearListener() {
        @Override
        public void onTextClick(View v) {
            showDatePicker(selectedDate);
        }

        @Override
        public void onClearClick(View v) {
            // With selectedDate null, buildEndTime falls back to today's date.
            selectedDate = null;
        }
    };

    /**
     * Parses a yyyy-MM-dd string. Any failure, including null input, which the broad catch also
     * covers, falls back to the current time, so the picker opens on today.
     */
    private static long parseMillis(DateFormat fmt, String startDate) {
        long millis;
        try {
            millis = fmt.parse(startDate).getTime();
        } catch (ParseException e) {
            millis = System.currentTimeMillis();
        } catch (Exception e) {
            millis = System.currentTimeMillis();
        }
        return millis;
    }

    /**
     * isRefresh marks a pull-to-refresh and loadMore marks a next-page request; both are false for
     * a new query after the filter changes.
     */
    public abstract void loadData(boolean isRefresh, boolean loadMore);
    private String formatDate(Date date){
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private int getToTimeTitleId() {
        return  R.string.jit_delay_list_search_to_time;
    }

    protected AdapterView.OnItemSelectedListener daySpanListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as a day count, so the order of the jit_delay_day_span
            // entries sets the range: position 6 starts the query six days before selectedDate,
            // which gives seven days including the end day.
            daySpanIndex = position;
            loadData(false, false);
            VendorLog.debug("JitDelayBaseFragment","onItemSelected");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Only updates the state and the label; the caller must call loadData afterwards for the new
     * date to take effect.
     */
    private void confirmPickedDate() {
        selectedDate = pickedDate;
        toTimeView.setText(selectedDate);
    }

    private void resetToDate() {
        selectedDate = todayDate;
        toTimeView.setText(selectedDate);
    }

    private void showDatePicker(String selectedDate) {
        final CommonAlertDialog dialog = new CommonAlertDialog(context, 0, 2, true);
        dialog.setTitle(getToTimeTitleId());
        dialog.setContent(createDatePicker(selectedDate));
        dialog.setContentMarginTop(0);
        dialog.setButtonsMarginTop(0);
        dialog.setPositiveButton(R.string.dialog_button_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is stored before loadData runs, because loadData reads selectedDate
                // through buildStartTime and buildEndTime.
                confirmPickedDate();
                loadData(false, false);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.dialog_button_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset goes back to the date captured in onCreateView, then queries again.
                resetToDate();
                loadData(false, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private DatePicker createDatePicker(String selectedDate) {
        final Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        // Blocking descendant focus keeps the picker's number fields from taking focus, so the
        // user changes values by scrolling rather than typing.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(new Date(parseMillis(format, selectedDate)));
        // pickedDate starts at the shown date, so confirming without touching the picker keeps
        // that date and not one left over from an earlier dialog.
        pickedDate = format.format(calendar.getTime());
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month, which matches the zero-based monthOfYear that
                        // DatePicker passes in.
                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                        pickedDate = format.format(date);
                    }
                });
        datePicker.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(
                        R.dimen.replenishment_date_picker_height)));
        return datePicker;
    }
    private View.OnClickListener toTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePicker(selectedDate);
        }
    };
    /**
     * Subclasses set daySpanIndex and the spinner selection to the same position, and then attach
     * daySpanListener.
     */
    protected abstract void initDaySpan();
    @Override
    public void showState(int state, boolean changeTipsOnly) {
        showStateMessage(state, changeTipsOnly,null);
    }

    // -1: empty, -2: network error, -3: server error, -4: content
    @Override
    public void showStateMessage(int state, boolean changeTipsOnly, String errorMsg) {
        // changeTipsOnly keeps the current view and only shows a toast; it is honoured for -2 and
        // -3 and ignored for -1 and -4. Codes outside -1 to -4 change nothing.
        switch (state){
            case -1:
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                serverErrorView.setVisibility(View.GONE);
                break;
            case -2:
                if (changeTipsOnly){
                    ToastUtils.showToast(R.string.common_net_error_toast_text);
                }else {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.VISIBLE);
                    serverErrorView.setVisibility(View.GONE);
                }
                break;
            case  -3:
                // A server error always shows a toast, using the server's message when it is
                // non-empty and the default text otherwise.
                if (StringUtils.isNotEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                } else {
                    ToastUtils.showToast(R.string.common_server_error_toast_text);
                }

                if (!changeTipsOnly) {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                    serverErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case -4:
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                serverErrorView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setOrders(List<JitDelayOrder> orders) {
        // One list instance is kept, then cleared and refilled, so the adapter always gets the
        // same reference; a null argument makes addAll throw.
        if(this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.clear();
        this.orders.addAll(orders);
        if (orderAdapter != null) {
            orderAdapter.updateOrders(this.orders);
        }
    }

    @Override
    public void stopRefresh(boolean loadMore) {
        // The loadMore flag is not used: refresh and load-more are stopped on all four views,
        // since any of them may have started the request.
        hideLoading();
        contentView.stopRefresh();
        emptyView.stopRefresh();
        netErrorView.stopRefresh();
        serverErrorView.stopRefresh();
        contentView.stopLoadMore();
        emptyView.stopLoadMore();
        netErrorView.stopLoadMore();
        serverErrorView.stopLoadMore();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulling the dialog makes showLoading build a fresh one next time.
        loadingDialog = null;
    }


    @Override
    public boolean hasOrders() {
        return orders != null && orders.size() > 0;
    }

    protected String buildStartTime() {
        // Parses selectedDate, sets the calendar to 00:00:00 on that day and subtracts
        // daySpanIndex days. Example: an index of 6 gives the date six days earlier, plus "
        // 00:00:00". If parsing fails, it falls back to midnight today.
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String startDate;
        try {
            Date date = format.parse(selectedDate);
            calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate(), 0 ,0 ,0);
            // Adding to DAY_OF_MONTH rolls across month and year boundaries, so the 3rd minus 6
            // days lands in the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -daySpanIndex);
            startDate = format.format(calendar.getTime()) + " 00:00:00";
        } catch (ParseException e) {
            startDate = format.format(new Date()) + " 00:00:00";
        }
        return startDate;
    }

    protected String buildEndTime() {
        // The end is the last second of selectedDate, or of today when no date is selected.
        if (selectedDate != null) {
            return selectedDate + " 23:59:59";
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = format.format(new Date()) + " 23:59:59";
        return endDate;
    }

    public void reload() {
        loadData(false, false);
    }

    @Override
    public void setLoadComplete(boolean setLoadComplete) {
        // Only the content view has load-more enabled, so only it receives the completion flag.
        this.contentView.setLoadComplete(setLoadComplete);
    }
}
