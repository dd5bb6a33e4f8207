/*
 * Holds one cart as read back for display. The outer object carries the cart's identifiers, remark
 * and total as text, plus a list of CartListInfo entries with one per line item. Callers fill an
 * instance through the setters and then read each entry through getters that tidy missing values.
 * Several entry getters turn null or the literal text "null" into an empty string and write that
 * result back into the field, so reading changes the stored value; others route the value through
 * BeanUtils helpers instead. Each entry also carries a settlement selection flag that starts true
 * and changes only through setIsBalance.
 */
package com.selbeza.reliable.cart.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class CartListItem {

    private String CartID;
    private String CartCode;
    private String UserID;
    private String Remark;
    private String TotalAmt;
    private List<CartListInfo> listinfo;

    /**
     * The no-argument constructor leaves every field null, so listinfo must be set before the
     * result of getListinfo is iterated.
     */
    public CartListItem() {

    }

    public void setCartID(String CartID) {
        this.CartID = CartID;
    }

    public void setCartCode(String CartCode) {
        this.CartCode = CartCode;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setTotalAmt(String TotalAmt) {
        this.TotalAmt = TotalAmt;
    }

    public void setListinfo(List<CartListInfo> listinfo) {
        this.listinfo = listinfo;
    }

    public String getCartID() {
        return CartID;
    }

    public String getCartCode() {
        return CartCode;
    }

    public String getUserID() {
        return UserID;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTotalAmt() {
        return TotalAmt;
    }

    /**
     * Returns the same list reference that was set, so changes made through it affect this cart;
     * it is null when never set.
     */
    public List<CartListInfo> getListinfo() {
        return listinfo;
    }

    /**
     * One line item in the cart. Fields hold values as they were set, and the normalising work
     * happens in the getters. Because that work differs field by field, check each getter before
     * relying on an empty or non-null result.
     */
    public static class CartListInfo {
        private String PStype;
        private String CompanyName;
        private String CompanyID;
        private String GoodsName;
        private String kind;
        private String TypeCode;
        private String GoodsID;
        private String EntrepotID;
        private String GoodsNum;
        private String GoodsNumcan;
        private String UnitPrice;
        private String ActualUnitPrice;
        private String Num;
        private String TypeID;
        private String UnitName;
        private int GoodsKind;
        private String CartID;
        private String AnotherName;
        private String CGID;
        private String Img1;
        private String Remark;
        private String TakeawayType;
        private String OperatingMode;
        private String BookingDate;
        private String WeekID;
        private String WeekName;
        private String CurrentTime;
        private String IsSpecSelling;
        /**
         * SpecialType and GoodsKind are primitives, so unset values read as 0; IsInvalid below is
         * a Boolean object and stays null when never set.
         */
        private int SpecialType;
        /*是否失效*/
        private Boolean IsInvalid;

        private String SpecID;

        /**
         * 购物车结算选中标识
         */
        private boolean isBalance = true;

        public boolean getIsBalance() {
            return isBalance;
        }

        public void setIsBalance(boolean isBalance) {
            this.isBalance = isBalance;
        }

        public int getSpecialType() {
            return SpecialType;
        }

        public void setSpecialType(int specialType) {
            SpecialType = specialType;
        }

        /**
         * getInvalid/setInvalid and getIsInvalid/setIsInvalid both read and write the same
         * IsInvalid field. The returned Boolean can be null, so unboxing it directly would throw.
         */
        public Boolean getInvalid() {
            return IsInvalid;
        }

        public void setInvalid(Boolean invalid) {
            IsInvalid = invalid;
        }

        public String getGoodsNumcan() {
            // Runs the raw value through BeanUtils.nullDeal first and then passes that result to
            // numberDeal. The field itself is left unchanged, unlike the getters that store an
            // empty string back.
            return BeanUtils.numberDeal(BeanUtils.nullDeal(GoodsNumcan));
        }

        public void setGoodsNumcan(String goodsNumcan) {
            GoodsNumcan = goodsNumcan;
        }

        public String getIsSpecSelling() {
            return BeanUtils.numberDeal(BeanUtils.nullDeal(IsSpecSelling));
        }

        public void setIsSpecSelling(String isSpecSelling) {
            IsSpecSelling = isSpecSelling;
        }

        public String getCurrentTime() {
            return BeanUtils.nullDeal(CurrentTime);
        }

        public void setCurrentTime(String currentTime) {
            CurrentTime = currentTime;
        }

        public String getWeekName() {
            return BeanUtils.nullDeal(WeekName);
        }

        public void setWeekName(String weekName) {
            WeekName = weekName;
        }

        public String getWeekID() {
            return BeanUtils.nullDeal(WeekID);
        }

        public void setWeekID(String weekID) {
            WeekID = weekID;
        }

        public String getBookingDate() {
            // Same two-step pattern as the numeric getters, but the nullDeal result goes to
            // dateDeal; the stored BookingDate keeps its original text.
            return BeanUtils.dateDeal(BeanUtils.nullDeal(BookingDate));
        }

        public void setBookingDate(String bookingDate) {
            BookingDate = bookingDate;
        }

        public String getTypeCode() {
            // This getter and the TakeawayType, OperatingMode, PStype, company and price getters
            // return the raw field, so they can yield null or the text "null".
            return TypeCode;
        }

        public void setTypeCode(String typeCode) {
            TypeCode = typeCode;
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

        public String getPStype() {
            return PStype;
        }

        public void setPStype(String PStype) {
            this.PStype = PStype;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getGoodsNum() {
            return BeanUtils.numberDeal(BeanUtils.nullDeal(GoodsNum));
        }

        public void setGoodsNum(String goodsNum) {
            GoodsNum = goodsNum;
        }

        public String getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            UnitPrice = unitPrice;
        }

        public String getActualUnitPrice() {
            return ActualUnitPrice;
        }

        public void setActualUnitPrice(String actualUnitPrice) {
            ActualUnitPrice = actualUnitPrice;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public int getGoodsKind() {
            return GoodsKind;
        }

        public void setGoodsKind(int goodsKind) {
            GoodsKind = goodsKind;
        }

        public String getTypeID() {
            // A missing value, either null or the four-letter text "null", is replaced by an empty
            // string and stored back. For example, a field set to "null" returns "" here and stays
            // "" until setTypeID is called again.
            if (TypeID == null || TypeID.equals("null"))
                TypeID = "";
            return TypeID;
        }

        public void setTypeID(String typeID) {
            TypeID = typeID;
        }

        public String getEntrepotID() {
            if (EntrepotID == null || EntrepotID.equals("null"))
                EntrepotID = "";
            return EntrepotID;
        }

        public void setEntrepotID(String entrepotID) {
            EntrepotID = entrepotID;
        }

        /**
         * Setters store exactly what they are given, including null or "null"; any clean-up
         * happens only when the matching getter runs.
         */
        public void setGoodsID(String goodsID) {
            this.GoodsID = goodsID;
        }

        public void setGoodsName(String goodsName) {
            this.GoodsName = goodsName;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public void setCartID(String cartID) {
            this.CartID = cartID;
        }

        public void setCGID(String CGID) {
            this.CGID = CGID;
        }

        public void setUnitName(String unitName) {
            this.UnitName = unitName;
        }

        public void setImg1(String img1) {
            Img1 = img1;
        }

        public void setAnotherName(String anotherName) {
            AnotherName = anotherName;
        }

        public String getGoodsID() {
            if (GoodsID == null || GoodsID.equals("null"))
                GoodsID = "";
            return GoodsID;
        }

        public String getGoodsName() {
            return BeanUtils.nullDeal(GoodsName);
        }

        public String getNum() {
            // Num goes through nullDeal and then numberDeal, the same path as GoodsNum and
            // GoodsNumcan.
            return BeanUtils.numberDeal(BeanUtils.nullDeal(Num));
        }

        public String getRemark() {
            if (Remark == null || Remark.equals("null"))
                Remark = "";
            return Remark;
        }

        public String getCartID() {
            if (CartID == null || CartID.equals("null"))
                CartID = "";
            return CartID;
        }

        public String getCGID() {
            if (CGID == null || CGID.equals("null"))
                CGID = "";
            return CGID;
        }

        public String getUnitName() {
            if (UnitName == null || UnitName.equals("null"))
                UnitName = "";
            return UnitName;
        }

        public String getImg1() {
            if (!TextUtils.isEmpty(Img1)) {
                // Removes a single leading '~' and saves the shortened string back into Img1,
                // while a null or empty value is returned unchanged. Because the result is stored,
                // each call can strip again: "~~a" becomes "~a" on the first call and "a" on the
                // second.
                if (Img1.toCharArray()[0] == '~') {
                    Img1 = Img1.substring(1, Img1.length());
                }
            }
            return Img1;
        }

        public String getAnotherName() {
            if (AnotherName == null || AnotherName.equals("null"))
                AnotherName = "";
            return AnotherName;
        }

        public String getSpecID() {
            // SpecID is returned raw, without the null handling used by the identifier getters
            // above.
            return SpecID;
        }

        public void setSpecID(String specID) {
            SpecID = specID;
        }

        public Boolean getIsInvalid() {
            return IsInvalid;
        }

        public void setIsInvalid(Boolean isInvalid) {
            IsInvalid = isInvalid;
        }
    }
}
