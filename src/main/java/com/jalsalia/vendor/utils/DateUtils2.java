/*
 * Formats millisecond times with SimpleDateFormat in the default locale and reparses date text
 * through a fixed list of patterns. It also finds a non-loopback IPv4 address, from Wi-Fi first
 * and else from the network interfaces. Each format call builds its own SimpleDateFormat, so no
 * formatter instance is shared. Every millisecond overload ends in format(long, String).
 */
package com.jalsalia.vendor.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts (times in milliseconds) and the device's IP address.
 */
public class DateUtils2 {

    // the chat screens read these back as yyyy-MM-dd HH:mm:ss.S
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String getCurrentTime() {
        return format(DEFAULT_PATTERN);
    }

    /**
     * The current time in pattern.
     */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(Long millis, String pattern) {
        // A null Long gives "" instead of failing when it is unboxed.
        return millis == null ? "" : format(millis.longValue(), pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * A date given as text (milliseconds, or a date of the form yyyy-MM-dd[ HH:mm:ss]) in pattern;
     * other text is returned as it is.
     */
    public static String formatDate(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        String text = date.trim();
        // Text that StringUtils.isNumeric accepts is read as epoch milliseconds.
        if (StringUtils.isNumeric(text)) {
            return format(Long.parseLong(text), pattern);
        }
        // The patterns are tried longest first with lenient parsing off. A text with no time part
        // fails the first two and matches only yyyy-MM-dd, and a day beyond the month's length is
        // rejected instead of rolling over. parse accepts a matching prefix, so trailing text
        // after a match is ignored.
        String[] patterns = {DEFAULT_PATTERN, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(p, Locale.getDefault());
                parser.setLenient(false);
                return format(parser.parse(text).getTime(), pattern);
            } catch (ParseException e) {
                // next pattern
            }
        }
        // Text that no pattern parses comes back trimmed, not exactly as given.
        return text;
    }

    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed,
            // and "" when there is none or the lookup throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo info = wifiManager.getConnectionInfo();
                // WifiInfo gives the address as an int, and the shifts below print its low byte as
                // the first group. 0 means there is no address.
                int ip = info == null ? 0 : info.getIpAddress();
                if (ip != 0) {
                    return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
                }
            }
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        // Falls back to the interface scan when Wi-Fi is off, has no address or the lookup throws.
        return getIpAddress();
    }
}
