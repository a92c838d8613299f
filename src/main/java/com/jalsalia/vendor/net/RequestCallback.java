/*
 * Receives a request's outcome, tagged with the id it was sent under.
 */
package com.jalsalia.vendor.net;

public interface RequestCallback {
    void onSuccess(int id,String responseString);

    void onError(int id,String errorString);
}
