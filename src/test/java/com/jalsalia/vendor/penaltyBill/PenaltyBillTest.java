/*
 * Covers penalty bills: the list with its status filter and id search, agreeing several bills in
 * edit mode, and the detail page's records and fee lines. It also covers the agree, reduce and
 * complain actions and their effect on the server. setUp reopens ButterKnife's static click gate
 * and stores the vendor session in VendorPrefs. tearDown idles the main looper so the gate's
 * re-enable task runs before the next test. Screens are built straight from intents, row() binds
 * rows through the adapter, and state changes are checked in both the UI and the PenaltyApi bill
 * map.
 */
package com.jalsalia.vendor.penaltyBill;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.PenaltyApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillDetailActivity;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillListActivity;
import com.jalsalia.vendor.penaltyBill.view.dialog.PenaltyDialog;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bill list and filters, agree several, detail, agree / reduce / complain. */
@RunWith(RobolectricTestRunner.class)
public class PenaltyBillTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    /**
     * The backend's penalty area; its bills map, keyed by expId, holds each bill's status and
     * records as the server keeps them.
     */
    private PenaltyApi bills;

    @Before
    public void setUp() {
        backend = backend();
        bills = backend.area(PenaltyApi.class);
        // ButterKnife's click gate is static: a test that ended right after a bound click leaves it shut
        try {
            java.lang.reflect.Field gate = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
        VendorPrefs.setVendorName("Vendor All");
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks from a posted task
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PenaltyBillListActivity openList() {
        // the dashboard's "unconfirmed" entry
        Intent intent = new Intent(app, PenaltyBillListActivity.class).putExtra("withUndoneStatus", true);
        return Robolectric.buildActivity(PenaltyBillListActivity.class, intent).setup().get();
    }

    /**
     * expId, fee type and status are passed the way a list row passes them, so a test can open a
     * detail without going through the list.
     */
    private PenaltyBillDetailActivity openDetail(String expId, String type, int status) {
        Intent intent = new Intent(app, PenaltyBillDetailActivity.class).putExtra("expId", expId)
                .putExtra("expDetailType", type).putExtra("status", status);
        return Robolectric.buildActivity(PenaltyBillDetailActivity.class, intent).setup().get();
    }

    /**
     * The bills sit inside a CommonList view; its inner RecyclerView is what the waits and row()
     * inspect.
     */
    private static RecyclerView list(View screen) {
        return ((com.jalsalia.vendor.views.commonList.view.impl.CommonList) screen.findViewById(R.id.common_list))
                .getRecyclerView();
    }

    /** The row the adapter builds for position. */
    private static View row(RecyclerView rv, int position) {
        // A fresh holder is created and bound instead of reading laid-out children, so any
        // position can be read without measuring the list. Clicks on its views still reach the
        // adapter's listeners, as the card clicks below need.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Some ids name a wrapper rather than a TextView; the text then comes from the wrapper's
        // R.id.text child.
        if (!(v instanceof TextView)) v = v.findViewById(R.id.text);
        return ((TextView) v).getText().toString();
    }

    private static void chooseStatus(PenaltyBillListActivity activity, int index) {
        activity.findViewById(R.id.csf_status).findViewById(R.id.tv_filter_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup content is not laid out by any window here, so it is measured at 1080 wide and
        // laid out by hand; otherwise the grid has no child views to find by position.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        RecyclerView grid = (RecyclerView) content.findViewById(R.id.rv_filter);
        // index is the option's position in the grid: 2 gives Agreed (1 row) and 0 gives every
        // status (4 rows).
        grid.getLayoutManager().findViewByPosition(index).performClick();
    }

    private static View dialogView(PenaltyBillDetailActivity activity) {
        // The dialog fragment is committed asynchronously, so the looper is idled before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PenaltyDialog) return f.getView();
        }
        throw new AssertionError("no PenaltyDialog shown");
    }

    @Test
    public void listFiltersByStatusAndId() {
        PenaltyBillListActivity activity = openList();
        final RecyclerView rv = list(activity.getWindow().getDecorView());
        // preselected "Not verified", last 90 days, vendor 1001: the bill from 200 days ago is left out
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("Fee item: Work order timeout", text(row(rv, 0), R.id.tv_fee_item));
        assertEquals("Status: Not verified", text(row(rv, 1), R.id.tv_status));
        // The edit entry for batch actions shows only while Not verified is selected and is hidden
        // once the filter is Agreed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_edit).getVisibility());

        chooseStatus(activity, 2);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Status: Agreed", text(row(rv, 0), R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());

        chooseStatus(activity, 0);
        // All statuses give 4 bills, and searching by an expId narrows them to that one bill.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        View search = activity.findViewById(R.id.search_block);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("EXP240003");
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Fee item: Price difference", text(row(rv, 0), R.id.tv_fee_item));
    }

    @Test
    public void agreeSeveralFromTheList() {
        PenaltyBillListActivity activity = openList();
        final RecyclerView rv = list(activity.getWindow().getDecorView());
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.tv_edit).performClick();
        // Lets the posted and delayed work of entering edit mode run before the edit bar's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());

        activity.findViewById(R.id.btn_agree).performClick();
        // With nothing selected, agree only shows a toast.
        assertEquals("Please select at least one bill", ShadowToast.getTextOfLatestToast());

        // In edit mode a card click selects the bill, and any selection enables btn_agree.
        row(rv, 0).findViewById(R.id.cardview).performClick();
        row(rv, 1).findViewById(R.id.cardview).performClick();
        assertTrue(activity.findViewById(R.id.btn_agree).isEnabled());
        // ButterKnife takes one click per main-looper turn
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_agree).performClick();
        // After 2 of the 3 bills are agreed, the list reloads to the 1 remaining Not verified bill
        // and edit mode closes.
        waitFor(() -> "Agreed to 2 bill(s)".equals(ShadowToast.getTextOfLatestToast())
                && rv.getAdapter().getItemCount() == 1);
        assertEquals(PenaltyApi.AGREED, bills.bills.get("EXP240001").status);
        assertEquals(PenaltyApi.AGREED, bills.bills.get("EXP240002").status);
        assertEquals("Fee item: Price difference", text(row(rv, 0), R.id.tv_fee_item));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void detailShowsRecordsAndFeeLines() {
        PenaltyBillDetailActivity activity = openDetail("EXP240001", "B00507", 1);
        final RecyclerView fees = (RecyclerView) activity.findViewById(R.id.rv_fee_detail);
        waitFor(() -> fees.getAdapter() != null);
        // findViewById on a view returns the view itself when its id matches, so text() reads the
        // TextView it was given.
        assertEquals("EXP240001", text(activity.findViewById(R.id.tv_expid), R.id.tv_expid));
        assertEquals("500.0", text(activity.findViewById(R.id.tv_fee_amount), R.id.tv_fee_amount));
        RecyclerView records = (RecyclerView) activity.findViewById(R.id.rv_op_record);
        assertEquals("Finance clerk Created", text(row(records, 0), R.id.tv_op_name));
        // five work-order lines, three shown until "see all"
        assertEquals(3, fees.getAdapter().getItemCount());
        assertEquals("WO7001", text(row(fees, 0), R.id.tv_item_1));
        assertEquals("See all 5 items", text(activity.getWindow().getDecorView(), R.id.tv_see_more));
        activity.findViewById(R.id.ll_see_more).performClick();
        assertEquals(5, fees.getAdapter().getItemCount());
        // Reduction is offered for this bill's fee type, unlike the JIT out-of-stock bill below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reduce).getVisibility());
    }

    @Test
    public void complainNeedsAReasonAndChangesTheBill() {
        // opened from the list's row of the bill
        PenaltyBillListActivity list = openList();
        final RecyclerView rv = list(list.getWindow().getDecorView());
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("Fee item: JIT out of stock", text(row(rv, 1), R.id.tv_fee_item));
        // The row click starts the detail for a result; building from that intent carries the
        // row's expId, type and status.
        row(rv, 1).findViewById(R.id.cardview).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        PenaltyBillDetailActivity activity = Robolectric.buildActivity(PenaltyBillDetailActivity.class, open.intent)
                .setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_fee_detail)).getAdapter() != null);
        // no reduction for this fee type
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reduce).getVisibility());
        activity.findViewById(R.id.btn_compliant).performClick();
        View dialog = dialogView(activity);
        // Confirming with an empty reason only shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Please enter the reason for the complaint", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edittext)).setText("The goods were in stock");
        // Idling lets the click gate reopen, so the second confirm click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Complaint submitted", ShadowToast.getTextOfLatestToast());
        // This result code is what the test hands back to the list below.
        assertEquals(-4, shadowOf(activity).getResultCode());
        assertEquals(PenaltyApi.COMPLAINED, bills.bills.get("EXP240002").status);
        // the list reloads on the detail's result (which the system returns to a start for a result,
        // request code 0 or more) and leaves the bill out
        assertTrue(open.requestCode >= 0);
        shadowOf(list).receiveResult(open.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The complained bill no longer matches Not verified, so the reload drops the list from 3
        // rows to 2.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // a second look shows the new state and no more actions
        PenaltyBillDetailActivity again = openDetail("EXP240002", "B00501", PenaltyApi.COMPLAINED);
        // Opened with the complained status, the detail shows Complained and hides the action bar.
        waitFor(() -> "Complained".equals(text(again.findViewById(R.id.tv_status), R.id.tv_status)));
        assertEquals(View.GONE, again.findViewById(R.id.ll_edit).getVisibility());
        // The bill's second record stores the complaint reason as checkComment.
        assertEquals("The goods were in stock", bills.bills.get("EXP240002").records.get(1).get("checkComment").getAsString());
    }

    @Test
    public void pushEntryTakesTypeAndStatusFromTheServer() {
        // A push intent carries only expId and isFromPush, so the detail must get the fee type and
        // status from the server before choosing its layout and actions.
        Intent intent = new Intent(app, PenaltyBillDetailActivity.class).putExtra("expId", "EXP240003")
                .putExtra("isFromPush", true);
        PenaltyBillDetailActivity activity = Robolectric.buildActivity(PenaltyBillDetailActivity.class, intent)
                .setup().get();
        final RecyclerView fees = (RecyclerView) activity.findViewById(R.id.rv_fee_detail);
        waitFor(() -> fees.getAdapter() != null);
        // price-difference lines: five rows each, no "see all" for two lines
        assertEquals("North hub", text(row(fees, 0), R.id.tv_item_1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_see_more).getVisibility());
        // Actions show for this bill, but reduction is not offered for its fee type.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reduce).getVisibility());
    }

    @Test
    public void agreeOnAStaleBillShowsTheServerMessageAndStays() {
        // the list still showed EXP240004 as actionable; it has been agreed meanwhile
        PenaltyBillDetailActivity activity = openDetail("EXP240004", "B00503", 1);
        // The server status wins over the status passed in: the detail shows Agreed and hides the
        // fee details. Agree is still clicked so the server's rejection is exercised.
        waitFor(() -> "Agreed".equals(text(activity.findViewById(R.id.tv_status), R.id.tv_status)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fee_detail).getVisibility());
        activity.findViewById(R.id.btn_agree).performClick();
        // The server's rejection message is shown as sent, and the screen stays open because the
        // action failed.
        waitFor(() -> "Bill EXP240004 is not awaiting you".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // a reduction with a reason on an actionable type goes through
        PenaltyBillDetailActivity reduce = openDetail("EXP240001", "B00507", 1);
        waitFor(() -> "Not verified".equals(text(reduce.findViewById(R.id.tv_status), R.id.tv_status)));
        reduce.findViewById(R.id.btn_reduce).performClick();
        View dialog = dialogView(reduce);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Answered within the hour");
        dialog.findViewById(R.id.confirm).performClick();
        // A successful reduction with a reason finishes the detail and moves the bill to
        // REDUCE_REQUESTED.
        waitFor(reduce::isFinishing);
        assertEquals("Reduction requested", ShadowToast.getTextOfLatestToast());
        assertEquals(PenaltyApi.REDUCE_REQUESTED, bills.bills.get("EXP240001").status);
    }
}
