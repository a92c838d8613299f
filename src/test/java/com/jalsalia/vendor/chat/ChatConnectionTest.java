package com.jalsalia.vendor.chat;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatServer;
import com.jalsalia.vendor.app.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15: the long connection comes up and heartbeats; a dropped socket falls back to HTTP and reconnects. */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

    private ChatHttpApi api;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.fresh();
    }

    @Test
    public void heartbeatFallbackAndReconnect() throws Exception {
        ChatTestSupport.login(api, "kf_lina");
        assertTrue(ChatHelper.getInstance().connect());
        assertTrue(ChatClient.isWebSocketMode);
        assertEquals("http://" + AppContext.getChatHost() + ":" + AppContext.getChatPort() + "/chat.do", ChatClient.httpConnectUrl);
        final ChatServer server = api.chat;
        ChatTestSupport.await(10, connected(server, true));
        assertEquals("1", server.received("HEARTBEAT").get(0).get("flag").getAsString());
        assertEquals("mb", server.received("HEARTBEAT").get(0).get("dev").getAsString());

        server.drop("kf_lina");
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ChatClient.isWebSocketMode;
            }
        });
        // heartbeats go on over POST /chat.do until the reconnect task opens a new socket
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.receivedOverHttp.isEmpty();
            }
        });
        assertEquals("HEARTBEAT", server.receivedOverHttp.get(0).get("type").getAsString());
        ChatTestSupport.await(25, connected(server, true));
        assertTrue(ChatClient.isWebSocketMode);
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
