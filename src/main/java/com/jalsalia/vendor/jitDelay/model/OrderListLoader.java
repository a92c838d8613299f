/*
 * Contract for loading the order list from the given params and reporting the outcome through a
 * RequestCallback.
 */
package com.jalsalia.vendor.jitDelay.model;

import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

/**
 * 加载列表数据
 */

public interface OrderListLoader {
    void loadOrderList(Map<String, String> params, RequestCallback callback);
}
