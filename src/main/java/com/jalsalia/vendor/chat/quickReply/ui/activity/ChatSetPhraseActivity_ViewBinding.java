/*
 * Connects the views in the phrase list layout to ChatSetPhraseActivity's fields and sends clicks
 * on seven of them to onViewClicked. The constructor looks up each view by id and casts it to its
 * field type. For every clickable view, it also keeps a private reference and attaches a
 * debouncing listener. unbind reverses this work: it nulls the activity's fields, detaches every
 * listener it attached and then clears the target.
 */
package com.jalsalia.vendor.chat.quickReply.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.vendor.R;

public class ChatSetPhraseActivity_ViewBinding<T extends ChatSetPhraseActivity> implements Unbinder {
    protected T target;

    /**
     * These references are kept apart from the target's fields so that unbind can still reach each
     * view to remove its listener after those fields are set to null.
     */
    private View viewIvBackPhraseSet;
    private View viewIvMore;
    private View viewTvDel;
    private View viewTvCancel;
    private View viewNetErrorView;
    private View viewServerErrorView;
    private View viewRefreshEmptyView;

    /**
     * findRequiredView fails when an id is missing from the layout, and the description string
     * names the field and method in that failure. Each clickable view gets its own
     * DebouncingOnClickListener that forwards to onViewClicked on the same target.
     */
    public ChatSetPhraseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back_phrase_set, "field 'ivBackPhraseSet' and method 'onViewClicked'");
        target.ivBackPhraseSet = Utils.castView(view, R.id.iv_back_phrase_set, "field 'ivBackPhraseSet'", ImageView.class);
        viewIvBackPhraseSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        viewIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title bar and the list take no clicks, so each is bound by type alone, with no
        // stored reference or listener.
        target.rlTitlePhraseSet = Utils.findRequiredViewAsType(source, R.id.rl_title_phrase_set, "field 'rlTitlePhraseSet'", RelativeLayout.class);
        target.lvPhraseSet = Utils.findRequiredViewAsType(source, R.id.lv_phrase_set, "field 'lvPhraseSet'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
        target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
        viewTvDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The edit bar is bound without a listener. Its delete and cancel children are wired above
        // through their own ids.
        target.llEditLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_layout, "field 'llEditLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.net_error_view, "field 'netErrorView' and method 'onViewClicked'");
        target.netErrorView = Utils.castView(view, R.id.net_error_view, "field 'netErrorView'", XRefreshView.class);
        viewNetErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.server_error_view, "field 'serverErrorView' and method 'onViewClicked'");
        target.serverErrorView = Utils.castView(view, R.id.server_error_view, "field 'serverErrorView'", XRefreshView.class);
        viewServerErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_empty_view, "field 'refreshEmptyView' and method 'onViewClicked'");
        target.refreshEmptyView = Utils.castView(view, R.id.refresh_empty_view, "field 'refreshEmptyView'", XRefreshView.class);
        viewRefreshEmptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBackPhraseSet = null;
        target.ivMore = null;
        target.rlTitlePhraseSet = null;
        target.lvPhraseSet = null;
        target.tvDel = null;
        target.tvCancel = null;
        target.llEditLayout = null;
        target.netErrorView = null;
        target.serverErrorView = null;
        target.refreshEmptyView = null;

        viewIvBackPhraseSet.setOnClickListener(null);
        viewIvBackPhraseSet = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
        viewTvDel.setOnClickListener(null);
        viewTvDel = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewNetErrorView.setOnClickListener(null);
        viewNetErrorView = null;
        viewServerErrorView.setOnClickListener(null);
        viewServerErrorView = null;
        viewRefreshEmptyView.setOnClickListener(null);
        viewRefreshEmptyView = null;

        this.target = null;
    }
}
