/*
 * Turns a JSON response into a list of Common beans, one per element of the data array that
 * getDataArray from BaseJsonUtils extracts. Each field is read with optString, so a missing key
 * yields an empty string instead of failing the whole element.
 */
package com.selbeza.reliable.mine.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.mine.bean.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineJsonUtils extends BaseJsonUtils {
	/**
	 * Builds one Common bean per array element, copying seventeen string fields by matching key
	 * names, and returns the list in array order.
	 */
	public static List<Common> getCollectionList(String json) {
		List<Common> list = new ArrayList<Common>();
		JSONArray jsonArray = null;
		try {
			jsonArray = getDataArray(json);
			JSONObject jsonObject = null;
			// Loop bounds come from the array itself, so an empty data array produces an empty
			// list.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				String Brand = jsonObject.optString("Brand");
				String SS_GoodsCollectId = jsonObject
						.optString("SS_GoodsCollectId");
				String Status = jsonObject.optString("Status");
				String GoodsID = jsonObject.optString("GoodsID");
				String Img1 = jsonObject.optString("Img1");
				String GoodsName = jsonObject.optString("GoodsName");
				String AnotherName = jsonObject.optString("AnotherName");
				String SalePrice = jsonObject.optString("SalePrice");
				String GoodsKind = jsonObject.optString("GoodsKind");
				String TypeID = jsonObject.optString("TypeID");
				String TypeName = jsonObject.optString("TypeName");
				String CreateDate = jsonObject.optString("CreateDate");
				String DateModified = jsonObject.optString("DateModified");
				String GoodsNum = jsonObject.optString("GoodsNum");
				String Type = jsonObject.optString("Type");
				String DZprice = jsonObject.optString("DZprice");
				String MainEntrepotID = jsonObject.optString("MainEntrepotID");
				Common bean = new Common();
				bean.setStatus(Status);
				bean.setGoodsNum(GoodsNum);
				bean.setImg1(Img1);
				bean.setAnotherName(AnotherName);
				bean.setGoodsKind(GoodsKind);
				bean.setBrand(Brand);
				bean.setSalePrice(SalePrice);
				bean.setCreateDate(CreateDate);
				bean.setDateModified(DateModified);
				bean.setDZprice(DZprice);
				bean.setGoodsID(GoodsID);
				bean.setGoodsName(GoodsName);
				bean.setSS_GoodsCollectId(SS_GoodsCollectId);
				bean.setType(Type);
				bean.setTypeID(TypeID);
				bean.setTypeName(TypeName);
				bean.setMainEntrepotID(MainEntrepotID);
				list.add(bean);
			}
		} catch (JSONException e) {
			// A JSONException stops the loop; beans already added are still returned, so the
			// caller may get a partial list rather than an exception.
			e.printStackTrace();
		}
		return list;
	}

}
