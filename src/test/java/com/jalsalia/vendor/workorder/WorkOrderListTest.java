/*
 * Robolectric tests of the vendor app's work-order screens run against a StubBackend. Each test
 * logs in, opens a list, search or create activity, and drives it through clicks and popup picks.
 * It polls with waitFor until the row counts match, then checks the row titles and the parameters
 * of the newest recorded request of one action. setUp must run before any activity opens. tearDown
 * cancels pending requests and uploads before destroying the activity held in controller. From the
 * clicks used here, tab fragments are reached through FragmentFactory by index: 1 is the submitted
 * tab and 2 the handled tab.
 */
package com.jalsalia.vendor.workorder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.StartSupport;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.workorder.activity.WorkOrderListActivity;
import com.jalsalia.vendor.workorder.activity.WorkOrderSearchActivity;
import com.jalsalia.vendor.workorder.activity.SelectPicActivity;
import com.jalsalia.vendor.workorder.cache.UploadManager;
import com.jalsalia.vendor.workorder.fragment.FragmentFactory;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.stub.api.WorkOrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.workorder.WoTestSupport.count;
import static com.jalsalia.vendor.workorder.WoTestSupport.pickInPopup;
import static com.jalsalia.vendor.workorder.WoTestSupport.rowText;
import static com.jalsalia.vendor.workorder.WoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unhandled list and filters, submitted, handled with date filter, search. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub server for this test; lastParam reads its log of served requests.
     */
    private StubBackend backend;
    /**
     * The activity tearDown destroys; tests that build a second activity (search, create) destroy
     * that one themselves.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        backend = backend();
        WoTestSupport.login();
        // Empties FragmentFactory's cache so getFragment returns fragments of the activity this
        // test opens.
        FragmentFactory.clearCache();
    }

    @After
    public void tearDown() {
        // Pending requests and uploads are cancelled before the activity goes through pause, stop
        // and destroy.
        WoTestSupport.cancelRequests();
        UploadManager.getInstance().cancelAll();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As the home grid or dashboard opens it: the WorkOrderType ordinal under AppConfig.WORK_ORDER_TYPE. */
    private WorkOrderListActivity openList(int type) {
        // The tests here pass -1 as the type; the value only travels as an int extra under
        // AppConfig.WORK_ORDER_TYPE.
        Intent intent = new Intent(app, WorkOrderListActivity.class).putExtra(AppConfig.WORK_ORDER_TYPE, type);
        // setup() runs the activity through create, start, resume and visible, so the first tab's
        // fragment and list exist on return.
        ActivityController<WorkOrderListActivity> c = Robolectric.buildActivity(WorkOrderListActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    private static ListView tabList(int tab) {
        // Only works once the tab's fragment has a view, so a tab must be shown before its list is
        // read.
        return (ListView) FragmentFactory.getFragment(tab).getView().findViewById(R.id.lv_order_list);
    }

    /**
     * Joins row titles without their "Work order " prefix, e.g. "Work order WD24000003" and "Work
     * order WD24000004" give "WD24000003 WD24000004". An empty list gives "".
     */
    private static String wdNos(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            sb.append(rowText(list, i, R.id.title).replace("Work order ", "")).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void j30_unhandledOpensOverdueFromDashboardAndNarrowsBySource() {
        MainActivity main = StartSupport.launchMain(backend, "vendor_all");
        // The dashboard is filled asynchronously, so tapping waits until it has at least one cell.
        waitFor(() -> main.findViewById(R.id.tl_home_dashboard) != null
                && ((android.view.ViewGroup) main.findViewById(R.id.tl_home_dashboard)).getChildCount() > 0);
        WoTestSupport.tapCell(main.findViewById(R.id.tl_home_dashboard), R.id.tv_label, "Overtime work orders");
        // The intent MainActivity started when the cell was tapped; building from it passes type 2
        // into the list activity.
        Intent intent = StartSupport.next();
        assertEquals(2, intent.getIntExtra(AppConfig.WORK_ORDER_TYPE, -1)); // WorkOrderType.Delay
        ActivityController<WorkOrderListActivity> c = Robolectric.buildActivity(WorkOrderListActivity.class, intent).setup();
        controller = c;
        ListView list = tabList(0);
        // Tab 0 is read because the list activity opens on it.
        waitFor(() -> count(list) == 2);
        assertEquals("WD24000003 WD24000004", wdNos(list));
        assertEquals("Overdue", text(FragmentFactory.getFragment(0).getView(), R.id.tv_filter_delay_selected));

        FragmentFactory.getFragment(0).getView().findViewById(R.id.tv_filter_source).performClick();
        pickInPopup(R.id.grid_view, 1); // raised by the platform: builtType 0
        waitFor(() -> count(list) == 1);
        assertEquals("WD24000003", wdNos(list));
        // The source filter is sent together with the overdue flag and the undone status that the
        // dashboard entry set.
        assertEquals("0", lastParam("search", "builtType"));
        assertEquals("1", lastParam("search", "isDelay"));
        assertEquals("undone", lastParam("search", "problemStatus"));
    }

    @Test
    public void j31_submittedTabListsWhatIRaised() {
        WorkOrderListActivity a = openList(-1);
        waitFor(() -> count(tabList(0)) == 4);
        // A positive height shows that the first tab's list was actually laid out, not just
        // filled.
        assertTrue(tabList(0).getHeight() > 0);
        a.findViewById(R.id.rb_tab_submitted).performClick();
        // The submitted tab's list loads only after its tab is clicked.
        waitFor(() -> count(tabList(1)) == 2);
        assertEquals("WD24000005 WD24000006", wdNos(tabList(1)));
        assertEquals("isCommited", lastParam("search", "problemStatus"));
    }

    @Test
    public void j32_handledTabFiltersByAcceptDate() {
        WorkOrderListActivity a = openList(-1);
        a.findViewById(R.id.rb_tab_handled).performClick();
        ListView list = tabList(2);
        waitFor(() -> count(list) == 2);
        assertEquals("WD24000007 WD24000008", wdNos(list));

        View handled = FragmentFactory.getFragment(2).getView();
        handled.findViewById(R.id.tv_filter_begin_time).performClick();
        // OK is pressed without changing the picker, so the chosen day is the current day.
        WoTestSupport.latestDialog().findViewById(R.id.button_ok).performClick(); // the picker's day: today
        waitFor(() -> count(list) == 1);
        assertEquals("WD24000007", wdNos(list));
        Calendar now = Calendar.getInstance();
        // The label shows year, a one-based month and the day, without zero padding.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
                text(handled, R.id.create_time_start_selected));
        // The expected beginAcceptTime is local midnight of today in milliseconds. The
        // milliseconds field is cleared because Calendar.getInstance keeps the current
        // milliseconds.
        Calendar midnight = Calendar.getInstance();
        midnight.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(midnight.getTimeInMillis()), lastParam("search", "beginAcceptTime"));
        assertEquals("isProcessed", lastParam("search", "problemStatus"));
    }

    @Test
    public void j33_searchByOrderNoThenByPhone() {
        WorkOrderListActivity a = openList(-1);
        a.findViewById(R.id.iv_search).performClick(); // nothing typed
        // An empty field only shows a toast. The test then types text and checks that a search
        // activity is started.
        assertEquals(app.getString(R.string.workorder_search_empty_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_search)).setText(" SO10000 ");
        a.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkOrderSearchActivity.class.getName(), intent.getComponent().getClassName());
        // search_key 0 is the order-number option, the one used when no other option was picked.
        assertEquals(0, intent.getIntExtra("search_key", -1));

        ActivityController<WorkOrderSearchActivity> sc = Robolectric.buildActivity(WorkOrderSearchActivity.class, intent).setup();
        WorkOrderSearchActivity s = sc.get();
        ListView list = (ListView) s.findViewById(R.id.lv_order_list);
        // The partial order number "SO10000" matches every order of the logged-in vendor.
        waitFor(() -> count(list) == 8); // vendor 1001's eight orders SO100001..SO100008
        assertEquals("SO10000", lastParam("search", "orderSn"));

        s.findViewById(R.id.ll_search_option).performClick();
        // The fourth entry of the option popup switches the search field to phone.
        pickInPopup(R.id.listview, 3); // phone
        assertEquals("Phone", text(s, R.id.tv_search_option));
        ((EditText) s.findViewById(R.id.et_search)).setText("13800000003");
        s.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("WD24000003", wdNos(list));
        assertEquals("13800000003", lastParam("search", "telephone"));
        // Destroyed here because controller still holds the list activity.
        sc.pause().stop().destroy();
    }

    @Test
    public void j36_createWorkOrderThenItIsListedAsSubmitted() throws Exception {
        WorkOrderListActivity list = openList(-1);
        list.findViewById(R.id.create_work_order_textview).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<CreateWorkOrderActivity> cc = Robolectric.buildActivity(CreateWorkOrderActivity.class, intent).setup();
        CreateWorkOrderActivity c = cc.get();
        assertEquals("Vendor: Vendor All", text(c, R.id.vendor_name));
        // Waits until the first-level categories for pid A51 were requested and the loading dialog
        // is gone, so the form is ready.
        waitFor(() -> "A51".equals(lastParam("getCategoryByPid", "pid")) && !backendBusy());
        assertTrue(c.findViewById(R.id.order_sn).getGlobalVisibleRect(new Rect()));
        // Submitting with no category chosen fails validation and shows an error under the second
        // classification.
        c.findViewById(R.id.create_submit).performClick(); // nothing chosen yet
        assertEquals(app.getString(R.string.workorder_create_empty_send_classification), text(c, R.id.sencond_classification_error));

        c.findViewById(R.id.second_classification_layout).performClick();
        pickInPopup(R.id.listview, 0); // Damaged goods
        assertEquals("Damaged goods", text(c, R.id.second_classification_text));
        // Picking a second-level category loads its children with pid C11 before the third-level
        // popup can list them.
        waitFor(() -> "C11".equals(lastParam("getCategoryByPid", "pid")) && !backendBusy());
        c.findViewById(R.id.third_classification_layout).performClick();
        pickInPopup(R.id.listview, 1); // Scratched: order number required, mobile not
        waitFor(() -> text(c, R.id.desc_example).startsWith("Example: Order SO123456: scratched."));
        // The mobile prefix label shows the buyer-mobile text for the chosen category.
        assertEquals(app.getString(R.string.workorder_create_buyer_mobile), text(c, R.id.mobile_pre));

        ((EditText) c.findViewById(R.id.order_sn)).setText("10000A");
        ((EditText) c.findViewById(R.id.problem_desc)).setText("The table top has a long scratch.");
        c.findViewById(R.id.create_submit).performClick();
        // An order number containing a letter is rejected; the next line replaces it with digits
        // only.
        assertEquals(app.getString(R.string.workorder_create_order_sn_not_number), text(c, R.id.order_sn_error));
        ((EditText) c.findViewById(R.id.order_sn)).setText("100009");

        // A real 20x20 JPEG is written to the cache dir so the upload has a file to send.
        File photo = new File(app.getCacheDir(), "scratch.jpg");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<PictureItem> picked = new ArrayList<>();
        picked.add(PictureItem.fromFile(photo));
        c.findViewById(R.id.tv_select_pic).performClick();
        WoTestSupport.latestPopup().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(c).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        // the picker answers with the chosen pictures
        shadowOf(c).receiveResult(pick, -100, new Intent().putParcelableArrayListExtra("selectedPicList", picked));
        waitFor(() -> backend.area(WorkOrderApi.class).uploads.size() == 1);
        // Submitting before the upload result holds a filePath would leave the ticket without an
        // attachment; orderAttach is checked at the end.
        waitFor(() -> UploadManager.getInstance().buildUploadResultJson().contains("filePath"));

        c.findViewById(R.id.create_submit).performClick();
        waitFor(c::isFinishing);
        assertEquals(app.getString(R.string.workorder_create_success), ShadowToast.getTextOfLatestToast());
        // Hands the create activity's result back to the list activity, which then shows the new
        // ticket on the submitted tab.
        shadowOf(list).receiveResult(intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        cc.pause().stop().destroy();
        waitFor(() -> count(tabList(1)) == 3);
        // The new ticket is listed first, ahead of the two that were submitted earlier.
        assertEquals("WD24000009 WD24000005 WD24000006", wdNos(tabList(1)));
        WorkOrderApi.Ticket t = backend.area(WorkOrderApi.class).tickets.get("WD24000009");
        assertEquals("C112", t.category3Id);
        // The stored order number carries the "SO" prefix in front of the typed digits "100009".
        assertEquals("SO100009", t.orderSn);
        assertEquals(1, t.orderAttach.size());
    }

    @Test
    public void offlineSearchShowsTheNetworkErrorAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // search_key 1 with the value "WD24", which the wdNo check below refers to.
        Intent intent = new Intent(app, WorkOrderSearchActivity.class).putExtra("search_key", 1).putExtra("search_value", "WD24");
        ActivityController<WorkOrderSearchActivity> sc = Robolectric.buildActivity(WorkOrderSearchActivity.class, intent).setup();
        controller = sc;
        WorkOrderSearchActivity s = sc.get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.net_error_view).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.refresh_empty_view).getVisibility());
        // Null means no search request carrying wdNo reached the backend.
        assertEquals(null, lastParam("search", "wdNo"));
    }

    /** Whether a request of the app is still waiting for its answer (its loading dialog shows). */
    private boolean backendBusy() {
        // The newest dialog stands for a request's loading dialog; if none was ever shown, d is
        // null and the check gives false.
        android.app.Dialog d = WoTestSupport.latestDialog();
        return d != null && d.isShowing();
    }

    /** A parameter of the newest request for ticket/{action} the backend has served. */
    private String lastParam(String action, String key) {
        java.util.List<StubBackend.Req> reqs = backend.requests();
        // Walks the log from newest to oldest and matches the request's "vip_a" parameter against
        // the action. It gives null when no request matches, or when the newest match lacks the
        // key.
        for (int i = reqs.size() - 1; i >= 0; i--) {
            if (action.equals(reqs.get(i).param("vip_a"))) return reqs.get(i).param(key);
        }
        return null;
    }
}
