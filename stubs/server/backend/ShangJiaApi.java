package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's older merchant pages (part of {@link Server}, old envelope): the
 * merchants of the area's (universityid) or RegionName's city, of a type and by name, nearest or best
 * rated first, paged (bjGoodsInfoList_get op 4 at Constant.SHANG_JIA_URL); the merchant types
 * (B_BusinessType_get); at the newer merchant page (new envelope), the merchants of a type (op 4:
 * BusinessTypeID, its own or its sub-type's) or of every type (op 5), by name and Sort, 10 a page;
 * the merchant home (op 1: the city's merchants that run a banner as headline, the nearest as
 * favorite, 10 a page); a merchant's comments newest first, paged
 * (B_BusinessEvaluate_get, BusinessID), with the writer's nickname and head picture. State:
 * data.json's areas, merchants, merchantEvaluations and the users. A merchant's menu categories
 * (GetCustomType, new envelope) and the dishes of one (GetTakeAwayStoreInfo: TypeID, paged, with the
 * merchant's delivery prices as Busienss) for takeaway (TakeAwayType 1) or in the shop (2), each
 * only where the merchant offers it (merchantInfo IsWaiMai, IsTangShi); from data.json's merchantMenu.
 * A merchant's deals as the older screens read them, paged (B_Business_get op 3: BusinessID; sales
 * counted from the voucher orders, refund rules 3 any time, 2 after expiry), a deal's set meal
 * (bjGoodsInfoList_get op 2: GoodsID); a merchant's page (bjGoodsInfoList_get op 3: its deals and
 * the summary of its comments); from data.json's merchantGoods, voucherOrders and merchantEvaluations.
 */
final class ShangJiaApi {
	static final String SJ = "/Sj_Business/sjbusiness.aspx";

	private ShangJiaApi() {
	}

	static void register() {
		route(SJ, "bjGoodsInfoList_get", "4", ShangJiaApi::nearby);
		route(SJ, "B_BusinessEvaluate_get", ShangJiaApi::comments);
		route(SJ, "B_BusinessType_get", ShangJiaApi::types);
		route(BusinessApi.SHANG_JIA, "bjGoodsInfoList_get", "1", ShangJiaApi::home);
		route(BusinessApi.SHANG_JIA, "bjGoodsInfoList_get", "4", ShangJiaApi::sorted);
		route(BusinessApi.SHANG_JIA, "bjGoodsInfoList_get", "5", ShangJiaApi::sorted);
		route(ShopApi.LBYX_BUSINESS, "GetCustomType", ShangJiaApi::menuTypes);
		route(SJ, "B_Business_get", "3", ShangJiaApi::deals);
		route(SJ, "bjGoodsInfoList_get", "3", ShangJiaApi::details);
		route(SJ, "bjGoodsInfoList_get", "2", ShangJiaApi::dealPackage);
		route(ShopApi.LBYX_BUSINESS, "GetTakeAwayStoreInfo", ShangJiaApi::menuOfType);
	}

	/**
	 * bjGoodsInfoList_get op 4: the merchants of universityid's city (else of RegionName), of
	 * BusinessTypeID ("-1": all types) and with BusinessName in their name when those are sent; nearest first, best
	 * rated first for Sort "2"; 10 a page.
	 */
	private static String nearby(Server.Req r) {
		JsonObject area = store.area(r.get("universityid"));
		double lat = HomeApi.coord(r, "dqLatitude");
		double lng = HomeApi.coord(r, "dqLongitude");
		String type = r.get("BusinessTypeID");
		JsonArray all = new JsonArray();
		for (JsonElement e : ShopApi.merchantsIn(area == null ? r.get("RegionName") : str(area, "RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			if ((type.isEmpty() || "-1".equals(type) || type.equals(str(m, "BusinessTypeID"))) && str(m, "BusinessName").contains(r.get("BusinessName"))) {
				all.add(ShopApi.merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude"))));
			}
		}
		all = Store.sorted(all, "2".equals(r.get("Sort")) ? Comparator.comparingDouble((JsonObject m) -> num(m, "AverageScore")).reversed()
				: Comparator.comparingDouble((JsonObject m) -> num(m, "JuLi")));
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** bjGoodsInfoList_get op 1: RegionName's merchants that run a banner (headline) and its nearest (favorite), 10 a page. */
	private static String home(Server.Req r) {
		double lat = HomeApi.coord(r, "dqLatitude");
		double lng = HomeApi.coord(r, "dqLongitude");
		JsonArray headline = new JsonArray();
		JsonArray near = new JsonArray();
		for (JsonElement e : ShopApi.merchantsIn(r.get("RegionName"))) {
			JsonObject m = e.getAsJsonObject();
			JsonObject o = ShopApi.merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude")));
			if (m.has("banner") && m.get("banner").getAsBoolean()) {
				headline.add(o);
			}
			near.add(o);
		}
		JsonObject out = new JsonObject();
		out.add("headline", headline);
		out.add("favorite", Store.page(Store.sorted(near, Comparator.comparingDouble((JsonObject m) -> num(m, "JuLi"))), r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(out);
	}

	/** bjGoodsInfoList_get op 4 (of BusinessTypeID) and op 5 (all): the merchants with BusinessName in their name, nearest or best rated (Sort "2") first, 10 a page. */
	private static String sorted(Server.Req r) {
		double lat = HomeApi.coord(r, "dqLatitude");
		double lng = HomeApi.coord(r, "dqLongitude");
		String type = "4".equals(r.op()) ? r.get("BusinessTypeID") : "";
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("merchants")) {
			JsonObject m = e.getAsJsonObject();
			boolean ofType = type.isEmpty() || type.equals(str(m, "BusinessTypeID")) || type.equals(BusinessApi.childType(m));
			if (ofType && str(m, "BusinessName").contains(r.get("BusinessName"))) {
				all.add(ShopApi.merchant(m, Store.km(lat, lng, num(m, "Latitude"), num(m, "Longitude"))));
			}
		}
		all = Store.sorted(all, "2".equals(r.get("Sort")) ? Comparator.comparingDouble((JsonObject m) -> num(m, "AverageScore")).reversed()
				: Comparator.comparingDouble((JsonObject m) -> num(m, "JuLi")));
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** B_BusinessType_get: the merchant types (BusinessTypeID, BusinessTypeName). */
	private static String types(Server.Req r) {
		return succ("data", store.list("merchantTypes"));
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

	/** GetCustomType: BusinessID's menu categories (TypeID, TypeName). */
	private static String menuTypes(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchantMenu")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "BusinessID").equals(r.get("BusinessID"))) {
				JsonObject o = new JsonObject();
				o.addProperty("TypeID", str(c, "TypeID"));
				o.addProperty("TypeName", str(c, "TypeName"));
				out.add(o);
			}
		}
		return ok(out);
	}

	/** GetTakeAwayStoreInfo: the dishes of BusinessID's category TypeID, 10 a page, and its delivery prices. */
	private static String menuOfType(Server.Req r) {
		JsonObject m = store.find("merchants", "BusinessID", r.get("BusinessID"));
		JsonObject info = store.find("merchantInfo", "BusinessID", r.get("BusinessID"));
		if (m == null || info == null) {
			return fail("商家不存在");
		}
		if (num(info, "2".equals(r.get("TakeAwayType")) ? "IsTangShi" : "IsWaiMai") != 1) {
			return fail("商家暂不提供此服务");
		}
		JsonObject business = new JsonObject();
		business.addProperty("DeliveryPrice", num(m, "DeliveryPrice"));
		business.addProperty("StartDeliveryPrice", num(m, "StartDeliveryPrice"));
		JsonArray goods = new JsonArray();
		for (JsonElement e : store.list("merchantMenu")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "BusinessID").equals(r.get("BusinessID")) && str(c, "TypeID").equals(r.get("TypeID"))) {
				goods = c.getAsJsonArray("GoodsList");
			}
		}
		JsonObject o = new JsonObject();
		o.add("Busienss", business);
		o.add("GoodsList", Store.page(goods, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(o);
	}

	/** B_Business_get op 3: BusinessID's deals, 10 a page. */
	private static String deals(Server.Req r) {
		return succ("data", Store.page(dealsOf(r.get("BusinessID")), r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/**
	 * bjGoodsInfoList_get op 3 at the older merchant page: BusinessID's deals, 10 a page, their number
	 * in status.code, and its comments' summary in data1 (the newest comment and pinglunNum).
	 */
	private static String details(Server.Req r) {
		JsonArray all = dealsOf(r.get("BusinessID"));
		JsonObject summary = new JsonObject();
		int count = 0;
		String newest = "";
		for (JsonElement e : store.list("merchantEvaluations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "BusinessID").equals(r.get("BusinessID"))) {
				count++;
				if (str(v, "EvaluateDate").compareTo(newest) > 0) {
					newest = str(v, "EvaluateDate");
					Store.User u = store.byId(str(v, "UserID"));
					summary.addProperty("UserId", str(v, "UserID"));
					summary.addProperty("Nickname", u == null ? str(v, "UserName") : u.nickname);
					summary.addProperty("Ext", u == null ? "" : u.ext);
					summary.addProperty("Content", str(v, "EvaluateInfo"));
					summary.addProperty("CreateDate", newest.replace(' ', 'T'));
					summary.addProperty("Level", num(v, "Score"));
				}
			}
		}
		if (count > 0) {
			summary.addProperty("pinglunNum", String.valueOf(count));
		}
		return old("succ", all.size(), "data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)), "data1", summary);
	}

	/** The merchant's deals (those with an expiry date) as ShangJiaUtils.getShangPin reads them. */
	private static JsonArray dealsOf(String businessId) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("merchantGoods")) {
			JsonObject d = e.getAsJsonObject();
			if (!str(d, "BusinessID").equals(businessId) || str(d, "ExpiryDate").isEmpty()) {
				continue;
			}
			int sold = 0;
			for (JsonElement o : store.list("voucherOrders")) {
				for (JsonElement l : o.getAsJsonObject().getAsJsonArray("goods")) {
					if (str(l.getAsJsonObject(), "GoodsID").equals(str(d, "GoodsID"))) {
						sold += (int) num(l.getAsJsonObject(), "Num");
					}
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("GoodsID", str(d, "GoodsID"));
			p.addProperty("GoodsName", str(d, "GoodsName"));
			p.addProperty("BusinessID", str(d, "BusinessID"));
			p.addProperty("GoodsDesc", str(d, "GoodsInfo"));
			p.addProperty("StartUseTime", str(d, "StartTime"));
			p.addProperty("EndUseTime", str(d, "EndTime"));
			p.addProperty("SalePrice", str(d, "SellingPrice"));
			p.addProperty("GuidePrice", str(d, "OriginalPrice"));
			p.addProperty("UnitName", "张");
			StringBuilder rules = new StringBuilder();
			for (JsonElement rule : d.getAsJsonArray("UsageRulesList")) {
				rules.append(rules.length() == 0 ? "" : "；").append(rule.getAsString());
			}
			p.addProperty("UseRule", rules.toString());
			p.addProperty("ValidityDate", str(d, "ExpiryDate") + "T23:59:59");
			p.addProperty("SaleNum", sold);
			JsonArray imgs = new JsonArray();
			JsonObject img = new JsonObject();
			img.addProperty("ImgID", str(d, "GoodsID"));
			img.addProperty("ImgUrl", str(d, "DetailImg"));
			imgs.add(img);
			p.add("goodsimg1", imgs);
			JsonArray refunds = new JsonArray();
			if (d.get("SuishiTui").getAsBoolean()) {
				JsonObject anyTime = new JsonObject();
				anyTime.addProperty("RefundPolicyID", 3);
				refunds.add(anyTime);
			}
			if (d.get("GuoqiTui").getAsBoolean()) {
				JsonObject expired = new JsonObject();
				expired.addProperty("RefundPolicyID", 2);
				refunds.add(expired);
			}
			p.add("B_Goods_RefundPolicylist", refunds);
			all.add(p);
		}
		return all;
	}

	/** bjGoodsInfoList_get op 2: the set meal of deal GoodsID. */
	private static String dealPackage(Server.Req r) {
		JsonObject d = store.find("merchantGoods", "GoodsID", r.get("GoodsID"));
		return succ("data", d == null || !d.has("PackageList") ? new JsonArray() : d.getAsJsonArray("PackageList"));
	}
}
