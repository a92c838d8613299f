/*
 * Binds NotifySettingActivity's refresh layout and switch list from a source view by id. The
 * ButterKnife helper fails if a view is missing or has the wrong type. unbind nulls both fields on
 * the target and then drops the target itself, so it can succeed only once.
 */
package com.jalsalia.vendor.mypage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.vendor.R;

public class NotifySettingActivity_ViewBinding<T extends NotifySettingActivity> implements Unbinder {
    protected T target;

    public NotifySettingActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", LinearLayout.class);
        target.rv_Switches = Utils.findRequiredViewAsType(source, R.id.rv_switches, "field 'rv_Switches'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call is reported as an error
        // rather than passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.layoutRefresh = null;
            target.rv_Switches = null;
            this.target = null;
        }
    }
}
