/*
 * Describes a merchant's face-to-face payment discount: its id, the merchant id, a discount type
 * and rate, and a threshold amount with a reduction amount. No method here applies the discount;
 * callers must choose which fields count for a given type.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class FacePay {

	private String ID;
	private String BusinessID;
	/**
	 * DiscountType and DiscountRate are ints, while FullAmount and ReduceAmount are doubles, and
	 * no setter checks ranges or how the fields relate to one another.
	 */
	private int DiscountType;
	private int DiscountRate;
	private double FullAmount;
	private double ReduceAmount;

	/**
	 * Only the two id getters pass through BeanUtils.nullDeal; the numeric getters return the
	 * fields directly.
	 */
	public String getID() {
		return BeanUtils.nullDeal(ID);
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getBusinessID() {
		return BeanUtils.nullDeal(BusinessID);
	}

	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}

	public int getDiscountType() {
		return DiscountType;
	}

	public void setDiscountType(int discountType) {
		DiscountType = discountType;
	}

	public int getDiscountRate() {
		return DiscountRate;
	}

	public void setDiscountRate(int discountRate) {
		DiscountRate = discountRate;
	}

	public double getFullAmount() {
		return FullAmount;
	}

	public void setFullAmount(double fullAmount) {
		FullAmount = fullAmount;
	}

	public double getReduceAmount() {
		return ReduceAmount;
	}

	public void setReduceAmount(double reduceAmount) {
		ReduceAmount = reduceAmount;
	}

}
