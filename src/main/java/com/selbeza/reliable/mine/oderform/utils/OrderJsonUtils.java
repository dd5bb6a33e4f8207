/*
 * Turns server JSON replies into order beans for the order screens: a single order, several order
 * lists, and a self-pickup order, plus the total price by itself. Every method reads its root node
 * through an accessor inherited from BaseJsonUtils and copies fields into a fresh bean one key at
 * a time with the org.json opt* getters, so a missing key becomes "", 0, false or NaN rather than
 * an error. Nested "Ordergoods" arrays are built into OrderFormGoods lists before the parent bean
 * is filled. A JSONException is only printed, and the caller gets whatever was built up to that
 * point. The methods share no state, so they can be called in any order.
 */
package com.selbeza.reliable.mine.oderform.utils;

import android.text.TextUtils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.List1;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.mine.oderform.bean.SureOrderForm;
import com.selbeza.reliable.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. The envelope accessors it calls (getDataObject,
 * getDataArray, getResultObject and the others) come from BaseJsonUtils, so which part of a reply
 * each method reads depends on that class.
 */
public class OrderJsonUtils extends BaseJsonUtils {
    /**
     * 返回一个订单实体
     */
    public static SureOrderForm getOrderForm(String jsonParams, String jsonType) {
        // Created before parsing and always returned, so callers get a non-null SureOrderForm even
        // when the reply can't be parsed. They can't tell a failed parse from an order whose
        // fields are all empty.
        SureOrderForm orderForm = new SureOrderForm();
        try {
            JSONObject jsonObject = null;
            // jsonType picks the accessor for the data node and must not be null, because equals
            // is called on it. Only "goods", "fruits" and "breakers" are matched exactly. Any
            // other value, "" included, falls through to getData33Object. For example, "breakers"
            // reads through getData3Object, while "Goods" (capitalised) goes to the last branch.
            if (jsonType.equals("goods")) {
                jsonObject = getDataObject(jsonParams);
            } else if (jsonType.equals("fruits")) {
                jsonObject = getData1Object(jsonParams);
            } else if (jsonType.equals("breakers")) {
                jsonObject = getData3Object(jsonParams);
            } else {
                jsonObject = getData33Object(jsonParams);
            }
            // When the chosen accessor yields null, no setter runs and the blank SureOrderForm
            // from above is returned.
            if (jsonObject != null) {
                // optString gives "" for an absent key, so each field below is "" when the server
                // leaves it out, never null.
                String UserID = jsonObject.optString("UserID");
                String OrderID = jsonObject.optString("OrderID");
                String OrderCode = jsonObject.optString("OrderCode");
                String CreateDate = jsonObject.optString("CreateDate");
                String OrderStatus = jsonObject.optString("OrderStatus");
                String PayType = jsonObject.optString("PayType");
                String IsUsedCoupon = jsonObject.optString("IsUsedCoupon");
                String CompleteDate = jsonObject.optString("CompleteDate");
                String DeliveryTime = jsonObject.optString("DeliveryTime");
                String StartDeliveryTime = jsonObject.optString("StartDeliveryTime");
                String PayTime = jsonObject.optString("PayTime");
                String Remark = jsonObject.optString("Remark");
                String ReturnGoodsReason = jsonObject.optString("ReturnGoodsReason");
                String IsReturnOrder = jsonObject.optString("IsReturnOrder");
                String IsOpenInvoice = jsonObject.optString("IsOpenInvoice");
                String InvoiceType = jsonObject.optString("InvoiceType");
                String InvoiceID = jsonObject.optString("InvoiceID");
                String AuditID = jsonObject.optString("AuditID");
                String IsReserve = jsonObject.optString("IsReserve");
                String ReceiveStuInfoID = jsonObject.optString("ReceiveStuInfoID");
                String UserAddress = jsonObject.optString("UserAddress");
                String UserPhone = jsonObject.optString("UserPhone");
                String UniversityId = jsonObject.optString("UniversityId");
                String UniversityName = jsonObject.optString("UniversityName");

                orderForm.setDeliveryTime(DeliveryTime);
                orderForm.setCompleteDate(CompleteDate);
                orderForm.setIsUsedCoupon(IsUsedCoupon);
                orderForm.setPayType(PayType);
                orderForm.setOrderStatus(OrderStatus);
                orderForm.setPayTime(PayTime);
                orderForm.setOrderCode(OrderCode);
                orderForm.setUserPhone(UserPhone);
                orderForm.setUserID(UserID);
                orderForm.setUserAddress(UserAddress);
                orderForm.setUniversityName(UniversityName);
                orderForm.setUniversityId(UniversityId);
                // The total price is not read from the order object chosen above. It comes from a
                // second lookup on the whole reply through getResultObject, so it stays tied to
                // the result node whatever jsonType was. If that lookup throws JSONException, the
                // twelve setters above have already run and the ones below have not, so the
                // returned bean is only partly filled.
                orderForm.setTotalPrice(getResultObject(jsonParams).optString("totalPrice"));
                orderForm.setStartDeliveryTime(StartDeliveryTime);
                orderForm.setReturnGoodsReason(ReturnGoodsReason);
                orderForm.setOrderID(OrderID);
                orderForm.setIsReserve(IsReserve);
                orderForm.setAuditID(AuditID);
                orderForm.setCreateDate(CreateDate);
                orderForm.setIsReturnOrder(IsReturnOrder);
                orderForm.setReceiveStuInfoID(ReceiveStuInfoID);
                orderForm.setInvoiceID(InvoiceID);
                orderForm.setInvoiceType(InvoiceType);
                orderForm.setIsOpenInvoice(IsOpenInvoice);
                orderForm.setRemark(Remark);
            }
        } catch (JSONException e) {
            // Errors are printed, not rethrown, and control falls through to return the bean as it
            // stands.
            e.printStackTrace();
        }

        return orderForm;
    }

    /**
     * 返回一个订单list
     */
    public static List<SureOrderForm> getOrderFormList(String jsonParams) {
        // Starts empty. If getDataArray or an element lookup throws, the orders already parsed
        // stay in the list and the rest are lost.
        List<SureOrderForm> groupList = new ArrayList<SureOrderForm>();
        try {
            // Unlike getOrderFormList2, nothing checks jsonParams for null or "" before it is
            // handed to getDataArray.
            JSONArray jsonArray = getDataArray(jsonParams);
            // Each array element becomes exactly one SureOrderForm, in array order, so list index
            // i matches element i of the reply.
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when element i is not a JSON object. That
                // ends the loop through the catch below.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String UserID = jsonObject.optString("UserID");
                String OrderID = jsonObject.optString("OrderID");
                String OrderCode = jsonObject.optString("OrderCode");
                String CreateDate = jsonObject.optString("CreateDate");
                String TotalAmt = jsonObject.optString("TotalAmt");
                String OrderStatus = jsonObject.optString("OrderStatus");
                String PayType = jsonObject.optString("PayType");
                String IsUsedCoupon = jsonObject.optString("IsUsedCoupon");
                String CompleteDate = jsonObject.optString("CompleteDate");
                String DeliveryTime = jsonObject.optString("DeliveryTime");
                String StartDeliveryTime = jsonObject.optString("StartDeliveryTime");
                String PayTime = jsonObject.optString("PayTime");
                String Remark = jsonObject.optString("Remark");
                String ReturnGoodsReason = jsonObject.optString("ReturnGoodsReason");
                String IsReturnOrder = jsonObject.optString("IsReturnOrder");
                String IsOpenInvoice = jsonObject.optString("IsOpenInvoice");
                String InvoiceType = jsonObject.optString("InvoiceType");
                String InvoiceID = jsonObject.optString("InvoiceID");
                String AuditID = jsonObject.optString("AuditID");
                String IsReserve = jsonObject.optString("IsReserve");
                String ReceiveStuInfoID = jsonObject.optString("ReceiveStuInfoID");
                String UserAddress = jsonObject.optString("UserAddress");
                String UserPhone = jsonObject.optString("UserPhone");
                String UniversityId = jsonObject.optString("UniversityId");
                String UniversityName = jsonObject.optString("UniversityName");
                String OrderNum = jsonObject.optString("OrderNum");
                // A new bean per element, so no fields carry over from one order to the next.
                SureOrderForm orderForm = new SureOrderForm();
                orderForm.setDeliveryTime(DeliveryTime);
                orderForm.setCompleteDate(CompleteDate);
                orderForm.setIsUsedCoupon(IsUsedCoupon);
                orderForm.setPayType(PayType);
                orderForm.setOrderStatus(OrderStatus);
                orderForm.setPayTime(PayTime);
                orderForm.setOrderCode(OrderCode);
                orderForm.setUserPhone(UserPhone);
                orderForm.setUserID(UserID);
                orderForm.setUserAddress(UserAddress);
                orderForm.setUniversityName(UniversityName);
                orderForm.setUniversityId(UniversityId);
                orderForm.setStartDeliveryTime(StartDeliveryTime);
                orderForm.setReturnGoodsReason(ReturnGoodsReason);
                orderForm.setOrderID(OrderID);
                orderForm.setIsReserve(IsReserve);
                orderForm.setAuditID(AuditID);
                orderForm.setCreateDate(CreateDate);
                orderForm.setIsReturnOrder(IsReturnOrder);
                orderForm.setReceiveStuInfoID(ReceiveStuInfoID);
                orderForm.setInvoiceID(InvoiceID);
                orderForm.setInvoiceType(InvoiceType);
                orderForm.setIsOpenInvoice(IsOpenInvoice);
                orderForm.setRemark(Remark);
                // OrderNum is set only here. getOrderForm leaves it unset on its SureOrderForm.
                orderForm.setOrderNum(OrderNum);
                groupList.add(orderForm);
            }
        } catch (JSONException e) {
            // Prints the error and returns the orders collected before the failure.
            e.printStackTrace();
        }

        return groupList;
    }

    /**
     * 返回一个订单list
     */
    public static List<OrderForm> getOrderFormList2(String jsonParams) {
        List<OrderForm> groupList = new ArrayList<OrderForm>();
        // TextUtils.isEmpty is true for null and for "", so either one returns the empty list
        // without touching BaseJsonUtils.
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                // Each element of the data array is one order carrying its own nested "Ordergoods"
                // array.
                JSONArray jsonArray = getDataArray(jsonParams);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String UserID = jsonObject.optString("UserID");
                    String CartID = jsonObject.optString("CartID");
                    String CartCode = jsonObject.optString("CartCode");
                    String UserPhone = jsonObject.optString("UserPhone");
                    String UserName = jsonObject.optString("UserName");
                    // CutValue goes through BeanUtils.doubleDeal, while TotalAmt a few lines down
                    // uses optDouble. The two amounts can therefore behave differently when the
                    // key is missing or not numeric.
                    double CutValue = BeanUtils.doubleDeal(jsonObject.optString("CutValue"));
                    String UserAddress = jsonObject.optString("UserAddress");
                    String OrderCode = jsonObject.optString("OrderCode");
                    String Code = jsonObject.optString("Code");
                    String OrderStatus = jsonObject.optString("OrderStatus");
                    String IsOpenInvoice = jsonObject.optString("IsOpenInvoice");
                    String IsReturnOrder = jsonObject.optString("IsReturnOrder");
                    String IsUsedCoupon = jsonObject.optString("IsUsedCoupon");
                    // optDouble returns NaN when TotalAmt is absent or can't be read as a number,
                    // and that NaN is what setTotalAmt receives.
                    double TotalAmt = jsonObject.optDouble("TotalAmt");
                    String DeliveryPrice = jsonObject.optString("DeliveryPrice");
                    String CreateDate = jsonObject.optString("CreateDate");
                    String DeliveryTime = jsonObject.optString("DeliveryTime");
                    String DeliveryDateTime = jsonObject.optString("DeliveryDateTime");
                    String OrderID = jsonObject.optString("OrderID");
                    String PayTime = jsonObject.optString("PayTime");
                    String Remark = jsonObject.optString("Remark");
                    String PayType = jsonObject.optString("PayType");
                    String PSorZT = jsonObject.optString("PSorZT");
                    String CouponsValue = jsonObject.optString("CouponsValue");
                    // optBoolean is false when IsEvaluation is absent, so a missing flag reads as
                    // "not evaluated".
                    boolean IsEvaluation = jsonObject.optBoolean("IsEvaluation");
                    String ReceUniversityid = jsonObject.optString("ReceUniversityid");
                    String ReceUniversityname = jsonObject.optString("ReceUniversityname");
                    String ReceiveStuInfoID = jsonObject.optString("ReceiveStuInfoID");
                    String OrderNum = jsonObject.optString("OrderNum");

                    // getJSONArray, unlike the opt* calls, throws JSONException when "Ordergoods"
                    // is missing or is not an array. That aborts the whole parse: the current
                    // order is dropped and only earlier orders are returned.
                    JSONArray Ordergoods = jsonObject.getJSONArray("Ordergoods");
                    List<OrderFormGoods> list = new ArrayList<OrderFormGoods>();
                    // Builds the goods list for this order only. A fresh list per order keeps
                    // goods from spilling into the next order.
                    for (int j = 0; j < Ordergoods.length(); j++) {
                        JSONObject jsonObject2 = Ordergoods.getJSONObject(j);
                        boolean IsEvaluate = jsonObject2.optBoolean("IsEvaluate");
                        String OGID = jsonObject2.optString("OGID");
                        String TakeawayType = jsonObject2.optString("TakeawayType");
                        String WeekID = jsonObject2.optString("WeekID");
                        String WeekName = jsonObject2.optString("WeekName");
                        String BookingDate = jsonObject2.optString("BookingDate");
                        String img = jsonObject2.optString("img");
                        // The goods item's own OrderID is kept in a separate variable so it
                        // doesn't shadow the order-level OrderID used for the OrderForm below.
                        String OrderID2 = jsonObject2.optString("OrderID");
                        String GoodsID = jsonObject2.optString("GoodsID");
                        String GoodsName = jsonObject2.optString("GoodsName");
                        String AnotherName = jsonObject2.optString("AnotherName");
                        String CompanyID = jsonObject2.optString("CompanyID");
                        String CompanyName = jsonObject2.optString("CompanyName");
                        String SpecificationModel = jsonObject2.optString("SpecificationModel");
                        String UnitID = jsonObject2.optString("UnitID");
                        String UnitName = jsonObject2.optString("UnitName");
                        String UnitPrice = jsonObject2.optString("UnitPrice");
                        String Num = jsonObject2.optString("Num");
                        String EntrepotID = jsonObject2.optString("EntrepotID");
                        String SpecID = jsonObject2.optString("SpecID");
                        // optInt gives 0 for a missing SpecialType or GoodsKind, so an absent
                        // value can't be told apart from a real 0.
                        int SpecialType = jsonObject2.optInt("SpecialType");
                        // As with the order TotalAmt, optDouble yields NaN for a missing
                        // ActualUnitPrice. getOrderFormZT reads the same key through
                        // BeanUtils.doubleDeal instead.
                        double ActualUnitPrice = jsonObject2.optDouble("ActualUnitPrice");
                        // Each goods item keeps its own Remark here. getOrderWaitPayList instead
                        // gives goods the Remark of their sub-order.
                        String Remark2 = jsonObject2.optString("Remark");
                        int GoodsKind = jsonObject2.optInt("GoodsKind");
                        String ActualSalePrice = jsonObject2.optString("ActualSalePrice");
                        String TypeId = jsonObject2.optString("TypeId");
                        String PStype = jsonObject2.optString("PStype");
                        String ReturnGoodsStatus = jsonObject2.optString("ReturnGoodsStatus");
                        String Result = jsonObject2.optString("Result");
                        OrderFormGoods orderFormGoods = new OrderFormGoods();
                        orderFormGoods.setOGID(OGID);
                        orderFormGoods.setIsEvaluate(IsEvaluate);
                        orderFormGoods.setCompanyID(CompanyID);
                        orderFormGoods.setCompanyName(CompanyName);
                        orderFormGoods.setOrderID(OrderID2);
                        orderFormGoods.setGoodsID(GoodsID);
                        orderFormGoods.setResult(Result);
                        orderFormGoods.setGoodsName(GoodsName);
                        orderFormGoods.setAnotherName(AnotherName);
                        orderFormGoods.setActualSalePrice(ActualSalePrice);
                        orderFormGoods.setTypeId(TypeId);
                        orderFormGoods.setPStype(PStype);
                        orderFormGoods.setReturnGoodsStatus(ReturnGoodsStatus);
                        orderFormGoods.setSpecificationModel(SpecificationModel);
                        orderFormGoods.setUnitID(UnitID);
                        orderFormGoods.setTakeawayType(TakeawayType);
                        orderFormGoods.setBookingDate(BookingDate);
                        orderFormGoods.setWeekName(WeekName);
                        orderFormGoods.setWeekID(WeekID);
                        orderFormGoods.setUnitName(UnitName);
                        orderFormGoods.setUnitPrice(UnitPrice);
                        orderFormGoods.setNum(Num);
                        orderFormGoods.setEntrepotID(EntrepotID);
                        orderFormGoods.setSpecID(SpecID);
                        orderFormGoods.setSpecialType(SpecialType);
                        orderFormGoods.setActualUnitPrice(ActualUnitPrice);
                        orderFormGoods.setRemark(Remark2);
                        orderFormGoods.setImg(img);
                        orderFormGoods.setGoodsKind(GoodsKind);
                        list.add(orderFormGoods);
                    }
                    // The parent bean is filled only after its goods list is complete, so
                    // setOrdergoods always receives the finished list for this order.
                    OrderForm orderForm = new OrderForm();
                    orderForm.setDeliveryTime(DeliveryTime);
                    orderForm.setDeliveryDateTime(DeliveryDateTime);
                    orderForm.setCartID(CartID);
                    orderForm.setIsUsedCoupon(IsUsedCoupon);
                    orderForm.setCartCode(CartCode);
                    orderForm.setOrderStatus(OrderStatus);
                    orderForm.setPayTime(PayTime);
                    orderForm.setOrderCode(OrderCode);
                    orderForm.setCode(Code);
                    orderForm.setUserPhone(UserPhone);
                    orderForm.setUserID(UserID);
                    orderForm.setPayType(PayType);
                    orderForm.setUserAddress(UserAddress);
                    orderForm.setUserName(UserName);
                    orderForm.setCutValue(CutValue);
                    orderForm.setTotalAmt(TotalAmt);
                    orderForm.setOrderID(OrderID);
                    orderForm.setCouponsValue(CouponsValue);
                    orderForm.setCreateDate(CreateDate);
                    orderForm.setIsReturnOrder(IsReturnOrder);
                    orderForm.setIsOpenInvoice(IsOpenInvoice);
                    orderForm.setOrderNum(OrderNum);
                    orderForm.setRemark(Remark);
                    orderForm.setOrdergoods(list);
                    orderForm.setReceUniversityid(ReceUniversityid);
                    orderForm.setReceiveStuInfoID(ReceiveStuInfoID);
                    orderForm.setReceUniversityname(ReceUniversityname);
                    orderForm.setIsEvaluation(IsEvaluation);
                    orderForm.setPSorZT(PSorZT);
                    orderForm.setDeliveryPrice(DeliveryPrice);
                    // Added only when every step for this order succeeded. An order that failed
                    // midway never reaches the list.
                    groupList.add(orderForm);
                }
            } catch (JSONException e) {
                // Prints the error and returns the orders parsed before the failure.
                e.printStackTrace();
            }
        }
        return groupList;
    }

    /**
     * 返回一个自提订单
     */
    public static OrderForm getOrderFormZT(String jsonParams) {
        // Returned even on failure. Because every setter below runs only after the goods loop, any
        // JSONException leaves this bean with all its fields at their defaults.
        OrderForm orderForm = new OrderForm();
        try {
            // Reads a single order object, not an array. The result isn't null-checked the way
            // getOrderForm checks its object.
            JSONObject jsonObject = getDataObject(jsonParams);
            String UserID = jsonObject.optString("UserID");
            String CartID = jsonObject.optString("CartID");
            String CartCode = jsonObject.optString("CartCode");
            String UserPhone = jsonObject.optString("UserPhone");
            String UserName = jsonObject.optString("UserName");
            String UserAddress = jsonObject.optString("UserAddress");
            String OrderCode = jsonObject.optString("OrderCode");
            String OrderStatus = jsonObject.optString("OrderStatus");
            String IsOpenInvoice = jsonObject.optString("IsOpenInvoice");
            String IsReturnOrder = jsonObject.optString("IsReturnOrder");
            String IsUsedCoupon = jsonObject.optString("IsUsedCoupon");
            // TotalAmt goes through BeanUtils.doubleDeal here, whereas getOrderFormList2 uses
            // optDouble for the same key.
            double TotalAmt = BeanUtils.doubleDeal(jsonObject.optString("TotalAmt"));
            String CreateDate = jsonObject.optString("CreateDate");
            String DeliveryTime = jsonObject.optString("DeliveryTime");
            String OrderID = jsonObject.optString("OrderID");
            String PayTime = jsonObject.optString("PayTime");
            String Remark = jsonObject.optString("Remark");
            String PayType = jsonObject.optString("PayType");
            String CouponsValue = jsonObject.optString("CouponsValue");
            String PSorZT = jsonObject.optString("PSorZT");
            // VerificationCode1 is read only in this method. None of the list parsers copy it.
            String VerificationCode1 = jsonObject.optString("VerificationCode1");
            boolean IsEvaluation = jsonObject.optBoolean("IsEvaluation");
            String ReceUniversityid = jsonObject.optString("ReceUniversityid");
            String ReceUniversityname = jsonObject.optString("ReceUniversityname");
            String ReceiveStuInfoID = jsonObject.optString("ReceiveStuInfoID");
            String OrderNum = jsonObject.optString("OrderNum");
            // The order must contain an "Ordergoods" array. Otherwise getJSONArray throws, and the
            // blank bean described above is returned.
            JSONArray Ordergoods = jsonObject.getJSONArray("Ordergoods");
            List<OrderFormGoods> list = new ArrayList<OrderFormGoods>();
            // Compared with getOrderFormList2, this loop does not copy SpecID or SpecialType. The
            // order below also gets no DeliveryDateTime, Code, CutValue or DeliveryPrice, so those
            // keep the bean's defaults.
            for (int j = 0; j < Ordergoods.length(); j++) {
                JSONObject jsonObject2 = Ordergoods.getJSONObject(j);
                boolean IsEvaluate = jsonObject2.optBoolean("IsEvaluate");
                String OGID = jsonObject2.optString("OGID");
                String TakeawayType = jsonObject2.optString("TakeawayType");
                String WeekID = jsonObject2.optString("WeekID");
                String WeekName = jsonObject2.optString("WeekName");
                String BookingDate = jsonObject2.optString("BookingDate");
                String img = jsonObject2.optString("img");
                String OrderID2 = jsonObject2.optString("OrderID");
                String GoodsID = jsonObject2.optString("GoodsID");
                String GoodsName = jsonObject2.optString("GoodsName");
                String AnotherName = jsonObject2.optString("AnotherName");
                String CompanyID = jsonObject2.optString("CompanyID");
                String CompanyName = jsonObject2.optString("CompanyName");
                String SpecificationModel = jsonObject2
                        .optString("SpecificationModel");
                String UnitID = jsonObject2.optString("UnitID");
                String UnitName = jsonObject2.optString("UnitName");
                String UnitPrice = jsonObject2.optString("UnitPrice");
                String Num = jsonObject2.optString("Num");
                String EntrepotID = jsonObject2.optString("EntrepotID");
                // doubleDeal converts the price string here, unlike the optDouble call in
                // getOrderFormList2.
                double ActualUnitPrice = BeanUtils.doubleDeal(jsonObject2
                        .optString("ActualUnitPrice"));
                String Remark2 = jsonObject2.optString("Remark");
                int GoodsKind = jsonObject2.optInt("GoodsKind");
                String ActualSalePrice = jsonObject2
                        .optString("ActualSalePrice");
                String TypeId = jsonObject2.optString("TypeId");
                String PStype = jsonObject2.optString("PStype");
                String ReturnGoodsStatus = jsonObject2
                        .optString("ReturnGoodsStatus");
                String Result = jsonObject2.optString("Result");
                OrderFormGoods orderFormGoods = new OrderFormGoods();
                orderFormGoods.setOGID(OGID);
                orderFormGoods.setIsEvaluate(IsEvaluate);
                orderFormGoods.setCompanyID(CompanyID);
                orderFormGoods.setCompanyName(CompanyName);
                orderFormGoods.setOrderID(OrderID2);
                orderFormGoods.setGoodsID(GoodsID);
                orderFormGoods.setResult(Result);
                orderFormGoods.setGoodsName(GoodsName);
                orderFormGoods.setAnotherName(AnotherName);
                orderFormGoods.setActualSalePrice(ActualSalePrice);
                orderFormGoods.setTypeId(TypeId);
                orderFormGoods.setPStype(PStype);
                orderFormGoods.setReturnGoodsStatus(ReturnGoodsStatus);
                orderFormGoods.setSpecificationModel(SpecificationModel);
                orderFormGoods.setUnitID(UnitID);
                orderFormGoods.setTakeawayType(TakeawayType);
                orderFormGoods.setBookingDate(BookingDate);
                orderFormGoods.setWeekName(WeekName);
                orderFormGoods.setWeekID(WeekID);
                orderFormGoods.setUnitName(UnitName);
                orderFormGoods.setUnitPrice(UnitPrice);
                orderFormGoods.setNum(Num);
                orderFormGoods.setEntrepotID(EntrepotID);
                orderFormGoods.setActualUnitPrice(ActualUnitPrice);
                orderFormGoods.setRemark(Remark2);
                orderFormGoods.setImg(img);
                orderFormGoods.setGoodsKind(GoodsKind);
                list.add(orderFormGoods);
            }
            // All order-level setters run here, after the goods loop has finished. That is why a
            // failure anywhere earlier returns an unfilled bean.
            orderForm.setDeliveryTime(DeliveryTime);
            orderForm.setCartID(CartID);
            orderForm.setIsUsedCoupon(IsUsedCoupon);
            orderForm.setCartCode(CartCode);
            orderForm.setOrderStatus(OrderStatus);
            orderForm.setPayTime(PayTime);
            orderForm.setOrderCode(OrderCode);
            orderForm.setUserPhone(UserPhone);
            orderForm.setUserID(UserID);
            orderForm.setPayType(PayType);
            orderForm.setUserAddress(UserAddress);
            orderForm.setUserName(UserName);
            orderForm.setVerificationCode1(VerificationCode1);
            orderForm.setTotalAmt(TotalAmt);
            orderForm.setOrderID(OrderID);
            orderForm.setCouponsValue(CouponsValue);
            orderForm.setCreateDate(CreateDate);
            orderForm.setIsReturnOrder(IsReturnOrder);
            orderForm.setIsOpenInvoice(IsOpenInvoice);
            orderForm.setOrderNum(OrderNum);
            orderForm.setRemark(Remark);
            orderForm.setOrdergoods(list);
            orderForm.setReceUniversityid(ReceUniversityid);
            orderForm.setReceiveStuInfoID(ReceiveStuInfoID);
            orderForm.setReceUniversityname(ReceUniversityname);
            orderForm.setIsEvaluation(IsEvaluation);
            orderForm.setPSorZT(PSorZT);
        } catch (JSONException e) {
            // Prints the error. The caller still gets a non-null OrderForm.
            e.printStackTrace();
        }
        return orderForm;
    }

    /**
     * 返回一个订单list
     */
    public static List<OrderForm> getOrderWaitPayList(String jsonParams) {
        // Builds one OrderForm per element of the data array. Each element groups several
        // sub-orders under "list1", and their amounts and counts are added up into the parent.
        List<OrderForm> groupList = new ArrayList<OrderForm>();
        try {
            JSONArray jsonArray = getDataArray(jsonParams);
            // Declared outside the order loop and reset to null for each order. It is set to the
            // current order's flat goods list only inside the sub-order loop, that is, only while
            // list1 has entries.
            List<OrderFormGoods> list5 = null;
            // One pass per top-level order. Everything derived in the body below (sums, goods
            // lists, list1 entries) starts fresh for each order.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String CreateDate = jsonObject.optString("CreateDate");
                String UserID = jsonObject.optString("UserID");
                String UserPhone = jsonObject.optString("UserPhone");
                String UserName = jsonObject.optString("UserName");
                String DeliveryPrice = jsonObject.optString("DeliveryPrice");
                String UserAddress = jsonObject.optString("UserAddress");
                String CouponsId = jsonObject.optString("CouponsId");
                String ReceUniversityid = jsonObject
                        .optString("ReceUniversityid");
                String ReceUniversityname = jsonObject
                        .optString("ReceUniversityname");
                String CouponsValue = jsonObject.optString("CouponsValue");
                double CutValue = BeanUtils.doubleDeal(jsonObject.optString("CutValue"));
                // The order-level TotalAmt and OrderNum are not read from this object. Both are
                // computed from the sub-orders further down.
                String OrderCode = jsonObject.optString("OrderCode");
                String PSorZT = jsonObject.optString("PSorZT");
                String IsOpenInvoice = jsonObject.optString("IsOpenInvoice");
                String UniversityId = jsonObject.optString("UniversityId");
                String PayTime = jsonObject.optString("PayTime");
                String PayType = jsonObject.optString("PayType");
                boolean IsEvaluation = jsonObject.optBoolean("IsEvaluation");
                String ReceiveStuInfoID = jsonObject
                        .optString("ReceiveStuInfoID");
                String OrderStatus = jsonObject.optString("OrderStatus");
                String IsReturnOrder = jsonObject.optString("IsReturnOrder");
                String IsUsedCoupon = jsonObject.optString("IsUsedCoupon");

                // optJSONArray returns null when "list1" is missing or not an array, and the loop
                // below then calls length() on that value.
                JSONArray list1 = jsonObject.optJSONArray("list1");
                List<OrderFormGoods> allGoods = new ArrayList<OrderFormGoods>();
                // The reset keeps the previous order's goods from being attached to this order
                // when this one has no sub-orders.
                list5 = null;
                List<List1> list2 = new ArrayList<List1>();
                // 汇总各子订单的金额和商品数量
                double TotalAmt = 0;
                double Num = 0;
                // With an empty list1 this loop never runs. The order then gets TotalAmt 0.0,
                // OrderNum "0", an empty List1 list and a null goods list.
                for (int j = 0; j < list1.length(); j++) {
                    // optJSONObject returns null for a non-object entry, and the lines below call
                    // methods on it directly.
                    JSONObject jsonObject1 = list1.optJSONObject(j);
                    List1 list12 = new List1();
                    String Remark = jsonObject1.optString("Remark");
                    String PickingComplateTime = jsonObject1
                            .optString("PickingComplateTime");
                    String itemTotalAmt;
                    // Treats both a missing TotalAmt ("" from optString) and a JSON null as "0".
                    // Org.json renders a JSON null as the text "null", so both checks are needed
                    // before the value reaches PriceUtils.add.
                    if (!TextUtils
                            .isEmpty(jsonObject1.optString("TotalAmt"))
                            && !"null".equals(jsonObject1
                            .optString("TotalAmt"))) {
                        itemTotalAmt = jsonObject1.optString("TotalAmt");
                    } else {
                        itemTotalAmt = "0";
                    }
                    String DeliveryTime = jsonObject1
                            .optString("DeliveryTime");
                    String DeliveryDateTime = jsonObject1
                            .optString("DeliveryDateTime");
                    String OrderID = jsonObject1.optString("OrderID");
                    String OrderNum = jsonObject1.optString("OrderNum");
                    // The running total is turned back into a string each time, because
                    // PriceUtils.add takes two strings. For example, starting from 0, sub-orders
                    // with TotalAmt "12.5" and "null" become "0.0"+"12.5" and then "12.5"+"0",
                    // giving 12.5 when add sums its arguments.
                    TotalAmt = PriceUtils.add(String.valueOf(TotalAmt), itemTotalAmt);
                    // OrderNum gets no guard like TotalAmt does, so a missing count reaches
                    // PriceUtils.add as "". Counts "2" and "3" give Num 5.0 when add sums them.
                    Num = PriceUtils.add(String.valueOf(Num), OrderNum);
                    // A sub-order without an "Ordergoods" array throws here. The catch then ends
                    // the whole method, so this order and any later ones are missing from the
                    // result.
                    JSONArray Ordergoods = jsonObject1
                            .getJSONArray("Ordergoods");
                    List<OrderFormGoods> list = new ArrayList<OrderFormGoods>();
                    for (int k = 0; k < Ordergoods.length(); k++) {
                        JSONObject jsonObject2 = Ordergoods.getJSONObject(k);
                        boolean IsEvaluate = jsonObject2
                                .optBoolean("IsEvaluate");
                        String OGID = jsonObject2.optString("OGID");
                        String TakeawayType = jsonObject2
                                .optString("TakeawayType");
                        String WeekID = jsonObject2.optString("WeekID");
                        String WeekName = jsonObject2.optString("WeekName");
                        String BookingDate = jsonObject2
                                .optString("BookingDate");
                        String img = jsonObject2.optString("img");
                        String OrderID2 = jsonObject2.optString("OrderID");
                        String GoodsID = jsonObject2.optString("GoodsID");
                        String GoodsName = jsonObject2.optString("GoodsName");
                        String CompanyID = jsonObject2.optString("CompanyID");
                        String CompanyName = jsonObject2
                                .optString("CompanyName");
                        String SpecificationModel = jsonObject2
                                .optString("SpecificationModel");
                        String UnitID = jsonObject2.optString("UnitID");
                        String UnitName = jsonObject2.optString("UnitName");
                        String UnitPrice = jsonObject2.optString("UnitPrice");
                        // Named Num2 to avoid the order-level running count Num, which is still
                        // being added up in the enclosing loop.
                        String Num2 = jsonObject2.optString("Num");
                        String EntrepotID = jsonObject2.optString("EntrepotID");
                        double ActualUnitPrice = BeanUtils.doubleDeal(jsonObject2
                                .optString("ActualUnitPrice"));
                        int GoodsKind = jsonObject2.optInt("GoodsKind");
                        String ActualSalePrice = jsonObject2
                                .optString("ActualSalePrice");
                        String TypeId = jsonObject2.optString("TypeId");
                        String PStype = jsonObject2.optString("PStype");
                        String ReturnGoodsStatus = jsonObject2
                                .optString("ReturnGoodsStatus");
                        String Result = jsonObject2.optString("Result");
                        OrderFormGoods orderFormGoods = new OrderFormGoods();
                        orderFormGoods.setOGID(OGID);
                        orderFormGoods.setIsEvaluate(IsEvaluate);
                        orderFormGoods.setCompanyID(CompanyID);
                        orderFormGoods.setCompanyName(CompanyName);
                        orderFormGoods.setOrderID(OrderID2);
                        orderFormGoods.setGoodsID(GoodsID);
                        orderFormGoods.setResult(Result);
                        orderFormGoods.setGoodsName(GoodsName);
                        orderFormGoods.setActualSalePrice(ActualSalePrice);
                        orderFormGoods.setTypeId(TypeId);
                        orderFormGoods.setPStype(PStype);
                        orderFormGoods
                                .setReturnGoodsStatus(ReturnGoodsStatus);
                        orderFormGoods
                                .setSpecificationModel(SpecificationModel);
                        orderFormGoods.setUnitID(UnitID);
                        orderFormGoods.setTakeawayType(TakeawayType);
                        orderFormGoods.setBookingDate(BookingDate);
                        orderFormGoods.setWeekName(WeekName);
                        orderFormGoods.setWeekID(WeekID);
                        orderFormGoods.setUnitName(UnitName);
                        orderFormGoods.setUnitPrice(UnitPrice);
                        orderFormGoods.setNum(Num2);
                        orderFormGoods.setEntrepotID(EntrepotID);
                        orderFormGoods.setActualUnitPrice(ActualUnitPrice);
                        // Each goods item gets the Remark of its sub-order (read from jsonObject1
                        // above), not the item's own "Remark" key, which this method never reads.
                        orderFormGoods.setRemark(Remark);
                        orderFormGoods.setImg(img);
                        orderFormGoods.setGoodsKind(GoodsKind);
                        list.add(orderFormGoods);
                        // Every goods item is added to two lists. One is its own sub-order's list.
                        // The other is allGoods, which flattens the goods of all sub-orders of the
                        // current order.
                        allGoods.add(orderFormGoods);
                    }
                    // Delivery times and the remark are stored per sub-order on List1. The parent
                    // OrderForm receives no DeliveryTime from this method.
                    list12.setDeliveryTime(DeliveryTime);
                    list12.setDeliveryDateTime(DeliveryDateTime);
                    // The List1 holds only its own sub-order's goods, while allGoods keeps the
                    // goods of every sub-order.
                    list12.setOrderFormGoodses(list);
                    list12.setRemark(Remark);
                    list12.setOrderID(OrderID);
                    list2.add(list12);
                    // The reference is reassigned on every pass, but it always points at the same
                    // allGoods list for this order. After the loop it holds every sub-order's
                    // goods, in sub-order order.
                    list5 = allGoods;
                }

                // Created only after all sub-orders are parsed, so the summed TotalAmt and Num are
                // final when they are set.
                OrderForm orderForm = new OrderForm();
                orderForm.setIsUsedCoupon(IsUsedCoupon);
                orderForm.setOrderStatus(OrderStatus);
                orderForm.setPayTime(PayTime);
                orderForm.setOrderCode(OrderCode);
                orderForm.setPSorZT(PSorZT);
                orderForm.setUserPhone(UserPhone);
                orderForm.setUserID(UserID);
                orderForm.setPayType(PayType);
                orderForm.setUserAddress(UserAddress);
                orderForm.setUserName(UserName);
                // This TotalAmt is the sum over the sub-orders computed above, not a value sent by
                // the server for the whole order.
                orderForm.setTotalAmt(TotalAmt);
                orderForm.setCouponsValue(CouponsValue);
                orderForm.setCutValue(CutValue);
                orderForm.setCreateDate(CreateDate);
                orderForm.setIsReturnOrder(IsReturnOrder);
                orderForm.setIsOpenInvoice(IsOpenInvoice);
                // The summed count is cast to int before being turned into a string. Any fraction
                // is cut off, so 5.0 becomes "5" and 2.7 would become "2".
                orderForm.setOrderNum(String.valueOf(((int) Num)));
                // Null when list1 had no entries. Otherwise it is the flattened goods of all
                // sub-orders, so code reading getOrdergoods must handle null here.
                orderForm.setOrdergoods(list5);
                orderForm.setReceUniversityid(ReceUniversityid);
                orderForm.setReceiveStuInfoID(ReceiveStuInfoID);
                orderForm.setReceUniversityname(ReceUniversityname);
                orderForm.setIsEvaluation(IsEvaluation);
                orderForm.setDeliveryPrice(DeliveryPrice);
                // The per-sub-order view, where each List1 holds only its own goods, sits next to
                // the flattened goods list set above.
                orderForm.setList1s(list2);
                groupList.add(orderForm);
            }
        } catch (JSONException e) {
            // Prints the error and returns the orders finished before the failing one.
            e.printStackTrace();
        }

        return groupList;
    }

    public static String getTotalPrice(String json) {
        // Starts as "" so the method returns "" when getResultObject throws.
        String totalPrice = "";
        try {
            // Reads "totalPrice" from the result node, the same lookup getOrderForm uses.
            // optString yields "" when the key is absent.
            totalPrice = getResultObject(json).optString("totalPrice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null: either the server's value or "".
        return totalPrice;
    }
}
