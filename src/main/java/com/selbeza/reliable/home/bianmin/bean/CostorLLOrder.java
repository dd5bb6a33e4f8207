/*
 * Plain holder for a top-up order's eight fields, each a string with a getter and setter. Type,
 * PhoneType and Status are codes kept as text, so callers compare them as strings such as "3", not
 * as numbers.
 */
package com.selbeza.reliable.home.bianmin.bean;

/**
 * 话费/流量订单: Type "1" credit (Code in 元) or "2" data (Code in M); PhoneType 1 移动, 2 联通, 3 电信; Status "3" done.
 */
public class CostorLLOrder {
	private String OrderCode;
	private String Status;
	private String CreateTime;
	/**
	 * Sent and kept as text; nothing here parses the amount.
	 */
	private String Fee;
	private String Type;
	/**
	 * Its unit depends on Type: 元 for a credit order, M for a data order.
	 */
	private String Code;
	private String Mobile;
	private String PhoneType;

	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		this.OrderCode = orderCode;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public String getFee() {
		return Fee;
	}
	public void setFee(String fee) {
		this.Fee = fee;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		this.Code = code;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}
	public String getPhoneType() {
		return PhoneType;
	}
	public void setPhoneType(String phoneType) {
		this.PhoneType = phoneType;
	}
}
