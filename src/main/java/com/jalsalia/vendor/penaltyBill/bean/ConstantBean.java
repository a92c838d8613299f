package com.jalsalia.vendor.penaltyBill.bean;

import java.util.List;

/**
 * Constants response of getExpConstants: code and a data payload holding the bill statuses offered
 * by the status filter.
 */
public class ConstantBean {

    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {

        private List<Status> status;

        public List<Status> getStatus() {
            return status;
        }

        /**
         * One status: value is what the list query sends as "status", text what the filter shows.
         */
        public static class Status {

            private String value;
            private String text;

            public String getValue() {
                return value;
            }

            public String getText() {
                return text;
            }
        }
    }
}
