package com.im.model;

/**
 * Stand-in for the chat SDK's customer-service person (com.im.model.ServicePeople), as the
 * backend's GetCustomServiceList lists them (Result: [{UserName, NickName}]).
 */
public class ServicePeople {
	private String UserName;
	private String NickName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}
}
