/*
 * Checks the pick list and a pick's goods: the list opened as from the dashboard with a
 * first-visit flag, its out-flag and warehouse filters and pick-number search, then the detail
 * screen, which loads goods in pages when its scroll view is pulled up. The static text() helper
 * reads a compound view's inner text and is also imported by DeliveryListActivityTest. Requests
 * are awaited with waitFor, and served() confirms the expected parameter reached the stub.
 */
package com.jalsalia.vendor.jit;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jit.model.PickInfo;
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
import static com.jalsalia.vendor.jit.JitTestSupport.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick list, a pick's goods. */
@RunWith(RobolectricTestRunner.class)
public class PickListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        JitTestSupport.login();
    }

    @Test
    public void filtersAndSearchNarrowThePickList() {
        // dashboard "unfinished picks": outFlag 1, first visit
        Intent intent = new Intent(app, PickListActivity.class).putExtra("outFlag", "1").putExtra("po", "")
                .putExtra("hasEnteredBefore", false);
        PickListActivity activity = Robolectric.buildActivity(PickListActivity.class, intent).setup().get();
        // Building with hasEnteredBefore false marks the pick list as visited in VendorPrefs.
        assertTrue(VendorPrefs.isPickListEntered());
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // With outFlag 1 only PK2001 is listed, its 10 units undelivered.
        waitFor(() -> count(list) == 1);
        assertTrue(list.getHeight() > 0);
        assertEquals("Pick no.: PK2001", rowText(list, 0, R.id.pick_no));
        assertEquals("Not delivered: 10", rowText(list, 0, R.id.undelivery_num));

        // Out-flag index 0 widens the list to all three picks.
        chooseFilter(activity, R.id.out_flag, 0);
        waitFor(() -> count(list) == 3);
        chooseFilter(activity, R.id.warehouse, 1);
        // Warehouse index 1 is checked through its b2cWarehouseCode parameter, and PK2002 is its
        // only pick.
        waitFor(() -> served(backend, "getPickList", "b2cWarehouseCode", "VIP_NH") && count(list) == 1);
        assertEquals("Pick no.: PK2002", rowText(list, 0, R.id.pick_no));
        chooseFilter(activity, R.id.warehouse, 0);
        waitFor(() -> count(list) == 3);

        // search by pick number
        activity.findViewById(R.id.search_view).findViewById(R.id.ll_search_option).performClick();
        PopupWindow options = latestPopup();
        ListView optionList = (ListView) options.getContentView().findViewById(R.id.listview);
        // Option 1 of the search popup switches the search to pick number.
        optionList.performItemClick(optionList.getAdapter().getView(1, null, optionList), 1, 1);
        search(activity, "PK2003");
        waitFor(() -> count(list) == 1);
        assertEquals("Pick no.: PK2003", rowText(list, 0, R.id.pick_no));
        search(activity, "");
        // An empty search toasts that option's prompt, then the list returns to all three.
        assertEquals("Enter the pick no.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> count(list) == 3);

        // A row click parcels that row's PickInfo under data; row 1 is PK2002.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("PK2002", ((PickInfo) next.getParcelableExtra("data")).getPick_no());
    }

    @Test
    public void pickGoodsArePagedOnPullUp() {
        PickListActivity activity = Robolectric.buildActivity(PickListActivity.class,
                new Intent(app, PickListActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> count(list) == 3);
        // The PickInfo is taken from the adapter and handed to the detail screen directly, without
        // a click.
        PickInfo info = (PickInfo) list.getAdapter().getItem(2);
        PickDetailActivity detail = Robolectric.buildActivity(PickDetailActivity.class,
                new Intent(app, PickDetailActivity.class).putExtra("data", info)).setup().get();
        final ListView goods = (ListView) detail.findViewById(R.id.listview);
        // The first page holds 10 of the pick's 12 goods.
        waitFor(() -> count(goods) == 10);
        assertEquals(app.getString(R.string.jit_pick_detail_pick_type_single),
                text(detail.findViewById(R.id.pick_type)));
        // 12 goods of 2 each; 14 delivered in total over the first 7
        assertEquals("Delivered: 2", rowText(goods, 0, R.id.delivery_num));
        // 14 delivered over the first 7 goods is 2 each, so rows 7 to 9 still have their 2
        // undelivered, as row 9 shows.
        assertEquals("Not delivered: 2", rowText(goods, 9, R.id.undelivery_num));

        final ScrollView scroll = (ScrollView) detail.findViewById(R.id.scrollview);
        // Waits until the content is taller than the scroll view; only then can it be scrolled to
        // the bottom for a pull-up.
        waitFor(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getHeight());
        // Scrolled to the end so the following gesture lands at the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        // A move at y 400 followed 50 ms later by an up at y 200 is an upward drag of 200 pixels,
        // expected to start loading the next page.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 200, 0));
        // The two remaining goods arrive through a page-2 getPickDeail request.
        waitFor(() -> count(goods) == 12);
        assertTrue(served(backend, "getPickDeail", "page", "2"));
    }

    /**
     * Package-private and static so DeliveryListActivityTest can import it; the view must contain
     * a TextView with id text.
     */
    static String text(android.view.View item) {
        return ((android.widget.TextView) item.findViewById(R.id.text)).getText().toString();
    }
}
