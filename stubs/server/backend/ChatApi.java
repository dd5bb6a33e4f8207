package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import static backend.Server.badTokenNew;
import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Stands in for the backend's chat (IM) pages (part of {@link Server}) at IMType.IM_URL
 * (/IM/IMInterface.aspx): customer-service people, the user's conversations with their unread
 * counts (UnreadCount), one conversation's messages
 * (reading them marks the other side's messages read) and, for the chat stand-in, sending one
 * (action SendDialogMsg: Token, dialogid, content) and opening the dialog with a person by user
 * name (OpenDialog: Token, ToUserName). A dialog with another user is that user's conversation
 * too. State: data.json's servicePeople, dialogs and messages, changed by requests; a message's
 * fromService tells that the dialog's second side (serviceId) wrote it.
 */
final class ChatApi {

	static final String IM = "/IM/IMInterface.aspx";

	private ChatApi() {
	}

	static void register() {
		route(IM, "GetCustomServiceList", ChatApi::serviceList);
		route(IM, "GetCustomService", ChatApi::dialogFor);
		route(IM, "GetDialogList", ChatApi::dialogList);
		route(IM, "GetMsgRecord", ChatApi::messages);
		route(IM, "SendDialogMsg", ChatApi::send);
		route(IM, "OpenDialog", ChatApi::open);
	}

	private static JsonObject person(JsonObject s) {
		JsonObject o = new JsonObject();
		for (String k : new String[]{"UserID", "UserName", "NickName", "UniversityId"}) {
			o.addProperty(k, str(s, k));
		}
		return o;
	}

	/** GetCustomServiceList: the area's service people (no token needed). */
	private static String serviceList(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.inArea("servicePeople", r.get("UniversityId"))) {
			out.add(person(e.getAsJsonObject()));
		}
		return ok(out);
	}

	/** GetCustomService: the dialog of the token's user with the service person of a goods (or of the area). */
	private static String dialogFor(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject service = null;
		for (JsonElement e : store.list("servicePeople")) {
			JsonObject s = e.getAsJsonObject();
			boolean sells = false;
			for (JsonElement id : s.getAsJsonArray("RepertoryIds")) {
				sells |= id.getAsString().equals(r.get("repertoryId"));
			}
			if (sells || service == null && str(s, "UniversityId").equals(r.get("UniversityId"))) {
				service = s;
				if (sells) {
					break;
				}
			}
		}
		if (service == null) {
			return fail("暂无客服");
		}
		JsonObject dialog = dialogWith(u, str(service, "UserID"), null);
		JsonObject o = person(service);
		o.addProperty("DialogId", (int) num(dialog, "DialogId"));
		return ok(o);
	}

	/**
	 * The person with this user name: a service person, a user or a merchant's account (which the
	 * app names "Bs" + the merchant's user name); null when none.
	 */
	private static JsonObject named(String userName) {
		JsonObject s = store.find("servicePeople", "UserName", userName);
		if (s != null) {
			return person(s);
		}
		JsonObject o = new JsonObject();
		Store.User u = store.byPhone(userName);
		if (u != null) {
			o.addProperty("UserID", u.userId);
			o.addProperty("UserName", u.userName);
			o.addProperty("NickName", u.nickname);
			o.addProperty("UniversityId", u.universityId);
			return o;
		}
		JsonObject shop = store.find("merchantInfo", "UserName", userName.startsWith("Bs") ? userName.substring(2) : userName);
		if (shop == null) {
			return null;
		}
		JsonObject m = store.find("merchants", "BusinessID", str(shop, "BusinessID"));
		o.addProperty("UserID", userName);
		o.addProperty("UserName", userName);
		o.addProperty("NickName", m == null ? userName : str(m, "BusinessName"));
		o.addProperty("UniversityId", "");
		return o;
	}

	/** OpenDialog: the dialog of the token's user with the person named ToUserName, made when there is none. */
	private static String open(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject other = named(r.get("ToUserName"));
		if (other == null) {
			return fail("用户不存在");
		}
		String partner = store.find("servicePeople", "UserName", r.get("ToUserName")) == null ? r.get("ToUserName") : null;
		JsonObject dialog = dialogWith(u, str(other, "UserID"), partner);
		JsonObject o = new JsonObject();
		o.addProperty("DialogId", (int) num(dialog, "DialogId"));
		o.addProperty("UserName", str(other, "UserName"));
		o.addProperty("NickName", str(other, "NickName"));
		return ok(o);
	}

	/** The dialog of the user with otherId, made (with partnerName when not null) when there is none. */
	private static JsonObject dialogWith(Store.User u, String otherId, String partnerName) {
		int max = 0;
		for (JsonElement e : store.list("dialogs")) {
			JsonObject d = e.getAsJsonObject();
			max = Math.max(max, (int) num(d, "DialogId"));
			if (str(d, "userId").equals(u.userId) && str(d, "serviceId").equals(otherId)) {
				return d;
			}
		}
		JsonObject dialog = new JsonObject();
		dialog.addProperty("DialogId", max + 1);
		dialog.addProperty("userId", u.userId);
		dialog.addProperty("serviceId", otherId);
		if (partnerName != null) {
			dialog.addProperty("partnerName", partnerName);
		}
		store.list("dialogs").add(dialog);
		return dialog;
	}

	private static JsonObject ownDialog(Store.User u, String id) {
		for (JsonElement e : store.list("dialogs")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "DialogId").equals(id) && (str(d, "userId").equals(u.userId) || secondSide(d, u))) {
				return d;
			}
		}
		return null;
	}

	/** Whether the user is the dialog's second side: another user opened it with them. */
	private static boolean secondSide(JsonObject d, Store.User u) {
		return str(d, "partnerName").equals(u.userName) && str(d, "serviceId").equals(u.userId);
	}

	/** GetDialogList: the token's conversations, latest first, each with its last message and unread count. */
	private static String dialogList(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("dialogs")) {
			JsonObject d = e.getAsJsonObject();
			boolean second = secondSide(d, u);
			if (!str(d, "userId").equals(u.userId) && !second) {
				continue;
			}
			JsonObject o = second ? named(store.byId(str(d, "userId")).userName)
					: d.has("partnerName") ? named(str(d, "partnerName"))
					: person(store.find("servicePeople", "UserID", str(d, "serviceId")));
			o.addProperty("DialogId", (int) num(d, "DialogId"));
			int unread = 0;
			JsonObject last = null;
			for (JsonElement m : store.list("messages")) {
				JsonObject msg = m.getAsJsonObject();
				if (str(msg, "DialogId").equals(str(d, "DialogId"))) {
					last = msg;
					if (msg.get("fromService").getAsBoolean() != second && !msg.get("read").getAsBoolean()) {
						unread++;
					}
				}
			}
			o.addProperty("LastMsg", last == null ? "" : str(last, "Content"));
			o.addProperty("LastTime", last == null ? "" : str(last, "SendTime"));
			o.addProperty("UnreadCount", unread);
			out.add(o);
		}
		return ok(Store.sorted(out, Comparator.comparing((JsonObject o) -> str(o, "LastTime")).reversed()));
	}

	private static JsonObject message(JsonObject m, JsonObject dialog, Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("MsgId", (int) num(m, "MsgId"));
		o.addProperty("DialogId", (int) num(m, "DialogId"));
		o.addProperty("Content", str(m, "Content"));
		o.addProperty("SendTime", str(m, "SendTime"));
		boolean first = !m.get("fromService").getAsBoolean();
		o.addProperty("IsSelf", first != secondSide(dialog, u));
		o.addProperty("FromUserID", first ? str(dialog, "userId") : str(dialog, "serviceId"));
		return o;
	}

	/** GetMsgRecord: one of the token's conversations, oldest first; the other side's messages become read. */
	private static String messages(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject d = ownDialog(u, r.get("dialogid"));
		if (d == null) {
			return fail("会话不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonElement m : store.list("messages")) {
			JsonObject msg = m.getAsJsonObject();
			if (str(msg, "DialogId").equals(str(d, "DialogId"))) {
				out.add(message(msg, d, u));
				if (msg.get("fromService").getAsBoolean() != secondSide(d, u)) {
					msg.addProperty("read", true);
				}
			}
		}
		return ok(out);
	}

	/** SendDialogMsg: the token's user writes into their conversation. */
	private static String send(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return badTokenNew();
		}
		JsonObject d = ownDialog(u, r.get("dialogid"));
		if (d == null || r.get("content").trim().isEmpty()) {
			return fail(d == null ? "会话不存在" : "消息不能为空");
		}
		int max = 0;
		for (JsonElement m : store.list("messages")) {
			max = Math.max(max, (int) num(m.getAsJsonObject(), "MsgId"));
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("MsgId", max + 1);
		msg.addProperty("DialogId", (int) num(d, "DialogId"));
		msg.addProperty("fromService", secondSide(d, u));
		msg.addProperty("Content", r.get("content"));
		msg.addProperty("SendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.addProperty("read", false);
		store.list("messages").add(msg);
		return ok(message(msg, d, u));
	}
}
