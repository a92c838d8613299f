/*
 * Runs on its own thread and dispatches the selector's ready keys: pending connections are
 * completed, and readable keys go to the handler's onReadable. The first exception from any step
 * ends the loop, marks it closed and goes to onError with the channel of the last key handled.
 */
package com.elvilio.nio;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * 选择器循环，在一个独立的线程当中运行
 */
public class SelectorLoop implements Runnable
{
    private Selector selector;
    private SelectionHandler handler;

    private boolean closed;

    public SelectorLoop(Selector selector, SelectionHandler handler)
    {
        this.selector = selector;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        SocketChannel channel = null;
        try
        {
            for (; ; )
            {

                if (closed)
                {
                    break;
                }

                // select blocks until a key is ready; 0 means it woke with nothing ready, so the
                // loop pauses 50 ms instead of spinning.
                int rea = selector.select();
                if (rea == 0)
                {
                    Thread.sleep(50);
                    continue;
                }

                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();

                while (keys.hasNext())
                {
                    SelectionKey key = keys.next();
                    channel = (SocketChannel) key.channel();

                    // 连接事件：完成连接
                    if (key.isConnectable())
                    {
                        SocketChannel asChannel = (SocketChannel) key.channel();
                        asChannel.finishConnect();
                    }

                    if (key.isReadable()){
                        handler.onReadable(key);
                    }
                    // Removing the key from the selected set keeps the next select from handing it
                    // over again.
                    keys.remove();
                }

            }
        } catch (Exception e)
        {
            this.closed = true;
            handler.onError(channel, e);
        }
    }
}
