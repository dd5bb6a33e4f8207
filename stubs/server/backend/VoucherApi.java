package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.OrderApi.now;
import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.old;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's merchant vouchers (part of {@link Server}): the user's voucher orders
 * not paid yet (Orderlist_set op 300 at the cart page, OrderStatus "0"), the paid ones by state
 * (FinancialSettlement_get op 2 at the merchant page, ISUseGQ: "1" unused and valid, "2" used or
 * expired, "3" unused and expired), both in the old envelope, 10 or 100 a page; and the refund of an
 * unused voucher (Order_set op 1 at the merchant backend page, OGID; new envelope): a valid voucher
 * only when its deal may be refunded any time (SuishiTui), an expired one when it may be after expiry
 * (GuoqiTui). Ordering a merchant's deals (set_orderlist op 0 at the merchant page: Orgoodsinfo, a
 * JSON list of GoodsID and Num, CompanyID): priced from the deals, paid from the balance at once
 * (PayType "5", when it is enough), else waiting for payment. State: data.json's voucherOrders (each
 * with its goods lines), merchantGoods, merchants, and the users' balances.
 */
final class VoucherApi {
	private static final java.util.Random RANDOM = new java.util.Random();

	private VoucherApi() {
	}

	static void register() {
		route("/ShoppingCart/ShoppingCart.aspx", "Orderlist_set", "300", VoucherApi::unpaid);
		route("/Sj_Business/sjbusiness.aspx", "FinancialSettlement_get", "2", VoucherApi::paid);
		route("/Sj_Business/Business.aspx", "Order_set", "1", VoucherApi::refund);
		route("/Sj_Business/sjbusiness.aspx", "set_orderlist", "0", VoucherApi::order);
	}

	private static boolean expired(JsonObject line) {
		return str(line, "ValidityDate").compareTo(now()) < 0;
	}

	/** An order as MerchantOrderUtils reads it, with the given goods lines. */
	private static JsonObject shown(JsonObject order, JsonArray lines) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", str(order, "OrderID"));
		o.addProperty("OrderCode", str(order, "OrderCode"));
		o.addProperty("PayType", str(order, "PayType"));
		JsonArray goods = new JsonArray();
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			JsonObject deal = store.find("merchantGoods", "GoodsID", str(line, "GoodsID"));
			JsonObject merchant = store.find("merchants", "BusinessID", str(deal, "BusinessID"));
			JsonObject g = line.deepCopy();
			g.addProperty("GoodsName", str(deal, "GoodsName"));
			g.addProperty("BusinessID", str(deal, "BusinessID"));
			g.addProperty("CompanyName", merchant == null ? "" : str(merchant, "BusinessName"));
			g.addProperty("ActualUnitPrice", str(deal, "SellingPrice"));
			g.addProperty("SalesPrice", String.valueOf(num(deal, "SellingPrice") * num(line, "Num")));
			JsonArray imgs = new JsonArray();
			JsonObject img = new JsonObject();
			img.addProperty("ImgID", str(deal, "GoodsID"));
			img.addProperty("GoodsID", str(deal, "GoodsID"));
			img.addProperty("ImgUrl", str(deal, "DetailImg"));
			img.addProperty("CreateDate", str(order, "CreateDate"));
			imgs.add(img);
			g.add("goodsimg1", imgs);
			goods.add(g);
		}
		o.add("Ordergoods", goods);
		return o;
	}

	private static JsonArray newestFirst(JsonArray a) {
		return Store.sorted(a, java.util.Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
	}

	/** Orderlist_set op 300: the token's unpaid voucher orders, newest first, paged. */
	private static String unpaid(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return BAD_TOKEN_OLD;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : newestFirst(store.list("voucherOrders"))) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(u.userId) && !o.get("paid").getAsBoolean()) {
				out.add(shown(o, o.getAsJsonArray("goods")));
			}
		}
		return succ("data", Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 10)));
	}

	/** FinancialSettlement_get op 2: the token's paid voucher orders with the lines of state ISUseGQ, newest first, paged. */
	private static String paid(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return BAD_TOKEN_OLD;
		}
		String state = r.get("ISUseGQ");
		JsonArray out = new JsonArray();
		for (JsonElement e : newestFirst(store.list("voucherOrders"))) {
			JsonObject o = e.getAsJsonObject();
			if (!str(o, "userId").equals(u.userId) || !o.get("paid").getAsBoolean()) {
				continue;
			}
			JsonArray lines = new JsonArray();
			for (JsonElement l : o.getAsJsonArray("goods")) {
				JsonObject line = l.getAsJsonObject();
				boolean used = line.get("IsUsed").getAsBoolean();
				boolean in = !line.has("refunded") && ("1".equals(state) ? !used && !expired(line)
						: "2".equals(state) ? used || expired(line)
						: "3".equals(state) && !used && expired(line));
				if (in) {
					lines.add(line);
				}
			}
			if (lines.size() > 0) {
				out.add(shown(o, lines));
			}
		}
		return succ("data", Store.page(out, r.getInt("dataindex", 1), r.getInt("datasize", 100)));
	}

	/** Order_set op 1: the token's unused voucher OGID is refunded, when its deal allows it. */
	private static String refund(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		for (JsonElement e : store.list("voucherOrders")) {
			JsonObject o = e.getAsJsonObject();
			for (JsonElement l : o.getAsJsonArray("goods")) {
				JsonObject line = l.getAsJsonObject();
				if (!str(line, "OGID").equals(r.get("OGID")) || !str(o, "userId").equals(u.userId)) {
					continue;
				}
				JsonObject deal = store.find("merchantGoods", "GoodsID", str(line, "GoodsID"));
				if (!o.get("paid").getAsBoolean() || line.get("IsUsed").getAsBoolean() || line.has("refunded")) {
					return fail("该消费券不能退款");
				}
				if (!(expired(line) ? deal.get("GuoqiTui").getAsBoolean() : deal.get("SuishiTui").getAsBoolean())) {
					return fail(expired(line) ? "该消费券不支持过期退" : "该消费券不支持随时退");
				}
				line.addProperty("refunded", now());
				return ok(str(line, "OGID"));
			}
		}
		return fail("没有这张消费券");
	}

	/** set_orderlist op 0: a voucher order of UserID for CompanyID's deals; data holds its OrderID, OrderCode and TotalAmt, totalPrice the amount. */
	private static String order(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		JsonArray orders = store.list("voucherOrders");
		JsonArray lines = new JsonArray();
		double total = 0;
		for (JsonElement e : JsonParser.parseString(r.get("Orgoodsinfo")).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			JsonObject deal = store.find("merchantGoods", "GoodsID", str(item, "GoodsID"));
			int n = (int) num(item, "Num");
			if (deal == null || !str(deal, "BusinessID").equals(r.get("CompanyID")) || n < 1) {
				return old("商品信息有误", -1);
			}
			total += n * num(deal, "SellingPrice");
			JsonObject line = new JsonObject();
			line.addProperty("OGID", "vg" + (orders.size() + 1) + "-" + (lines.size() + 1));
			line.addProperty("GoodsID", str(deal, "GoodsID"));
			line.addProperty("Num", n);
			line.addProperty("VerificationCode", "");
			line.addProperty("ValidityDate", str(deal, "ExpiryDate") + "T23:59:59");
			line.addProperty("IsUsed", false);
			line.addProperty("UseTime", "");
			lines.add(line);
		}
		if (lines.size() == 0) {
			return old("请选择商品", -1);
		}
		boolean byBalance = "5".equals(r.get("PayType"));
		if (byBalance && u.balance < total) {
			return old("余额不足", -1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", "v" + (orders.size() + 1));
		o.addProperty("OrderCode", "V" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1));
		o.addProperty("userId", u.userId);
		o.addProperty("PayType", r.get("PayType"));
		o.addProperty("paid", byBalance);
		o.addProperty("CreateDate", now());
		o.add("goods", lines);
		if (byBalance) {
			u.balance -= total;
			for (JsonElement l : lines) {
				l.getAsJsonObject().addProperty("VerificationCode", String.format("%08d", RANDOM.nextInt(100000000)));
			}
		}
		orders.add(o);
		JsonObject data = new JsonObject();
		data.addProperty("OrderID", str(o, "OrderID"));
		data.addProperty("OrderCode", str(o, "OrderCode"));
		data.addProperty("TotalAmt", String.valueOf(total));
		data.addProperty("PayType", r.get("PayType"));
		return succ("data", data, "totalPrice", String.valueOf(total));
	}
}
