/*
 * Holds one carousel entry: an id and an image path.
 */
package com.selbeza.reliable.home.bean;

import android.text.TextUtils;

public class HomeLunbo {

	
	private String CarouselId;
	private String ImgUrl;//图片路径
	
	
	
	
	public String getCarouselId() {
		return CarouselId;
	}
	public void setCarouselId(String carouselId) {
		CarouselId = carouselId;
	}
	public String getImgUrl() {
		// Null or empty paths pass through. Otherwise one leading '~' is cut and stored back, so
		// "~/a.jpg" reads as "/a.jpg".
		if (!TextUtils.isEmpty(ImgUrl)) {
			if ('~' == ImgUrl.toCharArray()[0]) {
				ImgUrl = ImgUrl.substring(1, ImgUrl.length());
			}
		}
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	
	
	
	
}
