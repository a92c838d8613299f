/*
 * Stores one log entry as nine String fields with plain getters and setters and a toString that
 * quotes each value. Nothing is parsed or checked. Replenishment keeps a list of these in its log
 * field and prints them through this toString.
 */
package com.jalsalia.vendor.func.replenish.model;

public class ReplenishLog {

    /**
     * Every field, the times included, is a String, so ordering entries by create_time with
     * compareTo compares text, not points in time.
     */
    private String id;
    private String supply_id;
    private String data_source;
    private String op_type;
    private String op_desc;
    private String user_name;
    private String user_email;
    private String create_time;
    /**
     * Fields that are never set stay null; their getters then return null.
     */
    private String update_time;

    public String getCreate_time() {
        return create_time;
    }

    public String getData_source() {
        return data_source;
    }

    public String getId() {
        return id;
    }

    public String getOp_desc() {
        return op_desc;
    }

    public String getOp_type() {
        return op_type;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOp_desc(String op_desc) {
        this.op_desc = op_desc;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Each value is printed in single quotes, so an unset field appears as, for example,
     * op_desc='null', and an empty string as op_desc=''.
     */
    @Override
    public String toString() {
        return "ReplenishLog{" +
                "id='" + id + '\'' +
                ", supply_id='" + supply_id + '\'' +
                ", data_source='" + data_source + '\'' +
                ", op_type='" + op_type + '\'' +
                ", op_desc='" + op_desc + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_email='" + user_email + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
