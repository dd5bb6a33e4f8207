package com.selbeza.reliable.home.bean;

/**
 * A home grid button: a local icon resource (Imgurl1, also the grid item id) with its name and an
 * optional server image (Img) that replaces the icon. The merchant home parses the same bean from
 * its business types (ImgUrl, BusinessTypeName, BusinessTypeID, CustomType).
 */
public class HomeKind {
	private int Imgurl1;
	private String Name;
	private String Img;
	private String ImgUrl;
	private String BusinessTypeName;
	private String BusinessTypeID;
	private int CustomType;

	public HomeKind() {
	}

	public HomeKind(int imgurl1, String name) {
		this.Imgurl1 = imgurl1;
		this.Name = name;
	}

	public int getImgurl1() {
		return Imgurl1;
	}
	public void setImgurl1(int imgurl1) {
		this.Imgurl1 = imgurl1;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.ImgUrl = imgUrl;
	}
	public String getBusinessTypeName() {
		return BusinessTypeName;
	}
	public void setBusinessTypeName(String businessTypeName) {
		this.BusinessTypeName = businessTypeName;
	}
	public String getBusinessTypeID() {
		return BusinessTypeID;
	}
	public void setBusinessTypeID(String businessTypeID) {
		this.BusinessTypeID = businessTypeID;
	}
	public int getCustomType() {
		return CustomType;
	}
	public void setCustomType(int customType) {
		this.CustomType = customType;
	}
}
