package com.jalsalia.vendor.pop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.bean.AgentExpress;
import com.jalsalia.vendor.pop.view.activity.PopOrderAlterActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderDetailActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderRefuseActivity;
import com.jalsalia.vendor.pop.view.activity.PopOrderReturnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.pop.PopTestSupport.click;
import static com.jalsalia.vendor.pop.PopTestSupport.confirmDialog;
import static com.jalsalia.vendor.pop.PopTestSupport.openDetail;
import static com.jalsalia.vendor.pop.PopTestSupport.order;
import static com.jalsalia.vendor.pop.PopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Order detail, change transport, refuse goods, register a return. */
@RunWith(RobolectricTestRunner.class)
public class PopOrderDetailTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        PopTestSupport.login();
    }

    private static String blockTitle(View block) {
        return ((TextView) block.findViewById(R.id.block_title_text)).getText().toString();
    }

    /** The transport number line of the i-th logistics block. */
    private static String logisticsSn(PopOrderDetailActivity detail, int i) {
        View view = ((ViewGroup) detail.findViewById(R.id.logistics_layout)).getChildAt(i);
        return ((TextView) view.findViewById(R.id.tv_transport_sn)).getText().toString();
    }

    private static int logisticsRows(PopOrderDetailActivity detail, int i) {
        View view = ((ViewGroup) detail.findViewById(R.id.logistics_layout)).getChildAt(i);
        return ((RecyclerView) view.findViewById(R.id.rv_logistics_info)).getAdapter().getItemCount();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    @Test
    public void detailShowsBuyerGoodsCarriersAndLogistics() {
        final PopOrderDetailActivity detail = openDetail("AS1001001", "22");
        assertEquals("Order No.: AS1001001", blockTitle(detail.findViewById(R.id.tv_order_sn)));
        assertEquals("Status: Delivering", text(detail, R.id.tv_order_status));
        assertEquals("Li Wei", text(detail, R.id.tv_user));
        assertEquals("Goods amount: 577.00", text(detail, R.id.tv_order_amount));
        assertEquals("Gift wrap requested", text(detail, R.id.tv_vendor_remark));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_cart_list)).getAdapter().getItemCount());
        assertEquals("Carrier: SF Express", blockTitle(detail.findViewById(R.id.tv_express_company)));

        // logistics per transport number, the forwarding agent by name
        waitFor(() -> logisticsRows(detail, 0) == 2 && text(detail, R.id.tv_agent_express_company).contains("Quick"));
        assertEquals("Forwarding agent: Quick Forward", text(detail, R.id.tv_agent_express_company));
        assertEquals("Transport No.: SF1000000001", logisticsSn(detail, 0));
        assertEquals("Transport No.: SF1000000002", logisticsSn(detail, 1));
        assertEquals(1, logisticsRows(detail, 1));
        // three events: two shown until expanded
        View first = ((ViewGroup) detail.findViewById(R.id.logistics_layout)).getChildAt(0);
        first.findViewById(R.id.rl_more).performClick();
        assertEquals(3, logisticsRows(detail, 0));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.alter_and_refuse_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_return).getVisibility());
    }

    @Test
    public void unknownOrderShowsFailureAndRetries() {
        PopOrderDetailActivity detail = openDetail("AS1002001", "22");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.failure_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.content_layout).getVisibility());
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
        int served = backend.requests().size();
        click(detail.findViewById(R.id.failure_layout));
        waitFor(() -> backend.requests().size() > served);
    }

    @Test
    public void changeTransportNumbers() {
        final PopOrderDetailActivity detail = openDetail("AS1001001", "22");
        waitFor(() -> text(detail, R.id.tv_agent_express_company).contains("Quick"));
        click(detail.findViewById(R.id.btn_alter));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("SF1000000001,SF1000000002", intent.getStringExtra("transportSnArray"));
        assertEquals("FF01", intent.getStringExtra("agentExpressCode"));
        assertEquals(2, ((List<AgentExpress.Agent>) intent.getSerializableExtra("agentList")).size());

        final PopOrderAlterActivity alter = Robolectric.buildActivity(PopOrderAlterActivity.class, intent).setup().get();
        final Spinner carriers = (Spinner) alter.findViewById(R.id.spinner_express);
        waitFor(() -> carriers.getAdapter() != null && carriers.getAdapter().getCount() == 4);
        assertEquals("SF Express", carriers.getSelectedItem());
        assertEquals("Quick Forward", ((Spinner) alter.findViewById(R.id.spinner_agent_express)).getSelectedItem());

        click(alter.findViewById(R.id.btn_confirm));
        assertEquals("Nothing was changed", ShadowToast.getTextOfLatestToast());

        // the two numbers follow the carrier and agent rows
        LinearLayout content = (LinearLayout) alter.findViewById(R.id.ll_content);
        View firstSn = content.getChildAt(2);
        type(firstSn, R.id.et_transport_sn, "SF 2000");
        click(alter.findViewById(R.id.btn_confirm));
        assertEquals("Transport numbers may only hold letters, digits and -", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, firstSn.findViewById(R.id.tv_error_hint).getVisibility());

        type(firstSn, R.id.et_transport_sn, "SF-2000");
        click(alter.findViewById(R.id.btn_confirm));
        assertEquals("Save the new carrier and transport numbers?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        confirmDialog();
        waitFor(alter::isFinishing);
        assertEquals(100, shadowOf(alter).getResultCode());
        assertEquals("Transport changed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("SF-2000", "SF1000000002"), order(backend, "AS1001001").transportNos);
        assertEquals("FF01", order(backend, "AS1001001").forwarderCode);

        // the detail reloads and shows the new numbers
        shadowOf(detail).receiveResult(intent, 100, null);
        waitFor(() -> logisticsSn(detail, 0).equals("Transport No.: SF-2000"));
        assertEquals("Transport No.: SF1000000002", logisticsSn(detail, 1));
    }

    @Test
    public void refuseGoodsWithNote() {
        final PopOrderDetailActivity detail = openDetail("AS1001002", "22");
        click(detail.findViewById(R.id.btn_refuse));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("YT2000000001", intent.getStringExtra("transportSn"));

        PopOrderRefuseActivity refuse = Robolectric.buildActivity(PopOrderRefuseActivity.class, intent).setup().get();
        assertEquals("YTO Express", text(refuse, R.id.tv_express_name));
        ViewGroup goods = (ViewGroup) refuse.findViewById(R.id.ll_goods);
        assertEquals(1, goods.getChildCount());
        assertEquals("Item: Boots", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_good_name)).getText().toString());
        type(refuse.getWindow().getDecorView(), R.id.et_remark, "Refused at the door");
        click(refuse.findViewById(R.id.btn_confirm));
        confirmDialog();
        waitFor(refuse::isFinishing);
        assertEquals(200, shadowOf(refuse).getResultCode());
        assertEquals("70", order(backend, "AS1001002").stat);
        assertEquals("Refused at the door", order(backend, "AS1001002").refusal.get("note").getAsString());

        shadowOf(detail).receiveResult(intent, 200, null);
        waitFor(() -> text(detail, R.id.tv_order_status).equals("Status: Refused"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());

        // a second refusal of the same order is turned down with the server's text
        PopOrderRefuseActivity again = Robolectric.buildActivity(PopOrderRefuseActivity.class, intent).setup().get();
        click(again.findViewById(R.id.btn_confirm));
        confirmDialog();
        waitFor(() -> "This order cannot be refused".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registerReturnShipment() {
        final PopOrderDetailActivity detail = openDetail("AS1001003", "54");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_return).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.alter_and_refuse_layout).getVisibility());
        click(detail.findViewById(R.id.btn_return));
        Intent intent = shadowOf(detail).getNextStartedActivity();

        final PopOrderReturnActivity ret = Robolectric.buildActivity(PopOrderReturnActivity.class, intent).setup().get();
        final ViewGroup content = (ViewGroup) ret.findViewById(R.id.ll_content);
        waitFor(() -> content.getChildCount() == 3);
        View express = ret.findViewById(R.id.tsv_express);
        View sn = ret.findViewById(R.id.tsv_transport_sn);

        click(ret.findViewById(R.id.btn_confirm));
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        type(express, R.id.et_transport_sn, "ZTO Express");
        type(sn, R.id.et_transport_sn, "ZT-R-1");
        type(content.getChildAt(1), R.id.et_good_amount, "0");
        type(content.getChildAt(2), R.id.et_good_amount, "1");
        click(ret.findViewById(R.id.btn_confirm));
        assertEquals("The quantity cannot be 0", ShadowToast.getTextOfLatestToast());

        // more lamps than were ordered: the server's rule
        type(content.getChildAt(1), R.id.et_good_amount, "3");
        click(ret.findViewById(R.id.btn_confirm));
        confirmDialog();
        waitFor(() -> "Quantity of G-23 exceeds the returnable quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("54", order(backend, "AS1001003").stat);

        type(content.getChildAt(1), R.id.et_good_amount, "2");
        click(ret.findViewById(R.id.btn_confirm));
        confirmDialog();
        waitFor(ret::isFinishing);
        assertEquals(300, shadowOf(ret).getResultCode());
        assertEquals("58", order(backend, "AS1001003").stat);
        assertEquals("ZT-R-1", order(backend, "AS1001003").returns.get(0).get("transport_no").getAsString());

        shadowOf(detail).receiveResult(intent, 300, null);
        waitFor(() -> text(detail, R.id.tv_order_status).equals("Status: Returned"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_return).getVisibility());
    }

    @Test
    public void recordedReturnIsFilledInAndLocked() {
        PopOrderDetailActivity detail = openDetail("AS1001004", "54");
        click(detail.findViewById(R.id.btn_return));
        final PopOrderReturnActivity ret = Robolectric.buildActivity(PopOrderReturnActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final EditText sn = (EditText) ret.findViewById(R.id.tsv_transport_sn).findViewById(R.id.et_transport_sn);
        final ViewGroup content = (ViewGroup) ret.findViewById(R.id.ll_content);
        waitFor(() -> "YT9000000001".equals(sn.getText().toString()) && content.getChildCount() == 2);
        assertFalse(sn.isEnabled());
        EditText carrier = (EditText) ret.findViewById(R.id.tsv_express).findViewById(R.id.et_transport_sn);
        assertEquals("YTO Express", carrier.getText().toString());
    }
}
