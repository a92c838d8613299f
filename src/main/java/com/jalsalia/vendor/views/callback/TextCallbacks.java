/*
 * Holder interface nesting a single-method callback that accepts one string.
 */
package com.jalsalia.vendor.views.callback;

public interface TextCallbacks {
    interface TextCallback {
        void accept(String text);
    }
}
