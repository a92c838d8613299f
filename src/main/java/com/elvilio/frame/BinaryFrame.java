/*
 * Binary data frame with opcode 2, whose first header byte also has the FIN bit 0x80 only when fin
 * is true.
 */
package com.elvilio.frame;

/**
 * description：二进制帧
 */
public class BinaryFrame extends Framedata {


    public BinaryFrame() {
    }

    public BinaryFrame(boolean masked, boolean fin) {
        super(masked, fin);

        if (fin) {
            //10000010
            header[0] = (byte) 0x82;
        } else {
            //00000010
            header[0] = 0x02;
        }
    }


}
