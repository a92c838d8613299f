/*
 * Stand-in for the JIT overtime-order part of the vendor backend (vip_c=jitTimeOutOrder): the order
 * list by state and create-time range, the reason lists for cancel (type 1) and don't cancel
 * (type 2), and the vendor's reply. Seeded for vendor 1001 with orders to respond (stat 0),
 * responded (1 and 3) and out of date (2), created relative to today, and one order of vendor 1002.
 * A reply moves an order from 0 to 1 and keeps the answer. Answers use the code 200 envelope.
 */
package com.jalsalia.stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JitDelayApi implements StubBackend.Area {

    /** The answers the app sends as vendorResult. */
    public static final String CANCEL = "取消", KEEP = "不取消";
    public static final List<String> CANCEL_REASONS = Arrays.asList("Out of stock at the vendor", "Goods damaged");
    public static final List<String> KEEP_REASONS = Arrays.asList("Already on the way", "Arrives within a day");

    /** One overtime order; Gson writes it with the field names the app reads. */
    public static final class Order {
        public int id, amount, shortAmount, price, periodId, stat, vendorId, isPrepay, isSwap;
        public long createOrderDate;
        public String orderSn, goodSn, goodName, brandName, po, pickNo, vipDeliveryNo, orderArea, warehouse,
                warehouseCode, receivingWarehouseCode, createTime, arriveTime, estimateArriveTime, iqcStartTime,
                carrier, deliveryStat, userName, businessAssistant, vendorCode, vendorName, orderType, needCheck,
                vendorResult, vendorReason, checkResult, checkDepartment, checkPerson, checkPersonOa;
    }

    public final List<Order> orders = new ArrayList<>();

    public JitDelayApi() {
        add(501, 1001, 0, 0, "08:00:00", "Linen shirt");
        add(502, 1001, 0, 0, "07:00:00", "Cotton socks");
        add(503, 1001, 0, 3, "09:00:00", "Denim jacket");
        Order a = add(511, 1001, 1, 2, "10:00:00", "Wool scarf");
        a.vendorResult = KEEP;
        a.vendorReason = KEEP_REASONS.get(0);
        Order b = add(512, 1001, 3, 4, "11:00:00", "Wool hat");
        b.vendorResult = CANCEL;
        b.vendorReason = CANCEL_REASONS.get(1);
        b.checkResult = "Agreed";
        b.checkDepartment = "Supply chain";
        b.checkPerson = "Zhou";
        add(521, 1001, 2, 1, "12:00:00", "Down vest");
        add(522, 1001, 2, 5, "13:00:00", "Down coat");
        add(523, 1001, 2, 10, "14:00:00", "Rain boots");
        add(601, 1002, 0, 0, "08:30:00", "Green tea");
    }

    private Order add(int id, int vendorId, int stat, int daysAgo, String time, String goodName) {
        Order o = new Order();
        long when = System.currentTimeMillis() - daysAgo * 86400000L;
        o.id = id;
        o.vendorId = vendorId;
        o.stat = stat;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(when)) + " " + time;
        o.createOrderDate = when;
        o.orderSn = "SO" + (880000 + id);
        o.goodSn = "G" + (7000 + id);
        o.goodName = goodName;
        o.brandName = vendorId == 1001 ? "North Wind" : "Leaf";
        o.po = vendorId + "00" + (id % 3 + 1);
        o.pickNo = "PK" + (2000 + id % 3 + 1);
        o.vipDeliveryNo = "VD" + (3000 + id);
        o.orderArea = "East";
        o.warehouse = "North hub";
        o.warehouseCode = "VIP_NH";
        o.receivingWarehouseCode = "VIP_NH";
        o.arriveTime = "";
        o.estimateArriveTime = o.createTime;
        o.iqcStartTime = "";
        o.carrier = "Swift Freight";
        o.deliveryStat = "On the way";
        o.amount = 2;
        o.shortAmount = 1;
        o.price = 59;
        o.periodId = 4000 + id;
        o.userName = "Customer " + id;
        o.businessAssistant = "Liu";
        o.vendorCode = "V" + vendorId;
        o.vendorName = vendorId == 1001 ? "Vendor All" : "Vendor Few";
        o.orderType = "1";
        o.needCheck = "0";
        orders.add(o);
        return o;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    @Override
    public void register(StubBackend b) {
        b.handle("jitTimeOutOrder", "getJitTimeOutOrderList", req -> {
            if (req.param("vendorId", null) == null) return error(401, "Please log in again");
            String from = req.param("stCreateTime", ""), to = req.param("etCreateTime", "");
            if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) {
                return error(400, "The start time is after the end time");
            }
            Set<Integer> stats = new HashSet<>();
            for (String s : req.param("stat", "").split(",")) {
                if (!s.trim().isEmpty()) stats.add(Integer.parseInt(s.trim()));
            }
            List<Order> hits = new ArrayList<>();
            for (Order o : orders) {
                if (!String.valueOf(o.vendorId).equals(req.param("vendorId")) || !stats.contains(o.stat)) continue;
                if (!from.isEmpty() && o.createTime.compareTo(from) < 0 || !to.isEmpty() && o.createTime.compareTo(to) > 0) {
                    continue;
                }
                hits.add(o);
            }
            int index = Math.max(1, req.intParam("pageIndex", 1)), size = Math.max(1, req.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            Gson gson = new Gson();
            for (int i = (index - 1) * size; i < hits.size() && i < index * size; i++) {
                list.add(gson.toJsonTree(hits.get(i)));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", hits.size());
            JsonObject o = ok();
            o.add("result", result);
            return o;
        });
        b.handle("jitTimeOutOrder", "getReplyModel", req -> {
            String type = req.param("type", "");
            List<String> reasons = "1".equals(type) ? CANCEL_REASONS : "2".equals(type) ? KEEP_REASONS : null;
            if (reasons == null) return error(400, "Unknown reply type");
            JsonArray list = new JsonArray();
            for (String r : reasons) list.add(r);
            JsonObject o = ok();
            o.add("result", list);
            return o;
        });
        b.handle("jitTimeOutOrder", "replyTimeOutOrder", req -> {
            Order o = order(req.intParam("id", -1));
            if (o == null || !String.valueOf(o.vendorId).equals(req.param("vendorId"))) {
                return error(400, "No such order");
            }
            if (o.stat != 0) return error(400, "This order has already been answered");
            String result = req.param("vendorResult", ""), reason = req.param("vendorReason", "");
            List<String> reasons = CANCEL.equals(result) ? CANCEL_REASONS : KEEP.equals(result) ? KEEP_REASONS : null;
            if (reasons == null) return error(400, "Choose cancel or don't cancel");
            if (!reasons.contains(reason)) return error(400, "Choose one of the listed reasons");
            o.stat = 1;
            o.vendorResult = result;
            o.vendorReason = reason;
            return ok();
        });
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
