/*
 * Tab that queries orders with stat "0" between the base fragment's start and end times, and
 * defaults to a one-day range.
 */
package com.jalsalia.vendor.jitDelay.view.fragment;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.prefs.VendorPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 待回应
 */
public class ToRespondFragment extends JitDelayBaseFragment {

    @Override
    public void loadData(boolean isRefresh, boolean isLoadMore) {
        // A new map is built on each call, so the current date and span are read; the refresh and
        // load-more flags go straight to the presenter.
        Map<String, String> args = new HashMap<>();
        args.put("stat", "0");
        args.put("source", "vis");
        args.put("type", String.valueOf(VendorPrefs.getAccountType()));
        args.put("etCreateTime", buildEndTime());
        args.put("stCreateTime", buildStartTime());
        args.put("vendorName", AppContext.getVendorName());

        presenter.load(args, isRefresh, isLoadMore);
    }

    @Override
    protected void initDaySpan() {
        // Index 0 subtracts no days, so the start and the end fall on the same selected day, from
        // 00:00:00 to 23:59:59.
        daySpanIndex = 0;
        this.daySpanSpinner.setSelection(0,true);
        daySpanSpinner.setOnItemSelectedListener(this.daySpanListener);
    }
}
