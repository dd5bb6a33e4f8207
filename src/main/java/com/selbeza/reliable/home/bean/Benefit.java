/*
 * Plain holder for a promotion's five string fields, each with a getter and setter and no logic.
 */
package com.selbeza.reliable.home.bean;

/**
 * 优惠活动: one promotion of the home page (Salesactivity_get) or of a goods' details.
 */
public class Benefit {
	/**
	 * Kept as a string; nothing here parses or checks it.
	 */
	private String SpecID;
	private String Title;
	private String Img;
	private String Summary;
	/**
	 * A second spec id beside SpecID; the two are stored independently.
	 */
	private String DiscountSpecId;

	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		this.SpecID = specID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		this.Summary = summary;
	}
	public String getDiscountSpecId() {
		return DiscountSpecId;
	}
	public void setDiscountSpecId(String discountSpecId) {
		this.DiscountSpecId = discountSpecId;
	}
}
