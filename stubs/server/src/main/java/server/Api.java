// Part of the backend replacement (stubs/server): every path the app calls, doing the real work on
// the Store. A call that needs a user and has none answers 101110.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Server.Fail;
import server.Server.Handler;
import server.Server.Req;

/**
 * Answers each app path through a handler in ROUTES, all registered by the static block, each
 * reading and some changing the shared records of Server.store. A broken precondition throws Fail:
 * code 1 from check, or NOLOGIN from me when the request has no uid. Orders go from status 1 to 2
 * on the teacher's confirm and 3 on finish, or to 4 (teacher) or 5 (student) on cancel. Payment
 * strings are signed with md5 over SECRET, random per class load, so pay/notify accepts only
 * signatures from the same run. Verification codes are printed, keyed by purpose and mobile, and
 * removed once used.
 */
public class Api {
	public static final int NOLOGIN = 101110;
	public static final int WRONG_PASSWORD = 211222;
	public static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	private static final SecureRandom random = new SecureRandom();
	private static final String SECRET = Long.toHexString(random.nextLong());

	private static Store s() {
		return Server.store;
	}

	private static int me(Req req) {
		if (req.uid == null) {
			throw new Fail(NOLOGIN, "未登陆,请先登陆");
		}
		return req.uid;
	}

	private static void check(boolean ok, String msg) {
		if (!ok) {
			throw new Fail(1, msg);
		}
	}

	private static JSONArray page(List<JSONObject> list, Req req) {
		int p = Math.max(1, req.num("p")), ps = req.num("ps") > 0 ? req.num("ps") : 10;
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * ps; i < Math.min(list.size(), p * ps); i++) {
			out.put(list.get(i));
		}
		return out;
	}

	private static String upload(String name, byte[] data) {
		String key = s().id() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
		s().uploads.put(key, data);
		return s().url("/upload/" + key);
	}

	private static String sign(String content) {
		return Store.md5(SECRET + content);
	}

	private static JSONObject signedIn(int uid) throws JSONException {
		return s().userBlock(uid).put("session", new JSONObject().put("sid", s().newSession(uid)).put("uid", uid));
	}

	private static String makeCode(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		s().codes.put(purpose + ":" + mobile, code);
		System.out.println("SMS to " + mobile + ": 您的验证码是" + code);
		return code;
	}

	private static void useCode(String purpose, String mobile, String code) {
		String made = s().codes.get(purpose + ":" + mobile);
		check(made != null && made.equals(code), "验证码错误");
		s().codes.remove(purpose + ":" + mobile);
	}

	static {
		// account
		ROUTES.put("signin", req -> {
			JSONObject user = s().userByMobile(req.str("mobile"));
			check(user != null, "用户不存在");
			if (!user.optString("password").equalsIgnoreCase(Store.passwordHash(req.str("password")))) {
				throw new Fail(WRONG_PASSWORD, "密码错误");
			}
			user.put("lastvisit", Store.now());
			return signedIn(user.getInt("uid"));
		});
		Handler third = req -> {
			check(req.str("openid").length() > 0, "授权失败");
			String key = "openid_" + (req.path.endsWith("qq") ? "qq" : "weixin");
			JSONObject user = null;
			for (JSONObject u : s().users.values()) {
				if (req.str("openid").equals(u.optString(key))) {
					user = u;
				}
			}
			if (user == null) {
				user = s().newUser("", "", 1).put(key, req.str("openid"));
			}
			return signedIn(user.getInt("uid")).put("is_follow_cat", user.getJSONArray("follows").length() > 0 ? 1 : 0);
		};
		ROUTES.put("third/qq", third);
		ROUTES.put("third/weixin", third);
		ROUTES.put("getcode", req -> {
			String mobile = req.str("mobile").trim();
			check(mobile.matches("1\\d{10}"), "手机号码格式不正确");
			check(s().userByMobile(mobile) == null, "1".equals(req.str("type")) ? "该手机号已注册" : "该手机号已被绑定");
			makeCode(req.str("type"), mobile);
			return null;
		});
		ROUTES.put("signup", req -> {
			String mobile = req.str("mobile").trim();
			check(req.str("password").length() > 0, "请输入密码");
			check(s().userByMobile(mobile) == null, "该手机号已注册");
			useCode("1", mobile, req.str("code"));
			return signedIn(s().newUser(mobile, Store.passwordHash(req.str("password")), 1).getInt("uid"));
		});
		ROUTES.put("updatemobile", req -> {
			JSONObject user = s().user(me(req));
			check(s().userByMobile(req.str("mobile")) == null, "该手机号已被绑定");
			useCode("2", req.str("mobile"), req.str("code"));
			user.put("mobile", req.str("mobile"));
			return null;
		});
		ROUTES.put("forget-password", req -> {
			check(s().userByMobile(req.str("mobile")) != null, "用户不存在");
			makeCode("3", req.str("mobile"));
			return null;
		});
		Handler reset = req -> {
			JSONObject user = s().userByMobile(req.str("mobile"));
			check(user != null, "用户不存在");
			check(req.str("password").length() > 0, "请输入密码");
			useCode("3", req.str("mobile"), req.str("code"));
			user.put("password", Store.passwordHash(req.str("password")));
			return null;
		};
		ROUTES.put("reset-password", reset);
		ROUTES.put("me/reset-password", reset);
		ROUTES.put("me/password", req -> {
			JSONObject user = s().user(me(req));
			check(user.optString("password").equalsIgnoreCase(Store.passwordHash(req.str("old_password"))), "原密码错误");
			check(req.str("password").length() > 0, "请输入新密码");
			user.put("password", Store.passwordHash(req.str("password")));
			return null;
		});
		ROUTES.put("logout", req -> {
			if (req.sid != null) {
				s().sessions.remove(req.sid);
			}
			return null;
		});

		// profile
		ROUTES.put("me", req -> s().userBlock(me(req)));
		ROUTES.put("me/update", req -> {
			int uid = me(req);
			JSONObject user = s().user(uid);
			for (String key : new String[] { "nickname", "signature", "id_no", "realname", "mobile", "pushtoken", "osver", "os", "device", "vendor",
					"version", "market" }) {
				if (req.params.containsKey(key)) {
					user.put(key, req.str(key));
				}
			}
			for (String key : new String[] { "gender", "birth_year" }) {
				if (req.params.containsKey(key)) {
					user.put(key, req.num(key));
				}
			}
			for (String key : new String[] { "jingdu", "weidu" }) {
				if (req.params.containsKey(key)) {
					user.put(key, req.dbl(key));
				}
			}
			if (req.params.containsKey("cat_list")) {
				JSONArray follows = new JSONArray();
				for (String id : req.str("cat_list").split(",")) {
					if (id.trim().matches("\\d+") && s().category(Integer.parseInt(id.trim())) != null) {
						follows.put(Integer.parseInt(id.trim()));
					}
				}
				user.put("follows", follows);
			}
			if (req.files.containsKey("avatar")) {
				user.put("avatar", upload(req.fileNames.get("avatar"), req.files.get("avatar")));
			}
			return s().userBlock(uid);
		});
		ROUTES.put("me/apply/realname/info", req -> {
			JSONObject apply = s().realnames.get(me(req));
			return apply == null ? null : new JSONObject().put("user_realname_apply", apply);
		});
		ROUTES.put("me/apply/realname", req -> {
			int uid = me(req);
			check(req.str("realname").trim().length() > 0 && req.str("id_no").trim().length() > 0, "请填写姓名和身份证号");
			check(req.files.containsKey("id_pic_front") && req.files.containsKey("id_pic_back"), "请上传身份证正反面照");
			JSONObject apply = new JSONObject().put("id", s().id()).put("uid", uid).put("apply_time", Store.now()).put("status", 1)
					.put("check_time", 0).put("checker", "").put("realname", req.str("realname")).put("id_no", req.str("id_no"))
					.put("id_pic_front", upload(req.fileNames.get("id_pic_front"), req.files.get("id_pic_front")))
					.put("id_pic_back", upload(req.fileNames.get("id_pic_back"), req.files.get("id_pic_back")));
			s().realnames.put(uid, apply);
			return new JSONObject().put("user_realname_apply", apply);
		});

		// categories and regions
		ROUTES.put("follow/cat", req -> new JSONObject().put("cat_list", req.num("cat_type") == 1 ? s().certCategories : s().categories));
		ROUTES.put("me/follow/cat", req -> new JSONObject().put("cat_list", s().followList(s().user(me(req)))));
		ROUTES.put("follow/cat/add", req -> {
			JSONArray follows = s().user(me(req)).getJSONArray("follows");
			check(s().category(req.num("cat_id")) != null, "没有这个项目");
			if (!Store.has(follows, req.num("cat_id"))) {
				follows.put(req.num("cat_id"));
			}
			return null;
		});
		ROUTES.put("follow/cat/del", req -> {
			Store.remove(s().user(me(req)).getJSONArray("follows"), req.num("cat_id"));
			return null;
		});
		ROUTES.put("teacher/region", req -> {
			String city = req.str("city").length() > 0 ? req.str("city") : "深圳";
			JSONArray list = new JSONArray();
			for (JSONObject r : s().regions) {
				if (city.startsWith(r.optString("city")) || r.optString("city").startsWith(city)) {
					list.put(r);
				}
			}
			return new JSONObject().put("region_list", list);
		});
		ROUTES.put("teacher/region/add", req -> {
			JSONArray regions = s().user(me(req)).getJSONArray("regions");
			check(s().region(req.num("region_id")) != null, "没有这个区域");
			if (!Store.has(regions, req.num("region_id"))) {
				regions.put(req.num("region_id"));
			}
			return null;
		});
		ROUTES.put("teacher/region/delete", req -> {
			Store.remove(s().user(me(req)).getJSONArray("regions"), req.num("region_id"));
			return null;
		});
		ROUTES.put("hotcity", req -> new JSONObject().put("city_list", s().cities));

		// teachers
		ROUTES.put("teacher/find", req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : s().users.values()) {
				int uid = u.getInt("uid");
				if (u.optInt("gid") != 2 || s().goodsOf(uid).isEmpty()) {
					continue;
				}
				if (!inCity(req.str("city"), u.optString("city"))) {
					continue;
				}
				if (req.num("region_id") != 0 && !Store.has(u.getJSONArray("regions"), req.num("region_id"))) {
					continue;
				}
				if (req.num("gender") != 0 && u.optInt("gender") != req.num("gender")) {
					continue;
				}
				boolean inCat = req.num("cat_pid") == 0 && req.num("cat_id") == 0;
				for (JSONObject g : s().goodsOf(uid)) {
					JSONObject cat = s().category(g.optInt("cat_id"));
					inCat |= req.num("cat_id") != 0 ? g.optInt("cat_id") == req.num("cat_id")
							: cat != null && (cat.optInt("cat_pid") == req.num("cat_pid") || cat.optInt("cat_id") == req.num("cat_pid"));
				}
				JSONObject t = s().teacher(uid);
				int age = Store.age(u.optInt("birth_year"));
				String q = req.str("q");
				boolean ok = inCat && (q.length() == 0 || t.optString("nickname").contains(q) || t.optString("signature").contains(q))
						&& (req.dbl("begin_price") == 0 || t.optDouble("price") >= req.dbl("begin_price"))
						&& (req.dbl("end_price") == 0 || t.optDouble("price") <= req.dbl("end_price"))
						&& (req.num("begin_age") == 0 || age >= req.num("begin_age")) && (req.num("end_age") == 0 || age <= req.num("end_age"));
				if (ok) {
					found.add(t);
				}
			}
			final String order = req.str("order");
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					if ("price_asc".equals(order)) {
						return Double.compare(a.optDouble("price"), b.optDouble("price"));
					} else if ("price_desc".equals(order)) {
						return Double.compare(b.optDouble("price"), a.optDouble("price"));
					} else if ("popular_desc".equals(order)) {
						return (b.optInt("order_count") + b.optInt("fav_count")) - (a.optInt("order_count") + a.optInt("fav_count"));
					} else if ("haoping_desc".equals(order)) {
						return b.optInt("rating_num") - a.optInt("rating_num");
					}
					return a.optInt("uid") - b.optInt("uid");
				}
			});
			return new JSONObject().put("teacher_list", page(found, req)).put("teacher_count", found.size());
		});
		ROUTES.put("teacher/detail", req -> {
			int tid = req.num("tid");
			JSONObject user = s().user(tid);
			JSONArray goods = new JSONArray();
			for (JSONObject g : s().goodsOf(tid)) {
				goods.put(g);
			}
			return new JSONObject().put("goods_list", goods).put("teacher_info", s().teacher(tid)).put("region_list", s().regionList(user))
					.put("is_favorite", req.uid != null && s().favorites.contains(req.uid + ":" + tid) ? 1 : 0).put("is_like", 0)
					.put("image_count", s().imagesOf(tid, 3).size());
		});
		ROUTES.put("favorite/add", req -> {
			s().user(req.num("tid"));
			s().favorites.add(me(req) + ":" + req.num("tid"));
			return null;
		});
		ROUTES.put("favorite/delete", req -> {
			s().favorites.remove(me(req) + ":" + req.num("tid"));
			return null;
		});
		ROUTES.put("me/favorite", req -> {
			int uid = me(req);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String f : s().favorites) {
				if (f.startsWith(uid + ":")) {
					list.add(s().teacher(Integer.parseInt(f.substring(f.indexOf(':') + 1))));
				}
			}
			return new JSONObject().put("teacher_list", new JSONArray(list)).put("teacher_count", list.size());
		});
		ROUTES.put("teacher/report", req -> {
			s().user(req.num("tid"));
			s().reports.add(new JSONObject().put("uid", me(req)).put("tid", req.num("tid")).put("content", req.str("content")).put("time", Store.now()));
			return null;
		});

		// goods
		ROUTES.put("me/goods", req -> new JSONObject().put("goods_list", new JSONArray(s().goodsOf(me(req)))));
		ROUTES.put("teacher/goods/save", req -> {
			int uid = me(req);
			JSONObject g;
			if (req.num("goods_id") == 0) {
				g = new JSONObject().put("goods_id", (int) s().id()).put("uid", uid).put("add_time", Store.now()).put("goods_unit", "小时");
			} else {
				g = s().goods.get(req.num("goods_id"));
				check(g != null && g.optInt("uid") == uid && !g.optBoolean("deleted"), "没有这个项目");
			}
			JSONObject cat = null;
			JSONArray follows = s().followList(s().user(uid));
			for (int i = 0; i < follows.length(); i++) {
				if (follows.getJSONObject(i).optString("cat_name").equals(req.str("goods_name"))) {
					cat = follows.getJSONObject(i);
				}
			}
			check(cat != null, "请选择项目名称");
			check(req.dbl("goods_price") > 0, "请设置价格");
			check(req.str("can_datetime_json").length() > 2, "请设置预约时间");
			g.put("goods_name", req.str("goods_name")).put("cat_id", cat.getInt("cat_id")).put("cat_img", cat.getString("cat_img"))
					.put("goods_img", cat.getString("cat_img")).put("goods_price", req.dbl("goods_price")).put("other_price", req.dbl("other_price"))
					.put("other_desc", req.str("other_desc")).put("student_num", Math.max(1, req.num("student_num")))
					.put("can_datetime_json", req.str("can_datetime_json"));
			s().goods.put(g.getInt("goods_id"), g);
			return new JSONObject().put("goods", g);
		});
		ROUTES.put("teacher/goods/delete", req -> {
			JSONObject g = s().goods.get(req.num("goods_id"));
			check(g != null && g.optInt("uid") == me(req), "没有这个项目");
			g.put("deleted", true);
			return null;
		});
		ROUTES.put("one/lesson", req -> {
			JSONArray teachers = new JSONArray();
			for (JSONObject g : s().goods.values()) {
				if (!g.optBoolean("deleted") && g.has("prom_price") && g.optLong("prom_begin_time") <= Store.now() && Store.now() <= g.optLong("prom_end_time")) {
					teachers.put(new JSONObject().put("teacher", s().teacher(g.getInt("uid"))).put("goods_list", new JSONArray().put(g)));
				}
			}
			return new JSONObject().put("prom_list", new JSONArray().put(new JSONObject().put("teacher_list", teachers)));
		});

		// orders
		ROUTES.put("order/create", req -> {
			int uid = me(req);
			JSONObject g = s().goods.get(req.num("goods_id"));
			check(g != null && !g.optBoolean("deleted"), "没有这个项目");
			int tuid = g.getInt("uid");
			check(tuid != uid, "不能预约自己的项目");
			long begin = Long.parseLong("0" + req.str("begin_time").trim()), end = Long.parseLong("0" + req.str("end_time").trim());
			double amount;
			int hours = 0;
			if (begin == 0) {
				check(g.has("prom_price") && g.optLong("prom_end_time") >= Store.now(), "活动已结束");
				check(g.optInt("prom_sale_num") < g.optInt("prom_num"), "已经抢光了");
				check(req.str("realname").trim().length() > 0 && req.str("contact_mobile").trim().length() > 0, "请填写姓名和电话");
				g.put("prom_sale_num", g.optInt("prom_sale_num") + 1);
				amount = g.optDouble("prom_price");
			} else {
				check(end > begin && (end - begin) % 3600 == 0, "请选择时间");
				check(begin >= Store.now(), "不能预约过去的时间");
				check(req.str("region").length() > 0 && req.str("contact_mobile").length() > 0, "请选择区域和手机号");
				JSONObject week = new JSONObject(g.optString("can_datetime_json", "{}"));
				Calendar c = Calendar.getInstance();
				for (long t = begin; t < end; t += 3600) {
					c.setTimeInMillis(t * 1000);
					String day = week.optString(String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1));
					check(("," + day.replace(" ", "") + ",").contains("," + c.get(Calendar.HOUR_OF_DAY) + ","), "该时间不可预约");
				}
				for (JSONObject o : s().orders.values()) {
					int st = o.optInt("order_status");
					check(!(o.optInt("tuid") == tuid && (st == 1 || st == 2) && o.optLong("begin_time") < end && begin < o.optLong("end_time")), "该时间已被预约");
				}
				hours = (int) ((end - begin) / 3600);
				amount = g.optDouble("goods_price") * hours + g.optDouble("other_price");
			}
			JSONObject student = s().user(uid), teacher = s().user(tuid);
			long id = s().id();
			JSONObject o = new JSONObject().put("order_id", id).put("order_code", 100000 + random.nextInt(900000)).put("uid", uid).put("tuid", tuid)
					.put("nickname", student.optString("nickname")).put("avatar", student.optString("avatar")).put("gender", student.optInt("gender"))
					.put("birth_year", student.optInt("birth_year")).put("tnickname", teacher.optString("nickname")).put("tavatar", teacher.optString("avatar"))
					.put("tgender", teacher.optInt("gender")).put("tbirth_year", teacher.optInt("birth_year")).put("order_type", begin == 0 ? 2 : 1)
					.put("order_status", 1).put("add_time", Store.now()).put("update_time", Store.now()).put("confirm_time", 0).put("consume_time", 0)
					.put("begin_time", begin).put("end_time", end).put("region", req.str("region")).put("contact_mobile", req.str("contact_mobile"))
					.put("realname", req.str("realname")).put("age", req.num("age")).put("order_amount", amount).put("goods_num", hours)
					.put("discount_amount", 0).put("discount_desc", "").put("pay_amount", amount).put("pay_status", 0).put("pay_type", 0)
					.put("pay_method", "").put("pay_tran_id", "").put("paid_time", 0).put("paid_amount", 0).put("is_rating", 0)
					.put("goods_id", g.getInt("goods_id")).put("goods_name", g.optString("goods_name")).put("goods_img", g.optString("cat_img"))
					.put("order_desc", "").put("cancel_text", "").put("order_goods", new JSONArray().put(new JSONObject(g.toString())));
			s().orders.put(id, o);
			return new JSONObject().put("order", s().orderView(o, uid));
		});
		ROUTES.put("me/order", req -> {
			int uid = me(req);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : s().orders.values()) {
				if (o.optInt("uid") == uid || o.optInt("tuid") == uid) {
					list.add(0, s().orderView(o, uid));
				}
			}
			return new JSONObject().put("order_list", page(list, req)).put("order_count", list.size());
		});
		ROUTES.put("order/detail", req -> {
			int uid = me(req);
			JSONObject o = order(req, uid);
			JSONObject data = new JSONObject().put("order", s().orderView(o, uid)).put("teacher_info", s().teacher(o.getInt("tuid")))
					.put("student_info", s().teacher(o.getInt("uid"))).put("is_like", 0)
					.put("is_fav", s().favorites.contains(o.getInt("uid") + ":" + o.getInt("tuid")) ? 1 : 0).put("order_goods", o.getJSONArray("order_goods"));
			for (JSONObject c : s().comments) {
				if (c.optLong("order_id") == o.getLong("order_id")) {
					data.put("comment", commentView(c));
				}
			}
			return data;
		});
		ROUTES.put("order/confirm", req -> {
			JSONObject o = order(req, me(req));
			check(o.getInt("tuid") == req.uid, "只有教练可以确认订单");
			check(o.getInt("order_status") == 1, "订单已处理");
			o.put("order_status", 2).put("confirm_time", Store.now()).put("update_time", Store.now());
			return null;
		});
		ROUTES.put("order/finish", req -> {
			JSONObject o = order(req, me(req));
			check(o.getInt("order_status") == 2, "订单未确认或已处理");
			o.put("order_status", 3).put("consume_time", Store.now()).put("update_time", Store.now());
			if (o.getInt("pay_status") != 2) {
				o.put("pay_status", 2).put("pay_type", 1).put("pay_method", "").put("paid_time", Store.now()).put("paid_amount", o.getDouble("order_amount"));
			} else {
				s().money(o.getInt("tuid"), 4, o.getDouble("paid_amount"), o.getLong("order_id"), "订单收入");
			}
			return null;
		});
		ROUTES.put("order/cancel", req -> {
			JSONObject o = order(req, me(req));
			int st = o.getInt("order_status");
			check(st == 1 || st == 2, "订单已处理");
			o.put("order_status", o.getInt("tuid") == req.uid ? 4 : 5).put("cancel_text", req.str("cancel_text")).put("update_time", Store.now());
			if (o.getInt("pay_status") == 2 && o.getInt("pay_type") == 2) {
				s().money(o.getInt("uid"), 3, o.getDouble("paid_amount"), o.getLong("order_id"), "订单退款").put("is_refund", 1);
				o.put("pay_status", 3);
			}
			return null;
		});

		// payment: a signed request naming the notify address, which the pay service calls once paid
		ROUTES.put("pay/alipay/req", req -> {
			JSONObject o = payable(req);
			String content = "partner=\"mykarsport\"&out_trade_no=\"" + o.getLong("order_id") + "\"&subject=\"" + o.optString("goods_name")
					+ "\"&total_fee=\"" + o.getDouble("order_amount") + "\"&notify_url=\"" + s().base + "/pay/notify\"";
			return new JSONObject().put("info", content + "&sign=\"" + sign(content) + "\"").put("require_pay", 1);
		});
		ROUTES.put("pay/weixin_pay/req", req -> {
			JSONObject o = payable(req);
			String prepay = "wx" + o.getLong("order_id"), nonce = Long.toHexString(random.nextLong()), time = String.valueOf(Store.now());
			String pkg = "Sign=WXPay&notify_url=" + s().base + "/pay/notify";
			return new JSONObject().put("info", new JSONObject().put("appid", "YOUR_WX_APP_ID").put("mch_id", "mykarsport").put("prepay_id", prepay)
					.put("package", pkg).put("nonce_str", nonce).put("timestamp", time).put("sign", sign(prepay + nonce + time + pkg)));
		});
		ROUTES.put("pay/notify", req -> {
			long id;
			String method;
			if (req.params.containsKey("prepay_id")) {
				check(sign(req.str("prepay_id") + req.str("nonce_str") + req.str("timestamp") + req.str("package")).equals(req.str("sign")), "签名错误");
				id = Long.parseLong(req.str("prepay_id").substring(2));
				method = "weixin";
			} else {
				String info = req.str("info");
				int at = info.lastIndexOf("&sign=\"");
				check(at > 0 && ("&sign=\"" + sign(info.substring(0, at)) + "\"").equals(info.substring(at)), "签名错误");
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no=\"(\\d+)\"").matcher(info);
				check(m.find(), "签名错误");
				id = Long.parseLong(m.group(1));
				method = "alipay";
			}
			JSONObject o = s().orders.get(id);
			check(o != null, "没有这个订单");
			if (o.getInt("pay_status") != 2) {
				o.put("pay_status", 2).put("pay_type", 2).put("pay_method", method).put("paid_time", Store.now()).put("paid_amount", o.getDouble("order_amount"))
						.put("pay_tran_id", method + id);
			}
			return null;
		});

		// comments
		ROUTES.put("comment/add", req -> {
			int uid = me(req);
			JSONObject o = s().orders.get((long) req.num("tid"));
			check(o != null && o.getInt("uid") == uid, "没有这个订单");
			check(o.getInt("order_status") == 3 || (o.getInt("order_status") == 2 && o.getInt("pay_status") == 2), "订单完成后才能评价");
			check(o.getInt("is_rating") == 0, "已经评价过了");
			check(req.str("comment_content").trim().length() > 0, "评语不能为空");
			s().comments.add(new JSONObject().put("id", s().id()).put("uid", uid).put("tid", o.getInt("tuid")).put("order_id", o.getLong("order_id"))
					.put("rating", Math.max(0, Math.min(5, req.num("rating")))).put("comment_content", req.str("comment_content"))
					.put("comment_time", Store.now()).put("comment_type", 1));
			o.put("is_rating", 1);
			return null;
		});
		ROUTES.put("comment", req -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : s().comments) {
				if (c.optInt("tid") == req.num("tid")) {
					list.add(0, commentView(c));
				}
			}
			return new JSONObject().put("comment_list", page(list, req)).put("comment_count", list.size());
		});

		// images
		ROUTES.put("me/image", req -> new JSONObject().put("image_list", new JSONArray(s().imagesOf(me(req), req.num("type")))));
		ROUTES.put("user/image", req -> new JSONObject().put("image_list", new JSONArray(s().imagesOf(req.num("tid"), 3))));
		ROUTES.put("image/add", req -> {
			int uid = me(req);
			check(!req.files.isEmpty(), "请选择图片");
			check(req.num("type") == 2 || req.num("type") == 3, "图片类型错误");
			String name = req.files.keySet().iterator().next();
			String url = upload(req.fileNames.get(name), req.files.get(name));
			long id = s().id();
			JSONObject img = new JSONObject().put("id", id).put("uid", uid).put("tid", req.num("tid")).put("type", req.num("type"))
					.put("status", req.num("type") == 2 ? 1 : 2).put("img_url", url).put("img_thumb", url).put("img_original", url);
			s().images.put(id, img);
			return new JSONObject().put("image", img);
		});
		ROUTES.put("image/del", req -> {
			JSONObject img = s().images.get((long) req.num("id"));
			check(img != null && img.optInt("uid") == me(req), "没有这张图片");
			s().images.remove((long) req.num("id"));
			return null;
		});

		// messages
		ROUTES.put("message", req -> {
			int uid = me(req);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : s().conversations.values()) {
				if (c.optInt("a") == uid || c.optInt("b") == uid) {
					list.add(conversation(c, uid));
				}
			}
			Collections.sort(list, (x, y) -> Long.compare(y.optLong("last_time"), x.optLong("last_time")));
			return new JSONObject().put("message_list", page(list, req)).put("message_count", list.size());
		});
		ROUTES.put("message/detail", req -> {
			int uid = me(req);
			JSONObject c = req.num("msgid") != 0 ? s().conversations.get((long) req.num("msgid")) : findConversation(uid, req.num("tuid"));
			check(c != null && (c.optInt("a") == uid || c.optInt("b") == uid), "没有这个会话");
			c.put("unread_" + uid, 0);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject m : s().contents) {
				if (m.optLong("msgid") == c.optLong("msgid")) {
					list.add(0, m);
				}
			}
			return new JSONObject().put("message", conversation(c, uid)).put("content_list", page(list, req)).put("content_count", list.size());
		});
		ROUTES.put("message/send", req -> {
			int uid = me(req), tuid = req.num("tuid");
			s().user(tuid);
			check(tuid != uid, "不能给自己发消息");
			check(req.str("content").trim().length() > 0, "消息不能为空");
			JSONObject c = findConversation(uid, tuid);
			if (c == null) {
				long id = s().id();
				c = new JSONObject().put("msgid", id).put("a", uid).put("b", tuid);
				s().conversations.put(id, c);
			}
			long time = Store.now();
			JSONObject m = new JSONObject().put("id", s().id()).put("msgid", c.getLong("msgid")).put("fuid", uid).put("tuid", tuid)
					.put("content", req.str("content")).put("add_time", time);
			s().contents.add(m);
			c.put("last_content", req.str("content")).put("last_time", time).put("last_from", uid).put("unread_" + tuid, c.optInt("unread_" + tuid) + 1);
			return new JSONObject().put("message", conversation(c, uid)).put("message_content", new JSONObject().put("id", m.getLong("id")).put("add_time", time));
		});

		// wallet
		ROUTES.put("me/money", req -> {
			int uid = me(req);
			JSONObject data = new JSONObject().put("user_money", s().wallet(uid));
			if (s().banks.containsKey(uid)) {
				data.put("user_bank", s().banks.get(uid));
			}
			return data;
		});
		ROUTES.put("me/money/detail", req -> {
			int uid = me(req);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject line : s().moneyDetails) {
				if (line.optInt("uid") == uid) {
					list.add(0, line);
				}
			}
			return new JSONObject().put("money_list", page(list, req)).put("money_count", list.size());
		});
		ROUTES.put("bank/bind", req -> {
			int uid = me(req);
			String account = req.str("bank_account_no").replaceAll("\\s", "");
			check(req.num("bank_type") >= 1 && req.num("bank_type") <= 14, "请选择账户类型");
			check(account.length() > 0, "请输入账号");
			s().banks.put(uid, new JSONObject().put("uid", uid).put("bank_type", req.num("bank_type")).put("bank_name", req.str("bank_name"))
					.put("bank_account_no", account).put("update_time", Store.now()));
			return null;
		});
		ROUTES.put("money/cash", req -> {
			int uid = me(req);
			double amount = req.dbl("amount");
			check(s().banks.containsKey(uid), "请先绑定提现账户");
			check(amount > 0, "请输入提现金额");
			check(amount <= s().wallet(uid).optDouble("cash_amount"), "提现金额超过可提现余额");
			s().money(uid, 5, -amount, s().id(), "提现到" + s().banks.get(uid).optString("bank_name"));
			return null;
		});
		ROUTES.put("money/apply", req -> profileChecklist(me(req)));
		ROUTES.put("money/give", req -> {
			int uid = me(req);
			JSONObject flags = profileChecklist(uid);
			for (Iterator<String> it = flags.keys(); it.hasNext();) {
				check(flags.getBoolean(it.next()), "请先完成全部资料");
			}
			check(s().bonusGiven.add(uid), "红包已经领过了");
			s().money(uid, 7, 100, 0, "教练完善资料赠送");
			s().user(uid).put("teacher_status", 1);
			return null;
		});

		// home and feedback
		ROUTES.put("activity", req -> new JSONObject().put("activity_list", s().activities));
		ROUTES.put("feedback/add", req -> {
			check(req.str("content").trim().length() > 0, "请填写建议与反馈");
			s().feedback.add(new JSONObject().put("uid", me(req)).put("content", req.str("content")).put("time", Store.now()));
			return null;
		});

		// the chat relay that the chat stand-in (com.easemob) talks to
		ROUTES.put("hx/login", req -> {
			chatUser(req);
			return null;
		});
		ROUTES.put("hx/send", req -> {
			String from = chatUser(req);
			boolean known = false;
			for (JSONObject u : s().users.values()) {
				known |= u.optString("hx_name").equals(req.str("to"));
			}
			check(known, "没有这个用户");
			JSONObject m = new JSONObject().put("id", s().id()).put("from", from).put("to", req.str("to")).put("time", System.currentTimeMillis())
					.put("type", req.files.isEmpty() ? "txt" : "file").put("text", req.str("text"));
			if (!req.files.isEmpty()) {
				String name = req.files.keySet().iterator().next();
				m.put("filename", req.fileNames.get(name)).put("url", upload(req.fileNames.get(name), req.files.get(name))).put("secret", sign(req.fileNames.get(name)));
			}
			s().chat.add(m);
			return new JSONObject().put("message", m);
		});
		ROUTES.put("hx/recv", req -> {
			String user = chatUser(req);
			JSONArray list = new JSONArray();
			for (JSONObject m : s().chat) {
				if ((user.equals(m.optString("to")) || user.equals(m.optString("from"))) && m.optLong("id") > req.num("after")) {
					list.put(m);
				}
			}
			return new JSONObject().put("messages", list);
		});
	}

	/** A city to search in may also be one of its districts; "" or 全部 is any city. */
	private static boolean inCity(String city, String userCity) {
		if (city.length() == 0 || "全部".equals(city) || city.startsWith(userCity)) {
			return true;
		}
		for (JSONObject r : s().regions) {
			if (r.optString("region_name").equals(city) && r.optString("city").equals(userCity)) {
				return true;
			}
		}
		return false;
	}

	private static String chatUser(Req req) {
		for (JSONObject u : s().users.values()) {
			if (u.optString("hx_name").equals(req.str("username")) && u.optString("hx_pwd").equals(req.str("password"))) {
				return req.str("username");
			}
		}
		throw new Fail(2, "聊天账号或密码错误");
	}

	private static JSONObject order(Req req, int uid) {
		JSONObject o = s().orders.get((long) req.num("order_id"));
		check(o != null && (o.optInt("uid") == uid || o.optInt("tuid") == uid), "没有这个订单");
		return o;
	}

	private static JSONObject payable(Req req) throws JSONException {
		JSONObject o = order(req, me(req));
		check(o.getInt("uid") == req.uid, "只有学员可以支付");
		check(o.getInt("order_status") <= 2 && o.getInt("pay_status") != 2, "订单不能支付");
		return o;
	}

	private static JSONObject commentView(JSONObject c) throws JSONException {
		JSONObject user = s().users.get(c.getInt("uid"));
		return new JSONObject(c.toString()).put("nickname", user == null ? "" : user.optString("nickname")).put("avatar", user == null ? "" : user.optString("avatar"));
	}

	private static JSONObject findConversation(int uid, int tuid) {
		for (JSONObject c : s().conversations.values()) {
			if ((c.optInt("a") == uid && c.optInt("b") == tuid) || (c.optInt("a") == tuid && c.optInt("b") == uid)) {
				return c;
			}
		}
		return null;
	}

	/** A conversation as the viewer sees it: fuid sent its last message; unread counts the viewer's. */
	private static JSONObject conversation(JSONObject c, int viewer) throws JSONException {
		int from = c.optInt("last_from", c.getInt("a"));
		int to = from == c.getInt("a") ? c.getInt("b") : c.getInt("a");
		JSONObject f = s().user(from), t = s().user(to);
		return new JSONObject().put("msgid", c.getLong("msgid")).put("fuid", from).put("tuid", to).put("fnickname", f.optString("nickname"))
				.put("favatar", f.optString("avatar")).put("tnickname", t.optString("nickname")).put("tavatar", t.optString("avatar"))
				.put("last_content", c.optString("last_content")).put("last_time", c.optLong("last_time")).put("unread", c.optInt("unread_" + viewer));
	}

	private static JSONObject profileChecklist(int uid) throws JSONException {
		JSONObject u = s().user(uid);
		JSONObject apply = s().realnames.get(uid);
		boolean profile = u.optString("avatar").length() > 0 && u.optString("nickname").length() > 0 && u.optInt("gender", -1) > 0
				&& u.optInt("birth_year", -1) > 0 && u.optString("mobile").length() > 0 && u.getJSONArray("regions").length() > 0
				&& u.optString("signature").length() > 0;
		return new JSONObject().put("is_profile", profile).put("is_real", apply != null && apply.optInt("status") >= 1 && apply.optInt("status") <= 2)
				.put("is_cert", !s().imagesOf(uid, 2).isEmpty()).put("is_bank", s().banks.containsKey(uid)).put("is_life_photo", !s().imagesOf(uid, 3).isEmpty())
				.put("is_goods", !s().goodsOf(uid).isEmpty());
	}
}
