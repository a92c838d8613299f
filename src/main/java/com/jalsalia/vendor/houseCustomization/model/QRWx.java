/*
 * Holds the reply to a pay request: code and message, amount, merchant, pay type and action type,
 * pay serial, a URL, a raw JSON string, and a nested PayInfo block of snake_case fields. That
 * nested block is QRWx.PayInfo, a different class from the top-level PayInfo in this package. All
 * members are plain accessors with no checks, so nothing ties amount to the nested pay_money or
 * merchant to the nested merchant.
 */
package com.jalsalia.vendor.houseCustomization.model;

public class QRWx {
    private String amount;
    private int code;
    /**
     * Held as raw text and never parsed into the other fields.
     */
    private String jsonResult;
    private String merchant;
    private String msg;
    private int payActionType;
    /**
     * Inside QRWx the name PayInfo resolves to the nested class below, which shadows the package's
     * PayInfo; the top-level type would need its full name here.
     */
    private PayInfo payInfo;
    private String paySn;
    private int payType;
    private String url;

    public String getAmount() {
        return amount;
    }

    public int getCode() {
        return code;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMsg() {
        return msg;
    }

    public int getPayActionType() {
        return payActionType;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getPaySn() {
        return paySn;
    }

    public int getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayActionType(int payActionType) {
        this.payActionType = payActionType;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The underscore field names carry into the accessors, as in getCode_data and
     * getPay_success_url.
     */
    public static class PayInfo {
        /**
         * All six values are strings stored exactly as given.
         */
        private String code_data;
        private String merchant;
        private String pay_money;
        private String pay_success_url;
        private String pay_title;
        private String query_data;

        public String getCode_data() {
            return code_data;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getPay_success_url() {
            return pay_success_url;
        }

        public String getPay_title() {
            return pay_title;
        }

        public String getQuery_data() {
            return query_data;
        }

        public void setCode_data(String code_data) {
            this.code_data = code_data;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setPay_success_url(String pay_success_url) {
            this.pay_success_url = pay_success_url;
        }

        public void setPay_title(String pay_title) {
            this.pay_title = pay_title;
        }

        public void setQuery_data(String query_data) {
            this.query_data = query_data;
        }
    }
}
