package com.jalsalia.vendor.utils;

import android.util.Base64;

/**
 * Base64 text of a byte range (file contents sent in form fields).
 */
public class ByteEncoder {

    public static String encode(byte[] data, int offset, int length) {
        return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
    }
}
