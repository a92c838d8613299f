/*
 * Stand-in for the login side of the vendor backend: the captcha image with its cookie, login
 * doAction (password hash and captcha, or the stored token), the SMS check (appSms getMsg /
 * checkMsgApp) and logout. Seeded users: vendor_all (every permission), vendor_few (work orders and
 * coupons only), vendor_sms (needs the SMS check), vendor_nophone (needs it but has no phone bound); the
 * password of each is "vendor123".
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class LoginApi implements StubBackend.Area {

    public static final String PASSWORD = "vendor123";

    static final String[] ALL_PERMISSIONS = {"workOrder", "poList", "poReport", "pickingList", "deliveryList",
            "overTimeOrderList", "replenishmentOrder", "soMonitor", "popOrders", "activityConfirmation", "vendorKpi",
            "BusinessExpenseList", "onlineExpList", "voucherExchange", "houseCustom", "subcontractView"};

    public static final class User {
        public final String userName, vendorId, vendorCode, vendorName, userId, phone;
        public final String[] permissions;
        public String token;
        public String sessionId;
        public String smsCode;
        public boolean loggedOut;

        User(String userName, String vendorId, String vendorCode, String vendorName, String userId, String phone,
             String... permissions) {
            this.userName = userName;
            this.vendorId = vendorId;
            this.vendorCode = vendorCode;
            this.vendorName = vendorName;
            this.userId = userId;
            this.phone = phone;
            this.permissions = permissions;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** captcha cookie -> the code shown in its image */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public LoginApi() {
        users.put("vendor_all", new User("vendor_all", "1001", "V1001", "Vendor All", "5001", null, ALL_PERMISSIONS));
        users.put("vendor_few", new User("vendor_few", "1002", "V1002", "Vendor Few", "5002", null,
                "workOrder", "voucherExchange"));
        users.put("vendor_sms", new User("vendor_sms", "1003", "V1003", "Vendor Sms", "5003", "138****0003",
                "workOrder", "poList", "poReport"));
        users.put("vendor_nophone", new User("vendor_nophone", "1004", "V1004", "Vendor No Phone", "5004", "",
                "workOrder"));
    }

    /** The captcha code of the newest captcha image. */
    public String lastCaptcha() {
        String last = null;
        for (String code : captchas.values()) last = code;
        return last;
    }

    @Override
    public void register(StubBackend b) {
        b.handle("login", "getCheckCodeImage", req -> {
            String cookie = "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "");
            String code = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(cookie, code);
            return new StubBackend.Resp(200, "image/png", captcha(code)).header("Set-Cookie", cookie + "; path=/");
        });
        b.handle("login", "doAction", req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            User user = users.get(str(body, "userName"));
            String password = str(body, "password");
            if (password.isEmpty()) {
                // the stored token of an earlier login
                if (user == null || user.token == null || !user.token.equals(str(body, "token"))) {
                    return envelope("-2001", "Login expired, please log in again", null);
                }
                return loggedIn(user, "1");
            }
            String cookie = req.header("Cookie");
            String expected = cookie == null ? null : captchas.remove(cookie.split(";")[0].trim());
            if (expected == null) return envelope("1008", "The captcha has expired", null);
            if (!expected.equalsIgnoreCase(str(body, "code"))) return envelope("0", "Wrong captcha", null);
            if (user == null) return envelope("-1", "2000", null);
            if (!hash(PASSWORD).equals(password)) return envelope("-1", "2001", null);
            if (user.phone != null) {
                JsonObject out = envelope("1005", "SMS check needed", null);
                out.addProperty("phoneNum", user.phone);
                return out.toString();
            }
            return loggedIn(user, "1");
        });
        b.handle("appSms", "getMsg", req -> {
            User user = users.get(req.param("userName", ""));
            if (user == null || user.phone == null || user.phone.isEmpty()) return envelope("0", "Unknown user", null).toString();
            user.smsCode = String.valueOf(100000 + random.nextInt(900000));
            return envelope("1", "The code was sent to " + user.phone, null).toString();
        });
        b.handle("appSms", "checkMsgApp", req -> {
            User user = users.get(req.param("userName", ""));
            if (user == null || user.smsCode == null || !user.smsCode.equals(req.param("code", ""))) {
                return envelope("0", "Wrong verification code", null).toString();
            }
            user.smsCode = null;
            return loggedIn(user, "1007");
        });
        b.handle("logout", "doActionApp", req -> {
            User user = users.get(req.param("userName", ""));
            if (user != null && user.token != null && user.token.equals(req.param("token", ""))) {
                user.token = null;
                user.loggedOut = true;
            }
            return "{\"code\":1,\"msg\":\"\"}";
        });
    }

    /** The user a request's session params name, or null when its token is not current. */
    public User session(StubBackend.Req req) {
        User user = users.get(req.param("userName", ""));
        return user != null && user.token != null && user.token.equals(req.param("token", "")) ? user : null;
    }

    private String loggedIn(User user, String code) {
        if (user.token == null) {
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        user.loggedOut = false;
        JsonObject data = new JsonObject();
        data.addProperty("vendorCode", user.vendorCode);
        data.addProperty("businessDept", "Home");
        data.addProperty("vendorName", user.vendorName);
        data.addProperty("permission", permissionTree(user.permissions).toString());
        data.addProperty("type", "1");
        data.addProperty("vendorId", user.vendorId);
        data.addProperty("permissionApp", "{}");
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.addProperty("groupIds", "1");
        data.addProperty("token", user.token);
        data.addProperty("shopId", "S" + user.vendorId);
        data.addProperty("userId", user.userId);
        data.addProperty("userName", user.userName);
        data.addProperty("vendorType", "1");
        data.addProperty("businessAssistant", "");
        data.addProperty("sessionId", user.sessionId);
        data.addProperty("__token__", "{\"token\":\"" + user.token + "\"}");
        data.addProperty("userNickname", user.vendorName + " operator");
        return envelope(code, "", data).toString();
    }

    private static JsonArray permissionTree(String[] names) {
        JsonArray tree = new JsonArray();
        for (String name : names) {
            JsonObject node = new JsonObject();
            node.addProperty("sName", name);
            JsonArray nodes = new JsonArray();
            if ("workOrder".equals(name)) nodes.add(leaf("createWorkOrder"));
            if ("vendorKpi".equals(name)) {
                nodes.add(leaf("jitKpi"));
                nodes.add(leaf("popKpi"));
            }
            node.add("nodes", nodes);
            tree.add(node);
        }
        return tree;
    }

    private static JsonObject leaf(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("sName", name);
        o.add("nodes", new JsonArray());
        return o;
    }

    private static JsonObject envelope(String code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (data != null) out.add("data", data);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** What the app sends as the password: UPPER(md5("PASSWORD_SALT" + password)). */
    public static String hash(String password) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(("PASSWORD_SALT" + password).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d)).toUpperCase();
    }

    /** The code drawn as 3x5-pixel digits, scaled up. */
    private static byte[] captcha(String code) throws Exception {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < code.length(); i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    img.setRGB((1 + i * 4 + p % 3) * scale + dx, (1 + p / 3) * scale + dy, 0x1E3A8A);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
