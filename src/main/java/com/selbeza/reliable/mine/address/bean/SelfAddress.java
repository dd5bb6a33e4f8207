/*
 * Holds one delivery address, with field names that match the JSON keys that AddressJsonUtils
 * reads and that Gson writes when the adapter serializes a record. Getters for the ID, region,
 * building, province, city, area and university fields return the value after passing it through
 * BeanUtils.nullDeal. The detail address, phone, telephone, email, receiver and user ID getters
 * return the stored value unchanged.
 */
package com.selbeza.reliable.mine.address.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class SelfAddress {
	private String Area;
	/**
	 * Read through getBiulind; the adapter places it between the region name and the detail
	 * address in the displayed line.
	 */
	private String Biulind;
	private String BuildingID;
	private String City;
	private String DetailAddress;
	private String Email;

	/**
	 * False until set, which is also what a missing "IsDefault" key gives during parsing. The
	 * adapter shows it as the row's checkbox state.
	 */
	private boolean IsDefault;
	private String MobilePhone;
	private String Province;
	private String RSID;
	private String ReceiveUserName;
	private String RegionID;
	private String RegionName;
	private String Telephone;
	private String University;
	private String UniversityID;
	private String UserID;

	public String getUniversityID() {
        return BeanUtils.nullDeal(UniversityID);
	}
	public void setUniversityID(String universityID) {
		UniversityID = universityID;
	}
	public boolean isDefault() {
		return IsDefault;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
	public String getRSID() {
        return BeanUtils.nullDeal(RSID);
	}
	public void setRSID(String rSID) {
		RSID = rSID;
	}
	public String getRegionName() {
		return BeanUtils.nullDeal(RegionName);
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	public String getBiulind() {
		return BeanUtils.nullDeal(Biulind);
	}
	public void setBiulind(String biulind) {
		Biulind = biulind;
	}
	public String getRegionID() {
        return BeanUtils.nullDeal(RegionID);
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getBuildingID() {
        return BeanUtils.nullDeal(BuildingID);
	}
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	public String getProvince() {
        return BeanUtils.nullDeal(Province);
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
        return BeanUtils.nullDeal(City);
	}
	public void setCity(String city) {
		City = city;
	}
	public String getArea() {
        return BeanUtils.nullDeal(Area);
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getUniversity() {
        return BeanUtils.nullDeal(University);
	}
	public void setUniversity(String university) {
		University = university;
	}
	/**
	 * No nullDeal here, unlike the university, region and building getters whose values the
	 * adapter joins with this one.
	 */
	public String getDetailAddress() {
		return DetailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getReceiveUserName() {
		return ReceiveUserName;
	}
	public void setReceiveUserName(String receiveUserName) {
		ReceiveUserName = receiveUserName;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}

}
