/*
 * Holds one list response of orders plus a total; the total is a separate field and is not
 * computed from the list size.
 */
package com.jalsalia.vendor.jitDelay.bean;

import java.util.List;

public class JitDelayResult {
    private List<JitDelayOrder> list;

    private int total;

    public List<JitDelayOrder> getList() {
        return list;
    }

    public void setList(List<JitDelayOrder> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
