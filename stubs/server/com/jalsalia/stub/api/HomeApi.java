/*
 * Stand-in for the home dashboard of the vendor backend (appDefault/dashBoard): the to-do counts of
 * each vendor, kept per vendor id.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeApi implements StubBackend.Area {

    static final String[] NAMES = {"Work orders", "Overtime work orders", "Urgent work orders", "Unconfirmed bills",
            "Complaints", "Overdue work orders", "POs to handle", "Unfinished picks", "Unfinished deliveries",
            "Replenishment orders", "JIT overtime orders", "POP not delivered", "POP returns to audit"};

    /** vendor id -> the count of each dashboard item, by item id */
    public final Map<String, int[]> counts = new LinkedHashMap<>();

    public HomeApi() {
        counts.put("1001", new int[]{5, 1, 2, 3, 0, 1, 2, 1, 1, 2, 3, 2, 1});
        counts.put("1002", new int[]{2, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    @Override
    public void register(StubBackend b) {
        b.handle("appDefault", "dashBoard", req -> {
            int[] num = counts.get(req.param("vendorId", ""));
            JsonObject out = new JsonObject();
            if (num == null) {
                out.addProperty("code", 0);
                out.addProperty("msg", "Unknown vendor");
                return out.toString();
            }
            JsonArray data = new JsonArray();
            for (int id = 0; id < NAMES.length; id++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", NAMES[id]);
                item.addProperty("num", num[id]);
                item.addProperty("po", id >= 6 && id <= 8 ? "PO" + req.param("vendorId", "") + "01" : "");
                data.add(item);
            }
            out.addProperty("code", 1);
            out.addProperty("msg", "");
            out.add("data", data);
            return out.toString();
        });
    }
}
