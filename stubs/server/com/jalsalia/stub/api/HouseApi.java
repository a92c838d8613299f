/*
 * Stand-in for the house-customization endpoints of the vendor API (vip_c=houseCustom):
 * the furniture goods list with price filter and sort, a product's detail and stock, orders (the
 * customers' reservations found through their coupon, and the customization orders the vendor
 * creates), and the payment calls. The payment is a billing service that is not stood in for: pay
 * answers with a QR payload (an HTML page for Alipay, a code_url for WeChat) and payInfo keeps
 * answering unpaid; nothing here marks a payment paid. A small seeded data set; created and cancelled
 * orders and stock change what is answered next.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.stub.StubBackend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HouseApi implements StubBackend.Area {

    /** The products by productId. */
    public final Map<Long, JsonObject> products = new LinkedHashMap<>();
    /** Stock by productId: [skuPriceId, leavings]. */
    public final Map<Long, long[]> stock = new LinkedHashMap<>();
    /** Reservations (subOrderType 22) and customization orders (23), by orderId. */
    public final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Payments by paySn, each the PayResult payInfo answers under "0" (paySuccessId 0 = unpaid). */
    public final Map<String, JsonObject> payments = new LinkedHashMap<>();

    /** Product pictures: protocol-relative URLs on the host the app reached this stand-in by. */
    private static final String IMG = "/house/img/";

    private long nextOrderId = 9000100;
    private int nextPay = 1;
    private StubBackend backend;

    public HouseApi() {
        product(7001, "Oak wardrobe, made to measure", "3999", "4999", 0, 12);
        product(7002, "Walnut bookcase", "1999", "2599", 0, 3);
        product(7003, "Fitted kitchen cabinets", "8999", "9999", 0, 20);
        product(7004, "Tailored sofa covers", "599", "799", 1, 0);
        product(7005, "Bay window cushion", "299", "399", 0, 30);

        long now = System.currentTimeMillis();
        // the customers' reservations, found by the e-code of the coupon they bought and its sn
        reservation(8800001, "R8800001", "EC1001C0000001", "SN7001C", "U60001", "Wang Fang", "13900000001",
                "Shanghai Xuhui", "No. 8 Garden Road");
        reservation(8800002, "R8800002", "EC1001A0000001", "SN90001", "U60002", "Li Lei", "13900000002",
                "Beijing Haidian", "No. 16 Lake Street");
        order(9000001, "H9000001", 7001, "1", "Awaiting payment", now - 120000L, "3999", "0", "U60001", "Wang Fang");
        order(9000002, "H9000002", 7002, "2", "Paid", now - 86400000L, "1899", "100", "U60002", "Li Lei");
        order(9000003, "H9000003", 7005, "3", "Cancelled", now - 2 * 86400000L, "299", "0", "U60001", "Wang Fang");
    }

    private void product(long id, String title, String salePrice, String oriPrice, int soldOut, int leavings) {
        JsonObject p = new JsonObject();
        p.addProperty("productId", id);
        p.addProperty("sn", "SN" + id);
        p.addProperty("title", title);
        p.addProperty("subTitle", "Measured and fitted at home");
        p.addProperty("salePrice", salePrice);
        p.addProperty("oriPrice", oriPrice);
        p.addProperty("vendorSalePrice", salePrice);
        p.addProperty("vendorOriPrice", oriPrice);
        p.addProperty("productType", 23);
        p.addProperty("isSoldout", soldOut);
        p.addProperty("vendorName", id == 7005 ? "Vendor Few" : "Vendor All");
        JsonArray big = new JsonArray();
        big.add(IMG + id + "_big.png");
        p.add("bigImg", big);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 3; i++) list.add(IMG + id + "_" + i + ".png");
        p.add("listImg", list);
        products.put(id, p);
        stock.put(id, new long[]{id * 10 + 1, leavings});
    }

    private JsonObject contact(String name, String phone, String area, String address) {
        JsonObject c = new JsonObject();
        c.addProperty("contactName", name);
        c.addProperty("phone", phone);
        c.addProperty("areaId", "310104");
        c.addProperty("area", area);
        c.addProperty("address", address);
        return c;
    }

    private void reservation(long id, String orderNo, String cardProNo, String productSn, String userId, String userName,
                             String phone, String area, String address) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", orderNo);
        o.addProperty("subOrderType", 22);
        o.addProperty("cardProNo", cardProNo);
        o.addProperty("productSn", productSn);
        o.addProperty("orderStatus", "2");
        o.addProperty("orderStatusName", "Reserved");
        o.addProperty("orderUserId", userId);
        o.addProperty("orderUserName", userName);
        o.addProperty("vendorId", 1001);
        o.add("contacts", contact(userName, phone, area, address));
        orders.put(id, o);
    }

    private void order(long id, String orderNo, long productId, String status, String statusName, long orderTime,
                       String amount, String discount, String userId, String userName) {
        JsonObject p = products.get(productId);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", orderNo);
        o.addProperty("subOrderType", 23);
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusName", statusName);
        o.addProperty("orderFrontStatusName", statusName);
        o.addProperty("orderTime", String.valueOf(orderTime));
        o.addProperty("amount", amount);
        o.addProperty("favouableMoney", discount);
        o.addProperty("orderUserId", userId);
        o.addProperty("orderUserName", userName);
        o.addProperty("productId", productId);
        o.addProperty("productSn", p.get("sn").getAsString());
        o.addProperty("productName", p.get("title").getAsString());
        o.addProperty("productType", 23);
        o.addProperty("vendorId", 1001);
        o.addProperty("vendorName", "Vendor All");
        o.addProperty("shopAccountId", "5001");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("priceId", stock.get(productId)[0]);
        item.addProperty("price", p.get("salePrice").getAsString());
        item.addProperty("buyNum", 1);
        item.addProperty("priceType", 1);
        items.add(item);
        o.add("amountItems", items);
        o.add("contacts", contact(userName, "13900000001", "Shanghai Xuhui", "No. 8 Garden Road"));
        o.add("payInfoList", new JsonArray());
        orders.put(id, o);
    }

    @Override
    public void register(StubBackend backend) {
        this.backend = backend;
        // the customer's coupon for the wardrobe, served by the coupon stand-in's e-code look-up
        CouponApi coupons = backend.area(CouponApi.class);
        if (coupons != null) {
            coupons.add("V1001", "EC1001C0000001", "SN7001C", "SKU-7001", "Oak wardrobe voucher",
                    "2024-01-01~2030-12-31", "4999.00", "3999.00", 1);
        }
        for (long id : products.keySet()) {
            for (String suffix : new String[]{"_big", "_1", "_2", "_3"}) {
                backend.handlePath(IMG + id + suffix + ".png", req -> new StubBackend.Resp(200, "image/png", picture()));
            }
        }
        backend.handle("houseCustom", "getGoodsList", this::goodsList);
        backend.handle("houseCustom", "getGoodsDetail", this::goodsDetail);
        backend.handle("houseCustom", "getProductSaleInfo", this::saleInfo);
        backend.handle("houseCustom", "getOrderList", this::orderList);
        backend.handle("houseCustom", "createOrder", this::createOrder);
        backend.handle("houseCustom", "pay", this::pay);
        backend.handle("houseCustom", "payInfo", this::payInfo);
        backend.handle("houseCustom", "cancelOrder", this::cancelOrder);
        backend.handle("houseCustom", "getOrderDetail", this::orderDetail);
    }

    private synchronized Object goodsList(StubBackend.Req req) {
        String vendorName = req.param("vendorName", null);
        Double lower = number(req.param("lowerPrice", null));
        Double upper = number(req.param("upperPrice", null));
        String orderBy = req.param("orderBy", "");
        int page = Math.max(1, req.intParam("pageNum", 1));
        int size = Math.max(1, req.intParam("size", 10));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : products.values()) {
            double price = Double.parseDouble(p.get("salePrice").getAsString());
            if (vendorName != null && !vendorName.equals(p.get("vendorName").getAsString())) continue;
            if (lower != null && price < lower) continue;
            if (upper != null && price > upper) continue;
            hits.add(p);
        }
        if (orderBy.startsWith("sale_price")) {
            final boolean desc = orderBy.toUpperCase().endsWith("DESC");
            Collections.sort(hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Double.compare(Double.parseDouble(a.get("salePrice").getAsString()),
                            Double.parseDouble(b.get("salePrice").getAsString()));
                    return desc ? -c : c;
                }
            });
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) list.add(withHost(req, hits.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.addProperty("size", size);
        out.addProperty("total", hits.size());
        out.addProperty("pageNum", page);
        out.add("productList", list);
        out.add("data", new JsonArray());
        return out.toString();
    }

    private synchronized Object goodsDetail(StubBackend.Req req) {
        JsonObject p = products.get(longParam(req, "productId"));
        if (p == null) return envelope(404, "Product not found");
        long id = p.get("productId").getAsLong();
        JsonObject out = withHost(req, p);
        out.remove("isSoldout");
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.addProperty("isSoldOut", p.get("isSoldout").getAsInt() == 1);
        out.addProperty("discount", "Save " + (Integer.parseInt(p.get("oriPrice").getAsString())
                - Integer.parseInt(p.get("salePrice").getAsString())));
        out.addProperty("description", "<p>" + p.get("title").getAsString() + ", measured and fitted at home.</p>");
        out.addProperty("bookDesc", "Book a measuring visit after paying.");
        out.addProperty("backRules", "Refundable before the measuring visit.");
        out.addProperty("minSaleNum", 1);
        out.addProperty("maxSaleNum", 10);
        JsonArray coupons = new JsonArray();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("vendorSkuId", id * 100 + 1);
        coupon.addProperty("salePrice", p.get("salePrice").getAsString());
        coupon.addProperty("oriPrice", p.get("oriPrice").getAsString());
        coupons.add(coupon);
        out.add("ECouponList", coupons);
        return out.toString();
    }

    private synchronized Object saleInfo(StubBackend.Req req) {
        long productId = longParam(req, "vendorProductId");
        long[] s = stock.get(productId);
        JsonObject out = new JsonObject();
        if (s == null || longParam(req, "vendorSkuId") != productId * 100 + 1) {
            out.addProperty("code", 404);
            out.addProperty("msg", "No sale info for this product");
            return out.toString();
        }
        JsonObject d = new JsonObject();
        d.addProperty("skuPriceId", s[0]);
        d.addProperty("leavings", s[1]);
        d.addProperty("vendorSkuId", productId * 100 + 1);
        d.addProperty("basePrice", products.get(productId).get("salePrice").getAsString());
        d.addProperty("marketPrice", products.get(productId).get("oriPrice").getAsString());
        d.addProperty("status", 1);
        JsonArray data = new JsonArray();
        data.add(d);
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.addProperty("pageCnt", 1);
        out.addProperty("pageNo", 1);
        out.addProperty("pageSize", req.intParam("pageSize", 20));
        out.addProperty("rowCnt", 1);
        out.addProperty("vendorProductId", productId);
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object orderList(StubBackend.Req req) {
        int type = req.intParam("subOrderTypes", 23);
        String orderNo = req.param("orderNo", null);
        String cardProNo = req.param("cardProNo", null);
        String productSn = req.param("productSn", null);
        String vendorId = req.param("vendor_id", null);
        String shopAccountId = req.param("shopAccountId", null);
        int page = Math.max(1, req.intParam("pageNo", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("subOrderType").getAsInt() != type) continue;
            if (orderNo != null && !o.get("orderNo").getAsString().contains(orderNo)) continue;
            if (cardProNo != null && !cardProNo.equals(str(o, "cardProNo"))) continue;
            if (productSn != null && !productSn.equals(str(o, "productSn"))) continue;
            if (vendorId != null && !vendorId.equals(str(o, "vendorId"))) continue;
            if (shopAccountId != null && !shopAccountId.equals(str(o, "shopAccountId"))) continue;
            hits.add(o);
        }
        Collections.reverse(hits);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) data.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.addProperty("rowCnt", hits.size());
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object createOrder(StubBackend.Req req) {
        long productId = longParam(req, "productId");
        JsonObject p = products.get(productId);
        if (p == null) return envelope("400", "Product not found");
        JsonArray items = array(req.param("amountItems", "[]"));
        JsonArray contacts = array(req.param("contacts", "[]"));
        if (items.size() == 0 || contacts.size() == 0) return envelope("400", "Price items and contact are required");
        JsonObject item = items.get(0).getAsJsonObject();
        long[] s = stock.get(productId);
        int buyNum = item.get("buyNum").getAsInt();
        if (item.get("priceId").getAsLong() != s[0]) return envelope("400", "Unknown price");
        if (p.get("isSoldout").getAsInt() == 1 || s[1] < buyNum) return envelope("400", "Not enough stock");
        if (Double.parseDouble(req.param("amount", "0")) <= 0) return envelope("400", "Invalid amount");
        s[1] -= buyNum;
        long id = nextOrderId++;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", "H" + id);
        o.addProperty("subOrderType", 23);
        o.addProperty("orderStatus", "1");
        o.addProperty("orderStatusName", "Awaiting payment");
        o.addProperty("orderFrontStatusName", "Awaiting payment");
        o.addProperty("orderTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("amount", req.param("amount", "0"));
        o.addProperty("favouableMoney", req.param("favouableMoney", "0"));
        o.addProperty("orderUserId", req.param("orderUserId", ""));
        o.addProperty("orderUserName", req.param("orderUserName", ""));
        o.addProperty("parentSn", req.param("parentSn", ""));
        o.addProperty("productId", productId);
        o.addProperty("productSn", req.param("productSn", ""));
        o.addProperty("productName", req.param("productName", ""));
        o.addProperty("productType", req.intParam("productType", 23));
        o.addProperty("sizeId", longParam(req, "sizeId"));
        o.addProperty("vendorId", req.param("vendorId", ""));
        o.addProperty("shopAccountId", creator(req));
        item.addProperty("sizeId", longParam(req, "sizeId"));
        o.add("amountItems", items);
        o.add("contacts", contacts.get(0));
        o.add("shop", object(req.param("shop", "{}")));
        o.add("payInfoList", new JsonArray());
        orders.put(id, o);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", id);
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out.toString();
    }

    private synchronized Object pay(StubBackend.Req req) throws Exception {
        int type = req.intParam("type", 0);
        JsonArray ids = array(req.param("orderIdentifyList", "[]"));
        JsonObject order = ids.size() == 0 ? null : byNo(str(ids.get(0).getAsJsonObject(), "orderSn"));
        if (type != 1 && type != 2) return envelope(400, "Unknown payment channel");
        if (order == null) return envelope(400, "Order not found");
        if (!"1".equals(str(order, "orderStatus"))) return envelope(400, "The order is not awaiting payment");
        String paySn = "PAY" + (100000 + nextPay++);
        JsonObject result = new JsonObject();
        result.addProperty("paySuccessId", 0);
        result.addProperty("paySn", paySn);
        result.addProperty("orderId", order.get("orderId").getAsLong());
        result.addProperty("orderSn", str(order, "orderNo"));
        result.addProperty("payId", type == 1 ? 1029 : 1217);
        result.addProperty("payType", type == 1 ? 123 : 154);
        result.addProperty("payMoney", req.param("amount", str(order, "amount")));
        result.addProperty("requestTime", System.currentTimeMillis());
        payments.put(paySn, result);
        String payUrl = "http://" + host(req) + "/house/pay/" + paySn;
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        if (type == 1) {
            JsonObject data = new JsonObject();
            data.addProperty("content", "<html><body><p>Alipay " + str(order, "orderNo") + "</p><p>" + payUrl
                    + "</p></body></html>");
            data.addProperty("paySn", paySn);
            out.add("data", data);
        } else {
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("code_data", "merchant=1217&code_url=" + URLEncoder.encode(payUrl, "UTF-8")
                    + "&order=" + str(order, "orderNo"));
            payInfo.addProperty("merchant", "1217");
            payInfo.addProperty("pay_money", result.get("payMoney").getAsString());
            payInfo.addProperty("pay_title", str(order, "productName"));
            out.addProperty("amount", result.get("payMoney").getAsString());
            out.addProperty("merchant", "1217");
            out.addProperty("payActionType", 1);
            out.add("payInfo", payInfo);
            out.addProperty("paySn", paySn);
            out.addProperty("payType", 154);
            out.addProperty("url", payUrl);
        }
        return out.toString();
    }

    private synchronized Object payInfo(StubBackend.Req req) {
        JsonArray ids = array(req.param("queryIdUserIdList", "[]"));
        JsonObject result = ids.size() == 0 ? null : payments.get(str(ids.get(0).getAsJsonObject(), "id"));
        if (result == null) return envelope(404, "No such payment");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        out.add("0", result.deepCopy());
        return out.toString();
    }

    private synchronized Object cancelOrder(StubBackend.Req req) {
        JsonObject o = orders.get(longParam(req, "orderId"));
        if (o == null || o.get("subOrderType").getAsInt() != 23) return envelope("404", "Order not found");
        if (!"1".equals(str(o, "orderStatus"))) return envelope("400", "Only unpaid orders can be cancelled");
        o.addProperty("orderStatus", "3");
        o.addProperty("orderStatusName", "Cancelled");
        o.addProperty("orderFrontStatusName", "Cancelled");
        o.addProperty("operatorId", req.param("operatorId", ""));
        long[] s = stock.get(o.get("productId").getAsLong());
        for (JsonElement e : o.getAsJsonArray("amountItems")) s[1] += e.getAsJsonObject().get("buyNum").getAsInt();
        return envelope("200", "ok");
    }

    private synchronized Object orderDetail(StubBackend.Req req) {
        JsonObject o = orders.get(longParam(req, "orderId"));
        if (o == null) o = byNo(req.param("orderNo", null));
        if (o == null) return envelope(404, "Order not found");
        JsonObject out = o.deepCopy();
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        return out.toString();
    }

    private static String host(StubBackend.Req req) {
        String host = req.header("Host");
        return host == null ? "127.0.0.1:" + StubBackend.PORT : host;
    }

    /** A copy of the product with its picture paths as protocol-relative URLs on the request's host. */
    private static JsonObject withHost(StubBackend.Req req, JsonObject p) {
        JsonObject out = p.deepCopy();
        for (String key : new String[]{"bigImg", "listImg"}) {
            JsonArray urls = new JsonArray();
            for (JsonElement e : p.getAsJsonArray(key)) urls.add("//" + host(req) + e.getAsString());
            out.add(key, urls);
        }
        return out;
    }

    /** A one-pixel PNG for every product image. */
    private static byte[] picture() {
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    }

    private JsonObject byNo(String orderNo) {
        for (JsonObject o : orders.values()) {
            if (orderNo != null && orderNo.equals(str(o, "orderNo"))) return o;
        }
        return null;
    }

    /** The vendor user who creates an order, by the session's user name, as the order's shop account. */
    private String creator(StubBackend.Req req) {
        LoginApi login = backend.area(LoginApi.class);
        LoginApi.User user = login == null ? null : login.users.get(req.param("userName", ""));
        return user != null ? user.userId : str(object(req.param("shop", "{}")), "accountId");
    }

    private static String envelope(Object code, String msg) {
        JsonObject out = new JsonObject();
        if (code instanceof Number) out.addProperty("code", (Number) code);
        else out.addProperty("code", String.valueOf(code));
        out.addProperty("msg", msg);
        return out.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long longParam(StubBackend.Req req, String name) {
        try {
            return Long.parseLong(req.param(name, "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray array(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static JsonObject object(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
