/*
 * Checks the delivery screens against the stub backend: the list opened from a PO's delivering
 * counter with its filters and search, the detail screen's totals and logistics track, and the
 * goods of one delivery. Each test builds activities with Robolectric and follows started intents
 * by hand, because a click only records the next activity rather than launching it. Results that
 * come from requests are awaited with waitFor; toasts raised without a request are asserted at
 * once.
 */
package com.jalsalia.vendor.jit;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.jit.JitTestSupport.chooseFilter;
import static com.jalsalia.vendor.jit.JitTestSupport.count;
import static com.jalsalia.vendor.jit.JitTestSupport.latestPopup;
import static com.jalsalia.vendor.jit.JitTestSupport.rowText;
import static com.jalsalia.vendor.jit.JitTestSupport.search;
import static com.jalsalia.vendor.jit.PickListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery list, a delivery's totals and track, its goods. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        // login must come before any activity is built, so that their first requests carry the
        // vendor_all session.
        JitTestSupport.login();
    }

    @Test
    public void deliveriesOfAPoFilterSearchAndServerError() {
        // the PO row's "delivering" counter: arriveFlag 0 and the PO
        Intent intent = new Intent(app, DeliveryListActivity.class).putExtra("arriveFlag", "0").putExtra("po", "1001002");
        // These extras match what the PO list puts on its delivering-counter intent, as
        // POListActivityTest checks.
        DeliveryListActivity activity = Robolectric.buildActivity(DeliveryListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Two deliveries of PO 1001002 match arriveFlag 0.
        waitFor(() -> count(list) == 2);
        // A positive height shows the list was actually laid out, not merely given data.
        assertTrue(list.getHeight() > 0);
        assertEquals("Delivery no.: VD3004", rowText(list, 0, R.id.vip_delivery_no));
        assertEquals("Status: Not out", rowText(list, 0, R.id.status));
        assertEquals("Arrived: Not arrived", rowText(list, 1, R.id.arrive_time));

        // Index 2 of the out_flag grid leaves only VD3001 of the two.
        chooseFilter(activity, R.id.out_flag, 2);
        waitFor(() -> count(list) == 1);
        assertEquals("Delivery no.: VD3001", rowText(list, 0, R.id.vip_delivery_no));

        activity.findViewById(R.id.search_view).findViewById(R.id.ll_search_option).performClick();
        PopupWindow options = latestPopup();
        ListView optionList = (ListView) options.getContentView().findViewById(R.id.listview);
        // Option 1 of the search popup switches the search to delivery number.
        optionList.performItemClick(optionList.getAdapter().getView(1, null, optionList), 1, 1);
        search(activity, "");
        // Searching empty text toasts that option's own prompt, asserted at once since no request
        // is involved.
        assertEquals("Enter the delivery no.", ShadowToast.getTextOfLatestToast());

        // rows are shown, so a failure only toasts data["0"].error_msg and keeps them
        VendorPrefs.setVendorId("");
        // The receive filter only serves to send a new request after the vendor id change; that
        // request is the one expected to fail.
        chooseFilter(activity, R.id.reveive_flag, 0);
        waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // One row stays, the one left by the out_flag filter.
        assertEquals(1, count(list));
    }

    @Test
    public void deliveryDetailTotalsTrackAndGoods() {
        DeliveryListActivity activity = Robolectric.buildActivity(DeliveryListActivity.class,
                new Intent(app, DeliveryListActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Without extras all four deliveries are listed; row 3 is VD3001, as the extra checked
        // below confirms.
        waitFor(() -> count(list) == 4);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        DeliveryDetailActivity detail = Robolectric.buildActivity(DeliveryDetailActivity.class, next).setup().get();
        final LinearLayout track = (LinearLayout) detail.findViewById(R.id.logistics_info);
        // Two track entries mean the logistics request has answered; the totals are read only
        // after this wait.
        waitFor(() -> track.getChildCount() == 2);
        // VD3001 has 2 cartons holding 10 units in the stub.
        assertEquals("2", text(detail.findViewById(R.id.carton_num)));
        assertEquals("10", text(detail.findViewById(R.id.num)));
        // The car method is compared with its string resource, so the check follows the app's own
        // text.
        assertEquals(app.getString(R.string.jit_delivery_detail_method_car), text(detail.findViewById(R.id.delivery_method)));
        assertEquals("Wuhan，Left the sorting centre，Lee",
                ((TextView) track.getChildAt(0).findViewById(R.id.track_info)).getText().toString());

        detail.findViewById(R.id.item).performClick();
        Intent itemsIntent = shadowOf(detail).getNextStartedActivity();
        // The goods screen receives the delivery number under vip_delivery_no.
        assertEquals("VD3001", itemsIntent.getStringExtra("vip_delivery_no"));
        DeliveryItemsActivity items = Robolectric.buildActivity(DeliveryItemsActivity.class, itemsIntent).setup().get();
        final ListView goods = (ListView) items.findViewById(R.id.listview);
        // Five goods, the last belonging to pick PK2001.
        waitFor(() -> count(goods) == 5);
        assertEquals("G2110", text(goods.getAdapter().getView(0, null, goods).findViewById(R.id.good_sn)));
        assertEquals("PK2001", text(goods.getAdapter().getView(4, null, goods).findViewById(R.id.pick_no)));

        // an unknown delivery: the server's msg and the empty view
        DeliveryItemsActivity none = Robolectric.buildActivity(DeliveryItemsActivity.class,
                new Intent(app, DeliveryItemsActivity.class).putExtra("delivery_no", "DL0000")).setup().get();
        waitFor(() -> "No such delivery".equals(ShadowToast.getTextOfLatestToast()));
        // VISIBLE shows the error path swaps in the empty view rather than leaving a blank list.
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_refreshview).getVisibility());
    }
}
