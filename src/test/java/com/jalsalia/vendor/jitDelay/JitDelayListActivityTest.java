/*
 * Checks the overtime-order screens: the tabbed list, whose fragments come from FragmentFactory,
 * narrowed by state, day span and date, and the detail screen's respond dialog, which needs a
 * result and a reason before the reply is sent. setUp clears the factory's cache and the helpers
 * fetch each tab's fragment from it to reach its RecyclerView. Rows are bound into new view
 * holders to read their text, the reason lists are read by reflection, and pending() counts
 * order-list requests still queued. The spinner property is set before any activity is built and
 * cleared after each test.
 */
package com.jalsalia.vendor.jitDelay;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.JitDelayApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.jit.JitTestSupport;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayDetailActivity;
import com.jalsalia.vendor.jitDelay.view.activity.JitDelayListActivity;
import com.jalsalia.vendor.jitDelay.view.fragment.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.jit.JitTestSupport.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Overtime orders by state and dates, respond to one. */
@RunWith(RobolectricTestRunner.class)
public class JitDelayListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void setUp() {
        // spinners select as on a device: the listener hears the laid-out row view, after layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // A fresh stub and the vendor_all session before any activity is built.
        backend = backend();
        JitTestSupport.login();
        // Cleared so createFragment in this test returns fragments of this test's activity, not
        // ones cached by an earlier test.
        FragmentFactory.clearCache();
    }

    @After
    public void tearDown() {
        // Cleared so the real-selection behaviour does not carry over into later test classes in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static RecyclerView orders(int tab) {
        // Throws if the tab's fragment has no view yet; count() checks that first, and row() is
        // used only after a count has matched.
        return (RecyclerView) FragmentFactory.createFragment(tab).getView().findViewById(R.id.recyclerView);
    }

    private static int count(int tab) {
        View root = FragmentFactory.createFragment(tab).getView();
        // -1 when the view or adapter is not there yet, so a condition such as count(0) == 2 keeps
        // polling instead of throwing.
        return root == null || orders(tab).getAdapter() == null ? -1 : orders(tab).getAdapter().getItemCount();
    }

    private static View row(int tab, int position) {
        RecyclerView list = orders(tab);
        // A holder of view type 0 is created and bound apart from the screen, so any position can
        // be read whatever the RecyclerView has laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<?> reasons(JitDelayDetailActivity detail, String name) throws Exception {
        // The field is read by name, so renaming cancelReasons or uncancelReasons in the activity
        // makes getDeclaredField throw NoSuchFieldException.
        Field field = JitDelayDetailActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<?>) field.get(detail);
    }

    /** Order list requests sent but not yet answered on the main looper (the filter cancels none). */
    private static int pending() {
        // An array because the lambda can only capture an effectively final variable.
        final int[] n = {0};
        // cancelAll passes each queued request to the filter; returning false keeps every one, so
        // this only counts order-list requests.
        ApplicationController.getInstance().getRequestQueue().cancelAll(r -> {
            if (r.getUrl().contains("getJitTimeOutOrderList")) n[0]++;
            return false;
        });
        return n[0];
    }

    private static void idle() {
        // Runs the main-looper tasks due now, such as spinner callbacks and fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsDaySpanAndDateNarrowTheOrders() {
        JitDelayListActivity activity = Robolectric.buildActivity(JitDelayListActivity.class,
                new Intent(app, JitDelayListActivity.class)).setup().get();
        // to respond, today only: 501 and 502
        waitFor(() -> count(0) == 2);
        // Rows are read in the order the adapter holds them, 501 first.
        assertEquals("Order no.: SO880501", text(row(0, 0), R.id.tv_order));
        assertEquals("Short: 1", text(row(0, 0), R.id.tv_stockout_num));

        // four days back brings in 503
        Spinner span = (Spinner) FragmentFactory.createFragment(0).getView().findViewById(R.id.spinner_day_span);
        // Selecting fires the spinner's listener, which reloads the tab; with the real-selection
        // property this happens only after layout.
        span.setSelection(3);
        waitFor(() -> count(0) == 3);

        // the responded tab (stat 1,3) over seven days: 511 and 512
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // it loads on create and again on its span's first selection (sent once the first is answered):
        // both answers are in before the date is picked, so neither can land after the narrowed one
        waitFor(() -> TestSupport.servedCount(backend, "getJitTimeOutOrderList", "stat", "1,3") == 2 && pending() == 0 && count(2) == 2);

        // ending three days ago leaves 512 (four days old)
        FragmentFactory.createFragment(2).getView().findViewById(R.id.tv_to_time).performClick();
        // The date dialog is the latest shown; its DatePicker is the first child of
        // content_layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Today minus three days as the end: on the 10th the end is the 7th, so 512, created on
        // the 6th, stays. Calendar.add carries the change across month and year ends.
        c.add(Calendar.DAY_OF_MONTH, -3);
        ((DatePicker) ((ViewGroup) dialog.findViewById(R.id.content_layout)).getChildAt(0))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.button_ok).performClick();
        waitFor(() -> count(2) == 1);
        // Only 512 remains on the responded tab.
        assertEquals("Order no.: SO880512", text(row(2, 0), R.id.tv_order));
    }

    @Test
    public void respondNeedsResultAndReasonThenMovesToResponded() throws Exception {
        ActivityController<JitDelayListActivity> controller = Robolectric.buildActivity(JitDelayListActivity.class,
                new Intent(app, JitDelayListActivity.class)).setup();
        // The controller is kept so the list can later receive the reply's intent through
        // newIntent, as an already running activity would.
        JitDelayListActivity list = controller.get();
        waitFor(() -> count(0) == 2);
        // The item layout of the bound row 0 opens the detail for order 501.
        row(0, 0).findViewById(R.id.ll_jit_delay_item).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        JitDelayDetailActivity detail = Robolectric.buildActivity(JitDelayDetailActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_layout).getVisibility());
        // A positive height confirms the scroll view was laid out.
        assertTrue(detail.findViewById(R.id.nested_scroll_view).getHeight() > 0);
        // both reason lists (the default entry plus the server's two) are in before the dialog opens
        final List<?> cancel = reasons(detail, "cancelReasons"), keep = reasons(detail, "uncancelReasons");
        waitFor(() -> cancel.size() == 3 && keep.size() == 3);

        detail.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null);
        // The fragment is added by a transaction; idling lets its dialog be created before
        // getDialog is read.
        idle();
        Dialog dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming with no result chosen toasts the result tip.
        assertEquals(app.getString(R.string.jit_delay_result_tip), ShadowToast.getTextOfLatestToast());
        idle();

        Spinner result = (Spinner) dialog.findViewById(R.id.spinner_verify_result);
        Spinner reason = (Spinner) dialog.findViewById(R.id.spinner_delay_reason);
        // Result index 2 leads to the CANCEL result asserted below, and the reason spinner is then
        // filled from the cancel reasons.
        result.setSelection(2);
        idle();
        // The default entry plus the two cancel reasons.
        assertEquals(3, reason.getAdapter().getCount());
        dialog.findViewById(R.id.confirm).performClick();
        // A result without a reason toasts the reason tip.
        assertEquals(app.getString(R.string.jit_delay_reason_tip), ShadowToast.getTextOfLatestToast());
        idle();

        // Index 0 is the default entry, so index 1 is the first server reason, hence
        // CANCEL_REASONS.get(0) below.
        reason.setSelection(1);
        idle();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> app.getString(R.string.jit_delay_reply_success_tip).equals(ShadowToast.getTextOfLatestToast()));
        JitDelayApi.Order order = backend.area(JitDelayApi.class).order(501);
        // stat 1 falls within the responded tab's filter of 1 and 3.
        assertEquals(1, order.stat);
        assertEquals(JitDelayApi.CANCEL, order.vendorResult);
        assertEquals(JitDelayApi.CANCEL_REASONS.get(0), order.vendorReason);

        // the reply reopens the list; 501 now counts as responded
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(JitDelayListActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the reopen intent to the running list, which reloads; served with stat 0
        // shows the to-respond tab was requested again.
        controller.newIntent(back);
        waitFor(() -> served(backend, "getJitTimeOutOrderList", "stat", "0") && count(0) == 1);
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The two earlier responded orders plus 501, which is listed first.
        waitFor(() -> count(2) == 3);
        assertEquals("Order no.: SO880501", text(row(2, 0), R.id.tv_order));
    }

    @Test
    public void aReplyAnsweredAfterTheDialogClosedOpensNothing() throws Exception {
        JitDelayListActivity list = Robolectric.buildActivity(JitDelayListActivity.class,
                new Intent(app, JitDelayListActivity.class)).setup().get();
        waitFor(() -> count(0) == 2);
        row(0, 0).findViewById(R.id.ll_jit_delay_item).performClick();
        JitDelayDetailActivity detail = Robolectric.buildActivity(JitDelayDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final List<?> cancel = reasons(detail, "cancelReasons");
        waitFor(() -> cancel.size() == 3);
        detail.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null);
        idle();
        DialogFragment respond = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        ((Spinner) respond.getDialog().findViewById(R.id.spinner_verify_result)).setSelection(2);
        idle();
        ((Spinner) respond.getDialog().findViewById(R.id.spinner_delay_reason)).setSelection(1);
        idle();
        CountDownLatch answer = new CountDownLatch(1);
        // The stub handler blocks on the latch for up to 10 seconds, holding the answer until the
        // dialog is gone; on timeout it answers anyway.
        backend.handle("jitTimeOutOrder", "replyTimeOutOrder", req -> {
            answer.await(10, TimeUnit.SECONDS);
            return "{\"code\":200}";
        });
        respond.getDialog().findViewById(R.id.confirm).performClick();
        // Confirm has sent the reply; the dialog is dismissed and idled away while the answer is
        // still held.
        respond.dismiss();
        idle();
        // Releasing the latch lets the stub return code 200.
        answer.countDown();
        waitFor(() -> app.getString(R.string.jit_delay_reply_success_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started, so the late answer does not reopen the list.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
