// Stub server (a stand-in for the app's servers, which cannot be had; see README): CircleRoutes.
package stubserver;

import static stubserver.Store.arrayIn;
import static stubserver.Store.find;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The circle's endpoints (psygarden ApiRequestUtil, YJYHttpUtils and the upload, all under
 * /pharmic/index.php/Social): categories with their labels, schools, circles and follows, topics
 * (list, search, detail with comments, publish, edit, delete, stick/elite), comments and replies,
 * polls, praises, collections, uploads, the admin's posting identities and count edits, and the
 * user-centre lists. Replies are {"code":"1",...} for success, "0" with a message otherwise.
 *
 * Tables: circle_categories, circle_schools, circle_topics, circle_comments (reply_to names the
 * comment a reply answers) and circle_state (admins, users' schools, per-user follows, collects,
 * praises "t<topic>"/"c<comment>" and votes, the uploads, the admin's identity groups). Times are
 * seconds. A write needs the caller (user_id with its token), or an admin's aid where the app
 * sends one.
 */
final class CircleRoutes implements Routes {

	/**
	 * Prefix shared by every route registered below, so changing it moves all of them at once.
	 */
	private static final String BASE = "/pharmic/index.php/Social";

	@Override
	public void register(StubServer server) {
		// Each handler gets the request and the store. Several paths share one handler through a
		// lambda that fixes a flag or a praise key: follow and unfollow, collect and uncollect,
		// and the topic and comment praises. Both comment_topic and reply go to comment, which
		// tells a reply apart only by its topic_comment_id.
		server.on(BASE + "/bbs/category_updated", this::categories);
		server.on(BASE + "/bbs/school", this::schools);
		server.on(BASE + "/bbs/category_list", this::circles);
		server.on(BASE + "/user/collect_cate", (q, s) -> follow(q, s, true));
		server.on(BASE + "/user/cancel_cate", (q, s) -> follow(q, s, false));
		server.on(BASE + "/app/bbs/label_list", this::labels);
		server.on(BASE + "/bbs/topics", this::topics);
		server.on(BASE + "/bbs/find", this::search);
		server.on(BASE + "/bbs/detail", this::detail);
		server.on(BASE + "/bbs/vote_to_topic", this::vote);
		// The praise key is the table letter plus the raw id. For example, topic_id "7" gives
		// "t7", and praise later strips the first character to look the topic up again.
		server.on(BASE + "/bbs/up_topic", (q, s) -> praise(q, s, "t" + q.param("topic_id")));
		server.on(BASE + "/bbs/up_comment", (q, s) -> praise(q, s, "c" + q.param("comment_id")));
		server.on(BASE + "/userCenter/collect_topic", (q, s) -> collect(q, s, true));
		server.on(BASE + "/userCenter/cancel_collect_topic", (q, s) -> collect(q, s, false));
		server.on(BASE + "/bbs/upload", this::upload);
		server.on(BASE + "/bbs/comment_topic", this::comment);
		server.on(BASE + "/bbs/reply", this::comment);
		server.on(BASE + "/bbs/publish_topic", this::publish);
		server.on(BASE + "/bbs/modify_topic", this::modifyTopic);
		server.on(BASE + "/bbs/modify_comment", this::modifyComment);
		server.on(BASE + "/bbs/set_topic", this::setTopic);
		server.on(BASE + "/bbs/del_comment", this::deleteComment);
		server.on(BASE + "/bbs/set_topic_num", this::setTopicNum);
		server.on(BASE + "/bbs/set_comment_num", this::setCommentNum);
		server.on(BASE + "/bbs/user_alt_group", this::altGroups);
		server.on(BASE + "/bbs/user_alt", this::altMembers);
		server.on(BASE + "/userCenter/topics", this::myTopics);
		server.on(BASE + "/userCenter/favorites", this::myCollects);
		server.on(BASE + "/userCenter/reply", this::myReplies);
	}

	// ---- replies and state ----

	private static Reply ok(String message, JsonElement data) {
		return Reply.of("1", message, data);
	}

	private static Reply fail(String message) {
		return Reply.fail("0", message);
	}

	/** A sync reply: the changed rows and the time to ask from next. */
	private static Reply synced(JsonArray data) {
		// Built by hand rather than through ok because the sync reply carries a top-level "time"
		// beside "data". The app sends that value back as `updated` on its next call.
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("time", now());
		o.add("data", data);
		return Reply.json(o);
	}

	private static String now() {
		// Seconds since the epoch as a string, the same form as the stored created and updated
		// fields that the lists parse with Long.parseLong.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static JsonObject state(Store s) {
		return s.object("circle_state");
	}

	/** The user's list under state[key] (follows, collects, praises), made when absent. */
	private static JsonArray mine(Store s, String key, String userId) {
		// follow, collect and praise change the returned array in place and write nothing back, so
		// they depend on it being the array held in the store. A read such as circles can also
		// create an empty list for an unknown user.
		return arrayIn(state(s).getAsJsonObject(key), userId);
	}

	private static boolean has(JsonArray a, String v) {
		// Compares each element with getAsString, so every element must be a JSON primitive. A
		// nested object or array would throw.
		for (JsonElement e : a) {
			if (e.getAsString().equals(v)) {
				return true;
			}
		}
		return false;
	}

	private static void remove(JsonArray a, String v) {
		// Walks backwards so that removing index i does not shift the elements still to be
		// visited. Every copy of v goes, so duplicates collapse too.
		for (int i = a.size() - 1; i >= 0; i--) {
			if (a.get(i).getAsString().equals(v)) {
				a.remove(i);
			}
		}
	}

	private static int num(JsonObject o, String k) {
		// An empty value counts as 0. Text that is not a whole number throws
		// NumberFormatException.
		return str(o, k).isEmpty() ? 0 : Integer.parseInt(str(o, k));
	}

	private static boolean admin(Store s, String aid) {
		// An empty aid is never an admin, so calls without one fall through to the token checks.
		// The state must hold an "admins" array.
		return !aid.isEmpty() && has(state(s).getAsJsonArray("admins"), aid);
	}

	/** The user signed in with this token (the delete-comment call sends no user_id). */
	private static JsonObject byToken(Store s, Request q) {
		// An empty token gives null without a lookup, so it can never match a user row.
		return q.param("token").isEmpty() ? null : s.userWhere("token", q.param("token"));
	}

	/** A user's or an admin identity's nickname and avatar. */
	private static String[] person(Store s, String id) {
		// Looks in the users first, then in every member of every identity group. A group member
		// has no avatar, so its second entry is "". An unknown id gives two empty strings, so a
		// row still renders.
		JsonObject u = s.user(id);
		if (u != null) {
			return new String[] {str(u, "nickname"), str(u, "avatar")};
		}
		for (JsonElement g : state(s).getAsJsonArray("groups")) {
			for (JsonElement m : g.getAsJsonObject().getAsJsonArray("members")) {
				if (str(m.getAsJsonObject(), "id").equals(id)) {
					return new String[] {str(m.getAsJsonObject(), "nickname"), ""};
				}
			}
		}
		return new String[] {"", ""};
	}

	private static JsonObject topic(Store s, String id) {
		return find(s.list("circle_topics"), "id", id);
	}

	private static JsonObject commentById(Store s, String id) {
		return find(s.list("circle_comments"), "comment_id", id);
	}

	private static List<JsonObject> where(JsonArray a, Predicate<JsonObject> p) {
		// The list is new, so sorting it leaves the store's order alone. Its items are the stored
		// objects themselves, so changing one changes the store.
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) {
			if (p.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static JsonArray images(JsonObject o) {
		// Wraps each stored address as an object. For example, ["a.jpg"] becomes
		// [{"url":"a.jpg"}]. The array must be present, because getAsJsonArray on a missing key
		// gives null and the loop then throws.
		JsonArray out = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("img")) {
			JsonObject i = new JsonObject();
			i.add("url", e);
			out.add(i);
		}
		return out;
	}

	// ---- categories, schools, circles, follows ----

	/** Categories changed after `updated`, with their labels; `time` is the next sync point. */
	private Reply categories(Request q, Store s) {
		// An empty `updated` means 0, so a first sync returns every category whose updated value
		// is positive. A non-numeric value throws.
		long since = Long.parseLong(q.param("updated").isEmpty() ? "0" : q.param("updated"));
		JsonArray data = new JsonArray();
		where(s.list("circle_categories"), c -> Long.parseLong(str(c, "updated")) > since).forEach(data::add);
		return synced(data);
	}

	private Reply schools(Request q, Store s) {
		// Same sync rule as categories, over the schools table.
		long since = Long.parseLong(q.param("updated").isEmpty() ? "0" : q.param("updated"));
		JsonArray data = new JsonArray();
		where(s.list("circle_schools"), c -> Long.parseLong(str(c, "updated")) > since).forEach(data::add);
		return synced(data);
	}

	/** The circles under parent_id: today's topic count and whether the caller follows each. */
	private Reply circles(Request q, Store s) {
		// No sign-in check: is_collect simply reflects whatever user_id is sent.
		JsonArray follows = mine(s, "follows", q.param("user_id"));
		// Midnight today in the server's default time zone. The millisecond field is left as it
		// is, but the division by 1000 drops it.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		long today = day.getTimeInMillis() / 1000;
		JsonArray top = new JsonArray();
		for (JsonObject c : where(s.list("circle_categories"), c -> str(c, "parent_cate").equals(q.param("parent_id")))) {
			JsonObject row = new JsonObject();
			row.addProperty("id", str(c, "id"));
			// Counts the circle's topics created at or after that midnight.
			row.addProperty("today_topic_num", String.valueOf(where(s.list("circle_topics"),
					t -> str(t, "bbs_cate_id").equals(str(c, "id")) && Long.parseLong(str(t, "created")) >= today).size()));
			row.addProperty("is_collect", has(follows, str(c, "id")) ? "1" : "0");
			top.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("top", top);
		// Always an empty array, under the key spelled exactly as here.
		data.add("buttom", new JsonArray());
		return ok("成功", data);
	}

	private Reply follow(Request q, Store s, boolean on) {
		if (s.caller(q) == null) {
			return fail("请先登录");
		}
		JsonArray follows = mine(s, "follows", q.param("user_id"));
		// Removing before adding means following twice leaves one entry, and unfollowing a circle
		// never followed still succeeds.
		remove(follows, q.param("bbs_cate_id"));
		if (on) {
			follows.add(q.param("bbs_cate_id"));
		}
		return ok(on ? "关注成功" : "已取消关注", null);
	}

	private Reply labels(Request q, Store s) {
		JsonObject c = find(s.list("circle_categories"), "id", q.param("bbs_cate_id"));
		// Answers the category's stored label array as it stands.
		return c == null ? fail("圈子不存在") : ok("成功", c.get("label"));
	}

	// ---- topics ----

	/** A topic as the lists show it. */
	private static JsonObject row(Store s, JsonObject t, String idKey) {
		// idKey lets the topic lists name the id "id" while search and the user centre name it
		// "topic_id". Gson stores a missing source field as JSON null. The topic must hold an
		// "img" array, or is_img_topic throws.
		JsonObject r = new JsonObject();
		r.addProperty(idKey, str(t, "id"));
		for (String k : new String[] {"title", "updated", "created", "bbs_cate_id", "topic_label_id", "reply_num", "view_num",
				"is_elite", "is_stick", "type"}) {
			r.add(k, t.get(k));
		}
		String[] who = person(s, str(t, "user_id"));
		r.addProperty("nickname", who[0]);
		r.addProperty("head_img", who[1]);
		r.addProperty("is_img_topic", t.getAsJsonArray("img").size() > 0 ? "1" : "0");
		return r;
	}

	/**
	 * A circle's pinned topics (stick, on every page) and a page of the others, of one label when
	 * topic_label_id is given: latest reply first (topic_show_type "1"), latest post first ("0"),
	 * or essence only ("2").
	 */
	private Reply topics(Request q, Store s) {
		String cate = q.param("bbs_cate_id");
		String label = q.param("topic_label_id");
		String type = q.param("topic_show_type");
		JsonArray stick = new JsonArray();
		// Pinned topics come unpaged and in store order, on every page. They ignore the label and
		// show-type filters.
		for (JsonObject t : where(s.list("circle_topics"), t -> str(t, "bbs_cate_id").equals(cate) && str(t, "is_stick").equals("1"))) {
			stick.add(row(s, t, "id"));
		}
		List<JsonObject> other = where(s.list("circle_topics"), t -> str(t, "bbs_cate_id").equals(cate)
				&& !str(t, "is_stick").equals("1") && (label.isEmpty() || str(t, "topic_label_id").equals(label))
				&& (!type.equals("2") || str(t, "is_elite").equals("1")));
		// Any show type other than "0" sorts by updated, including "2" and an empty one. comment
		// bumps updated, which is what makes "1" order by latest reply.
		String by = type.equals("0") ? "created" : "updated";
		// Reversed gives newest first. List.sort is stable, so equal times keep their store order.
		other.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, by))).reversed());
		JsonArray page = new JsonArray();
		for (JsonObject t : q.page(other, "page_num", 10)) {
			page.add(row(s, t, "id"));
		}
		JsonObject data = new JsonObject();
		data.add("stick", stick);
		data.add("other", page);
		return ok("成功", data);
	}

	/** A circle's topics whose title or content holds the keyword, latest post first. */
	private Reply search(Request q, Store s) {
		// The keyword is trimmed and then matched as a case-sensitive substring of title or
		// content. Unlike topics, search also returns pinned topics.
		String word = q.param("keyword").trim();
		if (word.isEmpty()) {
			return fail("请输入搜索内容");
		}
		List<JsonObject> found = where(s.list("circle_topics"), t -> str(t, "bbs_cate_id").equals(q.param("bbs_cate_id"))
				&& (str(t, "title").contains(word) || str(t, "content").contains(word)));
		found.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, "created"))).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject t : q.page(found, "page_num", 10)) {
			data.add(row(s, t, "topic_id"));
		}
		return ok("成功", data);
	}

	/** A comment as the detail shows it, with the comment it answers. */
	private static JsonObject commentRow(Store s, JsonObject c, String viewer) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"comment_id", "topic_id", "bbs_cate_id", "user_id", "floor_num", "created", "content", "praise_num"}) {
			r.add(k, c.get(k));
		}
		String[] who = person(s, str(c, "user_id"));
		r.addProperty("nickname", who[0]);
		r.addProperty("head_img", who[1]);
		r.addProperty("school_college", str(state(s).getAsJsonObject("schools"), str(c, "user_id")));
		// The key matches the one praise stores, so comment 12 is looked up as "c12" in the
		// viewer's praises.
		r.addProperty("is_praise", has(mine(s, "praises", viewer), "c" + str(c, "comment_id")) ? "1" : "0");
		r.add("img", images(c));
		// An empty reply_to marks a top-level comment. A reply whose answered comment has since
		// been deleted shows no "reply" block.
		JsonObject to = str(c, "reply_to").isEmpty() ? null : commentById(s, str(c, "reply_to"));
		if (to != null) {
			JsonObject reply = new JsonObject();
			// The answered comment goes out with its id under "id" and its creation time under
			// "add_time".
			reply.add("id", to.get("comment_id"));
			for (String k : new String[] {"topic_id", "bbs_cate_id", "user_id", "floor_num", "content"}) {
				reply.add(k, to.get(k));
			}
			reply.addProperty("nickname", person(s, str(to, "user_id"))[0]);
			reply.addProperty("school_college", str(state(s).getAsJsonObject("schools"), str(to, "user_id")));
			reply.add("add_time", to.get("created"));
			reply.add("img", images(to));
			r.add("reply", reply);
		}
		return r;
	}

	/**
	 * A topic (counted as viewed on page 1) with the viewer's praise, vote and collection, and a
	 * page of its comments: by floor, or last first (order "desc"), or the author's only
	 * (show_floor_host "1"); hot_comment holds the three most praised.
	 */
	private Reply detail(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		if (t == null) {
			return fail("话题不存在或已删除");
		}
		String viewer = q.param("user_id");
		// The view is counted only on page "1", so fetching more comment pages does not inflate
		// it. Because t is the stored topic, the new count persists and is already in the reply
		// copied below.
		if (q.param("page").equals("1")) {
			t.addProperty("view_num", String.valueOf(num(t, "view_num") + 1));
		}
		JsonObject d = new JsonObject();
		for (String k : new String[] {"id", "bbs_cate_id", "topic_label_id", "user_id", "title", "content", "sort_pos", "is_stick",
				"is_elite", "view_num", "reply_num", "type", "created", "praise_num"}) {
			d.add(k, t.get(k));
		}
		String[] who = person(s, str(t, "user_id"));
		d.addProperty("nickname", who[0]);
		d.addProperty("head_img", who[1]);
		d.addProperty("school_college", str(state(s).getAsJsonObject("schools"), str(t, "user_id")));
		d.addProperty("is_img_topic", t.getAsJsonArray("img").size() > 0 ? "1" : "0");
		d.addProperty("is_praise", has(mine(s, "praises", viewer), "t" + str(t, "id")) ? "1" : "0");
		d.addProperty("is_collect", has(mine(s, "collects", viewer), str(t, "id")) ? "1" : "0");
		JsonObject votes = state(s).getAsJsonObject("votes");
		// Votes are stored per user, then per topic id, holding the chosen option id.
		d.addProperty("is_vote", votes.has(viewer) && votes.getAsJsonObject(viewer).has(str(t, "id")) ? "1" : "0");
		// The total is the sum of the options' selected_num values. For example, options holding 3
		// and 4 give "7", and a topic with an empty option array gives "0".
		int total = 0;
		for (JsonElement o : t.getAsJsonArray("option")) {
			total += num(o.getAsJsonObject(), "selected_num");
		}
		d.addProperty("vote_num", String.valueOf(total));
		d.add("option", t.get("option"));
		d.add("img", images(t));
		// With show_floor_host "1", only comments written by the topic's author remain.
		List<JsonObject> all = where(s.list("circle_comments"), c -> str(c, "topic_id").equals(str(t, "id"))
				&& (!q.param("show_floor_host").equals("1") || str(c, "user_id").equals(str(t, "user_id"))));
		// Floors compare as numbers, so floor 10 sorts after floor 9.
		Comparator<JsonObject> byFloor = Comparator.comparingInt(c -> num(c, "floor_num"));
		all.sort(q.param("order").equals("desc") ? byFloor.reversed() : byFloor);
		JsonArray comments = new JsonArray();
		for (JsonObject c : q.page(all, "page_num", 10)) {
			comments.add(commentRow(s, c, viewer));
		}
		// Hot comments are drawn from every comment on the topic, whatever the show_floor_host,
		// order or page. A comment needs at least one praise to qualify. Equal counts keep store
		// order before the cut to three.
		List<JsonObject> hot = where(s.list("circle_comments"), c -> str(c, "topic_id").equals(str(t, "id")) && num(c, "praise_num") > 0);
		hot.sort(Comparator.comparingInt((JsonObject c) -> num(c, "praise_num")).reversed());
		JsonArray hots = new JsonArray();
		for (JsonObject c : hot.subList(0, Math.min(3, hot.size()))) {
			hots.add(commentRow(s, c, viewer));
		}
		d.add("comment", comments);
		d.add("hot_comment", hots);
		return ok("成功", d);
	}

	/** One vote per user and poll. */
	private Reply vote(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		// An unknown topic gets the same sign-in message as a missing caller.
		if (s.caller(q) == null || t == null) {
			return fail("请先登录");
		}
		JsonObject votes = state(s).getAsJsonObject("votes");
		// The user's vote map is made before the checks, so even a refused vote leaves an empty
		// entry behind.
		if (!votes.has(q.param("user_id"))) {
			votes.add(q.param("user_id"), new JsonObject());
		}
		JsonObject mine = votes.getAsJsonObject(q.param("user_id"));
		JsonObject option = find(t.getAsJsonArray("option"), "id", q.param("vote_topic_option_id"));
		// The already-voted check comes before the option check, so a second vote with a bad
		// option still gets the already-voted message.
		if (mine.has(str(t, "id"))) {
			return fail("您已经投过票了");
		}
		if (option == null) {
			return fail("选项不存在");
		}
		option.addProperty("selected_num", String.valueOf(num(option, "selected_num") + 1));
		mine.addProperty(str(t, "id"), str(option, "id"));
		return ok("投票成功", null);
	}

	/** A praise of a topic ("t<id>") or a comment ("c<id>"), once per user. */
	private Reply praise(Request q, Store s, String key) {
		// The key's first character picks the table and the rest is the id. For example, "c12"
		// looks up comment 12.
		JsonObject target = key.startsWith("t") ? topic(s, key.substring(1)) : commentById(s, key.substring(1));
		if (s.caller(q) == null || target == null) {
			return fail("请先登录");
		}
		JsonArray praises = mine(s, "praises", q.param("user_id"));
		// Praises are never undone, so a second praise of the same target is refused and the count
		// stays.
		if (has(praises, key)) {
			return fail("您已经赞过了");
		}
		praises.add(key);
		target.addProperty("praise_num", String.valueOf(num(target, "praise_num") + 1));
		return ok("点赞成功", null);
	}

	private Reply collect(Request q, Store s, boolean on) {
		if (s.caller(q) == null || topic(s, q.param("topic_id")) == null) {
			return fail("请先登录");
		}
		JsonArray collects = mine(s, "collects", q.param("user_id"));
		// Remove then add keeps one entry per topic and moves a re-collected topic to the end.
		// myCollects reads this list backwards.
		remove(collects, q.param("topic_id"));
		if (on) {
			collects.add(q.param("topic_id"));
		}
		return ok(on ? "收藏成功" : "已取消收藏", null);
	}

	/** Keeps an uploaded image (file part "avatar") and answers its address. */
	private Reply upload(Request q, Store s) {
		byte[] image = q.files.get("avatar");
		if (image == null || image.length == 0) {
			return fail("请选择图片");
		}
		JsonArray uploads = state(s).getAsJsonArray("uploads");
		// The number is the count of earlier uploads plus one, so the third upload is stored as
		// 3.jpg. The bytes are handed to s.keep under that address.
		String url = "http://social.example:8023/pharmic/uploads/circle/" + (uploads.size() + 1) + ".jpg";
		s.keep(url, image);
		JsonObject u = new JsonObject();
		u.addProperty("url", url);
		u.addProperty("size", image.length);
		uploads.add(u);
		JsonObject data = new JsonObject();
		data.addProperty("avatarimage", url);
		return ok("上传成功", data);
	}

	/** The img param: a JSON array of addresses (a slot still uploading sends null, left out). */
	private static JsonArray imageList(Request q) {
		JsonArray out = new JsonArray();
		if (!q.param("img").isEmpty()) {
			// The parameter must parse as a JSON array, or parsing throws. For example,
			// ["a.jpg",null,"b.jpg"] keeps two entries.
			for (JsonElement e : JsonParser.parseString(q.param("img")).getAsJsonArray()) {
				if (!e.isJsonNull()) {
					out.add(e);
				}
			}
		}
		return out;
	}

	/**
	 * Who posts: the caller, or, for an admin (aid), the identity chosen for user_id. Null when
	 * neither holds.
	 */
	private static String poster(Request q, Store s) {
		// An admin posting as an identity must hold a token whose user_id equals aid. For example,
		// admin 5 with its token and aid=5 may post as user_id 901.
		if (s.caller(q) != null) {
			return q.param("user_id");
		}
		JsonObject signedIn = byToken(s, q);
		return signedIn != null && admin(s, q.param("aid")) && str(signedIn, "user_id").equals(q.param("aid")) ? q.param("user_id") : null;
	}

	/** A comment on a topic, or (with topic_comment_id) a reply to one of its comments. */
	private Reply comment(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		// Checks run in a fixed order: the poster, then the topic, then the content. A caller who
		// is not signed in always gets the sign-in message, even for a missing topic.
		String poster = poster(q, s);
		if (poster == null) {
			return fail("请先登录");
		}
		if (t == null) {
			return fail("话题不存在或已删除");
		}
		if (q.param("content").trim().isEmpty()) {
			return fail("请输入内容");
		}
		JsonArray all = s.list("circle_comments");
		// The new comment_id is one above the largest across all comments. The floor is one above
		// the largest within this topic only, so a topic's first comment is floor 1.
		int id = 0;
		int floor = 0;
		for (JsonElement e : all) {
			id = Math.max(id, num(e.getAsJsonObject(), "comment_id"));
			if (str(e.getAsJsonObject(), "topic_id").equals(str(t, "id"))) {
				floor = Math.max(floor, num(e.getAsJsonObject(), "floor_num"));
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("comment_id", String.valueOf(id + 1));
		c.addProperty("topic_id", str(t, "id"));
		c.addProperty("bbs_cate_id", str(t, "bbs_cate_id"));
		c.addProperty("user_id", poster);
		c.addProperty("content", q.param("content"));
		c.addProperty("floor_num", String.valueOf(floor + 1));
		c.addProperty("created", now());
		c.addProperty("praise_num", "0");
		c.add("img", imageList(q));
		// Stored as sent. commentRow shows a reply block only when this id resolves to a stored
		// comment.
		c.addProperty("reply_to", q.param("topic_comment_id"));
		all.add(c);
		// Bumping updated here is what moves the topic up under "latest reply first".
		t.addProperty("reply_num", String.valueOf(num(t, "reply_num") + 1));
		t.addProperty("updated", now());
		return ok("回复成功", null);
	}

	/** A topic (topic_type "0") or a poll ("1", option "a,b,c,"), in a circle and one of its labels. */
	private Reply publish(Request q, Store s) {
		String poster = poster(q, s);
		JsonObject cate = find(s.list("circle_categories"), "id", q.param("bbs_cate_id"));
		if (poster == null) {
			return fail("请先登录");
		}
		// topic_label_id must name one of this circle's own labels by id.
		if (cate == null || find(cate.getAsJsonArray("label"), "id", q.param("topic_label_id")) == null) {
			return fail("请选择标签");
		}
		if (q.param("title").trim().isEmpty() || q.param("content").trim().isEmpty()) {
			return fail("请输入标题和内容");
		}
		JsonArray all = s.list("circle_topics");
		int id = 0;
		for (JsonElement e : all) {
			id = Math.max(id, num(e.getAsJsonObject(), "id"));
		}
		JsonObject t = new JsonObject();
		t.addProperty("id", String.valueOf(id + 1));
		t.addProperty("bbs_cate_id", q.param("bbs_cate_id"));
		t.addProperty("topic_label_id", q.param("topic_label_id"));
		t.addProperty("user_id", poster);
		t.addProperty("title", q.param("title"));
		t.addProperty("content", q.param("content"));
		// Any topic_type other than "1" makes a plain topic.
		t.addProperty("type", q.param("topic_type").equals("1") ? "1" : "0");
		t.addProperty("is_stick", "0");
		t.addProperty("is_elite", "0");
		t.add("img", imageList(q));
		JsonArray options = new JsonArray();
		int n = 0;
		// The split drops trailing empty pieces, and empty pieces are skipped. For example,
		// "a,b,c," gives three options, and for topic 12 their ids are "1201", "1202" and "1203".
		// A plain topic sent with options keeps them too.
		for (String o : q.param("option").split(",")) {
			if (!o.isEmpty()) {
				JsonObject opt = new JsonObject();
				opt.addProperty("id", (id + 1) + "0" + (++n));
				opt.addProperty("content", o);
				opt.addProperty("selected_num", "0");
				options.add(opt);
			}
		}
		// This check runs before anything is added, so a refused poll leaves no topic behind.
		if (t.get("type").getAsString().equals("1") && options.size() < 2) {
			return fail("请至少填写两个选项");
		}
		t.add("option", options);
		for (String k : new String[] {"view_num", "praise_num", "reply_num", "sort_pos"}) {
			t.addProperty(k, "0");
		}
		t.addProperty("created", now());
		t.addProperty("updated", now());
		all.add(t);
		return ok("发布成功", null);
	}

	/** The author (its token) or an admin (aid) may change or remove a post. */
	private static boolean mayChange(Request q, Store s, String author) {
		JsonObject signedIn = byToken(s, q);
		return signedIn != null && (str(signedIn, "user_id").equals(author) || admin(s, q.param("aid")));
	}

	private Reply modifyTopic(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		if (t == null || !mayChange(q, s, str(t, "user_id"))) {
			return fail("无权编辑");
		}
		// Title and content are replaced exactly as sent, with no emptiness check. Images, label
		// and counts stay as they were.
		t.addProperty("title", q.param("title"));
		t.addProperty("content", q.param("content"));
		return ok("编辑成功", null);
	}

	private Reply modifyComment(Request q, Store s) {
		JsonObject c = commentById(s, q.param("comment_id"));
		if (c == null || !mayChange(q, s, str(c, "user_id"))) {
			return fail("无权编辑");
		}
		c.addProperty("content", q.param("content"));
		return ok("编辑成功", null);
	}

	/**
	 * type 5 deletes the topic (its author or an admin); 1/3 stick and unstick it, 2/4 make it
	 * elite and not (an admin only).
	 */
	private Reply setTopic(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		String type = q.param("type");
		if (t == null) {
			return fail("话题不存在或已删除");
		}
		if (type.equals("5")) {
			if (!mayChange(q, s, str(t, "user_id"))) {
				return fail("无权删除");
			}
			// The topic's comments stay in circle_comments. That is why myReplies allows for a
			// topic that no longer exists.
			s.list("circle_topics").remove(t);
			return ok("删除成功", null);
		}
		// Sticking and elite changes need an admin aid and any token that resolves to a user.
		if (!admin(s, q.param("aid")) || byToken(s, q) == null) {
			return fail("无权操作");
		}
		// The type indexes this table: "1" sets is_stick to 1, "2" sets is_elite to 1, "3" sets
		// is_stick to 0, and "4" sets is_elite to 0. "0" yields a one-element split, and other
		// values fall outside the table or fail to parse; all of these throw instead of giving a
		// fail reply.
		String[] change = new String[] {"", "is_stick:1", "is_elite:1", "is_stick:0", "is_elite:0"}[Integer.parseInt(type)].split(":");
		t.addProperty(change[0], change[1]);
		return ok("操作成功", null);
	}

	private Reply deleteComment(Request q, Store s) {
		JsonObject c = commentById(s, q.param("comment_id"));
		if (c == null || !mayChange(q, s, str(c, "user_id"))) {
			return fail("无权删除");
		}
		s.list("circle_comments").remove(c);
		JsonObject t = topic(s, str(c, "topic_id"));
		if (t != null) {
			// reply_num never drops below 0. Replies that answered the removed comment keep their
			// reply_to but lose their reply block.
			t.addProperty("reply_num", String.valueOf(Math.max(0, num(t, "reply_num") - 1)));
		}
		return ok("删除成功", null);
	}

	/** An admin sets a topic's praise, view or reply count (the non-empty ones). */
	private Reply setTopicNum(Request q, Store s) {
		JsonObject t = topic(s, q.param("topic_id"));
		if (t == null || !admin(s, q.param("aid"))) {
			return fail("无权操作");
		}
		for (String[] k : new String[][] {{"praise", "praise_num"}, {"view", "view_num"}, {"reply", "reply_num"}}) {
			// Only all-digit values are applied. Empty or other values leave that count unchanged.
			if (q.param(k[0]).matches("\\d+")) {
				t.addProperty(k[1], q.param(k[0]));
			}
		}
		return ok("修改成功", null);
	}

	private Reply setCommentNum(Request q, Store s) {
		JsonObject c = commentById(s, q.param("comment_id"));
		if (c == null || !admin(s, q.param("aid")) || !q.param("praise").matches("\\d+")) {
			return fail("无权操作");
		}
		c.addProperty("praise_num", q.param("praise"));
		return ok("修改成功", null);
	}

	/** An admin's identity groups. */
	private Reply altGroups(Request q, Store s) {
		if (!admin(s, q.param("aid"))) {
			return fail("无权操作");
		}
		JsonArray data = new JsonArray();
		for (JsonElement g : state(s).getAsJsonArray("groups")) {
			// The copy lets members be stripped from the reply without stripping them from the
			// stored group.
			JsonObject row = g.getAsJsonObject().deepCopy();
			row.remove("members");
			data.add(row);
		}
		return ok("成功", data);
	}

	/** The identities in group gid. */
	private Reply altMembers(Request q, Store s) {
		JsonObject g = find(state(s).getAsJsonArray("groups"), "id", q.param("gid"));
		return g == null || !admin(s, q.param("aid")) ? fail("无权操作") : ok("成功", g.get("members"));
	}

	// ---- user centre ----

	private Reply myTopics(Request q, Store s) {
		// No sign-in check. The user's topics come newest first by creation time.
		List<JsonObject> mine = where(s.list("circle_topics"), t -> str(t, "user_id").equals(q.param("user_id")));
		mine.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, "created"))).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject t : q.page(mine, "page_num", 10)) {
			data.add(row(s, t, "topic_id"));
		}
		return ok("成功", data);
	}

	private Reply myCollects(Request q, Store s) {
		JsonArray collects = mine(s, "collects", q.param("user_id"));
		JsonArray data = new JsonArray();
		List<JsonObject> rows = new ArrayList<>();
		// Walks backwards so the most recently collected topic comes first. Topics since deleted
		// are skipped before paging, so pages count only existing topics.
		for (int i = collects.size() - 1; i >= 0; i--) {
			JsonObject t = topic(s, collects.get(i).getAsString());
			if (t != null) {
				rows.add(row(s, t, "topic_id"));
			}
		}
		q.page(rows, "page_num", 10).forEach(data::add);
		return ok("成功", data);
	}

	/**
	 * reply_type "1": the user's own comments; "2": others' comments answering the user's comments
	 * or, answering nobody, on the user's topics. Latest first, each with its topic's title.
	 */
	private Reply myReplies(Request q, Store s) {
		String user = q.param("user_id");
		List<JsonObject> found = where(s.list("circle_comments"), c -> {
			// Any reply_type other than "1" takes the answered-to-me branch.
			if (q.param("reply_type").equals("1")) {
				return str(c, "user_id").equals(user);
			}
			JsonObject to = str(c, "reply_to").isEmpty() ? null : commentById(s, str(c, "reply_to"));
			JsonObject t = topic(s, str(c, "topic_id"));
			// Only comments by other users count. A reply counts when the comment it answers
			// belongs to the user. A plain comment counts when it sits on the user's own topic. A
			// reply whose target was deleted counts in neither case.
			return !str(c, "user_id").equals(user) && (to != null ? str(to, "user_id").equals(user)
					: str(c, "reply_to").isEmpty() && t != null && str(t, "user_id").equals(user));
		});
		found.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(str(c, "created"))).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject c : q.page(found, "page_num", 10)) {
			// Each comment is shown with is_praise from the requesting user's own praises.
			JsonObject r = commentRow(s, c, user);
			JsonObject t = topic(s, str(c, "topic_id"));
			r.addProperty("title", t == null ? "" : str(t, "title"));
			data.add(r);
		}
		return ok("成功", data);
	}
}
