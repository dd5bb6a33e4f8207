/*
 * Holds one merchant's listing data (hours, prices, delivery time, scores, distance, coordinates,
 * type, goods and optional services) as a serializable bean. Values come in through setters and go
 * out through getters. Some getters route a field through BeanUtils.nullDeal and one rewrites the
 * stored user name, so what is read back is not always what was set.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商家bean
 * 
 *
 */
public class BSBean implements Serializable {

	/**
	 * Because the class is Serializable, these field names and types are part of its serialized
	 * form, so renaming or retyping one breaks reading instances written before the change.
	 */
	private String BusinessID;
	private String DoorImg;
	private String BusinessName;
	private String UserName;
	private String BusinessPhone;
	private String BusinessAddress;
	/**
	 * The spelling StratTime is repeated in getStratTime and setStratTime, so callers must use
	 * that exact name.
	 */
	private String StratTime;
	private String EndTime;
	private String AvgDeliveryTime;
	
	/**
	 * MinPrice is returned raw by its getter, unlike DeliveryPrice and StartDeliveryPrice, which
	 * pass through nullDeal.
	 */
	private String MinPrice;
	
	/**配送费*/
	private String DeliveryPrice;
	/**起送费*/
	private String StartDeliveryPrice;
	private String PictureAndWord;
	private String Appearance1;
	private String BusinessTypeName;
	private String BusinessTypeID;
	private String Today;
	private String Tomorrow;

	/**
	 * Each of these two booleans has two accessor pairs (isIsUseFace/isUseFace,
	 * isIsOptionService/isOptionService) that read and write the same field, so a write through
	 * either pair is seen through both.
	 */
	private boolean IsOptionService;
	private boolean IsUseFace;
	/**
	 * These flags are ints, not booleans, and no setter checks their range; any meaning of
	 * particular values is left to callers.
	 */
	private int IsWaiMai;
	private int IsTangShi;
	private int CustomType;
	private String PerConsumer;
	/**
	 * AverageScore and AvgScore are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	private double AverageScore;
	private double AvgScore;

	private double JuLi;

	private double Longitude;
	private double Latitude;
	/**
	 * Both lists are stored and returned as the same references, so changes made through a
	 * getter's result show up in this bean; if never set, the getters return null.
	 */
	private List<BSTicket> GoodsList;
	private List<Service> OptionServiceList;
	private String ImgUrl;


	/**
	 * The getter changes state: unless StringUtils.isEmpty reports the name empty, it prepends
	 * "Bs" to the stored field when "Bs" is not already contained in it. Example: "123" becomes
	 * "Bs123" and is written back, so a second call leaves it as is. The check is case-sensitive
	 * and matches anywhere, so "bs12" becomes "Bsbs12" while "aBsc" is left unchanged. Calling
	 * setUserName again replaces the prefixed value.
	 */
	public String getUserName() {
		if (!StringUtils.isEmpty(UserName) && !UserName.contains("Bs")) {
			UserName = "Bs" + UserName;
		}
		return BeanUtils.nullDeal(UserName);
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	/**
	 * Today and Tomorrow are stored exactly as set; only the getters apply nullDeal.
	 */
	public String getToday() {
		return BeanUtils.nullDeal(Today);
	}

	public void setToday(String today) {
		Today = today;
	}

	public String getTomorrow() {
		return BeanUtils.nullDeal(Tomorrow);
	}

	public void setTomorrow(String tomorrow) {
		Tomorrow = tomorrow;
	}

	public int getCustomType() {
		return CustomType;
	}

	public void setCustomType(int customType) {
		CustomType = customType;
	}

	public String getBusinessID() {
		return BusinessID;
	}

	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}

	public String getAppearance1() {
		return Appearance1;
	}

	public void setAppearance1(String appearance1) {
		Appearance1 = appearance1;
	}

	public String getPictureAndWord() {
		return PictureAndWord;
	}

	public void setPictureAndWord(String pictureAndWord) {
		PictureAndWord = pictureAndWord;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getPerConsumer() {
		return PerConsumer;
	}

	public void setPerConsumer(String perConsumer) {
		PerConsumer = perConsumer;
	}

	public String getBusinessPhone() {
		return BusinessPhone;
	}

	public void setBusinessPhone(String businessPhone) {
		BusinessPhone = businessPhone;
	}

	public String getBusinessAddress() {
		return BusinessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		BusinessAddress = businessAddress;
	}

	public boolean isIsUseFace() {
		return IsUseFace;
	}

	public void setIsUseFace(boolean isUseFace) {
		IsUseFace = isUseFace;
	}

	public boolean isIsOptionService() {
		return IsOptionService;
	}

	public void setIsOptionService(boolean isOptionService) {
		IsOptionService = isOptionService;
	}

	public double getAvgScore() {
		return AvgScore;
	}

	public void setAvgScore(double avgScore) {
		AvgScore = avgScore;
	}

	public int getIsWaiMai() {
		return IsWaiMai;
	}

	public void setIsWaiMai(int isWaiMai) {
		IsWaiMai = isWaiMai;
	}

	public int getIsTangShi() {
		return IsTangShi;
	}

	public void setIsTangShi(int isTangShi) {
		IsTangShi = isTangShi;
	}

	public List<BSTicket> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<BSTicket> goodsList) {
		GoodsList = goodsList;
	}

	public String getStratTime() {
		return BeanUtils.nullDeal(StratTime);
	}

	public void setStratTime(String stratTime) {
		StratTime = stratTime;
	}

	public String getEndTime() {
		return BeanUtils.nullDeal(EndTime);
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public List<Service> getOptionServiceList() {
		return OptionServiceList;
	}

	public void setOptionServiceList(List<Service> optionServiceList) {
		OptionServiceList = optionServiceList;
	}

	/**
	 * Both delivery price getters pass through nullDeal, while the setters store the argument
	 * unchanged.
	 */
	public String getStartDeliveryPrice() {
		return BeanUtils.nullDeal(StartDeliveryPrice);
	}

	public void setStartDeliveryPrice(String startDeliveryPrice) {
		StartDeliveryPrice = startDeliveryPrice;
	}

	public String getDeliveryPrice() {
		return BeanUtils.nullDeal(DeliveryPrice);
	}

	public void setDeliveryPrice(String deliveryPrice) {
		DeliveryPrice = deliveryPrice;
	}

	/**
	 * JuLi is a primitive double, so it reads 0.0 until set, the same as Longitude and Latitude.
	 */
	public double getJuLi() {
		return JuLi;
	}

	public void setJuLi(double juLi) {
		JuLi = juLi;
	}

	public String getBusinessTypeName() {
		return BusinessTypeName;
	}

	public void setBusinessTypeName(String businessTypeName) {
		BusinessTypeName = businessTypeName;
	}

	public String getBusinessTypeID() {
		return BusinessTypeID;
	}

	public void setBusinessTypeID(String businessTypeID) {
		BusinessTypeID = businessTypeID;
	}

	public boolean isUseFace() {
		return IsUseFace;
	}

	public void setUseFace(boolean isUseFace) {
		IsUseFace = isUseFace;
	}

	public boolean isOptionService() {
		return IsOptionService;
	}

	public void setOptionService(boolean isOptionService) {
		IsOptionService = isOptionService;
	}

	public String getDoorImg() {
		return DoorImg;
	}

	public void setDoorImg(String doorImg) {
		DoorImg = doorImg;
	}

	public String getAvgDeliveryTime() {
		return BeanUtils.nullDeal(AvgDeliveryTime);
	}

	public void setAvgDeliveryTime(String avgDeliveryTime) {
		AvgDeliveryTime = avgDeliveryTime;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public void setMinPrice(String minPrice) {
		MinPrice = minPrice;
	}

	public double getAverageScore() {
		return AverageScore;
	}

	public void setAverageScore(double averageScore) {
		AverageScore = averageScore;
	}

	/**
	 * ImgUrl is returned exactly as stored, with no nullDeal or imgDeal step.
	 */
	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
