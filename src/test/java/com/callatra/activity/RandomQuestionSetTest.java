/*
 * Walks the random question-set builder end to end against the stub server, signed in as the
 * seeded user. Every test opens the builder through openWithChoices, which waits for the subject
 * list and the join count to load. It then picks subjects, a count option and a mode by tapping
 * checkboxes, and starts the set. Each started intent is then fed by hand to the next screen:
 * timed answering, the practice grid or the recitation grid. Exam mode is checked for its timer,
 * the hand-in dialog and the review grid, and practice mode for grading a multi-answer question. A
 * start missing its mode must be refused without changing the server's join counter.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoList;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 随机组题: pick subjects, a count and a mode, get a set from the server and practise it. */
@RunWith(RobolectricTestRunner.class)
public class RandomQuestionSetTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/**
	 * Both waits must pass before any choice is tapped: the first subject checkbox becomes visible
	 * with the bank's first subject name, and the join count shows the seeded 1024.
	 */
	private static RandomCreatePagerActivity openWithChoices(Intent intent) throws Exception {
		RandomCreatePagerActivity a = Robolectric.buildActivity(RandomCreatePagerActivity.class, intent).setup().get();
		CheckBox first = a.findViewById(R.id.radion_11);
		Host.waitUntil(() -> first.getVisibility() == View.VISIBLE, 5000);
		assertEquals("药学专业知识（一）", first.getText().toString());
		Host.waitUntil(() -> "1024".equals(((TextView) a.findViewById(R.id.tv_join_people)).getText().toString()), 5000);
		return a;
	}

	@Test
	public void timedSetIsHandedInAndReviewed() throws Exception {
		RandomCreatePagerActivity a = openWithChoices(new Intent());
		Host.tap(a.findViewById(R.id.radion_11));
		Host.tap(a.findViewById(R.id.radion_12));
		Host.tap(a.findViewById(R.id.radion_31));
		assertEquals("考试模式", ((TextView) a.findViewById(R.id.radion_42)).getText().toString());
		// radion_42 is the exam mode, confirmed by its label just above.
		Host.tap(a.findViewById(R.id.radion_42));
		Host.tap(a.findViewById(R.id.btn_start));
		// The set is fetched before anything starts, so the test waits for a started activity
		// instead of reading it at once.
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
		Intent set = shadowOf(a).getNextStartedActivity();
		assertEquals(PracticeModeDetailActivity.class.getName(), set.getComponent().getClassName());
		// The chosen count option gives a set of five question ids.
		assertEquals(5, set.getLongArrayExtra("ids").length);
		// Starting a set counts one more join on the server, so key 1 goes from 1024 to 1025.
		Host.waitUntil(() -> StubServer.store().object("practice_random").getAsJsonObject("join").get("1").getAsInt() == 1025, 5000);

		PracticeModeDetailActivity detail = Robolectric.buildActivity(PracticeModeDetailActivity.class, set).setup().get();
		// Exam mode shows a 05:00 timer and the position 1/5.
		assertEquals("05:00", ((TextView) detail.findViewById(R.id.shijian)).getText().toString());
		assertEquals("1/5", ((TextView) detail.findViewById(R.id.tishu)).getText().toString());
		QuestionInfoBean first = ((QuestionInfoList) set.getSerializableExtra("infobean")).getList().get(0);
		ViewPager pager = detail.findViewById(R.id.questiondetails_viewPager);
		// The first question in the set's serialized list is answered with its own correct answer,
		// then submitted, which moves the position to 2/5.
		Pages.choose(Pages.page(pager, 1), first.getAnswer());
		Host.tap(Pages.page(pager, 1).findViewById(R.id.questiondetails_btn_pushAnswer));
		assertEquals("2/5", ((TextView) detail.findViewById(R.id.tishu)).getText().toString());

		Host.tap(detail.findViewById(R.id.line_jiaojuan));
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit_title);
		// With one of five answered, the hand-in dialog counts four left.
		assertEquals("还有4道题未作答，确定交卷吗？", title.getText().toString());
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
		Intent review = shadowOf(detail).getNextStartedActivity();
		// Handing in opens the review grid with type 4 and finishes the answering screen.
		assertEquals(4, review.getIntExtra("type", 0));
		assertTrue(detail.isFinishing());

		PracticeModeListActivity list = Robolectric.buildActivity(PracticeModeListActivity.class, review).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.questionList_item_tv);
		// The answered-right question shows green and an unanswered one gray.
		assertEquals(R.drawable.drawable_quetionlist_green, Pages.background(cell));
		cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.questionList_item_tv);
		assertEquals(R.drawable.drawable_gray, Pages.background(cell));
	}

	/** Builds a set from the tab's header: all of subject 1 (6 questions, asked for 10) in a mode. */
	private static Intent setOfSubjectOne(int mode) throws Exception {
		Intent open = Pages.fromTab(R.id.ll_subject_random_question);
		assertEquals(RandomCreatePagerActivity.class.getName(), open.getComponent().getClassName());
		RandomCreatePagerActivity a = openWithChoices(open);
		Host.tap(a.findViewById(R.id.radion_11));
		// Count option 32 asks for 10 questions, but subject 1 holds only 6, so the set carries
		// all 6.
		Host.tap(a.findViewById(R.id.radion_32));
		Host.tap(a.findViewById(mode));
		Host.tap(a.findViewById(R.id.btn_start));
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void practiceSetFromTheLocalBankIsGraded() throws Exception {
		Intent set = setOfSubjectOne(R.id.radion_41);
		assertEquals(PracticeModeListActivity.class.getName(), set.getComponent().getClassName());
		long[] ids = set.getLongArrayExtra("ids");
		assertEquals(6, ids.length);
		PracticeModeListActivity list = Robolectric.buildActivity(PracticeModeListActivity.class, set).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		int multi = 0;
		// Finds where question 1003 sits in the set, since the test does not fix the order;
		// without 1003 the loop would run past the array's end.
		while (ids[multi] != 1003) {
			multi++;
		}
		// Position and id are both passed as that index.
		grid.performItemClick(null, multi, multi);
		// The grid starts the detail screen for a result, so the answer comes back through the
		// result delivered below.
		Intent page = shadowOf(list).getNextStartedActivityForResult().intent;
		PracticeModeDetailActivity detail = Robolectric.buildActivity(PracticeModeDetailActivity.class, page).setup().get();
		// Pages sit one index after their grid position, as with the first question at page 1 in
		// the timed test.
		View question = Pages.page(detail.findViewById(R.id.questiondetails_viewPager), multi + 1);
		Pages.choose(question, "ABCE");
		Host.tap(question.findViewById(R.id.questiondetails_btn_pushAnswer));
		Host.tap(detail.findViewById(R.id.iv_actionbar_back));
		// Back sets the detail's result; handing it to the grid with request code 10 makes the
		// grid redraw the cell graded.
		shadowOf(list).receiveResult(page, 10, shadowOf(detail).getResultIntent());
		View cell = grid.getAdapter().getView(multi, null, grid);
		assertEquals("the local answer A,B,C,E is met by ABCE", R.drawable.drawable_quetionlist_green, Pages.background(cell));
	}

	@Test
	public void recitationSetShowsEachAnswer() throws Exception {
		// radion_43 picks recitation mode, which opens a different grid.
		Intent set = setOfSubjectOne(R.id.radion_43);
		assertEquals(RecitatioinModeListActivity.class.getName(), set.getComponent().getClassName());
		RecitatioinModeListActivity list = Robolectric.buildActivity(RecitatioinModeListActivity.class, set).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		assertEquals(6, grid.getAdapter().getCount());
		// Grid position 2 opens the third question, found at page 3.
		grid.performItemClick(null, 2, 2);
		Intent page = shadowOf(list).getNextStartedActivity();
		RecitationModeDetailActivity detail = Robolectric.buildActivity(RecitationModeDetailActivity.class, page).setup().get();
		View third = Pages.page(detail.findViewById(R.id.questiondetails_viewPager), 3);
		// Recitation pages show the answer from the start and hide the submit button.
		assertEquals(View.VISIBLE, third.findViewById(R.id.questiondetails_layout_answer).getVisibility());
		assertEquals(View.GONE, third.findViewById(R.id.questiondetails_btn_pushAnswer).getVisibility());
		assertTrue(((TextView) third.findViewById(R.id.questiondetails_tv_Answer)).getText().toString().startsWith("[正确答案]"));
	}

	@Test
	public void startWithoutSubjectCountAndModeIsRefused() throws Exception {
		// Only a subject and a count are chosen and no mode, so the start is refused and the join
		// counter stays at 1024.
		RandomCreatePagerActivity a = openWithChoices(new Intent());
		Host.tap(a.findViewById(R.id.radion_11));
		Host.tap(a.findViewById(R.id.radion_31));
		Host.tap(a.findViewById(R.id.btn_start));
		assertEquals("请选择选项!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1024, StubServer.store().object("practice_random").getAsJsonObject("join").get("1").getAsInt());
	}
}
