/*
 * Sends the two furniture detail requests as GETs through HttpRequestHelper with the app context,
 * tagging them 86 and 84. FurnitureDetailPresenter's shared callback uses these ids to route each
 * reply to its parser. Params are passed through unchanged.
 */
package com.jalsalia.vendor.houseCustomization.request;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.Map;

public class FurnitureDetailRequest {

    public void getGoodsDetail(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 86,
                "/index.php?vip_c=houseCustom&vip_a=getGoodsDetail",
                params, null, callback);
    }

    public void getProductSaleInfo(Map<String, String> params, RequestCallback callback) {
        HttpRequestHelper.getRequestWithContext(AppContext.getInstance(), 84,
                "/index.php?vip_c=houseCustom&vip_a=getProductSaleInfo", params, null, callback);
    }
}
