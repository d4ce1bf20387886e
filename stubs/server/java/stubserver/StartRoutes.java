// Stub server (a stand-in for the app's servers, which cannot be had; see README): StartRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start's endpoints: the launch config and unlock list (WelcomeActivity, GuideActivity,
 * LoginActivity, PersonalCenterFragment), the update and version checks (HomePageActivity,
 * AboutAppActivity, WelcomeActivity), the session check (HomePageActivity.getToken) and the
 * pending phone-info upload (HomePageActivity.addInfo).
 */
final class StartRoutes implements Routes {

	@Override
	public void register(StubServer server) {
		server.on("/index.php/home/index/start", this::start);
		server.on("/index.php/home/index/unlock_list", this::unlockList);
		server.on("/index.php/Central/App/updateVersion", this::updateVersion);
		server.on("/index.php/Central/App/checkVersion", this::checkVersion);
		server.on("/index.php/user/index/getToken", this::getToken);
		server.on("/controller/do.php", this::phoneInfo);
	}

	/** The launch config (start.json): notices, splash image, share texts, unlock counts. */
	private Reply start(Request q, Store store) {
		return Reply.ok(store.object("start"));
	}

	/** The bank's lockable chapters (unlock_list.json), each marked with the caller's unlocks. */
	private Reply unlockList(Request q, Store store) {
		String bank = q.param("app_type").isEmpty() ? "Xiyao" : q.param("app_type");
		JsonObject user = store.caller(q);
		JsonArray unlocked = new JsonArray();
		if (user != null && user.has("unlocked") && user.getAsJsonObject("unlocked").has(bank)) {
			unlocked = user.getAsJsonObject("unlocked").getAsJsonArray(bank);
		}
		JsonArray chapters = new JsonArray();
		JsonArray all = store.object("unlock_list").getAsJsonArray(bank);
		for (JsonElement e : all == null ? new JsonArray() : all) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("is_unlock", unlocked.contains(c.get("id")) ? "1" : "0");
			chapters.add(c);
		}
		JsonObject data = new JsonObject();
		data.add("list_chapter", chapters);
		return Reply.ok(data);
	}

	/** is_examine "1" keeps the update screen shut; any other value opens it on every resume. */
	private Reply updateVersion(Request q, Store store) {
		JsonObject v = store.object("version");
		JsonObject data = new JsonObject();
		for (String k : new String[] {"is_examine", "message", "package_name", "app_link"}) {
			data.add(k, v.get(k));
		}
		return Reply.ok(data);
	}

	/** The newest version; an update is forced when the caller's version is below min_version. */
	private Reply checkVersion(Request q, Store store) {
		JsonObject v = store.object("version");
		JsonObject data = new JsonObject();
		for (String k : new String[] {"new_version", "message", "app_link", "footer", "qqgroup"}) {
			data.add(k, v.get(k));
		}
		boolean old = !q.param("version").isEmpty() && Integer.parseInt(q.param("version")) < v.get("min_version").getAsInt();
		data.addProperty("is_force_update", old ? "1" : "0");
		return Reply.ok(data);
	}

	/** The user's current secret: another once the user has signed in elsewhere. */
	private Reply getToken(Request q, Store store) {
		if (!q.param("miyao").equals("YOUR_MIYAO")) {
			return Reply.fail("400", "密钥错误");
		}
		JsonObject user = store.user(q.param("user_id"));
		if (user == null) {
			return Reply.fail("400", "用户不存在");
		}
		JsonObject data = new JsonObject();
		data.add("secret", user.get("secret"));
		return Reply.ok(data);
	}

	/** type=add keeps a phone-info record (phone_info table); success only with a shoujihao. */
	private Reply phoneInfo(Request q, Store store) {
		JsonObject reply = new JsonObject();
		boolean add = q.param("type").equals("add") && !q.param("shoujihao").isEmpty();
		if (add) {
			JsonObject record = Reply.GSON.toJsonTree(q.params).getAsJsonObject();
			record.remove("type");
			store.list("phone_info").add(record);
		}
		reply.addProperty("success", add);
		return Reply.json(reply);
	}
}
