/*
 * Shows three tabbed work-order lists in a pager, with a search bar above them and a way to start
 * creating an order. Checking a tab radio button moves the pager and slides an indicator bar. Each
 * page change tells that tab's fragment to reset and reload. A non-empty search keyword, together
 * with the option index picked in the popup, is handed to WorkOrderSearchActivity. When order
 * creation returns RESULT_OK, the submitted tab is shown and reloaded. onCreate must run initData
 * before initViews, because the views need the adapter and the tab titles.
 */
package com.jalsalia.vendor.workorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.message.view.NoScrollViewPager;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.workorder.CreateWorkOrderActivity;
import com.jalsalia.vendor.workorder.adapter.PicPagerAdapter;
import com.jalsalia.vendor.workorder.fragment.BaseWorkOrderFragment;
import com.jalsalia.vendor.workorder.fragment.FragmentFactory;
import com.jalsalia.vendor.workorder.view.OptionPopupWindow2;

public class WorkOrderListActivity extends VCActivity implements OptionPopupWindow2.OptionListener {
    private TitleBar titleBar;
    private TextView searchOptionText;
    private EditText searchEdit;
    private NoScrollViewPager viewPager;
    private View tabIndicator;
    private RadioGroup tabGroup;
    private ImageView searchButton;
    private LinearLayout searchOptionLayout;

    private PicPagerAdapter pagerAdapter;
    private String[] tabTitles;
    private String[] searchOptions;

    /**
     * Zero-based page index (0 to 2) shared by the pager, the indicator position and the tracking
     * events, which report it plus one.
     */
    private int currentTab = 0;
    /**
     * Index into searchOptions, set from the popup and sent to the search screen as "search_key".
     */
    private int searchOptionIndex = 0;
    /**
     * Defaults to -1 when the starting intent carries no order type.
     */
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.workorder_list_activity);

        // initData must come first: initViews reads pagerAdapter and tabTitles, and bindListeners
        // needs the views.
        initData();
        initViews();
        bindListeners();
        TrackerUtils.trackPage("page_problemorder");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentFactory.clearCache();
    }

    private void initData() {
        tabTitles = getResources().getStringArray(R.array.workorder_tab_title);
        pagerAdapter = new PicPagerAdapter(getSupportFragmentManager(), tabTitles);
        searchOptions = getResources().getStringArray(R.array.workorder_search_option);
        orderType = getIntent().getIntExtra(AppConfig.EXTRA_ORDER_TYPE, -1);
        Bundle bundle = new Bundle();
        // Only the first fragment receives the type argument; the other tabs get none here.
        bundle.putInt("type", orderType);
        pagerAdapter.getItem(0).setArguments(bundle);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        searchOptionText = (TextView) findViewById(R.id.tv_search_option);
        searchEdit = (EditText) findViewById(R.id.et_search);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        tabIndicator = findViewById(R.id.indicator);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        searchOptionLayout = (LinearLayout) findViewById(R.id.ll_search_option);
        if(AppConfig.createOrderEnabled) {
            titleBar.setCreateWorkOrderVisible(true);
        } else {
            titleBar.setCreateWorkOrderVisible(false);
        }

        viewPager.setAdapter(pagerAdapter);
        // Guards the division below against an empty title array.
        if (tabTitles.length > 0) {
            // Each tab gets an equal share of the screen, e.g. 1080 px across 3 tabs makes the
            // indicator 360 px wide.
            tabIndicator.getLayoutParams().width = AppContext.getScreenWidth() / tabTitles.length;
            tabIndicator.requestLayout();
        }
        // Runs before bindListeners, so no change listener fires yet: selectTab is not called and
        // currentTab stays 0.
        tabGroup.check(R.id.rb_tab_unhandled);
        TrackerUtils.trackActivity("active_mgorder_tab",
                "{\"problemorder_tab\":\"" + (currentTab + 1) + "\"}");
    }

    private void bindListeners() {
        // With the no-scroll pager, page changes come from selectTab's setCurrentItem, so tapping
        // a tab ends up reloading that tab's fragment here.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 加载Fragment数据
                ((BaseWorkOrderFragment) pagerAdapter.getItem(position)).resetAndLoad();
            }
        });

        searchOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative x offset shifts the popup left of the option label by the
                // configured dimension.
                new OptionPopupWindow2(WorkOrderListActivity.this, searchOptions).showAsDropDown(searchOptionText,
                        -1 * getResources().getDimensionPixelSize(R.dimen.workorder_search_option_pop_xoffset), 0);
            }
        });
        tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Passing true also moves the pager, which in turn triggers the fragment reload in
                // onPageSelected.
                selectTab(checkedId, true);
                TrackerUtils.trackActivity("active_mgorder_tab",
                        "{\"problemorder_tab\":\"" + (currentTab + 1) + "\"}");
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                search();
            }
        });

        searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledFLag = false;
                // Either the keyboard's search action or an Enter key press starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handledFLag = true;
                    // The IME search action may come without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        // Acting only on ACTION_UP keeps the down and up events of one Enter press
                        // from searching twice.
                        case KeyEvent.ACTION_UP:
                            search();
                            break;
                        default:
                            break;
                    }
                }
                // Returning true consumes the event so the text field does not handle Enter
                // itself.
                return handledFLag;
            }
        });

    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        // The keyword is trimmed first, so whitespace-only input shows the hint instead of opening
        // the search screen.
        if (!StringUtils.isEmpty(keyword)) {
            Intent intent = new Intent(WorkOrderListActivity.this, WorkOrderSearchActivity.class);
            // These extra keys are the ones WorkOrderSearchActivity reads back in its initData.
            intent.putExtra("search_key", searchOptionIndex);
            intent.putExtra("search_value", keyword);
            startActivityWithAnimation(intent);
        } else {
            ToastUtils.showToast(getString(R.string.workorder_search_empty_hint));
        }
    }

    private void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void selectTab(int checkedId, boolean withAttchedViewPager) {
        // An unknown id leaves currentTab unchanged but still repositions the indicator.
        switch (checkedId) {
            case R.id.rb_tab_unhandled:
                currentTab = 0;
                break;
            case R.id.rb_tab_submitted:
                currentTab = 1;
                break;
            case R.id.rb_tab_handled:
                currentTab = 2;
                break;
            default:
                break;
        }
        if (withAttchedViewPager)
            viewPager.setCurrentItem(currentTab);

        // The move is posted to the next animation frame; for tab 2 on a 1080 px screen with 3
        // tabs, X becomes 360 * 2 = 720.
        ViewCompat.postOnAnimation(tabIndicator, new Runnable() {
            @Override
            public void run() {
                tabIndicator.setX((AppContext.getScreenWidth() / tabTitles.length) * currentTab);
            }
        });
    }

    @Override
    public void onCreateOrderClicked() {
        Intent intent = new Intent(this, CreateWorkOrderActivity.class);
        // The request code is not checked in onActivityResult, so any RESULT_OK result refreshes
        // the list.
        startActivityForResultCompat(intent, 0);
        TrackerUtils.trackActivity("active_mgorder_creat");
    }

    private void startActivityForResultCompat(Intent intent, int requestCode){
        // From Jelly Bean on, the three-argument overload is used, with a null options bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, requestCode, null);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                refreshSubmittedTab();
                break;
            default:
                break;
        }
    }

    private void refreshSubmittedTab() {
        // If the submitted tab is already showing, it reloads directly, because checking an
        // already-checked button would not fire the listener.
        if (currentTab == 1) {
            ((BaseWorkOrderFragment) pagerAdapter.getItem(currentTab)).resetAndLoad();
        } else {
            // Checking the button runs onCheckedChanged, then selectTab, the pager move and
            // onPageSelected, which reloads the tab.
            tabGroup.check(R.id.rb_tab_submitted);
        }
    }

    @Override
    public void onOptionSelected(int optionIndex) {
        searchOptionIndex = optionIndex;
        searchOptionText.setText(searchOptions[optionIndex]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hide the soft keyboard when touching outside the search box
        if (isTouchInsideView(searchEdit, (int) ev.getRawX(), (int) ev.getRawY())) {
            // A touch inside the search box makes the cursor visible again; cursor visibility is
            // only queried on Jelly Bean and later.
            if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                if (!searchEdit.isCursorVisible()) {
                    searchEdit.setCursorVisible(true);
                }
            }
        } else {
            // Any touch outside the search box hides the soft keyboard; the event is still passed
            // to super in both cases.
            InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (service.isActive()) {
                service.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the view's on-screen bounds with inclusive edges; a view that is not clickable never
     * counts as touched.
     */
    private boolean isTouchInsideView(View v, int x, int y) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (v.isClickable() && y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }
}
