/*
 * Web view that shows an HTML description fragment padded by empty header and footer blocks of
 * given pixel heights, and reports when scrolling crosses near the top. setData stores the markup
 * and setMargins stores the heights. Whichever call supplies the last piece triggers
 * renderContent, which strips the body out of a full document, wraps it in a fixed template and
 * loads it once. initSettings enables zoom gestures and JavaScript and adds a hidden 3dp
 * horizontal progress bar.
 */
package com.jalsalia.vendor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.web.VWebView;

@SuppressLint("SetJavaScriptEnabled")
public class DescriptionWebView extends WebView {
    public DescriptionWebView(Context context) {
        super(context);
        initSettings();
    }

    private String html;

    private int topMargin;
    private int bottomMargin;
    /**
     * Limits renderContent to one pass per setData call; setData clears it.
     */
    private boolean rendered;

    private void renderContent() {
        if (!rendered) {
            rendered = true;
            // Loading requires non-empty markup and a positive top margin.
            if (!StringUtils.isEmpty(html) && topMargin > 0) {
                if (html.contains("<body")) {
                    // For html like <html><body class=a>Hi</body></html>, start lands just after
                    // the body tag's '>' and end at "</body", leaving "Hi". If no closing tag is
                    // found, end is -1 and the text is kept whole.
                    int bodyBegin = html.indexOf("<body");
                    int start = html.indexOf(">", bodyBegin);
                    start += 1;
                    int end = html.indexOf("</body");
                    if (end > start) {
                        html = html.substring(start, end);
                    }
                }
                // Placeholders are replaced in turn, first DESCRIPT with the body, then the margin
                // tokens, so a top margin of 40 gives the header div a height of 40px.
                html = "<html><head><style type=\"text/css\">div#header {height:MY_TOP_MARGINpx} div#footer {height:MY_BOTTOM_MARGINpx} * {width:100% !important;} \n body { margin: 0 !important;}</style></head><body><div id=\"header\"></div><div> DESCRIPT </div><div id=\"footer\">\n</div></body></html>"
                        .replace("DESCRIPT", html);
                html = html.replace("MY_TOP_MARGIN", topMargin + "");
                html = html.replace("MY_BOTTOM_MARGIN", bottomMargin + "");
                loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        // On API 11 and later, pinch zoom works without the on-screen zoom buttons.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The default font size is given the pixel value converted from 16dp.
        webSettings.setDefaultFontSize(DimenUtils.dpToPx(16));
        VWebView.disableFileAccess(webSettings);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(3));

        progressBar.setVisibility(View.GONE);
    }
    
    public void setMargins(int top, int bottom) {
        this.topMargin = top;
        this.bottomMargin = bottom;
        if (dataSet) {
            renderContent();
        }
    }

    public void setData(String html) {
        this.html = html;
        this.dataSet = true;
        this.rendered = false;
        // Renders immediately only when both margins are already positive; otherwise a later
        // setMargins call triggers it.
        if (topMargin > 0 && bottomMargin > 0) {
            renderContent();
        }
    }

    ProgressBar progressBar;
    boolean dataSet = false;

    boolean atTop = true;
    
    public interface ScrollListener {
        void onAtTopChanged(boolean atTop);
    }
    
    private ScrollListener scrollListener;
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // XOR fires only when the stored state disagrees with t <= 30. With atTop true, scrolling
        // to t = 50 flips it to false and notifies, while staying within 30 pixels does nothing.
        // Without a listener, atTop is not updated.
        if (scrollListener != null && atTop ^ t <= 30) {
            atTop = !atTop;
            scrollListener.onAtTopChanged(atTop);
        }
    }
    
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
