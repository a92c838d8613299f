package com.elvilio.client.core.util;

import android.util.Base64;

/**
 * description：Base64编码，用于握手的Sec-WebSocket-Key
 */
public class Base64Encoder {

    /**
     * @param data  原始字节
     * @param flags android.util.Base64 的标志位，2 = NO_WRAP
     * @return Base64 文本
     */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
