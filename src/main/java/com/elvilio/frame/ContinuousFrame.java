/*
 * Continuation frame with opcode 0, whose first header byte also has the FIN bit 0x80 only when
 * fin is true.
 */
package com.elvilio.frame;

/**
 * description：连续帧
 */
public class ContinuousFrame extends Framedata {

    public ContinuousFrame() {
    }

    public ContinuousFrame(boolean masked, boolean fin) {
        super(masked, fin);

        if (fin) {
            //10000000
            header[0] = (byte) 0x80;
        } else {
            //00000000
            header[0] = 0x00;
        }
    }


}
