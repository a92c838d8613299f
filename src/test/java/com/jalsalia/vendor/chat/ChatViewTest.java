/*
 * Drives a ChatView inside a bare Activity against the stub chat backend and checks the history
 * list and the chat tab's settings menu. setUp resets the stub, logs agent kf_lina in and lets her
 * take Chen from the queue. It then stores three conversations through ChatDao and passes only
 * Chen's to refreshView as the chatting list. The history test depends on that state because
 * Chen's row must be left out, and so does the clear-history step, because Chen's row must
 * survive. tearDown resets the stub again so the agent, visitors and recorded requests do not
 * carry over into the next test.
 */
package com.jalsalia.vendor.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatServer;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.quickReply.ui.activity.ChatSetPhraseActivity;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat history (list, open read-only, delete) and the chat tab's menu (phrases, clear history, log out). */
@RunWith(RobolectricTestRunner.class)
public class ChatViewTest {

    private ChatHttpApi api;
    private Activity activity;
    private ChatView chatView;
    private ChatDao dao;
    /**
     * Chat id the stub assigned to Chen's conversation; it can only be read after takeVisitor has
     * run.
     */
    private String chenChat;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
        ChatTestSupport.login(api, "kf_lina");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        chatView = new ChatView(activity);
        activity.setContentView(chatView);
        dao = new ChatDao(activity);
        // three conversations of this agent; the one with Chen (taken from the queue) is still going on
        api.chat.takeVisitor(api.chat.agents.get("kf_lina"));
        api.chat.visitors.get("fk_sun").closed = true;
        // Read after takeVisitor, because Chen's chatId is only set once the agent has taken him
        // from the queue.
        chenChat = api.chat.visitors.get("fk_chen").chatId;
        store(chenChat, "fk_chen", "Chen Jie", "Do you have it in red?", "2024-05-01 10:00:00");
        store("CH10010102", "fk_lin", "Lin Fang", "Thanks!", "2024-05-02 10:00:00");
        store("CH10010103", "fk_he", "He Ping", "When does it arrive?", "2024-05-03 10:00:00");
        List<ChatData> chatting = new ArrayList<>();
        // Only the row read back for Chen goes into the chatting list; this is what keeps it out
        // of the history and spares it from clear history.
        chatting.add(dao.findById(chenChat));
        chatView.refreshView(1, chatting);
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.fresh();
    }

    /**
     * Writes one conversation row as a 16-slot array in the column order ChatDao.insert takes. The
     * time fills both the 13th and the last slot, and the visitor id also makes the 5th, e.g.
     * "fk_lin" gives "fk_lin@member".
     */
    private void store(String chatId, String visitor, String name, String last, String time) {
        dao.insert(new String[]{chatId, "1001", visitor, name, visitor + "@member", "2", "Member", null, "BS1001",
                "P7001", "1", last, time, "0", "Li Na", time});
    }

    @Test
    public void historyListOpenAndDelete() throws Exception {
        // The history tab loads its rows off the main thread, so the next check waits rather than
        // reading the adapter at once.
        activity.findViewById(R.id.chat_tab_history).performClick();
        final ListView history = (ListView) chatView.findViewById(R.id.chat_history_listview);
        // Two rows are expected: three conversations are stored and Chen's is excluded.
        ChatTextTest.awaitCount(history, 2);
        // newest first, without the conversation still in the chatting list
        assertEquals("CH10010103", ((ChatData) history.getAdapter().getItem(0)).getChatId());
        assertEquals("CH10010102", ((ChatData) history.getAdapter().getItem(1)).getChatId());
        // Builds row 0 fresh through the adapter so its text can be read without a laid-out list.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("When does it arrive?", ((TextView) row.findViewById(R.id.last_message)).getText().toString());

        // Robolectric records the started intent instead of launching it; the test then builds
        // ChatActivity from that intent itself.
        history.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("INTENT_START_FROM_HISTORY_VIEW", false));
        ChatActivity readOnly = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("CH10010103", readOnly.getChatId());
        // Opened from history, the conversation is read-only, so the input bar at the bottom is
        // hidden.
        assertEquals(View.GONE, readOnly.findViewById(R.id.bottom_layout).getVisibility());

        // Calls the long-click listener directly; it opens a confirm dialog, and only the OK tap
        // below deletes the row.
        history.getOnItemLongClickListener().onItemLongClick(history, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ChatTextTest.awaitCount(history, 1);
        assertNull(dao.findById("CH10010103"));
        // Chen's and Lin's rows remain in the store after He Ping's is deleted.
        assertEquals(2, dao.queryAll().size());
    }

    @Test
    public void menuPhrasesClearHistoryAndLogout() throws Exception {
        // After refresh2 the wait below polls the stub's request log until a device-token update
        // with operType "1" has been sent.
        chatView.refresh2();
        final ChatServer.Agent agent = api.chat.agents.get("kf_lina");
        // connected, polling the queue and the device token registered for chat push
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StubBackend.Req r : StubBackend.get().requests()) {
                    if (r.path.endsWith("/updateDeviceToken.do") && "1".equals(r.param("operType"))) return true;
                }
                return false;
            }
        });
        // Registration shows in two places: the stub agent now holds a token, and the client
        // reports WebSocket mode.
        assertTrue(agent.deviceToken != null && ChatClient.isWebSocketMode);

        // Each menu action is reached by passing handleClick a view that carries the menu id.
        chatView.handleClick(item(R.id.chat_setting_phrases));
        assertEquals(ChatSetPhraseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clear history asks for confirmation first; the store then keeps only the conversation
        // still in the chatting list.
        chatView.handleClick(item(R.id.chat_setting_clear_history));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        List<ChatData> left = dao.queryAll();
        assertEquals(1, left.size());
        assertEquals(chenChat, left.get(0).getChatId());

        // Logout also goes through a confirm dialog; the chat account preference is cleared at
        // once, while the stub sees the token removal and the OFFLINE message later.
        chatView.handleClick(item(R.id.chat_setting_logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertNull(VendorPrefs.getChatUaAccount());
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return agent.deviceToken == null && !api.chat.received("OFFLINE").isEmpty();
            }
        });
        // The OFFLINE message is addressed to Chen, the visitor of the conversation that was still
        // open.
        assertEquals("fk_chen", api.chat.received("OFFLINE").get(0).getAsJsonArray("receiverIds").get(0).getAsString());
        assertTrue(api.chat.visitors.get("fk_chen").closed);
        // The shared ChatListView instance has emptied its chatting list as part of the logout.
        assertEquals(0, ChatListView.getInstance().getChattingList().size());
    }

    /**
     * Builds a TextView whose only meaningful property is its id, which is all handleClick is
     * given here.
     */
    private View item(int id) {
        View v = new TextView(activity);
        v.setId(id);
        return v;
    }
}
