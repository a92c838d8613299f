/*
 * Stand-in for the home dashboard of the vendor backend (appDefault/dashBoard): the to-do counts of
 * the logged-in vendor, counted from the other areas' data as the list each item opens shows it.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class HomeApi implements StubBackend.Area {

    static final String[] NAMES = {"Work orders", "Overtime work orders", "Urgent work orders", "Unconfirmed bills",
            "Complaints", "Overdue work orders", "POs to handle", "Unfinished picks", "Unfinished deliveries",
            "Replenishment orders", "JIT overtime orders", "POP not delivered", "POP returns to audit"};

    @Override
    public void register(StubBackend b) {
        b.handle("appDefault", "dashBoard", req -> {
            String vendorId = req.param("vendorId", "");
            LoginApi.User user = null;
            for (LoginApi.User u : b.area(LoginApi.class).users.values()) {
                if (u.vendorId.equals(vendorId)) user = u;
            }
            JsonObject out = new JsonObject();
            if (user == null) {
                out.addProperty("code", 0);
                out.addProperty("msg", "Unknown vendor");
                return out.toString();
            }
            int[] num = new int[NAMES.length];
            // the PO numbers of the POs, picks and deliveries counted by ids 6, 7 and 8
            Set<String> pos = new LinkedHashSet<>(), pickPos = new LinkedHashSet<>(), deliveryPos = new LinkedHashSet<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long now = System.currentTimeMillis();

            // the unhandled tab: unfiltered (Normal, Undone), isDelay 1 (Delay), isUrgent 1 (Urgent);
            // id 4 (complaints) opens nothing and no complaint is kept
            for (WorkOrderApi.Ticket t : b.area(WorkOrderApi.class).tickets.values()) {
                if (!vendorId.equals(t.vendorId) || !WorkOrderApi.UNDONE.equals(t.problemStatus)) continue;
                num[0]++;
                num[1] += t.isDelay;
                num[2] += t.isUrgent;
                num[5]++;
            }
            // not verified, in the bill list's default 90 days
            String since = day.format(new Date(now - 90 * 86400000L));
            for (PenaltyApi.Bill bill : b.area(PenaltyApi.class).bills.values()) {
                if (vendorId.equals(String.valueOf(bill.vendorId)) && bill.status == PenaltyApi.NOT_VERIFIED
                        && bill.createDate.substring(0, 10).compareTo(since) >= 0) num[3]++;
            }
            JitApi jit = b.area(JitApi.class);
            for (JitApi.Po p : jit.pos) {
                if (!p.vendorId.equals(vendorId) || p.unpicked() == 0) continue;
                num[6]++;
                pos.add(p.po);
            }
            for (JitApi.Pick k : jit.picks) {
                if (!k.vendorId.equals(vendorId) || jit.delivered(k.pickNo, null) >= k.num()) continue;
                num[7]++;
                pickPos.add(k.po);
            }
            for (JitApi.Delivery d : jit.deliveries) {
                if (!d.vendorId.equals(vendorId) || !"0".equals(d.arriveFlag)) continue;
                num[8]++;
                deliveryPos.add(d.po);
            }
            // the replenishment list opens on all states
            for (FuncApi.Order o : b.area(FuncApi.class).orders.values()) {
                if (o.vendorCode.equals(user.vendorCode)) num[9]++;
            }
            // to respond, created today (the first tab's default span)
            for (JitDelayApi.Order o : b.area(JitDelayApi.class).orders) {
                if (vendorId.equals(String.valueOf(o.vendorId)) && o.stat == 0 && o.createTime.startsWith(day.format(new Date(now)))) {
                    num[10]++;
                }
            }
            // not delivered (10) and returns to audit (53) of the POP lists' default seven days
            for (PopApi.Order o : b.area(PopApi.class).orders.values()) {
                if (!o.vendorId.equals(vendorId) || !Arrays.asList(2, 13, 9).contains(o.saleType)
                        || o.addTime < now / 1000 - 7 * 86400L) continue;
                if ("10".equals(o.stat)) num[11]++;
                if ("53".equals(o.stat)) num[12]++;
            }

            JsonArray data = new JsonArray();
            for (int id = 0; id < NAMES.length; id++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", NAMES[id]);
                item.addProperty("num", num[id]);
                item.addProperty("po", id == 6 ? String.join(",", pos)
                        : id == 7 ? String.join(",", pickPos) : id == 8 ? String.join(",", deliveryPos) : "");
                data.add(item);
            }
            out.addProperty("code", 1);
            out.addProperty("msg", "");
            out.add("data", data);
            return out.toString();
        });
    }
}
