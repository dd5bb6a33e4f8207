/*
 * Booking details for a table reservation, held by BSBKOrder: time, contact name, phone and party
 * size. The three string getters go through BeanUtils.nullDeal.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class BSBKPInfo {
	/** 预定时间 */
	private String BookingTime;
	/** 联系人 */
	private String LinkMan;
	/** 电话 */
	private String Phone;
	/** 预定人数*/
	private int PeopleAmount;

	public String getBookingTime() {
		return BeanUtils.nullDeal(BookingTime);
	}

	public void setBookingTime(String bookingTime) {
		BookingTime = bookingTime;
	}

	public String getLinkMan() {
		return BeanUtils.nullDeal(LinkMan);
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getPhone() {
		return BeanUtils.nullDeal(Phone);
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * A plain int that defaults to 0 when never set; nothing enforces a positive count.
	 */
	public int getPeopleAmount() {
		return PeopleAmount;
	}

	public void setPeopleAmount(int peopleAmount) {
		PeopleAmount = peopleAmount;
	}
}
