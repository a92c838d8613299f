/*
 * Builds a handshake response from text lines: one starting with "HTTP" becomes the status line,
 * and any other is split at its first colon into a trimmed header name and value.
 */
package com.elvilio.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse2
{
    private HttpStatusLine statusLine;
    private Map<String,String> headers = new HashMap<>();

    public HttpStatusLine getStatusLine()
    {
        return statusLine;
    }

    public void parseLine(String line)
    {
        if (line.startsWith("HTTP"))
        {
            statusLine = new HttpStatusLine();
            statusLine.parseStatusLine(line);
        }else {
            String[] split = line.split(":", 2);
            headers.put(split[0].trim(),split[1].trim());
        }
    }


}
