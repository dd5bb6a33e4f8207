/*
 * Holds one record's fields as raw strings. Setters store values unchanged, while getters pass
 * them through BeanUtils.nullDeal, the two date fields also through dateDeal and the three count
 * fields also through numberDeal. So a getter may return something different from what its setter
 * received, and copying one bean into another through getter and setter pairs stores the processed
 * value rather than the original.
 */
package com.selbeza.reliable.need.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class NeedBean {
    private String CaiAgreeNum;
    private String CommentDate;
    private String Content;
    private String Ext;
    private String Nickname;
    private String CreateDate;
    private String Status;
    private String SuggestContent;
    private String pinglunNum;
    private String ZanAgreeNum;
    private String Title;
    private String SuggestID;
    private String ID;
    private String UserID;
    private String UniversityID;

    public String getTitle() {
        return BeanUtils.nullDeal(Title);
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSuggestID() {
        return BeanUtils.nullDeal(SuggestID);
    }

    public void setSuggestID(String suggestID) {
        SuggestID = suggestID;
    }

    public String getContent() {
        return BeanUtils.nullDeal(Content);
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * nullDeal runs before dateDeal, so dateDeal receives nullDeal's result rather than a raw
     * null.
     */
    public String getCommentDate() {
        return BeanUtils.dateDeal(BeanUtils.nullDeal(CommentDate));
    }

    public void setCommentDate(String commentDate) {
        CommentDate = commentDate;
    }

    public String getExt() {
        return BeanUtils.nullDeal(Ext);
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public String getNickname() {
        return BeanUtils.nullDeal(Nickname);
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getID() {
        return BeanUtils.nullDeal(ID);
    }

    public void setID(String id) {
        ID = id;
    }

    public String getUserID() {
        return BeanUtils.nullDeal(UserID);
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSuggestContent() {
        return BeanUtils.nullDeal(SuggestContent);
    }

    public void setSuggestContent(String suggestContent) {
        SuggestContent = suggestContent;
    }

    /**
     * Uses the same two-step chain as getCommentDate: nullDeal first, then dateDeal.
     */
    public String getCreateDate() {
        return BeanUtils.dateDeal(BeanUtils.nullDeal(CreateDate));
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUniversityID() {
        return BeanUtils.nullDeal(UniversityID);
    }

    public void setUniversityID(String universityID) {
        UniversityID = universityID;
    }

    public String getStatus() {
        return BeanUtils.nullDeal(Status);
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Count getters chain nullDeal and then numberDeal. The stored string is never parsed on set,
     * so whatever was set is kept as-is until it is read.
     */
    public String getPinglunNum() {
        return BeanUtils.numberDeal(BeanUtils.nullDeal(pinglunNum));
    }

    /**
     * The parameter has the same name as the field, so this. is required here. The other setters
     * avoid this because their fields are capitalised.
     */
    public void setPinglunNum(String pinglunNum) {
        this.pinglunNum = pinglunNum;
    }

    public String getZanAgreeNum() {
        return BeanUtils.numberDeal(BeanUtils.nullDeal(ZanAgreeNum));
    }

    public void setZanAgreeNum(String zanAgreeNum) {
        ZanAgreeNum = zanAgreeNum;
    }

    public String getCaiAgreeNum() {
        return BeanUtils.numberDeal(BeanUtils.nullDeal(CaiAgreeNum));
    }

    public void setCaiAgreeNum(String caiAgreeNum) {
        CaiAgreeNum = caiAgreeNum;
    }
}
