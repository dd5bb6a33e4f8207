package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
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
