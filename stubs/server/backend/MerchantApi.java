package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static backend.GoodsApi.now;
import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.md5;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's merchant pages that the merchants tab's other screens call (part of
 * {@link Server}): all merchant categories with their sub-types (BSMoreActivity), computed from
 * data.json's merchantTypes and merchantSubTypes; and the merchant orders (BusinessOrders.aspx):
 * hotel rooms, deals, flash-sale items, takeaway, dine-in and booked meals and face-pay, their
 * payment (balance really pays; WeChat and Alipay get what their SDKs need and leave the order
 * unpaid), the token's orders by state and each order's details, the user's and the merchant's
 * steps on them (cancel, urge, arrived, return, refund) and the evaluation, which joins the
 * merchant's evaluations. Orders live in data.json's bsOrders (its status is the count that the
 * me tab shows: WaitPay, WaitUse, AlreadyUsed), priced from merchantGoods, merchantMenu,
 * merchantFlashSales and merchantFacePay, never from the client's totals.
 */
final class MerchantApi {

	private MerchantApi() {
	}

	static void register() {
		route(ShopApi.LBYX_BUSINESS, "GetMoreTypesList", MerchantApi::moreTypes);
		route(ORDERS, "CreateHotelOrder", MerchantApi::hotelOrder);
		route(ORDERS, "CreateCouponOrder", r -> dealOrder(r, 10));
		route(ORDERS, "CreateCommonOrder", r -> dealOrder(r, 20));
		route(ORDERS, "CreateTimeLimitOrder", MerchantApi::flashSaleOrder);
		route(ORDERS, "GetPerOrder", MerchantApi::takeawayTimes);
		route(ShopApi.LBYX_BUSINESS, "GetTimePeriod", MerchantApi::bookTimes);
		route(ORDERS, "CreateTakeawayOrder", r -> mealOrder(r, 1));
		route(ORDERS, "CreatePointOrder", r -> mealOrder(r, -2));
		route(ORDERS, "CreateBookOrder", r -> mealOrder(r, 5));
		route(ORDERS, "GetFacePayInfo", MerchantApi::facePayInfo);
		route(ORDERS, "CreateFacePayOrder", MerchantApi::facePayOrder);
		route(ORDERS, "PayOrder", MerchantApi::pay);
		route(ORDERS, "GetMyBOrderList", MerchantApi::orders);
		route(ORDERS, "GetMyBOrder", MerchantApi::order);
		route(ORDERS, "CancelOrder", r -> step(r, new int[]{0, 6}, 18, "取消成功"));
		route(ORDERS, "CancelBookOrder", r -> step(r, new int[]{6, 7}, 18, "取消成功"));
		route(ORDERS, "CancelHotelOrder", r -> step(r, new int[]{6, 7}, 24, "取消成功"));
		route(ORDERS, "CancelCouponOrder", r -> step(r, new int[]{4}, 24, "退款成功"));
		route(ORDERS, "ReminderTakeawayOrder", r -> step(r, new int[]{10}, 9, "催单成功"));
		route(ORDERS, "BackTakeawayOrder", r -> step(r, new int[]{8}, 13, "退单成功"));
		route(SELLER_ORDERS, "ArrivedTAOrder", r -> step(r, new int[]{9, 10, 31}, 3, "已确认送达"));
		route(ORDERS, "SetOrderEvaluate", MerchantApi::evaluate);
	}

	static final String ORDERS = "/Sj_Business/BusinessOrders.aspx";
	static final String SELLER_ORDERS = "/Sj_Business/BusinessOrders_SJ.aspx";
	/** How long an order waits for its payment. */
	static final long PAY_WITHIN_MS = 15 * 60 * 1000;

	private static double money(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** A new order of the user at the merchant, in state 0 (unpaid) unless given. */
	private static JsonObject newOrder(Store.User u, JsonObject merchant, int type, int status, double total) {
		JsonArray all = store.list("bsOrders");
		int n = all.size() + 1;
		while (store.find("bsOrders", "OrderID", "b" + n) != null) {
			n++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", "b" + n);
		o.addProperty("userId", u.userId);
		o.addProperty("OrderType", type);
		o.addProperty("BusinessID", str(merchant, "BusinessID"));
		o.addProperty("CreateTime", now());
		o.addProperty("TradeNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + n);
		o.addProperty("TotalAmt", money(total));
		o.addProperty("PayTime", "");
		o.addProperty("PayType", "");
		setStatus(o, status);
		store.list("bsOrders").add(o);
		return o;
	}

	/** The order's state and, from it, the count it falls under on the me tab. */
	private static void setStatus(JsonObject o, int status) {
		o.addProperty("OrderStatus", status);
		String count = status == 0 ? "WaitPay"
				: status == 2 || status == 3 || status == 29 || status == 30 ? "AlreadyUsed"
				: inTab(status, 4) ? "WaitUse" : "Closed";
		o.addProperty("status", count);
	}

	/** The list tabs: 2 unpaid, 4 to use or under way, 6 done, 8 expired, returned, refunded or cancelled; 0 all. */
	private static boolean inTab(int status, int tab) {
		switch (tab) {
			case 2:
				return status == 0;
			case 4:
				return status == 4 || (status >= 6 && status <= 12) || status == 31;
			case 6:
				return status == 2 || status == 3 || status == 29 || status == 30;
			case 8:
				return status == 13 || status == 16 || status == 17 || status == 18 || status == 20 || status == 22
						|| status == 24 || status == 26 || status == 28;
			default:
				return true;
		}
	}

	private static JsonObject line(String id, String name, double price, double extra, int num) {
		JsonObject l = new JsonObject();
		l.addProperty("GoodsID", id);
		l.addProperty("GoodsName", name);
		l.addProperty("SellingPrice", price);
		l.addProperty("AdditionalPrice", extra);
		l.addProperty("Num", num);
		return l;
	}

	/** CreateHotelOrder: RoomAmount (1-9) rooms of GoodsID for SumDays nights; a pay-at-hotel room (PayType 1) makes a -4 order waiting for the hotel, an online one a 7 order to pay. */
	private static String hotelOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject room = store.find("merchantGoods", "GoodsID", r.get("GoodsID"));
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		int rooms = r.getInt("RoomAmount", 0);
		int nights = r.getInt("SumDays", 0);
		if (room == null || m == null || !str(room, "BusinessID").equals(str(m, "BusinessID"))) {
			return fail("房间不存在");
		}
		if (rooms < 1 || rooms > 9 || nights < 1) {
			return fail("请选择房间数量和入住日期");
		}
		if (!r.get("Phone").matches("\\d{11}") || r.get("LinkMan").isEmpty()) {
			return fail("请填写联系人和11位手机号码");
		}
		boolean atHotel = num(room, "PayType") == 1;
		JsonObject o = newOrder(u, m, atHotel ? -4 : 7, atHotel ? 6 : 0, num(room, "SellingPrice") * rooms * nights);
		JsonObject stay = new JsonObject();
		stay.addProperty("GoodsName", str(room, "GoodsName"));
		stay.addProperty("EnterDate", r.get("EnterDate"));
		stay.addProperty("LeaveDate", r.get("LeaveDate"));
		stay.addProperty("Service", str(room, "BedType"));
		stay.addProperty("LinkMan", r.get("LinkMan"));
		stay.addProperty("Phone", r.get("Phone"));
		stay.addProperty("BookingTime", r.get("BookingTime"));
		stay.addProperty("SumDays", nights);
		stay.addProperty("RoomAmount", rooms);
		o.add("HotelDetails", stay);
		o.addProperty("GoodsID", str(room, "GoodsID"));
		o.addProperty("SumDetail", rooms);
		o.addProperty("PayType", atHotel ? "到店付" : "在线支付");
		return ok(str(o, "OrderID"));
	}

	/** CreateCouponOrder (10) and CreateCommonOrder (20): Num of the merchant's deal GoodsID. */
	private static String dealOrder(Server.Req r, int type) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject deal = store.find("merchantGoods", "GoodsID", r.get("GoodsID"));
		JsonObject m = deal == null ? null : store.find("merchants", "BusinessID", str(deal, "BusinessID"));
		int n = r.getInt("Num", 0);
		if (m == null) {
			return fail("商品不存在");
		}
		if (n < 1) {
			return fail("请选择数量");
		}
		JsonObject o = newOrder(u, m, type, 0, num(deal, "SellingPrice") * n);
		o.addProperty("GoodsID", str(deal, "GoodsID"));
		o.addProperty("SumDetail", n);
		o.add("OrderDetails", lines(line(str(deal, "GoodsID"), str(deal, "GoodsName"), num(deal, "SellingPrice"), 0, n)));
		return ok(str(o, "OrderID"));
	}

	private static JsonArray lines(JsonObject... ls) {
		JsonArray a = new JsonArray();
		for (JsonObject l : ls) {
			a.add(l);
		}
		return a;
	}

	/** CreateTimeLimitOrder: Num of flash-sale item ID, while that many are left (12). */
	private static String flashSaleOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject f = store.find("merchantFlashSales", "ID", r.get("ID"));
		JsonObject m = f == null ? null : store.find("merchants", "BusinessID", str(f, "BusinessID"));
		int n = r.getInt("Num", 0);
		if (m == null) {
			return fail("商品不存在");
		}
		if (n < 1) {
			return fail("请选择数量");
		}
		if (num(f, "SoldNum") + n > num(f, "GoodsNum")) {
			return fail("抢购告罄");
		}
		f.addProperty("SoldNum", (int) num(f, "SoldNum") + n);
		JsonObject o = newOrder(u, m, 12, 0, num(f, "SellingPrice") * n);
		o.addProperty("GoodsID", str(f, "ID"));
		o.addProperty("SumDetail", n);
		o.add("OrderDetails", lines(line(str(f, "ID"), str(f, "GoodsName"), num(f, "SellingPrice"), 0, n)));
		return ok(str(o, "OrderID"));
	}

	/**
	 * Half-hour times from the next full half hour (from opening, when tomorrow) to the merchant's
	 * closing (23:30 when it never closes or closes after midnight).
	 */
	private static JsonArray times(JsonObject m, boolean tomorrow) {
		String end = str(m, "EndTime");
		end = end.compareTo(str(m, "StratTime")) <= 0 || end.startsWith("24") ? "23:30" : end;
		java.util.Calendar c = java.util.Calendar.getInstance();
		int open = Integer.parseInt(str(m, "StratTime").substring(0, 2)) * 60 + Integer.parseInt(str(m, "StratTime").substring(3, 5));
		int minutes = tomorrow ? open - 1 : Math.max(open - 1, c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE));
		int endMinutes = Integer.parseInt(end.substring(0, 2)) * 60 + Integer.parseInt(end.substring(3, 5));
		JsonArray out = new JsonArray();
		for (int t = (minutes / 30 + 1) * 30; t <= endMinutes; t += 30) {
			out.add(String.format(Locale.US, "%02d:%02d", t / 60, t % 60));
		}
		return out;
	}

	/** GetPerOrder: the user's default address (the first when none is), today's date and the delivery times left today. */
	private static String takeawayTimes(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		if (m == null) {
			return fail("商家不存在");
		}
		JsonObject def = null;
		for (JsonElement e : store.list("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "userId").equals(u.userId) && (def == null || a.get("IsDefault").getAsBoolean() && !def.get("IsDefault").getAsBoolean())) {
				def = a;
			}
		}
		JsonObject o = new JsonObject();
		o.add("DefaultAddress", def);
		JsonArray today = times(m, false);
		boolean tomorrow = today.size() == 0;
		o.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + (tomorrow ? 24L * 3600 * 1000 : 0))));
		o.add("TimePer", tomorrow ? times(m, true) : today);
		return ok(o);
	}

	/** GetTimePeriod: the times left today at which the restaurant takes a booking (tomorrow's once none is). */
	private static String bookTimes(Server.Req r) {
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		return m == null ? fail("商家不存在") : ok(times(m, false).size() > 0 ? times(m, false) : times(m, true));
	}

	/** The menu dish GoodsID of the merchant, or null. */
	private static JsonObject dish(String merchant, String id) {
		for (JsonElement e : store.list("merchantMenu")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "BusinessID").equals(merchant)) {
				for (JsonElement d : c.getAsJsonArray("GoodsList")) {
					if (str(d.getAsJsonObject(), "GoodsID").equals(id)) {
						return d.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/**
	 * CreateTakeawayOrder (1: dishes with their box fees and the delivery fee, to the address RSID,
	 * unpaid), CreatePointOrder (-2: at table TableName, waiting for the kitchen) and
	 * CreateBookOrder (5: a table for PeopleAmount at BookingTime, waiting for the restaurant):
	 * the dishes of OrderDetails (GoodsID, Num) at the menu's prices.
	 */
	private static String mealOrder(Server.Req r, int type) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		if (m == null) {
			return fail("商家不存在");
		}
		JsonArray lines = new JsonArray();
		double total = 0;
		int boxes = 0;
		double boxFees = 0;
		JsonElement cart = r.get("OrderDetails").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("OrderDetails"));
		for (JsonElement e : cart.getAsJsonArray()) {
			JsonObject want = e.getAsJsonObject();
			JsonObject d = dish(str(m, "BusinessID"), str(want, "GoodsID"));
			int n = (int) num(want, "Num");
			if (d == null || n < 1) {
				return fail("菜品不存在");
			}
			double extra = type == 1 ? num(d, "AdditionalPrice") : 0;
			lines.add(line(str(d, "GoodsID"), str(d, "GoodsName"), num(d, "SellingPrice"), extra, n));
			total += (num(d, "SellingPrice") + extra) * n;
			boxes += extra > 0 ? n : 0;
			boxFees += extra * n;
		}
		if (lines.size() == 0) {
			return fail("请选择菜品");
		}
		JsonObject o;
		if (type == 1) {
			JsonObject a = store.find("addresses", "RSID", r.get("RSID"));
			if (a == null || !str(a, "userId").equals(u.userId)) {
				return fail("请选择收货地址");
			}
			if (total < num(m, "StartDeliveryPrice")) {
				return fail("未达到起送价");
			}
			o = newOrder(u, m, 1, 0, total + num(m, "DeliveryPrice"));
			o.addProperty("DeliverCost", num(m, "DeliveryPrice"));
			o.addProperty("AdditionalNum", boxes);
			o.addProperty("SumAdditionalPrice", money(boxFees));
			JsonObject to = new JsonObject();
			to.addProperty("HReceiveTime", r.get("HReceiveTime"));
			to.addProperty("LocationAddress", str(a, "University") + str(a, "RegionName"));
			to.addProperty("DetailAddress", str(a, "Biulind") + str(a, "DetailAddress"));
			to.addProperty("Phone", str(a, "MobilePhone"));
			to.addProperty("ReceiveUserName", str(a, "ReceiveUserName"));
			o.add("ReceiveAddress", to);
		} else if (type == -2) {
			if (r.get("TableName").isEmpty()) {
				return fail("请填写桌号");
			}
			o = newOrder(u, m, -2, 6, total);
			o.addProperty("TableName", r.get("TableName"));
		} else {
			if (r.get("BookingTime").isEmpty() || r.get("LinkMan").isEmpty() || r.get("Phone").isEmpty()) {
				return fail("请填写预订时间和联系人");
			}
			o = newOrder(u, m, 5, 6, total);
			JsonObject book = new JsonObject();
			book.addProperty("BookingTime", r.get("BookingTime"));
			book.addProperty("LinkMan", r.get("LinkMan"));
			book.addProperty("Phone", r.get("Phone"));
			book.addProperty("PeopleAmount", r.getInt("PeopleAmount", 0));
			o.add("MeiShiBookInfo", book);
		}
		o.addProperty("Remark", r.get("Remark"));
		o.add("OrderDetails", lines);
		int count = 0;
		for (JsonElement l : lines) {
			count += (int) num(l.getAsJsonObject(), "Num");
		}
		o.addProperty("SumDetail", count);
		return ok(str(o, "OrderID"));
	}

	/** GetFacePayInfo: the merchant's face-pay rule (merchantFacePay). */
	private static String facePayInfo(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		JsonObject rule = store.find("merchantFacePay", "BusinessID", r.get("BusinessID"));
		return rule == null ? fail("商家暂不支持优惠闪付") : ok(rule);
	}

	/**
	 * CreateFacePayOrder (15): CostAmount spent, OutAmount of it outside the discount; the rule ID
	 * takes DiscountRate percent of the rest (type 1) or ReduceAmount off each whole FullAmount of
	 * it (type 2).
	 */
	private static String facePayOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject rule = store.find("merchantFacePay", "ID", r.get("ID"));
		JsonObject m = rule == null ? null : store.find("merchants", "BusinessID", str(rule, "BusinessID"));
		if (m == null) {
			return fail("商家暂不支持优惠闪付");
		}
		double cost;
		double out;
		try {
			cost = Double.parseDouble(r.get("CostAmount"));
			out = r.get("OutAmount").isEmpty() ? 0 : Double.parseDouble(r.get("OutAmount"));
		} catch (NumberFormatException e) {
			return fail("请输入金额");
		}
		if (cost <= 0 || out < 0 || out > cost) {
			return fail("请输入金额");
		}
		double joined = cost - out;
		double reduce = num(rule, "DiscountType") == 1 ? joined - joined * num(rule, "DiscountRate") / 100
				: num(rule, "DiscountType") == 2 ? num(rule, "ReduceAmount") * Math.floor(joined / num(rule, "FullAmount")) : 0;
		double pay = money(cost - reduce);
		JsonObject o = newOrder(u, m, 15, 0, pay);
		o.addProperty("Totalconsumption", money(cost));
		o.addProperty("Actualpay", pay);
		o.addProperty("FullReduce", money(reduce));
		o.addProperty("SumDetail", 1);
		return ok(str(o, "OrderID"));
	}

	/** The user's order OrderID, or null. */
	private static JsonObject mine(Server.Req r, Store.User u) {
		JsonObject o = store.find("bsOrders", "OrderID", r.get("OrderID"));
		return o != null && str(o, "userId").equals(u.userId) ? o : null;
	}

	/** Where an order goes once paid: deals to use (with their codes), face-pay done, the others to the merchant. */
	private static int paidStatus(JsonObject o) {
		int type = (int) num(o, "OrderType");
		return type == 10 || type == 20 || type == 12 ? 4 : type == 15 ? 2 : type == 7 ? 7 : 6;
	}

	/**
	 * PayOrder: YuePay takes the total from the balance (when it covers it) and marks the order paid;
	 * AliPay answers the order string for the Alipay SDK and WxPay the WeChat prepay fields, and
	 * those leave the order unpaid (their SDKs answer here).
	 */
	private static String pay(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = mine(r, u);
		if (o == null) {
			return fail("订单不存在");
		}
		if (num(o, "OrderStatus") != 0) {
			return fail("订单已支付或已关闭");
		}
		double total = num(o, "TotalAmt");
		switch (r.get("paytype")) {
			case "YuePay":
				if (u.balance < total) {
					return fail("余额不足");
				}
				u.balance = money(u.balance - total);
				o.addProperty("PayTime", now());
				o.addProperty("PayType", "余额支付");
				setStatus(o, paidStatus(o));
				if (num(o, "OrderStatus") == 4) {
					JsonArray codes = new JsonArray();
					for (int i = 0; i < num(o, "SumDetail"); i++) {
						JsonObject c = new JsonObject();
						c.addProperty("OrderCode", md5(str(o, "TradeNo") + i).replaceAll("[^0-9]", "").substring(0, 8));
						c.addProperty("OrderCodeStatus", 0);
						codes.add(c);
					}
					o.add("CodeList", codes);
				}
				return ok(str(o, "OrderID"));
			case "AliPay":
				return ok("partner=\"YOUR_ALIPAY_PARTNER\"&out_trade_no=\"" + str(o, "TradeNo") + "\"&subject=\"" + str(o, "OrderID")
						+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", total) + "\"");
			case "WxPay":
				JsonObject p = new JsonObject();
				p.addProperty("appid", "YOUR_WX_APP_ID");
				p.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
				p.addProperty("prepayid", "wx" + str(o, "TradeNo"));
				p.addProperty("noncestr", md5(str(o, "TradeNo")).substring(0, 16));
				p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				p.addProperty("Package", "Sign=WXPay");
				p.addProperty("sign", md5(str(p, "prepayid") + str(p, "noncestr") + str(p, "timestamp")).toUpperCase());
				return ok(p);
			default:
				return fail("请选择支付方式");
		}
	}

	/** The order as its screens read it: with its merchant's name, picture, address and phone, and its state's text. */
	private static JsonObject shown(JsonObject o) {
		JsonObject out = o.deepCopy();
		JsonObject m = store.find("merchants", "BusinessID", str(o, "BusinessID"));
		out.addProperty("BusinessName", str(m, "BusinessName"));
		out.addProperty("BusinessImg", str(m, "DoorImg"));
		out.addProperty("BusinessAddress", str(m, "BusinessAddress"));
		out.addProperty("BusinessPhone", str(m, "BusinessPhone"));
		out.addProperty("StatusExplain", explain((int) num(o, "OrderStatus")));
		out.remove("userId");
		out.remove("status");
		return out;
	}

	private static String explain(int status) {
		switch (status) {
			case 0:
				return "请在15分钟内完成支付";
			case 4:
				return "请到店出示消费码";
			case 6:
			case 7:
				return "等待商家确认";
			case 2:
			case 3:
				return "订单已完成";
			case 13:
				return "退单申请已提交";
			case 24:
				return "已退款";
			case 18:
				return "订单已取消";
			default:
				return "";
		}
	}

	/** GetMyBOrderList: the token's orders of tab OrderStatus (0 all, 2, 4, 6, 8), newest first, page dataindex of datasize. */
	private static String orders(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		int tab = r.getInt("OrderStatus", 0);
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("bsOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && o.has("OrderType") && inTab((int) num(o, "OrderStatus"), tab)) {
				all.add(shown(o));
			}
		}
		all = Store.sorted(all, java.util.Comparator.comparing((JsonObject o) -> str(o, "CreateTime"))
				.thenComparingInt(o -> Integer.parseInt(str(o, "OrderID").substring(1))).reversed());
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/**
	 * GetMyBOrder: the order under the name its type's screen reads (takeOrder, Order, HotelOrder,
	 * OrderInfo with the deal as Detail and its codes as CodeList, FacePayDetail; a dine-in order
	 * as it is), with the milliseconds left to pay as CountDown while unpaid.
	 */
	private static String order(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = mine(r, u);
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject shown = shown(o);
		long left = 0;
		if (num(o, "OrderStatus") == 0) {
			try {
				long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(o, "CreateTime")).getTime();
				left = Math.max(0, made + PAY_WITHIN_MS - System.currentTimeMillis());
			} catch (java.text.ParseException e) {
				left = 0;
			}
		}
		JsonObject out = new JsonObject();
		switch ((int) num(o, "OrderType")) {
			case -2:
				return ok(shown);
			case 1:
				out.add("takeOrder", shown);
				break;
			case 5:
				out.add("Order", shown);
				break;
			case 7:
			case -4:
				out.add("HotelOrder", shown);
				break;
			case 15:
				out.add("FacePayDetail", shown);
				break;
			default:
				out.add("OrderInfo", shown);
				JsonObject deal = store.find("merchantGoods", "GoodsID", str(o, "GoodsID"));
				if (deal == null) {
					JsonObject f = store.find("merchantFlashSales", "ID", str(o, "GoodsID"));
					deal = f == null ? new JsonObject() : f.deepCopy();
					deal.addProperty("ExpiryDate", "");
				}
				out.add("Detail", deal);
				JsonArray codes = o.has("CodeList") ? o.getAsJsonArray("CodeList").deepCopy() : new JsonArray();
				for (JsonElement c : codes) {
					c.getAsJsonObject().addProperty("ticketname", str(deal, "GoodsName"));
				}
				out.add("CodeList", codes);
		}
		out.addProperty("CountDown", String.valueOf(left));
		return ok(out);
	}

	/** A step on the user's order: allowed only from the states given, it moves the order to the next and answers what happened. */
	private static String step(Server.Req r, int[] from, int to, String done) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = mine(r, u);
		if (o == null) {
			return fail("订单不存在");
		}
		int status = (int) num(o, "OrderStatus");
		for (int s : from) {
			if (s == status) {
				if (to == 24 && !str(o, "PayTime").isEmpty() && "余额支付".equals(str(o, "PayType"))) {
					u.balance = money(u.balance + num(o, "TotalAmt")); // the refund goes back where it came from
				}
				setStatus(o, to);
				return ok(done);
			}
		}
		return fail("订单状态已变化，请刷新");
	}

	/** SetOrderEvaluate: Score (1-5) and EvaluateInfo on a finished order; it joins the merchant's evaluations and the order is done. */
	private static String evaluate(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = mine(r, u);
		if (o == null) {
			return fail("订单不存在");
		}
		int score = r.getInt("Score", 0);
		int status = (int) num(o, "OrderStatus");
		if (status != 3 && status != 30 && status != 10) {
			return fail("订单暂不能评价");
		}
		if (score < 1 || score > 5 || r.get("EvaluateInfo").trim().length() < 4) {
			return fail("请评分并填写至少4个字的评价");
		}
		JsonObject v = new JsonObject();
		v.addProperty("BusinessID", str(o, "BusinessID"));
		v.addProperty("UserID", u.userId);
		v.addProperty("Ext", u.ext);
		v.addProperty("UserName", u.userName);
		v.addProperty("Score", score);
		v.addProperty("EvaluateInfo", r.get("EvaluateInfo").trim());
		v.addProperty("EvaluateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		store.list("merchantEvaluations").add(v);
		setStatus(o, 2);
		return ok(str(o, "OrderID"));
	}


	/** GetMoreTypesList: every merchant type with its sub-types as ChildCustomType. */
	private static String moreTypes(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchantTypes")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			JsonArray children = new JsonArray();
			for (JsonElement c : store.list("merchantSubTypes")) {
				if (str(c.getAsJsonObject(), "ParentID").equals(str(t, "BusinessTypeID"))) {
					children.add(c);
				}
			}
			t.add("ChildCustomType", children);
			out.add(t);
		}
		return ok(out);
	}
}
