// Stub server (a stand-in for the app's servers, which cannot be had; see README): PersonalRoutes.
package stubserver;

import static stubserver.Store.arrayIn;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The personal tab's endpoints and what it opens: the exam countdown, the signed-in user's records
 * (favourites, notes, answers: get_batch after a login or a bank switch, post_batch before a
 * logout), system messages, the invitation, customer service, feedback, the school/major lists,
 * exam news (list, search, favourites, comments), the Q&A teachers (questions, follows, likes) and
 * the user agreement page.
 *
 * Tables: personal_center (fixed texts: exam time, invitation rules, service entries, agreement), the
 * records shared with QuestionRoutes (question_collect {user_id, question_id}, question_answers
 * {user_id, question_id, is_right, answer}) and personal_notes {user_id, question_id, content},
 * personal_messages (user_id "" for everyone), personal_feedback, personal_register_data (the
 * pickers' trees), personal_points with personal_point_collects {uid, point_id} and
 * personal_point_comments, personal_faq (teachers, questions, follows, diggs) and
 * personal_faq_comments {faq_comment_id (from 9001), faq_content_id, user_id, content, location,
 * publish_time, digg_users}. A caller is the user that user_id (or uid) names with its token
 * (Store.caller).
 */
final class PersonalRoutes implements Routes {

	@Override
	public void register(StubServer server) {
		server.on("/index.php/User/User/getExamTime", this::examTime);
		for (String kind : new String[] {"Collection", "Note", "Answer"}) {
			server.on("/index.php/Operation/" + kind + "/get_batch", (q, s) -> getBatch(kind, q, s));
			server.on("/index.php/Operation/" + kind + "/post_batch", (q, s) -> postBatch(kind, q, s));
		}
		server.on("/index.php/Message/index/getMessageList", this::messages);
		server.on("/index.php/Message/index/deleteMessage", this::deleteMessages);
		server.on("/index.php/Home/Index/getActivity", this::invite);
		server.on("/index.php/home/index/getNewService", (q, s) -> Reply.ok(s.object("personal_center").get("new_service")));
		server.on("/index.php/Shop/CustomService/getServiceNew", (q, s) -> Reply.ok(s.object("personal_center").get("service_new")));
		server.on("/index.php/Operation/Common/feedback", this::feedback);
		server.on("/index.php/User/Data/data", this::registerData);
		server.on("/index.php/Api/Point/get_point_list", (q, s) -> points(q, s, false));
		server.on("/index.php/Api/Point/getMyCollectList", (q, s) -> points(q, s, true));
		server.on("/index.php/Api/Point/point_collect", this::pointCollect);
		server.on("/index.php/Api/Point/get_point_info", this::pointInfo);
		server.on("/index.php/Api/Comment/get", this::pointComments);
		server.on("/index.php/Api/Comment/post", this::pointComment);
		server.on("/index.php/Faq/index/getList", this::teachers);
		server.on("/index.php/Faq/index/get_question", this::faqQuestions);
		server.on("/index.php/Faq/index/get_question_by_user_id", this::myFaqQuestions);
		server.on("/index.php/Faq/index/post_question", this::postFaqQuestion);
		server.on("/index.php/Faq/index/add_follow", this::follow);
		server.on("/index.php/Faq/index/digg_question", this::digg);
		server.on("/index.php/Faq/index/get_faq_comment", this::faqComments);
		server.on("/index.php/Faq/index/post_faq_comment", this::postFaqComment);
		server.on("/index.php/Faq/index/digg_faq_comment", this::diggFaqComment);
		server.on("/index.php/Faq/index/introduction", (q, s) -> Reply.ok(s.object("personal_center").get("faq_introduction")));
		server.on("/index.php/central/app/user_agreement", (q, s) -> Reply.html(str(s.object("personal_center"), "user_agreement")));
	}

	private static Reply signedOut() {
		return Reply.fail("400", "请先登录");
	}

	/** The request's page of the items, countKey a page, or all when it has no countKey. */
	private static JsonArray page(List<JsonObject> all, Request q, String countKey) {
		JsonArray out = new JsonArray();
		q.page(all, countKey, Integer.MAX_VALUE).forEach(out::add);
		return out;
	}

	private static String time(long seconds) {
		return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** The next exam day (month/day, 9:00 Beijing time) in seconds, and its label with the year. */
	private Reply examTime(Request q, Store s) {
		JsonObject exam = s.object("personal_center").getAsJsonObject("exam_time");
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
		ZonedDateTime next = now.withMonth(exam.get("month").getAsInt()).withDayOfMonth(exam.get("day").getAsInt())
				.withHour(9).withMinute(0).withSecond(0).withNano(0);
		if (next.isBefore(now)) {
			next = next.plusYears(1);
		}
		JsonObject data = new JsonObject();
		data.addProperty("ctime", next.toEpochSecond());
		data.addProperty("ctime_txt", String.format(str(exam, "ctime_txt"), next.getYear()));
		data.add("bg_img", exam.get("bg_img"));
		return Reply.ok(data);
	}

	/** The table of one kind of record, each row {user_id, question_id, ...}. */
	private static JsonArray records(String kind, Store s) {
		return s.list(kind.equals("Collection") ? "question_collect" : kind.equals("Note") ? "personal_notes" : "question_answers");
	}

	/** The caller's records of one kind, as the app reads them (question_id, content / answer). */
	private Reply getBatch(String kind, Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : records(kind, s)) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "user_id").equals(str(user, "user_id"))) {
				JsonObject out = r.deepCopy();
				out.remove("user_id");
				data.add(out);
			}
		}
		return Reply.ok(data);
	}

	/**
	 * Keeps the uploaded records (field collection, note or answer: a JSON array of
	 * {question_id, content / answer, is_right}); a question's newer record replaces its older one.
	 */
	private Reply postBatch(String kind, Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		JsonArray table = records(kind, s);
		for (JsonElement e : JsonParser.parseString(q.param(kind.toLowerCase())).getAsJsonArray()) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			String id = str(r, "question_id");
			for (int i = table.size() - 1; i >= 0; i--) {
				JsonObject old = table.get(i).getAsJsonObject();
				if (str(old, "user_id").equals(str(user, "user_id")) && str(old, "question_id").equals(id)) {
					table.remove(i);
				}
			}
			r.addProperty("user_id", str(user, "user_id"));
			r.addProperty("question_id", id);
			table.add(r);
		}
		return Reply.ok("上传成功", null);
	}

	/** The caller's messages and everyone's, but those the caller deleted, newest first, count per page. */
	private Reply messages(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : s.list("personal_messages")) {
			JsonObject m = e.getAsJsonObject();
			if ((str(m, "user_id").isEmpty() || str(m, "user_id").equals(str(user, "user_id")))
					&& !arrayIn(user, "deleted_messages").contains(m.get("message_id"))) {
				mine.add(0, m);
			}
		}
		return Reply.ok(page(mine, q, "count"));
	}

	/** Takes the messages message_id names (comma-separated) off the caller's list: the user's deleted_messages. */
	private Reply deleteMessages(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		for (String id : q.param("message_id").split(",")) {
			arrayIn(user, "deleted_messages").add(id);
		}
		return Reply.ok("删除成功", null);
	}

	/** The caller's invite code ("YJ" + user id), the users who signed up with it and the rules. */
	private Reply invite(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		String code = "YJ" + String.format("%04d", Integer.parseInt(str(user, "user_id")));
		int invited = 0;
		for (JsonElement e : s.list("users")) {
			invited += str(e.getAsJsonObject(), "invite_code").equals(code) ? 1 : 0;
		}
		JsonObject data = s.object("personal_center").getAsJsonObject("invite").deepCopy();
		data.addProperty("code", code);
		data.addProperty("code_num", String.valueOf(invited));
		data.addProperty("unlock_num", String.valueOf(invited));
		return Reply.ok(data);
	}

	private Reply feedback(Request q, Store s) {
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "请输入反馈内容");
		}
		JsonObject f = new JsonObject();
		f.addProperty("user_id", q.param("user_id"));
		f.addProperty("content", q.param("content"));
		f.addProperty("contact", q.param("contact"));
		s.list("personal_feedback").add(f);
		return Reply.ok("感谢您的反馈", null);
	}

	/**
	 * Without school or major: the pickers' trees. With school (type 1 undergraduate, 2 graduate):
	 * the schools whose title holds it; with major (same types): the majors at any depth.
	 */
	private Reply registerData(Request q, Store s) {
		JsonObject tree = s.object("personal_register_data");
		boolean school = q.params.containsKey("school");
		if (!school && !q.params.containsKey("major")) {
			return Reply.ok(tree);
		}
		String word = school ? q.param("school") : q.param("major");
		String top = school ? (q.param("type").equals("2") ? "target" : "province") : (q.param("type").equals("2") ? "targetmajor" : "nowmajor");
		JsonArray found = new JsonArray();
		find(tree.getAsJsonArray(top), school ? "school" : "item", word, school ? "school_id" : "major_id", found);
		return Reply.ok(found);
	}

	private static void find(JsonArray level, String children, String word, String idKey, JsonArray found) {
		for (JsonElement e : level) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(idKey) && str(o, "title").contains(word)) {
				JsonObject hit = new JsonObject();
				hit.add(idKey, o.get(idKey));
				hit.add("title", o.get("title"));
				found.add(hit);
			}
			if (o.has(children)) {
				find(o.getAsJsonArray(children), children, word, idKey, found);
			}
		}
	}

	/** A title from the pickers' tree by id (school_id or major_id), "" when unknown. */
	static String registerTitle(Store s, String top, String idKey, String id) {
		JsonArray found = new JsonArray();
		find(s.object("personal_register_data").getAsJsonArray(top), top.endsWith("major") ? "item" : "school", "", idKey, found);
		for (JsonElement e : found) {
			if (str(e.getAsJsonObject(), idKey).equals(id)) {
				return str(e.getAsJsonObject(), "title");
			}
		}
		return "";
	}

	private static boolean pointCollected(Store s, String uid, String pointId) {
		for (JsonElement e : s.list("personal_point_collects")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "uid").equals(uid) && str(c, "point_id").equals(pointId)) {
				return true;
			}
		}
		return false;
	}

	/** Exam news whose title holds keyword, pagesize per page, each with the caller's is_collect. */
	private Reply points(Request q, Store s, boolean collectedOnly) {
		String uid = q.param("uid");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : s.list("personal_points")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			boolean collected = !uid.isEmpty() && pointCollected(s, uid, str(p, "id"));
			if (str(p, "title").contains(q.param("keyword")) && (collected || !collectedOnly)) {
				p.addProperty("is_collect", collected ? 1 : 0);
				all.add(p);
			}
		}
		JsonObject data = new JsonObject();
		data.add("list", page(all, q, "pagesize"));
		return Reply.ok(data);
	}

	private Reply pointCollect(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		String uid = str(user, "user_id");
		JsonArray collects = s.list("personal_point_collects");
		for (int i = collects.size() - 1; i >= 0; i--) {
			JsonObject c = collects.get(i).getAsJsonObject();
			if (str(c, "uid").equals(uid) && str(c, "point_id").equals(q.param("point_id"))) {
				collects.remove(i);
			}
		}
		if (q.param("act").equals("add")) {
			JsonObject c = new JsonObject();
			c.addProperty("uid", uid);
			c.addProperty("point_id", q.param("point_id"));
			collects.add(c);
		}
		return Reply.ok(q.param("act").equals("add") ? "收藏成功" : "已取消收藏", null);
	}

	private static int commentCount(Store s, String pointId) {
		int n = 0;
		for (JsonElement e : s.list("personal_point_comments")) {
			n += str(e.getAsJsonObject(), "point_id").equals(pointId) ? 1 : 0;
		}
		return n;
	}

	private Reply pointInfo(Request q, Store s) {
		JsonObject data = new JsonObject();
		data.addProperty("commentCount", String.valueOf(commentCount(s, q.param("point_id"))));
		data.addProperty("is_collect", pointCollected(s, q.param("uid"), q.param("point_id")) ? 1 : 0);
		return Reply.ok(data);
	}

	/** An exam news item's comments, newest first, paged. */
	private Reply pointComments(Request q, Store s) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : s.list("personal_point_comments")) {
			if (str(e.getAsJsonObject(), "point_id").equals(q.param("point_id"))) {
				found.add(0, e.getAsJsonObject());
			}
		}
		JsonArray list = new JsonArray();
		q.page(found, "count", 20).forEach(list::add);
		JsonObject data = new JsonObject();
		data.addProperty("time", "0");
		data.add("hot", new JsonArray());
		data.add("list", list);
		return Reply.ok(data);
	}

	/** A comment on a piece of exam news; the reply counts the news item's comments. */
	private Reply pointComment(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "请输入评论内容");
		}
		JsonArray comments = s.list("personal_point_comments");
		JsonObject c = new JsonObject();
		c.addProperty("comment_id", String.valueOf(comments.size() + 1));
		c.addProperty("point_id", q.param("point_id"));
		c.addProperty("user_id", str(user, "user_id"));
		c.addProperty("nickname", str(user, "nickname"));
		c.addProperty("avatar", str(user, "avatar"));
		c.addProperty("content", q.param("content"));
		c.addProperty("location", q.param("province") + q.param("city"));
		c.addProperty("publish_time", time(System.currentTimeMillis() / 1000));
		comments.add(c);
		JsonObject data = new JsonObject();
		data.addProperty("commentCount", String.valueOf(commentCount(s, q.param("point_id"))));
		return Reply.ok("评论成功", data);
	}

	private static JsonObject faq(Store s) {
		return s.object("personal_faq");
	}

	private static boolean has(JsonArray pairs, String userId, String key, String value) {
		for (JsonElement e : pairs) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "user_id").equals(userId) && str(p, key).equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** Adds the pair, or takes it away when it is there; true when it was added. */
	private static boolean toggle(JsonArray pairs, String userId, String key, String value) {
		for (int i = 0; i < pairs.size(); i++) {
			JsonObject p = pairs.get(i).getAsJsonObject();
			if (str(p, "user_id").equals(userId) && str(p, key).equals(value)) {
				pairs.remove(i);
				return false;
			}
		}
		JsonObject p = new JsonObject();
		p.addProperty("user_id", userId);
		p.addProperty(key, value);
		pairs.add(p);
		return true;
	}

	private static JsonObject teacher(Store s, String faqId, String userId) {
		for (JsonElement e : faq(s).getAsJsonArray("teachers")) {
			if (str(e.getAsJsonObject(), "faq_id").equals(faqId)) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				int asked = 0;
				int answered = 0;
				for (JsonElement qe : faq(s).getAsJsonArray("questions")) {
					JsonObject question = qe.getAsJsonObject();
					if (str(question, "faq_id").equals(faqId)) {
						asked++;
						answered += str(question, "answer_content").isEmpty() ? 0 : 1;
					}
				}
				t.addProperty("content_count", String.valueOf(asked));
				t.addProperty("answer_content_count", String.valueOf(answered));
				t.addProperty("is_follow", has(faq(s).getAsJsonArray("follows"), userId, "faq_id", faqId) ? "1" : "0");
				return t;
			}
		}
		return null;
	}

	/** The teachers (follow=1: those the caller follows), each with its counts and is_follow. */
	private Reply teachers(Request q, Store s) {
		JsonObject user = s.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		JsonArray data = new JsonArray();
		for (JsonElement e : faq(s).getAsJsonArray("teachers")) {
			JsonObject t = teacher(s, str(e.getAsJsonObject(), "faq_id"), userId);
			if (!q.param("follow").equals("1") || str(t, "is_follow").equals("1")) {
				data.add(t);
			}
		}
		return Reply.ok(data);
	}

	/** A question as the app reads it, with the caller's is_digg. */
	private static JsonObject question(Store s, JsonObject question, String userId) {
		JsonObject asker = s.user(str(question, "user_id"));
		JsonObject out = new JsonObject();
		for (String k : new String[] {"faq_content_id", "faq_id", "question_content", "answer_content"}) {
			out.addProperty(k, str(question, k));
		}
		out.addProperty("nickname", asker == null ? "" : str(asker, "nickname"));
		out.addProperty("avatar", asker == null ? "" : str(asker, "avatar"));
		out.addProperty("ctime_str", time(question.get("ctime").getAsLong()));
		out.addProperty("actime_str", time(question.get("actime").getAsLong()));
		out.addProperty("digg_count", str(question, "digg_count"));
		out.addProperty("comment_count", String.valueOf(faqComments(s, str(question, "faq_content_id")).size()));
		out.addProperty("is_digg", has(faq(s).getAsJsonArray("diggs"), userId, "faq_content_id", str(question, "faq_content_id")) ? "1" : "0");
		out.addProperty("is_show_ask", "0");
		return out;
	}

	/**
	 * A teacher's questions, newest first (is_hot=1: most liked first); is_question=1 keeps the
	 * caller's own. Code 202 when the page is empty.
	 */
	private Reply faqQuestions(Request q, Store s) {
		JsonObject user = s.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : faq(s).getAsJsonArray("questions")) {
			JsonObject question = e.getAsJsonObject();
			if (str(question, "faq_id").equals(q.param("faq_id"))
					&& (!q.param("is_question").equals("1") || str(question, "user_id").equals(userId))) {
				all.add(0, question(s, question, userId));
			}
		}
		if (q.param("is_hot").equals("1")) {
			all.sort((a, b) -> Integer.parseInt(str(b, "digg_count")) - Integer.parseInt(str(a, "digg_count")));
		}
		JsonArray data = page(all, q, "count");
		return data.size() == 0 ? Reply.fail("202", "暂无数据") : Reply.ok(data);
	}

	/** The caller's questions to every teacher, each with its teacher as faq. */
	private Reply myFaqQuestions(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : faq(s).getAsJsonArray("questions")) {
			JsonObject question = e.getAsJsonObject();
			if (str(question, "user_id").equals(str(user, "user_id"))) {
				JsonObject out = question(s, question, str(user, "user_id"));
				out.add("faq", teacher(s, str(question, "faq_id"), str(user, "user_id")));
				all.add(0, out);
			}
		}
		return Reply.ok(page(all, q, "count"));
	}

	private Reply postFaqQuestion(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "请输入问题");
		}
		JsonArray questions = faq(s).getAsJsonArray("questions");
		JsonObject question = new JsonObject();
		question.addProperty("faq_content_id", String.valueOf(questions.size() + 1));
		question.addProperty("faq_id", q.param("faq_id"));
		question.addProperty("user_id", str(user, "user_id"));
		question.addProperty("question_content", q.param("content"));
		question.addProperty("answer_content", "");
		question.addProperty("ctime", System.currentTimeMillis() / 1000);
		question.addProperty("actime", 0);
		question.addProperty("digg_count", 0);
		questions.add(question);
		return Reply.ok("提问成功，请等待老师回复", null);
	}

	/** Follows the teacher, or stops following; the teacher's follow count moves with it. */
	private Reply follow(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		boolean added = toggle(faq(s).getAsJsonArray("follows"), str(user, "user_id"), "faq_id", q.param("faq_id"));
		for (JsonElement e : faq(s).getAsJsonArray("teachers")) {
			JsonObject t = e.getAsJsonObject();
			if (str(t, "faq_id").equals(q.param("faq_id"))) {
				t.addProperty("follow", t.get("follow").getAsInt() + (added ? 1 : -1));
			}
		}
		return Reply.ok(added ? "关注成功" : "已取消关注", null);
	}

	/** Likes the question, or takes the like back; its digg_count moves with it. */
	private Reply digg(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		boolean added = toggle(faq(s).getAsJsonArray("diggs"), str(user, "user_id"), "faq_content_id", q.param("faq_content_id"));
		for (JsonElement e : faq(s).getAsJsonArray("questions")) {
			JsonObject question = e.getAsJsonObject();
			if (str(question, "faq_content_id").equals(q.param("faq_content_id"))) {
				question.addProperty("digg_count", question.get("digg_count").getAsInt() + (added ? 1 : -1));
			}
		}
		return Reply.ok(added ? "点赞成功" : "已取消点赞", null);
	}

	/** A question's comments, oldest first. */
	private static List<JsonObject> faqComments(Store s, String faqContentId) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : s.list("personal_faq_comments")) {
			if (str(e.getAsJsonObject(), "faq_content_id").equals(faqContentId)) {
				all.add(e.getAsJsonObject());
			}
		}
		return all;
	}

	/** A comment as the thread reads it, with its likes and the caller's is_digg. */
	private static JsonObject faqComment(Store s, JsonObject c, String userId) {
		JsonObject author = s.user(str(c, "user_id"));
		JsonObject out = new JsonObject();
		for (String k : new String[] {"faq_comment_id", "user_id", "content", "location", "publish_time"}) {
			out.addProperty(k, str(c, k));
		}
		out.addProperty("nickname", author == null ? "" : str(author, "nickname"));
		out.addProperty("avatar", author == null ? "" : str(author, "avatar"));
		JsonArray diggs = c.getAsJsonArray("digg_users");
		out.addProperty("digg_count", String.valueOf(diggs.size()));
		out.addProperty("is_digg", diggs.contains(new JsonPrimitive(userId)) ? "1" : "0");
		return out;
	}

	/**
	 * A question's comment thread (EBCommentListActivity): data.list the newest first, count per
	 * page; on page 1 data.hot the three most liked that have likes; data.time the server's time.
	 * MEReplceActivity asks host app.example, and reads data as that page alone.
	 */
	private Reply faqComments(Request q, Store s) {
		JsonObject user = s.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : faqComments(s, q.param("faq_content_id"))) {
			all.add(0, faqComment(s, c, userId));
		}
		if ("app.example".equals(q.headers.get("host"))) {
			return Reply.ok(page(all, q, "count"));
		}
		JsonObject data = new JsonObject();
		data.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		JsonArray hot = new JsonArray();
		List<JsonObject> liked = new ArrayList<>(all);
		liked.removeIf(c -> str(c, "digg_count").equals("0"));
		liked.sort((a, b) -> Integer.parseInt(str(b, "digg_count")) - Integer.parseInt(str(a, "digg_count")));
		for (int i = 0; i < Math.min(3, liked.size()) && q.page() == 1; i++) {
			hot.add(liked.get(i));
		}
		data.add("hot", hot);
		data.add("list", page(all, q, "count"));
		return Reply.ok(data);
	}

	private Reply postFaqComment(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "请输入评论内容");
		}
		JsonArray comments = s.list("personal_faq_comments");
		int id = 9000;
		for (JsonElement e : comments) {
			id = Math.max(id, e.getAsJsonObject().get("faq_comment_id").getAsInt());
		}
		JsonObject c = new JsonObject();
		c.addProperty("faq_comment_id", String.valueOf(id + 1));
		c.addProperty("faq_content_id", q.param("faq_content_id"));
		c.addProperty("user_id", str(user, "user_id"));
		c.addProperty("content", q.param("content"));
		c.addProperty("location", q.param("province") + q.param("city"));
		c.addProperty("publish_time", time(System.currentTimeMillis() / 1000));
		c.add("digg_users", new JsonArray());
		comments.add(c);
		return Reply.ok("评论成功", null);
	}

	/** Likes a comment, or takes the like back. */
	private Reply diggFaqComment(Request q, Store s) {
		JsonObject user = s.caller(q);
		if (user == null) {
			return signedOut();
		}
		JsonObject c = Store.find(s.list("personal_faq_comments"), "faq_comment_id", q.param("faq_comment_id"));
		if (c == null) {
			return Reply.fail("400", "评论不存在");
		}
		JsonPrimitive me = new JsonPrimitive(str(user, "user_id"));
		JsonArray diggs = c.getAsJsonArray("digg_users");
		if (!diggs.remove(me)) {
			diggs.add(me);
		}
		return Reply.ok("", null);
	}
}
