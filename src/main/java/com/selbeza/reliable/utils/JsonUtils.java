/*
 * Reads status fields, counts and lists from server replies, building on
 * BaseJsonUtils.getResultObject. It also moves the logged-in User to and from HXPreferenceUtils
 * storage. showSp writes each user field to the preferences singleton and sets the logged-in flag.
 * initSp reads the same keys back into a new User and gives it to the application object, but only
 * when that flag is set, so the two methods must be changed together.
 */
package com.selbeza.reliable.utils;

import com.google.gson.Gson;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.net.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils extends BaseJsonUtils{

	/**
	 * Returns true when getResultObject returns normally. Any exception it throws gives false.
	 */
	public static boolean isJson(String jsonStr) {
        try {
        	getResultObject(jsonStr);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
	/***
	 * 返回状态信息
	 * @param jsonStr
	 * @return
	 */
	public static String getMsg(String jsonStr){
		// Stays "" when status is missing or the reply cannot be parsed. optString also gives ""
		// for a missing msg.
		String msg = "";
		JSONObject resultObject;
		try {
			resultObject = getResultObject(jsonStr);
			JSONObject status = resultObject.getJSONObject("status");
			msg = status.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	public static String getResultCode(String jsonStr){
		String resultCode = "";
		try {
			// Reads ResultCode from the top level, not from the result object that getMsg and
			// getCode use.
			JSONObject resultObject = new JSONObject(jsonStr);
			resultCode = resultObject.optString("ResultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	/**
	 * Reads the top-level array named Result, with a capital R, whereas Json2list looks under
	 * result. A JSONException leaves the list empty.
	 */
	public static <T> List<T> getResultList(String content,Class<T> clazz){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONArray("Result");
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//返回状态码
		public static String getCode(String jsonStr){
			String code = "";
			JSONObject resultObject;
			try {
				resultObject = getResultObject(jsonStr);
				// Follows the same path as getMsg but returns status.code. It gives "" on failure.
				JSONObject status = resultObject.getJSONObject("status");
				code = status.optString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return code;
		}
	//返回购物车商品数量
    /** The carts under result.data, each with its goods (listinfo). */
    public static List<CartListItem> getCartListItem(String content) {
        return Json2list.getList(content, CartListItem.class);
    }

    public static String getCartGoodsNum(String content) {
		String cartGoodsNum="0";
		try {
			JSONObject resultObject = JsonUtils.getResultObject(content);
			String totalNumber = resultObject.optString("totalnumber");
			// The count is parsed as a double and truncated for the test, but the original text is
			// returned. For example, "3.0" returns "3.0", while "0.5" truncates to 0 and returns
			// "0". A missing or non-numeric value throws NumberFormatException and also gives "0".
			if((int)Double.parseDouble(totalNumber)>0){
				return totalNumber;
			}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		return cartGoodsNum;
	}
	//保存用户信息
    public static void showSp(User user) {
		HXPreferenceUtils.getInstance().setCurrentUserUserName(user.getUserName());
		// The password is written through the university-ID setter. initSp reads that same key
		// back into both universityId and password.
		HXPreferenceUtils.getInstance().setCurrentUserUniversityID(user.getPassword());
		HXPreferenceUtils.getInstance().setCurrentUserID(user.getUserId());
		HXPreferenceUtils.getInstance().setCurrentUserNick(user.getNickname());
		HXPreferenceUtils.getInstance().setCurrentUserHeaderImage(user.getExt());
		HXPreferenceUtils.getInstance().setCurrentUserCode(user.getCode());
		HXPreferenceUtils.getInstance().setCurrentUserUniversityName(user.getUniversityName());
		HXPreferenceUtils.getInstance().setCurrentUserInviteCode(user.getInviteCode());
		HXPreferenceUtils.getInstance().setCurrentUserToken(user.getToken());
		// The logged-in flag is set last, and initSp restores nothing unless it is true.
		HXPreferenceUtils.getInstance().setCurrentUserIsLogin(true);
	}
    //初始化sp
    public static void initSp() {
        // Only when the flag is set is a User rebuilt from the stored values and placed on the
        // application through AppUtils. Otherwise the application's user is left as it is.
        if(HXPreferenceUtils.getInstance().getSharedKeyCurrentuserIsLogin()){
        	User user = new User();
        	user.setExt(HXPreferenceUtils.getInstance().getCurrentUserHeaderImage());
        	user.setNickname(HXPreferenceUtils.getInstance().getCurrentUserNick());
        	user.setUniversityId(HXPreferenceUtils.getInstance().getCurrentUserUniversityID());
        	user.setUniversityName(HXPreferenceUtils.getInstance().getCurrentUserUniversityName());
        	user.setUserId(HXPreferenceUtils.getInstance().getCurrentUserID());
        	user.setCode(HXPreferenceUtils.getInstance().getCurrentUserCode());
        	user.setUserName(HXPreferenceUtils.getInstance().getCurrentUserUserName());
        	user.setInviteCode(HXPreferenceUtils.getInstance().getCurrentInviteCode());
        	user.setToken(HXPreferenceUtils.getInstance().getCurrentUserToken());
        	user.setPassword(HXPreferenceUtils.getInstance().getCurrentUserUniversityID());
        	AppUtils.getApplication().setUser(user);
        }
	}
}
