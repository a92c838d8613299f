/*
 * Callbacks the payment screen implements to receive pay data, payment, order and cancel results,
 * errors and loading-state changes.
 */
package com.jalsalia.vendor.houseCustomization.view.activity.pay;

import com.jalsalia.vendor.houseCustomization.model.OrderModel;

public interface PayView {
    void onPayDataReceived(int type, String payData, String queryUserId);

    void onPaySuccess();

    void onOrderReceived(OrderModel model);

    void onError(String content);

    void onErrorWithResId(int resId);

    void showLoading();

    void hideLoading();

    void onCancelSuccess();
}
