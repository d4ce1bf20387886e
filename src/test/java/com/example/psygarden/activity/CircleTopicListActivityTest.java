/*
 * Checks the first circle's topic list: its header, pinned topic, paging, the sort menu behind the
 * title, and the label tags. setUp keeps the ActivityController so tests can hand a tag's started
 * intent back to the same screen through newIntent. It also waits until all 14 rows and the
 * end-of-list footer text show, so each test starts from a fully loaded list. firstTitle reads the
 * title of the first topic row.
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.view.FooterView;
import com.example.psygarden.view.TagGroupLayout;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A circle's topics: header, pinned topic, pages, sort menu and label tags. */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicListActivityTest {

	/**
	 * Kept so newIntent can redeliver started intents to this same activity instance.
	 */
	private ActivityController<CircleTopicListActivity> controller;
	private CircleTopicListActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.start();
		controller = CircleTests.openFirstCircle();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.lv_circle_topic_list);
		// the list's footer shows on a tall screen, which asks for the next pages until one is empty
		Host.waitUntil(() -> CircleTests.rows(list).size() == 14
				&& "没有更多了".equals(Host.text(activity, R.id.tv_footer)), 10000);
	}

	private String firstTitle() {
		return Host.text(CircleTests.rows(list).get(0), R.id.tv_circle_topic_item_title);
	}

	@Test
	public void showsTheCircleItsPinnedTopicAndPagesOfTopicsLatestReplyFirst() throws Exception {
		// Child 0 of the list is its header, holding the circle, the label tags and the pinned
		// topic.
		String header = CircleTests.texts(list.getChildAt(0));
		assertTrue(header, header.contains("执业药师|执业药师考试交流|"));
		assertTrue(header, header.contains("全部|精华帖|备考经验|真题讨论|资料分享|"));
		assertTrue(header, header.contains("置顶|2023年真题第12题讨论|"));
		assertEquals("执业药师备考经验分享", firstTitle());
		assertEquals(14, CircleTests.rows(list).size());
	}

	@Test
	public void aLoadMoreThatFailsAtOnceLeavesTheFooterOnItsRetry() {
		// A one-element array lets the lambda reach the FooterView it is passed to, since a local
		// can't be named inside its own initializer.
		FooterView[] footer = new FooterView[1];
		footer[0] = new FooterView(activity, () -> footer[0].setState(FooterView.State.FAILURE));
		// First item 0 with 5 visible out of 5 means the end is showing, so the footer calls its
		// load callback. That callback sets FAILURE at once, and the footer must still show the
		// failure text afterwards.
		footer[0].new AbsScrollListener().onScroll(list, 0, 5, 5);
		assertEquals(activity.getString(R.string.footer_failure_state), Host.text(footer[0], R.id.tv_footer));
	}

	@Test
	public void sortsByLatestPostAndEssenceFromTheTitleMenu() throws Exception {
		Host.tap(activity.findViewById(R.id.include_title_layout));
		// Both the row order and the footer are awaited because the screen accepts no other sort
		// until the last page has come.
		Host.tap(activity.findViewById(R.id.tv_lastest_posting));
		// the screen takes no other sort while a page is loading: wait until the last page came
		Host.waitUntil(() -> "模拟卷分数求分析".equals(firstTitle()) && "没有更多了".equals(Host.text(activity, R.id.tv_footer)), 10000);
		assertEquals("最新发帖", Host.text(activity, R.id.include_title_center));

		Host.tap(activity.findViewById(R.id.include_title_layout));
		Host.tap(activity.findViewById(R.id.tv_essence));
		// The essence sort lists three topics, and each must show the elite mark.
		Host.waitUntil(() -> CircleTests.rows(list).size() == 3, 10000);
		for (View row : CircleTests.rows(list)) {
			assertEquals(View.VISIBLE, row.findViewById(R.id.iv_elite).getVisibility());
		}
	}

	@Test
	public void aLabelTagListsThatLabelsTopics() throws Exception {
		TagGroupLayout tags = (TagGroupLayout) activity.findViewById(R.id.view_topic_list_header_tag_group);
		// Tag 3 is the fourth tag, which starts the list again with label id "12".
		Host.tap(tags.getChildAt(3));
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals("12", again.getStringExtra("topic_label_id"));
		// Redelivering the intent to the same controller makes the screen reload for that label.
		controller.newIntent(again);
		Host.waitUntil(() -> CircleTests.rows(list).size() == 4, 10000);
		for (View row : CircleTests.rows(list)) {
			assertEquals("真题讨论", Host.text(row, R.id.tv_circle_topic_item_label));
		}
	}

	@Test
	public void theEssenceTagKeepsToEssenceTopicsOnLaterPages() throws Exception {
		// Tag 1 is the essence tag; its intent is fed back the same way.
		Host.tap(((TagGroupLayout) activity.findViewById(R.id.view_topic_list_header_tag_group)).getChildAt(1));
		controller.newIntent(shadowOf(activity).getNextStartedActivity());
		// the tall screen asks for the next pages until one is empty
		Host.waitUntil(() -> CircleTests.texts(list).endsWith("没有更多了|"), 10000);
		// Later pages add no rows, so the essence filter holds past the first page.
		assertEquals(3, CircleTests.rows(list).size());
	}
}
