/*
 * Spaces RecyclerView rows with a left and right inset on every item and a top gap on all but the
 * item at adapter position 0. Nothing is painted by default. Subclasses can paint below or above
 * the items by overriding drawItems and drawOverItems, which run after the superclass draw calls.
 */
package com.jalsalia.vendor.views.commonList.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 默认间距占位view样式（div）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    protected int topSpacing;
    protected int leftSpacing;
    protected int rightSpacing;

    /**
     * The two-argument form mirrors the left spacing onto the right.
     */
    public SpaceItemDecoration(int topSpacing, int leftSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = leftSpacing;
    }

    public SpaceItemDecoration(int topSpacing, int leftSpacing, int rightSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawItems(c,parent,state);
    }

    /**
     * 为Item设置布局padding属性，达到分割线的效果
     * @param outRect
     * @param view 一般view
     * @param parent 代表整个RecyclerView Object
     * @param state 代表整个RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        // The first row gets no top gap, so the list starts flush; e.g. with topSpacing 10, each
        // later row sits 10 px below the one before it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = topSpacing;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawOverItems(c,parent,state);
    }

    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    protected void drawItems(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
