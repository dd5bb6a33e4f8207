/*
 * Holds one question entry, and every getter passes its field through BeanUtils.nullDeal, with the
 * create date then also passed through BeanUtils.dateDeal.
 */
package com.selbeza.reliable.mine.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class Question {

	private String CPID;
	private String CreateDate;
	private String CreaterUserID;
	private String Title;
	private String Content;
	
	public String getCPID() {
        return BeanUtils.nullDeal(CPID);
	}
	public void setCPID(String cPID) {
		CPID = cPID;
	}
	public String getCreateDate() {
        // nullDeal runs first, so dateDeal always gets nullDeal's output and never the raw field.
        return BeanUtils.dateDeal(BeanUtils.nullDeal(CreateDate));
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreaterUserID() {
        return BeanUtils.nullDeal(CreaterUserID);
	}
	public void setCreaterUserID(String createrUserID) {
		CreaterUserID = createrUserID;
	}
	public String getTitle() {
        return BeanUtils.nullDeal(Title);
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
        return BeanUtils.nullDeal(Content);
	}
	public void setContent(String content) {
		Content = content;
	}
	
}
