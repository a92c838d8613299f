/*
 * Listener contract declaring six no-argument callbacks with no return value.
 */
package com.jalsalia.vendor.views.callback;

public interface StateListener {
    void onShow();
    void onHide();
    void onRetry();

    void onMore();
    void onReset();
    void onClear();
}
