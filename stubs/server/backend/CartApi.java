package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's cart, welfare, checkout and payment pages (part of {@link Server}):
 * the promotions a cart line may take (price and quantity promotions, gifts), refreshing an
 * invalid line, moving lines to the favourites, the welfare before and after buying, the default
 * address, the coupons an order may use, delivery times, placing the order from the
 * cart's checked lines, and paying it by balance or shopping card (Alipay and WeChat get their
 * order info; their stand-ins answer unpaid), the till's pay-code orders and their red bag, the
 * goods the user may like, and whether the user ordered flash-sale goods today. The older pay
 * screen (PayActivity) places its order and pays it by balance in one request (set_orderlist2).
 * <p>
 * State kept beside Store's users, in the data file's object (fresh on each start): "cartSpecs"
 * (user_repertory -> the chosen price or quantity promotion), "cartGifts" (user|group -> the gift
 * line), "welfareLines" (user_repertory -> the welfare price), "welfareState" (user -> before-buy
 * claimed or closed).
 * The older cart (CartListActivity) reads the same cart lines in the old envelope.
 */
final class CartApi {

	static final String CART = ShopApi.CART;
	static final String WELFARE = "/ShoppingCart/Welfare.aspx";
	static final String MAIN_ORDER = "/Order/OrderInfo.aspx";
	static final String DISCOUNT = "/Mine/Discount.aspx";

	private CartApi() {
	}

	static void register() {
		route(CART, "DiscountSpecList_get", r -> specList(r, "promotions", "DiscountSpecId"));
		route(CART, "NumSpecList_get", r -> specList(r, "numPromotions", "NumSpecId"));
		route(CART, "updateInvalid", CartApi::updateInvalid);
		route(MineApi.ADDRESS, "set_SSGoodsCollectInfo", "4", CartApi::moveToFavourites);
		route(WELFARE, "WelfareBeforeIndex", CartApi::welfareBefore);
		route(WELFARE, "WelfareBefore_get", CartApi::welfareBeforeClaim);
		route(WELFARE, "OnWelfareBeforeClose", CartApi::welfareBeforeClose);
		route(WELFARE, "WelfareAfterIndex", CartApi::welfareAfter);
		route(WELFARE, "WelfareAfter_get", CartApi::welfareAfterFlip);
		route(MineApi.ADDRESS, "AddressTakeInfo_get", "2", CartApi::defaultAddress);
		route(DISCOUNT, "GetAvailableDiscount", CartApi::orderCoupons);
		route(LoginApi.COMMON, "UniversityInfo_get", "1", CartApi::deliveryTimes);
		route(MAIN_ORDER, "OrderCreate", CartApi::createOrder);
		route(MAIN_ORDER, "set_PayTypeorder", CartApi::pay);
		route(HomeApi.SCHOOL_MARKET, "set_orderlist2", "0", CartApi::olderOrder);
		route("/ApiMarket/ApiShoppingCard.aspx", "GetShoppingCardList", CartApi::shoppingCards);
		route("/CRM/GoodsInfo.aspx", "GetMaybeLikeList", CartApi::maybeLike);
		route("/ApiDiscount/PayCodeDiscount.aspx", "GetPayCodeBalanceDiscountState", CartApi::redBagState);
		route("/ApiDiscount/PayCodeDiscount.aspx", "GetPayCodeBalanceDiscount", CartApi::redBag);
		route(HomeApi.SCHOOL_MARKET, "ShoppingCart_get", "3", CartApi::olderCart);
		route(HomeApi.SCHOOL_MARKET, "ShoppingCart_get", "44", CartApi::olderCartStep);
		route(HomeApi.SCHOOL_MARKET, "GoodsNum_get", CartApi::stockEnough);
		route(HomeApi.SCHOOL_MARKET, "SpecialSaleOrderToday_get", CartApi::specialOrderToday);
	}

	/** A state object of the data file's object, made when first asked for. */
	static JsonObject state(String name) {
		if (!store.data.has(name)) {
			store.data.add(name, new JsonObject());
		}
		return store.data.getAsJsonObject(name);
	}

	static boolean holds(JsonObject promo, String repertoryId) {
		for (JsonElement g : promo.getAsJsonArray("goods")) {
			if (g.getAsString().equals(repertoryId)) {
				return true;
			}
		}
		return false;
	}

	/** The promotion of a list ("promotions" or "numPromotions") the user's line takes: the chosen one, else the first that holds it. */
	static JsonObject chosen(String list, String idName, String userId, String repertoryId, String areaId) {
		String pick = str(state("cartSpecs"), userId + "_" + repertoryId + "_" + list);
		JsonObject first = null;
		for (JsonElement e : store.inArea(list, areaId)) {
			JsonObject p = e.getAsJsonObject();
			if (holds(p, repertoryId)) {
				if (str(p, idName).equals(pick)) {
					return p;
				}
				if (first == null) {
					first = p;
				}
			}
		}
		return first;
	}

	/**
	 * ShoppingCart_add with ParentRepertoryId: the gift (of the quantity promotion the parent line
	 * takes) chosen for the parent line's group, Num of it. Result: the number of goods in the cart.
	 */
	static String chooseGift(Store.User u, String parent, String gift, int num, String areaId) {
		JsonObject np = u.cart.containsKey(parent) ? chosen("numPromotions", "NumSpecId", u.userId, parent, areaId) : null;
		boolean offered = false;
		for (JsonElement g : np == null ? new JsonArray() : np.getAsJsonArray("gifts")) {
			offered |= g.getAsString().equals(gift);
		}
		if (!offered || num <= 0 || num > num(np, "AllowNum")) {
			return fail("该赠品不可选");
		}
		JsonObject promo = chosen("promotions", "DiscountSpecId", u.userId, parent, areaId);
		JsonObject line = new JsonObject();
		line.addProperty("RepertoryID", gift);
		line.addProperty("Num", String.valueOf(num));
		state("cartGifts").add(u.userId + "|" + (promo == null ? "" : str(promo, "DiscountSpecId")), line);
		return ok(u.cart.values().stream().mapToInt(Integer::intValue).sum());
	}

	/** DiscountSpecList_get / NumSpecList_get: the promotions of the area that hold the line's goods. */
	private static String specList(Server.Req r, String list, String idName) {
		if (r.user() == null) {
			return badTokenNew();
		}
		JsonObject g = store.goodsByRepertory(r.get("RepertoryID"));
		JsonArray out = new JsonArray();
		if (g != null) {
			for (JsonElement e : store.inArea(list, str(g, "UniversityId"))) {
				JsonObject p = e.getAsJsonObject();
				if (holds(p, r.get("RepertoryID"))) {
					JsonObject o = new JsonObject();
					o.addProperty("DiscountSpecId", str(p, idName));
					o.addProperty("Title", str(p, "Title"));
					o.addProperty("Summary", str(p, "Summary"));
					out.add(o);
				}
			}
		}
		return ok(out);
	}

	/** The user's cart line of a CGID (user_repertory), or null. */
	private static String lineOf(Store.User u, String cgid) {
		String prefix = u.userId + "_";
		return cgid.startsWith(prefix) && u.cart.containsKey(cgid.substring(prefix.length())) ? cgid.substring(prefix.length()) : null;
	}

	/** updateInvalid: an invalid line (more than the stock) takes the stock's number, or goes when none is left. */
	private static String updateInvalid(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		String rep = lineOf(u, r.get("CGID"));
		if (rep == null) {
			return fail("该商品已不在购物车中");
		}
		int stock = (int) num(store.goodsByRepertory(rep), "stock");
		if (stock <= 0) {
			u.cart.remove(rep);
			u.unchecked.remove(rep);
		} else if (u.cart.get(rep) > stock) {
			u.cart.put(rep, stock);
		}
		return ok(true);
	}

	/** set_SSGoodsCollectInfo op 4: the goods (GoodsIDs, comma-separated) go from the token's cart into the favourites. */
	private static String moveToFavourites(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return BAD_TOKEN_OLD;
		}
		int moved = 0;
		String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		for (String id : r.get("goodsid").split(",")) {
			for (JsonElement e : store.inArea("goods", r.get("universityid"))) {
				JsonObject g = e.getAsJsonObject();
				String rep = str(g, "RepertoryID");
				if (!str(g, "GoodsID").equals(id) || !u.cart.containsKey(rep)) {
					continue;
				}
				u.cart.remove(rep);
				u.unchecked.remove(rep);
				moved++;
				boolean known = false;
				int max = 0;
				for (JsonElement f : store.list("favourites")) {
					JsonObject o = f.getAsJsonObject();
					max = Math.max(max, Integer.parseInt("0" + str(o, "id").replaceAll("\\D", "")));
					known |= str(o, "userId").equals(u.userId) && str(o, "repertoryId").equals(rep);
				}
				if (!known) {
					JsonObject f = new JsonObject();
					f.addProperty("id", "f" + (max + 1));
					f.addProperty("userId", u.userId);
					f.addProperty("repertoryId", rep);
					f.addProperty("CreateDate", now);
					store.list("favourites").add(f);
				}
			}
		}
		return moved > 0 ? succ() : old("该商品已不在购物车中", -1);
	}

	/** A welfare goods as GoodLuck reads it. */
	private static JsonObject welfareGoods(JsonObject w) {
		JsonObject g = store.goodsByRepertory(str(w, "RepertoryID"));
		JsonObject o = new JsonObject();
		o.addProperty("RepertoryID", str(g, "RepertoryID"));
		o.addProperty("GoodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", str(g, "GoodsName"));
		o.addProperty("Img1", str(g, "Img1"));
		o.addProperty("SaleUnitPrice", num(g, "SalePrice"));
		o.addProperty("ActualSaleUnitPrice", num(w, "WelfarePrice"));
		o.addProperty("WelfarePrice", num(w, "WelfarePrice"));
		o.addProperty("GuidedPrice", num(g, "GuidedPrice"));
		o.addProperty("GoodsNum", num(g, "stock"));
		return o;
	}

	/** WelfareBeforeIndex: the area's before-buying gifts, while the user has neither claimed nor closed them. */
	private static String welfareBefore(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		if (!state("welfareState").has(u.userId)) {
			for (JsonElement e : store.inArea("welfareBefore", r.get("UniversityID"))) {
				out.add(welfareGoods(e.getAsJsonObject()));
			}
		}
		return ok(out);
	}

	/** Puts a welfare goods into the user's cart at its welfare price. */
	private static void intoCart(Store.User u, JsonObject w, String kind) {
		String rep = str(w, "RepertoryID");
		u.cart.merge(rep, 1, Integer::sum);
		u.unchecked.remove(rep);
		JsonObject line = new JsonObject();
		line.addProperty("price", num(w, "WelfarePrice"));
		line.addProperty("type", kind);
		state("welfareLines").add(u.userId + "_" + rep, line);
	}

	/** WelfareBefore_get: the before-buying gifts go into the cart, once. */
	private static String welfareBeforeClaim(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray gifts = store.inArea("welfareBefore", r.get("UniversityID"));
		if (state("welfareState").has(u.userId) || gifts.size() == 0) {
			return fail("福利已领取");
		}
		for (JsonElement e : gifts) {
			intoCart(u, e.getAsJsonObject(), "20");
		}
		state("welfareState").addProperty(u.userId, "claimed");
		return ok(true);
	}

	/** OnWelfareBeforeClose: the user leaves the before-buying gifts unclaimed; they are offered no more. */
	private static String welfareBeforeClose(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		if (!state("welfareState").has(u.userId)) {
			state("welfareState").addProperty(u.userId, "closed");
		}
		return ok(true);
	}

	/** WelfareAfterIndex: the area's eight flip cards (Result.GoodsList) and the user's flips left (welfare bags, Count). */
	private static String welfareAfter(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray cards = new JsonArray();
		for (JsonElement e : store.inArea("welfareAfter", r.get("UniversityID"))) {
			cards.add(welfareGoods(e.getAsJsonObject()));
		}
		if (cards.size() == 0) {
			return fail("此家超市暂时还未参与此项活动");
		}
		JsonObject out = new JsonObject();
		out.add("GoodsList", cards);
		// the flips left stand beside Result, where GoodLuckActivity reads them
		JsonObject reply = JsonParser.parseString(ok(out)).getAsJsonObject();
		reply.addProperty("Count", String.valueOf(u.welfareBags));
		return Server.GSON.toJson(reply);
	}

	/** WelfareAfter_get: a flip spends one welfare bag and wins one of the cards (drawn at random), which goes into the cart. */
	private static String welfareAfterFlip(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray cards = store.inArea("welfareAfter", r.get("UniversityID"));
		if (u.welfareBags <= 0 || cards.size() == 0) {
			return fail("您的翻牌机会已用完");
		}
		u.welfareBags--;
		JsonObject w = cards.get(new java.util.Random().nextInt(cards.size())).getAsJsonObject();
		intoCart(u, w, "21");
		return ok(welfareGoods(w));
	}

	/** AddressTakeInfo_get op 2: the token's default delivery address. */
	private static String defaultAddress(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		for (JsonElement e : store.list("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "userId").equals(u.userId) && a.get("IsDefault").getAsBoolean()) {
				JsonObject o = a.deepCopy();
				o.addProperty("UserID", u.userId);
				return succ("data", o);
			}
		}
		return succ("data", new JsonObject());
	}

	/** The user's coupons that are unused and not expired. */
	private static JsonArray liveCoupons(Store.User u) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId) && !c.get("used").getAsBoolean() && str(c, "DateEnd").compareTo(today) >= 0) {
				out.add(c);
			}
		}
		return out;
	}

	/** GetAvailableDiscount: the token's live coupons, each usable when the order's goods (OrderGoods) reach its threshold. */
	private static String orderCoupons(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		double sum = 0;
		for (JsonElement e : JsonParser.parseString(r.get("OrderGoods").isEmpty() ? "[]" : r.get("OrderGoods")).getAsJsonArray()) {
			sum += num(e.getAsJsonObject(), "ActualSalePrice");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : liveCoupons(u)) {
			JsonObject c = e.getAsJsonObject();
			JsonObject d = GoodsApi.poolDetail(str(c, "detail"));
			JsonObject info = new JsonObject();
			info.addProperty("M_DiscountId", str(c, "id"));
			info.addProperty("Name", str(d, "Name"));
			info.addProperty("Value", str(d, "Value"));
			info.addProperty("RestrictValue", str(d, "RestrictValue"));
			info.addProperty("TypesName", GoodsApi.typeName(str(d, "typesId")));
			info.addProperty("DateEnd", str(c, "DateEnd"));
			info.addProperty("UserId", u.userId);
			JsonObject o = new JsonObject();
			o.add("DiscountInfo", info);
			o.addProperty("Available", sum >= num(d, "RestrictValue"));
			out.add(o);
		}
		return ok(out);
	}

	/** UniversityInfo_get op 1: the area's hourly delivery slots; for today (QFtype 1) only those not yet begun. */
	private static String deliveryTimes(Server.Req r) {
		JsonObject area = store.area(r.get("universityid"));
		if (area == null) {
			return old("该商圈不存在", -1);
		}
		int from = Integer.parseInt(str(area, "StartDeliveryTime").substring(0, 2));
		int to = Integer.parseInt(str(area, "EndDeliveryTime").substring(0, 2));
		int now = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		JsonArray out = new JsonArray();
		for (int h = from; h < to; h++) {
			if (!"1".equals(r.get("QFtype")) || h > now) {
				JsonObject t = new JsonObject();
				t.addProperty("DeliveryTime", String.format("%02d:00-%02d:00", h, h + 1));
				out.add(t);
			}
		}
		return succ("data", out);
	}

	/** The order code of an order: SM, its creation date's digits, its id (as MineApi shows it). */
	static String codeOf(JsonObject o) {
		return "SM" + str(o, "CreateDate").replaceAll("\\D", "") + str(o, "OrderID");
	}

	/**
	 * OrderCreate: the checked valid lines of the token's cart (CartID) become an unpaid order
	 * (delivery by RSID, PSorZT 0, or pickup at the point RSID, PSorZT 1), priced as the cart is
	 * (promotions, delivery fee) less the coupon; the coupon is spent and the lines leave the
	 * cart. Result: the order code.
	 */
	private static String createOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("CartID"))) {
			return badTokenNew();
		}
		boolean pickup = "1".equals(r.get("PSorZT"));
		JsonObject place = null;
		for (JsonElement e : pickup ? store.list("pickUpCenters") : store.list("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (pickup ? str(a, "ID").equals(r.get("RSID")) : str(a, "RSID").equals(r.get("RSID")) && str(a, "userId").equals(u.userId)) {
				place = a;
			}
		}
		if (place == null) {
			return fail(pickup ? "请选择自提点" : "请选择收货地址");
		}
		JsonObject cart = JsonParser.parseString(ShopApi.cartReply(u, str(place, "UniversityID"))).getAsJsonObject().getAsJsonObject("Result");
		JsonArray goods = new JsonArray();
		for (JsonElement s : cart.getAsJsonArray("list_SpecDiscount")) {
			for (JsonElement l : s.getAsJsonObject().getAsJsonArray("list_CartGoodsDetails")) {
				JsonObject line = l.getAsJsonObject();
				if (line.get("Checked").getAsBoolean()) {
					JsonObject g = new JsonObject();
					g.addProperty("repertoryId", str(line, "RepertoryID"));
					g.addProperty("num", Integer.parseInt(str(line, "Num")));
					goods.add(g);
				}
			}
		}
		if (goods.size() == 0) {
			return fail("购物车中没有选中的商品");
		}
		double coupon = 0;
		if ("1".equals(r.get("IsUsedCoupon"))) {
			for (JsonElement e : liveCoupons(u)) {
				if (str(e.getAsJsonObject(), "id").equals(r.get("CouponsId"))) {
					coupon = num(GoodsApi.poolDetail(str(e.getAsJsonObject(), "detail")), "Value");
					e.getAsJsonObject().addProperty("used", true);
				}
			}
		}
		double delivery = pickup ? 0 : num(cart, "deliveryPrice");
		JsonObject o = newOrder(u, goods, delivery, Math.max(0, Math.round((num(cart, "subTotal") - num(cart, "deliveryPrice") + delivery - coupon) * 100) / 100.0),
				pickup ? "1" : "0", r.get("RSID"), coupon, r);
		for (JsonElement e : goods) {
			String rep = str(e.getAsJsonObject(), "repertoryId");
			u.cart.remove(rep);
			state("welfareLines").remove(u.userId + "_" + rep);
		}
		return ok(codeOf(o));
	}

	/**
	 * A new unpaid order of the user's goods, numbered after the others, with its coupon's value, the
	 * request's delivery date, times (DeliveryTime1: the booked goods') and remark, and its
	 * receiver: the address rsid, or for pickup (psOrZt 1) the point rsid with the contact given.
	 */
	private static JsonObject newOrder(Store.User u, JsonArray goods, double delivery, double amount, String psOrZt, String rsid, double coupon, Server.Req r) {
		int max = 0;
		for (JsonElement e : store.list("orders")) {
			max = Math.max(max, Integer.parseInt("0" + str(e.getAsJsonObject(), "OrderID").replaceAll("\\D", "")));
		}
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", "o" + (max + 1));
		o.addProperty("userId", u.userId);
		o.addProperty("status", "DFK");
		o.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		o.addProperty("deliveryPrice", delivery);
		o.add("goods", goods);
		o.addProperty("amount", amount);
		o.addProperty("PSorZT", psOrZt);
		o.addProperty("RSID", rsid);
		o.addProperty("DeliveryDateTime", r.get("DeliveryDateTime"));
		o.addProperty("DeliveryTime", r.get("DeliveryTime"));
		o.addProperty("DeliveryTime1", r.get("DeliveryTime1"));
		o.addProperty("Remark", r.get("Remark"));
		o.addProperty("coupon", coupon);
		boolean pickup = "1".equals(psOrZt);
		JsonObject place = pickup ? store.find("pickUpCenters", "ID", rsid) : store.find("addresses", "RSID", rsid);
		if (place != null) {
			o.addProperty("UserName", pickup ? r.get("UserName") : str(place, "ReceiveUserName"));
			o.addProperty("UserPhone", pickup ? r.get("UserPhone") : str(place, "MobilePhone"));
			o.addProperty("UserAddress", pickup ? str(place, "PickupCAddress")
					: str(place, "University") + str(place, "RegionName") + str(place, "Biulind") + str(place, "DetailAddress"));
		}
		store.list("orders").add(o);
		return o;
	}

	/** The amount due of an order: its amount, else its goods at their prices plus delivery. */
	static double due(JsonObject o) {
		if (o.has("amount")) {
			return num(o, "amount");
		}
		if (o.has("total_fee")) {
			return num(o, "total_fee");
		}
		double sum = num(o, "deliveryPrice");
		for (JsonElement e : o.getAsJsonArray("goods")) {
			sum += num(store.goodsByRepertory(str(e.getAsJsonObject(), "repertoryId")), "SalePrice") * num(e.getAsJsonObject(), "num");
		}
		return Math.round(sum * 100) / 100.0;
	}

	/** The token's unpaid order (or till pay-code order) of a code, or null. */
	private static JsonObject unpaid(Store.User u, String code) {
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && "DFK".equals(str(o, "status")) && codeOf(o).equals(code)) {
				return o;
			}
		}
		for (JsonElement e : store.list("payCodeOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && !o.get("paid").getAsBoolean() && str(o, "orderCode").equals(code)) {
				return o;
			}
		}
		return null;
	}

	private static void markPaid(JsonObject o, String way) {
		if (o.has("orderCode")) {
			o.addProperty("paid", true);
		} else {
			o.addProperty("status", "DSH");
		}
		o.addProperty("PayType", way);
	}

	/**
	 * set_PayTypeorder: pays the token's unpaid order OrderCode. PayType 5 takes the amount from
	 * the balance and 6 from the shopping card CardInfoId, refusing what they don't cover; 0
	 * (Alipay) and 1 (WeChat) get the order info their SDK needs and leave the order unpaid until
	 * that SDK's notice, which their stand-ins never send.
	 */
	private static String pay(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = unpaid(u, r.get("OrderCode"));
		if (o == null) {
			return fail("订单不存在或已支付");
		}
		double due = due(o);
		switch (r.get("PayType")) {
			case "5":
				if (u.balance < due) {
					return fail("余额不足");
				}
				u.balance = Math.round((u.balance - due) * 100) / 100.0;
				markPaid(o, "5");
				return ok(true);
			case "6":
				for (JsonElement e : store.list("shoppingCards")) {
					JsonObject c = e.getAsJsonObject();
					if (str(c, "userId").equals(u.userId) && str(c, "id").equals(r.get("CardInfoId"))) {
						if (num(c, "UseTotal") < due) {
							return fail("购物卡余额不足");
						}
						c.addProperty("UseTotal", Math.round((num(c, "UseTotal") - due) * 100) / 100.0);
						markPaid(o, "6");
						return ok(true);
					}
				}
				return fail("请选择购物卡");
			case "0":
				return ok(String.format("out_trade_no=\"%s\"&subject=\"订单%s\"&total_fee=\"%.2f\"&notify_url=\"%s\"",
						r.get("OrderCode"), r.get("OrderCode"), due, "/ShoppingCart/ZhifubaoPay_post.aspx"));
			case "1":
				JsonObject p = new JsonObject();
				String nonce = Server.md5(r.get("OrderCode") + System.nanoTime()).substring(0, 16);
				String stamp = String.valueOf(System.currentTimeMillis() / 1000);
				String prepay = "wx" + Server.md5(r.get("OrderCode")).substring(0, 20);
				p.addProperty("appid", "YOUR_WECHAT_APP_ID");
				p.addProperty("partnerid", "YOUR_WECHAT_PARTNER");
				p.addProperty("prepayid", prepay);
				p.addProperty("noncestr", nonce);
				p.addProperty("timestamp", stamp);
				p.addProperty("package", "Sign=WXPay");
				p.addProperty("sign", Server.md5(prepay + nonce + stamp + String.format("%.2f", due)).toUpperCase());
				return ok(p);
			default:
				return fail("不支持的支付方式");
		}
	}

	/**
	 * set_orderlist2 op 0: the goods of cartgoodinfo (GoodsID, Num) in the area UniversityID become an
	 * order of UserID to ReceiveStuInfoID, at their prices plus DeliveryPrice less the coupon CouponsId
	 * (IsUsedCoupon "1"); they leave the cart. PayType 5 pays it from the balance at once, refusing
	 * what the balance doesn't cover; other pay types leave it unpaid. data holds its OrderID and
	 * OrderCode, totalPrice the amount.
	 */
	private static String olderOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		JsonArray goods = new JsonArray();
		double amount = 0;
		for (JsonElement e : JsonParser.parseString(r.get("cartgoodinfo")).getAsJsonArray()) {
			JsonObject g = store.goodsInArea(str(e.getAsJsonObject(), "GoodsID"), r.get("UniversityID"));
			int n = (int) num(e.getAsJsonObject(), "Num");
			if (g == null) {
				return old("商品不在本区域销售", -1);
			}
			if (n <= 0 || n > num(g, "stock")) {
				return old(str(g, "GoodsName") + "库存不足", -1);
			}
			JsonObject line = new JsonObject();
			line.addProperty("repertoryId", str(g, "RepertoryID"));
			line.addProperty("num", n);
			goods.add(line);
			amount += n * num(g, "SalePrice");
		}
		if (goods.size() == 0) {
			return old("请选择商品", -1);
		}
		double fee;
		try {
			fee = Double.parseDouble(r.get("DeliveryPrice"));
		} catch (NumberFormatException e) {
			fee = 0;
		}
		amount += fee;
		JsonObject coupon = null;
		double off = 0;
		if ("1".equals(r.get("IsUsedCoupon"))) {
			for (JsonElement e : liveCoupons(u)) {
				if (str(e.getAsJsonObject(), "id").equals(r.get("CouponsId"))) {
					coupon = e.getAsJsonObject();
				}
			}
			if (coupon == null) {
				return old("优惠券不可用", -1);
			}
			off = num(GoodsApi.poolDetail(str(coupon, "detail")), "Value");
			amount -= off;
		}
		amount = Math.max(0, Math.round(amount * 100) / 100.0);
		boolean byBalance = "5".equals(r.get("PayType"));
		if (byBalance && u.balance < amount) {
			return old("余额不足", -1);
		}
		JsonObject o = newOrder(u, goods, fee, amount, r.get("PSorZT"), r.get("ReceiveStuInfoID"), off, r);
		if (coupon != null) {
			coupon.addProperty("used", true);
		}
		for (JsonElement e : goods) {
			u.cart.remove(str(e.getAsJsonObject(), "repertoryId"));
		}
		if (byBalance) {
			u.balance = Math.round((u.balance - amount) * 100) / 100.0;
			markPaid(o, "5");
		}
		JsonObject data = new JsonObject();
		data.addProperty("UserID", u.userId);
		data.addProperty("OrderID", str(o, "OrderID"));
		data.addProperty("OrderCode", codeOf(o));
		data.addProperty("TotalAmt", amount);
		return succ("data", data, "totalPrice", String.valueOf(amount));
	}

	/** GetShoppingCardList: the token's shopping cards of the area. */
	private static String shoppingCards(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("shoppingCards")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId) && str(c, "UniversityId").equals(r.get("universityid"))) {
				JsonObject area = store.area(str(c, "UniversityId"));
				JsonObject o = new JsonObject();
				o.addProperty("id", c.get("id").getAsInt());
				o.addProperty("cardNo", str(c, "CardNo"));
				o.addProperty("UniversityName", area == null ? "" : str(area, "UniversityName"));
				o.addProperty("universityId", str(c, "UniversityId"));
				out.add(o);
			}
		}
		return ok(out);
	}

	/** GetMaybeLikeList: the area's recommended goods, best sellers first, paged. */
	private static String maybeLike(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.inArea("goods", r.get("universityid"))) {
			JsonObject g = e.getAsJsonObject();
			if (g.has("recommend") && g.get("recommend").getAsBoolean() && num(g, "stock") > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("GoodsId", str(g, "GoodsID"));
				o.addProperty("AnotherName", str(g, "GoodsName"));
				o.addProperty("Img1", str(g, "Img1"));
				o.addProperty("sales", num(g, "sales"));
				all.add(o);
			}
		}
		all = Store.sorted(all, Comparator.comparingDouble((JsonObject o) -> -num(o, "sales")));
		for (JsonElement e : all) {
			e.getAsJsonObject().remove("sales");
		}
		JsonObject out = new JsonObject();
		out.add("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(out);
	}

	/** The token's till order paid from the balance whose red bag is not yet opened, or null. */
	private static JsonObject redBagOrder(Store.User u, String code) {
		for (JsonElement e : store.list("payCodeOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && o.get("paid").getAsBoolean() && "5".equals(str(o, "PayType"))
					&& !o.has("redBag") && (code == null || str(o, "orderCode").equals(code))) {
				return o;
			}
		}
		return null;
	}

	/** GetPayCodeBalanceDiscountState: whether a till order paid from the balance has a red bag to open. */
	private static String redBagState(Server.Req r) {
		Store.User u = r.user();
		return u == null ? badTokenNew() : ok(redBagOrder(u, null) != null);
	}

	/** GetPayCodeBalanceDiscount: opens the order's red bag: 2% of what it paid (at least 0.01) goes back to the balance. */
	private static String redBag(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = redBagOrder(u, r.get("ordercode"));
		if (o == null) {
			return fail("红包已领取");
		}
		double value = Math.max(0.01, Math.round(due(o) * 2) / 100.0);
		o.addProperty("redBag", value);
		u.balance = Math.round((u.balance + value) * 100) / 100.0;
		JsonObject out = new JsonObject();
		out.addProperty("DiscountValue", value);
		return ok(out);
	}

	/** A line of the user's cart as the older cart's CartListInfo reads it. */
	private static JsonObject olderLine(Store.User u, String rep) {
		JsonObject g = store.goodsByRepertory(rep);
		int n = u.cart.get(rep);
		JsonObject o = new JsonObject();
		o.addProperty("CGID", u.userId + "_" + rep);
		o.addProperty("CartID", u.userId);
		o.addProperty("GoodsID", str(g, "GoodsID"));
		o.addProperty("GoodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", str(g, "GoodsName"));
		o.addProperty("TypeID", str(g, "TypeID"));
		o.addProperty("EntrepotID", str(g, "UniversityId"));
		o.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
		o.addProperty("Num", String.valueOf(n));
		o.addProperty("UnitPrice", str(g, "GuidedPrice"));
		o.addProperty("ActualUnitPrice", str(g, "SalePrice"));
		o.addProperty("Img1", str(g, "Img1"));
		o.addProperty("GoodsKind", (int) num(g, "GoodsKind"));
		o.addProperty("TakeawayType", "0");
		o.addProperty("IsSpecSelling", "0");
		o.addProperty("SpecialType", -1);
		o.addProperty("IsInvalid", num(g, "stock") < n);
		o.addProperty("BookingDate", "");
		return o;
	}

	/**
	 * ShoppingCart_get op 3: the token's cart in the area (data: the cart with its lines,
	 * listinfo), the area's flash-sale goods as the discount zone (data1), and the delivery days.
	 */
	private static String olderCart(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		JsonArray lines = new JsonArray();
		for (String rep : u.cart.keySet()) {
			if (str(store.goodsByRepertory(rep), "UniversityId").equals(r.get("UniversityId"))) {
				lines.add(olderLine(u, rep));
			}
		}
		JsonObject cart = new JsonObject();
		cart.addProperty("CartID", u.userId);
		cart.addProperty("UserID", u.userId);
		cart.add("listinfo", lines);
		JsonArray carts = new JsonArray();
		carts.add(cart);
		JsonArray discounts = new JsonArray();
		for (JsonElement e : store.inArea("flashSales", r.get("UniversityId"))) {
			for (JsonElement f : e.getAsJsonObject().getAsJsonArray("goods")) {
				JsonObject g = store.goodsByRepertory(str(f.getAsJsonObject(), "RepertoryID"));
				JsonObject d = new JsonObject();
				d.addProperty("GoodsID", str(g, "GoodsID"));
				d.addProperty("GoodsName", str(g, "GoodsName"));
				d.addProperty("DZprice", str(f.getAsJsonObject(), "price"));
				d.addProperty("Img1", str(g, "Img1"));
				d.addProperty("TypeID", str(g, "TypeID"));
				d.addProperty("MainEntrepotID", str(g, "UniversityId"));
				discounts.add(d);
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Calendar c = java.util.Calendar.getInstance();
		String today = day.format(c.getTime());
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		return succ("data", carts, "data1", discounts, "CurentTime", today, "TMDateTime", day.format(c.getTime()));
	}

	/** ShoppingCart_get op 44: one more (type 0) or one less (type 1, not under 1) of the line CGID; the line. */
	private static String olderCartStep(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		String rep = lineOf(u, r.get("CGID"));
		if (rep == null) {
			return old("该商品已不在购物车中", -1);
		}
		int n = u.cart.get(rep) + ("0".equals(r.get("type")) ? 1 : -1);
		if (n < 1 || n > num(store.goodsByRepertory(rep), "stock")) {
			return old("商品数量超出范围", -1);
		}
		u.cart.put(rep, n);
		return succ("data", olderLine(u, rep));
	}

	/**
	 * GoodsNum_get: whether the stock covers the token's cart lines of the goods (GoodsIDs,
	 * comma-separated). The older cart checks out with this call, so those lines become the
	 * cart's checked lines, the ones OrderCreate orders.
	 */
	private static String stockEnough(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("CartID"))) {
			return badTokenNew();
		}
		java.util.List<String> ids = java.util.Arrays.asList(r.get("GoodsID").split(","));
		for (String rep : u.cart.keySet()) {
			if (ids.contains(str(store.goodsByRepertory(rep), "GoodsID"))) {
				u.unchecked.remove(rep);
			} else {
				u.unchecked.add(rep);
			}
		}
		StringBuilder short_ = new StringBuilder();
		for (String id : ids) {
			for (JsonElement e : store.inArea("goods", r.get("UniversityId"))) {
				JsonObject g = e.getAsJsonObject();
				Integer n = u.cart.get(str(g, "RepertoryID"));
				if (str(g, "GoodsID").equals(id) && n != null && n > num(g, "stock")) {
					short_.append(short_.length() == 0 ? "" : "、").append(str(g, "GoodsName"));
				}
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("isGoodsNum", short_.length() == 0);
		out.addProperty("Goodsinfo", short_.length() == 0 ? "" : short_ + "库存不足");
		return ok(out);
	}

	/** SpecialSaleOrderToday_get: whether the token's user ordered flash-sale goods today, and is still new (no order yet). */
	private static String specialOrderToday(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean any = false;
		boolean flashToday = false;
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (!str(o, "userId").equals(u.userId)) {
				continue;
			}
			any = true;
			if (str(o, "CreateDate").startsWith(today)) {
				for (JsonElement l : o.getAsJsonArray("goods")) {
					for (JsonElement f : store.list("flashSales")) {
						flashToday |= f.getAsJsonObject().toString().contains("\"" + str(l.getAsJsonObject(), "repertoryId") + "\"");
					}
				}
			}
		}
		return succ("ISOrderSpecialSaleGoods", flashToday, "IsNewMen", !any);
	}
}
