/*
 * Robolectric tests of the statistics screen. The first test seeds answer rows into the stub
 * server's store, signs in, opens the screen with the tab's intent, and checks a subject row and a
 * chapter row against the seeded numbers. The second test opens the screen while signed out and
 * checks the sign-in prompt. Each test starts from Host.start() in setUp.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 统计: the user's answers by subject and chapter against everyone's. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/** Answers uploaded earlier (user 1: 1001 right, 1002 wrong, 1004 right; user 2: 1001, 1002 right). */
	private static void answered() {
		// Rows are appended to the store's "question_answers" list before sign-in, so they are
		// already there when the screen loads.
		JsonArray answers = StubServer.store().list("question_answers");
		// Each row is user_id, question_id and is_right, where is_right "1" marks a right answer
		// and "0" a wrong one.
		String[][] rows = {{"1", "1001", "1"}, {"1", "1002", "0"}, {"1", "1004", "1"}, {"2", "1001", "1"}, {"2", "1002", "1"}};
		for (String[] r : rows) {
			JsonObject a = new JsonObject();
			a.addProperty("user_id", r[0]);
			a.addProperty("question_id", r[1]);
			a.addProperty("is_right", r[2]);
			answers.add(a);
		}
	}

	@Test
	public void subjectsShowOwnAnswersAgainstEveryones() throws Exception {
		answered();
		Host.signIn("13800000001", "123456");
		android.content.Intent open = Pages.fromTab(R.id.ll_subject_statistics);
		StatisticalActivity a = Robolectric.buildActivity(StatisticalActivity.class, open).setup().get();
		ExpandableListView list = a.findViewById(R.id.elv_statistics);
		// The test waits for the adapter, with a 5000 limit, before reading any group.
		Host.waitUntil(() -> list.getExpandableListAdapter() != null, 5000);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		View subject = adapter.getGroupView(0, false, null, list);
		assertEquals("药学专业知识（一）", text(subject, R.id.tv_statistics_item_title));
		// User 1 answered 1001, 1002 and 1004 and got two right, so 2/3 = 66.7%. All five rows
		// hold four right answers, so 4/5 = 80.0%.
		assertEquals("本人作答3次，对2次，正确率66.7%", text(subject, R.id.tv_statistics_item_self));
		assertEquals("题库所有学员作答5次，对4次，正确率80.0%", text(subject, R.id.tv_statistics_item_content));
		// The gap is 66.7 − 80.0 = −13.3 points, and with the user below everyone the subject row
		// shows its warning icon.
		assertEquals("-13.3%", text(subject, R.id.tv_statistics_item_content2));
		assertEquals(View.VISIBLE, subject.findViewById(R.id.iv_statistics_warn).getVisibility());
		// Child 1 of subject 0 is the chapter holding 1004, which user 1 answered right once, so
		// it shows 100.0% and its warning icon is gone.
		View chapter = adapter.getChildView(0, 1, false, null, list);
		assertEquals("抗菌药物", text(chapter, R.id.tv_statistics_item_child_title));
		assertEquals("本人作答1次，对1次，正确率100.0%", text(chapter, R.id.tv_statistics_item_self));
		assertEquals(View.GONE, chapter.findViewById(R.id.iv_statistics_warn).getVisibility());
	}

	@Test
	public void signedOutUserIsToldToSignIn() throws Exception {
		// There is no signIn here, so opening the screen brings up a dialog asking the user to
		// sign in.
		StatisticalActivity a = Robolectric.buildActivity(StatisticalActivity.class).setup().get();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
		assertEquals("登录后才能查看统计，是否去登录？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView2)).getText().toString());
	}
}
