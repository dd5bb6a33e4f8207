/*
 * Holds one points entry with an operation time, an operation type code, a points value and a
 * memo, all through plain accessors.
 */
package com.selbeza.reliable.home.bean;

/**
 * 会员积分记录
 */
public class VIPI {
	private String  OperateTime;
	/**
	 * OperateType is an int, so it reads 0 when it was never set, while the string fields read
	 * null.
	 */
	private int OperateType ;
	private String PointsValue;
	private String Memo ;
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public int getOperateType() {
		return OperateType;
	}
	public void setOperateType(int operateType) {
		OperateType = operateType;
	}
	public String getPointsValue() {
		return PointsValue;
	}
	public void setPointsValue(String pointsValue) {
		PointsValue = pointsValue;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
}
