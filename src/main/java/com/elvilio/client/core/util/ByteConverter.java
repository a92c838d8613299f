package com.elvilio.client.core.util;

/**
 * description：数值与字节数组的转换
 */
public class ByteConverter {

    /**
     * int 转 4 字节数组，高位在前（网络字节序）
     *
     * @param value 数值
     * @return 4 字节数组
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value >>> 24);
        bytes[1] = (byte) (value >>> 16);
        bytes[2] = (byte) (value >>> 8);
        bytes[3] = (byte) value;
        return bytes;
    }
}
