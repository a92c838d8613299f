/*
 * Builds a bottom-anchored, dimmed, screen-wide dialog assembled from optional sections: a title
 * or custom title, a message, a custom content view and buttons. initViews hides every section,
 * and each setter reveals the part it fills and returns the dialog for chaining. buttonMode, fixed
 * at construction, picks between a full-width button (0), a single button (1) and an ok/cancel
 * pair (2). show adds a divider when a title sits above a message or content, and onCreate applies
 * the window size, dim, transparency and animation. Back-key releases and, when cancelable,
 * outside touches are reported through CommonDialogCancelListener.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.VendorLog;

public class CommonAlertDialog extends Dialog {

    private Context context;

    private LinearLayout titleLayout;
    private ImageView divider;
    private FrameLayout contentLayout;
    private LinearLayout buttonsLayout;
    private LinearLayout singleButtonLayout;
    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private Button singleButton;
    private Button singleOkButton;

    private LinearLayout contentView;
    private LinearLayout.LayoutParams layoutParams;
    private CommonDialogCancelListener cancelListener;

    private LayoutInflater inflater;
    /**
     * Feeds both setCanceledOnTouchOutside in onCreate and the outside-touch check in
     * onTouchEvent. The three-argument constructor leaves it true.
     */
    private boolean cancelable = true;

    /**
     * 按钮布局模式 0:只显示单个撑满的按钮 1:只显示单个按钮 2:显示两个按钮
     */
    private int buttonMode = 2;

    /**
     * Bounds check on the decor view, widened by the window touch slop on every side. With slop 16
     * and decor height 400, y = 410 is inside and y = 420 is outside.
     */
    private boolean isTouchOutside(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public CommonAlertDialog(Context context, int theme, int buttonMode) {
        super(context, theme == 0 ? R.style.Dialog : theme);
        this.context = context;
        this.buttonMode = buttonMode;
        // Order matters: initViews inflates with the inflater that initLayout creates.
        initLayout();
        initViews();
    }

    public CommonAlertDialog(Context context, int theme, int buttonMode, boolean cancelable) {
        super(context, theme == 0 ? R.style.Dialog : theme);
        this.cancelable = cancelable;
        this.context = context;
        this.buttonMode = buttonMode;
        initLayout();
        initViews();
    }

    private void initViews() {
        contentView = (LinearLayout) inflater.inflate(com.jalsalia.vendor.R.layout.common_alert_dialog_layout, null);
        titleLayout = (LinearLayout) contentView.findViewById(com.jalsalia.vendor.R.id.title_layout); // 标题部分
        divider = (ImageView) contentView.findViewById(com.jalsalia.vendor.R.id.line_layout);
        contentLayout = (FrameLayout) contentView.findViewById(com.jalsalia.vendor.R.id.content_layout); // 放自定义控件
        buttonsLayout = (LinearLayout) contentView.findViewById(com.jalsalia.vendor.R.id.buttons_layout);
        singleButtonLayout = (LinearLayout) contentView.findViewById(com.jalsalia.vendor.R.id.singlebtn_layout);
        messageView = (TextView) contentView.findViewById(com.jalsalia.vendor.R.id.message);// 文字提示部分
        okButton = (Button) contentView.findViewById(com.jalsalia.vendor.R.id.button_ok); // ok 按钮
        cancelButton = (Button) contentView.findViewById(com.jalsalia.vendor.R.id.button_cancel); // cannel
                                                              // 按钮
        titleView = (TextView) contentView.findViewById(com.jalsalia.vendor.R.id.title);
        singleOkButton = (Button) contentView.findViewById(com.jalsalia.vendor.R.id.single_btn_ok);
        singleButton = (Button) contentView.findViewById(com.jalsalia.vendor.R.id.single_button_match);
        // Every section and button starts hidden, so only what the setters reveal appears. The
        // divider is left for show to decide.
        titleLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        singleButtonLayout.setVisibility(View.GONE);
        singleButton.setVisibility(View.GONE);
    }

    /**
     * Width of the whole display in pixels, read from the application context's metrics. It is
     * used for both the content width and the window width.
     */
    private int getScreenWidth() {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Routes the platform title call to the custom title view, since the window is created without
     * a title bar.
     */
    @Override
    public void setTitle(int titleId) {
        setTitleRes(titleId);
    }

    public CommonAlertDialog setTitleRes(int resId) {
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    public CommonAlertDialog setPositiveButton(int resId, View.OnClickListener myButtonClickListener) {
        return setPositiveButton(getContext().getString(resId), myButtonClickListener);
    }

    public CommonAlertDialog setPositiveButton(String text, View.OnClickListener myButtonClickListener) {

        // Null or empty text falls back to the confirm string resource.
        if (text == null || "".equals(text)) {
            text = context.getResources().getString(R.string.dialog_button_confirm);
        }
        // buttonsLayout is shown up front and hidden again by modes 0 and 1. A mode outside 0 to 2
        // gets only this step.
        buttonsLayout.setVisibility(View.VISIBLE);

        switch (buttonMode) {
        // Mode 0 uses the full-width button that sits outside both button rows.
        case 0:
            singleButtonLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);

            singleButton.setText(text);
            singleButton.setOnClickListener(myButtonClickListener);
            break;
        // Mode 1 shares singleOkButton with setNegativeButton, so the later of the two calls sets
        // its text and listener.
        case 1:
            singleButtonLayout.setVisibility(View.VISIBLE);
            singleOkButton.setText(text);
            singleOkButton.setOnClickListener(myButtonClickListener);

            buttonsLayout.setVisibility(View.GONE);
            break;
        // Mode 2 reveals cancel alongside ok. Setting only the positive button therefore still
        // shows a cancel button with its layout's own text and no listener from this call.
        case 2:
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(text);
            okButton.setOnClickListener(myButtonClickListener);

            singleButtonLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            break;
        }
        return this;
    }

    public void initLayout() {
        inflater = LayoutInflater.from(context);
        // Content spans the full screen width and wraps its height.
        layoutParams = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelListener(CommonDialogCancelListener listener) {
        this.cancelListener = listener;
    }

    public CommonAlertDialog setMessage(String text) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
        return this;
    }

    public CommonAlertDialog setNegativeButton(String text, View.OnClickListener myButtonClickListener) {

        // Null or empty text falls back to the cancel string resource.
        if (text == null || "".equals(text)) {
            text = context.getResources().getString(R.string.dialog_button_cancel);
        }

        buttonsLayout.setVisibility(View.VISIBLE);

        // Only modes 1 and 2 are handled here. In mode 0 the call just makes buttonsLayout
        // visible.
        switch (buttonMode) {
        case 1:
            singleButtonLayout.setVisibility(View.VISIBLE);
            singleOkButton.setText(text);
            singleOkButton.setOnClickListener(myButtonClickListener);

            buttonsLayout.setVisibility(View.GONE);
            break;
        case 2:
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
            cancelButton.setOnClickListener(myButtonClickListener); // cannel 按钮
            singleButtonLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            break;
        }
        return this;
    }

    public CommonAlertDialog setNegativeButton(int resId, View.OnClickListener myButtonClickListener) {
        return setNegativeButton(getContext().getString(resId), myButtonClickListener);
    }

    public CommonAlertDialog setContent(View view) {
        contentLayout.setVisibility(View.VISIBLE);
        // Each call appends another child, so views added by earlier calls stay in place.
        contentLayout.addView(view);
        return this;
    }

    public CommonAlertDialog setCustomTitle(View customTitleView) {
        titleLayout.setVisibility(View.VISIBLE);
        // The view is placed at index 0, ahead of the built-in title text. It uses the same
        // parameter object as the dialog content, so it is screen-wide.
        titleLayout.addView(customTitleView, 0, layoutParams);
        return this;
    }

    public void setContentMarginTop(int margin) {
        // The cast assumes contentLayout's parent is a LinearLayout. setMargins replaces all four
        // margins, so left, right and bottom are reset to 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
    }

    public void setButtonsMarginTop(int margin) {
        // Same approach as setContentMarginTop, applied to the button row, with left, right and
        // bottom reset to 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        buttonsLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature above must run before this call.
        setContentView(contentView, layoutParams);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.25f;
        // The whole window is drawn at 95% opacity while the area behind it is dimmed by 25%.
        params.alpha = 0.95f;
        params.width = getScreenWidth();
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Window window = getWindow();
        // Anchors the dialog to the bottom of the screen, paired with the mystyle window
        // animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        setCanceledOnTouchOutside(cancelable);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Notified on every back-key release, even when not cancelable; the base class still
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelListener != null) {
            cancelListener.onCancel();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When cancelable, an outside ACTION_UP notifies the listener; the base class then handles
        // every touch as usual.
        if (cancelable && event.getAction() == MotionEvent.ACTION_UP && isTouchOutside(event)) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface CommonDialogCancelListener {

        public void onCancel();
    }

    @Override
    public void show() {
        try {
            // The divider appears only when a title is shown together with a message or custom
            // content. For example, setTitleRes plus setContent shows it, while a title alone does
            // not, and nothing here hides it again. Exceptions from the base show are logged and
            // the dialog dismissed rather than rethrown.
            if (titleLayout.getVisibility() == View.VISIBLE
                    && (messageView.getVisibility() == View.VISIBLE || contentLayout.getVisibility() == View.VISIBLE)) {
                divider.setVisibility(View.VISIBLE);
            }
            super.show();
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
            this.dismiss();
        }
    }

}
