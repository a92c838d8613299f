/*
 * Creates and caches one fragment per customization tab position in a static SparseArray built on
 * first use; position 0 gives the furniture fragment and 1 the order fragment. Repeated calls
 * return the same instance until clearCache drops the array. After that, the next call builds
 * fresh fragments.
 */
package com.jalsalia.vendor.houseCustomization.common.util;

import android.util.SparseArray;

import com.jalsalia.vendor.houseCustomization.view.fragment.CustomizationBaseFragment;
import com.jalsalia.vendor.houseCustomization.view.fragment.CustomizationFurnitureFragment;
import com.jalsalia.vendor.houseCustomization.view.fragment.CustomizationOrderFragment;

/**
 * 定制模块的fragment factory
 */
public class CustomizationFragmentFactory {
    private static SparseArray<CustomizationBaseFragment> fragmentCache;

    /**
     * get对应tab的fragment
     */
    public static CustomizationBaseFragment getFragment(int position) {
        if ( fragmentCache == null ) {
            fragmentCache = new SparseArray<CustomizationBaseFragment>(2);
        }
        CustomizationBaseFragment fragment = fragmentCache.get(position);
        if ( fragment == null ) {
            switch ( position ) {
                case 0:
                    fragment = new CustomizationFurnitureFragment();
                    break;
                case 1:
                    fragment = new CustomizationOrderFragment();
                    break;
            }
            // For any other position the switch leaves fragment null, and that null is cached and
            // returned.
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        if ( fragmentCache != null ) {
            fragmentCache.clear();
            fragmentCache = null;
        }
    }
}
