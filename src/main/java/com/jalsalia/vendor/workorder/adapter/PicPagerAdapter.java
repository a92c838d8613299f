package com.jalsalia.vendor.workorder.adapter;

import android.support.v4.app.n;
import android.support.v4.app.r;
import android.support.v4.app.v;

import com.jalsalia.vendor.workorder.fragment.FragmentFactory;

public class PicPagerAdapter extends v {

    private String[] titles;

    public PicPagerAdapter(r fm, String[] titles) {
        super(fm);
        // Copied so later edits to the caller's array don't change the titles.
        this.titles = titles.clone();
    }

    @Override
    public n a(int position) {
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int b() {
        // The page count is the title count, so FragmentFactory must supply a page for every index
        // below titles.length.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}
