/*
 * Drives screens that nothing opens yet by building each activity directly with Robolectric,
 * passing the extras its code reads, against the stub server started by Host.start with the
 * account signed in. Each test first seeds stub-server data or shared preferences, then builds the
 * activity and polls with Host.waitUntil until the asynchronous loads settle before it asserts.
 * Where a flow goes on, the started intent is taken from the shadow and the next activity is built
 * from that same intent, so every step sees exactly what the previous screen launched.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Screens of the area nothing opens yet, started as their code expects: the mock-exam history, the
 * score-estimate entrance and notice, the estimate result, the score card and its wrong questions.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateAndHistoryTest {

	/**
	 * Every test runs signed in with this mobile and password, the account that the seeded results
	 * and stub-server rows use as user_id 1.
	 */
	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/** User 1's earlier result in exam 101: 80 points, question 1016 answered wrong with B. */
	private static void tookExam101() {
		// Appends the result straight into the stub store's practice_exams results, so it must run
		// before the history screen is built to be part of its first load.
		JsonObject r = new JsonObject();
		r.addProperty("exam_id", "101");
		r.addProperty("user_id", "1");
		r.addProperty("nickname", "示例用户");
		r.addProperty("head_img", "");
		r.addProperty("score", 80);
		r.addProperty("date_begin_write", "2024-05-01 09:00:00");
		// The span from 09:00:00 to 09:25:30 is 25 min 30 s, which the history row shows as
		// 0:25:30.
		r.addProperty("date_end_write", "2024-05-01 09:25:30");
		r.add("answers", new com.google.gson.JsonArray());
		StubServer.store().object("practice_exams").getAsJsonArray("results").add(r);
	}

	@Test
	public void historyListsEachExamWithOwnResult() throws Exception {
		tookExam101();
		TestStatisticsActivity a = Robolectric.buildActivity(TestStatisticsActivity.class).setup().get();
		LinearLayout rows = a.findViewById(R.id.llay_data);
		// Rows are filled asynchronously, and waiting for all five makes the row reads below
		// stable. Row 0 is exam 101 with the seeded result, while row 1 has no result for this
		// user and so shows an empty score.
		Host.waitUntil(() -> rows.getChildCount() == 5, 5000);
		View first = rows.getChildAt(0);
		assertEquals("2024-05-01", text(first, R.id.tv_date));
		assertEquals("80", text(first, R.id.tv_score));
		assertEquals("0:25:30", text(first, R.id.tv_use_time));
		assertEquals("第2名", text(first, R.id.tv_rate));
		assertEquals("", text(rows.getChildAt(1), R.id.tv_score));
	}

	@Test
	public void estimateEntranceOpensTheTimedPaper() throws Exception {
		Host.httpsOnly();
		EstimateEcplainInActivity a = Robolectric.buildActivity(EstimateEcplainInActivity.class).setup().get();
		// Waiting for the button to become enabled holds the tap back until the paper has loaded.
		Host.waitUntil(() -> a.findViewById(R.id.btn_start).isEnabled(), 5000);
		assertEquals("2024年考后估分", text(a, R.id.title_id));
		assertEquals("开始做题", text(a, R.id.btn_start));
		Host.tap(a.findViewById(R.id.btn_start));
		// getNextStartedActivity consumes the queued intent, and the exam screen is then built
		// from it so that it sees the same exam_id.
		Intent paper = shadowOf(a).getNextStartedActivity();
		assertEquals("201", paper.getStringExtra("exam_id"));
		SubQuestionCheshiActivity exam = Robolectric.buildActivity(SubQuestionCheshiActivity.class, paper).setup().get();
		// A counter of 1/5 shows that the five-question paper has loaded and its first question is
		// on screen.
		Host.waitUntil(() -> "1/5".equals(text(exam, R.id.tishu)), 5000);
		assertTrue("counts down to the paper's end", text(exam, R.id.shijian).matches("\\d+:\\d\\d"));
	}

	@Test
	public void anEntranceOpenedOfflineStartsThePaperItShowedLast() throws Exception {
		// This first entrance loads the paper while the stub server is reachable. The offline
		// entrance built after it still starts exam 201, the paper the online load showed.
		EstimateEcplainInActivity online = Robolectric.buildActivity(EstimateEcplainInActivity.class).setup().get();
		Host.waitUntil(() -> online.findViewById(R.id.btn_start).isEnabled(), 5000);
		Host.offline();
		EstimateEcplainInActivity a = Robolectric.buildActivity(EstimateEcplainInActivity.class).setup().get();
		Host.tap(a.findViewById(R.id.btn_start));
		assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("exam_id"));
	}

	@Test
	public void estimateEntranceCountsDownToAPaperThatOpensLater() throws Exception {
		// The paper opens 2 days, 5 h and 30 min ahead: (172800 + 18000 + 1800) * 1000 = 192600000
		// ms. The entrance shows this as day 2 and hour 05.
		long opens = System.currentTimeMillis() + (2 * 24 * 3600 + 5 * 3600 + 1800) * 1000L;
		// The date is formatted in the default time zone, in the same pattern as the seeded dates,
		// so the countdown the screen computes from it matches opens.
		StubServer.store().object("practice_exams").getAsJsonObject("estimate")
				.addProperty("date_start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(opens)));
		EstimateEcplainInActivity a = Robolectric.buildActivity(EstimateEcplainInActivity.class).setup().get();
		Host.waitUntil(() -> "等待开始".equals(text(a, R.id.btn_start)), 5000);
		// While it is waiting, the button stays disabled, so the paper cannot be started before
		// date_start.
		assertFalse(a.findViewById(R.id.btn_start).isEnabled());
		assertEquals("2", text(a, R.id.tv_day));
		assertEquals("05", text(a, R.id.tv_hour));

		// offline, the entrance counts down to the same paper
		Host.offline();
		EstimateEcplainInActivity offline = Robolectric.buildActivity(EstimateEcplainInActivity.class).setup().get();
		Host.waitUntil(() -> "等待开始".equals(text(offline, R.id.btn_start)), 5000);
		assertEquals("2", text(offline, R.id.tv_day));
	}

	@Test
	public void estimateNoticeOpensAfterTwoSharesAndListsThePaper() throws Exception {
		EstimateExplainActivity a = Robolectric.buildActivity(EstimateExplainActivity.class).setup().get();
		Host.waitUntil(() -> "点击转发2个考研qq群解锁".equals(text(a, R.id.btn_start)), 5000);
		// Each pass taps the button, shares once and then waits for the next label. After the
		// first share the label reads one share left, and after the second it reads the start
		// label.
		for (String left : new String[] {"点击转发1个考研qq群解锁", "开始估分"}) {
			Host.tap(a.findViewById(R.id.btn_start));
			// The qzone button in the latest share dialog is the share that counts toward the
			// unlock.
			Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_qzone));
			Host.waitUntil(() -> left.equals(text(a, R.id.btn_start)), 5000);
		}
		Host.tap(a.findViewById(R.id.btn_start));
		// Unlike get, peek leaves the intent queued, where Host.follow at 138 can still reach it.
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
		// The question ids arrive as a long array extra named list, one for each of the paper's
		// five questions.
		long[] questions = shadowOf(a).peekNextStartedActivity().getLongArrayExtra("list");
		assertEquals(5, questions.length);
		// the paper has no unit: its first question opens all the same
		for (long id : questions) {
			Personal.bank(id, "A");
		}
		YearQuestionListActivity paper = Host.follow(a, YearQuestionListActivity.class);
		Host.tapItem((AdapterView<?>) paper.findViewById(R.id.questionList_GridView), 0);
		YearQuestionDetailActivity question = Host.follow(paper, YearQuestionDetailActivity.class);
		// Five statistics rows in the local database, one per question id, show that the question
		// screen finished its load.
		Host.waitUntil(() -> ProjectApp.getDaoSession(question).getQuestionDataStatisticsBeanDao().count() == 5, 5000);
	}

	@Test
	public void estimateResultAndScoreCardShowTheScore() throws Exception {
		// Here score is a double extra, so it is shown as 230.0 with the unit appended.
		EstimateResultActivity result = Robolectric.buildActivity(EstimateResultActivity.class,
				new Intent().putExtra("score", 230.0)).setup().get();
		assertEquals("230.0分", text(result, R.id.tv_fenshu));
		assertEquals("示例用户", text(result, R.id.mycenter_tv_Name));

		FenshuActivity card = Robolectric.buildActivity(FenshuActivity.class,
				new Intent().putExtra("score", "200").putExtra("date", "2024-05-01 09:25:30")).setup().get();
		assertEquals("200分", text(card, R.id.wenzi));
		assertEquals(R.drawable.testfinishxmin, Pages.background(card.findViewById(R.id.datu)));
		Host.tap(card.findViewById(R.id.ckct));
		assertEquals(SubFurrActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongQuestionsOfAnExamAreListed() throws Exception {
		tookExam101();
		Map<String, String> wrong = new HashMap<>();
		wrong.put("exam_topic_id", "1016");
		wrong.put("user_answer", "B");
		wrong.put("is_right", "0");
		wrong.put("topic_items_id", "1016B");
		// SubFurrActivity reads the wrong answers from the submitanswer preference, so they are
		// saved before it is built.
		SharePreferencesUtils.saveInfo(Host.app(), "submitanswer",
				java.util.Collections.singletonList(wrong));
		Intent intent = new Intent().putExtra("type_monstor", "0").putExtra("exam_name", "第一次全真模考")
				.putExtra("exam_id", "101").putExtra("exam_type", "1");
		SubFurrActivity a = Robolectric.buildActivity(SubFurrActivity.class, intent).setup().get();
		ViewPager pager = a.findViewById(R.id.questiondetails_viewPager);
		// A single page in the pager means only the one wrong question is listed, while the
		// counter still reads 1/5 against the paper's five questions.
		Host.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1, 5000);
		assertEquals("1/5", text(a, R.id.tishu));
	}
}
