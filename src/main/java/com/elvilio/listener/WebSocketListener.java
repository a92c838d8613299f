package com.elvilio.listener;

import com.elvilio.http.HttpResponse2;
import com.elvilio.frame.Framedata;

import java.nio.channels.SocketChannel;

/**
 * 监听
 */
public interface WebSocketListener
{
    /**
     * 服务器握手数据
     */
    HttpResponse2 getWSResponse();

    /**
     * 服务器握手响应的处理程序
     */
    void handshake(HttpResponse2 response);

    /**
     * 服务器发送websocket frame处理程序
     */
    void handle(Framedata framedata);

    /**
     * 处理中断程序
     */
    void onError(SocketChannel channel, Exception e);
}
