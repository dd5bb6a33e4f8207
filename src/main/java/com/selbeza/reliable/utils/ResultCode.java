/*
 * Holds integer result codes as public static final constants, with no methods and no other state.
 * A first group gives general outcomes: zero for success, -1 and -2 for parse and empty-data
 * failures, and the positive values 2, 3, 4, 23 and 100 for other errors. A second group gives
 * each operation a positive number n for success and exactly -n for failure, with magnitudes
 * running from 1 to 230. The two groups reuse several of the same small integers. So a received
 * code only means something once the caller knows which group and which operation produced it.
 */
package com.selbeza.reliable.utils;

/**
 * Every member is a compile-time constant int, so the Java compiler copies each value into every
 * class that reads it. After any value here changes, all of those classes must be recompiled, or
 * they keep the old number. No constructor is declared, so Java supplies a public no-argument one,
 * but an instance carries no data of its own.
 */
public class ResultCode {

    /**
     * 数据获取成功
     */
    public static final int SUCCESS = 0;
    /**
     * 数据解析失败
     */
    public static final int INT_PARSE_JSON_ERROR = -1;
    /**
     * 数据为空
     */
    public static final int INT_EMPTY_ERROR = -2;

    /**
     * 无权限
     */
    public static final int NO_AUTHORITY = 2;
    /**
     * 程序出错
     */
    public static final int OUT_ERROR = 3;
    /**
     * token失效
     */
    public static final int TOKEN_OUTTIME_ERROR = 4;
    /**
     * 方法未实现
     */
    public static final int MOTHED_INNER_ERROR = 23;
    /**
     * 未处理错误
     */
    public static final int INNER_ERROR = 100;


    /** 取相册 */
    public static final int TAKE_PICTURE = 0;
    /** 参数错误 */
    public static final int PARAM_ERROR = 1;
    /** 加入购物车 */
    public static final int GOODS_ADD_CART_SUCCESS = 1;
    /**
     * GOODS_ADD_CART_SUCCESS is 1 and this failure is -1, the first case of the rule followed down
     * to the last pair: success n, failure -n. Both values also occur in the general group, as
     * PARAM_ERROR and INT_PARSE_JSON_ERROR. Java rejects two case labels with the same constant
     * value in one switch, so code that handles both groups must branch on the group first.
     */
    public static final int GOODS_ADD_CART_FAIL = -1;

    /** 获取购物车列表 */
    public static final int GET_CART_LIST_SUCCESS = 2;
    /**
     * Here -2 equals INT_EMPTY_ERROR, and the success value 2 equals NO_AUTHORITY. The same
     * positive number therefore means success in the pair group and a permission error in the
     * general group. Testing the sign separates success from failure only after the group is
     * known.
     */
    public static final int GET_CART_LIST_FAIL = -2;

    /** 获取营业时间 */
    public static final int GET_OPENING_HOURS_SUCCESS = 3;
    /**
     * Pair successes start at 1 and are all positive, so comparing one against SUCCESS, which is
     * 0, never matches. For example, GET_OPENING_HOURS_SUCCESS is 3, the same value the general
     * group gives OUT_ERROR.
     */
    public static final int GET_OPENING_HOURS_FAIL = -3;

    /** 获取提现记录列表 */
    public static final int GET_CASH_SCHEDULE_LIST_SUCCESS = 4;
    /**
     * Success 4 shares its value with TOKEN_OUTTIME_ERROR. Failure -4 has no general counterpart,
     * because the general negatives stop at INT_EMPTY_ERROR, which is -2.
     */
    public static final int GET_CASH_SCHEDULE_LIST_FAIL = -4;

    /** 申请提现 */
    public static final int APPLY_CASH_SUCCESS = 5;
    /**
     * This failure name has two underscores before FAIL and its success partner does not, so it
     * must be referenced exactly as declared. Its value, -5, still negates APPLY_CASH_SUCCESS.
     */
    public static final int APPLY_CASH__FAIL = -5;

    /** 获取提现进度明细 */
    public static final int GET_CASH_SCHEDULE_DETAILS_SUCCESS = 6;
    /**
     * The failure is the exact negation of its success, so Math.abs of either 6 or -6 gives 6. The
     * magnitude identifies the operation, and the sign alone carries the outcome.
     */
    public static final int GET_CASH_SCHEDULE_DETAILS_FAIL = -6;

    /** 更新商品评价 */
    public static final int UPDATE_GOODS_EVALUATION_SUCCESS = 7;
    public static final int UPDATE_GOODS_EVALUATION_FAIL = -7;

    /** 获取用户地址(商店) */
    public static final int GET_USERADDR_SUCCESS = 8;
    /**
     * -8 pairs with GET_USERADDR_SUCCESS. Address-related pairs also use 30, 72, 93, 123, 127 and
     * 177, so no single value or range covers them all.
     */
    public static final int GET_USERADDR_FAIL = -8;

    /** 获取评价缩略图 */
    public static final int GET_EVALUATION_IMAGES_SUCCESS = 9;
    public static final int GET_EVALUATION_IMAGES_FAIL = -9;

    /** 获取提问列表 */
    public static final int GET_ASK_LIST_SUCCESS = 10;
    /**
     * -10 negates GET_ASK_LIST_SUCCESS, 10. An int holds every magnitude up to 230 and its
     * negation, so negating a success never overflows.
     */
    public static final int GET_ASK_LIST_FAIL = -10;

    /** 新增咨询 */
    public static final int ASK_GOODS_SUCCESS = 11;
    public static final int ASK_GOODS_FAIL = -11;

    /** 获取顶部两个按钮样式 */
    public static final int GET_HOME_BUTTON2_LIST_SUCCESS = 12;
    /**
     * GET_HOME_BUTTON2_LIST uses 12, GET_BUTTONS1 uses 16 and GET_BUSINESS_BUTTON1 uses 40. Three
     * similar names map to three different values, so each needs its own branch.
     */
    public static final int GET_HOME_BUTTON2_LIST_FAIL = -12;

    /** 获取首页下面特卖数据 */
    public static final int GET_SPECIAL_SUCCESS = 13;
    public static final int GET_SPECIAL_FAIL = -13;

    /** 获取首页头条列表数据 */
    public static final int GET_TOPLINE_LIST_SUCCESS = 14;
    public static final int GET_TOPLINE_LIST_FAIL = -14;

    /** 获取轮播图 */
    public static final int GET_LOOP_IAMGES_SUCCESS = 15;
    /**
     * GET_LOOP_IAMGES is 15, GET_BS_LOOP is 65 and LOOP_GOODSLIST is 168. Matching on one of these
     * loop-named values never matches the others.
     */
    public static final int GET_LOOP_IAMGES_FAIL = -15;

    /** 获取首页顶部两个按钮列表 */
    public static final int GET_BUTTONS1_SUCCESS = 16;
    public static final int GET_BUTTONS1_FAIL = -16;

    /** 获取首页列表数据 */
    public static final int GET_HOME_LIST_SUCCESS = 17;
    public static final int GET_HOME_LIST_FAIL = -17;

    /** 检测APP版本更新 */
    public static final int UPDATE_APP_VERSION_SUCCESS = 18;
    public static final int UPDATE_APP_VERSION_FAIL = -18;

    /** 获取送货信息 */
    public static final int GET_SEND_INFO_SUCCESS = 19;
    public static final int GET_SEND_INFO_FAIL = -19;

    /** 移入收藏 */
    public static final int MOVE_TO_COLLECT_SUCCESS = 20;
    public static final int MOVE_TO_COLLECT_FAIL = -20;

    /** 特卖订单是否是当天的 */
    public static final int SPECIAL_ORDER_TODAY_SUCCESS = 21;
    public static final int SPECIAL_ORDER_TODAY_FAIL = -21;

    /** 申请退货/换货 */
    public static final int APPLY_RETURN_GOODS_SUCCESS = 22;
    public static final int APPLY_RETURN_GOODS_FAIL = -22;

    /** 更新退货/换货图片信息 */
    public static final int UPDATE_RETURN_GOODS_IMAGE_SUCCESS = 23;
    /**
     * Success 23 equals MOTHED_INNER_ERROR from the general group, the same kind of overlap as the
     * values 1 to 4. Failure -23 has no general twin.
     */
    public static final int UPDATE_RETURN_GOODS_IMAGE_FAIL = -23;


    /** 获取特卖专区某一个具体商品的详细图片 */
    public static final int GET_SPECIAL_DETALS_SUCCESS = 24;
    public static final int GET_SPECIAL_DETALS_FAIL = -24;

    /** 获取完成进度列表数据 */
    public static final int GET_PROGRESS_LISE_SUCCESS = 25;
    /**
     * GET_PROGRESS_LISE is 25 and GET_RETURN_LISE is 27, with CANCEL_RETURN_APPLY at 26 between
     * them. The two list pairs differ by two in value even though their names differ by only one
     * word.
     */
    public static final int GET_PROGRESS_LISE_FAIL = -25;

    /** 取消申请 */
    public static final int CANCEL_RETURN_APPLY_SUCCESS = 26;
    public static final int CANCEL_RETURN_APPLY_FAIL = -26;

    /** 获取完成列表数据 */
    public static final int GET_RETURN_LISE_SUCCESS = 27;
    public static final int GET_RETURN_LISE_FAIL = -27;

    /** 获取一个用户的昵称 */
    public static final int GET_NICKNAME_SUCCESS = 28;
    public static final int GET_NICKNAME_FAIL = -28;

    /** 登录 */
    public static final int LOGIN_SUCCESS = 29;
    /**
     * LOGIN_SUCCESS is 29 and this failure is -29. THIRD_LOGIN uses 111, so the two login paths
     * report through separate pairs that never compare equal.
     */
    public static final int LOGIN_FAIL = -29;

    /** 获取用户默认收货地址 */
    public static final int GET_DEFAULT_ADDR_SUCCESS = 30;
    public static final int GET_DEFAULT_ADDR_FAIL = -30;

    /** 验证该用户售出的商品是否还有货物 */
    public static final int IS_HAVE_GOODS_SUCCESS = 31;
    public static final int IS_HAVE_GOODS_FAIL = -31;

    /** 生成订单并且获取订单信息 */
    public static final int PHONE_AND_FLOW_ORDER_SUCCESS = 32;
    public static final int PHONE_AND_FLOW_ORDER_FAIL = -32;

    /** 获取商品区域商品的详细描述 */
    public static final int GET_MARKET_GOODS_DETAILS_SUCCESS = 33;
    public static final int GET_MARKET_GOODS_DETAILS_FAIL = -33;

    /** 获取商品区域右侧分类和商品列表数据 */
    public static final int GET_CATEGORY_RIGHT_SUCCESS = 34;
    public static final int GET_CATEGORY_RIGHT_FAIL = -34;

    /** 获取商品区域左侧分类和市区列表数据 */
    public static final int GET_CATEGORY_LEFT_SUCCESS = 35;
    public static final int GET_CATEGORY_LEFT_FAIL = -35;

    /** 商品数量是否足够 */
    public static final int IS_ENOUGH_GOODSNUM_SUCCESS = 36;
    public static final int IS_ENOUGH_GOODSNUM_FAIL = -36;

    /** 获取全部分类-分类数据  根据parent_id*/
    public static final int GET_GOODS_TYPE_SUCCESS = 37;
    public static final int GET_GOODS_TYPE_FAIL = -37;

    /** 获取分类下所有商品 */
    public static final int GET_GOODS_SUCCESS = 38;
    public static final int GET_GOODS_FAIL = -38;

    /** 获取热门市区信息 */
    public static final int GET_HOT_MARKET_SUCCESS = 39;
    public static final int GET_HOT_MARKET_FAIL = -39;

    /** 获取首页最顶部的两个按钮 */
    public static final int GET_BUSINESS_BUTTON1_SUCCESS = 40;
    /**
     * The button pair at 40 is distinct from 12 and 16, so a handler written for one button code
     * does not cover the others.
     */
    public static final int GET_BUSINESS_BUTTON1_FAIL = -40;

    /** 获取构建者编号 */
    public static final int GET_BUILDER_NUMBER_SUCCESS = 41;
    public static final int GET_BUILDER_NUMBER_FAIL = -41;

    /** 获取车辆查询城市 */
    public static final int GET_CAR_SEARCH_CITY_SUCCESS = 42;
    public static final int GET_CAR_SEARCH_CITY_FAIL = -42;

    /** 获取所有城市 */
    public static final int GET_CITY_SUCCESS = 43;
    public static final int GET_CITY_FAIL = -43;

    /** 获取所有商圈信息 */
    public static final int GET_BS_REGION_LIST_SUCCESS = 44;
    public static final int GET_BS_REGION_LIST_FAIL = -44;

    /** 获取本城的活动 */
    public static final int GET_HOME_ACTIVITY_SUCCESS = 45;
    public static final int GET_HOME_ACTIVITY_FAIL = -45;

    /** 获取最近商家列表 */
    public static final int GET_BUSINESS_LIST_SUCCESS = 46;
    public static final int GET_BUSINESS_LIST_FAIL = -46;

    /** 获取外卖左边列表数据 */
    public static final int GET_TAKEAWAY_LEFT_SUCCESS = 47;
    public static final int GET_TAKEAWAY_LEFT_FAIL = -47;

    /** 根据商铺ID获取商铺详情 */
    public static final int GET_STORE_DETAILS_SUCCESS = 48;
    public static final int GET_STORE_DETAILS_FAIL = -48;

    /** 根据商家id获取所有商家当天的订单时间 */
    public static final int GET_BUSINESS_ORDER_TIME_SUCCESS = 49;
    public static final int GET_BUSINESS_ORDER_TIME_FAIL = -49;

    /** 获商家自提时间点列表(带人数统计) */
    public static final int GET_ZT_TIME_LIST_SUCCESS = 50;
    public static final int GET_ZT_TIME_LIST_FAIL = -50;

    /** 清空购物车 */
    public static final int CART_DELETE_SUCCESS = 51;
    /**
     * CART_DELETE uses 51, while the two cart-addition pairs use 1 and 89. Cart codes are
     * scattered through the range rather than grouped, so no range check selects them together.
     */
    public static final int CART_DELETE_FAIL = -51;

    /** 获取该商铺内所有商品是否被选中 */
    public static final int CART_ALLCHECK_SUCCESS = 52;
    public static final int CART_ALLCHECK_FAIL = -52;

    /** 价格活动 动作 */
    public static final int PRICE_ACTIVE_SUCCESS = 53;
    public static final int PRICE_ACTIVE_FAIL = -53;

    /** 数量活动动作 */
    public static final int NUMBER_ACTIVE_SUCCESS = 54;
    public static final int NUMBER_ACTIVE_FAIL = -54;

    /** 获取商铺内所有可以使用的优惠券信息 */
    public static final int GET_COUPON_TYPE_LIST_SUCCESS = 55;
    /**
     * Coupon-named pairs sit at 55, 124, 125, 135, 139, 140 and 192. Code that has to recognise
     * any coupon result must list each value on its own.
     */
    public static final int GET_COUPON_TYPE_LIST_FAIL = -55;

    /** 获取首页广告信息(号码卡、套餐) */
    public static final int GET_AD_SUCCESS = 56;
    public static final int GET_AD_FAIL = -56;

    /** 获取剩余流量和余额(用户) */
    public static final int GET_REST_MONEY_SUCCESS = 57;
    public static final int GET_REST_MONEY_FAIL = -57;

    /** 提交订单 (创建订单 外卖、商店)*/
    public static final int SET_BSTICKET_ORDER_SUCCESS = 58;
    public static final int SET_BSTICKET_ORDER_FAIL = -58;

    /** 支付 */
    public static final int BS_PAY_SUCCESS = 59;
    public static final int BS_PAY_FAIL = -59;

    /** 获取红包池的金额等信息 */
    public static final int GET_RED_POCKET_POOL_SUCCESS = 60;
    public static final int GET_RED_POCKET_POOL_FAIL = -60;

    /** 抢红包 */
    public static final int GET_RED_POCKET_SUCCESS = 61;
    /**
     * GET_RED_POCKET is 61, next to GET_RED_POCKET_POOL at 60. GET_RED_POCKET_STATUS is 64, and
     * the red-bag pairs are 229 and 230. Adjacent values are separate operations, not variants of
     * one.
     */
    public static final int GET_RED_POCKET_FAIL = -61;

    /** 获取订单列表( 未完成、完成) **/
    public static final int GET_BS_ORDER_LIST_SUCCESS = 62;
    public static final int GET_BS_ORDER_LIST_FAIL = -62;

    /** 催单 */
    public static final int CUI_DAN_SUCCESS = 63;
    /**
     * CUI_DAN is 63 and BS_CUIDAN is 76. The names differ only by a prefix and an underscore, yet
     * matching one value never matches the other.
     */
    public static final int CUI_DAN_FAIL = -63;

    /** 获取红包状态和红包活动时间 */
    public static final int GET_RED_POCKET_STATUS_SUCCESS = 64;
    public static final int GET_RED_POCKET_STATUS_FAIL = -64;

    /** 获取商品轮播商品 */
    public static final int GET_BS_LOOP_SUCCESS = 65;
    public static final int GET_BS_LOOP_FAIL = -65;

    /** 获取订单详情 */
    public static final int GET_BS_ORDER_DETAILS_SUCCESS = 66;
    public static final int GET_BS_ORDER_DETAILS_FAIL = -66;

    /** 获取商圈限时抢购商品 */
    public static final int GET_SM_LIMITED_SUCCESS = 67;
    public static final int GET_SM_LIMITED_FAIL = -67;

    /** 获取外卖商铺的限时抢购信息 */
    public static final int GET_BS_LIMITED_SUCCESS = 68;
    public static final int GET_BS_LIMITED_FAIL = -68;

    /** 获取面对面买单详情信息 */
    public static final int GET_FACE_PAY_INFO_SUCCESS = 69;
    public static final int GET_FACE_PAY_INFO_FAIL = -69;

    /** 获取外卖商圈轮播背景图 */
    public static final int GET_BS_IMAGES_SUCCESS = 70;
    public static final int GET_BS_IMAGES_FAIL = -70;

    /** 发起面对面买单 */
    public static final int SET_FACE_PAY_ORDER_SUCCESS = 71;
    public static final int SET_FACE_PAY_ORDER_FAIL = -71;

    /** 设置收获地址 */
    public static final int ADD_ADDRESS_SUCCESS = 72;
    public static final int ADD_ADDRESS_FAIL = -72;

    /** 设置外卖订单自提信息 */
    public static final int SET_TAKEAWAY_ORDER_SUCCESS = 73;
    public static final int SET_TAKEAWAY_ORDER_FAIL = -73;

    /** 获取外卖商圈地址 */
    public static final int GET_BS_ADDRESS_LIST_SUCCESS = 74;
    public static final int GET_BS_ADDRESS_LIST_FAIL = -74;

    /** 设置外卖酒店订单信息 */
    public static final int SET_BSHOTEL_ORDER_SUCCESS = 75;
    public static final int SET_BSHOTEL_ORDER_FAIL = -75;

    /** 外卖催单 */
    public static final int BS_CUIDAN_SUCCESS = 76;
    public static final int BS_CUIDAN_FAIL = -76;

    /** 确认到店消费 (外卖订单用于确认是否到达指定地点) */
    public static final int BS_SURE_ARRIVED_SUCCESS = 77;
    public static final int BS_SURE_ARRIVED_FAIL = -77;

    /** 用户申请退单 */
    public static final int BS_USER_RETURN_ORDER_SUCCESS = 78;
    /**
     * BS_USER_RETURN_ORDER is 78, BS_PAIED_CANCEL_ORDER is 80 and BS_UNPAY_CANCEL_ORDER is 86. The
     * three order-ending pairs are distinct numbers, and -78 here is only the first of them.
     */
    public static final int BS_USER_RETURN_ORDER_FAIL = -78;

    /** 外卖 外卖商铺评论  外卖商铺的订单参加活动 */
    public static final int BS_SET_COMMENT_SUCCESS = 79;
    public static final int BS_SET_COMMENT_FAIL = -79;

    /** 已支付申请取消订单 */
    public static final int BS_PAIED_CANCEL_ORDER_SUCCESS = 80;
    public static final int BS_PAIED_CANCEL_ORDER_FAIL = -80;

    /** 设置外卖预约订单信息 */
    public static final int SET_BOOK_ORDER_SUCCESS = 81;
    public static final int SET_BOOK_ORDER_FAIL = -81;

    /** 获取外卖预约订单时间点列表 */
    public static final int GET_BSBK_TIME_LIST_SUCCESS = 82;
    public static final int GET_BSBK_TIME_LIST_FAIL = -82;

    /** 设置外卖下单( 特定时间段的外卖 货到付款、线上支付) */
    public static final int SET_ORDER_ORDER_SUCCESS = 83;
    /**
     * SET_ORDER_ORDER is 83, SET_ORDER is 108 and SET_BSTICKET_ORDER is 58. A shared prefix picks
     * out different numbers, so the full identifier has to be chosen.
     */
    public static final int SET_ORDER_ORDER_FAIL = -83;

    /** 获取外卖商圈点评列表 */
    public static final int GET_BS_COMMENT_LIST_SUCCESS = 84;
    public static final int GET_BS_COMMENT_LIST_FAIL = -84;

    /** 待发货、出餐时退款 */
    public static final int BSRTC_REFUND_SUCCESS = 85;
    public static final int BSRTC_REFUND_FAIL = -85;

    /** 未支付取消订单 (外卖) */
    public static final int BS_UNPAY_CANCEL_ORDER_SUCCESS = 86;
    public static final int BS_UNPAY_CANCEL_ORDER_FAIL = -86;

    /** 获取外卖商铺的查看更多图片 */
    public static final int GET_BS_MORE_SUCCESS = 87;
    public static final int GET_BS_MORE_FAIL = -87;

    /**获取单个商铺的速达物品 */
    public static final int GET_AFTER_BUYING_GOODS_SUCCESS = 88;
    public static final int GET_AFTER_BUYING_GOODS_FAIL = -88;

    /** 加入购物车 */
    public static final int ADD_BEFORE_GOODS_INTO_CART_SUCCESS = 89;
    /**
     * This pair and GOODS_ADD_CART carry the same existing description but use 89 and 1. Only the
     * value, not the description, tells them apart.
     */
    public static final int ADD_BEFORE_GOODS_INTO_CART_FAIL = -89;

    /** 关闭速达物品抢购活动 */
    public static final int CLOSE_GOODLUCK_SUCCESS = 90;
    public static final int CLOSE_GOODLUCK_FAIL = -90;

    /** 获取单个用户的速达物品 */
    public static final int GET_ONE_AFTER_GOODS_SUCCESS = 91;
    public static final int GET_ONE_AFTER_GOODS_FAIL = -91;

    /** 获取商圈外卖订单 */
    public static final int GET_BSORDER_NUM_SUCCESS = 92;
    public static final int GET_BSORDER_NUM_FAIL = -92;

    /** 获取当前用户地址(商店) */
    public static final int GET_SM_ADDRESS_LIST_SUCCESS = 93;
    public static final int GET_SM_ADDRESS_LIST_FAIL = -93;

    /**  获取所有运费区间*/
    public static final int GET_SM_REGION_LIST_SUCCESS = 94;
    public static final int GET_SM_REGION_LIST_FAIL = -94;

    /**  是否有领取福袋*/
    public static final int IS_HAVE_FUDAI_SUCCESS = 95;
    public static final int IS_HAVE_FUDAI_FAIL = -95;

    /** 获取商场商铺限时抢购*/
    public static final int BS_LIMITED_ORDER_SUCCESS = 96;
    /**
     * BS_LIMITED_ORDER is 96, GET_BS_LIMITED is 68 and GET_SM_LIMITED is 67. Three near-identical
     * names have three distinct magnitudes.
     */
    public static final int BS_LIMITED_ORDER_FAIL = -96;

    /**  商圈设置抢购物品*/
    public static final int SET_BSCTICKET_SUCCESS = 97;
    public static final int SET_BSCTICKET_FAIL = -97;

    /**  获取购物车商品数量*/
    public static final int GET_SM_CART_NUM_SUCCESS = 98;
    public static final int GET_SM_CART_NUM_FAIL = -98;

    /**  商店更新购物车商品信息*/
    public static final int UPDATE_CART_GOODSINFO_SUCCESS = 99;
    public static final int UPDATE_CART_GOODSINFO_FAIL = -99;

    /**  根据属性ID获取商品信息*/
    public static final int GOODS_GET_ATTRS_SUCCESS = 100;
    /**
     * Success 100 equals INNER_ERROR. Above 23 it is the only pair success that matches a general
     * value, and -100 matches nothing in the general group.
     */
    public static final int GOODS_GET_ATTRS_FAIL = -100;

    /**  获取商圈商铺或者商品*/
    public static final int GET_SM_GOODS_LIST_SUCCESS = 101;
    public static final int GET_SM_GOODS_LIST_FAIL = -101;

    /**  获取商家更多列表*/
    public static final int GET_SHANGJIA_MORELIST_SUCCESS = 102;
    public static final int GET_SHANGJIA_MORELIST_FAIL = -102;

    /**  获取商家商店列表或者商品列表*/
    public static final int GET_SHANGJIA_SORTLIST_SUCCESS = 103;
    public static final int GET_SHANGJIA_SORTLIST_FAIL = -103;

    /**  获取商店商品列表*/
    public static final int GET_SHANGJIA_SORTITEMLIST_SUCCESS = 104;
    public static final int GET_SHANGJIA_SORTITEMLIST_FAIL = -104;

    /**  获取商店外卖猜你喜欢*/
    public static final int GET_BSLIKE_SUCCESS = 105;
    public static final int GET_BSLIKE_FAIL = -105;

    /**  获取单个指定商品信息*/
    public static final int GET_BEFORE_BUYING_GOODS_SUCCESS = 106;
    public static final int GET_BEFORE_BUYING_GOODS_FAIL = -106;

    /**  获取商家相关订单退货信息*/
    public static final int GET_SHANGJIA_ORDERRETURN_SUCCESS = 107;
    public static final int GET_SHANGJIA_ORDERRETURN_FAIL = -107;

    /**  改变商家退货状态*/
    public static final int SET_ORDER_SUCCESS = 108;
    public static final int SET_ORDER_FAIL = -108;

    /**  选择配送方式*/
    public static final int CHOOSE_PAYWAY_SECCESS = 109;
    /**
     * The success here is spelled SECCESS, as are IS_SIGN_SECCESS and SIGNIN_SECCESS. A text
     * search for the _SUCCESS suffix misses these three, so a scan of the class needs both
     * spellings.
     */
    public static final int CHOOSE_PAYWAY_FAIL = -109;

    /**  第三方登录调用接口*/
    public static final int GET_INFO_BY_THIRD_SUCCESS = 110;
    public static final int GET_INFO_BY_THIRD_FAIL = -110;

    /**  第三方登录调用接口*/
    public static final int THIRD_LOGIN_SUCCESS = 111;
    /**
     * GET_INFO_BY_THIRD at 110 and THIRD_LOGIN at 111 share one description but sit one apart in
     * value. The description cannot decide between them; the constant name can.
     */
    public static final int THIRD_LOGIN_FAIL = -111;

    /**  注册*/
    public static final int IS_REGISTER_SUCCESS = 112;
    /**
     * IS_REGISTER is 112 and REGISTERLBYX is 131, and both carry the same description. As with the
     * other repeated descriptions, the value identifies the operation.
     */
    public static final int IS_REGISTER_FAIL = -112;

    /**  获取绑定验证码 包含绑定手机号和注册账号*/
    public static final int GET_BIND_CODE_SUCCESS = 113;
    public static final int GET_BIND_CODE_FAIL = -113;

    /**  第三方登陆绑定手机号*/
    public static final int BIND_PHONE_SUCCESS = 114;
    public static final int BIND_PHONE_FAIL = -114;

    /**  更新昵称*/
    public static final int UPDATE_NICKNAME_SUCCESS = 115;
    public static final int UPDATE_NICKNAME_FAIL = -115;

    /**  获取会员信息*/
    public static final int GET_VIP_INFO_SUCCESS = 116;
    public static final int GET_VIP_INFO_FAIL = -116;

    /**  获取VIP权益说明*/
    public static final int GET_VIP_Q_SUCCESS = 117;
    public static final int GET_VIP_Q_FAIL = -117;

    /**  获取VIP申请说明*/
    public static final int GET_VIP_I_SUCCESS = 118;
    public static final int GET_VIP_I_FAIL = -118;

    /**  解除绑定联系人*/
    public static final int GET_VIP_UNBIND_SUCCESS = 119;
    public static final int GET_VIP_UNBIND_FAIL = -119;

    /**  绑定联系人*/
    public static final int GET_VIP_BIND_SUCCESS = 120;
    public static final int GET_VIP_BIND_FAIL = -120;

    /**  扫码购物*/
    public static final int BS_SCANNER_ORDER_SUCCESS = 121;
    public static final int BS_SCANNER_ORDER_FAIL = -121;

    /**  扫描188领取188元落地*/
    public static final int NEW_PERSON_188_SUCCESS = 122;
    /**
     * -122 negates NEW_PERSON_188_SUCCESS, 122, and ISNEW188 uses 225. Digits inside a name are
     * not the code's value, which must be read from the declaration.
     */
    public static final int NEW_PERSON_188_FAIL = -122;

    /**  保存用户收货地址*/
    public static final int SAVE_USERADDR_SUCCESS = 123;
    public static final int SAVE_USERADDR_FAIL = -123;

    /**  获取优惠券列表*/
    public static final int GET_COUPONLIST_SUCCESS = 124;
    public static final int GET_COUPONLIST_FAIL = -124;

    /**  根据优惠券标识获取用户优惠券*/
    public static final int GET_COUPONONE_SUCCESS = 125;
    public static final int GET_COUPONONE_FAIL = -125;

    /**  选择商圈*/
    public static final int CHOOSE_SHANGQUAN_SUCCESS = 126;
    public static final int CHOOSE_SHANGQUAN_FAIL = -126;

    /**  获取用户收货地址列表*/
    public static final int CHOOSE_USERADDR_LIST_SUCCESS = 127;
    public static final int CHOOSE_USERADDR_LIST_FAIL = -127;

    /**  获取自提地址列表*/
    public static final int CHOOSE_ZTADDR_LIST_SUCCESS = 128;
    /**
     * CHOOSE_ZTADDR_LIST_SUCCESS, 128, is the first success that does not fit a Java byte, whose
     * range is -128 to 127, though -128 itself does. Codes must therefore be stored in a short or
     * a wider type.
     */
    public static final int CHOOSE_ZTADDR_LIST_FAIL = -128;

    /**  获取图片验证码*/
    public static final int GETPHONE_CODE_SUCCESS = 129;
    public static final int GETPHONE_CODE_FAIL = -129;

    /**  验证验证码*/
    public static final int ISRIGHTCODE_SUCCESS = 130;
    public static final int ISRIGHTCODE_FAIL = -130;

    /**  注册*/
    public static final int REGISTERLBYX_SUCCESS = 131;
    public static final int REGISTERLBYX_FAIL = -131;

    /**  忘记密码*/
    public static final int FINDPSW_SUCCESS = 132;
    public static final int FINDPSW_FAIL = -132;

    /**  修改密码*/
    public static final int UPDATEPSW_SUCCESS = 133;
    public static final int UPDATEPSW_FAIL = -133;

    /**  获取商圈优惠券*/
    public static final int SALEMODESHOPLIST_SUCCESS = 134;
    public static final int SALEMODESHOPLIST_FAIL = -134;

    /**  获取我的优惠券*/
    public static final int GET_MINECOUPON_SUCCESS = 135;
    public static final int GET_MINECOUPON_FAIL = -135;

    /**  获取红包活动id*/
    public static final int GET_SHAKEID_SUCCESS = 136;
    public static final int GET_SHAKEID_FAIL = -136;

    /**  获取红包金额*/
    public static final int GET_SHAKERESULT_SUCCESS = 137;
    public static final int GET_SHAKERESULT_FAIL = -137;

    /**  获取商圈列表*/
    public static final int GET_SHANGQUANLIST_SUCCESS = 138;
    public static final int GET_SHANGQUANLIST_FAIL = -138;

    /**  获取商圈优惠券列表*/
    public static final int GET_MAINCOUPONLIST_SUCCESS = 139;
    public static final int GET_MAINCOUPONLIST_FAIL = -139;

    /**  领取商圈优惠券*/
    public static final int GET_MAINCOUPON_SUCCESS = 140;
    /**
     * GET_MAINCOUPON is 140 and GET_MAINCOUPONLIST is 139. The names differ only by the LIST
     * suffix and the values by one, so a slip in either changes the operation reported.
     */
    public static final int GET_MAINCOUPON_FAIL = -140;

    /**  获取鉴定列表*/
    public static final int GET_JIANLIST_SUCCESS = 141;
    public static final int GET_JIANLIST_FAIL = -141;

    /**  获取快递列表*/
    public static final int GET_EXPRESSLIST_SUCCESS = 141;
    public static final int GET_EXPRESSLIST_FAIL = -141;

    /**  获取我的预订列表*/
    public static final int GET_YUDINGALLLIST_SUCCESS = 143;
    /**
     * -143 pairs with GET_YUDINGALLLIST_SUCCESS. The next declared pair rises to 144, and the one
     * after it drops back to 142, so value order and declaration order differ in this stretch.
     */
    public static final int GET_YUDINGALLLIST_FAIL = -143;

    /**  获取我的预订单个订单详情*/
    public static final int GET_YUDINGDETAIL_SUCCESS = 144;
    public static final int GET_YUDINGDETAIL_FAIL = -144;

    /**  获取我的预订列表*/
    public static final int GET_YUDINGLIST_SUCCESS = 142;
    /**
     * 142 and -142 are declared after 143 and 144, yet they still follow the n/-n rule. Anyone
     * looking up a code by value has to search the whole class rather than stop at the first
     * larger number.
     */
    public static final int GET_YUDINGLIST_FAIL = -142;

    /**  收藏商品*/
    public static final int SET_COLLECTION_SUCCESS = 145;
    public static final int SET_COLLECTION_FAIL = -145;

    /**  取消收藏产品*/
    public static final int CANCEL_COLLECTION_SUCCESS = 146;
    public static final int CANCEL_COLLECTION_FAIL = -146;

    /**  获取兑换积分订单*/
    public static final int JIFEN_EXCHANGE_SUCCESS = 147;
    public static final int JIFEN_EXCHANGE_FAIL = -147;

    /**  获取兑换积分兑换机豆订单*/
    public static final int JIDOU_EXCHANGE_SUCCESS = 148;
    public static final int JIDOU_EXCHANGE_FAIL = -148;

    /**  获取我的积分兑换列表 */
    public static final int JIFEN_MYGOODSLIST_SUCCESS = 149;
    public static final int JIFEN_MYGOODSLIST_FAIL = -149;

    /**  取消订单 */
    public static final int CANCEL_JIFENJIDOUORDER_SUCCESS = 150;
    public static final int CANCEL_JIFENJIDOUORDER_FAIL = -150;

    /**  获取获奖列表 */
    public static final int GAINEDPRIZELIST_SUCCESS = 151;
    public static final int GAINEDPRIZELIST_FAIL = -151;

    /**  获取兑奖列表*/
    public static final int PRIZELIST_SUCCESS = 152;
    public static final int PRIZELIST_FAIL = -152;

    /**  获取积分和机豆*/
    public static final int COUNT_SUCCESS = 153;
    public static final int COUNT_FAIL = -153;

    /**  根据商品ID获取商品信息*/
    public static final int GET_ONEGOODS_SUCCESS = 154;
    public static final int GET_ONEGOODS_FAIL = -154;

    /**  获取积分商城列表*/
    public static final int GOODSLIST_SUCCESS = 155;
    public static final int GOODSLIST_FAIL = -155;

    /**  兑换商品*/
    public static final int EXCHANGEGOODS_SUCCESS = 156;
    public static final int EXCHANGEGOODS_FAIL = -156;

    /**  判断是否签到 */
    public static final int IS_SIGN_SECCESS = 157;
    public static final int IS_SIGN_FAIL = -157;

    /**  签到 */
    public static final int SIGNIN_SECCESS = 158;
    /**
     * SIGNIN_SECCESS is 158 and this failure is -158, one above IS_SIGN at 157. Both sign pairs
     * use the SECCESS spelling for the success side.
     */
    public static final int SIGNIN_FAIL = -158;

    /**  获取某个商圈优惠商品 */
    public static final int SALEMODE_GOODSLIST_SUCCESS = 159;
    public static final int SALEMODE_GOODSLIST_FAIL = -159;

    /**  发起自提订单 */
    public static final int SALEMODE_TAKEORNOTAKELIST_SUCCESS = 160;
    public static final int SALEMODE_TAKEORNOTAKELIST_FAIL = -160;

    /**  兑换积分到获得机豆记录 */
    public static final int JIFENJIDOU_EXCHANGEORDER_SUCCESS = 161;
    public static final int JIFENJIDOU_EXCHANGEORDER_FAIL = -161;

    /**  不支持信用卡 */
    public static final int BIANMEN_DISOBAYCARLIST_SUCCESS = 162;
    public static final int BIANMEN_DISOBAYCARLIST_FAIL = -162;

    /**  获取天气信息 */
    public static final int BIANMEN_GETWEATHER_SUCCESS = 163;
    public static final int BIANMEN_GETWEATHER_FAIL = -163;

    /**  生活工具列表 */
    public static final int BIANMEN_TOOLLIST_SUCCESS = 164;
    public static final int BIANMEN_TOOLLIST_FAIL = -164;

    /**  信用卡记录列表 */
    public static final int BIANMEN_COSTRECODERLIST_SUCCESS = 165;
    public static final int BIANMEN_COSTRECODERLIST_FAIL = -165;

    /**  搜索快递 */
    public static final int BIANMEN_SEARCHEXPRESS_SUCCESS = 166;
    public static final int BIANMEN_SEARCHEXPRESS_FAIL = -166;

    /**  信用卡交易记录列表 */
    public static final int BIANMEN_COSTORFLOWLIST_SUCCESS = 167;
    public static final int BIANMEN_COSTORFLOWLIST_FAIL = -167;

    /**  附近商圈循环广告 */
    public static final int LOOP_GOODSLIST_SUCCESS = 168;
    public static final int LOOP_GOODSLIST_FAIL = -168;

    /**  获得用户收藏列表 */
    public static final int MINE_COLLECTIONLIST_SUCCESS = 169;
    /**
     * MINE_COLLECTIONLIST is 169, while SET_COLLECTION is 145, CANCEL_COLLECTION is 146 and
     * MOVE_TO_COLLECT is 20. Collection-named codes do not form one block of values.
     */
    public static final int MINE_COLLECTIONLIST_FAIL = -169;

    /**  获得用户足迹列表 */
    public static final int MINE_FOOTLIST_SUCCESS = 170;
    public static final int MINE_FOOTLIST_FAIL = -170;

    /**  意见反馈 */
    public static final int SETTING_FEEDBACK_SUCCESS = 171;
    public static final int SETTING_FEEDBACK_FAIL = -171;

    /**  订单状态数目*/
    public static final int MINE_ORDERSTATUSNUM_SUCCESS = 172;
    public static final int MINE_ORDERSTATUSNUM_FAIL = -172;

    /**  商品问答列表*/
    public static final int MINE_QUESTIONLIST_SUCCESS = 173;
    public static final int MINE_QUESTIONLIST_FAIL = -173;

    /**  摇一摇 */
    public static final int SHAKE_PRIZE_SUCCESS = 174;
    public static final int SHAKE_PRIZE_FAIL = -174;

    /**  选词 */
    public static final int WORD_READER_SUCCESS = 175;
    public static final int WORD_READER_FAIL = -175;

    /**  获取用户选过的词 */
    public static final int WORD_LIST_SUCCESS = 176;
    public static final int WORD_LIST_FAIL = -176;

    /**  删除收货地址 */
    public static final int DELETE_MINEADDR_SUCCESS = 177;
    /**
     * DELETE_MINEADDR is 177. It is the highest of the address-related pairs, which otherwise use
     * 8, 30, 72, 93, 123 and 127.
     */
    public static final int DELETE_MINEADDR_FAIL = -177;

    /**  再次获取时间 */
    public static final int GET_TIME_SUCCESS = 178;
    public static final int GET_TIME_FAIL = -178;

    /**  获取商品评价信息 */
    public static final int EVALUATE_ORDERDETAIL_SUCCESS = 179;
    public static final int EVALUATE_ORDERDETAIL_FAIL = -179;

    /**  评价主讲人*/
    public static final int SETEVALUATE_PJSEVER_SUCCESS = 180;
    public static final int SETEVALUATE_PJSEVER_FAIL = -180;

    /**  评价商品 */
    public static final int SETEVALUATE_PJGOODS_SUCCESS = 181;
    public static final int SETEVALUATE_PJGOODS_FAIL = -181;

    /**  获取订单物流信息 */
    public static final int ORDER_WULIUINFO_SUCCESS = 182;
    public static final int ORDER_WULIUINFO_FAIL = -182;

    /**  获取评价商品的类型 */
    public static final int GETEVALUATE_PJGOODS_SUCCESS = 183;
    public static final int GETEVALUATE_PJGOODS_FAIL = -183;

    /**  获取二手市场订单列表*/
    public static final int GETSM_ORDERLIST_SUCCESS = 184;
    public static final int GETSM_ORDERLIST_FAIL = -184;

    /**  获取二手市场关聯人*/
    public static final int GETSMORDERPERSON_SUCCESS = 185;
    public static final int GETSMORDERPERSON_FAIL = -185;

    /**  确认收货*/
    public static final int SETSMORDERRECEIVED_SUCCESS = 186;
    public static final int SETSMORDERRECEIVED_FAIL = -186;

    /**  删除订单*/
    public static final int SETSMORDERDELETE_SUCCESS = 187;
    /**
     * The second-hand order actions use consecutive values from 184 to 190, with GETSM_ORDERDETAIL
     * at 211. A range test of 184 to 190 therefore misses the detail pair.
     */
    public static final int SETSMORDERDELETE_FAIL = -187;

    /**  关闭订单 */
    public static final int SETSMORDERCANCEL_SUCCESS = 188;
    public static final int SETSMORDERCANCEL_FAIL = -188;

    /**  废弃订单*/
    public static final int SETSMORDEUNAVAILABLE_SUCCESS = 189;
    public static final int SETSMORDEUNAVAILABLE_FAIL = -189;

    /**  获取二手市场待发货/退货列表 */
    public static final int GETSM_WAITINGORDERLIST_SUCCESS = 190;
    public static final int GETSM_WAITINGORDERLIST_FAIL = -190;

    /**  是否当天订单 */
    public static final int ISTODAY_SUCCESS = 191;
    /**
     * ISTODAY is 191 and SPECIAL_ORDER_TODAY is 21. The names are similar but the values are 170
     * apart, so each must be matched on its own.
     */
    public static final int ISTODAY_FAIL = -191;

    /**  是否有优惠券 */
    public static final int GET_ORDERCOUPON_SUCCESS = 192;
    public static final int GET_ORDERCOUPON_FAIL = -192;

    /**  设置账户信息*/
    public static final int SET_ACCOUNTINFO_SUCCESS = 193;
    public static final int SET_ACCOUNTINFO_FAIL = -193;

    /**  修改支付密码时验证旧密码 */
    public static final int SET_YAZHENGPSW_SUCCESS = 194;
    public static final int SET_YAZHENGPSW_FAIL = -194;

    /**  获取附近商圈的商铺 */
    public static final int GET_RESTLIST_SUCCESS = 195;
    public static final int GET_RESTLIST_FAIL = -195;

    /**  获取用户账户信息 */
    public static final int GET_ACCOUNTINFO_SUCCESS = 196;
    public static final int GET_ACCOUNTINFO_FAIL = -196;

    /**  设置用户需要发布的评论 */
    public static final int SET_NEEDPINGLUN_SUCCESS = 197;
    public static final int SET_NEEDPINGLUN_FAIL = -197;

    /**  获取用户评论列表 */
    public static final int GET_PINGLUNLIST_SUCCESS = 198;
    public static final int GET_PINGLUNLIST_FAIL = -198;

    /**  获取用户需要发布的信息列表 */
    public static final int GET_XUQIULIST_SUCCESS = 199;
    public static final int GET_XUQIULIST_FAIL = -199;

    /**  设置需求发布信息 */
    public static final int SET_NEEDFABU_SUCCESS = 200;
    public static final int SET_NEEDFABU_FAIL = -200;

    /**  获取获取旧换新、小悦S、新品特卖列表 type:1旧换新 2小悦S 3新品特卖 */
    public static final int GET_SALEMODEMAIN_SUCCESS = 201;
    public static final int GET_SALEMODEMAIN_FAIL = -201;

    /**  获取我的二手商品 */
    public static final int GET_MINESECONDLIST_SUCCESS = 202;
    public static final int GET_MINESECONDLIST_FAIL = -202;

    /**  获取二手商品列表 */
    public static final int GET_MAINSECONDLIST_SUCCESS = 203;
    public static final int GET_MAINSECONDLIST_FAIL = -203;

    /**  添加二手商品时删除图片 */
    public static final int SET_ADDSECONDDELETEIMAGE_SUCCESS = 204;
    public static final int SET_ADDSECONDDELETEIMAGE_FAIL = -204;

    /**  发布二手商品的时候删除某个照片 */
    public static final int SET_SECONDDRELEASEPHOTO_SUCCESS = 205;
    public static final int SET_SECONDDRELEASEPHOTO_FAIL = -205;

    /**  发布二手商品 */
    public static final int SET_SECONDDRELEASE_SUCCESS = 206;
    /**
     * This failure name ends in SECONDDRELEASEP_FAIL, with a P that SET_SECONDDRELEASE_SUCCESS
     * lacks. Swapping the suffix on the success name gives an identifier that does not exist. The
     * value, -206, still negates 206.
     */
    public static final int SET_SECONDDRELEASEP_FAIL = -206;

    /**  获取二手商品详情 */
    public static final int GET_SECONDDETAIL_SUCCESS = 207;
    public static final int GET_SECONDDETAIL_FAIL = -207;

    /**  设置二手商品下架、上架 type:2下架1上架*/
    public static final int SET_SECONDSALED_SUCCESS = 208;
    public static final int SET_SECONDSALED_FAIL = -208;

    /**  删除我发布的二手商品  */
    public static final int SET_SECONDDELETE_SUCCESS = 209;
    public static final int SET_SECONDDELETE_FAIL = -209;

    /**  二手市场获取根据父id获取分类信息 */
    public static final int SET_SECONDKINDLIST_SUCCESS = 210;
    public static final int SET_SECONDKINDLIST_FAIL = -210;

    /**  获取二手市场的订单 */
    public static final int GETSM_ORDERDETAIL_SUCCESS = 211;
    public static final int GETSM_ORDERDETAIL_FAIL = -211;

    /**  获取系统支付码过期时间 */
    public static final int GETSYS_PAYCODETIME_SUCCESS = 212;
    public static final int GETSYS_PAYCODETIME_FAIL = -212;

    /**  积分获取的机豆兑换成机豆券 */
    public static final int GET_VIP_LIST_SUCCESS = 213;
    public static final int GET_VIP_LIST_FAIL = -213;

    /**  获取积分兑换的机豆券信息 */
    public static final int EXCHANGEVIP_LIST_SUCCESS = 214;
    public static final int EXCHANGEVIP_LIST_FAIL = -214;

    /**  用积分兑换积分机乐券产品 */
    public static final int EXCHANGEVIP_GOODS_SUCCESS = 215;
    public static final int EXCHANGEVIP_GOODS_FAIL = -215;

    /**  获取兑换列表 */
    public static final int EXCHANGEVIP_RECORD_SUCCESS = 216;
    public static final int EXCHANGEVIP_RECORD_FAIL = -216;

    /**  获取虚拟卡列表 */
    public static final int BUYCARDLIST_SUCCESS = 217;
    public static final int BUYCARDLIST_FAIL = -217;

    /**  绑定虚拟卡 */
    public static final int BIND_BUYCARD_SUCCESS = 218;
    /**
     * The virtual-card pairs use consecutive values 217 through 220, so their failures run from
     * -217 to -220. This is one of the few families that form a contiguous block.
     */
    public static final int BIND_BUYCARD_FAIL = -218;

    /**  解绑虚拟卡 */
    public static final int UNBIND_BUYCARD_SUCCESS = 219;
    public static final int UNBIND_BUYCARD_FAIL = -219;

    /**  通过虚拟卡cardID获取虚拟卡信息 */
    public static final int BUYCARDINFO_SUCCESS = 220;
    public static final int BUYCARDINFO_FAIL = -220;

    /**  获取支付码 */
    public static final int GETPAYCODE_ORDER_SUCCESS = 221;
    public static final int GETPAYCODE_ORDER_FAIL = -221;

    /**  创建或获取聊天对话框获取参数 */
    public static final int GETDIALOGID_SUCCESS = 222;
    /**
     * GETDIALOGID is 222 and CONVERSATIONLIST is 223. The adjacent values separate creating a
     * dialog from listing conversations.
     */
    public static final int GETDIALOGID_FAIL = -222;

    /**  登陆后获取聊天列表 */
    public static final int CONVERSATIONLIST_SUCCESS = 223;
    public static final int CONVERSATIONLIST_FAIL = -223;

    /**  通过经纬度获取客服列表 type */
    public static final int SERVICEPEOPLELIST_SUCCESS = 224;
    public static final int SERVICEPEOPLELIST_FAIL = -224;

    /**  用户是否是新用户 */
    public static final int ISNEW188_SUCCESS = 225;
    /**
     * ISNEW188 uses 225, while NEW_PERSON_188 uses 122. Names that share the same digits still map
     * to unrelated values.
     */
    public static final int ISNEW188_FAIL = -225;

    /**  获取爱的奖池 */
    public static final int GETLOVERPOOL_SUCCESS = 226;
    public static final int GETLOVERPOOL_FAIL = -226;

    /**  验证爱情空灵券使用码 */
    public static final int VERIFYKONGLING_SUCCESS = 227;
    public static final int VERIFYKONGLING_FAIL = -227;

    /**  抽爱情空灵券 */
    public static final int SHAKE_LOVERPRIZE_SUCCESS = 228;
    public static final int SHAKE_LOVERPRIZE_FAIL = -228;

    /**  是否拿到红包 */
    public static final int ISHAVEREDBAG_SUCCESS = 229;
    public static final int ISHAVEREDBAG_FAIL = -229;

    /**  弹出爱情空灵券用 */
    public static final int HAVEREDBAG_SUCCESS = 230;
    /**
     * HAVEREDBAG, at 230, is the highest value declared, and its failure -230 the lowest. A new
     * pair can take 231 and -231 without colliding with any number already used, general codes
     * included.
     */
    public static final int HAVEREDBAG_FAIL = -230;
}
