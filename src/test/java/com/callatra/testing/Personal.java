package com.callatra.testing;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.fragment.PersonalCenterFragment;
import com.callatra.utils.CommonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/** Shared setup of the personal tab's tests. */
public final class Personal {

	private Personal() {
	}

	/**
	 * Host.start(), a new default EventBus (screens of earlier tests, never destroyed, stay
	 * subscribed to the old one) and the tap guard's last tap forgotten (the clock starts again
	 * with each test, so an earlier test's tap could fall within 500 ms of this test's first).
	 */
	public static void start() throws Exception {
		Host.start();
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		Field tap = CommonUtil.class.getDeclaredField("lastClickTime");
		tap.setAccessible(true);
		tap.set(null, -500L);
	}

	/** Puts questions in the local question bank (as its sync would), id with its answer: 1004, "A". */
	public static void bank(Object... idAndAnswer) {
		for (int i = 0; i < idAndAnswer.length; i += 2) {
			QuestionInfoBean q = new QuestionInfoBean((Long) idAndAnswer[i], "1", "101", "题目", "", 1L, "", "1", "", 1L,
					"", "", "", "", "", "", "1", (String) idAndAnswer[i + 1], "药理学", "1");
			ProjectApp.getTiKuDaoSession(RuntimeEnvironment.getApplication()).getQuestionInfoBeanDao().insertOrReplace(q);
		}
	}

	/** The personal tab, added as HomePageActivity adds it when its tab is tapped. */
	public static PersonalCenterFragment openTab() {
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PersonalCenterFragment tab = new PersonalCenterFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "sPersonalCenterFragment").commit();
		home.getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	public static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
