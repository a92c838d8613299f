/*
 * Shows a filterable list of orders that subclasses specialise. onViewCreated runs setupViews,
 * which wires the loader and adapter into the list, reads an optional dashStat argument and loads
 * once; bindListeners then hooks up the status filter and both date pickers. Each change rebuilds
 * the request params from the shared fields statFilter, startTime, endTime and defaultStat, and
 * refreshes the list. Subclasses fill defaultStat and the dates before calling super.setupViews,
 * so the first load uses them.
 */
package com.jalsalia.vendor.pop.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.adapter.PopOrderAdapter;
import com.jalsalia.vendor.pop.list.PopOrderListLoader;
import com.jalsalia.vendor.pop.request.PopOrderListRequest;
import com.jalsalia.vendor.pop.view.PopArrowDecoration;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CommonDateSelect;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;
import com.jalsalia.vendor.views.statusFilter.CommonStatusFilter;
import com.jalsalia.vendor.views.statusFilter.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopBaseFragment extends Fragment {

    @BindView(R.id.ll_filter_block)
    LinearLayout llFilterBlock;

    @BindView(R.id.csf_status)
    CommonStatusFilter csfStatus;

    @BindView(R.id.cds_start)
    CommonDateSelect cdsStart;

    @BindView(R.id.cds_end)
    CommonDateSelect cdsEnd;

    @BindView(R.id.common_list)
    CommonList commonList;

    protected ArrayList<FilterItem> statusItems;

    /**
     * A JSON array string of selected status codes; while it is empty, defaultStat is sent
     * instead.
     */
    protected String statFilter = "";
    /**
     * Epoch seconds as strings; an empty value leaves that bound out of the request.
     */
    protected String startTime = "";
    protected String endTime = "";
    protected String defaultStat = "";
    protected int fragmentType = -1; //1:prepop 2:afterpop
    /**
     * Set at the end of setupViews; refresh does nothing until then, because the list has no
     * presenter or params yet.
     */
    public boolean initialized = false;
    /**
     * True whenever any arguments bundle is present, even one without dashStat.
     */
    protected boolean hasDashStat = false;

    protected PopOrderAdapter adapter;
    protected PopOrderListLoader presenter;

    /**
     * Builds a new params map on each call, so nothing from an earlier request lingers. The sale
     * types are the same fixed list on every request.
     */
    private void reloadList() {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(statFilter)) {
            params.put("stat", statFilter);
        } else {
            params.put("stat", defaultStat);
        }
        if (StringUtils.isNotEmpty(startTime)) {
            params.put("st_add_time", startTime);
        }
        if (StringUtils.isNotEmpty(endTime)) {
            params.put("et_add_time", endTime);
        }
        params.put("saleTypes", "2,13,9");
        commonList.setParams(params);

        commonList.refresh();
    }

    /**
     * Returns the selected ids as a JSON array string; for example, selected ids 10 and 96 give
     * ["10","96"]. Each id is quoted and followed by a comma, and the last comma is dropped before
     * the closing bracket. With nothing selected, or a null list, it returns an empty string,
     * which makes reloadList fall back to defaultStat.
     */
    private String joinStatCodes(List<FilterItem> filterItems) {
        if (filterItems == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        boolean hasSelected = false;
        for (FilterItem filterItem : filterItems) {
            if (filterItem.selected) {
                hasSelected = true;
                stringBuilder.append("\"" + filterItem.id + "\"").append(",");
            }
        }

        return !hasSelected ? "" : stringBuilder.deleteCharAt(stringBuilder.length()-1).append("]").toString();
    }

    /**
     * One listener serves both pickers and tells them apart by view id. Either change stores the
     * new bound in seconds and reloads with the current status filter.
     */
    private CommonDateSelect.DateChangeListener dateListener = new CommonDateSelect.DateChangeListener() {
        @Override
        public void onDateChanged(View v, long time, String text) {
            switch (v.getId()) {
                case R.id.cds_start:
                    startTime = String.valueOf(time / 1000);
                    if (fragmentType == 1) {
                        TrackerUtils.trackActivity("active_pop_order_addtime1_from");
                    } else if (fragmentType == 2) {
                        TrackerUtils.trackActivity("active_pop_order_addtime2_from");
                    }
                    break;
                case R.id.cds_end:
                    endTime = String.valueOf(time / 1000);
                    if (fragmentType == 1) {
                        TrackerUtils.trackActivity("active_pop_order_addtime1_to");
                    } else if (fragmentType == 2) {
                        TrackerUtils.trackActivity("active_pop_order_addtime2_to");
                    }
                default:
                    break;
            }
            reloadList();
        }
    };

    /**
     * Sends one event per selected item, reporting its position plus one, so the first item is
     * reported as 1.
     */
    private void trackStatusItems(ArrayList<FilterItem> items) {
        for (FilterItem item : items) {
            if (item.selected) {
                if (fragmentType == 1) {
                    TrackerUtils.trackActivity("active_pop_order_state1", "{\"order1_type\":\"" + (item.index+1) + "\"}");
                } else if (fragmentType == 2) {
                    TrackerUtils.trackActivity("active_pop_order_state2", "{\"order2_type\":\"" + (item.index+1) + "\"}");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pop_base, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Expects the views bound in onCreateView. Subclasses override this method to set defaultStat
     * and the dates before calling it.
     */
    protected void setupViews() {
        csfStatus.setAnchor(llFilterBlock);
        presenter = new PopOrderListLoader(new PopOrderListRequest(), commonList);
        commonList.setPresenter(presenter);
        adapter = new PopOrderAdapter(getActivity(), R.layout.pop_list_item);
        commonList.addItemDecoration(new PopArrowDecoration(1, 40));
        commonList.setAdapter(adapter);

        // Any arguments mark the fragment as opened with a dashboard status, and a non-empty
        // dashStat becomes the filter for the first load.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasDashStat = true;
            String dashStat = bundle.getString("dashStat");
            if (StringUtils.isNotEmpty(dashStat)) {
                statFilter = dashStat;
            }
        }

        reloadList();
        initialized = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
        bindListeners();
    }

    protected void bindListeners() {
        csfStatus.setOnButtonClickListener(new CommonStatusFilter.OnButtonClickListener() {
            @Override
            public void onReset(View v) {
                // Reset sends the default codes explicitly, which produces the same request as an
                // empty filter.
                statFilter = defaultStat;
                reloadList();
            }

            @Override
            public void onConfirm(View v, ArrayList<FilterItem> items) {
                // Tracking reads the same items whose selections the filter string was built from.
                statFilter = joinStatCodes(items);
                reloadList();
                trackStatusItems(items);
            }
        });

        cdsStart.setOnDateChangeListener(dateListener);
        cdsEnd.setOnDateChangeListener(dateListener);
    }

    public void refresh() {
        if (initialized) {
            reloadList();
        }
    }

}
