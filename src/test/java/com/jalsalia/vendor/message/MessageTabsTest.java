/*
 * Robolectric tests of the main screen's message tabs against the stub MessageApi: unread badges,
 * the paged work-order message list, marking messages read, deleting them, the announcement and
 * new-feature lists, and the message detail screens. setUp logs in through WoTestSupport, sets
 * MainActivity.sIsUpdateChecked to true, binds the download service and clears
 * MessageFragmentFactory's static fragment cache by reflection, so getFragment builds new pages in
 * each test. openMessages launches the main screen, switches to the MESSAGE tab and waits for the
 * first rows to load. The other helpers read the tab badges, count unread rows and look up the
 * stub's recorded requests by their vip_a action. tearDown cancels pending requests and shuts down
 * any activity kept in controller.
 */
package com.jalsalia.vendor.message;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.MessageApi;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.StartSupport;
import com.jalsalia.vendor.message.fragment.MessageFragmentFactory;
import com.jalsalia.vendor.net.model.MessageData;
import com.jalsalia.vendor.workorder.WoTestSupport;
import com.jalsalia.vendor.workorder.WorkOrderDetailActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.workorder.WoTestSupport.count;
import static com.jalsalia.vendor.workorder.WoTestSupport.rowText;
import static com.jalsalia.vendor.workorder.WoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Badges, work-order messages, read, delete, announcements, new features, detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    private MessageApi msgs;
    /**
     * Tests that build an activity and do not close it themselves keep it here, so tearDown can
     * destroy it.
     */
    private ActivityController<?> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = backend();
        msgs = backend.area(MessageApi.class);
        WoTestSupport.login();
        MainActivity.sIsUpdateChecked = true;
        WoTestSupport.bindDownloadService();
        // the tab pages are cached for the life of the process; each test is a new process here
        try {
            Field cache = MessageFragmentFactory.class.getDeclaredField("fragmentCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test at once rather than letting stale pages
            // leak in.
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        WoTestSupport.cancelRequests();
        // Pause, stop, destroy is the order Android's lifecycle requires.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The launcher's main screen, then its MESSAGE tab. */
    private ListView openMessages() {
        main = StartSupport.launchMain(backend, "vendor_all");
        StartSupport.tab(main, "CHANNEL_TAG_MESSAGE");
        // The fragment and its view are created asynchronously, so this waits for both before
        // looking for the list.
        waitFor(() -> page(0) != null && page(0).findViewById(R.id.lv_message_fragment) != null);
        ListView list = (ListView) page(0).findViewById(R.id.lv_message_fragment);
        // Returns only after the first page of messages has loaded into the list.
        waitFor(() -> count(list) > 0);
        return list;
    }

    private static View page(int tab) {
        // Returns null while the tab's fragment has no view; tab is the page index 0 to 2.
        return MessageFragmentFactory.getFragment(tab).getView();
    }

    private View tab(int index) {
        return ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(index);
    }

    private String badge(int index) {
        TextView badge = (TextView) tab(index).findViewById(R.id.number);
        // A hidden badge reads as "", so for example a count of 0 compares equal to "".
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static int unreadRows(ListView list) {
        int n = 0;
        for (int i = 0; i < count(list); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so the count covers
            // all rows, not only those on screen.
            View row = list.getAdapter().getView(i, null, list);
            // A row counts as unread when its read-status icon is visible.
            if (row.findViewById(R.id.iv_read_status).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** A finger pulling the list's refresh view up past its footer. */
    private static void pullUp(XRefreshView view) {
        // Down at y 300, then moves to 280 and 100, then up: an upward drag of 200 pixels over 30
        // ms of event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 280, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private void confirmLatestDialog() {
        // These dialogs put the confirming action on the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void j07_badgesShowUnreadCountsAndDropAfterReading() {
        openMessages();
        // The stub's data gives 6 unread work-order messages, 2 unread announcements and 1 unread
        // new feature.
        waitFor(() -> "6".equals(badge(0)));
        assertEquals("2", badge(1));
        assertEquals("1", badge(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_layout).findViewWithTag("CHANNEL_TAG_MESSAGE")
                .findViewById(R.id.badge_view).getVisibility());

        main.findViewById(R.id.title_bar_edit_message).performClick(); // edit mode
        page(0).findViewById(R.id.tv_message_read_all).performClick();
        confirmLatestDialog();
        waitFor(() -> "".equals(badge(0)));
        assertEquals("2", badge(1));
        // After read-all, the server reports no unread messages.
        assertEquals(0, msgs.unreadMessages());
    }

    @Test
    public void badgeRules() {
        openMessages();
        // Badge rules: 100 shows "99+", 99 shows "99", and 0 hides the badge.
        main.setUnreadCount(0, 100);
        main.setUnreadCount(1, 99);
        main.setUnreadCount(2, 0);
        assertEquals("99+", badge(0));
        assertEquals("99", badge(1));
        assertEquals("", badge(2));
    }

    @Test
    public void j08_workOrderMessagesArePagedAndOpenTheWorkOrder() {
        ListView list = openMessages();
        // The first page holds 20 rows, 6 of them unread.
        assertEquals(20, count(list));
        assertEquals("New reply on work order WD24000001", rowText(list, 0, R.id.tv_message_item_title));
        assertEquals(6, unreadRows(list));

        list.setSelection(19);
        // Scrolls to the last row and waits until the list cannot scroll further down, so the
        // pull-up below is treated as a request for the next page.
        waitFor(() -> !list.canScrollVertically(1));
        pullUp((XRefreshView) page(0).findViewById(R.id.r_view));
        waitFor(() -> count(list) == 24);
        // The next-page request is checked by its operType and endId parameters; it brings the
        // list to 24 rows.
        assertEquals("1", lastParam("selectMsgData", "operType"));
        assertEquals("5", lastParam("selectMsgData", "endId"));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WD24000001", intent.getStringExtra("wdNo"));
    }

    @Test
    public void j09_openingOneMarksItReadAndReadAllTwiceSaysNothingUnread() {
        ListView list = openMessages();
        // the unread counts asked by the main screen and the two loaded pages are in
        waitFor(() -> TestSupport.servedCount(backend, "getTotalToCaller", null, null) == 3 && String.valueOf(msgs.unreadMessages()).equals(badge(0)));
        list.performItemClick(null, 0, 0); // unread message 24 on WD24000001
        Intent opened = shadowOf(main).getNextStartedActivity();
        // the detail marks the work order's messages read on the server ...
        ActivityController<WorkOrderDetailActivity> d = Robolectric.buildActivity(WorkOrderDetailActivity.class, opened).setup();
        // Waits until the detail screen has both sent setReadByWdNo for the work order and filled
        // its step list.
        waitFor(() -> "WD24000001".equals(lastParam("setReadByWdNo", "wd_no"))
                && ((android.view.ViewGroup) d.get().findViewById(R.id.step_list_layout)).getChildCount() > 0);
        d.pause().stop().destroy();
        // ... and the list marks them read when it comes back
        shadowOf(main).receiveResult(opened, android.app.Activity.RESULT_CANCELED, null);
        // Unread rows fall from 6 to 5.
        assertEquals(5, unreadRows(list));
        // the badge drops by the one unread row of WD24000001's three, as the server counts
        assertEquals(String.valueOf(msgs.unreadMessages()), badge(0));

        // The first read-all clears the unread rows; the second, with nothing unread left, only
        // shows the no-unread toast.
        main.findViewById(R.id.title_bar_edit_message).performClick();
        page(0).findViewById(R.id.tv_message_read_all).performClick();
        confirmLatestDialog();
        waitFor(() -> unreadRows(list) == 0);
        main.findViewById(R.id.title_bar_edit_message).performClick();
        page(0).findViewById(R.id.tv_message_read_all).performClick();
        confirmLatestDialog();
        waitFor(() -> app.getString(R.string.message_read_all_no_unread).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j10_deleteOneByLongPressAndSeveralInEditMode() {
        ListView list = openMessages();
        // Calls the long-press listener directly for row 0 with a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirmLatestDialog();
        waitFor(() -> count(list) == 19);
        // The toast reports the counts of successful and failed deletions: 1 and 0 here.
        assertEquals("1条删除成功，0条删除失败！", ShadowToast.getTextOfLatestToast());
        // The stub entry at index 23 is the one checked as deleted after removing row 0.
        assertTrue(msgs.messages.get(23).deleted);

        main.findViewById(R.id.title_bar_edit_message).performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        page(0).findViewById(R.id.tv_message_delete).performClick(); // nothing selected: no dialog
        // Comparing by identity shows that no new dialog was created.
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        page(0).findViewById(R.id.tv_message_delete).performClick();
        confirmLatestDialog();
        waitFor(() -> count(list) == 17);
        assertEquals("2条删除成功，0条删除失败！", ShadowToast.getTextOfLatestToast());
        // After the multi-delete, the edit bar is hidden.
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_message_bottom_bar).getVisibility());
    }

    @Test
    public void j11_announcementsOpenTheirContent() {
        openMessages();
        tab(1).performClick();
        waitFor(() -> page(1) != null && count((ListView) page(1).findViewById(R.id.lv_new_feature)) == 3);
        ListView list = (ListView) page(1).findViewById(R.id.lv_new_feature);
        assertEquals("Price check week", rowText(list, 0, R.id.tv_message_title));
        // Announcements are asked for with news_type "1"; new features use "0".
        assertTrue(served("getNoticeList", "news_type", "1"));
        waitFor(() -> "2".equals(badge(1)));

        list.performItemClick(null, 1, 1); // "New return policy", unread
        // The badge drops from 2 to 1 when the row is clicked, before the content page is opened.
        assertEquals("1", badge(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("N102", intent.getStringExtra("news_id"));
        ActivityController<MessageContentWebActivity> w = Robolectric.buildActivity(MessageContentWebActivity.class, intent).setup();
        waitFor(() -> html(w.get()) != null);
        assertTrue(html(w.get()).contains("Returns must be audited within 48 hours."));
        // One unread announcement is left on the server after the content page loads.
        assertEquals(1, msgs.unreadNotices("1"));
        w.pause().stop().destroy();

        // one withdrawn since the list came: its page shows the server's text
        msgs.notices.removeIf(n -> n.id.equals("N103"));
        list.performItemClick(null, 0, 0);
        // Kept in controller so tearDown destroys it.
        controller = Robolectric.buildActivity(MessageContentWebActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> "No such notice".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j12_newFeatureWithFilesSaysItHasAttachments() {
        // Opened directly with a news_id, without going through the lists.
        Intent intent = new Intent(app, MessageContentWebActivity.class).putExtra("news_id", "N101");
        ActivityController<MessageContentWebActivity> w = Robolectric.buildActivity(MessageContentWebActivity.class, intent).setup();
        controller = w;
        waitFor(() -> html(w.get()) != null);
        assertTrue(html(w.get()).contains("Warehouses close on May 1 to 3."));
        assertTrue(html(w.get()).contains(app.getString(R.string.message_has_attachment)));
    }

    @Test
    public void j12_newFeaturesListed() {
        openMessages();
        tab(2).performClick();
        waitFor(() -> page(2) != null && count((ListView) page(2).findViewById(R.id.lv_new_feature)) == 2);
        ListView list = (ListView) page(2).findViewById(R.id.lv_new_feature);
        assertEquals("Version 2.25: photos in replies", rowText(list, 0, R.id.tv_message_title));
        assertTrue(served("getNoticeList", "news_type", "0"));
        list.performItemClick(null, 0, 0);
        assertEquals("N202", shadowOf(main).getNextStartedActivity().getStringExtra("news_id"));
        assertEquals("", badge(2));
    }

    @Test
    public void j13_plainMessageDetailShowsItAndReportsItRead() {
        MessageData data = new MessageData();
        data.setId("20");
        data.setTitle("Reminder");
        data.setContent("Please answer work order WD24000004.");
        data.setDate("2024-05-01 10:00");
        Intent intent = new Intent(app, MessageDetailActivity.class).putExtra("messageData", data);
        ActivityController<MessageDetailActivity> c = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
        controller = c;
        // A height above zero shows the title has been laid out.
        assertTrue(c.get().findViewById(R.id.title_textview).getHeight() > 0);
        assertEquals("Reminder", text(c.get(), R.id.title_textview));
        assertEquals("Please answer work order WD24000004.", text(c.get(), R.id.content_textview));
        assertEquals("2024-05-01 10:00", text(c.get(), R.id.date_textview));
        // The detail reports message "20" read asynchronously; the stub keeps it at index 19.
        waitFor(() -> msgs.messages.get(19).readStatus == 1);
    }

    private static String html(MessageContentWebActivity a) {
        // Null until the WebView has been given HTML; otherwise the data of its last
        // loadDataWithBaseURL call.
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private boolean served(String action, String key, String value) {
        for (StubBackend.Req r : backend.requests()) {
            // True if any recorded request has the given vip_a action and the given value for key.
            if (action.equals(r.param("vip_a")) && value.equals(r.param(key))) return true;
        }
        return false;
    }

    private String lastParam(String action, String key) {
        java.util.List<StubBackend.Req> reqs = backend.requests();
        // Searches from the newest request backwards, so the key comes from the latest request
        // with that action; null if there is none.
        for (int i = reqs.size() - 1; i >= 0; i--) {
            if (action.equals(reqs.get(i).param("vip_a"))) return reqs.get(i).param(key);
        }
        return null;
    }
}
