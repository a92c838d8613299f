package com.jalsalia.vendor.workorder;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.workorder.service.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Session of vendor_all (vendor 1001) and small view helpers of the work-order and message tests. */
public final class WoTestSupport {

    private WoTestSupport() {
    }

    public static void login() {
        VendorPrefs.init(RuntimeEnvironment.getApplication());
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setTokenJson("{\"token\":\"token-1001\"}");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
        VendorPrefs.setVendorName("Vendor All");
        VendorPrefs.setUserId("5001");
        VendorPrefs.setUserNickname("Chen");
    }

    /** Lets the detail screen's bindService reach the download service, as the system would. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
    }

    /** Drops the answers still on their way: they belong to this test's screens. */
    public static void cancelRequests() {
        ApplicationController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /** Taps the cell of a grid whose label view reads label (the cell is the tagged, clickable parent). */
    public static void tapCell(View grid, int labelId, String label) {
        View found = findText(grid, labelId, label);
        if (found == null) throw new AssertionError("no cell " + label);
        while (found.getTag() == null || !found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
    }

    private static View findText(View view, int labelId, String label) {
        if (view.getId() == labelId && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), labelId, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text of view id in the row the adapter builds for position. */
    public static String rowText(AdapterView<?> list, int position, int id) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row position of the list in the newest popup window. */
    public static void pickInPopup(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) latestPopup().getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The intent as another activity receives it: through a parcel, so its lists are copies. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
