package com.jalsalia.vendor.chat;

import android.os.Looper;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chatstore.DataBaseManager;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The chat tests' common steps: singletons of an earlier test dropped, an agent logged in. */
final class ChatTestSupport {

    static final String PASSWORD = "kf123456";

    private ChatTestSupport() {
    }

    /** The backend seeded anew (the chat server with it), and the chat singletons of the last test gone. */
    static ChatHttpApi fresh() throws Exception {
        Object helper = get(ChatHelper.class, null, "instance");
        if (helper != null) {
            ChatClient client = (ChatClient) get(KFChatManager.class, get(ChatHelper.class, helper, "chatClient"), "client");
            try {
                client.disConnect(true);
            } catch (Exception ignored) {
                // never connected
            }
        }
        set(ChatHelper.class, "instance", null);
        set(DataBaseManager.class, "instance", null);
        set(ChatClient.class, "chatClient", null);
        set(ChatListView.class, "instance", null);
        ChatActivity.setInstance(null);
        ChatLoginActivity.setInstance(null);
        ChatClient.webSocket = null;
        ChatClient.isOffNow = false;
        ChatClient.isSelfClose = false;
        ChatClient.isWebSocketMode = false;
        Constracts.CHAT_QUEUE.clear();
        ChatHttpApi api = TestSupport.backend().area(ChatHttpApi.class);
        // the chat tab's ChatView makes the helper on the main thread (its handler needs the looper)
        ChatHelper.getInstance();
        return api;
    }

    /** Logs an agent in the way ChatLoginActivity does: captcha with its cookie, then ChatHelper.login. */
    static UAAccount login(ChatHttpApi api, String account) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(AppContext.getVerificationCodeUrl()).openConnection();
        con.getInputStream().close();
        String cookie = con.getHeaderField("Set-Cookie");
        if (!ChatHelper.getInstance().login(account, PASSWORD, api.lastCaptcha(), cookie)) {
            throw new AssertionError("login failed");
        }
        return ChatHelper.getInstance().getAccount();
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    static void await(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object get(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
