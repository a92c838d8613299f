/*
 * Inflates a block title layout and sets its text from an XML string attribute; setTitleText
 * replaces the text later.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;

/**
 * 详情界面块楼层标题 , 自定义控件
 */
public class DetailPageBlockTitleView extends LinearLayout {
    private Context context;
    private int titleRes;
    /**
     * Null if the layout lacks block_title_text; both places that set text check for that first.
     */
    private TextView titleText;

    public DetailPageBlockTitleView(Context context) {
        this(context, null);
    }

    public DetailPageBlockTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read first because initViews sets the text from titleRes.
        readAttributes(attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater commonInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = commonInflater.inflate(R.layout.detail_block_title_layout, null);

        // The inflated view fills this layout in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(params);

        titleText = (TextView) contentView.findViewById(R.id.block_title_text);

        if (titleText != null) {
            titleText.setText(titleRes);
        }

        this.addView(contentView);
    }

    /**
     * 读取control属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.Styleable.detail_block_title);
        // Index 0 is the title string resource, falling back to an empty string resource when
        // absent.
        titleRes = typedArray.getResourceId(0, R.string.empty_string);
        typedArray.recycle();
    }

    /**
     *  public method , 重新设置文本内容
     */
    public void setTitleText(String titleText) {
        // Does nothing when the layout had no title TextView.
        if (this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

}
