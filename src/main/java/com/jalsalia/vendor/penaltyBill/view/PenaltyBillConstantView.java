/*
 * Callbacks PenaltyBillConstantPresenter uses to show statuses, an edit result with its message,
 * loading state and a generic error.
 */
package com.jalsalia.vendor.penaltyBill.view;

import com.jalsalia.vendor.penaltyBill.bean.ConstantBean;

import java.util.List;

public interface PenaltyBillConstantView {
    void showStatuses(List<ConstantBean.Data.Status> data);
    void showEditResult(boolean result, String msg);
    void showLoading();
    void hideLoading();
    void showError();
}
