package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.badTokenNew;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's category, merchant, cart and "me" pages (part of {@link Server}):
 * the category panes (MarketActivity), the merchant home (BSMainActivity), the logged-in user's
 * cart (CartNewActivity) and the me page's badges and wallet (MineActivity), computed from
 * data.json and the users' state.
 */
final class ShopApi {

	static final String COMMON = LoginApi.COMMON;
	static final String LBYX_BUSINESS = "/Sj_Business/YXBusiness.aspx";
	static final String CART = "/ShoppingCart/ShoppingCartNew.aspx";

	private ShopApi() {
	}

	static void register() {
		route(COMMON, "Related_get", "0", ShopApi::categoryLeft);
		route(COMMON, "GoodsTypeInfo_get", "1", ShopApi::categoryRight);
		route(LBYX_BUSINESS, "GetBCarouselList", ShopApi::merchantBanners);
		route(LBYX_BUSINESS, "GetHomeIndexType", ShopApi::homeTypes);
		route(LBYX_BUSINESS, "GetLikeStoreList", ShopApi::guessYouLike);
		route(CART, "ShoppingCart_get", ShopApi::cart);
		route(CART, "ShoppingCart_add", ShopApi::cartAdd);
		route(CART, "AllChecked", ShopApi::cartCheckAll);
		route(HomeApi.SCHOOL_MARKET, "ShoppingCart_get", "99", ShopApi::cartDelete);
		route("/ShoppingCart/Welfare.aspx", "WelfareGreenDot", r -> r.user() == null ? badTokenNew() : ok(r.user().welfareBags));
		route(HomeApi.SCHOOL_MARKET, "LessonAssessment_get", "55", ShopApi::mineStatus);
		route("/Sj_Business/BusinessOrders.aspx", "GetMyBOrderAmount", ShopApi::merchantOrderCounts);
	}

	/** Number of the area's goods under a goods type (at any depth below it). */
	private static int goodsCount(String typeId, String areaId) {
		int n = 0;
		for (JsonElement e : store.inArea("goods", areaId)) {
			if (GoodsApi.ofType(str(e.getAsJsonObject(), "TypeID"), typeId)) {
				n++;
			}
		}
		return n;
	}

	private static JsonArray children(String parentId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("categories")) {
			if (str(e.getAsJsonObject(), "parentId").equals(parentId)) {
				out.add(e);
			}
		}
		return out;
	}

	/** Related_get op 0: the top goods types that hold goods in the area (the left pane). */
	private static String categoryLeft(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : children("0")) {
			JsonObject c = e.getAsJsonObject();
			if (goodsCount(str(c, "id"), r.get("UniversityId")) > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("text", str(c, "name"));
				o.addProperty("value", str(c, "id"));
				o.addProperty("GoodsTypeImg", str(c, "img"));
				o.addProperty("Kind", r.get("kind"));
				o.addProperty("TakeawayType", "1");
				out.add(o);
			}
		}
		return succ("data", out);
	}

	/** GoodsTypeInfo_get op 1: the groups under a top type with their types and goods counts. */
	private static String categoryRight(Server.Req r) {
		String area = r.get("UniversityId");
		JsonArray out = new JsonArray();
		for (JsonElement e : children(r.get("parentid"))) {
			JsonObject c = e.getAsJsonObject();
			JsonArray types = new JsonArray();
			for (JsonElement t : children(str(c, "id"))) {
				int n = goodsCount(str(t.getAsJsonObject(), "id"), area);
				if (n > 0) {
					JsonObject o = new JsonObject();
					o.addProperty("value", str(t.getAsJsonObject(), "id"));
					o.addProperty("text", str(t.getAsJsonObject(), "name"));
					o.addProperty("GoodsTypeImg", str(t.getAsJsonObject(), "img"));
					o.addProperty("GoodsNumBer", String.valueOf(n));
					types.add(o);
				}
			}
			if (types.size() > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("text", str(c, "name"));
				o.addProperty("value", str(c, "id"));
				o.addProperty("GoodsTypeImg", str(c, "img"));
				o.add("goodstypes", types);
				out.add(o);
			}
		}
		return succ("data", out);
	}

	static JsonArray merchantsIn(String city) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchants")) {
			if (!HomeApi.given(city) || HomeApi.sameCity(str(e.getAsJsonObject(), "RegionName"), city)) {
				out.add(e);
			}
		}
		return out;
	}

	/** GetHomeIndexType: the merchant home's grid, the first nine merchant types and 全部分类 as its tenth cell. */
	private static String homeTypes(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement t : store.list("merchantTypes")) {
			if (out.size() < 9) {
				out.add(t);
			}
		}
		JsonObject all = new JsonObject();
		all.addProperty("BusinessTypeName", "全部分类");
		all.addProperty("ImgUrl", "/Content/images/bstype/all.png");
		out.add(all);
		return ok(out);
	}

	/** GetBCarouselList: the banner pictures of the city's merchants that run one. */
	private static String merchantBanners(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : merchantsIn(r.get("RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("banner").getAsBoolean()) {
				out.add(merchant(m, -1));
			}
		}
		return ok(out);
	}

	static JsonObject merchant(JsonObject m, double km) {
		JsonObject o = m.deepCopy();
		o.remove("banner");
		o.remove("RegionName");
		o.addProperty("AvgScore", num(m, "AverageScore"));
		if (km >= 0) {
			o.addProperty("JuLi", Math.round(km * 100) / 100.0);
		}
		return o;
	}

	/** GetLikeStoreList: the city's merchants, nearest to the given point first, 10 a page. */
	private static String guessYouLike(Server.Req r) {
		double lat = HomeApi.coord(r, "Latitude");
		double lng = HomeApi.coord(r, "Longitude");
		JsonArray all = new JsonArray();
		for (JsonElement e : merchantsIn(r.get("RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			all.add(merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude"))));
		}
		all = Store.sorted(all, Comparator.comparingDouble(m -> num(m, "JuLi")));
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/**
	 * ShoppingCart_get: the token's cart in the area, grouped by promotion (a group per promotion
	 * with its goods, then one group of the rest), with the checked lines' totals: cutValueSum
	 * from each promotion whose checked goods reach its threshold, the delivery fee when the
	 * checked sum is under the area's starting price, subTotal = sum - cut + delivery.
	 */
	private static String cart(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		return cartReply(u, r.get("UniversityId"));
	}

	/**
	 * The user's cart in the area as ShoppingCart_get answers it. A line shows the price promotion
	 * (DSpecID) and quantity promotion (NSpecID) it takes (CartApi: the chosen one, else the first)
	 * and is grouped by its price promotion; a group whose checked goods reach a quantity
	 * promotion's number offers that promotion's gifts (AllowNum of them) and shows the gift chosen.
	 * Welfare goods cost their welfare price.
	 */
	static String cartReply(Store.User u, String areaId) {
		JsonObject area = store.area(areaId);
		Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
		Map<String, Double> groupSums = new java.util.HashMap<>();
		Map<String, Map<String, Integer>> groupCounts = new java.util.HashMap<>();
		double sum = 0;
		for (Map.Entry<String, Integer> line : u.cart.entrySet()) {
			JsonObject g = store.goodsByRepertory(line.getKey());
			if (g == null || !str(g, "UniversityId").equals(areaId)) {
				continue;
			}
			JsonObject promo = CartApi.chosen("promotions", "DiscountSpecId", u.userId, line.getKey(), areaId);
			JsonObject numPromo = CartApi.chosen("numPromotions", "NumSpecId", u.userId, line.getKey(), areaId);
			String key = promo == null ? "" : str(promo, "DiscountSpecId");
			boolean invalid = num(g, "stock") < line.getValue();
			boolean checked = !invalid && !u.unchecked.contains(line.getKey());
			JsonObject welfare = CartApi.state("welfareLines").getAsJsonObject(u.userId + "_" + line.getKey());
			double price = welfare == null ? num(g, "SalePrice") : num(welfare, "price");
			// one unit of a welfare goods costs the welfare price, the others the sale price
			double lineSum = welfare == null ? price * line.getValue() : price + num(g, "SalePrice") * (line.getValue() - 1);
			JsonObject n = new JsonObject();
			n.addProperty("CGID", u.userId + "_" + line.getKey());
			n.addProperty("RepertoryID", line.getKey());
			n.addProperty("GoodsID", str(g, "GoodsID"));
			n.addProperty("GoodsName", str(g, "GoodsName"));
			n.addProperty("GoodsTypeId", str(g, "TypeID"));
			n.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
			n.addProperty("Num", String.valueOf(line.getValue()));
			n.addProperty("ActualUnitPrice", price);
			n.addProperty("ActualSalePrice", String.format("%.2f", lineSum));
			n.addProperty("Img1", str(g, "Img1"));
			n.addProperty("Checked", checked);
			n.addProperty("IsInvalid", invalid);
			n.addProperty("GoodsKind", (int) num(g, "GoodsKind"));
			n.addProperty("DiscountSpecId", key);
			n.addProperty("DSpecID", key);
			n.addProperty("DSummary", promo == null ? "" : str(promo, "Summary"));
			n.addProperty("NSpecID", numPromo == null ? "" : str(numPromo, "NumSpecId"));
			n.addProperty("NTitle", numPromo == null ? "" : str(numPromo, "Title"));
			if (welfare != null) {
				n.addProperty("SpecialType", Integer.parseInt(str(welfare, "type")));
			}
			groups.computeIfAbsent(key, k -> new JsonArray()).add(n);
			if (checked) {
				sum += lineSum;
				groupSums.merge(key, lineSum, Double::sum);
				if (numPromo != null) {
					groupCounts.computeIfAbsent(key, k -> new java.util.HashMap<>()).merge(str(numPromo, "NumSpecId"), line.getValue(), Integer::sum);
				}
			}
		}
		double cut = 0;
		JsonArray specs = new JsonArray();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			JsonObject promo = e.getKey().isEmpty() ? null : store.find("promotions", "DiscountSpecId", e.getKey());
			JsonObject s = new JsonObject();
			s.addProperty("DiscountSpecId", e.getKey());
			s.addProperty("Title", promo == null ? "" : str(promo, "Title"));
			s.addProperty("Summary", promo == null ? "" : str(promo, "Summary"));
			s.addProperty("SpecialType", promo == null ? -1 : 1);
			JsonObject reached = null;
			for (Map.Entry<String, Integer> c : groupCounts.getOrDefault(e.getKey(), new java.util.HashMap<>()).entrySet()) {
				JsonObject np = store.find("numPromotions", "NumSpecId", c.getKey());
				if (c.getValue() >= num(np, "fullNum")) {
					reached = np;
				}
			}
			JsonArray offered = new JsonArray();
			JsonArray gifts = new JsonArray();
			if (reached != null) {
				for (JsonElement gift : reached.getAsJsonArray("gifts")) {
					JsonObject gg = store.goodsByRepertory(gift.getAsString());
					JsonObject o = new JsonObject();
					o.addProperty("SGID", str(reached, "NumSpecId") + "-" + gift.getAsString());
					o.addProperty("SpecID", str(reached, "NumSpecId"));
					o.addProperty("GoodsID", str(gg, "GoodsID"));
					o.addProperty("GoodsName", str(gg, "GoodsName"));
					o.addProperty("Num", String.valueOf((int) num(reached, "AllowNum")));
					o.addProperty("SaleUnitPrice", str(gg, "SalePrice"));
					o.addProperty("ActualSaleUnitPrice", 0.0);
					o.addProperty("Img1", str(gg, "Img1"));
					o.addProperty("RepertoryID", gift.getAsString());
					offered.add(o);
				}
				JsonObject chosenGift = CartApi.state("cartGifts").getAsJsonObject(u.userId + "|" + e.getKey());
				if (chosenGift != null) {
					JsonObject gg = store.goodsByRepertory(str(chosenGift, "RepertoryID"));
					JsonObject o = new JsonObject();
					o.addProperty("RepertoryID", str(gg, "RepertoryID"));
					o.addProperty("GoodsID", str(gg, "GoodsID"));
					o.addProperty("GoodsName", str(gg, "GoodsName"));
					o.addProperty("Num", str(chosenGift, "Num"));
					o.addProperty("ActualUnitPrice", 0.0);
					gifts.add(o);
				}
			}
			s.addProperty("AllowNum", reached == null ? 0 : (int) num(reached, "AllowNum"));
			s.add("list_CartGoodsDetails", e.getValue());
			s.add("list_SpecialSaleGoods", offered);
			s.add("list_DiscountCartGoodsDetails", gifts);
			specs.add(s);
			if (promo != null && groupSums.getOrDefault(e.getKey(), 0.0) >= num(promo, "full")) {
				cut += num(promo, "cut");
			}
		}
		double start = area == null ? 0 : num(area, "StartingDeliveryPrice");
		double fee = area == null ? 0 : num(area, "DeliveryPrice");
		double delivery = sum > 0 && sum < start ? fee : 0;
		JsonObject usercart = new JsonObject();
		usercart.addProperty("CartID", u.userId);
		JsonObject out = new JsonObject();
		out.add("usercart", usercart);
		out.add("list_SpecDiscount", specs);
		out.addProperty("DeliveryPriceValue", fee);
		out.addProperty("deliveryPriceStrat", start);
		out.addProperty("deliveryPrice", delivery);
		out.addProperty("subTotal", Math.round((sum - cut + delivery) * 100) / 100.0);
		out.addProperty("cutValueSum", cut);
		out.addProperty("StartDeliveryTime", area == null ? "" : str(area, "StartDeliveryTime"));
		out.addProperty("EndDeliveryTime", area == null ? "" : str(area, "EndDeliveryTime"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		out.addProperty("today", day.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		out.addProperty("tomorrow", day.format(c.getTime()));
		out.addProperty("CurrentTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		return ok(out);
	}

	/**
	 * ShoppingCart_add: Num is added to the line's number (0 changes only the check flag; a line
	 * that reaches 0 goes), Checked sets the line's flag, DiscountSpecID / NumSpecID choose the
	 * line's promotion; with ParentRepertoryId the goods is the gift chosen for that line's group.
	 * Result: the number of goods in the cart.
	 */
	private static String cartAdd(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		String rep = r.get("RepertoryId");
		JsonObject g = store.goodsByRepertory(rep);
		if (g == null || !str(g, "UniversityId").equals(r.get("UniversityId"))) {
			return Server.fail("该商品已下架或该商圈不存在该商品");
		}
		String parent = r.get("ParentRepertoryId");
		if (!parent.isEmpty()) {
			return CartApi.chooseGift(u, parent, rep, r.getInt("Num", 0), r.get("UniversityId"));
		}
		for (String[] kind : new String[][]{{"DiscountSpecID", "promotions", "DiscountSpecId"}, {"NumSpecID", "numPromotions", "NumSpecId"}}) {
			JsonObject promo = store.find(kind[1], kind[2], r.get(kind[0]));
			if (promo != null && CartApi.holds(promo, rep)) {
				CartApi.state("cartSpecs").addProperty(u.userId + "_" + rep + "_" + kind[1], r.get(kind[0]));
			}
		}
		int num = u.cart.getOrDefault(rep, 0) + r.getInt("Num", 0);
		if (num > num(g, "stock")) {
			return Server.fail("库存不足");
		}
		if (num <= 0) {
			u.cart.remove(rep);
			u.unchecked.remove(rep);
		} else {
			u.cart.put(rep, num);
			if ("false".equalsIgnoreCase(r.get("Checked"))) {
				u.unchecked.add(rep);
			} else {
				u.unchecked.remove(rep);
			}
		}
		return ok(u.cart.values().stream().mapToInt(Integer::intValue).sum());
	}

	/** AllChecked: checks or unchecks every line of the token's cart. */
	private static String cartCheckAll(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("CartID"))) {
			return badTokenNew();
		}
		u.unchecked.clear();
		if ("false".equalsIgnoreCase(r.get("Checked"))) {
			u.unchecked.addAll(u.cart.keySet());
		}
		return ok(true);
	}

	/** ShoppingCart_get op 99 (SCHOOL_MARKET): removes the lines (CGIDs, comma-separated) from the token's cart. */
	private static String cartDelete(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		int removed = 0;
		for (String cgid : r.get("cgid").split(",")) {
			String prefix = u.userId + "_";
			if (cgid.startsWith(prefix) && u.cart.remove(cgid.substring(prefix.length())) != null) {
				u.unchecked.remove(cgid.substring(prefix.length()));
				removed++;
			}
		}
		return removed > 0 ? succ() : Server.old("fail", -1);
	}

	static JsonObject promotionOf(String repertoryId, String areaId) {
		for (JsonElement e : store.inArea("promotions", areaId)) {
			for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods")) {
				if (g.getAsString().equals(repertoryId)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static int count(String list, String userId, String field, String value) {
		int n = 0;
		for (JsonElement e : store.list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(userId) && str(o, field).equals(value)) {
				n++;
			}
		}
		return n;
	}

	/** LessonAssessment_get op 55: the token's order badges (DFK/DSH/DPJ) and wallet. */
	private static String mineStatus(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int coupons = 0;
		for (JsonElement e : store.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId) && !c.get("used").getAsBoolean() && str(c, "DateEnd").compareTo(today) >= 0) {
				coupons++;
			}
		}
		return succ("DFK", String.valueOf(count("orders", u.userId, "status", "DFK")),
				"DSH", String.valueOf(count("orders", u.userId, "status", "DSH")),
				"DPJ", String.valueOf(count("orders", u.userId, "status", "DPJ")),
				"Balance", u.balance, "DiscountNum", coupons, "BeansNum", u.beans, "IntegralNum", u.integral);
	}

	/** GetMyBOrderAmount: the token's merchant orders by state. */
	private static String merchantOrderCounts(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = new JsonObject();
		for (String s : new String[]{"WaitPay", "WaitUse", "AlreadyUsed"}) {
			o.addProperty(s, count("bsOrders", u.userId, "status", s));
		}
		return ok(o);
	}
}
