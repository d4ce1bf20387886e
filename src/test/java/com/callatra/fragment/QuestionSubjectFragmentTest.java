package com.callatra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.callatra.testing.Host;
import com.callatra.widget.UPMarqueeView;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 题库 tab: opening it, the level switch, unlocking a subject. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSubjectFragmentTest {

	@Before
	public void setUp() {
		Host.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void openingTheTabSyncsTheBankAndListsItsSubjectsWithProgress() throws Exception {
		Host.signIn("13800000001", "123456");
		QuestionSubjectFragment tab = QuestionTab.open();
		View view = tab.getView();

		assertEquals("药学（师）", text(view, R.id.titledata));
		assertEquals("药学（师）题库", text(view, R.id.tv_type_blank));
		assertEquals("错题本", text(view, R.id.tv_subject_error));
		assertEquals("模拟考场", text(view, R.id.tv_subject_practice_test));
		assertEquals("an empty icon title keeps the default", "考试资讯", text(view, R.id.tv_subject_remember_point));
		Host.waitUntil(() -> ((UPMarqueeView) view.findViewById(R.id.tv_app_top_title)).getChildCount() == 2
				&& ((Gallery) view.findViewById(R.id.detailGallery1)).getAdapter() != null, 5000);
		assertEquals(View.VISIBLE, view.findViewById(R.id.rl_gallery).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.iv_ad_background).getVisibility());

		assertNull("the deleted question is not kept", ProjectApp.getTiKuDaoSession(tab.getActivity()).getQuestionInfoBeanDao().load(1099L));
		assertEquals(4, QuestionTab.tree(tab).getExpandableListAdapter().getGroupCount());
		View subject = QuestionTab.subject(tab, 0);
		assertEquals("药学专业知识（一）", QuestionTab.text(subject, R.id.main_groups_tv_name));
		assertEquals("6题", QuestionTab.text(subject, R.id.main_groups_tv_num));

		QuestionTab.tapSubject(tab, 0);
		assertTrue(QuestionTab.tree(tab).isGroupExpanded(0));
		View chapter = QuestionTab.chapter(tab, 0, 1);
		assertEquals("抗菌药物", QuestionTab.text(chapter, R.id.main_child_tv_name));
		assertEquals("0/3", QuestionTab.text(chapter, R.id.main_child_tv_num));

		assertEquals("the address picker's provinces, cities and counties", 13,
				ProjectApp.getDaoSessionPcc(tab.getActivity()).getProvinceCityCountryBeanDao().count());
		assertEquals(3, ProjectApp.getDaoSessionPcc(tab.getActivity()).getDeliveryPriceBeanDao().count());
	}
}
