package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static backend.Server.BAD_TOKEN_OLD;
import static backend.Server.fail;
import static backend.Server.ok;
import static backend.Server.old;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Server.succ;

/**
 * Stands in for the backend's account pages (part of {@link Server}): phone + password login,
 * SMS codes, registration, password reset and change (COMMON_URL, old envelope), the third-party
 * sign-in pages (THIRD_URL, new envelope) and the head picture upload.
 * <p>
 * Third-party sign-in agreement with the WeChat/QQ sign-in stand-ins: a WeChat authorisation
 * code is the text {@code "wxauth-<account>"} (the WeChat stand-in's local account; GetUserInfoByCode
 * maps it to the openid {@code <account>}); QQ hands the openid itself (GetUserInfoByOpenId). The
 * stand-ins keep the local account in preferences ("wechat_standin"/"account", "qq_standin"/"openid"),
 * so a test may set them to data.json's bound openids (wx-openid-0001, qq-openid-0001). Third-party type "1" is WeChat, "2" is QQ; an openid
 * is bound to a local account through data.json's users[].openids or through BindPhone.
 * <p>
 * CheckMobile answers Result 1 for a phone with no account yet (a new number) and 2 for a
 * registered one, the status values RegisterPhoneResultActivity takes.
 */
final class LoginApi {

	static final String COMMON = "/School/CommonInterface.aspx";
	static final String THIRD = "/Login/Login.aspx";
	static final String WX_CODE_PREFIX = "wxauth-";
	/** The third-party head picture (data.json's "pictures"), the address the QQ stand-in's figureurl gives too. */
	static final String THIRD_HEAD = "/Content/images/head/third.png";

	private LoginApi() {
	}

	static void register() {
		route(COMMON, "Login_set", "0", LoginApi::login);
		route(COMMON, "MessageAuthentication_get", LoginApi::messageAuthentication);
		route(COMMON, "Register_set", "2", LoginApi::registerSet);
		route(COMMON, "UploadImg", LoginApi::uploadImg);
		route(THIRD, "GetUserInfoByCode", r -> thirdInfo("1", openidOfCode(r.get("Code")), r.get("Code")));
		route(THIRD, "GetUserInfoByOpenId", r -> thirdInfo("2", r.get("openid"), r.get("openid")));
		route(THIRD, "LoginByOpenId", LoginApi::loginByOpenId);
		route(THIRD, "CheckMobile", r -> ok(store.byPhone(r.get("mobile")) == null ? 1 : 2));
		route(THIRD, "SendMsg", LoginApi::sendMsg);
		route(THIRD, "BindPhone", LoginApi::bindPhone);
	}

	/** Login_set op 0: UserName + Password (MD5 hex); status.code carries the new token. */
	private static String login(Server.Req r) {
		Store.User u = store.byPhone(r.get("UserName"));
		if (u == null || !u.password.equalsIgnoreCase(r.get("Password"))) {
			return old("用户名或密码错误", -1);
		}
		return old("succ", store.newToken(u), "data", u.json());
	}

	private static String messageAuthentication(Server.Req r) {
		String phone = r.get("mobile");
		Store.User u = store.byPhone(phone);
		switch (r.op()) {
			case "3": // send a code; type 0 registers a new phone, type 1 resets a known one
				if (!phone.matches("1\\d{10}")) {
					return old("手机号格式不正确", -1);
				}
				if ("0".equals(r.get("type")) && u != null) {
					return old("此用户已存在", -1);
				}
				if ("1".equals(r.get("type")) && u == null) {
					return old("此用户不存在", -1);
				}
				store.sendCode(phone);
				return succ();
			case "7": // check a code
				String code = store.smsCodes.get(phone);
				if (code == null || !code.equals(r.get("vcode"))) {
					return old("验证码不正确", -1);
				}
				store.verified.put(phone, true);
				return succ();
			case "8": // register the checked phone
				if (!store.verified.containsKey(phone)) {
					return old("请先验证手机号", -1);
				}
				if (u != null) {
					return old("此用户已存在", -1);
				}
				if (r.get("password").isEmpty() || !r.get("password").equalsIgnoreCase(r.get("qupassword"))) {
					return old("两次输入的密码不一致", -1);
				}
				String invite = r.get("InvitedYards");
				if (!invite.isEmpty() && store.users.stream().noneMatch(o -> o.inviteCode.equalsIgnoreCase(invite))) {
					return old("邀请码不存在", -1);
				}
				u = store.addUser(phone, r.get("password"), phone.substring(0, 3) + "****" + phone.substring(7));
				store.verified.remove(phone);
				store.smsCodes.remove(phone);
				return old("succ", store.newToken(u), "data", u.json(), "Nickname", u.nickname);
			case "9": // reset the password of the checked phone
				if (u == null || !store.verified.containsKey(phone) || r.get("password").isEmpty()) {
					return old("flunk", -1);
				}
				u.password = r.get("password").toLowerCase();
				u.token = null;
				store.verified.remove(phone);
				store.smsCodes.remove(phone);
				return succ();
			default:
				return old("fail", -1);
		}
	}

	/** Register_set op 2: change the password of the token's user. */
	private static String registerSet(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		if (!u.password.equalsIgnoreCase(r.get("oldpass"))) {
			return old("flunk", -1);
		}
		if (r.get("newpass1").isEmpty() || !r.get("newpass1").equalsIgnoreCase(r.get("newpass2"))) {
			return old("error", -1);
		}
		u.password = r.get("newpass1").toLowerCase();
		u.token = null;
		return succ();
	}

	/** UploadImg (fields in the query, the picture in the body): result.data is the new Ext. */
	private static String uploadImg(Server.Req r) {
		Store.User u = r.user();
		if (u == null) {
			return BAD_TOKEN_OLD;
		}
		byte[] img = r.contentType.startsWith("multipart/") ? filePart(r.body) : r.body;
		if (img == null || img.length == 0) {
			return old("fail", -1);
		}
		String name = r.get("UserImgName").isEmpty() ? "head.jpg" : r.get("UserImgName");
		u.ext = System.currentTimeMillis() + "_" + name;
		store.files.put("/Content/images/UserImg/" + u.userId + "/" + u.ext, img);
		return succ("data", u.ext);
	}

	/** The bytes of the first multipart part that has a file name (or of the first part). */
	static byte[] filePart(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int nl = text.indexOf("\r\n");
		if (nl < 0) {
			return null;
		}
		String boundary = text.substring(0, nl);
		int from = 0;
		int start = -1;
		while ((from = text.indexOf(boundary, from)) >= 0) {
			int head = from + boundary.length() + 2;
			int headEnd = text.indexOf("\r\n\r\n", head);
			if (headEnd < 0) {
				break;
			}
			if (start < 0 || text.substring(head, headEnd).contains("filename=")) {
				start = headEnd + 4;
				if (text.substring(head, headEnd).contains("filename=")) {
					break;
				}
			}
			from = headEnd;
		}
		if (start < 0) {
			return null;
		}
		int end = text.indexOf("\r\n" + boundary, start);
		return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
	}

	static String openidOfCode(String code) {
		return code.startsWith(WX_CODE_PREFIX) ? code.substring(WX_CODE_PREFIX.length()) : "";
	}

	/** GetUserInfoByCode / GetUserInfoByOpenId: status 1 bound (log in), 2 refused, 3 not bound (bind a phone). */
	private static String thirdInfo(String type, String openid, String accesstoken) {
		JsonObject o = new JsonObject();
		if (openid.isEmpty()) {
			o.addProperty("status", 2);
			return ok(o);
		}
		Store.User u = store.byOpenid(type, openid);
		o.addProperty("status", u == null ? 3 : 1);
		o.addProperty("openid", openid);
		o.addProperty("accesstoken", accesstoken);
		o.addProperty("userName", u == null ? "" : u.userName);
		o.addProperty("nickname", u == null ? ("1".equals(type) ? "微信用户" : "QQ用户") + openid.substring(Math.max(0, openid.length() - 4)) : u.nickname);
		o.addProperty("headimgurl", THIRD_HEAD);
		return ok(o);
	}

	/** LoginByOpenId: the bound account of (Type, Openid) with that phone; Result.userinfo + Result.token. */
	private static String loginByOpenId(Server.Req r) {
		Store.User u = store.byOpenid(r.get("Type"), r.get("Openid"));
		if (u == null || !u.userName.equals(r.get("mobile"))) {
			return fail("登录失败");
		}
		JsonObject o = new JsonObject();
		o.add("userinfo", u.json());
		o.addProperty("token", store.newToken(u));
		return ok(o);
	}

	private static String sendMsg(Server.Req r) {
		if (!r.get("mobile").matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		store.sendCode(r.get("mobile"));
		return ok(true);
	}

	/** BindPhone: binds (Type, openid) to the phone's account, making the account for a new phone (the code its password). */
	private static String bindPhone(Server.Req r) {
		String phone = r.get("mobile");
		String code = store.smsCodes.get(phone);
		if (code == null || !code.equals(r.get("checkcode"))) {
			return fail("验证码不正确");
		}
		String type = r.get("Type");
		String openid = r.get("openid");
		if (openid.isEmpty()) {
			return fail("授权无效");
		}
		Store.User bound = store.byOpenid(type, openid);
		Store.User u = store.byPhone(phone);
		if (bound != null && bound != u) {
			return fail("该账号已绑定其他手机号");
		}
		if (u == null) {
			String nick = r.get("nickname").isEmpty() ? phone.substring(0, 3) + "****" + phone.substring(7) : r.get("nickname");
			u = store.addUser(phone, Server.md5(code), nick); // the code is the initial password
		}
		u.openids.put(type, openid);
		store.smsCodes.remove(phone);
		return ok(true);
	}
}
