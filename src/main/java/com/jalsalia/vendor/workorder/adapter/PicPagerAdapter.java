/*
 * Supplies one fragment page per title, taking each page's fragment from FragmentFactory and its
 * title from the same index; the titles array is cloned, so later changes to the caller's array
 * leave the pages unchanged.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsalia.vendor.workorder.fragment.FragmentFactory;

public class PicPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public PicPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles.clone();
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
