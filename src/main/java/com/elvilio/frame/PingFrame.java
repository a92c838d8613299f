/*
 * Ping control frame: FIN set, opcode 9, unmasked, empty payload.
 */
package com.elvilio.frame;

/**
 * description：ping数据帧
 */
public class PingFrame extends Framedata {

    public PingFrame() {

        //10001001
        header[0] = (byte) 0x89;
        this.setPayloadLengthByte(0);
    }



}
