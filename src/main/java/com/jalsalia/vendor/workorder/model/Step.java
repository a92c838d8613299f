/*
 * Records one step of a work order's handling: who was appointed and when, who fixed it, the fix
 * step and description, and two extension times as longs. Only actualAppointUser, extTime and
 * lastExtTime have setters; the other five fields have getters alone.
 */
package com.jalsalia.vendor.workorder.model;

public class Step {

    private String actualAppointUser;

    private String appointTime;

    private String appointUser;

    private long extTime;

    private String fixDesc;

    private String fixStep;

    private String fixUser;

    private long lastExtTime;

    public String getActualAppointUser() {
        return this.actualAppointUser;
    }

    public String getAppointTime() {
        return this.appointTime;
    }

    public String getAppointUser() {
        return this.appointUser;
    }

    public long getExtTime() {
        return this.extTime;
    }

    public String getFixDesc() {
        return this.fixDesc;
    }

    public String getFixStep() {
        return this.fixStep;
    }

    public String getFixUser() {
        return this.fixUser;
    }

    public long getLastExtTime() {
        return this.lastExtTime;
    }

    public void setActualAppointUser(String paramString) {
        this.actualAppointUser = paramString;
    }

    public void setExtTime(long paramLong) {
        this.extTime = paramLong;
    }

    public void setLastExtTime(long paramLong) {
        this.lastExtTime = paramLong;
    }

    /**
     * extTime is left out of the string, while lastExtTime is included.
     */
    public String toString() {
        return "Step{fixStep=\'" + this.fixStep + '\'' + ", appointUser=\'"
                + this.appointUser + '\'' + ", fixDesc=\'" + this.fixDesc
                + '\''
                + ", appointTime=\'" + this.appointTime + '\'' + ", fixUser=\'"
                + this.fixUser + '\'' + ", lastExtTime=" + this.lastExtTime
                + ", actualAppointUser=\'" + this.actualAppointUser + '\'' + '}';
    }
}
