package com.callatra.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.callatra.ProjectApp;
import com.callatra.activity.HomePageActivity;
import com.callatra.bean.DaoSession;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.utils.QuestiontypeUtils;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The 题库 tab, the home screen's first, once its sync with the stub server has filled the tree. */
public final class QuestionTab {

	private QuestionTab() {
	}

	/** Opens the home screen on its first tab and waits until the synced subjects of the current level are listed. */
	public static QuestionSubjectFragment open() throws InterruptedException {
		return open(27, 15);
	}

	/** The same, once the bank's sync has stored that many questions and chapters. */
	public static QuestionSubjectFragment open(int questions, int chapters) throws InterruptedException {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("sQuestionSubjectFragment") != null, 5000);
		QuestionSubjectFragment tab = (QuestionSubjectFragment) home.getSupportFragmentManager().findFragmentByTag("sQuestionSubjectFragment");
		Host.waitUntil(() -> ProjectApp.getTiKuDaoSession(home).getQuestionInfoBeanDao().count() == questions
				&& ProjectApp.getTiKuDaoSession(home).getSectionBeanDao().count() == chapters && listed(tab) && settled(tab), 20000);
		return tab;
	}

	/**
	 * Whether the tree kept its list for three rounds of a real and a clock's second. Each finished
	 * sync lists the tree again, and reaches it only on its third turn on the main thread (the reply,
	 * the sync's end, the new list), so a sync still under way shows within three rounds.
	 */
	static boolean settled(QuestionSubjectFragment tab) {
		ExpandableListAdapter before = tree(tab).getExpandableListAdapter();
		for (int round = 0; round < 3; round++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			SystemClock.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			if (before != tree(tab).getExpandableListAdapter()) {
				return false;
			}
		}
		return true;
	}

	/** Whether the tree lists every subject of the current level in the local bank, with its questions counted. */
	public static boolean listed(QuestionSubjectFragment tab) {
		ExpandableListAdapter adapter = tree(tab).getExpandableListAdapter();
		String level = QuestiontypeUtils.getQuestiontype(tab.getActivity());
		DaoSession bank = ProjectApp.getTiKuDaoSession(tab.getActivity());
		if (adapter == null || adapter.getGroupCount() == 0 || adapter.getGroupCount() != bank.getSectionBeanDao().queryBuilder()
				.where(SectionBeanDao.Properties.Chapter_parent_id.eq("0"), SectionBeanDao.Properties.Question_type.eq(level)).count()) {
			return false;
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			oneTitleDb subject = (oneTitleDb) adapter.getGroup(i);
			if (Long.parseLong(subject.getTotal()) != bank.getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties
					.Chapter_parent_id.eq(subject.getCate_p_id()), QuestionInfoBeanDao.Properties.Question_type.eq(level)).count()) {
				return false;
			}
		}
		return true;
	}

	public static ExpandableListView tree(QuestionSubjectFragment tab) {
		return (ExpandableListView) tab.getView().findViewById(R.id.elv_subject);
	}

	/** A subject row as the tree draws it. */
	public static View subject(QuestionSubjectFragment tab, int group) {
		ExpandableListView tree = tree(tab);
		return tree.getExpandableListAdapter().getGroupView(group, tree.isGroupExpanded(group), null, tree);
	}

	/** A chapter row as the tree draws it. */
	public static View chapter(QuestionSubjectFragment tab, int group, int child) {
		ExpandableListView tree = tree(tab);
		return tree.getExpandableListAdapter().getChildView(group, child, false, null, tree);
	}

	/** Taps a subject row. */
	public static void tapSubject(QuestionSubjectFragment tab, int group) {
		tapItem(tab, ExpandableListView.getPackedPositionForGroup(group));
	}

	/** Taps a chapter of an opened subject. */
	public static void tapChapter(QuestionSubjectFragment tab, int group, int child) {
		tapItem(tab, ExpandableListView.getPackedPositionForChild(group, child));
	}

	private static void tapItem(QuestionSubjectFragment tab, long packed) {
		ExpandableListView tree = tree(tab);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		tree.performItemClick(null, tree.getFlatListPosition(packed), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the tab started last. */
	public static android.content.Intent started(QuestionSubjectFragment tab) {
		return shadowOf(tab.getActivity()).getNextStartedActivity();
	}

}
