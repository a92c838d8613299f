/*
 * Callbacks for the selector loop: one for a key ready to read, one for the exception that stopped
 * it.
 */
package com.elvilio.nio;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public abstract class SelectionHandler
{

    /**
     * 有可读事件处理程序
     */
    public abstract void onReadable(SelectionKey key);

    /**
     * 中断处理程序
     */
    public abstract void onError(SocketChannel channel,Exception e);
}
