/*
 * Callbacks PenaltyBillDetailPresenter uses to fill the detail sections, report edit, complaint
 * and reduce outcomes, show fee details, and toggle loading or a generic error.
 */
package com.jalsalia.vendor.penaltyBill.view;

import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillDetailBean;
import com.jalsalia.vendor.penaltyBill.bean.PenaltyBillFeeDetailBean;

import java.util.List;

public interface PenaltyBillDetailView {
    void showBase(PenaltyBillDetailBean.Data.Base base);
    void showDescription(PenaltyBillDetailBean.Data.Description description);
    void showRecords(List<PenaltyBillDetailBean.Data.Record> records);
    /**
     * In each result method the boolean is true only for a response code of 200.
     */
    void showEditResult(boolean result, String msg);
    void showComplaintResult(boolean result, String msg);
    void showReduceResult(boolean result,String msg);

    void showFeeDetail(PenaltyBillFeeDetailBean result);

    void showLoading();
    void hideLoading();
    void showError();
}
