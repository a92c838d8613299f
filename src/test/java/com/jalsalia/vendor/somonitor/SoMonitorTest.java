/*
 * Walks the sales-order monitor screens against the stub backend as vendor 1001. It covers the
 * per-brand list and its filter screen, the switch to the second tab, the brand summary with its
 * paged abnormal-order list, detained logistics with a track screen, and the detail screen's
 * refusals. Each screen is built with Robolectric from the intent the previous one started, and
 * the filter's result is delivered back through receiveResult. Rows are read by binding them
 * straight from the data adapter, and loads are awaited with waitFor.
 */
package com.jalsalia.vendor.somonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Per-brand monitor lists with the filter screen, brand summary, abnormal orders, logistics. */
@RunWith(RobolectricTestRunner.class)
public class SoMonitorTest {

    /**
     * Used to build intents and to read string resources for the toast checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void setUp() {
        // Each test logs in as vendor_all with vendor id 1001; the brand ids and counts asserted
        // below come from that vendor's data on the backend.
        backend = backend();
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
    }

    /**
     * A list with header or footer views wraps its adapter in HeaderViewListAdapter, whose count
     * and positions include those views. Unwrapping gives the count of data rows, with position 0
     * as the first brand.
     */
    private static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, int position) {
        // getView with no recycled view inflates and binds a fresh row, so a row can be read even
        // if the list never laid it out.
        return data(list).getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The brand_name text of every data row in adapter order, compared as a list string such as
     * "[Clay:601, Harbor:602]".
     */
    private static List<String> brands(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data(list).getCount(); i++) out.add(text(row(list, i), R.id.brand_name));
        return out;
    }

    /** Taps a date field of the filter screen and confirms the picker on the given day. */
    private static void pickDate(Activity filter, int id, Calendar day) {
        View field = filter.findViewById(id);
        // A touch-up event is dispatched to the field to open its date dialog; the latest dialog
        // is then taken to be that picker.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Calendar months are zero-based, as updateDate expects, so the month passes through
        // unchanged.
        findPicker(decor).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        decor.findViewById(R.id.button_ok).performClick();
    }

    /**
     * Depth-first search for the first DatePicker among the dialog's views. It returns null if
     * there is none, which would make pickDate throw.
     */
    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the filter screen from the title bar, as the monitor does. */
    private static ShadowActivity.IntentForResult openFilter(SoMonitorActivity monitor) {
        monitor.findViewById(R.id.title_bar_filter).performClick();
        // The returned record keeps the intent the filter was started with, whose extras carry the
        // filter currently in force.
        return shadowOf(monitor).getNextStartedActivityForResult();
    }

    private static void applyFilter(SoMonitorActivity monitor, ShadowActivity.IntentForResult started, Activity filter) {
        filter.findViewById(R.id.button_finish).performClick();
        // Pressing finish sets the filter's result. The test hands that result to the monitor with
        // the original request intent, because the two activities are built separately and nothing
        // delivers it otherwise.
        shadowOf(monitor).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void brandListsAndFilters() {
        final SoMonitorActivity monitor = Robolectric.buildActivity(SoMonitorActivity.class,
                new Intent(app, SoMonitorActivity.class)).setup().get();
        final ListView list = (ListView) monitor.findViewById(R.id.listview);
        // Three brands load with no filter.
        waitFor(() -> data(list).getCount() == 3);
        assertEquals("[Northwind:501, Alpine:502, Lumen:503]", brands(list).toString());
        View northwind = row(list, 0);
        assertEquals("Pre-sale", text(northwind, R.id.sale_type));
        assertEquals("Unshipped >24h:", text(northwind, R.id.data2_text));
        // Northwind's second count is 23, the same 23 orders the summary test later pages through.
        assertEquals("23", text(northwind, R.id.data2_data));

        // a zero count has nothing behind it
        row(list, 2).findViewById(R.id.data1_layout).performClick();
        assertEquals("No orders to show", ShadowToast.getTextOfLatestToast());

        // sale type HT only
        ShadowActivity.IntentForResult started = openFilter(monitor);
        // No sale type extra on the first open, so the filter screen starts empty.
        assertNull(started.intent.getStringExtra("INTENT_TAG_SALE_TYPE"));
        SoMonitorFilterActivity filter = Robolectric.buildActivity(SoMonitorFilterActivity.class, started.intent).setup().get();
        // Choosing HT leaves only Alpine; the next open carries sale type "1", so HT is kept as
        // "1".
        filter.findViewById(R.id.sale_type_ht).performClick();
        applyFilter(monitor, started, filter);
        waitFor(() -> data(list).getCount() == 1);
        assertEquals("Alpine:502", brands(list).get(0));

        // again with the filter kept; reset clears it at once, then brand name and a start date
        started = openFilter(monitor);
        assertEquals("1", started.intent.getStringExtra("INTENT_TAG_SALE_TYPE"));
        filter = Robolectric.buildActivity(SoMonitorFilterActivity.class, started.intent).setup().get();
        filter.findViewById(R.id.button_reset).performClick();
        // The wait for three rows comes before finish is pressed, so it checks that the reset
        // alone reloaded the monitor list.
        waitFor(() -> data(list).getCount() == 3);
        ((EditText) filter.findViewById(R.id.brand_name_edittext)).setText("north");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -12);
        // Twelve days back together with the lower-case fragment "north" still matches Northwind.
        // Moving the date three days later, to nine days back, leaves no brand.
        pickDate(filter, R.id.start_time_from, day);
        applyFilter(monitor, started, filter);
        waitFor(() -> data(list).getCount() == 1);
        assertEquals("Northwind:501", brands(list).get(0));
        // the kept filter with a start date after Northwind's
        started = openFilter(monitor);
        // The brand name comes back as an extra, so the filter screen reopens with the kept filter
        // filled in.
        assertEquals("north", started.intent.getStringExtra("INTENT_TAG_BRAND_NAME"));
        filter = Robolectric.buildActivity(SoMonitorFilterActivity.class, started.intent).setup().get();
        day.add(Calendar.DATE, 3);
        pickDate(filter, R.id.start_time_from, day);
        applyFilter(monitor, started, filter);
        waitFor(() -> data(list).getCount() == 0);
        // An empty result shows the empty text view.
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.empty_textview).getVisibility());

        // the spot tab starts unfiltered
        monitor.findViewById(R.id.after_sale_order).performClick();
        // The tab switch puts a new ListView in place, so the wait checks that the view differs
        // from the old one before counting its rows.
        waitFor(() -> monitor.findViewById(R.id.listview) != list
                && data((ListView) monitor.findViewById(R.id.listview)).getCount() == 2);
        ListView spot = (ListView) monitor.findViewById(R.id.listview);
        assertEquals("[Clay:601, Harbor:602]", brands(spot).toString());
        // This tab's rows use their own labels, "Problems:" in the first data field.
        assertEquals("Problems:", text(row(spot, 0), R.id.data1_text));
        assertEquals("2", text(row(spot, 0), R.id.data1_data));
    }

    @Test
    public void brandSummaryAbnormalOrdersAndLogistics() {
        final SoMonitorActivity monitor = Robolectric.buildActivity(SoMonitorActivity.class,
                new Intent(app, SoMonitorActivity.class)).setup().get();
        final ListView list = (ListView) monitor.findViewById(R.id.listview);
        waitFor(() -> data(list).getCount() == 3);
        // Tapping the brand title opens the summary for Northwind, brand 501.
        row(list, 0).findViewById(R.id.brand_title_layout).performClick();
        OrderDetailActivity summary = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(monitor).getNextStartedActivity()).setup().get();
        assertEquals("Brand ID: 501", text(summary.getWindow().getDecorView(), R.id.order_info_brand_id));
        assertEquals("Sale type: Pre-sale", text(summary.getWindow().getDecorView(), R.id.order_info_sale_type));
        assertEquals("23", text(summary.getWindow().getDecorView(), R.id.data1_data));

        // unshipped over 24 h: 23 orders, 20 a page
        summary.findViewById(R.id.data1_data).performClick();
        Intent intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(501, intent.getIntExtra("brandId", 0));
        final SaleMonitorDetailActivity orders = Robolectric.buildActivity(SaleMonitorDetailActivity.class, intent).setup().get();
        final ListView orderList = (ListView) orders.findViewById(R.id.lv_so_order_monitor_detail);
        // The first page holds 20 of the 23 orders.
        waitFor(() -> data(orderList).getCount() == 20);
        assertEquals("Unshipped >24h", text(orders.findViewById(R.id.tb_title), R.id.title_bar_text));
        assertEquals("Order No.: SO5010001", text(row(orderList, 0), R.id.tv_order_sn));
        // onRefresh brings the list to all 23. A second call with everything loaded sends no
        // request, which the unchanged request count shows.
        orders.onRefresh();
        waitFor(() -> data(orderList).getCount() == 23);
        int served = backend.requests().size();
        orders.onRefresh();
        assertEquals(served, backend.requests().size());

        // detained logistics: a row opens its track
        Intent detained = new Intent(app, SaleMonitorDetailActivity.class).putExtra("brandId", 501)
                .putExtra("type", OrderCountType.track_detained_order_num.ordinal());
        SaleMonitorDetailActivity track = Robolectric.buildActivity(SaleMonitorDetailActivity.class, detained).setup().get();
        final ListView trackList = (ListView) track.findViewById(R.id.lv_so_order_monitor_detail);
        waitFor(() -> data(trackList).getCount() == 2);
        View first = row(trackList, 0);
        assertEquals("Logistics: Arrived at the Hangzhou hub", text(first, R.id.tv_so_detail_type3_item3));
        first.performClick();
        LogisticsInfoActivity logistics = Robolectric.buildActivity(LogisticsInfoActivity.class,
                shadowOf(track).getNextStartedActivity()).setup().get();
        ListView steps = (ListView) logistics.findViewById(R.id.lv_logistics);
        // Three track steps; the last row is "Picked up", so that step comes last in the list.
        assertEquals(3, data(steps).getCount());
        assertEquals("Picked up", text(row(steps, 2), R.id.tv_logistics_item1));
        assertEquals("Carrier: SF Express", text(row(steps, 0), R.id.tv_logistics_item3));
    }

    @Test
    public void detailWithoutBrandOrOfAnotherVendor() {
        // Without a brandId extra the screen answers with a toast that the brand is unknown.
        Robolectric.buildActivity(SaleMonitorDetailActivity.class, new Intent(app, SaleMonitorDetailActivity.class)
                .putExtra("type", OrderCountType.problem_order_num.ordinal())).setup();
        assertEquals("The brand is unknown", ShadowToast.getTextOfLatestToast());

        // brand 701 is vendor 1002's: the stand-in refuses and the screen says so
        Robolectric.buildActivity(SaleMonitorDetailActivity.class, new Intent(app, SaleMonitorDetailActivity.class)
                .putExtra("brandId", 701).putExtra("type", OrderCountType.unship_24h_order_num.ordinal())).setup();
        // The refusal arrives asynchronously, so the wait polls until the latest toast is the
        // load-failed string.
        waitFor(() -> app.getString(R.string.so_monitor_get_sale_list_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
