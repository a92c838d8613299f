/*
 * A read-only holder: code, msg and result have getters and no setters, so they keep the values
 * the object was created with.
 */
package com.jalsalia.vendor.jitDelay.bean;

/**
 * Answer of jitTimeOutOrder/getJitTimeOutOrderList: {"code":200,"msg":..,"result":{"list":[..],"total":n}}.
 */
public class JitDelayBean {
    private int code;
    private String msg;
    private JitDelayResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JitDelayResult getResult() {
        return result;
    }
}
