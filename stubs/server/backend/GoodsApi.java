package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.badTokenNew;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's goods pages (part of {@link Server}): goods lists by type, keyword and
 * sort, 10 a page (GetGoodsList), the home rankings (HotList_get), a goods' detail with its
 * evaluations, questions and favourite (GetGoodsInfo) and its spec menu (GetAttrMenu: which values
 * the stock allows with the values chosen so far), the cart count (Totalnumber_get), flash-sale slots
 * and their goods, promotion and topic lists, purchase questions, goods evaluations, the new-user
 * gift pack, coupons (my coupons, the coupon centre by type, claiming) and the shake-for-a-coupon
 * pool, the special-sale page's groups, and the family-volume (家庭量贩) goods of the zones.
 * State: data.json's goods, skuGoods (the other specs of a
 * goods), goodsAttrs, skus and goodsInfo, goodsEvaluations (and merchantEvaluations), goodsQuestions,
 * flashSales, promotions, specialZones, couponTypes, couponPools (by name), couponPool (each coupon
 * with what is left of it), coupons (the users') and favourites, orders, and the users' carts.
 */
final class GoodsApi {

	static final String GOODS_INFO = "/CRM/GoodsInfo.aspx";
	static final String SALES_MANAGER = "/CRM/RepertoryController.aspx";
	static final String SPECIAL_SALE = "/CRM/SpecialSaleGoods.aspx";
	static final String HOT_ONSALE = "/HomePage/SpecialSale.aspx";
	static final String FLASH = "/ApiSpecialSale/FlashSale.aspx";
	static final String MESSAGES = "/School/GoodsMessagesss.aspx";
	static final String DISCOUNT = "/Mine/Discount.aspx";

	private GoodsApi() {
	}

	static void register() {
		route(GOODS_INFO, "GetGoodsList", GoodsApi::goodsList);
		route(SALES_MANAGER, "HotList_get", "0", GoodsApi::rankings);
		route(SALES_MANAGER, "RepertoryController_get", "10", GoodsApi::familyGoods);
		route(ShopApi.CART, "Totalnumber_get", GoodsApi::cartCount);
		route(GOODS_INFO, "GetGoodsInfo", GoodsApi::details);
		route(GOODS_INFO, "GetAttrMenu", GoodsApi::attrMenu);
		route(SPECIAL_SALE, "SpecialSale_get", "3", GoodsApi::specialDetails);
		route(FLASH, "GetFlashSaleTitle", GoodsApi::flashSlots);
		route(SPECIAL_SALE, "SpecialSaleGoods_get", "2", GoodsApi::specialGroups);
		route(HomeApi.SCHOOL_MARKET, "ShoppingCart_get", "40", GoodsApi::specialToCart);
		route(HOT_ONSALE, "SpecialSale0_get", GoodsApi::flashGoods);
		route(HOT_ONSALE, "SpecialSaleList", GoodsApi::promotionGoods);
		route(SPECIAL_SALE, "SpecialSale_get", "7", GoodsApi::topicGoods);
		route(SPECIAL_SALE, "SpecialSale_get1", "5", GoodsApi::specialZones);
		route("/ApiDiscount/NewPersonGift.aspx", "GetNewPeopleGift", GoodsApi::newPersonGift);
		route(MESSAGES, "GoodsMessagesGet", GoodsApi::questions);
		route(MESSAGES, "GoodsMessagesAdd", GoodsApi::ask);
		route(HomeApi.SCHOOL_MARKET, "GoodsEvalu_get1", "0", GoodsApi::evaluations);
		route(MESSAGES, "GoodEvaluateImgs_Get", "0", GoodsApi::evaluationPictures);
		route(DISCOUNT, "GetAvailableDiscount1", GoodsApi::myCoupons);
		route(DISCOUNT, "GetTypesList", GoodsApi::couponTypes);
		route(DISCOUNT, "GetReceiveDiscountList", GoodsApi::couponCentre);
		route(DISCOUNT, "UserReceiveDiscount", GoodsApi::claimCoupon);
		route(DISCOUNT, "GetDiscountPool", GoodsApi::couponPool);
		route(DISCOUNT, "GetDiscountForUserByPoolId", GoodsApi::drawCoupon);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Whether the goods type is the type or lies below it. */
	static boolean ofType(String typeId, String type) {
		for (String t = typeId; !t.isEmpty() && !"0".equals(t); ) {
			if (t.equals(type)) {
				return true;
			}
			JsonObject c = store.find("categories", "id", t);
			t = c == null ? "" : str(c, "parentId");
		}
		return false;
	}

	static JsonArray evaluationsOf(String goodsId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("goodsEvaluations")) {
			if (str(e.getAsJsonObject(), "GoodsID").equals(goodsId)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The share of good evaluations (4 or 5 stars) of a goods, 0 without any. */
	static double goodShare(String goodsId) {
		JsonArray all = evaluationsOf(goodsId);
		int good = 0;
		for (JsonElement e : all) {
			if (num(e.getAsJsonObject(), "Level") >= 4) {
				good++;
			}
		}
		return all.size() == 0 ? 0 : (double) good / all.size();
	}

	/** A goods as the goods lists read it (Category2ListItem). */
	static JsonObject listItem(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("GoodsID", str(g, "GoodsID"));
		o.addProperty("RepertoryID", str(g, "RepertoryID"));
		o.addProperty("MainEntrepotID", str(g, "UniversityId"));
		o.addProperty("GoodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", str(g, "GoodsName"));
		o.addProperty("UnitName", str(g, "UnitName"));
		o.addProperty("TypeID", str(g, "TypeID"));
		o.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
		o.addProperty("SalePrice", String.valueOf(num(g, "SalePrice")));
		o.addProperty("GuidedPrice", String.valueOf(num(g, "GuidedPrice")));
		o.addProperty("Img1", str(g, "Img1"));
		o.addProperty("GoodsKind", (int) num(g, "GoodsKind"));
		o.addProperty("EvaluateCount", String.valueOf(evaluationsOf(str(g, "GoodsID")).size()));
		o.addProperty("HPing", String.valueOf(goodShare(str(g, "GoodsID"))));
		return o;
	}

	/** Sort codes of the lists (JinKouPaiXu): 0 sales, 1 price up, 3 price down, 2 good evaluations. */
	static JsonArray sort(JsonArray goods, String by) {
		switch (by) {
			case "1":
				return Store.sorted(goods, Comparator.comparingDouble(g -> num(g, "SalePrice")));
			case "3":
				return Store.sorted(goods, Comparator.comparingDouble(g -> -num(g, "SalePrice")));
			case "2":
				return Store.sorted(goods, Comparator.comparingDouble(g -> -goodShare(str(g, "GoodsID"))));
			default:
				return Store.sorted(goods, Comparator.comparingDouble(g -> -num(g, "sales")));
		}
	}

	/** GetGoodsList: the area's goods (imported ones with IsImported 1) of a type (at any depth) or all, whose name holds goodsname, sorted, paged. */
	private static String goodsList(Server.Req r) {
		JsonArray all = new JsonArray();
		String word = r.get("goodsname").trim();
		for (JsonElement e : store.inArea("goods", r.get("universityid"))) {
			JsonObject g = e.getAsJsonObject();
			if ((!r.p.containsKey("type") || ofType(str(g, "TypeID"), r.get("type")))
					&& (word.isEmpty() || str(g, "GoodsName").contains(word))
					&& (!"1".equals(r.get("IsImported")) || g.has("imported") && g.get("imported").getAsBoolean())) {
				all.add(g);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(sort(all, r.get("JinKouPaiXu")), r.getInt("dataindex", 1), r.getInt("datasize", 10))) {
			out.add(listItem(e.getAsJsonObject()));
		}
		return ok(out);
	}

	/**
	 * RepertoryController_get op 10 (IsFamilyVolume 1): the goods of the area's family-volume zones, sorted
	 * (JinKouPaiXu), paged, with the cart count (totalnumber) of the user userid.
	 */
	private static String familyGoods(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.inArea("zones", r.get("universityid"))) {
			JsonObject z = e.getAsJsonObject();
			if ("1".equals(r.get("IsFamilyVolume")) && "family".equals(str(z, "zone"))) {
				for (JsonElement id : z.getAsJsonArray("goods")) {
					JsonObject g = store.goodsByRepertory(id.getAsString());
					if (g != null) {
						all.add(g);
					}
				}
			}
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(sort(all, r.get("JinKouPaiXu")), r.getInt("dataindex", 1), r.getInt("datasize", 10))) {
			out.add(listItem(e.getAsJsonObject()));
		}
		Store.User u = store.byId(r.get("userid"));
		int inCart = u == null ? 0 : u.cart.values().stream().mapToInt(Integer::intValue).sum();
		return succ("data", out, "totalnumber", String.valueOf(inCart));
	}

	/** HotList_get op 0: the area's rankings: HotType 1 best sellers, 2 biggest discounts, 3 most collected. */
	private static String rankings(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.inArea("goods", r.get("universityid"))) {
			if (num(e.getAsJsonObject(), "stock") > 0) {
				all.add(e);
			}
		}
		Comparator<JsonObject> by;
		switch (r.get("HotType")) {
			case "2":
				by = Comparator.comparingDouble(g -> num(g, "SalePrice") / num(g, "GuidedPrice"));
				break;
			case "3":
				by = Comparator.comparingInt(g -> -collectors(str(g, "RepertoryID")));
				break;
			default:
				by = Comparator.comparingDouble(g -> -num(g, "sales"));
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(Store.sorted(all, by), 1, 10)) {
			out.add(listItem(e.getAsJsonObject()));
		}
		return succ("data", out);
	}

	private static int collectors(String repertoryId) {
		int n = 0;
		for (JsonElement e : store.list("favourites")) {
			if (str(e.getAsJsonObject(), "repertoryId").equals(repertoryId)) {
				n++;
			}
		}
		return n;
	}

	/** Totalnumber_get: the number of goods in the token's cart. */
	private static String cartCount(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		return ok(u.cart.values().stream().mapToInt(Integer::intValue).sum());
	}

	// ---- goods details and specs ----

	/** The repertories (specs) of a goods in an area: its entry in goods, then those in skuGoods. */
	static JsonArray specsOf(String goodsId, String areaId) {
		JsonArray out = new JsonArray();
		for (String l : new String[]{"goods", "skuGoods"}) {
			for (JsonElement e : store.inArea(l, areaId)) {
				if (str(e.getAsJsonObject(), "GoodsID").equals(goodsId)) {
					out.add(e);
				}
			}
		}
		return out;
	}

	/** A repertory's attribute values (attribute id -> value id), empty for goods of one spec. */
	static Map<String, String> valuesOf(String repertoryId) {
		Map<String, String> out = new LinkedHashMap<>();
		JsonObject s = store.find("skus", "RepertoryID", repertoryId);
		if (s != null) {
			for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("values").entrySet()) {
				out.put(e.getKey(), e.getValue().getAsString());
			}
		}
		return out;
	}

	/** The attribute values a request chooses (fields named by an attribute id). */
	static Map<String, String> chosen(Server.Req r) {
		Map<String, String> out = new LinkedHashMap<>();
		for (JsonElement e : store.list("goodsAttrs")) {
			String id = str(e.getAsJsonObject(), "AttributeId");
			if (!r.get(id).isEmpty()) {
				out.put(id, r.get(id));
			}
		}
		return out;
	}

	static boolean matches(Map<String, String> values, Map<String, String> chosen) {
		for (Map.Entry<String, String> c : chosen.entrySet()) {
			if (!c.getValue().equals(values.get(c.getKey()))) {
				return false;
			}
		}
		return true;
	}

	/** The id of the user's favourite of the goods (favourites are kept by goods, under its first spec), "" when none. */
	static String collectId(String userId, JsonObject g) {
		for (JsonElement e : store.list("favourites")) {
			JsonObject f = e.getAsJsonObject();
			JsonObject of = store.goodsByRepertory(str(f, "repertoryId"));
			if (str(f, "userId").equals(userId) && of != null && str(of, "GoodsID").equals(str(g, "GoodsID"))
					&& str(of, "UniversityId").equals(str(g, "UniversityId"))) {
				return str(f, "id");
			}
		}
		return "";
	}

	/** A repertory as the detail screen reads it (Category2Details). */
	static JsonObject detailOf(JsonObject g, String userId) {
		String goodsId = str(g, "GoodsID");
		JsonObject info = store.find("goodsInfo", "GoodsID", goodsId);
		JsonObject o = listItem(g);
		for (String k : new String[]{"Img2", "Img3", "Img4", "DescImg", "Remark", "BarCode", "Brand"}) {
			o.addProperty(k, info == null ? "" : str(info, k));
		}
		o.addProperty("Num", String.valueOf((int) num(g, "sales")));
		StringBuilder spec = new StringBuilder();
		for (Map.Entry<String, String> v : valuesOf(str(g, "RepertoryID")).entrySet()) {
			spec.append(spec.length() == 0 ? "" : " ").append(attrValue(v.getKey(), v.getValue()));
		}
		o.addProperty("AttrGroupName", spec.toString());
		o.addProperty("CollectId", userId.isEmpty() ? "" : collectId(userId, g));
		JsonArray evaluations = evaluationsOf(goodsId);
		int withPictures = 0;
		for (JsonElement e : evaluations) {
			if (!str(e.getAsJsonObject(), "Img1").isEmpty()) {
				withPictures++;
			}
		}
		o.addProperty("GoodEvaluateCount", evaluations.size());
		o.addProperty("GoodEvaluateImgsCount", withPictures);
		o.addProperty("GoodsMessagesCount", questionsOf(str(g, "RepertoryID")).size());
		o.addProperty("HPing", String.valueOf(goodShare(goodsId)));
		JsonArray first = new JsonArray();
		if (evaluations.size() > 0) {
			first.add(evaluation(evaluations.get(evaluations.size() - 1).getAsJsonObject()));
		}
		o.add("SS_GoodEvaluatelist", first);
		JsonObject promo = ShopApi.promotionOf(str(g, "RepertoryID"), str(g, "UniversityId"));
		JsonArray benefits = new JsonArray();
		if (promo != null) {
			benefits.add(HomeApi.benefit(promo));
		}
		o.add("benefits", benefits);
		o.addProperty("specialid", "0");
		return o;
	}

	private static String attrValue(String attributeId, String valueId) {
		JsonObject a = store.find("goodsAttrs", "AttributeId", attributeId);
		for (JsonElement v : a.getAsJsonArray("values")) {
			if (str(v.getAsJsonObject(), "AttrValueId").equals(valueId)) {
				return str(v.getAsJsonObject(), "Value");
			}
		}
		return "";
	}

	/** An evaluation as Evaluation reads it (its pictures also as GoodEvaluateImgsList). */
	static JsonObject evaluation(JsonObject e) {
		JsonObject o = e.deepCopy();
		JsonArray pictures = new JsonArray();
		if (!str(e, "Img1").isEmpty()) {
			pictures.add(e.deepCopy());
		}
		o.add("GoodEvaluateImgsList", pictures);
		return o;
	}

	/**
	 * GetGoodsInfo: the area's goods of goodsid (or BarCode) in the spec that the chosen attribute
	 * values name, else the RepertoryID given, else its first spec; with the user's favourite.
	 */
	private static String details(Server.Req r) {
		String goodsId = r.get("goodsid");
		if (goodsId.isEmpty() && !r.get("BarCode").isEmpty()) {
			JsonObject info = store.find("goodsInfo", "BarCode", r.get("BarCode"));
			goodsId = info == null ? "" : str(info, "GoodsID");
		}
		JsonArray specs = specsOf(goodsId, r.get("universityid"));
		if (specs.size() == 0) {
			return Server.fail("该商品已下架");
		}
		Map<String, String> chosen = chosen(r);
		JsonObject pick = null;
		for (JsonElement e : specs) {
			String rep = str(e.getAsJsonObject(), "RepertoryID");
			if (chosen.isEmpty() ? rep.equals(r.get("RepertoryID")) : matches(valuesOf(rep), chosen)) {
				pick = e.getAsJsonObject();
				break;
			}
		}
		if (pick == null && !chosen.isEmpty()) {
			return Server.fail("该规格暂无商品");
		}
		return ok(detailOf(pick == null ? specs.get(0).getAsJsonObject() : pick, r.get("userid")));
	}

	/**
	 * GetAttrMenu: the attribute groups of the goods' specs; the chosen values (the request's, or
	 * RepertoryID's when it names none) are checked, and a value is disabled when no spec in stock
	 * has it together with the values chosen in the other groups.
	 */
	private static String attrMenu(Server.Req r) {
		JsonArray specs = specsOf(r.get("goodsid"), r.get("universityid"));
		Map<String, String> chosen = chosen(r);
		if (chosen.isEmpty()) {
			chosen = valuesOf(r.get("RepertoryID"));
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("goodsAttrs")) {
			JsonObject a = e.getAsJsonObject();
			String id = str(a, "AttributeId");
			JsonArray values = new JsonArray();
			for (JsonElement ve : a.getAsJsonArray("values")) {
				String vid = str(ve.getAsJsonObject(), "AttrValueId");
				Map<String, String> with = new LinkedHashMap<>(chosen);
				with.put(id, vid);
				boolean used = false;
				boolean inStock = false;
				for (JsonElement s : specs) {
					Map<String, String> sv = valuesOf(str(s.getAsJsonObject(), "RepertoryID"));
					used |= vid.equals(sv.get(id));
					inStock |= matches(sv, with) && num(s.getAsJsonObject(), "stock") > 0;
				}
				if (used) {
					JsonObject v = new JsonObject();
					v.addProperty("AttrValueId", vid);
					v.addProperty("Value", str(ve.getAsJsonObject(), "Value"));
					v.addProperty("Disabled", !inStock);
					v.addProperty("IsChecked", vid.equals(chosen.get(id)));
					values.add(v);
				}
			}
			if (values.size() > 0) {
				JsonObject g = new JsonObject();
				g.addProperty("AttributeId", id);
				g.addProperty("AttributeName", str(a, "AttributeName"));
				g.addProperty("Sort", (int) num(a, "Sort"));
				g.add("list_attrValue", values);
				out.add(g);
			}
		}
		return ok(out);
	}

	/** The flash-sale slot SpecID of the area, or null. */
	static JsonObject flashSale(String specId) {
		return store.find("flashSales", "SpecID", specId);
	}

	/** SpecialSale_get op 3: a goods as sold in a flash-sale slot (price, what is left, the limit). */
	private static String specialDetails(Server.Req r) {
		JsonObject f = flashSale(r.get("SpecID"));
		if (f != null) {
			for (JsonElement e : f.getAsJsonArray("goods")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject g = store.goodsByRepertory(str(s, "RepertoryID"));
				if (g != null && str(g, "GoodsID").equals(r.get("goodsid")) && str(g, "UniversityId").equals(r.get("universityid"))) {
					JsonObject o = detailOf(g, r.get("userid"));
					o.addProperty("specialid", str(f, "SpecID"));
					o.addProperty("SGID", str(s, "SGID"));
					o.addProperty("DZprice", String.valueOf(num(s, "price")));
					o.addProperty("Num", String.valueOf((int) num(s, "Num")));
					o.addProperty("SaleNum", String.valueOf((int) num(s, "sold")));
					o.addProperty("limitNum", (int) num(s, "Num"));
					return succ("data", o);
				}
			}
		}
		return old("该商品不在此次特卖中", -1);
	}

	// ---- purchase questions ----

	static JsonArray questionsOf(String repertoryId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("goodsQuestions")) {
			if (str(e.getAsJsonObject(), "RepertoryID").equals(repertoryId)) {
				out.add(e);
			}
		}
		return out;
	}
	/** GoodsMessagesGet: the questions about a repertory, newest first, paged (Result.data). */
	private static String questions(Server.Req r) {
		JsonArray all = Store.sorted(questionsOf(r.get("RepertoryID")), Comparator.comparing((JsonObject q) -> str(q, "CreateDate")).reversed());
		JsonObject o = new JsonObject();
		o.add("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
		return ok(o);
	}

	/** GoodsMessagesAdd: the token's user asks about a repertory (ConsultType: the kind chosen). */
	private static String ask(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return badTokenNew();
		}
		if (store.goodsByRepertory(r.get("RepertoryID")) == null) {
			return Server.fail("该商品已下架");
		}
		if (r.get("GoodsMessagesText").trim().isEmpty()) {
			return Server.fail("请填写要咨询的问题");
		}
		JsonObject q = new JsonObject();
		q.addProperty("id", "m" + (store.list("goodsQuestions").size() + 1));
		q.addProperty("GoodsID", r.get("GoodsID"));
		q.addProperty("RepertoryID", r.get("RepertoryID"));
		q.addProperty("UserID", u.userId);
		q.addProperty("Nickname", u.nickname);
		q.addProperty("ConsultType", r.get("ConsultType"));
		q.addProperty("GoodsMessagesText", r.get("GoodsMessagesText"));
		q.addProperty("ReplyMessagesText", "");
		q.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		store.list("goodsQuestions").add(q);
		return ok(true);
	}

	// ---- evaluations ----

	/**
	 * GoodsEvalu_get1 op 0: the evaluations of GoodsID, newest first, paged (data; their number in
	 * status.code); with BusinessType "1" those of the merchant that sells the merchant goods GoodsID.
	 */
	private static String evaluations(Server.Req r) {
		JsonArray of = evaluationsOf(r.get("GoodsID"));
		if ("1".equals(r.get("BusinessType"))) {
			of = new JsonArray();
			JsonObject g = store.find("merchantGoods", "GoodsID", r.get("GoodsID"));
			for (JsonElement e : store.list("merchantEvaluations")) {
				JsonObject m = e.getAsJsonObject();
				if (g != null && str(m, "BusinessID").equals(str(g, "BusinessID"))) {
					JsonObject o = new JsonObject();
					o.addProperty("UserId", str(m, "UserID"));
					o.addProperty("Nickname", str(m, "UserName"));
					o.addProperty("Content", str(m, "EvaluateInfo"));
					o.addProperty("Level", num(m, "Score"));
					o.addProperty("CreateDate", str(m, "EvaluateDate"));
					of.add(o);
				}
			}
		}
		JsonArray all = Store.sorted(of, Comparator.comparing((JsonObject e) -> str(e, "CreateDate")).reversed());
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10))) {
			out.add(evaluation(e.getAsJsonObject()));
		}
		return Server.old("succ", all.size(), "data", out);
	}

	/** GoodEvaluateImgs_Get op 0: the evaluations of GoodsID that hold pictures, newest first, paged. */
	private static String evaluationPictures(Server.Req r) {
		JsonArray with = new JsonArray();
		for (JsonElement e : evaluationsOf(r.get("GoodsID"))) {
			if (!str(e.getAsJsonObject(), "Img1").isEmpty()) {
				with.add(e);
			}
		}
		with = Store.sorted(with, Comparator.comparing((JsonObject e) -> str(e, "CreateDate")).reversed());
		return ok(Store.page(with, r.getInt("dataindex", 1), r.getInt("datasize", 20)));
	}

	// ---- flash sales, promotions, topics ----

	static int secondsNow() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
	}

	static String status(JsonObject slot) {
		int secs = secondsNow();
		if (secs < num(slot, "startHour") * 3600) {
			return "未开抢";
		}
		return secs < num(slot, "endHour") * 3600 ? "抢购中" : "已结束";
	}

	/** GetFlashSaleTitle: today's flash-sale slots of the area that are not over, by start (the running one first), with their state now. */
	private static String flashSlots(Server.Req r) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.sorted(store.inArea("flashSales", r.get("UniversityId")), Comparator.comparingDouble(f -> num(f, "startHour")))) {
			JsonObject f = e.getAsJsonObject();
			if ("已结束".equals(status(f))) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("SpecID", str(f, "SpecID"));
			o.addProperty("StartTime", String.format("%s %02d:00:00", day, (int) num(f, "startHour")));
			o.addProperty("EndTime", (int) num(f, "endHour") >= 24 ? day + " 23:59:59" : String.format("%s %02d:00:00", day, (int) num(f, "endHour")));
			o.addProperty("SpecialType", 0);
			o.addProperty("SpecialStatus", status(f));
			out.add(o);
		}
		return ok(out);
	}

	/** A flash-sale or zone goods as the special-sale lists read it (SpecialSalesListItem). */
	static JsonObject saleItem(JsonObject s, String specId, int specType) {
		JsonObject g = store.goodsByRepertory(str(s, "RepertoryID"));
		JsonObject o = listItem(g);
		o.addProperty("SpecID", specId);
		o.addProperty("SpecType", specType);
		o.addProperty("SGID", str(s, "SGID"));
		o.addProperty("Num", String.valueOf((int) num(s, "Num")));
		o.addProperty("ActualSaleUnitPrice", String.valueOf(num(s, "price")));
		o.addProperty("limitNum", (int) num(s, "Num"));
		return o;
	}

	/** SpecialSale0_get: a slot's goods, paged, and the time to its end (running) or start (not yet). */
	private static String flashGoods(Server.Req r) {
		JsonObject f = flashSale(r.get("SpecId"));
		JsonObject o = new JsonObject();
		JsonArray goods = new JsonArray();
		if (f == null) {
			o.addProperty("XSQGtimespan", "00:00:00");
		} else {
			String state = status(f);
			int left = "已结束".equals(state) ? 0 : (int) num(f, "抢购中".equals(state) ? "endHour" : "startHour") * 3600 - secondsNow();
			o.addProperty("XSQGtimespan", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
			for (JsonElement e : Store.page(f.getAsJsonArray("goods"), r.getInt("DataIndex", 1), r.getInt("DataSize", 10))) {
				goods.add(saleItem(e.getAsJsonObject(), str(f, "SpecID"), 0));
			}
		}
		o.add("GoodsList", goods);
		return ok(o);
	}

	/** The area's promotion whose SpecID or DiscountSpecId is the id, or null. */
	static JsonObject promotion(String id) {
		JsonObject p = store.find("promotions", "SpecID", id);
		return p != null ? p : store.find("promotions", "DiscountSpecId", id);
	}

	/** SpecialSaleList: the goods of a promotion (by SpecID or DiscountSpecId), paged. */
	private static String promotionGoods(Server.Req r) {
		JsonObject p = promotion(r.get("SpecId"));
		JsonArray out = new JsonArray();
		if (p != null) {
			JsonArray goods = new JsonArray();
			for (JsonElement e : p.getAsJsonArray("goods")) {
				goods.add(store.goodsByRepertory(e.getAsString()));
			}
			for (JsonElement e : Store.page(goods, r.getInt("DataIndex", 1), r.getInt("DataSize", 10))) {
				JsonObject g = e.getAsJsonObject();
				JsonObject o = listItem(g);
				o.addProperty("SalePrice", num(g, "SalePrice"));
				o.addProperty("GuidedPrice", num(g, "GuidedPrice"));
				o.addProperty("SaleNum", String.valueOf((int) num(g, "sales")));
				out.add(o);
			}
		}
		return ok(out);
	}

	/** SpecialSale_get op 7: the goods of a topic (a promotion's SpecID) in the area, paged (data). */
	private static String topicGoods(Server.Req r) {
		JsonObject p = promotion(r.get("SpecID"));
		JsonArray goods = new JsonArray();
		if (p != null && str(p, "UniversityId").equals(r.get("universityid"))) {
			for (JsonElement e : p.getAsJsonArray("goods")) {
				JsonObject g = store.goodsByRepertory(e.getAsString());
				JsonObject o = listItem(g);
				o.addProperty("SpecID", str(p, "SpecID"));
				o.addProperty("Num", String.valueOf((int) num(g, "stock")));
				o.addProperty("ActualSaleUnitPrice", String.valueOf(num(g, "SalePrice")));
				goods.add(o);
			}
		}
		return succ("data", Store.page(goods, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** SpecialSale_get1 op 5: the area's special zones (of SpecialType when given) with their goods (data2). */
	private static String specialZones(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("specialZones", r.get("universityid"))) {
			JsonObject z = e.getAsJsonObject();
			if (r.get("SpecialType").isEmpty() || str(z, "SpecialType").equals(r.get("SpecialType"))) {
				JsonObject o = new JsonObject();
				o.addProperty("SpecID", (int) num(z, "SpecID"));
				o.addProperty("SpecialType", (int) num(z, "SpecialType"));
				JsonArray goods = new JsonArray();
				for (JsonElement s : z.getAsJsonArray("goods")) {
					goods.add(saleItem(s.getAsJsonObject(), str(z, "SpecID"), (int) num(z, "SpecialType")));
				}
				o.add("goodsinfolist", goods);
				out.add(o);
			}
		}
		return succ("data2", out);
	}

	// ---- coupons ----

	static JsonObject poolDetail(String id) {
		return store.find("couponPool", "M_DiscountPoolDetailId", id);
	}

	static String typeName(String typesId) {
		JsonObject t = store.find("couponTypes", "Id", typesId);
		return t == null ? "" : str(t, "Name");
	}

	/** A pool entry as CouponBean reads it. */
	static JsonObject couponOf(JsonObject d) {
		JsonObject o = new JsonObject();
		for (String k : new String[]{"M_DiscountPoolDetailId", "M_DiscountPoolId", "Name", "DateBegin", "DateEnd"}) {
			o.addProperty(k, str(d, k));
		}
		o.addProperty("Value", String.valueOf((int) num(d, "Value")));
		o.addProperty("RestrictValue", String.valueOf((int) num(d, "RestrictValue")));
		o.addProperty("Surplus", (int) num(d, "Surplus"));
		o.addProperty("M_DiscountTypeId", str(d, "typesId"));
		o.addProperty("TypesName", typeName(str(d, "typesId")));
		JsonObject area = store.area(str(d, "UniversityId"));
		o.addProperty("UniversitysName", area == null ? "" : str(area, "UniversityName"));
		return o;
	}

	static JsonObject couponOfUser(String userId, String detailId) {
		for (JsonElement e : store.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(userId) && str(c, "detail").equals(detailId)) {
				return c;
			}
		}
		return null;
	}

	/** Gives the user a coupon of the pool entry (one less left in it). */
	static void give(Store.User u, JsonObject d) {
		d.addProperty("Surplus", (int) num(d, "Surplus") - 1);
		JsonObject c = new JsonObject();
		c.addProperty("id", "c" + (store.list("coupons").size() + 1));
		c.addProperty("userId", u.userId);
		c.addProperty("used", false);
		c.addProperty("DateEnd", str(d, "DateEnd"));
		c.addProperty("detail", str(d, "M_DiscountPoolDetailId"));
		store.list("coupons").add(c);
	}

	/** GetAvailableDiscount1: the token's coupons, ISUseGQ 1 usable, 2 used, 3 expired; paged. */
	private static String myCoupons(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return badTokenNew();
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject d = poolDetail(str(c, "detail"));
			if (!str(c, "userId").equals(u.userId) || d == null) {
				continue;
			}
			boolean used = c.get("used").getAsBoolean();
			boolean past = str(c, "DateEnd").compareTo(today) < 0;
			String state = used ? "2" : past ? "3" : "1";
			if (r.get("ISUseGQ").isEmpty() || r.get("ISUseGQ").equals(state)) {
				JsonObject o = couponOf(d);
				o.addProperty("M_DiscountId", str(c, "id"));
				o.addProperty("UserId", u.userId);
				o.addProperty("DateEnd", str(c, "DateEnd"));
				o.addProperty("BeenUsed", used);
				o.addProperty("ispast", past);
				all.add(o);
			}
		}
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** GetTypesList: the coupon types that the area's coupon centre offers. */
	private static String couponTypes(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("couponTypes")) {
			String id = str(e.getAsJsonObject(), "Id");
			for (JsonElement d : store.inArea("couponPool", r.get("UniversityId"))) {
				if (str(d.getAsJsonObject(), "typesId").equals(id)) {
					out.add(e);
					break;
				}
			}
		}
		return ok(out);
	}

	/** GetReceiveDiscountList: the area's coupon centre, still valid (of typesid when given), whether UserID holds each; paged. */
	private static String couponCentre(Server.Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.inArea("couponPool", r.get("UniversityId"))) {
			JsonObject d = e.getAsJsonObject();
			if ("pool-centre".equals(str(d, "M_DiscountPoolId")) && str(d, "DateEnd").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0
					&& (!r.p.containsKey("typesid") || str(d, "typesId").equals(r.get("typesid")))) {
				JsonObject o = couponOf(d);
				o.addProperty("IsReceive", String.valueOf(!r.get("UserID").isEmpty() && couponOfUser(r.get("UserID"), str(d, "M_DiscountPoolDetailId")) != null));
				all.add(o);
			}
		}
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** UserReceiveDiscount: the token's user claims a centre coupon, once, while some are left. */
	private static String claimCoupon(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject d = poolDetail(r.get("M_DiscountPoolDetailId"));
		if (d == null || !"pool-centre".equals(str(d, "M_DiscountPoolId"))) {
			return Server.fail("该优惠券不存在");
		}
		if (couponOfUser(u.userId, str(d, "M_DiscountPoolDetailId")) != null) {
			return Server.fail("您已领取过该优惠券");
		}
		if (num(d, "Surplus") <= 0) {
			return Server.fail("该优惠券已领完");
		}
		give(u, d);
		return ok(true);
	}

	/** GetDiscountPool (type "name"): the pool of that name, while it runs ("outtime" after). */
	private static String couponPool(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserId"))) {
			return BAD_TOKEN_OLD;
		}
		JsonObject p = "name".equals(r.get("type")) ? store.find("couponPools", "Name", r.get("typevalue")) : store.find("couponPools", "M_DiscountPoolId", r.get("typevalue"));
		if (p == null || str(p, "DateEnd").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			return old("outtime", -1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("M_DiscountPoolId", str(p, "M_DiscountPoolId"));
		return succ("data", o);
	}

	/**
	 * GetDiscountForUserByPoolId: one draw for the user from the pool, weighted by what is left of
	 * each coupon; "repeat" (with the earlier prize) for a second draw, "empty" when none is left.
	 */
	private static String drawCoupon(Server.Req r) {
		Store.User u = store.byId(r.get("UserID"));
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonArray pool = new JsonArray();
		int left = 0;
		for (JsonElement e : store.list("couponPool")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "M_DiscountPoolId").equals(r.get("poolId"))) {
				JsonObject had = couponOfUser(u.userId, str(d, "M_DiscountPoolDetailId"));
				if (had != null) {
					JsonObject o = new JsonObject();
					o.addProperty("Name", str(d, "Name"));
					return old("repeat", -1, "data", o);
				}
				pool.add(d);
				left += (int) num(d, "Surplus");
			}
		}
		JsonObject o = new JsonObject();
		if (left <= 0) {
			o.addProperty("Name", "");
			return old("empty", -1, "data", o);
		}
		int pick = new java.util.Random().nextInt(left);
		for (JsonElement e : pool) {
			JsonObject d = e.getAsJsonObject();
			pick -= (int) num(d, "Surplus");
			if (pick < 0) {
				give(u, d);
				o.addProperty("Name", str(d, "Name"));
				break;
			}
		}
		return succ("data", o);
	}

	/** GetNewPeopleGift: a user without a paid order claims the area's new-user pack once (its coupons). */
	private static String newPersonGift(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject a = store.area(r.get("UniversityId"));
		if (a == null || !a.has("newPersonGift") || !a.get("newPersonGift").getAsBoolean()) {
			return Server.fail("本商圈暂无新人礼包");
		}
		for (JsonElement e : store.list("orders")) { // an order paid for makes a user old
			if (str(e.getAsJsonObject(), "userId").equals(u.userId) && !"DFK".equals(str(e.getAsJsonObject(), "status"))) {
				return Server.fail("您已不是新用户");
			}
		}
		JsonArray pack = new JsonArray();
		for (JsonElement e : store.inArea("couponPool", r.get("UniversityId"))) {
			if ("pool-new".equals(str(e.getAsJsonObject(), "M_DiscountPoolId"))) {
				if (couponOfUser(u.userId, str(e.getAsJsonObject(), "M_DiscountPoolDetailId")) != null) {
					return Server.fail("您已不是新用户");
				}
				pack.add(e);
			}
		}
		for (JsonElement e : pack) {
			give(u, e.getAsJsonObject());
		}
		return ok(pack.size());
	}
	/**
	 * SpecialSaleGoods_get op 2 (the special-sale page, CategoryDZItemListActivity): today's
	 * supermarket flash-sale slots of the area (SpecialType "1") with their goods, whether each is in
	 * userid's cart, and that cart's count (totalnumber).
	 */
	private static String specialGroups(Server.Req r) {
		Store.User u = store.byId(r.get("userid"));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.sorted(store.inArea("flashSales", r.get("universityid")), Comparator.comparingDouble(f -> num(f, "startHour")))) {
			JsonObject f = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("SpecID", str(f, "SpecID"));
			o.addProperty("SpecialType", "1");
			o.addProperty("StartTime", String.format("%s %02d:00:00", day, (int) num(f, "startHour")));
			o.addProperty("EndTime", (int) num(f, "endHour") >= 24 ? day + " 23:59:59" : String.format("%s %02d:00:00", day, (int) num(f, "endHour")));
			JsonArray goods = new JsonArray();
			for (JsonElement s : f.getAsJsonArray("goods")) {
				JsonObject item = saleItem(s.getAsJsonObject(), str(f, "SpecID"), 1);
				item.addProperty("GoodsNum", item.get("Num").getAsString());
				item.addProperty("DZprice", item.get("ActualSaleUnitPrice").getAsString());
				item.addProperty("IsShopcar", u != null && u.cart.containsKey(str(s.getAsJsonObject(), "RepertoryID")));
				item.addProperty("IsOrder", false);
				goods.add(item);
			}
			o.add("goodsinfolist", goods);
			out.add(o);
		}
		int inCart = u == null ? 0 : u.cart.values().stream().mapToInt(Integer::intValue).sum();
		return succ("data", out, "totalnumber", String.valueOf(inCart));
	}

	/** ShoppingCart_get op 40: puts Num of the area's goods GoodsID into UserID's cart. */
	private static String specialToCart(Server.Req r) {
		Store.User u = store.byId(r.get("UserID"));
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonObject g = store.goodsInArea(r.get("GoodsID"), r.get("UniversityId"));
		if (g == null) {
			return MealMenuApi.dishToCart(r, u); // a dish of MealActivity's menus, or "nogoods"
		}
		int n = u.cart.getOrDefault(str(g, "RepertoryID"), 0) + r.getInt("Num", 1);
		if (n > num(g, "stock")) {
			return old("库存不足", -1);
		}
		u.cart.put(str(g, "RepertoryID"), n);
		return succ();
	}
}
