/*
 * A ListView that measures itself at the height of all its rows instead of scrolling inside a
 * limited height.
 */
package com.jalsalia.vendor.jit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView
{
    public ScrollListView(Context context)
    {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure at full content height so the list can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The bound is shifted right by two because a measure spec keeps its mode in the top two
        // bits, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
