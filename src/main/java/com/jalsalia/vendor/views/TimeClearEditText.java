/*
 * An EditText that shows a clear icon as its right compound drawable while it holds text, if the
 * clearEnabled attribute allows it. On release, a touch inside the icon's area empties the text
 * and calls onClearClick; any other release calls onTextClick on the listener set through
 * setListener.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;

public class TimeClearEditText extends EditText {
	private Drawable clearIcon;
	private Context context;
	private boolean clearEnabled;
	public TimeClearEditText(Context context) {
		this(context, null);
	}
	public TimeClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	public TimeClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(attrs);
		initClearIcon();
	}
	private void initClearIcon() {
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.mipmap.time_edittext_delete);
		}
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its intrinsic
		// dimensions.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
	}
	private void initAttributes(AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleable.Styleable.time_clear_edittext);
		clearEnabled = ta.getBoolean(0, true);
		ta.recycle();
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		setClearIconVisible(text.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The icon sits in the strip between the start of the total right padding and the
				// plain right padding; with width 300, right padding 10 and total right padding
				// 50, x between 250 and 290 counts as a clear tap.
				boolean tappedX = event.getX() > (getWidth() - getTotalPaddingRight()) && event.getX() < (getWidth() - getPaddingRight());
				if (tappedX) {
					setText(null);
					listener.onClearClick(this);
				} else {
					listener.onTextClick(this);
				}
			} else
				listener.onTextClick(this);
		} else {
			// Only non-release events reach the superclass; ACTION_UP is consumed above instead.
			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}
	protected void setClearIconVisible(boolean visible) {
		// Only the right drawable is replaced; the other three are passed back unchanged.
		Drawable right = visible && clearEnabled ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	private OnClearListener listener;
	public interface OnClearListener {
		public void onClearClick(View view);
		public void onTextClick(View view);
	}
	public void setListener(OnClearListener listener) {
		this.listener = listener;
	}


}
