/*
 * Opens the signed-in user's circle screen and checks that each tab shows the stub's posts: first
 * the topics list, then, after tapping the other three tabs, text from the reply and collect
 * lists. One test runs the whole sequence, so the tab taps come before the pager is searched.
 */
package com.callatra.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My circle (from the personal tab): my topics, my replies, replies to me, my collected topics. */
@RunWith(RobolectricTestRunner.class)
public class MyCircleNewActivityTest {

	@Test
	public void theFourTabsListTheSignedInUsersPosts() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		MyCircleNewActivity activity = Robolectric.buildActivity(MyCircleNewActivity.class).setup().get();
		ListView topics = (ListView) activity.findViewById(R.id.lv_my_topics_list);
		Host.waitUntil(() -> CircleTests.texts(topics).contains("执业药师备考经验分享"), 10000);
		assertTrue(CircleTests.texts(topics).contains("药理学笔记整理"));

		Host.tap(activity.findViewById(R.id.rl_table_my_to));
		Host.tap(activity.findViewById(R.id.rl_table_to_my));
		Host.tap(activity.findViewById(R.id.rl_table_collect));
		android.view.ViewGroup pager = (android.view.ViewGroup) activity.findViewById(R.id.viewpager);
		// Tab lists sit inside the pager's pages. The check joins the pager's text with that of
		// any reply or collect list found in each attached page, and retries for up to ten seconds
		// until all three strings appear.
		Host.waitUntil(() -> {
			String all = CircleTests.texts(pager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				android.view.View l = pager.getChildAt(i).findViewById(R.id.lv_my_reply_topics_list);
				if (l != null) {
					all += CircleTests.texts(l);
				}
				l = pager.getChildAt(i).findViewById(R.id.lv_my_collect_list);
				if (l != null) {
					all += CircleTests.texts(l);
				}
			}
			// my reply "谢谢支持" (answering 小药师's "说得好"), 小药师's "说得好" on my topic, my collected topic 4
			return all.contains("谢谢支持") && all.contains("小药师|1楼") && all.contains("药理学笔记整理");
		}, 10000);
	}
}
