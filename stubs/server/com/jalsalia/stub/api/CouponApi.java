/*
 * Stand-in for the coupon (voucher) write-off part of the vendor backend: voucherExchange
 * getEcodeList (look up the items of one e-code), verifyEcode (write one item off) and
 * getEcodeVerifyList (the vendor's written-off items, newest first, paged). Seeded with coupons of
 * the login stand-in's vendors V1001 (vendor_all, user 5001) and V1002 (vendor_few, user 5002); an
 * e-code is found only in the session vendor's own coupons. A write-off changes what the look-up
 * and the history answer next.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponApi implements StubBackend.Area {

    /** One item of an e-code: the e-code with one vendor SKU. */
    public static final class Item {
        public final String vendorCode, ecode, sn, vendorSkuId, title, effDateRange, marketPrice, basePrice;
        public int status;
        public String remark, checkedTime, userId, userName;

        Item(String vendorCode, String ecode, String sn, String vendorSkuId, String title, String effDateRange,
             String marketPrice, String basePrice, int status) {
            this.vendorCode = vendorCode;
            this.ecode = ecode;
            this.sn = sn;
            this.vendorSkuId = vendorSkuId;
            this.title = title;
            this.effDateRange = effDateRange;
            this.marketPrice = marketPrice;
            this.basePrice = basePrice;
            this.status = status;
        }
    }

    public final List<Item> items = new ArrayList<>();

    public CouponApi() {
        String range = "2024-01-01~2030-12-31";
        // V1001: an e-code with two unused items, one already used, one void, one refunded
        add("V1001", "EC1001A0000001", "SN90001", "SKU-1001-01", "Spa day for two", range, "398.00", "298.00", 1);
        add("V1001", "EC1001A0000001", "SN90001", "SKU-1001-02", "Spa day, extra guest", range, "199.00", "149.00", 1);
        used(add("V1001", "EC1001A0000002", "SN90002", "SKU-1001-01", "Spa day for two", range, "398.00", "298.00", 2),
                "Front desk", "2024-03-02 10:15:00", "5001", "vendor_all");
        add("V1001", "EC1001A0000003", "SN90003", "SKU-1001-03", "Dinner set", range, "120.00", "99.00", -1);
        add("V1001", "EC1001A0000004", "SN90004", "SKU-1001-03", "Dinner set", range, "120.00", "99.00", 6);
        // V1001: ten more written off, so the history has two pages of ten
        for (int i = 1; i <= 10; i++) {
            used(add("V1001", String.format("EC1001H00000%02d", i), "SN8" + (1000 + i), "SKU-1001-03", "Dinner set",
                    range, "120.00", "99.00", 2), null, String.format("2024-02-%02d 09:30:00", i), "5001", "vendor_all");
        }
        // V1002
        add("V1002", "EC1002A0000001", "SN70001", "SKU-1002-01", "Boat tour", range, "260.00", "200.00", 1);
        used(add("V1002", "EC1002A0000002", "SN70002", "SKU-1002-01", "Boat tour", range, "260.00", "200.00", 2),
                "Paid at the pier", "2024-03-05 14:00:00", "5002", "vendor_few");
        used(add("V1002", "EC1002A0000003", "SN70003", "SKU-1002-02", "Sunset tour", range, "300.00", "240.00", 2),
                null, "2024-03-06 18:20:00", "5002", "vendor_few");
    }

    /** Adds a coupon item (other areas' stand-ins and tests may seed more). */
    public Item add(String vendorCode, String ecode, String sn, String vendorSkuId, String title, String effDateRange,
                    String marketPrice, String basePrice, int status) {
        Item item = new Item(vendorCode, ecode, sn, vendorSkuId, title, effDateRange, marketPrice, basePrice, status);
        items.add(item);
        return item;
    }

    private static Item used(Item item, String remark, String checkedTime, String userId, String userName) {
        item.remark = remark;
        item.checkedTime = checkedTime;
        item.userId = userId;
        item.userName = userName;
        return item;
    }

    public Item find(String vendorCode, String ecode, String vendorSkuId) {
        for (Item item : items) {
            if (item.vendorCode.equals(vendorCode) && item.ecode.equalsIgnoreCase(ecode)
                    && item.vendorSkuId.equals(vendorSkuId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void register(StubBackend b) {
        b.handle("voucherExchange", "getEcodeList", req -> {
            String vendor = req.param("vendorCode", ""), ecode = req.param("ecode", "");
            if (ecode.isEmpty()) {
                return error("Please enter an e-code");
            }
            JsonArray list = new JsonArray();
            for (Item item : items) {
                if (item.vendorCode.equals(vendor) && item.ecode.equalsIgnoreCase(ecode)) {
                    list.add(json(item));
                }
            }
            if (list.size() == 0) {
                return error("No coupon found for e-code " + ecode);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", "200");
            out.addProperty("message", "success");
            out.add("ecodeModelList", list);
            return out.toString();
        });
        b.handle("voucherExchange", "verifyEcode", req -> {
            Item item = find(req.param("vendorCode", ""), req.param("ecode", ""), req.param("vendorSkuId", ""));
            if (item == null) {
                return error("No coupon found for this e-code");
            }
            if (item.status != 1) {
                return error(item.status == 2 ? "This coupon was already written off" : "This coupon cannot be written off");
            }
            synchronized (this) {
                item.status = 2;
                item.remark = req.param("remark", null);
                item.checkedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                item.userId = req.param("userId", "");
                item.userName = req.param("userName", "");
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", "200");
            out.addProperty("message", "success");
            return out.toString();
        });
        b.handle("voucherExchange", "getEcodeVerifyList", req -> {
            String vendor = req.param("vendorCode", ""), userId = req.param("userId", "-1");
            String ecode = req.param("ecode", "");
            List<Item> rows = new ArrayList<>();
            for (Item item : items) {
                if (!item.vendorCode.equals(vendor) || item.status != 2) continue;
                if (!"-1".equals(userId) && !userId.equals(item.userId)) continue;
                if (!ecode.isEmpty() && !item.ecode.equalsIgnoreCase(ecode)) continue;
                rows.add(item);
            }
            Collections.sort(rows, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item c) {
                    return c.checkedTime.compareTo(a.checkedTime);
                }
            });
            int size = Math.max(req.intParam("rows", 10), 1), page = Math.max(req.intParam("page", 1), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                list.add(json(rows.get(i)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", "200");
            out.addProperty("total", rows.size());
            out.add("ecodeModelList", list);
            return out.toString();
        });
    }

    private static String error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "400");
        out.addProperty("message", message);
        return out.toString();
    }

    private static JsonObject json(Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("sn", item.sn);
        o.addProperty("vendorSkuId", item.vendorSkuId);
        o.addProperty("title", item.title);
        o.addProperty("ecode", item.ecode);
        o.addProperty("effDateRange", item.effDateRange);
        o.addProperty("marketPrice", item.marketPrice);
        o.addProperty("basePrice", item.basePrice);
        o.addProperty("status", item.status);
        o.addProperty("statusDesc", statusDesc(item.status));
        o.addProperty("remark", item.remark);
        o.addProperty("checkedTime", item.checkedTime);
        o.addProperty("userName", item.userName);
        return o;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case 1:
                return "Unused";
            case 2:
                return "Used";
            case 5:
                return "Refunding";
            case 6:
                return "Refunded";
            case -1:
                return "Void";
            default:
                return "Not released";
        }
    }
}
