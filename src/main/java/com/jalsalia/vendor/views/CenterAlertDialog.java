/*
 * Builds a centered, dimmed dialog that shows a message and either one button or a pair, chosen
 * once by the buttonMode passed to the constructor. The constructor inflates the layout with both
 * button areas hidden. setMessage and the button setters then fill and reveal them, returning the
 * dialog for chaining. onCreate sizes and styles the window from the stored layout parameters, so
 * width changes must come before the first show. Back-key releases and outside touches are
 * reported through CenterDialogCancelListener.
 */
package com.jalsalia.vendor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.VendorLog;

public class CenterAlertDialog extends Dialog {

    private Context context;

    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private Button singleButton;

    private LinearLayout contentView;
    private LinearLayout twoButtonsLayout;
    /**
     * Root content parameters. Their width, which is the AppContext screen width by default or the
     * setWidth value, is also copied onto the window in onCreate.
     */
    private LinearLayout.LayoutParams layoutParams;

    private LayoutInflater inflater;
    /**
     * Only passed to setCanceledOnTouchOutside in onCreate; it does not gate the cancel listener.
     */
    private boolean cancelable = true;
    private CenterDialogCancelListener cancelListener;

    /**
     * 按钮布局模式 1:只显示单个按钮 其他:显示两个按钮
     */
    private int buttonMode = 2;

    /**
     * True when the event lies beyond the decor view's bounds by more than the window touch slop.
     * With slop 16 and width 600, x = -10 or 610 counts as inside, while x = -20 or 620 counts as
     * outside.
     */
    private boolean isTouchOutside(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public CenterAlertDialog(Context context, int theme, int buttonMode, boolean cancelable) {
        // A theme of 0 selects the app's Dialog style.
        super(context, theme == 0 ? R.style.Dialog : theme);
        this.cancelable = cancelable;
        this.context = context;
        this.buttonMode = buttonMode;
        // initLayout must run first, because initViews inflates with the inflater it creates.
        initLayout();
        initViews();
    }

    private void initViews() {
        contentView = (LinearLayout) inflater.inflate(R.layout.center_alert_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.message);// 文字提示部分
        twoButtonsLayout = (LinearLayout) contentView.findViewById(R.id.two_buttons_layout); // 按钮组;
        okButton = (Button) contentView.findViewById(R.id.button_ok); // ok 按钮
        cancelButton = (Button) contentView.findViewById(R.id.button_cancel); // cannel
                                                                              // 按钮
        singleButton = (Button) contentView.findViewById(R.id.single_button_match); //全屏按钮
        // Both button areas start hidden, so a dialog that never gets a button setter call shows
        // only the message.
        twoButtonsLayout.setVisibility(View.GONE);
        singleButton.setVisibility(View.GONE);
    }

    /**
     * 设置确认按钮
     */
    public CenterAlertDialog setPositiveButton(String text, View.OnClickListener myButtonClickListener) {

        // Null or empty text falls back to the confirm string resource.
        if (text == null || "".equals(text)) {
            text = context.getResources().getString(R.string.dialog_button_confirm);
        }

        // Mode 1 writes into the single button, which setNegativeButton also uses, so whichever
        // setter runs last supplies the text and listener. Any other mode fills the ok slot of the
        // pair.
        switch (buttonMode) {
        case 1:
            singleButton.setVisibility(View.VISIBLE);

            singleButton.setText(text);
            singleButton.setOnClickListener(myButtonClickListener);

            twoButtonsLayout.setVisibility(View.GONE);
            break;

        default:
            twoButtonsLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);

            okButton.setText(text);
            okButton.setOnClickListener(myButtonClickListener);
        }

        return this;
    }

    public void initLayout() {
        inflater = LayoutInflater.from(context);
        layoutParams = new LinearLayout.LayoutParams(AppContext.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置自定义宽度
     */
    public void setWidth(int width) {
        // Takes effect only if called before the first show, since onCreate copies this width into
        // the window attributes.
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    public void setCancelListener(CenterDialogCancelListener listener) {
        this.cancelListener = listener;
    }

    public CenterAlertDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CenterAlertDialog setNegativeButton(String text, View.OnClickListener myButtonClickListener) {

        if (text == null || "".equals(text)) {
            text = context.getResources().getString(R.string.dialog_button_cancel);
        }

        switch (buttonMode) {
        case 1:
            singleButton.setVisibility(View.VISIBLE);

            singleButton.setText(text);
            singleButton.setOnClickListener(myButtonClickListener);

            twoButtonsLayout.setVisibility(View.GONE);
            break;

        default:
            twoButtonsLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);

            cancelButton.setText(text);
            cancelButton.setOnClickListener(myButtonClickListener); // cannel 按钮
        }

        return this;
    }

    public CenterAlertDialog setNegativeButton(int resId, View.OnClickListener myButtonClickListener) {
        return setNegativeButton(getContext().getString(resId), myButtonClickListener);
    }

    public CenterAlertDialog setPositiveButton(int resId, View.OnClickListener myButtonClickListener) {
        return setPositiveButton(getContext().getString(resId), myButtonClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before the setContentView call that follows.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, layoutParams);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.25f;
        params.width = layoutParams.width;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.center_dialog_style);

        setCanceledOnTouchOutside(cancelable);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The listener hears every back-key release, whatever cancelable is; the base class then
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelListener != null) {
            cancelListener.onCancel();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside ACTION_UP notifies the listener and consumes the event. Every other event
        // returns false without reaching the base implementation.
        if (event.getAction() == MotionEvent.ACTION_UP && isTouchOutside(event)) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            return true;
        }
        return false;
    }

    public interface CenterDialogCancelListener {

        public void onCancel();
    }

    @Override
    public void show() {
        // Any exception from the base show, such as when the window can no longer be attached, is
        // logged and the dialog dismissed instead of propagating.
        try {
            super.show();
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
            this.dismiss();
        }
    }

}
