/*
 * Plain holder for the WeChat pay fields as strings; each has a getter and a setter, so it can be
 * filled from a reply and read into a pay request.
 */
package com.selbeza.reliable.mine.oderform.bean;

/**
 * The WeChat pay parameters that set_PayTypeorder answers for a WeChat payment; they fill a
 * PayReq. Field names are the JSON keys.
 */
public class PayParams {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as a string, not a number, just like the other six fields.
	 */
	private String timestamp;
	/**
	 * Gson matches this field to the key "Package" as written; a field cannot be named package,
	 * since that is a Java keyword.
	 */
	private String Package;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackage() {
		return Package;
	}

	public String getSign() {
		return sign;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setPackage(String packageValue) {
		this.Package = packageValue;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
