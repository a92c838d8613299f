/*
 * Robolectric tests for the main screen. Each test launches MainActivity for a named user against
 * a fresh StubBackend, then reads the function grid and the dashboard by walking their table rows.
 * The cells, labels and cell helpers build on each other so that a test can find an item by its
 * label, click it, and check the Intent that next() reports as started. The dashboard test runs in
 * a set order: it reads the first counts, changes backend data, forces a refresh through the timer
 * service and then through a pull gesture, and checks both the new counts and how many dashBoard
 * requests were served.
 */
package com.jalsalia.vendor.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.JitApi;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.jit.JitTestSupport;
import com.jalsalia.vendor.jit.POListActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.web.VendorWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalsalia.vendor.StartSupport.launchMain;
import static com.jalsalia.vendor.StartSupport.next;
import static com.jalsalia.vendor.StartSupport.tab;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home function grid and the dashboard; every area is reached from here or a tab. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * A new stub is made for every test in setUp, so the PO stock changes and request counts from
     * one test never carry into another.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /** The cells of a home grid (tl_home_func or tl_home_dashboard), in reading order. */
    private static List<View> cells(Activity main, int grid) {
        // Only tagged children of each row are collected, so the sizes the dashboard tests wait
        // for (13, 7) count tagged items only.
        List<View> out = new ArrayList<View>();
        // The grid id must name a table whose children are all ViewGroup rows. Otherwise the cast
        // fails, and a missing id gives a NullPointerException.
        ViewGroup table = (ViewGroup) main.findViewById(grid);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).getTag() != null) out.add(row.getChildAt(c));
            }
        }
        return out;
    }

    private static String text(View cell, int id) {
        // The view under id must be a TextView present in the cell, or this throws instead of
        // returning.
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static List<String> labels(Activity main, int grid, int labelId) {
        List<String> out = new ArrayList<String>();
        for (View cell : cells(main, grid)) out.add(text(cell, labelId));
        return out;
    }

    private static View cell(Activity main, int grid, int labelId, String label) {
        // Returns the first cell whose label matches, so with duplicate labels the later ones are
        // never reached.
        for (View cell : cells(main, grid)) {
            if (label.equals(text(cell, labelId))) return cell;
        }
        // Failing with the label in the message shows which item was missing, rather than a bare
        // NullPointerException from the click.
        throw new AssertionError("no cell " + label);
    }

    /** Taps a dashboard item and returns the list it opens. */
    private static Intent openTodo(MainActivity main, String label) {
        cell(main, R.id.tl_home_dashboard, R.id.tv_label, label).performClick();
        // next() hands back the Intent the click started, which the callers use to read the target
        // class and extras.
        return next();
    }

    @Test
    public void gridShowsTheFunctionsOfThePermissionsAndEachOpensItsArea() throws Exception {
        MainActivity main = launchMain(backend, "vendor_all");
        String v = "com.jalsalia.vendor.";
        // Rows pair each label with the class it must open, in grid reading order. The list
        // comparison below checks the order as well as the contents.
        String[][] expected = {{"Work orders", v + "workorder.activity.WorkOrderListActivity"},
                {"JIT orders", v + "jit.POListActivity"}, {"JIT overtime", v + "jitDelay.view.activity.JitDelayListActivity"},
                {"Replenishment", v + "func.replenish.ReplenishmentListActivity"}, {"SO monitor", v + "somonitor.SoMonitorActivity"},
                {"POP orders", v + "pop.view.activity.PopOrderListActivity"},
                {"Event letters", v + "message.confirmation.ConfirmationActivity"}, {"KPI", v + "func.kpi.KPIListActivity"},
                {"Expense bills", v + "penaltyBill.view.activity.PenaltyBillListActivity"},
                {"Coupons", v + "coupon.CouponWriteOffActivity"},
                {"Customization", v + "houseCustomization.view.activity.CustomizationListActivity"},
                {"Subcontracts", v + "subcontract.SubcontractListActivity"}};
        List<String> names = new ArrayList<String>();
        for (String[] e : expected) names.add(e[0]);
        assertEquals(names, labels(main, R.id.tl_home_func, R.id.tv_func_name));
        // the permission tree also sets the pick and delivery flags
        assertTrue(AppConfig.hasPickPermission && AppConfig.hasDeliveryPermission);

        // each item opens its area's first screen, which comes up
        for (String[] e : expected) {
            cell(main, R.id.tl_home_func, R.id.tv_func_name, e[0]).performClick();
            Intent opened = next();
            assertEquals(e[1], opened.getComponent().getClassName());
            // Building each target from the Intent it was given proves the class name resolves and
            // that its first screen does not finish itself at once.
            Activity screen = Robolectric.buildActivity(Class.forName(e[1]).asSubclass(Activity.class), opened).setup().get();
            assertFalse(e[0], screen.isFinishing());
        }

        // for a user with few permissions
        MainActivity few = launchMain(backend, "vendor_few");
        // A second launch in the same test, for a user whose permissions leave only two items.
        assertEquals(Arrays.asList("Work orders", "Coupons"), labels(few, R.id.tl_home_func, R.id.tv_func_name));
    }

    @Test
    public void tabsReachMessagesChatAndMyPage() {
        MainActivity main = launchMain(backend, "vendor_all");
        View content = main.findViewById(R.id.content);
        tab(main, "CHANNEL_TAG_MESSAGE");
        // The message tab must leave exactly one child in the content area, with the home grid
        // gone from the hierarchy.
        assertTrue(((ViewGroup) content).getChildCount() == 1 && main.findViewById(R.id.tl_home_func) == null);
        // no chat account yet: the chat tab asks for the chat login
        tab(main, "CHANNEL_TAG_CHAT");
        assertEquals("com.jalsalia.vendor.chat.ChatLoginActivity", next().getComponent().getClassName());
        tab(main, "CHANNEL_TAG_PERSON");
        assertTrue(main.findViewById(R.id.logout).isShown());
        tab(main, "CHANNEL_TAG_HOME");
        assertTrue(main.findViewById(R.id.tl_home_func).isShown());
    }

    @Test
    public void dashboardShowsTheCountsAndOpensFilteredLists() {
        final MainActivity main = launchMain(backend, "vendor_all");
        // The counts arrive from the server after launch, so the test polls until all 13 dashboard
        // items exist before reading any number.
        waitFor(() -> cells(main, R.id.tl_home_dashboard).size() == 13);
        assertEquals("2", text(cell(main, R.id.tl_home_dashboard, R.id.tv_label, "POs to handle"), R.id.tv_num));
        assertEquals("0", text(cell(main, R.id.tl_home_dashboard, R.id.tv_label, "Complaints"), R.id.tv_num));
        assertTrue(((TextView) main.findViewById(R.id.tv_refresh_time)).getText().toString().startsWith("Updated: "));

        Intent pos = openTodo(main, "POs to handle");
        assertEquals("com.jalsalia.vendor.jit.POListActivity", pos.getComponent().getClassName());
        // The list opened from this item carries the filter in its extras, so it shows the same
        // POs the count was taken from.
        assertEquals("2", pos.getStringExtra("pickStatus"));
        // it lists the POs the dashboard counts
        ListView poList = (ListView) Robolectric.buildActivity(POListActivity.class, pos).setup().get().findViewById(R.id.listview);
        // The PO list loads on its own request, so this waits for two rows before reading row 1.
        waitFor(() -> JitTestSupport.count(poList) == 2);
        assertEquals("PO: 1001002", JitTestSupport.rowText(poList, 1, R.id.po));
        assertEquals("1", openTodo(main, "Unfinished picks").getStringExtra("outFlag"));
        assertEquals("0", openTodo(main, "Unfinished deliveries").getStringExtra("arriveFlag"));
        assertTrue(openTodo(main, "Unconfirmed bills").getBooleanExtra("withUndoneStatus", false));
        assertEquals(VendorWebView.WorkOrderType.Delay.ordinal(),
                openTodo(main, "Overtime work orders").getIntExtra(AppConfig.EXTRA_ORDER_TYPE, -1));
        assertEquals(VendorWebView.WorkOrderType.Urgent.ordinal(),
                openTodo(main, "Urgent work orders").getIntExtra(AppConfig.EXTRA_ORDER_TYPE, -1));
        assertEquals("notDeliver", openTodo(main, "POP not delivered").getStringExtra("dashboardType"));
        assertEquals("undoneAudit", openTodo(main, "POP returns to audit").getStringExtra("dashboardType"));
        assertEquals("com.jalsalia.vendor.func.replenish.ReplenishmentListActivity",
                openTodo(main, "Replenishment orders").getComponent().getClassName());
        assertEquals("com.jalsalia.vendor.jitDelay.view.activity.JitDelayListActivity",
                openTodo(main, "JIT overtime orders").getComponent().getClassName());

        // the main screen's timer service refreshes it with what the server counts now, and books its next tick
        backend.area(JitApi.class).po("1001002").stock.get(0).damage = 0;
        // (the push service starts beside it)
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services can be started first, so queued starts are skipped until the TimerService
        // one. If none is found, timer ends up null and the assertion below throws.
        while (timer != null && !TimerService.class.getName().equals(timer.getComponent().getClassName())) {
            timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // Creating the service from the captured Intent and sending it one start command makes it
        // do its refresh now, instead of at its next scheduled tick.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        waitFor(() -> "1".equals(text(cell(main, R.id.tl_home_dashboard, R.id.tv_label, "POs to handle"), R.id.tv_num)));
        // one refresh sends one request, from the main screen (its start, the timer) or from a pull
        assertEquals(2, TestSupport.servedCount(backend, "dashBoard", null, null));
        // Emptying this PO's stock is what the pull refresh below expects to drop the count to 0.
        backend.area(JitApi.class).po("1001001").stock.clear();
        long t = SystemClock.uptimeMillis();
        // The gesture presses at y 100, drags through 120 down to 600 and releases, with events 10
        // ms apart, on the refresh view. This 500-pixel pull starts the third refresh.
        float[] ys = {100, 120, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            main.findViewById(R.id.xRefreshview).dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
        }
        waitFor(() -> "0".equals(text(cell(main, R.id.tl_home_dashboard, R.id.tv_label, "POs to handle"), R.id.tv_num)));
        assertEquals(3, TestSupport.servedCount(backend, "dashBoard", null, null));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The next alarm is measured from now. Landing between 4 and 5 minutes shows the refresh
        // booked its next tick about five minutes out.
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(next > 4 * 60 * 1000 && next <= 5 * 60 * 1000);
    }

    @Test
    public void dashboardKeepsOnlyTheItemsOfThePermissionsAndShowsTheServersError() {
        // With fewer permissions the dashboard filters its items, so the wait is for 7 cells, not
        // 13.
        final MainActivity main = launchMain(backend, "vendor_few");
        // vendor_few has work orders but no POs, picks, deliveries, bills, replenishment or overtime
        waitFor(() -> cells(main, R.id.tl_home_dashboard).size() == 7);
        assertEquals(Arrays.asList("Work orders", "Overtime work orders", "Urgent work orders", "Complaints",
                "Overdue work orders", "POP not delivered", "POP returns to audit"),
                labels(main, R.id.tl_home_dashboard, R.id.tv_label));

        // a refresh the server refuses shows its message
        VendorPrefs.setVendorId("9999");
        // Called directly, with no gesture, so that the request goes out under the vendor id just
        // changed.
        main.refreshHomeList();
        waitFor(() -> ShadowToast.showedToast("Unknown vendor"));
    }
}
