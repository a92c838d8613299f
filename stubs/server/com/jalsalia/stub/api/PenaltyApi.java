/*
 * Stand-in for the expense (penalty) bill endpoints of the vendor API (vip_c=businessExpenseList):
 * the status constants, the paged bill list with status/date/id filters, one bill's base
 * data, description and records, its fee lines, and the vendor's agree / reduce / complain actions.
 * A small seeded set of bills for vendors 1001 and 1002; the actions change what is answered next.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PenaltyApi implements StubBackend.Area {

    public static final int NOT_VERIFIED = 1;
    public static final int AGREED = 2;
    public static final int REDUCE_REQUESTED = 3;
    public static final int COMPLAINED = 4;

    private static final String[][] STATUSES = {
            {"", "All"}, {"1", "Not verified"}, {"2", "Agreed"}, {"3", "Reduction requested"}, {"4", "Complained"},
    };

    /** One bill with its fee lines and approval records. */
    public static class Bill {
        public String expId;
        public long vendorId;
        public String expDetailType;
        public String expDetailName;
        public float expAmount;
        public float confirmAmount;
        public int status;
        public String createDate;
        public String po;
        public boolean badComplain;
        public final JsonObject feeLines = new JsonObject();
        public final List<JsonObject> records = new ArrayList<>();
    }

    /** The bills by expId, newest first. */
    public final Map<String, Bill> bills = new LinkedHashMap<>();

    public PenaltyApi() {
        Bill b = bill("EXP240001", 1001, "B00507", "Work order timeout", 500f, NOT_VERIFIED, 5, "PO1001");
        JsonArray workOrders = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            workOrders.add(obj("workOrderNumber", "WO" + (7000 + i), "timeoutCount", String.valueOf(i), "bak", "Answered late"));
        }
        b.feeLines.add("workOrderList", workOrders);

        b = bill("EXP240002", 1001, "B00501", "JIT out of stock", 120.5f, NOT_VERIFIED, 12, "PO1002");
        JsonArray jit = new JsonArray();
        jit.add(obj("orderSn", "SO880001", "sku", "SKU-1001", "outOfStockReason", "Supplier short", "expAmount", 60.25));
        jit.add(obj("orderSn", "SO880002", "sku", "SKU-1002", "outOfStockReason", "Damaged stock", "expAmount", 60.25));
        b.feeLines.add("jitList", jit);

        b = bill("EXP240003", 1001, "B00504", "Price difference", 80f, NOT_VERIFIED, 20, "PO1003");
        JsonArray diff = new JsonArray();
        diff.add(obj("registerWarehouse", "North hub", "po", "PO1003", "barcode", "6900000000011",
                "systemDescribePrice", 99.0, "realityPrice", 89.0));
        diff.add(obj("registerWarehouse", "South hub", "po", "PO1003", "barcode", "6900000000028",
                "systemDescribePrice", 59.0, "realityPrice", 49.0));
        b.feeLines.add("priceDiffList", diff);

        b = bill("EXP240004", 1001, "B00503", "Late delivery", 300f, AGREED, 30, "PO1004");
        b.confirmAmount = 300f;
        b.records.add(record(2, "Agreed by vendor", "vendor_all", ""));

        b = bill("EXP240005", 1001, "B00508", "Wrong goods sent", 45f, NOT_VERIFIED, 200, "PO1005");
        JsonArray mistakes = new JsonArray();
        mistakes.add(obj("orderId", "SO770001", "barcode", "6900000000035", "smallType", "Wrong size"));
        b.feeLines.add("mistakeOrderList", mistakes);

        bill("EXP240006", 1002, "B00505", "Packaging damage", 66f, NOT_VERIFIED, 8, "PO2001");
    }

    private Bill bill(String expId, long vendorId, String type, String name, float amount, int status, int daysAgo,
                      String po) {
        Bill b = new Bill();
        b.expId = expId;
        b.vendorId = vendorId;
        b.expDetailType = type;
        b.expDetailName = name;
        b.expAmount = amount;
        b.status = status;
        b.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        b.po = po;
        b.records.add(record(0, "Created", "Finance clerk", "Raised by the marketplace"));
        bills.put(expId, b);
        return b;
    }

    @Override
    public void register(StubBackend backend) {
        backend.handle("businessExpenseList", "getExpConstants", req -> {
            JsonArray status = new JsonArray();
            for (String[] s : STATUSES) {
                status.add(obj("value", s[0], "text", s[1]));
            }
            JsonObject data = new JsonObject();
            data.add("status", status);
            JsonObject out = obj("code", 200, "msg", "ok");
            out.add("data", data);
            return out.toString();
        });
        backend.handle("businessExpenseList", "getVendorExpListByParam", this::list);
        backend.handle("businessExpenseList", "getOnlineExpInfoByExpId", this::detail);
        backend.handle("businessExpenseList", "getExpItemDetailListByExpId", this::feeLines);
        backend.handle("businessExpenseList", "confirmByVendor", this::confirm);
        backend.handle("businessExpenseList", "reduceByVendor", req -> act(req, REDUCE_REQUESTED, "Reduction requested"));
        backend.handle("businessExpenseList", "complainByVendor", req -> act(req, COMPLAINED, "Complaint filed"));
    }

    private synchronized Object list(StubBackend.Req req) {
        String status = req.param("status", null);
        String begin = req.param("createBeginTime", null);
        String end = req.param("createEndTime", null);
        String expId = req.param("expId", null);
        String vendorId = req.param("vendorId", null);
        int page = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<Bill> hits = new ArrayList<>();
        for (Bill b : bills.values()) {
            String day = b.createDate.substring(0, 10);
            if (status != null && !status.equals(String.valueOf(b.status))) continue;
            if (begin != null && day.compareTo(begin) < 0) continue;
            if (end != null && day.compareTo(end) > 0) continue;
            if (expId != null && !b.expId.contains(expId.trim())) continue;
            if (vendorId != null && !vendorId.equals(String.valueOf(b.vendorId))) continue;
            hits.add(b);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Bill b = hits.get(i);
            JsonObject o = obj("expId", b.expId, "expDetailType", b.expDetailType, "expDetailName", b.expDetailName,
                    "expAmount", b.expAmount, "confirmAmount", b.confirmAmount, "status", b.status,
                    "statusVal", statusText(b.status), "createDate", b.createDate, "po", b.po);
            o.addProperty("brandName", "Home line");
            o.addProperty("busiAssistantName", "Assistant Lee");
            o.addProperty("dept", "Home goods");
            o.addProperty("expInstruction", "See the fee lines");
            o.addProperty("nextChecker", 0);
            o.addProperty("scheduleId", "SCH" + b.po.substring(2));
            o.addProperty("vendorName", vendorName(b.vendorId));
            list.add(o);
        }
        JsonObject data = obj("total", hits.size());
        data.add("list", list);
        JsonObject out = obj("code", 200, "msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object detail(StubBackend.Req req) {
        Bill b = bills.get(req.param("expId", ""));
        if (b == null) return obj("code", 404, "msg", "No such bill").toString();
        JsonObject base = obj("expId", b.expId, "createDate", b.createDate, "createrName", "Finance clerk",
                "detailType", 1, "nextChecker", 0, "status", b.status, "statusVal", statusText(b.status),
                "vendorCode", "V" + b.vendorId, "vendorContact", "Ms. Chen 13800000000",
                "vendorName", vendorName(b.vendorId));
        base.addProperty("badComplain", b.badComplain);
        JsonObject description = obj("expDetailName", b.expDetailName, "expDetailType", b.expDetailType,
                "expAmount", b.expAmount, "confirmAmount", b.confirmAmount, "expCurrencyName", "CNY",
                "expDesc", "Charged under the vendor agreement", "expInstruction", "See the fee lines",
                "po", b.po, "scheduleId", "SCH" + b.po.substring(2));
        description.addProperty("deductionType", "Deduct from payment");
        description.addProperty("deductionMain", "Marketplace Ltd.");
        description.addProperty("busiAssistantName", "Assistant Lee");
        description.addProperty("dept", "Home goods");
        description.addProperty("brandName", "Home line");
        JsonArray record = new JsonArray();
        for (JsonObject r : b.records) record.add(r);
        JsonObject data = new JsonObject();
        data.add("base", base);
        data.add("description", description);
        data.add("record", record);
        JsonObject out = obj("code", 200, "msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object feeLines(StubBackend.Req req) {
        Bill b = bills.get(req.param("expId", ""));
        if (b == null) return obj("code", 404, "msg", "No such bill").toString();
        JsonObject data = b.feeLines.deepCopy();
        int total = 0;
        for (String k : new String[]{"jitList", "mistakeOrderList", "priceDiffList", "workOrderList"}) {
            if (!data.has(k)) data.add(k, new JsonArray());
            total += data.getAsJsonArray(k).size();
        }
        data.addProperty("total", total);
        JsonObject out = obj("code", 200, "msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object confirm(StubBackend.Req req) {
        String ids = req.param("expId", "");
        List<Bill> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            Bill b = bills.get(id.trim());
            if (b == null) return obj("code", 400, "msg", "No such bill: " + id).toString();
            if (b.status != NOT_VERIFIED) return obj("code", 400, "msg", "Bill " + b.expId + " is not awaiting you").toString();
            chosen.add(b);
        }
        for (Bill b : chosen) {
            b.status = AGREED;
            b.confirmAmount = b.expAmount;
            b.records.add(record(AGREED, "Agreed by vendor", req.param("userName", "vendor"), ""));
        }
        return obj("code", 200, "msg", "Agreed to " + chosen.size() + " bill(s)").toString();
    }

    private synchronized Object act(StubBackend.Req req, int newStatus, String action) {
        Bill b = bills.get(req.param("expId", ""));
        String commit = req.param("commit", "").trim();
        if (b == null) return obj("code", 404, "msg", "No such bill").toString();
        if (commit.isEmpty()) return obj("code", 400, "msg", "A reason is required").toString();
        if (b.status != NOT_VERIFIED) return obj("code", 400, "msg", "Bill is not awaiting you").toString();
        b.status = newStatus;
        if (newStatus == COMPLAINED) b.badComplain = true;
        b.records.add(record(newStatus, action, req.param("userName", "vendor"), commit));
        return obj("code", 200, "msg", "ok").toString();
    }

    private static String statusText(int status) {
        for (String[] s : STATUSES) {
            if (s[0].equals(String.valueOf(status))) return s[1];
        }
        return "";
    }

    private static String vendorName(long vendorId) {
        return vendorId == 1001 ? "Vendor All" : "Vendor Few";
    }

    private static JsonObject record(int action, String actionVal, String checker, String comment) {
        return obj("action", action, "actionVal", actionVal, "checkerName", checker, "checkComment", comment,
                "checkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "url", "");
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }
}
