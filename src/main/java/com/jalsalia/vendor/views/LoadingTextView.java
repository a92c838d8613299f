/*
 * Animates the XML text with one to three trailing dots until stopped, and can switch to an error
 * message that retries on tap. Each draw schedules the next dot step. setError(true) stops the
 * steps and shows the failure text after 500 ms. A tap while a RetryListener is set calls onRetry
 * if in error, then restores the original text, which starts the dots again.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 数据加载TextView. 功能:
 *
 * 1. 无数据时显示${原来的文本}....., .在累加 2. 无法加载时显示加载失败及重新加载提示
 *
 */
public class LoadingTextView extends TextView {

    /**
     * Grows by one each step; modulo 3 picks the dot string, so the steps show ".", "..", "...",
     * "." and so on.
     */
    private int dotIndex = 0;
    private String[] dots = { ".", "..", "..." };
    private String originalText;
    private boolean error = false;
    private boolean stopped = false;
    /**
     * Keeps more than one update from being queued when the view draws several times within 500
     * ms.
     */
    private boolean dotPending = false;
    private RetryListener retryListener;

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureText();
        setupClick();
    }

    private void captureText() {
        // 去掉xml文件的text为原始文本
        originalText = this.getText().toString().trim();
    }

    private void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    if (error) {
                        retryListener.onRetry();
                    }
                    // Runs on every tap while a listener is set, even without an error, and resets
                    // the text to originalText.
                    setError(false);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A draw posts a 500 ms update that sets text, unless one is already pending. That
        // triggers another draw, so ".", "..", "..." cycle until stopped.
        if (stopped == false && dotPending == false) {
            dotPending = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dotPending = false;
                    int i = (dotIndex++) % dots.length;
                    String dot = dots[i];
                    setText(originalText + dot);
                }
            }, 500);
        }
    }

    public void setError(boolean hasError) {
        this.error = hasError;
        if (hasError) {
            // Set before the delayed update so that onDraw schedules no further dot steps.
            stopped = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setText("数据加载失败！\n点击此处重新加载");
                }
            }, 500);
        } else {
            stopped = false;
            setText(originalText);
        }
    }

    public void setOnErrorLoadingListener(RetryListener l) {
        this.retryListener = l;
    }

    /**
     * Pauses without changing the text; passing false lets the next draw resume the dots.
     */
    public void setStop(boolean stop) {
        this.stopped = stop;
    }

    public interface RetryListener {
        public void onRetry();
    }
}
