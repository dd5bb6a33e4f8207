/*
 * Holds the preference file name, activity request codes and the server endpoint URLs, each URL
 * built by prefixing a fixed path with IP, which the static initialiser reads from the app's
 * string resources through AppUtils.getApplication(). Because that lookup runs when the class is
 * first loaded, the application must already be reachable through AppUtils by then. The two avatar
 * helpers differ from the constants by reading IP when they are called.
 */
package com.selbeza.reliable.utils;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

public class Constant {
	/**
	 * Name of the SharedPreferences file that HXPreferenceUtils opens.
	 */
	public static final String PREFERENCE_NAME = "laibao";
	public static final int REFRESH = 0;
	/**
	 * REFRESH, this code and CHOOSE_ADDRESS_CODE are all 0, so a result handler that receives more
	 * than one of them cannot tell them apart by code.
	 */
	public static final int REGISTER_CHOOSE_UNIVERSITY_CODE = 0;
	public static final int CHOOSE_ADDRESS_CODE = 0;
	public static final int CHOOSE_SCHOOL_REGSION_CODE = 1;
	public static final int CHOOSE_BUILDER_NUMBER_CODE = 2;
	/**
	 * Not final, but every URL constant below is concatenated once during class initialisation, so
	 * assigning IP later changes only what getUserHeadUrl and getSelfUserHeadUrl return.
	 */
	public static  String IP = AppUtils.getApplication().getResources().getString(R.string.ip);
	/**
	 * A complete base URL literal, independent of IP.
	 */
	public static final String PORT = "http://203.0.113.10:18000";
	
	public static final String COMMON_URL = IP + "/School/CommonInterface.aspx"; // IM的接口地址

	public static final String SIGNIN_URL = IP
			+ "/School/Homepage.aspx";  //首页签到接口
	public static final String SALES_MANAGER_URL = IP
			+ "/CRM/RepertoryController.aspx";//销售管理的   反馈退货 进销存 拼单 退单 在途退
	public static final String SCHOOL_MARKET_MANAGER_URL = IP  //校园超市内部管理
			+ "/ShoppingCart/ShoppingCart.aspx";
	public static final String ORDER_URL = IP  //订单部分的
			+ "/ApiOrder/OrderInfo.aspx";
	public static final String RETURN_MANAGER_URL = IP
			+ "/ShoppingCart/ShoppingReturn.aspx";//校园超市的订单退货管理
	public static final String GOOD_LUCK_URL = IP //福利
			+ "/ShoppingCart/Welfare.aspx";
	public static final String THIRD_URL = IP + "/Login/Login.aspx";
	public static final String ADDRESS_MANAGER_URL = IP
			+ "/CRM/SS_AddressManager.aspx";//校园超市的地址管理商品、人员  
	public static final String SECOND_HAND_URL = IP
			+ "/CRM/SH_SecondHandGood.aspx";//校园超市二手交易购买出售订单
	public static final String DISCOUNT_COUPON_URL = IP
			+ "/Mine/Discount.aspx";
	public static final String SPECIAL_SALE_URL = IP
			+ "/CRM/SpecialSaleGoods.aspx";
	/**
	 * With IP set to X, this constant is X + "/ApiSpecialSale/FlashSale.aspx".
	 */
	public static final String LIMITEDTIME_URL = IP + "/ApiSpecialSale/FlashSale.aspx";
	public static final String WXNOTIFY_URL = IP + "/ShoppingCart/WeixinPay_Post.aspx";
	public static final String ALINOTIFY_URL = IP + "/ShoppingCart/ZhifubaoPay_post.aspx";
	public static final String SHANG_JIA_URL = IP + "/Sj_Business/sjbusiness.aspx";
	public static final String NEW_SHANG_JIA_URL = IP + "/Sj_Business/Business.aspx";//商家后台新接口
	//企业版
	public static final String LBYX_BUSINESS = IP + "/Sj_Business/YXBusiness.aspx";
	public static final String LBYX_BUSINESS_ORDER = IP + "/Sj_Business/BusinessOrders.aspx";
	public static final String BUSINESS_ORDER = IP + "/Sj_Business/BusinessOrders_SJ.aspx";
	public static final String LBYX_MAIN_ORDER = IP + "/Order/OrderInfo.aspx";
	//需求部分
	public static final String NEED_URL = IP + "/XuQiu/CustSuggest.aspx";
	//增加自提部分
	public static final String ZT_URL = IP + "/XuQiu/ZiTigoods.aspx";
	public static final String SYSPARAM_URL = IP + "/ApiSysParam/SysParam.aspx";//系统参数
	public static final String BIAN_MIN_URL = IP + "/XuQiu/BianMinManager.aspx";
	public static final String AD_URL = IP + "/LoadingImg/LoadingImg.aspx";
	//吉豆部分
	public static final String JIDOU_URL = IP + "/Beans/Beans.aspx";
	public static final String NEW_FIRST_PAGE = IP + "/School/FirstPage.aspx";
	//火爆区
	public static final String HOT_ONSALE_URL = IP + "/HomePage/SpecialSale.aspx";
	public static final String CART_URL = IP + "/ShoppingCart/ShoppingCartNew.aspx";
	public static final String RED_POCKET_URL = IP + "/Mine/RedPacket.aspx";
	public static final String JIFEN_URL = IP + "/integral/integral.aspx";
	public static final String VIP_URL = IP + "/Mine/SupermarketIntegral.aspx";
	public static final String VIP2_URL = IP + "/ApiMarket/ApiMarketVIPCard.aspx";
	//VIP兑换
	public static final String VIPEXCHANGE_URL = IP + "/ApiDiscount/VIPDiscount.aspx";

	//创建销售模式
	public static final String SALE_MODE = IP + "/UserMarketing/UserMarketing.aspx";
	//安装包下载页
	public static String APK_DOWNLOAD_URL = "http://download.example/download/app.html";
	//1元购分享 (the sharer's user id is appended when sharing: this class loads before a login)
	public static final String SHARE_GAIN_ONEYUAN = IP + "/SharePage/ShareSale" + "?SUserId=";
	// 佣金转余额接口
	public static final String REST_MONEY_MANAGE = IP + "/School/WithDrawal.aspx";
	//1元购 Begin
	public static final String GOODS_MASSAGERSS_URL = IP+"/School/GoodsMessagesss.aspx";
	public static final String GOODS_INFO_URL = IP+"/CRM/GoodsInfo.aspx";
	//1元购 END
	public static final String BS_SCANNER_ORDER_URL = IP + "/Sj_Business/BusinessScene.aspx";
	public static final String UPDATE_URL = IP + "/school/uploadimages.aspx";//上传头像
	public static final String BUYCARD_URL = IP + "/ApiMarket/ApiShoppingCard.aspx"; //购物卡

	public static final String NEW188_URL = IP + "/ApiDiscount/NewPersonGift.aspx"; //新人0元购
	public static final String LOVER_URL = IP + "/ApiDiscount/ApiDiscountAtTheScene.aspx"; //情侣红包
	public static final String PAYCODEREDBAG_URL = IP + "/ApiDiscount/PayCodeDiscount.aspx"; //支付红包

	/**
	 * Path segment shared by both avatar helpers; it sits between IP and the user id.
	 */
	private static final String USER_HEAD_URL = "/Content/images/UserImg/";

	/**
	 * Builds IP + this path + userId + "/" + extension at call time, e.g. userId "42" and
	 * extension "jpg" give IP + "/Content/images/UserImg/42/jpg". The extension passes through
	 * BeanUtils.nullDeal, so "[]" leaves a trailing slash; a null userId is concatenated as the
	 * text "null".
	 */
	public static String getUserHeadUrl(String userId, String extension){
		return Constant.IP + USER_HEAD_URL + userId + "/" + BeanUtils.nullDeal(extension);
	}
	public static String getSelfUserHeadUrl(){
		// Same layout for the signed-in user, with id and extension read from AppUtils.getUserInfo
		// on every call and, unlike getUserHeadUrl, not passed through nullDeal.
		return Constant.IP + USER_HEAD_URL + AppUtils.getUserInfo("USERID") + "/" + AppUtils.getUserInfo("EXT");
	}

}
