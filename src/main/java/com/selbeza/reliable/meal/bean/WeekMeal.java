/*
 * Holds one day of a weekly meal menu: a date, a week id, a running count of cart items for that
 * day, and the list of dishes offered. Getters for the server text fields pass the stored value
 * through BeanUtils helpers, while setters store what they receive. The two count fields, num and
 * sumNum, skip the helpers and start at "0", so callers can parse them with Integer.parseInt
 * before any cart data arrives.
 */
package com.selbeza.reliable.meal.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class WeekMeal {
    private String Date;
    private String WeekID;
    /**
     * Total cart items booked for this day, kept as decimal text. The fragment parses it, adds or
     * subtracts one and writes it back, so it must stay an integer string.
     */
    private String sumNum = "0";

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getDate() {
        return BeanUtils.nullDeal(Date);
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getWeekID() {
        return BeanUtils.nullDeal(WeekID);
    }

    public void setWeekID(String weekID) {
        WeekID = weekID;
    }

    public List<WeekList> getWeekLists() {
        return weekLists;
    }

    public void setWeekLists(List<WeekList> weekLists) {
        this.weekLists = weekLists;
    }

    /**
     * Dishes for this day; it has no default, so getWeekLists returns null until setWeekLists is
     * called.
     */
    private List<WeekList> weekLists;

    /**
     * One dish on a day's menu: goods, unit, price and warehouse fields as server text, plus a
     * local cart count.
     */
    public static class WeekList {
        private String AnotherName;

        private String UnitID;
        private String UnitName;
        private String GoodsName;

        private String GuidedPrice;
        private String MainEntrepotName;
        private String MainEntrepotID;
        private String GoodsNum;
        private String GoodsID;
        private String GoodsPrice;

        private String TypeCode;
        private String HPing;
        /**
         * Cart quantity of this dish for its day, starting at "0". The fragment increments and
         * decrements it through Integer.parseInt, so a value that is not an integer would throw
         * there.
         */
        private String num = "0";

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSaleNum() {
            // Applies nullDeal first and then numberDeal, so numberDeal receives the nullDeal
            // result rather than the raw field.
            return BeanUtils.numberDeal(BeanUtils.nullDeal(SaleNum));
        }

        public void setSaleNum(String saleNum) {
            SaleNum = saleNum;
        }

        public String getImg1() {
            // Wrapped the same way, with imgDeal applied to the nullDeal result.
            return BeanUtils.imgDeal(BeanUtils.nullDeal(Img1));
        }

        public void setImg1(String img1) {
            Img1 = img1;
        }

        private String SaleNum;
        private String Img1;

        public String getAnotherName() {
            return BeanUtils.nullDeal(AnotherName);
        }

        public void setAnotherName(String anotherName) {
            AnotherName = anotherName;
        }

        public String getUnitID() {
            return BeanUtils.nullDeal(UnitID);
        }

        public void setUnitID(String unitID) {
            UnitID = unitID;
        }

        public String getUnitName() {
            return BeanUtils.nullDeal(UnitName);
        }

        public void setUnitName(String unitName) {
            UnitName = unitName;
        }

        public String getGoodsName() {
            return BeanUtils.nullDeal(GoodsName);
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getGuidedPrice() {
            return BeanUtils.nullDeal(GuidedPrice);
        }

        public void setGuidedPrice(String guidedPrice) {
            GuidedPrice = guidedPrice;
        }

        public String getMainEntrepotName() {
            return BeanUtils.nullDeal(MainEntrepotName);
        }

        public void setMainEntrepotName(String mainEntrepotName) {
            MainEntrepotName = mainEntrepotName;
        }

        public String getMainEntrepotID() {
            return BeanUtils.nullDeal(MainEntrepotID);
        }

        public void setMainEntrepotID(String mainEntrepotID) {
            MainEntrepotID = mainEntrepotID;
        }

        public String getGoodsNum() {
            return BeanUtils.numberDeal(BeanUtils.nullDeal(GoodsNum));
        }

        public void setGoodsNum(String goodsNum) {
            GoodsNum = goodsNum;
        }

        public String getGoodsID() {
            return BeanUtils.nullDeal(GoodsID);
        }

        public void setGoodsID(String goodsID) {
            GoodsID = goodsID;
        }

        public String getGoodsPrice() {
            return BeanUtils.nullDeal(GoodsPrice);
        }

        public void setGoodsPrice(String goodsPrice) {
            GoodsPrice = goodsPrice;
        }

        public String getTypeCode() {
            return BeanUtils.nullDeal(TypeCode);
        }

        public void setTypeCode(String typeCode) {
            TypeCode = typeCode;
        }

        public String getHPing() {
            return BeanUtils.nullDeal(HPing);
        }

        public void setHPing(String HPing) {
            this.HPing = HPing;
        }
    }
}
