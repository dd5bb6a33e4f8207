/*
 * Builds a User from a response string. BaseJsonUtils.getDataObject yields a JSONObject, and
 * selected keys are copied onto a new User.
 */
package com.selbeza.reliable.bean;

import com.selbeza.reliable.base.BaseJsonUtils;

import org.json.JSONObject;

public class UserJsonUtils extends BaseJsonUtils {

	public static User getUser(String result) {

		User user = new User();

		JSONObject jsonObject = getDataObject(result);

		// optString gives "" for a missing key, so absent strings become empty rather than null.
		// Keys must match exactly, e.g. "Nickname".
		String userId = jsonObject.optString("UserId");
		String userName = jsonObject.optString("UserName");
		String nickName = jsonObject.optString("Nickname");
		String UniversityID = jsonObject.optString("UniversityId");
		String uniName = jsonObject.optString("UniversityName");
		String ext = jsonObject.optString("Ext");
		String inviteCode = jsonObject.optString("InviteCode");
		// optInt gives 0 when "Code" is missing or not numeric.
		int code = jsonObject.optInt("Code");

		user.setNickname(nickName);
		user.setUniversityName(uniName);
		user.setUniversityId(UniversityID);
		user.setExt(ext);
		user.setUserName(userName);
		user.setUserId(userId);
		user.setInviteCode(inviteCode);
		user.setCode(code);
		
		return user;
	}

}
