package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the app's own backend (the ASP.NET pages under Constant.IP, R.string.ip =
 * http://127.0.0.1:18080): a small working replacement on the JDK's com.sun.net.httpserver.
 * <p>
 * It answers POSTed form fields (application/x-www-form-urlencoded, as Volley's StringRequest
 * sends them; query-string fields too) at the page paths of utils/Constant.java, dispatching on
 * {@code action} (and {@code operation}). State lives in memory ({@link Store}), seeded at start
 * from ONE data file, stubs/server/data.json (relative to the project root; the system property
 * {@code backend.data} may name another), and changed by requests. SMS codes are printed on this
 * console, which stands in for the phone.
 * <p>
 * Start: {@code mvn -q -B -o compile exec:java} (main class backend.Server, set in the pom), or
 * in-process from a test: {@code backend.Server.start()} (idempotent; {@code stop()} then
 * {@code start()} reloads the data file, so a test class gets fresh state). While another
 * process holds the port, start() leaves it to that one.
 */
public final class Server {

	/** The port of the app's `ip` setting (src/main/res/values/strings.xml), where the app looks for it. */
	public static final int PORT = portOfIpSetting();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private static HttpServer http;

	private static int portOfIpSetting() {
		try {
			String xml = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"ip\">https?://[^:<]+:(\\d+)").matcher(xml);
			return m.find() ? Integer.parseInt(m.group(1)) : 80;
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot read the ip setting", e);
		}
	}
	private static ExecutorService pool;
	static Store store;

	/** path (lower case) + "|" + action (lower case) -> handler */
	private static final Map<String, Function<Req, String>> routes = new HashMap<>();

	private Server() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend: listening on http://127.0.0.1:" + PORT + " (data " + Store.dataFile() + "); Ctrl-C stops");
	}

	/** Starts the server with fresh state from the data file; nothing happens while it runs. */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			store = Store.load(Store.dataFile());
			if (routes.isEmpty()) {
				LoginApi.register();
				HomeApi.register();
				ShopApi.register();
				ChatApi.register();
				BusinessApi.register();
				MineApi.register();
				MealApi.register();
				OrderApi.register();
				ServicesApi.register();
				GoodsApi.register();
				CartApi.register();
				MeTabApi.register();
				MerchantApi.register();
				SecondApi.register();
				MealOrderApi.register();
				VoucherApi.register();
				ShangJiaApi.register();
				MealMenuApi.register();
				HomeTabApi.register();
			}
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (java.net.BindException e) {
			// the port is taken: in a test run, this server already runs there, loaded by another
			// class loader (a Robolectric sandbox); it answers the same requests
			return;
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot start on port " + PORT, e);
		}
		http.createContext("/", Server::handle);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** Registers a handler for an action at a page path (as in Constant, e.g. "/School/CommonInterface.aspx"). */
	static void route(String path, String action, Function<Req, String> handler) {
		routes.put(path.toLowerCase() + "|" + action.toLowerCase(), handler);
	}

	/** Registers a handler for one operation of an action (field operation, or op). */
	static void route(String path, String action, String op, Function<Req, String> handler) {
		routes.put(path.toLowerCase() + "|" + action.toLowerCase() + "|" + op, handler);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String reply;
		int status = 200;
		String type = "text/plain; charset=utf-8";
		try {
			Req r = new Req(ex);
			byte[] file = store.file(r.path);
			if (file != null) {
				send(ex, 200, java.net.URLConnection.guessContentTypeFromName(r.path) == null ? "application/octet-stream" : java.net.URLConnection.guessContentTypeFromName(r.path), file);
				return;
			}
			String sid = ex.getRequestHeaders().getFirst("HTTP_LBYX_SID");
			String time = ex.getRequestHeaders().getFirst("HTTP_LBYX_TIME");
			String key = r.path.toLowerCase() + "|" + r.get("action").toLowerCase();
			Function<Req, String> h = routes.getOrDefault(key + "|" + r.op(), routes.get(key));
			if (sid != null && time != null && !sid.equalsIgnoreCase("YOUR_LBYX_SID_PREFIX" + md5(time))) {
				reply = "非法身份";
			} else if (h == null) {
				status = 404;
				reply = "no such action: " + r.path + " " + r.get("action") + " " + r.op();
			} else {
				synchronized (store) {
					reply = h.apply(r);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e);
		}
		send(ex, status, type, reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---- the two reply envelopes ----

	/** Old envelope read by JsonUtils/BaseJsonUtils: {"result":{"status":{"msg","code"}, ...data}}. */
	static String old(String msg, Object code, Object... data) {
		JsonObject status = new JsonObject();
		status.addProperty("msg", msg);
		status.add("code", GSON.toJsonTree(code));
		JsonObject result = new JsonObject();
		result.add("status", status);
		for (int i = 0; i + 1 < data.length; i += 2) {
			result.add((String) data[i], GSON.toJsonTree(data[i + 1]));
		}
		JsonObject root = new JsonObject();
		root.add("result", result);
		return GSON.toJson(root);
	}

	static String succ(Object... data) {
		return old("succ", 0, data);
	}

	/** New envelope read by NewJsonUtils: {"ResultCode":0,"ErrMsg":"","Result":...}. */
	static String ok(Object result) {
		return neu(0, "", result);
	}

	static String neu(int code, String err, Object result) {
		JsonObject root = new JsonObject();
		root.addProperty("ResultCode", code);
		root.addProperty("ErrMsg", err);
		root.add("Result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
		return GSON.toJson(root);
	}

	/** The new envelope's error with a message the app shows (ResultCode 23). */
	static String fail(String err) {
		return neu(23, err, null);
	}

	/** Old-envelope reply to a wrong or missing token: the app's "身份验证有误" path. */
	static final String BAD_TOKEN_OLD = "{\"result\":{\"status\":{\"msg\":\"身份验证有误\",\"code\":-1}}}";
	/** New-envelope reply to a wrong or missing token: ResultCode 4, the app's "not logged in". */
	static String badTokenNew() {
		return neu(4, "身份验证有误", null);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** One request: its path, its fields (names looked up ignoring case) and its raw body. */
	static final class Req {
		final String path;
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final byte[] body;
		final String contentType;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery());
			body = readAll(ex.getRequestBody());
			contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (!contentType.startsWith("multipart/")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String q) throws IOException {
			if (q == null || q.isEmpty()) {
				return;
			}
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
				p.put(k, v);
			}
		}

		/** The field's value, "" when absent. */
		String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v;
		}

		int getInt(String name, int def) {
			try {
				return (int) Double.parseDouble(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String op() {
			return p.containsKey("operation") ? get("operation") : get("op");
		}

		/** The user whose token (field Token/token) the request carries, or null. */
		Store.User user() {
			return store.byToken(get("Token"));
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
