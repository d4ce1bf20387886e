package com.callatra.testing;

import com.callatra.ProjectApp;
import com.callatra.activity.HomePageActivity;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.fragment.PersonalCenterFragment;
import com.lanjiyin.yaojishi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup of the personal tab's tests. */
public final class Personal {

	private Personal() {
	}

	/** Puts questions in the local question bank (as its sync would), id with its answer: 1004, "A". */
	public static void bank(Object... idAndAnswer) {
		for (int i = 0; i < idAndAnswer.length; i += 2) {
			QuestionInfoBean q = new QuestionInfoBean((Long) idAndAnswer[i], "1", "101", "题目", "", 1L, "", "1", "", 1L,
					"", "", "", "", "", "", "1", (String) idAndAnswer[i + 1], "药理学", "1");
			ProjectApp.getTiKuDaoSession(RuntimeEnvironment.getApplication()).getQuestionInfoBeanDao().insertOrReplace(q);
		}
	}

	/** The personal tab, as a user opens it: the home screen, then its 我的 tab. */
	public static PersonalCenterFragment openTab() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.tap(home.findViewById(R.id.rl_personal_center));
		return (PersonalCenterFragment) home.getSupportFragmentManager().findFragmentByTag("sPersonalCenterFragment");
	}
}
