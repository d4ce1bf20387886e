/*
 * Checks what a signed-in reader does on a topic: voting in its poll (once, even when tapped
 * twice), praising the topic and a comment, and collecting and uncollecting the topic. Each action
 * is checked on screen and in the stub server's stored data, read either as a topic record or as a
 * deep copy of circle_state. Where the screen lags behind the stored change, the test waits for
 * it.
 */
package com.example.psygarden.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** What a reader does on a topic: vote in its poll, praise it or a comment, collect it. */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicDetailHeaderViewTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/**
	 * The copy is taken while holding the store's lock, so the assertions read a fixed snapshot
	 * instead of the live object that other threads may change under that same lock.
	 */
	private static JsonObject state() {
		synchronized (StubServer.store()) {
			return StubServer.store().object("circle_state").deepCopy();
		}
	}

	@Test
	public void aVoteIsCountedAndTheOptionsShowTheirShares() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("3", "1");
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.ll_circle_topic_detail_vote_container);
		assertEquals("共8人投票", Host.text(detail, R.id.tv_circle_topic_detail_vote_total));
		Host.tap(options.getChildAt(1));
		CircleTests.toast("投票成功");
		// Right after the success toast, the stored tally under votes, key "1", then key "3",
		// reads 32, while the screen's total may not have caught up yet, hence the wait that
		// follows.
		assertEquals("32", state().getAsJsonObject("votes").getAsJsonObject("1").get("3").getAsString());
		Host.waitUntil(() -> "共9人投票".equals(Host.text(detail, R.id.tv_circle_topic_detail_vote_total)), 10000);
		assertTrue(options.getChildAt(1) instanceof CircleTopicVoteItemViewVoted);
		// The voted option is replaced by a CircleTopicVoteItemViewVoted showing its share, 66.7%
		// being 6 of the 9 votes.
		assertEquals("66.7%", Host.text(options.getChildAt(1), R.id.tv_vote_item_option_percent));
	}

	@Test
	public void aSecondTapBeforeTheReplyCountsOneVote() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("3", "1");
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.ll_circle_topic_detail_vote_container);
		View option = options.getChildAt(1);
		// The two clicks come back to back with no wait, so the second lands before any reply; a
		// total of 9, up from 8, shows only one vote counted.
		option.performClick();
		option.performClick();
		Host.waitUntil(() -> options.getChildAt(1) instanceof CircleTopicVoteItemViewVoted, 10000);
		assertEquals("共9人投票", Host.text(detail, R.id.tv_circle_topic_detail_vote_total));
	}

	@Test
	public void praisingTheTopicAndACommentCountsOnce() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("1", "1");
		ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		TextView praise = (TextView) list.getChildAt(0).findViewById(R.id.commentList_item_tv_praise);
		Host.tap(praise);
		// The count reads 4 right after the tap, before the toast is checked, and the stored
		// praise_num matches it once the toast appears.
		assertEquals("4", praise.getText().toString());
		CircleTests.toast("点赞成功");
		assertEquals("4", CircleTests.stored("circle_topics", "1").get("praise_num").getAsString());
		// A second tap on the same praise leaves the stored count at 4.
		Host.tap(praise);
		assertEquals("4", CircleTests.stored("circle_topics", "1").get("praise_num").getAsString());

		// Row 1 is the first comment under the header; its praise appears as "c1" in the praises
		// list under key "1".
		View firstHot = CircleTests.rows(list).get(1);
		Host.tap(firstHot.findViewById(R.id.commentList_item_tv_praise));
		Host.waitUntil(() -> state().getAsJsonObject("praises").getAsJsonArray("1").toString().contains("\"c1\""), 10000);
	}

	@Test
	public void collectingAndUncollectingTheTopic() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("1", "1");
		Host.tap(detail.findViewById(R.id.iv_topic_detail_collect));
		CircleTests.toast("收藏成功");
		// Collecting appends "1" after the already collected "4", and uncollecting removes only
		// "1".
		assertEquals("[\"4\",\"1\"]", state().getAsJsonObject("collects").getAsJsonArray("1").toString());
		Host.tap(detail.findViewById(R.id.iv_topic_detail_collect));
		CircleTests.toast("取消收藏");
		assertEquals("[\"4\"]", state().getAsJsonObject("collects").getAsJsonArray("1").toString());
	}
}
