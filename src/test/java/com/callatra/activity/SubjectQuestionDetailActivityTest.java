package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.callatra.ProjectApp;
import com.callatra.bean.DaoSession;
import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.callatra.widget.ViewPagerCompat;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Practising a chapter: its question grid, answering and grading, and what a page offers. */
@RunWith(RobolectricTestRunner.class)
public class SubjectQuestionDetailActivityTest {

	private QuestionSubjectFragment tab;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		tab = QuestionTab.open();
	}

	private static int background(View cell) {
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	@Test
	public void answersAreGradedAndKeptAndTheChapterShowsItsProgress() throws Exception {
		SubjectQuestionListActivity list = Practice.chapter(tab, 0, 1);
		assertEquals("抗菌药物", Practice.text(list.getWindow().getDecorView(), R.id.tv_actionbar_title));
		GridView grid = (GridView) list.findViewById(R.id.questionList_GridView);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("2", Practice.text(grid.getAdapter().getView(1, null, grid), R.id.questionList_item_tv));

		SubjectQuestionDetailActivity detail = Practice.question(list, 1);
		View page = Practice.page(detail);
		assertEquals("2.A1 氨基糖苷类抗生素的主要不良反应是", Practice.text(page, R.id.questiondetails_tv_childTitle));
		assertEquals("0评论", Practice.text(page, R.id.questiondetails_btn_commentNum));
		Practice.answer(detail, 1);
		page = Practice.page(detail);
		assertEquals("[正确答案] B", Practice.text(page, R.id.questiondetails_tv_Answer));
		assertEquals("统计：全部考生答401次,对351次,正确率87.5%,本人答1次,对1次,正确率100%",
				Practice.text(page, R.id.questiondetails_tv_statistics));

		((ViewPagerCompat) detail.findViewById(R.id.questiondetails_viewPager)).setCurrentItem(2);
		Practice.settled();
		Practice.answer(detail, 2);
		DaoSession records = ProjectApp.getDaoSession(detail);
		assertEquals("1", records.getAnsweredQuestionBeanDao().load(1005L).getIs_right());
		assertNull(records.getWrongBeanDao().load(1005L));
		assertEquals("C", records.getAnsweredQuestionBeanDao().load(1006L).getAnswer());
		assertEquals("0", records.getAnsweredQuestionBeanDao().load(1006L).getIs_right());
		assertNotNull("a wrong answer goes to the wrong-question book", records.getWrongBeanDao().load(1006L));
		assertEquals(2, records.getSubmitAnsweredQuestionBeanDao().count());

		assertEquals(R.drawable.drawable_gray, background(grid.getAdapter().getView(0, null, grid)));
		assertEquals(R.drawable.drawable_quetionlist_green, background(grid.getAdapter().getView(1, null, grid)));
		assertEquals(R.drawable.drawable_quetionlist_red, background(grid.getAdapter().getView(2, null, grid)));
		assertEquals("2/3", QuestionTab.text(QuestionTab.chapter(tab, 0, 1), R.id.main_child_tv_num));
	}
}
