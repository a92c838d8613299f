package com.jalsalia.vendor.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatVisitor;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** J16: visitors waiting in the queue are picked up, stored, listed and greeted with the default phrase. */
@RunWith(RobolectricTestRunner.class)
public class ChatQueueTest {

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
    public void queuePickupWithWelcomePhrase() throws Exception {
        ChatTestSupport.login(api, "kf_lina");
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan").joinQueue(AppContext.getVendorUrl(), "1001")
                .connect(AppContext.getChatHost(), AppContext.getChatPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ChatView chatView = new ChatView(activity);
        activity.setContentView(chatView);
        // what MainActivity's chat receiver does with the queue broadcast
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<ChatData> list = intent.getParcelableArrayListExtra("data");
                chatView.refreshView(1, list);
            }
        }, new IntentFilter("CHAT_REFRESH_LIST_ACTIONcom.jalsalia.vendor"), Context.RECEIVER_NOT_EXPORTED);

        chatView.getDefaultQuickReply();
        final String phrase = "Hello, this is Li Na. How can I help you?";
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phrase.equals(VendorPrefs.getDefaultChatPhrase());
            }
        });

        chatView.refresh2();
        final ListView list = (ListView) chatView.findViewById(R.id.chat_list_listview);
        ChatTestSupport.await(20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3 && !visitor.received("CHAT").isEmpty();
            }
        });
        JsonObject welcome = visitor.received("CHAT").get(0);
        assertEquals("2", welcome.get("flag").getAsString());
        assertEquals(phrase, welcome.get("msg").getAsString());
        assertEquals(visitor.chatId, welcome.get("chatId").getAsString());

        // one welcome per visitor, each to its own chat
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.chat.received("CHAT").size() >= 3 && api.chat.visitors.get("fk_chen").agent != null;
            }
        });
        Set<String> greeted = new HashSet<>();
        for (JsonObject m : api.chat.received("CHAT")) greeted.add(m.get("receiverId").getAsString());
        assertEquals(3, greeted.size());
        assertSame(api.chat.agents.get("kf_lina"), api.chat.visitors.get("fk_chen").agent);

        List<ChatData> stored = new ChatDao(activity).queryAll();
        assertEquals(3, stored.size());
        Set<String> names = new HashSet<>();
        for (ChatData c : stored) names.add(c.getSenderName());
        assertEquals(new HashSet<>(java.util.Arrays.asList("Chen Jie", "Sun Yue", "Zhou Lan")), names);
    }
}
