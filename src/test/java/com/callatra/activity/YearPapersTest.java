/*
 * Robolectric tests of the year-paper screens, each built directly from an intent. The first test
 * inserts a 2015 wrong answer into the local DaoSession and follows the wrong book by year to a
 * unit and then to its question page. The other two open the first unit of the 2017 paper with
 * paper2017Unit1(): one hands in unanswered, the other posts a comment. setUp signs in and opens
 * the question tab before each test.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.callatra.bean.WrongBean;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.callatra.widget.DialogAnswerTips;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Papers by year, which nothing opens yet: the wrong book by year, a unit's questions, hand-in. */
@RunWith(RobolectricTestRunner.class)
public class YearPapersTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		QuestionTab.open();
	}

	@Test
	public void wrongBookByYearOpensAUnitAndItsQuestion() throws Exception {
		// The WrongBean is written straight into the local database with year 2015 and unit U1, so
		// no answering is needed.
		ProjectApp.getDaoSession(RuntimeEnvironment.getApplication()).getWrongBeanDao()
				.insert(new WrongBean(1001L, "1", "101", "2015", 1L, 1L, "U1", "1"));
		YearFWNActivity book = Robolectric.buildActivity(YearFWNActivity.class, new Intent().putExtra("type", "error")).setup().get();
		ExpandableListView years = book.findViewById(R.id.elv_subject);
		Host.waitUntil(() -> years.getExpandableListAdapter() != null && years.getExpandableListAdapter().getGroupCount() == 1, 5000);
		View year = years.getExpandableListAdapter().getGroupView(0, false, null, years);
		assertEquals("2015", text(year, R.id.mycollect_groups_tv_name));
		assertEquals("错1题", text(year, R.id.mycollect_groups_tv_num));
		// Expanding group 0 shows its units, and U1 is listed as "Unit 1".
		years.expandGroup(0);
		assertEquals("Unit 1", text(years.getExpandableListAdapter().getChildView(0, 0, true, null, years), R.id.main_child_tv_name));
		// performItemClick needs the flat position of child (0, 0), which getFlatListPosition
		// gives once the group is expanded.
		years.performItemClick(null, years.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent unit = shadowOf(book).getNextStartedActivity();
		assertEquals("U1", unit.getStringExtra("unit"));

		YearQuestionListActivity list = Robolectric.buildActivity(YearQuestionListActivity.class, unit).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		assertEquals("1", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		Host.tapItem(grid, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(YearQuestionDetailActivity.class.getName(), page.getComponent().getClassName());
		// The question page gets the unit's wrong ids, here only 1001, and the book type as its
		// title.
		assertEquals(1001L, page.getLongArrayExtra("list")[0]);
		assertEquals("error", page.getStringExtra("title"));
	}

	/** The first unit of the 2017 paper, as its list opens it. */
	private static Intent paper2017Unit1() {
		// These are the extras the unit list sends: position 0 of ids 1001 and 1002, year 2017 and
		// unit U1.
		return new Intent().putExtra("position", 0).putExtra("year", "2017").putExtra("unit", "U1")
				.putExtra("list", new long[] {1001, 1002}).putExtra("title", "2017年真题").putExtra("json_question_data", "");
	}

	@Test
	public void paperIsHandedInWithItsScore() throws Exception {
		YearQuestionDetailActivity a = Robolectric.buildActivity(YearQuestionDetailActivity.class, paper2017Unit1()).setup().get();
		assertEquals("第一单元", text(a, R.id.questiondetails_tv_title_gufen));
		// Opening the page for the first time shows the answer tips dialog.
		assertTrue("first time: how to answer", ShadowDialog.getLatestDialog() instanceof DialogAnswerTips);
		Host.tap(a.findViewById(R.id.btn_actionbar_right));
		// Handing in with nothing answered first asks for confirmation and names the undone count;
		// confirming then shows a score of 0.
		assertEquals("您还有27题没做，确定要交卷吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_custom_dialog_message));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive));
		assertEquals("您本次答题得分为0分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_custom_dialog_message));
	}

	@Test
	public void aCommentOnAPaperQuestionReachesTheServer() throws Exception {
		Host.httpsOnly();
		YearQuestionDetailActivity a = Robolectric.buildActivity(YearQuestionDetailActivity.class, paper2017Unit1()).setup().get();
		Host.tap(a.findViewById(R.id.btn_comment));
		Pages.input("这题考的是半衰期");
		// Waits, with a 5000 limit, until the text appears anywhere in the store's comment list.
		Host.waitUntil(() -> StubServer.store().list("question_comments").toString().contains("这题考的是半衰期"), 5000);
	}
}
