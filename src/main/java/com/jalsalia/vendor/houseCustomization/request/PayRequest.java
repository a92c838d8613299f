/*
 * Wraps the four payment endpoints, each tagged with the id that PayPresenter's callback switches
 * on: 87 pay, 83 cancel, 88 payInfo, 81 order detail. Three are GETs using the app context, and
 * cancelOrder is a POST.
 */
package com.jalsalia.vendor.houseCustomization.request;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

public class PayRequest {

    public void pay(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 87,
                "/index.php?vip_c=houseCustom&vip_a=pay",
                params, null, callback);
    }

    public void cancelOrder(Map<String, String> params, RequestCallback callback) {
        // Uses postRequestWithParams, with params in the fourth position after a null. The other
        // three methods use getRequestWithContext.
        HttpRequestHelper.postRequestWithParams(83,
                "/index.php?vip_c=houseCustom&vip_a=cancelOrder",
                null, params, null, callback);
    }

    public void getPayInfo(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 88,
                "/index.php?vip_c=houseCustom&vip_a=payInfo",
                params, null, callback);
    }

    public void getOrderDetail(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 81,
                "/index.php?vip_c=houseCustom&vip_a=getOrderDetail",
                params, null, callback);
    }

}
