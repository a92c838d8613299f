/*
 * An EditText with a clear icon in the right compound-drawable slot. An ACTION_UP inside the
 * icon's horizontal band empties the text and notifies the delete listener. It is its own
 * selection ActionMode callback, so the selection menu opens only after setLongClickable(true).
 * Callers toggle the icon with setClearIconVisible, and init starts it hidden.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalsalia.vendor.R;

// 带有清除功能的EditText
public class ClearEditText extends EditText implements ActionMode.Callback {

    // 添加清除按钮
    private Drawable clearDrawable;
    private boolean longClickable = false;
    private OnClickListener deleteListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable given in XML takes precedence over the built-in delete icon.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.time_edittext_delete);
        }

        // Needed because setCompoundDrawables, unlike the IntrinsicBounds variant, draws with the
        // bounds the drawable already has.
        clearDrawable.setBounds(0, 0,
                clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        setCustomSelectionActionModeCallback(this);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the action mode, which blocks selection while longClickable is
        // false.
        return longClickable;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return longClickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is present only while the icon is shown, so a hidden icon never
            // clears.
            if (getCompoundDrawables()[2] != null) {
                // Example: with width 500, paddingRight 10 and totalPaddingRight 60, a release at
                // x between 440 and 490 clears.
                boolean clicked = (event.getX() > getWidth() - getTotalPaddingRight())
                        && (event.getX() < getWidth() - getPaddingRight());
                if (clicked) {
                    setText(null);
                    if (deleteListener != null) {
                        deleteListener.onClick(this);
                    }
                    // The event is consumed without calling super, so TextView's own handling of
                    // this release is skipped.
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
            } else  {
                result = super.onTouchEvent(event);
            }
        } else  {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    // 显示和隐藏清除按钮
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // super is not called, so only the action-mode callbacks see this flag.
        this.longClickable = longClickable;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        deleteListener = listener;
    }
}
