// Part of the backend replacement (stubs/server): its state in memory, seeded from data.json, and
// the JSON shapes the app reads (user, teacher, goods, order).
package server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	public final String base;
	public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	public final JSONArray categories;
	public final JSONArray certCategories;
	public final JSONArray cities;
	public final List<JSONObject> regions = new ArrayList<JSONObject>();
	public final Map<Integer, JSONObject> goods = new LinkedHashMap<Integer, JSONObject>();
	public final Map<Long, JSONObject> orders = new LinkedHashMap<Long, JSONObject>();
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	public final Set<String> favorites = new HashSet<String>();
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	public final Map<Long, JSONObject> images = new LinkedHashMap<Long, JSONObject>();
	public final Map<Integer, JSONObject> realnames = new HashMap<Integer, JSONObject>();
	public final Map<Long, JSONObject> conversations = new LinkedHashMap<Long, JSONObject>();
	public final List<JSONObject> contents = new ArrayList<JSONObject>();
	public final Map<Integer, JSONObject> wallets = new HashMap<Integer, JSONObject>();
	public final List<JSONObject> moneyDetails = new ArrayList<JSONObject>();
	public final Map<Integer, JSONObject> banks = new HashMap<Integer, JSONObject>();
	public final Set<Integer> bonusGiven = new HashSet<Integer>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final JSONArray activities;
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public final List<JSONObject> chat = new ArrayList<JSONObject>();
	private long nextId = 10000;

	public Store(String dataFile, String base) throws JSONException {
		this.base = base;
		JSONObject data = new JSONObject(dataFile);
		categories = tree(data.getJSONArray("categories"));
		certCategories = tree(data.getJSONArray("cert_categories"));
		cities = data.getJSONArray("cities");
		JSONArray r = data.getJSONArray("regions");
		for (int i = 0; i < r.length(); i++) {
			regions.add(r.getJSONObject(i).put("region_type", 3).put("parent_id", 0).put("agency_id", 0));
		}
		JSONArray u = data.getJSONArray("users");
		for (int i = 0; i < u.length(); i++) {
			JSONObject user = u.getJSONObject(i);
			user.put("avatar", url(user.getString("avatar"))).put("hx_name", "u" + user.getInt("uid")).put("hx_pwd", md5("hx" + user.getInt("uid")));
			user.put("regtime", now());
			users.put(user.getInt("uid"), user);
			if (user.optInt("is_real") == 1) {
				realnames.put(user.getInt("uid"), new JSONObject().put("id", id()).put("uid", user.getInt("uid")).put("apply_time", now()).put("status", 2)
						.put("check_time", now()).put("checker", "").put("realname", user.getString("realname")).put("id_no", user.optString("id_no"))
						.put("id_pic_front", "").put("id_pic_back", ""));
			}
			if (user.optDouble("money", 0) > 0) {
				money(user.getInt("uid"), 1, user.getDouble("money"), 0, "系统赠送");
			}
		}
		JSONArray g = data.getJSONArray("goods");
		for (int i = 0; i < g.length(); i++) {
			JSONObject item = g.getJSONObject(i);
			item.put("cat_img", url("/img/cat" + item.getInt("cat_id") + ".png")).put("goods_img", url("/img/cat" + item.getInt("cat_id") + ".png"));
			item.put("goods_unit", "小时").put("add_time", now());
			goods.put(item.getInt("goods_id"), item);
		}
		JSONArray im = data.getJSONArray("images");
		for (int i = 0; i < im.length(); i++) {
			JSONObject item = im.getJSONObject(i);
			String img = url(item.getString("img"));
			long id = id();
			images.put(id, item.put("id", id).put("img_url", img).put("img_thumb", img).put("img_original", img));
		}
		JSONArray c = data.getJSONArray("comments");
		for (int i = 0; i < c.length(); i++) {
			comments.add(c.getJSONObject(i).put("id", id()).put("comment_type", 1));
		}
		activities = data.getJSONArray("activities");
		for (int i = 0; i < activities.length(); i++) {
			JSONObject a = activities.getJSONObject(i);
			a.put("act_img", url(a.getString("act_img"))).put("add_time", now()).put("auto_open", 0);
		}
	}

	private JSONArray tree(JSONArray top) throws JSONException {
		for (int i = 0; i < top.length(); i++) {
			JSONObject parent = top.getJSONObject(i).put("cat_pid", 0);
			parent.put("cat_img", url("/img/cat" + parent.getInt("cat_id") + ".png")).put("cat_desc", "");
			JSONArray children = parent.getJSONArray("child_list");
			for (int j = 0; j < children.length(); j++) {
				JSONObject child = children.getJSONObject(j);
				child.put("cat_pid", parent.getInt("cat_id")).put("cat_img", url("/img/cat" + child.getInt("cat_id") + ".png")).put("cat_desc", "").put("child_list", new JSONArray());
			}
		}
		return top;
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public synchronized long id() {
		return ++nextId;
	}

	public String url(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	public static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The MD5 of a password; one that already is 32 hex characters is taken as its MD5. */
	public static String passwordHash(String password) {
		return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
	}

	public String newSession(int uid) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, uid);
		return sid;
	}

	public JSONObject user(int uid) {
		JSONObject user = users.get(uid);
		if (user == null) {
			throw new Server.Fail(1, "用户不存在");
		}
		return user;
	}

	public JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile.equals(u.optString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	public JSONObject newUser(String mobile, String password, int gid) throws JSONException {
		int uid = (int) id();
		JSONObject user = new JSONObject().put("uid", uid).put("mobile", mobile).put("password", password).put("nickname", "")
				.put("realname", "").put("gender", -1).put("birth_year", -1).put("gid", gid).put("teacher_status", 0).put("city", "深圳")
				.put("signature", "").put("cert_tags", "").put("is_real", 0).put("regions", new JSONArray()).put("follows", new JSONArray())
				.put("avatar", "").put("hx_name", "u" + uid).put("hx_pwd", md5("hx" + uid)).put("regtime", now());
		users.put(uid, user);
		return user;
	}

	public static boolean has(JSONArray list, int value) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	public static void remove(JSONArray list, int value) {
		for (int i = list.length() - 1; i >= 0; i--) {
			if (list.optInt(i) == value) {
				list.remove(i);
			}
		}
	}

	public JSONObject category(int catId) {
		for (JSONArray tree : new JSONArray[] { categories, certCategories }) {
			for (int i = 0; i < tree.length(); i++) {
				JSONObject parent = tree.optJSONObject(i);
				if (parent.optInt("cat_id") == catId) {
					return parent;
				}
				JSONArray children = parent.optJSONArray("child_list");
				for (int j = 0; j < children.length(); j++) {
					if (children.optJSONObject(j).optInt("cat_id") == catId) {
						return children.optJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	public JSONObject region(int regionId) {
		for (JSONObject r : regions) {
			if (r.optInt("region_id") == regionId) {
				return r;
			}
		}
		return null;
	}

	public JSONArray regionList(JSONObject user) {
		JSONArray list = new JSONArray();
		JSONArray ids = user.optJSONArray("regions");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject r = region(ids.optInt(i));
			if (r != null) {
				list.put(r);
			}
		}
		return list;
	}

	public JSONArray followList(JSONObject user) {
		JSONArray list = new JSONArray();
		JSONArray ids = user.optJSONArray("follows");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = category(ids.optInt(i));
			if (c != null) {
				list.put(c);
			}
		}
		return list;
	}

	public List<JSONObject> goodsOf(int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			if (g.optInt("uid") == uid && !g.optBoolean("deleted")) {
				list.add(g);
			}
		}
		return list;
	}

	public List<JSONObject> imagesOf(int uid, int type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject img : images.values()) {
			if (img.optInt("uid") == uid && img.optInt("type") == type) {
				list.add(img);
			}
		}
		return list;
	}

	public int favCount(int tid) {
		int n = 0;
		for (String f : favorites) {
			if (f.endsWith(":" + tid)) {
				n++;
			}
		}
		return n;
	}

	/** Copies the user's fields; a missing or null one goes as "" (the app reads them with optString). */
	private static void copyFields(JSONObject user, JSONObject to, String... keys) throws JSONException {
		for (String key : keys) {
			to.put(key, user.isNull(key) ? "" : user.opt(key));
		}
	}

	/** What sign-in, sign-up and me/ answer: the user's profile and its counters. */
	public JSONObject userBlock(int uid) throws JSONException {
		JSONObject user = user(uid);
		JSONObject info = new JSONObject();
		copyFields(user, info, "uid", "mobile", "nickname", "realname", "gender", "birth_year", "gid", "teacher_status", "city",
				"signature", "avatar", "hx_name", "hx_pwd", "regtime", "id_no", "pushtoken", "device", "os", "osver", "vendor", "version");
		info.put("avatar_big", user.optString("avatar")).put("avatar_small", user.optString("avatar")).put("password", "").put("salt", "");
		int orderCount = 0;
		for (JSONObject o : orders.values()) {
			if (o.optInt("uid") == uid || o.optInt("tuid") == uid) {
				orderCount++;
			}
		}
		int favs = 0;
		for (String f : favorites) {
			if (f.startsWith(uid + ":")) {
				favs++;
			}
		}
		JSONObject data = new JSONObject().put("user_info", info).put("cat_list", followList(user)).put("region_list", regionList(user))
				.put("image_count", imagesOf(uid, 3).size()).put("fav_count", favs).put("order_count", orderCount)
				.put("goods_count", String.valueOf(goodsOf(uid).size())).put("score_sum", "0");
		if (realnames.containsKey(uid)) {
			data.put("user_realname_apply", realnames.get(uid));
		}
		return data;
	}

	public JSONObject teacher(int uid) throws JSONException {
		JSONObject user = user(uid);
		double price = 0, rating = 0;
		for (JSONObject g : goodsOf(uid)) {
			price = price == 0 ? g.optDouble("goods_price") : Math.min(price, g.optDouble("goods_price"));
		}
		int ratings = 0, orderCount = 0;
		for (JSONObject c : comments) {
			if (c.optInt("tid") == uid) {
				ratings++;
				rating += c.optInt("rating");
			}
		}
		for (JSONObject o : orders.values()) {
			if (o.optInt("tuid") == uid && o.optInt("order_status") == 3) {
				orderCount++;
			}
		}
		JSONObject t = new JSONObject();
		copyFields(user, t, "uid", "nickname", "realname", "avatar", "gender", "birth_year", "signature", "mobile", "hx_name",
				"hx_pwd", "city", "cert_tags", "is_real", "id_no");
		JSONArray tags = new JSONArray();
		for (JSONObject g : goodsOf(uid)) {
			JSONObject cat = category(g.optInt("cat_id"));
			if (cat != null) {
				tags.put(cat);
			}
		}
		return t.put("price", price).put("rating_count", ratings).put("rating_num", ratings == 0 ? 0 : Math.round(rating / ratings))
				.put("order_count", orderCount).put("fav_count", favCount(uid)).put("like_count", 0).put("is_cert", imagesOf(uid, 2).isEmpty() ? 0 : 1)
				.put("is_display", 1).put("is_prom", 0).put("stature", 0).put("weight", "").put("unit", "").put("jingdu", 0).put("weidu", 0)
				.put("goods_tags_json", tags);
	}

	/** An order as the viewer sees it: display_type 1 for its student, 2 for its coach. */
	public JSONObject orderView(JSONObject order, int viewer) throws JSONException {
		return new JSONObject(order.toString()).put("display_type", viewer == order.optInt("tuid") ? 2 : 1);
	}

	public JSONObject wallet(int uid) throws JSONException {
		JSONObject w = wallets.get(uid);
		if (w == null) {
			w = new JSONObject().put("uid", uid).put("amount", 0.0).put("cash_amount", 0.0).put("update_time", now());
			wallets.put(uid, w);
		}
		return w;
	}

	/** Books an amount (+ in, - out) to the wallet with a statement line of the given type. */
	public JSONObject money(int uid, int ttype, double amount, long tid, String desc) throws JSONException {
		JSONObject w = wallet(uid);
		double prev = w.optDouble("amount");
		w.put("amount", prev + amount).put("cash_amount", prev + amount).put("update_time", now());
		JSONObject line = new JSONObject().put("id", id()).put("uid", uid).put("add_time", now()).put("amount", amount).put("prev_amount", prev)
				.put("last_amount", prev + amount).put("tid", tid).put("ttype", ttype).put("desc", desc).put("is_pay", ttype == 3 ? 1 : 0)
				.put("is_cash", ttype == 5 ? 1 : 0).put("is_refund", 0);
		moneyDetails.add(line);
		return line;
	}

	public static int age(int birthYear) {
		return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
	}
}
