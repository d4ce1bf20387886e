/*
 * Signs in user 1 and opens a topic screen. It taps a post, picks 编辑 in the menu dialog, and
 * builds the edit screen that was started. Saving taps the title bar's right button and waits for
 * the toast. The tests check the text shown on the edit screen, the row the stub server stores
 * afterwards, and, for the topic, the refreshed list once the edit's result is handed back.
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Editing one's own topic and one's own comment from the topic's menu. */
@RunWith(RobolectricTestRunner.class)
public class CircleEditActivityTest {

	/**
	 * Each test runs as user 1, the author of both the topic and the comment that are edited.
	 */
	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/** Taps the post, then 编辑 in its menu, and opens the edit screen asked for. */
	private static CircleEditActivity edit(CircleTopicDetailActivity detail, android.view.View post) {
		// Tapping the post opens its menu; the edit entry in that menu starts CircleEditActivity
		// for a result, and Host.follow builds that screen.
		Host.tap(post);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_edit_layout));
		return Host.follow(detail, CircleEditActivity.class);
	}

	/**
	 * Waits for the given toast, because the save ends in a toast for both an error and a success.
	 */
	private static void save(CircleEditActivity edit, String toast) throws InterruptedException {
		Host.tap(edit.findViewById(R.id.include_btn_right_tv));
		CircleTests.toast(toast);
	}

	@Test
	public void theAuthorEditsTheTopicAndTheTopicShowsIt() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("4", "1");
		ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		CircleEditActivity edit = edit(detail, list.getChildAt(0));
		EditText title = (EditText) edit.findViewById(R.id.et_edit_topic_title);
		assertEquals("药理学笔记整理", title.getText().toString());
		// A title of only a space is refused with 请输入标题, so blank input is rejected before
		// anything is sent.
		title.setText(" ");
		save(edit, "请输入标题");
		title.setText("药理学笔记整理（更新）");
		save(edit, "编辑成功");
		// A successful save closes the edit screen and changes the server's row for topic 4.
		assertTrue(edit.isFinishing());
		assertEquals("药理学笔记整理（更新）", CircleTests.stored("circle_topics", "4").get("title").getAsString());

		// The edit screen's result code and intent are passed back to the topic screen as its
		// answer to the request, which makes the list reload.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The new title must become the first text of the list, which shows the topic screen
		// fetched it again.
		Host.waitUntil(() -> CircleTests.texts(list).startsWith("药理学笔记整理（更新）|"), 10000);
	}

	@Test
	public void theAuthorEditsACommentOnAnothersTopic() throws Exception {
		CircleTopicDetailActivity detail = CircleTests.openTopic("2", "1");
		ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		// The comment is found by its text among the rows on screen; topic 2 is not user 1's own
		// topic.
		CircleEditActivity edit = edit(detail, CircleTests.row(list, "我觉得选C"));
		EditText content = (EditText) edit.findViewById(R.id.et_edit_topic_content);
		assertEquals("我觉得选C", content.getText().toString());
		content.setText("我觉得选C，见教材第3章");
		save(edit, "编辑成功");
		// Comments are stored under comment_id; the saved row 14 holds the new text.
		assertEquals("我觉得选C，见教材第3章", CircleTests.stored("circle_comments", "14").get("content").getAsString());
	}
}
