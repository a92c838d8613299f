/*
 * Supplies the customization module's tabs. The page count and titles come from a string array
 * resource read once in the constructor, and each page's fragment comes from
 * CustomizationFragmentFactory by position.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationFragmentFactory;
import com.jalsalia.vendor.utils.StringUtils;

/**
 * 定制模块的tab adapter
 */
public class CustomizationTabAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] tabTitles;

    public CustomizationTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        tabTitles = this.context.getResources().getStringArray(R.array.customization_tab);
    }

    @Override
    public Fragment getItem(int position) {
        return CustomizationFragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        return tabTitles == null ? 0 : tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array or a null or empty title yields an empty string instead of null, so the tab
        // strip always gets text.
        return tabTitles == null ? "" : StringUtils.isEmpty(tabTitles[position]) ? "" : tabTitles[position];
    }
}
