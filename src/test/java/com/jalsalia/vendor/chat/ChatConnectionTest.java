package com.jalsalia.vendor.chat;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatServer;
import com.jalsalia.stub.chat.ChatVisitor;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long connection comes up and heartbeats; a dropped socket falls back to HTTP and reconnects,
 * and what a visitor wrote meanwhile arrives; what the agent sends meanwhile arrives once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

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

    @Test
    public void heartbeatFallbackAndReconnect() throws Exception {
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan");
        ChatData chat = ChatTextTest.chatWithVisitor(api, visitor);
        assertTrue(ChatClient.isWebSocketMode);
        assertEquals("http://" + AppContext.getChatHost() + ":" + AppContext.getChatPort() + "/chat.do", ChatClient.httpConnectUrl);
        final ChatServer server = api.chat;
        ChatTestSupport.await(10, connected(server, true));
        // the agent's beat, after the one the visitor announced itself with
        JsonObject beat = server.received("HEARTBEAT").get(1);
        assertEquals("1", beat.get("flag").getAsString());
        assertEquals("mb", beat.get("dev").getAsString());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, ChatTextTest.chatIntent(chat, false)).setup().get();

        // the server drops the socket, and is slow to answer the handshake of the next
        server.handshakeDelay = 1000;
        server.drop("kf_lina");
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ChatClient.isWebSocketMode;
            }
        });
        // heartbeats go on over POST /chat.do until the reconnect task opens a new socket
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.receivedOverHttp.isEmpty();
            }
        });
        assertEquals("HEARTBEAT", server.receivedOverHttp.get(0).get("type").getAsString());
        // the visitor writes while the socket is down; the agent answers once the app has the socket back,
        // and the server sends the waiting line right behind its (late) handshake reply
        visitor.say("Are you still there?");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatClient.isWebSocketMode;
            }
        });
        ((EditText) activity.findViewById(R.id.content_input)).setText("Yes, go on.");
        activity.findViewById(R.id.send).performClick();
        ChatTestSupport.await(25, connected(server, true));
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ChatMessageData m : new ChatMessageDao(AppContext.getContext()).queryBySenderId(visitor.chatId, "fk_zhou")) {
                    if ("Are you still there?".equals(m.getMsg())) return true;
                }
                return false;
            }
        });

        // three lines 300 ms apart while the socket is down again and the server answers each post late:
        // each reaches the visitor once and is stored as sent
        server.drop("kf_lina");
        ChatTestSupport.await(10, connected(server, false));
        server.replyDelay = 2500;
        final String[] lines = {"One moment.", "Checking the stock.", "It is in the warehouse."};
        for (String line : lines) {
            ((EditText) activity.findViewById(R.id.content_input)).setText(line);
            activity.findViewById(R.id.send).performClick();
            Thread.sleep(300);
        }
        ChatTestSupport.await(30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatMessageData> rows = new ChatMessageDao(AppContext.getContext()).queryBySenderId(visitor.chatId, "fk_zhou");
                for (String line : lines) {
                    int arrived = 0, sent = 0;
                    for (JsonObject m : visitor.received("CHAT")) if (line.equals(m.get("msg").getAsString())) arrived++;
                    for (ChatMessageData m : rows) {
                        if (line.equals(m.getMsg()) && m.getStatus() == ChatMessageData.MessageStatus.SUCCESS) sent++;
                    }
                    if (arrived != 1 || sent != 1) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void aLineSentJustBeforeAnEarlierLinesTimeoutIsStoredAsSent() throws Exception {
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan");
        ChatData chat = ChatTextTest.chatWithVisitor(api, visitor);
        final ChatServer server = api.chat;
        ChatTestSupport.await(10, connected(server, true));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, ChatTextTest.chatIntent(chat, false)).setup().get();
        server.replyDelay = 2500;
        server.drop("kf_lina");
        ChatTestSupport.await(10, connected(server, false));
        final long first = System.currentTimeMillis();
        ((EditText) activity.findViewById(R.id.content_input)).setText("One moment.");
        activity.findViewById(R.id.send).performClick();
        // the next frame shows the line with its spinner, which starts the line's 45 s timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) activity.findViewById(R.id.message_listview);
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.send_progress).getVisibility());
        ChatTextTest.awaitLastStoredAsSent(visitor, "One moment.");

        // the next line goes out over the slow HTTP fallback shortly before that timer ends
        ChatTestSupport.await(45, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > first + 41000;
            }
        });
        server.handshakeDelay = 4000;
        server.drop("kf_lina");
        ChatTestSupport.await(2, connected(server, false));
        Thread.sleep(Math.max(0, first + 43500 - System.currentTimeMillis()));
        ((EditText) activity.findViewById(R.id.content_input)).setText("It is in the warehouse.");
        activity.findViewById(R.id.send).performClick();
        ChatTextTest.awaitLastStoredAsSent(visitor, "It is in the warehouse.");
    }

    private static Callable<Boolean> connected(final ChatServer server, final boolean up) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.connected("kf_lina") == up && ChatClient.isWebSocketMode == up;
            }
        };
    }
}
