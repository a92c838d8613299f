/*
 * Holds one tracking entry as four String fields, each with a plain getter and setter, plus a
 * toString for logging. Every field is null until its setter is called.
 */
package com.jalsalia.vendor.jit.model;

public class LogisticsInfo {

    private String operate_time;
    private String track_info;
    private String operate_person;
    private String current_city_name;

    public String getOperate_time() {
        return operate_time;
    }

    public String getTrack_info() {
        return track_info;
    }

    public String getOperate_person() {
        return operate_person;
    }

    public String getCurrent_city_name() {
        return current_city_name;
    }

    public void setCurrent_city_name(String current_city_name) {
        this.current_city_name = current_city_name;
    }

    public void setOperate_person(String operate_person) {
        this.operate_person = operate_person;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public void setTrack_info(String track_info) {
        this.track_info = track_info;
    }

    @Override
    public String toString() {
        return "LogisticsBean{" +
                "operate_time='" + operate_time + '\'' +
                ", track_info='" + track_info + '\'' +
                ", operate_person='" + operate_person + '\'' +
                ", current_city_name='" + current_city_name + '\'' +
                '}';
    }
}
