/*
 * Shows a label and value pair from an inflated item layout, configured by XML attributes.
 * readAttributes fills the fields first, and then initViews applies them: label text and width,
 * value text, right alignment when gravity is 1, an optional top padding, and whether the value
 * can be selected. The public setters change the two texts afterwards, and setText parses
 * non-empty values as HTML.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.StringUtils;

/**
 * 组件应用 , detail_item布局 重新封装
 */
public class DetailPageItemView extends LinearLayout {
    private Context context;
    private int preTextRes;
    private TextView preText;
    private int contentRes;

    private TextView contentText;

    /**
     * In pixels, taken from attribute index 2 or else the detail_item_pre_width dimension.
     */
    private float preTextWidth;
    private int gravity;

    /**
     * -1 means the attribute was absent; any other value only switches the padding on.
     */
    private float paddingTop = -1;

    private boolean textSelectable = false;

    public DetailPageItemView(Context context) {
        this(context, null);
    }

    public DetailPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    /**
     * Truncates rather than rounds: 6 dp at density 1.5 gives 9 px, and at 2.75 gives 16 px (16.5
     * truncated).
     */
    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);

    }

    private void initViews() {
        LayoutInflater commonInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = commonInflater.inflate(R.layout.detail_item_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(params);

        preText = (TextView) contentView.findViewById(R.id.text_pre);
        contentText = (TextView) contentView.findViewById(R.id.text);

        if (preText != null) {
            preText.setText(preTextRes);
            LinearLayout.LayoutParams preTextParams = (LinearLayout.LayoutParams) preText.getLayoutParams();
            // A fixed label width makes the values of stacked items start at the same x.
            preTextParams.width = (int) preTextWidth;
            preText.setLayoutParams(preTextParams);
        }

        if (contentText != null) {
            contentText.setText(contentRes);
        }

        // Only the value 1 aligns right; anything else keeps the layout's gravity.
        if (gravity == 1 && contentText != null) {
            contentText.setGravity(Gravity.RIGHT);
        }

        if (paddingTop != -1) {
            // When enabled, the padding is always 6 dp, whatever dimension the attribute held.
            contentView.setPadding(0, dpToPx(6), 0, 0);
        }

        // Unlike the lines above, this has no null check, so the layout must contain the text id.
        contentText.setTextIsSelectable(textSelectable);
        this.addView(contentView);
    }

    /**
     * 读取control属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.Styleable.detail_item);
        preTextRes = typedArray.getResourceId(0, R.string.empty_string);
        contentRes = typedArray.getResourceId(1, R.string.empty_string);
        preTextWidth = typedArray.getDimension(2, getContext().getResources().getDimensionPixelSize(R.dimen.detail_item_pre_width));
        gravity = typedArray.getInt(3, 0);

        // hasValue tells an absent attribute apart from a set one, keeping -1 as the marker for
        // absent.
        if (typedArray.hasValue(4)) {
            paddingTop = typedArray.getDimension(4, -1);
        }

        textSelectable = typedArray.getBoolean(5, false);

        typedArray.recycle();
    }

    /**
     *  public method , 重新设置文本内容
     */
    public void setPreText(int preTextRes) {
        if (preText != null) {
            preText.setText(preTextRes);
        }
    }

    /**
     *  public method , 重新设置文本内容
     */
    public void setPreText(String pretext) {
        if (preText != null) {
            preText.setText(pretext);
        }
    }

    /**
     *  public method , 重新设置文本内容
     */
    public void setText(String text) {
        if (contentText != null) {
            // Non-empty text goes through Html.fromHtml, so markup such as <b> is rendered and
            // characters like < and & are read as HTML; empty or null text is set as it is.
            if (StringUtils.isNotEmpty(text)) {
                contentText.setText(Html.fromHtml(text));
            } else {
                contentText.setText(text);
            }
        }
    }

    public void setTextSize(float size) {
        if (contentText != null) {
            // The size is taken in pixels, not sp.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
