/*
 * Drives the create-pick dialog of the PO list against the stub backend. setUp logs in, opens
 * POListActivity and waits for its three PO rows; each test then taps a row's unpicked counter to
 * open CreatePickFragment and works its warehouse checkboxes and confirm button. The private
 * helpers look up the dialog and its list again on every call, so they follow whichever dialog is
 * current after one is cancelled and another opened. Local reactions are checked right after the
 * main looper is idled, while results that need a server answer are awaited with waitFor.
 */
package com.jalsalia.vendor.jit;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.JitApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.jitCreatePick.fragment.CreatePickFragment;
import com.jalsalia.vendor.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.jit.JitTestSupport.count;
import static com.jalsalia.vendor.jit.JitTestSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Create a pick for a PO from its unpicked counter. */
@RunWith(RobolectricTestRunner.class)
public class CreatePickTest {

    /**
     * The Robolectric application, used to build intents and to resolve expected string resources
     * so assertions follow the app's own text.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh stub per test; tests read the picks it records and replace its createPick handler.
     */
    private StubBackend backend;
    private POListActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
        // login must run before the activity is built, so the stored session is in place when the
        // list starts loading during setup.
        JitTestSupport.login();
        activity = Robolectric.buildActivity(POListActivity.class, new Intent(app, POListActivity.class)).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        // Every test relies on these three seeded POs, and row 0 is PO 1001001, the one the first
        // test picks for.
        waitFor(() -> count(list) == 3);
    }

    /** Taps the unpicked counter of a row and returns the dialog's warehouse list once shown. */
    private ListView openDialog(int row) {
        // The row is obtained from the adapter by position rather than from the ListView's
        // laid-out children; clicking its unpick_num view is what opens the dialog.
        list.getAdapter().getView(row, null, list).findViewById(R.id.unpick_num).performClick();
        // Waits until the fragment is added, its Dialog exists and the warehouse list has laid out
        // more than one child, that is the total row plus at least one warehouse; tap() uses
        // getChildAt, so returning earlier would reach a missing child.
        waitFor(() -> dialog() != null && dialog().getDialog() != null && warehouses().getChildCount() > 1);
        return warehouses();
    }

    private CreatePickFragment dialog() {
        // findFragmentByTag returns null until the fragment is added, which openDialog's wait
        // condition checks first.
        return (CreatePickFragment) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private ListView warehouses() {
        // Throws NullPointerException if no dialog is showing; openDialog's wait guards the first
        // use after each opening.
        return (ListView) dialog().getDialog().findViewById(R.id.list_view);
    }

    private void tap(int row, int box) {
        // getChildAt indexes laid-out children: 0 is the whole-order row, 1 and up are warehouses.
        // Idling lets the checkbox handler finish before the next step.
        warehouses().getChildAt(row).findViewById(box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        // Idling after the click lets any immediate toast be posted before the caller asserts on
        // it.
        dialog().getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Happy path: an empty confirm is refused, ticking North hub creates PK2004 for 10 units, and
     * both the PO counters and the pick list show it.
     */
    @Test
    public void createdPickShowsInPickListAndUnpickedDrops() {
        ListView warehouses = openDialog(0);
        // row 0 is the whole order, then North hub (8 normal, 2 damaged) and South hub (4)
        assertEquals(3, warehouses.getAdapter().getCount());
        // Row 0 carries the total title rather than a warehouse name.
        assertEquals(app.getString(R.string.jit_create_pick_total_title), rowText(warehouses, 0, R.id.tv_warehouse));
        confirm();
        // Nothing was ticked, so confirm only toasts the empty tip, asserted at once without
        // waiting.
        assertEquals(app.getString(R.string.jit_create_pick_empty_tip), ShadowToast.getTextOfLatestToast());

        tap(1, R.id.cb_pick);
        confirm();
        // The success toast follows an asynchronous request, hence waitFor instead of a direct
        // assert.
        waitFor(() -> app.getString(R.string.jit_create_pick_success_tip).equals(ShadowToast.getTextOfLatestToast()));
        // normal and damaged stock of North hub (10) is picked: 4 left
        waitFor(() -> rowText(list, 0, R.id.unpick_num).startsWith("4"));
        // Three picks exist before this test creates one, so the new pick is PK2004.
        JitApi.Pick pick = backend.area(JitApi.class).pick("PK2004");
        assertEquals("1001001", pick.po);
        assertEquals(10, pick.num());

        // the PO's "not delivered" counter opens the pick list for the PO
        AppConfig.hasPickPermission = true;
        list.getAdapter().getView(0, null, list).findViewById(R.id.undeliver_num).performClick();
        // Under Robolectric the click only records the started intent; the test builds
        // PickListActivity from it to check the PO was carried over.
        Intent next = shadowOf(activity).getNextStartedActivity();
        PickListActivity picks = Robolectric.buildActivity(PickListActivity.class, next).setup().get();
        ListView pickList = (ListView) picks.findViewById(R.id.listview);
        waitFor(() -> count(pickList) == 1);
        assertEquals("Pick no.: PK2004", rowText(pickList, 0, R.id.pick_no));
        // All 10 units of the new pick are still undelivered.
        assertEquals("Not delivered: 10", rowText(pickList, 0, R.id.undelivery_num));
    }

    /**
     * Covers the refusals: a zero-quantity replenishment blocked in the app, a choice the server
     * finds empty, and a failed request that keeps the dialog.
     */
    @Test
    public void zeroReplenishmentIsRefusedAndServerFailureIsShown() {
        openDialog(0);
        // only "replenish" of South hub, which has no damaged stock
        tap(2, R.id.cb_replenish);
        confirm();
        // Asserted right after confirm's idle with no waitFor, so the check happens before any
        // server round trip could finish.
        assertEquals(app.getString(R.string.jit_po_list_item_unpick_0), ShadowToast.getTextOfLatestToast());
        // Cancelled first so the next openDialog reaches the new dialog rather than this one.
        dialog().getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 1001002 has 3 damaged at South hub; they are gone by the time the choice arrives
        openDialog(1);
        tap(1, R.id.cb_replenish);
        // The stub's stock is changed after the tick but before confirm, so the dialog still
        // offers the 3 damaged units while the server sees none.
        backend.area(JitApi.class).po("1001002").stock.get(0).damage = 0;
        confirm();
        // This message is the server's, so it is awaited.
        waitFor(() -> "The chosen warehouses have nothing left to pick".equals(ShadowToast.getTextOfLatestToast()));
        // Three picks exist before this test, so a fourth would mean the refused request still
        // created one.
        assertFalse(backend.area(JitApi.class).picks.size() > 3);

        // a request that fails leaves the dialog up with all its rows
        backend.handle("jit", "createPick", req -> new StubBackend.Resp(500, "text/plain", "down"));
        openDialog(0);
        tap(1, R.id.cb_pick);
        confirm();
        waitFor(() -> app.getString(R.string.jit_create_pick_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.jit_create_pick_total_title), rowText(warehouses(), 0, R.id.tv_warehouse));
    }
}
