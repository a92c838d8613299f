/*
 * Sends the bill-detail calls for one expense to the businessExpenseList endpoint. Each method
 * picks a fixed action path and numeric id and passes the caller's params and callback to
 * HttpRequestHelper. The two info lookups are GETs tied to the AppContext singleton, and the three
 * vendor actions are POSTs. None of the methods returns a value, so results arrive only through
 * the callback.
 */
package com.jalsalia.vendor.penaltyBill.api;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

public class BillDetailRequest {
    public void getOnlineExpInfo(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 91,
                "/index.php?vip_c=businessExpenseList&vip_a=getOnlineExpInfoByExpId",
                params, null, callback);
    }

    public void getExpItemDetailList(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 94,
                "/index.php?vip_c=businessExpenseList&vip_a=getExpItemDetailListByExpId",
                params, null,
                callback);
    }

    public void confirmByVendor(Map<String, String> params, RequestCallback callback) {
        // Uses the same id and path as ConstantsRequest.confirmByVendor, so both send the same
        // request for the same params.
        HttpRequestHelper.postRequestWithBytes(95,
                "/index.php?vip_c=businessExpenseList&vip_a=confirmByVendor", null, params, null, callback);
    }

    public void reduceByVendor(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.postRequestWithBytes(96,
                "/index.php?vip_c=businessExpenseList&vip_a=reduceByVendor", null, params, null, callback);
    }

    public void complainByVendor(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.postRequestWithBytes(93,
                "/index.php?vip_c=businessExpenseList&vip_a=complainByVendor", null, params, null, callback);
    }
}
