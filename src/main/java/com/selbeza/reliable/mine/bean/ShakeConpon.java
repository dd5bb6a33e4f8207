/*
 * Holds one coupon record, with owner, type id, validity dates, name, kind, value and threshold,
 * plus used and repeat flags. Apart from the two flags, every field is kept as a string and is
 * read and written with plain accessors. Any date or number handling is left to the callers.
 */
package com.selbeza.reliable.mine.bean;

/**
 * 优惠券
 */
public class ShakeConpon {
	private String M_DiscountId;
	private String UserId;
	private String M_DiscountTypeId;
	/**
	 * Defaults to false when not set; read through isBeenUsed.
	 */
	private boolean BeenUsed;
	private String DateBegin;
	private String DateEnd;
	private String Name;
	private String Kind;
	/**
	 * Stored as text like Value and RestrictValue, so callers must parse it before doing
	 * arithmetic.
	 */
	private String ValidDays;
	private String RestrictValue;
	private String Value;
	/**
	 * Exposed as isRepeat and setRepeat, without the Is prefix that the field name carries.
	 */
	private boolean IsRepeat;

	public String getM_DiscountId() {
		return M_DiscountId;
	}

	public void setM_DiscountId(String m_DiscountId) {
		M_DiscountId = m_DiscountId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getM_DiscountTypeId() {
		return M_DiscountTypeId;
	}

	public void setM_DiscountTypeId(String m_DiscountTypeId) {
		M_DiscountTypeId = m_DiscountTypeId;
	}

	public boolean isBeenUsed() {
		return BeenUsed;
	}

	public void setBeenUsed(boolean beenUsed) {
		BeenUsed = beenUsed;
	}

	public String getDateBegin() {
		return DateBegin;
	}

	public void setDateBegin(String dateBegin) {
		DateBegin = dateBegin;
	}

	public String getDateEnd() {
		return DateEnd;
	}

	public void setDateEnd(String dateEnd) {
		DateEnd = dateEnd;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getKind() {
		return Kind;
	}

	public void setKind(String kind) {
		Kind = kind;
	}

	public String getValidDays() {
		return ValidDays;
	}

	public void setValidDays(String validDays) {
		ValidDays = validDays;
	}

	public String getRestrictValue() {
		return RestrictValue;
	}

	public void setRestrictValue(String restrictValue) {
		RestrictValue = restrictValue;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public boolean isRepeat() {
		return IsRepeat;
	}

	public void setRepeat(boolean repeat) {
		IsRepeat = repeat;
	}
}
