/*
 * Stand-in for the backend's POP (vendor direct-ship) order API, vip_c=vendorJitZf: the order list
 * and search, carriers, forwarding agents, changing an order's transport,
 * refusing goods, returnable goods, recorded returns and registering a return, and
 * an order's detail and logistics (getPopOrderDetail / getPopTransportDetail, in the PopDetailBean
 * and LogisticsBean shapes). A small seeded set of pre-sale and after-sale orders of the login
 * stand-in's vendors 1001 and 1002; what the app writes changes the orders it answers next.
 */
package com.jalsalia.stub.api;

import com.google.gson.Gson;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PopApi implements StubBackend.Area {

    /** One returnable or ordered item. */
    public static final class Item {
        public final String sn;
        public final String name;
        public final String brand;
        public final String price;
        public final String size;
        public final int amount;

        Item(String sn, String name, String brand, String price, String size, int amount) {
            this.sn = sn;
            this.name = name;
            this.brand = brand;
            this.price = price;
            this.size = size;
            this.amount = amount;
        }
    }

    /** One logistics event of a transport number. */
    public static final class Track {
        public final String transportNo;
        public final String detail;
        public final String time;

        Track(String transportNo, String detail, String time) {
            this.transportNo = transportNo;
            this.detail = detail;
            this.time = time;
        }
    }

    public static final class Order {
        public final String sn;
        public final String vendorId;
        public final long addTime;
        public final int saleType;
        public String stat;
        public String carrier;
        public String carrierCode;
        public String forwarderCode;
        public List<String> transportNos = new ArrayList<>();
        public String changeTime = "";
        public String deliveryTime = "";
        public final List<Item> goods = new ArrayList<>();
        public final List<Item> returnable = new ArrayList<>();
        public final List<JsonObject> returns = new ArrayList<>();
        public JsonObject refusal;
        public String buyer = "Li Wei";
        public String mobile = "13800000000";
        public String address = "12 Garden Road, Hangzhou";
        public String remark = "";
        public float carriage = 10f;

        Order(String sn, String vendorId, String stat, long addTime, int saleType) {
            this.sn = sn;
            this.vendorId = vendorId;
            this.stat = stat;
            this.addTime = addTime;
            this.saleType = saleType;
        }

        float goodsMoney() {
            float sum = 0;
            for (Item item : goods) {
                sum += Float.parseFloat(item.price) * item.amount;
            }
            return sum;
        }
    }

    private static final String[][] CARRIERS = {
            {"SF", "SF Express"}, {"YTO", "YTO Express"}, {"ZTO", "ZTO Express"}, {"EMS", "EMS"}};
    private static final String[][] FORWARDERS = {{"FF01", "Quick Forward"}, {"FF02", "Harbor Agent"}};

    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Track> tracks = new ArrayList<>();
    private final long now = System.currentTimeMillis() / 1000;

    public PopApi() {
        Order o;
        o = add("PO1001001", "1001", "10", 1, 2);
        o.goods.add(new Item("G-10", "Cotton shirt", "Northwind", "89.00", "M", 2));
        o.goods.add(new Item("G-11", "Linen trousers", "Northwind", "120.00", "L", 1));
        o = add("PO1001002", "1001", "10", 2, 13);
        o.goods.add(new Item("G-12", "Wool scarf", "Alpine", "59.00", "-", 1));
        o = add("PO1001003", "1001", "97", 3, 2);
        o.goods.add(new Item("G-13", "Canvas bag", "Alpine", "45.00", "-", 3));
        o = add("PO1001004", "1001", "96", 5, 9);
        o.goods.add(new Item("G-14", "Rain coat", "Northwind", "230.00", "XL", 1));
        o = add("PO1001005", "1001", "10", 20, 2);
        o.goods.add(new Item("G-15", "Sun hat", "Alpine", "35.00", "-", 1));
        o = add("PO1001006", "1001", "118", 1, 5);
        o.goods.add(new Item("G-16", "Socks", "Alpine", "9.90", "-", 5));

        o = add("AS1001001", "1001", "22", 1, 2);
        o.goods.add(new Item("G-20", "Down jacket", "Alpine", "499.00", "L", 1));
        o.goods.add(new Item("G-21", "Gloves", "Alpine", "39.00", "M", 2));
        ship(o, "SF", "FF01", "SF1000000001", "SF1000000002");
        o.remark = "Gift wrap requested";
        tracks.add(new Track("SF1000000001", "Picked up in Hangzhou", time(1, 2)));
        tracks.add(new Track("SF1000000001", "Left the Hangzhou hub", time(1, 8)));
        tracks.add(new Track("SF1000000001", "Arrived in Shanghai", time(0, 3)));
        tracks.add(new Track("SF1000000002", "Picked up in Hangzhou", time(1, 2)));
        o = add("AS1001002", "1001", "22", 2, 13);
        o.goods.add(new Item("G-22", "Boots", "Northwind", "320.00", "42", 1));
        ship(o, "YTO", null, "YT2000000001");
        tracks.add(new Track("YT2000000001", "Picked up in Ningbo", time(2, 1)));
        o = add("AS1001003", "1001", "54", 3, 2);
        o.goods.add(new Item("G-23", "Table lamp", "Lumen", "150.00", "-", 2));
        o.goods.add(new Item("G-24", "Bulb", "Lumen", "12.00", "-", 4));
        ship(o, "ZTO", null, "ZT3000000001");
        o.returnable.add(new Item("G-23", "Table lamp", "Lumen", "150.00", "-", 2));
        o.returnable.add(new Item("G-24", "Bulb", "Lumen", "12.00", "-", 4));
        o = add("AS1001004", "1001", "54", 5, 2);
        o.goods.add(new Item("G-25", "Kettle", "Lumen", "99.00", "-", 1));
        ship(o, "SF", null, "SF4000000001");
        o.returnable.add(new Item("G-25", "Kettle", "Lumen", "99.00", "-", 1));
        JsonObject recorded = new JsonObject();
        recorded.addProperty("order_sn", o.sn);
        recorded.addProperty("transport_no", "YT9000000001");
        recorded.addProperty("carrier", "YTO Express");
        recorded.addProperty("carriers_code", "YTO");
        recorded.addProperty("create_time", time(1, 0));
        o.returns.add(recorded);
        o = add("AS1001005", "1001", "70", 2, 9);
        o.goods.add(new Item("G-26", "Yoga mat", "Alpine", "79.00", "-", 1));
        ship(o, "EMS", null, "EM5000000001");
        o = add("AS1001006", "1001", "53", 6, 2);
        o.goods.add(new Item("G-27", "Pillow", "Lumen", "49.00", "-", 2));

        o = add("PO1002001", "1002", "10", 1, 2);
        o.goods.add(new Item("G-30", "Teapot", "Clay", "66.00", "-", 1));
        o = add("AS1002001", "1002", "22", 1, 2);
        o.goods.add(new Item("G-31", "Cup", "Clay", "18.00", "-", 6));
        ship(o, "SF", null, "SF6000000001");
    }

    private Order add(String sn, String vendorId, String stat, int daysAgo, int saleType) {
        Order o = new Order(sn, vendorId, stat, now - daysAgo * 86400L - 3600, saleType);
        orders.put(sn, o);
        return o;
    }

    private void ship(Order o, String carrierCode, String forwarder, String... nos) {
        o.carrierCode = carrierCode;
        o.carrier = carrierName(carrierCode);
        o.forwarderCode = forwarder;
        o.transportNos = new ArrayList<>(Arrays.asList(nos));
        o.deliveryTime = format(o.addTime + 7200);
    }

    private String time(int daysAgo, int hour) {
        return format(now - daysAgo * 86400L + hour * 3600L - 86400L);
    }

    private static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static String carrierName(String code) {
        for (String[] c : CARRIERS) {
            if (c[0].equals(code)) return c[1];
        }
        return null;
    }

    @Override
    public void register(StubBackend backend) {
        backend.handle("vendorJitZf", "getListSaleBefor", this::list);
        backend.handle("vendorJitZf", "getCarriersList", this::carriers);
        backend.handle("vendorJitZf", "getFreightForwarderList", req -> forwarders());
        backend.handle("vendorJitZf", "editTransport", this::editTransport);
        backend.handle("vendorJitZf", "doPopRefuseResult", this::refuse);
        backend.handle("vendorJitZf", "getReturnGoodsListByOrderSn", this::returnGoods);
        backend.handle("vendorJitZf", "getPopReturnList", this::returnList);
        backend.handle("vendorJitZf", "doPopReturnResult", this::doReturn);
        backend.handle("vendorJitZf", "getPopOrderDetail", this::detail);
        backend.handle("vendorJitZf", "getPopTransportDetail", this::logistics);
    }

    /** The order, when it exists and belongs to the asking vendor. */
    private Order find(StubBackend.Req req, String snParam) {
        Order o = orders.get(req.param(snParam, ""));
        return o != null && o.vendorId.equals(req.param("vendorId", "")) ? o : null;
    }

    private static List<String> stringArray(String json) {
        List<String> out = new ArrayList<>();
        if (json == null || json.isEmpty() || "null".equals(json)) return out;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonArray jsonArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String fail(String key, String text) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "002");
        out.addProperty(key, text);
        return out.toString();
    }

    private static String ok(String key) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty(key, "success");
        return out.toString();
    }

    // stat codes or order numbers, add-time window (0 or empty: no bound), sale types, paging.
    private Object list(StubBackend.Req req) {
        List<String> sns = stringArray(req.param("order_sn"));
        List<String> stats = stringArray(req.param("stat"));
        List<String> saleTypes = Arrays.asList(req.param("saleTypes", "").split(","));
        long from = Long.parseLong(req.param("st_add_time", "0"));
        long to = Long.parseLong(req.param("et_add_time", "0"));
        List<Order> hits = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!o.vendorId.equals(req.param("vendorId", ""))) continue;
            if (!saleTypes.contains(String.valueOf(o.saleType))) continue;
            if (!sns.isEmpty()) {
                if (!sns.contains(o.sn)) continue;
            } else if (!stats.contains(o.stat) || o.addTime < from || to > 0 && o.addTime > to) {
                continue;
            }
            hits.add(o);
        }
        hits.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Order o = hits.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("addTime", o.addTime);
            row.addProperty("carriage", o.carriage);
            row.addProperty("goodsMoney", o.goodsMoney());
            row.addProperty("orderSn", o.sn);
            row.addProperty("stat", o.stat);
            JsonArray goods = new JsonArray();
            for (Item item : o.goods) {
                JsonObject g = new JsonObject();
                g.addProperty("amount", item.amount);
                g.addProperty("po", "PO-" + item.sn);
                goods.add(g);
            }
            row.add("goods", goods);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("message", "");
        out.add("orders", rows);
        out.addProperty("total", hits.size());
        return out.toString();
    }

    private Object carriers(StubBackend.Req req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(CARRIERS.length, page * size); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i + 1));
            c.addProperty("carriersCode", CARRIERS[i][0]);
            c.addProperty("carriersName", CARRIERS[i][1]);
            c.addProperty("carriersShortname", CARRIERS[i][0]);
            c.addProperty("carriersIsvalid", "1");
            c.addProperty("carriersStatus", "1");
            c.addProperty("isDelete", "0");
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", CARRIERS.length);
        data.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private Object forwarders() {
        JsonArray data = new JsonArray();
        for (int i = 0; i < FORWARDERS.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", i + 1);
            f.addProperty("dcode", FORWARDERS[i][0]);
            f.addProperty("dname", FORWARDERS[i][1]);
            f.addProperty("gcode", "G" + (i + 1));
            f.addProperty("isDeleted", 0);
            f.addProperty("isValid", 1);
            f.addProperty("createTime", format(now - 86400L * 90));
            f.addProperty("updateTime", format(now - 86400L * 30));
            data.add(f);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    // new carrier, forwarder and transport numbers of an order on its way.
    private Object editTransport(StubBackend.Req req) {
        Order o = find(req, "order_sn");
        if (o == null) return fail("message", "Order not found");
        if (!"22".equals(o.stat)) return fail("message", "The transport of this order cannot be changed");
        String code = req.param("carrier_code", "");
        if (carrierName(code) == null) return fail("message", "Unknown carrier");
        List<String> nos = new ArrayList<>();
        for (JsonElement e : jsonArray(req.param("packages"))) {
            String no = e.getAsJsonObject().has("transport_no") ? e.getAsJsonObject().get("transport_no").getAsString() : "";
            if (!no.matches("[a-zA-Z0-9-]+")) return fail("message", "Invalid transport number: " + no);
            nos.add(no);
        }
        if (nos.isEmpty()) return fail("message", "No transport number");
        if (!req.param("package_type", "").equals(nos.size() > 1 ? "2" : "1")) {
            return fail("message", "Package type does not match the transport numbers");
        }
        o.carrierCode = code;
        o.carrier = carrierName(code);
        String forwarder = req.param("freight_forwarder_code", null);
        o.forwarderCode = forwarder;
        o.transportNos = nos;
        o.changeTime = format(System.currentTimeMillis() / 1000);
        return ok("message");
    }

    // the buyer refused the goods of an order on its way.
    private Object refuse(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        if (o == null) return fail("msg", "Order not found");
        if (!"22".equals(o.stat)) return fail("msg", "This order cannot be refused");
        if (!o.transportNos.contains(req.param("transportNo", ""))) return fail("msg", "Unknown transport number");
        JsonArray goods = jsonArray(req.param("goodsInfo"));
        if (goods.size() == 0) return fail("msg", "No goods");
        JsonObject refusal = new JsonObject();
        refusal.addProperty("transportNo", req.param("transportNo"));
        refusal.addProperty("carrier", req.param("carrier"));
        refusal.addProperty("carriersCode", req.param("carriersCode"));
        refusal.addProperty("createBy", req.param("createBy"));
        refusal.addProperty("note", req.param("note", ""));
        refusal.add("goodsInfo", goods);
        o.refusal = refusal;
        o.stat = "70";
        o.changeTime = format(System.currentTimeMillis() / 1000);
        return ok("msg");
    }

    private Object returnGoods(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        JsonArray list = new JsonArray();
        int id = 1;
        for (Item item : o == null ? new ArrayList<Item>() : o.returnable) {
            JsonObject g = new JsonObject();
            g.addProperty("id", String.valueOf(id++));
            g.addProperty("order_sn", o.sn);
            g.addProperty("good_sn", item.sn);
            g.addProperty("good_name", item.name);
            g.addProperty("amount", String.valueOf(item.amount));
            g.addProperty("quantity", String.valueOf(item.amount));
            g.addProperty("po", "PO-" + item.sn);
            g.addProperty("unit", "pcs");
            g.addProperty("back_sn", "B" + o.sn);
            g.addProperty("vendor_id", o.vendorId);
            g.addProperty("vendor_receive_flag", "0");
            g.addProperty("is_delete", "0");
            list.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private Object returnList(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        JsonArray list = new JsonArray();
        if (o != null) {
            for (JsonObject r : o.returns) list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.add("data", data);
        return out.toString();
    }

    // the return shipment of an approved return.
    private Object doReturn(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        if (o == null) return fail("message", "Order not found");
        if (!"54".equals(o.stat)) return fail("message", "No approved return for this order");
        String no = req.param("transportNo", "");
        if (!no.matches("[a-zA-Z0-9-]+")) return fail("message", "Invalid transport number");
        if (req.param("carrier", "").isEmpty()) return fail("message", "No carrier");
        JsonArray goods = jsonArray(req.param("goodsInfo"));
        if (goods.size() == 0) return fail("message", "No goods selected");
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            String sn = g.has("goodsSn") ? g.get("goodsSn").getAsString() : "";
            int amount = g.has("amount") ? g.get("amount").getAsInt() : 0;
            Item item = null;
            for (Item i : o.returnable) {
                if (i.sn.equals(sn)) item = i;
            }
            if (item == null) return fail("message", "Item " + sn + " is not returnable");
            if (amount <= 0 || amount > item.amount) {
                return fail("message", "Quantity of " + sn + " exceeds the returnable quantity");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("order_sn", o.sn);
        record.addProperty("transport_no", no);
        record.addProperty("carrier", req.param("carrier"));
        record.addProperty("carriers_code", req.param("carriersCode"));
        record.addProperty("create_by", req.param("createBy"));
        record.addProperty("create_time", format(System.currentTimeMillis() / 1000));
        record.add("goods", goods);
        o.returns.add(0, record);
        o.stat = "58";
        o.changeTime = format(System.currentTimeMillis() / 1000);
        return ok("message");
    }

    // The detail in the PopDetailBean shape.
    private Object detail(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        if (o == null) {
            JsonObject out = new JsonObject();
            out.addProperty("code", "002");
            out.addProperty("msg", "Order not found");
            return out.toString();
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_sn", o.sn);
        d.addProperty("stat", o.stat);
        d.addProperty("vendor_id", o.vendorId);
        d.addProperty("sale_type", String.valueOf(o.saleType));
        d.addProperty("add_time", format(o.addTime));
        d.addProperty("change_time", o.changeTime);
        d.addProperty("export_time", format(o.addTime + 1800));
        d.addProperty("delivery_time", o.deliveryTime);
        d.addProperty("buyer", o.buyer);
        d.addProperty("mobile", o.mobile);
        d.addProperty("address", o.address);
        d.addProperty("transport_day", "Weekdays only");
        d.addProperty("goods_money", String.format(Locale.US, "%.2f", o.goodsMoney()));
        d.addProperty("carriage", String.format(Locale.US, "%.2f", o.carriage));
        d.addProperty("favourable_money", "0.00");
        d.addProperty("money", String.format(Locale.US, "%.2f", o.goodsMoney() + o.carriage));
        d.addProperty("invoice", o.buyer);
        d.addProperty("vendor_remark", o.remark);
        d.addProperty("carrier", o.carrier);
        d.addProperty("carriers_code", o.carrierCode);
        d.addProperty("transport_no", String.join(",", o.transportNos));
        d.addProperty("is_edit_transport", "22".equals(o.stat) ? "1" : "0");
        JsonArray goods = new JsonArray();
        for (Item item : o.goods) {
            JsonObject g = new JsonObject();
            g.addProperty("order_sn", o.sn);
            g.addProperty("good_sn", item.sn);
            g.addProperty("good_name", item.name);
            g.addProperty("brand_name", item.brand);
            g.addProperty("price", item.price);
            g.addProperty("size", item.size);
            g.addProperty("amount", String.valueOf(item.amount));
            g.addProperty("po", "PO-" + item.sn);
            goods.add(g);
        }
        d.add("goods_list", goods);
        JsonArray transports = new JsonArray();
        for (int i = 0; i < o.transportNos.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("order_sn", o.sn);
            t.addProperty("transport_no", o.transportNos.get(i));
            t.addProperty("carriers_code", o.carrierCode);
            t.addProperty("carriers_name", o.carrier);
            t.addProperty("freight_forwarder_code", o.forwarderCode);
            t.addProperty("package_type", o.transportNos.size() > 1 ? "2" : "1");
            t.addProperty("package_sn", o.sn + "-" + (i + 1));
            transports.add(t);
        }
        d.add("transport_list", transports);
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("msg", "");
        out.add("data", d);
        return new Gson().toJson(out);
    }

    // The logistics of the order's current transport numbers, newest first, in the LogisticsBean shape.
    private Object logistics(StubBackend.Req req) {
        Order o = find(req, "orderSn");
        JsonArray list = new JsonArray();
        if (o != null) {
            for (int i = tracks.size() - 1; i >= 0; i--) {
                Track t = tracks.get(i);
                if (!o.transportNos.contains(t.transportNo)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("order_sn", o.sn);
                row.addProperty("transport_no", t.transportNo);
                row.addProperty("carriers_code", o.carrierCode);
                row.addProperty("carriers_name", o.carrier);
                row.addProperty("transport_detail", t.detail);
                row.addProperty("tms_create_time", t.time);
                row.addProperty("create_time", t.time);
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("code", "001");
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }
}
