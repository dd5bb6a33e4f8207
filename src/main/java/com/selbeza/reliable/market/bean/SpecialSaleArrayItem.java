/*
 * Describes one special-price session together with the goods on sale in it. It has the same id,
 * time, type, status, image and update fields as SpecGoodsList, plus a list of
 * SpecialSalesListItem. Because the class is Serializable, serializing an instance also requires
 * every element of that list to be serializable.
 */
package com.selbeza.reliable.market.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @description :特价精品列表模型
 * 
 */
public class SpecialSaleArrayItem implements Serializable{
	private String SpecID;//专场ID
	private String EndTime;//结束日期
	private String StartTime;//开始日期
	private String SpecialStatus;//专场状态
	private int SpecialType;//专场类型: 1未发布 2即将开始 3正在进行 4 已结束  5 删除
	private String ImgUrl;//活动图片
	private String CreateDate;//最后更新时间
	private List<SpecialSalesListItem> goodsinfolist;//特价商品

	public String getSpecID() {
		// The id getter and both time getters go through BeanUtils.nullDeal; as in SpecGoodsList,
		// the time getters then replace each "T" with a space.
		return BeanUtils.nullDeal(SpecID);
	}

	public void setSpecID(String specID) {
		SpecID = specID;
	}

	public String getEndTime() {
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

	public List<SpecialSalesListItem> getGoodsinfolist() {
		// The goods list is returned as the same reference that was set, and it is null when never
		// set.
		return goodsinfolist;
	}

	public void setGoodsinfolist(List<SpecialSalesListItem> goodsinfolist) {
		this.goodsinfolist = goodsinfolist;
	}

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
