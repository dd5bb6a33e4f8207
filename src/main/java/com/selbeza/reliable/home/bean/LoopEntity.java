/*
 * Holds one serializable carousel entry with text, two image links, a link and an int type.
 * getImgUrl builds a Constant.IP based link from ImgUrl when read and stores it, and getLinkUrl
 * hands LinkUrl to BeanUtils.nullDeal. Other accessors pass their values through.
 */
package com.selbeza.reliable.home.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.Constant;

import java.io.Serializable;

public class LoopEntity implements Serializable {

	private String Content;
	private String Img2Url;
	private String LinkUrl;
	private String SpecID;
	private String Title;
	private int    CarouselType;
	private String ImgUrl;
	public int getCarouselType() {
		return CarouselType;
	}
	public void setCarouselType(int carouselType) {
		CarouselType = carouselType;
	}
	
	/**
	 * Returned exactly as set, without the Constant.IP handling that ImgUrl gets.
	 */
	public String getImg2Url() {
		return Img2Url;
	}
	public void setImg2Url(String img2Url) {
		Img2Url = img2Url;
	}
	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		SpecID = specID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLinkUrl() {
		// Only the returned value goes through BeanUtils.nullDeal; the field keeps whatever
		// setLinkUrl stored.
		return BeanUtils.nullDeal(LinkUrl);
	}
	public String getImgUrl() {
		// Works like FirstNewsEntity.getImgUrl, except that an empty string is also stored as
		// null, so callers see either null or a link containing Constant.IP.
		if (!TextUtils.isEmpty(ImgUrl)) {
			ImgUrl = ImgUrl.replace("~", Constant.IP);
			if (!ImgUrl.contains(Constant.IP)) {
				ImgUrl = Constant.IP + ImgUrl;
			}
		}else {
			ImgUrl = null;
		}
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	
	
}
