/*
 * WebSocket client that opens a socket through a WebSocketConnector and sends the HTTP upgrade
 * request itself. connect() starts the connector's executor and installs a WebSocketReader built
 * on the listener. connectBlocking() then opens the TCP connection, clears the listener's stored
 * reply, sends the upgrade request and succeeds only on a 101 status. sendFrame() writes a frame's
 * header and payload as one buffer, and sendCloseFrame() uses it for a masked, empty close frame.
 */
package com.elvilio;

import com.elvilio.nio.WebSocketConnector;
import com.elvilio.nio.WebSocketReader;
import com.elvilio.frame.CloseFrame;
import com.elvilio.frame.Framedata;
import com.elvilio.http.HttpResponse2;
import com.elvilio.listener.WebSocketListener;
import com.elvilio.client.core.util.Base64Encoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * description：websocket 客户端
 */
public class WebSocketClient {

    private String uri;
    private WebSocketListener connection;
    /**
     * websocket连接中用到的数据发送器
     */
    private WebSocketConnector sender;

    private String lineSeparator = "\r\n";

    private String requestMethod = "GET";

    private String httpVersion = "HTTP/1.1";

    private String headerSeparator = " ";

    private String websocketVersion = "13";

    public WebSocketClient(String uri, WebSocketListener connection) {
        this.uri = uri;
        this.connection = connection;
        this.sender = new WebSocketConnector();
    }

    /**
     * 发送http握手请求
     *
     * @param uri 连接字符串
     */
    private void sendHandshake(URI uri) {

        // A fresh 16-byte random nonce per handshake, Base64-encoded below as the
        // Sec-WebSocket-Key.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // An empty path becomes "/" in the request line; the blank line after the last header ends
        // the request.
        String data = requestMethod + headerSeparator + (uri.getPath().isEmpty() ? "/" : uri.getPath()) + headerSeparator + httpVersion + lineSeparator +
                "Upgrade: websocket" + lineSeparator +
                "Connection: Upgrade" + lineSeparator +
                "User-Agent: Java" + lineSeparator +
                "Host: " + uri.getHost() + ":" + uri.getPort() + lineSeparator +
                "Origin: http://" + uri.getHost() + lineSeparator +
                "Sec-WebSocket-Key: " + Base64Encoder.encode(bytes, 2) + lineSeparator +
                "Sec-WebSocket-Version: " + websocketVersion + lineSeparator +
                lineSeparator;

        sender.send(data);
    }

    /**
     * 获取url
     *
     * @return
     */
    public String getUri() {
        return uri;
    }

    /**
     * 发送数据帧
     *
     * @param frame 数据帧
     */
    public void sendFrame(Framedata frame) {
        byte[] head = frame.getHeader();
        int length = head.length;
        // The buffer holds the header plus the payload bytes; a zero payload length adds nothing,
        // so empty frames go out as header only.
        if (frame.getPayloadLength() > 0) {
            length = length + frame.getPayloadData().length;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.put(head);
        if (frame.getPayloadLength() > 0) {
            byteBuffer.put(frame.getPayloadData());
        }
        sender.write(byteBuffer);
    }

    /**
     * 阻塞连接，直到连接和握手完成
     *
     * @param timeout 阻塞超时时间
     * @return 连接与否
     */
    public boolean connectBlocking(int timeout) throws IOException, URISyntaxException {
        boolean res = false;
        // The URI must carry an explicit port: without one getPort() returns -1 and the
        // InetSocketAddress constructor throws IllegalArgumentException.
        URI uri = new URI(this.uri);
        String host = uri.getHost();
        int port = uri.getPort();

        InetSocketAddress address = new InetSocketAddress(host, port);
        res = sender.connect(address, timeout);
        if (res == true) {
            // A reconnect reuses the listener: forget the last connection's reply and wait for this one's.
            connection.handshake(null);
            this.sendHandshake(uri);
            // A missing reply counts as failure, just like any status other than 101 Switching
            // Protocols.
            HttpResponse2 response2 = connection.getWSResponse();
            if (response2 == null) {
                res = false;
            } else if (response2.getStatusLine().getStatusCode() != 101) {
                res = false;
            }
        }
        return res;
    }

    /**
     * 连接websocket服务器
     */
    public void connect() {
        sender.startExecutor();
        // Incoming data goes to this reader, which wraps the same listener that connectBlocking
        // later asks for the handshake reply.
        WebSocketReader reader = new WebSocketReader(connection);
        sender.setHandler(reader);
    }

    public void close() throws IOException {
        if (sender != null) {
            sender.close();
        }
    }

    public void sendCloseFrame() {
        if (sender != null) {
            // Masked with FIN set and an empty payload, so the frame is 6 bytes: two header bytes
            // plus a 4-byte mask key.
            CloseFrame frame = new CloseFrame(true, true);
            this.sendFrame(frame);
        }
    }
}
