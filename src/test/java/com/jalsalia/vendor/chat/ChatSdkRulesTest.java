/*
 * Exercises the chat SDK's low-level pieces without any screen: client TextFrame headers and
 * masking, deflate round trips through PayloadCodec, a WebSocketReader fed server bytes over a
 * loopback socket pair, the OFFNOW and JSON dispatch helpers, and the server speed test and
 * WebSocket task against a closed port. A single shared listener collects parsed messages in got
 * and reported exceptions in errors. The @After hook puts back the static ChatClient flags that
 * these tests change. In the reader test each written frame is followed by one select-and-read
 * step, so the order of writes is the order of dispatch.
 */
package com.jalsalia.vendor.chat;

import com.elvilio.client.core.util.PayloadCodec;
import com.elvilio.frame.TextFrame;
import com.elvilio.http.HttpResponse2;
import com.elvilio.nio.WebSocketReader;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.AndroidWebSocketInboundHanndler;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.OffnowCallback;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.task.WebSocketTask;
import com.jalsalia.csc.chat.util.TestSpeed;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the chat jobs rest on: frame encoding and decoding, RSV1 deflate, JSON dispatch, OFFNOW. */
@RunWith(RobolectricTestRunner.class)
public class ChatSdkRulesTest {

    /**
     * Messages the shared listener receives, in arrival order; the reader test checks entries by
     * index, so each frame's messages must land in the order they were written.
     */
    private final List<MessageVo> got = new ArrayList<>();
    /**
     * Exceptions passed to onError; the reader test requires this to stay empty through all of its
     * frames.
     */
    private final List<Exception> errors = new ArrayList<>();
    private final MessageReceiveListener listener = new MessageReceiveListener() {
        @Override
        public void onError(Exception ex) {
            errors.add(ex);
        }

        @Override
        public void receiveMsg(MessageVo... messageVos) {
            got.addAll(Arrays.asList(messageVos));
        }
    };

    /**
     * Runs after every test because these flags are static: the close frame in the reader test is
     * expected to clear isWebSocketMode, and the OFFNOW test sets isOffNow, so without this reset
     * either flag would carry over into later tests in the same JVM.
     */
    @After
    public void clearFlags() {
        ChatClient.isOffNow = false;
        ChatClient.isWebSocketMode = true;
    }

    @Test
    public void clientFramesAreMaskedWithTheRightLengthFields() throws Exception {
        TextFrame small = new TextFrame(true, true);
        small.setText("hello");
        byte[] head = small.getHeader();
        // For "hello" (5 bytes) the header is 2 bytes plus a 4-byte mask key, so 6; 0x81 is FIN
        // plus the text opcode, and 0x85 is the mask bit 0x80 plus the length 5.
        assertEquals(6, head.length);
        assertEquals((byte) 0x81, head[0]);
        assertEquals((byte) 0x85, head[1]);
        byte[] wire = small.getPayloadData();
        // Unmasks in place: payload byte i is XORed with key byte i % 4, and the key sits at
        // head[2] to head[5].
        for (int i = 0; i < wire.length; i++) wire[i] ^= head[2 + i % 4];
        assertEquals("hello", new String(wire, StandardCharsets.UTF_8));

        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        TextFrame big = new TextFrame(true, true);
        big.setText(new String(chars));
        head = big.getHeader();
        // 300 does not fit the 7-bit length, so the header grows to 2 + 2 extended length bytes +
        // 4 mask bytes = 8, the second byte carries 126, and bytes 2 and 3 hold 300 big-endian
        // (0x01, 0x2C).
        assertEquals(8, head.length);
        assertEquals((byte) (0x80 | 126), head[1]);
        assertEquals(300, ((head[2] & 0xff) << 8) | (head[3] & 0xff));

        // RSV1 deflates only payloads of 100 bytes or more
        TextFrame zipped = new TextFrame(true, true);
        zipped.setRsv1(true);
        zipped.setText(new String(chars));
        // 0xC1 is FIN plus RSV1 (0x40) plus the text opcode; the next check only requires that the
        // length byte differ from the uncompressed 300-byte form, which shows the 300 'x' payload
        // was compressed.
        assertEquals((byte) 0xC1, zipped.getHeader()[0]);
        assertTrue(zipped.getHeader()[1] != (byte) (0x80 | 126));
        TextFrame shortZip = new TextFrame(false, true);
        shortZip.setRsv1(true);
        shortZip.setText("short");
        // At five bytes the payload is below the 100-byte mark, so setting RSV1 leaves it as
        // readable text.
        assertEquals("short", new String(shortZip.getPayloadData(), StandardCharsets.UTF_8));
        // Compress and decompress are called with the same false argument, the same setting the
        // reader test uses to build its deflated server frame.
        byte[] deflated = PayloadCodec.compress(new String(chars).getBytes(StandardCharsets.UTF_8), false);
        assertEquals(new String(chars), new String(PayloadCodec.decompress(deflated, false), StandardCharsets.UTF_8));
    }

    /** Server bytes through a real socket into the reader: handshake, text, deflated, 16-bit length, masked, close. */
    @Test
    public void readerDecodesServerFramesAndDispatchesThem() throws Exception {
        // Collects the text of each close frame that reaches the CloseListener.
        final List<String> closes = new ArrayList<>();
        AndroidWebSocketInboundHanndler handler = new AndroidWebSocketInboundHanndler(listener, new CloseListener() {
            @Override
            public void onClose(String msg) {
                closes.add(msg);
            }
        });
        ServerSocketChannel server = ServerSocketChannel.open();
        // Port 0 lets the system pick a free loopback port, so the test needs no fixed port.
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        // The client end is the one the reader reads from; the accepted peer end plays the server
        // and writes raw frames.
        SocketChannel client = SocketChannel.open(server.getLocalAddress());
        SocketChannel peer = server.accept();
        // A channel must be non-blocking before it can be registered with a Selector, or register
        // throws.
        client.configureBlocking(false);
        Selector selector = Selector.open();
        SelectionKey key = client.register(selector, SelectionKey.OP_READ);
        WebSocketReader reader = new WebSocketReader(handler);

        // the first frame comes in the same packet as the handshake
        String one = "{\"type\":\"CHAT\",\"chatId\":\"C1\",\"senderId\":\"v1\",\"flag\":\"0\",\"msg\":\"hi\"}";
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        // The handshake and the first frame go out in one write, so the reader has to separate the
        // HTTP response from the frame bytes that follow it in the same buffer.
        packet.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        packet.write(frame(0x81, one.getBytes(StandardCharsets.UTF_8), null));
        write(peer, packet.toByteArray());
        read(selector, reader, key);
        HttpResponse2 response = handler.getWSResponse();
        assertEquals(101, response.getStatusLine().getStatusCode());
        // Nothing new is written before this step, yet read still asserts that select reports the
        // channel readable.
        read(selector, reader, key);
        StringBuilder many = new StringBuilder("[");
        // Four CHAT objects, i from 0 to 3, in one array; after the first message they take
        // positions 1 to 4 in got, so got.get(4) is the line with i = 3.
        for (int i = 0; i < 4; i++) {
            many.append(i == 0 ? "" : ",").append("{\"type\":\"CHAT\",\"chatId\":\"C2\",\"senderId\":\"v2\",\"msg\":\"line ")
                    .append(i).append(" of a longer message\"}");
        }
        String arr = many.append("]").toString();
        // A deflated server frame: FIN, RSV1 and text in the first byte, no mask, which the reader
        // must inflate before parsing the array.
        write(peer, frame(0xC1, PayloadCodec.compress(arr.getBytes(StandardCharsets.UTF_8), false), null));
        read(selector, reader, key);
        char[] pad = new char[200];
        Arrays.fill(pad, 'p');
        // 200 pad characters plus the JSON wrapper exceed 125 bytes, so frame writes the 16-bit
        // length; the mask key 9, 8, 7, 6 checks that the reader also unmasks inbound frames.
        write(peer, frame(0x81, ("{\"type\":\"CHAT\",\"chatId\":\"C3\",\"msg\":\"" + new String(pad) + "\"}")
                .getBytes(StandardCharsets.UTF_8), new byte[]{9, 8, 7, 6}));
        read(selector, reader, key);
        // A text frame that is not JSON; the count of 6 below shows it yields no message, and the
        // empty errors list shows it raises no error.
        write(peer, frame(0x81, "SERVER_ACCEPTED".getBytes(StandardCharsets.UTF_8), null));
        read(selector, reader, key);
        // 6 = 1 from the handshake packet + 4 from the deflated array + 1 from the masked frame.
        assertEquals(6, got.size());
        assertEquals("hi", got.get(0).getMsg());
        assertEquals("line 3 of a longer message", got.get(4).getMsg());
        assertEquals(new String(pad), got.get(5).getMsg());
        assertTrue(errors.isEmpty());

        // 0x88 is FIN plus the close opcode; its payload "bye" is what the CloseListener is
        // expected to receive.
        write(peer, frame(0x88, "bye".getBytes(StandardCharsets.UTF_8), null));
        read(selector, reader, key);
        assertEquals(Arrays.asList("bye"), closes);
        assertFalse(ChatClient.isWebSocketMode);
        selector.close();
        client.close();
        peer.close();
        server.close();
    }

    @Test
    public void offnowIsOnlyTakenFromAnOffnowObject() throws Exception {
        // A CHAT object, an object with a leading space and an array holding an OFFNOW object each
        // leave the flag false; only the plain object on the next line sets it.
        OffnowCallback.doOffNow("{\"type\":\"CHAT\",\"msg\":\"x\"}");
        OffnowCallback.doOffNow(" {\"type\":\"OFFNOW\"}");
        OffnowCallback.doOffNow("[{\"type\":\"OFFNOW\"}]");
        assertFalse(ChatClient.isOffNow);
        OffnowCallback.doOffNow("{\"type\":\"OFFNOW\"}");
        assertTrue(ChatClient.isOffNow);

        // An empty string and an empty array both have to reach no message at all.
        JsonUtil.json2Listener("", listener);
        JsonUtil.json2Listener("[]", listener);
        assertTrue(got.isEmpty());
        try {
            // Malformed JSON is expected to throw out of json2Listener instead of reaching
            // onError; any exception type passes.
            JsonUtil.json2Listener("{\"type\":", listener);
            throw new AssertionError("broken JSON accepted");
        } catch (Exception expected) {
            // the caller's catch reports it to the listener's onError
        }
    }

    @Test
    public void speedTestQueuesOnlyReachableServers() throws Exception {
        // Brings up the seeded backend whose chat host and port serve as the reachable server.
        TestSupport.backend();
        // Binding to port 0 and closing right away gives a loopback port that was free a moment
        // ago and now has no listener.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = probe.getLocalPort();
        probe.close();
        ServerScoreVo down = server("127.0.0.1", closedPort);
        ServerScoreVo up = server(AppContext.getChatHost(), AppContext.getChatPort());
        // testIps is expected to drop the unreachable entry, so a one-element queue headed by the
        // live server remains.
        PriorityQueue<ServerScoreVo> queue = TestSpeed.testIps(Arrays.asList(down, up));
        assertEquals(1, queue.size());
        assertSame(up, queue.peek());
        // A queue holding only the closed port must fail the HTTP check, while the queue holding
        // the live server passes.
        assertFalse(TestSpeed.httpTest(new PriorityQueue<>(Arrays.asList(down))));
        assertTrue(TestSpeed.httpTest(queue));
    }

    @Test
    public void aServerThatRefusesTheWebSocketGivesNoClient() throws Exception {
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = probe.getLocalPort();
        probe.close();
        // A null CloseListener is enough here, since the connection is expected to fail before any
        // close frame arrives.
        WebSocketTask task = new WebSocketTask(new AndroidWebSocketInboundHanndler(listener, null));
        task.executeOnExecutor(Executors.newSingleThreadExecutor(), new PriorityQueue<>(Arrays.asList(server("127.0.0.1", closedPort))));
        // Waits up to 60 seconds for the task; a null result means no client was made for the
        // refusing server.
        assertNull(task.get(60, TimeUnit.SECONDS));
    }

    private static ServerScoreVo server(String host, int port) {
        ServerScoreVo vo = new ServerScoreVo();
        vo.setHost(host);
        vo.setPort(port);
        return vo;
    }

    /**
     * Blocks up to 5 seconds for readiness. Clearing the selected keys matters: the selector
     * leaves a key in that set, and a key still in it is not counted again, so a later select
     * could return 0 and fail the assertion even with data waiting.
     */
    private static void read(Selector selector, WebSocketReader reader, SelectionKey key) throws Exception {
        assertTrue(selector.select(5000) > 0);
        selector.selectedKeys().clear();
        reader.onReadable(key);
    }

    private static void write(SocketChannel ch, byte[] bytes) throws Exception {
        ch.write(ByteBuffer.wrap(bytes));
        // The short pause gives the loopback write time to arrive before the next select.
        Thread.sleep(30);
    }

    /**
     * Builds a server-side frame with either the 7-bit or the 16-bit length, so payloads up to
     * 65535 bytes. For example, "bye" with no mask gives 0x88, 0x03, then the three bytes.
     */
    private static byte[] frame(int first, byte[] payload, byte[] mask) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(first);
        int maskBit = mask == null ? 0 : 0x80;
        if (payload.length < 126) {
            out.write(maskBit | payload.length);
        } else {
            out.write(maskBit | 126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        if (mask != null) {
            out.write(mask, 0, 4);
            // The payload is masked on a copy, so the caller's array is left unchanged.
            payload = payload.clone();
            for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
        }
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }
}
