/*
 * Checks that VendorPrefs keeps credentials in the private "vendor" preferences file in a form
 * that hides the plain text, and returns the original values through its getters. Each test writes
 * through the setters and inspects the raw stored string through raw() to confirm the plain text
 * is absent. It then reads the value back through the getters. The second test also plants a
 * stored value VendorPrefs did not write and clears the chat account with null.
 */
package com.jalsalia.vendor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.JsonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** VendorPrefs keeps credentials encrypted and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class VendorPrefsTest {

    /**
     * Opens the preferences file VendorPrefs stores into, so the assertions see the stored strings
     * rather than the getters' results.
     */
    private SharedPreferences raw() {
        return AppContext.getContext().getSharedPreferences("vendor", Context.MODE_PRIVATE);
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        VendorPrefs.setUserName("vendor-a");
        VendorPrefs.setPassword("s3cret!");
        VendorPrefs.setToken("token-123");

        String stored = raw().getString("LOGIN_PASSWORD", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret!", VendorPrefs.getPassword());
        assertEquals("vendor-a", VendorPrefs.getUserName());
        assertEquals("token-123", VendorPrefs.getToken());
        // AppContext hands out the same token, so setting it once through VendorPrefs is enough
        // for code that reads it from AppContext.
        assertEquals("token-123", AppContext.getToken());

        VendorPrefs.setToken(null);
        // Clearing with null reads back as the empty string, not null.
        assertEquals("", VendorPrefs.getToken());
    }

    @Test
    public void chatAccountRoundTripsAndATamperedValueGivesNothing() {
        UAAccount account = JsonUtil2.fromJson("{\"ua_id\":\"9\",\"ua_name\":\"Agent\",\"ua_token\":\"t\"}", UAAccount.class);
        VendorPrefs.setChatUaAccount(account);
        assertFalse(raw().getString("CHAT_UA_ACCOUNT", "").contains("Agent"));
        assertEquals("Agent", VendorPrefs.getChatUaAccount().getUa_name());

        // Overwrites the stored password with text that VendorPrefs did not produce; the getter
        // then returns the empty string instead of throwing.
        raw().edit().putString("LOGIN_PASSWORD", "bm15YOGcA9avbGPsNDUikMWmXMLgHDfp").commit();
        assertEquals("", VendorPrefs.getPassword());
        VendorPrefs.setChatUaAccount(null);
        assertNull(VendorPrefs.getChatUaAccount());
    }
}
