package com.jalsalia.vendor.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC encryption of stored values: the key is the SHA-256 of the given key text (first 16
 * bytes), a random IV leads the cipher text, and the whole is Base64 text.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, 16);
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Returns null when the value cannot be encrypted.
     */
    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
            return null;
        }
    }

    /**
     * Returns "" when the text is not a value encrypted with this key.
     */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
            return "";
        }
    }
}
