/*
 * Holds one product category row with text, value, image, creation time, kind and delivery type.
 * Only TakeawayType has a setter; the other fields have getters alone, and none is converted when
 * read.
 */
package com.selbeza.reliable.market.bean;

//商品类别模型
public class ListGoodsCategory {
	private String text;
	private String value;
	private String GoodsTypeImg;
	private String CreateDate;
	private String Kind;
	private  String  TakeawayType;// 配送方式（0-自提,1-自有车,2-第三方物流

	public String getTakeawayType() {
		return TakeawayType;
	}

	public void setTakeawayType(String takeawayType) {
		TakeawayType = takeawayType;
	}

	public String getKind() {
		return Kind;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getText() {
		return text;
	}
	
	public String getValue() {
		return value;
	}

	public String getGoodsTypeImg() {
		return GoodsTypeImg;
	}
	

}
