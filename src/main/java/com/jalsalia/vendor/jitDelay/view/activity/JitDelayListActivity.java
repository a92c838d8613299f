/*
 * Hosts the JIT delay order lists as tabs over a ViewPager. Tab titles come from a string array,
 * and the starting tab comes from the "tabIndex" intent extra. The tab and page listeners keep the
 * pager in step with the selected tab, report each chosen tab to tracking, and reload the fragment
 * of each newly selected page. A new intent sent to a running instance returns the list to the
 * first tab and refreshes it.
 */
package com.jalsalia.vendor.jitDelay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.jitDelay.adapter.JitDelayPagerAdapter;
import com.jalsalia.vendor.jitDelay.view.fragment.FragmentFactory;
import com.jalsalia.vendor.jitDelay.view.fragment.JitDelayBaseFragment;
import com.jalsalia.vendor.utils.TrackerUtils;

public class JitDelayListActivity extends VCActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindArray(R.array.jit_delay_list_tab)
    String[] tabs;
    
    private Unbinder unbinder;
    private int tabIndex = 0;
    private JitDelayPagerAdapter pagerAdapter;
    
    /**
     * Clears the fragments that FragmentFactory has cached when VCActivity asks this activity to
     * release them.
     */
    @Override
    protected void releaseFragments() {
        FragmentFactory.clearCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jit_delay_list);
        unbinder = ButterKnife.bind(this);
        initViews();
        
        TrackerUtils.trackPage("page_jitdelay_orderilst");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of 0 opens the first tab. A value outside the tab range makes getTabAt
            // return null, and the select call below then fails.
            tabIndex = intent.getIntExtra("tabIndex", 0);
        }

        pagerAdapter = new JitDelayPagerAdapter(getSupportFragmentManager(), this, tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
        // Listeners are attached before the first select, so choosing a starting tab also moves
        // the pager and is tracked.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        tab.select();

    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            // Tracked tab numbers are one-based, so position 2 is sent as {"tab_type":"3"}.
            int tabType = tab.getPosition() + 1;
            TrackerUtils.trackActivity("active_jitdelay_tab","{\"tab_type\":\"" + tabType + "\"}");
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Every adapter item must be a JitDelayBaseFragment for this cast to work. Each page
            // selection triggers a reload.
            JitDelayBaseFragment f = (JitDelayBaseFragment) pagerAdapter.getItem(position);
            f.reload();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 第一个tab 的更新逻辑
        if (pagerAdapter == null || tabLayout == null) return;

        // If the first tab is already showing, it is reloaded directly. Otherwise selecting it
        // runs through both listeners, which move the pager and reload page 0.
        if (tabLayout.getSelectedTabPosition() == 0) {
            JitDelayBaseFragment f = (JitDelayBaseFragment) pagerAdapter.getItem(0);
            if (f != null) {
                f.reload();
            }
        } else {
            tabLayout.getTabAt(0).select();
        }
    }
}
