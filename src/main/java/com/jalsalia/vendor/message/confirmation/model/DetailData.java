/*
 * Pairs one ContractInfo with one DiscountInfo, both created up front, and flattens the contract
 * into an ordered list of display strings.
 */
package com.jalsalia.vendor.message.confirmation.model;

import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailData {

	private DiscountInfo discountInfo = new DiscountInfo();
	private ContractInfo contractInfo = new ContractInfo();
	private List<String> baseValueList = new ArrayList<>();

	public List<String> getBaseValueList() {
		// Builds the list only while it is empty, so later contract changes are not reflected
		// unless a caller clears the returned list, which is this same cached object.
		if(baseValueList.size() == 0){
			String str = "";
			// Joins department and operator with a slash unless both are empty; for example,
			// department "D" with an empty operator gives "D/".
			if(StringUtils.isEmpty(contractInfo.getDepartName()) && StringUtils.isEmpty(contractInfo.getAcceptOperator())) {
                str = "";
            }else {
                str = contractInfo.getDepartName() + "/" + contractInfo.getAcceptOperator();
            }

			// Seventeen entries are added in this fixed order; the time getters used below throw
			// if their field is null or shorter than ten characters.
			baseValueList.add(contractInfo.getSignModeName());
			baseValueList.add(str);
			baseValueList.add(contractInfo.getProtNo());
			baseValueList.add(contractInfo.getCompanyIdName());
			baseValueList.add(contractInfo.getContractName());
			baseValueList.add(contractInfo.getContractTime());
			baseValueList.add(contractInfo.getContractNo());
			baseValueList.add(contractInfo.getContractTypeName());
			baseValueList.add(contractInfo.getVendorName());
			baseValueList.add(contractInfo.getVendorCode());
			baseValueList.add(contractInfo.getSpecialName());
			baseValueList.add(contractInfo.getRangeTypeName());
			baseValueList.add(contractInfo.getOnlineStarttime());
			baseValueList.add(contractInfo.getOnlineEndtime());
			baseValueList.add(contractInfo.getCollModelName());
			baseValueList.add(contractInfo.getBrandName());
			baseValueList.add(contractInfo.getBrandSn());
		}
		return baseValueList;
	}

	public ContractInfo getContractInfo() {
		return contractInfo;
	}

	public DiscountInfo getDiscountInfo() {
		return discountInfo;
	}

	public void setContractInfo(ContractInfo contractInfo) {
		this.contractInfo = contractInfo;
	}

	public void setDiscountInfo(DiscountInfo discountInfo) {
		this.discountInfo = discountInfo;
	}

	@Override
	public String toString() {
		return "DetailData{" +
				"discountInfo=" + discountInfo +
				", contractInfo=" + contractInfo +
				'}';
	}
}
