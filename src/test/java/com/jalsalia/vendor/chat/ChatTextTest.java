/*
 * Exchanges text between the agent's ChatActivity and a stub visitor and checks what
 * ChatMessageDao stores. chatWithVisitor and chatIntent are also used by ChatSessionTest: they log
 * the agent in, connect, queue and connect the visitor, hand it to the agent, and build the intent
 * ChatActivity opens from. The test seeds 25 stored rows, pages through them, receives and sends a
 * line, then resends a failed row and checks that only that row changes status.
 */
package com.jalsalia.vendor.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatVisitor;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.model.ChatMessageData;
import com.jalsalia.vendor.chatstore.ChatMessageDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Text both ways with a visitor, kept in SQLite and read back a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {

    private ChatHttpApi api;
    private ChatVisitor visitor;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
    }

    @After
    public void tearDown() throws Exception {
        if (visitor != null) visitor.close();
        ChatTestSupport.fresh();
    }

    /** A logged-in, connected agent who has taken a newly arrived visitor; the chat as the list passes it. */
    static ChatData chatWithVisitor(ChatHttpApi api, ChatVisitor visitor) throws Exception {
        // Login has to come before connect, and the agent has to be connected before the visitor
        // joins.
        ChatTestSupport.login(api, "kf_lina");
        ChatHelper.getInstance().connect();
        visitor.joinQueue(AppContext.getVendorUrl(), "1001").connect(AppContext.getChatHost(), AppContext.getChatPort());
        // The other two queued visitors are marked closed before takeVisitor runs, so that the
        // chat the agent takes is this visitor's.
        api.chat.visitors.get("fk_chen").closed = true;
        api.chat.visitors.get("fk_sun").closed = true;
        api.chat.takeVisitor(api.chat.agents.get("kf_lina"));
        // Only id, sender id and sender name are filled in.
        ChatData chat = new ChatData();
        chat.setChatId(visitor.chatId);
        chat.setSenderId(visitor.senderId);
        chat.setSenderName(visitor.name);
        return chat;
    }

    static Intent chatIntent(ChatData chat, boolean fromHistory) {
        Intent intent = new Intent(AppContext.getContext(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", chat);
        intent.putExtra("bundle", bundle);
        // false opens the chat as live; the flag is sent under its own extra beside the bundle.
        intent.putExtra("INTENT_START_FROM_HISTORY_VIEW", fromHistory);
        return intent;
    }

    @Test
    public void textBothWaysAndPages() throws Exception {
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan");
        ChatData chat = chatWithVisitor(api, visitor);
        ChatMessageDao dao = new ChatMessageDao(AppContext.getContext());
        // i from 10 to 34 gives 25 incoming rows "earlier 10" to "earlier 34", their seconds
        // matching i so they sort in that order.
        for (int i = 10; i < 35; i++) {
            dao.insert(new String[]{chat.getChatId(), String.valueOf(ChatMessageData.SourceType.FROM.ordinal()), "CHAT",
                    "fk_zhou", "Zhou Lan", null, "kf_lina", "Li Na", "earlier " + i, null, "2024-05-01 10:00:" + i,
                    null, "mb", "0", null, String.valueOf(ChatMessageData.MessageStatus.SUCCESS.ordinal())});
        }

        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatIntent(chat, false)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.message_listview);
        awaitCount(list, 20);
        // The first page is expected to hold the newest 20 rows, 15 to 34, so the oldest shown is
        // "earlier 15".
        assertEquals("earlier 15", ((ChatMessageData) list.getAdapter().getItem(0)).getMsg());
        // pulling down loads the older page
        ((XRefreshView) activity.findViewById(R.id.refresh_view)).startRefresh();
        awaitCount(list, 25);
        // Pulling down adds the remaining 5 older rows, 10 to 14, for 25 in all.
        assertEquals("earlier 10", ((ChatMessageData) list.getAdapter().getItem(0)).getMsg());

        visitor.say("Is the blue sofa in stock?");
        awaitCount(list, 26);
        // The new incoming line is appended after the 25 stored rows, at index 25.
        ChatMessageData in = (ChatMessageData) list.getAdapter().getItem(25);
        assertEquals("Is the blue sofa in stock?", in.getMsg());
        assertEquals(ChatMessageData.SourceType.FROM, in.getSourceType());

        EditText input = (EditText) activity.findViewById(R.id.content_input);
        // An empty line is sent first; the count then rises only to 27 and the visitor gets
        // exactly one CHAT, so the empty send produced neither.
        input.setText("");
        activity.findViewById(R.id.send).performClick();
        input.setText("Yes, it ships tomorrow.");
        activity.findViewById(R.id.send).performClick();
        awaitCount(list, 27);
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visitor.received("CHAT").size() == 1;
            }
        });
        JsonObject out = visitor.received("CHAT").get(0);
        assertEquals("Yes, it ships tomorrow.", out.get("msg").getAsString());
        // Flag "1" marks a line typed by the agent.
        assertEquals("1", out.get("flag").getAsString());
        assertEquals(visitor.chatId, out.get("chatId").getAsString());
        assertEquals("Zhou Lan", out.get("receiverName").getAsString());

        // what was sent is stored as sent
        awaitLastStoredAsSent(visitor, "Yes, it ships tomorrow.");

        // a failed line sent again is the one marked sent, not a newer failed line
        for (int i = 1; i <= 2; i++) {
            // Two outgoing rows marked FAIL, dated so that they sort after everything else: "try
            // 1", then "try 2".
            dao.insert(new String[]{chat.getChatId(), String.valueOf(ChatMessageData.SourceType.TO.ordinal()), "CHAT",
                    "kf_lina", "Li Na", null, "fk_zhou", "Zhou Lan", "try " + i, null, "2099-01-01 00:00:0" + i,
                    null, "mb", "1", null, String.valueOf(ChatMessageData.MessageStatus.FAIL.ordinal())});
        }
        activity.reloadMessages();
        // 27 earlier items + 2 failed rows = 29.
        awaitCount(list, 29);
        // Index 27 is "try 1", the older failed row; tapping its status area resends it.
        list.getAdapter().getView(27, null, list).findViewById(R.id.status_layout).performClick();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatMessageData> rows = new ChatMessageDao(AppContext.getContext()).queryBySenderId(visitor.chatId, "fk_zhou");
                // The second-newest stored row, "try 1", must turn SUCCESS.
                return rows.get(rows.size() - 2).getStatus() == ChatMessageData.MessageStatus.SUCCESS;
            }
        });
        // The newest row, "try 2" at index 28, must stay FAIL.
        assertEquals(ChatMessageData.MessageStatus.FAIL, dao.queryBySenderId(visitor.chatId, "fk_zhou").get(28).getStatus());
    }

    /** Waits until the newest stored row of the chat with visitor is line, marked sent. */
    static void awaitLastStoredAsSent(final ChatVisitor visitor, final String line) throws Exception {
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatMessageData> rows = new ChatMessageDao(AppContext.getContext()).queryBySenderId(visitor.chatId, "fk_zhou");
                // The rows come back oldest first, so the last one is the newest.
                ChatMessageData last = rows.get(rows.size() - 1);
                return line.equals(last.getMsg())
                        && last.getStatus() == ChatMessageData.MessageStatus.SUCCESS;
            }
        });
    }

    /**
     * Waits for an exact count, so a list that goes past n never matches and the wait times out.
     */
    static void awaitCount(final ListView list, final int n) throws Exception {
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }
}
