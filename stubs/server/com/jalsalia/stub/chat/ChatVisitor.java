/*
 * Stand-in for a shop visitor's chat window (the other side of the agent's chats): joins a vendor's
 * queue over the chat HTTP API (POST {vendorUrl}/inq/inQueue.do), opens ws://host:port/websocket with
 * a plain Java-WebSocket client and sends and receives MessageVo JSON (flag "0"). Not part of the app.
 */
package com.jalsalia.stub.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public final class ChatVisitor {

    public final String senderId, name, token;
    /** The chat id the queue gave this visitor. */
    public String chatId;
    /** What the server sent this visitor, oldest first. */
    public final List<JsonObject> inbox = Collections.synchronizedList(new ArrayList<JsonObject>());
    private WebSocketClient socket;

    public ChatVisitor(String senderId, String name) {
        this.senderId = senderId;
        this.name = name;
        this.token = "tk-" + senderId;
    }

    /** Joins the queue of a vendor through the backend's chat HTTP API (vendorUrl ends in /kf). */
    public ChatVisitor joinQueue(String vendorUrl, String vendorNum) throws Exception {
        String form = "senderId=" + enc(senderId) + "&senderName=" + enc(name) + "&token=" + enc(token)
                + "&dev=mb&queueCode=" + enc(vendorNum);
        HttpURLConnection con = (HttpURLConnection) new URL(vendorUrl + "/inq/inQueue.do").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject res = JsonParser.parseString(sc.next()).getAsJsonObject();
            chatId = res.get("chatId").getAsString();
        }
        return this;
    }

    /** Opens the long connection and announces itself with a heartbeat. */
    public ChatVisitor connect(String host, int port) throws Exception {
        socket = new WebSocketClient(new URI("ws://" + host + ":" + port + "/websocket")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                inbox.add(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        if (!socket.connectBlocking(5, TimeUnit.SECONDS)) throw new IllegalStateException("visitor not connected");
        socket.send(message("HEARTBEAT", null).toString());
        return this;
    }

    public void say(String text) {
        socket.send(message("CHAT", text).toString());
    }

    /** Leaves the chat (the agent is told OFFLINE). */
    public void leave() {
        socket.send(message("OFFLINE", null).toString());
    }

    public void close() {
        if (socket != null) socket.close();
    }

    /** The messages of a type received so far. */
    public List<JsonObject> received(String type) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (inbox) {
            for (JsonObject m : inbox) if (type.equals(ChatServer.str(m, "type"))) out.add(m);
        }
        return out;
    }

    private JsonObject message(String type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("senderId", senderId);
        m.addProperty("senderName", name);
        m.addProperty("token", token);
        m.addProperty("dev", "mb");
        m.addProperty("flag", "0");
        if (chatId != null) m.addProperty("chatId", chatId);
        if (text != null) m.addProperty("msg", text);
        return m;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
