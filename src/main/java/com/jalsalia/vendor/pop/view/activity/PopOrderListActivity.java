/*
 * Hosts two order-list tabs, pre-sale at position 0 and after-sale at position 1, each showing a
 * fragment from FragmentFactory inside fl_content. onCreate binds the views, then initTabs builds
 * the tabs and picks the starting tab from the intent's dashboardType extra. Only after that does
 * it register the tab listener, so the initial selection triggers no callback. Switching tabs
 * hides the old fragment and shows the new one. A fragment is added under the tag
 * "PopOrderListActivity" plus its position if it is not yet added, and resetAndShowTab first
 * removes both tagged fragments.
 */
package com.jalsalia.vendor.pop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.pop.view.fragment.FragmentFactory;
import com.jalsalia.vendor.pop.view.fragment.PopBaseFragment;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;

public class PopOrderListActivity extends VCActivity {

    @BindView(R.id.search_block)
    RelativeLayout searchBlock;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Shows the fragment without a reset, then asks the factory's fragment for this
            // position to refresh its data.
            showFragment(position, false);

            FragmentFactory.create(position, false).refresh();
        }


        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Only hides the leaving fragment. It stays added, so returning to the tab shows it
            // again without re-adding it.
            replaceFragment(position);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}

    };

    /**
     * Removes any fragment found under either tab tag, then shows the requested position. The loop
     * bound of 2 matches the two tabs, tags "PopOrderListActivity0" and "PopOrderListActivity1".
     */
    private void resetAndShowTab(int position, boolean needReset) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < 2; i++) {
            Fragment fragmentByTag = fragmentManager.findFragmentByTag("PopOrderListActivity" + i);
            if (fragmentByTag != null) {
                transaction.remove(fragmentByTag);
            }
        }
        transaction.commit();

        showFragment(position, needReset);
    }


    private void replaceFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        PopBaseFragment popBaseFragment = FragmentFactory.create(position, false);

        fragmentManager.beginTransaction().hide(popBaseFragment).commit();

    }

    private void showFragment(int position, boolean needReset) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        PopBaseFragment popBaseFragment = FragmentFactory.create(position, needReset);

        //判断fragment是否被添加过
        if (!popBaseFragment.isAdded()) {

            // Adding an already added fragment throws, so the add happens only on first use and
            // later calls just show it.
            transaction.add(R.id.fl_content, popBaseFragment, "PopOrderListActivity" + position);
        }

        transaction.show(popBaseFragment);

        transaction.commit();
    }


    private void initTabs() {
        TabLayout.Tab mPreSaleTab = tabLayout.newTab().setText(R.string.pop_order_list_pre_sale_order);
        TabLayout.Tab mAfterSaleTab = tabLayout.newTab().setText(R.string.pop_order_list_after_sale_order);

        tabLayout.addTab(mAfterSaleTab);
        // Inserting the pre-sale tab at index 0 after the after-sale tab makes it first and
        // selects it. The listener is not attached yet, so this fires no onTabSelected.
        tabLayout.addTab(mPreSaleTab, 0, true);//初始化第一个mTab

        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("dashboardType");
            if (StringUtils.isEmpty(type)) {
                //直接转发到订单首页，不刷新fragment
                resetAndShowTab(0, false);
            } else if ("notDeliver".equals(type)) {
                //待出库tab，强制刷新fragment
                resetAndShowTab(0, true);
            } else if ("undoneAudit".equals(type)) {
                // This moves the tab strip to the after-sale tab without a callback, since the
                // listener is attached below. resetAndShowTab then displays that tab's fragment.
                tabLayout.getTabAt(1).select();
                resetAndShowTab(1, true);
            }
        }


        tabLayout.addOnTabSelectedListener(tabSelectedListener);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poporder_list);
        ButterKnife.bind(this);

        initTabs();

        TrackerUtils.trackPage("page_pop_order");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @OnClick(R.id.search_block)
    public void onViewClicked(View view) {
        // Reached through the binding's debounced listener on search_block; opens the search
        // screen.
        startActivity(new Intent(this, PopOrderSearchActivity.class));
    }

    @Override
    protected void clearFragmentCache() {
        super.clearFragmentCache();

        FragmentFactory.clearCache();
    }
}
