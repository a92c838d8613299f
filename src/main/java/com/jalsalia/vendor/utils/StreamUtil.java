/*
 * Reads an InputStream to its end in 1 KB chunks and decodes the bytes into a String with the
 * platform default charset; on any exception it logs and returns null. The caller keeps ownership
 * of the stream, which is not closed here.
 */
package com.jalsalia.vendor.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * @description Stream 工具类
 */
public class StreamUtil {
    /**
     * 将 InputStream 中内容读取出来
     * @return 返回读取出来的字符串
     */
    public static String readStreamToString(InputStream stream) {
        String result = null;
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len;
            while ((len = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // All chunks are joined as bytes before decoding, so a multi-byte character split
            // across two reads still decodes correctly.
            result = new String(outputStream.toByteArray());
            outputStream.close();
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        return result;
    }
}
