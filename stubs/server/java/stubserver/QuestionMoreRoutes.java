// Stub server (a stand-in for the app's servers, which cannot be had; see README): QuestionMoreRoutes.
package stubserver;

import static stubserver.QuestionRoutes.bank;
import static stubserver.Store.arrayIn;
import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * What the question bank tab's header opens besides chapter practice: the random question set
 * (RandomCreatePagerActivity), the high-frequency wrong questions and key-point sets
 * (HighQuestionActivity and on), mock exams with their ranking (MoldTestActivity and on),
 * statistics by subject (StatisticalActivity), and liking, editing and deleting comments
 * (CommentMeActivity, CommentMeFragment, EBCommentListActivity).
 *
 * Questions come from QuestionRoutes' question_bank, subjects from question_chapter, answers for
 * the statistics from question_answers, comments from question_comments and (Q&A threads)
 * PersonalRoutes' personal_faq_comments. Tables of its own:
 * practice_random (counts and modes), practice_high (categories with their question ids, the
 * users' unlocks, share credits and answers), practice_exams (categories, exams with their
 * question ids, results, share unlocks and the goods a user has paid for, by user_id; sittings,
 * when each user opened each exam; estimate, the estimate entrance; assessment, the estimate
 * paper's question ids).
 */
final class QuestionMoreRoutes implements Routes {

	@Override
	public void register(StubServer server) {
		server.on("/index.php/RandQuestion/Cate/index", this::randomIndex);
		server.on("/index.php/RandQuestion/Cate/randQuestion_num", this::randomJoined);
		server.on("/index.php/RandQuestion/Cate/add_rand_person", this::randomJoin);
		server.on("/index.php/RandQuestion/Cate/getTopic", this::randomTopics);
		server.on("/index.php/HighProblem/HighProblem/high_join_person", this::highJoined);
		server.on("/index.php/HighProblem/HighProblem/high_problem_add_join", (q, store) -> highJoin(store, "problem"));
		server.on("/index.php/HighTest/HighTest/high_test_add_join", (q, store) -> highJoin(store, "test"));
		server.on("/index.php/HighProblem/HighProblem/high_problem_cate", this::problemCates);
		server.on("/index.php/HighTest/HighTest/high_test_cate", this::testCates);
		server.on("/index.php/HighTest/HighTest/getCateInfo", this::testCateInfo);
		server.on("/index.php/HighTest/HighTest/unlock", this::testUnlock);
		server.on("/index.php/HighTest/HighTest/buyCate", this::testBuy);
		server.on("/index.php/HighProblem/Topic/index", (q, store) -> highTopics(q, store, "problem"));
		server.on("/index.php/HighTest/Topic/index", (q, store) -> highTopics(q, store, "test"));
		server.on("/index.php/HighProblem/Topic/answer", (q, store) -> highAnswer(q, store, "problem"));
		server.on("/index.php/HighTest/Topic/answer", (q, store) -> highAnswer(q, store, "test"));
		server.on("/index.php/Exam/Exam/exam_category", this::examCategories);
		server.on("/index.php/Service/Order/getGoodsId", this::paidGoods);
		server.on("/index.php/Exam/Exam/exam", this::exams);
		server.on("/index.php/Exam/Exam/share_unlock", this::examShareUnlock);
		server.on("/index.php/Exam/Topic/index", this::examTopics);
		server.on("/index.php/Exam/Topic/answer", this::examHandIn);
		server.on("/index.php/Exam/Statistics/get_user_exam_rank", this::examRank);
		server.on("/index.php/Exam/Statistics/rank", this::examRanking);
		server.on("/index.php/Operation/Satisfy/getStatistics", this::statistics);
		server.on("/index.php/test/statistics/line", this::examHistory);
		server.on("/index.php/test/exam/entrance", this::estimateEntrance);
		server.on("/app/index.php/Appv2/Setting/setting", (q, store) -> Reply.of("1", "成功", new JsonObject()));
		server.on("/index.php/Appv2/QuestionBase/getAssessmentTest", this::assessment);
		server.on("/index.php/Operation/Comment/digg", this::commentDigg);
		server.on("/index.php/Operation/Comment/edit", this::commentEdit);
		server.on("/index.php/Operation/Comment/delete", this::commentDelete);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A bank question as the exam-style screens read it: items, right_answer without commas. */
	private static JsonObject topic(JsonObject question) {
		JsonObject t = new JsonObject();
		t.add("exam_topic_id", question.get("question_id"));
		t.add("topic_no", question.get("s_num"));
		t.add("title", question.get("title"));
		t.add("title_img", question.get("title_img"));
		t.add("a1", question.get("explain"));
		t.add("a2", question.get("restore"));
		t.addProperty("right_answer", str(question, "answer").replace(",", ""));
		JsonArray items = new JsonArray();
		for (JsonElement e : question.getAsJsonArray("option")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("exam_topic_item_id", str(question, "question_id") + str(o, "key"));
			item.add("item_no", o.get("key"));
			item.add("content", o.get("value"));
			item.add("content_img", o.get("img"));
			items.add(item);
		}
		t.add("items", items);
		return t;
	}

	private static List<JsonObject> questions(Store store, JsonArray ids) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject question = QuestionRoutes.question(store, id.getAsString());
			if (question != null) {
				list.add(question);
			}
		}
		return list;
	}

	// ---- random question set ----

	/** The bank's subjects at the caller's level, in the order whose positions getTopic receives. */
	private static List<JsonObject> subjects(Store store, String bank, String level) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.object("question_chapter").getAsJsonArray(bank)) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "chapter_parent_id").equals("0") && str(c, "type").equals(level)) {
				list.add(c);
			}
		}
		return list;
	}

	private Reply randomIndex(Request q, Store store) {
		JsonObject random = store.object("practice_random");
		JsonArray cates = new JsonArray();
		for (JsonObject c : subjects(store, bank(q), q.param("grade"))) {
			JsonObject cate = new JsonObject();
			cate.add("title", c.get("title"));
			cates.add(cate);
		}
		JsonObject data = new JsonObject();
		data.add("cate_list", cates);
		data.add("question_num", random.get("question_num"));
		data.add("pattern", random.get("pattern"));
		return Reply.ok(data);
	}

	private Reply randomJoined(Request q, Store store) {
		JsonObject join = store.object("practice_random").getAsJsonObject("join");
		return Reply.ok(str(join, q.param("question_type")).isEmpty() ? "0" : str(join, q.param("question_type")));
	}

	private Reply randomJoin(Request q, Store store) {
		JsonObject join = store.object("practice_random").getAsJsonObject("join");
		join.addProperty(q.param("question_type"), num(str(join, q.param("question_type")), 0) + 1);
		return Reply.ok("");
	}

	/**
	 * A random set: cate_id names subjects by their 1-based position in cate_list, num the
	 * 1-based count choice, pattern 1 practice / 3 recitation (ids of questions the device has
	 * synced by last_time, as the screens read them from the local bank) or 2 timed (whole
	 * questions and exam_time in minutes).
	 */
	private Reply randomTopics(Request q, Store store) {
		JsonObject random = store.object("practice_random");
		List<JsonObject> subjects = subjects(store, bank(q), q.param("question_type"));
		List<String> chosen = new ArrayList<>();
		for (String position : q.param("cate_id").split(",")) {
			int i = num(position, 0) - 1;
			if (i >= 0 && i < subjects.size()) {
				chosen.add(str(subjects.get(i), "chapter_id"));
			}
		}
		JsonArray counts = random.getAsJsonArray("question_num");
		int choice = num(q.param("num"), 0) - 1;
		if (chosen.isEmpty() || choice < 0 || choice >= counts.size()) {
			return Reply.fail("400", "请选择科目和题量");
		}
		int count = num(str(counts.get(choice).getAsJsonObject(), "name").replaceAll("\\D", ""), 0);
		boolean timed = q.param("pattern").equals("2");
		long synced = timed || q.param("last_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(q.param("last_time"));
		List<JsonObject> pool = new ArrayList<>();
		for (JsonElement e : store.object("question_bank").getAsJsonArray(bank(q))) {
			JsonObject question = e.getAsJsonObject();
			if (chosen.contains(str(question, "chapter_parent_id")) && str(question, "question_type").equals(q.param("question_type"))
					&& !str(question, "is_del").equals("1") && question.get("mtime").getAsLong() <= synced) {
				pool.add(question);
			}
		}
		Collections.shuffle(pool);
		List<JsonObject> set = pool.subList(0, Math.min(count, pool.size()));
		if (timed) {
			JsonArray list = new JsonArray();
			for (JsonObject question : set) {
				JsonObject t = topic(question);
				t.add("type", question.get("type"));
				t.addProperty("stu_answer", "");
				list.add(t);
			}
			JsonObject data = new JsonObject();
			data.addProperty("exam_time", set.size() * random.get("minutes_per_question").getAsInt());
			data.add("question", list);
			return Reply.ok(data);
		}
		JsonArray ids = new JsonArray();
		for (JsonObject question : set) {
			ids.add(question.get("question_id").getAsLong());
		}
		return Reply.ok(ids);
	}

	// ---- high-frequency questions ----

	private Reply highJoined(Request q, Store store) {
		JsonObject joins = store.object("practice_high").getAsJsonObject("joins");
		JsonObject data = new JsonObject();
		data.add("problem_total", joins.get("problem"));
		data.add("test_total", joins.get("test"));
		return Reply.ok(data);
	}

	private Reply highJoin(Store store, String kind) {
		JsonObject joins = store.object("practice_high").getAsJsonObject("joins");
		joins.addProperty(kind, joins.get(kind).getAsInt() + 1);
		return Reply.ok("");
	}

	private Reply problemCates(Request q, Store store) {
		JsonArray data = new JsonArray();
		for (JsonElement e : store.object("practice_high").getAsJsonArray("problem_cate")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "app_type").equals(bank(q))) {
				JsonObject row = c.deepCopy();
				row.remove("question_ids");
				data.add(row);
			}
		}
		return Reply.ok(data);
	}

	private static JsonArray unlockedBy(Store store, String userId) {
		return arrayIn(store.object("practice_high").getAsJsonObject("unlocked"), userId);
	}

	/** A key-point set is open when free, unlocked by a share credit or paid for. */
	private static boolean testOpen(Store store, JsonObject child, String userId) {
		return child.get("free").getAsBoolean() || (!userId.isEmpty() && unlockedBy(store, userId).contains(child.get("id")));
	}

	/** The key-point set with this id and its category, or null. */
	private static JsonObject[] testChild(Store store, String id) {
		for (JsonElement e : store.object("practice_high").getAsJsonArray("test_cate")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
				if (str(c.getAsJsonObject(), "id").equals(id)) {
					return new JsonObject[] {e.getAsJsonObject(), c.getAsJsonObject()};
				}
			}
		}
		return null;
	}

	private Reply testCates(Request q, Store store) {
		JsonObject user = store.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		JsonArray data = new JsonArray();
		for (JsonElement e : store.object("practice_high").getAsJsonArray("test_cate")) {
			JsonObject c = e.getAsJsonObject();
			if (!str(c, "app_type").equals(bank(q))) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String k : new String[] {"id", "name", "mtime"}) {
				row.add(k, c.get(k));
			}
			JsonArray children = new JsonArray();
			boolean all = true;
			for (JsonElement ch : c.getAsJsonArray("child")) {
				JsonObject child = ch.getAsJsonObject();
				JsonObject r = new JsonObject();
				for (String k : new String[] {"id", "name", "mtime"}) {
					r.add(k, child.get(k));
				}
				boolean open = testOpen(store, child, userId);
				all &= open;
				r.addProperty("is_unlock", open ? 1 : 0);
				children.add(r);
			}
			row.addProperty("is_unlock", all ? 1 : 0);
			row.add("child", children);
			data.add(row);
		}
		return Reply.ok(data);
	}

	private int sharesLeft(Store store, String userId) {
		JsonObject high = store.object("practice_high");
		return high.get("share_unlocks").getAsInt() - num(str(high.getAsJsonObject("used_shares"), userId), 0);
	}

	/** The price of a set and how many share credits the caller has left. */
	private Reply testCateInfo(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (testChild(store, q.param("cate_id")) == null) {
			return Reply.fail("400", "该题库不存在");
		}
		JsonObject data = new JsonObject();
		data.add("price", store.object("practice_high").getAsJsonObject("goods").get("price"));
		data.addProperty("num", sharesLeft(store, str(user, "user_id")));
		return Reply.ok(data);
	}

	/** Opens a set with one of the caller's share credits. */
	private Reply testUnlock(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		String userId = str(user, "user_id");
		if (testChild(store, q.param("cate_id")) == null) {
			return Reply.fail("400", "该题库不存在");
		}
		if (sharesLeft(store, userId) <= 0) {
			return Reply.fail("400", "解锁次数已用完，邀请好友可获得次数");
		}
		JsonObject used = store.object("practice_high").getAsJsonObject("used_shares");
		used.addProperty(userId, num(str(used, userId), 0) + 1);
		unlockedBy(store, userId).add(new JsonPrimitive(num(q.param("cate_id"), 0)));
		return Reply.ok("解锁成功", "");
	}

	/** The order of a set: this set alone (one_goods) or its whole category (child, total). */
	private Reply testBuy(Request q, Store store) {
		JsonObject[] found = testChild(store, q.param("cate_id"));
		if (found == null) {
			return Reply.fail("400", "该题库不存在");
		}
		JsonObject goods = store.object("practice_high").getAsJsonObject("goods");
		JsonArray child = new JsonArray();
		JsonArray one = new JsonArray();
		for (JsonElement e : found[0].getAsJsonArray("child")) {
			JsonObject item = new JsonObject();
			item.add("cate_id", e.getAsJsonObject().get("id"));
			item.add("name", e.getAsJsonObject().get("name"));
			item.add("price", goods.get("price"));
			child.add(item);
			if (e.getAsJsonObject() == found[1]) {
				one.add(item);
			}
		}
		JsonObject data = new JsonObject();
		data.add("good_type", goods.get("good_type"));
		data.add("goods_id", goods.get("goods_id"));
		data.add("cate_name", found[0].get("name"));
		data.add("title", found[1].get("name"));
		data.add("price", goods.get("price"));
		data.add("thumb", goods.get("thumb"));
		data.addProperty("total", child.size());
		data.add("child", child);
		data.add("one_goods", one);
		return Reply.ok(data);
	}

	private static JsonObject highAnswers(Store store, String kind, String cateId, String userId) {
		for (JsonElement e : store.object("practice_high").getAsJsonArray("answers")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "kind").equals(kind) && str(a, "cate_id").equals(cateId) && str(a, "user_id").equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** A category's (problem) or set's (test) questions, with the caller's kept answers. */
	private Reply highTopics(Request q, Store store, String kind) {
		JsonObject user = store.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		JsonArray ids = null;
		if (kind.equals("problem")) {
			for (JsonElement e : store.object("practice_high").getAsJsonArray("problem_cate")) {
				if (str(e.getAsJsonObject(), "id").equals(q.param("cate_id"))) {
					ids = e.getAsJsonObject().getAsJsonArray("question_ids");
				}
			}
		} else {
			JsonObject[] found = testChild(store, q.param("cate_id"));
			if (found != null && testOpen(store, found[1], userId)) {
				ids = found[1].getAsJsonArray("question_ids");
			}
		}
		if (ids == null) {
			return Reply.fail("400", "该题库未开通");
		}
		JsonObject kept = highAnswers(store, kind, q.param("cate_id"), userId);
		JsonArray data = new JsonArray();
		for (JsonObject question : questions(store, ids)) {
			JsonObject t = topic(question);
			t.addProperty("type", str(question, "type").equals("2") ? "1" : "0");
			String stu = "";
			if (kept != null) {
				for (JsonElement a : kept.getAsJsonArray("answer")) {
					if (str(a.getAsJsonObject(), "question_id").equals(str(question, "question_id"))) {
						stu = str(a.getAsJsonObject(), "answer");
					}
				}
			}
			t.addProperty("stu_answer", stu);
			data.add(t);
		}
		return Reply.ok(data);
	}

	/** The caller's answers for a category or set, kept whole ("[]" clears them). */
	private Reply highAnswer(Request q, Store store, String kind) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray answer;
		try {
			answer = JsonParser.parseString(q.param("answer")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Reply.fail("400", "答题记录格式错误");
		}
		JsonObject kept = highAnswers(store, kind, q.param("cate_id"), str(user, "user_id"));
		if (kept == null) {
			kept = new JsonObject();
			kept.addProperty("kind", kind);
			kept.addProperty("cate_id", q.param("cate_id"));
			kept.add("user_id", user.get("user_id"));
			store.object("practice_high").getAsJsonArray("answers").add(kept);
		}
		kept.add("answer", answer);
		return Reply.ok("提交成功", "");
	}

	// ---- mock exams ----

	private Reply examCategories(Request q, Store store) {
		JsonArray data = new JsonArray();
		for (JsonElement e : store.object("practice_exams").getAsJsonArray("categories")) {
			if (str(e.getAsJsonObject(), "grade").equals(q.param("grade"))) {
				data.add(e);
			}
		}
		return Reply.ok(data);
	}

	/** The goods the caller has paid for (table practice_exams, goods by user_id). */
	private Reply paidGoods(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray list = new JsonArray();
		for (JsonElement id : arrayIn(store.object("practice_exams").getAsJsonObject("goods"), str(user, "user_id"))) {
			JsonObject goods = new JsonObject();
			goods.add("goods_id", id);
			list.add(goods);
		}
		JsonObject data = new JsonObject();
		data.add("goods_list", list);
		return Reply.ok(data);
	}

	private static JsonObject exam(Store store, String examId) {
		return find(store.object("practice_exams").getAsJsonArray("exams"), "exam_id", examId);
	}

	private static JsonObject result(Store store, String examId, String userId) {
		for (JsonElement e : store.object("practice_exams").getAsJsonArray("results")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "exam_id").equals(examId) && str(r, "user_id").equals(userId)) {
				return r;
			}
		}
		return null;
	}

	private static List<JsonObject> results(Store store, String examId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.object("practice_exams").getAsJsonArray("results")) {
			if (str(e.getAsJsonObject(), "exam_id").equals(examId)) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
		return list;
	}

	/** Free exams are open; others once shared (share_type) or paid for (service_id goods). */
	private static boolean examOpen(Store store, JsonObject exam, String userId) {
		JsonObject exams = store.object("practice_exams");
		boolean free = str(exam, "service_id").equals("0") && str(exam, "share_type").equals("0");
		return free || (!userId.isEmpty() && (arrayIn(exams.getAsJsonObject("unlocked"), userId).contains(exam.get("exam_id"))
				|| arrayIn(exams.getAsJsonObject("goods"), userId).contains(exam.get("service_id"))));
	}

	private static String score(double s) {
		return s == Math.floor(s) ? String.valueOf((long) s) : String.format("%.1f", s);
	}

	/** A category's exams with the takers' count and average, the caller's score and lock. */
	private Reply exams(Request q, Store store) {
		JsonObject user = store.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		int per = store.object("practice_exams").get("score_per_question").getAsInt();
		JsonArray data = new JsonArray();
		for (JsonElement e : store.object("practice_exams").getAsJsonArray("exams")) {
			JsonObject exam = e.getAsJsonObject();
			if (!str(exam, "cate_id").equals(q.param("cate_id"))) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String k : new String[] {"exam_id", "name", "type", "exam_time", "date_end", "service_id", "share_type",
					"share_title", "share_button", "share_desc", "share_url"}) {
				row.addProperty(k, str(exam, k));
			}
			List<JsonObject> taken = results(store, str(exam, "exam_id"));
			double sum = 0;
			for (JsonObject r : taken) {
				sum += r.get("score").getAsDouble();
			}
			int topics = exam.getAsJsonArray("question_ids").size();
			row.addProperty("cache_user_num", taken.isEmpty() ? "" : String.valueOf(taken.size()));
			row.addProperty("cache_avg_score", taken.isEmpty() ? "0" : score(sum / taken.size()));
			row.addProperty("cache_topic_num", String.valueOf(topics));
			row.addProperty("cache_total_score", String.valueOf(topics * per));
			JsonObject mine = result(store, str(exam, "exam_id"), userId);
			row.addProperty("score", mine == null ? "" : score(mine.get("score").getAsDouble()));
			row.addProperty("is_unlock", examOpen(store, exam, userId) ? "1" : "0");
			data.add(row);
		}
		return Reply.ok(data);
	}

	/** A shared exam (type 1, info_id) opens for the sharer. */
	private Reply examShareUnlock(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonObject exam = exam(store, q.param("info_id"));
		if (exam == null || str(exam, "share_type").equals("0")) {
			return Reply.fail("400", "该模考不能分享解锁");
		}
		JsonArray unlocked = arrayIn(store.object("practice_exams").getAsJsonObject("unlocked"), str(user, "user_id"));
		if (!unlocked.contains(exam.get("exam_id"))) {
			unlocked.add(exam.get("exam_id"));
		}
		return Reply.ok("解锁成功", "");
	}

	/**
	 * An exam's questions. type 1 (review) adds the caller's answers, which options are right and
	 * how many takers got each right, with the caller's score as the message.
	 */
	private Reply examTopics(Request q, Store store) {
		JsonObject user = store.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		JsonObject exam = exam(store, q.param("exam_id"));
		if (exam == null || !examOpen(store, exam, userId)) {
			return Reply.fail("400", "该模考未开通");
		}
		// type 1 reviews; without a type (the wrong-question review) the same reply comes with code "1"
		boolean older = !q.params.containsKey("type");
		boolean review = older || q.param("type").equals("1");
		JsonObject mine = result(store, str(exam, "exam_id"), userId);
		if (review && mine == null) {
			return Reply.fail("400", "您还没有参加这次考试");
		}
		int per = store.object("practice_exams").get("score_per_question").getAsInt();
		List<JsonObject> taken = results(store, str(exam, "exam_id"));
		JsonArray data = new JsonArray();
		for (JsonObject question : questions(store, exam.getAsJsonArray("question_ids"))) {
			JsonObject t = topic(question);
			String id = str(question, "question_id");
			t.addProperty("difficult", "3");
			t.addProperty("comment_num", "0");
			t.addProperty("score", String.valueOf(per));
			t.add("type", question.get("type"));
			if (review) {
				String stu = "";
				String right = "0";
				int rights = 0;
				for (JsonObject r : taken) {
					for (JsonElement a : r.getAsJsonArray("answers")) {
						JsonObject answer = a.getAsJsonObject();
						if (str(answer, "exam_topic_id").equals(id)) {
							rights += str(answer, "is_right").equals("1") ? 1 : 0;
							if (r == mine) {
								stu = str(answer, "user_answer");
								right = str(answer, "is_right");
							}
						}
					}
				}
				t.addProperty("stu_answer", stu);
				t.addProperty("is_right", right);
				t.addProperty("right_answer_percent", String.valueOf(taken.isEmpty() ? 0 : rights * 100 / taken.size()));
				for (JsonElement item : t.getAsJsonArray("items")) {
					JsonObject o = item.getAsJsonObject();
					o.addProperty("is_right", str(t, "right_answer").contains(str(o, "item_no")) ? "1" : "0");
				}
			} else {
				t.addProperty("stu_answer", "");
			}
			data.add(t);
		}
		String message = review ? "本次成绩" + score(mine.get("score").getAsDouble()) + "分" : str(exam, "name");
		if (older) {
			return Reply.of("1", message, data);
		}
		if (!review) {
			JsonObject sitting = store.object("practice_exams").getAsJsonObject("sittings");
			sitting.addProperty(userId + ":" + str(exam, "exam_id"), now());
		}
		return Reply.ok(message, data);
	}

	/** Hands in an exam: answer is [{exam_topic_id, user_answer}], graded here; a retake replaces. */
	private Reply examHandIn(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonObject exam = exam(store, q.param("exam_id"));
		if (exam == null || !examOpen(store, exam, str(user, "user_id"))) {
			return Reply.fail("400", "该模考未开通");
		}
		JsonArray given;
		try {
			given = JsonParser.parseString(q.param("answer")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Reply.fail("400", "答题记录格式错误");
		}
		int per = store.object("practice_exams").get("score_per_question").getAsInt();
		JsonArray graded = new JsonArray();
		int score = 0;
		for (JsonObject question : questions(store, exam.getAsJsonArray("question_ids"))) {
			String userAnswer = "";
			for (JsonElement a : given) {
				if (str(a.getAsJsonObject(), "exam_topic_id").equals(str(question, "question_id"))) {
					userAnswer = str(a.getAsJsonObject(), "user_answer");
				}
			}
			boolean right = !userAnswer.isEmpty() && userAnswer.replace(",", "").equals(str(question, "answer").replace(",", ""));
			score += right ? per : 0;
			JsonObject a = new JsonObject();
			a.add("exam_topic_id", question.get("question_id"));
			a.addProperty("user_answer", userAnswer);
			a.addProperty("is_right", right ? "1" : "0");
			graded.add(a);
		}
		JsonObject mine = result(store, str(exam, "exam_id"), str(user, "user_id"));
		if (mine == null) {
			mine = new JsonObject();
			mine.add("exam_id", exam.get("exam_id"));
			mine.add("user_id", user.get("user_id"));
			store.object("practice_exams").getAsJsonArray("results").add(mine);
		}
		mine.add("nickname", user.get("nickname"));
		mine.add("head_img", user.get("avatar"));
		mine.addProperty("score", score);
		mine.add("answers", graded);
		JsonElement began = store.object("practice_exams").getAsJsonObject("sittings").get(str(user, "user_id") + ":" + str(exam, "exam_id"));
		mine.addProperty("date_begin_write", date(began == null ? now() : began.getAsLong()));
		mine.addProperty("date_end_write", date(now()));
		JsonObject data = new JsonObject();
		data.addProperty("score", String.valueOf(score));
		return Reply.ok("交卷成功", data);
	}

	/**
	 * The exam's results, best first, among the users of the caller's province (rank_type 1, the
	 * province whose schools hold the user's school_id), school (2, school_id) or major (3,
	 * major_id); everyone's for 0.
	 */
	private static List<JsonObject> ranked(Request q, Store store) {
		List<JsonObject> taken = results(store, q.param("exam_id"));
		String type = q.param("rank_type");
		if (!type.isEmpty() && !type.equals("0")) {
			String mine = rankGroup(store, store.caller(q), type);
			taken.removeIf(r -> mine.isEmpty() || !mine.equals(rankGroup(store, store.user(str(r, "user_id")), type)));
		}
		return taken;
	}

	/** The user's province, school_id or major_id for rank_type 1, 2 or 3; "" when unknown. */
	private static String rankGroup(Store store, JsonObject user, String type) {
		if (user == null) {
			return "";
		}
		if (!type.equals("1")) {
			return str(user, type.equals("2") ? "school_id" : "major_id");
		}
		for (JsonElement p : store.object("personal_register_data").getAsJsonArray("province")) {
			if (find(p.getAsJsonObject().getAsJsonArray("school"), "school_id", str(user, "school_id")) != null) {
				return str(p.getAsJsonObject(), "title");
			}
		}
		return "";
	}

	/** The caller's score and rank (a1) in an exam, among those rank_type names. */
	private Reply examRank(Request q, Store store) {
		JsonObject user = store.caller(q);
		String userId = user == null ? "" : str(user, "user_id");
		List<JsonObject> taken = ranked(q, store);
		JsonObject data = new JsonObject();
		data.addProperty("score", "");
		data.addProperty("a1", "未参加");
		for (int i = 0; i < taken.size(); i++) {
			if (str(taken.get(i), "user_id").equals(userId)) {
				data.addProperty("score", score(taken.get(i).get("score").getAsDouble()));
				data.addProperty("a1", String.valueOf(i + 1));
			}
		}
		return Reply.ok(data);
	}

	/** The results in an exam, best first, among those rank_type names. */
	private Reply examRanking(Request q, Store store) {
		JsonArray list = new JsonArray();
		List<JsonObject> taken = ranked(q, store);
		for (int i = 0; i < taken.size(); i++) {
			JsonObject row = new JsonObject();
			row.addProperty("head_img", str(taken.get(i), "head_img"));
			row.addProperty("nickname", str(taken.get(i), "nickname"));
			row.addProperty("score", score(taken.get(i).get("score").getAsDouble()));
			row.addProperty("rank", String.valueOf(i + 1));
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("a1", list);
		return Reply.ok(data);
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	/** The caller's mock-exam history, exam by exam: the takers' average and, if taken, own result. */
	private Reply examHistory(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : store.object("practice_exams").getAsJsonArray("exams")) {
			String examId = str(e.getAsJsonObject(), "exam_id");
			List<JsonObject> taken = results(store, examId);
			double sum = 0;
			JsonObject info = new JsonObject();
			for (int i = 0; i < taken.size(); i++) {
				sum += taken.get(i).get("score").getAsDouble();
				if (str(taken.get(i), "user_id").equals(str(user, "user_id"))) {
					info.addProperty("score", score(taken.get(i).get("score").getAsDouble()));
					info.addProperty("date_begin_write", str(taken.get(i), "date_begin_write"));
					info.addProperty("date_end_write", str(taken.get(i), "date_end_write"));
					info.addProperty("group_name", "第" + (i + 1) + "名");
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("exam_id", examId);
			row.addProperty("cache_avg_score", taken.isEmpty() ? 0 : (int) Math.round(sum / taken.size()));
			row.add("user_exam_info", info);
			data.add(row);
		}
		return Reply.of("1", "成功", data);
	}

	/**
	 * The estimate exam now open (practice_exams' estimate: this one and the next); user_status "1"
	 * when the caller has handed it in.
	 */
	private Reply estimateEntrance(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject data = store.object("practice_exams").getAsJsonObject("estimate").deepCopy();
		boolean done = user != null && result(store, str(data, "exam_id"), str(user, "user_id")) != null;
		data.addProperty("user_status", done ? "1" : "0");
		return Reply.of("1", "成功", data);
	}

	/** The questions of the score-estimate paper (ids of the local bank). */
	private Reply assessment(Request q, Store store) {
		JsonArray data = new JsonArray();
		for (JsonElement id : store.object("practice_exams").getAsJsonArray("assessment")) {
			JsonObject row = new JsonObject();
			row.add("id", id);
			data.add(row);
		}
		return Reply.of("1", "成功", data);
	}

	// ---- statistics ----

	/**
	 * Per subject and chapter of the caller's bank and level: the caller's answers (person_*) and
	 * everyone's (total, right, percent), the difference in points (diff, diff_percent) and a
	 * warning where the caller does worse than everyone.
	 */
	private Reply statistics(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "登录后才能查看统计，是否去登录？");
		}
		String bank = bank(q);
		JsonArray data = new JsonArray();
		for (JsonObject subject : subjects(store, bank, q.param("question_type"))) {
			JsonObject row = statisticsRow(store, bank, subject, str(user, "user_id"));
			JsonArray son = new JsonArray();
			for (JsonElement e : store.object("question_chapter").getAsJsonArray(bank)) {
				if (str(e.getAsJsonObject(), "chapter_parent_id").equals(str(subject, "chapter_id"))) {
					son.add(statisticsRow(store, bank, e.getAsJsonObject(), str(user, "user_id")));
				}
			}
			row.add("son", son);
			data.add(row);
		}
		return Reply.ok(data);
	}

	private static JsonObject statisticsRow(Store store, String bank, JsonObject chapter, String userId) {
		String id = str(chapter, "chapter_id");
		int[] mine = new int[2];
		int[] all = new int[2];
		for (JsonElement e : store.list("question_answers")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject question = QuestionRoutes.question(store, str(a, "question_id"));
			if (question == null || !store.object("question_bank").getAsJsonArray(bank).contains(question)
					|| !(str(question, "chapter_id").equals(id) || str(question, "chapter_parent_id").equals(id))) {
				continue;
			}
			int right = str(a, "is_right").equals("1") ? 1 : 0;
			all[0]++;
			all[1] += right;
			if (str(a, "user_id").equals(userId)) {
				mine[0]++;
				mine[1] += right;
			}
		}
		double minePercent = mine[0] == 0 ? 0 : 100.0 * mine[1] / mine[0];
		double allPercent = all[0] == 0 ? 0 : 100.0 * all[1] / all[0];
		double diff = minePercent - allPercent;
		String signed = (diff < 0 ? "-" : "+") + String.format("%.1f", Math.abs(diff));
		JsonObject row = new JsonObject();
		row.addProperty("chapter_id", id);
		row.add("title", chapter.get("title"));
		row.add("parent_id", chapter.get("chapter_parent_id"));
		row.addProperty("person_total", String.valueOf(mine[0]));
		row.addProperty("person_right", String.valueOf(mine[1]));
		row.addProperty("person_percent", String.format("%.1f%%", minePercent));
		row.addProperty("total", String.valueOf(all[0]));
		row.addProperty("right", String.valueOf(all[1]));
		row.addProperty("percent", String.format("%.1f%%", allPercent));
		row.addProperty("diff", signed);
		row.addProperty("diff_percent", signed + "%");
		row.addProperty("is_warning", mine[0] > 0 && diff < 0 ? "1" : "0");
		return row;
	}

	// ---- comments (QuestionRoutes' question_comments, PersonalRoutes' personal_faq_comments) ----

	/** A question's comment (comment_id), or an answer in a Q&A thread (PersonalRoutes' faq_comment_id). */
	private static JsonObject comment(Store store, String id) {
		JsonObject c = find(store.list("question_comments"), "comment_id", id);
		return c != null ? c : find(store.list("personal_faq_comments"), "faq_comment_id", id);
	}

	/** Likes a comment once per user. */
	private Reply commentDigg(Request q, Store store) {
		JsonObject user = store.caller(q);
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		JsonObject c = comment(store, q.param("comment_id"));
		if (c == null) {
			return Reply.fail("400", "评论不存在");
		}
		JsonArray digg = arrayIn(c, "digg_users");
		if (digg.contains(user.get("user_id"))) {
			return Reply.fail("400", "您已经赞过了");
		}
		digg.add(user.get("user_id"));
		return Reply.ok("点赞成功", "");
	}

	/** The caller's own comment with this id, or a refusal. */
	private static Object own(Request q, Store store) {
		JsonObject user = store.caller(q);
		JsonObject c = comment(store, q.param("comment_id"));
		if (user == null) {
			return Reply.fail("400", "请先登录");
		}
		if (c == null) {
			return Reply.fail("400", "评论不存在");
		}
		if (!str(c, "user_id").equals(str(user, "user_id"))) {
			return Reply.fail("400", "只能修改自己的评论");
		}
		return c;
	}

	private Reply commentEdit(Request q, Store store) {
		Object c = own(q, store);
		if (c instanceof Reply) {
			return (Reply) c;
		}
		if (q.param("content").trim().isEmpty()) {
			return Reply.fail("400", "评论内容不能为空");
		}
		((JsonObject) c).addProperty("content", q.param("content"));
		return Reply.ok("修改成功", "");
	}

	private Reply commentDelete(Request q, Store store) {
		Object c = own(q, store);
		if (c instanceof Reply) {
			return (Reply) c;
		}
		if (!store.list("question_comments").remove((JsonObject) c)) {
			store.list("personal_faq_comments").remove((JsonObject) c);
		}
		return Reply.ok("删除成功", "");
	}
}
