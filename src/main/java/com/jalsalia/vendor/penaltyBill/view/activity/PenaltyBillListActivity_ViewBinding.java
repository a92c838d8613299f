/*
 * Fills PenaltyBillListActivity's view fields and click handler from a layout root, and undoes
 * that in unbind. The constructor looks each view up by id in source with ButterKnife's Utils,
 * which throw if a required view is missing or of the wrong type. It then hooks three views to
 * target.onClick and reads one string resource. Those three views are kept in fields so unbind can
 * detach their listeners. unbind then nulls every target field and the target itself, and a second
 * call throws IllegalStateException.
 */
package com.jalsalia.vendor.penaltyBill.view.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.CommonDateSelect;
import com.jalsalia.vendor.views.CommonSearchBlock;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;
import com.jalsalia.vendor.views.statusFilter.CommonStatusFilter;

public class PenaltyBillListActivity_ViewBinding<T extends PenaltyBillListActivity> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can remove this view's click listener; agreeView and editView serve the
     * same purpose.
     */
    private View selectView;
    private View agreeView;
    private View editView;

    public PenaltyBillListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchBlock = Utils.findRequiredViewAsType(source, R.id.search_block, "field 'searchBlock'", CommonSearchBlock.class);
        target.csfStatus = Utils.findRequiredViewAsType(source, R.id.csf_status, "field 'csfStatus'", CommonStatusFilter.class);
        target.cdsStart = Utils.findRequiredViewAsType(source, R.id.cds_start, "field 'cdsStart'", CommonDateSelect.class);
        target.cdsEnd = Utils.findRequiredViewAsType(source, R.id.cds_end, "field 'cdsEnd'", CommonDateSelect.class);
        target.commonList = Utils.findRequiredViewAsType(source, R.id.common_list, "field 'commonList'", CommonList.class);
        // One lookup serves both the btnSelect field and its click handler, and castView checks
        // the type.
        View view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
        target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
        selectView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // dispatched, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onClick'");
        target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        target.llFilterBlock = Utils.findRequiredViewAsType(source, R.id.ll_filter_block, "field 'llFilterBlock'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");

        // The string is read from the resources of source at bind time.
        Resources res = source.getResources();
        target.NOT_VERIFY_STATUS = res.getString(R.string.penalty_bill_list_status_not_verify);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so this check lets unbind run only once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbar = null;
        target.searchBlock = null;
        target.csfStatus = null;
        target.cdsStart = null;
        target.cdsEnd = null;
        target.commonList = null;
        target.btnSelect = null;
        target.btnAgree = null;
        target.llEdit = null;
        target.llFilterBlock = null;
        target.tvEdit = null;
        target.bottomDivider = null;

        // Detaching the listeners lets these views drop their reference to target.
        selectView.setOnClickListener(null);
        selectView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        editView.setOnClickListener(null);
        editView = null;

        this.target = null;
    }
}
