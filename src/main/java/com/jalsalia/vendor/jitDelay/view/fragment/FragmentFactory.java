/*
 * Creates the list fragment for a tab position and caches it in a static SparseArray keyed by
 * position, so later calls for the same position return the same instance until clearCache empties
 * the cache.
 */
package com.jalsalia.vendor.jitDelay.view.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class FragmentFactory {

    private static SparseArray<JitDelayBaseFragment> fragments = new SparseArray<JitDelayBaseFragment>(3);

    public static Fragment createFragment(int position) {
        JitDelayBaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new ToRespondFragment();
                    break;
                case 1:
                    fragment = new OutOfDateFragment();
                    break;
                case 2:
                    fragment = new RespondedFragment();
                    break;
                default:
                    break;
            }
            // A position other than 0, 1 or 2 leaves fragment null, and that null is cached and
            // returned.
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        fragments.clear();
    }

}
