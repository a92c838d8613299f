/*
 * Tests the write-off history and detail screens against the stub backend. The first test makes a
 * write-off through CouponWriteOffTest's helpers, then follows the history button's intent. It
 * checks the first page of 10, a pull-up that brings the total to 12, the e-code filter with its
 * length check, and the detail of the new write-off. The second test swaps the getEcodeVerifyList
 * handler for an error, checks that the list keeps its 10 rows, then restores the handler and
 * pulls up again. Both tests page by calling setSelection(9), idling the main looper, and then
 * sending real touch events through pullUp.
 */
package com.jalsalia.vendor.coupon;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.CouponApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The write-off history, its paging and e-code filter, and a write-off's detail. */
@RunWith(RobolectricTestRunner.class)
public class WriteOffHistoryTest {

    /**
     * Kept so the second test can replace and later restore the stub's request handlers.
     */
    private StubBackend backend;

    @Before
    public void logIn() {
        backend = TestSupport.backend();
        CouponWriteOffTest.logInAs("V1001", "1001", "5001", "vendor_all");
    }

    /** Drags the finger up over the view (a pull-up at the end of the list). */
    static void pullUp(View view) {
        // Every event shares this down time, so the four events form one gesture.
        long t = SystemClock.uptimeMillis();
        // The finger starts at y 300, moves 20 pixels, then 260 more to y 20, a 280-pixel drag
        // upward at x 100.
        float[] ys = {300, 280, 20, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are spaced 10 ms apart; each one is recycled after dispatch because obtain
            // draws from a pool.
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void showsWriteOffsPagedFilteredAndInDetail() {
        // a write-off on the coupon screen, whose history button opens the history
        CouponWriteOffActivity writeOff = CouponWriteOffTest.open(null);
        final ListView found = (ListView) writeOff.findViewById(R.id.listview);
        CouponWriteOffTest.query(writeOff, "EC1001A0000001");
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 2);
        // Row 0 here is the first item of the e-code, which becomes the newest entry in the
        // history.
        View row = found.getAdapter().getView(0, null, found);
        ((EditText) row.findViewById(R.id.write_off_comment_edit)).setText("Front door");
        row.findViewById(R.id.write_off_button).performClick();
        TestSupport.waitFor(() -> writeOff.getString(R.string.coupon_write_off_success).equals(ShadowToast.getTextOfLatestToast()));
        writeOff.findViewById(R.id.title_bar_history).performClick();
        Intent historyIntent = shadowOf(writeOff).getNextStartedActivity();

        final WriteOffHistoryActivity history = Robolectric.buildActivity(WriteOffHistoryActivity.class, historyIntent).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        // The first page holds 10 write-offs; the one just made is row 0.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("EC1001A0000001", CouponWriteOffTest.text(newest, R.id.ecode));
        assertEquals("SN90001", CouponWriteOffTest.text(newest, R.id.sn));
        assertEquals("vendor_all", CouponWriteOffTest.text(newest, R.id.operator));

        // pulled up at the end of the list: the second page (12 write-offs in all)
        list.setSelection(9);
        // Runs pending main-thread work so the list has really scrolled to its last row before the
        // drag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullUp(history.findViewById(R.id.refresh_view));
        // 12 is the whole history here, including the write-off this test made.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12);

        // the e-code filter narrows the list; a too-short filter is refused with the code's message
        EditText search = (EditText) history.findViewById(R.id.search_edittext);
        search.setText("EC1001H0000003");
        history.findViewById(R.id.search_button).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("EC1001H0000003", CouponWriteOffTest.text(list.getAdapter().getView(0, null, list), R.id.ecode));
        search.setText("EC10");
        // The four-character filter is refused locally with no request, so the single row from the
        // previous filter stays.
        history.findViewById(R.id.search_button).performClick();
        assertEquals(history.getString(R.string.coupon_electric_code_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        // the detail of the write-off made above
        search.setText("EC1001A0000001");
        history.findViewById(R.id.search_button).performClick();
        // The row's e-code is checked as well, because the list already held one row before this
        // search.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1
                && "EC1001A0000001".equals(CouponWriteOffTest.text(list.getAdapter().getView(0, null, list), R.id.ecode)));
        // Tapping the row starts the detail screen; its recorded intent is used to build
        // WriteOffDetailActivtiy.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        WriteOffDetailActivtiy detail = Robolectric.buildActivity(WriteOffDetailActivtiy.class, detailIntent).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("Spa day for two", CouponWriteOffTest.text(page, R.id.title));
        assertEquals("298.00", CouponWriteOffTest.text(page, R.id.sale_price));
        assertEquals("Used", CouponWriteOffTest.text(page, R.id.ecode_type));
        assertEquals("vendor_all", CouponWriteOffTest.text(page, R.id.operator));
        // The detail shows the comment typed on the coupon screen, confirming it is the same
        // write-off.
        assertEquals("Front door", CouponWriteOffTest.text(page, R.id.write_off_comment));
        assertEquals("2030-12-31", CouponWriteOffTest.text(page, R.id.valid_time_end));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // Built without an intent, so the history loads unfiltered.
        WriteOffHistoryActivity history = Robolectric.buildActivity(WriteOffHistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);

        // The replacement answers every history request with code 500; the reply's message becomes
        // the toast.
        backend.handle("voucherExchange", "getEcodeVerifyList", req -> "{\"code\":\"500\",\"message\":\"Busy, try again\"}");
        list.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullUp(history.findViewById(R.id.refresh_view));
        TestSupport.waitFor(() -> "Busy, try again".equals(ShadowToast.getTextOfLatestToast()));
        // The failed page adds nothing, so the 10 rows already shown stay.
        assertEquals(10, list.getAdapter().getCount());

        // Re-registering CouponApi puts the normal handlers back on the same backend.
        backend.area(CouponApi.class).register(backend);
        // The list is still at its last row, so a second drag is enough; reaching 11 shows that
        // the failed page was asked for again. This test made no write-off of its own.
        pullUp(history.findViewById(R.id.refresh_view));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
    }
}
