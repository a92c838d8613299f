/*
 * Runs an agent's open chat screen against the stub chat server, with a ChatVisitor as the other
 * party, driving views through Robolectric. Waiting is done by ChatTestSupport.await, which idles
 * the main looper between polls so that posted UI work runs. setUp resets the singletons, logs
 * kf_lina in, has the agent take the visitor and opens ChatActivity on that chat; tearDown closes
 * the visitor and resets again. One test asks for an evaluation and goes on chatting; the other
 * has the visitor leave, then logs the same account in again so the server sends OFFNOW to the old
 * connection.
 */
package com.jalsalia.vendor.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatServer;
import com.jalsalia.stub.chat.ChatVisitor;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chat.model.ChatMessageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for an evaluation, then chatting on; the visitor leaves; the agent is forced offline. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    /**
     * Stub backend area; its chat field is the chat server that the tests inspect and drive.
     */
    private ChatHttpApi api;
    private ChatVisitor visitor;
    private ChatActivity activity;
    /**
     * Message list of the open chat, read through its adapter.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan");
        ChatData chat = ChatTextTest.chatWithVisitor(api, visitor);
        activity = Robolectric.buildActivity(ChatActivity.class, ChatTextTest.chatIntent(chat, false)).setup().get();
        list = (ListView) activity.findViewById(R.id.message_listview);
    }

    @After
    public void tearDown() throws Exception {
        // The visitor is closed before the reset, so the next test's fresh backend does not keep
        // this socket.
        visitor.close();
        ChatTestSupport.fresh();
    }

    @Test
    public void askForEvaluation() throws Exception {
        // Opens the extra panel, picks the evaluation item, then confirms the dialog that appears.
        activity.findViewById(R.id.bottom_bar_more).performClick();
        activity.findViewById(R.id.evaluation_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !visitor.received("EVALUATION").isEmpty();
            }
        });
        // The request must carry the id of the chat the agent opened.
        assertEquals(visitor.chatId, visitor.received("EVALUATION").get(0).get("chatId").getAsString());
        assertTrue(api.chat.visitors.get("fk_zhou").evaluationAsked);
        // The list must hold exactly one item, the local reminder, which the next assertions
        // expect to carry flag "3".
        ChatTextTest.awaitCount(list, 1);
        ChatMessageData reminder = (ChatMessageData) list.getAdapter().getItem(0);
        assertEquals(activity.getString(R.string.chat_evaluation_send_success), reminder.getMsg());
        assertEquals("3", reminder.getFlag());
        // a line after it is marked sent
        ((EditText) activity.findViewById(R.id.content_input)).setText("Thank you for your time.");
        activity.findViewById(R.id.send).performClick();
        ChatTextTest.awaitLastStoredAsSent(visitor, "Thank you for your time.");
    }

    @Test
    public void visitorLeavesThenAgentForcedOff() throws Exception {
        // the main screen (behind the chat) is the one that tells the open chat its session closed
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("permissions", "[]")).setup();
        visitor.leave();
        final Intent[] offline = new Intent[1];
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rescans every recorded broadcast on each poll and keeps the newest match.
                offline[0] = lastBroadcast("CHAT_VISITOR_OFFLINE_ACTIONcom.jalsalia.vendor");
                return offline[0] != null;
            }
        });
        assertEquals("fk_zhou", offline[0].getStringExtra("senderId"));
        ChatTestSupport.await(5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The input bar is hidden once the chat is closed.
                return activity.findViewById(R.id.bottom_layout).getVisibility() == View.GONE;
            }
        });
        // The offline note is the last item in the list.
        ChatMessageData closed = (ChatMessageData) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(activity.getString(R.string.chat_visitor_offline), closed.getMsg());
        activity.finish();
        // Closing the chat screen afterwards must show the offline toast.
        assertEquals(activity.getString(R.string.chat_offline_toast), ShadowToast.getTextOfLatestToast());

        // the same account logs in on another device: the server answers the old connection with OFFNOW
        final ChatServer server = api.chat;
        // The second login only reaches the old connection once the server has it registered, so
        // the test waits for that first.
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.connected("kf_lina");
            }
        });
        server.login("kf_lina", ChatServer.md5(ChatTestSupport.PASSWORD));
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastBroadcast("CHAT_OFFNOW_ACTIONcom.jalsalia.vendor") != null;
            }
        });
        // The static flag is set by the time the OFFNOW broadcast has been sent.
        assertTrue(ChatClient.isOffNow);
        // at most the beat already under way goes out; then the heartbeat stops
        Thread.sleep(6000);
        // The first 6-second window lets a beat already in flight land; the count must not change
        // over the second window.
        int beats = server.received("HEARTBEAT").size();
        Thread.sleep(6000);
        assertEquals(beats, server.received("HEARTBEAT").size());
    }

    /**
     * Scans all broadcasts recorded by the application shadow and returns the last one with the
     * given action, or null if none has been sent.
     */
    private static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }
}
