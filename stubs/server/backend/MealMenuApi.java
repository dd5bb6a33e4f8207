package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's takeaway and breakfast pages of MealActivity (part of {@link Server},
 * COMMON_URL, old envelope), whose dishes go into the user's server cart: the takeaway categories of
 * a Kind (GoodsTypeInfo_get op 21, with their TakeawayType); the dishes of the area in a category and
 * its sub-categories (op 47, parentid, universityid), each with the number userid has in the cart
 * (Num), and the breakfast of the coming week (op 47 kind "2": the next seven days, WeekID
 * 0 Sunday to 6, Date "MM.dd", Menu the area's breakfast dishes); both with the cart's count
 * (totalnumber). A dish stands in the cart under its area and id (e.g. "1-801", see
 * {@link #dishAsGoods}): ShoppingCart_get op 40 (GoodsApi) adds one, op 43 here takes one off.
 * State: data.json's mealTypes and meals, and the users' carts.
 */
final class MealMenuApi {

	private MealMenuApi() {
	}

	static void register() {
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "21", MealMenuApi::categories);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "47", MealMenuApi::menu);
		route(HomeApi.SCHOOL_MARKET, "ShoppingCart_get", "43", MealMenuApi::oneLess);
	}

	/** GoodsTypeInfo_get op 21: the meal categories of Kind. */
	private static String categories(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("mealTypes")) {
			if (str(e.getAsJsonObject(), "Kind").equals(r.get("Kind"))) {
				out.add(e);
			}
		}
		return succ("data", out);
	}

	/** GoodsTypeInfo_get op 47: the dishes of category parentid (kind "2": the week's breakfast). */
	private static String menu(Server.Req r) {
		Store.User u = store.byId(r.get("userid"));
		String area = r.get("universityid");
		JsonArray out = new JsonArray();
		if ("2".equals(r.get("kind"))) {
			JsonArray breakfast = dishes(u, area, "1", null);
			Calendar c = Calendar.getInstance();
			for (int i = 0; i < 7; i++) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				JsonObject day = new JsonObject();
				day.addProperty("WeekID", String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1));
				day.addProperty("Date", new SimpleDateFormat("MM.dd").format(c.getTime()));
				day.add("Menu", breakfast);
				out.add(day);
			}
		} else {
			out = dishes(u, area, null, r.get("parentid"));
		}
		int total = 0;
		if (u != null) {
			for (String rep : u.cart.keySet()) {
				if (str(store.goodsByRepertory(rep), "UniversityId").equals(area)) {
					total += u.cart.get(rep);
				}
			}
		}
		return succ("data", out, "totalnumber", String.valueOf(total));
	}

	/** The area's dishes of the categories of kind, or of category parent and its sub-categories. */
	private static JsonArray dishes(Store.User u, String area, String kind, String parent) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("meals", area)) {
			JsonObject m = e.getAsJsonObject();
			JsonObject type = store.find("mealTypes", "value", str(m, "TypeID"));
			boolean in = kind != null ? type != null && kind.equals(str(type, "Kind"))
					: str(m, "TypeID").equals(parent) || type != null && str(type, "parent").equals(parent);
			if (in) {
				JsonObject o = m.deepCopy();
				o.addProperty("GoodsNum", String.valueOf((int) num(m, "GoodsNum")));
				o.addProperty("SaleNum", String.valueOf((int) num(m, "SaleNum")));
				int n = u == null ? 0 : u.cart.getOrDefault(area + "-" + str(m, "GoodsID"), 0);
				o.addProperty("Num", String.valueOf(n));
				out.add(o);
			}
		}
		return out;
	}

	/** A dish standing in the cart ("area-GoodsID"), read like a goods (price, stock), or null. */
	static JsonObject dishAsGoods(String repertoryId) {
		for (JsonElement e : store.list("meals")) {
			JsonObject m = e.getAsJsonObject();
			if ((str(m, "UniversityId") + "-" + str(m, "GoodsID")).equals(repertoryId)) {
				JsonObject g = new JsonObject();
				for (String f : new String[]{"GoodsID", "UniversityId", "GoodsName", "TypeID", "GuidedPrice", "Img1"}) {
					g.addProperty(f, str(m, f));
				}
				g.addProperty("RepertoryID", repertoryId);
				g.addProperty("SalePrice", num(m, "GoodsPrice"));
				g.addProperty("stock", num(m, "GoodsNum"));
				return g;
			}
		}
		return null;
	}

	/** ShoppingCart_get op 40 for a dish of the area (GoodsID, UniversityId): one more in UserID's cart, within stock. */
	static String dishToCart(Server.Req r, Store.User u) {
		String rep = r.get("UniversityId") + "-" + r.get("GoodsID");
		JsonObject g = dishAsGoods(rep);
		if (g == null) {
			return old("nogoods", -1);
		}
		int n = u.cart.getOrDefault(rep, 0) + r.getInt("Num", 1);
		if (n > num(g, "stock")) {
			return old("库存不足", -1);
		}
		u.cart.put(rep, n);
		return succ();
	}

	/** ShoppingCart_get op 43: one less of the dish GoodsID in UserID's cart of the area (the line goes at 0). */
	private static String oneLess(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		String rep = r.get("UniversityID") + "-" + r.get("GoodsID");
		Integer n = u.cart.get(rep);
		if (n == null) {
			return old("该商品已不在购物车中", -1);
		}
		if (n > 1) {
			u.cart.put(rep, n - 1);
		} else {
			u.cart.remove(rep);
		}
		return succ();
	}
}
