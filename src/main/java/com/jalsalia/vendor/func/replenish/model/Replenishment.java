/*
 * Holds one replenishment record: descriptive strings, two integer totals and a list of
 * ReplenishLog entries. ReplenishmentAdapter reads brand_id, selling_action, status and
 * sum_suggested_num to build a row, parsing status as an integer code there. The log getter and
 * setter hand over the list reference itself, so a change made through either one shows in this
 * record. toString prints every field and, through the list, each log entry.
 */
package com.jalsalia.vendor.func.replenish.model;

import java.util.ArrayList;

public class Replenishment {

    private String supply_id;
    private String brand_id;
    private String selling_action;
    private String selling_action_no;
    private String selling_mode;
    /**
     * Kept as a String, but ReplenishmentAdapter parses it as an integer and labels only 0 to 4;
     * any other value, including null or non-numeric text, shows an empty status there.
     */
    private String status;
    private String sync_status;
    private String create_time;
    private String update_time;
    private String valid_time;
    private String user_name;
    private String user_email;
    private String task_name;
    private String vendor_code;
    private String vendor_name;

    /**
     * Both totals are primitive ints, so an absent value reads as 0, and the adapter prints this
     * one as it stands.
     */
    private int sum_suggested_num;
    private int sum_actual_num;
    private String task_id;
    /**
     * Null until setLog is called; toString then prints log=null.
     */
    private ArrayList<ReplenishLog> log;


    public String getBrand_id() {
        return brand_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing entries through it changes this
     * record.
     */
    public ArrayList<ReplenishLog> getLog() {
        return log;
    }

    public String getSelling_action() {
        return selling_action;
    }

    public String getSelling_action_no() {
        return selling_action_no;
    }

    public String getSelling_mode() {
        return selling_mode;
    }

    public String getStatus() {
        return status;
    }

    public int getSum_actual_num() {
        return sum_actual_num;
    }

    public int getSum_suggested_num() {
        return sum_suggested_num;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public String getSync_status() {
        return sync_status;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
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

    public String getValid_time() {
        return valid_time;
    }

    public String getVendor_code() {
        return vendor_code;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * here.
     */
    public void setLog(ArrayList<ReplenishLog> log) {
        this.log = log;
    }

    public void setSelling_action(String selling_action) {
        this.selling_action = selling_action;
    }

    public void setSelling_action_no(String selling_action_no) {
        this.selling_action_no = selling_action_no;
    }

    public void setSelling_mode(String selling_mode) {
        this.selling_mode = selling_mode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSum_actual_num(int sum_actual_num) {
        this.sum_actual_num = sum_actual_num;
    }

    public void setSum_suggested_num(int sum_suggested_num) {
        this.sum_suggested_num = sum_suggested_num;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public void setSync_status(String sync_status) {
        this.sync_status = sync_status;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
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

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public void setVendor_code(String vendor_code) {
        this.vendor_code = vendor_code;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }


    /**
     * The log part uses ArrayList.toString, which puts each ReplenishLog.toString in square
     * brackets separated by commas, for example log=[ReplenishLog{...}, ReplenishLog{...}]; an
     * empty list prints log=[].
     */
    @Override
    public String toString() {
        return "Replenishment{" +
                "supply_id='" + supply_id + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", selling_action='" + selling_action + '\'' +
                ", selling_action_no='" + selling_action_no + '\'' +
                ", selling_mode='" + selling_mode + '\'' +
                ", status='" + status + '\'' +
                ", sync_status='" + sync_status + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", valid_time='" + valid_time + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_email='" + user_email + '\'' +
                ", task_name='" + task_name + '\'' +
                ", vendor_code='" + vendor_code + '\'' +
                ", vendor_name='" + vendor_name + '\'' +
                ", sum_suggested_num=" + sum_suggested_num +
                ", sum_actual_num=" + sum_actual_num +
                ", task_id='" + task_id + '\'' +
                ", user_email='" + user_email + '\'' +
                ", log=" + log +
                '}';
    }
}
