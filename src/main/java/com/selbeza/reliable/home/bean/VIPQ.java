package com.selbeza.reliable.home.bean;

/**
 * 会员卡绑定问题: the question asked when binding a VIP card.
 */
public class VIPQ {
	private int Id;
	private String Questions;

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getQuestions() {
		return Questions;
	}
	public void setQuestions(String questions) {
		this.Questions = questions;
	}
}
