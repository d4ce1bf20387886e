// Stub server (a stand-in for the app's servers, which cannot be had; see README): QuestionRoutes.
package stubserver;

import static stubserver.Store.arrayIn;
import static stubserver.Store.find;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The question bank tab (QuestionSubjectFragment) and what it opens: header icons, the
 * incremental question and chapter sync, unlocking a subject, per-question statistics, labels,
 * comments, favourites and error reports, and the province and postage tables the tab fills.
 *
 * Tables: question_chapter and question_bank (per bank, Xiyao/Zhongyao: chapters with
 * chapter_parent_id "0" for subjects, questions with options; mtime tells the sync what is new,
 * is_del "1" marks a removed question), question_home (icons, WeChat pictures), question_stats
 * (all users' right/wrong counts per question id), question_answers (records {user_id,
 * question_id, is_right} of uploaded answers), question_labels, question_comments, question_collect,
 * question_feedback, question_citydata, question_delivery_price.
 */
final class QuestionRoutes implements Routes {

	@Override
	public void register(StubServer server) {
		server.on("/index.php/Home/index/getIcon", this::getIcon);
		server.on("/index.php/Letiku/Index/question_new", this::questionNew);
		server.on("/index.php/Letiku/Index/chapter", this::chapter);
		server.on("/index.php/register/index/new_unlock", this::newUnlock);
		server.on("/index.php/home/index/webchart", this::webchart);
		server.on("/index.php/Operation/Label/get", this::statistics);
		server.on("/index.php/Operation/Label/get_label", this::getLabel);
		server.on("/index.php/Operation/Label/post", this::postLabel);
		server.on("/index.php/Operation/Collection/clear_batch", this::clearCollection);
		server.on("/index.php/Operation/Comment/get", this::comments);
		server.on("/index.php/Operation/Comment/post", this::postComment);
		server.on("/index.php/Operation/common/questionfeedback", this::feedback);
		server.on("/index.php/Data/Data/get_citydata", (q, store) -> Reply.ok(store.table("question_citydata")));
		server.on("/index.php/Shop/Address/delivery_price", (q, store) -> Reply.ok(store.table("question_delivery_price")));
	}

	/** The bank asked for (app_type): Zhongyao, else Xiyao. */
	static String bank(Request q) {
		return q.param("app_type").equals("Zhongyao") ? "Zhongyao" : "Xiyao";
	}

	private static long time(Request q) {
		return q.param("time").isEmpty() ? 0 : Long.parseLong(q.param("time"));
	}

	/** The question with this id in either bank, or null. */
	static JsonObject question(Store store, String id) {
		JsonObject found = find(store.object("question_bank").getAsJsonArray("Xiyao"), "question_id", id);
		return found != null ? found : find(store.object("question_bank").getAsJsonArray("Zhongyao"), "question_id", id);
	}

	private Reply getIcon(Request q, Store store) {
		return Reply.ok(store.object("question_home").get("icons"));
	}

	/** Questions of the bank changed after time: update (without the sync fields), delete (ids). */
	private Reply questionNew(Request q, Store store) {
		long since = time(q);
		long newest = since;
		JsonArray update = new JsonArray();
		JsonArray delete = new JsonArray();
		for (JsonElement e : store.object("question_bank").getAsJsonArray(bank(q))) {
			JsonObject item = e.getAsJsonObject();
			long mtime = item.get("mtime").getAsLong();
			if (mtime <= since) {
				continue;
			}
			newest = Math.max(newest, mtime);
			if (str(item, "is_del").equals("1")) {
				JsonObject id = new JsonObject();
				id.add("question_id", item.get("question_id"));
				delete.add(id);
			} else {
				JsonObject copy = item.deepCopy();
				copy.remove("mtime");
				update.add(copy);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("time", String.valueOf(newest));
		data.add("update", update);
		data.add("delete", delete);
		return Reply.ok(data);
	}

	/** Chapters of the bank changed after time; the new time goes at the top level. */
	private Reply chapter(Request q, Store store) {
		long since = time(q);
		long newest = since;
		JsonArray list = new JsonArray();
		for (JsonElement e : store.object("question_chapter").getAsJsonArray(bank(q))) {
			JsonObject item = e.getAsJsonObject();
			long mtime = item.get("mtime").getAsLong();
			if (mtime > since) {
				newest = Math.max(newest, mtime);
				JsonObject copy = item.deepCopy();
				copy.remove("mtime");
				list.add(copy);
			}
		}
		JsonObject reply = Reply.shape("200", "成功");
		reply.addProperty("time", String.valueOf(newest));
		reply.add("data", list);
		return Reply.json(reply);
	}

	/** Adds a lockable subject (unlock_list) to the caller's unlocked set for the bank. */
	private Reply newUnlock(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		String bank = bank(q);
		boolean lockable = false;
		for (JsonElement e : store.object("unlock_list").getAsJsonArray(bank)) {
			lockable |= str(e.getAsJsonObject(), "id").equals(q.param("chapter_id"));
		}
		if (!lockable) {
			return Reply.fail("400", "该科目无需解锁");
		}
		if (!user.has("unlocked")) {
			user.add("unlocked", new JsonObject());
		}
		JsonObject unlocked = user.getAsJsonObject("unlocked");
		JsonArray set = arrayIn(unlocked, bank);
		if (!set.contains(new JsonPrimitive(q.param("chapter_id")))) {
			set.add(q.param("chapter_id"));
		}
		return Reply.ok("解锁成功", "");
	}

	private Reply webchart(Request q, Store store) {
		JsonObject data = new JsonObject();
		data.add("weixin_follow", store.object("question_home").get("weixin_follow"));
		return Reply.ok(data);
	}

	/**
	 * Statistics of the questions named (ids joined by ","), or of the chapter's questions:
	 * comments, all users' right and wrong answers, and the caller's own (answer).
	 */
	private Reply statistics(Request q, Store store) {
		List<String> ids = new ArrayList<>();
		if (!q.param("question_id").isEmpty()) {
			ids.addAll(Arrays.asList(q.param("question_id").split(",")));
		} else {
			for (String bank : new String[] {"Xiyao", "Zhongyao"}) {
				for (JsonElement e : store.object("question_bank").getAsJsonArray(bank)) {
					if (str(e.getAsJsonObject(), "chapter_id").equals(q.param("chapter_id"))) {
						ids.add(str(e.getAsJsonObject(), "question_id"));
					}
				}
			}
		}
		JsonObject user = store.caller(q);
		JsonObject stats = store.object("question_stats");
		JsonArray data = new JsonArray();
		for (String id : ids) {
			if (question(store, id) == null) {
				continue;
			}
			int right = stats.has(id) ? stats.getAsJsonObject(id).get("right_count").getAsInt() : 0;
			int wrong = stats.has(id) ? stats.getAsJsonObject(id).get("wrong_count").getAsInt() : 0;
			int mineRight = 0;
			int mineWrong = 0;
			for (JsonElement e : store.list("question_answers")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "question_id").equals(id)) {
					boolean ok = str(a, "is_right").equals("1");
					right += ok ? 1 : 0;
					wrong += ok ? 0 : 1;
					if (user != null && str(a, "user_id").equals(str(user, "user_id"))) {
						mineRight += ok ? 1 : 0;
						mineWrong += ok ? 0 : 1;
					}
				}
			}
			int comments = 0;
			for (JsonElement e : store.list("question_comments")) {
				comments += str(e.getAsJsonObject(), "question_id").equals(id) ? 1 : 0;
			}
			JsonObject row = new JsonObject();
			row.addProperty("question_id", id);
			row.addProperty("comment_count", comments);
			row.addProperty("right_count", right);
			row.addProperty("wrong_count", wrong);
			JsonObject answer = new JsonObject();
			answer.addProperty("right_count", mineRight);
			answer.addProperty("wrong_count", mineWrong);
			row.add("answer", answer);
			data.add(row);
		}
		return Reply.ok(data);
	}

	/** Every label with how many users gave it to the question, and whether the caller did. */
	private Reply getLabel(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject labels = store.object("question_labels");
		JsonArray data = new JsonArray();
		for (JsonElement e : labels.getAsJsonArray("labels")) {
			String labelId = str(e.getAsJsonObject(), "label_id");
			int count = 0;
			boolean mine = false;
			for (JsonElement m : labels.getAsJsonArray("marks")) {
				JsonObject mark = m.getAsJsonObject();
				if (str(mark, "question_id").equals(q.param("question_id")) && str(mark, "label_id").equals(labelId)) {
					count++;
					mine |= user != null && str(mark, "user_id").equals(str(user, "user_id"));
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("label_id", labelId);
			row.add("title", e.getAsJsonObject().get("title"));
			row.addProperty("count", count);
			row.addProperty("is_click", mine ? "1" : "0");
			data.add(row);
		}
		return Reply.ok(data);
	}

	/** The caller's labels on the question become label_id ("a,b"). */
	private Reply postLabel(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray marks = store.object("question_labels").getAsJsonArray("marks");
		for (int i = marks.size() - 1; i >= 0; i--) {
			JsonObject mark = marks.get(i).getAsJsonObject();
			if (str(mark, "question_id").equals(q.param("question_id")) && str(mark, "user_id").equals(str(user, "user_id"))) {
				marks.remove(i);
			}
		}
		for (String labelId : q.param("label_id").split(",")) {
			if (!labelId.isEmpty()) {
				JsonObject mark = new JsonObject();
				mark.add("user_id", user.get("user_id"));
				mark.addProperty("question_id", q.param("question_id"));
				mark.addProperty("label_id", labelId);
				marks.add(mark);
			}
		}
		return Reply.ok("提交成功", "");
	}

	/** Takes the question out of the user's favourites kept on the server. */
	private Reply clearCollection(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray list = store.list("question_collect");
		for (int i = list.size() - 1; i >= 0; i--) {
			JsonObject c = list.get(i).getAsJsonObject();
			if (str(c, "user_id").equals(str(user, "user_id")) && str(c, "question_id").equals(q.param("question_id"))) {
				list.remove(i);
			}
		}
		return Reply.ok("");
	}

	/**
	 * A question's comments (question_id), newest first, paged by page/count below the time mark
	 * of the first page; page 1 also gives the most liked as hot. Without a question_id: the
	 * comments of user_id, or those answering to_user_id.
	 */
	private Reply comments(Request q, Store store) {
		JsonObject user = store.caller(q);
		String question = q.param("question_id");
		boolean byQuestion = !question.isEmpty() && !question.equals("0");
		long mark = time(q);
		if (mark == 0) {
			for (JsonElement e : store.list("question_comments")) {
				mark = Math.max(mark, e.getAsJsonObject().get("comment_id").getAsLong());
			}
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : store.list("question_comments")) {
			JsonObject c = e.getAsJsonObject();
			boolean match = byQuestion ? str(c, "question_id").equals(question)
					: !q.param("user_id").equals("0") ? str(c, "user_id").equals(q.param("user_id"))
					: str(c, "to_user_id").equals(q.param("to_user_id"));
			if (match && c.get("comment_id").getAsLong() <= mark) {
				found.add(c);
			}
		}
		found.sort((a, b) -> Long.compare(b.get("comment_id").getAsLong(), a.get("comment_id").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject c : q.page(found, "count", 20)) {
			list.add(row(store, c, user));
		}
		JsonArray hot = new JsonArray();
		if (byQuestion && q.page() == 1) {
			found.sort((a, b) -> b.getAsJsonArray("digg_users").size() - a.getAsJsonArray("digg_users").size());
			for (JsonObject c : found.subList(0, Math.min(3, found.size()))) {
				if (c.getAsJsonArray("digg_users").size() > 0) {
					hot.add(row(store, c, user));
				}
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("time", String.valueOf(mark));
		data.add("hot", hot);
		data.add("list", list);
		return Reply.ok(data);
	}

	/** A comment as the app reads it: likes counted, is_digg for the caller, the answered comment. */
	private static JsonObject row(Store store, JsonObject c, JsonObject user) {
		JsonObject row = c.deepCopy();
		JsonArray digg = row.remove("digg_users").getAsJsonArray();
		row.addProperty("digg_count", String.valueOf(digg.size()));
		row.addProperty("is_digg", user != null && digg.contains(user.get("user_id")) ? "1" : "0");
		row.addProperty("replay", "");
		for (JsonElement e : store.list("question_comments")) {
			JsonObject to = e.getAsJsonObject();
			if (str(to, "comment_id").equals(str(c, "to_comment_id"))) {
				JsonObject replay = new JsonObject();
				for (String k : new String[] {"content", "location", "nickname", "user_id", "comment_id"}) {
					replay.add(k, to.get(k));
				}
				row.add("replay", replay);
			}
		}
		return row;
	}

	/** A signed-in user's comment on a question, or a reply to comment_id; located if given. */
	private Reply postComment(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "评论内容不能为空");
		}
		if (question(store, q.param("question_id")) == null) {
			return Reply.fail("400", "题目不存在");
		}
		JsonArray all = store.list("question_comments");
		long id = 0;
		String toUser = "0";
		for (JsonElement e : all) {
			JsonObject c = e.getAsJsonObject();
			id = Math.max(id, c.get("comment_id").getAsLong());
			if (str(c, "comment_id").equals(q.param("comment_id"))) {
				toUser = str(c, "user_id");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("comment_id", String.valueOf(id + 1));
		c.addProperty("question_id", q.param("question_id"));
		c.add("user_id", user.get("user_id"));
		c.add("nickname", user.get("nickname"));
		c.add("avatar", user.get("avatar"));
		c.addProperty("content", q.param("content"));
		c.addProperty("location", (q.param("province") + " " + q.param("city")).trim());
		c.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.add("digg_users", new JsonArray());
		c.addProperty("to_user_id", toUser);
		c.addProperty("to_comment_id", toUser.equals("0") ? "0" : q.param("comment_id"));
		all.add(c);
		return Reply.ok("评论成功", "");
	}

	/** An error report on a question: every field is required. */
	private Reply feedback(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		for (String k : new String[] {"content_title", "content_explain", "content_other", "question_id"}) {
			if (q.param(k).trim().isEmpty()) {
				return Reply.fail("400", "请填写完整的纠错内容");
			}
		}
		JsonObject report = new JsonObject();
		for (String k : new String[] {"user_id", "question_id", "content_title", "content_explain", "content_other"}) {
			report.addProperty(k, q.param(k));
		}
		store.list("question_feedback").add(report);
		return Reply.ok("提交成功，感谢您的纠错", "");
	}
}
