/*
 * Hands out one fragment per type from a static cache. Type 0 yields a pre-sale fragment and type
 * 1 an after-sale fragment. Each is created on first request and reused until clearCache empties
 * the cache.
 */
package com.jalsalia.vendor.pop.view.fragment;

import android.os.Bundle;
import android.util.SparseArray;

public class FragmentFactory {
    // k = fragment type; v = fragment
    private static SparseArray<PopBaseFragment> fragmentCache = new SparseArray<>(2);

    /**
     * isDashJump only counts when the fragment is first built; a cached fragment comes back as is,
     * with whatever arguments it got then. With the flag set, the fragment gets a dashStat
     * argument that its setup uses as the initial status filter.
     */
    public static PopBaseFragment create(int fragmentType, boolean isDashJump) {
        PopBaseFragment frg = fragmentCache.get(fragmentType);
        if (frg == null) {
            switch (fragmentType) {
                case 0:
                    frg = new PopPreSaleFragment();
                    if (isDashJump) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dashStat", "[\"10\"]");
                        frg.setArguments(bundle);
                    }
                    break;
                case 1:
                    frg = new PopAfterSaleFragment();
                    if (isDashJump) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dashStat", "[\"53\"]");
                        frg.setArguments(bundle);
                    }
                    break;
            }

            fragmentCache.put(fragmentType, frg);
        }

        return frg;
    }

    public static void clearCache() {
        if (fragmentCache != null) {
            fragmentCache.clear();
        }
    }
}
