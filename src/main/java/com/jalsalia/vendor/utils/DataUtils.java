package com.jalsalia.vendor.utils;

import java.io.IOException;

public class DataUtils {

    /**
     * The UTF-8 bytes of text.
     */
    public static byte[] toBytes(String text) throws IOException {
        return text.getBytes("UTF-8");
    }
}
