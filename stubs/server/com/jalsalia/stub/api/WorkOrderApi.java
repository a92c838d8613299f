/*
 * Stand-in for the work-order (ticket) endpoints of the vendor API: the ticket search of the three
 * list tabs and the search screen, one work order by number, the reply templates,
 * the vendor's reply / audit verdict, the image upload checked by its api_sign and
 * served at the URL it answers, the category tree, example text and creation of a new work order,
 * and the attachment download /service/vis/problemOrderService/downLoadAttach.
 * A small seeded set of work orders for vendor 1001 (unhandled, urgent, overdue, submitted,
 * handled) and one of vendor 1002; replies, uploads and new work orders change what is answered
 * next.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WorkOrderApi implements StubBackend.Area {

    /** The key pair the app signs its uploads with. */
    public static final String API_KEY = "vendor_android";
    public static final String API_SECRET = "vendor_android_upload";

    public static final String UNDONE = "undone";
    public static final String COMMITTED = "isCommited";
    public static final String PROCESSED = "isProcessed";

    /** One work order: list fields, detail fields, steps and attachments. */
    public static class Ticket {
        public String id, wdNo, orderSn, transportNo, mobile, builtType, problemStatus, replyType;
        public String vendorId = "1001";
        public int isUrgent, isDelay, visStatus;
        public long acceptTime, extTime;
        public String category1Id = "C1", category1Name = "After-sales";
        public String category2Id, category2Name, category3Id, category3Name;
        public String wdDesc;
        public final List<JsonObject> steps = new ArrayList<>();
        public final List<JsonObject> orderAttach = new ArrayList<>();
        public final List<JsonObject> cscAttach = new ArrayList<>();
        public final List<JsonObject> stepAttach = new ArrayList<>();
        public final List<JsonObject> prompts = new ArrayList<>();
        /** Set by a vendor reply: the reply text and the attachFile list it sent. */
        public String lastReply, lastAuditType;
    }

    /** One stored attachment (downloadable through downLoadAttach by its id). */
    public static class StoredFile {
        public final String name;
        public final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** Work orders by wdNo, in seeding (newest first) order. */
    public final Map<String, Ticket> tickets = new LinkedHashMap<>();
    /** Attachments by resource id. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Uploaded images by the URL answered for them, where they are served. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private int nextNo = 9;
    private int nextFile = 100;
    private StubBackend backend;

    public WorkOrderApi() {
        long day = 24L * 3600 * 1000;
        long today = midnight();
        long now = System.currentTimeMillis();

        Ticket t = ticket("WD24000001", "SO100001", UNDONE, "0", 0, 0, today - day + 3600000, now + 2 * day);
        t.category2Id = "C11"; t.category2Name = "Damaged goods"; t.category3Id = "C111"; t.category3Name = "Broken on arrival";
        t.wdDesc = "The buyer says the vase arrived broken.";
        step(t, "Customer service", "Please check the goods and reply to the buyer.", "CS Lin", now - 3600000);
        t.orderAttach.add(file("photo_of_box.jpg", "JPEGDATA-box".getBytes(StandardCharsets.UTF_8)));
        t.cscAttach.add(file("complaint.pdf", "%PDF-1.4 complaint of the buyer".getBytes(StandardCharsets.UTF_8)));
        t.cscAttach.add(file("chat_log.txt", "buyer: it is broken\ncs: we will check".getBytes(StandardCharsets.UTF_8)));

        t = ticket("WD24000002", "SO100002", UNDONE, "1", 1, 0, today - 2 * day, now + day);
        t.category2Id = "C12"; t.category2Name = "Missing items"; t.category3Id = "C121"; t.category3Name = "Item missing";
        t.wdDesc = "One of three cups is missing.";
        step(t, "Customer service", "Urgent: the buyer asks for a refund today.", "CS Wu", now - 7200000);
        JsonObject prompt = new JsonObject();
        prompt.addProperty("type", "TWICE_PROBLEMORDER");
        prompt.addProperty("msg", "The buyer raised this problem a second time.");
        t.prompts.add(prompt);

        t = ticket("WD24000003", "SO100003", UNDONE, "0", 0, 1, today - 5 * day, now - day);
        t.category2Id = "C11"; t.category2Name = "Damaged goods"; t.category3Id = "C112"; t.category3Name = "Scratched";
        t.wdDesc = "The table top is scratched.";
        step(t, "Customer service", "Overdue: no reply yet.", "CS Lin", now - 4 * day);

        t = ticket("WD24000004", "SO100004", UNDONE, "1", 1, 1, today - 6 * day, now - 2 * day);
        t.category2Id = "C12"; t.category2Name = "Missing items"; t.category3Id = "C122"; t.category3Name = "Accessory missing";
        t.wdDesc = "The charger is missing.";
        t.replyType = "2";
        step(t, "Return audit", "The buyer asks to return the goods. Approve or reject.", "CS Wu", now - 5 * day);

        t = ticket("WD24000005", "SO100005", COMMITTED, "1", 0, 0, today - day, now + 3 * day);
        t.category2Id = "C13"; t.category2Name = "Logistics"; t.category3Id = "C131"; t.category3Name = "Late delivery";
        t.wdDesc = "The carrier has not picked up the parcel.";
        t.replyType = "0";

        t = ticket("WD24000006", "SO100006", COMMITTED, "1", 0, 0, today - 3 * day, now + day);
        t.category2Id = "C13"; t.category2Name = "Logistics"; t.category3Id = "C132"; t.category3Name = "Wrong address";
        t.wdDesc = "The buyer's address is wrong on the waybill.";
        t.replyType = "0";

        t = ticket("WD24000007", "SO100007", PROCESSED, "0", 0, 0, today + 60000, now - day);
        t.category2Id = "C11"; t.category2Name = "Damaged goods"; t.category3Id = "C111"; t.category3Name = "Broken on arrival";
        t.wdDesc = "A plate arrived broken.";
        t.replyType = "0";
        step(t, "Vendor reply", "A new plate was sent today.", "Vendor Chen", now - 3600000);
        t.stepAttach.add(file("new_waybill.png", "PNGDATA-waybill".getBytes(StandardCharsets.UTF_8)));

        t = ticket("WD24000008", "SO100008", PROCESSED, "1", 0, 0, today - 10 * day, now - 8 * day);
        t.category2Id = "C12"; t.category2Name = "Missing items"; t.category3Id = "C121"; t.category3Name = "Item missing";
        t.wdDesc = "The manual is missing.";
        t.replyType = "0";
        step(t, "Vendor reply", "The manual was mailed.", "Vendor Chen", now - 9 * day);

        t = ticket("WD24000901", "SO900001", UNDONE, "0", 1, 0, today - day, now + day);
        t.vendorId = "1002";
        t.category2Id = "C11"; t.category2Name = "Damaged goods"; t.category3Id = "C111"; t.category3Name = "Broken on arrival";
        t.wdDesc = "Another vendor's work order.";
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private Ticket ticket(String wdNo, String orderSn, String status, String builtType, int urgent, int delay,
                          long acceptTime, long extTime) {
        Ticket t = new Ticket();
        t.id = String.valueOf(tickets.size() + 1);
        t.wdNo = wdNo;
        t.orderSn = orderSn;
        t.transportNo = "SF" + orderSn.substring(2);
        t.mobile = "1380000" + orderSn.substring(orderSn.length() - 4);
        t.problemStatus = status;
        t.builtType = builtType;
        t.isUrgent = urgent;
        t.isDelay = delay;
        t.acceptTime = acceptTime;
        t.extTime = extTime;
        t.replyType = "1";
        t.visStatus = UNDONE.equals(status) ? 1 : COMMITTED.equals(status) ? 2 : 3;
        tickets.put(wdNo, t);
        return t;
    }

    private static void step(Ticket t, String fixStep, String fixDesc, String fixUser, long time) {
        JsonObject s = new JsonObject();
        s.addProperty("fixStep", fixStep);
        s.addProperty("fixDesc", fixDesc);
        s.addProperty("fixUser", fixUser);
        s.addProperty("appointUser", "Assigned to:");
        s.addProperty("actualAppointUser", fixUser);
        s.addProperty("appointTime", String.valueOf(time));
        s.addProperty("extTime", time + 24L * 3600 * 1000);
        s.addProperty("lastExtTime", time + 24L * 3600 * 1000);
        t.steps.add(s);
    }

    /** Stores bytes as a downloadable attachment (relative path, open mode "0"). */
    private JsonObject file(String name, byte[] bytes) {
        String id = "R" + (nextFile++);
        files.put(id, new StoredFile(name, bytes));
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("openMode", "0");
        a.addProperty("localPath", "/vis/attach/" + id + "/" + name);
        return a;
    }

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.handle("ticket", "search", this::search);
        b.handle("ticket", "getByWdNo", this::getByWdNo);
        b.handle("ticket", "getProblemRplyModelApp", this::templates);
        b.handle("ticket", "dealContent", this::dealContent);
        b.handle("ticketLaunch", "upLoadImage", this::upload);
        b.handle("ticketLaunch", "getCategoryByPid", this::categories);
        b.handle("ticketLaunch", "getIssueDemo", this::issueDemo);
        b.handle("ticketLaunch", "add", this::add);
        b.handlePath("/service/vis/problemOrderService/downLoadAttach", this::download);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.contains(key);
    }

    private Object search(StubBackend.Req req) {
        String status = req.param("problemStatus", null);
        String builtType = req.param("builtType", null);
        String urgent = req.param("isUrgent", null);
        String delay = req.param("isDelay", null);
        String vendorId = req.param("vendorId", null);
        long begin = Long.parseLong(req.param("beginAcceptTime", "0"));
        long end = Long.parseLong(req.param("endAcceptTime", String.valueOf(Long.MAX_VALUE)));
        String orderSn = req.param("orderSn", null), wdNo = req.param("wdNo", null);
        String transportNo = req.param("transportNo", null), phone = req.param("telephone", null);
        List<Ticket> found = new ArrayList<>();
        for (Ticket t : tickets.values()) {
            if (vendorId != null && !vendorId.equals(t.vendorId)) continue;
            if (status != null && !status.equals(t.problemStatus)) continue;
            if (builtType != null && !builtType.equals(t.builtType)) continue;
            if (urgent != null && !urgent.equals(String.valueOf(t.isUrgent))) continue;
            if (delay != null && !delay.equals(String.valueOf(t.isDelay))) continue;
            if (t.acceptTime < begin || t.acceptTime > end) continue;
            if (orderSn != null && !contains(t.orderSn, orderSn)) continue;
            if (wdNo != null && !contains(t.wdNo, wdNo)) continue;
            if (transportNo != null && !contains(t.transportNo, transportNo)) continue;
            if (phone != null && !contains(t.mobile, phone)) continue;
            found.add(t);
        }
        int size = Math.max(1, req.intParam("pageSize", 20));
        int page = Math.max(1, req.intParam("pageIndex", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Ticket t = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("builtType", t.builtType);
            o.addProperty("extTime", t.extTime);
            o.addProperty("id", t.id);
            o.addProperty("isDelay", t.isDelay);
            o.addProperty("isUrgent", t.isUrgent);
            o.addProperty("orderBuyerMobile", t.mobile);
            o.addProperty("orderSn", t.orderSn);
            o.addProperty("orderTransportNo", t.transportNo);
            o.addProperty("vendorId", Integer.parseInt(t.vendorId));
            o.addProperty("visStatus", t.visStatus);
            o.addProperty("wdNo", t.wdNo);
            o.addProperty("acceptTime", t.acceptTime);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        out.addProperty("total", found.size());
        out.add("data", data);
        return out.toString();
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private Object getByWdNo(StubBackend.Req req) {
        Ticket t = tickets.get(req.param("wdNo", ""));
        if (t == null) return fail("No work order " + req.param("wdNo", ""));
        JsonObject w = new JsonObject();
        w.addProperty("wdNo", t.wdNo);
        w.addProperty("vendorId", t.vendorId);
        w.addProperty("visStatus", String.valueOf(t.visStatus));
        w.addProperty("cscStatus", t.problemStatus);
        w.addProperty("statusAndTime", (UNDONE.equals(t.problemStatus) ? "To handle" : COMMITTED.equals(t.problemStatus)
                ? "Submitted" : "Handled") + " " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(t.acceptTime));
        w.addProperty("cooperationName", "Direct supply");
        w.addProperty("cooperationType", "1");
        w.addProperty("category1Id", t.category1Id);
        w.addProperty("category1Name", t.category1Name);
        w.addProperty("category2Id", t.category2Id);
        w.addProperty("category2Name", t.category2Name);
        w.addProperty("category3Id", t.category3Id);
        w.addProperty("category3Name", t.category3Name);
        w.addProperty("wdDesc", t.wdDesc);
        w.addProperty("extTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(t.extTime));
        w.addProperty("replyType", t.replyType);
        w.addProperty("orderSn", t.orderSn);
        w.addProperty("orderStatus", "Delivered");
        w.addProperty("orderDeliverTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(t.acceptTime));
        w.addProperty("orderPayType", "Online");
        w.addProperty("orderMoney", "199.00");
        w.addProperty("orderCarrier", "SF Express");
        w.addProperty("orderTransportNo", t.transportNo);
        w.addProperty("orderBuyer", "Buyer " + t.orderSn.substring(t.orderSn.length() - 2));
        w.addProperty("orderBuyerMobile", t.mobile);
        w.addProperty("orderBuyerAddress", "12 Harbour Road");
        w.add("stepList", array(t.steps));
        w.add("orderAttachList", array(t.orderAttach));
        w.add("cscAttachList", array(t.cscAttach));
        w.add("stepAttachList", array(t.stepAttach));
        w.add("promptList", array(t.prompts));
        JsonArray data = new JsonArray();
        data.add(w);
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private static String fail(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("msg", msg);
        return out.toString();
    }

    private static String ok() {
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("msg", "ok");
        return out.toString();
    }

    private Object templates(StubBackend.Req req) {
        JsonArray a = new JsonArray();
        String c2 = req.param("category2Id", "");
        if ("C11".equals(c2)) {
            a.add("We are sorry the goods were damaged; a replacement is on its way.");
            a.add("Please send us a photo of the damage.");
        } else if ("C12".equals(c2)) {
            a.add("The missing item was sent separately today.");
            a.add("We will refund the missing item.");
        } else {
            a.add("No reply templates");
        }
        return a.toString();
    }

    private Object dealContent(StubBackend.Req req) {
        Ticket t = tickets.get(req.param("wdNo", ""));
        if (t == null) return fail("No work order " + req.param("wdNo", ""));
        String content = req.param("dealContent", "");
        if (content.length() < 5 || content.length() > 500) return fail("The reply must be 5 to 500 characters");
        if ("0".equals(t.replyType)) return fail("This work order is closed");
        String audit = req.param("returnAuditType", null);
        t.lastReply = content;
        t.lastAuditType = audit;
        String title = audit == null ? "Vendor reply" : "1".equals(audit) ? "Return approved" : "Return rejected";
        step(t, title, content, req.param("userNickName", req.param("vendorName", "Vendor")), System.currentTimeMillis());
        JsonElement files = JsonParser.parseString(req.param("attachFile", "[]"));
        for (JsonElement f : files.getAsJsonArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "U" + (nextFile++));
            a.addProperty("name", f.getAsJsonObject().get("fileName").getAsString());
            a.addProperty("openMode", "1");
            a.addProperty("localPath", f.getAsJsonObject().get("filePath").getAsString());
            t.stepAttach.add(a);
        }
        t.problemStatus = PROCESSED;
        t.visStatus = 3;
        t.replyType = "0";
        return ok();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private Object upload(StubBackend.Req req) throws Exception {
        // api_sign = md5(the signed fields' values in key order + the secret)
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : new String[]{"trace_id", "ver", "service", "filename", "overwrite", "api_key", "file_content"}) {
            signed.put(k, req.param(k) == null ? "" : req.param(k));
        }
        StringBuilder sb = new StringBuilder();
        for (String v : signed.values()) sb.append(v);
        sb.append(API_SECRET);
        JsonObject out = new JsonObject();
        if (!API_KEY.equals(req.param("api_key")) || !md5(sb.toString().getBytes(StandardCharsets.UTF_8)).equals(req.param("api_sign"))) {
            out.addProperty("code", 403);
            out.addProperty("msg", "bad api_sign");
            return out.toString();
        }
        byte[] content;
        try {
            content = Base64.getMimeDecoder().decode(req.param("file_content", ""));
        } catch (IllegalArgumentException e) {
            out.addProperty("code", 400);
            out.addProperty("msg", "file_content is not Base64");
            return out.toString();
        }
        String path = "/vis/upload/" + (nextFile++) + "/" + req.param("filename", "image.jpg");
        String url = "http://127.0.0.1:" + StubBackend.PORT + path;
        uploads.put(url, content);
        backend.handlePath(path, r -> uploads.get(url));
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.add("result", result);
        return out.toString();
    }

    private static final String[][] CATEGORIES = {
            // id, parent, name, isNeedOrderSn, isNeedMobile
            {"C11", "A51", "Damaged goods", "1", "1"},
            {"C12", "A51", "Missing items", "1", "1"},
            {"C13", "A51", "Logistics", "1", "0"},
            {"C111", "C11", "Broken on arrival", "1", "1"},
            {"C112", "C11", "Scratched", "1", "0"},
            {"C121", "C12", "Item missing", "1", "1"},
            {"C122", "C12", "Accessory missing", "0", "0"},
            {"C131", "C13", "Late delivery", "1", "0"},
            {"C132", "C13", "Wrong address", "0", "0"},
    };

    private static String[] category(String id) {
        for (String[] c : CATEGORIES) if (c[0].equals(id)) return c;
        return null;
    }

    private Object categories(StubBackend.Req req) {
        String pid = req.param("pid", "");
        JsonArray data = new JsonArray();
        for (String[] c : CATEGORIES) {
            if (!c[1].equals(pid)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c[0]);
            o.addProperty("name", c[2]);
            JsonObject verify = new JsonObject();
            verify.addProperty("isNeedOrderSn", c[3]);
            verify.addProperty("isNeedMobile", c[4]);
            o.add("verifyConfig", verify);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private Object issueDemo(StubBackend.Req req) {
        String[] c = category(req.param("category3Id", ""));
        if (c == null) return fail("Unknown category");
        JsonArray data = new JsonArray();
        data.add("Order SO123456: " + c[2].toLowerCase() + ". ");
        data.add("Please tell us what the buyer reported.");
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private Object add(StubBackend.Req req) {
        String[] c2 = category(req.param("category2Id", "")), c3 = category(req.param("category3Id", ""));
        if (c2 == null || c3 == null || !c3[1].equals(c2[0])) return fail("Please choose the categories");
        String desc = req.param("wdDesc", "");
        if (desc.length() < 5 || desc.length() > 500) return fail("The description must be 5 to 500 characters");
        if ("1".equals(c3[3]) && !req.param("orderSn", "").matches("\\d+")) return fail("The order number is required");
        String orderSn = req.param("orderSn", "");
        String wdNo = String.format("WD240000%02d", nextNo++);
        long now = System.currentTimeMillis();
        Ticket t = new Ticket();
        t.id = String.valueOf(tickets.size() + 1);
        t.wdNo = wdNo;
        t.orderSn = orderSn.isEmpty() ? "-" : "SO" + orderSn;
        t.transportNo = "";
        t.mobile = req.param("callbackPhone", "");
        t.vendorId = req.param("vendorId", "1001");
        t.problemStatus = COMMITTED;
        t.builtType = "1";
        t.acceptTime = now;
        t.extTime = now + 3 * 24L * 3600 * 1000;
        t.visStatus = 2;
        t.replyType = "0";
        t.category2Id = c2[0]; t.category2Name = c2[2];
        t.category3Id = c3[0]; t.category3Name = c3[2];
        t.wdDesc = desc;
        for (JsonElement f : JsonParser.parseString(req.param("uploadPhotos", "[]")).getAsJsonArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "U" + (nextFile++));
            a.addProperty("name", f.getAsJsonObject().get("fileName").getAsString());
            a.addProperty("openMode", "1");
            a.addProperty("localPath", f.getAsJsonObject().get("filePath").getAsString());
            t.orderAttach.add(a);
        }
        // newest first
        Map<String, Ticket> rest = new LinkedHashMap<>(tickets);
        tickets.clear();
        tickets.put(wdNo, t);
        tickets.putAll(rest);
        return ok();
    }

    private Object download(StubBackend.Req req) {
        StoredFile f = files.get(req.param("resourceId", ""));
        if (f == null || req.param("__token__", null) == null) {
            return new StubBackend.Resp(404, "text/plain", "no such attachment");
        }
        return new StubBackend.Resp(200, "application/octet-stream", f.bytes)
                .header("Content-disposition", "attachment; filename=\"" + f.name + "\"");
    }
}
