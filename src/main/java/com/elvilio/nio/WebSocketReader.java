/*
 * Reads the server's bytes on each readable key: first the HTTP handshake response, then one
 * WebSocket frame per event. Until handshakeDone is set, onReadable takes bytes up to the blank
 * line ending the response headers, parses them into an HttpResponse2 and passes it to the
 * listener's handshake method. Afterwards each call decodes one frame through readHeader,
 * readLengthAndMask and readPayload, in that order, and hands it to the listener's handle method.
 * Errors escaping onReadable reach SelectorLoop, whose onError call is forwarded to the same
 * listener.
 */
package com.elvilio.nio;

import com.elvilio.listener.WebSocketListener;
import com.elvilio.http.HttpResponse2;
import com.elvilio.frame.BinaryFrame;
import com.elvilio.frame.CloseFrame;
import com.elvilio.frame.ContinuousFrame;
import com.elvilio.frame.Framedata;
import com.elvilio.frame.PingFrame;
import com.elvilio.frame.PongFrame;
import com.elvilio.frame.TextFrame;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

/**
 * Nio读取
 */
public class WebSocketReader extends SelectionHandler {

    /**
     * 是否已完成握手
     */
    private volatile boolean handshakeDone;

    private WebSocketListener listener;

    public WebSocketReader(WebSocketListener listener) {
        this.listener = listener;
    }

    /**
     * 读取整个frame，每次读取一个完整包
     */
    private Framedata readFrame(SocketChannel channel) throws IOException {
        // Each helper consumes its bytes from the channel in wire order, so the three calls cannot
        // be reordered.
        Framedata framedata = null;
        // 只读取类型和length，如果length == 0不需要再读了
        framedata = readHeader(channel);
        if (framedata != null) {
            readLengthAndMask(framedata,channel);
            // A 7-bit length of zero means no payload bytes follow, so nothing more is read and
            // the payload stays unset.
            if (framedata.getPayloadLength() > 0)
                {
                    // read messages
                    readPayload(framedata,channel);
                }

        }
        return framedata;
    }

    private void readPayload(Framedata framedata, SocketChannel channel) throws IOException
    {
        long payloadLength = framedata.getPayloadLength();
        byte[] bytes = null;
        // readLengthAndMask stores the 7-bit field as the payload length and any extended length
        // through setRsvBits, so a field of 126 or 127 means the real size is the extended one;
        // field 126 with extended bytes 0x01 0x00 gives 256 bytes.
        if (payloadLength > 125) {
            payloadLength = framedata.getRsvBits();
        }
        if (payloadLength < 0 || payloadLength > Integer.MAX_VALUE) {
            System.err.println("数据太长了，不能读, length = " + payloadLength);
            throw new IOException("data too long, data length = " + payloadLength);
        }

        bytes = new byte[((int) payloadLength)];
        ByteBuffer payload = ByteBuffer.wrap(bytes);
        int payRead = 0;
        // Reads until the array is full; -1 (end of stream) stops early, and the count check below
        // turns the shortfall into an IOException.
        while (payload.hasRemaining()) {
            int n = channel.read(payload);
            if (n < 0) {
                break;
            }
            payRead += n;
        }
        if (payRead != payloadLength) {
            throw new IOException("playload data length = " + payRead);
        }
        framedata.setPayload(bytes);
    }

    private void handleHandshake(byte[] data) throws IOException {
        // Lines are decoded as UTF-8 and each goes to HttpResponse2.parseLine, so the first must
        // be the status line and every later one must contain a colon.
        HttpResponse2 serverResponse = new HttpResponse2();

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);

        BufferedReader isr = new BufferedReader(new InputStreamReader(byteArrayInputStream, Charset.forName("utf-8")));

        String line = null;
        try {
            while ((line = isr.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    break;
                }
                serverResponse.parseLine(line);
            }

            listener.handshake(serverResponse);
            setHandshakeDone(true);
        } catch (IOException e) {
            throw e;
        } finally {
            if (isr != null) {
                isr.close();
            }
        }
    }

    private Framedata readHeader(SocketChannel channel) throws IOException {
        Framedata framedata = null;
        ByteBuffer headerByte = null;
         //=============================读头========================================================
            // 读头部两部分 1.fin rsv opcode
        headerByte = ByteBuffer.allocate(1);
        int headerRead = 0;
        headerRead = channel.read(headerByte);
        if (headerRead != 1) {
            throw new IOException("frame check data length = " + headerRead);
        }
        headerByte.flip();
        // get returns a signed byte, so every case with FIN (0x80) set is negative: 0x81 becomes
        // -127.
        int firstByte = headerByte.get();
        boolean isRSV1 = false;
        // Only the pattern with RSV1 alone among the three RSV bits is accepted and cleared by the
        // XOR: 0xC1 (-63) becomes -127, a final text frame with rsv1 recorded; any other RSV mix
        // stays in the value and reaches the default.
        if ((firstByte & 0x70) == 0x40) {
            // 去掉rsv1标识符
            firstByte ^= 0x40;
            isRSV1 = true;

        }

        switch (firstByte) {
            case -127: // fin == 1 rsv == 000 opcode == 0001
                framedata = new TextFrame(false, true);
                framedata.setRsv1(isRSV1);
                break;
            case -126: // fin == 1 rsv == 000 opcode == 0010
                framedata = new BinaryFrame(false, true);
                framedata.setRsv1(isRSV1);
                break;
            case 0: // fin == 0 rsv == 000  opcode == 0000
                framedata = new ContinuousFrame(false, false);
                framedata.setRsv1(isRSV1);
                break;
            case -128: // fin == 1 rsv == 000  opcode == 0000
                framedata = new ContinuousFrame(false, false);
                framedata.setRsv1(isRSV1);
                break;
            case 1: // fin == 0 rsv==000  opcode == 0001
                framedata = new TextFrame(false,false);
                framedata.setRsv1(isRSV1);
                break;
            case 2: // fin == 0 rsv==000 opcode == 0010
                framedata = new BinaryFrame(false,false);
                framedata.setRsv1(isRSV1);
                break;
            // -120, -119 and -118 are 0x88, 0x89 and 0x8A, final frames with opcodes 8, 9 and 10;
            // rsv1 is not recorded for them.
            case -120:
                // 关闭标识符
                framedata = new CloseFrame();
                break;
            case -119:
                // 心跳标识
                framedata = new PingFrame();
                break;
            case -118:
                // 心跳回复
                framedata = new PongFrame();
                break;
            default:
                throw new IOException("unsupported frame header = " + firstByte);
        }
            return framedata;


    }

    /**
     * Reads the mask bit and 7-bit length, then the extended length that value calls for, then the
     * 4-byte mask key if masked; every read must return exactly the count it asks for or an
     * IOException is thrown.
     */
    private void readLengthAndMask(Framedata framedata,SocketChannel channel) throws IOException {

            // 2. mask && payloadLength （7bits）
            ByteBuffer byteBuffer = ByteBuffer.allocate(1);
            int lengthByteRead = channel.read(byteBuffer);
            if (lengthByteRead != 1) {
                throw new IOException("mask&playload data length = " + lengthByteRead);
            }
            byteBuffer.flip();
            byte secondByte = byteBuffer.get();

            // The & 0xff stops sign extension before the shift: 0xFE gives mask 1 and length 126.
            int mask = (secondByte & 0xff) >>> 7;
            if (mask == 1) {
                framedata.setMasked(true);
            } else {
                framedata.setMasked(false);
            }

            int payloadLength = 0;
            payloadLength = secondByte & 0x7F;

            framedata.setPayloadLength(payloadLength);

            // 读 payload length或者mask key

            if (payloadLength == 0x7E) {
                // 126 means the real length is in the next 2 bytes, big-endian: 0x01 0x2C gives
                // (0x01 << 8) + 0x2C = 300.
                byte[] lengthBytes = new byte[2];
                // 读16位
                ByteBuffer payloadByte = ByteBuffer.allocate(2);
                lengthByteRead = channel.read(payloadByte);
                if (lengthByteRead != 2) {
                    throw new IOException("16bits extplayload data length = " + lengthByteRead);
                }
                payloadByte.flip();
                payloadByte.get(lengthBytes);
                int bytes = lengthBytes.length - 1;
                int extendedLength = 0;
                for (int i = 0; i < lengthBytes.length; i++) {
                    extendedLength += ((int) lengthBytes[i] & 0xff) << ((bytes - i) * 8);
                }

                // 转换成实际负载长度,previous one is logic length
                framedata.setRsvBits(extendedLength);
            }


            if (payloadLength == 0x7F) {
                // 127 means an 8-byte big-endian length, built by shifting in one byte at a time
                // and refused if negative or above Integer.MAX_VALUE.
                byte[] lengthBytes = new byte[8];
                // 读64位
                ByteBuffer payloadByte = ByteBuffer.allocate(8);
                lengthByteRead = channel.read(payloadByte);
                if (lengthByteRead != 8) {
                    throw new IOException("64bits extplayload data length = " + lengthByteRead);
                }
                payloadByte.flip();
                payloadByte.get(lengthBytes);
                long extendedLength = 0;
                // 读取完整64位长度，超出int范围的拒绝
                for (int i = 0; i < lengthBytes.length; i++) {
                    extendedLength = (extendedLength << 8) | ((long) lengthBytes[i] & 0xff);
                }
                if (extendedLength < 0 || extendedLength > Integer.MAX_VALUE) {
                    throw new IOException("64bits extplayload length = " + extendedLength);
                }
                // 转换成实际负载长度,previous one is logic length
                framedata.setRsvBits((int) extendedLength);
            }

            // 如果有掩码，读取maskKey
            if (framedata.isMasked()) {
                byte[] maskKey = new byte[4];
                ByteBuffer maskBuffer = ByteBuffer.allocate(4);
                lengthByteRead = channel.read(maskBuffer);
                if (lengthByteRead != 4) {
                    throw new IOException("mask data length = " + lengthByteRead);
                }
                maskBuffer.flip();
                maskBuffer.get(maskKey);
                // The key is only stored on the frame; no payload is unmasked in this reader.
                framedata.setMaskKey(maskKey);
            }


    }

    @SneakyThrows
    @Override
    public void onReadable(SelectionKey key) {
        // 如果没有完成握手
        if (!handshakeDone) {
            // 拿走服务器数据
            ByteBuffer byteBuffer = ByteBuffer.allocate(65535);

            SocketChannel channel = (SocketChannel) key.channel();
            int readBytes = 0;
            // Read up to the blank line a byte at a time, so that a frame sent in the same packet
            // stays in the channel for readFrame.
            while (readBytes < 4 || byteBuffer.getInt(readBytes - 4) != 0x0D0A0D0A) {
                // A limit of readBytes + 1 caps each read at one byte, and getInt reads the last
                // four bytes big-endian, so the loop ends on CR LF CR LF; a read of 0 repeats, and
                // -1 means the server closed.
                byteBuffer.limit(readBytes + 1);
                int n = channel.read(byteBuffer);
                if (n < 0) {
                    throw new IOException("channel closed before handshake, read = " + n);
                }
                readBytes += n;
            }
            System.err.println("channel read bytes = " + readBytes);
            byte[] bytes = new byte[readBytes];
            byteBuffer.flip();
            byteBuffer.get(bytes);
                // response是根据换行符来的，而ByteBuffer是根据位置
            handleHandshake(bytes);
            handshakeDone = true;
            byteBuffer.clear();

        } else {
            // 读服务器在通道中发送的一个完整frame
                Framedata fd = readFrame((SocketChannel) key.channel());
            // One frame is read per readable event; a further frame already in the channel keeps
            // the key ready for the next select.
            listener.handle(fd);

        }

    }

    @Override
    public void onError(SocketChannel channel, Exception e) {
        listener.onError(channel, e);
    }

    /**
     * Setting false makes the next readable event parse a handshake response again; volatile makes
     * a value set on another thread visible to the selector thread.
     */
    public void setHandshakeDone(boolean done) {
        handshakeDone = done;
    }
}
