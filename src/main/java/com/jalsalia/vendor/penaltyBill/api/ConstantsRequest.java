/*
 * Fetches the expense constants with a GET and also offers the vendor-confirm POST found in
 * BillDetailRequest, with the same id and path. Results reach the caller only through the
 * callback.
 */
package com.jalsalia.vendor.penaltyBill.api;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

public class ConstantsRequest {
    public void getExpConstants(RequestCallback callback) {
        // Params are null because the constants call sends nothing beyond its action path.
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 92,
                "/index.php?vip_c=businessExpenseList&vip_a=getExpConstants", null, null, callback);
    }

    public void confirmByVendor(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.postRequestWithBytes(95,
                "/index.php?vip_c=businessExpenseList&vip_a=confirmByVendor", null, params,
                null, callback);
    }
}
