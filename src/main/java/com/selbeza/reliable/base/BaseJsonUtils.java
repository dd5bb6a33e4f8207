/*
 * Static helpers for response text shaped as an envelope whose payload sits under a "result"
 * object. Each method parses the whole string and pulls one named child out of "result" as an
 * object, array or string; two more parse date text. Methods declaring JSONException pass
 * malformed text up to the caller, while the others print the error and return null. Every lookup
 * chains on optJSONObject("result"), so the input must contain a "result" object; without one the
 * chained call throws NullPointerException, which the JSONException catches do not handle.
 */
package com.selbeza.reliable.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonUtils {

    public static JSONObject getResultObject(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return json.optJSONObject("result");
    }

    public static JSONObject getDataObject(String jsonStr) {
        JSONObject jsonData = null;
        try {
            // Returns null both for unparsable text and for a "result" that has no "data" object.
            jsonData = new JSONObject(jsonStr).optJSONObject("result").optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public static JSONObject getData1Object(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonData = json.optJSONObject("result").optJSONObject(
                "data1");
        return jsonData;
    }

    public static JSONObject getData2Object(String jsonStr) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(jsonStr).optJSONObject("result").optJSONObject("data2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }


    public static JSONObject getData3Object(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonData = json.optJSONObject("result").optJSONObject(
                "data3");
        return jsonData;
    }

    public static JSONObject getData33Object(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonData = json.optJSONObject("result").optJSONObject(
                "data33");
        return jsonData;
    }

    public static JSONArray getDataArray(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        // optJSONArray returns null when "data" is missing or is not an array.
        return json.optJSONObject("result").optJSONArray("data");
    }

    public static JSONArray getData1Array(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return json.optJSONObject("result").optJSONArray("data1");
    }

    public static JSONArray getData2Array(String jsonStr) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(jsonStr).optJSONObject("result").optJSONArray("data2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    public static JSONArray getPhotoArray(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return json.optJSONObject("result").optJSONArray("photo");

    }

    public static JSONObject getFaburenObject(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonData = json.optJSONObject("result").optJSONObject(
                "faburen");
        return jsonData;
    }

    public static String getISInvalid(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        // optString yields an empty string when the key is missing.
        return json.optJSONObject("result").optString("ISInvalid");
    }

    /**
     * Any failure, including a missing "result" or text not matching yyyy/MM/dd HH:mm:ss, is
     * caught and reported as null.
     */
    public static Date getServerTime(String jsonStr) {
        Date result = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            String stringTime = json.optJSONObject("result").optString("Datetime");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

            result = dateFormat.parse(stringTime);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static Date getDate(String time) {
        Date dateTime = null;
        try {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Replacing "T" turns an ISO-style date-time into the space-separated form the pattern
            // expects; parse reads from the start and ignores anything after the seconds, such as
            // a fraction or zone. A null time throws inside the try and yields null.
            dateTime = dateFormat.parse(time.replace("T", " "));
        } catch (Exception e) {
            dateTime = null;
        }
        return dateTime;
    }

    public static String getDataString(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // A non-string "data" value comes back as its JSON text, and a missing one as an empty
        // string.
        return json.optJSONObject("result").optString("data");
    }
}
