package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.GoodsApi.now;
import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's meal, fresh-goods and needs pages (part of {@link Server}).
 * The breakfast and supper menus (COMMON_URL, old envelope): the meal categories of a Kind
 * (GoodsTypeInfo_get op 20: "0" supper, "1" breakfast) and the dishes of the area in a category
 * (op 44: ParentID, universityid; kind "1" takes its sub-categories' dishes too), with their
 * stock and sales. State: data.json's mealTypes and meals. Pre-order ("预订") goods: their
 * categories (GoodsTypeInfo_get op 0 kind "3", also from mealTypes) and the area's pre-order
 * goods, of one category when Value is given (op 12; data.json's preorders, joined with goods).
 * <p>
 * The fresh goods' detail (RepertoryController_get1 op 77 at SALES_MANAGER_URL: the area's goods of
 * goodsid as FruitBean reads it, with its evaluations, and the user's cart count as totalnumber) and collecting a goods
 * into the user's favourites (set_SSGoodsCollectInfo op 0, undone by op 11 with its
 * SS_GoodsCollectId). State: data.json's goods, goodsEvaluations and favourites, and the user's cart.
 * <p>
 * The needs board (Constant.NEED_URL, old envelope): the needs of the token's area newest first
 * (CustSuggest_get op 2) and a need's comments (op 3), paged by dataindex/datasize; publishing a
 * need (CustSuggest_set op 5) and commenting on or voting for one (op 3: Content, IsAgree "1" up,
 * "0" down). State: data.json's needs, each with its comments.
 */
final class MealApi {
	static final String NEED = "/XuQiu/CustSuggest.aspx";

	private MealApi() {
	}

	static void register() {
		route("/CRM/RepertoryController.aspx", "RepertoryController_get1", "77", MealApi::freshDetail);
		route(MineApi.ADDRESS, "set_SSGoodsCollectInfo", "0", MealApi::collect);
		route(MineApi.ADDRESS, "set_SSGoodsCollectInfo", "11", MealApi::uncollect);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "20", MealApi::mealTypes);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "0", MealApi::mealTypes);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "12", MealApi::preorders);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "44", MealApi::meals);
		route(NEED, "CustSuggest_get", "2", MealApi::needs);
		route(NEED, "CustSuggest_get", "3", MealApi::comments);
		route(NEED, "CustSuggest_set", "3", MealApi::commentOrVote);
		route(NEED, "CustSuggest_set", "5", MealApi::publish);
	}

	/** GoodsTypeInfo_get op 20 (Kind) and op 0 (kind): the categories of a kind, as ListGoodsCategory reads them. */
	private static String mealTypes(Server.Req r) {
		String kind = r.get("Kind").isEmpty() ? r.get("kind") : r.get("Kind");
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("mealTypes")) {
			if (str(e.getAsJsonObject(), "Kind").equals(kind)) {
				out.add(e);
			}
		}
		return succ("data", out);
	}

	/** GoodsTypeInfo_get op 44: the area's dishes of category ParentID (kind "1": and of its sub-categories). */
	private static String meals(Server.Req r) {
		String parent = r.get("ParentID");
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("meals")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject type = store.find("mealTypes", "value", str(m, "TypeID"));
			boolean in = str(m, "TypeID").equals(parent)
					|| "1".equals(r.get("kind")) && type != null && str(type, "parent").equals(parent);
			if (in && str(m, "UniversityId").equals(r.get("universityid"))) {
				JsonObject o = m.deepCopy();
				o.addProperty("GoodsNum", String.valueOf((int) num(m, "GoodsNum")));
				o.addProperty("SaleNum", String.valueOf((int) num(m, "SaleNum")));
				out.add(o);
			}
		}
		return succ("data", out);
	}

	/** GoodsTypeInfo_get op 12: the area's pre-order goods (of category Value when given), as FruitBean reads them. */
	private static String preorders(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("preorders", r.get("universityid"))) {
			JsonObject p = e.getAsJsonObject();
			JsonObject g = store.goodsInArea(str(p, "GoodsID"), r.get("universityid"));
			if (g != null && (r.get("Value").isEmpty() || str(p, "TypeID").equals(r.get("Value")))) {
				JsonObject o = new JsonObject();
				o.addProperty("GoodsID", str(g, "GoodsID"));
				o.addProperty("MainEntrepotID", str(g, "UniversityId"));
				o.addProperty("AnotherName", str(g, "GoodsName"));
				o.addProperty("SalePrice", str(g, "SalePrice"));
				o.addProperty("discountprice", str(p, "discountprice"));
				o.addProperty("Img1", str(g, "Img1"));
				o.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
				out.add(o);
			}
		}
		return succ("data", out);
	}

	/** RepertoryController_get1 op 77: the goods of the area (with its unit, and its evaluations, good share and counts as the goods details give them), and the cart count of userid. */
	private static String freshDetail(Server.Req r) {
		JsonObject g = store.goodsInArea(r.get("goodsid"), r.get("universityid"));
		if (g == null) {
			return old("该商品已下架", -1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("GoodsID", str(g, "GoodsID"));
		o.addProperty("RepertoryID", str(g, "RepertoryID"));
		o.addProperty("MainEntrepotID", str(g, "UniversityId"));
		o.addProperty("GoodsName", str(g, "GoodsName"));
		o.addProperty("AnotherName", str(g, "GoodsName"));
		o.addProperty("SalePrice", str(g, "SalePrice"));
		o.addProperty("DZprice", str(g, "SalePrice"));
		o.addProperty("Img1", str(g, "Img1"));
		o.addProperty("GoodsNum", String.valueOf((int) num(g, "stock")));
		o.addProperty("GuiGe", str(g, "UnitName"));
		JsonObject details = GoodsApi.detailOf(g, "");
		for (String k : new String[]{"HPing", "GoodEvaluateImgsCount", "GoodsMessagesCount", "GoodEvaluateCount", "SS_GoodEvaluatelist"}) {
			o.add(k, details.get(k));
		}
		Store.User u = store.byId(r.get("userid"));
		int inCart = u == null ? 0 : u.cart.values().stream().mapToInt(Integer::intValue).sum();
		return succ("totalnumber", inCart, "data", o);
	}

	/** set_SSGoodsCollectInfo op 0: the token's user collects the area's goods of goodsid. */
	private static String collect(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonObject g = store.goodsInArea(r.get("goodsid"), r.get("universityid"));
		if (g == null) {
			return old("该商品已下架", -1);
		}
		int max = 0;
		for (JsonElement e : store.list("favourites")) {
			JsonObject f = e.getAsJsonObject();
			max = Math.max(max, Integer.parseInt(str(f, "id").replaceAll("\\D", "0")));
			if (str(f, "userId").equals(u.userId) && str(f, "repertoryId").equals(str(g, "RepertoryID"))) {
				JsonObject data = new JsonObject();
				data.addProperty("SS_GoodsCollectId", str(f, "id"));
				return succ("data", data);
			}
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", "f" + (max + 1));
		f.addProperty("userId", u.userId);
		f.addProperty("repertoryId", str(g, "RepertoryID"));
		f.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		store.list("favourites").add(f);
		JsonObject data = new JsonObject();
		data.addProperty("SS_GoodsCollectId", str(f, "id"));
		return succ("data", data);
	}

	/** set_SSGoodsCollectInfo op 11: the token's user drops the favourite SS_GoodsCollectId. */
	private static String uncollect(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonArray all = store.list("favourites");
		for (int i = 0; i < all.size(); i++) {
			JsonObject f = all.get(i).getAsJsonObject();
			if (str(f, "id").equals(r.get("SS_GoodsCollectId")) && str(f, "userId").equals(u.userId)) {
				all.remove(i);
				return succ();
			}
		}
		return old("收藏不存在", -1);
	}

	/** A need as NeedBean reads it, with its comment count. */
	private static JsonObject need(JsonObject n) {
		JsonObject o = new JsonObject();
		for (String k : new String[]{"ID", "Title", "SuggestContent", "CreateDate", "UserID", "UniversityID"}) {
			o.addProperty(k, str(n, k));
		}
		o.addProperty("ZanAgreeNum", String.valueOf((int) num(n, "ZanAgreeNum")));
		o.addProperty("CaiAgreeNum", String.valueOf((int) num(n, "CaiAgreeNum")));
		o.addProperty("pinglunNum", String.valueOf(n.has("comments") ? n.getAsJsonArray("comments").size() : 0));
		return o;
	}

	/** CustSuggest_get op 2: the needs of the token user's area, newest first, one page. */
	private static String needs(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("needs")) {
			if (str(e.getAsJsonObject(), "UniversityID").equals(u.universityId)) {
				out.add(need(e.getAsJsonObject()));
			}
		}
		out = Store.sorted(out, Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		return succ("data", Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** CustSuggest_get op 3: the comments of need ID, newest first, one page. */
	private static String comments(Server.Req r) {
		if (r.user() == null) {
			return BAD_TOKEN_OLD;
		}
		JsonObject n = store.find("needs", "ID", r.get("ID"));
		if (n == null) {
			return old("需求不存在", -1);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : n.has("comments") ? n.getAsJsonArray("comments") : new JsonArray()) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("Title", str(c, "Nickname"));
			out.add(c);
		}
		out = Store.sorted(out, Comparator.comparing((JsonObject o) -> str(o, "CommentDate")).reversed());
		return succ("data", Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** CustSuggest_set op 3: a vote (IsAgree "1" up, "0" down) and/or a comment (Content) on need ID. */
	private static String commentOrVote(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		JsonObject n = store.find("needs", "ID", r.get("ID"));
		String agree = r.get("IsAgree");
		String content = r.get("Content").trim();
		if (n == null || agree.isEmpty() && content.isEmpty()) {
			return old(n == null ? "需求不存在" : "评论内容不能为空", -1);
		}
		if (!agree.isEmpty()) {
			String key = "1".equals(agree) ? "ZanAgreeNum" : "CaiAgreeNum";
			n.addProperty(key, (int) num(n, key) + 1);
		}
		if (!content.isEmpty()) {
			if (!n.has("comments")) {
				n.add("comments", new JsonArray());
			}
			JsonObject c = new JsonObject();
			c.addProperty("ID", str(n, "ID"));
			c.addProperty("UserID", u.userId);
			c.addProperty("Nickname", u.nickname);
			c.addProperty("Content", content);
			c.addProperty("CommentDate", now());
			n.getAsJsonArray("comments").add(c);
		}
		JsonObject data = need(n);
		data.addProperty("IsAgree", "1".equals(agree));
		return succ("data", data);
	}

	/** CustSuggest_set op 5: the token's user publishes a need (title, SuggestContent) in UniversityID. */
	private static String publish(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		if (r.get("title").trim().isEmpty() || r.get("SuggestContent").trim().isEmpty()) {
			return old("标题和内容不能为空", -1);
		}
		int max = 0;
		for (JsonElement e : store.list("needs")) {
			max = Math.max(max, (int) num(e.getAsJsonObject(), "ID"));
		}
		JsonObject n = new JsonObject();
		n.addProperty("ID", String.valueOf(max + 1));
		n.addProperty("Title", r.get("title"));
		n.addProperty("SuggestContent", r.get("SuggestContent"));
		n.addProperty("CreateDate", now());
		n.addProperty("UserID", u.userId);
		n.addProperty("UniversityID", r.get("UniversityID").isEmpty() ? u.universityId : r.get("UniversityID"));
		n.addProperty("ZanAgreeNum", 0);
		n.addProperty("CaiAgreeNum", 0);
		store.list("needs").add(n);
		return succ("data", need(n));
	}
}
