/*
 * Compresses and restores frame payloads with java.util.zip deflate. nowrap picks raw deflate
 * instead of zlib-wrapped data, so both sides must pass the same value. Each call owns a fresh
 * Deflater or Inflater and frees its native memory in finally, even when the call fails.
 */
package com.elvilio.client.core.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * description：带RSV1标识的帧负载的压缩与解压（deflate）
 */
public class PayloadCodec {

    /**
     * 压缩
     *
     * @param data   原始数据
     * @param nowrap true 为不带 zlib 头尾的原始 deflate 数据
     * @return 压缩后的数据
     */
    public static byte[] compress(byte[] data, boolean nowrap) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
        try {
            deflater.setInput(data);
            // Calling finish() before the loop makes deflate() flush all input, so finished()
            // turns true once the output is drained in 1024-byte chunks.
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int len = deflater.deflate(buffer);
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    /**
     * 解压
     *
     * @param data   压缩数据
     * @param nowrap true 为不带 zlib 头尾的原始 deflate 数据
     * @return 解压后的数据
     */
    public static byte[] decompress(byte[] data, boolean nowrap) {
        Inflater inflater = new Inflater(nowrap);
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int len = inflater.inflate(buffer);
                // A zero-length result with the input used up, or with a dictionary required,
                // would loop forever; truncated or dictionary-bound data therefore returns only
                // what was inflated so far.
                if (len == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("payload is not deflate data", e);
        } finally {
            inflater.end();
        }
    }
}
