package com.jalsalia.vendor.message.model;

/**
 * 工单消息: one row of msg/selectMsgData; ext is the work-order number the message is about.
 */
public class WorkOrderMessage {

    private int id;
    private String ext;
    /**
     * 0 unread, 1 read.
     */
    private int readStatus;
    private String title;
    private String create_time;

    public int getId() {
        return id;
    }

    public String getExt() {
        return ext;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }
}
