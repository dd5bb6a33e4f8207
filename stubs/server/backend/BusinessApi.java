package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's merchant pages beyond the merchant home (part of {@link Server}): a
 * merchant's details with its deals and services (BSCommonDetailsActivity and the restaurant and
 * hotel screens) and its evaluations, computed from data.json's merchants, merchantInfo,
 * merchantGoods and merchantEvaluations.
 */
final class BusinessApi {

	private BusinessApi() {
	}

	static void register() {
		route(ShopApi.LBYX_BUSINESS, "GetBusinessStoreInfo", BusinessApi::storeInfo);
		route(ShopApi.LBYX_BUSINESS, "GetBusinessEvaluateList", BusinessApi::evaluations);
	}

	/**
	 * GetBusinessStoreInfo: the merchant (BusinessID) with its extra info, its deals (GoodsList,
	 * those of TypeID when given), its optional services and, for hotel stays, today and tomorrow.
	 */
	private static String storeInfo(Server.Req r) {
		String id = r.get("BusinessID");
		JsonObject m = store.find("merchants", "BusinessID", id);
		if (m == null) {
			return fail("商家不存在");
		}
		JsonObject o = m.deepCopy();
		o.remove("banner");
		JsonObject info = store.find("merchantInfo", "BusinessID", id);
		if (info != null) {
			for (String k : info.keySet()) {
				o.add(k, info.get(k).deepCopy());
			}
		}
		JsonArray goods = new JsonArray();
		for (JsonElement e : store.list("merchantGoods")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "BusinessID").equals(id) && (r.get("TypeID").isEmpty() || str(g, "TypeID").equals(r.get("TypeID")))) {
				goods.add(g);
			}
		}
		o.add("GoodsList", goods);
		JsonArray services = o.has("OptionServiceList") ? o.getAsJsonArray("OptionServiceList") : new JsonArray();
		o.add("OptionServiceList", services);
		o.addProperty("IsOptionService", services.size() > 0);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		o.addProperty("Today", day.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		o.addProperty("Tomorrow", day.format(c.getTime()));
		return ok(o);
	}

	/**
	 * GetBusinessEvaluateList: the merchant's evaluations, newest first, page dataindex of
	 * datasize, with their count and average score.
	 */
	private static String evaluations(Server.Req r) {
		String id = r.get("BusinessID");
		JsonArray all = new JsonArray();
		double sum = 0;
		for (JsonElement e : store.list("merchantEvaluations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "BusinessID").equals(id)) {
				all.add(v);
				sum += num(v, "Score");
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject v) -> str(v, "EvaluateDate")).reversed());
		JsonObject o = new JsonObject();
		o.addProperty("CountEvaluate", all.size());
		o.addProperty("AvgScore", all.size() == 0 ? 0 : Math.round(sum / all.size() * 10) / 10.0);
		o.add("EvaluateList", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(o);
	}
}
