/*
 * Fetches the order list by handing the caller's params and callback to
 * HttpRequestHelper.getRequestWithContext, together with the app-wide context, a fixed path and no
 * extra map.
 */
package com.jalsalia.vendor.jitDelay.model;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

public class NetOrderListLoader implements OrderListLoader {

    @Override
    public void loadOrderList(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getContext(), 64, "/index.php?vip_c=jitTimeOutOrder&vip_a=getJitTimeOutOrderList", params, (Map) null, callback);
    }
}
