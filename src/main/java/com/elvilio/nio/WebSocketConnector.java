/*
 * Opens a non-blocking TCP channel to the server, waits for the connection to complete, then runs
 * a SelectorLoop on a one-thread executor that passes readable events to the handler, while
 * callers write through send or write. startExecutor and setHandler must be called before connect,
 * since connect submits the loop to the executor and gives it the handler; close stops the thread
 * and closes the channel and selector.
 */
package com.elvilio.nio;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WebSocket连接执行器
 */
public class WebSocketConnector
{
    private ExecutorService executor;
    private SelectionHandler handler;
    private SocketChannel channel;
    private Selector selector;

    /**
     * Zero selects the 1 MiB (1048576-byte) default for both socket buffers in connect.
     */
    private int bufferSize;
    private boolean connected;

    public void startExecutor()
    {
        executor = Executors.newFixedThreadPool(1);
    }

    public void setHandler(SelectionHandler handler)
    {
        this.handler = handler;
    }


    public void send(String text)
    {
        // The text's UTF-8 bytes are written as they are; no framing is added here.
        write(ByteBuffer.wrap(text.getBytes(Charset.forName("utf-8"))));
    }

    public void write(ByteBuffer buffer)
    {
        try
        {
            // A buffer with a position past 0 is treated as just filled and flipped for reading;
            // one from ByteBuffer.wrap, as in send, starts at 0 and is written as is.
            if (buffer.position() > 0)
            {
                buffer.flip();
            }

            int write = 0;
            // One write may take only part of the buffer, so the loop repeats until nothing
            // remains.
            while (buffer.hasRemaining())
            {
                write += channel.write(buffer);
            }
            System.out.println("nio writen bytes = "+write);
        } catch (IOException e)
        {
            handler.onError(channel,e);
        }
    }


    public void setConnected(boolean state)
    {
        connected = state;
    }

    /**
     * 连接服务端
     */
    public boolean connect(InetSocketAddress endpoint, int timeoutMillions) throws IOException
    {
        int retry = 0;

        selector = Selector.open();
        channel = SocketChannel.open();

        Socket socket = channel.socket();
        if (bufferSize == 0)
        {
            socket.setReceiveBufferSize(1024*1024);
            socket.setSendBufferSize(1024*1024);
        }else {
            socket.setReceiveBufferSize(bufferSize);
            socket.setSendBufferSize(bufferSize);
        }
        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        socket.setSoTimeout(timeoutMillions);
        channel.configureBlocking(false);


        // 连接并注册到selector
        channel.connect(endpoint);

        channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);

        // 按超时时间重试等待连接完成（至少3次）
        try
        {
            while (!channel.finishConnect())
            {
                // Waits in 500 ms steps for up to max(3, timeout / 500) retries: 5000 ms allows
                // 10, and 1000 ms still allows 3.
                if (retry >= Math.max(3, timeoutMillions / 500))
                {
                    break;
                }
                retry ++;
                Thread.sleep(500);
            }
        } catch (InterruptedException e)
        {
           System.err.println("中断重试长连接");
           Thread.currentThread().interrupt();
        }


        // A final finishConnect decides the outcome; if the connection is still pending, no loop
        // is started and the flag is returned unchanged.
        if (channel.finishConnect())
        {

            setConnected(true);
            // 轮询获取通道
            SelectorLoop loop = new SelectorLoop(selector, handler);
            executor.submit(loop);
        }

        return connected;
    }


    public void close() throws IOException
    {
        if (executor != null)
        {
            // shutdownNow interrupts the running SelectorLoop thread; each resource is
            // null-checked, so close also works before connect.
            executor.shutdown();
            executor.shutdownNow();
        }
        if (channel != null)
        {
            channel.close();
        }

        if (selector != null)
        {
            selector.close();
        }

    }


}
