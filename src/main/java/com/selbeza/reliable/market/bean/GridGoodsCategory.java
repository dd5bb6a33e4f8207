/*
 * Models a top-level product category with display text, value, image and a list of GoodsTypes
 * sub-categories. Apart from the sub-category list, the outer fields have getters only, so they
 * can be filled only by direct field access rather than through setters.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

import java.util.List;

/**
 *
 * @description :商品类别模型
 *
 */
public class GridGoodsCategory {
	private String text;
	private String value;
	private String GoodsTypeImg;
	private List<GoodsTypes> goodstypes;

	public List<GoodsTypes> getGoodstypes() {
		return goodstypes;
	}

	public void setGoodstypes(List<GoodsTypes> goodstypes) {
		this.goodstypes = goodstypes;
	}

	public String getText() {
		return text;
	}

	public String getGoodsTypeImg() {
		// Strips one leading '~' from the category image and stores the result, e.g. "~/t/a.png"
		// becomes "/t/a.png"; null and "" pass through unchanged.
		if (!TextUtils.isEmpty(GoodsTypeImg)) {
			char[] chars = GoodsTypeImg.toCharArray();
			if (chars[0] == '~') {
				GoodsTypeImg = GoodsTypeImg.substring(1, GoodsTypeImg.length());
			}
		}
		return GoodsTypeImg;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 大类里的小类
	 */
	public class GoodsTypes {
		/**
		 * GoodsTypes is a non-static inner class, so each instance needs an enclosing
		 * GridGoodsCategory. Its image getter skips the '~' strip that the outer class applies.
		 */
		private String value;
		private String text;
		private String GoodsTypeImg;
		private String GoodsNumBer;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getGoodsTypeImg() {
			return GoodsTypeImg;
		}

		public void setGoodsTypeImg(String goodsTypeImg) {
			GoodsTypeImg = goodsTypeImg;
		}

		public String getGoodsNumBer() {
			return GoodsNumBer;
		}

		public void setGoodsNumBer(String goodsNumBer) {
			GoodsNumBer = goodsNumBer;
		}

	}
}
