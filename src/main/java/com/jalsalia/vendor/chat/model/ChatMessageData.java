/*
 * Holds one chat message: chat id, type, sender, a single receiver or a receiver list, text,
 * picture URLs and send time. It also carries the client, dev, flag and token fields, a SourceType
 * and a MessageStatus. It is a plain holder with no parcel or validation logic. receiverIds,
 * picUrls and clientId have setters but no getters, so their values appear only in toString.
 */
package com.jalsalia.vendor.chat.model;

import java.util.List;

public class ChatMessageData {
    /**
     * The class stores this value without interpreting it; sourceType stays null until
     * setSourceType is called.
     */
    public static enum SourceType {
        FROM, TO, PHRASE, REMINDER
    }

    private String chatId;
    private String type;
    private String senderId;
    private String senderName;
    private List<String> receiverIds;
    private String receiverId;
    private String receiverName;
    private String msg;
    private List<String> picUrls;
    private String sendTime;
    private String clientId;
    private String dev;
    private String flag;
    private String token;
    private SourceType sourceType;

    public String getChatId() {
        return chatId;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * Also stored as given; status stays null until setStatus runs.
     */
    public static enum MessageStatus {
        SUCCESS, FAIL, INPROGRESS
    }
    private MessageStatus status;


    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in this object.
     */
    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As with receiverIds, the list reference is kept, not copied.
     */
    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getDev() {
        return dev;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFlag() {
        return flag;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getToken() {
        return token;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MessageStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and picUrls appears under the label picUrl.
        return "ChatMessageData{" +
                "chatId='" + chatId + '\'' +
                ", type='" + type + '\'' +
                ", senderId='" + senderId + '\'' +
                ", senderName='" + senderName + '\'' +
                ", receiverIds=" + receiverIds +
                ", receiverId='" + receiverId + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", msg='" + msg + '\'' +
                ", picUrl=" + picUrls +
                ", sendTime='" + sendTime + '\'' +
                ", clientId='" + clientId + '\'' +
                ", dev='" + dev + '\'' +
                ", flag='" + flag + '\'' +
                ", token='" + token + '\'' +
                ", sourceType=" + sourceType +
                ", status=" + status +
                '}';
    }
}
