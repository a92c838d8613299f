package com.jalsalia.vendor.jitCreatePick.model;

import java.util.List;

/**
 * Failure answer of jit/createPick: code -1 with the reasons in data, e.g.
 * {"code":-1,"data":[{"error_msg":"..."}]}.
 */
public class CreateJitPickFailure {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String error_msg;

        public String getError_msg() {
            return error_msg;
        }
    }
}
