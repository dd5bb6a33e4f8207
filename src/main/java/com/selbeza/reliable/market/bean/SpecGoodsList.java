/*
 * Describes one special-price session: its id, start and end times, type, status, image and last
 * update time. The id and time getters reshape the stored text on every read without changing the
 * field.
 */
package com.selbeza.reliable.market.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;

/**
 * 
 * @description :特价专区列表模型
 * 
 */
public class SpecGoodsList implements Serializable{
	private String SpecID;//专场ID
	private String EndTime;//结束日期
	private String StartTime;//开始日期
	private int SpecialType;//专场类型: 1未发布 2即将开始 3正在进行 4 已结束  5 删除
	private String ImgUrl;//活动图片
	private String CreateDate;//最后更新时间

	public String getSpecID() {
		// The id goes through BeanUtils.nullDeal before it is returned, rather than being returned
		// as the raw field.
		return BeanUtils.nullDeal(SpecID);
	}

	public void setSpecID(String specID) {
		SpecID = specID;
	}

	public String getEndTime() {
		// Every "T" in the nullDeal result is replaced by a space, so "12T08:00" reads "12 08:00";
		// the stored field keeps its "T".
		return BeanUtils.nullDeal(EndTime).replace("T"," ");
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getStartTime() {
		return BeanUtils.nullDeal(StartTime).replace("T"," ");
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public int getSpecialType() {
		return SpecialType;
	}

	public void setSpecialType(int specialType) {
		SpecialType = specialType;
	}

	private String SpecialStatus;

	public String getSpecialStatus() {
		return SpecialStatus;
	}

	public void setSpecialStatus(String specialStatus) {
		SpecialStatus = specialStatus;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}
