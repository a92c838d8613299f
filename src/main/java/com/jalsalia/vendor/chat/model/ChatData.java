/*
 * Carries the summary of one chat session and moves it between Android components as a Parcel. The
 * summary covers ids, sender details, last message, queue and wait times, receiver, last update
 * and a count. Objects are filled through setters, but only chatId, senderId, senderName,
 * lastChatContent, lastUpdateTime and count have getters. The remaining fields are therefore seen
 * only through toString or after unparcelling. writeToParcel writes sixteen strings followed by
 * the count, and the Parcel constructor reads them back in the same order.
 */
package com.jalsalia.vendor.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatData implements Parcelable {
    private String vendorNum;//供应商号
    private String chatId;//会话ID
    private String senderId;
    private String senderName;
    private String senderClass;
    private String senderClassName;
    private String senderImageUrl;
    private String brandStoreSN;
    private String productId;
    private String senderLoginName;
    private String status;

    public String getChatId() {
        return chatId;
    }

    public String getSenderId() {
        return senderId;
    }


    public String getSenderName() {
        return senderName;
    }

    public String getLastChatContent() {
        return lastChatContent;
    }

    private String lastChatContent;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    private String inQueueTime;
    private String waitTime;
    private String receiverId;
    private String lastUpdateTime;

    public int getCount() {
        return count;
    }

    /**
     * Stays 0 unless setCount or a parcel supplies a value.
     */
    private int count = 0;


    /**
     * Leaves every string null; writeString and readString carry null through a parcel unchanged.
     */
    public ChatData() {
    }

    /**
     * Parcel values are read by position, so this sequence must match writeToParcel field for
     * field. Adding or moving a field means changing both in the same way, or every later value
     * lands in the wrong field.
     */
    private ChatData(Parcel in) {
        super();
        vendorNum = in.readString();
        chatId = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        senderClass = in.readString();
        senderClassName = in.readString();
        senderImageUrl = in.readString();
        brandStoreSN = in.readString();
        productId = in.readString();
        senderLoginName = in.readString();
        status = in.readString();
        lastChatContent = in.readString();
        inQueueTime = in.readString();
        waitTime = in.readString();
        receiverId = in.readString();
        lastUpdateTime = in.readString();
        // The int comes last, after all sixteen strings, mirroring writeToParcel.
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name.
     */
    public static final Creator<ChatData> CREATOR = new Creator<ChatData>() {
        @Override
        public ChatData createFromParcel(Parcel in) {
            return new ChatData(in);
        }

        @Override
        public ChatData[] newArray(int size) {
            // The array elements start as null.
            return new ChatData[size];
        }
    };

    public void setCount(int count) {
        this.count = count;
    }

    public void setVendorNum(String vendorNum) {
        this.vendorNum = vendorNum;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderClass(String senderClass) {
        this.senderClass = senderClass;
    }

    public void setSenderClassName(String senderClassName) {
        this.senderClassName = senderClassName;
    }

    public void setSenderImageUrl(String senderImageUrl) {
        this.senderImageUrl = senderImageUrl;
    }

    public void setBrandStoreSN(String brandStoreSN) {
        this.brandStoreSN = brandStoreSN;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSenderLoginName(String senderLoginName) {
        this.senderLoginName = senderLoginName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastChatContent(String lastChatContent) {
        this.lastChatContent = lastChatContent;
    }

    public void setInQueueTime(String inQueueTime) {
        this.inQueueTime = inQueueTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String toString() {
        // Lists the same seventeen fields in parcel order, which makes it easy to check a parcel
        // round trip.
        return "ChatData{" +
                "vendorNum='" + vendorNum + '\'' +
                ", chatId='" + chatId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderClass='" + senderClass + '\'' +
                ", senderClassName='" + senderClassName + '\'' +
                ", senderImageUrl='" + senderImageUrl + '\'' +
                ", brandStoreSN='" + brandStoreSN + '\'' +
                ", productId='" + productId + '\'' +
                ", senderLoginName='" + senderLoginName + '\'' +
                ", status='" + status + '\'' +
                ", lastChatContent='" + lastChatContent + '\'' +
                ", inQueueTime='" + inQueueTime + '\'' +
                ", waitTime='" + waitTime + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", count=" + count +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that ChatData(Parcel) reads back.
        dest.writeString(vendorNum);
        dest.writeString(chatId);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(senderClass);
        dest.writeString(senderClassName);
        dest.writeString(senderImageUrl);
        dest.writeString(brandStoreSN);
        dest.writeString(productId);
        dest.writeString(senderLoginName);
        dest.writeString(status);
        dest.writeString(lastChatContent);
        dest.writeString(inQueueTime);
        dest.writeString(waitTime);
        dest.writeString(receiverId);
        dest.writeString(lastUpdateTime);
        dest.writeInt(count);
    }
}
