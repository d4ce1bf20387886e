/*
 * Drives the Q&A comment thread screen against the stub server while signed in as the seeded user.
 * Each test builds the thread screen from the same two-extra intent and waits until its expandable
 * list holds two groups. It then acts only through taps, drags and popups, and checks the stub
 * store's personal_faq_comments list. Assertions therefore see what the server recorded, not just
 * what the list redraws.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.callatra.testing.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 答疑: a question's comment thread (hot and latest) as user 1, whose answer 9001 is in it. */
@RunWith(RobolectricTestRunner.class)
public class QaThreadTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/** The answers to question 1 of the Q&A. */
	private static Intent thread() {
		return new Intent().putExtra("point_id", "1").putExtra("type", "1");
	}

	/**
	 * Scans the stored comments for the one whose faq_comment_id matches, returning null when none
	 * does; the delete step waits for that null.
	 */
	private static JsonObject answer(String id) {
		for (JsonElement e : StubServer.store().list("personal_faq_comments")) {
			if (e.getAsJsonObject().get("faq_comment_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void aPullUpBackOnlineListsAThreadThatOpenedOffline() throws Exception {
		// The screen first loads while offline, so the thread can only appear later through the
		// pull-down refresh done once the host is back online.
		Host.offline();
		EBCommentListActivity a = Robolectric.buildActivity(EBCommentListActivity.class, thread()).setup().get();
		Host.settle();
		Host.online();
		Host.drag(a.findViewById(R.id.refresh_view_comment), 400, 50);
		ExpandableListView tree = a.findViewById(R.id.refresh_listview_comment);
		// Two groups, hot then latest, appear only after the refresh reloads the thread.
		Host.waitUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 2, 5000);
	}

	@Test
	public void threadIsListedAnsweredLikedEditedAndDeleted() throws Exception {
		Host.httpsOnly();
		EBCommentListActivity a = Robolectric.buildActivity(EBCommentListActivity.class, thread()).setup().get();
		ExpandableListView tree = a.findViewById(R.id.refresh_listview_comment);
		Host.waitUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 2, 5000);
		ExpandableListAdapter groups = tree.getExpandableListAdapter();
		assertEquals("热门评论", Host.text(groups.getGroupView(0, true, null, tree), R.id.group_name));
		assertEquals(1, groups.getChildrenCount(0));

		Host.tap(a.findViewById(R.id.btn_comment));
		Pages.input("半衰期和消除速率常数是什么关系？");
		// Posting stores a second comment and adds a second child under group 1, the latest
		// comments.
		Host.waitUntil(() -> StubServer.store().list("personal_faq_comments").size() == 2
				&& tree.getExpandableListAdapter().getChildrenCount(1) == 2, 5000);

		ExpandableListAdapter latest = tree.getExpandableListAdapter();
		// Child 1 of the latest group is user 1's answer 9001; the same view is reused for the
		// like, edit and delete steps below.
		View mine = latest.getChildView(1, 1, true, null, tree);
		assertEquals("讲得很清楚，谢谢老师", Host.text(mine, R.id.commentList_item_tv_content));
		Host.tap(mine.findViewById(R.id.commentList_item_tv_praise));
		// A like adds the user to the answer's digg_users, taking it from one entry to two.
		Host.waitUntil(() -> answer("9001").getAsJsonArray("digg_users").size() == 2, 5000);

		Host.tap(mine.findViewById(R.id.commentList_item_tv_content));
		Pages.popup(R.id.sixin);
		Pages.input("讲得很清楚，谢谢王老师");
		Host.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("讲得很清楚，谢谢王老师", answer("9001").get("content").getAsString());

		Host.tap(mine.findViewById(R.id.commentList_item_tv_content));
		Pages.popup(R.id.zan);
		// Deleting removes 9001 from the store and leaves one latest child, while the question
		// posted above must still be stored.
		Host.waitUntil(() -> answer("9001") == null && tree.getExpandableListAdapter().getChildrenCount(1) == 1, 5000);
		assertTrue(StubServer.store().list("personal_faq_comments").toString().contains("半衰期和消除速率常数"));
	}
}
