/*
 * Holds the parsed reply to a delete request: a numeric code, a message, and two lists of ids, one
 * of failures and one of successes, with each id wrapped in its own small bean. Only getters and
 * setters are given; until set, code is 0 and the strings and lists are null.
 */
package com.jalsalia.vendor.chat.quickReply.model;

import java.util.List;

public class DeleteResult {

    private int code;
    private String msg;
    private List<FailBean> fail;
    private List<SuccessBean> success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<FailBean> getFail() {
        return fail;
    }

    public void setFail(List<FailBean> fail) {
        this.fail = fail;
    }

    public List<SuccessBean> getSuccess() {
        return success;
    }

    public void setSuccess(List<SuccessBean> success) {
        this.success = success;
    }

    public static class FailBean {
        private String failId;

        public String getFailId() {
            return failId;
        }

        public void setFailId(String failId) {
            this.failId = failId;
        }
    }

    public static class SuccessBean {
        private String successId;

        public String getSuccessId() {
            return successId;
        }

        public void setSuccessId(String successId) {
            this.successId = successId;
        }
    }
}
