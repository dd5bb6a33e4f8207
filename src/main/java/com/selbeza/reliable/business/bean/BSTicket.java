/*
 * BSTicket is a plain Serializable holder for a goods reply. It adds no logic beyond the getters
 * and setters.
 */
package com.selbeza.reliable.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant's goods: a voucher, set meal (PackageList) or hotel room (bed, floor, ...). Refund
 * terms: GuoqiTui (refund when expired), SuishiTui (refund any time), BukeTui (no refund).
 * PayType 1 pays at the hotel, 2 online. Limitednum is the flash-sale stock.
 */
public class BSTicket implements Serializable {

	/**
	 * Every String field stays null when unset; prices, dates and times are kept as text and
	 * nothing here parses them.
	 */
	private String GoodsID;
	private String GoodsName;
	private String DetailImg;
	/**
	 * SellingPrice and OriginalPrice are strings, so any arithmetic or comparison needs a parse by
	 * the caller.
	 */
	private String SellingPrice;
	private String OriginalPrice;
	private String GoodsInfo;
	/**
	 * ExpiryDate, StartDate/EndDate and StartTime/EndTime are stored as given, with no format
	 * enforced here.
	 */
	private String ExpiryDate;
	private String StartDate;
	private String EndDate;
	private String StartTime;
	private String EndTime;
	/**
	 * UsageRulesList is null rather than empty when absent.
	 */
	private List<String> UsageRulesList;
	/**
	 * Serializing a BSTicket also serializes these BSRTProgram elements, so that type must be
	 * Serializable as well, or writing fails with NotSerializableException.
	 */
	private List<BSRTProgram> PackageList;
	/**
	 * The three refund flags default to false, and nothing here keeps them mutually exclusive.
	 */
	private boolean GuoqiTui;
	private boolean SuishiTui;
	private boolean BukeTui;
	private String BedType;
	private String Floor;
	private String BathRoom;
	private String Wifi;
	private String ToLive;
	/**
	 * Both room booleans default to false, so an absent value reads the same as "no".
	 */
	private boolean HasBreakfast;
	private boolean HasWindow;
	/**
	 * PayType defaults to 0, which matches neither 1 nor 2, so callers must handle the unset case.
	 */
	private int PayType;
	/**
	 * Limitednum defaults to 0 when unset, which reads the same as a sold-out stock.
	 */
	private int Limitednum;

	public String getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(String GoodsID) {
		this.GoodsID = GoodsID;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String GoodsName) {
		this.GoodsName = GoodsName;
	}

	public String getDetailImg() {
		return DetailImg;
	}

	public void setDetailImg(String DetailImg) {
		this.DetailImg = DetailImg;
	}

	public String getSellingPrice() {
		return SellingPrice;
	}

	public void setSellingPrice(String SellingPrice) {
		this.SellingPrice = SellingPrice;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(String OriginalPrice) {
		this.OriginalPrice = OriginalPrice;
	}

	public String getGoodsInfo() {
		return GoodsInfo;
	}

	public void setGoodsInfo(String GoodsInfo) {
		this.GoodsInfo = GoodsInfo;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String ExpiryDate) {
		this.ExpiryDate = ExpiryDate;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String StartDate) {
		this.StartDate = StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}

	public List<String> getUsageRulesList() {
		return UsageRulesList;
	}

	public void setUsageRulesList(List<String> UsageRulesList) {
		this.UsageRulesList = UsageRulesList;
	}

	public List<BSRTProgram> getPackageList() {
		return PackageList;
	}

	public void setPackageList(List<BSRTProgram> PackageList) {
		this.PackageList = PackageList;
	}

	/**
	 * Boolean getters use the is prefix, which gives isHasBreakfast and isHasWindow below.
	 */
	public boolean isGuoqiTui() {
		return GuoqiTui;
	}

	public void setGuoqiTui(boolean GuoqiTui) {
		this.GuoqiTui = GuoqiTui;
	}

	public boolean isSuishiTui() {
		return SuishiTui;
	}

	public void setSuishiTui(boolean SuishiTui) {
		this.SuishiTui = SuishiTui;
	}

	public boolean isBukeTui() {
		return BukeTui;
	}

	public void setBukeTui(boolean BukeTui) {
		this.BukeTui = BukeTui;
	}

	public String getBedType() {
		return BedType;
	}

	public void setBedType(String BedType) {
		this.BedType = BedType;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String Floor) {
		this.Floor = Floor;
	}

	public String getBathRoom() {
		return BathRoom;
	}

	public void setBathRoom(String BathRoom) {
		this.BathRoom = BathRoom;
	}

	public String getWifi() {
		return Wifi;
	}

	public void setWifi(String Wifi) {
		this.Wifi = Wifi;
	}

	public String getToLive() {
		return ToLive;
	}

	public void setToLive(String ToLive) {
		this.ToLive = ToLive;
	}

	public boolean isHasBreakfast() {
		return HasBreakfast;
	}

	public void setHasBreakfast(boolean HasBreakfast) {
		this.HasBreakfast = HasBreakfast;
	}

	public boolean isHasWindow() {
		return HasWindow;
	}

	public void setHasWindow(boolean HasWindow) {
		this.HasWindow = HasWindow;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int PayType) {
		this.PayType = PayType;
	}

	public int getLimitednum() {
		return Limitednum;
	}

	public void setLimitednum(int Limitednum) {
		this.Limitednum = Limitednum;
	}

}
