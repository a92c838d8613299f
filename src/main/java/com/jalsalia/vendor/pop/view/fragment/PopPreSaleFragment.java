/*
 * Configures the shared order list for pre-sale orders, with five status codes as the default
 * filter and the past seven days as the date range. Both are set before the base setup runs its
 * first load. Afterwards it fills the status filter with one item per code.
 */
package com.jalsalia.vendor.pop.view.fragment;

import com.jalsalia.vendor.pop.status.OrderStatusMap;
import com.jalsalia.vendor.views.statusFilter.FilterItem;

import java.util.ArrayList;
import java.util.Calendar;

public class PopPreSaleFragment extends PopBaseFragment {

    private String preSaleCode1 = "10";
    private String preSaleCode2 = "97";
    private String preSaleCode3 = "118";
    private String preSaleCode4 = "96";
    private String preSaleCode5 = "119";

    @Override
    protected void setupViews() {
        defaultStat = "[\"10\",\"97\",\"118\",\"96\",\"119\"]";
        // The dates are stored in whole seconds before super.setupViews, because its first reload
        // reads them; the start lies seven days before the end.
        Calendar endDateC = Calendar.getInstance();
        long endDate = endDateC.getTimeInMillis();
        cdsEnd.setDate(endDate);
        endTime = String.valueOf(endDate/1000);

        endDateC.add(Calendar.DATE, -7);
        long startDate = endDateC.getTimeInMillis();
        cdsStart.setDate(startDate);
        startTime = String.valueOf(startDate/1000);

        super.setupViews();

        // Type 1 makes the date and filter listeners report the pre-sale tracking events.
        fragmentType = 1;

        statusItems = new ArrayList<>();
        statusItems.add(new FilterItem(preSaleCode1, OrderStatusMap.getStatusText(preSaleCode1), false, 0));
        statusItems.add(new FilterItem(preSaleCode2, OrderStatusMap.getStatusText(preSaleCode2), false, 1));
        statusItems.add(new FilterItem(preSaleCode3, OrderStatusMap.getStatusText(preSaleCode3), false, 2));
        statusItems.add(new FilterItem(preSaleCode4, OrderStatusMap.getStatusText(preSaleCode4), false, 3));
        statusItems.add(new FilterItem(preSaleCode5, OrderStatusMap.getStatusText(preSaleCode5), false, 4));
        csfStatus.setItems(statusItems);

        // Position 0 holds code 10, the code FragmentFactory puts in dashStat for this type, so
        // the selected item matches the filter the first load used.
        if (hasDashStat) {
            csfStatus.setMultipleSelectedPos(0);
        }
    }
}
