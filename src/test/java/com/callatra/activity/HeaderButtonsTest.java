/*
 * Opens the question tab as a fragment through QuestionTab, with ads of type 2 removed and the
 * new-message flag set. It then checks where the header's news button, notification bell and
 * ad-background image lead, and that tapping the bell clears the flag.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.google.gson.JsonArray;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The 题库 tab's header buttons: exam news, the notification bell, the goods list when no ads. */
@RunWith(RobolectricTestRunner.class)
public class HeaderButtonsTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	@Test
	public void newsBellAndTheAdFallbackOpenTheirScreens() throws Exception {
		JsonArray ads = StubServer.store().list("course_ads");
		// The loop walks backwards so that removing an entry doesn't shift the indices still to be
		// visited.
		for (int i = ads.size() - 1; i >= 0; i--) {
			if (ads.get(i).getAsJsonObject().get("type").getAsString().equals("2")) {
				ads.remove(i);
			}
		}
		// The flag is set first so that its clearing can be seen after the bell is tapped.
		SharePreferencesUtils.writeBooleanConfig("my_message_new", true, Host.app());
		QuestionSubjectFragment tab = QuestionTab.open();

		Intent news = Pages.tapHeader(tab, R.id.ll_subject_remember_point);
		assertEquals(ExamInfomationActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(0, news.getIntExtra("type", -1));
		assertEquals("", news.getStringExtra("keywords"));

		Host.tap(tab.getView().findViewById(R.id.iv_notification));
		assertEquals(SystemMessageActivity.class.getName(), QuestionTab.started(tab).getComponent().getClassName());
		assertFalse(SharePreferencesUtils.readBooleanConfig("my_message_new", true, tab.getActivity()));

		android.widget.ExpandableListView tree = QuestionTab.tree(tab);
		// The header is the tree adapter's view for position 0. Its ad background only becomes
		// visible once the ad load has finished, hence the wait.
		View header = tree.getAdapter().getView(0, null, tree);
		Host.waitUntil(() -> header.findViewById(R.id.iv_ad_background).getVisibility() == View.VISIBLE, 5000);
		// With no type-2 ads left, the ad background opens the goods list.
		assertEquals(GoodsListActivity.class.getName(), Pages.tapHeader(tab, R.id.iv_ad_background).getComponent().getClassName());
		// with no banners, a headline is still tapped as the headlines' own row
		Host.tap(((ViewGroup) tab.getView().findViewById(R.id.tv_app_top_title)).getChildAt(0).findViewById(R.id.ll_item_yjytoutiao));
	}
}
