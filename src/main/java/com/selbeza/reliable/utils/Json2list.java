/*
 * Turns server JSON replies into model objects, mostly from envelopes shaped {"result": {...}}.
 * The list readers find an array under result, either under a fixed key ("data" or "data2") or
 * under a key the caller names. They turn each element back into text and let Gson build the
 * requested class from it; the single-object readers do the same with one object. Two readers fill
 * a Discount by hand from the object returned by JsonUtils.getDataObject, and two more read an
 * account balance and a status message. An org.json JSONException is caught, so the caller gets an
 * empty list, null or a default value.
 */
package com.selbeza.reliable.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.selbeza.reliable.home.bean.Discount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2list {
	/**
	 * Reads result.data. A missing result or data key, or text that is not JSON, gives an empty
	 * list. Gson syntax errors are not caught here and reach the caller.
	 */
	public static <T> List<T> getList(String content,Class<T> clazz){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONObject("result").getJSONArray("data");
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			Log.e("json", e.toString());
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 
	 * @Description:返回一个对象
	 * @param content
	 * @param clazz
	 * @return
	 */
	public static Object getSingle(String content,Class clazz){
		// Returns null when result or result.data is missing, is not an object, or the text is not
		// JSON.
		Object object = null;
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONObject jsonObject = contentJson.getJSONObject("result").getJSONObject("data");
			Gson gson=new Gson();
			object = gson.fromJson(jsonObject.toString(), clazz);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return object;
	}
	
	/**
	 * 解析优惠券信息
	 * @param content
	 * @return
	 */
	public static Discount getJiFenOrder(String content){
		// The setters run only after every read has succeeded. So if the Discount or OrderGoods
		// object is missing, the returned Discount is non-null but has no fields set.
		Discount discount = null;
		try {
			discount = new Discount();
			JSONObject jsonObject = JsonUtils.getDataObject(content);
			String serverTime = jsonObject.optString("ServerTime");
			JSONObject jsonDiscount = jsonObject.getJSONObject("Discount");
			String dateBegin = jsonDiscount.optString("DateBegin");
			String dateEnd = jsonDiscount.optString("DateEnd");
			String name = jsonDiscount.optString("Name");
			String img = jsonDiscount.optString("Img");
			JSONObject jsonOrderGoods = jsonObject.getJSONObject("OrderGoods");
			String orderId = jsonOrderGoods.optString("OrderID");
			String goodsName = jsonOrderGoods.optString("GoodsName");
			String specificationModel = jsonOrderGoods.optString("SpecificationModel");
			String num = jsonOrderGoods.optString("Num");
			discount.setServerTime(serverTime);
			discount.setDateBegin(dateBegin);
			discount.setDateEnd(dateEnd);
			discount.setName(name);
			discount.setImg(img);
			discount.setOrderID(orderId);
			discount.setSpecificationModel(specificationModel);
			discount.setNum(num);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return discount;
	}
	
	/**
	 * 解析优惠券名称
	 * @param content
	 * @return
	 */
	public static Discount getDiscountJiFenOrder(String content){
		// If the Discount object is missing, this still returns a non-null Discount with no name
		// set.
		Discount discount = null;
		try {
			discount = new Discount();
			JSONObject jsonObject = JsonUtils.getDataObject(content);
			JSONObject jsonDiscount = jsonObject.getJSONObject("Discount");
			String name = jsonDiscount.optString("Name");
			discount.setName(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return discount;
	}
	
	/**
	 * Expects content to be a bare JSON array, with no result wrapper. If content is not an array,
	 * the list stays empty.
	 */
	public static <T> List<T> getList2(String content,Class<T> clazz){
		List list = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(content);
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.getString(i);
				T t = null;
				t=(T) t;
				t=new Gson().fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//直接返回账户金额
	public static BigDecimal returnAmontSum(String content) {
		 BigDecimal amontSum;
		 try {
			JSONObject contentJson = new JSONObject(content);
			// AccountBalance must be a JSON number. A missing result or AccountBalance raises
			// JSONException, which falls back to 0.0; only that exception type is caught.
			Number amount = (Number) contentJson.getJSONObject("result").get("AccountBalance");
			// BigDecimal.valueOf goes through Double.toString, so 12.5 becomes exactly 12.5. new
			// BigDecimal(double) would instead give the long binary expansion.
			amontSum = BigDecimal.valueOf(amount.doubleValue());
		 } catch (JSONException e) {
			amontSum=BigDecimal.valueOf(0.0);
		 }
		 
		return amontSum;
	}
	
	
	public static int getMsg(String content){
				try {
						JSONObject contentJson = new JSONObject(content);
						JSONObject jsonObject = contentJson.getJSONObject("result").getJSONObject("status");
						// Maps msg to a code: succ gives 1, nopower 2, flunk 3 and the fixed
						// message literal 4. fail, any other text, a missing field or any
						// exception gives 0.
						String msg = jsonObject.optString("msg");
						if(msg==null)return 0;
						if(msg.equals("flunk"))return 3;
						if(msg.equals("fail"))return 0;
						if(msg.equals("succ"))return 1;
						if(msg.equals("nopower"))return 2;
						if(msg.equals("该用户已存在"))return 4;
					} catch (Exception e) {	}
					return 0;
		
	}

	/**
	 * Same as getList, but reads the array under result.data2.
	 */
	public static <T> List<T> getList3(String content,Class<T> clazz){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONObject("result").getJSONArray("data2");
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			Log.e("json", e.toString());
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The caller chooses the array key; for example, name "items" reads result.items. Otherwise it
	 * behaves like getList.
	 */
	public static <T> List<T> getList4(String content,Class<T> clazz,String name){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONObject("result").getJSONArray(name);
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			Log.e("json", e.toString());
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Behaves like getList4, and also prints the whole content to standard output once for each
	 * element.
	 */
	public static <T> List<T> getitem(String content,Class<T> clazz,String name){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONObject("result").getJSONArray(name);
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
				System.out.println(content);
			}
		} catch (JSONException e) {
			Log.e("json", e.toString());
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Overload of getList for an array named by the caller under result. It behaves the same as
	 * getList4.
	 */
	public static <T> List<T> getList(String content,Class<T> clazz,String name){
		List list = new ArrayList();
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONArray jsonArray = contentJson.getJSONObject("result").getJSONArray(name);
			Gson gson=new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String json=jsonArray.get(i).toString();
				T t = null;
				t=(T) t;
				t=gson.fromJson(json, clazz);
				list.add(t);
			}
		} catch (JSONException e) {
			Log.e("json", e.toString());
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 
	 * @Description:返回一个对象
	 * @param content
	 * @param clazz
	 * @return
	 */
	public static Object getSingle(String content,Class clazz,String name){
		// Returns null when result has no object under name, or when the text is not JSON.
		Object object = null;
		try {
			JSONObject contentJson = new JSONObject(content);
			JSONObject jsonObject = contentJson.getJSONObject("result").getJSONObject(name);
			Gson gson=new Gson();
			object = gson.fromJson(jsonObject.toString(), clazz);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return object;
	}
}
