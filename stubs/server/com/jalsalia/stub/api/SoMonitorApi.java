/*
 * Stand-in for the backend's SO (order-build) monitor, vip_c=scheduleMonitoring: the per-brand
 * monitor list with its filters (getSaleList) and the abnormal orders of one brand and one
 * count type, paged (getInfoSale). Seeded with pre-sale and spot brands of the login stand-in's
 * vendors 1001 and 1002; each brand's counts are the sizes of its seeded abnormal order lists.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the two scheduleMonitoring actions from brands built once in the constructor, with times
 * set in whole days from when the instance was made. getSaleList keeps brands matching vendorId
 * and sale, filters by sale_type (1 keeps saleType 13 only, -1 drops it), a case-insensitive name
 * substring and whole-day start and end bounds, then pages them; each count is the size of a
 * seeded list. getInfoSale finds a brand by brandId and vendorId plus the list named by
 * saleDirect, and answers code 002 if either is missing. One counter numbers orders across all
 * seeding calls, so their order sets every order number.
 */
public class SoMonitorApi implements StubBackend.Area {

    static final String[] TYPES = {
            "problem_order_num", "nosign_7d_order_num", "signed_return_order_num", "return_5d_order_num",
            "return_7d_order_num", "return_uncheck_24h_order_num", "unship_24h_order_num",
            "unship_near_24h_order_num", "notrack_48h_order_num", "notrack_near_48h_order_num",
            "track_detained_order_num", "track_refresh_order_num"};

    public static final class Brand {
        public final int id;
        public final String name;
        public final int vendorId;
        /** 1 pre-sale, 2 spot. */
        public final int sale;
        /** 2 POP, 9 pre-sale, 13 HT. */
        public final int saleType;
        public final long start;
        public final long end;
        public final int sold;
        /** Abnormal orders per count type. */
        public final Map<String, List<JsonObject>> abnormal = new LinkedHashMap<>();

        Brand(int id, String name, int vendorId, int sale, int saleType, long start, long end, int sold) {
            this.id = id;
            this.name = name;
            this.vendorId = vendorId;
            this.sale = sale;
            this.saleType = saleType;
            this.start = start;
            this.end = end;
            this.sold = sold;
            for (String type : TYPES) abnormal.put(type, new ArrayList<JsonObject>());
        }
    }

    private static final long DAY = 86400000L;
    public final List<Brand> brands = new ArrayList<>();
    private final long now = System.currentTimeMillis();
    private int orderSeq = 1;

    public SoMonitorApi() {
        Brand b = brand(501, "Northwind", 1001, 1, 9, -10, 5, 120);
        seed(b, "unship_24h_order_num", 23);
        seed(b, "unship_near_24h_order_num", 2);
        seed(b, "notrack_48h_order_num", 3);
        seed(b, "track_detained_order_num", 2);
        seed(b, "track_refresh_order_num", 1);
        b = brand(502, "Alpine", 1001, 1, 13, -3, 10, 40);
        seed(b, "unship_24h_order_num", 1);
        seed(b, "track_detained_order_num", 1);
        b = brand(503, "Lumen", 1001, 1, 2, -40, -20, 75);
        seed(b, "notrack_48h_order_num", 2);
        b = brand(601, "Clay", 1001, 2, 2, -30, 30, 300);
        seed(b, "problem_order_num", 2);
        seed(b, "nosign_7d_order_num", 3);
        seed(b, "return_uncheck_24h_order_num", 1);
        seed(b, "return_5d_order_num", 2);
        seed(b, "return_7d_order_num", 1);
        seed(b, "signed_return_order_num", 2);
        b = brand(602, "Harbor", 1001, 2, 13, -15, 15, 90);
        seed(b, "problem_order_num", 1);
        b = brand(701, "Teapot", 1002, 1, 2, -5, 5, 10);
        seed(b, "unship_24h_order_num", 1);
    }

    private Brand brand(int id, String name, int vendorId, int sale, int saleType, int startDays, int endDays, int sold) {
        Brand b = new Brand(id, name, vendorId, sale, saleType, now + startDays * DAY, now + endDays * DAY, sold);
        brands.add(b);
        return b;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** count abnormal orders of one type, in the detail shape of that type. */
    private void seed(Brand b, String type, int count) {
        for (int i = 0; i < count; i++) {
            String sn = String.format("SO%d%04d", b.id, orderSeq++);
            String no = "TN" + sn.substring(2);
            long added = now - (3 + i % 5) * DAY;
            JsonObject d = new JsonObject();
            d.addProperty("orderSn", sn);
            if (type.startsWith("unship")) {
                d.addProperty("addTime", time(added));
            } else if (type.startsWith("notrack") || type.startsWith("nosign")) {
                if (type.startsWith("notrack")) d.addProperty("b2cWarehouseCode", "WH-HZ" + (i % 2 + 1));
                d.addProperty("addTime", time(added));
                d.addProperty("deliveryTime", time(added + DAY / 2));
                d.addProperty("transportNo", no);
                d.addProperty("carrier", "SF Express");
                d.addProperty("carriersCode", "SF");
            } else if (type.startsWith("track")) {
                String[] steps = {"Arrived at the Hangzhou hub", "Left the Hangzhou hub", "Picked up"};
                JsonArray list = new JsonArray();
                for (int s = 0; s < (i == 0 ? 3 : 1); s++) {
                    JsonObject l = new JsonObject();
                    l.addProperty("orderSn", sn);
                    l.addProperty("transportDetail", steps[s]);
                    l.addProperty("tmsCreateTime", time(added + (3 - s) * DAY / 4));
                    l.addProperty("transportNo", no);
                    l.addProperty("carriersName", "SF Express");
                    list.add(l);
                }
                JsonObject first = list.get(0).getAsJsonObject();
                for (String k : new String[]{"transportDetail", "tmsCreateTime", "transportNo", "carriersName"}) {
                    d.add(k, first.get(k));
                }
                d.add("list", list);
            } else if (type.equals("return_uncheck_24h_order_num")) {
                d.addProperty("syncTime", time(added));
            } else if (type.equals("return_5d_order_num") || type.equals("return_7d_order_num")) {
                d.addProperty("b2cCreateTime", time(added));
                d.addProperty("shipToName", "Chen Jing");
                d.addProperty("shipToTel", "13900000000");
            } else if (type.equals("problem_order_num")) {
                d.addProperty("problemOrder", i % 2 == 0 ? "Parcel damaged" : "Address unreachable");
                d.addProperty("category3Id", String.valueOf(3100 + i));
            } else if (type.equals("signed_return_order_num")) {
                d.addProperty("b2cCreateTime", time(added));
                d.addProperty("transportNo", no);
                d.addProperty("carrier", "YTO Express");
                d.addProperty("carriersCode", "YTO");
                d.addProperty("tmsCreateTime", time(added + DAY));
            }
            b.abnormal.get(type).add(d);
        }
    }

    @Override
    public void register(StubBackend backend) {
        backend.handle("scheduleMonitoring", "getSaleList", this::saleList);
        backend.handle("scheduleMonitoring", "getInfoSale", this::infoSale);
    }

    /** A yyyy-MM-dd bound (day parts may be unpadded) as the start of that day, or null. */
    private static Long day(String text) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean within(long time, Long from, Long to) {
        return (from == null || time >= from) && (to == null || time < to + DAY);
    }

    private Object saleList(StubBackend.Req req) {
        String vendorId = req.param("vendorId", "");
        int sale = req.intParam("sale", 1);
        String saleType = req.param("sale_type", null);
        String brandName = req.param("brand_name", null);
        Long startFrom = day(req.param("sale_start_time_from", null));
        Long startTo = day(req.param("sale_start_time_to", null));
        Long endFrom = day(req.param("sale_end_time_from", null));
        Long endTo = day(req.param("sale_end_time_to", null));
        List<Brand> hits = new ArrayList<>();
        for (Brand b : brands) {
            if (!String.valueOf(b.vendorId).equals(vendorId) || b.sale != sale) continue;
            // sale_type 1: HT only; -1: everything but HT
            if ("1".equals(saleType) && b.saleType != 13) continue;
            if ("-1".equals(saleType) && b.saleType == 13) continue;
            if (brandName != null && !b.name.toLowerCase().contains(brandName.toLowerCase())) continue;
            if (!within(b.start, startFrom, startTo) || !within(b.end, endFrom, endTo)) continue;
            hits.add(b);
        }
        int page = Math.max(1, req.intParam("pageNo", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Brand b = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", b.id);
            o.addProperty("brand_name", b.name);
            o.addProperty("vendor_id", b.vendorId);
            o.addProperty("vendor_name", "Vendor " + b.vendorId);
            o.addProperty("brand_sale_start_time", String.valueOf(b.start));
            o.addProperty("brand_sale_end_time", String.valueOf(b.end));
            o.addProperty("department_id", b.id * 10);
            o.addProperty("department_name", b.name + " week");
            o.addProperty("sale_type", b.saleType);
            o.addProperty("sold_order_num", b.sold);
            for (String type : TYPES) o.addProperty(type, b.abnormal.get(type).size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", hits.size());
        data.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private Object infoSale(StubBackend.Req req) {
        Brand brand = null;
        for (Brand b : brands) {
            if (String.valueOf(b.id).equals(req.param("brandId", "")) && String.valueOf(b.vendorId).equals(req.param("vendorId", ""))) {
                brand = b;
            }
        }
        List<JsonObject> records = brand == null ? null : brand.abnormal.get(req.param("saleDirect", ""));
        JsonObject out = new JsonObject();
        if (records == null) {
            out.addProperty("code", "002");
            out.addProperty("msg", "Unknown brand or type");
            return out.toString();
        }
        int page = Math.max(1, req.intParam("pageNo", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray detail = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            detail.add(records.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", records.size());
        data.add("detail", detail);
        out.addProperty("code", "001");
        out.add("data", data);
        return out.toString();
    }
}
