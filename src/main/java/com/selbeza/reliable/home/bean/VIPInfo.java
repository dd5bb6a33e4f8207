/*
 * Holds the member's card number, school name, a count and a school identifier. The identifier is
 * kept in two fields that differ only in capitalisation, and the getter and setter keep them in
 * step so that either spelling can supply the value.
 */
package com.selbeza.reliable.home.bean;

import com.selbeza.reliable.utils.StringUtils;

/**
 * 我的vip 会员数据
 * */
public class VIPInfo {

	private String SupermarketIntegralcardno;//	String	超市积分卡号
	private String UniversityName;//	String	学校名称
	private String num;
	private String UniversityID;
	/**
	 * This field and UniversityID hold the same identifier under two spellings. Both exist so that
	 * a value in either one can be returned.
	 */
	private String universityId;

	public VIPInfo() {

	}

	/**
	 * This constructor leaves both identifier fields null, so getUniversityId returns null until
	 * setUniversityId is called.
	 */
	public VIPInfo(String supermarketIntegralcardno, String universityName, String num) {
		SupermarketIntegralcardno = supermarketIntegralcardno;
		UniversityName = universityName;
		this.num = num;
	}

	public String getUniversityId() {
		// The lower-case field wins unless StringUtils.isEmpty reports it empty, in which case
		// UniversityID is returned. Example: universityId "" and UniversityID "12" gives "12".
		return StringUtils.isEmpty(universityId) ? UniversityID : universityId;
	}

	public void setUniversityId(String universityId) {
		// Both fields are written, so after any set call the two spellings agree.
		this.UniversityID = universityId;
		this.universityId = universityId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	public String getSupermarketIntegralcardno() {
		return SupermarketIntegralcardno;
	}
	public void setSupermarketIntegralcardno(String supermarketIntegralcardno) {
		SupermarketIntegralcardno = supermarketIntegralcardno;
	}
}
