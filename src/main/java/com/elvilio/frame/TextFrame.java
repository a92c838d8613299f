/*
 * Text frame with opcode 1. setText() encodes the string as UTF-8 and compresses it through
 * PayloadCodec when rsv1 is set and there are at least 100 bytes. It then hands the result to
 * setPayloadBytes. getText() decodes the payload once and caches the string.
 */
package com.elvilio.frame;

import com.elvilio.client.core.util.PayloadCodec;

import java.nio.charset.Charset;

/**
 * description：文本数据帧
 */
public class TextFrame extends Framedata {

    private String text;

    public TextFrame() {

        //10000001
        header[0] = (byte) 0x81;
    }

    public TextFrame(boolean masked, boolean fin) {
        super(masked, fin);

        if (fin) {
            //10000001
            header[0] = (byte) 0x81;
        } else {
            //00000001
            header[0] = 0x01;
        }
    }

    public String getText() {
        // A string set by setText is returned as is, with no decoding.
        if (text == null) {
            byte[] data = this.getDecodedPayload();
            if (data != null) {
                text = new String(data, Charset.forName("utf-8"));
            } else {
                // A missing payload yields an empty string, cached like any other.
                text = "";
            }
        }
        return text;
    }

    /**
     * 设置文本帧
     *
     * @param data
     * @throws IllegalAccessException
     */
    public void setText(String data) throws IllegalAccessException {

        text = data;
        byte[] bytes = data.getBytes(java.nio.charset.Charset.forName("utf-8"));
        //仅在数据长度不少于100字节且设置了压缩标识时压缩
        if (bytes.length >= 100 && rsv1) {
            byte[] data2 = PayloadCodec.compress(bytes, false);
            this.setPayloadBytes(data2);
        } else {
            this.setPayloadBytes(bytes);
        }
    }

}
