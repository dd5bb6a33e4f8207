/*
 * Holds two balances as doubles with getters and setters and no logic.
 */
package com.selbeza.reliable.home.bean;

/**
 * The user's 积分 and 来宝豆 balances.
 */
public class JiFenCount {
	/**
	 * A double field defaults to 0.0, so an unset balance reads as zero.
	 */
	private double IntegralNum;
	private double BeansNum;

	public double getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(double integralNum) {
		this.IntegralNum = integralNum;
	}
	public double getBeansNum() {
		return BeansNum;
	}
	public void setBeansNum(double beansNum) {
		this.BeansNum = beansNum;
	}
}
