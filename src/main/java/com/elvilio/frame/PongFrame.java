/*
 * Pong control frame with FIN set, opcode 10, no mask and an empty payload.
 */
package com.elvilio.frame;

/**
 * description：pong帧
 */
public class PongFrame extends Framedata {


    public PongFrame() {

        //10001010
        header[0] = (byte) 0x8A;
        //长度为0
        this.setPayloadLengthByte(0);
    }


}
