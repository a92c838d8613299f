/*
 * Supplies the tabs for a ViewPager: the tab count and titles come from the titles array, and each
 * tab's fragment comes from FragmentFactory by position.
 */
package com.jalsalia.vendor.jitDelay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsalia.vendor.jitDelay.view.fragment.FragmentFactory;

/**
 * 即时订单tab适配器
 */

public class JitDelayPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] titles;

    public JitDelayPagerAdapter(FragmentManager fm,Context context,String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position.
        return FragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
