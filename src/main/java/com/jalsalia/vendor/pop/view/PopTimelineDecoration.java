/*
 * Draws a timeline down the left side of a RecyclerView. For every visible child it draws a
 * vertical line spanning the child's full height, then a filled dot with an outline ring a third
 * of the way down. All three shapes share one Paint whose colour, style and stroke width are reset
 * before each draw. Because of that sharing, the order of the setter calls matters.
 */
package com.jalsalia.vendor.pop.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration;

/**
 *  带时间轴效果的分割线的实现
 */
public class PopTimelineDecoration extends SpaceItemDecoration {

    private Paint paint;

    public PopTimelineDecoration(int space, int leftSpace) {
        super(space, leftSpace);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 绘制覆盖在Item之上的内容
     */
    @Override
    protected void drawOverItems(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.drawOverItems(c, parent, state);
        int childCount = parent.getChildCount();
        Resources resources = AppContext.getInstance().getResources();
        // 画时间轴
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // 画竖线
            paint.setColor(resources.getColor(R.color.pop_time_line_inner_and_line));
            // The line's x is half of a 30 dp gutter, one pixel left of the dot centre. With 30 dp
            // at 90 px, the centre is 45 and the line sits at 44.
            float left = DimenUtils.dpToPx(30) / 2 - 1;
            float top = child.getTop();
            float bottom = child.getBottom();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            c.drawLine(left, top, left, bottom, paint);

            // 画圆点
            paint.setStyle(Paint.Style.FILL);
            float radius = DimenUtils.dpToPx(4);
            float centerX = DimenUtils.dpToPx(30) / 2;
            // Integer division: a 100 px child puts the dot centre 33 px below its top.
            float centerY = child.getTop() + child.getMeasuredHeight() / 3;

            c.drawCircle(centerX, centerY, radius, paint);

            // 画圆圈
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(resources.getColor(R.color.pop_time_line_outline));
            // The ring is drawn after the dot with a radius 2 px larger, so it outlines the dot;
            // the dot in turn covers the line drawn first.
            c.drawCircle(centerX, centerY, radius + 2, paint);
        }
    }
}
