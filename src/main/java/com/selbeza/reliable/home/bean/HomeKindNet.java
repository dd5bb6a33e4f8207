/*
 * Groups ten image links as plain strings, each with its own getter and setter that store and
 * return the value unchanged. Unlike FirstNewsEntity and LoopEntity, nothing here resolves '~' or
 * adds Constant.IP, so callers get exactly what was set, or null for a link that was never set.
 */
package com.selbeza.reliable.home.bean;

public class HomeKindNet {

	/**
	 * All ten fields are independent; setting one leaves the others as they were.
	 */
	private String waimaiImgUrl;
	private String ershouImgUrl;
	private String fruitImgUrl;
	private String orderImgUrl;
	private String fujinImgUrl;
	/**
	 * The only capitalised field, yet its accessors getSignImgUrl and setSignImgUrl follow the
	 * same naming as the rest.
	 */
	private String SignImgUrl;
	private String importImgUrl;
	private String youhuiquanImgUrl;
	private String shareImgUrl;
	private String bianminImgUrl;
	
	public String getWaimaiImgUrl() {
		return waimaiImgUrl;
	}
	public void setWaimaiImgUrl(String waimaiImgUrl) {
		this.waimaiImgUrl = waimaiImgUrl;
	}
	public String getErshouImgUrl() {
		return ershouImgUrl;
	}
	public void setErshouImgUrl(String ershouImgUrl) {
		this.ershouImgUrl = ershouImgUrl;
	}
	public String getFruitImgUrl() {
		return fruitImgUrl;
	}
	public void setFruitImgUrl(String fruitImgUrl) {
		this.fruitImgUrl = fruitImgUrl;
	}
	public String getOrderImgUrl() {
		return orderImgUrl;
	}
	public void setOrderImgUrl(String orderImgUrl) {
		this.orderImgUrl = orderImgUrl;
	}
	public String getFujinImgUrl() {
		return fujinImgUrl;
	}
	public void setFujinImgUrl(String fujinImgUrl) {
		this.fujinImgUrl = fujinImgUrl;
	}
	public String getSignImgUrl() {
		return SignImgUrl;
	}
	public void setSignImgUrl(String signImgUrl) {
		SignImgUrl = signImgUrl;
	}
	public String getImportImgUrl() {
		return importImgUrl;
	}
	public void setImportImgUrl(String importImgUrl) {
		this.importImgUrl = importImgUrl;
	}
	public String getYouhuiquanImgUrl() {
		return youhuiquanImgUrl;
	}
	public void setYouhuiquanImgUrl(String youhuiquanImgUrl) {
		this.youhuiquanImgUrl = youhuiquanImgUrl;
	}
	public String getShareImgUrl() {
		return shareImgUrl;
	}
	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}
	public String getBianminImgUrl() {
		return bianminImgUrl;
	}
	public void setBianminImgUrl(String bianminImgUrl) {
		this.bianminImgUrl = bianminImgUrl;
	}	
	
	
}
