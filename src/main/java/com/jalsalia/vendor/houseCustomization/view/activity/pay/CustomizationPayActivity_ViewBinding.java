/*
 * Connects CustomizationPayActivity to its layout. The constructor finds each required view in
 * source, casts it and stores it in the activity's fields. It wires the cancel and suspend views
 * to onViewClicked through debouncing listeners and copies seven string resources into the string
 * fields. unbind reverses the view part, nulling the fields and detaching the two listeners, while
 * the string fields keep their values.
 */
package com.jalsalia.vendor.houseCustomization.view.activity.pay;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

/**
 * T lets the binding write straight into the package-visible fields of the activity or of a
 * subclass.
 */
public class CustomizationPayActivity_ViewBinding<T extends CustomizationPayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View cancelOrderView;
    private View suspendOrderView;

    public CustomizationPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A view missing from the layout or of another type fails here, with the field named in
        // the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'tvCounter'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        cancelOrderView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap cannot reach onViewClicked
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_suspend_order, "field 'tvSuspendOrder' and method 'onViewClicked'");
        target.tvSuspendOrder = Utils.castView(view, R.id.tv_suspend_order, "field 'tvSuspendOrder'", TextView.class);
        suspendOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", LinearLayout.class);
        target.wxLayout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wxLayout'", LinearLayout.class);
        target.alipayWeb = Utils.findRequiredViewAsType(source, R.id.alipay_web, "field 'alipayWeb'", WebView.class);
        target.tvAliPayCounter = Utils.findRequiredViewAsType(source, R.id.tv_alipay_counter, "field 'tvAliPayCounter'", TextView.class);
        target.tvAliPayHint = Utils.findRequiredViewAsType(source, R.id.tv_alipay_hint, "field 'tvAliPayHint'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);

        // The string fields are read straight from the resources of the source view.
        Resources res = source.getResources();
        target.counterText = res.getString(R.string.customization_pay_guide_with_counter);
        target.counterTextPrefix = res.getString(R.string.customization_pay_guide_with_counter_prefix);
        target.hintText = res.getString(R.string.customization_pay_hint);
        target.hintTextPrefix = res.getString(R.string.customization_pay_hint_prefix);
        target.counterFormat = res.getString(R.string.customization_pay_guide_time_format);
        target.channel_name_alipay = res.getString(R.string.pay_channel_alipay);
        target.channel_name_wx = res.getString(R.string.pay_channel_wx);
    }

    /**
     * Throws IllegalStateException on a second call, because target is cleared at the end of the
     * first.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvCounter = null;
        target.tvHint = null;
        target.ivQrCode = null;
        target.tvCancelOrder = null;
        target.tvSuspendOrder = null;
        target.alipayLayout = null;
        target.wxLayout = null;
        target.alipayWeb = null;
        target.tvAliPayCounter = null;
        target.tvAliPayHint = null;
        target.scrollView = null;

        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
        suspendOrderView.setOnClickListener(null);
        suspendOrderView = null;

        this.target = null;
    }
}
