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
	private String timestamp;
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
}
