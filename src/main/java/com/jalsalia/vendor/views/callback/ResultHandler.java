/*
 * Callback contract that receives a date string and checks one.
 */
package com.jalsalia.vendor.views.callback;

public interface ResultHandler {
    void onSelect(String date);
    boolean isValid(String date);
}
