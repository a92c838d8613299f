/*
 * Holds one KPI record: identifiers, vendor and department text, a status code, stop-time strings,
 * several float scores and a rating. It implements Parcelable so it can be passed between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Public getters expose most of the
 * fields, and toString prints all of them for logging.
 */
package com.jalsalia.vendor.func.kpi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KPI implements Parcelable {
    private int id;
    /**
     * The list adapter reads this value: 1 selects the jit set of KPI lines, and any other value
     * selects the pop set.
     */
    private int poType;
    private String brandSessionId;
    private String brandSessionName;
    private int  vendorId;
    private int vendorCode;
    private String vendorName;
    private String department;
    /**
     * The list adapter maps 0 to normal, 1 to warning and 2 to stopped; for 2 it also shows
     * stopTimeStart and stopTimeEnd.
     */
    private int status;

    private String stopTimeText;
    private String stopTimeStart;
    private String stopTimeEnd;

    /**
     * These scores are floats. The list adapter formats each one through StringUtils.formatDouble
     * before showing it.
     */
    private float deductionKpi;
    private float deductionServer;
    private float deductionManagement;
    private float addCount;
    private float jitKpiBonus;
    private float deductionCount;

    private String rating;

    public KPI() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, with ints, strings and
     * floats in matching positions. A field added or moved in one method has to be added or moved
     * in the other in the same place, or every later field reads the wrong bytes.
     */
    protected KPI(Parcel in) {
        id = in.readInt();
        poType = in.readInt();
        brandSessionId = in.readString();
        brandSessionName = in.readString();
        vendorId = in.readInt();
        vendorCode = in.readInt();
        vendorName = in.readString();
        department = in.readString();
        status = in.readInt();
        stopTimeText = in.readString();
        stopTimeStart = in.readString();
        stopTimeEnd = in.readString();
        deductionKpi = in.readFloat();
        deductionServer = in.readFloat();
        deductionManagement = in.readFloat();
        addCount = in.readFloat();
        jitKpiBonus = in.readFloat();
        deductionCount = in.readFloat();
        rating = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds only plain values and no file descriptors.
        return 0;
    }

    public float getAddCount() {
        return addCount;
    }

    public String getBrandSessionName() {
        return brandSessionName;
    }

    public float getDeductionCount() {
        return deductionCount;
    }

    public float getDeductionKpi() {
        return deductionKpi;
    }

    public float getDeductionManagement() {
        return deductionManagement;
    }

    public float getDeductionServer() {
        return deductionServer;
    }

    public String getDepartment() {
        return department;
    }

    public int getId() {
        return id;
    }

    public float getJitKpiBonus() {
        return jitKpiBonus;
    }

    public int getPoType() {
        return poType;
    }

    public String getRating() {
        return rating;
    }

    public int getStatus() {
        return status;
    }

    public String getStopTimeEnd() {
        return stopTimeEnd;
    }

    public String getStopTimeStart() {
        return stopTimeStart;
    }


    public int getVendorCode() {
        return vendorCode;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    @Override
    public String toString() {
        // Prints every field, including stopTimeText, which has no getter. The string fields are
        // quoted, except brandSessionId.
        return "KPI{" +
                "id=" + id +
                ", poType=" + poType +
                ", brandSessionId=" + brandSessionId +
                ", brandSessionName='" + brandSessionName + '\'' +
                ", vendorId=" + vendorId +
                ", vendorCode=" + vendorCode +
                ", vendorName='" + vendorName + '\'' +
                ", department='" + department + '\'' +
                ", status=" + status +
                ", stopTimeText='" + stopTimeText + '\'' +
                ", stopTimeStart='" + stopTimeStart + '\'' +
                ", stopTimeEnd='" + stopTimeEnd + '\'' +
                ", deductionKpi=" + deductionKpi +
                ", deductionServer=" + deductionServer +
                ", deductionManagement=" + deductionManagement +
                ", addCount=" + addCount +
                ", jitKpiBonus=" + jitKpiBonus +
                ", deductionCount=" + deductionCount +
                ", rating='" + rating + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(poType);
        dest.writeString(brandSessionId);
        dest.writeString(brandSessionName);
        dest.writeInt(vendorId);
        dest.writeInt(vendorCode);
        dest.writeString(vendorName);
        dest.writeString(department);
        dest.writeInt(status);
        dest.writeString(stopTimeText);
        dest.writeString(stopTimeStart);
        dest.writeString(stopTimeEnd);
        dest.writeFloat(deductionKpi);
        dest.writeFloat(deductionServer);
        dest.writeFloat(deductionManagement);
        dest.writeFloat(addCount);
        dest.writeFloat(jitKpiBonus);
        dest.writeFloat(deductionCount);
        dest.writeString(rating);
    }

    /**
     * Android uses this creator to rebuild records from a parcel. createFromParcel goes through
     * parseKpi to the Parcel constructor, and newArray goes through newKpiArray to make a typed
     * array of the requested size.
     */
    public static final Parcelable.Creator<KPI> CREATOR = new Parcelable.Creator<KPI>() {
        public KPI parseKpi(Parcel source) {
            return new KPI(source);
        }

        public KPI[] newKpiArray(int size) {
            return new KPI[size];
        }

        @Override
        public KPI createFromParcel(Parcel source) {
            return parseKpi(source);
        }

        @Override
        public KPI[] newArray(int size) {
            return newKpiArray(size);
        }
    };
}
