package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callatra.ProjectApp;
import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.callatra.widget.ViewPagerCompat;
import com.lanjiyin.yaojishi.R;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Practising from the 题库 tab: a chapter's question grid, its answering pages. */
final class Practice {

	private Practice() {
	}

	/** Taps a chapter in the tab's tree and opens the question list it starts. */
	static SubjectQuestionListActivity chapter(QuestionSubjectFragment tab, int group, int child) {
		if (!QuestionTab.tree(tab).isGroupExpanded(group)) {
			QuestionTab.tapSubject(tab, group);
		}
		QuestionTab.tapChapter(tab, group, child);
		return Robolectric.buildActivity(SubjectQuestionListActivity.class, QuestionTab.started(tab)).setup().get();
	}

	/** Opens the answering screen a started intent names, with its statistics loaded. */
	static SubjectQuestionDetailActivity answering(Intent intent) throws InterruptedException {
		SubjectQuestionDetailActivity detail = Robolectric.buildActivity(SubjectQuestionDetailActivity.class, intent).setup().get();
		Host.waitUntil(() -> settled() && page(detail) != null && !text(page(detail), R.id.questiondetails_btn_commentNum).startsWith("?")
				&& ProjectApp.getDaoSession(detail).getQuestionDataStatisticsBeanDao().count() > 0, 10000);
		return detail;
	}

	/** Opens question n of a chapter's list. */
	static SubjectQuestionDetailActivity question(SubjectQuestionListActivity list, int n) throws InterruptedException {
		Host.tapItem((AdapterView<?>) list.findViewById(R.id.questionList_GridView), n);
		return answering(shadowOf(list).getNextStartedActivity());
	}

	/** Lets posted work and pending frames run. */
	static boolean settled() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	/** The page of the question shown now. */
	static View page(SubjectQuestionDetailActivity detail) {
		ViewPagerCompat pager = (ViewPagerCompat) detail.findViewById(R.id.questiondetails_viewPager);
		long id = detail.getIntent().getLongArrayExtra("list")[pager.getCurrentItem()];
		String title = ProjectApp.getTiKuDaoSession(detail).getQuestionInfoBeanDao().load(id).getTitle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (text(page, R.id.questiondetails_tv_childTitle).contains(title)) {
				return page;
			}
		}
		return null;
	}

	/** Picks the option (0 is A) on the shown page and submits it. */
	static void answer(SubjectQuestionDetailActivity detail, int option) throws InterruptedException {
		ListView options = (ListView) page(detail).findViewById(R.id.questiondetails_listView);
		Host.tapItem(options, option);
		Host.tap(page(detail).findViewById(R.id.questiondetails_btn_pushAnswer));
		Host.waitUntil(() -> settled() && page(detail) != null
				&& page(detail).findViewById(R.id.questiondetails_layout_answer).getVisibility() == View.VISIBLE, 5000);
	}
}
