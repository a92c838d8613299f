/*
 * Draws a two-tab header, detail on the left and notice on the right, from an inflated layout
 * whose indicator views follow the selected tab. A click on an unselected tab selects it and
 * reports its position, 0 or 1, to the TabClickListener. A click on the already selected tab does
 * nothing. selectTab can also be called from outside and does not notify the listener. The left
 * tab is selected when the view is built.
 */
package com.jalsalia.vendor.houseCustomization.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;

public class FloatingTab extends FrameLayout {

    private View leftIndicator;
    private View rightIndicator;
    private TextView detailTab;
    private TextView noticeTab;

    private TabClickListener tabClickListener;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_detail_float:
                    // Checking isSelected first stops a repeat click from notifying the listener
                    // again.
                    if (!detailTab.isSelected()) {
                        selectTab(0);
                        if (tabClickListener != null) {
                            tabClickListener.onTabClick(0);
                        }
                    }
                    break;
                case R.id.tv_notice_float:
                    if (!noticeTab.isSelected()) {
                        selectTab(1);
                        if (tabClickListener != null) {
                            tabClickListener.onTabClick(1);
                        }
                    }
                    break;
            }
        }
    };

    public FloatingTab(Context context) {
        super(context);
        initView();
    }

    public FloatingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so its root layout params are ignored; addView
        // below supplies MATCH_PARENT params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_floating_tab, null, false);
        detailTab = (TextView) view.findViewById(R.id.tv_detail_float);
        noticeTab = (TextView) view.findViewById(R.id.tv_notice_float);
        leftIndicator = view.findViewById(R.id.indicator_left_float);
        rightIndicator = view.findViewById(R.id.indicator_right_float);
        detailTab.setOnClickListener(clickListener);
        noticeTab.setOnClickListener(clickListener);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectTab(0);
    }

    /**
     * The animator returned by ViewCompat.animate starts on its own, so no start call is needed.
     */
    private void scaleTab(float scale, TextView view) {
        ViewCompat.animate(view)
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(150L);
    }


    public void selectTab(int position) {
        // Any position other than 0 selects the right tab; for example, both 1 and 5 select
        // notice.
        final boolean isLeft = position == 0;
        detailTab.setSelected(isLeft);
        leftIndicator.setSelected(isLeft);
        noticeTab.setSelected(!isLeft);
        rightIndicator.setSelected(!isLeft);
        // The selected tab grows to 1.1 times its size and the other returns to 1.0, each over 150
        // ms.
        float left = isLeft ? 1.1f : 1.0f;
        float right = !isLeft ? 1.1f : 1.0f;
        scaleTab(left, detailTab);
        scaleTab(right, noticeTab);
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }
}
