package com.jalsalia.vendor.utils;

/**
 * App-wide flags: the feature switches set from the login data by VendorInfoParser, the list
 * pages already entered, and the extra keys shared by several screens.
 */
public class AppConfig {

    /** Extra of the work-order list: the WorkOrderType ordinal to open with (put and read under both names). */
    public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
    public static final String WORK_ORDER_TYPE = EXTRA_ORDER_TYPE;

    public static final String INTENT_TAG_WORK_ORDER_TYPE = "INTENT_TAG_WORK_ORDER_TYPE";

    public static boolean voucherEnabled = false;
    public static boolean workOrderEnabled = false;
    public static boolean jitKpiEnabled = false;
    public static boolean popKpiEnabled = false;

    public static boolean vendorKpiEnabled = true;
    public static boolean vendorKpiVisible = true;

    public static boolean hasPickPermission = true;
    public static boolean hasDeliveryPermission = true;
    public static boolean createOrderEnabled = true;
    public static boolean quickScanEnabled = true;
}
