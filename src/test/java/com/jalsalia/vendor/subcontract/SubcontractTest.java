/*
 * Robolectric tests that drive the subcontract list, filter, detail, content and goods screens
 * against the stub backend. setUp parses a login response into the VendorInfoParser singleton so
 * that each screen starts with a vendor session. The tests chain screens the way the system would:
 * they take the intent the current screen started from its shadow, build the next activity from
 * it, and hand results back with receiveResult. waitFor polls until the asynchronous answers are
 * bound. The helpers read row text through the adapter, find the newest request for an action, and
 * fire the list's load-more listener.
 */
package com.jalsalia.vendor.subcontract;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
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

import java.lang.reflect.Field;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubcontractTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        // A fresh stub backend is fetched for each test. Its requests() list is kept in sending
        // order, and lastParam relies on that order.
        backend = TestSupport.backend();
        // the session the login screen stores for vendor_all
        VendorInfoParser.getInstance().parseResponse("{\"code\":\"1\",\"data\":{\"vendorCode\":\"V1001\",\"vendorId\":\"1001\","
                + "\"userName\":\"vendor_all\",\"token\":\"t1\",\"sessionId\":\"s1\",\"type\":\"1\"}}");
    }

    /**
     * getView with a null convertView builds a new row for that position. The row's bound text can
     * then be read without the ListView being laid out or scrolled.
     */
    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans from the newest request to the oldest and takes the first one whose vip_a equals the
     * action. It returns that request's param, which is null when the param is absent, or null
     * when no such request was sent. For example, after the status filter the newest
     * getSubContractList request carries status "300".
     */
    private String lastParam(String vipA, String name) {
        List<StubBackend.Req> reqs = backend.requests();
        for (int i = reqs.size() - 1; i >= 0; i--) {
            if (vipA.equals(reqs.get(i).param("vip_a"))) return reqs.get(i).param(name);
        }
        return null;
    }

    /** What the list's XRefreshView calls when the list is pulled up past its footer. */
    private static void pullUp(Activity activity) throws Exception {
        // getDeclaredField only searches the activity's own class, so it throws
        // NoSuchFieldException if refreshListener is declared on a superclass.
        Field f = activity.getClass().getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((XRefreshView.XRefreshViewListener) f.get(activity)).onLoadMore(false);
    }

    @Test
    public void listNarrowsByFilterAndCodeSearch() {
        SubcontractListActivity list = Robolectric.buildActivity(SubcontractListActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        // The unfiltered first load yields five rows.
        waitFor(() -> listView.getAdapter().getCount() == 5);
        assertEquals("No.: SC-2024-0001", text(listView, 0, R.id.no));
        assertEquals("Status: To confirm", text(listView, 0, R.id.status));
        assertEquals("Sign mode: Electronic", text(listView, 1, R.id.sign_model));

        // the title bar's filter button opens the filter screen; status "To confirm" comes back
        list.findViewById(R.id.title_bar_filter).performClick();
        // getNextStartedActivityForResult also removes the intent from the shadow's queue. The
        // same intent is then used as the request key in receiveResult.
        Intent filterIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        SubcontractFilterActivity filter = Robolectric.buildActivity(SubcontractFilterActivity.class, filterIntent).setup().get();
        ((Spinner) filter.findViewById(R.id.filter_status_spinner)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.button_finish).performClick();
        assertTrue(filter.isFinishing());
        // Delivers the filter screen's own result intent to the list, as onActivityResult would
        // receive it.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> listView.getAdapter().getCount() == 2);
        // Choosing the second status entry is sent to the server as status "300", and it narrows
        // the list from five rows to two.
        assertEquals("300", lastParam("getSubContractList", "status"));

        // the code search narrows further
        ((EditText) list.findViewById(R.id.search_edittext)).setText("0003");
        list.findViewById(R.id.search_button).performClick();
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals("No.: SC-2024-0003", text(listView, 0, R.id.no));

        // a code nobody has: the empty view
        ((EditText) list.findViewById(R.id.search_edittext)).setText("XYZ");
        list.findViewById(R.id.search_button).performClick();
        // When a search matches nothing, empty_view is shown and list_layout is hidden, rather
        // than showing an empty list.
        waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.list_layout).getVisibility());
    }

    @Test
    public void filterResetReloadsTheListUnfiltered() {
        SubcontractListActivity list = Robolectric.buildActivity(SubcontractListActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 5);
        // A result built by hand, with extras "1" and "2" both set to 2, skips the filter screen.
        // It narrows the list to the single row SC-2024-0002.
        Intent back = new Intent().putExtra("1", 2).putExtra("2", 2);
        list.findViewById(R.id.title_bar_filter).performClick();
        Intent filterIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, back);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals("No.: SC-2024-0002", text(listView, 0, R.id.no));

        // the filter screen opens on the list's choices; its reset reloads the live list
        filterIntent.putExtra("1", 2).putExtra("2", 2);
        SubcontractFilterActivity filter = Robolectric.buildActivity(SubcontractFilterActivity.class, filterIntent).setup().get();
        assertEquals(2, ((Spinner) filter.findViewById(R.id.filter_sign_model_spinner)).getSelectedItemPosition());
        // Reset reloads the list while the filter screen is still open, with no result round trip.
        // The count returns to five, the status spinner returns to 0, and the newest list request
        // carries no auditType.
        filter.findViewById(R.id.button_reset).performClick();
        waitFor(() -> listView.getAdapter().getCount() == 5);
        assertEquals(0, ((Spinner) filter.findViewById(R.id.filter_status_spinner)).getSelectedItemPosition());
        assertEquals(null, lastParam("getSubContractList", "auditType"));
    }

    @Test
    public void detailContentAndGoods() throws Exception {
        Intent start = new Intent().putExtra("scId", "7002");
        SubcontractDetailActivity detail = Robolectric.buildActivity(SubcontractDetailActivity.class, start).setup().get();
        // Waits on the first info value, because the detail arrives asynchronously for scId 7002.
        waitFor(() -> "SC-2024-0002".equals(text(detail, R.id.tv_subcontract_detail_info_value1)));
        assertEquals("Alice Buyer", text(detail, R.id.tv_subcontract_detail_info_value8));
        assertEquals("Template B contract", text(detail, R.id.tv_subcontract_content_value1));
        assertEquals("60", text(detail, R.id.tv_qty_total_num));

        // contract content: template B gets the fields of the model content
        detail.findViewById(R.id.tv_check_subcontract_content).performClick();
        Intent contentIntent = shadowOf(detail).getNextStartedActivity();
        // Template B is passed to the content screen as type "2".
        assertEquals("2", contentIntent.getStringExtra("type"));
        SubcontractContentActivity content = Robolectric.buildActivity(SubcontractContentActivity.class, contentIntent).setup().get();
        final WebView web = (WebView) content.findViewById(R.id.content_webview);
        assertEquals("file:///android_asset/subcontract_template_b.html", shadowOf(web).getLastLoadedUrl());
        // the page has loaded (what the WebView reports to its client)
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The injected script calls loadSubcontractData with a quoted JSON string. The inner
        // quotes of that string are backslash-escaped, which is why the check below looks for keys
        // written as \"subscription\".
        assertTrue(js, js.startsWith("javascript:loadSubcontractData(\""));
        assertTrue(js, js.contains("2024年03月01日") && js.contains("\\\"subscription\\\":\\\"30%\\\"") && js.contains("Warehouse 3"));

        // goods of that subcontract
        detail.findViewById(R.id.tv_check_cargo_manifest).performClick();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView goodsList = (ListView) goods.findViewById(R.id.listview);
        waitFor(() -> goodsList.getAdapter().getCount() == 3);
        assertEquals("Qty: 20", text(goodsList, 1, R.id.po_qty));
        assertEquals("M/Blue", text(goodsList, 1, R.id.size_and_color));
        // The first part of this row's sell-area text is empty, so the text begins with " / ".
        assertEquals(" / North", text(goodsList, 1, R.id.sell_area_desc));
    }

    @Test
    public void goodsArePagedByRowOffset() throws Exception {
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("scId", "7001")).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.listview);
        // The first page holds ten rows.
        waitFor(() -> list.getAdapter().getCount() == 10);
        pullUp(goods);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The load-more request sends pageNum "10", which is the count of rows already shown (a
        // row offset), not a page number such as 2.
        assertEquals("10", lastParam("getSubContractGoodsList", "pageNum"));
        // Position 11 is the twelfth row, the last one returned by the second page.
        assertEquals("Cotton shirt 12", text(list, 11, R.id.name));
    }

    @Test
    public void unknownSubcontractShowsTheServerMessage() {
        Robolectric.buildActivity(SubcontractDetailActivity.class, new Intent().putExtra("scId", "9999")).setup();
        // String.valueOf turns a missing toast into "null", so the check never throws while no
        // toast has been shown yet.
        waitFor(() -> "Subcontract 9999 does not exist".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
