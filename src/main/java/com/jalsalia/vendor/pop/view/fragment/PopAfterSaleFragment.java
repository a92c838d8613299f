/*
 * Configures the shared order list for after-sale orders. It fixes the twelve status codes that
 * form the default filter and sets the date range to the last seven days. It then runs the base
 * setup, which does the first load, and fills the status filter with one item per code, in the
 * same order as defaultStat.
 */
package com.jalsalia.vendor.pop.view.fragment;

import com.jalsalia.vendor.pop.status.OrderStatusMap;
import com.jalsalia.vendor.views.statusFilter.FilterItem;

import java.util.ArrayList;
import java.util.Calendar;

public class PopAfterSaleFragment extends PopBaseFragment {
    /**
     * Each code serves as the filter item id and as the key passed to OrderStatusMap.getStatusText
     * for its label.
     */
    private String afterSaleCode1 = "22";
    private String afterSaleCode2 = "60";
    private String afterSaleCode3 = "53";
    private String afterSaleCode4 = "117";
    private String afterSaleCode5 = "54";
    private String afterSaleCode6 = "58";
    private String afterSaleCode7 = "70";
    private String afterSaleCode8 = "55";
    private String afterSaleCode9 = "refuse_unnormal";
    private String afterSaleCode10 = "45";
    private String afterSaleCode11 = "25";
    private String afterSaleCode12 = "49";

    @Override
    protected void setupViews() {
        defaultStat = "[\"22\",\"60\",\"53\",\"117\",\"54\",\"58\",\"70\",\"55\",\"refuse_unnormal\",\"45\",\"25\",\"49\"]";

        // The range must be stored before super.setupViews, whose first reload reads startTime and
        // endTime; the pickers show the same moments. Times are kept in whole seconds, so 90,500
        // ms becomes 90.
        Calendar endDateC = Calendar.getInstance();
        long endDate = endDateC.getTimeInMillis();
        cdsEnd.setDate(endDate);
        endTime = String.valueOf(endDate/1000);

        // Calendar.add moves the same calendar back seven days, so the start lies exactly one week
        // before the end.
        endDateC.add(Calendar.DATE, -7);
        long startDate = endDateC.getTimeInMillis();
        cdsStart.setDate(startDate);
        startTime = String.valueOf(startDate/1000);

        super.setupViews();

        // Set after the base setup; the date and filter listeners read it later to pick the
        // after-sale tracking event names.
        fragmentType = 2;
        statusItems = new ArrayList<>();
        statusItems.add(new FilterItem(afterSaleCode1, OrderStatusMap.getStatusText(afterSaleCode1), false, 0));
        statusItems.add(new FilterItem(afterSaleCode2, OrderStatusMap.getStatusText(afterSaleCode2), false, 1));
        statusItems.add(new FilterItem(afterSaleCode3, OrderStatusMap.getStatusText(afterSaleCode3), false, 2));
        statusItems.add(new FilterItem(afterSaleCode4, OrderStatusMap.getStatusText(afterSaleCode4), false, 3));
        statusItems.add(new FilterItem(afterSaleCode5, OrderStatusMap.getStatusText(afterSaleCode5), false, 4));
        statusItems.add(new FilterItem(afterSaleCode6, OrderStatusMap.getStatusText(afterSaleCode6), false, 5));
        statusItems.add(new FilterItem(afterSaleCode7, OrderStatusMap.getStatusText(afterSaleCode7), false, 6));
        statusItems.add(new FilterItem(afterSaleCode8, OrderStatusMap.getStatusText(afterSaleCode8), false, 7));
        statusItems.add(new FilterItem(afterSaleCode9, OrderStatusMap.getStatusText(afterSaleCode9), false, 8));
        statusItems.add(new FilterItem(afterSaleCode10, OrderStatusMap.getStatusText(afterSaleCode10), false, 9));
        statusItems.add(new FilterItem(afterSaleCode11, OrderStatusMap.getStatusText(afterSaleCode11), false, 10));
        statusItems.add(new FilterItem(afterSaleCode12, OrderStatusMap.getStatusText(afterSaleCode12), false, 11));
        csfStatus.setItems(statusItems);

        // Position 2 holds code 53, the code FragmentFactory puts in dashStat for this type, so
        // the preselected item matches the filter the first load used.
        if (hasDashStat) {
            csfStatus.setMultipleSelectedPos(2);
        }
    }
}
