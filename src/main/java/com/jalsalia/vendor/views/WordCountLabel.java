/*
 * A TextView that shows "count/max", with the maximum read from a styled attribute and
 * setWordCount clamping the count into 0..max before updating the text.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;

/**
 * 编辑文字时的字数统计控件
 */
public class WordCountLabel extends TextView{

    private int wordCount = 0;
    private int maxCount = 0;

    /**
     * This constructor leaves maxCount 0 and sets no text, so setWordCount always shows "0/0".
     */
    public WordCountLabel(Context context) {
        super(context);
    }

    public WordCountLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AppStyleable.Styleable.word_count_label, 0, 0);

        maxCount = a.getInt(0, 0);
        setText(wordCount + "/" + maxCount);
        a.recycle();
    }

    public void setWordCount(int wordCount) {
        // With max 140, a count of 150 shows "140/140" and a negative count shows "0/140".
        if (wordCount >= maxCount) {
            wordCount = maxCount;
        } else if (wordCount <= 0) {
            wordCount = 0;
        }

        this.wordCount = wordCount;
        setText(this.wordCount + "/" + maxCount);
    }
}
