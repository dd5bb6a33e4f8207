/*
 * Serializable record of one sub-order: an id, delivery date-time and time, a remark and its own
 * list of OrderFormGoods, with getters that tidy missing text.
 */
package com.selbeza.reliable.mine.oderform.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;
import java.util.List;

public class List1 implements Serializable {
	private String OrderID;
	private String DeliveryDateTime;
	private String DeliveryTime;
	private String Remark;
	private List<OrderFormGoods> orderFormGoodses;
	public String getDeliveryDateTime() {
		// Null, empty or the literal text "null" is replaced by "" and stored back, so this getter
		// never returns null and later reads see the same "".
		if (TextUtils.isEmpty(DeliveryDateTime) || DeliveryDateTime.equals("null")){
			DeliveryDateTime = "";
		}
		return DeliveryDateTime;
	}
	public void setDeliveryDateTime(String deliveryDateTime) {
		DeliveryDateTime = deliveryDateTime;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getDeliveryTime() {
		// Delivery time and remark pass through BeanUtils.nullDeal on each read, while the stored
		// fields stay as they were set.
		return BeanUtils.nullDeal(DeliveryTime);
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	public String getRemark() {
		return BeanUtils.nullDeal(Remark);
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public List<OrderFormGoods> getOrderFormGoodses() {
		return orderFormGoodses;
	}
	public void setOrderFormGoodses(List<OrderFormGoods> orderFormGoodses) {
		this.orderFormGoodses = orderFormGoodses;
	}
	
}
