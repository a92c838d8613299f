/*
 * Stand-in for the analytics tracker (GET /vips-mobile-tracker/router.do? with service =
 * mobile.page.logger / mobile.activityinfo.logger / mobile.clientbaseinfo.logger). Keeps every beacon
 * it received; the app ignores the answer.
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreApi implements StubBackend.Area {

    /** The beacons received, oldest first (their parameters). */
    public final List<Map<String, String>> beacons = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public void register(StubBackend b) {
        b.handlePath("/vips-mobile-tracker/router.do", req -> {
            String service = req.param("service", "");
            JsonObject out = new JsonObject();
            if (service.isEmpty()) {
                out.addProperty("code", 400);
                out.addProperty("msg", "service missing");
                return out.toString();
            }
            beacons.add(new LinkedHashMap<>(req.params));
            out.addProperty("code", 200);
            out.addProperty("msg", "");
            return out.toString();
        });
    }

    /** The beacons of one service. */
    public List<Map<String, String>> beacons(String service) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (beacons) {
            for (Map<String, String> m : beacons) {
                if (service.equals(m.get("service"))) out.add(m);
            }
        }
        return out;
    }
}
