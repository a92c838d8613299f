/*
 * A FrameLayout hosting a RecyclerView inside four stacked XRefreshView panels (content, empty,
 * network error, server error); showState switches which panel is visible. Pull gestures on any
 * panel reach one shared listener, which either forwards them to an external refresh listener or
 * calls loadPage to ask the ListPresenter for a page. The presenter reports back through the
 * CommonListView methods, which stop spinners, toggle panels and show toasts. Loading does nothing
 * until a presenter is set, setData does nothing until an adapter is set, and setParams needs a
 * presenter. Layout attributes pick the empty hint text and whether pull-to-refresh and load-more
 * are enabled.
 */
package com.jalsalia.vendor.views.commonList.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.views.commonList.ListState;
import com.jalsalia.vendor.views.commonList.presenter.ListPresenter;
import com.jalsalia.vendor.views.commonList.view.BaseListAdapter;
import com.jalsalia.vendor.views.commonList.view.CommonListView;
import com.jalsalia.vendor.views.commonList.view.SpaceItemDecoration;

import java.util.List;
import java.util.Map;

public class CommonList extends FrameLayout implements CommonListView {

    /**
     * String resource for the empty panel text; it must be read before initViews applies it.
     */
    private int emptyHintRes;
    private boolean pullRefreshEnabled = true;
    /**
     * Also gates the no-more-data toast in the shared listener.
     */
    private boolean pullLoadEnabled = true;
    private FrameLayout rootView;
    private XRefreshView netErrorView;
    private XRefreshView serverErrorView;
    private XRefreshView emptyView;
    private TextView emptyText;
    private XRefreshView contentView;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private ListPresenter presenter;
    private BaseListAdapter adapter;
    /**
     * When set, it takes over pull gestures, and the built-in loadPage path is skipped.
     */
    private XRefreshView.SimpleXRefreshListener refreshListener;
    /**
     * Only called on the built-in path, that is, when refreshListener is null.
     */
    private ParamListener paramListener;

    public CommonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come first because initViews uses emptyHintRes and both pull flags.
        readAttributes(attrs);
        initViews();
    }


    private void readAttributes(AttributeSet attrs) {
        // Index 0 holds the hint resource, 1 the refresh flag and 2 the load flag, each with a
        // default when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.Styleable.common_list);
        emptyHintRes = a.getResourceId(0, R.string.common_list_default_empty_hint);
        pullRefreshEnabled = a.getBoolean(1, true);
        pullLoadEnabled = a.getBoolean(2, true);
        // The TypedArray goes back to the framework and must not be read after this.
        a.recycle();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped; addView
        // at the end gives it this FrameLayout's default params.
        rootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_common_list, null, false);
        netErrorView = (XRefreshView) rootView.findViewById(R.id.net_error_view);
        serverErrorView = (XRefreshView) rootView.findViewById(R.id.server_error_view);
        emptyView = (XRefreshView) rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
        emptyText.setText(emptyHintRes);

        contentView = (XRefreshView) rootView.findViewById(R.id.content_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Every panel gets the same pull flags and the shared listener, so a pull on whichever
        // panel is visible starts the same load. Auto refresh and auto load-more are off, so loads
        // only follow a gesture or an explicit call.
        emptyView.setPullRefreshEnable(pullRefreshEnabled);
        emptyView.setPullLoadEnable(pullLoadEnabled);
        emptyView.setAutoRefresh(false);
        emptyView.setAutoLoadMore(false);
        emptyView.setXRefreshViewListener(refreshViewListener);

        netErrorView.setPullRefreshEnable(pullRefreshEnabled);
        netErrorView.setPullLoadEnable(pullLoadEnabled);
        netErrorView.setAutoRefresh(false);
        netErrorView.setAutoLoadMore(false);
        netErrorView.setXRefreshViewListener(refreshViewListener);
        // A tap reloads page 1 and shows the loading dialog if the network is up.
        netErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage(false, false);
            }
        });

        serverErrorView.setPullRefreshEnable(pullRefreshEnabled);
        serverErrorView.setPullLoadEnable(pullLoadEnabled);
        serverErrorView.setAutoRefresh(false);
        serverErrorView.setAutoLoadMore(false);
        serverErrorView.setXRefreshViewListener(refreshViewListener);
        // Same tap-to-retry as the network error panel.
        serverErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage(false, false);
            }
        });

        contentView.setPullRefreshEnable(pullRefreshEnabled);
        contentView.setPullLoadEnable(pullLoadEnabled);
        contentView.setAutoRefresh(false);
        contentView.setAutoLoadMore(false);
        contentView.setXRefreshViewListener(refreshViewListener);

        // Vertical list by default. A 10 px top and side gap is always added here, and
        // addItemDecoration stacks further decorations whose offsets add to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));

        addView(rootView);
    }

    /**
     * Shared by all four panels.
     */
    private XRefreshView.XRefreshViewListener refreshViewListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            // Built-in path: notify the param listener, then reload page 1 silently, so
            // requestPage shows no loading dialog.
            if (refreshListener == null) {
                if (paramListener != null) {
                    paramListener.onPageRequested();
                }
                loadPage(true, false);
            } else {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // isSilence is ignored on this path. loadPage(false, true) still shows no dialog,
            // because requestPage only shows it for non-load-more requests.
            if (refreshListener == null) {
                if (paramListener != null) {
                    paramListener.onPageRequested();
                }
                loadPage(false, true);
            } else {
                refreshListener.onLoadMore(isSilence);
            }
        }

        @Override
        public void onNoMoreData() {
            // The toast appears only when load-more is enabled by attribute.
            if (pullLoadEnabled) {
                ToastUtils.showToast(getContext().getString(R.string.xrefreshview_no_more_data));
            }
        }
    };

    /**
     * 设置列表视图
     *
     * @param state
     * @param hasData
     */
    @Override
    public void showState(ListState state, boolean hasData) {
        // A null message makes the server error case fall back to the default toast text.
        showState(state, hasData, null);
    }

    @Override
    public void showState(ListState state, boolean hasData, String message) {
        // hasData decides whether an error replaces the list or is only toasted, so existing rows
        // stay visible after a failed refresh.
        switch (state) {
            case EMPTY_STATE:
                contentView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                netErrorView.setVisibility(GONE);
                serverErrorView.setVisibility(GONE);
                break;
            case NET_ERROR_STATE:
                // With rows on screen, the panels stay as they are and only a toast is shown.
                if (hasData) {
                    ToastUtils.showToast(R.string.common_net_error_toast_text);
                } else {
                    contentView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    netErrorView.setVisibility(VISIBLE);
                    serverErrorView.setVisibility(GONE);
                }
                break;
            case SERVER_ERROR_STATE:
                if (!hasData) {
                    contentView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    netErrorView.setVisibility(GONE);
                    serverErrorView.setVisibility(VISIBLE);
                }
                // Unlike the network case, a server error toasts whether or not rows exist; a null
                // or empty message uses the default text.
                if (StringUtils.isNotEmpty(message)) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(R.string.common_server_error_toast_text);
                }
                break;
            // Only this state brings the content panel back after an empty or error state.
            case NORMAL_STATE:
                contentView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                netErrorView.setVisibility(GONE);
                serverErrorView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void addItemDecoration(SpaceItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setData(List data) {
        // Without an adapter the data is discarded.
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    @Override
    public void finishRefresh(boolean isLoadMore) {
        // The dialog closes for both kinds of request. All four panels stop their spinner, since
        // any of them may have started the gesture.
        dismissLoadingDialog();
        if (isLoadMore) {
            contentView.stopLoadMore();
            emptyView.stopLoadMore();
            netErrorView.stopLoadMore();
            serverErrorView.stopLoadMore();
        } else {
            contentView.stopRefresh();
            emptyView.stopRefresh();
            netErrorView.stopRefresh();
            serverErrorView.stopRefresh();
        }
    }

    public void loadPage(final boolean silent, final boolean isLoadMore) {
        // Without a presenter nothing is requested.
        if (presenter != null) {
            this.presenter.requestPage(silent, isLoadMore);
        }
        // scrollToPosition(0) runs on every non-load-more call, even with no presenter or no
        // network.
        if (!isLoadMore) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean hasData() {
        // True only when an adapter is set and holds at least one item; an adapter that is set but
        // empty counts as no data.
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0;
    }

    @Override
    public void showLoadingDialog() {
        // Built lazily. A non-Activity context falls back to AppContext.getContext().
        Context context = getContext();
        if (loadingDialog == null) {
            if (context instanceof Activity) {
                loadingDialog = new LoadingDialog((Activity) context, 0, true);
            } else {
                loadingDialog = new LoadingDialog(AppContext.getContext(), 0, true);
            }
        }
        // Skips show when the dialog is already showing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Same as tapping an error panel: page 1 with the loading dialog.
     */
    public void refresh() {
        loadPage(false, false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Clearing the field makes the next showLoadingDialog build a new dialog.
        loadingDialog = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseListAdapter adapter) {
        // hasData and setData work on this reference, so an adapter set directly on
        // getRecyclerView() is not seen by them.
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    @Override
    public void setLoadComplete(boolean loadComplete) {
        // Only the content panel is updated; the empty and error panels are left as they are.
        contentView.setLoadComplete(loadComplete);
    }

    public void setParamListener(ParamListener paramListener) {
        this.paramListener = paramListener;
    }

    public void setParams(Map<String, String> params) {
        // Throws NullPointerException if setPresenter has not been called; with BaseListPresenter
        // this replaces all earlier params.
        presenter.updateParams(params);
    }

    public void setPresenter(ListPresenter presenter) {
        // This only links the view to the presenter. The presenter gets this view through its own
        // constructor, e.g. BaseListPresenter(loader, this).
        this.presenter = presenter;
    }

    public void setRefreshListener(XRefreshView.SimpleXRefreshListener refreshListener) {
        // A non-null listener replaces the built-in loading on pull; null restores it.
        this.refreshListener = refreshListener;
    }

    public interface ParamListener {
        /**
         * Called before a page is requested by pull-to-refresh or load-more.
         */
        void onPageRequested();
    }
}
