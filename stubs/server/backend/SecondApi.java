package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;
import static backend.Store.str;

/**
 * Stands in for the backend's second-hand market page (Constant.SECOND_HAND_URL, old envelope;
 * part of {@link Server}): the kinds and the goods of a city newest first (xiwuchuangqing:
 * data1 kinds, data2 goods; RegionName, when sent, picks the city), the goods of one kind
 * (ershoujizi op 2), one goods with its photos and its publisher (wupinxiangqiang), and the
 * publisher's own changes: publish (Set_SecondHandGoods op 0), edit (op 1), take down (op 4), mark
 * sold (op 5); photos uploaded one by one (UploadSHGoodsImg, multipart, named by imgname) and
 * deleted by id (DeleteSHGoodsImg, ids joined with commas). State: data.json's secondKinds and
 * secondHands (each with its photos; the first photo is the cover ImgUrl), and the uploaded files.
 */
final class SecondApi {
	static final String SECOND = "/CRM/SH_SecondHandGood.aspx";

	private SecondApi() {
	}

	static void register() {
		route(SECOND, "xiwuchuangqing", SecondApi::market);
		route(SECOND, "ershoujizi", "2", SecondApi::ofKind);
		route(SECOND, "wupinxiangqiang", SecondApi::detail);
		route(SECOND, "Set_SecondHandGoods", "0", SecondApi::save);
		route(SECOND, "Set_SecondHandGoods", "1", SecondApi::save);
		route(SECOND, "Set_SecondHandGoods", "4", SecondApi::takeDown);
		route(SECOND, "Set_SecondHandGoods", "5", SecondApi::sold);
		route(SECOND, "UploadSHGoodsImg", SecondApi::upload);
		route(SECOND, "DeleteSHGoodsImg", SecondApi::deletePhotos);
	}

	/** A goods as the screens read it: its fields, and its publisher's name, phone account and head picture. */
	private static JsonObject shown(JsonObject g) {
		JsonObject o = g.deepCopy();
		o.remove("photos");
		Store.User u = store.byId(str(g, "ReleaseUserID"));
		o.addProperty("Name", u == null ? "" : u.nickname);
		o.addProperty("Nickname", u == null ? "" : u.nickname);
		o.addProperty("UserName", u == null ? "" : u.userName);
		o.addProperty("Ext", u == null ? "" : u.ext);
		return o;
	}

	static JsonArray newestFirst(JsonArray a) {
		return Store.sorted(a, Comparator.comparing((JsonObject o) -> str(o, "ReleaseDate")).reversed());
	}

	/** xiwuchuangqing: the kinds (data1) and the goods of RegionName's city, all cities when it is not sent (data2). */
	private static String market(Server.Req r) {
		JsonArray goods = new JsonArray();
		for (JsonElement e : store.list("secondHands")) {
			JsonObject g = e.getAsJsonObject();
			if (!r.p.containsKey("RegionName") || str(g, "RegionName").equals(r.get("RegionName"))) {
				goods.add(shown(g));
			}
		}
		return succ("data1", store.list("secondKinds"), "data2", newestFirst(goods));
	}

	/** ershoujizi op 2: the goods of kind typeid. */
	private static String ofKind(Server.Req r) {
		JsonArray goods = new JsonArray();
		for (JsonElement e : store.list("secondHands")) {
			if (str(e.getAsJsonObject(), "TypeID").equals(r.get("typeid"))) {
				goods.add(shown(e.getAsJsonObject()));
			}
		}
		return succ("data", newestFirst(goods));
	}

	/** wupinxiangqiang: the goods' photos ("photo": ImgID, ImgUrl) and the goods with its publisher ("faburen"). */
	private static String detail(Server.Req r) {
		JsonObject g = store.find("secondHands", "SHGoodsID", r.get("SHGoodsID"));
		if (g == null) {
			return old("该物品已下架", -1);
		}
		return succ("photo", g.getAsJsonArray("photos"), "faburen", shown(g));
	}

	/** The goods id's goods when the token's user published it, else null. */
	private static JsonObject own(Server.Req r, String id) {
		JsonObject g = store.find("secondHands", "SHGoodsID", id);
		Store.User u = r.user();
		return g != null && u != null && str(g, "ReleaseUserID").equals(u.userId) ? g : null;
	}

	/** Set_SecondHandGoods op 0 (a new goods of userid) and op 1 (shgoodsid, the user's own): the goods' id in data. */
	private static String save(Server.Req r) {
		Store.User u = r.user();
		if (u == null || !u.userId.equals(r.get("userid"))) {
			return BAD_TOKEN_OLD;
		}
		JsonObject g;
		if ("1".equals(r.op())) {
			g = own(r, r.get("shgoodsid"));
			if (g == null) {
				return old("该物品不存在", -1);
			}
		} else {
			g = new JsonObject();
			int n = store.list("secondHands").size() + 1;
			while (store.find("secondHands", "SHGoodsID", "sh" + n) != null) {
				n++;
			}
			g.addProperty("SHGoodsID", "sh" + n);
			g.addProperty("ReleaseUserID", u.userId);
			g.addProperty("ImgUrl", "");
			g.addProperty("IsTrading", "false");
			g.add("photos", new JsonArray());
			store.list("secondHands").add(g);
		}
		g.addProperty("GoodsName", r.get("goodsname"));
		if (!r.get("typeid").isEmpty()) { // an edit keeps its kind unless another is picked
			g.addProperty("TypeID", r.get("typeid"));
		}
		g.addProperty("GoodsPrice", r.get("goodsprice"));
		g.addProperty("GoodsDesc", r.get("goodsdesc"));
		g.addProperty("ReleaseUserPhone", r.get("releaseuserphone"));
		g.addProperty("RegionName", r.get("RegionName"));
		g.addProperty("ReleaseDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		JsonObject id = new JsonObject();
		id.addProperty("SHGoodsID", str(g, "SHGoodsID"));
		return succ("data", id);
	}

	/** Set_SecondHandGoods op 4: the user's own goods leaves the market. */
	private static String takeDown(Server.Req r) {
		JsonObject g = own(r, r.get("SHGoodsID"));
		if (g == null) {
			return BAD_TOKEN_OLD;
		}
		store.list("secondHands").remove(g);
		return succ();
	}

	/** Set_SecondHandGoods op 5: the user's own goods is sold (IsTrading "true"). */
	private static String sold(Server.Req r) {
		JsonObject g = own(r, r.get("SHGoodsID"));
		if (g == null) {
			return BAD_TOKEN_OLD;
		}
		g.addProperty("IsTrading", "true");
		return succ();
	}

	/** The next photo id: one more than the largest in use. */
	private static String nextPhotoId() {
		int max = 0;
		for (JsonElement e : store.list("secondHands")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photos")) {
				max = Math.max(max, Integer.parseInt(str(p.getAsJsonObject(), "ImgID")));
			}
		}
		return String.valueOf(max + 1);
	}

	/** The cover is the first photo. */
	private static void cover(JsonObject g) {
		JsonArray photos = g.getAsJsonArray("photos");
		g.addProperty("ImgUrl", photos.size() == 0 ? "" : str(photos.get(0).getAsJsonObject(), "ImgUrl"));
	}

	/** UploadSHGoodsImg: the picture becomes a photo of the user's own goods shgoodsid, served at imgname. */
	private static String upload(Server.Req r) {
		JsonObject g = own(r, r.get("shgoodsid"));
		if (g == null) {
			return BAD_TOKEN_OLD;
		}
		byte[] img = r.contentType.startsWith("multipart/") ? LoginApi.filePart(r.body) : r.body;
		if (img == null || img.length == 0) {
			return old("fail", -1);
		}
		store.files.put(r.get("imgname"), img);
		JsonObject photo = new JsonObject();
		photo.addProperty("ImgID", nextPhotoId());
		photo.addProperty("ImgUrl", r.get("imgname"));
		g.getAsJsonArray("photos").add(photo);
		cover(g);
		return succ("data", photo);
	}

	/** DeleteSHGoodsImg: the photos of the ids in imgid ("3,7,9") are gone. */
	private static String deletePhotos(Server.Req r) {
		List<String> ids = Arrays.asList(r.get("imgid").split(","));
		for (JsonElement e : store.list("secondHands")) {
			JsonObject g = e.getAsJsonObject();
			JsonArray keep = new JsonArray();
			for (JsonElement p : g.getAsJsonArray("photos")) {
				if (!ids.contains(str(p.getAsJsonObject(), "ImgID"))) {
					keep.add(p);
				}
			}
			if (keep.size() != g.getAsJsonArray("photos").size()) {
				g.add("photos", keep);
				cover(g);
			}
		}
		return succ();
	}
}
