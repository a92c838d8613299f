/*
 * Draws a fixed arrow bitmap at the right edge of each visible list row, vertically centred, on
 * top of the spacing that SpaceItemDecoration draws.
 */
package com.jalsalia.vendor.penaltyBill.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration;

public class PenaltyBillArrowDecoration extends SpaceItemDecoration {
    private final Paint paint = new Paint();

    public PenaltyBillArrowDecoration(int rgb, int rightSpace) {
        super(rgb, rightSpace);
    }

    @Override
    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.drawOverItems(c,parent, state);
        final int childCount = parent.getChildCount();
        // The bitmap is decoded from resources on every draw pass and shared by all rows in that
        // pass.
        Bitmap arrow = BitmapFactory.decodeResource(AppContext.getInstance().getResources(),R.mipmap.jit_delay_order_arrow);
        int arrowHeight = arrow.getHeight();
        int arrowWidth = arrow.getWidth();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int top = child.getTop();
            // The centring offset uses integer division: a 101px row with a 24px arrow gives 77/2
            // = 38px below the row top.
            float scaleTop = (child.getMeasuredHeight()-arrowHeight)/2+top;
            c.drawBitmap(arrow,parent.getWidth()-arrowWidth,scaleTop,paint);
        }
    }
}
