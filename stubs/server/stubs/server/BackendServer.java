// Backend replacement (stand-in, not the real server): answers the app's API at www.service.example:8080/Ayi/, the user
// icons at www.homeservice.example:8080/Ayi/, the Alipay notify URL at www.pay-notify.example:8080/Ayi/alipay/ and, on
// port 80, the weather of m.weather.com.cn and the service-type icons of www.housekeeping.example/app/. State lives in
// memory, seeded from stubs/seed.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

	private static final String TAG = "|vendor-tag";
	private static final String ICON_HOST = "http://www.homeservice.example:8080/Ayi/";
	private static final int PAGE_SIZE = 10;
	private static final String[] PROFILE = { "id", "accountType", "gender", "icon", "idImage", "idNumber", "isuse",
			"name", "nickName", "userName" };
	private static final String[] ORDER = { "id", "orderNO", "ouid", "guid", "tid", "typeName", "address",
			"bookStartTime", "orderTime", "orderEndTime", "remark", "status", "isEva", "isVisible" };

	private final JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> resetKeys = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> devices = new HashMap<>();
	private final List<JSONObject> orders = new ArrayList<>();
	private final List<JSONObject> addresses = new ArrayList<>();
	private final List<JSONObject> ratings = new ArrayList<>();
	private final List<JSONObject> recharges = new ArrayList<>();
	private final Map<String, JSONObject> cards = new HashMap<>();
	private final Map<String, List<int[]>> events = new HashMap<>();
	private final Map<String, Integer> delivered = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, byte[]> typeIcons = new HashMap<>();
	private final Random random = new Random();
	private final String partner;
	private final KeyPair merchantKeys;
	private final KeyPair alipayKeys;
	private int nextId = 1000;
	private HttpServer api;
	private HttpServer weather;

	/** A refusal: the request is answered with success:false and this text. */
	private static class Refused extends Exception {
		Refused(String msg) {
			super(msg);
		}
	}

	public BackendServer(String seedFile) throws IOException, JSONException, NoSuchAlgorithmException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		JSONArray r = seed.getJSONArray("ratings");
		for (int i = 0; i < r.length(); i++) {
			ratings.add(r.getJSONObject(i));
		}
		JSONArray a = seed.getJSONArray("aunts");
		for (int i = 0; i < a.length(); i++) {
			files.put(a.getJSONObject(i).getString("bIcon"), square(a.getJSONObject(i).getString("color")));
		}
		JSONArray t = seed.getJSONArray("types");
		for (int i = 0; i < t.length(); i++) {
			typeIcons.put(t.getJSONObject(i).getString("icon"), square(t.getJSONObject(i).getString("color")));
		}
		// The partner id and both RSA key pairs are made afresh at every start, where a real
		// Alipay merchant keeps fixed ones, so a notice signed with keys handed out before a
		// restart fails the check in notify and is answered with "fail".
		partner = "2088" + String.format("%012d", (long) (random.nextDouble() * 1e12));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		merchantKeys = generator.generateKeyPair();
		alipayKeys = generator.generateKeyPair();
	}

	public static void main(String[] args) throws Exception {
		new BackendServer(args.length > 0 ? args[0] : "stubs/seed.json").start();
	}

	public void start() throws IOException {
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		api.createContext("/", this::serve);
		api.start();
		System.out.println("Backend replacement: 127.0.0.1:8080/Ayi/");
		try {
			weather = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			weather.createContext("/", this::serveWeather);
			weather.createContext("/app/", this::serveTypeIcon);
			weather.start();
			System.out.println("Weather: 127.0.0.1:80/atad/");
		} catch (IOException e) {
			System.out.println("Port 80 not available (" + e.getMessage() + "): weather is not served");
		}
	}

	public void stop() {
		api.stop(0);
		if (weather != null) {
			weather.stop(0);
		}
	}

	/** Alipay's private key (PKCS#8, Base64): the pair of GetPayInfo's ali_public_key, for the Alipay stand-in. */
	public String alipayPrivateKey() {
		return Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded());
	}

	/** The last code "sent" to a mobile by GetSmsCode. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The user a device's push token is bound to; null once that user logged out. */
	public synchronized String device(String token) {
		return devices.get(token);
	}

	// ---- HTTP ----

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().replaceFirst("^/Ayi/", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (ex.getRequestMethod().equals("GET")) {
				byte[] file = files.get(name);
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/*");
			} else if (name.equals("alipay/notify_url_mobile.jsp")) {
				String query = ex.getRequestURI().getRawQuery();
				String form = new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
				send(ex, 200, notify(form).getBytes(StandardCharsets.UTF_8), "text/plain");
			} else {
				JSONObject req = name.equals("IconUpload") ? multipart(ex, body) : decode(body);
				String sid = session(ex);
				JSONObject res;
				try {
					res = call(name, req, sid);
				} catch (Refused e) {
					res = new JSONObject().put("success", false).put("msg", e.getMessage());
				}
				if (res == null) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					send(ex, 200, encode(res.toString()), "application/octet-stream");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private void serveWeather(HttpExchange ex) throws IOException {
		Matcher m = Pattern.compile("/atad/(\\d+)\\.html").matcher(ex.getRequestURI().getPath());
		JSONObject info = m.matches() ? seed.optJSONObject("weather").optJSONObject(m.group(1)) : null;
		try {
			byte[] json = info == null ? new byte[0]
					: new JSONObject().put("weatherinfo", info).toString().getBytes(StandardCharsets.UTF_8);
			send(ex, info == null ? 404 : 200, json, "application/json; charset=utf-8");
		} catch (JSONException e) {
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	/** A service type's icon at www.housekeeping.example/app/<icon>. */
	private void serveTypeIcon(HttpExchange ex) throws IOException {
		byte[] icon = typeIcons.get(ex.getRequestURI().getPath().substring("/app/".length()));
		send(ex, icon == null ? 404 : 200, icon == null ? new byte[0] : icon, "image/png");
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String session(HttpExchange ex) {
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
		if (m.find() && sessions.containsKey(m.group(1))) {
			return m.group(1);
		}
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, "0");
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		return sid;
	}

	/** gunzip, base64 (line breaks allowed), UTF-8, strip "|vendor-tag", JSON. */
	static JSONObject decode(byte[] body) throws IOException, JSONException {
		String base64 = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8);
		String text = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
		return new JSONObject(text.endsWith(TAG) ? text.substring(0, text.length() - TAG.length()) : text);
	}

	/** JSON + "|vendor-tag", UTF-8, base64, gzip. */
	static byte[] encode(String json) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(Base64.getEncoder().encode((json + TAG).getBytes(StandardCharsets.UTF_8)));
		}
		return out.toByteArray();
	}

	/** The text parts of a multipart/form-data body as JSON; the file part "userIcon" as base64 text. */
	private static JSONObject multipart(HttpExchange ex, byte[] body) throws JSONException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] delimiter = ("\r\n--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		JSONObject parts = new JSONObject();
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			int next = indexOf(data, delimiter, start);
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(data, start, headEnd - start, StandardCharsets.UTF_8));
			if (m.find()) {
				byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
				parts.put(m.group(1), m.group(1).equals("userIcon") ? Base64.getEncoder().encodeToString(content)
						: new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	// ---- endpoints ----

	private JSONObject call(String name, JSONObject req, String sid) throws JSONException, Refused {
		String uid = req.optString("uid");
		JSONObject user = users.get(uid);
		switch (name) {
		case "GetSmsCode": {
			String mobile = req.optString("mobile");
			check(mobile.matches("1\\d{10}"), "手机号码格式不正确");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			// No text message is sent, unlike the real service: the code is only printed here and
			// kept for smsCode(), so the phone never receives it and the code has to be read from
			// this console.
			System.out.println("SMS to " + mobile + ": 验证码 " + code);
			return ok(new JSONObject(), "验证码已发送");
		}
		case "Register": {
			String mobile = req.optString("userName");
			checkCode(mobile, req.optString("smsCode"));
			check(byName(mobile) == null, "该手机号已注册");
			smsCodes.remove(mobile);
			user = new JSONObject().put("id", nextId++).put("userName", mobile).put("pwd", req.optString("pwd"))
					.put("nickName", "").put("gender", 0).put("icon", "").put("accountType", 0).put("idImage", "")
					.put("idNumber", "").put("isuse", 1).put("name", "");
			users.put(user.getString("id"), user);
			sessions.put(sid, user.getString("id"));
			return ok(new JSONObject(user, PROFILE), "注册成功");
		}
		case "Login": {
			user = byName(req.optString("userName"));
			check(user != null, "该手机号未注册");
			check(user.getString("pwd").equals(req.optString("pwd")), "密码错误");
			sessions.put(sid, user.getString("id"));
			return ok(new JSONObject(user, PROFILE), "登录成功");
		}
		case "Logout":
			sessions.values().removeIf(uid::equals);
			devices.values().removeIf(uid::equals);
			return ok(new JSONObject(), "已退出登录");
		case "UserEdit":
			check(user != null, "用户不存在");
			if (req.has("newPwd")) {
				check(user.getString("pwd").equals(req.optString("oldPwd")), "原密码错误");
				user.put("pwd", req.getString("newPwd"));
			}
			if (req.has("nickName")) {
				user.put("nickName", req.getString("nickName"));
			}
			if (req.has("gender")) {
				user.put("gender", req.optInt("gender"));
			}
			return ok(new JSONObject(), "修改成功");
		case "IconUpload": {
			check(user != null, "用户不存在");
			check(req.has("userIcon"), "请选择头像");
			String path = "upload/icon/" + uid + "_" + nextId++ + ".jpg";
			files.put(path, Base64.getDecoder().decode(req.getString("userIcon")));
			user.put("icon", path);
			return ok(new JSONObject().put("icon", path), "头像上传成功");
		}
		case "CheckResetPwd": {
			String mobile = req.optString("userName");
			user = byName(mobile);
			check(user != null, "该手机号未注册");
			checkCode(mobile, req.optString("smsCode"));
			smsCodes.remove(mobile);
			String key = UUID.randomUUID().toString().replace("-", "");
			resetKeys.put(user.getString("id"), key);
			return ok(new JSONObject().put("id", user.get("id")).put("key", key), "验证成功");
		}
		case "ResetPwd":
			check(user != null && req.optString("key").equals(resetKeys.get(uid)), "验证已失效，请重新获取验证码");
			check(!req.optString("newPwd").isEmpty(), "请输入新密码");
			resetKeys.remove(uid);
			user.put("pwd", req.getString("newPwd"));
			return ok(new JSONObject(), "密码已重置，请重新登录");

		case "GetBonneTypes":
			return ok(seed.getJSONArray("types"), "");
		case "GetBonneList": {
			int sort = req.optInt("sort");
			double x = number(req.optString("L_X"));
			double y = number(req.optString("L_Y"));
			check(sort != 2 || !Double.isNaN(x + y), "无法获取您的位置");
			List<JSONObject> list = new ArrayList<>();
			JSONArray aunts = seed.getJSONArray("aunts");
			for (int i = 0; i < aunts.length(); i++) {
				JSONObject a = aunts.getJSONObject(i);
				double km = distance(x, y, a.getDouble("lng"), a.getDouble("lat"));
				list.add(new JSONObject(a, new String[] { "bid", "buid", "realName", "fbNumber", "age" })
						.put("bIcon", ICON_HOST + a.getString("bIcon")).put("evaScore", score(a))
						.put("distance", Double.isNaN(km) ? "" : String.format("%.1fkm", km)).put("km", Double.isNaN(km) ? 0 : km)
						.put("exp", a.optInt("exp")));
			}
			String key = sort == 2 ? "km" : sort == 1 ? "exp" : "evaScore";
			Comparator<JSONObject> order = Comparator.comparingDouble(o -> o.optDouble(key));
			list.sort(sort == 2 ? order : order.reversed());
			JSONArray data = new JSONArray();
			for (JSONObject o : page(list, req.optInt("page"), PAGE_SIZE)) {
				o.remove("km");
				o.remove("exp");
				data.put(o);
			}
			return ok(data, "");
		}
		case "GetBonneDetail": {
			JSONObject a = aunt(req.optString("bid"));
			check(a != null, "该阿姨不存在");
			JSONArray timeLine = new JSONArray();
			for (JSONObject o : orders) {
				if (a == aunt(o.optString("guid")) && o.getInt("status") != 2) {
					timeLine.put(new JSONObject().put("id", o.get("id")).put("reserveDate", o.get("bookStartTime"))
							.put("status", o.get("status")).put("bid", a.get("bid")));
				}
			}
			JSONObject data = new JSONObject(a, new String[] { "buid", "realName", "fbNumber", "age", "homeTown", "edu",
					"born", "exp" }).put("id", a.get("bid")).put("bIcon", ICON_HOST + a.getString("bIcon"))
					.put("evaScore", score(a)).put("timeLine", timeLine);
			return ok(data, "");
		}
		case "GetBonneEva": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : ratings) {
				if (r.optString("buid").equals(req.optString("buid"))) {
					list.add(0, new JSONObject(r, new String[] { "createTime", "evaScore", "des" }));
				}
			}
			list.sort(Comparator.comparing((JSONObject r) -> r.optString("createTime")).reversed());
			int size = req.optInt("pageSize");
			return ok(new JSONArray(page(list, req.optInt("page"), size > 0 ? size : PAGE_SIZE)), "");
		}

		case "SubmitOrder": {
			check(user != null, "请先登录");
			JSONObject type = type(req.optString("tid"));
			check(type != null, "请选择服务类型");
			String start = req.optString("bookStartTime");
			// A quick order has no time: customer service phones to agree one.
			check(!req.has("bookStartTime") || start.matches("\\d{4}-\\d{2}-\\d{2} .+"), "请选择预约时间");
			String address = req.optString("address").trim();
			check(!address.isEmpty(), "请填写服务地址");
			if (req.has("guid")) {
				JSONObject a = aunt(req.getString("guid"));
				check(a != null, "该阿姨不存在");
				for (JSONObject o : orders) {
					check(a != aunt(o.optString("guid")) || o.getInt("status") == 2 || start.isEmpty()
							|| !o.getString("bookStartTime").startsWith(start.substring(0, 10)), "该阿姨当天已有预约");
				}
			}
			int id = nextId++;
			JSONObject order = new JSONObject().put("id", id).put("orderNO", stamp("yyyyMMddHHmmss") + id)
					.put("ouid", uid).put("guid", req.optString("guid")).put("tid", type.get("id"))
					.put("typeName", type.get("typeName")).put("address", address).put("bookStartTime", start)
					.put("orderTime", stamp("yyyy-MM-dd HH:mm:ss")).put("orderEndTime", "")
					.put("remark", req.optString("remark")).put("status", 0).put("isEva", 0).put("isVisible", "1");
			orders.add(order);
			boolean known = false;
			for (JSONObject a : addresses) {
				known |= a.getString("uid").equals(uid) && a.getString("address").equals(address);
			}
			if (!known) {
				addresses.add(new JSONObject().put("id", nextId++).put("uid", uid).put("address", address).put("isuse", 1));
			}
			event(uid, 1, id);
			return ok(new JSONObject(order, ORDER), "订单提交成功，订单号" + order.getString("orderNO"));
		}
		case "GetOrderList": {
			JSONArray data = new JSONArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.get(i);
				if (o.getString("ouid").equals(uid) && o.getString("isVisible").equals("1")
						&& (o.getInt("status") < 2) == (req.optInt("isCur") == 1)) {
					data.put(new JSONObject(o, ORDER));
				}
			}
			return ok(data, "");
		}
		case "CancelOrder": {
			JSONObject o = ownOrder(uid, req.optString("oid"));
			check(o.getInt("status") == 0, "该订单已不能取消");
			o.put("status", 2).put("orderEndTime", stamp("yyyy-MM-dd HH:mm:ss"));
			event(uid, 2, o.getInt("id"));
			return ok(new JSONObject(), "订单已取消");
		}
		case "DeleteOrder": {
			JSONObject o = ownOrder(uid, req.optString("oid"));
			check(o.getInt("status") >= 2, "进行中的订单不能删除");
			o.put("isVisible", "0");
			return ok(new JSONObject(), "订单已删除");
		}
		case "EvaluateOrder": {
			JSONObject o = ownOrder(uid, req.optString("oid"));
			check(o.getInt("status") == 3, "订单完成后才能评价");
			check(o.getInt("isEva") == 0, "该订单已评价过");
			check(!req.optString("des").trim().isEmpty(), "请填写评价内容");
			JSONObject a = aunt(o.getString("guid"));
			ratings.add(new JSONObject().put("buid", a == null ? "" : a.get("buid")).put("evaScore", req.optInt("level"))
					.put("des", req.getString("des")).put("createTime", stamp("yyyy-MM-dd HH:mm:ss")));
			o.put("isEva", 1);
			return ok(new JSONObject(), "评价成功，感谢您的反馈");
		}
		case "GetAddresses": {
			JSONArray data = new JSONArray();
			for (JSONObject a : addresses) {
				if (a.getString("uid").equals(uid)) {
					data.put(a);
				}
			}
			return ok(data, "");
		}
		case "DelAddress": {
			JSONObject found = null;
			for (JSONObject a : addresses) {
				if (a.getString("id").equals(req.optString("aid"))) {
					found = a;
				}
			}
			check(found != null, "地址不存在");
			check(found.getString("uid").equals(uid), "不能删除他人的地址");
			addresses.remove(found);
			return ok(new JSONObject(), "地址已删除");
		}

		case "MemberInfo": {
			JSONObject card = cards.get(uid);
			check(card != null, "您还不是会员");
			return ok(new JSONObject(card, new String[] { "ctName", "mcNO" }).put("money", money(card.getString("money"))), "");
		}
		case "GetCardTypes":
			return ok(seed.getJSONArray("cardTypes"), "");
		case "Recharge": {
			check(user != null, "请先登录");
			JSONObject plan = null;
			JSONArray plans = seed.getJSONArray("cardTypes");
			for (int i = 0; i < plans.length(); i++) {
				if (number(plans.getJSONObject(i).getString("ctMoney")) == number(req.optString("money"))) {
					plan = plans.getJSONObject(i);
				}
			}
			check(plan != null, "没有该充值金额的方案");
			int id = nextId++;
			JSONObject r = new JSONObject().put("id", id).put("uid", uid).put("amount", plan.get("ctMoney"))
					.put("createDate", stamp("yyyy-MM-dd HH:mm:ss")).put("isOver", 0).put("payment", 1)
					.put("orderNO", "C" + stamp("yyyyMMddHHmmss") + id);
			recharges.add(r.put("plan", plan));
			return ok(new JSONObject(r, new String[] { "id", "uid", "amount", "createDate", "isOver", "payment", "orderNO" }), "");
		}
		case "GetPayInfo":
			check(user != null, "请先登录");
			return ok(new JSONObject().put("partner", partner)
					.put("private_key", Base64.getEncoder().encodeToString(merchantKeys.getPrivate().getEncoded()))
					.put("ali_public_key", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded())), "");
		case "PayOrder": {
			JSONObject o = byNumber(req.optString("orderNO"));
			check(o != null, "订单不存在");
			check(o.getString("ouid").equals(uid), "这不是您的订单");
			check(o.getInt("status") < 2, o.getInt("status") == 3 ? "该订单已付款" : "该订单已取消");
			int payment = req.optInt("payment", -1);
			if (payment == 2) {
				finish(o);
				return ok(new JSONObject(), "已确认现场结算，订单完成");
			}
			check(payment == 0 || payment == 1, "请选择支付方式");
			double amount = number(req.optString("money"));
			check(amount > 0, "请输入正确的金额");
			if (payment == 1) {
				o.put("due", req.getString("money"));
				return ok(new JSONObject(), "请在支付宝中完成付款");
			}
			JSONObject card = cards.get(uid);
			check(card != null, "您还不是会员，请选择其他支付方式");
			BigDecimal balance = new BigDecimal(card.getString("money"));
			BigDecimal sum = new BigDecimal(req.getString("money")).setScale(2, RoundingMode.HALF_UP);
			check(balance.compareTo(sum) >= 0, "会员卡余额不足");
			card.put("money", balance.subtract(sum).toPlainString());
			finish(o);
			return ok(new JSONObject(), "支付成功，会员卡余额" + money(card.getString("money")) + "元");
		}

		case "ScanCode": {
			String code = req.optString("code").trim();
			JSONObject o = byNumber(code);
			if (o == null) {
				return ok(new JSONObject().put("type", 0).put("records", code), "");
			}
			return ok(new JSONObject().put("type", 1).put("records", new JSONObject(o, ORDER).put("oid", o.get("id"))), "");
		}
		case "BindDevice":
			check(user != null, "用户不存在");
			devices.put(req.optString("token"), uid);
			return ok(new JSONObject(), "绑定成功");
		case "GetPushMsg": {
			String token = req.optString("token");
			JSONArray data = new JSONArray();
			if (uid.equals(devices.get(token))) {
				List<int[]> list = events.getOrDefault(uid, Collections.emptyList());
				int seen = delivered.getOrDefault(uid + "|" + token, 0);
				for (int category = 1; category <= 2; category++) {
					JSONArray records = new JSONArray();
					for (int[] e : list.subList(seen, list.size())) {
						if (e[0] == category) {
							records.put(new JSONObject().put("oid", e[1]));
						}
					}
					if (records.length() > 0) {
						data.put(new JSONObject().put("id", category).put("count", records.length()).put("records", records));
					}
				}
				delivered.put(uid + "|" + token, list.size());
			}
			JSONArray notices = seed.getJSONArray("notices");
			for (int i = delivered.getOrDefault("notice|" + token, 0); i < notices.length(); i++) {
				data.put(new JSONObject().put("id", 9).put("count", 1).put("msg", notices.getString(i)));
			}
			delivered.put("notice|" + token, notices.length());
			return ok(data, "");
		}
		case "GetAppversion": {
			JSONObject newest = null;
			JSONArray versions = seed.getJSONArray("versions");
			for (int i = 0; i < versions.length(); i++) {
				JSONObject v = versions.getJSONObject(i);
				if (v.optInt("system") == req.optInt("system", 1)
						&& (newest == null || v.getDouble("version") > newest.getDouble("version"))) {
					newest = v;
				}
			}
			check(newest != null, "暂无版本信息");
			return ok(newest, "");
		}
		default:
			return null;
		}
	}

	/**
	 * Alipay's asynchronous notice, signed by Alipay over its other fields sorted by name: a paid trade credits its
	 * recharge or settles its order (found by orderNO or id).
	 */
	private String notify(String form) throws JSONException, GeneralSecurityException {
		Map<String, String> p = new TreeMap<>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("sign") && !e.getKey().equals("sign_type")) {
				content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(alipayKeys.getPublic());
		signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
		if (!p.containsKey("sign") || !signature.verify(Base64.getMimeDecoder().decode(p.get("sign")))) {
			return "fail";
		}
		String no = String.valueOf(p.get("out_trade_no"));
		String status = String.valueOf(p.get("trade_status"));
		if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) {
			return "success";
		}
		double fee = number(String.valueOf(p.get("total_fee")));
		for (JSONObject r : recharges) {
			if (r.getString("orderNO").equals(no)) {
				if (r.getInt("isOver") == 0) {
					if (fee != number(r.getString("amount"))) {
						return "fail";
					}
					JSONObject plan = r.getJSONObject("plan");
					String uid = r.getString("uid");
					JSONObject card = cards.get(uid);
					if (card == null) {
						card = new JSONObject().put("mcNO", String.format("8%09d", Integer.parseInt(uid))).put("money", "0");
						cards.put(uid, card);
					}
					card.put("ctName", plan.get("ctName")).put("money", new BigDecimal(card.getString("money"))
							.add(new BigDecimal(plan.getString("ctMoney"))).add(new BigDecimal(plan.getString("returnMoney")))
							.toPlainString());
					r.put("isOver", 1);
				}
				return "success";
			}
		}
		for (JSONObject o : orders) {
			if (o.getString("orderNO").equals(no) || o.getString("id").equals(no)) {
				if (o.getInt("status") == 3) {
					return "success";
				}
				if (!o.has("due") || fee != number(o.getString("due"))) {
					return "fail";
				}
				o.remove("due");
				finish(o);
				return "success";
			}
		}
		return "fail";
	}

	// ---- helpers ----

	private static void check(boolean ok, String msg) throws Refused {
		if (!ok) {
			throw new Refused(msg);
		}
	}

	private static JSONObject ok(Object data, String msg) throws JSONException {
		return new JSONObject().put("success", true).put("msg", msg).put("data", data);
	}

	private void checkCode(String mobile, String code) throws Refused {
		check(!code.isEmpty() && code.equals(smsCodes.get(mobile)), "验证码错误");
	}

	private JSONObject byName(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.optString("userName").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** An aunt by her id (bid) or her user id (buid). */
	private JSONObject aunt(String id) throws JSONException {
		JSONArray aunts = seed.getJSONArray("aunts");
		for (int i = 0; i < aunts.length(); i++) {
			JSONObject a = aunts.getJSONObject(i);
			if (a.getString("bid").equals(id) || a.getString("buid").equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** The mean of her ratings, 0-100. */
	private int score(JSONObject aunt) throws JSONException {
		int sum = 0;
		int count = 0;
		for (JSONObject r : ratings) {
			if (r.optString("buid").equals(aunt.getString("buid"))) {
				sum += r.getInt("evaScore");
				count++;
			}
		}
		return count == 0 ? 0 : Math.round((float) sum / count);
	}

	private JSONObject type(String id) throws JSONException {
		JSONArray types = seed.getJSONArray("types");
		for (int i = 0; i < types.length(); i++) {
			JSONObject t = types.getJSONObject(i);
			if (t.getString("id").equals(id)) {
				return t;
			}
			JSONArray children = t.getJSONArray("children");
			for (int j = 0; j < children.length(); j++) {
				if (children.getJSONObject(j).getString("id").equals(id)) {
					return children.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private JSONObject byNumber(String orderNO) throws JSONException {
		for (JSONObject o : orders) {
			if (o.getString("orderNO").equals(orderNO)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject ownOrder(String uid, String oid) throws JSONException, Refused {
		for (JSONObject o : orders) {
			if (o.getString("id").equals(oid)) {
				check(o.getString("ouid").equals(uid), "这不是您的订单");
				return o;
			}
		}
		throw new Refused("订单不存在");
	}

	private void finish(JSONObject order) throws JSONException {
		order.put("status", 3).put("orderEndTime", stamp("yyyy-MM-dd HH:mm:ss"));
		event(order.getString("ouid"), 2, order.getInt("id"));
	}

	/** Category 1: news of a current order (the app's float button); 2: an order gone to the history (its side menu). */
	private void event(String uid, int category, int oid) {
		events.computeIfAbsent(uid, k -> new ArrayList<>()).add(new int[] { category, oid });
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** A 120x120 PNG in one solid colour (RRGGBB), the placeholder of a photo or icon. */
	private static byte[] square(String color) throws IOException {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode("#" + color).getRGB();
		for (int p = 0; p < 120 * 120; p++) {
			img.setRGB(p % 120, p / 120, rgb);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	private static String money(String amount) {
		return new BigDecimal(amount).setScale(2).toPlainString();
	}

	/** Great-circle distance in km. */
	private static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static String stamp(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
