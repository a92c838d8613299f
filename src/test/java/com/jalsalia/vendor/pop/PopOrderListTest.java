package com.jalsalia.vendor.pop;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.view.activity.PopOrderDetailActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderListActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderSearchActivity;
import com.jalsalia.vendor.pop.view.fragment.FragmentFactory;
import com.jalsalia.vendor.views.CommonSearchBlock;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.pop.PopTestSupport.emptyShown;
import static com.jalsalia.vendor.pop.PopTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pre-sale / after-sale lists with status and date filters, search by order number. */
@RunWith(RobolectricTestRunner.class)
public class PopOrderListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend();
        PopTestSupport.login();
    }

    @After
    public void tearDown() {
        // the fragments are cached statically between screens
        FragmentFactory.clearCache();
    }

    private static CommonList visibleList(PopOrderListActivity activity, int tab) {
        return (CommonList) FragmentFactory.create(tab, false).getView().findViewById(R.id.common_list);
    }

    @Test
    public void tabsStatusAndDateFilters() {
        PopOrderListActivity activity = Robolectric.buildActivity(PopOrderListActivity.class,
                new Intent(app, PopOrderListActivity.class)).setup().get();
        final CommonList pre = visibleList(activity, 0);
        // the last seven days: the 20-day-old order and the one of another sale type stay out
        waitFor(() -> rows(pre, R.id.tv_order_sn).size() == 4);
        assertEquals(Arrays.asList("Order No.: PO1001001", "Order No.: PO1001002", "Order No.: PO1001003",
                "Order No.: PO1001004"), rows(pre, R.id.tv_order_sn));
        assertEquals("Status: Awaiting shipment", rows(pre, R.id.tv_status).get(0));
        assertEquals("Items: 3", rows(pre, R.id.tv_amount).get(0));
        assertEquals("Total: 308.0", rows(pre, R.id.tv_total).get(0));

        // status filter: only "Cancelled"
        pre.getRootView().findViewById(R.id.tv_filter_name).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView grid = (RecyclerView) popup.findViewById(R.id.rv_filter);
        RecyclerView.ViewHolder item = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(item, 1);
        assertEquals("Cancelled", ((TextView) item.itemView.findViewById(R.id.tv_item)).getText().toString());
        item.itemView.findViewById(R.id.tv_item).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> rows(pre, R.id.tv_order_sn).size() == 1);
        assertEquals("Order No.: PO1001003", rows(pre, R.id.tv_order_sn).get(0));

        // after-sale tab: six orders of the week
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> FragmentFactory.create(1, false).getView() != null);
        final CommonList after = visibleList(activity, 1);
        waitFor(() -> rows(after, R.id.tv_order_sn).size() == 6);

        // from four days ago: the orders of five and six days ago drop out
        View start = FragmentFactory.create(1, false).getView().findViewById(R.id.cds_start);
        start.findViewById(R.id.rl_filter).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -4);
        DatePicker picker = findPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        PopTestSupport.confirmDialog();
        waitFor(() -> rows(after, R.id.tv_order_sn).size() == 4);
        assertEquals(Arrays.asList("Order No.: AS1001001", "Order No.: AS1001002", "Order No.: AS1001005",
                "Order No.: AS1001003"), rows(after, R.id.tv_order_sn));

        // Reset sends a date as "0", no bound: with both reset the six are back
        for (int id : new int[]{R.id.cds_end, R.id.cds_start}) {
            FragmentFactory.create(1, false).getView().findViewById(id).findViewById(R.id.rl_filter).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        }
        waitFor(() -> rows(after, R.id.tv_order_sn).size() == 6);

        // a row opens the detail with the order number and state
        RecyclerView rv = after.getRecyclerView();
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("AS1001001", started.getStringExtra("orderSn"));
        assertEquals("22", started.getStringExtra("stat"));
    }

    @Test
    public void dashboardOpensAfterSaleWithItsState() {
        PopOrderListActivity activity = Robolectric.buildActivity(PopOrderListActivity.class,
                new Intent(app, PopOrderListActivity.class).putExtra("dashboardType", "undoneAudit")).setup().get();
        final CommonList after = visibleList(activity, 1);
        waitFor(() -> rows(after, R.id.tv_order_sn).size() == 1);
        assertEquals("Order No.: AS1001006", rows(after, R.id.tv_order_sn).get(0));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findPicker(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchByOrderNumber() {
        PopOrderSearchActivity activity = Robolectric.buildActivity(PopOrderSearchActivity.class,
                new Intent(app, PopOrderSearchActivity.class)).setup().get();
        final CommonList list = (CommonList) activity.findViewById(R.id.common_list);
        CommonSearchBlock block = (CommonSearchBlock) activity.findViewById(R.id.search_block);
        TextView input = (TextView) block.findViewById(R.id.search_edittext);

        // nothing typed: the screen's own message, no request
        block.findViewById(R.id.search_button).performClick();
        assertEquals("Please enter an order number", ShadowToast.getTextOfLatestToast());

        input.setText("AS1001002");
        block.findViewById(R.id.search_button).performClick();
        waitFor(() -> rows(list, R.id.tv_order_sn).size() == 1);
        assertEquals("Order No.: AS1001002", rows(list, R.id.tv_order_sn).get(0));
        assertEquals("Status: Delivering", rows(list, R.id.tv_status).get(0));

        // another vendor's order is not found: the empty state
        input.setText("AS1002001");
        block.findViewById(R.id.search_button).performClick();
        waitFor(() -> emptyShown(list));
        assertTrue(emptyShown(list));
    }
}
