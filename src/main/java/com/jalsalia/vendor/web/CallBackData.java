/*
 * Plain holder for one callback request: type and method strings plus a nested parameter object
 * that the constructor creates up front, so toString can call param.toString() without a null
 * check.
 */
package com.jalsalia.vendor.web;

public class CallBackData {

    public String type;

    public String method;

    public CallBackParam param;

    public CallBackData() {
        this.param = new CallBackParam();
    }

    @Override
    public String toString() {
        return "CallBack [type=" + type + ", method=" + method + ", param="
                + param.toString() + "]";
    }

    /**
     * Inner, not static, so each instance belongs to an enclosing CallBackData; every field starts
     * null and prints as null.
     */
    class CallBackParam {
        public String title;

        public String url;

        public String successCallback;

        public String errorCallback;

        public String page;

        @Override
        public String toString() {
            return "CallBackParam{" + "title='" + title + '\'' + ", url='"
                    + url + '\'' + ", successCallback='" + successCallback
                    + '\'' + ", errorCallback='" + errorCallback + '\''
                    + ", page='" + page + '\'' + '}';
        }
    }

}
