package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.badTokenNew;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's me-tab pages (part of {@link Server}): the wallet balance (BalanceInfo_get, COMMON_URL) and the orders of the
 * token's user by state (GetOrderList, ORDER_URL), one order's details (GetOrderInfo) and the till
 * order waiting for payment, in the new envelope; the completed orders whose goods may go back, the
 * FAQ, the nickname, the delivery addresses (all, or those of an area), the server time, and the
 * user's own second-hand goods, favourites and footprints. An order's "status"
 * in data.json (the badges' DFK/DSH/DPJ, or DFH, CANCEL, DONE) gives the app's OrderStatus code.
 */
final class MineApi {
	static final String ORDER = "/ApiOrder/OrderInfo.aspx";
	static final String ADDRESS = "/CRM/SS_AddressManager.aspx";

	private MineApi() {
	}

	static void register() {
		route(LoginApi.COMMON, "BalanceInfo_get", "0", MineApi::balance);
		route(ORDER, "GetOrderList", MineApi::orders);
		route(ORDER, "GetOrderInfo", MineApi::orderInfo);
		route(HomeApi.SCHOOL_MARKET, "get_CommonProblems", "0", MineApi::questions);
		route(LoginApi.COMMON, "Register_set", "1", MineApi::nickname);
		route(ADDRESS, "ReceiveStuInfoList_get", r -> addresses(r, false));
		route("/ApiSysParam/SysParam.aspx", "GetSysTime", MineApi::sysTime);
		route("/CRM/SH_SecondHandGood.aspx", "ershouliebiao", MineApi::mySecondHand);
		route("/ShoppingCart/ShoppingReturn.aspx", "GetUserGoodsList", "1", MineApi::returnable);
		route(ORDER, "GetPendingPaymentPayCodeOrder", MineApi::pendingPayCodeOrder);
		route(ADDRESS, "ReceiveStuInfoListSuperMarket_get", r -> addresses(r, true));
		route(ADDRESS, "SSGoodsCollect_get", "7", r -> goodsOf(r, "favourites", "SS_GoodsCollectId"));
		route(ADDRESS, "SSMyFootPrint_get", "6", r -> goodsOf(r, "footprints", "SS_MyFootPrintId"));
	}

	/** 0 待付款, 1 待发货, 2 待收货, 6 取消订单, 5 订单完成 (still to evaluate for DPJ, evaluated for DONE). */
	static String code(String status) {
		switch (status) {
			case "DFK":
				return "0";
			case "DFH":
				return "1";
			case "DSH":
				return "2";
			case "CANCEL":
				return "6";
			default:
				return "5";
		}
	}

	/** BalanceInfo_get op 0: the balance of the token's user. */
	private static String balance(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return badTokenNew();
		}
		JsonObject o = new JsonObject();
		o.addProperty("Balance", u.balance);
		return ok(o);
	}

	/**
	 * GetOrderList: the token's orders, newest first, of one OrderStatus (or all), page dataindex of datasize; with
	 * PaymentTuneUpType, only the orders paid that way (1: at a till with the pay code), which no state list holds.
	 */
	private static String orders(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		String want = r.get("OrderStatus");
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			String payCode = String.valueOf((int) num(o, "paymentTuneUpType"));
			if (str(o, "userId").equals(u.userId) && (want.isEmpty() || code(str(o, "status")).equals(want) && "0".equals(payCode))
					&& (r.get("PaymentTuneUpType").isEmpty() || r.get("PaymentTuneUpType").equals(payCode))) {
				all.add(order(o, u));
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		JsonObject result = new JsonObject();
		result.add("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(result);
	}

	/** An order as OrderForm reads it: its goods (Ordergoods, Img), their count and total. */
	static JsonObject order(JsonObject o, Store.User u) {
		JsonArray goods = new JsonArray();
		JsonArray imgs = new JsonArray();
		double total = 0;
		int count = 0;
		for (JsonElement e : o.getAsJsonArray("goods")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject g = store.goodsByRepertory(str(line, "repertoryId"));
			int n = (int) num(line, "num");
			JsonObject og = new JsonObject();
			og.addProperty("OrderID", str(o, "OrderID"));
			og.addProperty("OGID", str(o, "OrderID") + "-" + (goods.size() + 1));
			og.addProperty("GoodsID", str(g, "GoodsID"));
			og.addProperty("GoodsName", str(g, "GoodsName"));
			og.addProperty("Img1", str(g, "Img1"));
			og.addProperty("UnitPrice", str(g, "SalePrice"));
			og.addProperty("ActualUnitPrice", num(g, "SalePrice"));
			og.addProperty("Num", String.valueOf(n));
			og.addProperty("IsEvaluate", "DONE".equals(str(o, "status")));
			goods.add(og);
			imgs.add(str(g, "Img1"));
			total += num(g, "SalePrice") * n;
			count += n;
		}
		JsonObject out = new JsonObject();
		out.addProperty("OrderID", str(o, "OrderID"));
		out.addProperty("OrderCode", CartApi.codeOf(o));
		out.addProperty("Code", u.universityId);
		out.addProperty("UserID", u.userId);
		out.addProperty("CreateDate", str(o, "CreateDate"));
		out.addProperty("OrderStatus", code(str(o, "status")));
		out.addProperty("TotalAmt", Math.round(total * 100) / 100.0);
		out.addProperty("DeliveryPrice", str(o, "deliveryPrice"));
		out.addProperty("CouponsValue", String.valueOf(num(o, "coupon")));
		// what the checkout took off beyond the coupon (its promotions), so that the goods, less
		// both, plus delivery come to the amount the order was placed for
		out.addProperty("CutValue", o.has("amount")
				? Math.round((total + num(o, "deliveryPrice") - num(o, "coupon") - num(o, "amount")) * 100) / 100.0 : 0);
		out.addProperty("ReturnValue", "0");
		out.addProperty("PSorZT", o.has("PSorZT") ? str(o, "PSorZT") : "0");
		out.addProperty("VerificationCode", str(o, "VerificationCode"));
		out.addProperty("OrderNum", String.valueOf(count));
		out.addProperty("IsEvaluation", "DONE".equals(str(o, "status")));
		out.addProperty("UniversityName", u.universityName);
		out.addProperty("paymentTuneUpType", (int) num(o, "paymentTuneUpType"));
		out.add("Ordergoods", goods);
		out.add("Img", imgs);
		return out;
	}

	/** get_CommonProblems op 0: the FAQ, page dataindex of datasize. */
	private static String questions(Server.Req r) {
		return succ("data", Store.page(store.list("questions"), r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** The token's favourites or footprints (newest first) among the goods of the area universityid, paged. */
	private static String goodsOf(Server.Req r, String list, String idName) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list(list)) {
			JsonObject f = e.getAsJsonObject();
			JsonObject g = store.goodsByRepertory(str(f, "repertoryId"));
			if (str(f, "userId").equals(u.userId) && g != null && str(g, "UniversityId").equals(r.get("universityid"))) {
				JsonObject o = new JsonObject();
				o.addProperty(idName, str(f, "id"));
				for (String k : new String[]{"GoodsID", "GoodsName", "Img1", "TypeID"}) {
					o.addProperty(k, str(g, k));
				}
				o.addProperty("SalePrice", str(g, "SalePrice"));
				o.addProperty("GoodsKind", String.valueOf((int) num(g, "GoodsKind")));
				o.addProperty("CreateDate", str(f, "CreateDate"));
				all.add(o);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** Register_set op 1: the token's user takes NickName (not empty). */
	private static String nickname(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return Server.BAD_TOKEN_OLD;
		}
		if (r.get("NickName").trim().isEmpty()) {
			return Server.old("error", -1);
		}
		u.nickname = r.get("NickName").trim();
		return succ();
	}

	/**
	 * ReceiveStuInfoList_get (all, page dataindex of datasize) and ReceiveStuInfoListSuperMarket_get
	 * (those in the area UniversityId): the token's delivery addresses, the default first, that hold
	 * queryValue in the name, phone or address.
	 */
	private static String addresses(Server.Req r, boolean areaOnly) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		String q = r.get("queryValue");
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("addresses")) {
			JsonObject a = e.getAsJsonObject();
			String text = str(a, "ReceiveUserName") + str(a, "MobilePhone") + str(a, "University") + str(a, "RegionName") + str(a, "Biulind") + str(a, "DetailAddress");
			if (str(a, "userId").equals(u.userId) && text.contains(q)
					&& (!areaOnly || str(a, "UniversityID").equals(r.get("UniversityId")))) {
				all.add(a);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject a) -> !a.get("IsDefault").getAsBoolean()));
		return ok(areaOnly ? all : Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** GetSysTime: the server's time as yyyyMMddHHmmss (the pay code is made from it). */
	private static String sysTime(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		return ok(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	}

	/** GetPendingPaymentPayCodeOrder: the token's unpaid pay-code order a till made (empty when there is none). */
	private static String pendingPayCodeOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		for (JsonElement e : store.list("payCodeOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && !o.get("paid").getAsBoolean()) {
				JsonObject out = new JsonObject();
				out.addProperty("orderCode", str(o, "orderCode"));
				out.addProperty("total_fee", str(o, "total_fee"));
				out.addProperty("paymentTuneUpType", 1);
				return ok(out);
			}
		}
		return ok(new JsonObject()); // none: no field is set
	}

	/** ershouliebiao: the second-hand goods the token's user released, newest first. */
	private static String mySecondHand(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("secondHands")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "ReleaseUserID").equals(u.userId)) {
				JsonObject o = g.deepCopy();
				o.addProperty("Name", u.nickname);
				o.addProperty("Nickname", u.nickname);
				o.addProperty("UserName", u.userName);
				o.addProperty("Ext", u.ext);
				out.add(o);
			}
		}
		return succ("data", SecondApi.newestFirst(out));
	}

	/** GetUserGoodsList op 1: the token's completed orders (DPJ, DONE; not paid at a till), whose goods may go back, newest first, paged. */
	private static String returnable(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && "5".equals(code(str(o, "status"))) && num(o, "paymentTuneUpType") == 0) {
				JsonObject out = order(o, u);
				out.add("GoodsList", out.get("Ordergoods"));
				out.addProperty("UserName", u.nickname);
				out.addProperty("UserPhone", u.userName);
				out.addProperty("UserAddress", u.universityName);
				out.addProperty("UniversityId", u.universityId);
				out.addProperty("ReceiveStuInfoID", "");
				out.addProperty("Days", 7);
				out.addProperty("Tel", "4000000000");
				out.addProperty("AllowReturn", true);
				out.add("PickUpCenterList", OrderApi.pickUpCentersOf(u.universityId, ""));
				all.add(out);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** GetOrderInfo: one of the token's orders (OrderInfo) with its goods (OrderGoods). */
	private static String orderInfo(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = OrderApi.order(u, r.get("OrderId"));
		if (o == null) {
			return Server.fail("订单不存在");
		}
		JsonObject info = order(o, u);
		// the receiver the checkout chose, else (older orders) the user
		info.addProperty("UserName", o.has("UserName") ? str(o, "UserName") : u.nickname);
		info.addProperty("UserPhone", o.has("UserPhone") ? str(o, "UserPhone") : u.userName);
		info.addProperty("UserAddress", o.has("UserAddress") ? str(o, "UserAddress") : u.universityName);
		info.addProperty("PayType", str(o, "PayType"));
		info.addProperty("OutSysNo", str(o, "OutSysNo"));
		info.addProperty("DeliveryDateTime", o.has("DeliveryDateTime") ? str(o, "DeliveryDateTime") : str(o, "CreateDate").split("T")[0]);
		info.addProperty("DeliveryTime", str(o, "DeliveryTime"));
		info.addProperty("Remark", str(o, "Remark"));
		JsonObject result = new JsonObject();
		result.add("OrderGoods", info.remove("Ordergoods"));
		result.add("OrderInfo", info);
		return ok(result);
	}
}
