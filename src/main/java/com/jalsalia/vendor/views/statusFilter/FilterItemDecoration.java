/*
 * Pads each grid cell by 5dp on the left and right and 15dp below, with no top padding, so
 * neighbouring cells sit 10dp apart.
 */
package com.jalsalia.vendor.views.statusFilter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.utils.DimenUtils;

/**
 * Common Filter's Item Decoration
 */
public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int horizontalSpacing = DimenUtils.dpToPx(5);
    private static final int bottomSpacing = DimenUtils.dpToPx(15);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(horizontalSpacing, 0, horizontalSpacing, bottomSpacing);
    }
}
