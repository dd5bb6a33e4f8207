package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.OrderApi.now;
import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.str;

/**
 * Stands in for the backend's me-tab pages (part of {@link Server}), computed from data.json and
 * the users' state:
 * <ul>
 * <li>wallet: the withdrawal account (SysusrInfo_get, BanlaceInfo_Set, behind a password check),
 * the balance statement (BanlaceInfo_Get) and withdrawals (WithDrawal.aspx), which take the amount
 * off the balance; state walletAccounts, balanceRecords, withdrawals;</li>
 * <li>feedback (set_FeedBackInfo, kept in feedbacks) and the user's messages (Messager_get/_set,
 * words);</li>
 * <li>delivery addresses (add, edit, delete; addresses), the regions (小区) an address is in and their buildings
 * (regions, buildings);</li>
 * <li>the shake games: the area's new-user prize (registerPrizes, given once into the user's
 * coupons) and the on-site lover draw behind a passphrase (loverPools, draws kept in loverDraws);</li>
 * <li>the user's VIP cards (vipCards).</li>
 * </ul>
 */
final class MeTabApi {
	static final String WITHDRAWAL = "/School/WithDrawal.aspx";
	static final String LOVER = "/ApiDiscount/ApiDiscountAtTheScene.aspx";

	private MeTabApi() {
	}

	static void register() {
		route(LoginApi.COMMON, "SysusrInfo_get", "0", MeTabApi::account);
		route(LoginApi.COMMON, "SysusrInfo_get", "1", MeTabApi::checkPassword);
		route(LoginApi.COMMON, "BanlaceInfo_Set", "1", MeTabApi::setAccount);
		route(LoginApi.COMMON, "BanlaceInfo_Get", "0", MeTabApi::statement);
		route(WITHDRAWAL, "Withdrawal_set", "1", MeTabApi::withdraw);
		route(WITHDRAWAL, "Withdrawal_get", "1", MeTabApi::withdrawals);
		route(WITHDRAWAL, "Withdrawal_get", "2", MeTabApi::withdrawalSteps);
		route(LoginApi.COMMON, "set_FeedBackInfo", "0", MeTabApi::feedback);
		route(LoginApi.COMMON, "Messager_get", "0", MeTabApi::words);
		route(LoginApi.COMMON, "Messager_set", "0", MeTabApi::readWord);
		route(MineApi.ADDRESS, "ReceiveStuInfo_add", r -> saveAddress(r, null));
		route(MineApi.ADDRESS, "ReceiveStuInfo_edit", r -> saveAddress(r, r.get("RSID")));
		route(MineApi.ADDRESS, "set_AddressTakeInfo", "2", MeTabApi::deleteAddress);
		route(MineApi.ADDRESS, "RegionListSuperMarket_get", MeTabApi::areaRegions);
		route(MineApi.ADDRESS, "AddressTakeInfo_get", "4", MeTabApi::buildings);
		route("/Sj_Business/BusinessOrders.aspx", "GetRegionList", MeTabApi::regionsNear);
		route("/Mine/Discount.aspx", "GetDiscountForRegister", MeTabApi::registerPrize);
		route(LOVER, "GetDiscountAtTheScenePool", MeTabApi::loverPool);
		route(LOVER, "GetDiscountAtTheScene", MeTabApi::loverDraw);
		route(LOVER, "GetAtSceneHiStory", MeTabApi::loverDraws);
		route("/ApiMarket/ApiMarketVIPCard.aspx", "GetVIPCardList", MeTabApi::vipCards);
	}

	/** The token's user when the request names the same user (field userid), else null. */
	private static Store.User user(Server.Req r) {
		Store.User u = r.user();
		return u != null && u.userId.equals(r.get("userid")) ? u : null;
	}

	/** SysusrInfo_get op 0: whether the user has a withdrawal account, and which. */
	private static String account(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		JsonObject a = store.find("walletAccounts", "userId", u.userId);
		JsonObject o = new JsonObject();
		o.addProperty("ishave", a != null);
		o.addProperty("Zhanghao", a == null ? "" : str(a, "Zhanghao"));
		o.addProperty("ZhanghaoName", a == null ? "" : str(a, "ZhanghaoName"));
		return ok(o);
	}

	/** SysusrInfo_get op 1: whether password (MD5 hex) is the user's. */
	private static String checkPassword(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = new JsonObject();
		o.addProperty("ischeck", u.password.equalsIgnoreCase(r.get("password")));
		return ok(o);
	}

	/** BanlaceInfo_Set op 1: the user's withdrawal account becomes Zhanghao, held by ZhanghaoName. */
	private static String setAccount(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		if (r.get("Zhanghao").trim().isEmpty() || r.get("ZhanghaoName").trim().isEmpty()) {
			return fail("账号和账号名称不能为空");
		}
		JsonObject a = store.find("walletAccounts", "userId", u.userId);
		if (a == null) {
			a = new JsonObject();
			a.addProperty("userId", u.userId);
			store.list("walletAccounts").add(a);
		}
		a.addProperty("Zhanghao", r.get("Zhanghao").trim());
		a.addProperty("ZhanghaoName", r.get("ZhanghaoName").trim());
		return ok(true);
	}

	/** BanlaceInfo_Get op 0: the user's balance records, newest first, all or SelectType 0 (income) / 1 (spending), paged. */
	private static String statement(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		String type = r.get("SelectType");
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("balanceRecords")) {
			JsonObject b = e.getAsJsonObject();
			if (str(b, "userId").equals(u.userId) && (type.isEmpty() || str(b, "jiajian").equals("0".equals(type) ? "+" : "-"))) {
				all.add(b);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject b) -> str(b, "DateTime")).reversed());
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/**
	 * Withdrawal_set op 1: ApplicationsAmount (at least 10, at most the balance) leaves the balance
	 * for the account ReceivingAccount; the withdrawal waits for review (Status 1).
	 */
	private static String withdraw(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		double amount;
		try {
			amount = Double.parseDouble(r.get("ApplicationsAmount"));
		} catch (NumberFormatException e) {
			return fail("请填写提现金额");
		}
		if (amount < 10) {
			return fail("提现金额10元以上");
		}
		if (amount > u.balance) {
			return fail("提现金额不能超过现有余额");
		}
		if (r.get("ReceivingAccount").isEmpty() || r.get("ReceivingRealName").isEmpty()) {
			return fail("请先设置提现账户");
		}
		u.balance = Math.round((u.balance - amount) * 100) / 100.0;
		String date = now();
		long id = 1;
		for (JsonElement e : store.list("withdrawals")) {
			id = Math.max(id, e.getAsJsonObject().get("ID").getAsLong() + 1);
		}
		JsonObject w = new JsonObject();
		w.addProperty("ID", id);
		w.addProperty("userId", u.userId);
		w.addProperty("ReceivingAccount", r.get("ReceivingAccount"));
		w.addProperty("ReceivingRealName", r.get("ReceivingRealName"));
		w.addProperty("ApplicationsAmount", r.get("ApplicationsAmount"));
		w.addProperty("SubmitDate", date);
		w.addProperty("Status", 1);
		JsonArray steps = new JsonArray();
		JsonObject step = new JsonObject();
		step.addProperty("OperationRemark", "提现申请已提交，等待审核");
		step.addProperty("OperationDate", date);
		steps.add(step);
		w.add("steps", steps);
		store.list("withdrawals").add(w);
		JsonObject b = new JsonObject();
		b.addProperty("userId", u.userId);
		b.addProperty("Name", "余额提现");
		b.addProperty("jiajian", "-");
		b.addProperty("Num", r.get("ApplicationsAmount"));
		b.addProperty("DateTime", date);
		store.list("balanceRecords").add(b);
		return ok(id);
	}

	/** Withdrawal_get op 1: the user's withdrawals, newest first, paged. */
	private static String withdrawals(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("withdrawals")) {
			if (str(e.getAsJsonObject(), "userId").equals(u.userId)) {
				JsonObject w = e.getAsJsonObject().deepCopy();
				w.remove("steps");
				all.add(w);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject w) -> w.get("ID").getAsLong()).reversed());
		return ok(Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** Withdrawal_get op 2: the progress of the user's withdrawal ID. */
	private static String withdrawalSteps(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return badTokenNew();
		}
		JsonObject w = store.find("withdrawals", "ID", r.get("ID"));
		if (w == null || !str(w, "userId").equals(u.userId)) {
			return fail("提现记录不存在");
		}
		return ok(w.get("steps"));
	}

	/** set_FeedBackInfo op 0: the user's feedback (feedbackcount, not empty) is kept. */
	private static String feedback(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		if (r.get("feedbackcount").trim().isEmpty()) {
			return Server.old("fail", -1);
		}
		JsonObject f = new JsonObject();
		f.addProperty("userId", u.userId);
		f.addProperty("content", r.get("feedbackcount"));
		f.addProperty("CreateDate", now());
		store.list("feedbacks").add(f);
		return Server.succ();
	}

	/** Messager_get op 0: the messages to the user (userId) or to everyone (userId ""), newest first, paged, each with whether the user read it. */
	private static String words(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("words")) {
			JsonObject w = e.getAsJsonObject();
			if (str(w, "userId").isEmpty() || str(w, "userId").equals(u.userId)) {
				JsonObject o = new JsonObject();
				for (String k : new String[]{"PMID", "MessageTitle", "PushTime", "MessageContent"}) {
					o.addProperty(k, str(w, k));
				}
				o.addProperty("IsRead", w.has("readBy") && w.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(u.userId)));
				all.add(o);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject o) -> str(o, "PushTime")).reversed());
		return Server.succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** Messager_set op 0: the user has read the message messageID. */
	private static String readWord(Server.Req r) {
		Store.User u = user(r);
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject w = store.find("words", "PMID", r.get("messageID"));
		if (w == null || !(str(w, "userId").isEmpty() || str(w, "userId").equals(u.userId))) {
			return Server.old("fail", -1);
		}
		if (!w.has("readBy")) {
			w.add("readBy", new JsonArray());
		}
		com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(u.userId);
		if (!w.getAsJsonArray("readBy").contains(id)) {
			w.getAsJsonArray("readBy").add(id);
		}
		return Server.succ();
	}

	/**
	 * ReceiveStuInfo_add (rsid null) and ReceiveStuInfo_edit: the token's address in the area
	 * universityid, in the region RegionID or at the place RegionName (Longitude/Latitude) picked on
	 * the map; isdefault "1" makes it the only default.
	 */
	private static String saveAddress(Server.Req r, String rsid) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		if (r.get("receiveusername").trim().isEmpty() || r.get("detailaddress").trim().isEmpty() || !r.get("telephone").matches("1\\d{10}")) {
			return fail("请填写完整的收货信息");
		}
		JsonObject a;
		if (rsid == null) {
			int n = 0;
			for (JsonElement e : store.list("addresses")) {
				n = Math.max(n, Integer.parseInt("0" + str(e.getAsJsonObject(), "RSID").replaceAll("\\D", "")));
			}
			a = new JsonObject();
			a.addProperty("RSID", "a" + (n + 1));
			a.addProperty("userId", u.userId);
			store.list("addresses").add(a);
		} else {
			a = store.find("addresses", "RSID", rsid);
			if (a == null || !str(a, "userId").equals(u.userId)) {
				return fail("地址不存在");
			}
		}
		JsonObject region = r.get("RegionID").isEmpty() ? null : store.find("regions", "RegionID", r.get("RegionID"));
		if (!r.get("RegionID").isEmpty() && region == null) {
			return fail("请选择楼号");
		}
		String area = region != null ? str(region, "UniversityId") : r.get("universityid");
		JsonObject university = store.area(area);
		a.addProperty("UniversityID", area);
		a.addProperty("University", university == null ? "" : str(university, "UniversityName"));
		a.addProperty("RegionID", region == null ? "" : str(region, "RegionID"));
		a.addProperty("RegionName", region == null ? r.get("RegionName") : str(region, "RegionName"));
		a.addProperty("Biulind", "");
		a.addProperty("Longitude", region == null ? r.get("Longitude") : str(region, "lng"));
		a.addProperty("Latitude", region == null ? r.get("Latitude") : str(region, "lat"));
		a.addProperty("DetailAddress", r.get("detailaddress").trim());
		a.addProperty("ReceiveUserName", r.get("receiveusername").trim());
		a.addProperty("MobilePhone", r.get("telephone"));
		boolean isDefault = "1".equals(r.get("isdefault"));
		if (isDefault) {
			for (JsonElement e : store.list("addresses")) {
				if (str(e.getAsJsonObject(), "userId").equals(u.userId)) {
					e.getAsJsonObject().addProperty("IsDefault", false);
				}
			}
		}
		a.addProperty("IsDefault", isDefault);
		return ok(str(a, "RSID"));
	}

	/** set_AddressTakeInfo op 2: the token's address rsid is deleted. */
	private static String deleteAddress(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		for (java.util.Iterator<JsonElement> it = store.list("addresses").iterator(); it.hasNext(); ) {
			JsonObject a = it.next().getAsJsonObject();
			if (str(a, "RSID").equals(r.get("rsid")) && str(a, "userId").equals(u.userId)) {
				it.remove();
				return Server.succ();
			}
		}
		return Server.old("fail", -1);
	}

	/** A region as the University bean reads it. */
	private static JsonObject region(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("RegionID", str(g, "RegionID"));
		o.addProperty("RegionName", str(g, "RegionName"));
		o.addProperty("UniversityId", str(g, "UniversityId"));
		JsonObject area = store.area(str(g, "UniversityId"));
		o.addProperty("UniversityName", area == null ? "" : str(area, "UniversityName"));
		return o;
	}

	/** RegionListSuperMarket_get: the regions of the area UniversityId whose name holds RegionName. */
	private static String areaRegions(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("regions", r.get("UniversityId"))) {
			if (str(e.getAsJsonObject(), "RegionName").contains(r.get("RegionName"))) {
				out.add(region(e.getAsJsonObject()));
			}
		}
		return ok(out);
	}

	/** AddressTakeInfo_get op 4: the buildings of the region RegionID whose number holds Biulind, paged (dataindex, datasize). */
	private static String buildings(Server.Req r) {
		if (r.user() == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("buildings")) {
			JsonObject b = e.getAsJsonObject();
			if (str(b, "RegionID").equals(r.get("RegionID")) && str(b, "BuildingNo").contains(r.get("Biulind"))) {
				all.add(b);
			}
		}
		return Server.succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** GetRegionList: the regions whose name holds RegionName, nearest to Latitude/Longitude first, paged. */
	private static String regionsNear(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(r.get("Latitude"));
			lng = Double.parseDouble(r.get("Longitude"));
		} catch (NumberFormatException e) {
			lat = 0;
			lng = 0;
		}
		final double la = lat;
		final double ln = lng;
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("regions")) {
			if (str(e.getAsJsonObject(), "RegionName").contains(r.get("RegionName"))) {
				all.add(e);
			}
		}
		all = Store.sorted(all, Comparator.comparingDouble((JsonObject g) -> Store.km(la, ln, Store.num(g, "lat"), Store.num(g, "lng"))));
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10))) {
			out.add(region(e.getAsJsonObject()));
		}
		return ok(out);
	}

	/**
	 * GetDiscountForRegister: the area's new-user prize, given once to the token's user as a coupon
	 * (a repeat shows the same one, IsRepeat); "outtime" when the area has none.
	 */
	private static String registerPrize(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject prize = store.find("registerPrizes", "UniversityId", r.get("UniversityId"));
		if (prize == null) {
			return fail("outtime");
		}
		JsonObject d = GoodsApi.poolDetail(str(prize, "detail"));
		JsonObject coupon = GoodsApi.couponOfUser(u.userId, str(prize, "detail"));
		boolean repeat = coupon != null;
		if (!repeat) {
			GoodsApi.give(u, d);
			coupon = GoodsApi.couponOfUser(u.userId, str(prize, "detail"));
			coupon.addProperty("DateEnd", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L * (long) Store.num(prize, "ValidDays"))));
		}
		JsonObject o = new JsonObject();
		o.addProperty("M_DiscountId", str(coupon, "id"));
		o.addProperty("UserId", u.userId);
		o.addProperty("Name", str(d, "Name"));
		o.addProperty("Value", str(d, "Value"));
		o.addProperty("RestrictValue", str(d, "RestrictValue"));
		o.addProperty("ValidDays", str(prize, "ValidDays"));
		o.addProperty("DateEnd", str(coupon, "DateEnd"));
		o.addProperty("BeenUsed", coupon.get("used").getAsBoolean());
		o.addProperty("IsRepeat", repeat);
		return ok(o);
	}

	/** GetDiscountAtTheScenePool: the area's on-site draw (PoolInfo), empty when there is none. */
	private static String loverPool(Server.Req r) {
		if (r.user() == null) {
			return badTokenNew();
		}
		JsonObject pool = store.find("loverPools", "UniversityId", r.get("UniversityId"));
		JsonObject o = new JsonObject();
		if (pool != null) {
			JsonObject info = new JsonObject();
			info.addProperty("M_DiscountPoolId", str(pool, "M_DiscountPoolId"));
			info.addProperty("PoolName", str(pool, "PoolName"));
			o.add("PoolInfo", info);
		}
		return ok(o);
	}

	/**
	 * GetDiscountAtTheScene: with the pool's passphrase pwd, the token's user draws the pool's next
	 * prize (once: a repeat shows the same one).
	 */
	private static String loverDraw(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject pool = store.find("loverPools", "M_DiscountPoolId", r.get("PoolId"));
		if (pool == null) {
			return fail("没有该活动");
		}
		if (!str(pool, "pwd").equals(r.get("pwd"))) {
			return fail("口令错误");
		}
		JsonObject draw = null;
		int drawn = 0;
		for (JsonElement e : store.list("loverDraws")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "M_DiscountPoolId").equals(str(pool, "M_DiscountPoolId"))) {
				drawn++;
				if (str(d, "userId").equals(u.userId)) {
					draw = d;
				}
			}
		}
		if (draw == null) {
			JsonArray prizes = pool.getAsJsonArray("prizes");
			JsonObject prize = prizes.get(drawn % prizes.size()).getAsJsonObject();
			draw = new JsonObject();
			draw.addProperty("userId", u.userId);
			draw.addProperty("M_DiscountPoolId", str(pool, "M_DiscountPoolId"));
			draw.addProperty("PoolName", str(pool, "PoolName"));
			draw.addProperty("Name", str(prize, "Name"));
			draw.addProperty("Kind", prize.get("Kind").getAsInt());
			draw.addProperty("BeenUsed", false);
			draw.addProperty("CreateDate", now());
			store.list("loverDraws").add(draw);
		}
		JsonObject o = new JsonObject();
		o.addProperty("Name", str(draw, "Name"));
		o.addProperty("Kind", str(draw, "Kind"));
		o.add("Discount", draw);
		return ok(o);
	}

	/** GetAtSceneHiStory: the token's user's on-site prizes, newest first. */
	private static String loverDraws(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("loverDraws")) {
			if (str(e.getAsJsonObject(), "userId").equals(u.userId)) {
				out.add(e);
			}
		}
		return ok(Store.sorted(out, Comparator.comparing((JsonObject d) -> str(d, "CreateDate")).reversed()));
	}

	/** GetVIPCardList: the token's user's VIP cards, one an area, with their points. */
	private static String vipCards(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("vipCards")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userId").equals(u.userId)) {
				JsonObject area = store.area(str(c, "UniversityId"));
				JsonObject o = new JsonObject();
				o.addProperty("SupermarketIntegralcardno", str(c, "cardno"));
				o.addProperty("UniversityID", str(c, "UniversityId"));
				o.addProperty("UniversityName", area == null ? "" : str(area, "UniversityName"));
				o.addProperty("num", str(c, "points"));
				out.add(o);
			}
		}
		return ok(out);
	}
}
