/*
 * Receives the outcome of an ImageLoader request: success or failure.
 */
package com.jalsalia.vendor.utils.image;

public interface LoadCallback {
    void onSuccess();
    void onFailure();
}
