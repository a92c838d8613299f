/*
 * Stand-in for XScrollView (com.andview.refreshview, not served by any repository): the ScrollView
 * the app puts inside an XRefreshView. The app only scrolls it (fullScroll); XRefreshView sees its
 * top and end through canScrollVertically.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
