/*
 * The callbacks the list presenter uses: the loading dialog, switching state views with the codes
 * -1 to -4, replacing orders, stopping refresh and marking load-more complete.
 */
package com.jalsalia.vendor.jitDelay.view.fragment;

import com.jalsalia.vendor.jitDelay.bean.JitDelayOrder;

import java.util.List;

public interface  JitDelayView {
    void showLoading();

    void showState(int state, boolean changeTipsOnly);

    void showStateMessage(int state, boolean changeTipsOnly, String errorMsg);

    void setOrders(List<JitDelayOrder> orders);

    void stopRefresh(boolean loadMore);

    boolean hasOrders();

    void setLoadComplete(boolean isHasData);
}
