/*
 * Serializable order model holding ids, user contact details, amounts, status values, time fields
 * and several goods lists. Most getters return fields untouched, but some text getters replace
 * missing values with a default and store it back, so the first read changes the object: delivery
 * price and coupon value become "0", remark and delivery date-time become "", and an empty return
 * value becomes "0". getCreateDate and getDeliveryTime also rewrite their fields into display
 * form. isAllEvaluation folds the evaluation state of Ordergoods into a flag that only moves from
 * true to false.
 */
package com.selbeza.reliable.mine.oderform.bean;

import android.text.TextUtils;

import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderForm implements Serializable {
    private String VerificationCode;
    private String UniversityId;
    private List<String> Img;
    /**
     * Nested sub-order records, each with its own goods list, kept apart from Ordergoods and
     * GoodsList.
     */
    private List<List1> list1s;
    private String DeliveryDateTime;
    private String DeliveryPrice;//配送费
    private String VerificationCode1;
    private String PSorZT;

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    private String ReturnValue;

    private String outSysNo;

    public String getOutSysNo() {
        return outSysNo;
    }

    public void setOutSysNo(String outSysNo) {
        this.outSysNo = outSysNo;
    }

    /**
     * When StringUtils.isEmpty reports the value empty, "0" is written into the field and
     * returned, so repeated reads give the same "0".
     */
    public String getReturnValue() {
        if (StringUtils.isEmpty(ReturnValue)) {
            ReturnValue = "0";
        }
        return ReturnValue;
    }

    public void setReturnValue(String returnValue) {
        ReturnValue = returnValue;
    }

    public List<String> getImg() {
        return Img;
    }

    public void setImg(List<String> img) {
        Img = img;
    }

    private String ReceUniversityname;

    public String getReceUniversityname() {
        return ReceUniversityname;
    }

    public void setReceUniversityname(String receUniversityname) {
        ReceUniversityname = receUniversityname;
    }

    private boolean AllowReturn;//是否允许退货
    private boolean IsEvaluation;//是否点评
    private int paymentTuneUpType;
    private double CutValue;

    public String getUniversityName() {
        return UniversityName;
    }

    public void setUniversityName(String universityName) {
        UniversityName = universityName;
    }

    private String UniversityName;

    public int getPaymentTuneUpType() {
        return paymentTuneUpType;
    }

    public void setPaymentTuneUpType(int paymentTuneUpType) {
        this.paymentTuneUpType = paymentTuneUpType;
    }

    public boolean isAllowReturn() {
        return AllowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        AllowReturn = allowReturn;
    }

    public double getCutValue() {
        return CutValue;
    }

    public void setCutValue(double cutValue) {
        CutValue = cutValue;
    }

    /**
     * "null" 或空时返回空串
     */
    public String getDeliveryDateTime() {
        // The "" is written back into the field, so after the first read the getter and the field
        // agree.
        if (TextUtils.isEmpty(DeliveryDateTime) || DeliveryDateTime.equals("null")){
            DeliveryDateTime = "";
        }
        return DeliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        DeliveryDateTime = deliveryDateTime;
    }

    /**
     * 配送费
     */
    public String getDeliveryPrice() {
        // Null, empty or "null" are stored back as "0", so this getter never returns null.
        if (TextUtils.isEmpty(DeliveryPrice) || "null".equals(DeliveryPrice)){
            DeliveryPrice = "0";
        }
        return DeliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        DeliveryPrice = deliveryPrice;
    }

    public String getVerificationCode1() {
        return VerificationCode1;
    }

    public void setVerificationCode1(String verificationCode1) {
        VerificationCode1 = verificationCode1;
    }

    public String getPSorZT() {
        // Read through BeanUtils.nullDeal on each call; the stored field is not changed here.
        return BeanUtils.nullDeal(PSorZT);
    }

    public void setPSorZT(String PSorZT) {
        this.PSorZT = PSorZT;
    }

    public List<List1> getList1s() {
        return list1s;
    }

    public void setList1s(List<List1> list1s) {
        this.list1s = list1s;
    }
/**
 * Any goods whose isEvaluate is false clears IsAllEvaluation, and nothing here sets it back to
 * true, so once false it stays false even after the goods change. A list with one evaluated and
 * one unevaluated goods gives false. An empty list returns the flag as it stands, which is true if
 * it was never cleared. Ordergoods must be set first, since iterating a null list throws.
 */
public boolean isAllEvaluation() {
        for (OrderFormGoods ordersBean : Ordergoods) {
            if (!ordersBean.isEvaluate()){
                IsAllEvaluation = false;
            }
        }
        return IsAllEvaluation;
    }

    /**
     * Starts true; only isAllEvaluation changes it, and only to false.
     */
    private boolean IsAllEvaluation = true;

    public boolean isEvaluation() {
        return IsEvaluation;
    }

    public void setIsEvaluation(boolean isEvaluation) {
        IsEvaluation = isEvaluation;
    }

    /**
	 * 优惠券的金额
	 */
	public String getCouponsValue() {
        // Same rule as the delivery price: null, empty or "null" become "0" and are kept in the
        // field.
        if (TextUtils.isEmpty(CouponsValue) || "null".equals(CouponsValue)){
            CouponsValue = "0";
        }
        return CouponsValue;
	}
	public void setCouponsValue(String couponsValue) {
		CouponsValue = couponsValue;
	}
	private String CouponsValue;
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	private String PayType;
	private String ReceiveStuInfoID;

	public String getRemark() {
        // Null or "null" become "" and are kept, while an empty string is returned as it is.
        if (Remark == null || "null".equals(Remark)) {
            Remark = "";
        }
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	private String Remark;

	public String getReceUniversityid() {
		return ReceUniversityid;
	}
	public void setReceUniversityid(String receUniversityid) {
		ReceUniversityid = receUniversityid;
	}
	public String getReceiveStuInfoID() {
		return ReceiveStuInfoID;
	}
	public void setReceiveStuInfoID(String receiveStuInfoID) {
		ReceiveStuInfoID = receiveStuInfoID;
	}

	private String ReceUniversityid;
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getCartID() {
		return CartID;
	}
	public void setCartID(String cartID) {
		CartID = cartID;
	}
	public String getCartCode() {
		return CartCode;
	}
	public void setCartCode(String cartCode) {
		CartCode = cartCode;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserAddress() {
		return UserAddress;
	}
	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}
	private String UserID;
	private String CartID;
	private String CartCode;
	private String UserPhone;
	private String UserName;
	private String UserAddress;
	private double TotalAmt;
	private String CreateDate;
	private String DeliveryTime;
	private String OrderCode;
	private String OrderStatus;
	private String IsOpenInvoice;
	private String IsReturnOrder;
	private String IsUsedCoupon;

	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getIsOpenInvoice() {
		return IsOpenInvoice;
	}
	public void setIsOpenInvoice(String isOpenInvoice) {
		IsOpenInvoice = isOpenInvoice;
	}
	public String getIsReturnOrder() {
		return IsReturnOrder;
	}
	public void setIsReturnOrder(String isReturnOrder) {
		IsReturnOrder = isReturnOrder;
	}
	public String getIsUsedCoupon() {
		return IsUsedCoupon;
	}
	public void setIsUsedCoupon(String isUsedCoupon) {
		IsUsedCoupon = isUsedCoupon;
	}
	public double getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}
	public String getCreateDate() {
		// Every "T" is replaced by a space and the result is stored, so a value shaped as date T
		// time reads back as date space time. CreateDate must be non-null, or contains throws.
		if (CreateDate.contains("T")) {
			CreateDate = CreateDate.replace("T", " ");
		}
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getDeliveryTime() {
		// The nullDeal result is checked, not the raw field. When it is longer than 11 characters,
		// the text after its first space is kept and stored, so "yyyy-MM-dd HH:mm" (16 characters)
		// becomes "HH:mm". Without a space, indexOf gives -1 and substring(0) keeps the whole
		// text. At 11 characters or fewer the raw field is returned, not str. The stored
		// 5-character result passes unchanged on later calls.
		String str=BeanUtils.nullDeal(DeliveryTime);
		if(str.length()>11){
			DeliveryTime = (str.substring(str.indexOf(" ")+1, str.length()));
		}
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}

	private String OrderID;
	private String PayTime;
	private String OrderNum;
	private List<OrderFormGoods> Ordergoods;
	private String Img1;

	private String ERP_GoodsReturnId;

	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	public List<OrderFormGoods> getOrdergoods() {
		return Ordergoods;
	}
	public void setOrdergoods(List<OrderFormGoods> ordergoods) {
		Ordergoods = ordergoods;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		this.Img1 = img1;
	}

	public String getERP_GoodsReturnId() {
		return ERP_GoodsReturnId;
	}
	public void setERP_GoodsReturnId(String eRP_GoodsReturnId) {
		ERP_GoodsReturnId = eRP_GoodsReturnId;
	}

	private String Time;
	/**
	 * An int status held apart from the string OrderStatus; nothing here links the two.
	 */
	private int Status;
	private int Count;
	private String OGID;
    private String Code;
    private String GoodsName;
	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getOGID() {
		return OGID;
	}

	public void setOGID(String OGID) {
		this.OGID = OGID;
	}

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    public String getGoodsName() {
        return GoodsName;
    }

   public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    private List<ZTBean>PickUpCenterList;

    private String Tel;

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public List<ZTBean> getPickUpCenterList() {
        return PickUpCenterList;
    }

    public void setPickUpCenterList(List<ZTBean> pickUpCenterList) {
        PickUpCenterList = pickUpCenterList;
    }

    public String getUniversityId() {
        return UniversityId;
    }

    public void setUniversityId(String universityId) {
        UniversityId = universityId;
    }

	private int Days;

	/**
	 * 天数
	 */
    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

	/**
	 * 后台响应时间
	 */
	private String ServerTime;

	public String getServerTime() {
		return ServerTime;
	}

	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}

	/**
	 * 商品列表
	 */
	private List<OrderFormGoods> GoodsList;

	public List<OrderFormGoods> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<OrderFormGoods> goodsList) {
		GoodsList = goodsList;
	}
}
