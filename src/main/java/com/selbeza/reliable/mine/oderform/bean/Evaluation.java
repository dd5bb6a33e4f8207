/*
 * Plain bean for one evaluation: who wrote it, its text, date and rating, and its picture entries.
 * Gson can fill it from JSON because the fields match the reply's keys. It is Serializable so
 * instances can be passed between components. The same type also describes one picture entry,
 * which uses only Img1 to Img5.
 */
package com.selbeza.reliable.mine.oderform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods evaluation (GoodsEvalu_get1) or an entry of its picture list (GoodEvaluateImgs_Get,
 * Img1..Img5). Field names are the JSON keys. Serializable: Category2Details and FruitBean hold
 * lists of them in a fragment's arguments.
 */
public class Evaluation implements Serializable {

	private String UserId;
	private String Photo;
	private String Nickname;
	private String Content;
	private String CreateDate;
	/**
	 * Stored as a double, so ratings with fractions, such as 4.5, keep their value.
	 */
	private double Level;
	/**
	 * Nested entries of this same class; each one's Img1 to Img5 hold that entry's picture URLs,
	 * and any that are absent stay null.
	 */
	private List<Evaluation> GoodEvaluateImgsList;
	/**
	 * Each field holds one picture URL and stays null when that slot is missing, so readers must
	 * check for null.
	 */
	private String Img1;
	private String Img2;
	private String Img3;
	private String Img4;
	/**
	 * Every field is a String, a double or a List of Evaluation, so serialization succeeds only if
	 * the List object assigned here is itself serializable.
	 */
	private String Img5;

	public String getUserId() {
		return UserId;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public double getLevel() {
		return Level;
	}

	public List<Evaluation> getGoodEvaluateImgsList() {
		return GoodEvaluateImgsList;
	}

	public String getImg1() {
		return Img1;
	}

	public String getImg2() {
		return Img2;
	}

	public String getImg3() {
		return Img3;
	}

	public String getImg4() {
		return Img4;
	}

	public String getImg5() {
		return Img5;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setPhoto(String photo) {
		this.Photo = photo;
	}

	public void setNickname(String nickname) {
		this.Nickname = nickname;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

	public void setLevel(double level) {
		this.Level = level;
	}

	public void setGoodEvaluateImgsList(List<Evaluation> goodEvaluateImgsList) {
		this.GoodEvaluateImgsList = goodEvaluateImgsList;
	}

	public void setImg1(String img1) {
		this.Img1 = img1;
	}

	public void setImg2(String img2) {
		this.Img2 = img2;
	}

	public void setImg3(String img3) {
		this.Img3 = img3;
	}

	public void setImg4(String img4) {
		this.Img4 = img4;
	}

	public void setImg5(String img5) {
		this.Img5 = img5;
	}
}
