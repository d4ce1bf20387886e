// Stub server (a stand-in for the app's servers, which cannot be had; see README): UserRoutes.
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * The account server: SMS codes, register, log in, reset the password (RegisterActivity,
 * ForgetPwdPhoneActivity, LoginActivity); the account's info, its edit and avatar
 * (PersonalInfoEditActivity). No SMS can be sent: a code is kept in table
 * verify_codes (per phone and purpose) and printed on stderr, where a user of the stub reads it.
 */
final class UserRoutes implements Routes {

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer server) {
		server.on("/index.php/Register/Index/send_verify", this::sendVerify);
		server.on("/index.php/Register/Index/register", this::register);
		server.on("/index.php/Register/Index/login", this::login);
		server.on("/index.php/Register/Index/password", this::password);
		server.on("/index.php/user/user/get_info", this::info);
		server.on("/index.php/Register/Index/edit", this::edit);
		server.on("/index.php/Register/Index/avatar", this::avatar);
	}

	/** type 1 for a new account, 2 to reset the password of an existing one. */
	private Reply sendVerify(Request q, Store store) {
		String mobile = q.param("mobile");
		boolean known = store.userWhere("mobile", mobile) != null;
		if (q.param("type").equals("1") && known) {
			return Reply.fail("400", "该手机号已注册");
		}
		if (!q.param("type").equals("1") && !known) {
			return Reply.fail("400", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.object("verify_codes").addProperty(q.param("type") + ":" + mobile, code);
		System.err.println("stub SMS to " + mobile + ": " + code);
		return Reply.ok("验证码已发送", null);
	}

	/** Whether the code is the one last sent to this phone for that purpose; a code serves once. */
	private static boolean codeOk(Store store, String type, Request q) {
		JsonElement sent = store.object("verify_codes").remove(type + ":" + q.param("mobile"));
		return sent != null && sent.getAsString().equals(q.param("verify"));
	}

	private Reply register(Request q, Store store) {
		if (store.userWhere("mobile", q.param("mobile")) != null) {
			return Reply.fail("400", "该手机号已注册");
		}
		if (!codeOk(store, "1", q)) {
			return Reply.fail("400", "验证码错误");
		}
		JsonObject u = new JsonObject();
		u.addProperty("mobile", q.param("mobile"));
		u.addProperty("password", q.param("password"));
		u.addProperty("nickname", "药师" + q.param("mobile").substring(7));
		u.addProperty("sex", "0");
		u.addProperty("sex_str", "保密");
		u.addProperty("avatar", "");
		u.add("unlocked", new JsonObject());
		store.addUser(u);
		store.login(u);
		return Reply.ok("注册成功", account(u, q));
	}

	/** The phone arrives only as mobile_desc = md5(DES(key, salt + phone)), as LoginActivity sends it. */
	private Reply login(Request q, Store store) throws Exception {
		JsonObject user = null;
		for (JsonElement e : store.list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (Store.md5(Store.des("DES_KEY_PLACEHO", "SALT_PLACEHOLDER" + u.get("mobile").getAsString())).equals(q.param("mobile_desc"))) {
				user = u;
			}
		}
		if (user == null) {
			return Reply.fail("400", "该手机号未注册");
		}
		if (!user.get("password").getAsString().equals(q.param("password"))) {
			return Reply.fail("400", "密码错误");
		}
		store.login(user);
		return Reply.ok("登录成功", account(user, q));
	}

	private Reply password(Request q, Store store) {
		JsonObject user = store.userWhere("mobile", q.param("mobile"));
		if (user == null) {
			return Reply.fail("400", "该手机号未注册");
		}
		if (!codeOk(store, "2", q)) {
			return Reply.fail("400", "验证码错误");
		}
		user.addProperty("password", q.param("password"));
		return Reply.ok("密码已修改，请重新登录", null);
	}

	/** The picker rows kept per user: field, the pickers' tree it comes from, the id's key there. */
	private static final String[][] PICKED = {{"school", "province", "school_id"}, {"target_school", "target", "school_id"},
			{"major", "nowmajor", "major_id"}, {"target_major", "targetmajor", "major_id"}};

	/** The caller's nickname, sex, phone, avatar, and each picked school/major (id and title) and exam_time. */
	private Reply info(Request q, Store store) {
		JsonObject u = store.caller(q);
		if (u == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonObject data = new JsonObject();
		for (String k : new String[] {"nickname", "sex", "sex_str", "avatar", "mobile", "exam_time"}) {
			data.addProperty(k, str(u, k));
		}
		for (String[] p : PICKED) {
			String id = str(u, p[0] + "_id");
			data.addProperty(p[0] + "_id", id);
			data.addProperty(p[0], PersonalRoutes.registerTitle(store, p[1], p[2], id));
		}
		return Reply.ok(data);
	}

	/**
	 * Saves what the caller sent: sex (1 男, 2 女, else 保密), the picked ids, exam_time, and a new
	 * nickname once (is_edit turns 1 then, and a second change is refused).
	 */
	private Reply edit(Request q, Store store) {
		JsonObject u = store.caller(q);
		if (u == null) {
			return Reply.fail("400", "请先登录");
		}
		String nickname = q.param("nickname").trim();
		if (!nickname.isEmpty() && !nickname.equals(u.get("nickname").getAsString())) {
			if (u.has("is_edit") && u.get("is_edit").getAsInt() == 1) {
				return Reply.fail("400", "昵称只能修改一次");
			}
			u.addProperty("nickname", nickname);
			u.addProperty("is_edit", 1);
		}
		if (q.params.containsKey("sex")) {
			String sex = q.param("sex").equals("1") || q.param("sex").equals("2") ? q.param("sex") : "0";
			u.addProperty("sex", sex);
			u.addProperty("sex_str", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "保密");
		}
		for (String k : new String[] {"school_id", "target_school_id", "major_id", "target_major_id", "exam_time"}) {
			if (q.params.containsKey(k)) {
				u.addProperty(k, q.param(k));
			}
		}
		JsonObject data = account(u, q);
		return Reply.ok("保存成功", data);
	}

	/** Keeps the uploaded picture (file part mFile[]) as the caller's avatar, also at its full-size (_b) address, and answers its address. */
	private Reply avatar(Request q, Store store) {
		JsonObject u = store.caller(q);
		byte[] image = q.files.get("mFile[]");
		if (u == null) {
			return Reply.fail("400", "请先登录");
		}
		if (image == null || image.length == 0) {
			return Reply.fail("400", "请选择图片");
		}
		int n = u.has("avatar_count") ? u.get("avatar_count").getAsInt() + 1 : 1;
		u.addProperty("avatar_count", n);
		u.addProperty("avatar_bytes", image.length);
		u.addProperty("avatar", "http://user.service.example/Uploads/avatar/" + u.get("user_id").getAsString() + "_" + n + ".jpg");
		store.keep(u.get("avatar").getAsString(), image);
		store.keep(u.get("avatar").getAsString().replace(".jpg", "_b.jpg"), image);
		JsonObject data = new JsonObject();
		data.add("avatar", u.get("avatar"));
		return Reply.ok("头像已更新", data);
	}

	/** What the app keeps of a signed-in account, for the bank it asked with (app_type). */
	private static JsonObject account(JsonObject u, Request q) {
		JsonObject data = new JsonObject();
		for (String k : new String[] {"user_id", "nickname", "sex", "sex_str", "avatar", "token", "secret"}) {
			data.add(k, u.get(k));
		}
		data.addProperty("app_type", q.param("app_type").isEmpty() ? "Xiyao" : q.param("app_type"));
		data.addProperty("is_edit", u.has("is_edit") ? u.get("is_edit").getAsInt() : 0);
		for (String k : new String[] {"unlock_xiyao_1", "unlock_xiyao_2", "unlock_zhongyao_1", "unlock_zhongyao_2"}) {
			data.add(k, u.has(k) ? u.get(k) : new JsonArray());
		}
		return data;
	}
}
