/*
 * Exercises the coupon write-off screen against the stub CouponApi. Each test stores a session in
 * VendorPrefs with logInAs and opens CouponWriteOffActivity with open. It then enters an e-code,
 * taps query, and checks the rows the adapter builds along with the items the stub keeps. Results
 * from the server arrive asynchronously, so list checks go through TestSupport.waitFor, while
 * checks that follow local validation read the toast at once. The static helpers have package
 * visibility and WriteOffHistoryTest reuses them.
 */
package com.jalsalia.vendor.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.stub.api.CouponApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Look up a coupon by its e-code and write one item off. */
@RunWith(RobolectricTestRunner.class)
public class CouponWriteOffTest {

    /**
     * Coupon area of the stub backend; it is read after a write-off to see what the server stored.
     */
    private CouponApi api;

    @Before
    public void logIn() {
        api = TestSupport.backend().area(CouponApi.class);
        logInAs("V1001", "1001", "5001", "vendor_all");
    }

    /**
     * Token and session id are derived from the user name, e.g. "vendor_all" gives
     * "token-vendor_all" and "session-vendor_all"; the account type is fixed at 2.
     */
    static void logInAs(String vendorCode, String vendorId, String userId, String userName) {
        VendorPrefs.setVendorCode(vendorCode);
        VendorPrefs.setVendorId(vendorId);
        VendorPrefs.setUserId(userId);
        VendorPrefs.setUserName(userName);
        VendorPrefs.setToken("token-" + userName);
        VendorPrefs.setSessionId("session-" + userName);
        VendorPrefs.setAccountType(2);
    }

    /**
     * The ecode extra is added only when non-null, so open(null) starts with an empty field and no
     * query sent.
     */
    static CouponWriteOffActivity open(String ecode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponWriteOffActivity.class);
        if (ecode != null) {
            intent.putExtra("ecode", ecode);
        }
        return Robolectric.buildActivity(CouponWriteOffActivity.class, intent).setup().get();
    }

    /**
     * Sets the field before clicking, so the query button reads the typed code.
     */
    static void query(CouponWriteOffActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.electric_code_edittext)).setText(code);
        activity.findViewById(R.id.query).performClick();
    }

    /**
     * Reads a TextView's text inside a row or page by id; it fails with a ClassCastException if
     * the id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void looksUpAnEcodeAndWritesOneItemOff() {
        CouponWriteOffActivity activity = open(null);
        final ListView list = (ListView) activity.findViewById(R.id.listview);

        // the code's own check: no query below 12 characters
        activity.findViewById(R.id.query).performClick();
        // The empty field fails the length check, so only the toast appears and the list stays
        // hidden.
        assertEquals(activity.getString(R.string.coupon_electric_code_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        // 14 characters, long enough to pass the local check and reach the server.
        query(activity, "EC1001A0000001");
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second item, which the rest of the test writes off.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Spa day, extra guest", text(row, R.id.title));
        assertEquals("2024-01-01", text(row, R.id.valid_time_start));
        assertEquals("2030-12-31", text(row, R.id.valid_time_end));
        assertEquals("Unused", text(row, R.id.ecode_type));
        // An unused item shows its write-off button and comment field.
        assertEquals(View.VISIBLE, row.findViewById(R.id.write_off_button_layout).getVisibility());

        ((EditText) row.findViewById(R.id.write_off_comment_edit)).setText("Guest came early");
        // The wait checks both the success toast and the reloaded row, because the list is
        // refreshed after the write-off.
        row.findViewById(R.id.write_off_button).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.coupon_write_off_success).equals(ShadowToast.getTextOfLatestToast())
                && "Used".equals(text(list.getAdapter().getView(1, null, list), R.id.ecode_type)));

        // the second look-up shows the item used with its comment; the other item is still open
        View used = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, used.findViewById(R.id.write_off_button_layout).getVisibility());
        assertEquals("Guest came early", text(used, R.id.write_off_comment));
        assertEquals("Unused", text(list.getAdapter().getView(0, null, list), R.id.ecode_type));
        // Looked up by vendor code, e-code and SKU; the stored item now has status 2 and the user
        // id 5001 that logInAs set.
        CouponApi.Item item = api.find("V1001", "EC1001A0000001", "SKU-1001-02");
        assertEquals(2, item.status);
        assertEquals("5001", item.userId);
    }

    @Test
    public void codeRulesAndServerRefusals() {
        CouponWriteOffActivity activity = open(null);
        EditText field = (EditText) activity.findViewById(R.id.electric_code_edittext);
        ListView list = (ListView) activity.findViewById(R.id.listview);

        // a character other than a letter or digit is taken out again, with the message
        field.setText("EC10-");
        // The rejected character is removed from the field as well as reported.
        assertEquals("EC10", field.getText().toString());
        assertEquals(activity.getString(R.string.coupon_electric_code_format_error), ShadowToast.getTextOfLatestToast());
        // more than 20 characters are cut back to 20
        field.setText("ABCDEFGHIJKLMNOPQRSTUV");
        assertEquals(20, field.getText().length());

        // another vendor's e-code is not found: the server's message, no list
        query(activity, "EC1002A0000001");
        // The toast text comes from the server's reply, not from a local string resource.
        TestSupport.waitFor(() -> "No coupon found for e-code EC1002A0000001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.getVisibility());

        // a void coupon shows the void comment and offers no write-off
        query(activity, "EC1001A0000003");
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(0, null, list);
        // A void coupon shows the local void-comment string in place of a user's comment.
        assertEquals(activity.getString(R.string.coupon_state_invalid_comment), text(row, R.id.write_off_comment));
        assertEquals(View.GONE, row.findViewById(R.id.write_off_button_layout).getVisibility());
        // No checked time is stored, so querying a void coupon left it untouched on the server.
        assertNull(api.find("V1001", "EC1001A0000003", "SKU-1001-03").checkedTime);
    }
}
