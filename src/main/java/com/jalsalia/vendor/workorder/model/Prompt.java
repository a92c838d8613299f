package com.jalsalia.vendor.workorder.model;

/**
 * A notice attached to a work order ("promptList" of the detail JSON), e.g. type TWICE_PROBLEMORDER.
 */
public class Prompt {

    private String type;

    private String msg;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
