/*
 * User carries no logic. It is a flat bag of login data whose getters and setters pass values
 * through with no checks or conversion. It implements Serializable, so it can travel in Intent
 * extras or be written out whole.
 */
package com.selbeza.reliable.bean;

import java.io.Serializable;

/**
 * The logged-in user (login reply, third-party login reply, preferences). status is the
 * third-party account state: 1 registered, 2 refused, 3 not bound to a phone yet.
 */
public class User implements Serializable {

	/**
	 * Every String field is null until set; a caller reading one must allow for null.
	 */
	private String userId;
	private String userName;
	private String nickname;
	private String universityId;
	private String universityName;
	private String ext;
	private String inviteCode;
	/**
	 * Being an int, code is 0 when never set, and no code here tells that apart from a real 0.
	 */
	private int code;
	private String token;
	private String password;
	/**
	 * The default 0 matches none of the states 1, 2 or 3, so a User that was never filled in reads
	 * as an unknown state.
	 */
	private int status;
	private String openid;
	private String accesstoken;
	private String headimgurl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUniversityId() {
		return universityId;
	}

	public void setUniversityId(String universityId) {
		this.universityId = universityId;
	}

	public String getUniversityName() {
		return universityName;
	}

	public void setUniversityName(String universityName) {
		this.universityName = universityName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

}
