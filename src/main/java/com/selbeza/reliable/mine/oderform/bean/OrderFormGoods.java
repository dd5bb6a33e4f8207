/*
 * Holds one product line of an order as a serializable set of fields with a getter and setter
 * each, mostly strings plus a few ints, two booleans and one double. Most accessors read or write
 * their field directly. getCompanyName, getImg and getNum normalise the stored value and write it
 * back into the field, so reading can change the object's state. getTakeawayType, getWeekID,
 * getWeekName and getBookingDate pass the value through BeanUtils helpers without storing the
 * result. No order of calls is required.
 */
package com.selbeza.reliable.mine.oderform.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and serialized instances of the earlier shape then fail to
 * deserialize.
 */
public class OrderFormGoods implements Serializable {

    private String OGID;      //订单商品明细标识
    private String OrderID;  //订单ID
    private String GoodsID;  //商品ID
    private String GoodsName;     //商品名称
    private String SpecificationModel; //商品型号
    private String UnitID; //商品单位ID
    private String UnitName; //商品单位名称
    private String UnitPrice; //商品单位价格
    private String Num; //数量
    private String EntrepotID; //货仓ID
    private boolean IsEvaluate; //是否已评价

    private String ActualSalePrice;/*商品单位活动价格*/
    private String TypeId;/*商品种类ID*/
    private int GoodsKind;   //商品类型

    /**
     * Unlike UnitPrice and ActualSalePrice, which are strings, this price is a double and reads
     * 0.0 until set.
     */
    private double ActualUnitPrice;
    private String Remark;
    /**
     * May arrive with a leading '~', which getImg trims on read, while Img1 is a separate field
     * returned unchanged.
     */
    private String img;

    private String AnotherName;  //商品别名
    private String Img1; //图片地址

    private String TakeawayType; //自取方式
    private String WeekID;        //星期ID
    private String WeekName;      //星期名称
    private String BookingDate;      //预约配送时间
    private String CompanyName;      //公司名称
    private String CompanyID;      //公司ID

    private String selfaddrid;
    private String universityid;
    /**
     * The int fields here and below, such as ztaddrsize, days, SpecialType and ReturnCount, read 0
     * until their setters run, so a stored 0 cannot be told apart from unset.
     */
    private int ztaddrsize;

    private String time;
    private String addr;
    private int days;

    private String priodtime;
    private String sendWay;
    private String username;
    private String usertel;

    private int SpecialType;/*特殊类型*/
    private String SpecID;/*特殊类型记录ID*/
    /**
     * Defaults to false until set, the same as IsEvaluate.
     */
    private boolean allowreturn;
    private int ReturnCount;

    private String ReturnGoodsStatus;
    private String Result;

    private String PStype;

    private String CouponsValue; //优惠券金额

    public int getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(int returnCount) {
        ReturnCount = returnCount;
    }

    public boolean isAllowreturn() {
        return allowreturn;
    }

    public void setAllowreturn(boolean allowreturn) {
        this.allowreturn = allowreturn;
    }

    public int getSpecialType() {
        return SpecialType;
    }

    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    public String getSpecID() {
        return SpecID;
    }

    public void setSpecID(String specID) {
        SpecID = specID;
    }

    public String getAnotherName() {
        return AnotherName;
    }

    public void setAnotherName(String anotherName) {
        AnotherName = anotherName;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public String getTakeawayType() {
        // Returns whatever BeanUtils.nullDeal yields for the raw value on every call; unlike
        // getCompanyName, the field itself is never rewritten, and getWeekID and getWeekName
        // follow the same pattern.
        return BeanUtils.nullDeal(TakeawayType) ;
    }

    public void setTakeawayType(String takeawayType) {
        TakeawayType = takeawayType;
    }

    public String getWeekID() {
        return BeanUtils.nullDeal(WeekID) ;
    }

    public void setWeekID(String weekID) {
        WeekID = weekID;
    }

    public String getWeekName() {
        return BeanUtils.nullDeal(WeekName);
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    public String getBookingDate() {
        // nullDeal runs first and its result is handed to dateDeal, so dateDeal never sees the raw
        // field directly; the stored BookingDate stays as set.
        return BeanUtils.dateDeal(BeanUtils.nullDeal(BookingDate)) ;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getCompanyName() {
        // A real null and the four-letter text "null" both become "", and the "" replaces the
        // field, so later reads and serialization also see "" instead of the original value.
        if( CompanyName == null || "null".equals( CompanyName ) ) {
            CompanyName = "" ;
        }
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        // Storing null or "null" is allowed here; getCompanyName turns it into "" on the next
        // read.
        CompanyName = companyName;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getReturnGoodsStatus() {
        return ReturnGoodsStatus;
    }

    public void setReturnGoodsStatus(String returnGoodsStatus) {
        ReturnGoodsStatus = returnGoodsStatus;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getPStype() {
        return PStype;
    }

    public void setPStype(String PStype) {
        this.PStype = PStype;
    }

    public String getActualSalePrice() {
        return ActualSalePrice;
    }

    public void setActualSalePrice(String actualSalePrice) {
        ActualSalePrice = actualSalePrice;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public boolean isEvaluate() {
        return IsEvaluate;
    }

    public void setIsEvaluate(boolean isEvaluate) {
        IsEvaluate = isEvaluate;
    }

    public int getGoodsKind() {
        return GoodsKind;
    }
    public void setGoodsKind(int goodsKind) {
        GoodsKind = goodsKind;
    }

    /**
     * TextUtils.isEmpty rejects null and "" before the first character is read, so an empty or
     * missing path is returned as is instead of throwing.
     */
    public String getImg() {
        // strip a leading '~' from the image path
        if (!TextUtils.isEmpty(img) && '~' == img.toCharArray()[0]) {
            // The trimmed path is written back, so each call removes at most one '~' and repeated
            // calls keep trimming: "~~a.png" gives "~a.png" on the first call and "a.png" on the
            // second.
            img = img.substring(1, img.length());
        }
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOGID() {
        return OGID;
    }

    public void setOGID(String OGID) {
        this.OGID = OGID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getSpecificationModel() {
        return SpecificationModel;
    }

    public void setSpecificationModel(String specificationModel) {
        SpecificationModel = specificationModel;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getNum() {
        // When StringUtils.isEmpty reports Num as empty, "0" is stored in the field and returned,
        // so later reads and serialization carry "0" rather than the original empty value.
        if( StringUtils.isEmpty( Num ) ) {
            Num = "0" ;
        }
        return Num;
    }

    /**
     * No check on write; an empty count passed in is replaced only when getNum is next called.
     */
    public void setNum(String num) {
        Num = num;
    }

    public String getEntrepotID() {
        return EntrepotID;
    }

    public void setEntrepotID(String entrepotID) {
        EntrepotID = entrepotID;
    }

    public double getActualUnitPrice() {
        return ActualUnitPrice;
    }

    public void setActualUnitPrice(double actualUnitPrice) {
        ActualUnitPrice = actualUnitPrice;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSelfaddrid() {
        return selfaddrid;
    }

    public void setSelfaddrid(String selfaddrid) {
        this.selfaddrid = selfaddrid;
    }

    public String getUniversityid() {
        return universityid;
    }

    public void setUniversityid(String universityid) {
        this.universityid = universityid;
    }

    public int getZtaddrsize() {
        return ztaddrsize;
    }

    public void setZtaddrsize(int ztaddrsize) {
        this.ztaddrsize = ztaddrsize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getPriodtime() {
        return priodtime;
    }

    public void setPriodtime(String priodtime) {
        this.priodtime = priodtime;
    }

    public String getSendWay() {
        return sendWay;
    }

    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }

    /**
     * The coupon amount stays text; this getter applies no default and no parsing, unlike getNum.
     */
    public String getCouponsValue() {
        return CouponsValue;
    }

    public void setCouponsValue(String couponsValue) {
        CouponsValue = couponsValue;
    }
}
