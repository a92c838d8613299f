/*
 * Holds a code, a message, a list of PopOrder entries and an int total, exposed through plain
 * getters and setters.
 */
package com.jalsalia.vendor.pop.bean;

import java.util.List;

public class PopBean {

    private String code;

    private String message;

    private List<PopOrder> orders;

    /**
     * Reads 0 until setTotal is called and is never checked against orders.size().
     */
    private int total;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PopOrder> getOrders() {
        return orders;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrders(List<PopOrder> orders) {
        this.orders = orders;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
