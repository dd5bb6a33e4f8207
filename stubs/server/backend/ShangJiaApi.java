package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's older merchant pages (part of {@link Server}, old envelope): the
 * merchants of the area's city nearest to dqLatitude/dqLongitude first, paged (bjGoodsInfoList_get
 * op 4 at Constant.SHANG_JIA_URL, universityid); a merchant's comments newest first, paged
 * (B_BusinessEvaluate_get, BusinessID), with the writer's nickname and head picture. State:
 * data.json's areas, merchants, merchantEvaluations and the users.
 */
final class ShangJiaApi {
	static final String SJ = "/Sj_Business/sjbusiness.aspx";

	private ShangJiaApi() {
	}

	static void register() {
		route(SJ, "bjGoodsInfoList_get", "4", ShangJiaApi::nearby);
		route(SJ, "B_BusinessEvaluate_get", ShangJiaApi::comments);
	}

	/** bjGoodsInfoList_get op 4: the merchants of universityid's city, nearest first, 10 a page. */
	private static String nearby(Server.Req r) {
		JsonObject area = store.area(r.get("universityid"));
		double lat = HomeApi.coord(r, "dqLatitude");
		double lng = HomeApi.coord(r, "dqLongitude");
		JsonArray all = new JsonArray();
		for (JsonElement e : ShopApi.merchantsIn(area == null ? "" : str(area, "RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			all.add(ShopApi.merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude"))));
		}
		all = Store.sorted(all, Comparator.comparingDouble(m -> num(m, "JuLi")));
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** B_BusinessEvaluate_get: BusinessID's comments as ShangJiaComentBean reads them, newest first, 10 a page. */
	private static String comments(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("merchantEvaluations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "BusinessID").equals(r.get("BusinessID"))) {
				Store.User u = store.byId(str(v, "UserID"));
				JsonObject c = new JsonObject();
				c.addProperty("BusinessID", str(v, "BusinessID"));
				c.addProperty("UserId", str(v, "UserID"));
				c.addProperty("Nickname", u == null ? str(v, "UserName") : u.nickname);
				c.addProperty("photo", u == null ? "" : u.ext);
				c.addProperty("Ext", u == null ? "" : u.ext);
				c.addProperty("Content", str(v, "EvaluateInfo"));
				c.addProperty("CreateDate", str(v, "EvaluateDate").replace(' ', 'T'));
				c.addProperty("Level", num(v, "Score"));
				all.add(c);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject c) -> str(c, "CreateDate")).reversed());
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}
}
