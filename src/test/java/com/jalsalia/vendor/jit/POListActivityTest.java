/*
 * Checks the PO list and PO detail screens against a fresh stub backend: setUp logs in, and each
 * test builds POListActivity through open() with the intent it needs. Filters, search and date
 * ranges send requests that are awaited with waitFor, sometimes together with served() to prove
 * the request carried the expected parameter; toasts raised without a request are asserted at
 * once. The AppConfig permission flags are static and the network state is shared, so each test
 * that depends on them sets them itself, and the offline test puts the network back.
 */
package com.jalsalia.vendor.jit;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.model.POData;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.jit.JitTestSupport.chooseFilter;
import static com.jalsalia.vendor.jit.JitTestSupport.count;
import static com.jalsalia.vendor.jit.JitTestSupport.rowText;
import static com.jalsalia.vendor.jit.JitTestSupport.search;
import static com.jalsalia.vendor.jit.JitTestSupport.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PO list, PO detail. */
@RunWith(RobolectricTestRunner.class)
public class POListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    /**
     * Set by open(); each test calls open before touching activity or list.
     */
    private POListActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
        JitTestSupport.login();
    }

    private void open(Intent intent) {
        // setup() runs the full lifecycle, which starts the first list load; list is captured
        // right away, before that load answers.
        activity = Robolectric.buildActivity(POListActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
    }

    @Test
    public void listFiltersSearchAndFirstVisitTip() {
        // the dashboard opens the list with pickStatus 2 and the first-visit flag
        open(new Intent(app, POListActivity.class).putExtra("pickStatus", "2").putExtra("hasEnteredBefore", false));
        // The first-visit tip is toasted during setup, before any data arrives.
        assertEquals(app.getString(R.string.jit_latest_two_po_tip), ShadowToast.getTextOfLatestToast());
        // Opening with hasEnteredBefore false records the visit in VendorPrefs.
        assertTrue(VendorPrefs.isPoListEntered());
        waitFor(() -> count(list) == 2);
        assertTrue(list.getHeight() > 0);
        assertEquals("PO: 1001001", rowText(list, 0, R.id.po));
        // The counter puts a line break between number and label; removing it lets 14 and the
        // label compare as one string.
        assertEquals("14Unpicked", rowText(list, 0, R.id.unpick_num).replace("\n", ""));

        chooseFilter(activity, R.id.pick_status, 2);
        // Index 2 is checked through its request parameter unpick_quantity=1, so the filter's
        // mapping is tested and not just the row count.
        waitFor(() -> served(backend, "getPoList", "unpick_quantity", "1") && count(list) == 1);
        assertEquals("PO: 1001003", rowText(list, 0, R.id.po));

        // Index 0 lifts the pick filter, bringing back all three POs before the search.
        chooseFilter(activity, R.id.pick_status, 0);
        waitFor(() -> count(list) == 3);
        search(activity, "1001002");
        waitFor(() -> count(list) == 1);
        assertEquals("PO: 1001002", rowText(list, 0, R.id.po));

        search(activity, "");
        // An empty search toasts the hint, then the list returns to all three.
        assertEquals(app.getString(R.string.jit_po_search_hint), ShadowToast.getTextOfLatestToast());
        waitFor(() -> count(list) == 3);
    }

    /**
     * A created-from date narrows the list; an inverted range is refused with the server's text.
     */
    @Test
    public void createTimeRangeNarrowsAndBadRangeShowsServerText() {
        open(new Intent(app, POListActivity.class));
        waitFor(() -> count(list) == 3);
        // "created from" today: only the PO created today is left
        activity.findViewById(R.id.start_time_from).findViewById(R.id.filter_text).performClick();
        // The picker is confirmed without changing its date.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("PO: 1001001", rowText(list, 0, R.id.po));

        // an end date before the start date: the server's error_msg, not its msg
        activity.findViewById(R.id.start_time_to).findViewById(R.id.filter_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) picker.findViewById(R.id.content_layout)).getChildAt(0)).updateDate(2000, 0, 1);
        // The end date becomes 1 January 2000 (month 0 is January), before the chosen start, which
        // the server refuses.
        picker.findViewById(R.id.button_ok).performClick();
        waitFor(() -> "The start date is after the end date".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request leaves the one row of the previous range in place.
        assertEquals(1, count(list));
    }

    @Test
    public void rowOpensDetailAndCountersNeedPermissions() {
        open(new Intent(app, POListActivity.class));
        waitFor(() -> count(list) == 3);
        // Row 1 is PO 1001002; the click starts PODetailActivity with the row's POData parcelled
        // under data.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PODetailActivity.class.getName(), next.getComponent().getClassName());
        POData po = next.getParcelableExtra("data");
        assertEquals("1001002", po.getPo());

        PODetailActivity detail = Robolectric.buildActivity(PODetailActivity.class, next).setup().get();
        // Each counter on the detail screen is a compound view whose number sits in its inner text
        // child, which the helper at the end reads.
        assertEquals("3", text(detail, R.id.unpick));
        assertEquals("24", text(detail, R.id.pick));
        assertEquals("10", text(detail, R.id.picking));
        assertEquals("10", text(detail, R.id.delivering));

        // With pick permission off, the undelivered counter only toasts the refusal and starts
        // nothing.
        AppConfig.hasPickPermission = false;
        list.getAdapter().getView(1, null, list).findViewById(R.id.undeliver_num).performClick();
        assertEquals(app.getString(R.string.jit_po_permission_no_pick), ShadowToast.getTextOfLatestToast());
        AppConfig.hasPickPermission = true;
        // Both flags are static, so they are set here rather than left to defaults or earlier
        // tests.
        AppConfig.hasDeliveryPermission = true;
        list.getAdapter().getView(1, null, list).findViewById(R.id.delivering_num).performClick();
        Intent deliveries = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryListActivity.class.getName(), deliveries.getComponent().getClassName());
        // arriveFlag 0 and the PO number are the extras DeliveryListActivityTest builds by hand
        // for this screen.
        assertEquals("0", deliveries.getStringExtra("arriveFlag"));
        assertEquals("1001002", deliveries.getStringExtra("po"));
    }

    @Test
    public void offlineShowsNetErrorAndTapRetries() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the activity shows the error view and sends no page-1 list
        // request, as served() confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(new Intent(app, POListActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_view).getVisibility());
        assertFalse(served(backend, "getPoList", "page", "1"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the error view retries; once three rows are back, the list view and the error
        // view have swapped visibility.
        activity.findViewById(R.id.net_error_view).performClick();
        waitFor(() -> count(list) == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.net_error_view).getVisibility());
    }

    /**
     * Reads the number from the counter's inner text view.
     */
    private static String text(PODetailActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id).findViewById(R.id.text)).getText().toString();
    }
}
