/*
 * Drives the protocol-confirmation list and detail screens under Robolectric against the
 * StubBackend from TestSupport. It checks the rendered rows, the visibility of views, and the
 * query parameters the backend recorded. setUp seeds the vendor session through VendorInfoParser
 * before any activity is built, so every screen request carries that login. Tests poll UI
 * conditions with waitFor instead of sleeping. They find what a screen sent by filtering the
 * recorded requests on their vip_a action. Each detail screen is built either from the intent the
 * list started or from a hand-made intent holding only protNo.
 */
package com.jalsalia.vendor.message.confirmation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.net.parser.VendorInfoParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {

    /**
     * A fresh backend per test; calls() and lastParam() filter its requests() log.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // the session the login screen stores for vendor_all
        VendorInfoParser.getInstance().parseResponse("{\"code\":\"1\",\"data\":{\"vendorCode\":\"V1001\",\"vendorId\":\"1001\","
                + "\"userName\":\"vendor_all\",\"token\":\"t1\",\"sessionId\":\"s1\",\"type\":\"1\"}}");
    }

    /**
     * getCount includes footer views such as a load-more footer, so subtracting them leaves the
     * number of records; a first page is complete at 20.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Asks the adapter for the row with no recycled view, so the row can be read without the list
     * being laid out; id must name a TextView inside it.
     */
    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Keeps the recorded requests whose vip_a equals the given action, in the order the backend
     * logged them, so other traffic from the screens is ignored.
     */
    private List<StubBackend.Req> calls(String vipA) {
        List<StubBackend.Req> calls = new ArrayList<>();
        for (StubBackend.Req req : backend.requests()) {
            if (vipA.equals(req.param("vip_a"))) calls.add(req);
        }
        return calls;
    }

    /**
     * Reads a parameter from the newest list request; it throws an index error if no list request
     * went out. The search step expects null for a parameter that request dropped.
     */
    private String lastParam(String name) {
        List<StubBackend.Req> calls = calls("getProtcontractList");
        return calls.get(calls.size() - 1).param(name);
    }

    private ConfirmationActivity openList() {
        // setup() runs create, start and resume, which fires the first page request; waiting for
        // 20 rows means later steps start from a full first page.
        ConfirmationActivity activity = Robolectric.buildActivity(ConfirmationActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_confirmation_list);
        waitFor(() -> rows(list) == 20);
        return activity;
    }

    @Test
    public void listPagesFiltersAndSearches() {
        ConfirmationActivity activity = openList();
        final ListView list = (ListView) activity.findViewById(R.id.lv_confirmation_list);
        assertEquals("PN-0023", text(list, 0, R.id.tv_confirmation_id));
        assertEquals("Status: Cancelled", text(list, 0, R.id.tv_confirmation_protocol_status));
        assertEquals("Activity type: Group buy", text(list, 0, R.id.tv_confirmation_event_type));
        assertEquals("2024-03-24", text(list, 0, R.id.tv_confirmation_create_time));

        // pulling up at the end of the list loads page 2
        activity.onRefresh();
        // onRefresh acts as the load-more trigger here: rows grow from 20 to 23, so page 2 holds
        // the remaining 3 records, and the request's pageNum confirms which page was asked for.
        waitFor(() -> rows(list) == 23);
        assertEquals("2", lastParam("pageNum"));

        // the activity-type tab of the filter panel: "Coupon"
        activity.findViewById(R.id.tv_confirmation_more).performClick();
        // The second tab of the filter panel lists 6 activity-type options.
        activity.findViewById(R.id.tv_confirmation_option2).performClick();
        ListView options = (ListView) activity.findViewById(R.id.lv_confirmation_option);
        assertEquals(6, options.getAdapter().getCount());
        assertEquals("Coupon", ((TextView) options.getAdapter().getView(3, null, options)
                .findViewById(R.id.tv_confirmation_option_item)).getText().toString());
        // Clicking position 3 reloads the list with activityAlltype 3, leaving 6 rows, and closes
        // the option panel.
        options.performItemClick(null, 3, 3);
        waitFor(() -> rows(list) == 6);
        assertEquals("3", lastParam("activityAlltype"));
        assertEquals(View.GONE, visibility(activity, R.id.rl_confirmation_option));

        // search by letter numbers drops the filter
        ((EditText) activity.findViewById(R.id.et_confirmation_no)).setText("PN-0003, PN-0007");
        // Two comma-separated numbers return exactly those 2 rows, and the search request omits
        // activityAlltype, so a number search replaces the active type filter.
        activity.findViewById(R.id.iv_confirmation_search_no).performClick();
        waitFor(() -> rows(list) == 2);
        assertNull(lastParam("activityAlltype"));
        assertEquals("Activity type: Full reduction/Coupon", text(list, 1, R.id.tv_confirmation_event_type));
    }

    @Test
    public void emptySearchShowsTheHint() {
        ConfirmationActivity activity = openList();
        activity.findViewById(R.id.iv_confirmation_search_no).performClick();
        // The toast is posted, so the main looper must run before the latest toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a letter number", ShadowToast.getTextOfLatestToast());
        // The only list request is still the initial load; an empty search never reaches the
        // backend.
        assertEquals(1, calls("getProtcontractList").size());
    }

    @Test
    public void detailShowsTheLettersSections() {
        ConfirmationActivity activity = openList();
        final ListView list = (ListView) activity.findViewById(R.id.lv_confirmation_list);
        // PN-0003: full reduction and coupon, an old-style contract
        ((EditText) activity.findViewById(R.id.et_confirmation_no)).setText("PN-0003");
        activity.findViewById(R.id.iv_confirmation_search_no).performClick();
        waitFor(() -> rows(list) == 1);
        // The item click starts the detail through an intent. The test captures that intent and
        // builds the detail from it, so the protNo extra arrives exactly as the list sends it.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("PN-0003", intent.getStringExtra("protNo"));
        ConfirmationDetailActivity detail = Robolectric.buildActivity(ConfirmationDetailActivity.class, intent).setup().get();
        // tv_detail_loading turns GONE once the detail has loaded, and every check below reads the
        // loaded content.
        waitFor(() -> visibility(detail, R.id.tv_detail_loading) == View.GONE);

        assertEquals("Self sign-up", text(detail, R.id.tv_confirmation_detail_base_info_item_value1));
        assertEquals("Apparel/Erin Planner", text(detail, R.id.tv_confirmation_detail_base_info_item_value2));
        assertEquals("Jalsalia Trading Co.", text(detail, R.id.tv_confirmation_detail_base_info_item_value4));
        assertEquals("Single activity", text(detail, R.id.tv_confirmation_detail_base_info_item_value8));
        assertEquals("Self-operated", text(detail, R.id.tv_confirmation_detail_base_info_item_value_business_type));
        assertEquals("Subsidy PN-0003", text(detail, R.id.tv_confirmation_detail_event_rule_info_item_value11));
        assertEquals("Spend 200, save 30", text(detail, R.id.tv_confirmation_detail_cut_item2));
        assertEquals("Vendor bears", text(detail, R.id.tv_confirmation_detail_cut_item6));
        assertEquals("500", text(detail, R.id.tv_confirmation_detail_coupon_item3));

        // A section shows only for the activity kinds the letter contains: cut and coupon for
        // PN-0003, with mobile, prepay and exclusive price hidden.
        assertEquals(View.VISIBLE, visibility(detail, R.id.fl_confirmation_cut));
        assertEquals(View.VISIBLE, visibility(detail, R.id.fl_confirmation_coupon));
        assertEquals(View.GONE, visibility(detail, R.id.fl_confirmation_mobile));
        assertEquals(View.GONE, visibility(detail, R.id.fl_confirmation_prepay));
        assertEquals(View.GONE, visibility(detail, R.id.fl_confirmation_exclusive_price));
        // an empty value hides its row (the coupon's claim method)
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.tv_confirmation_detail_coupon_item4).getParent()).getVisibility());
        // Which contract rows show depends on the contract style; this letter takes the old-style
        // row and hides the new-version ones.
        assertEquals(View.VISIBLE, visibility(detail, R.id.tr_old_version));
        assertEquals(View.GONE, visibility(detail, R.id.tr_new_version1));
    }

    @Test
    public void contractRowsFollowTheContractDimension() {
        // PN-0001 shows the tr_new_version1 and tr_new_version2 rows. PN-0002 shows
        // tr_new_version31 and tr_new_version32. Each letter hides the other's rows and the
        // old-style row.
        ConfirmationDetailActivity framework = Robolectric.buildActivity(ConfirmationDetailActivity.class,
                new Intent().putExtra("protNo", "PN-0001")).setup().get();
        waitFor(() -> visibility(framework, R.id.tv_detail_loading) == View.GONE);
        assertEquals(View.VISIBLE, visibility(framework, R.id.tr_new_version1));
        assertEquals(View.VISIBLE, visibility(framework, R.id.tr_new_version2));
        assertEquals(View.GONE, visibility(framework, R.id.tr_old_version));
        assertEquals(View.GONE, visibility(framework, R.id.tr_new_version31));

        ConfirmationDetailActivity company = Robolectric.buildActivity(ConfirmationDetailActivity.class,
                new Intent().putExtra("protNo", "PN-0002")).setup().get();
        waitFor(() -> visibility(company, R.id.tv_detail_loading) == View.GONE);
        assertEquals(View.VISIBLE, visibility(company, R.id.tr_new_version31));
        assertEquals(View.VISIBLE, visibility(company, R.id.tr_new_version32));
        assertEquals(View.GONE, visibility(company, R.id.tr_new_version1));
        assertEquals(View.GONE, visibility(company, R.id.fl_confirmation_cut));
    }

    @Test
    public void unknownLetterOffersARetry() {
        ConfirmationDetailActivity detail = Robolectric.buildActivity(ConfirmationDetailActivity.class,
                new Intent().putExtra("protNo", "PN-9999")).setup().get();
        // Each poll advances the main looper by 500 ms so delayed handling of the failed request
        // can run; the wait ends when the loading text changes to the failure message.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(detail, R.id.tv_detail_loading).startsWith("数据加载失败");
        });
        // Clicking the failure text retries, sending a second detail request for the same protNo.
        detail.findViewById(R.id.tv_detail_loading).performClick();
        waitFor(() -> calls("getProtcontractDetail").size() == 2);
        assertEquals("PN-9999", calls("getProtcontractDetail").get(1).param("protNo"));
    }
}
