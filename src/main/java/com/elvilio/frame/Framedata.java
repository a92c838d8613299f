/*
 * Base for WebSocket frames: a header that starts at two bytes, whose first byte subclasses fill
 * with FIN and opcode, plus an optional payload. setPayloadBytes() writes the 7-bit length code
 * into the second byte, then grows the header by 2 or 8 extended-length bytes. When the frame is
 * masked it adds a random 4-byte key after them, so masked must be set first. For payloads above
 * 125 bytes, payloadLength keeps the code 126 or 127, not the byte count. getDecodedPayload()
 * undoes the mask by XOR and decompresses when rsv1 is set.
 */
package com.elvilio.frame;

import com.elvilio.client.core.util.ByteConverter;
import com.elvilio.client.core.util.PayloadCodec;

import java.security.SecureRandom;

/**
 * description：数据帧类，由头部和负载数据组成，负载数据的长度分布分布在头部和负载数据前
 */
public abstract class Framedata {

    /**
     * 掩码标志位
     */
    protected byte finMask = (byte) 0x80;
    /**
     * 帧头部字节数组
     */
    protected byte[] header;
    /**
     * 负载数据的真实长度
     */
    protected int payloadLength;
    /**
     * 是否带掩码
     */
    protected boolean masked;
    /**
     * 负载数据字节数组
     */
    protected byte[] payload;
    /**
     * 掩码密钥
     */
    protected byte[] maskKey;
    /**
     * 保留位
     */
    protected int rsvBits;
    /**
     * 压缩标识
     */
    protected boolean rsv1;

    /**
     * Leaves masked false, so no mask bit or key is ever written.
     */
    public Framedata() {
        //初始化头部字节数组长度为2  后面根据数据负载长度动态增加头部字节数组的长度
        this.initHeader(2);
    }

    /**
     * fin is not stored here; each subclass writes it into header[0] after this returns.
     */
    public Framedata(boolean masked, boolean fin) {
        this.masked = masked;
        this.initHeader(2);
    }

    /**
     * 设置保留位
     *
     * @param rsv 保留位
     */
    public void setRsvBits(int rsv) {
        this.rsvBits = rsv;
    }

    /**
     * 设置RSV1位
     *
     * @param rsv1
     */
    public void setRsv1(boolean rsv1) {
        this.rsv1 = rsv1;
        if (rsv1) {
            //添加压缩标记位
            this.header[0] = (byte) (this.header[0] ^ 0x40);
        }
    }

    /**
     * 设置掩码key
     *
     * @param key 掩码key
     */
    public void setMaskKey(byte[] key) {
        this.maskKey = key;
    }

    /**
     * 设置荷载数据长度
     *
     * @param len 荷载数据字节长度
     */
    public void setPayloadLength(int len) {
        payloadLength = len;
    }

    /**
     * 设置是否使用掩码
     *
     * @param masked 是否掩码
     */
    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    /**
     * 设置payload
     *
     * @param payloadData 荷载数据
     */
    public void setPayload(byte[] payloadData) {
        this.payload = payloadData;
    }

    /**
     * 是否压缩
     *
     * @return
     */
    public boolean isRsv1() {
        return rsv1;
    }

    /**
     * 获取保留位
     *
     * @return 保留位
     */
    public int getRsvBits() {
        return rsvBits;
    }

    /**
     * 初始化头部字节数据长度
     *
     * @param len header数据长度
     */
    public void initHeader(int len) {
        // Replaces the header with a zeroed array, dropping any bytes already written.
        header = new byte[len];
    }


    /**
     * 设置payload字节
     *
     * @param data payload数据
     * @throws IllegalAccessException
     */
    public void setPayloadBytes(byte[] data) throws IllegalAccessException {
        // A 300-byte payload gets code 126 and two extended bytes, a 4-byte header that masking
        // grows to 8; 70000 bytes get code 127 and eight extended bytes.
        if (data.length <= 125) {
            this.setPayloadLengthByte(data.length);
        } else if (data.length >= 126 && data.length <= 65535) {
            this.setPayloadLengthByte(126);
            this.appendExtendedLength(data.length);
        } else if (data.length > 65535 && data.length <= Integer.MAX_VALUE) {
            this.setPayloadLengthByte(127);
            this.appendExtendedLength(data.length);
        } else {
            throw new ArrayIndexOutOfBoundsException("数据长度太长，可能会导致java内存溢出");
        }
        // Masking runs after the length bytes so the key lands at the end of the header; the
        // payload itself is stored as given.
        if (masked) {
            //掩码操作
            this.applyMask();
        }
        this.setPayload(data);

    }

    /**
     * 获取payload长度
     *
     * @return
     */
    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * 设置payload长度
     *
     * @param len 长度
     */
    protected void setPayloadLengthByte(int len) {
        this.setPayloadLength(len);
        // Codes are at most 127, so they fit the low 7 bits and leave 0x80 free for the mask bit.
        byte b = (byte) len;
        // Reads masked at call time; changing masked later does not update this byte.
        if (masked) {
            //将长度位设置掩码
            header[1] = (byte) (b | finMask);
        } else {
            header[1] = b;
        }
    }

    /**
     * 设置扩展payload长度
     *
     * @param payloadLength payload长度
     * @throws IllegalAccessException
     */
    protected void appendExtendedLength(int payloadLength) throws IllegalAccessException {
        if (payloadLength > Integer.MAX_VALUE) { // Integer.MAX_VALUE 2147483647  2G
            throw new IllegalAccessException("数据太大，数据长度为 " + payloadLength + " bytes");
        }
        // Branches on the code stored by setPayloadLengthByte, not on the argument, so that call
        // must come first; any other code appends nothing.
        if (this.payloadLength == 126) {
            //头部长度126，使用2字节扩展长度，头部新增2字节现有的2长度
            byte[] bytes = new byte[2];
            //取int字节数组的后两个字节
            int temp = payloadLength;
            byte[] byteInt = ByteConverter.intToBytes(temp);
            // Keeps bytes 2 and 3 of the four-byte int.
            System.arraycopy(byteInt, 2, bytes, 0, bytes.length);
            byte[] header = new byte[this.header.length + 2];
            System.arraycopy(this.header, 0, header, 0, this.header.length);
            System.arraycopy(bytes, 0, header, header.length - 2, bytes.length);
            this.header = header;
        } else if (this.payloadLength == 127) {
            //头部长度127  使用8字节扩展长度
            byte[] bytes = new byte[8];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = 0;
            }
            byte[] byteInt = ByteConverter.intToBytes(payloadLength);
            // The int fills the last four of the eight bytes; the first four stay zero because the
            // length fits an int.
            System.arraycopy(byteInt, 0, bytes, 4, byteInt.length);
            byte[] header = new byte[this.header.length + 8];
            System.arraycopy(this.header, 0, header, 0, this.header.length);
            System.arraycopy(bytes, 0, header, header.length - 8, bytes.length);
            this.header = header;
        }
    }

    /**
     * 获取数据
     *
     * @return
     */
    public byte[] getPayloadData() {
        if (masked) {
            // Returns a new XOR-ed copy on each call; the stored payload is left unchanged.
            return unmask();
        }
        return payload;
    }

    /**
     * 是否掩码操作
     *
     * @return
     */
    public boolean isMasked() {
        return masked;
    }

    /**
     * 获取header字节数据
     *
     * @return
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * 数据帧掩码
     */
    protected void applyMask() {
        //头部字节扩展4个字节
        byte[] newhead = new byte[header.length + 4];
        System.arraycopy(header, 0, newhead, 0, header.length);
        //put in 4 bytes of mask
        SecureRandom random = new SecureRandom();
        // Draws a new random key on each call, and each call appends another four bytes to the
        // header.
        maskKey = new byte[4];
        random.nextBytes(maskKey);

        System.arraycopy(maskKey, 0, newhead, header.length, maskKey.length);
        header = newhead;

    }

    /**
     * 对负载数据解除掩码
     *
     * @return
     */
    protected byte[] unmask() {
        // A masked close frame, for example, never has its payload set and throws here if its data
        // is requested.
        if (null == maskKey) {
            throw new NullPointerException("mask keys is null!");
        }
        if (null == payload) {
            throw new NullPointerException("playload data is null!");
        }
        byte[] data = new byte[payload.length];

        for (int i = 0; i < payload.length; i++) {
            // i % 4 cycles through the key: payload byte 5 uses key byte 1.
            int maskindex = i % 4;
            byte c = payload[i];
            data[i] = (byte) (maskKey[maskindex] ^ c);
        }
        return data;
    }

    /**
     * 获取解压之后的payloadData
     *
     * @return payload字节数据
     */
    protected byte[] getDecodedPayload() {
        byte[] data = this.getPayloadData();
        // Decompression runs on the unmasked bytes, and only when rsv1 was set.
        if (rsv1) {
            //解码
            return PayloadCodec.decompress(data, false);
        }
        return data;
    }

}
