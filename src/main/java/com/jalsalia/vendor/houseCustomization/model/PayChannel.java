/*
 * Carries a numeric code, a message and a list of payment options, each a Payment with id, name,
 * type and display name. All fields are set and read through plain accessors with no checks.
 * paymentList stays null until set, and the stored list is the caller's own reference, so edits
 * made to it after setPaymentList show through getPaymentList.
 */
package com.jalsalia.vendor.houseCustomization.model;

import java.util.List;

public class PayChannel {
    private int code;
    private String msg;
    private List<Payment> paymentList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * Static, so Payment objects exist independently of any PayChannel.
     */
    public static class Payment {
        private int payId;
        private String payName;
        private int payType;
        private String showName;

        public int getPayId() {
            return payId;
        }

        public String getPayName() {
            return payName;
        }

        public int getPayType() {
            return payType;
        }

        public String getShowName() {
            return showName;
        }

        public void setPayId(int payId) {
            this.payId = payId;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }
    }
}
