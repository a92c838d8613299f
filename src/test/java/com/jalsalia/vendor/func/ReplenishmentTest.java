/*
 * Tests the replenishment list, detail and goods screens against the stub backend. setUp stores a
 * vendor_all session by passing a login response to VendorInfoParser. Requests are grouped by
 * their vip_a parameter, and lastParam reads a value from the newest one, so each check must
 * follow the action that sent the request. The list test shows that filters combine: the brand
 * search is still sent when a date is added. The detail and goods screens are built either from
 * the intent the previous screen started or from a hand-made intent with the extras they read.
 */
package com.jalsalia.vendor.func;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.func.replenish.ReplenishmentDetailActivity;
import com.jalsalia.vendor.func.replenish.ReplenishmentGoodsListActivity;
import com.jalsalia.vendor.func.replenish.ReplenishmentListActivity;
import com.jalsalia.vendor.net.parser.VendorInfoParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplenishmentTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // the session the login screen stores for vendor_all
        VendorInfoParser.getInstance().parseResponse("{\"code\":\"1\",\"data\":{\"vendorCode\":\"V1001\",\"vendorId\":\"1001\","
                + "\"userName\":\"vendor_all\",\"token\":\"t1\",\"sessionId\":\"s1\",\"type\":\"1\"}}");
    }

    /**
     * Builds the row at the position through the adapter and reads one TextView in it.
     */
    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView on the screen itself rather than in a list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the recorded requests whose vip_a equals the given value, e.g. "getGoodsList".
     */
    private List<StubBackend.Req> calls(String vipA) {
        List<StubBackend.Req> calls = new ArrayList<>();
        for (StubBackend.Req req : backend.requests()) {
            if (vipA.equals(req.param("vip_a"))) calls.add(req);
        }
        return calls;
    }

    /**
     * Uses the last matching request; get(size - 1) throws IndexOutOfBoundsException if no request
     * matched.
     */
    private String lastParam(String vipA, String name) {
        List<StubBackend.Req> calls = calls(vipA);
        return calls.get(calls.size() - 1).param(name);
    }

    /** Picks a status in the filter popup and confirms it. */
    private static void pickStatus(Activity activity, int index) {
        activity.findViewById(R.id.filter_status).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(R.id.grid_view)).performItemClick(null, index, index);
        popup.getContentView().findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void listFiltersByStatusBrandAndDate() {
        ReplenishmentListActivity activity = Robolectric.buildActivity(ReplenishmentListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // With no filter all 5 orders appear.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("Brand: B100", text(list, 0, R.id.brand_id));
        assertEquals("Status: To respond", text(list, 0, R.id.status));
        assertEquals("Suggested qty: 390", text(list, 0, R.id.suggested_num));

        // Cell 3 sends status "3" and the button then shows "Approved".
        pickStatus(activity, 3);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("3", lastParam("getRelenishmentOrderList", "status"));
        assertEquals("Approved", text(activity, R.id.filter_status));
        // Picking cell 0 brings back all 5 orders.
        pickStatus(activity, 0);
        waitFor(() -> list.getAdapter().getCount() == 5);

        // brand search
        ((EditText) activity.findViewById(R.id.search_edittext)).setText("B200");
        activity.findViewById(R.id.search_button).performClick();
        // Two orders match brand B200.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // created from 2024-04-01, picked in the date dialog
        activity.findViewById(R.id.filter_create_time_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Created from", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // DatePicker months start at 0, so (2024, 3, 1) is 1 April 2024. It is sent and shown as
        // "2024-4-1", without zero padding.
        findDatePicker(dialog.getWindow().getDecorView()).updateDate(2024, 3, 1);
        dialog.findViewById(R.id.button_ok).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2024-4-1", lastParam("getRelenishmentOrderList", "st_create_time"));
        assertEquals("2024-4-1", text(activity, R.id.create_time_start_selected));
        // The brand search is still in the same request, so both filters apply together.
        assertEquals("B200", lastParam("getRelenishmentOrderList", "brand_id"));

        // clearing the date widens the list again
        activity.findViewById(R.id.create_time_start_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // After the date is cleared the parameter is left out of the request rather than sent
        // empty.
        assertNull(lastParam("getRelenishmentOrderList", "st_create_time"));
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null when
     * there is none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findDatePicker(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void detailWithLogLeadsToItsGoods() {
        ReplenishmentListActivity activity = Robolectric.buildActivity(ReplenishmentListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Clicks the second order with no view, which starts the detail screen for RS1002.
        list.performItemClick(null, 1, 1);
        ReplenishmentDetailActivity detail = Robolectric.buildActivity(ReplenishmentDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously, so the wait is on the status text rather than a fixed
        // state.
        waitFor(() -> "To review".equals(text(detail, R.id.status)));
        assertEquals("RS1002", text(detail, R.id.supply_id));
        assertEquals("15", text(detail, R.id.suggested_num));
        assertEquals("12", text(detail, R.id.actual_num));
        // the newest log entry first
        android.view.ViewGroup log = (android.view.ViewGroup) detail.findViewById(R.id.log_layout);
        // Two log entries, with the newest first.
        assertEquals(2, log.getChildCount());
        assertEquals("Vendor responded", ((TextView) log.getChildAt(0).findViewById(R.id.op_desc)).getText().toString());

        // The goods button passes the order's task id T2 to the goods screen.
        detail.findViewById(R.id.commodity_list).performClick();
        Intent goodsIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("T2", goodsIntent.getStringExtra("task_id"));
        ReplenishmentGoodsListActivity goods = Robolectric.buildActivity(ReplenishmentGoodsListActivity.class, goodsIntent).setup().get();
        final ListView goodsList = (ListView) goods.findViewById(R.id.listview);
        waitFor(() -> goodsList.getAdapter().getCount() == 2);
        assertEquals("Goods RS1002 #2", text(goodsList, 1, R.id.goods_name));
        // The quantity and its label share one TextView, separated by a newline.
        assertEquals("10\nSuggested", text(goodsList, 1, R.id.suggested_num));
        assertEquals("RS1002", lastParam("getGoodsList", "supply_id"));
    }

    @Test
    public void goodsOfATasklessOrderAreQueriedByBrandTaskAndUser() {
        // task_id "-1" with brand and user extras; the request that follows carries brand_id and
        // no supply_id, even though a supply_id extra is given.
        Intent intent = new Intent().putExtra("supply_id", "RS1003").putExtra("task_id", "-1")
                .putExtra("user_email", "buyer2@example.com").putExtra("brand_id", "B200");
        ReplenishmentGoodsListActivity goods = Robolectric.buildActivity(ReplenishmentGoodsListActivity.class, intent).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertNull(lastParam("getGoodsList", "supply_id"));
        assertEquals("B200", lastParam("getGoodsList", "brand_id"));
    }

    @Test
    public void goodsArePagedByPageNumber() throws Exception {
        ReplenishmentGoodsListActivity goods = Robolectric.buildActivity(ReplenishmentGoodsListActivity.class,
                new Intent().putExtra("supply_id", "RS1001").putExtra("task_id", "T1")).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.listview);
        // The first page holds 10 goods.
        waitFor(() -> list.getAdapter().getCount() == 10);
        // refreshListener is private on the activity, so reflection reads it and onLoadMore is
        // called directly.
        Field f = ReplenishmentGoodsListActivity.class.getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((XRefreshView.XRefreshViewListener) f.get(goods)).onLoadMore(false);
        // 12 goods, which is the first page of 10 plus 2 more.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Goods paging sends its page number in "page".
        assertEquals("2", lastParam("getGoodsList", "page"));
    }

    @Test
    public void unknownOrderShowsTheServerMessage() {
        ReplenishmentDetailActivity detail = Robolectric.buildActivity(ReplenishmentDetailActivity.class,
                new Intent().putExtra("supply_id", "RS9")).setup().get();
        waitFor(() -> "Replenishment order RS9 not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // nothing loaded: the goods list stays closed
        detail.findViewById(R.id.commodity_list).performClick();
        // With no order loaded the goods button starts nothing, so there is no recorded intent.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
