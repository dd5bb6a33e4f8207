/*
 * Hotel-room detail held by BSHOrder: room name, check-in and check-out dates, service text,
 * booker, phone, booking time, number of days and number of rooms. Only getGoodsName goes through
 * BeanUtils.nullDeal. Every other getter returns the field as stored, so those strings can be
 * null. SumDays and RoomAmount are stored values and are not derived from the dates.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class BSHGoods {
	/** 房间名称 */
	private String GoodsName;
	/** 入住日期 */
	private String EnterDate;
	/** 离店日期 */
	private String LeaveDate;
	/** 服务 */
	private String Service;
	/** 预定人 */
	private String LinkMan;
	/** 手机 */
	private String Phone;
	/** 预定时间 */
	private String BookingTime;
	/** 天数*/
	private int SumDays;
	/** 间数*/
	private int RoomAmount;

	public String getGoodsName() {
		return BeanUtils.nullDeal(GoodsName);
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	/**
	 * Dates are plain strings that are never parsed here, so their format is whatever the setter
	 * was given.
	 */
	public String getEnterDate() {
		return EnterDate;
	}

	public void setEnterDate(String enterDate) {
		EnterDate = enterDate;
	}

	public String getLeaveDate() {
		return LeaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		LeaveDate = leaveDate;
	}

	public String getService() {
		return Service;
	}

	public void setService(String service) {
		Service = service;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getBookingTime() {
		return BookingTime;
	}

	public void setBookingTime(String bookingTime) {
		BookingTime = bookingTime;
	}

	/**
	 * Stored independently of EnterDate and LeaveDate, and nothing keeps them consistent; dates
	 * three nights apart with SumDays 2 are accepted as is.
	 */
	public int getSumDays() {
		return SumDays;
	}

	public void setSumDays(int sumDays) {
		SumDays = sumDays;
	}

	public int getRoomAmount() {
		return RoomAmount;
	}

	public void setRoomAmount(int roomAmount) {
		RoomAmount = roomAmount;
	}
}
