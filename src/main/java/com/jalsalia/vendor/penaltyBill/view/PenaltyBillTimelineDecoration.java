/*
 * Draws a vertical timeline down the left side of each visible row: a line through a filled dot
 * with an outlined ring, placed near the row top.
 */
package com.jalsalia.vendor.penaltyBill.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration;

public class PenaltyBillTimelineDecoration extends SpaceItemDecoration {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenaltyBillTimelineDecoration(int backgroundColor, int height) {
        super(backgroundColor, height);
    }

    @Override
    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.drawOverItems(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0;i<childCount;i++){
            View view = parent.getChildAt(i);
            // The line's x sits one pixel left of the dot centre at half of 30dp, and the dot
            // centre is 15dp below the row top.
            float top = DimenUtils.dpToPx(30)/2 - 1;
            float bottomLineTop = view.getTop();
            float bottomLineBottom = view.getBottom();
            float cx = DimenUtils.dpToPx(30)/2;
            float cy = view.getTop()+DimenUtils.dpToPx(15);
            // Colour, style and width are reset on each row because the end of the previous row
            // left the paint in the outline colour with width 4.
            paint.setColor(AppContext.getInstance().getResources().getColor(R.color.pop_time_line_inner_and_line));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0f);
            // The first row gets no segment above its dot and the last none below, so the line
            // joins up only between rows.
            if (i != 0) {
                c.drawLine(top, bottomLineTop, top, cy, paint);
            }
            if (i != (childCount-1)) {
                c.drawLine(top, cy, top, bottomLineBottom, paint);
            }
            // With a single row both checks above skip, so this draws its lower segment.
            if (childCount == 1) {
                c.drawLine(top, cy, top, bottomLineBottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            float radius = DimenUtils.dpToPx(4);
            c.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(AppContext.getInstance().getResources().getColor(R.color.pop_time_line_outline));
            c.drawCircle(cx, cy, radius+2f, paint);
        }
    }
}
