/*
 * Drives the payment screen: requesting payment QR data, checking the pay result, cancelling an
 * order and loading order detail through PayRequest. All four requests share one callback, which
 * switches on the request id (87 pay, 88 payInfo, 83 cancel, 81 order detail). Each handler checks
 * for code 200 before reporting to PayView. pay, cancelOrder and getOrderDetail show loading
 * first, getPayInfo does not, and every reply hides it.
 */
package com.jalsalia.vendor.houseCustomization.presenter;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.request.PayRequest;
import com.jalsalia.vendor.houseCustomization.model.OrderModel;
import com.jalsalia.vendor.houseCustomization.model.PayResult;
import com.jalsalia.vendor.houseCustomization.model.QRAlipay;
import com.jalsalia.vendor.houseCustomization.model.QRWx;
import com.jalsalia.vendor.houseCustomization.view.activity.pay.PayView;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.DataUtils;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter {

    private PayRequest api;
    private PayView view;

    public PayPresenter(PayView view) {
        this.api = new PayRequest();
        this.view = view;
    }

    private RequestCallback callback = new RequestCallback() {

        @Override
        public void onSuccess(int what, String json) {
            // Called on every reply, including getPayInfo's, even though that request never showed
            // loading.
            view.hideLoading();
            switch (what) {
                case 87:
                    handleQrCode(json);
                    break;
                case 88:
                    handlePayResult(json);
                    break;

                case 83:
                    handleCancelResult(json);
                    break;

                case 81:
                    handleOrderDetail(json);
                    break;
            }

        }

        @Override
        public void onError(int what, String error) {
            view.hideLoading();
            // Failures from any of the four requests reach the view the same way, as the raw error
            // string.
            view.onError(error);
        }
    };

    private void handleCancelResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-200 code reports the cancel error resource. A malformed body throws
            // JSONException, which reports the same resource.
            if (jsonObject == null || jsonObject.isNull("code") ||
                    jsonObject.getInt("code") != 200) {
                view.onErrorWithResId(R.string.customization_pay_error_cancel_order);
                return;
            } else {
                view.onCancelSuccess();
            }
        } catch (JSONException e) {
            view.onErrorWithResId(R.string.customization_pay_error_cancel_order);
            return;
        }
    }

    private void handleQrCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null || jsonObject.isNull("code") ||
                    jsonObject.getInt("code") != 200) {
                view.onErrorWithResId(R.string.customization_pay_error_fetch_qr_code);
                return;
            }
            // The reply shape chooses the path. Without payInfo, the reply is read as QRAlipay and
            // reported with type 1, data.content and data.paySn. With payInfo, it is read as QRWx
            // and reported with type 2, the decoded code_data and a top-level paySn.
            if (jsonObject.isNull("payInfo")) {
                QRAlipay qrAlipay = JsonUtil2.fromJson(json, QRAlipay.class);
                if (qrAlipay != null && qrAlipay.getData() != null && !StringUtils.isEmpty(qrAlipay.getData().getContent())) {
                    view.onPayDataReceived(1, qrAlipay.getData().getContent(), qrAlipay.getData().getPaySn());
                } else {
                    view.onErrorWithResId(R.string.customization_pay_error_fetch_qr_code);
                }
            } else {
                QRWx qrWx = JsonUtil2.fromJson(json, QRWx.class);
                if (qrWx != null && qrWx.getPayInfo() != null && !StringUtils.isEmpty(qrWx.getPayInfo().getCode_data())) {
                    view.onPayDataReceived(2, decodeCodeUrl(qrWx.getPayInfo().getCode_data()), qrWx.getPaySn());
                } else {
                    view.onErrorWithResId(R.string.customization_pay_error_fetch_qr_code);
                }
            }
        } catch (JSONException e) {
            view.onErrorWithResId(R.string.customization_pay_error_fetch_qr_code);
        }
    }

    // Picks the code_url parameter out of the query-style string and decodes it into the QR content
    private String decodeCodeUrl(String payInfo) {
        // Example: "a=1&code_url=xyz&b=2" splits into three pieces, and the loop stops at
        // "code_url=xyz", leaving "xyz". If no piece starts with code_url=, codeUrl stays empty.
        String[] payInfos = payInfo.split("&");
        String codeUrl = "";
        for (String info : payInfos) {
            if (info.startsWith("code_url=")) {
                codeUrl = info.substring("code_url=".length());
                break;
            }
        }
        String content = "";
        try {
            // The single-argument URLDecoder.decode uses the platform default encoding. The result
            // goes through DataUtils.toBytes and back into a String with the default charset. On
            // IOException the empty string is returned and becomes the QR content.
            byte[] orderBytes = DataUtils.toBytes(URLDecoder.decode(codeUrl));
            content = new String(orderBytes);
        } catch (IOException e) {
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
        }
        return content;
    }

    private void handlePayResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null || jsonObject.isNull("code") ||
                    jsonObject.getInt("code") != 200) {
                // Non-200 replies return without any view call, as do JSON errors below. Only a
                // positive paySuccessId in the object under key "0" calls onPaySuccess.
                return;
            }
            if (!jsonObject.isNull("0") && jsonObject.getJSONObject("0") != null) {
                JSONObject payResult = jsonObject.getJSONObject("0");
                PayResult payResultBean = JsonUtil2.fromJson(payResult.toString(), PayResult.class);
                if (payResultBean != null && payResultBean.getPaySuccessId() > 0) {
                    view.onPaySuccess();
                }
            }
        } catch (JSONException e) {
        }
    }

    private void handleOrderDetail(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A reply failing the code or data check reports the order-detail error and returns. A
            // JSONException is only printed, and the method then goes on to the mapping below.
            if (jsonObject == null || jsonObject.isNull("code") ||
                    jsonObject.getInt("code") != 200 || !jsonObject.isNull("data")) {
                view.onErrorWithResId(R.string.customization_pay_error_order_detail);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole reply is mapped onto OrderModel, not a nested field. A null result reports the
        // order-detail error.
        OrderModel orderModel = JsonUtil2.fromJson(json, OrderModel.class);
        if (orderModel == null) {
            view.onErrorWithResId(R.string.customization_pay_error_order_detail);
        } else {
            view.onOrderReceived(orderModel);
        }
    }

    /**
     * The reply arrives as id 87 and is handled as QR data.
     */
    public void pay(Map<String, String> params) {
        view.showLoading();
        api.pay(params, callback);
    }

    /**
     * The reply arrives as id 83.
     */
    public void cancelOrder(Map<String, String> params) {
        view.showLoading();
        api.cancelOrder(params, callback);
    }

    public void getPayInfo(Map<String, String> params) {
        // Shows no loading, and its reply (id 88) reaches the view only on a successful payment.
        api.getPayInfo(params, callback);
    }

    public void getOrderDetail(Map<String, String> params) {
        // The reply arrives as id 81.
        view.showLoading();
        api.getOrderDetail(params, callback);
    }
}
