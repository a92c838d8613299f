/*
 * Holds a confirmation-detail response (msg, code, main agreement info and discount info) and
 * flattens it into one ordered list of display strings. On its first call, getBaseValueList loads
 * seven string-array resources into SparseArray lookups that turn numeric codes into labels. It
 * then appends the main-agreement values, followed by five discount sections in a fixed order:
 * full-cut, mobile price, coupon, prepay and exclusive price. Where a section or its vendor bear
 * info is null, it pads with empty strings, so every value keeps the same position. Later calls
 * return the cached list. Both mainInfo and discountInfo must be set before the first call, since
 * they are dereferenced without null checks.
 */
package com.jalsalia.vendor.message.confirmation.model;

import android.util.SparseArray;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.DateUtils2;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认书详情
 */
public class ConfirmationDetail {

    /**
     * msg : success
     * code : 0
     */

    private String msg;
    private int code;
    private MainInfo mainInfo;
    private DiscountInfo discountInfo;

    /**
     * Code-to-label lookups that getBaseValueList fills from resources. They stay empty until that
     * method first runs and are loaded only once, together with the list.
     */
    private SparseArray<String> actType = new SparseArray<>();
    private SparseArray<String> actRange = new SparseArray<>();
    private SparseArray<String> bearType = new SparseArray<>();
    private SparseArray<String> signMode = new SparseArray<>();
    private SparseArray<String> conType = new SparseArray<>();
    private SparseArray<String> busiType = new SparseArray<>();
    private SparseArray<String> company = new SparseArray<>();

    /**
     * Cache of the flattened values. While it is empty, the next getBaseValueList call builds it.
     * Once filled, it does not reflect later calls to setMainInfo or setDiscountInfo.
     */
    private List<String> baseValueList = new ArrayList<>();


    public List<String> getBaseValueList() {
        // The list is built only when empty, so the resource loading and all the appends below run
        // once per instance.
        if(baseValueList.size() == 0) {
            String[] type = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_type);
            for (int i = 0; i < type.length; i++) {
                // Activity type keys start at 1, so type[0] is the label for activityType 1 and a
                // code of 0 finds no entry (get returns null). The signMode, conType and busiType
                // lookups use the same 1-based keys.
                actType.put(i+1, type[i]);
            }

            String[] range = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_activity_range);
            for (int i = 0; i < range.length; i++) {
                // Range keys start at 0, unlike actType, so rangeType 0 maps to range[0]. The
                // bearType and company lookups are also 0-based.
                actRange.put(i, range[i]);
            }

            String[] bear = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_bear_type);
            for (int i = 0; i < bear.length; i++) {
                bearType.put(i, bear[i]);
            }

            String[] mode = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_mode);
            for (int i = 0; i < mode.length; i++) {
                signMode.put(i+1, mode[i]);
            }

            String[] con = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_con_type);
            for (int i = 0; i < con.length; i++) {
                conType.put(i+1, con[i]);
            }

            String[] com = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_company_name);
            for (int i = 0; i < com.length; i++) {
                company.put(i, com[i]);
            }

            String[] busi = AppContext.getContext().getResources().getStringArray(R.array.message_confirmation_business_type);
            for (int i = 0; i < busi.length; i++) {
                busiType.put(i+1, busi[i]);
            }

            // Brand is "department/operator" and is empty only when both parts are empty. If only
            // one part is present the slash stays, so department "" with operator "A" gives "/A".
            String brand = StringUtils.isEmpty(mainInfo.getDepartmentName()) && StringUtils.isEmpty(mainInfo.getAcceptOperator()) ?
                    "" : mainInfo.getDepartmentName() + "/" + mainInfo.getAcceptOperator();

            //主协议部分
            baseValueList.add(signMode.get(mainInfo.getSignMode()));
            baseValueList.add(brand);
            baseValueList.add(mainInfo.getProtNo());
            baseValueList.add(company.get(mainInfo.getCompanyId()));
            baseValueList.add(mainInfo.getContractName());
            baseValueList.add(DateUtils2.formatDate(mainInfo.getContractTime(), "yyyy-MM-dd"));
            baseValueList.add(mainInfo.getContractNo());
            baseValueList.add(conType.get(mainInfo.getContractDimension()));
            baseValueList.add(busiType.get(mainInfo.getBusinessType()));
            baseValueList.add(mainInfo.getVendorName());
            baseValueList.add(mainInfo.getVendorCode());
            baseValueList.add(mainInfo.getSpecialName());
            baseValueList.add(actRange.get(mainInfo.getRangeType()));
            baseValueList.add(DateUtils2.formatDate(mainInfo.getOnlineStarttime(), "yyyy-MM-dd"));
            baseValueList.add(DateUtils2.formatDate(mainInfo.getOnlineEndtime(), "yyyy-MM-dd"));
            baseValueList.add("");//暂时没有应用品类
            baseValueList.add(mainInfo.getBrandName());
            baseValueList.add(mainInfo.getBrandSn());
            // Only the first discount entry is used, and only if it is non-null. Otherwise two
            // empty strings keep the main part at 20 entries.
            if(mainInfo.getDiscountList() != null && mainInfo.getDiscountList().size() > 0
                    && mainInfo.getDiscountList().get(0) != null) {
                MainInfo.Discount discount = (MainInfo.Discount) mainInfo.getDiscountList().get(0);
                baseValueList.add(discount.getActNo());
                baseValueList.add(discount.getActName());
            } else {
                baseValueList.add("");//暂时没有补贴活动编号
                baseValueList.add("");//暂时没有补贴活动名称
            }

            //优惠价详情部分
            if(discountInfo.getFullCutInfo() == null) {
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
            } else {
                baseValueList.add(actType.get(discountInfo.getFullCutInfo().getActivityType()));
                baseValueList.add(discountInfo.getFullCutInfo().getDiscountContent());

                if (discountInfo.getFullCutInfo().getVendorBearInfo() == null) {
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                } else {
                    baseValueList.add(discountInfo.getFullCutInfo().getVendorBearInfo().getScaleValue());
                    baseValueList.add(discountInfo.getFullCutInfo().getVendorBearInfo().getExtraValue());
                    baseValueList.add(discountInfo.getFullCutInfo().getVendorBearInfo().getBearValue());
                    baseValueList.add(bearType.get(discountInfo.getFullCutInfo().getVendorBearInfo().getBearType()));
                    baseValueList.add(discountInfo.getFullCutInfo().getVendorBearInfo().getOldDeduction());
                    baseValueList.add(discountInfo.getFullCutInfo().getVendorBearInfo().getNewDeduction());
                }
            }

            //手机价详情
            if(discountInfo.getMobileInfo() == null) {
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
            } else {
                baseValueList.add(actType.get(discountInfo.getMobileInfo().getActivityType()));
                baseValueList.add(discountInfo.getMobileInfo().getMobileRemark());
                if (discountInfo.getMobileInfo().getVendorBearInfo() == null) {
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                } else {
                    baseValueList.add(discountInfo.getMobileInfo().getVendorBearInfo().getScaleValue());
                    baseValueList.add(discountInfo.getMobileInfo().getVendorBearInfo().getExtraValue());
                    baseValueList.add(discountInfo.getMobileInfo().getVendorBearInfo().getBearValue());
                    baseValueList.add(bearType.get(discountInfo.getMobileInfo().getVendorBearInfo().getBearType()));
                    baseValueList.add(discountInfo.getMobileInfo().getVendorBearInfo().getOldDeduction());
                    baseValueList.add(discountInfo.getMobileInfo().getVendorBearInfo().getNewDeduction());
                }
            }

            //红包详情
            if(discountInfo.getCouponInfo() == null) {
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
            } else {
                baseValueList.add(actType.get(discountInfo.getCouponInfo().getActivityType()));
                baseValueList.add(discountInfo.getCouponInfo().getRedMoney());
                // Concatenating with "" turns the count into text so it fits the String list.
                baseValueList.add(discountInfo.getCouponInfo().getRedNum() + "");
                baseValueList.add("");//暂时没有的领取方式
                if(discountInfo.getCouponInfo().getVendorBearInfo() == null) {
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                } else {
                    baseValueList.add(discountInfo.getCouponInfo().getVendorBearInfo().getScaleValue());
                    baseValueList.add(discountInfo.getCouponInfo().getVendorBearInfo().getBearValue());
                    baseValueList.add(bearType.get(discountInfo.getCouponInfo().getVendorBearInfo().getBearType()));
                }
            }

            //预付款详情
            if(discountInfo.getPrepayInfo() == null) {
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
            } else {
                baseValueList.add(actType.get(discountInfo.getPrepayInfo().getActivityType()));
                baseValueList.add(discountInfo.getPrepayInfo().getDiscountContent());

                if (discountInfo.getPrepayInfo().getVendorBearInfo() == null) {
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                } else {
                    baseValueList.add(discountInfo.getPrepayInfo().getVendorBearInfo().getScaleValue());
                    baseValueList.add(discountInfo.getPrepayInfo().getVendorBearInfo().getExtraValue());
                    baseValueList.add(discountInfo.getPrepayInfo().getVendorBearInfo().getBearValue());
                    baseValueList.add(bearType.get(discountInfo.getPrepayInfo().getVendorBearInfo().getBearType()));
                    baseValueList.add(discountInfo.getPrepayInfo().getVendorBearInfo().getOldDeduction());
                    baseValueList.add(discountInfo.getPrepayInfo().getVendorBearInfo().getNewDeduction());
                }
            }

            // Exclusive-price section, 5 slots. Its three bear values come in the order bear type
            // label, bear value, scale value, which is the reverse of the coupon section's order.
            if(discountInfo.getExclusivePrice() == null) {
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
                baseValueList.add("");
            } else {
                baseValueList.add(actType.get(discountInfo.getExclusivePrice().getActivityType()));
                baseValueList.add(discountInfo.getExclusivePrice().getDiscountContent());
                if(discountInfo.getExclusivePrice().getVendorBearInfo() == null) {
                    baseValueList.add("");
                    baseValueList.add("");
                    baseValueList.add("");
                } else {
                    baseValueList.add(bearType.get(discountInfo.getExclusivePrice().getVendorBearInfo().getBearType()));
                    baseValueList.add(discountInfo.getExclusivePrice().getVendorBearInfo().getBearValue());
                    baseValueList.add(discountInfo.getExclusivePrice().getVendorBearInfo().getScaleValue());
                }
            }
        }
        // A completed build holds 56 entries: 20 main, 8 full-cut, 8 mobile, 7 coupon, 8 prepay
        // and 5 exclusive price. The count is the same whichever sections are null, because every
        // missing slot is padded with "".
        return baseValueList;
    }

    public int getCode() {
        return code;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
