/*
 * Groups a merchant's review summary: a review count, an average score and the list of BSComment
 * entries.
 */
package com.selbeza.reliable.business.bean;

import java.util.List;

public class BSDetailsComment {
	/**
	 * CountEvaluate and AvgScore are set independently of EvaluateList, so nothing keeps them
	 * equal to the list's size or its mean score.
	 */
	private int CountEvaluate;
	private double AvgScore;
	private List<BSComment> EvaluateList;

	public int getCountEvaluate() {
		return CountEvaluate;
	}

	public void setCountEvaluate(int countEvaluate) {
		CountEvaluate = countEvaluate;
	}

	public double getAvgScore() {
		return AvgScore;
	}

	public void setAvgScore(double avgScore) {
		AvgScore = avgScore;
	}

	public List<BSComment> getEvaluateList() {
		return EvaluateList;
	}

	public void setEvaluateList(List<BSComment> evaluateList) {
		EvaluateList = evaluateList;
	}

}
