package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static backend.Server.ok;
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

	private HomeTabApi() {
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
		o.addProperty("goodskind", 0);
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
