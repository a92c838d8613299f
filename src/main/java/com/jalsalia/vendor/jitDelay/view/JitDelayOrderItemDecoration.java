/*
 * Spaces delayed-order items in a RecyclerView and draws an arrow over each visible item. Every
 * item gets 30px above it, and the last adapter item also gets 30px below. After the children are
 * drawn, the arrow bitmap is painted at each child's right edge, centred vertically.
 */
package com.jalsalia.vendor.jitDelay.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

public class JitDelayOrderItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    public JitDelayOrderItemDecoration() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(AppContext.getContext().getResources().getColor(R.color.common_divider_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter position gets the bottom gap, so the list ends with space under
        // its final item.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.bottom = 30;
        }
        outRect.top = 30;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int count = parent.getChildCount();
        // The bitmap is decoded on every draw pass and is used for every visible child.
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.jit_delay_order_arrow);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // draw the arrow vertically centred at the right edge of each item
        for (int i = 0; i < count; i ++) {
            View view = parent.getChildAt(i);
            // This uses integer division. For a child 100px tall and a bitmap 24px tall, top is
            // the child's top plus 38.
            float top = view.getTop() + (view.getMeasuredHeight() - height) / 2;
            c.drawBitmap(bitmap, view.getWidth() - width, top, paint);
        }

    }
}
