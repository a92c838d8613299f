/*
 * Stand-in for the subcontract side of the vendor backend (vip_c=subcontractView): the paged list
 * with its status / audit-type filters and code search, a subcontract's detail (code 301 for an
 * unknown or foreign id), the contract content keyed by template field ids, and the paged goods.
 * Seeded per vendor code (the login stand-in's V1001 / V1002): subcontracts of both audit types,
 * both templates and the states 300 (to confirm), 400 (confirmed) and 500 (done).
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SubcontractApi implements StubBackend.Area {

    public static final class Subcontract {
        public final long id;
        public final String vendorCode, scCode, sellingActionName;
        public final int status, auditType, templateType;
        public final List<JsonObject> goods = new ArrayList<>();

        Subcontract(long id, String vendorCode, String scCode, String sellingActionName, int status, int auditType,
                    int templateType) {
            this.id = id;
            this.vendorCode = vendorCode;
            this.scCode = scCode;
            this.sellingActionName = sellingActionName;
            this.status = status;
            this.auditType = auditType;
            this.templateType = templateType;
        }
    }

    public final Map<Long, Subcontract> subcontracts = new LinkedHashMap<>();

    public SubcontractApi() {
        add(new Subcontract(7001, "V1001", "SC-2024-0001", "Spring Sale", 300, 1, 1), 12);
        add(new Subcontract(7002, "V1001", "SC-2024-0002", "Summer Sale", 400, 2, 2), 3);
        add(new Subcontract(7003, "V1001", "SC-2024-0003", "Autumn Sale", 300, 2, 1), 2);
        add(new Subcontract(7004, "V1001", "SC-2024-0104", "Winter Sale", 400, 1, 2), 1);
        add(new Subcontract(7005, "V1001", "SC-2024-0105", "New Year Sale", 500, 1, 1), 1);
        add(new Subcontract(7101, "V1002", "SC-2024-0201", "Spring Sale", 300, 1, 1), 2);
    }

    private void add(Subcontract sc, int goodsCount) {
        for (int i = 1; i <= goodsCount; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", sc.id * 100 + i);
            g.addProperty("scId", sc.id);
            g.addProperty("brandSn", "B" + (100 + i % 3));
            g.addProperty("brandName", i % 2 == 0 ? "Northwind" : "Contoso");
            g.addProperty("itemSn", "ITEM-" + sc.id + "-" + i);
            g.addProperty("itemNo", "NO" + (1000 + i));
            g.addProperty("itemDesc", "Cotton shirt " + i);
            g.addProperty("size", i % 2 == 0 ? "M" : "L");
            g.addProperty("color", i % 2 == 0 ? "Blue" : "Red");
            g.addProperty("sellArea", "01");
            g.addProperty("sellAreaDesc", "North");
            g.addProperty("isDeleted", 0);
            g.addProperty("discountRatio", 0.8);
            g.addProperty("tagPrice", 100.0 + i);
            g.addProperty("taxRate", 0.13);
            g.addProperty("trueSalePrice", 80.0 + i);
            g.addProperty("poUnitPrice", 50.5);
            g.addProperty("marketPrice", 99.0);
            g.addProperty("poQty", 10L * i);
            g.addProperty("packingQty", 10);
            g.addProperty("unitPriceTotal", 50.5 * 10 * i);
            g.addProperty("priceWithTax", 57.07);
            g.addProperty("createTime", 1704067200000L);
            g.addProperty("updateTime", 1704067200000L);
            sc.goods.add(g);
        }
        subcontracts.put(sc.id, sc);
    }

    @Override
    public void register(StubBackend b) {
        b.handle("subcontractView", "getSubContractList", req -> {
            String vendor = req.param("vendorCode", "");
            String code = req.param("scCode", "").toLowerCase(Locale.ROOT);
            int status = req.intParam("status", 0), auditType = req.intParam("auditType", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (Subcontract sc : subcontracts.values()) {
                if (!sc.vendorCode.equals(vendor)) continue;
                if (!code.isEmpty() && !sc.scCode.toLowerCase(Locale.ROOT).contains(code)) continue;
                if (status != 0 && sc.status != status) continue;
                if (auditType != 0 && sc.auditType != auditType) continue;
                rows.add(row(sc));
            }
            return envelope("200", page(rows, req.intParam("pageNum", 0), req.intParam("pageSize", 10)), rows.size());
        });
        b.handle("subcontractView", "getSubContractInfo", req -> {
            Subcontract sc = find(req);
            JsonObject out = new JsonObject();
            if (sc == null) {
                out.addProperty("code", 301);
                out.addProperty("msg", "Subcontract " + req.param("scId", "") + " does not exist");
                return out.toString();
            }
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.add("data", detail(sc));
            return out.toString();
        });
        b.handle("subcontractView", "getModelContent", req -> {
            Subcontract sc = find(req);
            JsonObject out = new JsonObject();
            if (sc == null) {
                out.addProperty("code", "301");
                out.addProperty("msg", "Subcontract " + req.param("scId", "") + " does not exist");
                return out.toString();
            }
            JsonObject data = new JsonObject();
            data.addProperty("1001", "2024-03-01 00:00:00");
            data.addProperty("1002", "2024-03-31 23:59:59");
            if (sc.templateType == 2) {
                data.addProperty("1003", "30%");
                data.addProperty("1004", "2024-04-15");
                data.addProperty("1005", "45");
                data.addProperty("1006", "North logistics center");
                data.addProperty("1007", "Warehouse 3");
                data.addProperty("1008", String.valueOf(goodsAmount(sc)));
            } else {
                data.addProperty("1003", "2024-02-20");
                data.addProperty("1004", "North logistics center");
                data.addProperty("1005", "Warehouse 1");
                data.addProperty("1006", String.valueOf(goodsAmount(sc)));
            }
            out.addProperty("code", "200");
            out.addProperty("msg", "success");
            out.add("data", data);
            return out.toString();
        });
        b.handle("subcontractView", "getSubContractGoodsList", req -> {
            Subcontract sc = find(req);
            List<JsonObject> goods = sc == null ? new ArrayList<JsonObject>() : sc.goods;
            return envelope("200", page(goods, req.intParam("pageNum", 0), req.intParam("pageSize", 10)), goods.size());
        });
    }

    /** The subcontract the request's scId names, if it belongs to the requesting vendor. */
    private Subcontract find(StubBackend.Req req) {
        try {
            Subcontract sc = subcontracts.get(Long.parseLong(req.param("scId", "")));
            return sc != null && sc.vendorCode.equals(req.param("vendorCode", "")) ? sc : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long goodsAmount(Subcontract sc) {
        long qty = 0;
        for (JsonObject g : sc.goods) qty += g.get("poQty").getAsLong();
        return qty;
    }

    private static double priceTotal(Subcontract sc) {
        double total = 0;
        for (JsonObject g : sc.goods) total += g.get("unitPriceTotal").getAsDouble();
        return total;
    }

    private static JsonObject row(Subcontract sc) {
        JsonObject o = new JsonObject();
        o.addProperty("id", sc.id);
        o.addProperty("scType", 1);
        o.addProperty("scCode", sc.scCode);
        o.addProperty("status", sc.status);
        o.addProperty("statusDesc", sc.status == 300 ? "to confirm" : sc.status == 400 ? "confirmed" : "done");
        o.addProperty("auditType", sc.auditType);
        o.addProperty("auditTypeDesc", sc.auditType == 1 ? "normal" : "electronic");
        o.addProperty("templateType", sc.templateType);
        o.addProperty("brandId", "B100");
        o.addProperty("sellingActionName", sc.sellingActionName);
        o.addProperty("sellingActionNo", "SA" + sc.id);
        o.addProperty("sellArea", "01");
        o.addProperty("sellAreaDesc", "North");
        o.addProperty("sellTimeFrom", "2024-03-01");
        o.addProperty("sellTimeTo", "2024-03-31");
        o.addProperty("qtyTotalNum", goodsAmount(sc));
        o.addProperty("unitPriceTotal", priceTotal(sc));
        o.addProperty("createTime", 1704067200000L + sc.id);
        o.addProperty("updateTime", 1704067200000L + sc.id);
        o.addProperty("createId", "u" + sc.id);
        o.addProperty("sourceCode", "SRC" + sc.id);
        o.addProperty("purchaseType", "1");
        o.addProperty("departmentId", "D1");
        o.addProperty("operatorId", "op1");
        o.addProperty("operatorRole", "buyer");
        o.addProperty("buyerBy", "Alice Buyer");
        o.addProperty("dataAreaIdDivide", "A1");
        return o;
    }

    private static JsonObject detail(Subcontract sc) {
        JsonObject o = new JsonObject();
        o.addProperty("contractCode", "CT-" + sc.id);
        o.addProperty("po", "PO-" + sc.id);
        o.addProperty("scCode", sc.scCode);
        o.addProperty("vendorName", "V1001".equals(sc.vendorCode) ? "Vendor All" : "Vendor Few");
        o.addProperty("vendorCode", sc.vendorCode);
        o.addProperty("vendorAddress", "1 Market Street");
        o.addProperty("vendorContacts", "Bob Vendor");
        o.addProperty("buyerName", "Alice Buyer");
        o.addProperty("buyerPhone", "555-0101");
        o.addProperty("buyerEmail", "alice@example.com");
        o.addProperty("orderValidDuration", "2024-03-01 - 2024-03-31");
        o.addProperty("orderStartTimeDesc", "2024-03-01");
        o.addProperty("orderEndTimeDesc", "2024-03-31");
        o.addProperty("headName", "Carol Head");
        o.addProperty("headPhone", "555-0102");
        o.addProperty("headEmail", "carol@example.com");
        o.addProperty("deliveryAddress", "Warehouse 1, North");
        o.addProperty("deliveryContacts", "Dan Receiver");
        o.addProperty("deliveryPhone", "555-0103");
        o.addProperty("templateType", String.valueOf(sc.templateType));
        o.addProperty("qtyTotalNum", String.valueOf(goodsAmount(sc)));
        o.addProperty("unitPriceTotal", String.valueOf(priceTotal(sc)));
        return o;
    }

    /** Rows from a row offset, at most size of them. */
    private static JsonArray page(List<JsonObject> rows, int offset, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < rows.size() && out.size() < size; i++) out.add(rows.get(i));
        return out;
    }

    private static String envelope(String code, JsonArray rows, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("data", rows);
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", "success");
        out.add("data", data);
        return out.toString();
    }
}
