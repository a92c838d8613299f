/*
 * Close frame with FIN set, opcode 8 and an empty payload; the masked constructor appends a random
 * 4-byte key after the length byte.
 */
package com.elvilio.frame;

/**
 * description：关闭帧
 */
public class CloseFrame extends Framedata {

    public CloseFrame() {

        //10001000
        header[0] = (byte) 0x88;
        this.setPayloadLengthByte(0);
    }

    public CloseFrame(boolean masked, boolean fin) {
        super(masked, fin);

        //10001000
        header[0] = (byte) 0x88;
        this.setPayloadLengthByte(0);
        if (masked) {
            //掩码操作header放最后
            this.applyMask();
        }
    }



}
