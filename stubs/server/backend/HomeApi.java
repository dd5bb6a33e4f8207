/*
 * Each handler that register() binds through Server.route reads the request's parameters, looks up
 * rows in the shared store, and answers in one of Server's reply envelopes. saveUserArea is the
 * only handler here that changes stored state, writing the chosen area onto the logged-in user.
 * areasNear orders areas by distance from dqLatitude/dqLongitude, and a coordinate that fails to
 * parse counts as 0. flashSale sends both envelopes at once by adding an old-style result object
 * to the new reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Stands in for the backend's home-feed and business-area (商圈) pages (part of {@link Server}):
 * what HomeActivity asks for when it opens, computed from data.json's areas, banners, headlines,
 * flash sales, goods, categories and promotions for the area the request names; and the page of
 * areas that ChooseUniversityListActivity offers.
 */
final class HomeApi {

	static final String COMMON = LoginApi.COMMON;
	static final String SCHOOL_MARKET = "/ShoppingCart/ShoppingCart.aspx";
	static final String FIRST_PAGE = "/School/FirstPage.aspx";
	static final String ZT = "/XuQiu/ZiTigoods.aspx";
	static final String SIGNIN = "/School/Homepage.aspx";

	private HomeApi() {
	}

	static void register() {
		route(ZT, "jwSQUser_Get", "0", r -> succ("data", areasNear(r, r.get("RegionName"), "")));
		route(ZT, "SQCity_Getinfo", r -> succ("data", areasNear(r, r.get("RegionName"), r.get("UniversityName"))));
		route(ZT, "SQUser_set", "0", HomeApi::saveUserArea);
		route(COMMON, "Related_get", "5", HomeApi::areas);
		route(SIGNIN, "GetDefaultUniversity", HomeApi::defaultArea);
		route(COMMON, "YingyeTime", HomeApi::openingHours);
		route(COMMON, "Version_get", "2", HomeApi::version);
		route(COMMON, "get_universityid", "0", HomeApi::buttons);
		route(COMMON, "Related_get1", "6", HomeApi::recommendations);
		route(SCHOOL_MARKET, "carouselinfo_get", "6", HomeApi::banners);
		route(SCHOOL_MARKET, "get_CommonProblems", "2", HomeApi::headlines);
		route(FIRST_PAGE, "FirstSpecialSale_get", HomeApi::flashSale);
		route(FIRST_PAGE, "HotMarketInfoType_get", HomeApi::hotCategories);
		route(FIRST_PAGE, "Salesactivity_get", "5", HomeApi::promotions);
		route("/Mine/RedPacket.aspx", "RedPacketPool_get", HomeApi::redPacketPool);
		route("/ApiDiscount/NewPersonGift.aspx", "GetNewPersonGiftStatus", HomeApi::newPersonGift);
	}

	static double coord(Server.Req r, String name) {
		try {
			return Double.parseDouble(r.get(name).replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean given(String v) {
		return !v.isEmpty() && !"null".equals(v);
	}

	/** Areas of the city (all when none is named), whose name holds the text, nearest first. */
	private static JsonArray areasNear(Server.Req r, String city, String name) {
		double lat = coord(r, "dqLatitude");
		double lng = coord(r, "dqLongitude");
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.sorted(store.list("areas"), Comparator.comparingDouble(
				(JsonObject a) -> Store.km(lat, lng, num(a, "lat"), num(a, "lng"))))) {
			JsonObject a = e.getAsJsonObject();
			if (given(city) && !sameCity(str(a, "RegionName"), city) || given(name) && !str(a, "UniversityName").contains(name)) {
				continue;
			}
			out.add(university(a));
		}
		return out;
	}

	/** "北京" and "北京市" name the same city. */
	static boolean sameCity(String a, String b) {
		return a.replace("市", "").equals(b.replace("市", ""));
	}

	/** Related_get operation 5: a page (dataindex, datasize) of all areas, in data.json's order (ChooseUniversityListActivity). */
	private static String areas(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("areas")) {
			all.add(university(e.getAsJsonObject()));
		}
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	private static JsonObject university(JsonObject a) {
		JsonObject u = new JsonObject();
		u.addProperty("RegionID", str(a, "RegionID"));
		u.addProperty("RegionName", str(a, "RegionName"));
		u.addProperty("UniversityId", str(a, "UniversityId"));
		u.addProperty("UniversityName", str(a, "UniversityName"));
		return u;
	}

	/** SQUser_set: a logged-in user's chosen area is kept as their default. */
	private static String saveUserArea(Server.Req r) {
		JsonObject a = store.area(r.get("UniversityID"));
		if (a == null) {
			return old("fail", -1);
		}
		if (given(r.get("Token"))) {
			Store.User u = r.user();
			if (u == null) {
				return BAD_TOKEN_OLD;
			}
			u.universityId = str(a, "UniversityId");
			u.universityName = str(a, "UniversityName");
		}
		return succ();
	}

	private static String defaultArea(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject a = store.area(u.universityId);
		if (a == null) {
			return fail("暂无默认商圈");
		}
		return ok(university(a));
	}

	private static String openingHours(Server.Req r) {
		// the meal menus send universityid
		JsonObject a = store.area(r.get("UniversityId").isEmpty() ? r.get("universityid") : r.get("UniversityId"));
		if (a == null) {
			return old("fail", -1);
		}
		JsonObject t = new JsonObject();
		t.addProperty("currentTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		for (String k : new String[]{"StartingDeliveryPrice", "DeliveryPrice", "StartDeliveryTime", "EndDeliveryTime", "StartTime", "EndTime"}) {
			t.addProperty(k, str(a, k));
		}
		return succ("data", t);
	}

	/** Version_get: the newest version for the system type (and delivery kind). */
	private static String version(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.sorted(store.list("versions"), Comparator.comparingDouble((JsonObject v) -> -num(v, "VerSionCode")))) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "SystemType").equals(r.get("SystemType")) && str(v, "SystemOrDelivery").equals(r.get("SystemOrDelivery"))) {
				out.add(v);
			}
		}
		return succ("data", out);
	}

	private static String buttons(Server.Req r) {
		JsonObject a = store.area(r.get("UniversityId"));
		JsonArray out = new JsonArray();
		if (a != null && a.has("buttons")) {
			out.add(a.get("buttons"));
		}
		return ok(out);
	}

	private static String banners(Server.Req r) {
		JsonArray all = Store.sorted(store.inArea("banners", r.get("UniversityId")), Comparator.comparingDouble(b -> num(b, "sort")));
		return succ("data", Store.page(all, r.getInt("DataIndex", 1), r.getInt("DataSize", 8)));
	}

	/** get_CommonProblems op 2: the area's shown headlines in their order. */
	private static String headlines(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.sorted(store.inArea("headlines", r.get("UniversityId")), Comparator.comparingDouble(h -> num(h, "sort")))) {
			if (e.getAsJsonObject().get("status").getAsBoolean()) {
				out.add(e);
			}
		}
		return succ("data", out);
	}

	/** One goods entry as the recommendation list (home.bean.Home) reads it. */
	static JsonObject home(JsonObject g) {
		JsonObject h = new JsonObject();
		h.addProperty("GoodsID", str(g, "GoodsID"));
		h.addProperty("RepertoryID", str(g, "RepertoryID"));
		h.addProperty("GoodsName", str(g, "GoodsName"));
		h.addProperty("TypeID", str(g, "TypeID"));
		h.addProperty("Img1", str(g, "Img1"));
		h.addProperty("ImgUrl", str(g, "Img1"));
		h.addProperty("SalePrice", String.format("%.2f", num(g, "SalePrice")));
		h.addProperty("DZprice", String.format("%.2f", num(g, "SalePrice")));
		h.addProperty("GuidedPrice", String.format("%.2f", num(g, "GuidedPrice")));
		h.addProperty("GoodsKind", (int) num(g, "GoodsKind"));
		JsonObject a = store.area(str(g, "UniversityId"));
		h.addProperty("UniversityName", a == null ? "" : str(a, "UniversityName"));
		return h;
	}

	/** Related_get1 op 6: the area's recommended goods in stock, best sellers first, 10 a page. */
	private static String recommendations(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : Store.sorted(store.inArea("goods", r.get("UniversityId")), Comparator.comparingDouble(g -> -num(g, "sales")))) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("recommend").getAsBoolean() && num(g, "stock") > 0) {
				all.add(home(g));
			}
		}
		return succ("tuijian", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/**
	 * FirstSpecialSale_get: the area's flash-sale session running now ("抢购中", counting down to
	 * its end) or else the next one today ("即将开始", counting down to its start), in the new
	 * envelope's Result; beside it, in the old envelope's result.data2, the area's special sales
	 * (the home panel keeps those of SpecialType 3).
	 */
	private static String flashSale(Server.Req r) {
		int secs = GoodsApi.secondsNow();
		JsonObject pick = null;
		boolean running = false;
		for (JsonElement e : Store.sorted(store.inArea("flashSales", r.get("universityid")), Comparator.comparingDouble(f -> num(f, "startHour")))) {
			JsonObject f = e.getAsJsonObject();
			int start = (int) num(f, "startHour") * 3600;
			int end = (int) num(f, "endHour") * 3600;
			if (start <= secs && secs < end) {
				pick = f;
				running = true;
				break;
			}
			if (start > secs && pick == null) {
				pick = f;
			}
		}
		JsonObject out = new JsonObject();
		JsonArray goods = new JsonArray();
		if (pick != null) {
			int left = (int) num(pick, running ? "endHour" : "startHour") * 3600 - secs;
			out.addProperty("state", running ? "抢购中" : "即将开始");
			out.addProperty("counttime", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
			out.addProperty("starttime", String.valueOf((int) num(pick, "startHour")));
			for (JsonElement e : pick.getAsJsonArray("goods")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject g = store.goodsByRepertory(str(s, "RepertoryID"));
				JsonObject o = new JsonObject();
				o.addProperty("SGID", str(s, "SGID"));
				o.addProperty("SpecID", str(pick, "SpecID"));
				o.addProperty("GoodsID", str(g, "GoodsID"));
				o.addProperty("GoodsCode", str(g, "GoodsID"));
				o.addProperty("GoodsName", str(g, "GoodsName"));
				o.addProperty("Num", str(s, "Num"));
				o.addProperty("SaleUnitPrice", String.format("%.2f", num(g, "SalePrice")));
				o.addProperty("ActualSaleUnitPrice", num(s, "price"));
				o.addProperty("Img1", str(g, "Img1"));
				o.addProperty("RepertoryID", str(s, "RepertoryID"));
				// the fields HomeActivity reads through market.bean.SpecGoods
				o.addProperty("goodsid", str(g, "GoodsID"));
				o.addProperty("goodskind", (int) num(g, "GoodsKind"));
				o.addProperty("specid", str(pick, "SpecID"));
				o.addProperty("saleprice", num(s, "price"));
				o.addProperty("guideprice", num(g, "GuidedPrice"));
				o.addProperty("img", str(g, "Img1"));
				o.addProperty("limitNum", (int) num(s, "Num"));
				goods.add(o);
			}
		} else {
			out.addProperty("state", "");
			out.addProperty("counttime", "");
			out.addProperty("starttime", "");
		}
		out.add("goods", goods);
		com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(ok(out)).getAsJsonObject();
		JsonObject result = new JsonObject();
		result.add("data2", store.inArea("specialSales", r.get("universityid")));
		reply.add("result", result);
		return Server.GSON.toJson(reply);
	}

	/** HotMarketInfoType_get: the area's goods types ordered by their goods' sales. */
	private static String hotCategories(Server.Req r) {
		JsonArray types = new JsonArray();
		java.util.Map<String, Double> sales = new java.util.HashMap<>();
		for (JsonElement e : store.inArea("goods", r.get("universityid"))) {
			sales.merge(str(e.getAsJsonObject(), "TypeID"), num(e.getAsJsonObject(), "sales"), Double::sum);
		}
		for (JsonElement e : store.list("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (sales.containsKey(str(c, "id"))) {
				JsonObject t = new JsonObject();
				t.addProperty("TypeID", str(c, "id"));
				t.addProperty("TypeName", str(c, "name"));
				t.addProperty("GoodsTypeImg", str(c, "img"));
				t.addProperty("ClassId", str(c, "parentId"));
				t.addProperty("sales", sales.get(str(c, "id")));
				types.add(t);
			}
		}
		JsonArray page = Store.page(Store.sorted(types, Comparator.comparingDouble(t -> -num(t, "sales"))),
				r.getInt("dataindex", 1), r.getInt("datasize", 10));
		for (JsonElement e : page) {
			e.getAsJsonObject().remove("sales");
		}
		return ok(page);
	}

	static JsonObject benefit(JsonObject p) {
		JsonObject b = new JsonObject();
		for (String k : new String[]{"SpecID", "DiscountSpecId", "Title", "Summary", "Img"}) {
			b.addProperty(k, str(p, k));
		}
		return b;
	}

	private static String promotions(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.inArea("promotions", r.get("universityid"))) {
			all.add(benefit(e.getAsJsonObject()));
		}
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 9)));
	}

	/** RedPacketPool_get: the area's pool while it still holds packets, else none (Result null). */
	private static String redPacketPool(Server.Req r) {
		for (JsonElement e : store.inArea("redPacketPools", r.get("UniversityID"))) {
			JsonObject p = e.getAsJsonObject();
			if (num(p, "SurplusNum") > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("Id", str(p, "Id"));
				o.addProperty("SurplusNum", (int) num(p, "SurplusNum"));
				o.addProperty("SurplusValue", num(p, "SurplusValue"));
				return ok(o);
			}
		}
		return ok(null);
	}

	private static String newPersonGift(Server.Req r) {
		JsonObject a = store.area(r.get("UniversityId"));
		JsonObject o = new JsonObject();
		o.addProperty("Status", a != null && a.has("newPersonGift") && a.get("newPersonGift").getAsBoolean());
		return ok(o);
	}
}
