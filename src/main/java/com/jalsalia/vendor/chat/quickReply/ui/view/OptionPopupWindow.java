/*
 * Shows a popup whose content is an inflated layout holding two text views, bound by ButterKnife,
 * and sends a click on either one to a single OptionClickListener. The popup is focusable, has a
 * transparent background and accepts outside touches, so a tap outside it dismisses it. Callers
 * set the listener and tell the two options apart by the clicked view's id. If no listener is set,
 * clicks are ignored.
 */
package com.jalsalia.vendor.chat.quickReply.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;

/**
 * des:快捷回复添加/删除选项popup
 */

public class OptionPopupWindow extends PopupWindow {
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_del)
    TextView tvDel;
    private Context context;

    private OptionClickListener clickListener;

    public OptionPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.quick_reply_option_pop, null, false);
        // Fills tvAdd and tvDel from rootView and routes both of their clicks to onViewClicked.
        // Without this call the fields stay null and the options do nothing.
        ButterKnife.bind(this, rootView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(rootView);
    }

    @OnClick({R.id.tv_add
            , R.id.tv_del})
    public void onViewClicked(View view) {
        if (null != clickListener) {
            clickListener.onOptionClick(view);
        }
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.clickListener = listener;
    }

    public interface OptionClickListener {

        void onOptionClick(View view);
    }
}
