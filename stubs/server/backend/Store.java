package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's state (part of the stand-in for the app's backend, see {@link Server}):
 * seeded from stubs/server/data.json, then changed by requests (users, tokens, SMS codes, carts,
 * uploaded pictures, chat messages).
 */
final class Store {

	final JsonObject data;
	final List<User> users = new ArrayList<>();
	/** phone -> the last SMS code sent to it */
	final Map<String, String> smsCodes = new HashMap<>();
	/** phone -> true once its code was checked right (op 7), for op 8/9 */
	final Map<String, Boolean> verified = new HashMap<>();
	/** path -> bytes of a picture it serves: data.json's "pictures" (base64) and uploaded head pictures */
	final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	private Store(JsonObject data) {
		this.data = data;
		for (JsonElement e : list("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.userId = str(o, "userId");
			u.userName = str(o, "userName");
			u.password = str(o, "password").toLowerCase();
			u.nickname = str(o, "nickname");
			u.ext = str(o, "ext");
			u.inviteCode = str(o, "inviteCode");
			u.universityId = str(o, "universityId");
			u.universityName = str(o, "universityName");
			u.balance = o.has("balance") ? o.get("balance").getAsDouble() : 0;
			u.beans = o.has("beans") ? o.get("beans").getAsInt() : 0;
			u.integral = o.has("integral") ? o.get("integral").getAsInt() : 0;
			u.welfareBags = o.has("welfareBags") ? o.get("welfareBags").getAsInt() : 0;
			if (o.has("openids")) {
				for (Map.Entry<String, JsonElement> id : o.getAsJsonObject("openids").entrySet()) {
					u.openids.put(id.getKey(), id.getValue().getAsString());
				}
			}
			if (o.has("cart")) {
				for (JsonElement c : o.getAsJsonArray("cart")) {
					JsonObject item = c.getAsJsonObject();
					u.cart.put(str(item, "repertoryId"), item.get("num").getAsInt());
				}
			}
			users.add(u);
		}
		if (data.has("pictures")) {
			for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("pictures").entrySet()) {
				files.put(f.getKey(), java.util.Base64.getDecoder().decode(f.getValue().getAsString()));
			}
		}
	}

	static Path dataFile() {
		return Paths.get(System.getProperty("backend.data", "stubs/server/data.json"));
	}

	static Store load(Path file) throws IOException {
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(r).getAsJsonObject());
		}
	}

	/** A top-level list of the data file ("areas", "categories", "goods", ...), made when absent. */
	JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first entry of a list whose field equals the value, or null. */
	JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The entries of a list whose UniversityId is the area. */
	JsonArray inArea(String list, String areaId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(list)) {
			if (str(e.getAsJsonObject(), "UniversityId").equals(areaId)) {
				out.add(e);
			}
		}
		return out;
	}

	JsonObject area(String id) {
		return find("areas", "UniversityId", id);
	}

	/** The area's goods of that GoodsID, or null. */
	JsonObject goodsInArea(String goodsId, String areaId) {
		for (JsonElement e : inArea("goods", areaId)) {
			if (str(e.getAsJsonObject(), "GoodsID").equals(goodsId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject goodsByRepertory(String repertoryId) {
		JsonObject g = find("goods", "RepertoryID", repertoryId);
		g = g != null ? g : find("skuGoods", "RepertoryID", repertoryId); // a goods' other specs
		return g != null ? g : MealMenuApi.dishAsGoods(repertoryId); // a dish of MealActivity's menus
	}

	/** Page {@code index} (1-based) of {@code size} entries. */
	static JsonArray page(JsonArray all, int index, int size) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (Math.max(index, 1) - 1) * size);
		for (int i = from; i < all.size() && i < from + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	static JsonArray sorted(JsonArray a, java.util.Comparator<JsonObject> c) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		l.sort(c);
		JsonArray out = new JsonArray();
		l.forEach(out::add);
		return out;
	}

	static double num(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	/** Distance in km between two points. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	User byPhone(String phone) {
		for (User u : users) {
			if (u.userName.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	User byId(String id) {
		for (User u : users) {
			if (u.userId.equals(id)) {
				return u;
			}
		}
		return null;
	}

	User byToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (User u : users) {
			if (token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	User byOpenid(String type, String openid) {
		for (User u : users) {
			if (openid != null && !openid.isEmpty() && openid.equals(u.openids.get(type))) {
				return u;
			}
		}
		return null;
	}

	/** A new session token for the user (the old one stops working). */
	String newToken(User u) {
		u.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		return u.token;
	}

	/** Makes, remembers and prints (the console stands in for the phone) a 6-digit code. */
	String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		verified.remove(phone);
		System.out.println("backend SMS to " + phone + ": 验证码 " + code);
		return code;
	}

	User addUser(String phone, String passwordMd5, String nickname) {
		User u = new User();
		int max = 0;
		for (User o : users) {
			try {
				max = Math.max(max, Integer.parseInt(o.userId));
			} catch (NumberFormatException ignored) {
			}
		}
		u.userId = String.valueOf(max + 1);
		u.userName = phone;
		u.password = passwordMd5.toLowerCase();
		u.nickname = nickname;
		u.inviteCode = String.format("%08X", random.nextInt() & 0x7fffffff);
		users.add(u);
		return u;
	}

	byte[] file(String path) {
		return files.get(path);
	}

	/** One account. */
	static final class User {
		String userId = "";
		String userName = "";
		String password = "";
		String nickname = "";
		String ext = "";
		String inviteCode = "";
		String universityId = "";
		String universityName = "";
		String token;
		double balance;
		int beans;
		int integral;
		int welfareBags;
		/** third-party type ("1" WeChat, "2" QQ) -> openid */
		final Map<String, String> openids = new HashMap<>();
		/** repertory id -> number, in the order added */
		final Map<String, Integer> cart = new LinkedHashMap<>();
		/** repertory ids of the cart lines not checked */
		final java.util.Set<String> unchecked = new java.util.HashSet<>();

		/** The fields UserJsonUtils and the User bean read. */
		JsonObject json() {
			JsonObject o = new JsonObject();
			o.addProperty("UserId", userId);
			o.addProperty("UserName", userName);
			o.addProperty("Nickname", nickname);
			o.addProperty("UniversityId", universityId);
			o.addProperty("UniversityName", universityName);
			o.addProperty("Ext", ext);
			o.addProperty("InviteCode", inviteCode);
			o.addProperty("Code", userId.matches("\\d{1,9}") ? Integer.parseInt(userId) : 0); // the number the pay code is made from
			return o;
		}
	}
}
