/*
 * Holds one recommended goods item for the payment result grid. The id opens the item's details
 * page, and the name and image URL fill its cell.
 */
package com.selbeza.reliable.mine.oderform.pay;

public class PayResultLike {

    private String GoodsId;
    private String AnotherName;
    private String Img1;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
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
}
