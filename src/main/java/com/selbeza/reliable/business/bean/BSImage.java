package com.selbeza.reliable.business.bean;

import java.util.List;

/**
 * One section of a merchant's photo page: its heading (外观照片, 店内照片, 商家介绍) and the image
 * URLs shown under it.
 */
public class BSImage {

	private String name;
	private List<String> images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
