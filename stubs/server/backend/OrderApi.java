package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.badTokenNew;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's pages of the user's orders after they are placed (part of {@link Server}):
 * cancel, confirm receipt, urge, the complaint contact, the logistics steps, the order and goods
 * evaluations with their pictures, returns and exchanges with their pictures and progress, and the
 * drop-off points with their times. State: data.json's orders (their status changes), orderTracks,
 * goodsEvaluations, goodsReturns and pickUpCenters. Also the older order list (Orderlist_set op 121), whose orders
 * hold their parts (list1: one here, the order itself), whether an order code may still be paid, and
 * whether an area sells a goods (GoodsByuniversity_get).
 */
final class OrderApi {
	static final String ZT = HomeApi.ZT;
	static final String RETURN = "/ShoppingCart/ShoppingReturn.aspx";
	static final String GOODS_MESSAGES = "/School/GoodsMessagesss.aspx";
	static final String UPLOAD = "/school/uploadimages.aspx";
	static final String SALES = "/CRM/RepertoryController.aspx";

	private OrderApi() {
	}

	static void register() {
		route(HomeApi.SCHOOL_MARKET, "Orderlist_set", "466", OrderApi::cancel);
		route(MineApi.ORDER, "SetOrderComplete", OrderApi::received);
		route(HomeApi.SCHOOL_MARKET, "cuidan_set", OrderApi::urge);
		route(ZT, "CangKuMenInfo_Get", "0", OrderApi::complaintContact);
		route(ZT, "Logistics_Getinfo", "0", OrderApi::tracks);
		route(SALES, "GoodsByuniversity_get", "0", OrderApi::goodsInArea);
		route(HomeApi.SCHOOL_MARKET, "Orderlist_set", "5", OrderApi::toEvaluate);
		route(HomeApi.SCHOOL_MARKET, "Orderlist_set", "12", OrderApi::evaluateOrder);
		route(GOODS_MESSAGES, "UploadImgGoodsMessages", r -> upload(r, "/Content/images/evaluate/"));
		route(HomeApi.SCHOOL_MARKET, "GoodsEvalu_set", "0", OrderApi::evaluateGoods);
		route(UPLOAD, "UploadImg", r -> upload(r, "/Content/images/return/"));
		route(RETURN, "SetGoodsReturn", "1", OrderApi::applyReturn);
		route(RETURN, "GetGoodsReturn", "1", OrderApi::returns);
		route(RETURN, "SetGoodsReturn", "2", OrderApi::cancelReturn);
		route(ZT, "ZiTigoodsList_Get", "0", OrderApi::pickUpCenters);
		route(ZT, "TimePeriodlist_get", OrderApi::pickUpTimes);
		route(HomeApi.SCHOOL_MARKET, "Orderlist_set", "121", OrderApi::ordersWithParts);
		route(HomeApi.SCHOOL_MARKET, "get_OrderCodeISInvalid", "0", OrderApi::orderCodeInvalid);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** The token user's order with that id, or null. */
	static JsonObject order(Store.User u, String orderId) {
		JsonObject o = store.find("orders", "OrderID", orderId);
		return o != null && str(o, "userId").equals(u.userId) ? o : null;
	}

	/** The token user's order with that order code, or null. */
	private static JsonObject orderOfCode(Store.User u, String code) {
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && CartApi.codeOf(o).equals(code)) {
				return o;
			}
		}
		return null;
	}

	/** A step of the order's logistics. */
	private static void track(JsonObject o, String step) {
		JsonObject t = new JsonObject();
		t.addProperty("OrderID", str(o, "OrderID"));
		t.addProperty("LogisticsDest", step);
		t.addProperty("LogisticsDate", now());
		store.list("orderTracks").add(t);
	}

	/** Orderlist_set op 466: cancels the token's unpaid order whose OrderCode this is. */
	private static String cancel(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = orderOfCode(u, r.get("OrderCode"));
		if (o == null) {
			return old("订单不存在", -1);
		}
		if (!"DFK".equals(str(o, "status"))) {
			return old("订单已付款，不能取消", -1);
		}
		o.addProperty("status", "CANCEL");
		track(o, "订单已取消");
		return succ();
	}

	/** SetOrderComplete: the token's order on its way (or ready at the pickup point) is received. */
	private static String received(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = order(u, r.get("orderid"));
		if (o == null) {
			return Server.fail("订单不存在");
		}
		String code = MineApi.code(str(o, "status"));
		if (!"2".equals(code) && !("1".equals(code) && "1".equals(str(o, "PSorZT")))) {
			return Server.fail("订单不能确认收货");
		}
		o.addProperty("status", "DPJ");
		track(o, "已确认收货");
		return ok(true);
	}

	/** The service person of the user's area, who answers for its orders. */
	private static JsonObject servicePerson(Store.User u) {
		JsonArray people = store.inArea("servicePeople", u.universityId);
		return people.size() == 0 ? null : people.get(0).getAsJsonObject();
	}

	/**
	 * cuidan_set: urges the token's order that waits to be sent. The first urge is passed on (IsEND false);
	 * once urged, IsEND is true and Tel is the number to call.
	 */
	private static String urge(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject o = order(u, r.get("OrderID"));
		if (o == null || !"1".equals(MineApi.code(str(o, "status")))) {
			return Server.fail("订单不能催单");
		}
		boolean urged = o.has("urged");
		o.addProperty("urged", now());
		if (!urged) {
			track(o, "用户催单");
		}
		JsonObject p = servicePerson(u);
		JsonObject out = new JsonObject();
		out.addProperty("IsEND", urged);
		out.addProperty("Tel", p == null ? "" : str(p, "UserName"));
		return ok(out);
	}

	/** CangKuMenInfo_Get op 0: the service person (chat user name) who answers a complaint about the token's order. */
	private static String complaintContact(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = order(u, r.get("OrderID"));
		JsonObject p = servicePerson(u);
		if (o == null || p == null) {
			return old("error", -1);
		}
		JsonObject data = new JsonObject();
		data.addProperty("UserName", str(p, "UserName"));
		data.addProperty("NickName", str(p, "NickName"));
		return succ("data", data);
	}

	/** Logistics_Getinfo op 0: the token's order's steps, oldest first: its submission, then those recorded. */
	private static String tracks(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = order(u, r.get("OrderID"));
		if (o == null) {
			return old("error", -1);
		}
		JsonArray out = new JsonArray();
		JsonObject first = new JsonObject();
		first.addProperty("LogisticsDest", "订单已提交");
		first.addProperty("LogisticsDate", str(o, "CreateDate"));
		out.add(first);
		for (JsonElement e : store.list("orderTracks")) {
			if (str(e.getAsJsonObject(), "OrderID").equals(str(o, "OrderID"))) {
				out.add(e);
			}
		}
		for (int i = 0; i < out.size(); i++) {
			out.get(i).getAsJsonObject().addProperty("LogisticsID", str(o, "OrderID") + "-" + i);
		}
		return succ("data", out);
	}

	/** GoodsByuniversity_get op 0: whether the area universityid sells the goods. */
	private static String goodsInArea(Server.Req r) {
		return ok(store.goodsInArea(r.get("GoodsID"), r.get("universityid")) != null);
	}

	private static boolean goodsEvaluated(JsonObject o, String goodsId) {
		for (JsonElement e : store.list("goodsEvaluations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "OrderID").equals(str(o, "OrderID")) && str(v, "GoodsID").equals(goodsId)) {
				return true;
			}
		}
		return false;
	}

	/** The order with its own and its goods' evaluation state; DONE once all are evaluated. */
	private static JsonObject evaluationState(JsonObject o, Store.User u) {
		JsonObject out = MineApi.order(o, u);
		boolean all = o.has("serviceEvaluation") || "DONE".equals(str(o, "status"));
		out.addProperty("IsEvaluation", all);
		for (JsonElement e : out.getAsJsonArray("Ordergoods")) {
			JsonObject g = e.getAsJsonObject();
			boolean done = "DONE".equals(str(o, "status")) || goodsEvaluated(o, str(g, "GoodsID"));
			g.addProperty("IsEvaluate", done);
			g.addProperty("AnotherName", str(g, "GoodsName"));
			g.addProperty("img", str(g, "Img1"));
			all &= done;
		}
		if (all) {
			o.addProperty("status", "DONE");
		}
		return out;
	}

	/** Orderlist_set op 5: the token's order to evaluate, with what is evaluated already. */
	private static String toEvaluate(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = order(u, r.get("OrderId"));
		if (o == null) {
			return old("error", -1);
		}
		return succ("data", evaluationState(o, u));
	}

	/** Orderlist_set op 12: the service evaluation (three scores 1-5 and the text) of the token's received order. */
	private static String evaluateOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = order(u, r.get("OrderId"));
		if (o == null || !"DPJ".equals(str(o, "status")) || o.has("serviceEvaluation")) {
			return old("error", -1);
		}
		JsonObject v = new JsonObject();
		for (String k : new String[]{"ProductConfDegree", "SellerServiceAttitude", "LogisticsDeliveryAttitude"}) {
			int score = r.getInt(k, 0);
			if (score < 1 || score > 5) {
				return old("error", -1);
			}
			v.addProperty(k, score);
		}
		v.addProperty("BuyingExperience", r.get("BuyingExperience"));
		o.add("serviceEvaluation", v);
		evaluationState(o, u);
		return succ();
	}

	/** UploadImgGoodsMessages, UploadImg: keeps the picture of the body; Result is its path (and url). */
	private static String upload(Server.Req r, String dir) {
		Store.User u = r.user();
		byte[] img = r.contentType.startsWith("multipart/") ? LoginApi.filePart(r.body) : r.body;
		if (img == null || img.length == 0) {
			return Server.fail("图片为空");
		}
		String name = new java.io.File(r.get("imgname").isEmpty() ? r.get("Filedata") : r.get("imgname")).getName();
		String path = dir + System.nanoTime() + "_" + (u == null ? "" : u.userId + "_") + (name.isEmpty() ? "image.jpg" : name);
		store.files.put(path, img);
		if (dir.endsWith("evaluate/")) {
			return ok(path);
		}
		JsonObject out = new JsonObject();
		out.addProperty("url", path);
		return ok(out);
	}

	/** GoodsEvalu_set op 0: the token user's evaluation (Level 1-5, Content, pictures) of a goods of a received order. */
	private static String evaluateGoods(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = order(u, r.get("Orderid"));
		int level = r.getInt("Level", 0);
		boolean inOrder = false;
		if (o != null) {
			for (JsonElement e : MineApi.order(o, u).getAsJsonArray("Ordergoods")) {
				inOrder |= str(e.getAsJsonObject(), "GoodsID").equals(r.get("GoodsID"));
			}
		}
		if (!inOrder || !"DPJ".equals(str(o, "status")) || goodsEvaluated(o, r.get("GoodsID")) || level < 1 || level > 5
				|| r.get("Content").trim().isEmpty()) {
			return old("error", -1);
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", "e" + (store.list("goodsEvaluations").size() + 1));
		v.addProperty("GoodsID", r.get("GoodsID"));
		v.addProperty("OrderID", str(o, "OrderID"));
		v.addProperty("UserId", u.userId);
		v.addProperty("Nickname", u.nickname);
		v.addProperty("Photo", u.ext);
		v.addProperty("Level", level);
		v.addProperty("Content", r.get("Content"));
		v.addProperty("CreateDate", now());
		int n = 0;
		for (String s : r.get("GoodEvaluateImgsinfo").split(",")) {
			if (!s.trim().isEmpty() && n < 5) {
				v.addProperty("Img" + ++n, s.trim());
			}
		}
		store.list("goodsEvaluations").add(v);
		evaluationState(o, u);
		return succ();
	}

	/** The token user's order line an OGID (order id, "-", line number from 1) names, with its order; null if none. */
	private static JsonObject[] orderLine(Store.User u, String ogid) {
		int dash = ogid.lastIndexOf('-');
		JsonObject o = dash < 0 ? null : order(u, ogid.substring(0, dash));
		if (o == null) {
			return null;
		}
		for (JsonElement e : MineApi.order(o, u).getAsJsonArray("Ordergoods")) {
			if (str(e.getAsJsonObject(), "OGID").equals(ogid)) {
				return new JsonObject[]{o, e.getAsJsonObject()};
			}
		}
		return null;
	}

	/**
	 * SetGoodsReturn op 1: the token user applies to return (RefundType 1) or exchange (2) Count of a line of
	 * a completed order, picked up at the door (ReturnType 1) or dropped at a point (2); it is 已申请 (Status 1).
	 */
	private static String applyReturn(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject[] line = orderLine(u, r.get("OGID"));
		int count = r.getInt("Count", 0);
		if (line == null || !"5".equals(MineApi.code(str(line[0], "status"))) || count < 1 || count > num(line[1], "Num")
				|| r.get("Reason").trim().isEmpty() || r.get("Tel").length() < 11 || r.get("UserName").isEmpty()) {
			return old("error", -1);
		}
		for (JsonElement e : store.list("goodsReturns")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "OGID").equals(r.get("OGID")) && num(g, "Status") == 1) {
				return old("该商品已申请退换货，请勿重复申请", -1); // one open application a line
			}
		}
		JsonObject g = new JsonObject();
		String id = String.valueOf(store.list("goodsReturns").size() + 1);
		g.addProperty("ERP_GoodsReturnId", id);
		g.addProperty("Code", "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
		g.addProperty("userId", u.userId);
		g.addProperty("OGID", r.get("OGID"));
		g.addProperty("OrderID", str(line[0], "OrderID"));
		g.addProperty("GoodsName", str(line[1], "GoodsName"));
		g.addProperty("Img1", str(line[1], "Img1"));
		g.addProperty("Count", count);
		g.addProperty("Reason", r.get("Reason"));
		g.addProperty("ReturnType", r.getInt("ReturnType", 1));
		g.addProperty("RefundType", r.getInt("RefundType", 1));
		for (String k : new String[]{"Tel", "UserName", "Address", "Images"}) {
			g.addProperty(k, r.get(k));
		}
		g.addProperty("Status", 1);
		g.addProperty("Time", now().replace('T', ' '));
		g.addProperty("PickTime", r.get("Time"));
		store.list("goodsReturns").add(g);
		return succ();
	}

	/** GetGoodsReturn op 1: the token user's return and exchange applications, newest first, paged. */
	private static String returns(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("goodsReturns")) {
			if (str(e.getAsJsonObject(), "userId").equals(u.userId)) {
				all.add(e);
			}
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject g) -> Integer.parseInt(str(g, "ERP_GoodsReturnId"))).reversed());
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** SetGoodsReturn op 2: the token user's application, still 已申请, takes the status sent (4, 取消申请). */
	private static String cancelReturn(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject g = store.find("goodsReturns", "ERP_GoodsReturnId", r.get("ERP_GoodsReturnId"));
		if (g == null || !str(g, "userId").equals(u.userId) || num(g, "Status") != 1 || r.getInt("status", 0) != 4) {
			return old("error", -1);
		}
		g.addProperty("Status", 4);
		return succ();
	}

	/** The pickup (drop-off) points of an area whose name or address holds the text. */
	static JsonArray pickUpCentersOf(String area, String text) {
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("pickUpCenters")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "UniversityID").equals(area) && (str(c, "PickupCName") + str(c, "PickupCAddress")).contains(text)) {
				all.add(c);
			}
		}
		return all;
	}

	/** ZiTigoodsList_Get op 0: the drop-off (pickup) points of the area UniversityID whose address holds PickupCAddress, paged. */
	private static String pickUpCenters(Server.Req r) {
		JsonArray all = pickUpCentersOf(r.get("UniversityID"), r.get("PickupCAddress"));
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** TimePeriodlist_get: the time periods of a pickup point (its TimePeriod, comma-separated). */
	private static String pickUpTimes(Server.Req r) {
		JsonObject c = store.find("pickUpCenters", "ID", r.get("PickUpCenterID"));
		if (c == null) {
			return Server.fail("自提点不存在");
		}
		JsonArray out = new JsonArray();
		for (String t : str(c, "TimePeriod").split(",")) {
			out.add(t);
		}
		return ok(out);
	}

	/** Orderlist_set op 121: the token's orders of one OrderStatus, newest first, paged, each with its part (list1). */
	private static String ordersWithParts(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : store.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (!str(o, "userId").equals(u.userId) || !MineApi.code(str(o, "status")).equals(r.get("OrderStatus"))) {
				continue;
			}
			JsonObject order = MineApi.order(o, u);
			JsonObject part = new JsonObject();
			for (String k : new String[]{"OrderID", "TotalAmt", "OrderNum"}) {
				part.add(k, order.get(k));
			}
			part.addProperty("DeliveryDateTime", o.has("DeliveryDateTime") ? str(o, "DeliveryDateTime") : str(o, "CreateDate").split("T")[0]);
			part.addProperty("DeliveryTime", str(o, "DeliveryTime"));
			part.addProperty("Remark", str(o, "Remark"));
			for (JsonElement g : order.getAsJsonArray("Ordergoods")) {
				g.getAsJsonObject().addProperty("img", str(g.getAsJsonObject(), "Img1"));
			}
			part.add("Ordergoods", order.remove("Ordergoods"));
			JsonArray parts = new JsonArray();
			parts.add(part);
			order.add("list1", parts);
			order.addProperty("UserName", u.nickname);
			order.addProperty("UserPhone", u.userName);
			order.addProperty("UserAddress", u.universityName);
			order.addProperty("UniversityId", u.universityId);
			order.addProperty("PayType", str(o, "PayType"));
			all.add(order);
		}
		all = Store.sorted(all, Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		return succ("data", Store.page(all, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** get_OrderCodeISInvalid op 0: ISInvalid "False" while the token's order of that code waits to be paid, else "True". */
	private static String orderCodeInvalid(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return Server.BAD_TOKEN_OLD;
		}
		JsonObject o = orderOfCode(u, r.get("OrderCode"));
		return succ("ISInvalid", o != null && "DFK".equals(str(o, "status")) ? "False" : "True");
	}
}
