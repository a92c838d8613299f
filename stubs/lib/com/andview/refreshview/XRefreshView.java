/*
 * Stand-in for XRefreshView (com.andview.refreshview, the modified 3.6.x build the app was written
 * against; not served by any repository). Only the members the app calls: a vertical container
 * around one content view with a pull-down header (refresh) and a pull-up footer (load more).
 * Pulling down with the content at its top and releasing past the header height calls
 * onRefresh(); pulling up with the content at its end calls onLoadMore(false), or, once
 * setLoadComplete(true) was called, onNoMoreData() (the modified build's second no-arg callback).
 * With auto load-more on, reaching the end of the content calls onLoadMore(true).
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshView extends LinearLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private TextView headerView;
    private TextView footerView;
    private View content;
    private XRefreshViewListener listener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoRefresh = false;
    private boolean autoLoadMore = true;
    private boolean loadComplete = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private long lastRefreshTime = -1;

    private final int touchSlop;
    private final int barHeight;
    private float downY;
    private int drag = DRAG_NONE;
    private int pulled;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
    }

    // ---- settings --------------------------------------------------------------------------

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            loading = false;
            showFooter(null);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) {
            startRefresh();
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** true: every page is loaded; pulling up then reports onNoMoreData() instead of loading. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) {
            loading = false;
            showFooter(null);
        }
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void setHeaderViewBg(int color) {
        ensureFrame();
        headerView.setBackgroundColor(color);
    }

    public void setFooterViewBg(int color) {
        ensureFrame();
        footerView.setBackgroundColor(color);
    }

    // ---- refresh / load more -------------------------------------------------------------

    /** Shows the header as refreshing and calls onRefresh(), as a completed pull would. */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing || loading) {
            return;
        }
        ensureFrame();
        refreshing = true;
        showHeader("Refreshing...", barHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshing = false;
        showHeader(null, 0);
    }

    public void stopLoadMore() {
        loading = false;
        showFooter(null);
    }

    private void loadMore(boolean silence) {
        loading = true;
        showFooter("Loading...");
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private void checkAutoLoadMore() {
        if (autoLoadMore && pullLoadEnable && !loadComplete && !loading && !refreshing && content != null
                && content.isShown() && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadMore(true);
        }
    }

    // ---- touch ---------------------------------------------------------------------------

    private boolean canPullDown() {
        return isEnabled() && pullRefreshEnable && !refreshing && !loading
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return isEnabled() && pullLoadEnable && !refreshing && !loading
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - downY);
                break;
            default:
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (drag == DRAG_NONE && startDragIfPulled(dy)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (drag != DRAG_NONE) {
                    onPull(dy);
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != DRAG_NONE) {
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    drag = DRAG_NONE;
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startDragIfPulled(float dy) {
        if (drag == DRAG_NONE && Math.abs(dy) > touchSlop) {
            ensureFrame();
            if (dy > 0 && canPullDown()) {
                drag = DRAG_DOWN;
            } else if (dy < 0 && canPullUp()) {
                drag = DRAG_UP;
            }
        }
        return drag != DRAG_NONE;
    }

    private void onPull(float dy) {
        // Half the finger's travel, as a rubber band.
        pulled = (int) Math.max(0, (drag == DRAG_DOWN ? dy : -dy) / 2);
        if (drag == DRAG_DOWN) {
            showHeader(pulled >= barHeight ? "Release to refresh" : "Pull down to refresh", pulled);
            if (listener != null) {
                listener.onHeaderMove((double) pulled / barHeight, pulled);
            }
        } else {
            showFooter(loadComplete ? "No more data" : pulled >= barHeight ? "Release to load more" : "Pull up to load more");
        }
    }

    private void onRelease(boolean up) {
        boolean far = up && pulled >= barHeight;
        pulled = 0;
        if (drag == DRAG_DOWN) {
            if (far) {
                refreshing = true;
                showHeader("Refreshing...", barHeight);
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                showHeader(null, 0);
            }
        } else {
            if (far && !loadComplete) {
                loadMore(false);
            } else {
                showFooter(null);
                if (far && listener != null) {
                    listener.onNoMoreData();
                }
            }
        }
    }

    // ---- frame: header, content, footer --------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureFrame();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureFrame();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        if (autoRefresh) {
            startRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * The header and footer are plain TextViews with a fixed 48dp bar and text hints. The library
     * instead uses its own header and footer views with an arrow, a progress indicator and hint
     * text.
     */
    private void ensureFrame() {
        if (headerView != null) {
            return;
        }
        for (int i = 0; i < getChildCount() && content == null; i++) {
            content = getChildAt(i);
        }
        headerView = newBar();
        footerView = newBar();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        footerView.setVisibility(GONE);
        if (content != null) {
            // The content takes what header and footer leave.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
        }
    }

    private TextView newBar() {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bar.setTextColor(0xFF999999);
        return bar;
    }

    private void showHeader(String text, int height) {
        if (headerView == null) {
            return;
        }
        if (text != null && lastRefreshTime > 0) {
            text = text + "\nLast refresh " + new SimpleDateFormat("HH:mm", Locale.US).format(new Date(lastRefreshTime));
        }
        headerView.setText(text);
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private void showFooter(String text) {
        if (footerView == null) {
            return;
        }
        footerView.setText(text);
        footerView.setVisibility(text == null ? GONE : VISIBLE);
    }

    // ---- listener ------------------------------------------------------------------------

    public interface XRefreshViewListener {
        /** Pulled down and released past the header: reload. */
        void onRefresh();

        /** Pulled up past the footer, or (isSilence) scrolled to the end with auto load-more. */
        void onLoadMore(boolean isSilence);

        /** Pulled up after setLoadComplete(true): nothing more to load. */
        void onNoMoreData();

        /** The header follows the finger: percent of the header height, and pixels. */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onNoMoreData() {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }
}
