/*
 * Stand-in for the "my page" side of the vendor backend: the push notification switches of each user
 * (jitTimeOutOrder selectBlackListStatusById / insertPushBlackListForUser) and feedback (feedback/add).
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyPageApi implements StubBackend.Area {

    /** source -> name of each switch (business type "1") */
    static final String[][] SWITCHES = {{"3", "Work order messages"}, {"4", "JIT overtime orders"},
            {"5", "Expense bills"}};

    /** user id -> (source -> status, "0" on, "1" off) */
    public final Map<String, Map<String, String>> status = new LinkedHashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();

    @Override
    public void register(StubBackend b) {
        b.handle("jitTimeOutOrder", "selectBlackListStatusById", req -> {
            Map<String, String> mine = of(req.param("userId", ""));
            JsonArray data = new JsonArray();
            for (String[] sw : SWITCHES) {
                JsonObject item = new JsonObject();
                item.addProperty("name", sw[1]);
                item.addProperty("status", mine.get(sw[0]));
                item.addProperty("source", sw[0]);
                item.addProperty("business_type", "1");
                data.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.addProperty("msg", "");
            out.add("data", data);
            return out.toString();
        });
        b.handle("jitTimeOutOrder", "insertPushBlackListForUser", req -> {
            String value = req.param("status", "");
            if (!"0".equals(value) && !"1".equals(value)) return "{\"code\":400,\"msg\":\"status must be 0 or 1\"}";
            of(req.param("userId", "")).put(req.param("source", ""), value);
            return "{\"code\":200,\"msg\":\"\"}";
        });
        b.handle("feedback", "add", req -> {
            if (req.param("suggest", "").trim().isEmpty()) return "{\"code\":\"0\",\"msg\":\"Empty feedback\"}";
            feedback.add(new LinkedHashMap<>(req.params));
            return "{\"code\":\"1\",\"msg\":\"Thank you for your feedback\"}";
        });
    }

    private Map<String, String> of(String userId) {
        Map<String, String> mine = status.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            for (String[] sw : SWITCHES) mine.put(sw[0], "0");
            status.put(userId, mine);
        }
        return mine;
    }
}
