/*
 * Collects the app's shared codes in one place: integers and strings that tag pages, sections and
 * activities, keys for passed or stored values, and codes for payments, orders, returns, coupons,
 * prizes, sort orders, barcode kinds and promotion kinds. Callers read them statically and compare
 * them with values they send or receive, so each group's numbers or strings must keep matching the
 * other side. Five members are not final and act as mutable state shared by every reader. Several
 * groups reuse a value for different meanings, so a value alone does not identify its group.
 */
package com.selbeza.reliable.enumeration;

import com.selbeza.reliable.R;

/**
 * Declares only static members and no instance fields or methods, so it is used purely through the
 * class name.
 */
public class Type {
    // 活动类型
    public static final int ACTIVE_PRICE = 1;
    /**
     * ACTIVE_PRICE is 1 and this is 2; as final int constants both can be used directly as case
     * labels in a switch over an activity type.
     */
    public static final int ACTIVE_NUMBER = 2;


    ////////////////////////////////////////////////////////////////////////////////////常量
    public static final String VALUE_ACTIVITY_CATEGORY_DETAILS = "VALUE_ACTIVITY_CATEGORY_DETAILS";
    /**
     * These VALUE_ strings equal their own names, so each is distinct from the others and is
     * matched with equals wherever it is received.
     */
    public static final String VALUE_ACTIVITY_SEARCH = "VALUE_ACTIVITY_SEARCH";
    public static final String VALUE_ACTIVITY_BSMAIN = "VALUE_ACTIVITY_BSMAIN";
    public static final String VALUE_STRING_EDIT = "VALUE_STRING_EDIT";

    /**
     * Unlike its neighbours this holds a mipmap resource id from the generated R class rather than
     * a tag; VALUE_INT_SALEMODE_INTRODUCTION and VALUE_INT_INTEGRAL_OR_LABEAN do the same.
     */
    public static final int VALUE_INT_CART_FUDAI = R.mipmap.cart_fudai_shuoming;
    public static final String VALUE_ACTIVITY_REGISTER2 = "VALUE_ACTIVITY_REGISTER2";
    public static final String VALUE_SERVICE_NOTIFY = "VALUE_SERVICE_NOTIFY";
    public static final String VALUE_STRING_LOOK = "VALUE_STRING_LOOK";
    public static final int VALUE_INT_SALEMODE_INTRODUCTION= R.mipmap.salemode_introduce;

    public static final String VALUE_STRING_GAINED_PRIZE = "VALUE_STRING_GAINED_PRIZE";
    public static final int VALUE_INT_INTEGRAL_OR_LABEAN = R.mipmap.rule;
    public static final String VALUE_STRING_GOODS_DETAIL = "VALUE_STRING_GOODS_DETAIL";
    public static final String VALUE_STRING_FRUIT_DETAIL = "VALUE_STRING_FRUIT_DETAIL";
    public static final String VALUE_STRING_EVALUATION_PIC = "VALUE_STRING_EVALUATION_PIC";
    public static final String VALUE_STRING_EVALUATION_ALL = "VALUE_STRING_EVALUATION_ALL";
    public static final String VALUE_STRING_EXCANGE_GOODS = "VALUE_STRING_EXCANGE_GOODS";

    /**
     * Not final: these three sale-phase labels can be reassigned at run time, and because they are
     * static, every reader sees the new text.
     */
    public static String WILL_START = "未开抢";
    public static String WILL_END = "抢购中";
    public static String ENDED = "已结束";
    /**
     * The string stored under this constant is KEY_VERSION_CODE, so anything saved or read with it
     * uses that text, not the constant's own name.
     */
    public static final String KEY_VERSION_NAME = "KEY_VERSION_CODE";
    /**
     * Mutable static flag that is true when the class loads; any class can change it, and every
     * reader sees the latest value.
     */
    public static boolean isHomeLoad = true;
    public static final String NO_TAKE = "NO_TAKE";
    public static final String TAKE = "TAKE";
    /**
     * Carrier codes are strings, so they must be compared with equals; CHINA_MOBILE shares the
     * text 1 with PHONE_COST, so only the field it came from decides its meaning.
     */
    public static final String CHINA_MOBILE = "1";     // 中国移动
    public static final String CHINA_UNICOM = "2";     // 中国联通
    public static final String CHINA_TELECOM = "3";   // 中国电信
    public static final String PHONE_COST = "1"; // 话费
    public static final String PHONE_FLOW = "2"; // 流量
    public static final String ACTIVITY_FRESH = "ACTIVITY_FRESH";    // 我的易惠
    public static final String ACTIVITY_FREEZE = "ACTIVITY_FREEZE";// 优惠
    public static final String LBYX_SYSTEM = "3";
    /**
     * Each KEY_ constant equals its own name, so every key here is distinct; two writers using the
     * same key share one slot.
     */
    public static final String KEY_USERNAME = "KEY_USERNAME";
    public static final String KEY_REMEMBERPWS = "KEY_REMEMBERPWS";
    public static final String KEY_IS_FIRST_LOGIN = "KEY_IS_FIRST_LOGIN";
    public static final String KEY_CITY = "KEY_CITY";
    public static final String KEY_OPERATION = "KEY_OPERATION";
    public static final String KEY_EXT = "KEY_EXT";
    public static final String KEY_CODE_TYPE = "KEY_CODE_TYPE";
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_CONVERSATION_NAME = "KEY_CONVERSATION_NAME";
    public static final String KEY_CONVERSATION_PIC = "KEY_CONVERSATION_PIC";
    public static final String KEY_GOODS_REPERTORYID = "KEY_GOODS_REPERTORYID";
    public static final String KEY_CONVERSATION_DIALOGID = "KEY_CONVERSATION_DIALOGID";
    public static final String KEY_ISHAVESERVICE = "KEY_ISHAVESERVICE";
    public static final String KEY_IMAGE = "KEY_IMAGE";
    public static final String KEY_ISPUSH = "KEY_ISPUSH";
    public static final String KEY_CATEGORY = "KEY_CATEGORY";
    // 平台参数
    public static final String OS_ANDROID = "1";// 系统
    // 配送方式
    public static final String SEND_PS = "0";        // 外送
    /**
     * Delivery modes are the strings 0 for delivery and 1 for self-pickup, so SEND_ZT.equals(mode)
     * is true only for the exact text 1.
     */
    public static final String SEND_ZT = "1";        // 自提
    // 团购券和订单状态类型
    public static final String COUPON_UNUSE = "1";    // 未使用
    /**
     * Coupon statuses and business order statuses use the same texts 1, 2 and 3 for unused, used
     * and expired, so either source maps to the same meaning.
     */
    public static final String COUPON_USED = "2";    // 已使用
    public static final String COUPON_OUT_DATE = "3";    // 过期
    public static final String BUSINESS_ORDER_UNUSE = "1";    // 未使用
    public static final String BUSINESS_ORDER_USED = "2";    // 已使用
    public static final String BUSINESS_ORDER_OUT_DATE = "3";    // 过期
    public static final String BUSINESS_ORDER_STATUS_WAIT_PAY = "0";    // 待支付
    /**
     * Fund progress steps are the ints 1 to 5 in listed order; any value outside that range
     * matches none of them.
     */
    public static final int MONEY_SCHEDULE_AUDITING = 1;                // 审批中
    public static final int MONEY_SCHEDULE_AUDITED = 2;                // 审批完成
    public static final int MONEY_SCHEDULE_ACCOUNT_ERROR = 3;                // 账号出错
    public static final int MONEY_SCHEDULE_APPLY_RETURN = 4;            // 申请退回
    public static final int MONEY_SCHEDULE_MONEY_ARRIVE = 5;            // 款项到账
    public static final String REST_INCOME = "0";                        // 收入
    public static final String REST_OUTCOME = "1";                        // 支出
    /**
     * These reuse 0 and 1, the same texts as REST_INCOME and REST_OUTCOME, so the value only has
     * meaning next to the field it came from.
     */
    public static final String TIME_PERIOD_ALL = "0";                    // 全部时段
    public static final String TIME_PERIOD_PART = "1";                    // 部分时段
    // 支付方式
    public static final String PAY_ALI = "0";            // 支付宝
    public static final String PAY_WX = "1";            // 微信
    /**
     * Payment codes overlap: PAY_SUCCESS and PAY_LBB are both 3, and PAY_FAIL and PAY_INTEGRATION
     * are both 4, so PAY_FAIL.equals(x) is also true for an integral payment code.
     */
    public static final String PAY_SUCCESS = "3";            // 支付成功
    public static final String PAY_BUY_CARD = "6";            // 购卡
    public static final String PAY_VIP_EXCHANGE = "9";        // 会员兑换
    public static final String PAY_FAIL = "4";            // 支付失败
    public static final String PAY_GOODS_ARRIVE = "2";    // 货到付款
    public static final String PAY_INTEGRATION = "4";    // 积分
    public static final String PAY_INTEGRATION_PRIZE = "8";    // 积分奖励
    public static final String PAY_LBB = "3";    // 拉得呗
    public static final String PAY_LBB_PRIZE = "7";    // 拉得呗赠送
    public static final String PAY_REST_MONEY = "5";    // 余额
    /**
     * NO_PAY and PAYING reuse 1 and 2, the same texts as PAY_WX and PAY_GOODS_ARRIVE.
     */
    public static final String NO_PAY = "1";        // 无需支付
    public static final String PAYING = "2";            // 支付中
    /**
     * PRIZE_OBJECT and PRIZE_INTEGRAL are both 2, so the list a value comes from decides which
     * prize it names.
     */
    public static final String PRIZE_OBJECT = "2";        // 实物奖品
    public static final String PRIZE_LABEAN = "3";        // 拉得豆
    public static final String PRIZE_REGISTER = "1";        // 注册奖励
    public static final String PRIZE_INTEGRAL = "2";    // 拉得分
    // 首页类型
    public static final int HOME_TYPE_HOT_SALE_LIST = 1;        //热卖商品列表
    /**
     * Home list types are ints from 1 to 4, while the section tags below are strings equal to
     * their names; the two sets need different comparisons.
     */
    public static final int HOME_TYPE_ONSALE_LIST = 2;            //抢购商品列表
    public static final int HOME_TYPE_HOT_SEARCH_LIST = 3;        //热门搜索
    public static final int HOME_TYPE_FOUND_GOODS_LIST = 4;        //发现好货
    public static final String HOME_TYPE_LOOP_OR_TOPLINE = "HOME_TYPE_LOOP_OR_TOPLINE";        //轮播  /  头条
    public static final String HOME_TYPE_LIKE = "HOME_TYPE_LIKE";        // 推荐的好货
    public static final String HOME_TYPE_BUTTON2 = "HOME_TYPE_BUTTON2";
    public static final String HOME_TYPE_XPSS = "HOME_TYPE_XPSS";        // 新品首发
    public static final String HOME_TYPE_NEW_PERSON = "HOME_TYPE_NEW_PERSON";// 新人专享
    public static final String HOME_TYPE_TTTH = "HOME_TYPE_TTTH";// 掏掏特惠
    public static final String HOME_TYPE_XSQG = "HOME_TYPE_XSQG";// 限时抢购
    // 选择图标
    public static final int BUTTON_HOME1 = 1;
    public static final int BUTTON_HOME2 = 2;
    public static final int BUTTON_BUSINESS1 = 3;
    // 切换标签
    public static final int SWITCH_TAB1 = 0;
    /**
     * Tab indexes start at 0 while the MAIN_ page codes start at 1, so SWITCH_TAB1 (0) and
     * MAIN_HOME (1) differ by one for the same position in order.
     */
    public static final int SWITCH_TAB2 = 1;
    public static final int SWITCH_TAB3 = 2;
    public static final int SWITCH_TAB4 = 3;
    //信息列表排序
    public static final String SORT_SALE_NUM = "0";//销量默认降序
    /**
     * Sort codes: 0 is sales descending, 1 price ascending, 2 rating, 3 price descending, so the
     * two price orders are 1 and 3.
     */
    public static final String SORT_PRICE_LOW_HIGHT = "1";//价格升序
    public static final String SORT_GOOD_EVALUATE = "2";//好评
    public static final String SORT_PRICE_HIGHT_LOW = "3";//价格降序
    //判断支付平台
    public static final String  BS_ALI_PAY = "AliPay";
    /**
     * Payment platform names are whole strings compared with equals; BS_REST_PAY holds YuePay.
     */
    public static final String  BS_WX_PAY = "WxPay";
    public static final String  BS_REST_PAY = "YuePay";
    /**
     * Not final, so the currency sign can be replaced for every reader; as a char it joins text by
     * concatenation, e.g. RMB_SYMBOL + "9.90" gives ¥9.90.
     */
    public static char RMB_SYMBOL = '¥';
    //订单状态类型
    public static final String ORDER_STATUS_WAIT_PAYING = "0";      //	待支付
    public static final String ORDER_STATUS_PAIED = "1";            //	已付款
    public static final String ORDER_STATUS_RECEIVING = "2";        //接单中
    public static final String ORDER_STATUS_RECEIVED = "3";         //	已接单
    public static final String ORDER_STATUS_EVALUATING = "4";       //	待评价
    public static final String ORDER_STATUS_DONE = "5";             //已完成
    public static final String ORDER_STATUS_CANCELED = "6";         //	已取消
    public static final String ORDER_STATUS_RETURNING = "7";        //退货中
    public static final String ORDER_STATUS_REFUNDED = "8";         //	已退款
    public static final String ORDER_STATUS_PRINTING = "11";         //	出单中
    public static final String ORDER_STATUS_PICKING = "12";         //	捡货中
    public static final String ORDER_STATUS_REFUNDING = "13";       //	已申请退单
    public static final String ORDER_STATUS_HAVE_REFUNDED = "14";   //	已退单
    public static final String ORDER_STATUS_HAVE_EXCEPTION = "15";   //	异常单
    //拉得咿呀列表
    public static final int RESTAURANT_TAKEAWAY = 1;//外卖
    public static final int RESTAURANT_ORDER = 2;//预约
    public static final int RESTAURANT_BOOK = 3;//订座
    //是否禁止接单
    public static final String DISOBEY_HANDLDE = "0";
    public static final String DISOBEY_HANDLDED = "1";
    //退货状态
    public static final int RETURN_STATUS_DRAFT = 0;  // 退货草稿
    public static final int RETURN_STATUS_APPLY = 1;  // 申请退货
    public static final int RETURN_STATUS_PASSED = 2; // 申请通过
    public static final int RETURN_STATUS_REFUSED = 3;  // 申请被拒
    public static final int RETURN_STATUS_CANCEL = 4;  // 已取消
    public static final int RETURN_STATUS_GOTTEN = 5;  // 收到退货
    public static final int RETURN_STATUS_DONE = 6;   // 退货完成
    //退货方式参数
    public static final int RETURN_TYPE_GET_BY_STORE = 1;  //门店取件
    public static final int RETURN_TYPE_SEND_BY_PERSON = 2; //商品自送
    //具体商家历史订单状态
    public static final int BS_ORDER_WAITING_PAY = 0;
    public static final int BS_ORDER_TAKEAWAY = 1;
    public static final int BS_ORDER_COMPLETED = 2;
    public static final int BS_ORDER_WAITING_COMMENT = 3;
    public static final int BS_ORDER_USER_WAITING = 10;
    public static final int BS_ORDER_USER_LIVED = 12;//已入住
    public static final int BS_ORDER_WAITING_USE = 4;
    public static final int BS_ORDER_BOOK = 5;//已预定
    public static final int BS_ORDER_ORDER_WAITING_RECEIVE = 6;
    public static final int BS_ORDER_WAITING_RECEIVE = 7;
    public static final int BS_ORDER_HOTEL_ONLINE_PAY = 7;//酒店 线上支付
    public static final int BS_ORDER_RECEIVED = 8; //已接单
    public static final int BS_ORDER_CUIDAN = 9; //预约窗口  催单  线上
    public static final int BS_ORDER_RESTAURANT_TICKET = 10; //餐馆  线下支付   消费券  线下使用
    public static final int BS_ORDER_LIMITED = 12; //限时
    public static final int BS_ORDER_RETURN = 13; //退单
    public static final int BS_ORDER_NOT_SURE_CANCEL = 16; //未能确认的取消
    public static final int BS_ORDER_PAIED_ORVETIME_CANCEL = 17; //已支付超时的取消
    public static final int BS_ORDER_USER_CANCEL = 18;//用户主动取消订单
    public static final int BS_ORDER_FACE_PAY = 15;//当面付
    public static final int BS_ORDER_REFUSE = 20; //商家拒单
    public static final int BS_ORDER_REFUNDING = 22; //退单中
    public static final int BS_ORDER_REFUNDED = 24; //已退单
    public static final int BS_ORDER_CUI_RELAY = 31; //已催单
    public static final int BS_ORDER_OUT_DATE = 26; //过期
    /**
     * The codes -2 and -4 are the only negative ones here, so a test such as status > 0 excludes
     * them.
     */
    public static final int BS_ORDER_ORDER = -2;  //预订
    public static final int BS_ORDER_HOTEL_FACE_PAY = -4;// 到店线下支付
    public static final int BS_ORDER_COMMON_TICKET = 20; //普通券消费券
    public static final int BS_ORDER_OTHER_PAY_WAITING_COMMENT = 30; //其他支付  待评论
    public static final int BS_ORDER_OTHER_PAY_COMPLETED = 29; //其他支付  已完成
    public static final int BS_ORDER_UNPAY_ORVETIME_CANCEL = 28; //未支付的超时取消
    // 商品分类
    public static final int CATEGORY_GOODS = 0;
    public static final int CATEGORY_OUT = 1;
    public static final int CATEGORY_FRUITS = 2;

    //获取订单列表
    public static final int GET_BS_ORDER_LIST_ALL = 0;
    public static final int GET_BS_ORDER_LIST_WAITING_PAY = 2;
    public static final int GET_BS_ORDER_LIST_WAITING_USE = 4;
    public static final int GET_BS_ORDER_LIST_OUT_DATE_OR_REFUND = 8;
    public static final int GET_BS_ORDER_LIST_COMPLETED = 6;
    public static final int MAIN_HOME = 1; // 主界面
    public static final int MAIN_CATEGORY = 2; // 分类
    public static final int MAIN_BS = 3; // 特惠点评
    public static final int MAIN_CART = 4; // 购物车
    public static final int MAIN_ME = 5; // 我

    public static final String VALUE_ACTIVITY_CONVERSATION_LIST = "VALUE_ACTIVITY_CONVERSATION_LIST";
    public static final int PAYUP_SMPAYACTIVITY = 1;
    // 码类型
    public static final int DATA_MATRIX = 3;
    public static final int QR_CODE = 2;
    public static final int ONE_D = 1;
    public static final int ONE_QR_CODE = 4; // 通用交互码
    /**
     * Promotion kinds are sparse: 3, 6, 7 and 14 to 19 are unused here, and the largest is 21.
     */
    public static final int SPECIAL_LIMITED_TIME = 0;
    public static final int SPECIAL_DAY_ONSALE = 1;
    public static final int SPECIAL_NEW_GOODS = 2;
    public static final int SPECIAL_LOOP_GOODS = 4;
    public static final int SPECIAL_TOPLINE_GOODS = 5;
    public static final int SPECIAL_NEW_PERSON = 8; // 新人专享
    public static final int SPECIAL_FULL_CUT = 9;
    public static final int SPECIAL_FULL_BUY = 10;
    public static final int SPECIAL_FULL_SEND = 11;
    public static final int SPECIAL_FULL_NUM_SEND_NUM = 12;
    public static final int SPECIAL_FULL_NUM_ONSALE = 13;
    public static final int SPECIAL_BEFORE_SALE = 20;
    public static final int SPECIAL_AFTER_SALE = 21;
    // 评价类型
    public static final int EVALUTION_GOODS = 0;
    public static final int EVALUTION_BUSINESS = 1;

    //主界面自定义类型
    public static final int CUSTOM_TYPE_RESTAURANT = 7;
    public static final int CUSTOM_TYPE_TAKEAWAY = 6;
    public static final int CUSTOM_TYPE_HOTEL = 2;//酒店
    public static final int CUSTOM_TYPE_HOME = 10;//首页
    public static final int CUSTOM_TYPE_NONE = 0;//无

    /**
     * ALL is 5, the same number as MAIN_ME, so the two cannot be told apart by value.
     */
    public static final int ALL = 5;
    // 咨询问题类型
    public static final int ASK_GOODS_PROBLEM = 0;
    public static final int ASK_GOODS_STORENUM_OR_SEND = 1;
    public static final int ASK_GOODS_PAY_PROBLEM = 2;
    public static final int ASK_GOODS_INVOINCE_AND_XIU = 3;
    public static final int ASK_GOODS_ONSALE_AND_FREE = 4;
}
