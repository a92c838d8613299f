/*
 * Hosts the customization lists as swipeable tabs: CustomizationTabAdapter supplies the pages, the
 * TabLayout mirrors the ViewPager, and the toolbar's home arrow closes the screen. As a
 * ValidationListener it receives result strings and, when the second page is showing, hands them
 * to the order fragment as an order-number search. Fragments come from
 * CustomizationFragmentFactory, whose cache is cleared when the activity is destroyed.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.houseCustomization.adapter.CustomizationTabAdapter;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationFragmentFactory;
import com.jalsalia.vendor.houseCustomization.view.fragment.CustomizationOrderFragment;
import com.jalsalia.vendor.jit.views.callback.ValidationListener;

public class CustomizationListActivity extends VCActivity implements ValidationListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;

    private CustomizationTabAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization_list);
        unbinder = ButterKnife.bind(this);
        // init views
        initViews();
    }

    /**
     * init views
     */
    private void initViews() {
        this.initToolbar();
        this.initPager();
    }

    /**
     * init toolbar
     */
    private void initToolbar() {
        // set toolbar
        this.setSupportActionBar(this.toolbar);

        // set navigator back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * init fragment view pager
     */
    private void initPager() {
        this.pagerAdapter = new CustomizationTabAdapter(this, this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter and keeps tab and page selection in
        // sync both ways.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear cached fragments
        CustomizationFragmentFactory.clearCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                   Inherit from ValidationListener
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResult(int status, String result) {
        // Acts only when page 1 is current; the cast expects the factory's fragment at index 1 to
        // be the order fragment, and the result string is used as the order number.
        if (this.viewPager != null && this.viewPager.getCurrentItem() == 1) {
            CustomizationOrderFragment fragment = (CustomizationOrderFragment) CustomizationFragmentFactory.getFragment(1);
            fragment.searchByOrderNo(result);
        }
    }

    @Override
    public boolean isValid(String result) {
        // Returns false for every input.
        return false;
    }
}
