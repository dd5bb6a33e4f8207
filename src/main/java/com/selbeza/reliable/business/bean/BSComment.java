/*
 * Holds one user's review: user id and name, an extra text field, date, text and a numeric score.
 * Every string getter passes its field through BeanUtils.nullDeal, and each setter stores its
 * argument unchanged.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

/**
 * 用户评论信息
 * 
 *
 */
public class BSComment {

	private String UserID;
	private String Ext;
	private String UserName;
	private String EvaluateDate;
	private String EvaluateInfo;
	/**
	 * Score is a primitive double, so it reads 0.0 until set, and no range is enforced.
	 */
	private double Score;

	public String getUserID() {
		return BeanUtils.nullDeal(UserID);
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getExt() {
		return BeanUtils.nullDeal(Ext);
	}

	public void setExt(String ext) {
		Ext = ext;
	}

	public String getUserName() {
		return BeanUtils.nullDeal(UserName);
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getEvaluateDate() {
		return BeanUtils.nullDeal(EvaluateDate);
	}

	public void setEvaluateDate(String evaluateDate) {
		EvaluateDate = evaluateDate;
	}

	public String getEvaluateInfo() {
		return BeanUtils.nullDeal(EvaluateInfo);
	}

	public void setEvaluateInfo(String evaluateInfo) {
		EvaluateInfo = evaluateInfo;
	}

	public double getScore() {
		return Score;
	}

	public void setScore(double score) {
		Score = score;
	}

}
