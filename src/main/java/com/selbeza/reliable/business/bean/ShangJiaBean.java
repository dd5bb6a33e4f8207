/*
 * Carries one shop's record: name, phone, description, address, images, opening hours, type,
 * campus, average score, coordinates, distance and per-person spend. It implements Serializable,
 * so a whole instance can be put into an Android Intent or Bundle as an extra. Only the getters
 * for type name, name and logo image pass their value through getEmptyString, which turns null or
 * the text "null" into an empty string. Every other getter returns the stored value as is, which
 * is why ShangJiaListAdapter checks the address for null itself.
 */
package com.selbeza.reliable.business.bean;

import java.io.Serializable;

public class ShangJiaBean implements Serializable{
    private String DoorImg;
    private String BusinessID;//商家ID
    private String BusinessName; //商家名称
    private String BusinessPhone; //商家电话
    private String BusinessDesc; //商家描述
    private String BusinessAddress; //商家地址
    private String BusinessImg; //商家LOGO
    private String StratTime;//开始营业时间
    private String EndTime; //结束营业时间
    private String BusinessTypeID;//业务类型ID
    private String BusinessTypeName; //业务类型名称
    private String Business_UniversityID; //校区ID
    /**
     * Average review score; the list adapter compares it with 1 to 5 to light its star images.
     */
    private double AverageScore;
    private String UniversityId; //学校Id
    private String InviteCode; //邀请码
    /**
     * Longitude and latitude are primitives, so they read 0.0 when never set.
     */
    private double Longitude; //经度
    private double Latitude; //纬度
    private String RegionID; //城市ID
    /**
     * Distance, read by the list adapter as kilometres and shown in metres when at most 1.
     */
    private double JuLi; //距离
    /**
     * Per-person spend as text; null or empty hides the price label in the shop list.
     */
    private String PerConsumer;

    public String getDoorImg() {
        return DoorImg;
    }

    public void setDoorImg(String doorImg) {
        this.DoorImg = doorImg;
    }

    public String getBusinessTypeName() {
        return getEmptyString(BusinessTypeName);
    }
    /**
     * Maps null and the four-letter text "null" to "", e.g. "null" gives "" while "Cafe" comes
     * back unchanged; any other text, including blanks, is returned untouched.
     */
    private String getEmptyString(String str) {
        if (str == null|| "null".equals(str)) {
            str = "";
        }
        return str;
    }
    public void setBusinessTypeName(String businessTypeName) {
        this.BusinessTypeName = businessTypeName;
    }

    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getBusinessName() {
        return getEmptyString(BusinessName);
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBusinessPhone() {
        return BusinessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        BusinessPhone = businessPhone;
    }

    public String getBusinessDesc() {
        return BusinessDesc;
    }

    public void setBusinessDesc(String businessDesc) {
        BusinessDesc = businessDesc;
    }

    public String getBusinessAddress() {
        return BusinessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        BusinessAddress = businessAddress;
    }

    public String getBusinessImg() {
        return getEmptyString(BusinessImg);
    }

    public void setBusinessImg(String businessImg) {
        BusinessImg = businessImg;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStratTime() {
        return StratTime;
    }

    public void setStratTime(String stratTime) {
        StratTime = stratTime;
    }

    public String getBusinessTypeID() {
        return BusinessTypeID;
    }

    public void setBusinessTypeID(String businessTypeID) {
        BusinessTypeID = businessTypeID;
    }

    public String getBusiness_UniversityID() {
        return Business_UniversityID;
    }

    public void setBusiness_UniversityID(String business_UniversityID) {
        Business_UniversityID = business_UniversityID;
    }

    public String getUniversityId() {
        return UniversityId;
    }

    public void setUniversityId(String universityId) {
        UniversityId = universityId;
    }

    public double getAverageScore() {
        return AverageScore;
    }

    /**
     * Takes an int, which widens into the double field, so any score set through this method is a
     * whole number.
     */
    public void setAverageScore(int averageScore) {
        AverageScore = averageScore;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public double getJuLi() {
        return JuLi;
    }

    public void setJuLi(double juLi) {
        JuLi = juLi;
    }

    public String getPerConsumer() {
        return PerConsumer;
    }

    public void setPerConsumer(String perConsumer) {
        PerConsumer = perConsumer;
    }
}
