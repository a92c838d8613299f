/*
 * Walks the main screen's chat tab from having no chat account to being forced offline. A visitor
 * joins the queue and connects first; the chat login screen is then filled with kf_lina, the
 * password and the captcha the stub issued last, and the test waits for the visitor list, the
 * greetings and the stored chats. Logging the same account in again through the stub server must
 * bring the chat login back with a toast and the saved chat account cleared. started() reads
 * Robolectric's queue of started activities, which it empties as it goes.
 */
package com.jalsalia.vendor.chat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatVisitor;
import com.jalsalia.stub.chat.ChatServer;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab of the main screen: no chat account opens the chat login; after it the visitors
 * of the queue are listed, stored and greeted with the default phrase; a forced offline
 * (OFFNOW) goes back to the chat login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    /**
     * Stub backend area whose chat field is the chat server.
     */
    private ChatHttpApi api;
    /**
     * Set only inside the test, so tearDown checks for null in case setUp or an early step failed.
     */
    private ChatVisitor visitor;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the visitor only if the test got as far as making one.
        if (visitor != null) visitor.close();
        ChatTestSupport.fresh();
    }

    @Test
    public void loginListAndForcedOffline() throws Exception {
        // The visitor queues on vendor "1001" and opens its own socket to the same chat host and
        // port the app uses.
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan").joinQueue(AppContext.getVendorUrl(), "1001")
                .connect(AppContext.getChatHost(), AppContext.getChatPort());
        // as the login screens start it: with the vendor's permission tree (none needed for the chat tab)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("permissions", "[]");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Picks the chat tab by tag; with no chat account this is expected to start the chat login
        // screen.
        main.findViewById(R.id.bottom_layout).findViewWithTag("CHANNEL_TAG_CHAT").performClick();
        // Builds the login screen from the intent that was started, so it runs with that intent's
        // extras.
        final ChatLoginActivity login = Robolectric.buildActivity(ChatLoginActivity.class, started()).setup().get();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits until the login screen has fetched its captcha and kept the cookie, so
                // that lastCaptcha matches the code this session will send.
                return ChatTestSupport.get(ChatLoginActivity.class, login, "verificationCookie") != null;
            }
        });
        ((EditText) login.findViewById(R.id.username_edittext)).setText("kf_lina");
        ((EditText) login.findViewById(R.id.password_edittext)).setText(ChatTestSupport.PASSWORD);
        ((EditText) login.findViewById(R.id.verification_code_edittext)).setText(api.lastCaptcha());
        login.findViewById(R.id.login_button).performClick();

        // the main screen closes the login, loads the welcome phrase and lists the visitors of the queue
        ChatTestSupport.await(20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) main.findViewById(R.id.chat_list_listview);
                // Done only when the login has finished, the list shows three visitors and this
                // visitor has had its greeting.
                return login.isFinishing() && l != null && l.getAdapter().getCount() == 3
                        && !visitor.received("CHAT").isEmpty();
            }
        });
        final String phrase = "Hello, this is Li Na. How can I help you?";
        assertEquals(phrase, VendorPrefs.getDefaultChatPhrase());
        JsonObject welcome = visitor.received("CHAT").get(0);
        // Flag "2" marks the automatic welcome, as opposed to the "1" of a typed line.
        assertEquals("2", welcome.get("flag").getAsString());
        assertEquals(phrase, welcome.get("msg").getAsString());
        assertEquals(visitor.chatId, welcome.get("chatId").getAsString());
        // one welcome per visitor, each to its own chat; the longest waiting one is taken by the agent
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least three CHAT messages must reach the server, and fk_chen must have an
                // agent assigned.
                return api.chat.received("CHAT").size() >= 3 && api.chat.visitors.get("fk_chen").agent != null;
            }
        });
        Set<String> greeted = new HashSet<>();
        // Counts distinct receivers, so three means one greeting for each of the three visitors.
        for (JsonObject m : api.chat.received("CHAT")) greeted.add(m.get("receiverId").getAsString());
        assertEquals(3, greeted.size());
        assertSame(api.chat.agents.get("kf_lina"), api.chat.visitors.get("fk_chen").agent);
        Set<String> names = new HashSet<>();
        // The three visitors' chats are also stored locally under their names.
        for (ChatData c : new ChatDao(main).queryAll()) names.add(c.getSenderName());
        assertEquals(new HashSet<>(Arrays.asList("Chen Jie", "Sun Yue", "Zhou Lan")), names);

        // the account logs in on another device
        api.chat.login("kf_lina", ChatServer.md5(ChatTestSupport.PASSWORD));
        // A new start of the chat login is the sign that the OFFNOW was handled.
        Intent again = started();
        assertEquals(ChatLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(main.getString(R.string.chat_offnow_toast), ShadowToast.getTextOfLatestToast());
        // The saved chat account is cleared.
        assertNull(VendorPrefs.getChatUaAccount());
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents for other screens are
     * skipped and lost, and a later call only sees activities started afterwards.
     */
    private static Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        ChatTestSupport.await(20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null
                        && next[0].getComponent().getClassName().equals(ChatLoginActivity.class.getName());
            }
        });
        return next[0];
    }
}
