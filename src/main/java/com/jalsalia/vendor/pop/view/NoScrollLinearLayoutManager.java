/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so its RecyclerView lays items
 * out but does not scroll them vertically.
 */
package com.jalsalia.vendor.pop.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 *  禁止滚动的LinearLayoutManager
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // 禁止滚动
        return false;
    }
}
