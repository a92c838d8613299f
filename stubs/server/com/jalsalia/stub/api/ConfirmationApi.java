/*
 * Stand-in for the event confirmation letters of the vendor backend (vip_c=eventInvitations):
 * getProtcontractList (paged by pageNum / pageSize; filters status, activityAlltype (a letter
 * matches when its type list holds the id) and signMode, or a search by protNos, a comma-separated
 * list of letter numbers) and getProtcontractDetail (main info and the discount sections the
 * letter's activity types call for; code 201 for an unknown number). Seeded per vendor code (the
 * login stand-in's V1001 / V1002): letters of several activity types, states and sign modes.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfirmationApi implements StubBackend.Area {

    private static final long DAY = 24L * 3600 * 1000;
    private static final long BASE = 1709294400000L; // 2024-03-01 12:00 UTC

    public static final class Letter {
        public final long contractId;
        public final String vendorCode, protNo, types;
        public final int status, signMode, dimension;
        public final long createTime, onlineStart, onlineEnd;

        Letter(long contractId, String vendorCode, String protNo, int status, String types, int signMode,
               int dimension, long createTime) {
            this.contractId = contractId;
            this.vendorCode = vendorCode;
            this.protNo = protNo;
            this.status = status;
            this.types = types;
            this.signMode = signMode;
            this.dimension = dimension;
            this.createTime = createTime;
            this.onlineStart = createTime + 5 * DAY;
            this.onlineEnd = createTime + 12 * DAY;
        }

        boolean hasType(int type) {
            return Arrays.asList(types.split(",")).contains(String.valueOf(type));
        }
    }

    public final Map<String, Letter> letters = new LinkedHashMap<>();

    public ConfirmationApi() {
        String[] types = {"1", "2", "3", "1,3", "6", "7", "2,6", "4"};
        // 23 letters of vendor V1001, newest first: two pages of 20
        for (int i = 23; i >= 1; i--) {
            add(new Letter(12000 + i, "V1001", String.format("PN-%04d", i), i % 4 + 1, types[i % types.length],
                    i % 2 + 1, i % 3 + 1, BASE + i * DAY));
        }
        add(new Letter(13001, "V1002", "PN-9001", 1, "1", 1, 1, BASE));
    }

    private void add(Letter l) {
        letters.put(l.protNo, l);
    }

    @Override
    public void register(StubBackend b) {
        b.handle("eventInvitations", "getProtcontractList", req -> {
            String vendor = req.param("vendorCode", "");
            int status = req.intParam("status", 0), type = req.intParam("activityAlltype", 0);
            int signMode = req.intParam("signMode", 0);
            List<String> protNos = new ArrayList<>();
            for (String no : req.param("protNos", "").split("[,\\s]+")) {
                if (!no.isEmpty()) protNos.add(no.toUpperCase());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Letter l : letters.values()) {
                if (!l.vendorCode.equals(vendor)) continue;
                if (!protNos.isEmpty() && !protNos.contains(l.protNo.toUpperCase())) continue;
                if (status != 0 && l.status != status) continue;
                if (type != 0 && !l.hasType(type)) continue;
                if (signMode != 0 && l.signMode != signMode) continue;
                rows.add(row(l));
            }
            int size = req.intParam("pageSize", 20), page = Math.max(req.intParam("pageNum", 1), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < rows.size() && list.size() < size; i++) list.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.addProperty("totalCount", rows.size());
            out.add("dataList", list);
            return out.toString();
        });
        b.handle("eventInvitations", "getProtcontractDetail", req -> {
            Letter l = letters.get(req.param("protNo", ""));
            JsonObject out = new JsonObject();
            if (l == null || !l.vendorCode.equals(req.param("vendorCode", ""))) {
                out.addProperty("code", 201);
                out.addProperty("msg", "Confirmation letter " + req.param("protNo", "") + " not found");
                return out.toString();
            }
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.add("mainInfo", mainInfo(l));
            out.add("discountInfo", discountInfo(l));
            return out.toString();
        });
    }

    private static JsonObject row(Letter l) {
        JsonObject o = new JsonObject();
        o.addProperty("contractId", l.contractId);
        o.addProperty("status", String.valueOf(l.status));
        o.addProperty("onlineStarttime", String.valueOf(l.onlineStart));
        o.addProperty("onlineEndtime", String.valueOf(l.onlineEnd));
        o.addProperty("activityAlltype", l.types);
        o.addProperty("createTime", String.valueOf(l.createTime));
        o.addProperty("protNo", l.protNo);
        return o;
    }

    private static JsonObject mainInfo(Letter l) {
        JsonObject m = new JsonObject();
        m.addProperty("id", l.contractId);
        m.addProperty("protNo", l.protNo);
        m.addProperty("status", l.status);
        m.addProperty("activityAlltype", l.types);
        m.addProperty("signMode", l.signMode);
        m.addProperty("departmentName", "Apparel");
        m.addProperty("acceptOperator", "Erin Planner");
        m.addProperty("companyId", 0);
        m.addProperty("contractName", "Framework agreement " + l.contractId);
        m.addProperty("contractTime", l.createTime - 30 * DAY);
        m.addProperty("contractNo", "CN-" + l.contractId);
        m.addProperty("contractDimension", l.dimension);
        m.addProperty("businessType", 1);
        m.addProperty("vendorName", "Vendor All");
        m.addProperty("vendorCode", l.vendorCode);
        m.addProperty("specialName", "Special of " + l.protNo);
        m.addProperty("rangeType", 0);
        m.addProperty("onlineStarttime", l.onlineStart);
        m.addProperty("onlineEndtime", l.onlineEnd);
        m.addProperty("brandName", "Contoso");
        m.addProperty("brandSn", "B100");
        m.addProperty("createTime", l.createTime);
        JsonArray discounts = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("actNo", "ACT-" + l.contractId);
        d.addProperty("actName", "Subsidy " + l.protNo);
        d.addProperty("activityType", Integer.parseInt(l.types.split(",")[0]));
        discounts.add(d);
        m.add("discountList", discounts);
        return m;
    }

    private static JsonObject discountInfo(Letter l) {
        JsonObject info = new JsonObject();
        info.add("fullCutInfo", l.hasType(1) ? section(1, "discountContent", "Spend 200, save 30") : JsonNull.INSTANCE);
        info.add("mobileInfo", l.hasType(2) ? section(2, "mobileRemark", "App price 5% off") : JsonNull.INSTANCE);
        if (l.hasType(3)) {
            JsonObject coupon = section(3, null, null);
            coupon.addProperty("redMoney", "20");
            coupon.addProperty("fullMoney", "199");
            coupon.addProperty("redNum", 500);
            info.add("couponInfo", coupon);
        } else {
            info.add("couponInfo", JsonNull.INSTANCE);
        }
        info.add("prepayInfo", l.hasType(6) ? section(6, "discountContent", "Deposit 10 for 30") : JsonNull.INSTANCE);
        info.add("exclusivePrice", l.hasType(7) ? section(7, "discountContent", "Members price 79") : JsonNull.INSTANCE);
        return info;
    }

    private static JsonObject section(int type, String key, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("activityType", type);
        s.addProperty("mainId", 1);
        if (key != null) s.addProperty(key, text);
        JsonObject bear = new JsonObject();
        bear.addProperty("bearType", 1);
        bear.addProperty("bearValue", "50%");
        bear.addProperty("extraValue", "0");
        bear.addProperty("newDeduction", "5");
        bear.addProperty("oldDeduction", "3");
        bear.addProperty("rollNum", 0);
        bear.addProperty("scaleValue", "1:1");
        s.add("vendorBearInfo", bear);
        return s;
    }
}
