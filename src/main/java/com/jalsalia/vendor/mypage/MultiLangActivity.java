/*
 * Shows Chinese and English language options as two tappable rows with check boxes and stores the
 * choice in VendorPrefs. initLanguage reads the saved language and checks English only when it
 * equals Language.ENGLISH; otherwise Chinese is checked. Tapping the Chinese row checks it and
 * saves simplified Chinese. Tapping the English row only shows a toast and leaves both boxes and
 * the language value as they were.
 */
package com.jalsalia.vendor.mypage;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.prefs.VendorPrefs.Language;
import com.jalsalia.vendor.utils.TrackerUtils;

/**
 * 多语言设置
 */
public class MultiLangActivity extends VCActivity
        implements View.OnClickListener{

    private RelativeLayout chineseLayout;
    private RelativeLayout englishLayout;

    private CheckBox chineseCheck;
    private CheckBox englishCheck;
    /**
     * Holds the current language value, which is written back to the prefs on every row tap.
     */
    private String language;

    private void initViews() {
        chineseLayout = (RelativeLayout)findViewById(R.id.chinese_layout);
        englishLayout = (RelativeLayout)findViewById(R.id.english_layout);

        chineseCheck = (CheckBox)findViewById(R.id.chinese);
        englishCheck = (CheckBox)findViewById(R.id.english);

        chineseLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
    }

    private void initLanguage() {
        // VendorPrefs is initialised lazily before it is read, the same pattern onClick uses
        // before writing.
        if(!VendorPrefs.isReady()) {
            VendorPrefs.init(this);
        }
        language = VendorPrefs.getLanguage();
        // Any saved value other than English, compared case-insensitively, results in the Chinese
        // box being checked.
        if(language.equalsIgnoreCase(Language.ENGLISH)) {
            englishCheck.setChecked(true);
            chineseCheck.setChecked(false);
        } else {
            englishCheck.setChecked(false);
            chineseCheck.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chinese_layout:
                englishCheck.setChecked(false);
                chineseCheck.setChecked(true);
                language = Language.SIMPLIFIED_CHINESE;
                break;
            case R.id.english_layout:
                Toast.makeText(this, getString(R.string.mypage_multilang_not_work_english), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Runs for every click, so tapping English saves again whatever language was loaded in
        // initLanguage or set by an earlier Chinese tap.
        if(!VendorPrefs.isReady()) {
            VendorPrefs.init(this);
        }
        VendorPrefs.setLanguage(language);
        VendorPrefs.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypage_multilang_layout);

        initViews();
        initLanguage();

        TrackerUtils.trackPage("page_multilang");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // The null checks let a second call, or a call made before initViews, pass without error.
        if (chineseLayout != null) {
            chineseLayout.removeAllViews();
            chineseLayout = null;
        }
        if (englishLayout != null) {
            englishLayout.removeAllViews();
            englishLayout = null;
        }
        chineseCheck = null;
        englishCheck = null;
        language = null;
    }
}
