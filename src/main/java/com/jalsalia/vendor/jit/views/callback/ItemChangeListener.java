/*
 * Callback for row edits: new quantity or new code at a list position.
 */
package com.jalsalia.vendor.jit.views.callback;

public interface ItemChangeListener {
    void onQuantityChanged(int position, int qty);

    void onCodeChanged(int position, String code);
}
