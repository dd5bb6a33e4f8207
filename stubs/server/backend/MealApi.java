package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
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
		route(NEED, "CustSuggest_get", "2", MealApi::needs);
		route(NEED, "CustSuggest_get", "3", MealApi::comments);
		route(NEED, "CustSuggest_set", "3", MealApi::commentOrVote);
		route(NEED, "CustSuggest_set", "5", MealApi::publish);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonArray list(String name) {
		if (!store.data.has(name)) {
			store.data.add(name, new JsonArray());
		}
		return store.data.getAsJsonArray(name);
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
		for (JsonElement e : list("needs")) {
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
		for (JsonElement e : list("needs")) {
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
		list("needs").add(n);
		return succ("data", need(n));
	}
}
