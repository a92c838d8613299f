/*
 * Stand-in for the replenishment and KPI side of the vendor backend: jitSupply
 * getRelenishmentOrderList (paged; status filter index 0 = all, index i = status i - 1; brand and
 * create-date bounds), getRelenishmentOrderInfo with its log, getGoodsList (by supply_id, or by
 * brand_id + task_id + user_email), and jitKpi / popKpi getListData (paged by page_num). Seeded
 * per vendor code (the login stand-in's V1001 / V1002).
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FuncApi implements StubBackend.Area {

    public static final class Order {
        public final String supplyId, vendorCode, brandId, createTime, taskId, userEmail;
        public final int status;
        public final List<JsonObject> goods = new ArrayList<>();
        public final List<JsonObject> log = new ArrayList<>();

        Order(String supplyId, String vendorCode, String brandId, int status, String createTime, String taskId,
              String userEmail) {
            this.supplyId = supplyId;
            this.vendorCode = vendorCode;
            this.brandId = brandId;
            this.status = status;
            this.createTime = createTime;
            this.taskId = taskId;
            this.userEmail = userEmail;
        }
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** vendor code -> KPI rows, for the jitKpi and popKpi lists */
    public final Map<String, List<JsonObject>> jitKpi = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> popKpi = new LinkedHashMap<>();

    public FuncApi() {
        add(new Order("RS1001", "V1001", "B100", 0, "2024-03-02 10:00:00", "T1", "buyer1@example.com"), 12);
        add(new Order("RS1002", "V1001", "B100", 1, "2024-03-10 09:30:00", "T2", "buyer1@example.com"), 2);
        add(new Order("RS1003", "V1001", "B200", 2, "2024-03-15 14:00:00", "-1", "buyer2@example.com"), 3);
        add(new Order("RS1004", "V1001", "B200", 3, "2024-04-01 08:00:00", "T4", "buyer2@example.com"), 1);
        add(new Order("RS1005", "V1001", "B300", 4, "2024-04-20 16:45:00", "T5", "buyer1@example.com"), 1);
        add(new Order("RS2001", "V1002", "B900", 0, "2024-03-05 11:00:00", "T9", "buyer9@example.com"), 1);
        for (int i = 1; i <= 13; i++) kpi(jitKpi, "V1001", 1, i);
        for (int i = 1; i <= 3; i++) kpi(popKpi, "V1001", 2, i);
        kpi(jitKpi, "V1002", 1, 1);
    }

    private void add(Order o, int goodsCount) {
        for (int i = 1; i <= goodsCount; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", o.supplyId + "-" + i);
            g.addProperty("supply_id", o.supplyId);
            g.addProperty("po_no", "PO" + o.supplyId.substring(2) + i);
            g.addProperty("goods_name", "Goods " + o.supplyId + " #" + i);
            g.addProperty("goods_no", "G" + (500 + i));
            g.addProperty("goods_barcodes", "69000000" + (1000 + i));
            g.addProperty("goods_standard", i % 2 == 0 ? "M" : "L");
            g.addProperty("suggested_num", 5 * i);
            g.addProperty("actual_num", 4 * i);
            g.addProperty("product_value", 12.5 * i);
            g.addProperty("create_time", o.createTime);
            g.addProperty("update_time", o.createTime);
            o.goods.add(g);
        }
        o.log.add(log(o, 1, "Order created", o.createTime));
        if (o.status > 0) o.log.add(log(o, 2, "Vendor responded", o.createTime.substring(0, 10) + " 18:00:00"));
        orders.put(o.supplyId, o);
    }

    private static JsonObject log(Order o, int n, String desc, String time) {
        JsonObject l = new JsonObject();
        l.addProperty("id", o.supplyId + "-L" + n);
        l.addProperty("supply_id", o.supplyId);
        l.addProperty("data_source", "vis");
        l.addProperty("op_type", String.valueOf(n));
        l.addProperty("op_desc", desc);
        l.addProperty("user_name", "operator");
        l.addProperty("user_email", o.userEmail);
        l.addProperty("create_time", time);
        l.addProperty("update_time", time);
        return l;
    }

    private static void kpi(Map<String, List<JsonObject>> into, String vendorCode, int poType, int n) {
        JsonObject k = new JsonObject();
        k.addProperty("id", poType * 1000 + n);
        k.addProperty("poType", poType);
        k.addProperty("brandSessionId", "BS" + n);
        k.addProperty("brandSessionName", (poType == 1 ? "JIT session " : "POP session ") + n);
        k.addProperty("vendorId", Integer.parseInt(vendorCode.substring(1)));
        k.addProperty("vendorCode", Integer.parseInt(vendorCode.substring(1)));
        k.addProperty("vendorName", vendorCode);
        k.addProperty("department", "Apparel");
        k.addProperty("status", n % 3);
        k.addProperty("stopTimeText", "");
        k.addProperty("stopTimeStart", "2024-05-0" + (n % 9 + 1));
        k.addProperty("stopTimeEnd", "2024-05-1" + (n % 9 + 1));
        k.addProperty("deductionKpi", 1.5 * n);
        k.addProperty("deductionServer", 0.5);
        k.addProperty("deductionManagement", 0.25 * n);
        k.addProperty("addCount", 2);
        k.addProperty("jitKpiBonus", 1);
        k.addProperty("deductionCount", 1.5 * n + 0.5 + 0.25 * n);
        k.addProperty("rating", n % 2 == 0 ? "A" : "B");
        List<JsonObject> rows = into.get(vendorCode);
        if (rows == null) into.put(vendorCode, rows = new ArrayList<>());
        rows.add(k);
    }

    @Override
    public void register(StubBackend b) {
        b.handle("jitSupply", "getRelenishmentOrderList", req -> {
            String vendor = req.param("vendorCode", ""), brand = req.param("brand_id", "");
            int status = req.intParam("status", 0);
            int[] from = date(req.param("st_create_time", "")), to = date(req.param("et_create_time", ""));
            List<JsonObject> rows = new ArrayList<>();
            for (Order o : orders.values()) {
                if (!o.vendorCode.equals(vendor)) continue;
                if (status != 0 && o.status != status - 1) continue;
                if (!brand.isEmpty() && !o.brandId.equalsIgnoreCase(brand)) continue;
                int[] created = date(o.createTime.substring(0, 10));
                if (from != null && compare(created, from) < 0) continue;
                if (to != null && compare(created, to) > 0) continue;
                rows.add(order(o, false));
            }
            int size = req.intParam("page_size", 10), page = Math.max(req.intParam("page", 1), 1);
            JsonObject data = new JsonObject();
            data.addProperty("total_num", rows.size());
            data.add("list", page(rows, (page - 1) * size, size));
            return envelope("200", "success", data);
        });
        b.handle("jitSupply", "getRelenishmentOrderInfo", req -> {
            Order o = orders.get(req.param("supply_id", ""));
            if (o == null || !o.vendorCode.equals(req.param("vendorCode", ""))) {
                return envelope("404", "Replenishment order " + req.param("supply_id", "") + " not found", null);
            }
            return envelope("200", "success", order(o, true));
        });
        b.handle("jitSupply", "getGoodsList", req -> {
            String vendor = req.param("vendorCode", "");
            String supplyId = req.param("supply_id", ""), taskId = req.param("task_id", "");
            String brand = req.param("brand_id", ""), email = req.param("user_email", "");
            if (supplyId.isEmpty() && (taskId.isEmpty() || brand.isEmpty() || email.isEmpty())) {
                return envelope("400", "supply_id or brand_id, task_id and user_email are required", null);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Order o : orders.values()) {
                if (!o.vendorCode.equals(vendor)) continue;
                boolean match = !supplyId.isEmpty() ? o.supplyId.equals(supplyId)
                        : o.taskId.equals(taskId) && o.brandId.equals(brand) && o.userEmail.equals(email);
                if (match) rows.addAll(o.goods);
            }
            int size = req.intParam("page_size", 10), page = Math.max(req.intParam("page", 1), 1);
            JsonObject data = new JsonObject();
            data.addProperty("total_num", rows.size());
            data.add("details", page(rows, (page - 1) * size, size));
            return envelope("200", "success", data);
        });
        b.handle("jitKpi", "getListData", req -> kpiList(jitKpi, req));
        b.handle("popKpi", "getListData", req -> kpiList(popKpi, req));
    }

    private static String kpiList(Map<String, List<JsonObject>> kpis, StubBackend.Req req) {
        List<JsonObject> rows = kpis.get(req.param("vendorCode", ""));
        if (rows == null) rows = new ArrayList<>();
        int size = req.intParam("page_size", 10), page = Math.max(req.intParam("page_num", 1), 1);
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        result.add("data", page(rows, (page - 1) * size, size));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        out.add("result", result);
        return out.toString();
    }

    private static JsonObject order(Order o, boolean withLog) {
        JsonObject r = new JsonObject();
        r.addProperty("supply_id", o.supplyId);
        r.addProperty("brand_id", o.brandId);
        r.addProperty("selling_action", "Sale of " + o.brandId);
        r.addProperty("selling_action_no", "SA-" + o.supplyId);
        r.addProperty("selling_mode", "1");
        r.addProperty("status", String.valueOf(o.status));
        r.addProperty("sync_status", "1");
        r.addProperty("create_time", o.createTime);
        r.addProperty("update_time", o.createTime);
        r.addProperty("valid_time", o.createTime.substring(0, 10) + " 23:59:59");
        r.addProperty("user_name", o.userEmail.substring(0, o.userEmail.indexOf('@')));
        r.addProperty("user_email", o.userEmail);
        r.addProperty("task_name", "Task " + o.taskId);
        r.addProperty("vendor_code", o.vendorCode);
        r.addProperty("vendor_name", o.vendorCode);
        int suggested = 0, actual = 0;
        for (JsonObject g : o.goods) {
            suggested += g.get("suggested_num").getAsInt();
            actual += g.get("actual_num").getAsInt();
        }
        r.addProperty("sum_suggested_num", suggested);
        r.addProperty("sum_actual_num", actual);
        r.addProperty("task_id", o.taskId);
        if (withLog) {
            JsonArray log = new JsonArray();
            for (JsonObject l : o.log) log.add(l);
            r.add("log", log);
        }
        return r;
    }

    /** y-M-d (zero padding optional) as {y, m, d}, or null when absent or malformed. */
    private static int[] date(String text) {
        String[] parts = text.trim().split("-");
        if (parts.length != 3) return null;
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
        return 0;
    }

    private static JsonArray page(List<JsonObject> rows, int offset, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < rows.size() && out.size() < size; i++) out.add(rows.get(i));
        return out;
    }

    private static String envelope(String code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (data != null) out.add("data", data);
        return out.toString();
    }
}
