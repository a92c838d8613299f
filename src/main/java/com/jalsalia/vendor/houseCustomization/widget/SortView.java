/*
 * Acts as a clickable price-sort button that cycles through none, ascending and descending. On
 * each click it restyles the label colour, the background and the right-hand arrow icon, then
 * reports the new state, 0, 1 or 2, to SortChangeListener. The label is built in code. Its
 * descendants cannot take focus, so clicks land on the container. initView sets state 0 without
 * notifying the listener.
 */
package com.jalsalia.vendor.houseCustomization.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class SortView extends RelativeLayout {
    /**
     * A click counter that only grows; the displayed state is this value modulo 3.
     */
    private int sortState;
    private TextView label;
    private SortChangeListener changeListener;

    public SortView(Context context) {
        super(context);
        initView();
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.customization_price_sort);
        label.setTextSize(16);
        sortState = 0;
        label.setTextColor(getResources().getColor(R.color.common_color_general_1));
        setBackgroundResource(R.drawable.common_filter_unactivated);
        Drawable drawable = getResources().getDrawable(R.mipmap.sort);
        // setCompoundDrawables draws nothing unless the bounds are set first, so the bounds are
        // taken from the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        label.setCompoundDrawablePadding(10);
        label.setCompoundDrawables(null, null, drawable, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        addView(label, layoutParams);
        setClickable(true);
        // Stops the child label from taking focus, so the container itself handles the clicks.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleSort();
            }
        });
    }

    /**
     * Receives sortState % 3 from cycleSort. The listener is told only after the label and
     * background have been restyled.
     */
    private void updateState(int state) {
        Drawable drawable = null;

        switch (state) {
            case 0:
                label.setTextColor(getResources().getColor(R.color.common_color_general_1));
                setBackgroundResource(R.drawable.common_filter_unactivated);
                drawable = getResources().getDrawable(R.mipmap.sort);
                break;
            case 1:
                label.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBackgroundResource(R.drawable.common_filter_activated);
                drawable = getResources().getDrawable(R.mipmap.asc);
                break;
            case 2:
                label.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBackgroundResource(R.drawable.common_filter_activated);
                drawable = getResources().getDrawable(R.mipmap.desc);
                break;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        label.setCompoundDrawables(null, null, drawable, null);
        if (changeListener  != null) {
            changeListener.onSortChanged(state);
        }
    }

    // Cycles through none -> ascending -> descending
    private void cycleSort() {
        // Starting from 0, clicks give states 1, 2, 0, 1, and so on.
        sortState += 1;
        updateState(sortState % 3);
    }

    public void setOnSortChangeListener(SortChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Receives the new state after each click: 0 for none, 1 for ascending, 2 for descending.
     */
    public interface SortChangeListener {
        void onSortChanged(int sortState);
    }
}
