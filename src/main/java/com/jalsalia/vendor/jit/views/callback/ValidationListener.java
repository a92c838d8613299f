/*
 * Checks a code and receives a result message for a list position.
 */
package com.jalsalia.vendor.jit.views.callback;

public interface ValidationListener {
    boolean isValid(String code);

    void onResult(int position, String msg);
}
