/*
 * Turns a server response's Data1 array into a list of Discount beans, one per array element,
 * copying seven string fields from each object. Keys that are missing become empty strings through
 * optString.
 */
package com.selbeza.reliable.cart.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.cart.bean.Discount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartJsonUtils extends BaseJsonUtils {
    public static List<Discount> getDiscountList(String response){
    	List<Discount> discountList=new ArrayList<Discount>();
    	JSONArray Data1Array;
		try {
			Data1Array = getData1Array(response);
		
       for (int i = 0; i < Data1Array.length(); i++) {
		JSONObject js = Data1Array.getJSONObject(i);
		String UnitName=js.optString("UnitName");
		String GoodsName=js.optString("GoodsName");
		String GoodsID=js.optString("GoodsID");
		String DZprice=js.optString("DZprice");
		String Img1=js.optString("Img1");
		String MainEntrepotID=js.optString("MainEntrepotID");
		String TypeID=js.optString("TypeID");
		Discount discount= new Discount();
		discount.setMainEntrepotID(MainEntrepotID);
		discount.setTypeID(TypeID);
		discount.setUnitName(UnitName);
		discount.setGoodsName(GoodsName);
		discount.setGoodsID(GoodsID);
		discount.setDZprice(DZprice);
		discount.setImg1(Img1);
		discountList.add(discount);
	}
		 } catch (JSONException e) {
				e.printStackTrace();
			}
		return discountList;


}
}
