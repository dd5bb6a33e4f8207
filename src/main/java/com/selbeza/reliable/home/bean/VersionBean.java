/*
 * Carries update information: a version number string, a system type, a download URL, an integer
 * version code, an update message and a forced-update flag kept as a string. It implements
 * Serializable so it can be passed along as one object.
 */
package com.selbeza.reliable.home.bean;

import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization covers the whole object without extra
 * hooks.
 */
public class VersionBean implements Serializable {
	private String VerNo;
	private String SystemType;
	private String Url;
	private int VerSionCode;
	private String upDateMessage;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getVerSionCode() {
		return VerSionCode;
	}

	public void setVerSionCode(int verSionCode) {
		VerSionCode = verSionCode;
	}

	public String getUpDateMessage() {
		return upDateMessage;
	}

	public void setUpDateMessage(String upDateMessage) {
		this.upDateMessage = upDateMessage;
	}

	public String getIsForcedUpdate() {
		return IsForcedUpdate;
	}

	public void setIsForcedUpdate(String isForcedUpdate) {
		IsForcedUpdate = isForcedUpdate;
	}

	private String IsForcedUpdate;

	/**
	 * An empty version number is replaced with "0" and stored back, so callers never receive an
	 * empty value from this getter and later calls return the same "0".
	 */
	public String getVerNo() {
		if (StringUtils.isEmpty(VerNo)) {
			VerNo = "0";
		}
		return VerNo;
	}

	public void setVerNo(String verNo) {
		VerNo = verNo;
	}

	public String getSystemType() {
		return SystemType;
	}

	public void setSystemType(String systemType) {
		SystemType = systemType;
	}
}
