/*
 * Stand-in for the JIT supply part of the vendor backend (vip_c=jit): the PO list, the stock a PO
 * still has per warehouse (createPickData), creating picks from it, the pick list and a pick's
 * goods, the delivery list, a delivery's boxes and logistics track and its goods. Seeded
 * for vendor 1001 (vendor_all: three POs, three picks, four deliveries) and vendor 1002 (one PO);
 * creation times are relative to today. A created pick takes the chosen stock off its PO, so the
 * PO's unpicked count drops and the pick shows in the pick list. Answers use the "001" envelope.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JitApi implements StubBackend.Area {

    static final Map<String, String> WAREHOUSES = new LinkedHashMap<>();

    static {
        WAREHOUSES.put("VIP_NH", "North hub");
        WAREHOUSES.put("VIP_SH", "South hub");
        WAREHOUSES.put("VIP_CD", "West hub");
    }

    public static final class Stock {
        public final String wh, goodSn, goodName, size;
        public int normal, damage;

        Stock(String wh, String goodSn, String goodName, String size, int normal, int damage) {
            this.wh = wh;
            this.goodSn = goodSn;
            this.goodName = goodName;
            this.size = size;
            this.normal = normal;
            this.damage = damage;
        }
    }

    public static final class Po {
        public final String po, vendorId, created, selling, wh;
        public final int saleNum, orderCount, cancelCount;
        public final List<Stock> stock = new ArrayList<>();

        Po(String po, String vendorId, String created, String selling, String wh, int saleNum, int orderCount,
           int cancelCount) {
            this.po = po;
            this.vendorId = vendorId;
            this.created = created;
            this.selling = selling;
            this.wh = wh;
            this.saleNum = saleNum;
            this.orderCount = orderCount;
            this.cancelCount = cancelCount;
        }

        public int unpicked() {
            int n = 0;
            for (Stock s : stock) n += s.normal + s.damage;
            return n;
        }
    }

    public static final class Line {
        public final String goodSn, goodName, size;
        public final int num;

        Line(String goodSn, String goodName, String size, int num) {
            this.goodSn = goodSn;
            this.goodName = goodName;
            this.size = size;
            this.num = num;
        }
    }

    public static final class Pick {
        public final int id;
        public final String pickNo, po, wh, vendorId, created, createBy, type;
        public final List<Line> lines = new ArrayList<>();

        Pick(int id, String pickNo, String po, String wh, String vendorId, String created, String createBy,
             String type) {
            this.id = id;
            this.pickNo = pickNo;
            this.po = po;
            this.wh = wh;
            this.vendorId = vendorId;
            this.created = created;
            this.createBy = createBy;
            this.type = type;
        }

        public int num() {
            int n = 0;
            for (Line l : lines) n += l.num;
            return n;
        }
    }

    public static final class Item {
        public final String pickNo, goodSn, goodName, box;
        public final int amount;

        Item(String pickNo, String goodSn, String goodName, String box, int amount) {
            this.pickNo = pickNo;
            this.goodSn = goodSn;
            this.goodName = goodName;
            this.box = box;
            this.amount = amount;
        }
    }

    public static final class Delivery {
        public final int id;
        public final String deliveryNo, vipNo, po, wh, vendorId, method, carrier, transportNo, created;
        public String outFlag, arriveFlag, outTime, estimateArrive, arriveTime;
        public final List<Item> items = new ArrayList<>();
        public final List<String[]> track = new ArrayList<>();

        Delivery(int id, String deliveryNo, String vipNo, String po, String wh, String vendorId, String method,
                 String carrier, String transportNo, String created) {
            this.id = id;
            this.deliveryNo = deliveryNo;
            this.vipNo = vipNo;
            this.po = po;
            this.wh = wh;
            this.vendorId = vendorId;
            this.method = method;
            this.carrier = carrier;
            this.transportNo = transportNo;
            this.created = created;
        }

        public int amount() {
            int n = 0;
            for (Item i : items) n += i.amount;
            return n;
        }
    }

    public final List<Po> pos = new ArrayList<>();
    public final List<Pick> picks = new ArrayList<>();
    public final List<Delivery> deliveries = new ArrayList<>();
    private int nextPick = 2004;

    public JitApi() {
        Po a = new Po("1001001", "1001", daysAgo(0, "09:30:00"), "Spring sale", "VIP_NH", 40, 38, 2);
        a.stock.add(new Stock("VIP_NH", "G1001", "Linen shirt", "M", 5, 2));
        a.stock.add(new Stock("VIP_NH", "G1002", "Linen shirt", "L", 3, 0));
        a.stock.add(new Stock("VIP_SH", "G1003", "Cotton socks", "F", 4, 0));
        Po b = new Po("1001002", "1001", daysAgo(10, "14:00:00"), "Denim week", "VIP_SH", 60, 55, 5);
        b.stock.add(new Stock("VIP_SH", "G2001", "Denim jacket", "S", 0, 3));
        Po c = new Po("1001003", "1001", daysAgo(40, "08:15:00"), "Winter clearance", "VIP_NH", 12, 12, 0);
        Po d = new Po("1002001", "1002", daysAgo(2, "11:00:00"), "Tea days", "VIP_CD", 8, 8, 0);
        d.stock.add(new Stock("VIP_CD", "G9001", "Green tea", "F", 6, 0));
        pos.addAll(Arrays.asList(a, b, c, d));

        Pick k1 = new Pick(2001, "PK2001", "1001002", "VIP_SH", "1001", daysAgo(9, "10:00:00"), "vendor_all", "single");
        for (int i = 0; i < 12; i++) {
            k1.lines.add(new Line("G21" + (10 + i), "Denim item " + (i + 1), i % 2 == 0 ? "M" : "L", 2));
        }
        Pick k2 = new Pick(2002, "PK2002", "1001003", "VIP_NH", "1001", daysAgo(39, "09:00:00"), "vendor_all", "normal");
        k2.lines.add(new Line("G3001", "Wool scarf", "F", 4));
        k2.lines.add(new Line("G3002", "Wool hat", "F", 2));
        k2.lines.add(new Line("G3003", "Wool gloves", "M", 2));
        Pick k3 = new Pick(2003, "PK2003", "1001003", "VIP_CD", "1001", daysAgo(39, "09:10:00"), "vendor_all", "multi");
        k3.lines.add(new Line("G3004", "Down vest", "L", 3));
        k3.lines.add(new Line("G3005", "Down coat", "XL", 1));
        picks.addAll(Arrays.asList(k1, k2, k3));

        Delivery d1 = new Delivery(3001, "DL3001", "VD3001", "1001002", "VIP_SH", "1001", "1", "Swift Freight",
                "SF3001", daysAgo(8, "08:00:00"));
        d1.outFlag = "1";
        d1.arriveFlag = "0";
        d1.outTime = daysAgo(8, "09:00:00");
        d1.estimateArrive = daysAgo(-1, "18:00:00");
        for (int i = 0; i < 5; i++) {
            Line l = k1.lines.get(i);
            d1.items.add(new Item("PK2001", l.goodSn, l.goodName, "BX" + (i < 3 ? 1 : 2), 2));
        }
        d1.track.add(new String[]{daysAgo(7, "20:10:00"), "Left the sorting centre", "Lee", "Wuhan"});
        d1.track.add(new String[]{daysAgo(8, "09:00:00"), "Picked up from the vendor", "Chen", "Guangzhou"});
        Delivery d2 = new Delivery(3002, "DL3002", "VD3002", "1001003", "VIP_NH", "1001", "2", "Sky Cargo",
                "SC3002", daysAgo(38, "08:00:00"));
        d2.outFlag = "1";
        d2.arriveFlag = "1";
        d2.outTime = daysAgo(38, "09:00:00");
        d2.estimateArrive = daysAgo(37, "18:00:00");
        d2.arriveTime = daysAgo(37, "16:40:00");
        for (Line l : k2.lines) d2.items.add(new Item("PK2002", l.goodSn, l.goodName, "BX1", l.num));
        d2.track.add(new String[]{daysAgo(37, "16:40:00"), "Received by the warehouse", "Wang", "Beijing"});
        Delivery d3 = new Delivery(3003, "DL3003", "VD3003", "1001003", "VIP_CD", "1001", "1", "Swift Freight",
                "SF3003", daysAgo(38, "08:30:00"));
        d3.outFlag = "1";
        d3.arriveFlag = "1";
        d3.outTime = daysAgo(38, "09:30:00");
        d3.estimateArrive = daysAgo(36, "18:00:00");
        d3.arriveTime = daysAgo(36, "10:05:00");
        for (Line l : k3.lines) d3.items.add(new Item("PK2003", l.goodSn, l.goodName, "BX1", l.num));
        Delivery d4 = new Delivery(3004, "DL3004", "VD3004", "1001002", "VIP_SH", "1001", "1", "Swift Freight",
                "SF3004", daysAgo(1, "08:00:00"));
        d4.outFlag = "0";
        d4.arriveFlag = "0";
        d4.estimateArrive = daysAgo(-3, "18:00:00");
        for (int i = 5; i < 7; i++) {
            Line l = k1.lines.get(i);
            d4.items.add(new Item("PK2001", l.goodSn, l.goodName, "BX3", 2));
        }
        deliveries.addAll(Arrays.asList(d1, d2, d3, d4));
    }

    static String daysAgo(int days, String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L))
                + " " + time;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Po po(String no) {
        for (Po p : pos) if (p.po.equals(no)) return p;
        return null;
    }

    public Pick pick(String no) {
        for (Pick p : picks) if (p.pickNo.equals(no)) return p;
        return null;
    }

    /** Units of a pick's good that deliveries carry. */
    int delivered(String pickNo, String goodSn) {
        int n = 0;
        for (Delivery d : deliveries) {
            for (Item i : d.items) if (i.pickNo.equals(pickNo) && (goodSn == null || i.goodSn.equals(goodSn))) n += i.amount;
        }
        return n;
    }

    @Override
    public void register(StubBackend b) {
        b.handle("jit", "getPoList", req -> {
            if (req.param("vendorId", null) == null) return arrayError("Please log in again");
            String from = req.param("st_po_service_createtime", null), to = req.param("et_po_service_createtime", null);
            if (from != null && to != null && day(from).compareTo(day(to)) > 0) {
                return arrayError("The start date is after the end date");
            }
            Set<String> wanted = terms(req.param("po", null));
            String unpick = req.param("unpick_quantity", null);
            List<JsonObject> rows = new ArrayList<>();
            for (Po p : pos) {
                if (!p.vendorId.equals(req.param("vendorId"))) continue;
                if (wanted != null && !wanted.contains(p.po)) continue;
                if ("2".equals(unpick) && p.unpicked() == 0 || "1".equals(unpick) && p.unpicked() > 0) continue;
                String created = p.created.substring(0, 10);
                if (from != null && created.compareTo(day(from)) < 0 || to != null && created.compareTo(day(to)) > 0) continue;
                rows.add(poRow(p));
            }
            return page(req, rows);
        });
        b.handle("jit", "createPickData", req -> {
            Po p = po(req.param("po", ""));
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            int normal = 0, damage = 0;
            if (p != null && p.vendorId.equals(req.param("vendorId"))) {
                data.addProperty("po", p.po);
                for (String wh : WAREHOUSES.keySet()) {
                    int n = 0, d = 0;
                    for (Stock s : p.stock) {
                        if (s.wh.equals(wh)) {
                            n += s.normal;
                            d += s.damage;
                        }
                    }
                    if (n + d == 0) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("normal_total", n);
                    row.addProperty("damage_total", d);
                    row.addProperty("warehouseCode", wh);
                    row.addProperty("warehouseName", WAREHOUSES.get(wh));
                    list.add(row);
                    normal += n;
                    damage += d;
                }
            }
            data.addProperty("all_normal_total", normal);
            data.addProperty("all_damage_total", damage);
            data.add("list", list);
            return ok(data);
        });
        b.handle("jit", "createPick", this::createPick);
        b.handle("jit", "getPickList", req -> {
            if (req.param("vendorId", null) == null) return error("Please log in again");
            Set<String> wanted = terms(req.param("multiPo", null));
            String pickNo = req.param("pickNo", null), ship = req.param("shipState", null);
            String wh = req.param("b2cWarehouseCode", null);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = picks.size() - 1; i >= 0; i--) {
                Pick k = picks.get(i);
                if (!k.vendorId.equals(req.param("vendorId"))) continue;
                if (wanted != null && !wanted.contains(k.po) || pickNo != null && !pickNo.equals(k.pickNo)) continue;
                if (wh != null && !wh.equals(k.wh)) continue;
                boolean pending = delivered(k.pickNo, null) < k.num();
                if ("1".equals(ship) && !pending || "0".equals(ship) && pending) continue;
                rows.add(pickRow(k));
            }
            return page(req, rows);
        });
        b.handle("jit", "getPickDeail", req -> {
            Pick k = pick(req.param("pickNo", ""));
            if (k == null || !k.vendorId.equals(req.param("vendorId"))) return error("No such pick list");
            List<JsonObject> rows = new ArrayList<>();
            for (Line l : k.lines) {
                int done = delivered(k.pickNo, l.goodSn);
                JsonObject o = new JsonObject();
                o.addProperty("pick_no", k.pickNo);
                o.addProperty("pick_type", k.type);
                o.addProperty("b2c_warehouse_code", k.wh);
                o.addProperty("po", k.po);
                o.addProperty("export_time", k.created);
                o.addProperty("store_sn", "ST" + k.vendorId);
                o.addProperty("good_sn", l.goodSn);
                o.addProperty("good_name", l.goodName);
                o.addProperty("good_no", "NO-" + l.goodSn);
                o.addProperty("size", l.size);
                o.addProperty("pick_num", String.valueOf(l.num));
                o.addProperty("deliveryNumData", String.valueOf(done));
                o.addProperty("noDeliveryNumData", String.valueOf(l.num - done));
                o.addProperty("pick_is_vip", "0");
                rows.add(o);
            }
            return page(req, rows);
        });
        b.handle("jit", "getDeliveryList", req -> {
            if (req.param("vendorId", null) == null) return objectError("Please log in again");
            Set<String> wanted = terms(req.param("po", null));
            String vipNo = req.param("vipDeliveryNo", null), out = req.param("outFlag", null);
            String arrive = req.param("arriveFlag", null), wh = req.param("b2cWarehouseCode", null);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = deliveries.size() - 1; i >= 0; i--) {
                Delivery d = deliveries.get(i);
                if (!d.vendorId.equals(req.param("vendorId"))) continue;
                if (wanted != null && !wanted.contains(d.po) || vipNo != null && !vipNo.equals(d.vipNo)) continue;
                if (out != null && !out.equals(d.outFlag) || arrive != null && !arrive.equals(d.arriveFlag)) continue;
                if (wh != null && !wh.equals(d.wh)) continue;
                rows.add(deliveryRow(d));
            }
            return page(req, rows);
        });
        b.handle("jit", "getDeliveryNoInformation", req -> {
            Delivery d = null;
            for (Delivery x : deliveries) if (String.valueOf(x.id).equals(req.param("id"))) d = x;
            if (d == null || !d.vendorId.equals(req.param("vendorId"))) return error("No such delivery");
            Map<String, Set<String>> boxes = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Item i : d.items) {
                if (!boxes.containsKey(i.pickNo)) boxes.put(i.pickNo, new LinkedHashSet<String>());
                boxes.get(i.pickNo).add(i.box);
                counts.put(i.pickNo, (counts.containsKey(i.pickNo) ? counts.get(i.pickNo) : 0) + i.amount);
            }
            JsonArray nums = new JsonArray();
            for (String pickNo : boxes.keySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("boxs_num", String.valueOf(boxes.get(pickNo).size()));
                o.addProperty("delivery_count", String.valueOf(counts.get(pickNo)));
                nums.add(o);
            }
            JsonArray track = new JsonArray();
            for (String[] t : d.track) {
                JsonObject o = new JsonObject();
                o.addProperty("operate_time", t[0]);
                o.addProperty("track_info", t[1]);
                o.addProperty("operate_person", t[2]);
                o.addProperty("current_city_name", t[3]);
                track.add(o);
            }
            JsonObject info = new JsonObject();
            info.add("delivery_nums", nums);
            info.add("transport_info", track);
            JsonArray data = new JsonArray();
            data.add(info);
            return ok(data);
        });
        b.handle("jit", "getDeliveryDeail", req -> {
            String no = req.param("deliveryNo", null), vipNo = req.param("vipDeliveryNo", null);
            Delivery d = null;
            for (Delivery x : deliveries) {
                if ((no == null || no.equals(x.deliveryNo)) && (vipNo == null || vipNo.equals(x.vipNo))) d = x;
            }
            if (d == null || no == null && vipNo == null || !d.vendorId.equals(req.param("vendorId"))) {
                return error("No such delivery");
            }
            List<JsonObject> rows = new ArrayList<>();
            int id = 1;
            for (Item i : d.items) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(d.id * 100 + id++));
                o.addProperty("delivery_no", d.deliveryNo);
                o.addProperty("pick_no", i.pickNo);
                o.addProperty("b2c_warehouse_code", d.wh);
                o.addProperty("po", d.po);
                o.addProperty("vendor_code", "V" + d.vendorId);
                o.addProperty("vendor_id", d.vendorId);
                o.addProperty("good_sn", i.goodSn);
                o.addProperty("amount", String.valueOf(i.amount));
                o.addProperty("good_name", i.goodName);
                o.addProperty("vendor_box_no", i.box);
                o.addProperty("vendor_type", "1");
                o.addProperty("vip_box_no", "V" + i.box);
                o.addProperty("create_time", d.created);
                o.addProperty("wms_get_wave_flag", "0");
                o.addProperty("is_delete", "0");
                o.addProperty("pick_type", pick(i.pickNo) == null ? "" : pick(i.pickNo).type);
                rows.add(o);
            }
            return page(req, rows);
        });
    }

    /** POST createPick: takes the chosen warehouses' stock (normal and/or damaged) off the PO into new picks. */
    private Object createPick(StubBackend.Req req) {
        Po p = po(req.param("po", ""));
        if (p == null || !p.vendorId.equals(req.param("vendor_id", req.param("vendorId", "")))) {
            return pickError("No such PO");
        }
        JsonObject chosen;
        try {
            chosen = JsonParser.parseString(req.param("b2c_warehouse_code", "")).getAsJsonObject();
        } catch (Exception e) {
            return pickError("Bad warehouse choice");
        }
        JsonObject normal = chosen.has("normal") ? chosen.getAsJsonObject("normal") : new JsonObject();
        JsonObject damage = chosen.has("damage") ? chosen.getAsJsonObject("damage") : new JsonObject();
        List<String> made = new ArrayList<>();
        for (String wh : WAREHOUSES.keySet()) {
            boolean n = normal.has(wh), d = damage.has(wh);
            if (!n && !d) continue;
            Pick k = new Pick(nextPick, "PK" + nextPick, p.po, wh, p.vendorId, now(),
                    req.param("create_by", ""), "single");
            for (Stock s : p.stock) {
                if (!s.wh.equals(wh)) continue;
                int num = (n ? s.normal : 0) + (d ? s.damage : 0);
                if (num == 0) continue;
                k.lines.add(new Line(s.goodSn, s.goodName, s.size, num));
                if (n) s.normal = 0;
                if (d) s.damage = 0;
            }
            if (k.lines.isEmpty()) continue;
            picks.add(k);
            made.add(k.pickNo);
            nextPick++;
        }
        if (made.isEmpty()) return pickError("The chosen warehouses have nothing left to pick");
        JsonObject data = new JsonObject();
        data.addProperty("pick_no", String.join(",", made));
        return ok(data);
    }

    private JsonObject poRow(Po p) {
        int picked = 0, undelivered = 0, delivering = 0, received = 0, deliveryGoods = 0, count = 0;
        String lastPick = "", lastDelivery = "";
        for (Pick k : picks) {
            if (!k.po.equals(p.po)) continue;
            picked += k.num();
            undelivered += k.num() - delivered(k.pickNo, null);
            if (k.created.compareTo(lastPick) > 0) lastPick = k.created;
        }
        for (Delivery d : deliveries) {
            if (!d.po.equals(p.po)) continue;
            count++;
            deliveryGoods += d.amount();
            if ("1".equals(d.outFlag) && "0".equals(d.arriveFlag)) delivering += d.amount();
            if ("1".equals(d.arriveFlag)) received += d.amount();
            if (d.created.compareTo(lastDelivery) > 0) lastDelivery = d.created;
        }
        JsonObject o = new JsonObject();
        o.addProperty("po", p.po);
        o.addProperty("po_service_createTime", p.created);
        o.addProperty("selling_action", p.selling);
        o.addProperty("warehouse_name", WAREHOUSES.get(p.wh));
        o.addProperty("sale_num", String.valueOf(p.saleNum));
        o.addProperty("pick_goods_amount", String.valueOf(picked));
        o.addProperty("unpick_goods_amount", String.valueOf(p.unpicked()));
        o.addProperty("picking_goods_amount", String.valueOf(undelivered));
        o.addProperty("delivering_goods_amount", String.valueOf(delivering));
        o.addProperty("b2c_warehouse_code", p.wh);
        o.addProperty("sell_time_from", p.created.substring(0, 10) + " 10:00:00");
        o.addProperty("sell_time_to", p.created.substring(0, 10) + " 22:00:00");
        o.addProperty("ebs_create_time", p.created);
        o.addProperty("order_count", String.valueOf(p.orderCount));
        o.addProperty("effective_order_count", String.valueOf(p.orderCount - p.cancelCount));
        o.addProperty("cancel_order_count", String.valueOf(p.cancelCount));
        o.addProperty("last_pick_time", lastPick);
        o.addProperty("delivery_count", String.valueOf(count));
        o.addProperty("delivery_goods_amount", String.valueOf(deliveryGoods));
        o.addProperty("last_delivery_time", lastDelivery);
        o.addProperty("delivery_receive", String.valueOf(received));
        o.addProperty("oqc_num", "0");
        return o;
    }

    private JsonObject pickRow(Pick k) {
        Po p = po(k.po);
        int done = delivered(k.pickNo, null);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(k.id));
        o.addProperty("pick_no", k.pickNo);
        o.addProperty("type", "1");
        o.addProperty("pick_type", k.type);
        o.addProperty("b2c_warehouse_code", k.wh);
        o.addProperty("po", k.po);
        o.addProperty("create_time", k.created);
        o.addProperty("pick_num", String.valueOf(k.num()));
        o.addProperty("export_num", String.valueOf(k.num()));
        o.addProperty("is_export", "1");
        o.addProperty("export_time", k.created);
        o.addProperty("vendor_code", "V" + k.vendorId);
        o.addProperty("vendor_id", k.vendorId);
        o.addProperty("create_by", k.createBy);
        o.addProperty("delivery_num", String.valueOf(done));
        o.addProperty("delivery_num_new", String.valueOf(done));
        o.addProperty("delivery_num_rest", String.valueOf(k.num() - done));
        o.addProperty("out_flag", done >= k.num() ? "1" : "0");
        o.addProperty("store_sn", "ST" + k.vendorId);
        o.addProperty("selling_action", p == null ? "" : p.selling);
        o.addProperty("sell_time_from", p == null ? "" : p.created.substring(0, 10) + " 10:00:00");
        o.addProperty("sell_time_to", p == null ? "" : p.created.substring(0, 10) + " 22:00:00");
        o.addProperty("b2cWarehouseName", WAREHOUSES.get(k.wh));
        return o;
    }

    private JsonObject deliveryRow(Delivery d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(d.id));
        o.addProperty("actual_delivery_time", d.outTime);
        o.addProperty("delivery_warehouse", d.wh);
        o.addProperty("b2c_warehouse_code", d.wh);
        o.addProperty("delivery_no", d.deliveryNo);
        o.addProperty("transport_no", d.transportNo);
        o.addProperty("vip_delivery_no", d.vipNo);
        o.addProperty("po", d.po);
        o.addProperty("vendor_code", "V" + d.vendorId);
        o.addProperty("vendor_id", d.vendorId);
        o.addProperty("carrier", d.carrier);
        o.addProperty("create_time", d.created);
        o.addProperty("out_time", d.outTime);
        o.addProperty("estimate_arrive_time", d.estimateArrive);
        o.addProperty("arrive_time", d.arriveTime);
        o.addProperty("out_flag", d.outFlag);
        o.addProperty("arrive_flag", d.arriveFlag);
        o.addProperty("delivery_method", d.method);
        o.addProperty("b2cWarehouseName", WAREHOUSES.get(d.wh));
        return o;
    }

    /** The 1-based page "page" of "size" rows (default 10), with the total. */
    private static JsonObject page(StubBackend.Req req, List<JsonObject> rows) {
        int page = Math.max(1, req.intParam("page", 1)), size = Math.max(1, req.intParam("size", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("list", list);
        return ok(data);
    }

    /** Comma-separated search terms, or null when there are none. */
    private static Set<String> terms(String value) {
        if (value == null) return null;
        Set<String> set = new LinkedHashSet<>();
        for (String t : value.split(",")) if (!t.trim().isEmpty()) set.add(t.trim());
        return set.isEmpty() ? null : set;
    }

    /** "2024-3-5" (the app's date filter) as "2024-03-05". */
    private static String day(String date) {
        String[] p = date.trim().split("[- ]");
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "001");
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "002");
        o.addProperty("msg", msg);
        return o;
    }

    /** Failure with data [{"error_msg"}] (PO list). */
    private static JsonObject arrayError(String msg) {
        JsonObject o = error("Request failed");
        o.add("data", errors(msg));
        return o;
    }

    /** Failure with data {"0":{"error_msg"}} (delivery list). */
    private static JsonObject objectError(String msg) {
        JsonObject o = error("Request failed");
        JsonObject data = new JsonObject();
        data.add("0", errors(msg).get(0));
        o.add("data", data);
        return o;
    }

    /** Failure of createPick: code -1 with data [{"error_msg"}]. */
    private static JsonObject pickError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", -1);
        o.addProperty("msg", msg);
        o.add("data", errors(msg));
        return o;
    }

    private static JsonArray errors(String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("error_msg", msg);
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
