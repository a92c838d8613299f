/*
 * Holds a category's id and name plus a VerifyConfig whose two flags are kept as strings rather
 * than booleans, so callers compare the returned text themselves.
 */
package com.jalsalia.vendor.workorder.model;

public class Catagory {

    /**
     * Inner non-static class, so each instance belongs to an enclosing Catagory; it has no
     * setters, and toString prints isNeedOrderSn before isNeedMobile.
     */
    public class VerifyConfig {
        private String isNeedMobile;
        private String isNeedOrderSn;

        public String isNeedMobile() {
            return this.isNeedMobile;
        }

        public String isNeedOrderSn() {
            return this.isNeedOrderSn;
        }

        public String toString() {
            return "VerifyConfig{isNeedOrderSn=\'" + this.isNeedOrderSn
                    + '\'' + ", isNeedMobile=\'" + this.isNeedMobile + '\'' + '}';
        }
    }

    private String id;

    private String name;

    private VerifyConfig verifyConfig;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The class has no setter for verifyConfig, so callers should expect null here.
     */
    public VerifyConfig getVerifyConfig() {
        return this.verifyConfig;
    }

    public void setId(String paramString) {
        this.id = paramString;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    /**
     * Uses verifyConfig.toString() when verifyConfig is set, otherwise prints null.
     */
    public String toString() {
        return "Catagory{id=\'" + this.id
                + '\'' + ", name=\'" + this.name
                + '\'' + ", verifyConfig=\'" + this.verifyConfig + '\'' + '}';
    }
}
