package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's pages behind the home tab's screens (part of {@link Server}): the
 * city list, the fresh/frozen/family zones, new and imported goods, the daily sign-in, beans
 * (来宝豆) and points (积分) with their draws, exchanges and orders, VIP and shopping cards;
 * computed from data.json and the request.
 */
final class HomeTabApi {

	static final String JIDOU = "/Beans/Beans.aspx";
	static final String JIFEN = "/integral/integral.aspx";
	static final String DISCOUNT = "/Mine/Discount.aspx";
	static final String BUYCARD = "/ApiMarket/ApiShoppingCard.aspx";
	static final String VIP = "/Mine/SupermarketIntegral.aspx";
	static final String VIP2 = "/ApiMarket/ApiMarketVIPCard.aspx";
	static final String VIPEXCHANGE = "/ApiDiscount/VIPDiscount.aspx";
	/** The beans a daily sign-in gives. */
	static final int SIGN_IN_BEANS = 5;

	private HomeTabApi() {
	}

	static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	static int balance(Store.User u, String kind) {
		return "beans".equals(kind) ? u.beans : u.integral;
	}

	static void spend(Store.User u, String kind, int amount) {
		if ("beans".equals(kind)) {
			u.beans -= amount;
		} else {
			u.integral -= amount;
		}
	}

	private static boolean signedToday(Store.User u) {
		for (JsonElement e : store.list("signIns")) {
			if (str(e.getAsJsonObject(), "userId").equals(u.userId) && str(e.getAsJsonObject(), "date").equals(today())) {
				return true;
			}
		}
		return false;
	}

	/** get_XWY_SignIn: result.ISSign, whether the user signed in today. */
	private static String signInStatus(Server.Req r) {
		Store.User u = r.user();
		return u == null ? BAD_TOKEN_OLD : succ("ISSign", signedToday(u));
	}

	/** setXWY_SignIn: once a day, giving the sign-in beans. */
	private static String signIn(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		if (signedToday(u)) {
			return old("今日已签到", -1);
		}
		JsonObject s = new JsonObject();
		s.addProperty("userId", u.userId);
		s.addProperty("date", today());
		store.list("signIns").add(s);
		u.beans += SIGN_IN_BEANS;
		return succ("data", u.beans);
	}

	/** GetUserBeans / GetUserIntegrals: result.data with the user's beans and points. */
	private static String counts(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonObject c = new JsonObject();
		c.addProperty("BeansNum", u.beans);
		c.addProperty("IntegralNum", u.integral);
		return succ("data", c);
	}

	/** The area's draw prizes of the kind (beans or integral). */
	private static JsonArray prizes(Server.Req r, String kind) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("drawPrizes", r.get("UniversityId"))) {
			if (kind.equals(str(e.getAsJsonObject(), "kind"))) {
				out.add(e);
			}
		}
		return out;
	}

	/** GetLatelyIntegralDicountList: the latest winners of the kind (QFType 3 beans, 2 points), newest first. */
	private static String winners(Server.Req r) {
		String kind = "3".equals(r.get("QFType")) ? "beans" : "integral";
		JsonArray out = new JsonArray();
		JsonArray all = store.list("prizeWinners");
		for (int i = all.size() - 1; i >= 0 && out.size() < r.getInt("count", 10); i--) {
			JsonObject w = all.get(i).getAsJsonObject();
			if (kind.equals(str(w, "kind"))) {
				Store.User u = store.byId(str(w, "userId"));
				String phone = u == null ? "" : u.userName;
				JsonObject o = new JsonObject();
				o.addProperty("UserName", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
				o.addProperty("Name", str(w, "Name"));
				o.addProperty("DateBegin", str(w, "DateBegin"));
				out.add(o);
			}
		}
		return succ("data", out);
	}

	/** A new exchange or prize order of the user (status 0: waiting for its delivery details). */
	private static JsonObject newOrder(Store.User u, String kind, String payType, JsonObject goods, double total, double unitPrice, String sgid) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", (kind.equals("beans") ? "JD" : "JF") + (store.list("pointOrders").size() + 1001));
		o.addProperty("userId", u.userId);
		o.addProperty("kind", kind);
		o.addProperty("SGID", sgid);
		o.addProperty("PayType", payType);
		o.addProperty("TotalAmt", total);
		o.addProperty("ActualUnitPrice", unitPrice);
		o.addProperty("Num", 1);
		o.addProperty("GoodsName", str(goods, "GoodsName"));
		o.addProperty("Img1", str(goods, "Img1"));
		o.addProperty("UniversityId", str(goods, "UniversityId"));
		o.addProperty("OrderStatus", "0");
		o.addProperty("PSorZT", "");
		o.addProperty("UserName", "");
		o.addProperty("UserPhone", "");
		o.addProperty("UserAddress", "");
		o.addProperty("PayTime", GoodsApi.now());
		o.addProperty("ServerTime", today());
		store.list("pointOrders").add(o);
		return o;
	}

	/** The Order and OrderGoods of an order, as the screens read them. */
	private static JsonObject orderReply(JsonObject o) {
		JsonObject order = new JsonObject();
		order.addProperty("OrderID", str(o, "OrderID"));
		order.addProperty("PayType", str(o, "PayType"));
		order.addProperty("TotalAmt", num(o, "TotalAmt"));
		JsonObject d = new JsonObject();
		d.add("Order", order);
		d.add("OrderGoods", o);
		d.addProperty("ServerTime", str(o, "ServerTime"));
		return d;
	}

	/**
	 * A draw (GetDiscountForBeansDraw / ...IntegralDraw) spends the prize's cost; the prizes come
	 * in turn (the user's draws so far pick the next). A goods prize (Kind 2) makes an order to
	 * deliver it. result.data: Discount, and for goods Order, OrderGoods and ServerTime.
	 */
	private static String draw(Server.Req r, String kind) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonArray prizes = prizes(r, kind);
		if (prizes.size() == 0) {
			return old("暂无奖品", -1);
		}
		int draws = 0;
		for (JsonElement e : store.list("prizeWinners")) {
			if (str(e.getAsJsonObject(), "userId").equals(u.userId) && kind.equals(str(e.getAsJsonObject(), "kind"))) {
				draws++;
			}
		}
		JsonObject p = prizes.get(draws % prizes.size()).getAsJsonObject();
		int cost = (int) num(p, "cost");
		if (balance(u, kind) < cost) {
			return old("beans".equals(kind) ? "来宝豆不足" : "积分不足", -1);
		}
		spend(u, kind, cost);
		JsonObject w = new JsonObject();
		w.addProperty("userId", u.userId);
		w.addProperty("kind", kind);
		w.addProperty("Name", str(p, "Name"));
		w.addProperty("DateBegin", GoodsApi.now());
		store.list("prizeWinners").add(w);
		JsonObject d = new JsonObject();
		if ("2".equals(str(p, "Kind"))) {
			JsonObject g = store.goodsByRepertory(str(p, "RepertoryID"));
			d = orderReply(newOrder(u, kind, "beans".equals(kind) ? "7" : "8", g, 0, cost, ""));
		}
		JsonObject discount = new JsonObject();
		for (String k : new String[]{"Kind", "Name", "Img"}) {
			discount.addProperty(k, str(p, k));
		}
		d.add("Discount", discount);
		return succ("data", d);
	}

	/** The area's goods to exchange for beans or points, as home.bean.ExchangeGoods reads them. */
	private static JsonArray pointGoods(Server.Req r, String kind) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("pointGoods", r.get("UniversityId"))) {
			JsonObject p = e.getAsJsonObject();
			if (kind.equals(str(p, "kind"))) {
				JsonObject g = store.goodsByRepertory(str(p, "RepertoryID"));
				JsonObject o = new JsonObject();
				o.addProperty("SGID", str(p, "SGID"));
				o.addProperty("GoodsName", str(g, "GoodsName"));
				o.addProperty("SaleUnitPrice", String.format("%.2f", num(g, "SalePrice")));
				o.addProperty("ActualSaleUnitPrice", String.valueOf((int) num(p, "price")));
				o.addProperty("Num", String.valueOf((int) num(p, "Num")));
				o.addProperty("Img1", str(g, "Img1"));
				o.addProperty("StartTime", str(p, "StartTime"));
				o.addProperty("EndTime", str(p, "EndTime"));
				o.addProperty("ServerTime", today());
				o.addProperty("GoodsKind", String.valueOf((int) num(g, "GoodsKind")));
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * GetBeanGoods / GetIntegralsGoods: an order (PayType 3 beans, 4 points) for one of the goods,
	 * paid when its delivery is placed. Its Order and OrderGoods come in both envelopes: the beans
	 * screen reads result.data, the points screen Result.
	 */
	private static String exchange(Server.Req r, String kind) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject p = store.find("pointGoods", "SGID", r.get("SGID"));
		if (p == null || !kind.equals(str(p, "kind")) || num(p, "Num") <= 0) {
			return Server.fail("商品已兑完");
		}
		JsonObject g = store.goodsByRepertory(str(p, "RepertoryID"));
		JsonObject d = orderReply(newOrder(u, kind, "beans".equals(kind) ? "3" : "4", g, num(p, "price"), num(p, "price"), str(p, "SGID")));
		JsonObject reply = com.google.gson.JsonParser.parseString(ok(d)).getAsJsonObject();
		JsonObject result = new JsonObject();
		result.add("data", d);
		reply.add("result", result);
		return Server.GSON.toJson(reply);
	}

	/**
	 * SetOrderDetail: the delivery of a waiting order; an exchange (PayType 3/4) is paid now with
	 * beans or points ("NotEnoughBeans" when they don't cover it) and takes one from the stock.
	 */
	private static String placeOrder(Server.Req r, String kind) {
		Store.User u = r.user();
		boolean beans = "beans".equals(kind);
		if (u == null) {
			return beans ? BAD_TOKEN_OLD : Server.badTokenNew();
		}
		JsonObject o = null;
		for (JsonElement e : store.list("pointOrders")) {
			if (str(e.getAsJsonObject(), "OrderID").equals(r.get("OrderId")) && str(e.getAsJsonObject(), "userId").equals(u.userId)) {
				o = e.getAsJsonObject();
			}
		}
		if (o == null || !"0".equals(str(o, "OrderStatus"))) {
			return beans ? old("fail", -1) : Server.fail("订单不存在");
		}
		int total = (int) num(o, "TotalAmt");
		if (balance(u, kind) < total) {
			return beans ? old("NotEnoughBeans", -1) : Server.fail("积分不足");
		}
		spend(u, kind, total);
		JsonObject p = store.find("pointGoods", "SGID", str(o, "SGID"));
		if (p != null) {
			p.addProperty("Num", num(p, "Num") - 1);
		}
		o.addProperty("OrderStatus", "1");
		o.addProperty("PSorZT", r.get("PSorZT"));
		o.addProperty("UserName", r.get("UserName"));
		o.addProperty("UserPhone", r.get("UserPhone"));
		o.addProperty("UserAddress", r.get("UserAddress"));
		o.addProperty("DeliveryTime", r.get("DeliveryDateTime") + " " + r.get("DeliveryTime"));
		return beans ? succ() : ok(true);
	}

	/** The user's exchange or prize orders of the pay type (3/4 exchanges with beans/points, 7/8 their prizes), newest first. */
	private static String myOrders(Server.Req r, String payType) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonArray out = new JsonArray();
		JsonArray all = store.list("pointOrders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && payType.equals(str(o, "PayType"))) {
				out.add(o);
			}
		}
		return ok(out);
	}

	/** Orderlist_set op 4: cancels the user's exchange order that still waits for its delivery (status 6). */
	private static String cancelOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		for (JsonElement e : store.list("pointOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "OrderID").equals(r.get("OrderId")) && str(o, "userId").equals(u.userId) && "0".equals(str(o, "OrderStatus"))) {
				o.addProperty("OrderStatus", "6");
				return succ();
			}
		}
		return old("fail", -1);
	}

	/** The user's VIP card in the area (universityid), or null. */
	private static JsonObject vipCard(Store.User u, String area) {
		for (JsonElement e : store.list("vipCards")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId) && str(c, "UniversityId").equals(area)) {
				return c;
			}
		}
		return null;
	}

	/** Answers with the user's VIP card of the area, or that there is none. */
	private static String vipCall(Server.Req r, java.util.function.Function<JsonObject, String> then) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = vipCard(u, r.get("universityid"));
		return c == null ? Server.fail("未绑定会员卡") : then.apply(c);
	}

	/** GetUserVIPInfo: the card number of the user's VIP card in the area; Result null without one. */
	private static String vipInfo(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = vipCard(u, r.get("universityid"));
		if (c == null) {
			return ok(null);
		}
		JsonObject a = store.area(str(c, "UniversityId"));
		JsonObject o = new JsonObject();
		o.addProperty("SupermarketIntegralcardno", str(c, "cardno"));
		o.addProperty("UniversityID", str(c, "UniversityId"));
		o.addProperty("UniversityName", a == null ? "" : str(a, "UniversityName"));
		return ok(o);
	}

	/** BindVIPCard: a card of the area whose security answer is right, not bound yet. */
	private static String bindVip(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = store.find("vipCards", "cardno", r.get("cardno"));
		if (c == null || !str(c, "UniversityId").equals(r.get("universityid")) || !str(c, "questionId").equals(r.get("questionId"))
				|| !str(c, "answer").equals(r.get("answer"))) {
			return Server.fail("卡号或答案错误");
		}
		if (!str(c, "userId").isEmpty() || vipCard(u, r.get("universityid")) != null) {
			return Server.fail("该会员卡已被绑定");
		}
		c.addProperty("userId", u.userId);
		return ok(true);
	}

	/** A VIP exchange goods as home.bean.VIPExchange reads it (price in card points). */
	private static JsonObject vipGoods(JsonObject v) {
		JsonObject g = store.goodsByRepertory(str(v, "RepertoryID"));
		JsonObject o = new JsonObject();
		o.addProperty("SGID", str(v, "SGID"));
		o.addProperty("GoodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", str(g, "GoodsName"));
		o.addProperty("Img1", str(g, "Img1"));
		o.addProperty("Num", String.valueOf((int) num(v, "Num")));
		o.addProperty("ActualSaleUnitPrice", String.valueOf((int) num(v, "price")));
		return o;
	}

	/** ExchangeGoods: Num of the goods for the card's points, recorded for delivery (status 1). */
	private static String vipExchange(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject v = store.find("vipGoods", "SGID", r.get("SGID"));
		JsonObject c = vipCard(u, r.get("universityid"));
		int n = r.getInt("Num", 0);
		if (v == null || c == null || n <= 0) {
			return Server.fail("兑换失败");
		}
		if (num(v, "Num") < n) {
			return Server.fail("库存不足");
		}
		int total = n * (int) num(v, "price");
		if (num(c, "points") < total) {
			return Server.fail("会员积分不足");
		}
		c.addProperty("points", num(c, "points") - total);
		v.addProperty("Num", num(v, "Num") - n);
		JsonObject h = new JsonObject();
		h.addProperty("cardno", str(c, "cardno"));
		h.addProperty("OperateTime", GoodsApi.now().replace(' ', 'T'));
		h.addProperty("OperateType", 2);
		h.addProperty("PointsValue", String.valueOf(total));
		h.addProperty("Memo", "兑换" + str(store.goodsByRepertory(str(v, "RepertoryID")), "GoodsName"));
		store.list("vipPoints").add(h);
		JsonObject x = new JsonObject();
		x.addProperty("userId", u.userId);
		x.addProperty("UniversityId", str(c, "UniversityId"));
		x.addProperty("CardNo", str(c, "cardno"));
		x.addProperty("GoodsName", str(store.goodsByRepertory(str(v, "RepertoryID")), "GoodsName"));
		x.addProperty("TotalAmt", String.valueOf(total));
		x.addProperty("OrderStatus", "1");
		x.addProperty("UserName", r.get("UserName"));
		x.addProperty("UserAddress", r.get("UserAddress"));
		x.addProperty("UserPhone", r.get("UserPhone"));
		store.list("vipExchanges").add(x);
		return ok(true);
	}

	/** The user's shopping card of the number (and area), or null. */
	private static JsonObject usersCard(Store.User u, Server.Req r) {
		for (JsonElement e : store.list("shoppingCards")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId) && str(c, "CardNo").equals(r.get("CardNo"))
					&& (!HomeApi.given(r.get("universityId")) || str(c, "UniversityId").equals(r.get("universityId")))) {
				return c;
			}
		}
		return null;
	}

	/** GetShoppingCardInfo: the face number and balance of the user's card. */
	private static String shoppingCard(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = usersCard(u, r);
		if (c == null) {
			return Server.fail("未绑定该购物卡");
		}
		JsonObject o = new JsonObject();
		o.addProperty("CardFaceNo", str(c, "CardFaceNo"));
		o.addProperty("UseTotal", String.format("%.2f", num(c, "UseTotal")));
		return ok(o);
	}

	private static String unbindShoppingCard(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = usersCard(u, r);
		if (c == null) {
			return Server.fail("未绑定该购物卡");
		}
		c.addProperty("userId", "");
		return ok(true);
	}

	/** bindShoppingCard: a card of the area, by number and password, not bound to anyone yet. */
	private static String bindShoppingCard(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.badTokenNew();
		}
		JsonObject c = store.find("shoppingCards", "CardNo", r.get("CardNo"));
		if (c == null || !str(c, "pwd").equals(r.get("pwd")) || !str(c, "UniversityId").equals(r.get("universityid"))) {
			return Server.fail("卡号或密码错误");
		}
		if (!str(c, "userId").isEmpty()) {
			return Server.fail("该购物卡已被绑定");
		}
		c.addProperty("userId", u.userId);
		return ok(true);
	}

	static void register() {
		route(HomeApi.ZT, "Regioninfo_Getinfo", "0", HomeTabApi::cities);
		String first = HomeApi.FIRST_PAGE;
		route(first, "FreshType_get", r -> zoneTypes(r, "fresh"));
		route(first, "FreshGoodsByType_getlist", r -> zoneGoods(r, "fresh"));
		route(first, "FrozenType_get", r -> zoneTypes(r, "frozen"));
		route(first, "FrozenGoodsByType_getlist", r -> zoneGoods(r, "frozen"));
		route(first, "FamilyVolumeType_get", r -> zoneTypes(r, "family"));
		route(first, "FamilyVolumeGoodsList_get", r -> zoneGoods(r, "family"));
		route(first, "NewProductGoodsList_get", r -> zoneGoods(r, "new"));

		route(HomeApi.SCHOOL_MARKET, "get_XWY_SignIn", "0", HomeTabApi::signInStatus);
		route(HomeApi.SIGNIN, "setXWY_SignIn", "0", HomeTabApi::signIn);
		route(JIDOU, "GetUserBeans", HomeTabApi::counts);
		route(JIFEN, "GetUserIntegrals", HomeTabApi::counts);
		route(DISCOUNT, "GetBeansDiscountList", r -> ok(prizes(r, "beans")));
		route(DISCOUNT, "GetIntegralDiscountList", r -> ok(prizes(r, "integral")));
		route(DISCOUNT, "GetLatelyIntegralDicountList", HomeTabApi::winners);
		route(DISCOUNT, "GetDiscountForBeansDraw", r -> draw(r, "beans"));
		route(DISCOUNT, "GetDiscountForIntegralDraw", r -> draw(r, "integral"));
		route(JIDOU, "GetBeanGoodsList", r -> succ("data", pointGoods(r, "beans")));
		route(JIFEN, "GetIntegralsGoodsList", r -> ok(pointGoods(r, "integral")));
		route(JIDOU, "GetBeanGoods", r -> exchange(r, "beans"));
		route(JIFEN, "GetIntegralsGoods", r -> exchange(r, "integral"));
		route(JIDOU, "SetOrderDetail", r -> placeOrder(r, "beans"));
		route(JIFEN, "SetOrderDetail", r -> placeOrder(r, "integral"));
		route(JIDOU, "GetMineBeansExchange", r -> myOrders(r, "3"));
		route(JIFEN, "GetMineIntegralExchange", r -> myOrders(r, "4"));
		route(DISCOUNT, "GetMineDiscountList", r -> myOrders(r, "Beans".equals(r.get("type")) ? "7" : "8"));
		route(HomeApi.SCHOOL_MARKET, "Orderlist_set", "4", HomeTabApi::cancelOrder);
		route(VIP2, "GetUserVIPInfo", HomeTabApi::vipInfo);
		route(VIP2, "GetVIPIntegral", r -> vipCall(r, c -> ok(String.valueOf((int) num(c, "points")))));
		route(VIP, "UnbindSupermarketIntegralQuestion", r -> vipCall(r, c -> {
			c.addProperty("userId", "");
			return ok(true);
		}));
		route(VIP2, "GetVIPQuestion", r -> ok(store.inArea("vipQuestions", r.get("universityid"))));
		route(VIP2, "BindVIPCard", HomeTabApi::bindVip);
		route(VIP, "GetUserSupermarketIntegralList", r -> vipCall(r, c -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : store.list("vipPoints")) {
				if (str(e.getAsJsonObject(), "cardno").equals(str(c, "cardno"))) {
					out.add(e);
				}
			}
			return ok(Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		}));
		route(VIPEXCHANGE, "GetVIPGoodsList", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : store.inArea("vipGoods", r.get("universityid"))) {
				out.add(vipGoods(e.getAsJsonObject()));
			}
			return ok(out);
		});
		route(VIPEXCHANGE, "GetVIPGoodsInfo", r -> {
			JsonObject v = store.find("vipGoods", "SGID", r.get("SGID"));
			return v == null ? Server.fail("商品不存在") : ok(vipGoods(v));
		});
		route(VIPEXCHANGE, "ExchangeGoods", HomeTabApi::vipExchange);
		route(VIPEXCHANGE, "ExchangeRecord", r -> {
			Store.User u = r.user();
			if (u == null) {
				return Server.badTokenNew();
			}
			JsonArray out = new JsonArray();
			JsonArray all = store.list("vipExchanges");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject x = all.get(i).getAsJsonObject();
				if (str(x, "userId").equals(u.userId) && str(x, "UniversityId").equals(r.get("UniversityId"))) {
					out.add(x);
				}
			}
			return ok(Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		});
		route(BUYCARD, "GetShoppingCardInfo", HomeTabApi::shoppingCard);
		route(BUYCARD, "unbindShoppingCard", HomeTabApi::unbindShoppingCard);
		route(BUYCARD, "bindShoppingCard", HomeTabApi::bindShoppingCard);
	}

	/** The zone's types (tabs) in the request's area: TypeID, TypeName, ClassId (the tab's goods list). */
	private static String zoneTypes(Server.Req r, String zone) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("zones", r.get("universityid"))) {
			JsonObject z = e.getAsJsonObject();
			if (zone.equals(str(z, "zone"))) {
				JsonObject t = new JsonObject();
				for (String k : new String[]{"TypeID", "TypeName", "ClassId"}) {
					t.addProperty(k, str(z, k));
				}
				out.add(t);
			}
		}
		return ok(out);
	}

	/** The goods of the zone's type classid (any type for the new-goods zone) whose name holds goodsname, 10 a page. */
	private static String zoneGoods(Server.Req r, String zone) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("zones", r.get("universityid"))) {
			JsonObject z = e.getAsJsonObject();
			if (!zone.equals(str(z, "zone")) || !"new".equals(zone) && !str(z, "ClassId").equals(r.get("classid"))) {
				continue;
			}
			for (JsonElement id : z.getAsJsonArray("goods")) {
				JsonObject g = store.goodsByRepertory(id.getAsString());
				if (g != null && str(g, "GoodsName").contains(r.get("goodsname"))) {
					out.add(goods(g));
				}
			}
		}
		return ok(Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** A goods entry as home.bean.Goods reads it. */
	static JsonObject goods(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("goodsID", str(g, "GoodsID"));
		o.addProperty("repertoryID", str(g, "RepertoryID"));
		o.addProperty("goodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", "");
		o.addProperty("goodsImage", str(g, "Img1"));
		o.addProperty("goodsSales", String.valueOf((int) num(g, "sales")));
		o.addProperty("goodsPrice", num(g, "SalePrice"));
		o.addProperty("GuidedPrice", num(g, "GuidedPrice"));
		o.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
		o.addProperty("TypeID", str(g, "TypeID"));
		o.addProperty("goodskind", (int) num(g, "GoodsKind"));
		return o;
	}

	/** Regioninfo_Getinfo (RegionType 3): the cities that hold an area, whose name holds RegionName. */
	private static String cities(Server.Req r) {
		JsonArray out = new JsonArray();
		Set<String> seen = new HashSet<>();
		for (JsonElement e : store.list("areas")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "RegionName").contains(r.get("RegionName")) && seen.add(str(a, "RegionID"))) {
				JsonObject c = new JsonObject();
				c.addProperty("RegionID", str(a, "RegionID"));
				c.addProperty("RegionName", str(a, "RegionName"));
				out.add(c);
			}
		}
		return succ("data", out);
	}
}
