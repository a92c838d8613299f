/*
 * Stand-in for the customer-service chat HTTP API ({vendorUrl} = /kf on the backend): the captcha
 * image with its cookie, clientMobileLogin (account, md5 of the password and the captcha of the
 * cookie), the agent's queue (getQueue, clientIn, client_info), the picture upload (stored and served
 * back under /kf/image/), updateDeviceToken and the visitors' inQueue; and for the vendor PHP API the
 * quick-reply phrases (welcomeLanguage select/add/update/delete; add, update and delete also when the
 * app posts them to the bare base URL without vip_c/vip_a, told apart by their form fields). The
 * accounts, queue and sessions live in the chat server stand-in (chat/ChatServer), seeded anew here.
 * Agents kf_lina and kf_wangwei (vendor 1001) and kf_other (1002), password "kf123456"; two visitors
 * wait in vendor 1001's queue.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.chat.ChatServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ChatHttpApi implements StubBackend.Area {

    /** A quick-reply phrase of an agent (customerServiceId = the agent's ua_id). */
    public static final class Phrase {
        public final String id, customerServiceId;
        public String content;
        public boolean isDefault;

        Phrase(String id, String customerServiceId, String content, boolean isDefault) {
            this.id = id;
            this.customerServiceId = customerServiceId;
            this.content = content;
            this.isDefault = isDefault;
        }
    }

    public final ChatServer chat = ChatServer.get();
    /** captcha cookie value -> the code shown in its image */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    public final List<Phrase> phrases = new ArrayList<>();
    /** stored uploads: path -> bytes */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int phraseSeq;
    private StubBackend backend;

    public ChatHttpApi() {
        chat.reset();
        addPhrase("301", "Hello, this is Li Na. How can I help you?", true);
        addPhrase("301", "One moment please, I am checking.", false);
        addPhrase("301", "Thank you for waiting.", false);
        addPhrase("302", "Hi, Wang Wei here.", true);
    }

    private Phrase addPhrase(String csId, String content, boolean isDefault) {
        if (isDefault) {
            for (Phrase p : phrases) if (p.customerServiceId.equals(csId)) p.isDefault = false;
        }
        Phrase p = new Phrase(String.valueOf(++phraseSeq), csId, content, isDefault);
        phrases.add(p);
        return p;
    }

    /** The code of the newest captcha image. */
    public String lastCaptcha() {
        String last = null;
        for (String code : captchas.values()) last = code;
        return last;
    }

    /** The phrases of an agent, the default first. */
    public List<Phrase> phrasesOf(String csId) {
        List<Phrase> out = new ArrayList<>();
        for (Phrase p : phrases) if (p.customerServiceId.equals(csId) && p.isDefault) out.add(p);
        for (Phrase p : phrases) if (p.customerServiceId.equals(csId) && !p.isDefault) out.add(p);
        return out;
    }

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.handlePath("/kf/verificationCode.do", req -> {
            String session = UUID.randomUUID().toString().replace("-", "");
            String code = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(session, code);
            return new StubBackend.Resp(200, "image/png", captcha(code))
                    .header("Set-Cookie", "KFSESSION=" + session + "; Path=/kf");
        });
        b.handlePath("/kf/interface!clientMobileLogin.do", this::login);
        b.handlePath("/kf/inq/getQueue.do", req -> {
            ChatServer.Agent a = chat.agent(req.param("senderId"), req.param("token"));
            if (a == null || !a.vendorNum.equals(req.param("vendorId"))) return "false";
            JsonArray rows = new JsonArray();
            for (ChatServer.Visitor v : chat.queueOf(a)) {
                JsonObject r = new JsonObject();
                r.addProperty("cl_brand_store_sn", v.brandStoreSn);
                r.addProperty("cl_chatid", v.chatId);
                r.addProperty("cl_class", v.clientClass);
                r.addProperty("cl_class_name", v.className);
                r.addProperty("cl_inqueue_time", v.inQueueTime);
                r.addProperty("cl_loginname", v.loginName);
                r.addProperty("cl_name", v.name);
                r.addProperty("cl_product", v.product);
                r.addProperty("cl_senderid", v.senderId);
                r.addProperty("cl_status", v.agent == null ? "0" : "1");
                r.addProperty("cl_vendor_num", v.vendorNum);
                r.addProperty("cl_wait_time", v.agent == null ? "waiting" : "0");
                rows.add(r);
            }
            return rows.toString();
        });
        b.handlePath("/kf/inq/clientIn.do", req -> {
            ChatServer.Agent a = chat.agent(req.param("senderId"), req.param("token"));
            if (a == null) return "false";
            ChatServer.Visitor v = chat.takeVisitor(a);
            if (v == null) return "{}";
            JsonObject m = new JsonObject();
            m.addProperty("type", "LOGIN");
            m.addProperty("chatId", v.chatId);
            m.addProperty("senderId", v.senderId);
            m.addProperty("senderName", v.name);
            m.addProperty("receiverId", a.accountNum);
            m.addProperty("receiverName", req.param("senderName", a.name));
            m.addProperty("flag", "0");
            m.addProperty("dev", "mb");
            return m.toString();
        });
        b.handlePath("/kf/client_info.do", req -> {
            if (chat.agent(req.param("senderId"), req.param("token")) == null) return "false";
            ChatServer.Visitor v = chat.visitors.get(req.param("cid"));
            if (v == null) return "{}";
            JsonObject o = new JsonObject();
            o.addProperty("address", "Guangzhou");
            o.addProperty("chatId", v.chatId);
            o.addProperty("clientClass", v.clientClass);
            o.addProperty("clientId", v.senderId);
            o.addProperty("clientLoginname", v.loginName);
            o.addProperty("clientName", v.name);
            o.addProperty("inQueueTime", v.inQueueTime);
            o.addProperty("productId", v.product);
            o.addProperty("sale_to", "online");
            o.addProperty("sourceKind", "app");
            o.addProperty("waitTime", "0");
            return o.toString();
        });
        b.handlePath("/kf/image/uploadImage.do", this::upload);
        b.handlePath("/kf/interface/updateDeviceToken.do", req -> {
            ChatServer.Agent a = chat.agent(req.param("senderId"), req.param("token"));
            if (a == null) return "false";
            if ("1".equals(req.param("operType"))) {
                if (req.param("deviceToken", null) == null) return "false";
                a.deviceToken = req.param("deviceToken");
            } else {
                a.deviceToken = null;
            }
            return "true";
        });
        b.handlePath("/kf/inq/inQueue.do", req -> {
            String sender = req.param("senderId", null), token = req.param("token", null);
            JsonObject o = new JsonObject();
            if (sender == null || token == null) {
                o.addProperty("success", false);
                o.addProperty("msg", "senderId and token required");
                return o.toString();
            }
            ChatServer.Visitor v = chat.joinQueue(sender, req.param("senderName", sender),
                    req.param("queueCode", ""), token);
            o.addProperty("success", true);
            o.addProperty("chatId", v.chatId);
            o.addProperty("msg", "in queue");
            return o.toString();
        });

        b.handle("welcomeLanguage", "selectWelcomeLanguage", req -> {
            JsonArray data = new JsonArray();
            for (Phrase p : phrasesOf(req.param("customerServiceId", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("content", p.content);
                o.addProperty("set_default", p.isDefault ? "1" : "0");
                data.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 1);
            out.add("data", data);
            return out.toString();
        });
        b.handle("welcomeLanguage", "addWelcomeLanguage", this::addPhrase);
        b.handle("welcomeLanguage", "updateWelcomeLanguage", this::updatePhrase);
        b.handle("welcomeLanguage", "deleteWelcomeLanguage", this::deletePhrases);
        // the app posts add/update/delete to the bare base URL (its helper drops the path)
        b.handlePath("/", req -> {
            if (req.param("content") != null && req.param("createBy") != null) return addPhrase(req);
            if (req.param("content") != null && req.param("id") != null) return updatePhrase(req);
            if (req.param("id") != null && req.param("updateBy") != null) return deletePhrases(req);
            return new StubBackend.Resp(404, "text/plain", "no stand-in for these fields");
        });
    }

    private Object login(StubBackend.Req req) {
        JsonObject out = new JsonObject();
        String cookie = req.header("Cookie");
        String session = null;
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("KFSESSION=")) session = part.substring("KFSESSION=".length());
            }
        }
        String expected = session == null ? null : captchas.remove(session);
        ChatServer.Agent a;
        if (expected == null || !expected.equalsIgnoreCase(req.param("verificationCode", ""))) {
            out.addProperty("loginResult", false);
            out.addProperty("loginMsg", "Wrong verification code");
        } else if ((a = chat.login(req.param("ua_account_num", ""), req.param("ua_password", ""))) == null) {
            out.addProperty("loginResult", false);
            out.addProperty("loginMsg", "Wrong account or password");
        } else {
            out.addProperty("loginResult", true);
            out.addProperty("loginMsg", "ok");
            out.addProperty("ua_id", a.id);
            out.addProperty("ua_account_num", a.accountNum);
            out.addProperty("ua_name", a.name);
            out.addProperty("ua_token", a.token);
            out.addProperty("ua_vd_num", a.vendorNum);
            if (req.param("deviceToken", null) != null) a.deviceToken = req.param("deviceToken");
        }
        return out.toString();
    }

    private Object upload(StubBackend.Req req) {
        String type = req.header("Content-Type");
        JsonObject out = new JsonObject();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            out.addProperty("success", false);
            out.addProperty("failTips", "not multipart");
            return out.toString();
        }
        Map<String, String> fields = new LinkedHashMap<>();
        String[] file = new String[1];
        byte[] data = multipart(req.bodyBytes, type.substring(at + 9).trim(), fields, file);
        if (!chat.knows(fields.get("senderId"), fields.get("token"))) {
            out.addProperty("success", false);
            out.addProperty("failTips", "Please log in again");
        } else if (data == null || data.length == 0) {
            out.addProperty("success", false);
            out.addProperty("failTips", "No picture received");
        } else {
            String name = file[0] == null ? "upload.jpg" : file[0];
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            final String path = "/kf/image/" + UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
            final byte[] bytes = data;
            final String mime = ext.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg";
            images.put(path, bytes);
            backend.handlePath(path, r -> new StubBackend.Resp(200, mime, bytes));
            String host = req.header("Host") == null ? "127.0.0.1:" + StubBackend.PORT : req.header("Host");
            out.addProperty("success", true);
            out.addProperty("address", "//" + host + path);
            out.addProperty("failTips", "");
        }
        return out.toString();
    }

    /** Splits a multipart body: text parts into fields, returns the file part's bytes. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> fields, String[] fileName) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] result = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] part = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, part, 0, part.length);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                fileName[0] = file;
                result = part;
            } else if (name != null) {
                fields.put(name, new String(part, StandardCharsets.UTF_8).trim());
            }
            pos = next;
        }
        return result;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        while (i > 0 && Character.isLetter(head.charAt(i - 1))) i = head.indexOf(key + "=\"", i + 1);
        if (i < 0) return null;
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object addPhrase(StubBackend.Req req) {
        String content = req.param("content", "").trim();
        String csId = req.param("customerServiceId", null);
        if (content.isEmpty() || csId == null) return code(0, "content and customerServiceId required");
        addPhrase(csId, content, "1".equals(req.param("setDefault")));
        return code(1, "ok");
    }

    private Object updatePhrase(StubBackend.Req req) {
        String content = req.param("content", "").trim();
        for (Phrase p : phrases) {
            if (p.id.equals(req.param("id"))) {
                if (content.isEmpty()) return code(0, "content required");
                p.content = content;
                if ("1".equals(req.param("setDefault"))) {
                    for (Phrase o : phrases) if (o.customerServiceId.equals(p.customerServiceId)) o.isDefault = false;
                    p.isDefault = true;
                } else if ("0".equals(req.param("setDefault"))) {
                    p.isDefault = false;
                }
                return code(1, "ok");
            }
        }
        return code(0, "no such phrase");
    }

    private Object deletePhrases(StubBackend.Req req) {
        JsonArray ok = new JsonArray(), fail = new JsonArray();
        JsonElement ids;
        try {
            ids = JsonParser.parseString(req.param("id", "[]"));
        } catch (Exception e) {
            return code(0, "id must be a JSON array");
        }
        if (!ids.isJsonArray()) return code(0, "id must be a JSON array");
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            Phrase found = null;
            for (Phrase p : phrases) if (p.id.equals(id)) found = p;
            JsonObject o = new JsonObject();
            if (found != null) {
                phrases.remove(found);
                o.addProperty("successId", id);
                ok.add(o);
            } else {
                o.addProperty("failId", id);
                fail.add(o);
            }
        }
        JsonObject out = code(1, fail.size() == 0 ? "ok" : "some phrases were not found");
        out.add("success", ok);
        out.add("fail", fail);
        return out;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static byte[] captcha(String code) throws Exception {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 5;
        BufferedImage img = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xF3F4F6);
        for (int i = 0; i < code.length(); i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    img.setRGB((1 + i * 4 + p % 3) * scale + dx, (1 + p / 3) * scale + dy, 0x7C2D12);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
