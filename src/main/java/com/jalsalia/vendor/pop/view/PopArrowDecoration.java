/*
 * Draws dividers and a right-edge arrow on a RecyclerView, on top of the spacing handled by
 * SpaceItemDecoration. drawItems paints a rectangle filling the topSpacing gap above each child
 * except the item at adapter position 0. That rectangle is inset by the parent's padding and the
 * left and right spacing. drawOverItems paints an arrow bitmap, vertically centred, at the right
 * edge of every visible child. Both use one anti-aliased paint coloured with the common divider
 * colour at construction.
 */
package com.jalsalia.vendor.pop.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration;

/**
 *  带箭头的分割线的实现
 */
public class PopArrowDecoration extends SpaceItemDecoration {
    private Paint paint;

    /**
     * Uses the same inset for the left and right sides.
     */
    public PopArrowDecoration(int space, int leftRightSpace) {
        this(space, leftRightSpace, leftRightSpace);
    }

    public PopArrowDecoration(int space, int leftSpace, int rightSpace) {
        super(space, leftSpace, rightSpace);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppContext.getInstance().getResources().getColor(R.color.common_divider_color));
    }

    /**
     * 绘制覆盖在Item之上的内容
     */
    @Override
    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.drawOverItems(c, parent, state);
        int childCount = parent.getChildCount();
        Resources resources = AppContext.getInstance().getResources();

        // 画箭头
        Bitmap timeArrow = BitmapFactory.decodeResource(resources,
                R.mipmap.jit_delay_order_arrow);
        // The arrow bitmap is decoded on every draw pass, and its width and height drive the
        // placement below.
        int timeArrowHeight = timeArrow.getHeight();
        int timeArrowWidth = timeArrow.getWidth();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childTop = child.getTop();
            // Centres the arrow on the child. A 100 px child with a 20 px arrow gives an offset of
            // 40 px below the child's top.
            int halfHeight = (child.getMeasuredHeight() - timeArrowHeight) / 2;
            float arrowTop = halfHeight + childTop;
            // Right-aligns the arrow against the parent's full width, without subtracting padding.
            float arrowLeft = parent.getWidth() - timeArrowWidth;
            c.drawBitmap(timeArrow, arrowLeft, arrowTop, paint);
        }
    }

    /**
     * 绘制Item之间的分割线
     */
    @Override
    protected void drawItems(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.drawItems(c, parent, state);
        int childCount = parent.getChildCount();
        // 画分割线
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Children for which getChildAdapterPosition returns 0 get no divider above them.
            int position = parent.getChildAdapterPosition(child);
            if (position == 0) {
                continue;
            }
            float left = parent.getPaddingLeft() + leftSpacing;
            // The divider ends at the child's top edge and is topSpacing tall, so it fills the gap
            // between this child and the one above.
            float top = child.getTop() - topSpacing;
            float right = parent.getWidth() - parent.getPaddingRight() - rightSpacing;
            float bottom = child.getTop();

            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
