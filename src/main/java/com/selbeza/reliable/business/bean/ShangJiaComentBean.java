/*
 * Holds one review of a shop or its goods as ShangJiaCommentAdapter renders it: author id,
 * nickname, avatar data, text, creation date, star level and status flags. Unlike ShangJiaBean it
 * is not Serializable, and every getter returns its field as stored with no null handling.
 */
package com.selbeza.reliable.business.bean;

public class ShangJiaComentBean {


    private String GoodsId;//商品ID
    private String BusinessID;//商家ID
    private String OrderID; //订单ID
    private String UserId; //用户ID
    private String SS_GoodEvaluateId; //评论ID
    private String Nickname; //用户昵称
    /**
     * The comment adapter shows only the text before the first T and shows nothing when no T is
     * present.
     */
    private String CreateDate; //评论时间
    private String Status; //是否有效
    private boolean Isdeleted; //是否删除
    private String Content; //评论内容
    /**
     * Stored as a primitive double, so it reads 0.0 when never set, but exposed through boxed
     * Double accessors.
     */
    private double Level; //星级
    private String DateModified;
    /**
     * The comment adapter appends Ext to the user id for the avatar URL on the shop detail screen
     * and uses photo instead on the my-reviews screen.
     */
    private String Ext; //头像扩展名
    private String pinglunNum;
    private String photo; //头像


    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getExt() {
        return Ext;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public boolean isdeleted() {
        return Isdeleted;
    }

    public void setIsdeleted(boolean isdeleted) {
        Isdeleted = isdeleted;
    }

    /**
     * Autoboxes the primitive field, so it never returns null.
     */
    public Double getLevel() {
        return Level;
    }

    /**
     * The argument must not be null: unboxing null into the double field throws a
     * NullPointerException.
     */
    public void setLevel(Double level) {
        Level = level;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getPinglunNum() {
        return pinglunNum;
    }

    public void setPinglunNum(String pinglunNum) {
        this.pinglunNum = pinglunNum;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSS_GoodEvaluateId() {
        return SS_GoodEvaluateId;
    }

    public void setSS_GoodEvaluateId(String SS_GoodEvaluateId) {
        this.SS_GoodEvaluateId = SS_GoodEvaluateId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
