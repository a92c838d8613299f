/*
 * Holds the protocol, status code and message parsed from one status line.
 */
package com.elvilio.http;

/**
 * Http status line from WebSocket server handshake response
 */
public class HttpStatusLine
{
    private String protocol;
    private int statusCode;
    private String message;

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void parseStatusLine(String line)
    {
        // Splitting into at most three parts keeps the spaces inside the message, so "HTTP/1.1 101
        // Switching Protocols" gives code 101 and message "Switching Protocols"; a line with no
        // message gets "".
        String[] split = line.split("\\s+",3);

        setProtocol(split[0]);
        setStatusCode(Integer.parseInt(split[1]));
        setMessage(split.length > 2 ? split[2] : "");

    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }
}
