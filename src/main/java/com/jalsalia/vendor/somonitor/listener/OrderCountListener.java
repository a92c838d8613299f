/*
 * Callback pair: one for a tapped view, one for a brand id and a count-type number.
 */
package com.jalsalia.vendor.somonitor.listener;

import android.view.View;

public interface OrderCountListener {
    void onTitleClick(View v);

    void onItemCountClick(int brand, int order_count_type);
}
