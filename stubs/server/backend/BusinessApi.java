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
 * category's merchant list with its sub-type menu (BSListActivity), the merchants' flash sale
 * (BSLimitedListActivity), a merchant's photos (BSImagesActivity), a restaurant's menu
 * (MealListActivity, from data.json's merchantMenu), a merchant's details with its
 * deals and services (BSCommonDetailsActivity and the restaurant and hotel screens) and its
 * evaluations, computed from data.json's merchants, merchantInfo, merchantSubTypes, merchantFlashSales, merchantGoods
 * and merchantEvaluations.
 */
final class BusinessApi {

	static final String SHANG_JIA = "/Sj_Business/Business.aspx";

	private BusinessApi() {
	}

	static void register() {
		route(ShopApi.LBYX_BUSINESS, "GetBusinessStoreInfo", BusinessApi::storeInfo);
		route(ShopApi.LBYX_BUSINESS, "GetBusinessEvaluateList", BusinessApi::evaluations);
		route(ShopApi.LBYX_BUSINESS, "GetBusinessStoreList", BusinessApi::storeList);
		route(SHANG_JIA, "bjGoodsInfoList_get", "3", BusinessApi::subTypes);
		route(ShopApi.LBYX_BUSINESS, "GetTimeLimitList", BusinessApi::flashSale);
		route(ShopApi.LBYX_BUSINESS, "GetDetailImgs", BusinessApi::photos);
		route(ShopApi.LBYX_BUSINESS, "GetCustomTypeGoodsList", BusinessApi::menu);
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

	/** The merchant's sub-type (merchantInfo ChildTypeID), "" when it has none. */
	static String childType(JsonObject m) {
		JsonObject info = store.find("merchantInfo", "BusinessID", str(m, "BusinessID"));
		return info == null ? "" : str(info, "ChildTypeID");
	}

	/**
	 * GetBusinessStoreList: the city's merchants of BusinessTypeID (the type or one of its
	 * sub-types), only those doing takeaway when TakeAwayType is 1, whose name holds
	 * SearchContent; SortType 1 nearest first, 2 best rated first, else as listed; 10 a page.
	 */
	private static String storeList(Server.Req r) {
		double lat = HomeApi.coord(r, "Latitude");
		double lng = HomeApi.coord(r, "Longitude");
		String type = r.get("BusinessTypeID");
		JsonArray all = new JsonArray();
		for (JsonElement e : ShopApi.merchantsIn(r.get("RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			JsonObject info = store.find("merchantInfo", "BusinessID", str(m, "BusinessID"));
			boolean takeaway = info != null && num(info, "IsWaiMai") == 1;
			if ((type.isEmpty() || type.equals(str(m, "BusinessTypeID")) || type.equals(childType(m)))
					&& (!"1".equals(r.get("TakeAwayType")) || takeaway)
					&& str(m, "BusinessName").contains(r.get("SearchContent"))) {
				all.add(ShopApi.merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude"))));
			}
		}
		if ("1".equals(r.get("SortType"))) {
			all = Store.sorted(all, Comparator.comparingDouble(m -> num(m, "JuLi")));
		} else if ("2".equals(r.get("SortType"))) {
			all = Store.sorted(all, Comparator.comparingDouble((JsonObject m) -> num(m, "AverageScore")).reversed());
		}
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** bjGoodsInfoList_get op 3: the sub-types of BusinessTypeID, led by the type itself as 全部. */
	private static String subTypes(Server.Req r) {
		String type = r.get("BusinessTypeID");
		JsonArray out = new JsonArray();
		JsonObject all = new JsonObject();
		all.addProperty("BusinessTypeID", type);
		all.addProperty("BusinessTypeName", "全部");
		out.add(all);
		for (JsonElement e : store.list("merchantSubTypes")) {
			if (str(e.getAsJsonObject(), "ParentID").equals(type)) {
				out.add(e);
			}
		}
		return ok(out);
	}

	/** GetTimeLimitList: the flash-sale items starting at LTimeperiod, with their merchant's name and picture. */
	private static String flashSale(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchantFlashSales")) {
			JsonObject f = e.getAsJsonObject();
			JsonObject m = store.find("merchants", "BusinessID", str(f, "BusinessID"));
			if (m != null && str(f, "LTimeperiod").equals(r.get("LTimeperiod"))) {
				JsonObject o = f.deepCopy();
				o.addProperty("BusinessName", str(m, "BusinessName"));
				o.addProperty("BusinessImg", str(m, "DoorImg"));
				out.add(o);
			}
		}
		return ok(out);
	}

	/**
	 * GetDetailImgs: the merchant's photos of ImgType: appearance and instore as lists, picword
	 * as its one intro picture, all as {Appearance, InStore, picword}.
	 */
	private static String photos(Server.Req r) {
		JsonObject info = store.find("merchantInfo", "BusinessID", r.get("BusinessID"));
		JsonArray appearance = info != null && info.has("Appearance") ? info.getAsJsonArray("Appearance") : new JsonArray();
		JsonArray inStore = info != null && info.has("InStore") ? info.getAsJsonArray("InStore") : new JsonArray();
		String picword = info == null ? "" : str(info, "PictureAndWord");
		switch (r.get("ImgType")) {
			case "appearance":
				return ok(appearance);
			case "instore":
				return ok(inStore);
			case "picword":
				return ok(picword);
			default:
				JsonObject all = new JsonObject();
				all.add("Appearance", appearance);
				all.add("InStore", inStore);
				all.addProperty("picword", picword);
				return ok(all);
		}
	}

	/**
	 * GetCustomTypeGoodsList: the restaurant's menu by category, each with the restaurant's fees
	 * and whether it is open now (between StratTime and EndTime, past midnight when EndTime is
	 * earlier) as Busienss.
	 */
	private static String menu(Server.Req r) {
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		if (m == null) {
			return fail("商家不存在");
		}
		String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new java.util.Date());
		String from = str(m, "StratTime");
		String to = str(m, "EndTime");
		boolean open = from.compareTo(to) <= 0 ? from.compareTo(now) <= 0 && now.compareTo(to) < 0
				: from.compareTo(now) <= 0 || now.compareTo(to) < 0;
		JsonObject business = new JsonObject();
		business.addProperty("IsOpen", open);
		business.addProperty("DeliveryPrice", num(m, "DeliveryPrice"));
		business.addProperty("StartDeliveryPrice", num(m, "StartDeliveryPrice"));
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchantMenu")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "BusinessID").equals(str(m, "BusinessID"))) {
				JsonObject o = c.deepCopy();
				o.add("Busienss", business);
				out.add(o);
			}
		}
		return ok(out);
	}
}
