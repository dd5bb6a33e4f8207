/*
 * Holds one card entry: a card number, a university name and university id, and an int id. Each
 * value is set and returned unchanged by plain accessors with no checks.
 */
package com.selbeza.reliable.home.bean;

public class BuyCardI {

	private String cardNo;
	/**
	 * Capitalised unlike its neighbours, so setUniversityName can assign it without a this prefix.
	 */
	private String UniversityName;
	private int    id;
	private String universityId;
	
	
	
	
	
	public String getUniversityId() {
		return universityId;
	}
	public void setUniversityId(String universityId) {
		this.universityId = universityId;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	
	
	
	
}
