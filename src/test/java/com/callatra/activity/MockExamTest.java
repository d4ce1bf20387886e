/*
 * Walks the mock-exam screens with user 1 signed in: the notice starts the paper, five pages are
 * answered and handed in, and the stub's stored result is checked. Review and ranking screens are
 * then opened from intents built by hand. Other tests open the exam list from the question tab's
 * header, unlock a locked row by sharing, follow a buy row to the goods page, let the paper's
 * timer run out, and check the grey line of an exam not yet taken. Views are polled with
 * Host.waitUntil because their content appears only after the stub replies.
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
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.shop.bean.ShopSonBean;
import com.callatra.shop.GoodsDetailActivity;
import com.callatra.testing.Host;
import com.google.gson.JsonElement;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** 模考: sit an exam from its notice and hand it in, review it, see the ranking. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		// Every screen here needs the account of user 1 signed in before it opens.
		Host.signIn("13800000001", "123456");
	}

	/** The extras CeshitongjiAdapter gives EsimateEcpActivity for exam 101. */
	private static Intent notice() {
		// exam_time 30 is what the notice shows as 30分钟 and the timer starts from; cache_total_num
		// 5 and cache_total_score 100 agree with the 1/5 counter and the 20-point steps of the
		// scores checked later.
		return new Intent().putExtra("type_monstor", "0").putExtra("exam_type", "1").putExtra("short_name", "第一次全真模考")
				.putExtra("exam_id", "101").putExtra("exam_type_name", "第一次全真模考").putExtra("name", "药学（师）全真模考")
				.putExtra("exam_time_date", "2099-12-31 23:59:59").putExtra("cache_total_num", "5")
				.putExtra("cache_total_score", "100").putExtra("exam_time", "30").putExtra("type", "1");
	}

	@Test
	public void examIsSatHandedInReviewedAndRanked() throws Exception {
		EsimateEcpActivity notice = Robolectric.buildActivity(EsimateEcpActivity.class, notice()).setup().get();
		assertEquals("考试时间:30分钟", ((TextView) notice.findViewById(R.id.time_tv)).getText().toString());
		Host.tap(notice.findViewById(R.id.btn_start));
		// Under Robolectric a started activity is only recorded, so the exam screen is built from
		// that intent to carry the same extras.
		Intent sit = shadowOf(notice).getNextStartedActivity();
		assertEquals(SubQuestionCheshiActivity.class.getName(), sit.getComponent().getClassName());

		SubQuestionCheshiActivity exam = Robolectric.buildActivity(SubQuestionCheshiActivity.class, sit).setup().get();
		TextView count = exam.findViewById(R.id.tishu);
		Host.waitUntil(() -> "1/5".equals(count.getText().toString()), 5000);
		// The clock may already have ticked once the questions loaded, so either the full 30:00 or
		// any 29:xx passes.
		assertTrue(text(exam, R.id.shijian).matches("30:00|29:\\d\\d"));
		ViewPager pager = exam.findViewById(R.id.questiondetails_viewPager);
		// exam 101: 1001 C, 1003 A,B,C,E, 1007 A, 1013 A, 1016 C; the last one answered wrong
		String[] answers = {"C", "ABCE", "A", "A", "B"};
		// n counts pages from 1 as Pages.page expects, and answers[n - 1] is that page's choice;
		// at 20 points a question, four right and one wrong gives the 80 checked below.
		for (int n = 1; n <= 5; n++) {
			View page = Pages.page(pager, n);
			Pages.choose(page, answers[n - 1]);
			Host.tap(page.findViewById(R.id.questiondetails_btn_pushAnswer));
		}
		Host.waitUntil(exam::isFinishing, 5000);
		assertEquals("交卷成功，本次成绩80分", ShadowToast.getTextOfLatestToast());
		assertTrue("the notice closes on the hand-in event", notice.isFinishing());
		JsonElement mine = null;
		// Keeps the last result row whose user_id is "1"; if there is none, mine stays null and
		// the score check throws instead of comparing.
		for (JsonElement r : StubServer.store().object("practice_exams").getAsJsonArray("results")) {
			if (r.getAsJsonObject().get("user_id").getAsString().equals("1")) {
				mine = r;
			}
		}
		assertEquals(80, mine.getAsJsonObject().get("score").getAsInt());

		Intent review = new Intent().putExtra("type_monstor", "0").putExtra("exam_id", "101").putExtra("exam_type", "1")
				.putExtra("exam_name", "第一次全真模考").putExtra("questiontype", "1");
		Host.httpsOnly();
		SubCheShiDaActivity look = Robolectric.buildActivity(SubCheShiDaActivity.class, review).setup().get();
		TextView score = look.findViewById(R.id.questiondetails_tv_title_gufen);
		// The review screen is ready once its title carries the same 80 the hand-in reported; the
		// first page must then show its answer section.
		Host.waitUntil(() -> "本次成绩80分".equals(score.getText().toString()), 5000);
		View first = Pages.page(look.findViewById(R.id.questiondetails_viewPager), 1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.questiondetails_layout_answer).getVisibility());

		Intent rank = new Intent().putExtra("exam_type", "1").putExtra("exam_name", "第一次全真模考").putExtra("exam_id", "101")
				.putExtra("valueStr", new ArrayList<>(Arrays.asList("101", "102", "103")));
		StatiSimulatDataActivity ranking = Robolectric.buildActivity(StatiSimulatDataActivity.class, rank).setup().get();
		TextView place = ranking.findViewById(R.id.tv_paiming);
		// Over all takers the user is expected second with 80 among four rows; the school and
		// province filters below narrow the list and move the place.
		Host.waitUntil(() -> "2".equals(place.getText().toString()), 5000);
		assertEquals("80", ((TextView) ranking.findViewById(R.id.tv_score)).getText().toString());
		ListView everyone = ranking.findViewById(R.id.listView1);
		Host.waitUntil(() -> everyone.getAdapter() != null && everyone.getAdapter().getCount() == 4, 5000);
		Host.tap(ranking.findViewById(R.id.tv_s)); // 同校: 北京大学 has only this user
		Host.waitUntil(() -> everyone.getAdapter().getCount() == 1 && "1".equals(place.getText().toString()), 5000);
		Host.tap(ranking.findViewById(R.id.tv_sc)); // 本省: 北京 also has 小药师's school, with 80 too
		Host.waitUntil(() -> everyone.getAdapter().getCount() == 2 && "2".equals(place.getText().toString()), 5000);
	}

	/**
	 * Asks the adapter for a row with no view to recycle, so each call renders the row again from
	 * the adapter. That is why the lock checks below call it anew instead of keeping one view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void examListOpensFromTheTabAndItsLocksOpenByShareOrLeadToTheGoods() throws Exception {
		Intent open = Pages.fromTab(R.id.ll_subject_practice_test);
		MoldTestActivity cates = Robolectric.buildActivity(MoldTestActivity.class, open).setup().get();
		ListView categories = cates.findViewById(R.id.refresh_listview);
		// Two categories load. The second is not yet open, so tapping it only toasts its opening
		// time; the first starts the exam list.
		Host.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2, 5000);
		assertEquals("药学（师）全真模考", text(row(categories, 0), R.id.tv_mold_name));
		Host.tapItem(categories, 1);
		assertEquals("模考开通时间：2099-12-01 08:00", ShadowToast.getTextOfLatestToast());
		Host.tapItem(categories, 0);
		Intent list = shadowOf(cates).getNextStartedActivity();
		assertEquals(CeshiTongjiActivity.class.getName(), list.getComponent().getClassName());

		CeshiTongjiActivity exams = Robolectric.buildActivity(CeshiTongjiActivity.class, list).setup().get();
		ListView rows = exams.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3, 5000);
		// First row: three sittings averaging 60, not yet sat by the user; row 1 carries a lock
		// and row 2 a buy mark.
		assertEquals("参加考试3人次，平均成绩60分", text(row(rows, 0), R.id.tv_test_data));
		assertEquals("未参加考试，本人成绩0分", text(row(rows, 0), R.id.tv_owner));
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_test_lock).getVisibility());
		assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.iv_test_gobuy).getVisibility());

		Host.tap(row(rows, 1));
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_living_share_commit) != null, 5000);
		// Closing the share card with the X must leave the lock in place; only the share button
		// below removes it, after the 分享成功 toast.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_living_share_cancel));
		assertFalse("the X closes the card", ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_test_lock).getVisibility());
		Host.tap(row(rows, 1));
		assertEquals("分享到微信", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_living_share_commit)).getText().toString());
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_living_share_commit));
		Host.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		Host.waitUntil(() -> row(rows, 1).findViewById(R.id.iv_test_lock).getVisibility() == View.GONE, 5000);

		Host.tap(row(rows, 2));
		Intent goods = shadowOf(exams).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		// The buy row hands the goods page a ShopSonBean whose goods id is 201.
		assertEquals("201", ((ShopSonBean) goods.getSerializableExtra("shopBean")).getGoods_id());
	}

	@Test
	public void paperIsHandedInWhenItsTimeRunsOut() throws Exception {
		// exam_time "1" makes a one-minute paper. Idling the main looper for 61 seconds runs the
		// timer past zero and hands the paper in. With only the first question answered, and
		// answered right, the score is 20.
		Intent sit = new Intent().putExtra("exam_id", "101").putExtra("exam_time", "1").putExtra("exam_type", "1");
		SubQuestionCheshiActivity exam = Robolectric.buildActivity(SubQuestionCheshiActivity.class, sit).setup().get();
		Host.waitUntil(() -> "1/5".equals(text(exam, R.id.tishu)), 5000);
		View first = Pages.page(exam.findViewById(R.id.questiondetails_viewPager), 1);
		Pages.choose(first, "C");
		Host.tap(first.findViewById(R.id.questiondetails_btn_pushAnswer));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		Host.waitUntil(exam::isFinishing, 5000);
		assertEquals("交卷成功，本次成绩20分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExamNotYetTakenShowsTheUsersLineInGrey() throws Exception {
		Intent list = new Intent().putExtra("exam_type", "1").putExtra("name", "药学（师）全真模考");
		CeshiTongjiActivity exams = Robolectric.buildActivity(CeshiTongjiActivity.class, list).setup().get();
		ListView rows = exams.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3, 5000);
		TextView owner = row(rows, 0).findViewById(R.id.tv_owner);
		assertEquals("未参加考试，本人成绩0分", owner.getText().toString());
		// The rendered text colour must equal the gray_light resource for a user with no sitting.
		assertEquals(exams.getResources().getColor(R.color.gray_light), owner.getCurrentTextColor());
	}
}
