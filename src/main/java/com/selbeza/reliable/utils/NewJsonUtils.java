/*
 * Reads replies shaped as a top-level object with ResultCode, ErrMsg and Result. It uses org.json
 * to reach fields and fastjson or Gson to map text to classes. Most readers return sentinels
 * instead of throwing: -2 or "-2" for null or empty input, and -1 or "-1" when the text is not a
 * JSON object. parseObject and the parseArray overloads build on getResult and
 * getResultJSONObject, so their results depend on those sentinels and on Result being present.
 */
package com.selbeza.reliable.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewJsonUtils {
	public static int getResultCode(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr))
			return -2;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// A missing or non-numeric ResultCode gives 0 rather than a sentinel.
			return obj.optInt("ResultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String getErrMsg(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr))
			return "" + -2;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			return obj.optString("ErrMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "" + -1;
	}

	public static String getResult(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr))
			return "" + -2;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Returns Result as text whatever its type, so an object or array comes back as its
			// JSON form. A missing Result gives "".
			return obj.optString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "" + -1;
	}
	
	public static <T> T getObjectByName(String jsonStr,String name) {
		if (TextUtils.isEmpty(jsonStr))
			return (T) ("" + -2);
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONObject result = obj.optJSONObject("Result");
			// Returns the raw value of Result.name, unchecked-cast to T. The caller may therefore
			// get a JSONObject, a number or a sentinel string. A missing Result or name gives
			// null.
			T object = result == null ? null : (T) result.opt(name);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (T) ("" + -1);
	}
	public static String getStringByName2(String jsonStr, String name) {
		if (TextUtils.isEmpty(jsonStr)) {
			return "" + -2;
		}

		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Reads name from the top level rather than from inside Result.
			return obj.optString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "" + -1;
	}
	public static String getStringByName(String jsonStr, String name) {
		if (TextUtils.isEmpty(jsonStr))
			return "" + -2;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONObject result = obj.optJSONObject("Result");
			// A missing Result gives "", the same as a missing name.
			return result == null ? "" : result.optString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "" + -1;
	}
	
	public static boolean getResultBool(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return false;
		}
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Returns false for an absent or non-boolean Result. optBoolean also accepts the
			// strings "true" and "false".
			return obj.optBoolean("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static int getResultInt(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return 0;
		}
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Empty input and a missing Result both give 0, while unparsable text gives -1.
			return obj.optInt("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static JSONObject getResultJSONObject(String jsonStr) {
		try {
			// Returns null when the text is not JSON, or when Result is absent or not an object.
			// Unlike the readers above, there is no empty-input check first.
			JSONObject obj = new JSONObject(jsonStr);
			return obj.optJSONObject("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject getJSONObject(String jsonStr, String name) {
		JSONObject resultObj = null;
		try {
			JSONObject result = new JSONObject(jsonStr).optJSONObject("Result");
			// Returns null unless both Result and Result.name are JSON objects.
			resultObj = result == null ? null : result.optJSONObject(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj;
	}

	public static <T> T parseObject(String jsonStr, Class<T> var) {
		// fastjson maps the text returned by getResult, so Result may be an object or a string
		// that holds one.
		return JSON.parseObject(getResult(jsonStr), var);
	}
	public static <T> T parseObjectSimple(String jsonStr, Class<T> var) {
		return JSON.parseObject(jsonStr,var);
	}
	public static <T> T parseObjectSimple(String jsonStr, Class<T> var,String key) {
		return JSON.parseObject(JSON.parseObject(jsonStr).getString(key),var);
	}

	public static <T> List<T> parseArray(String jsonStr, Class<T> var) {
		String result = getResult(jsonStr);
		// Turns the sentinel results from getResult into null; for example, empty input gives "-2"
		// and therefore null.
		if (("" + -2).equals(result) || ("" + -1).equals(result))
			return null;
		return JSON.parseArray(result, var);
	}

	public static <T> List<T> parseArray(String jsonStr) {
		return (List<T>) JSON.parseArray(getResult(jsonStr));
	}

	public static <T> T parseObject(String jsonStr, Class<T> var, String name) {
		JSONObject resultObj = getResultJSONObject(jsonStr);
		// Returns null when Result is not an object. Otherwise fastjson maps the text of
		// Result.name to var.
		return resultObj == null ? null : JSON.parseObject(resultObj.optString(name), var);
	}

	/**
	 * Returns null when the named field under Result is missing or empty. Result is parsed once.
	 */
	public static <T> List<T> parseArray(String jsonStr, Class<T> var, String name) {
		JSONObject resultObj = getResultJSONObject(jsonStr);
		if(resultObj != null && !StringUtils.isEmpty(resultObj.optString(name))){
			return JSON.parseArray(resultObj.optString(name), var);
		}
		return null;
	}

	public static <T> List<T> parseArray(JSONObject jsonObject, Class<T> var, String name) {
		// Works on an object that is already parsed, so several arrays can be read from one Result
		// without parsing again. The caller must pass a non-null object.
		if(!StringUtils.isEmpty(jsonObject.optString(name))){
			return JSON.parseArray(jsonObject.optString(name), var);
		}
		return null;
	}

	public static <T> List<T> parseArray(String jsonStr, String name) {
		JSONObject resultObj = getResultJSONObject(jsonStr);
		if(resultObj != null && !StringUtils.isEmpty(resultObj.optString(name))){
			// Untyped variant: the elements come back as fastjson's own objects, unchecked-cast to
			// the caller's T.
			return (List<T>) JSON.parseArray(resultObj.optString(name));
		}
		return null;
	}

	public  static<T> String toJson(T var){
		// Serialises with a fresh Gson instance, the opposite direction to the fastjson readers
		// above.
		Gson gson = new Gson();
		return gson.toJson(var);
	}
}
