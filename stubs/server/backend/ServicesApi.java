package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's convenience-service, marketing and red-packet pages (part of
 * {@link Server}), in the new envelope: weather and the tools of a city, phone credit and data
 * top-ups (products, carrier of the number, orders, records), car violations by plate, express
 * tracking, the marketing totals and earnings of the token's user with the goods that earn in an
 * area, and drawing from an area's red-packet pool. Computed from data.json's weather,
 * bianminTools, carriers, topUpProducts, topUpOrders, carCities, platePrefixes, cars,
 * expressCompanies, parcels, marketing, marketingGoods and redPacketPools; top-up orders and
 * drawn packets change that state.
 */
final class ServicesApi {
	static final String BIAN_MIN = "/XuQiu/BianMinManager.aspx";
	static final String SALE_MODE = "/UserMarketing/UserMarketing.aspx";
	static final String RED_POCKET = "/Mine/RedPacket.aspx";

	private static final SecureRandom random = new SecureRandom();

	private ServicesApi() {
	}

	static void register() {
		route(BIAN_MIN, "WeatherCity_GetList", "0", ServicesApi::weather);
		route(BIAN_MIN, "BMCity_GetList", "0", ServicesApi::tools);
		route(BIAN_MIN, "Actualamount_GetList", "0", ServicesApi::products);
		route(BIAN_MIN, "PhoneMoney_GetList1", "0", r -> order(r, "1"));
		route(BIAN_MIN, "liuliangOrder_set1", "0", r -> order(r, "2"));
		route(BIAN_MIN, "OrderStatus_getList", "0", ServicesApi::records);
		route(BIAN_MIN, "shi_getList", "0", ServicesApi::carCities);
		route(BIAN_MIN, "chepai_getList", "0", r -> ok(store.list("platePrefixes")));
		route(BIAN_MIN, "Illegal_GetList", "0", ServicesApi::violations);
		route(BIAN_MIN, "CourierCompany_GetList", "0", r -> ok(store.list("expressCompanies")));
		route(BIAN_MIN, "Commonlyusedexpress_Getinfo", "0", ServicesApi::tracking);
		route(SALE_MODE, "GetIndexData", ServicesApi::saleModeTotals);
		route(SALE_MODE, "GetTakeList", r -> incomes(r, true));
		route(SALE_MODE, "GetNoTakeList", r -> incomes(r, false));
		route(SALE_MODE, "GetMarketingRatioList", ServicesApi::saleModeGoods);
		route(RED_POCKET, "RedPacket_get", ServicesApi::drawRedPacket);
		route(RED_POCKET, "RedPacketHasJoined_get", ServicesApi::joinedRedPacket);
	}

	private static JsonObject cityWeather(String city) {
		for (JsonElement e : store.list("weather")) {
			if (HomeApi.sameCity(str(e.getAsJsonObject(), "city"), city)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** WeatherCity_GetList: the city's (RegionName1) weather now, today and the days ahead. */
	private static String weather(Server.Req r) {
		JsonObject w = cityWeather(r.get("RegionName1"));
		if (w == null) {
			return fail("暂无" + r.get("RegionName1") + "的天气");
		}
		JsonObject o = new JsonObject();
		o.add("sk", w.get("sk"));
		o.add("today", w.get("today"));
		o.add("future", w.get("future"));
		return ok(o);
	}

	/** BMCity_GetList: the tools (weather first) in a city the services cover, none elsewhere. */
	private static String tools(Server.Req r) {
		return ok(cityWeather(r.get("RegionName")) == null ? new JsonArray() : store.list("bianminTools"));
	}

	/** The carrier of an 11-digit mobile number, by its first three digits, or null. */
	private static JsonObject carrier(String phone) {
		if (!phone.matches("1\\d{10}")) {
			return null;
		}
		for (JsonElement e : store.list("carriers")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
				if (phone.startsWith(p.getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Actualamount_GetList: the products of a type (1 credit, 2 data) and the number's carrier. */
	private static String products(Server.Req r) {
		JsonObject c = carrier(r.get("phone"));
		if (c == null) {
			return fail("暂不支持该号码充值");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("topUpProducts")) {
			if (str(e.getAsJsonObject(), "Type").equals(r.get("type"))) {
				list.add(e);
			}
		}
		JsonObject o = new JsonObject();
		o.add("bmlist", list);
		o.addProperty("provincecompany", str(c, "Name"));
		return ok(o);
	}

	/** PhoneMoney_GetList1 / liuliangOrder_set1: a new unpaid top-up order of the token's user. */
	private static String order(Server.Req r, String type) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return badTokenNew();
		}
		JsonObject c = carrier(r.get("phone"));
		JsonObject p = store.find("topUpProducts", "ProductID", r.get("ProductID"));
		if (c == null || p == null || !str(p, "Type").equals(type)) {
			return fail("手机号码或充值产品有误");
		}
		Date now = new Date();
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", "BM" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (store.list("topUpOrders").size() + 1));
		o.addProperty("UserID", u.userId);
		o.addProperty("Status", "1");
		o.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		o.addProperty("Fee", str(p, "Price"));
		o.addProperty("Type", type);
		o.addProperty("Code", str(p, "Code"));
		o.addProperty("Mobile", r.get("phone"));
		o.addProperty("PhoneType", str(c, "PhoneType"));
		store.list("topUpOrders").add(o);
		return ok(o);
	}

	/** OrderStatus_getList: the user's top-up orders of a type, newest first, page dataindex of datasize. */
	private static String records(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return badTokenNew();
		}
		JsonArray mine = new JsonArray();
		for (JsonElement e : store.list("topUpOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "UserID").equals(u.userId) && str(o, "Type").equals(r.get("type"))) {
				mine.add(o);
			}
		}
		mine = Store.sorted(mine, Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
		return ok(Store.page(mine, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** shi_getList: the cities whose violations can be searched, those whose name holds RegionName. */
	private static String carCities(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("carCities")) {
			if (str(e.getAsJsonObject(), "RegionName").contains(r.get("RegionName"))) {
				out.add(e);
			}
		}
		return ok(out);
	}

	/**
	 * Illegal_GetList: the violations of the plate (hphm) registered in the city (city_code); the
	 * engine number must be the car's, whole or its last six characters.
	 */
	private static String violations(Server.Req r) {
		JsonArray lists = new JsonArray();
		for (JsonElement e : store.list("cars")) {
			JsonObject car = e.getAsJsonObject();
			if (str(car, "Hphm").equalsIgnoreCase(r.get("hphm")) && str(car, "CityCode").equals(r.get("city_code"))) {
				String engine = str(car, "EngineNo").toUpperCase();
				String given = r.get("engineno").trim().toUpperCase();
				if (given.isEmpty() || !(engine.equals(given) || engine.endsWith(given) && given.length() >= 6)) {
					return fail("发动机号不正确");
				}
				lists = car.getAsJsonArray("Lists");
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("Hphm", r.get("hphm").toUpperCase());
		o.add("Lists", lists);
		return ok(o);
	}

	/** Commonlyusedexpress_Getinfo: the tracking steps of parcel no at company com, in the order they happened. */
	private static String tracking(Server.Req r) {
		JsonArray steps = new JsonArray();
		for (JsonElement e : store.list("parcels")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "com").equals(r.get("com")) && str(p, "no").equalsIgnoreCase(r.get("no").trim())) {
				steps = Store.sorted(p.getAsJsonArray("list"), Comparator.comparing((JsonObject s) -> str(s, "datetime")));
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", steps);
		return ok(o);
	}

	/** The marketing record of the token's user (UserID must match when sent), or null. */
	private static JsonObject marketing(Server.Req r, Store.User u) {
		if (u == null || r.p.containsKey("UserID") && !u.userId.equals(r.get("UserID"))) {
			return null;
		}
		JsonObject m = store.find("marketing", "UserID", u.userId);
		if (m == null) {
			m = new JsonObject();
			m.addProperty("UserID", u.userId);
			m.addProperty("MarketingRatio1", 0);
			m.add("invited", new JsonArray());
			m.add("incomes", new JsonArray());
		}
		return m;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	/** GetIndexData: earnings in all, today, taken and not taken, users invited, the user's ratio. */
	private static String saleModeTotals(Server.Req r) {
		JsonObject m = marketing(r, r.user());
		if (m == null) {
			return badTokenNew();
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		double total = 0, todays = 0, take = 0;
		for (JsonElement e : m.getAsJsonArray("incomes")) {
			JsonObject i = e.getAsJsonObject();
			total += num(i, "Subtotal");
			todays += str(i, "TakeDate").startsWith(today) ? num(i, "Subtotal") : 0;
			take += i.get("taken").getAsBoolean() ? num(i, "Subtotal") : 0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("total", money(total));
		o.addProperty("today", money(todays));
		o.addProperty("take", money(take));
		o.addProperty("notake", money(total - take));
		o.addProperty("usercount", m.getAsJsonArray("invited").size());
		o.addProperty("MarketingRatio1", num(m, "MarketingRatio1"));
		return ok(o);
	}

	/** GetTakeList / GetNoTakeList: the earnings taken (or not yet), newest first; not taken also totals them. */
	private static String incomes(Server.Req r, boolean taken) {
		JsonObject m = marketing(r, r.user());
		if (m == null) {
			return badTokenNew();
		}
		JsonArray data = new JsonArray();
		double total = 0;
		for (JsonElement e : m.getAsJsonArray("incomes")) {
			JsonObject i = e.getAsJsonObject();
			if (i.get("taken").getAsBoolean() == taken) {
				JsonObject row = new JsonObject();
				row.addProperty("TakeDate", str(i, "TakeDate"));
				row.addProperty("Subtotal", money(num(i, "Subtotal")));
				data.add(row);
				total += num(i, "Subtotal");
			}
		}
		JsonObject o = new JsonObject();
		o.add("data", Store.sorted(data, Comparator.comparing((JsonObject i) -> str(i, "TakeDate")).reversed()));
		if (!taken) {
			o.addProperty("total", Double.parseDouble(money(total)));
		}
		return ok(o);
	}

	/** GetMarketingRatioList: the area's goods that earn the sharer a ratio of their price. */
	private static String saleModeGoods(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("marketingGoods")) {
			JsonObject g = store.goodsByRepertory(str(e.getAsJsonObject(), "RepertoryID"));
			if (g != null && str(g, "UniversityId").equals(r.get("UniversityID"))) {
				JsonObject o = new JsonObject();
				o.addProperty("GoodsName", str(g, "GoodsName"));
				o.addProperty("Img", str(g, "Img1"));
				o.addProperty("SalePrice", str(g, "SalePrice"));
				o.addProperty("Ratio", str(e.getAsJsonObject(), "Ratio"));
				out.add(o);
			}
		}
		return ok(out);
	}

	/** The area's pool (UniversityID), or null. */
	private static JsonObject pool(Server.Req r) {
		JsonArray pools = store.inArea("redPacketPools", r.get("UniversityID"));
		return pools.size() == 0 ? null : pools.get(0).getAsJsonObject();
	}

	/** What the user drew from the pool ("joined": user id -> value), or null. */
	private static JsonElement drawn(JsonObject pool, Store.User u) {
		return pool == null || !pool.has("joined") ? null : pool.getAsJsonObject("joined").get(u.userId);
	}

	/** RedPacketHasJoined_get: whether the token's user drew from the area's pool. */
	private static String joinedRedPacket(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		return ok(drawn(pool(r), u) != null);
	}

	/**
	 * RedPacket_get: one packet from the area's pool for the token's user, once: a random amount
	 * up to twice the pool's average left (the last packet takes the rest), taken from the pool
	 * and added to the user's balance. Asked again, it answers the packet as already used.
	 */
	private static String drawRedPacket(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject pool = pool(r);
		JsonObject o = new JsonObject();
		if (drawn(pool, u) != null) {
			o.addProperty("BeenUsed", true);
			o.addProperty("Value", drawn(pool, u).getAsString());
			return ok(o);
		}
		int left = pool == null ? 0 : (int) num(pool, "SurplusNum");
		if (left <= 0) {
			return fail("红包已被抢光了");
		}
		long cents = Math.round(num(pool, "SurplusValue") * 100);
		long value = left == 1 ? cents : 1 + (long) (random.nextDouble() * (cents * 2 / left - 1));
		value = Math.min(value, cents - (left - 1));
		pool.addProperty("SurplusNum", left - 1);
		pool.addProperty("SurplusValue", (cents - value) / 100.0);
		if (!pool.has("joined")) {
			pool.add("joined", new JsonObject());
		}
		pool.getAsJsonObject("joined").addProperty(u.userId, money(value / 100.0));
		u.balance = Math.round((u.balance + value / 100.0) * 100) / 100.0;
		o.addProperty("BeenUsed", false);
		o.addProperty("Value", money(value / 100.0));
		return ok(o);
	}
}
