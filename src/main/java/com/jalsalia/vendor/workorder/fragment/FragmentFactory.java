/*
 * Creates the work-order list fragments on demand and keeps one instance per type in a static map,
 * so later calls with the same type return that same instance until clearCache empties the map.
 */
package com.jalsalia.vendor.workorder.fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

	private static Map<Integer, BaseWorkOrderFragment> fragmentCache = new HashMap<Integer, BaseWorkOrderFragment>();
	
	public static BaseWorkOrderFragment getFragment(int type) {
		BaseWorkOrderFragment fragment = fragmentCache.get(type);
		if (fragment == null) {
			// Type 2 gives the handled list, 1 the submitted list and 0 the unhandled list.
			switch (type) {
			case 2:
				fragment = new HandledFragment();
				break;
			case 1:
				fragment = new SubmittedFragment();
				break;
			case 0:
				fragment = new UnhandledFragment();
				break;
			}
			fragmentCache.put(type, fragment);
		}
		
		return fragment;
	}
	
	public static void clearCache() {
		if (fragmentCache != null) fragmentCache.clear();
	}
	
}
