package com.jalsalia.vendor.jit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** Session of vendor_all (vendor 1001) and small helpers shared by the JIT tests. */
public final class JitTestSupport {

    private JitTestSupport() {
    }

    public static void login() {
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
        VendorPrefs.setVendorName("Vendor All");
    }

    /** The text of view id in the row the adapter builds for position. */
    public static String rowText(AdapterView<?> list, int position, int id) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    public static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    /** Whether the backend has served vip_a with the parameter value since it was seeded. */
    public static boolean served(StubBackend backend, String action, String key, String value) {
        for (StubBackend.Req r : backend.requests()) {
            if (action.equals(r.param("vip_a")) && value.equals(r.param(key))) {
                return true;
            }
        }
        return false;
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the FilterView's popup and picks the item at index. */
    public static void chooseFilter(Activity activity, int filterId, int index) {
        activity.findViewById(filterId).findViewById(R.id.filter_text).performClick();
        PopupWindow popup = latestPopup();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
    }

    /** Types text into the screen's SearchView and taps its search button. */
    public static void search(Activity activity, String text) {
        View searchView = activity.findViewById(R.id.search_view);
        ((TextView) searchView.findViewById(R.id.search_edittext)).setText(text);
        searchView.findViewById(R.id.search_button).performClick();
    }
}
