/*
 * Holds an attachment's URL, title and size, and derives the file name from the URL whenever
 * setUrl is called.
 */
package com.jalsalia.vendor.chat.model;

public class AttachmentInfo {
    private String url;
    private String title;
    public String getUrl() {
        return url;
    }
    private int size;
    public void setSize(int size) {
        this.size = size;
    }
    private String fileName;

    /**
     * fileName is the text after the last slash, so "files/a/report.pdf" gives "report.pdf". A URL
     * without a slash is kept whole, since lastIndexOf returns -1.
     */
    public void setUrl(String url) {
        this.url = url;
        int index = this.url.lastIndexOf("/");
        fileName = this.url.substring(index + 1);
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }
}
