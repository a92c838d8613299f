/*
 * Spaces the rows of a notification-setting RecyclerView. Every row gets a 30-pixel top offset,
 * and the last row also gets 30 pixels at the bottom. The paint is created with the shared divider
 * color from the app resources.
 */
package com.jalsalia.vendor.mypage.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

public class NotifyItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;

    public NotifyItemDecoration() {
        super();
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(AppContext.getContext().getResources().getColor(R.color.common_divider_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Detects the last row: with 5 rows, only position 4 matches count minus one. This needs
        // the parent to have an adapter set.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = 30;
        }
        // The offsets are raw pixels, not dp, so the spacing looks different across screen
        // densities.
        outRect.top = 30;
    }
}
