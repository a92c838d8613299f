package com.jalsalia.vendor.jitCreatePick.model;

import java.util.Map;

/**
 * Success answer of jit/createPick: code is the string "001". data is an object, so a failure
 * answer, whose data is an array, does not parse as this class.
 */
public class CreateJitPickSuccess {
    private String code;
    private Map<String, Object> data;

    public String getCode() {
        return code;
    }
}
