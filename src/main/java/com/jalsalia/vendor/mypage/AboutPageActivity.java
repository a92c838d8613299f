/*
 * Shows a fixed about screen. onCreate hides the window title, inflates the layout, fills the
 * content TextView with text assembled from string resources, and then records a page-view event.
 * The text is built once per creation and is not updated afterwards.
 */
package com.jalsalia.vendor.mypage;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.TrackerUtils;

/**
 * 关于页面
 */
public class AboutPageActivity extends VCActivity {

    private TextView contentView;

    private void initContentView() {
        contentView = (TextView)findViewById(R.id.content);
        contentView.setText(buildAboutText());
    }

    /**
     * Joins the about paragraphs in fixed resource order. The first resource is formatted with the
     * app version name, every paragraph except the last is followed by a blank line, and the
     * second one gets one extra newline. The final paragraph has no trailing newline.
     */
    private String buildAboutText() {
        StringBuilder sb = new StringBuilder();
        String versionName = AppContext.getVersionName();
        sb.append(getString(R.string.mypage_about_text_1, versionName)).append("\n").append("\n");
        sb.append(getString(R.string.mypage_about_text_1_1)).append("\n").append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_1)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_2)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_2_1)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_2_2)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_2_3)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_2_4)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_3)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_4)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_4_1)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_4_2)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_4_3)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_4_4)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_5)).append("\n").append("\n")
                .append(getString(R.string.mypage_about_text_1_2_6));


        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; Android throws if a feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypage_aboutpage_layout);

        // Runs after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initContentView();

        TrackerUtils.trackPage("page_about");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
    
    }

}
