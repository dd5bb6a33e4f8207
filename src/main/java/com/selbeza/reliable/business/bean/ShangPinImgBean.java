/*
 * Describes one image attached to a goods item: its id, goods id, URL and creation date. Every
 * getter passes its field through BeanUtils.nullDeal, and the URL is then also passed through
 * imgDeal.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

/**
 * 商品环境图片
 * 
 *
 */
public class ShangPinImgBean {

	private String CreateDate;
	private String ImgUrl;
	private String GoodsID;
	private String ImgID;

	public String getGoodsID() {
		return BeanUtils.nullDeal(GoodsID);
	}

	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}

	public String getImgID() {
		return BeanUtils.nullDeal(ImgID);
	}

	public void setImgID(String imgID) {
		ImgID = imgID;
	}

	/**
	 * nullDeal runs first, so imgDeal receives nullDeal's output rather than the raw field;
	 * swapping the order would hand imgDeal the raw, possibly null, value.
	 */
	public String getImgUrl() {
		return BeanUtils.imgDeal(BeanUtils.nullDeal(ImgUrl));
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getCreateDate() {
		return BeanUtils.nullDeal(CreateDate);
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}
