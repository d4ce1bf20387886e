/*
 * Drives the menus on the topic detail screen and checks each result twice: first on screen
 * (toast, dialog label, finished activity or clipboard), then in the stored record read through
 * CircleTests.stored. An author deletes a comment and then their own topic, each through a
 * confirmation dialog. A recycled row must still open the menu, copying a quoted reply must take
 * the reply's text, and an open menu must survive the screen being recreated. An admin sticks the
 * topic, un-elites it and edits counts, awaiting each stored change before the next step. The menu
 * and count helpers wrap the repeated tap sequences.
 */
package com.example.psygarden.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The topic's menu: an author deletes a comment and the topic; an admin sticks, un-elites and sets counts. */
@RunWith(RobolectricTestRunner.class)
public class CircleEditDialogTest {

	/**
	 * Only the common start is done here, because the sign-in differs between tests (a fixed user
	 * or the admin) and each test does its own.
	 */
	@Before
	public void setUp() {
		Host.start();
	}

	/** Taps the post, then the menu's row. */
	private static void menu(View post, int row) {
		Host.tap(post);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(row));
	}

	/** Types the number into the count editor that is showing and confirms. */
	private static void count(int field, int ok, String value) {
		// Both the field and the confirm button are read from the same latest dialog. The ids are
		// parameters because the topic count editors use ed_edit/tv_ok while the comment editor
		// uses et_content/btn_ok.
		Dialog editor = ShadowDialog.getLatestDialog();
		((EditText) editor.findViewById(field)).setText(value);
		Host.tap(editor.findViewById(ok));
	}

	/**
	 * Reads one field of stored topic 1 as a string, so the waits below compare against "1", "0",
	 * "30" and "500".
	 */
	private static String topic(String field) {
		return CircleTests.stored("circle_topics", "1").get(field).getAsString();
	}

	@Test
	public void theAuthorDeletesACommentThenTheTopic() throws Exception {
		Host.signIn("13800000001", "123456");
		CircleTopicDetailActivity detail = CircleTests.openTopic("2", "1");
		// The delete row only opens a confirmation dialog; its positive button, tapped next, is
		// what deletes the comment.
		menu(CircleTests.row((ListView) detail.findViewById(R.id.lv_topic_detail_list), "我觉得选C"), R.id.rl_delete_layout);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive));
		CircleTests.toast("评论已删除");
		assertNull(CircleTests.stored("circle_comments", "14"));

		// Topic 4 is opened in its own screen, and its header, child 0 of the list, offers delete;
		// removing the topic must also finish that screen.
		CircleTopicDetailActivity own = CircleTests.openTopic("4", "1");
		menu(((ListView) own.findViewById(R.id.lv_topic_detail_list)).getChildAt(0), R.id.rl_delete_layout);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive));
		CircleTests.toast("话题已删除");
		assertTrue(own.isFinishing());
		assertNull(CircleTests.stored("circle_topics", "4"));
	}

	@Test
	public void aCommentRowReusedFromAMarkerRowStillOpensTheMenu() throws Exception {
		Host.signIn("13800000001", "123456");
		ListView list = (ListView) CircleTests.openTopic("1", "1").findViewById(R.id.lv_topic_detail_list);
		// The list wraps its adapter to add headers, so the comment rows are asked of the wrapped
		// adapter directly.
		android.widget.Adapter comments = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// scrolling hands the "热门评论" marker row's view to a comment, as a list recycles rows
		View reused = comments.getView(1, comments.getView(0, null, list), list);
		assertTrue("a disabled row ignores a finger's tap", reused.isEnabled());
		Host.tap(reused);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_copy_layout).getVisibility());
	}

	@Test
	public void copyingAQuotedReplyTakesTheReplysText() throws Exception {
		Host.signIn("13800000001", "123456");
		CircleTopicDetailActivity detail = CircleTests.openTopic("1", "1");
		View row = CircleTests.row((ListView) detail.findViewById(R.id.lv_topic_detail_list), "谢谢支持");
		menu(row.findViewById(R.id.rl_circle_topic_detail_reply), R.id.rl_copy_layout);
		android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("说得好", clip.getText().toString());
	}

	@Test
	public void theOpenMenuOutlivesTheScreenBeingRebuilt() throws Exception {
		CircleTests.signedInAsAdmin();
		// The controller is kept instead of just the activity so the screen can be recreated while
		// the menu opened from the header is showing.
		org.robolectric.android.controller.ActivityController<CircleTopicDetailActivity> screen = CircleTests.openTopicScreen("1", "1");
		Host.tap(((ListView) screen.get().findViewById(R.id.lv_topic_detail_list)).getChildAt(0));
		screen.recreate();
		Host.settle();
		// After the rebuild settles, the latest dialog must still offer un-elite, just as it does
		// before any change in the admin test.
		assertEquals("取消加精", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rl_jiajin)).getText().toString());
	}

	@Test
	public void anAdminSticksAndUnelitesATopicAndSetsItsCounts() throws Exception {
		CircleTests.signedInAsAdmin();
		CircleTopicDetailActivity detail = CircleTests.openTopic("1", "1");
		ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		// The header view is kept and tapped again later, so the same view must reopen the menu
		// after each change.
		View header = list.getChildAt(0);
		menu(header, R.id.zhiding_rl);
		// Each stored change is awaited, with 10000 as the limit passed to Host.waitUntil, before
		// the menu is reopened or the next count is edited.
		Host.waitUntil(() -> topic("is_stick").equals("1"), 10000);
		Host.tap(header);
		assertEquals("取消加精", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rl_jiajin)).getText().toString());
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_jiajin));
		Host.waitUntil(() -> topic("is_elite").equals("0"), 10000);

		// Tapping a count shown in the header opens that count's editor.
		Host.tap(header.findViewById(R.id.commentList_item_tv_praise));
		count(R.id.ed_edit, R.id.tv_ok, "30");
		Host.waitUntil(() -> topic("praise_num").equals("30"), 10000);
		// The edit's reply reloads the topic, which counts a view; that lands before the view count is set.
		Host.waitUntil(() -> Host.text(header, R.id.commentList_item_tv_praise).equals("30"), 10000);
		Host.tap(header.findViewById(R.id.tv_circle_topic_detail_head_view_number));
		count(R.id.ed_edit, R.id.tv_ok, "500");
		Host.waitUntil(() -> topic("view_num").equals("500"), 10000);
		// A comment's praise count opens a different editor, which is why this call passes
		// et_content and btn_ok.
		Host.tap(CircleTests.row(list, "说得好").findViewById(R.id.commentList_item_tv_praise));
		count(R.id.et_content, R.id.btn_ok, "8");
		Host.waitUntil(() -> CircleTests.stored("circle_comments", "1").get("praise_num").getAsString().equals("8"), 10000);
	}
}
