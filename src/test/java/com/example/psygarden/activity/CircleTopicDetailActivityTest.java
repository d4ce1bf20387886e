/*
 * Opens the first topic of the first circle and checks the detail list's text, its owner-only and
 * order filters, the page picker and the local history. setUp waits for the latest-comments
 * heading, so each test starts with page one loaded. page reads the page indicator. latest cuts
 * the joined row text at that heading so hot comments cannot satisfy the checks.
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.callatra.ProjectApp;
import com.callatra.bean.CircleTopicHistoryBean;
import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.view.LoopView;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reading a topic: its header, hot and latest comments, the order and owner filters, pages, history. */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicDetailActivityTest {

	private CircleTopicDetailActivity detail;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.start();
		CircleTopicListActivity topics = CircleTests.openFirstCircle().get();
		Host.tap(CircleTests.rows((ListView) topics.findViewById(R.id.lv_circle_topic_list)).get(0));
		detail = Host.follow(topics, CircleTopicDetailActivity.class);
		list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		// Until this heading shows, latest's indexOf would return -1 and substring would throw.
		Host.waitUntil(() -> CircleTests.texts(list).contains("最新评论"), 10000);
	}

	private String page() {
		return Host.text(detail, R.id.tv_topic_detail_page_indicator);
	}

	/** The latest comments' part of the list. */
	private String latest() {
		String shown = CircleTests.texts(list);
		return shown.substring(shown.indexOf("最新评论"));
	}

	@Test
	public void showsTheTopicHotCommentsThenTheLatestAndKeepsItInHistory() {
		String shown = CircleTests.texts(list);
		assertTrue(shown, shown.contains("执业药师备考经验分享|示例用户|来自示例药科大学|"));
		assertTrue(shown, shown.contains("先看教材，再刷真题，最后查漏补缺。"));
		assertTrue(shown, shown.contains("执业药师|备考经验|"));
		// hot: the three most praised; latest: the last floor first (the screen asks for "desc")
		assertTrue(shown, shown.contains("热门评论|小药师|1楼|"));
		assertTrue(shown, shown.indexOf("最新评论|") < shown.indexOf("谢谢支持"));
		assertTrue(shown, shown.contains("最新评论|只看楼主|倒序|示例用户|13楼|"));
		assertTrue(shown, shown.contains("谢谢支持|小药师|1楼|来自示例中医药大学|2023-11-23 06:14|说得好|"));
		// The indicator shows the current page over the total, here page one of two.
		assertEquals("1/2", page());
		// Opening a topic writes it to the local history table, read back here through the DAO.
		CircleTopicHistoryBean seen = ProjectApp.getDaoSession(detail).getCircleTopicHistoryBeanDao().queryBuilder().list().get(0);
		assertEquals("执业药师备考经验分享", seen.getTitle());
	}

	@Test
	public void theOwnerFilterAndThePagePickerReloadTheComments() throws Exception {
		// The owner-only switch: afterwards the latest part keeps the owner's comments and drops
		// other users'.
		Host.tap(detail.findViewById(R.id.textView3));
		Host.waitUntil(() -> latest().contains("谢谢支持") && !latest().contains("药学小助手"), 10000);
		assertTrue(latest(), !latest().contains("求资料"));

		// Flips the order, so floor 1 now leads the latest part while the owner filter stays on.
		Host.tap(detail.findViewById(R.id.tv_topic_detail_default));
		Host.waitUntil(() -> CircleTests.texts(list).contains("最新评论|只看楼主|倒序|小药师|1楼|"), 10000);
		Host.tap(detail.findViewById(R.id.ll_topic_detail_page_indicator));
		LoopView pages = (LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.view_page_picker_pages);
		// Drags the wheel up by 40 dp converted to pixels, which moves it from page 1 to page 2 as
		// the next checks show.
		Host.drag(pages, 100, 100 - pages.getResources().getDisplayMetrics().density * 40);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_wheeltime_sure_btn));
		// Page two in the flipped order starts at floor 11.
		Host.waitUntil(() -> CircleTests.texts(list).contains("最新评论|只看楼主|倒序|示例用户|11楼|"), 10000);
		assertEquals("2/2", page());
	}
}
