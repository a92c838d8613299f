/*
 * Holds the parsed reply of the notification-settings query: a numeric code, a message and a list
 * of switch entries. The class has only getters, so callers can read it but not change it.
 */
package com.jalsalia.vendor.mypage.bean;

import java.util.List;

/**
 * 通知设置开关列表 (selectBlackListStatusById)
 */
public class NotifyStatus {

    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One switch in the list, with a name, a source and a business type; its status uses the
     * "0"/"1" convention given on the field.
     */
    public static class Data {
        private String name;
        /** "0" 开, "1" 关 */
        private String status;
        private String source;
        private String business_type;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getSource() {
            return source;
        }

        public String getBusiness_type() {
            return business_type;
        }
    }
}
