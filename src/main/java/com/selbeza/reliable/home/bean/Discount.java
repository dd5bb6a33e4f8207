/*
 * Plain holder for a draw prize: kind, name, image, server time, validity dates, order id, model
 * and quantity, each a string with a getter and setter. Nothing converts types here, so callers
 * compare Kind as text and parse Num or the dates themselves.
 */
package com.selbeza.reliable.home.bean;

/**
 * 抽奖奖品: the prize of a 积分/来宝豆 draw. Kind "2" is a goods prize that needs a delivery order.
 */
public class Discount {
	private String Kind;
	private String Name;
	private String Img;
	/**
	 * The server's time is kept beside DateBegin and DateEnd in the same string form, unparsed.
	 */
	private String ServerTime;
	private String DateBegin;
	private String DateEnd;
	private String OrderID;
	private String SpecificationModel;
	/**
	 * A quantity held as a string; it is null until set.
	 */
	private String Num;

	public String getKind() {
		return Kind;
	}
	public void setKind(String kind) {
		this.Kind = kind;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getServerTime() {
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		this.ServerTime = serverTime;
	}
	public String getDateBegin() {
		return DateBegin;
	}
	public void setDateBegin(String dateBegin) {
		this.DateBegin = dateBegin;
	}
	public String getDateEnd() {
		return DateEnd;
	}
	public void setDateEnd(String dateEnd) {
		this.DateEnd = dateEnd;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		this.OrderID = orderID;
	}
	public String getSpecificationModel() {
		return SpecificationModel;
	}
	public void setSpecificationModel(String specificationModel) {
		this.SpecificationModel = specificationModel;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		this.Num = num;
	}
}
