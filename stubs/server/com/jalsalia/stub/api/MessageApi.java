/*
 * Stand-in for the message-centre endpoints of the vendor API: the unread totals of the three tabs
 * (msg/getTotalToCaller), the work-order messages paged by endId (msg/selectMsgData),
 * read-all and delete (msg/setAllRead, msg/isDelete), marking one message read by id or by
 * work-order number (msg/setRead, msg/setReadByWdNo), and the announcement / new-feature
 * notices with their content (noticeList/getNoticeList, noticeInfo/getNoticeInfo).
 * A small seeded set of read and unread messages and notices; reads and deletes change what is
 * answered next.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageApi implements StubBackend.Area {

    /** One message of the message centre (sourceType 3 = work-order messages). */
    public static class Message {
        public int id;
        public int sourceType = 3;
        public String ext, title, createTime;
        public int readStatus;
        public boolean deleted;
    }

    /** One announcement (news_type 1) or new-feature notice (news_type 0). */
    public static class Notice {
        public String id, type, title, content, addTime;
        public boolean read;
        public final List<String> files = new ArrayList<>();
    }

    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();

    public MessageApi() {
        long now = System.currentTimeMillis();
        // work-order messages, oldest first; the numbers are the work orders of WorkOrderApi
        String[] wdNos = {"WD24000008", "WD24000007", "WD24000006", "WD24000005", "WD24000004",
                "WD24000003", "WD24000002", "WD24000001"};
        for (int i = 0; i < 24; i++) {
            Message m = new Message();
            m.id = i + 1;
            m.ext = wdNos[i % wdNos.length];
            m.title = (i % 3 == 0 ? "Reminder: work order " : "New reply on work order ") + m.ext;
            m.createTime = format(now - (24 - i) * 3600_000L);
            m.readStatus = i < 18 ? 1 : 0;
            messages.add(m);
        }
        notice("N101", "1", "Holiday shipping schedule", "<p>Warehouses close on May 1 to 3.</p>", now - 5 * 86400_000L, true, "schedule.xlsx");
        notice("N102", "1", "New return policy", "<p>Returns must be audited within 48 hours.</p>", now - 2 * 86400_000L, false);
        notice("N103", "1", "Price check week", "<p>Please review your list prices.</p>", now - 86400_000L, false);
        notice("N201", "0", "Version 2.24: search work orders", "<p>Search by order, work-order or transport number.</p>", now - 9 * 86400_000L, true);
        notice("N202", "0", "Version 2.25: photos in replies", "<p>Attach up to 10 photos to a reply.</p>", now - 3 * 86400_000L, false);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private void notice(String id, String type, String title, String content, long time, boolean read, String... files) {
        Notice n = new Notice();
        n.id = id;
        n.type = type;
        n.title = title;
        n.content = content;
        n.addTime = format(time);
        n.read = read;
        for (String f : files) n.files.add(f);
        notices.add(n);
    }

    @Override
    public void register(StubBackend b) {
        b.handle("msg", "getTotalToCaller", req -> totals());
        b.handle("msg", "selectMsgData", this::select);
        b.handle("msg", "setAllRead", this::setAllRead);
        b.handle("msg", "isDelete", this::delete);
        b.handle("msg", "setRead", this::setRead);
        b.handle("msg", "setReadByWdNo", this::setReadByWdNo);
        b.handle("noticeList", "getNoticeList", this::noticeList);
        b.handle("noticeInfo", "getNoticeInfo", this::noticeInfo);
    }

    public int unreadMessages() {
        int n = 0;
        for (Message m : messages) if (!m.deleted && m.readStatus == 0) n++;
        return n;
    }

    public int unreadNotices(String type) {
        int n = 0;
        for (Notice x : notices) if (x.type.equals(type) && !x.read) n++;
        return n;
    }

    private Object totals() {
        JsonObject result = new JsonObject();
        int jobs = unreadMessages(), bulletins = unreadNotices("1"), features = unreadNotices("0");
        result.addProperty("jobsTotal", jobs);
        result.addProperty("businessBulletinTotal", bulletins);
        result.addProperty("functionUpdateTotal", features);
        result.addProperty("total", jobs + bulletins + features);
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.add("result", result);
        return out.toString();
    }

    /** Newest first; operType 1 continues below endId, operType 0 starts again at the newest. */
    private Object select(StubBackend.Req req) {
        int size = Math.max(1, req.intParam("pageSize", 20));
        boolean next = "1".equals(req.param("operType", "0"));
        int endId = req.intParam("endId", 0);
        String source = req.param("sourceType", null);
        JsonArray res = new JsonArray();
        int total = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.deleted || (source != null && !source.equals(String.valueOf(m.sourceType)))) continue;
            total++;
            if (next && m.id >= endId) continue;
            if (res.size() >= size) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("ext", m.ext);
            o.addProperty("readStatus", m.readStatus);
            o.addProperty("title", m.title);
            o.addProperty("create_time", m.createTime);
            res.add(o);
        }
        JsonObject count = new JsonObject();
        count.addProperty("total", total);
        JsonObject data = new JsonObject();
        data.add("res", res);
        data.add("count", count);
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private Object setAllRead(StubBackend.Req req) {
        int unread = unreadMessages();
        for (Message m : messages) m.readStatus = 1;
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        out.addProperty("isUnRead", unread);
        return out.toString();
    }

    private Object delete(StubBackend.Req req) {
        JsonArray success = new JsonArray(), fail = new JsonArray();
        for (JsonElement e : JsonParser.parseString(req.param("jsonId", "[]")).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("id").getAsString();
            Message found = null;
            for (Message m : messages) if (!m.deleted && String.valueOf(m.id).equals(id)) found = m;
            JsonObject o = new JsonObject();
            if (found != null) {
                found.deleted = true;
                o.addProperty("successId", id);
                success.add(o);
            } else {
                o.addProperty("failId", id);
                fail.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("fail", fail);
        out.add("success", success);
        return out.toString();
    }

    private Object setRead(StubBackend.Req req) {
        String id = req.param("id", "");
        for (Message m : messages) if (String.valueOf(m.id).equals(id)) m.readStatus = 1;
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        return out.toString();
    }

    private Object setReadByWdNo(StubBackend.Req req) {
        String wdNo = req.param("wd_no", "");
        for (Message m : messages) if (wdNo.equals(m.ext)) m.readStatus = 1;
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        return out.toString();
    }

    private Object noticeList(StubBackend.Req req) {
        String type = req.param("news_type", "0");
        int size = Math.max(1, req.intParam("page_size", 20));
        int page = Math.max(1, req.intParam("page_index", 1));
        List<Notice> found = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).type.equals(type)) found.add(notices.get(i));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Notice n = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("add_time", n.addTime);
            o.addProperty("is_read", n.read ? "1" : "0");
            o.addProperty("news_content", n.content);
            o.addProperty("news_id", n.id);
            o.addProperty("news_title", n.title);
            o.addProperty("news_type", n.type);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", found.size());
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.add("result", result);
        return out.toString();
    }

    private Object noticeInfo(StubBackend.Req req) {
        JsonObject out = new JsonObject();
        for (Notice n : notices) {
            if (n.id.equals(req.param("news_id", ""))) {
                n.read = true;
                JsonObject result = new JsonObject();
                result.addProperty("news_content", n.content);
                JsonArray files = new JsonArray();
                for (String f : n.files) files.add(f);
                result.add("file_list", files);
                out.addProperty("code", 200);
                out.addProperty("msg", "ok");
                out.add("result", result);
                return out.toString();
            }
        }
        out.addProperty("code", 404);
        out.addProperty("msg", "No such notice");
        return out.toString();
    }
}
