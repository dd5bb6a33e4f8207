package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;

/**
 * Stands in for the backend's choosers (part of {@link Server}): the page of areas (商圈) that
 * ChooseUniversityListActivity offers the meal and 定制 screens (Related_get, operation 5), from
 * data.json's areas.
 */
final class PickApi {

	private PickApi() {
	}

	static void register() {
		route(LoginApi.COMMON, "Related_get", "5", PickApi::areas);
	}

	/** Related_get operation 5: a page (dataindex, datasize) of all areas, in data.json's order. */
	private static String areas(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("areas")) {
			all.add(HomeApi.university(e.getAsJsonObject()));
		}
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}
}
