/*
 * Tests the KPI screen's tabs and paging against the stub backend. login builds a login response
 * whose permission string holds the given vendorKpi nodes and passes it to VendorInfoParser, which
 * stores the session. With jitKpi and popKpi there are two tabs; with popKpi alone there is one
 * POP tab and no jitKpi request at all. Each tab's list is found through the tag the view pager
 * gives its fragment. Requests are told apart by their vip_c parameter, and more rows are loaded
 * by reading the fragment's private refreshListener through reflection and calling onLoadMore.
 */
package com.jalsalia.vendor.func;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.func.kpi.KPIListActivity;
import com.jalsalia.vendor.func.kpi.KPIListFragment;
import com.jalsalia.vendor.net.parser.VendorInfoParser;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KpiTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /** Stores the session of a vendor_all login whose vendorKpi permission holds the given nodes. */
    private static void login(String... kpiNodes) {
        StringBuilder nodes = new StringBuilder();
        for (String node : kpiNodes) {
            // A comma goes before each entry except the first, keeping the array valid.
            nodes.append(nodes.length() == 0 ? "" : ",").append("{\\\"sName\\\":\\\"").append(node).append("\\\",\\\"nodes\\\":[]}");
        }
        VendorInfoParser.getInstance().parseResponse("{\"code\":\"1\",\"data\":{\"vendorCode\":\"V1001\",\"vendorId\":\"1001\","
                + "\"userName\":\"vendor_all\",\"token\":\"t1\",\"sessionId\":\"s1\",\"type\":\"1\","
                + "\"permission\":\"[{\\\"sName\\\":\\\"vendorKpi\\\",\\\"nodes\\\":[" + nodes + "]}]\"}}");
    }

    /**
     * Keeps the recorded requests, in the order the backend lists them, whose vip_c equals the
     * given value.
     */
    private List<StubBackend.Req> calls(String vipC) {
        List<StubBackend.Req> calls = new ArrayList<>();
        for (StubBackend.Req req : backend.requests()) {
            if (vipC.equals(req.param("vip_c"))) calls.add(req);
        }
        return calls;
    }

    private static ListView list(KPIListActivity activity, int position) {
        // The fragment is found by the tag the pager assigns to its pages, "android:switcher:" +
        // pager id + ":" + position.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return (ListView) page.getView().findViewById(R.id.listview);
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void jitAndPopTabsArePaged() throws Exception {
        login("jitKpi", "popKpi");
        KPIListActivity activity = Robolectric.buildActivity(KPIListActivity.class).setup().get();
        final ListView jit = list(activity, 0);
        // 10 rows are expected on the first page of the JIT tab.
        waitFor(() -> jit.getAdapter().getCount() == 10);
        assertEquals("JIT session 1", text(jit, 0, R.id.brand_name));
        assertEquals("Warning", text(jit, 0, R.id.status));
        assertEquals("KPI deduction: 1.5", text(jit, 0, R.id.kpi_data1));
        assertEquals("Suspended 2024-05-03 to 2024-05-13", text(jit, 1, R.id.stop_time));

        // pulling up the JIT list loads its second page
        Field f = KPIListFragment.class.getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((XRefreshView.XRefreshViewListener) f.get(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0"))).onLoadMore(false);
        // 13 rows, which is the first page of 10 plus a second page of 3.
        waitFor(() -> jit.getAdapter().getCount() == 13);
        // The second jitKpi request asks for page 2.
        assertEquals("2", calls("jitKpi").get(1).param("page_num"));

        // the POP tab
        TabPageIndicator tabs = (TabPageIndicator) activity.findViewById(R.id.tab_page_indicator);
        // The indicator's first child holds one view per tab.
        ViewGroup tabLayout = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, tabLayout.getChildCount());
        tabLayout.getChildAt(1).performClick();
        final ListView pop = list(activity, 1);
        waitFor(() -> pop.getAdapter().getCount() == 3);
        assertEquals("POP session 2", text(pop, 1, R.id.brand_name));
        assertEquals("Service deduction: 0.5", text(pop, 1, R.id.kpi_data2));
        // The POP tab loads its own first page once it is selected.
        assertEquals("1", calls("popKpi").get(0).param("page_num"));
    }

    @Test
    public void aVendorWithOnlyPopKpiSeesOnlyThePopTab() {
        login("popKpi");
        KPIListActivity activity = Robolectric.buildActivity(KPIListActivity.class).setup().get();
        // With one tab, POP sits at pager position 0.
        final ListView pop = list(activity, 0);
        waitFor(() -> pop.getAdapter().getCount() == 3);
        TabPageIndicator tabs = (TabPageIndicator) activity.findViewById(R.id.tab_page_indicator);
        assertEquals(1, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals("POP", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        // No jitKpi request was ever sent, so the missing permission also suppresses the load, not
        // just the tab.
        assertTrue(calls("jitKpi").isEmpty());
    }
}
