/*
 * Turns the server's JSON order list into MerchantOrder beans, with each goods entry's images as a
 * ShangPinImgBean list. Both methods take the array from getDataArray, then walk each order, its
 * Ordergoods array and each goods entry's goodsimg1 array. Scalar keys are read with optString and
 * optInt, so a missing key gives "" or 0. The two arrays are read with getJSONArray, which throws
 * when the key is absent. Every exception is caught and printed, and the method returns whatever
 * list it had built by then; getMerchantOrder yields one bean per order, getMerchantNoUseOrder one
 * per goods entry.
 */
package com.selbeza.reliable.mine.merchant.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantOrderUtils extends BaseJsonUtils {
    /**
     * The output keeps the data array's order, one bean per order. OrderCode and PayType come from
     * the order object, and the goods fields come from its Ordergoods entries.
     */
    public static List<MerchantOrder> getMerchantOrder(String json) {
        List<MerchantOrder> merchantOrderList = new ArrayList<MerchantOrder>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                MerchantOrder merchantOrder = new MerchantOrder();
                String OrderCode = jsonObject.optString("OrderCode");
                String PayType = jsonObject.optString("PayType");
                // A missing Ordergoods key throws here, so this order and every later one are
                // dropped. Only the orders already added are returned.
                JSONArray array = jsonObject.getJSONArray("Ordergoods");
                // Every pass writes into the same bean, so the last goods entry wins. With entries
                // A, B and C, the bean ends with C's GoodsName, Num, prices, codes and images.
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject1 = array.getJSONObject(j);
                    String ValidityDate = jsonObject1.optString("ValidityDate");
                    String VerificationCode = jsonObject1.optString("VerificationCode");
                    String UseTime = jsonObject1.optString("UseTime");
                    String GoodsName = jsonObject1.optString("GoodsName");
                    int Num = jsonObject1.optInt("Num");
                    String CompanyName = jsonObject1.optString("CompanyName");
                    String SalesPrice = jsonObject1.optString("SalesPrice");
                    String ActualUnitPrice = jsonObject1.optString("ActualUnitPrice");
                    String IsUsed = jsonObject1.optString("IsUsed");
                    String OGID = jsonObject1.optString("OGID");
                    // A goods entry without goodsimg1 also aborts the whole parse here, before the
                    // current order is added to the list.
                    JSONArray array1 = jsonObject1.getJSONArray("goodsimg1");
                    List<ShangPinImgBean> imgBeans = new ArrayList<ShangPinImgBean>();
                    for (int z = 0; z < array1.length(); z++) {
                        JSONObject jsonObject2 = array1.getJSONObject(z);
                        ShangPinImgBean imgBean = new ShangPinImgBean();
                        String ImgUrl = jsonObject2.optString("ImgUrl");
                        String ImgID = jsonObject2.optString("ImgID");
                        String CreateDate = jsonObject2.optString("CreateDate");
                        imgBean.setImgUrl(ImgUrl);
                        imgBean.setImgID(ImgID);
                        imgBean.setCreateDate(CreateDate);
                        imgBeans.add(imgBean);
                    }
                    merchantOrder.setCompanyName(CompanyName);
                    merchantOrder.setOrderimage(imgBeans);
                    merchantOrder.setGoodsName(GoodsName);
                    merchantOrder.setNum(Num);
                    merchantOrder.setSalesPrice(SalesPrice);
                    merchantOrder.setActualUnitPrice(ActualUnitPrice);
                    merchantOrder.setValidityDate(ValidityDate);
                    merchantOrder.setUseTime(UseTime);
                    merchantOrder.setVerificationCode(VerificationCode);
                    merchantOrder.setIsUsed(IsUsed);
                    merchantOrder.setOGID(OGID);
                }

                // flag tells whether the order carries any goods
                if (array.length() > 0) {
                    // When Ordergoods is empty, no goods setter ran, so those fields keep their
                    // defaults: null for the strings and the image list, 0 for Num.
                    merchantOrder.setFlag("yes");

                } else {
                    merchantOrder.setFlag("no");
                }
                // Set after the goods loop, so a "no" bean still carries its OrderCode and
                // PayType.
                merchantOrder.setOrderCode(OrderCode);
                merchantOrder.setPayType(PayType);
                merchantOrderList.add(merchantOrder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null. It is empty when the data array is empty or the first order fails to parse.
        return merchantOrderList;
    }

    /**
     * Same as getMerchantOrder, but with one bean for each goods entry, and it also reads OrderID,
     * BusinessID and each image's GoodsID.
     * Orders whose Ordergoods array is empty never reach the result. On an exception the list
     * built so far is returned.
     */
    public static List<MerchantOrder> getMerchantNoUseOrder(String json) {
        List<MerchantOrder> merchantOrderList = new ArrayList<MerchantOrder>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                MerchantOrder merchantOrder = new MerchantOrder();
                String OrderCode = jsonObject.optString("OrderCode");
                String PayType = jsonObject.optString("PayType");
                String OrderID = jsonObject.optString("OrderID");
                JSONArray array = jsonObject.getJSONArray("Ordergoods");
                if (array.length() > 0) {
                    // A fresh bean per entry keeps one entry's fields from leaking into the next.
                    // Orders with 2, 0 and 1 goods entries give three beans: two for the first
                    // order, none for the second, one for the third.
                    for (int j = 0; j < array.length(); j++) {
                        // Each goods entry is a voucher of its own.
                        merchantOrder = new MerchantOrder();
                        merchantOrder.setFlag("yes");
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        String ValidityDate = jsonObject1.optString("ValidityDate");
                        String VerificationCode = jsonObject1.optString("VerificationCode");
                        String UseTime = jsonObject1.optString("UseTime");
                        String GoodsName = jsonObject1.optString("GoodsName");
                        int Num = jsonObject1.optInt("Num");
                        String CompanyName = jsonObject1.optString("CompanyName");
                        String BusinessID = jsonObject1.optString("BusinessID");
                        String SalesPrice = jsonObject1.optString("SalesPrice");
                        String ActualUnitPrice = jsonObject1.optString("ActualUnitPrice");
                        String IsUsed = jsonObject1.optString("IsUsed");
                        String OGID = jsonObject1.optString("OGID");
                        // A missing goodsimg1 throws here, but beans already added for earlier
                        // entries of the same order stay in the result, so an order can come back
                        // with only some of its goods.
                        JSONArray array1 = jsonObject1.getJSONArray("goodsimg1");
                        List<ShangPinImgBean> imgBeans = new ArrayList<ShangPinImgBean>();
                        for (int z = 0; z < array1.length(); z++) {
                            JSONObject jsonObject2 = array1.getJSONObject(z);
                            ShangPinImgBean imgBean = new ShangPinImgBean();
                            String ImgUrl = jsonObject2.optString("ImgUrl");
                            String GoodsID = jsonObject2.optString("GoodsID");
                            String ImgID = jsonObject2.optString("ImgID");
                            String CreateDate = jsonObject2.optString("CreateDate");
                            imgBean.setImgUrl(ImgUrl);
                            imgBean.setImgID(ImgID);
                            imgBean.setGoodsID(GoodsID);
                            imgBean.setCreateDate(CreateDate);
                            imgBeans.add(imgBean);
                        }
                        merchantOrder.setCompanyName(CompanyName);
                        merchantOrder.setBusinessID(BusinessID);
                        merchantOrder.setOrderimage(imgBeans);
                        merchantOrder.setGoodsName(GoodsName);
                        merchantOrder.setNum(Num);
                        merchantOrder.setSalesPrice(SalesPrice);
                        merchantOrder.setActualUnitPrice(ActualUnitPrice);
                        merchantOrder.setValidityDate(ValidityDate);
                        merchantOrder.setUseTime(UseTime);
                        merchantOrder.setVerificationCode(VerificationCode);
                        merchantOrder.setIsUsed(IsUsed);
                        merchantOrder.setOGID(OGID);
                        // Order-level values are copied into every goods bean, so beans from one
                        // order share OrderCode, PayType and OrderID and differ only in their
                        // goods fields.
                        merchantOrder.setOrderCode(OrderCode);
                        merchantOrder.setPayType(PayType);
                        merchantOrder.setOrderID(OrderID);

                        // Added inside the loop, so the output follows data-array order first and
                        // Ordergoods order within each order.
                        merchantOrderList.add(merchantOrder);
                    }
                }

                // flag tells whether the order carries any goods
                if (array.length() > 0) {
                    merchantOrder.setFlag("yes");

                } else {
                    merchantOrder.setFlag("no");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null. It is empty when no order has goods entries or the first one read fails.
        return merchantOrderList;
    }


}
