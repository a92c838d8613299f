/*
 * Holds one downloadable attachment's identity, local file path, open mode, download percentage
 * and download status, and moves it between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the same six values in the same order, and CREATOR turns incoming
 * parcels back into instances through that constructor. Status travels as its enum ordinal, while
 * Status.getByValue maps the separate 1-to-6 codes back to constants.
 */
package com.jalsalia.vendor.workorder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Attachment implements Parcelable {

    private int downloadPercent = 0;

    private String id;

    private String localPath;

    private String name;

    private String openMode;

    /**
     * New instances start at PENDING with downloadPercent 0, which are the values a zero-argument
     * construction leaves.
     */
    private Status status = Status.PENDING;

    /**
     * Android uses this to rebuild instances; createFromParcel and newArray only delegate to the
     * two helper methods declared above them.
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        public Attachment newAttachment(Parcel parcel) {
            return new Attachment(parcel);
        }

        public Attachment[] newAttachmentArray(int paramInt) {
            return new Attachment[paramInt];
        }

        @Override
        public Attachment createFromParcel(Parcel parcel) {
            return newAttachment(parcel);
        }

        @Override
        public Attachment[] newArray(int paramInt) {
            return newAttachmentArray(paramInt);
        }
    };

    public static enum Status {
        /**
         * Each constant's value is its ordinal plus one, e.g. PAUSED has ordinal 3 and value 4;
         * the Parcel code uses the ordinal, not this value.
         */
        PENDING(1), WAITING(2), DOWNLOADING(3), PAUSED(4), FINISHED(5), FAILED(6);

        private int value;

        private Status(int value) {
            this.value = value;
        }

        /**
         * Maps a 1-to-6 code to its constant; any other code, such as 0 or 7, falls to the default
         * branch and returns PENDING.
         */
        public static Status getByValue(int paramInt) {
            Status localStatus = PENDING;
            switch (paramInt) {
            default:
                break;
            case 1:
                localStatus = PENDING;
                break;
            case 2:
                localStatus = WAITING;
                break;
            case 3:
                localStatus = DOWNLOADING;
                break;
            case 4:
                localStatus = PAUSED;
                break;
            case 5:
                localStatus = FINISHED;
                break;
            case 6:
                localStatus = FAILED;
                break;
            }
            return localStatus;
        }

        public int getValue() {
            return this.value;
        }
    }

    public Attachment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. The last int is an ordinal: 5 gives FAILED, and a number outside 0
     * to 5 throws ArrayIndexOutOfBoundsException.
     */
    protected Attachment(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        localPath = parcel.readString();
        openMode = parcel.readString();
        downloadPercent = parcel.readInt();
        status = Status.values()[parcel.readInt()];
    }

    public int describeContents() {
        return 0;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public String getId() {
        return this.id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return this.name;
    }

    public String getOpenMode() {
        return this.openMode;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setDownloadPercent(int paramInt) {
        this.downloadPercent = paramInt;
    }

    public void setId(String paramString) {
        this.id = paramString;
    }

    public void setLocalPath(String paramString) {
        this.localPath = paramString;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setOpenMode(String paramString) {
        this.openMode = paramString;
    }

    public void setStatus(Status paramStatus) {
        this.status = paramStatus;
    }

    public String toString() {
        return "Attachment{id=\'" + this.id
                + '\'' + ", name=\'" + this.name
                + '\'' + ", localPath=\'" + this.localPath
                + '\'' + ", openMode=\'" + this.openMode
                + '\''
                + ", downloadPercent=" + this.downloadPercent
                + ", status=" + this.status + '}';
    }

    /**
     * Writes id, name, localPath, openMode, downloadPercent, then the status ordinal, and the
     * Parcel constructor depends on this order. status must not be null here, or ordinal() throws.
     */
    public void writeToParcel(Parcel parcel, int paramInt) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(localPath);
        parcel.writeString(openMode);
        parcel.writeInt(downloadPercent);
        parcel.writeInt(status.ordinal());
    }
}
