/*
 * Pairs a card face number with a use total, both kept as strings with plain accessors and no
 * parsing or checks.
 */
package com.selbeza.reliable.home.bean;

public class BuyCardI2 {

	private String CardFaceNo;
	private String UseTotal; 
	
	public String getCardFaceNo() {
		return CardFaceNo;
	}
	public void setCardFaceNo(String cardFaceNo) {
		CardFaceNo = cardFaceNo;
	}
	public String getUseTotal() {
		return UseTotal;
	}
	public void setUseTotal(String useTotal) {
		UseTotal = useTotal;
	}
	
	
}
