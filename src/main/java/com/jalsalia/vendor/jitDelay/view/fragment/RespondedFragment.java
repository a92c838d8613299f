/*
 * Tab that queries orders with stat "1,3" between the base fragment's start and end times, and
 * defaults its span to seven days.
 */
package com.jalsalia.vendor.jitDelay.view.fragment;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.prefs.VendorPrefs;

import java.util.HashMap;
import java.util.Map;

public class RespondedFragment extends JitDelayBaseFragment {


    @Override
    public void loadData(boolean isRefresh, boolean isLoadMore) {
        Map<String, String> args = new HashMap<>();
        // Both status values are sent in a single comma-separated parameter, unlike the other two
        // tabs, which send one value.
        args.put("stat", "1,3");
        args.put("source", "vis");
        args.put("type",String.valueOf(VendorPrefs.getAccountType()));
        args.put("etCreateTime", buildEndTime());
        args.put("stCreateTime", buildStartTime());
        args.put("vendorName", AppContext.getVendorName());

        presenter.load(args, isRefresh, isLoadMore);
    }

    @Override
    protected void initDaySpan() {
        // Index 6 sets the start six days before the end date; the listener is attached after the
        // selection is made.
        daySpanIndex = 6;
        this.daySpanSpinner.setSelection(6,true);
        daySpanSpinner.setOnItemSelectedListener(this.daySpanListener);
    }
}
