/*
 * Models a special-sale block: type and id numbers, time strings, a status string, an image path
 * and the list of SpecialSalesListItem goods shown under it. Every accessor passes its value
 * through unchanged except the image getter, which turns a relative or tilde path into a full
 * address built from Constant.IP and then stores that address back into the field.
 */
package com.selbeza.reliable.home.bean;

import android.text.TextUtils;

import com.selbeza.reliable.market.bean.SpecialSalesListItem;
import com.selbeza.reliable.utils.Constant;

import java.util.List;

public class SpecSales {
	private int SpecialType;
	private int SpecID;
	private String CreateDate;
	private String ImgUrl;
	private String StartTime;
	private String EndTime;
	private String XSQGtspan;
	private String SpecialStatus;
	/**
	 * The goods list is held by reference, so changes made through the returned list show up in
	 * this object.
	 */
	private List<SpecialSalesListItem> goodsinfolist;

	public List<SpecialSalesListItem> getGoodsinfolist() {
		return goodsinfolist;
	}

	public void setGoodsinfolist(List<SpecialSalesListItem> goodsinfolist) {
		this.goodsinfolist = goodsinfolist;
	}

	public String getSpecialStatus() {
		return SpecialStatus;
	}

	public void setSpecialStatus(String specialStatus) {
		SpecialStatus = specialStatus;
	}

	public int getSpecID() {
		return SpecID;
	}

	public void setSpecID(int specID) {
		SpecID = specID;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public int getSpecialType() {
		return SpecialType;
	}

	public void setSpecialType(int specialType) {
		SpecialType = specialType;
	}

	/**
	 * Example: "~/pic/a.jpg" becomes Constant.IP + "/pic/a.jpg". "pic/a.jpg" has no tilde and does
	 * not contain Constant.IP, so Constant.IP is put in front of it.
	 */
	public String getImgUrl() {
		// A null or empty path is returned unchanged.
		if(!TextUtils.isEmpty(ImgUrl)){
			// Every tilde is replaced, not just a leading one. The result is written back to
			// ImgUrl, so later calls see Constant.IP already present and do not add it again.
			ImgUrl = ImgUrl.replace("~", Constant.IP);
			if(!ImgUrl.contains(Constant.IP)){
				ImgUrl = Constant.IP + ImgUrl;
			}
		}
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getXSQGtspan() {
		return XSQGtspan;
	}

	public void setXSQGtspan(String xSQGtspan) {
		XSQGtspan = xSQGtspan;
	}
}
