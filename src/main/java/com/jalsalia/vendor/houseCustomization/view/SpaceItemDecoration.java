/*
 * Draws list decorations on top of the base spacing decoration. It fills a bar in the given color
 * above every item except adapter position 0. It also draws an arrow image at the right edge of
 * each visible row, centred vertically. Both passes walk the children currently attached to the
 * RecyclerView and share one Paint.
 */
package com.jalsalia.vendor.houseCustomization.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

public class SpaceItemDecoration extends com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration {

    private Paint paint;

    /**
     * The first three values go to the base decoration unchanged; color sets the single paint used
     * both for the bars and when drawing the arrow bitmap.
     */
    public SpaceItemDecoration(int spacePi, int padding, int foot, int color) {

        super(spacePi, padding, foot);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.drawOverItems(c, parent, state);
        int childCount = parent.getChildCount();

        Bitmap jit_dely_order_arrow = BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), R.mipmap.jit_delay_order_arrow);

        int bitmapHeight = jit_dely_order_arrow.getHeight();
        int bitmapWidth = jit_dely_order_arrow.getWidth();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            int top = view.getTop();

            // Integer maths centres the arrow in the row: a row at top 100 with measured height 80
            // and a 20-pixel image gives (60 / 2) + 100 = 130.
            float centerH = ((view.getMeasuredHeight() - bitmapHeight) / 2) + top;

            // Right-aligned against the full RecyclerView width, ignoring its padding: width 1080
            // and image width 40 draw at x = 1040.
            c.drawBitmap(jit_dely_order_arrow, parent.getWidth() - bitmapWidth, centerH, paint);
        }
    }

    @Override
    protected void drawItems(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.drawItems(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                // draw line above every item except the first one
                int left = parent.getPaddingLeft() + leftSpacing;
                int right = parent.getWidth() - parent.getPaddingRight() - rightSpacing;
                int bottom = view.getTop();
                // The bar fills the topSpacing gap directly above the item, e.g. a view top of 200
                // with topSpacing 2 covers 198 to 200, inset by parent padding plus left and right
                // spacing.
                int top = bottom - topSpacing;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
