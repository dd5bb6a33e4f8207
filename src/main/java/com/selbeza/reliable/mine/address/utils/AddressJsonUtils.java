/*
 * Builds a SelfAddress from a response string. getDataObject, inherited from BaseJsonUtils, picks
 * out the JSONObject, and getAddressEntity copies each key into the bean. The result is null when
 * no object is returned.
 */
package com.selbeza.reliable.mine.address.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.mine.address.bean.SelfAddress;

import org.json.JSONObject;

public class AddressJsonUtils extends BaseJsonUtils {

	public static SelfAddress getDefaultAddress(String json) {
		return getAddressEntity(getDataObject(json));
	}

	/**
	 * A null object gives a null result, so callers of getDefaultAddress must handle null.
	 */
	private static SelfAddress getAddressEntity(JSONObject obj) {
		if (obj == null)
			return null;
		SelfAddress bean = new SelfAddress();
		// optString returns an empty string for a missing key, so absent fields reach the bean as
		// "" rather than null.
		String rsid = obj.optString("RSID");
		String province = obj.optString("Province");
		String city = obj.optString("City");
		String area = obj.optString("Area");
		String university = obj.optString("University");
		String detailAddress = obj.optString("DetailAddress");
		String mobilePhone = obj.optString("MobilePhone");
		String telephone = obj.optString("Telephone");
		String email = obj.optString("Email");
		String receiveUserName = obj.optString("ReceiveUserName");
		String userID = obj.optString("UserID");
		String buildingID = obj.optString("BuildingID");
		String regionID = obj.optString("RegionID");
		String regionName = obj.optString("RegionName");
		String biulind = obj.optString("Biulind");
		String universityID = obj.optString("UniversityID");
		// Missing or non-boolean values give false, so the record is then not marked as default.
		boolean isDefault = obj.optBoolean("IsDefault");

		bean.setRSID(rsid);
		bean.setBuildingID(buildingID);
		bean.setRegionID(regionID);
		bean.setRegionName(regionName);
		bean.setBiulind(biulind);
		bean.setProvince(province);
		bean.setCity(city);
		bean.setUniversityID(universityID);
		bean.setArea(area);
		bean.setUniversity(university);
		bean.setDetailAddress(detailAddress);
		bean.setMobilePhone(mobilePhone);
		bean.setTelephone(telephone);
		bean.setEmail(email);
		bean.setReceiveUserName(receiveUserName);
		bean.setUserID(userID);
		bean.setIsDefault(isDefault);
		return bean;
	}

}
