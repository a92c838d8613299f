/*
 * Turns the ListView's footer into a load-more indicator. The footer starts hidden by a negative
 * top padding equal to its height. When scrolling stops with the last row visible, the footer is
 * revealed, the list jumps to the end and the RefreshListener is told. The owner must call
 * resetFooter once loading ends, or no further load is triggered.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalsalia.vendor.R;

/**
 * ListView加载时上滑有提示效果 , 提示用户正在加载数据,
 */
public class Pull2RefreshListView extends ListView implements ListView.OnScrollListener {
    private View footer;
    /**
     * True from the trigger until resetFooter runs, which blocks repeat triggers in between.
     */
    private boolean loading = false;
    private int footerHeight;
    private RefreshListener refreshListener;

    public Pull2RefreshListView(Context context) {
        super(context);
        init();
    }

    public Pull2RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Pull2RefreshListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addFooter();
        setOnScrollListener(this);
    }

    private void addFooter() {
        footer = View.inflate(getContext(), R.layout.footer_refresh, null);

        // measure(0, 0) passes UNSPECIFIED specs, so the footer reports its natural height before
        // it is laid out.
        footer.measure(0, 0);// 主动通知系统去测量
        footerHeight = footer.getMeasuredHeight();
        // 上托控件紧贴 listview下面
        footer.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footer);
    }

    public void resetFooter() {
        if (loading) {
            footer.setPadding(0, -footerHeight, 0, 0);
            loading = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (getAdapter() == null) {
            return;
        }
        // Once a footer is added, getAdapter returns a wrapper that counts it, so the last
        // position is the footer row itself.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getAdapter().getCount() - 1
                && !loading) {
            loading = true;
            // Zero padding shows the footer at full height, and selecting the last row scrolls it
            // into view.
            footer.setPadding(0, 0, 0, 0);
            // listview 再次对焦到最后一个条目
            setSelection(getCount() - 1);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}
