/*
 * Stand-in for the customer-service chat server: the long connection ws://host:port/websocket (the
 * transport is Java-WebSocket, behind a small front door on the chat port that also answers the plain
 * HTTP fallback POST /chat.do "msg=<json>" and the GET reachability probe), the agents' accounts and
 * tokens, the visitors waiting in each vendor's queue and the chat sessions. It relays MessageVo JSON
 * between the agent (the app's KFChatClient) and the visitors (see ChatVisitor): CHAT and EVALUATION
 * go to the receiver, a visitor's OFFLINE ends its session and tells the agent, an agent's OFFLINE
 * ends the sessions it names, a heartbeat with a token that is no longer current (the account logged
 * in again) is answered with OFFNOW. What is not delivered over a socket waits for the receiver's
 * next /chat.do call. A test can make the server slow to answer a WebSocket handshake or a /chat.do
 * post, as a busy one is. The chat HTTP API on the backend (api/ChatHttpApi) works on the same
 * state. Not the real server.
 */
package com.jalsalia.stub.chat;

import com.jalsalia.stub.StubBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ChatServer {

    /** The port res/values/hosts.xml host_chat_port names. */
    public static final int PORT = 18090;

    /** A customer-service agent (the app's user on the chat tab). */
    public static final class Agent {
        public final String id, accountNum, name, vendorNum, passwordMd5;
        public String token;
        public String deviceToken;
        public boolean online;

        Agent(String id, String accountNum, String name, String vendorNum, String password) {
            this.id = id;
            this.accountNum = accountNum;
            this.name = name;
            this.vendorNum = vendorNum;
            this.passwordMd5 = md5(password);
        }
    }

    /** A visitor in a vendor's queue, and the chat session it is in. */
    public static final class Visitor {
        public final String senderId, name, loginName, clientClass, className, product, brandStoreSn, vendorNum;
        public final String chatId, inQueueTime;
        public String token;
        public Agent agent;
        public boolean closed;
        /** Whether the agent asked this visitor for an evaluation. */
        public boolean evaluationAsked;

        Visitor(String senderId, String name, String loginName, String clientClass, String className, String product,
                String brandStoreSn, String vendorNum, String chatId, String inQueueTime) {
            this.senderId = senderId;
            this.name = name;
            this.loginName = loginName;
            this.clientClass = clientClass;
            this.className = className;
            this.product = product;
            this.brandStoreSn = brandStoreSn;
            this.vendorNum = vendorNum;
            this.chatId = chatId;
            this.inQueueTime = inQueueTime;
        }
    }

    private static final String STOP = "/stub-chat/stop";
    private static final long PID = ProcessHandle.current().pid();
    private static ChatServer instance;
    private volatile boolean stopped;

    private final ServerSocket front;
    private final Relay relay;

    public final Map<String, Agent> agents = new LinkedHashMap<>();
    public final Map<String, Visitor> visitors = new LinkedHashMap<>();
    /** Every message the server was handed, oldest first (what the app and the visitors wrote). */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** The part of {@link #received} that came over the HTTP fallback /chat.do. */
    public final List<JsonObject> receivedOverHttp = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, WebSocket> sockets = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> pending = new LinkedHashMap<>();
    private int chatSeq;
    /** How long the server takes to answer a WebSocket handshake, in ms (0: at once). */
    public volatile long handshakeDelay;
    /** How long the server takes to answer a /chat.do post, in ms (0: at once). */
    public volatile long replyDelay;

    private ChatServer() throws Exception {
        front = new ServerSocket();
        front.setReuseAddress(true);
        try {
            front.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (java.net.BindException busy) {
            front.close();
            throw busy;
        }
        relay = new Relay();
        relay.start();
        if (!relay.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("relay did not start");
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "chat-stand-in");
        accept.setDaemon(true);
        accept.start();
        reset();
    }

    /**
     * Starts the chat server and returns it. Robolectric loads this class once per sandbox: a sandbox
     * that needs the port asks the chat server of another sandbox of this JVM to stop; another test
     * run holding the port is waited for.
     */
    public static synchronized ChatServer get() {
        if (instance != null && !instance.stopped) return instance;
        instance = null;
        instance = StubBackend.claim(PORT, STOP, ChatServer::new);
        return instance;
    }

    public void stop() throws Exception {
        stopped = true;
        front.close();
        relay.stop(1000);
    }

    /** Closes every connection and seeds the accounts and the queue anew. */
    public void reset() {
        // closed outside the lock: Java-WebSocket calls onClose holding the connection's own lock
        for (WebSocket ws : relay.getConnections()) ws.close();
        seed();
    }

    private synchronized void seed() {
        sockets.clear();
        pending.clear();
        received.clear();
        receivedOverHttp.clear();
        handshakeDelay = 0;
        replyDelay = 0;
        agents.clear();
        visitors.clear();
        chatSeq = 0;
        addAgent(new Agent("301", "kf_lina", "Li Na", "1001", "kf123456"));
        addAgent(new Agent("302", "kf_wangwei", "Wang Wei", "1001", "kf123456"));
        addAgent(new Agent("303", "kf_other", "Zhao Min", "1002", "kf123456"));
        joinQueue("fk_chen", "Chen Jie", "1001", "tk-fk-chen");
        joinQueue("fk_sun", "Sun Yue", "1001", "tk-fk-sun");
    }

    private void addAgent(Agent a) {
        agents.put(a.accountNum, a);
    }

    // ------------------------------------------------------------------ state used by ChatHttpApi

    /** Logs an agent in: a new token; a socket still open with the old token is told OFFNOW. */
    public synchronized Agent login(String accountNum, String passwordMd5) {
        Agent a = agents.get(accountNum);
        if (a == null || !a.passwordMd5.equalsIgnoreCase(passwordMd5 == null ? "" : passwordMd5)) return null;
        if (a.token != null) {
            WebSocket old = sockets.remove(a.accountNum);
            if (old != null && old.isOpen()) old.send(offnow(a).toString());
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.online = true;
        return a;
    }

    /** The agent whose current token this is, or null. */
    public synchronized Agent agent(String accountNum, String token) {
        Agent a = agents.get(accountNum);
        return a != null && a.token != null && a.token.equals(token) ? a : null;
    }

    /** A visitor joins the queue of a vendor (vendor number); returns its new chat id. */
    public synchronized Visitor joinQueue(String senderId, String name, String vendorNum, String token) {
        Visitor old = visitors.get(senderId);
        if (old != null && !old.closed) {
            old.token = token;
            return old;
        }
        chatSeq++;
        String chatId = "CH" + vendorNum + String.format(Locale.US, "%04d", chatSeq);
        Visitor v = new Visitor(senderId, name, senderId + "@member", "2", "Member", "P" + (7000 + chatSeq),
                "BS" + vendorNum, vendorNum, chatId, now());
        v.token = token;
        visitors.put(senderId, v);
        return v;
    }

    /** The rows of an agent's queue: the vendor's waiting visitors and the agent's open sessions. */
    public synchronized List<Visitor> queueOf(Agent a) {
        List<Visitor> rows = new ArrayList<>();
        for (Visitor v : visitors.values()) {
            if (!v.closed && v.vendorNum.equals(a.vendorNum) && (v.agent == null || v.agent == a)) rows.add(v);
        }
        return rows;
    }

    /** Hands the longest-waiting visitor of the agent's vendor to the agent, or null. */
    public synchronized Visitor takeVisitor(Agent a) {
        for (Visitor v : visitors.values()) {
            if (!v.closed && v.agent == null && v.vendorNum.equals(a.vendorNum)) {
                v.agent = a;
                return v;
            }
        }
        return null;
    }

    /** Whether a sender id and token belong to a known agent or visitor. */
    public synchronized boolean knows(String senderId, String token) {
        if (agent(senderId, token) != null) return true;
        Visitor v = visitors.get(senderId);
        return v != null && v.token != null && v.token.equals(token);
    }

    /** The messages of a type the server was handed, oldest first. */
    public List<JsonObject> received(String type) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (JsonObject m : received) if (type.equals(str(m, "type"))) out.add(m);
        }
        return out;
    }

    /** Whether the sender has an open long connection. */
    public synchronized boolean connected(String senderId) {
        WebSocket ws = sockets.get(senderId);
        return ws != null && ws.isOpen();
    }

    /** Closes a sender's long connection from the server side (as a network drop would). */
    public void drop(String senderId) {
        WebSocket ws;
        synchronized (this) {
            ws = sockets.remove(senderId);
        }
        if (ws != null) ws.closeConnection(1006, "dropped");
    }

    // ------------------------------------------------------------------ relaying

    /**
     * Handles one message from a socket (via != null) or from /chat.do; returns what waits for the
     * sender (the /chat.do reply).
     */
    synchronized List<JsonObject> onMessage(JsonObject m, WebSocket via) {
        received.add(m);
        if (via == null) receivedOverHttp.add(m);
        String type = str(m, "type"), sender = str(m, "senderId"), token = str(m, "token");
        Agent agent = agents.get(sender);
        if (agent != null) {
            if (agent.token == null || !agent.token.equals(token)) {
                List<JsonObject> off = new ArrayList<>();
                off.add(offnow(agent));
                if (via != null) {
                    via.send(off.get(0).toString());
                    return new ArrayList<>();
                }
                return off;
            }
            if (via != null) attach(sender, via);
            if ("CHAT".equals(type) || "EVALUATION".equals(type)) {
                Visitor v = visitors.get(str(m, "receiverId"));
                if (v != null && !v.closed && v.vendorNum.equals(agent.vendorNum)) {
                    if (v.agent == null) v.agent = agent;
                    if ("EVALUATION".equals(type)) v.evaluationAsked = true;
                    deliver(v.senderId, m);
                }
            } else if ("OFFLINE".equals(type)) {
                agent.online = false;
                JsonArray ids = m.has("receiverIds") && m.get("receiverIds").isJsonArray()
                        ? m.getAsJsonArray("receiverIds") : new JsonArray();
                for (JsonElement id : ids) {
                    Visitor v = visitors.get(id.getAsString());
                    if (v != null && v.agent == agent && !v.closed) {
                        v.closed = true;
                        JsonObject bye = new JsonObject();
                        bye.addProperty("type", "OFFLINE");
                        bye.addProperty("senderId", agent.accountNum);
                        bye.addProperty("chatId", v.chatId);
                        bye.addProperty("flag", "1");
                        deliver(v.senderId, bye);
                    }
                }
            }
            return drain(sender);
        }
        Visitor v = visitors.get(sender);
        if (v == null || v.token == null || !v.token.equals(token)) return new ArrayList<>();
        if (via != null) attach(sender, via);
        if ("CHAT".equals(type) && !v.closed && v.agent != null) {
            JsonObject out = m.deepCopy();
            out.addProperty("chatId", v.chatId);
            out.addProperty("flag", "0");
            out.addProperty("receiverId", v.agent.accountNum);
            out.addProperty("receiverName", v.agent.name);
            if (!out.has("sendTime")) out.addProperty("sendTime", now());
            deliver(v.agent.accountNum, out);
        } else if ("OFFLINE".equals(type) && !v.closed) {
            v.closed = true;
            if (v.agent != null) {
                JsonObject bye = new JsonObject();
                bye.addProperty("type", "OFFLINE");
                bye.addProperty("senderId", v.senderId);
                bye.addProperty("senderName", v.name);
                bye.addProperty("chatId", v.chatId);
                bye.addProperty("flag", "0");
                deliver(v.agent.accountNum, bye);
            }
        }
        return drain(sender);
    }

    private void attach(String sender, WebSocket via) {
        if (sockets.get(sender) != via) {
            sockets.put(sender, via);
        }
        for (JsonObject waiting : drain(sender)) via.send(waiting.toString());
    }

    private void deliver(String receiver, JsonObject m) {
        WebSocket ws = sockets.get(receiver);
        if (ws != null && ws.isOpen()) {
            ws.send(m.toString());
        } else {
            List<JsonObject> list = pending.get(receiver);
            if (list == null) pending.put(receiver, list = new ArrayList<>());
            list.add(m);
        }
    }

    private List<JsonObject> drain(String receiver) {
        List<JsonObject> list = pending.remove(receiver);
        return list == null ? new ArrayList<JsonObject>() : list;
    }

    private synchronized void detach(WebSocket ws) {
        sockets.values().remove(ws);
    }

    private static JsonObject offnow(Agent a) {
        JsonObject off = new JsonObject();
        off.addProperty("type", "OFFNOW");
        off.addProperty("receiverId", a.accountNum);
        off.addProperty("msg", "logged in elsewhere");
        return off;
    }

    // ------------------------------------------------------------------ transport

    /** The WebSocket side; connections reach it through the front door. */
    private final class Relay extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Relay() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            // the app's client never answers pings
            setConnectionLostTimeout(0);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            detach(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject m;
            try {
                m = JsonParser.parseString(message).getAsJsonObject();
            } catch (Exception e) {
                return;
            }
            ChatServer.this.onMessage(m, conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private void acceptLoop() {
        while (true) {
            final Socket s;
            try {
                s = front.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            }, "chat-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, state = 0;
            while (state < 4 && (b = in.read()) >= 0) {
                head.write(b);
                state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3))
                        ? state + 1 : (b == '\r' ? 1 : 0);
            }
            String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
            if (text.toLowerCase(Locale.US).contains("upgrade: websocket")) {
                Thread.sleep(handshakeDelay);
                proxy(s, head.toByteArray());
                return;
            }
            String[] lines = text.split("\r\n");
            String[] request = lines[0].split(" ");
            int length = 0;
            for (String line : lines) {
                if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            for (int off = 0; off < length; ) {
                int n = in.read(body, off, length - off);
                if (n < 0) break;
                off += n;
            }
            String path = request.length > 1 ? request[1] : "/";
            if (path.startsWith(STOP)) {
                boolean ours = path.endsWith("?pid=" + PID);
                respond(s, ours ? 200 : 403, "");
                if (ours) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stop();
                            } catch (Exception ignored) {
                                // already stopped
                            }
                        }
                    }).start();
                }
            } else if (request[0].equals("POST") && path.startsWith("/chat.do")) {
                String form = new String(body, StandardCharsets.UTF_8);
                String json = form.startsWith("msg=") ? form.substring(4) : form;
                JsonObject m;
                try {
                    m = JsonParser.parseString(json).getAsJsonObject();
                } catch (Exception e) {
                    respond(s, 400, "bad message");
                    return;
                }
                List<JsonObject> waiting = onMessage(m, null);
                Thread.sleep(replyDelay);
                if (waiting.isEmpty()) {
                    respond(s, 202, "");
                } else {
                    JsonArray arr = new JsonArray();
                    for (JsonObject w : waiting) arr.add(w);
                    respond(s, 200, arr.toString());
                }
            } else if (request[0].equals("GET")) {
                respond(s, 200, "chat server");
            } else {
                respond(s, 404, "no stand-in for " + path);
            }
        } catch (Exception e) {
            // the peer went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void respond(Socket s, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String reason = status == 200 ? "OK" : status == 202 ? "Accepted" : status == 404 ? "Not Found" : "Bad Request";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = s.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** Passes a WebSocket connection through to the Java-WebSocket server, byte for byte. */
    private void proxy(final Socket client, byte[] head) throws IOException {
        final Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), relay.getPort());
        upstream.setTcpNoDelay(true);
        upstream.getOutputStream().write(head);
        upstream.getOutputStream().flush();
        Thread back = new Thread(new Runnable() {
            @Override
            public void run() {
                pump(upstream, client);
            }
        }, "chat-relay");
        back.setDaemon(true);
        back.start();
        pump(client, upstream);
    }

    private static void pump(Socket from, Socket to) {
        byte[] buf = new byte[65536];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        } finally {
            try {
                from.close();
            } catch (IOException ignored) {
            }
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
