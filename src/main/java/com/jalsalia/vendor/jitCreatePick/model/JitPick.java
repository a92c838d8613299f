/*
 * Models a response made of a code, a message and a data payload, and lets it travel between
 * Android components as a Parcelable. JitPick writes its two strings and then passes the payload
 * to DataBean, which writes a po string, two int totals and a typed list of ListBean rows. Each
 * class rebuilds itself in its protected Parcel constructor by reading the same types in the same
 * order. Each class exposes a CREATOR that the platform uses to recreate instances, so all three
 * write and read sequences must change together.
 */
package com.jalsalia.vendor.jitCreatePick.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JitPick implements Parcelable {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested classes return 0 for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping any two reads would
     * put msg into code or misalign the payload. The DataBean class loader is passed so the
     * payload's recorded class name can be resolved.
     */
    protected JitPick(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Lets Parcel, Bundle and Intent extras recreate a JitPick from its flattened form.
     */
    public static final Creator<JitPick> CREATOR = new Creator<JitPick>() {
        @Override
        public JitPick createFromParcel(Parcel source) {
            return new JitPick(source);
        }

        @Override
        public JitPick[] newArray(int size) {
            return new JitPick[size];
        }
    };

    /**
     * Payload holding a po string, two whole-number totals and the per-warehouse rows in list.
     */
    public static class DataBean implements Parcelable {
        private String po;
        private int all_normal_total;
        private int all_damage_total;
        private List<ListBean> list;

        public String getPo() {
            return po;
        }

        public void setPo(String po) {
            this.po = po;
        }

        public int getAll_normal_total() {
            return all_normal_total;
        }

        public void setAll_normal_total(int all_normal_total) {
            this.all_normal_total = all_normal_total;
        }

        public int getAll_damage_total() {
            return all_damage_total;
        }

        public void setAll_damage_total(int all_damage_total) {
            this.all_damage_total = all_damage_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.po);
            dest.writeInt(this.all_normal_total);
            dest.writeInt(this.all_damage_total);
            dest.writeTypedList(this.list);
        }

        protected DataBean(Parcel in) {
            this.po = in.readString();
            this.all_normal_total = in.readInt();
            this.all_damage_total = in.readInt();
            // createTypedArrayList builds each element with ListBean.CREATOR and returns null when
            // the length marker is -1, so a null list stays null rather than becoming empty.
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One warehouse row with its code, its name, and its normal and damage counts.
         */
        public static class ListBean implements Parcelable {
            private int normal_total;
            private int damage_total;
            private String warehouseCode;
            private String warehouseName;

            public int getNormal_total() {
                return normal_total;
            }

            public void setNormal_total(int normal_total) {
                this.normal_total = normal_total;
            }

            public int getDamage_total() {
                return damage_total;
            }

            public void setDamage_total(int damage_total) {
                this.damage_total = damage_total;
            }

            public String getWarehouseCode() {
                return warehouseCode;
            }

            public void setWarehouseCode(String warehouseCode) {
                this.warehouseCode = warehouseCode;
            }

            public String getWarehouseName() {
                return warehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                this.warehouseName = warehouseName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.normal_total);
                dest.writeInt(this.damage_total);
                dest.writeString(this.warehouseName);
                dest.writeString(this.warehouseCode);
            }

            protected ListBean(Parcel in) {
                this.normal_total = in.readInt();
                this.damage_total = in.readInt();
                this.warehouseName = in.readString();
                this.warehouseCode = in.readString();
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
