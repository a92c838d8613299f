/*
 * Robolectric tests for the house customization screens: the goods list, product detail,
 * settlement by scanned coupon, QR or web payment, and the order list and detail. All of them run
 * against the HouseApi and CouponApi data of a StubBackend. setUp reopens ButterKnife's static
 * click gate and writes a logged-in vendor into VendorPrefs, whose vendor code and user id later
 * show up in coupon lookups and saved orders. Screens are opened through open, which records each
 * controller so tearDown can drain the main looper and destroy them. The tests chain screens by
 * taking the Intent one screen started and opening the next screen with it. The helpers read
 * recycler rows by binding a fresh holder, find the latest dialog, and check served requests by
 * their vip_a parameter.
 */
package com.jalsalia.vendor.houseCustomization;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.CouponApi;
import com.jalsalia.stub.api.HouseApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationFurnitureDetailActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationListActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationOrderDetailActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.CustomizationSettlementActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.ECodeListActivity;
import com.jalsalia.vendor.houseCustomization.view.activity.pay.CustomizationPayActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;
import com.jalsalia.vendor.utils.FullScreenBanner.FullScreenBannerActivity;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods, detail, settlement by coupon, QR payment (stays unpaid), orders. */
@RunWith(RobolectricTestRunner.class)
public class HouseCustomizationTest {

    /**
     * The application context for the explicit Intents that open each screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    /**
     * Direct handle on the backend's house data: tests read orders, stock and payments from it,
     * and write to a payment to change what polling sees.
     */
    private HouseApi house;

    @Before
    public void setUp() {
        backend = backend();
        house = backend.area(HouseApi.class);
        // ButterKnife's click gate is static: a test that ended right after a bound click leaves it shut
        try {
            // Reflection ties this to the library's private field name; if that field is renamed,
            // every test fails here in setup.
            java.lang.reflect.Field gate = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            gate.setAccessible(true);
            // The field is static, so a null receiver is passed and the change affects every
            // listener at once.
            gate.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup becomes a test failure instead of a checked exception the
            // method cannot declare.
            throw new AssertionError(e);
        }
        // Vendor code V1001 and user id 5001 set here are the values the coupon lookups and order
        // assertions below expect to see on the server side.
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
        VendorPrefs.setVendorName("Vendor All");
        VendorPrefs.setUserId("5001");
        VendorPrefs.setUserNickname("Vendor All operator");
        VendorPrefs.setAccountType(1);
        VendorPrefs.setVoucherPermission(true);
    }

    /**
     * JUnit makes a new instance for each test, so this list only ever holds that test's screens,
     * in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume to a visible state before
        // the test touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks from a posted task
        idle();
        // leaving the screens, as the user would: the tab screen drops its cached fragments
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task now queued on the main looper. Posted work such as dialogs, list updates
        // and the click gate's reset only happens when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the adapter builds for position. */
    private static View row(RecyclerView rv, int position) {
        // A fresh holder is created and bound on each call, so any position can be read whether or
        // not it is laid out. Clicks on the returned view go to the listeners the adapter set
        // while binding.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // When the id names a compound view instead of a TextView, its child R.id.text is read. If
        // neither exists, the cast or lookup throws.
        if (!(v instanceof TextView)) v = v.findViewById(R.id.text);
        return ((TextView) v).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Works only where the id names a CommonList, whose inner RecyclerView holds the rows.
        return ((CommonList) activity.findViewById(id)).getRecyclerView();
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Each call takes the next started Intent off the queue, so two calls in a row read two
        // different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean served(StubBackend backend, String action) {
        // Scans every recorded request and returns on the first whose vip_a parameter equals the
        // action. It never says how many matched.
        for (StubBackend.Req r : backend.requests()) {
            if (action.equals(r.param("vip_a"))) return true;
        }
        return false;
    }

    private static void clickInDialog(int id) {
        // Idling first lets a dialog posted by the previous click appear, and idling after lets
        // the click's results run. With no dialog shown, this throws.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void goodsListFiltersByPriceAndSorts() {
        CustomizationListActivity activity = open(CustomizationListActivity.class,
                new Intent(app, CustomizationListActivity.class));
        final RecyclerView rv = list(activity, R.id.furniture_list_view);
        // the vendor's four products
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Oak wardrobe, made to measure", text(row(rv, 0), R.id.tv_description));
        assertEquals("¥ 3999", text(row(rv, 0), R.id.tv_pay_price));
        // The fourth product's cart button starts out disabled.
        assertFalse(row(rv, 3).findViewById(R.id.cart).isEnabled());

        ((EditText) activity.findViewById(R.id.et_price_from)).setText("500");
        EditText to = (EditText) activity.findViewById(R.id.et_price_to);
        to.setText("4000");
        // The range 500 to 4000 is applied by the search action on the upper field, and it narrows
        // the four products to three.
        to.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // Each tap on the sort control reverses the order: the first puts the sofa covers first
        // and the wardrobe third, and the second puts the wardrobe back on top.
        activity.findViewById(R.id.sort_view).performClick();
        waitFor(() -> "Tailored sofa covers".equals(text(row(rv, 0), R.id.tv_description)));
        assertEquals("Oak wardrobe, made to measure", text(row(rv, 2), R.id.tv_description));
        activity.findViewById(R.id.sort_view).performClick();
        waitFor(() -> "Oak wardrobe, made to measure".equals(text(row(rv, 0), R.id.tv_description)));

        row(rv, 0).findViewById(R.id.card_view).performClick();
        // The wardrobe opens its detail screen with product id 7001.
        assertEquals(7001L, next(activity, CustomizationFurnitureDetailActivity.class).getLongExtra("productId", 0));
    }

    @Test
    public void detailShowsBannerStockAndLeadsToCheckout() {
        CustomizationFurnitureDetailActivity activity = open(CustomizationFurnitureDetailActivity.class,
                new Intent(app, CustomizationFurnitureDetailActivity.class).putExtra("productId", 7002L));
        waitFor(() -> "Walnut bookcase".equals(text(activity.getWindow().getDecorView(), R.id.tv_furniture_name)));
        // The remaining-stock label stays hidden until the detail has loaded, so its text is read
        // only after it turns visible.
        waitFor(() -> activity.findViewById(R.id.tv_rest_inventory).getVisibility() == View.VISIBLE);
        assertEquals("Only 3 left", text(activity.getWindow().getDecorView(), R.id.tv_rest_inventory));
        assertEquals("¥ 1999", text(activity.getWindow().getDecorView(), R.id.tv_pay_price));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // the second picture opens full screen
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        Intent banner = next(activity, FullScreenBannerActivity.class);
        assertEquals(1, banner.getIntExtra("index", -1));
        // The full-screen viewer opened with that Intent shows all three pictures and starts on
        // index 1.
        FullScreenBannerActivity full = open(FullScreenBannerActivity.class, banner);
        ViewPager preview = (ViewPager) full.findViewById(R.id.preview);
        assertEquals(3, preview.getAdapter().getCount());
        assertEquals(1, preview.getCurrentItem());

        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals(7002L, next(activity, CustomizationSettlementActivity.class).getLongExtra("productId", 0));
    }

    @Test
    public void checkoutByScannedCouponCreatesTheOrder() {
        CustomizationSettlementActivity activity = open(CustomizationSettlementActivity.class,
                new Intent(app, CustomizationSettlementActivity.class).putExtra("productId", 7001L));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> "Oak wardrobe, made to measure".equals(text(root, R.id.tv_description)));
        activity.findViewById(R.id.create_order).performClick();
        // Creating an order before any coupon is scanned only shows this toast; nothing is
        // started.
        assertEquals("Scan the customer's coupon first", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertTrue(scan.intent.getBooleanExtra("fromCustomization", false));
        // Feeding the scanner's result back in, with an e-code, stands for a completed scan and
        // starts the coupon lookup.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ecode", "EC1001C0000001"));
        waitFor(() -> "Wang Fang".equals(text(root, R.id.contact_name)));
        assertEquals("Shanghai XuhuiNo. 8 Garden Road", text(root, R.id.contact_address));
        // After the scan the coupon's status becomes 2, and it is tied to user 5001 from the
        // prefs.
        waitFor(() -> backend.area(CouponApi.class).find("V1001", "EC1001C0000001", "SKU-7001").status == 2);
        assertEquals("5001", backend.area(CouponApi.class).find("V1001", "EC1001C0000001", "SKU-7001").userId);

        EditText discount = (EditText) activity.findViewById(R.id.discount_amount);
        discount.setText("5000");
        // the amount selected and typed over
        discount.getText().replace(0, discount.length(), "99");
        assertEquals("99", discount.getText().toString());
        assertEquals("¥3900.0", text(root, R.id.pay_amount));
        // a second one, by a tap where "+" is laid out
        View add = ((ViewGroup) activity.findViewById(R.id.quantityView_default)).getChildAt(2);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        float x = at[0] + add.getWidth() / 2f, y = at[1] + add.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Two units less the discount: 2 × 3999 − 99 = 7899.0.
        assertEquals("¥7899.0", text(root, R.id.pay_amount));
        activity.findViewById(R.id.create_order).performClick();
        // Creating the order finishes the settlement screen and starts the pay screen with the new
        // order's details.
        waitFor(activity::isFinishing);
        Intent pay = next(activity, CustomizationPayActivity.class);
        assertEquals(7899f, pay.getFloatExtra("amount", 0), 0.001);
        assertEquals("U60001", pay.getStringExtra("orderUserId"));
        // The order id passed to the pay screen is the key of the order the backend stored.
        JsonObject order = house.orders.get(pay.getLongExtra("orderId", 0));
        assertEquals("R8800001", order.get("parentSn").getAsString());
        assertEquals("99.0", order.get("favouableMoney").getAsString());
        assertEquals("5001", order.getAsJsonObject("shop").get("accountId").getAsString());
        assertEquals("Vendor All", order.getAsJsonObject("shop").get("shopName").getAsString());
        // Slot 1 of product 7001's stock entry reads 10 after this order.
        assertEquals(10, house.stock.get(7001L)[1]);
    }

    @Test
    public void unknownCouponAndCouponChoice() {
        CustomizationSettlementActivity activity = open(CustomizationSettlementActivity.class,
                new Intent(app, CustomizationSettlementActivity.class).putExtra("productId", 7001L));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> "Oak wardrobe, made to measure".equals(text(root, R.id.tv_description)));
        activity.findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ecode", "EC9999Z0000001"));
        // An e-code with no coupon behind it only produces this toast; no chooser is started.
        waitFor(() -> "No coupon found for this code".equals(ShadowToast.getTextOfLatestToast()));

        // an e-code with two unused items: the customer's coupon is chosen from the list
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ecode", "EC1001A0000001"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 1, and its reply is fed back below
        // with that same Intent.
        assertEquals(1, choose.requestCode);
        ECodeListActivity chooser = open(ECodeListActivity.class, choose.intent);
        ListView listView = (ListView) chooser.findViewById(R.id.listview);
        assertEquals(2, listView.getAdapter().getCount());
        chooser.findViewById(R.id.confirm).performClick();
        // Confirming with nothing selected shows this toast, and the chooser sets no result.
        assertEquals("Please select a coupon", ShadowToast.getTextOfLatestToast());
        // A null view with position 0 is enough to select the first coupon in the list.
        listView.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitFor(() -> "Li Lei".equals(text(root, R.id.contact_name))
                && backend.area(CouponApi.class).find("V1001", "EC1001A0000001", "SKU-1001-01").status == 2);
        // Only the chosen item changes; the other item on the same e-code keeps status 1.
        assertEquals(1, backend.area(CouponApi.class).find("V1001", "EC1001A0000001", "SKU-1001-02").status);
    }

    @Test
    public void paymentShowsTheQrCodesPollsUnpaidAndCancels() {
        // resume payment of the unpaid order from its detail
        CustomizationOrderDetailActivity detail = open(CustomizationOrderDetailActivity.class,
                new Intent(app, CustomizationOrderDetailActivity.class).putExtra("orderId", 9000001L)
                        .putExtra("orderNo", "H9000001").putExtra("orderUserId", "U60001"));
        // The pay and cancel buttons appear only once the unpaid order has loaded.
        waitFor(() -> detail.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.button_pay).performClick();
        Intent intent = next(detail, CustomizationPayActivity.class);
        assertEquals("H9000001", intent.getStringExtra("orderSn"));

        CustomizationPayActivity activity = open(CustomizationPayActivity.class, intent);
        // The pay screen asks for a channel in a dialog, and confirming with none picked only
        // shows a toast.
        clickInDialog(R.id.button_confirm);
        assertEquals("Please choose a payment channel", ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.wechat_layout);
        clickInDialog(R.id.button_confirm);
        final ImageView qr = (ImageView) activity.findViewById(R.id.iv_qr_code);
        // The WeChat choice shows its layout with a QR image and a countdown.
        waitFor(() -> activity.findViewById(R.id.wx_layout).getVisibility() == View.VISIBLE && qr.getDrawable() != null);
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_counter).startsWith("Time left"));
        // The first payment key is taken, which assumes only this one payment was created so far.
        final String paySn = house.payments.keySet().iterator().next();
        // polled every 3 s; the billing stand-in keeps it unpaid
        waitFor(() -> served(backend, "payInfo"));
        // After the first poll is served, any reply work still queued is run before checking that
        // the screen is still open and the payment still reads 0.
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(0, house.payments.get(paySn).get("paySuccessId").getAsLong());

        // switching to Alipay shows the page the stand-in answers with
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_customization_switch_pay_channel));
        clickInDialog(R.id.alipay_layout);
        clickInDialog(R.id.button_confirm);
        waitFor(() -> activity.findViewById(R.id.alipay_layout).getVisibility() == View.VISIBLE);
        // The Alipay page is loaded as data into the WebView, so the test reads the last data
        // passed in instead of any URL.
        String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.alipay_web))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Alipay H9000001"));

        activity.findViewById(R.id.tv_cancel_order).performClick();
        clickInDialog(R.id.button_ok);
        waitFor(activity::isFinishing);
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        // After the cancel the stored order has status "3" and operator 5001 from the prefs, and
        // the pay screen hands back to the order detail screen.
        assertEquals("3", house.orders.get(9000001L).get("orderStatus").getAsString());
        assertEquals("5001", house.orders.get(9000001L).get("operatorId").getAsString());
        assertEquals(CustomizationOrderDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPaymentEndsThePayScreen() {
        CustomizationPayActivity activity = open(CustomizationPayActivity.class,
                new Intent(app, CustomizationPayActivity.class).putExtra("orderId", 9000001L)
                        .putExtra("amount", 3999f).putExtra("orderUserId", "U60001"));
        // no orderSn: the order is fetched first, then the channel is asked for
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm) != null);
        clickInDialog(R.id.alipay_layout);
        clickInDialog(R.id.button_confirm);
        waitFor(() -> !house.payments.isEmpty());
        // the billing service is not stood in for: the test marks the payment paid
        house.payments.values().iterator().next().addProperty("paySuccessId", 42L);
        waitFor(activity::isFinishing);
        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersSearchDetailAndCancel() {
        CustomizationListActivity activity = open(CustomizationListActivity.class,
                new Intent(app, CustomizationListActivity.class));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        final RecyclerView rv = list(activity, R.id.house_order_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The first row is order H9000003, shown as cancelled.
        assertEquals("H9000003", text(row(rv, 0), R.id.order_no));
        assertEquals("Cancelled", text(row(rv, 0), R.id.status));

        View search = activity.findViewById(R.id.search_view);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("H9000001");
        // Searching by the order number narrows the list from three rows to one.
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("¥3999", text(row(rv, 0), R.id.price));
        row(rv, 0).performClick();
        Intent intent = next(activity, CustomizationOrderDetailActivity.class);
        assertEquals(9000001L, intent.getLongExtra("orderId", 0));

        CustomizationOrderDetailActivity detail = open(CustomizationOrderDetailActivity.class, intent);
        final View root = detail.getWindow().getDecorView();
        // The order status is read only after the detail screen's own request has filled it.
        waitFor(() -> "Awaiting payment".equals(text(root, R.id.order_status)));
        assertEquals("Wang Fang", text(root, R.id.contact_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_layout).getVisibility());
        detail.findViewById(R.id.button_cancel).performClick();
        clickInDialog(R.id.button_ok);
        waitFor(() -> "Cancelled".equals(text(root, R.id.order_status)));
        // Once the order is cancelled, the pay and cancel buttons are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.button_layout).getVisibility());
        // Slot 1 of product 7001's stock entry reads 13 after this cancel.
        assertEquals(13, house.stock.get(7001L)[1]);

        // a paid order offers neither paying nor cancelling
        CustomizationOrderDetailActivity paid = open(CustomizationOrderDetailActivity.class,
                new Intent(app, CustomizationOrderDetailActivity.class).putExtra("orderId", 9000002L)
                        .putExtra("orderNo", "H9000002").putExtra("orderUserId", "U60002"));
        waitFor(() -> "Paid".equals(text(paid.getWindow().getDecorView(), R.id.order_status)));
        // For order 9000002, shown as Paid, the button row stays hidden.
        assertEquals(View.GONE, paid.findViewById(R.id.button_layout).getVisibility());
    }
}
