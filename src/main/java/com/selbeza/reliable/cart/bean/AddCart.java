/*
 * A mutable holder for one item being put into a cart, where every field is set and read only
 * through its own getter and setter. No validation, conversion or defaults are applied, except the
 * initial value of _state. Prices, quantities and identifiers are all kept as text exactly as
 * given, so any parsing or arithmetic is left to the code that reads them. The class keeps no
 * shared state and needs no call order; fields that are never set stay null, or 0 for GoodsKind.
 */
package com.selbeza.reliable.cart.bean;

public class AddCart {

    /**
     * _state starts as "added" for every new instance and changes only through set_state; the
     * other fields have no initial value.
     */
    private String _state = "added";

    private String Pstype;
    private String EntrepotID;
    private String typecode;
    private String TypeID;
    /**
     * The three price fields below hold strings as passed in; nothing here checks that they are
     * numeric or relates them to one another.
     */
    private String UnitPrice;
    private String ActualUnitPrice;
    private String DiscountPrice;
    private String SpecID;
    private String UnitID;
    private String CompanyID;
    private String CompanyName;
    /**
     * GoodsKind is the only primitive field, so an unset value reads as 0 rather than null.
     */
    private int GoodsKind;
    private String GoodsName;
    private String GoodsID;
    private String SalesPrice;
    /**
     * Num is stored as a string, so a quantity such as "2" is neither validated nor bounded here.
     */
    private String Num;
    private String UnitName;


    /**
     * These scheduling fields are plain strings; BookingDate is kept in whatever format the caller
     * supplies.
     */
    private String BookingDate;
    private String TakeawayType;
    private String OperatingMode;
    private String WeekID;
    private String WeekName;
    private String IsSpecSelling;

    /**
     * CGID is held as given; unlike the cart list entry's getter, getCGID here does not turn null
     * or the text "null" into an empty string.
     */
    private String CGID;

    public String getCGID() {
        return CGID;
    }

    public void setCGID(String CGID) {
        this.CGID = CGID;
    }

    public String getIsSpecSelling() {
        return IsSpecSelling;
    }

    public void setIsSpecSelling(String isSpecSelling) {
        IsSpecSelling = isSpecSelling;
    }

    public String getWeekName() {
        return WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    public String getWeekID() {
        return WeekID;
    }

    public void setWeekID(String weekID) {
        WeekID = weekID;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getTakeawayType() {
        return TakeawayType;
    }

    public void setTakeawayType(String takeawayType) {
        TakeawayType = takeawayType;
    }

    public String getOperatingMode() {
        return OperatingMode;
    }

    public void setOperatingMode(String operatingMode) {
        OperatingMode = operatingMode;
    }

    public String get_state() {
        return _state;
    }

    /**
     * Overwrites the default, so passing null leaves get_state returning null rather than "added".
     */
    public void set_state(String _state) {
        this._state = _state;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getPstype() {
        return Pstype;
    }

    public void setPstype(String pstype) {
        Pstype = pstype;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getActualUnitPrice() {
        return ActualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        ActualUnitPrice = actualUnitPrice;
    }

    public int getGoodsKind() {
        return GoodsKind;
    }

    public void setGoodsKind(int goodsKind) {
        GoodsKind = goodsKind;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getEntrepotID() {
        return EntrepotID;
    }

    public void setEntrepotID(String entrepotID) {
        EntrepotID = entrepotID;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public void setSalesPrice(String SalesPrice) {
        this.SalesPrice = SalesPrice;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public void setGoodsID(String GoodsID) {
        this.GoodsID = GoodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public String getNum() {
        return Num;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public String getSpecID() {
        return SpecID;
    }

    public void setSpecID(String specID) {
        SpecID = specID;
    }
}
