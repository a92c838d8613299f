/*
 * Builds and caches one message tab fragment per tab index, so every later call for the same index
 * returns the same instance. On first creation the fragment gets a Bundle whose "type" entry is
 * parsed from the code of the type-list entry at that same index, but only when the list is
 * non-empty.
 */
package com.jalsalia.vendor.message.fragment;

import android.os.Bundle;

import com.jalsalia.vendor.message.MessageTabsView;
import com.jalsalia.vendor.net.model.ResultData;

import java.util.HashMap;
import java.util.List;

public class MessageFragmentFactory {

    /**
     * Keyed by tab index and static, so cached fragments are shared by all callers for as long as
     * the class stays loaded.
     */
    private static HashMap<Integer, MessageBaseFragment> fragmentCache;
    static {
        fragmentCache = new HashMap<Integer, MessageBaseFragment>();
    }

    public static MessageBaseFragment getFragment(int id) {
        MessageBaseFragment fragment = fragmentCache.get(id);
        List<ResultData> categoryList = MessageTabsView.getTypeList();
        if(fragment == null) {
            switch (id) {
                case 0:
                    fragment = new WorkOrderFragment();
                    break;
                case 1:
                    fragment = new AnnouncementFragment();
                    break;
                case 2:
                    fragment = new NewFeatureFragment();
                    break;
                default:
                    break;
            }
            Bundle args = new Bundle();
            // The tab index is used directly as the position in the type list, so list order has
            // to line up with indexes 0 to 2; with a null or empty list the Bundle is set without
            // a "type" entry.
            if(categoryList!=null && categoryList.size() > 0)
                args.putInt("type", Integer.parseInt(categoryList.get(id).getCode()));
            fragment.setArguments(args);
            fragmentCache.put(id, fragment);
        }
        return fragment;

    }
}
