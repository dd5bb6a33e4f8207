package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's meal ordering (part of {@link Server}, old envelope): placing a breakfast
 * or supper order from the meal cart (set_orderlist3 op 0 at the cart page: cartgoodinfo, a JSON
 * list of GoodsID and Num; the dishes must be of the order's area and in stock). The order is
 * priced from the dishes' own prices, less a coupon of the user's (IsUsedCoupon "1", at most half);
 * it takes the dishes from stock and waits for payment. Whether userid ordered a special-sale
 * breakfast (category 163, one a day) today (GoodsTypeInfo_get op 33 at the common page: msg "saled"
 * or "succ"). State: data.json's addresses, meals, coupons and mealOrders.
 */
final class MealOrderApi {

	private MealOrderApi() {
	}

	static void register() {
		route("/ShoppingCart/ShoppingCart.aspx", "set_orderlist3", "0", MealOrderApi::placeOrder);
		route(LoginApi.COMMON, "GoodsTypeInfo_get", "33", MealOrderApi::boughtSpecialToday);
	}

	/** set_orderlist3 op 0: a meal order of UserID, priced here; data holds its OrderID, OrderCode and Remark, totalPrice the amount to pay. */
	private static String placeOrder(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("UserID"))) {
			return BAD_TOKEN_OLD;
		}
		JsonArray lines = JsonParser.parseString(r.get("cartgoodinfo")).getAsJsonArray();
		if (lines.size() == 0) {
			return old("请选择商品", -1);
		}
		double total = 0;
		JsonArray goods = new JsonArray();
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			JsonObject meal = store.find("meals", "GoodsID", str(line, "GoodsID"));
			int n = (int) num(line, "Num");
			if (meal == null || !str(meal, "UniversityId").equals(r.get("UniversityID"))) {
				return old("商品不在本区域销售", -1);
			}
			if (n <= 0 || n > num(meal, "GoodsNum")) {
				return old(str(meal, "GoodsName") + "库存不足", -1);
			}
			total += n * num(meal, "GoodsPrice");
			JsonObject g = new JsonObject();
			g.addProperty("GoodsID", str(meal, "GoodsID"));
			g.addProperty("Num", n);
			goods.add(g);
		}
		JsonObject coupon = null;
		if ("1".equals(r.get("IsUsedCoupon"))) {
			coupon = store.find("coupons", "id", r.get("CouponsId"));
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (coupon == null || !str(coupon, "userId").equals(u.userId) || coupon.get("used").getAsBoolean()
					|| str(coupon, "DateEnd").compareTo(today) < 0) {
				return old("优惠券不可用", -1);
			}
			total -= Math.min(num(coupon, "Value"), total / 2);
			coupon.addProperty("used", true);
		}
		for (JsonElement e : goods) {
			JsonObject meal = store.find("meals", "GoodsID", str(e.getAsJsonObject(), "GoodsID"));
			meal.addProperty("GoodsNum", num(meal, "GoodsNum") - num(e.getAsJsonObject(), "Num"));
		}
		JsonArray orders = store.list("mealOrders");
		JsonObject o = new JsonObject();
		o.addProperty("OrderID", "m" + (orders.size() + 1));
		o.addProperty("OrderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + u.userId + (orders.size() + 1));
		o.addProperty("Remark", r.get("Remark").isEmpty() ? r.get("Remark1") : r.get("Remark"));
		o.addProperty("userId", u.userId);
		o.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		o.addProperty("TypeID", lines.get(0).getAsJsonObject().has("TypeID") ? str(lines.get(0).getAsJsonObject(), "TypeID") : "");
		o.addProperty("ReceiveStuInfoID", r.get("ReceiveStuInfoID"));
		o.addProperty("DeliveryTime", r.get("DeliveryTime").isEmpty() ? r.get("DeliveryTime1") : r.get("DeliveryTime"));
		o.addProperty("PayType", r.get("PayType"));
		o.addProperty("totalPrice", total);
		o.addProperty("paid", false);
		o.add("goods", goods);
		orders.add(o);
		JsonObject data = new JsonObject();
		data.addProperty("OrderID", str(o, "OrderID"));
		data.addProperty("OrderCode", str(o, "OrderCode"));
		data.addProperty("Remark", str(o, "Remark"));
		return succ("data", data, "totalPrice", String.valueOf(total));
	}

	/** GoodsTypeInfo_get op 33: "saled" when userid's orders of today hold a dish of category 163, else "succ". */
	private static String boughtSpecialToday(Server.Req r) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JsonElement e : store.list("mealOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(r.get("userid")) && str(o, "CreateDate").startsWith(today)) {
				for (JsonElement g : o.getAsJsonArray("goods")) {
					JsonObject meal = store.find("meals", "GoodsID", str(g.getAsJsonObject(), "GoodsID"));
					if (meal != null && "163".equals(str(meal, "TypeID"))) {
						return old("saled", 0);
					}
				}
			}
		}
		return succ();
	}
}
