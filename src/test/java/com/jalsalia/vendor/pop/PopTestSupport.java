package com.jalsalia.vendor.pop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.PopApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.pop.view.activity.PopOrderDetailActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.views.commonList.view.impl.CommonList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Session of vendor_all (vendor 1001) and small helpers shared by the POP order tests. */
final class PopTestSupport {

    private PopTestSupport() {
    }

    static void login() {
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("token-1001");
        VendorPrefs.setSessionId("session-1001");
        VendorPrefs.setVendorId("1001");
        VendorPrefs.setVendorCode("V1001");
    }

    static PopApi.Order order(StubBackend backend, String sn) {
        return backend.area(PopApi.class).orders.get(sn);
    }

    /** The text of view id in each row the list's adapter builds. */
    @SuppressWarnings("unchecked")
    static List<String> rows(CommonList list, int id) {
        RecyclerView rv = list.getRecyclerView();
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    static boolean emptyShown(CommonList list) {
        return list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
    }

    /** The detail screen as PopOrderAdapter opens it, once the order is shown. */
    static PopOrderDetailActivity openDetail(String sn, String stat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopOrderDetailActivity.class)
                .putExtra("orderSn", sn).putExtra("stat", stat);
        final PopOrderDetailActivity detail = Robolectric.buildActivity(PopOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE
                || detail.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a view and runs the main looper: ButterKnife's click listeners ignore every further
     * tap (also in later tests) until their re-enabling message has run.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the confirmation dialog on screen. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
    }
}
