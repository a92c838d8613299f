/*
 * Stand-in for the push and update side of the backend: app and SDK device registration
 * (/apns/device_reg), open reports (/apns/message_open), the delivery mode, the HTTP poll
 * (/apns/get_single_msg), pushForPermission/setPush, appVer/index and the update downloads
 * (an .html pointing at the .apk with doLocation, the .apk, and an H5 .zip made from stubs/update/H5).
 */
package com.jalsalia.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalia.stub.StubBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PushApi implements StubBackend.Area {

    /** device token -> status ("1" registered, "0" unregistered), app registrations. */
    public final Map<String, String> appDevices = new LinkedHashMap<>();
    /** device token -> user id, SDK registrations. */
    public final Map<String, String> sdkDevices = new LinkedHashMap<>();
    public final List<String> openedPushIds = new ArrayList<>();
    public final List<String> permissionUsers = new ArrayList<>();
    /** Messages waiting for the HTTP poll, per device token: each a JSON array text. */
    public final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    public String deliveryMode = "auto";
    /** What appVer/index offers: the installed app is versionCode 225. */
    public int versionCode = 225;
    public String h5Version = "2019010100";
    public boolean mustUpdate = false;

    @Override
    public void register(StubBackend b) {
        b.handlePath("/apns/device_reg", req -> {
            String token = req.param("device_token", "");
            if (req.params.containsKey("regPlat")) {
                sdkDevices.put(token, req.param("user_id", "0"));
            } else {
                appDevices.put(token, req.param("status", ""));
            }
            return "{\"code\":1}";
        });
        b.handlePath("/apns/message_open", req -> {
            openedPushIds.add(req.param("push_id", ""));
            return "{\"code\":1}";
        });
        b.handlePath("/apns/message_delivery_mode", req -> new StubBackend.Resp(200, "text/plain", deliveryMode));
        b.handlePath("/apns/get_single_msg", req -> {
            List<String> queue = pending.get(req.param("devicetoken", ""));
            if (queue == null) return "[]";
            // a test queues while a poll takes
            synchronized (queue) {
                return queue.isEmpty() ? "[]" : queue.remove(0);
            }
        });
        b.handle("pushForPermission", "setPush", req -> {
            permissionUsers.add(req.param("userName", ""));
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        b.handle("appVer", "index", req -> {
            String base = "http://127.0.0.1:" + b.port() + "/download/";
            JsonObject android = new JsonObject();
            android.addProperty("version", "2." + (versionCode / 10 % 100) + "." + versionCode % 10);
            android.addProperty("h5Version", h5Version);
            android.addProperty("versionCode", String.valueOf(versionCode));
            android.addProperty("desc", "Version " + versionCode);
            android.addProperty("url", base + "vendor.html");
            android.addProperty("h5Url", base + "h5.zip");
            android.addProperty("mustUpdate", mustUpdate ? "1" : "0");
            JsonObject data = new JsonObject();
            data.add("android", android);
            JsonObject out = new JsonObject();
            out.addProperty("code", "1");
            out.addProperty("msg", "");
            out.add("data", data);
            return out.toString();
        });
        b.handlePath("/download/vendor.html", req -> new StubBackend.Resp(200, "text/html",
                "<html><body>\ndoLocation('http://127.0.0.1:" + b.port() + "/download/vendor.apk');\n</body></html>\n"));
        b.handlePath("/download/vendor.apk", req -> {
            byte[] apk = zip(new File("stubs/update/H5"));
            return new StubBackend.Resp(200, "application/vnd.android.package-archive", apk);
        });
        b.handlePath("/download/h5.zip", req -> new StubBackend.Resp(200, "application/zip", zip(new File("stubs/update/H5"))));
    }

    /** Queues a push for the HTTP poll of a device: a JSON array of one message. */
    public void queue(String deviceToken, String messageArray) {
        pending.computeIfAbsent(deviceToken, k -> Collections.synchronizedList(new ArrayList<String>())).add(messageArray);
    }

    /** The folder's files with their directory entries, paths relative to the folder. */
    private static byte[] zip(File dir) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zo = new ZipOutputStream(bo)) {
            add(zo, dir, "");
        }
        return bo.toByteArray();
    }

    private static void add(ZipOutputStream zo, File dir, String prefix) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                zo.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
                zo.closeEntry();
                add(zo, f, prefix + f.getName() + "/");
            } else {
                zo.putNextEntry(new ZipEntry(prefix + f.getName()));
                zo.write(Files.readAllBytes(f.toPath()));
                zo.closeEntry();
            }
        }
    }

    static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
