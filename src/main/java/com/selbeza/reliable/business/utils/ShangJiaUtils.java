/*
 * Turns a server JSON reply into a list of goods beans, each with its image list and refund policy
 * IDs. getShangPin walks the data array returned by the inherited getDataArray, reads each goods
 * field with opt getters and fills a ShangPinBean. It never returns null: a JSON error stops the
 * walk, and the goods parsed so far are returned, possibly as an empty list.
 */
package com.selbeza.reliable.business.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.business.bean.ShangPinImgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaUtils extends BaseJsonUtils {
	/**
	 * optString yields an empty string and optInt yields 0 for a missing key, so absent scalar
	 * fields don't stop the parse.
	 */
	public static List<ShangPinBean> getShangPin(String json) {
		List<ShangPinBean> shangPinBeans = new ArrayList<ShangPinBean>();
		try {
			JSONArray data = getDataArray(json);
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				ShangPinBean shangPinBean = new ShangPinBean();
				String GoodsID = jsonObject.optString("GoodsID");
				String GoodsName = jsonObject.optString("GoodsName");
				String SpecificationModel = jsonObject.optString("SpecificationModel");
				String UnitID = jsonObject.optString("UnitID");
				String UnitName = jsonObject.optString("UnitName");
				String BusinessID = jsonObject.optString("BusinessID");
				String GoodsAttributeID = jsonObject.optString("GoodsAttributeID");
				String GoodsDesc = jsonObject.optString("GoodsDesc");
				String StartUseTime = jsonObject.optString("StartUseTime");
				String EndUseTime = jsonObject.optString("EndUseTime");
				String SalePrice = jsonObject.optString("SalePrice");
				String GuidePrice = jsonObject.optString("GuidePrice");
				String UseRule = jsonObject.optString("UseRule");
				String ValidityDate = jsonObject.optString("ValidityDate");
				int SaleNum = jsonObject.optInt("SaleNum");
				// Unlike the scalar fields, getJSONArray throws when "goodsimg1" is missing or is
				// not an array. The catch below then drops this item and every later one.
				JSONArray arrayimgs = jsonObject.getJSONArray("goodsimg1");
				List<ShangPinImgBean> imgBeans = new ArrayList<ShangPinImgBean>();
				for (int j = 0; j < arrayimgs.length(); j++) {
					JSONObject jsonObject1 = arrayimgs.getJSONObject(j);
					ShangPinImgBean imgBean = new ShangPinImgBean();
					String ImgUrl = jsonObject1.optString("ImgUrl");
					String ImgID = jsonObject1.optString("ImgID");
					String CreateDate = jsonObject1.optString("CreateDate");
					imgBean.setImgUrl(ImgUrl);
					imgBean.setImgID(ImgID);
					imgBean.setCreateDate(CreateDate);
					imgBeans.add(imgBean);
				}
				// The refund array is required in the same way. Only RefundPolicyID is kept per
				// entry, and it is 0 when absent.
				JSONArray array = jsonObject.getJSONArray("B_Goods_RefundPolicylist");
				List<ShangPinBean.B_Goods_RefundPolicylist> tempReturn = new ArrayList<ShangPinBean.B_Goods_RefundPolicylist>();
				for (int k = 0; k < array.length(); k++) {
					JSONObject temp = array.getJSONObject(k);
					ShangPinBean.B_Goods_RefundPolicylist bean = new ShangPinBean.B_Goods_RefundPolicylist();
					int RefundPolicyID = temp.optInt("RefundPolicyID");
					bean.setRefundPolicyID(RefundPolicyID);
					tempReturn.add(bean);
				}
				shangPinBean.setSaleNum(SaleNum);
				shangPinBean.setGoodsReturns(tempReturn);
				shangPinBean.setUseRule(UseRule);
				shangPinBean.setBusinessID(BusinessID);
				shangPinBean.setEndUseTime(EndUseTime);
				shangPinBean.setGoodsAttributeID(GoodsAttributeID);
				shangPinBean.setGoodsDesc(GoodsDesc);
				shangPinBean.setGoodsID(GoodsID);
				shangPinBean.setGoodsimg1(imgBeans);
				shangPinBean.setGuidePrice(GuidePrice);
				shangPinBean.setSalePrice(SalePrice);
				shangPinBean.setSpecificationModel(SpecificationModel);
				shangPinBean.setStartUseTime(StartUseTime);
				shangPinBean.setValidityDate(ValidityDate);
				shangPinBean.setUnitID(UnitID);
				shangPinBean.setUnitName(UnitName);
				shangPinBean.setGoodsName(GoodsName);
				shangPinBeans.add(shangPinBean);
			}
		} catch (JSONException e) {
			// The catch sits outside the loop, so a failure on item 3 of 10 returns items 1 and 2.
			e.printStackTrace();
		}
		return shangPinBeans;
	}
}
