/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package com.jalsalia.vendor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description 计算字符串的 MD5 值
 */
public class Md5Util {
    /**
     * 计算字符串的 MD5 值
     */
    public static String md5(String str) {
        StringBuffer md5value = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as bytes in
            // that charset.
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();

            final int count = digest.length;
            for (int i = 0; i < count; i++) {
                int decimal = digest[i];
                // Turns a signed byte into 0..255, so -1 becomes 255.
                if (decimal < 0) {
                    decimal += 256;
                }
                // Pads values below 16 so each byte yields two characters; 10 gives "0a".
                if (decimal < 16) {
                    md5value.append("0");
                }
                md5value.append(Integer.toHexString(decimal));
            }
        } catch (NoSuchAlgorithmException e) {
            VendorLog.logException("vendor", e);
            // Discards any partial output, so a failure returns "".
            md5value = new StringBuffer();
        }
        return md5value.toString();
    }
}
