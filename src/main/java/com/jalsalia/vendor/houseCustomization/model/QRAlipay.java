package com.jalsalia.vendor.houseCustomization.model;

/**
 * Alipay answer of the pay call: code and msg beside data, which holds the page content to show
 * and the paySn that the pay status is polled with. Sibling of QRWx.
 */
public class QRAlipay {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;
        private String paySn;

        public String getContent() {
            return content;
        }

        public String getPaySn() {
            return paySn;
        }
    }
}
