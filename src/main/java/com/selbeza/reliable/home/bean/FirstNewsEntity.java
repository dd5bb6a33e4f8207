/*
 * Holds one news item: text fields, an image link, a sort value and a status flag. Every accessor
 * passes its value through except getImgUrl, which turns ImgUrl into a link built on Constant.IP
 * when read and keeps the rewritten form.
 */
package com.selbeza.reliable.home.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.Constant;

public class FirstNewsEntity {

	
	private String Content;
	private String CreateTime;
	private String Head;
	private String ImgUrl;
	private String LinkUrl;
	private String SpecID;
	private String Title;
	private String UniversityId;
	
	
	private int     id;
	private int     sort;        
	private boolean  status;
	
	
	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		SpecID = specID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public String getImgUrl() {
		// A null or empty ImgUrl is returned untouched. Otherwise every '~' becomes Constant.IP,
		// and if Constant.IP is still absent it is put in front, so "~/img/a.png" becomes
		// Constant.IP + "/img/a.png" and "img/a.png" becomes Constant.IP + "img/a.png".
		if (!TextUtils.isEmpty(ImgUrl)) {
			// The result is written back to the field, so on a later read the contains check finds
			// Constant.IP present and adds no second prefix.
			ImgUrl = ImgUrl.replace("~", Constant.IP);
			if (!ImgUrl.contains(Constant.IP)) {
				ImgUrl = Constant.IP + ImgUrl;
			}
		}
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUniversityId() {
		return UniversityId;
	}
	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}
	
	
	
	
	
}
