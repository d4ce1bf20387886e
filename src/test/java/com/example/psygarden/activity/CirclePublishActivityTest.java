/*
 * Drives a circle's publish form from its topic list and checks what the stub server stores. setUp
 * opens the first circle, and each test calls open with the panel entry for a topic or a poll,
 * which sets publish for type and send to act on, so open must run first. Sends are tapped between
 * fills so each missing field gets its own refusal toast in turn. newest reads the record kept
 * under "18" in circle_topics, where both tests expect the new post to land.
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.Pictures;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Publishing in a circle from its topic list: a topic with a photo, a poll with its options. */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishActivityTest {

	/**
	 * The list screen that starts the form for a result and must later be handed that result to
	 * refresh.
	 */
	private CircleTopicListActivity topics;
	private CirclePublishActivity publish;

	@Before
	public void setUp() throws Exception {
		Host.start();
		topics = CircleTests.openFirstCircle().get();
	}

	/** Opens the publish panel's entry, then the form it leads to, and picks the circle's first label. */
	private void open(int entry) throws Exception {
		Host.tap(topics.findViewById(R.id.tv_right_button));
		Host.tap(topics.findViewById(entry));
		// Host.follow yields the CirclePublishActivity the list just started.
		publish = Host.follow(topics, CirclePublishActivity.class);
		// A send before any label is picked must be refused with the label prompt, so the label
		// check comes before the title check.
		send("请选择标签");
		Host.tap(publish.findViewById(R.id.tv_classify));
		// Confirming the wheel dialog without turning it keeps its first row, which must be the
		// circle's first label.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_wheeltime_sure_btn));
		assertEquals("备考经验", Host.text(publish, R.id.tv_classify));
	}

	private void type(int field, String text) {
		((EditText) publish.findViewById(field)).setText(text);
	}

	/**
	 * Taps the title bar's right button, then expects exactly this toast through
	 * CircleTests.toast.
	 */
	private void send(String toast) throws InterruptedException {
		Host.tap(publish.findViewById(R.id.include_btn_right_tv));
		CircleTests.toast(toast);
	}

	private static JsonObject newest() {
		return CircleTests.stored("circle_topics", "18");
	}

	@Test
	public void aTopicWithAPhotoNeedsATitleAndContentAndLeadsTheList() throws Exception {
		open(R.id.rl_zhuti);
		// Title and content are checked in that order, each empty field refused with its own
		// prompt.
		send("请输入标题");
		type(R.id.et_topic_title, "新人报到");
		send("请输入内容");
		type(R.id.et_topic_content, "今年第一次报考，请多指教");
		Pictures.pick(publish, publish.findViewById(R.id.fpv_image_0), "拍照");
		// Waits for one upload in the stub state and for the progress text to hide, so the photo's
		// URL exists before the send.
		Host.waitUntil(() -> StubServer.store().object("circle_state").getAsJsonArray("uploads").size() == 1
				&& publish.findViewById(R.id.view_flexible_publishing_text_progress).getVisibility() != android.view.View.VISIBLE, 10000);
		// A filled picture slot opens the next one.
		assertEquals(android.view.View.VISIBLE, publish.findViewById(R.id.fpv_image_1).getVisibility());
		send("发布成功");
		assertTrue(publish.isFinishing());
		JsonObject topic = newest();
		// Joining title, content, label id, type and user id lets one assertion check all five;
		// type 0 marks a topic.
		assertEquals("新人报到|今年第一次报考，请多指教|11|0|1", topic.get("title").getAsString() + "|" + topic.get("content").getAsString()
				+ "|" + topic.get("topic_label_id").getAsString() + "|" + topic.get("type").getAsString() + "|" + topic.get("user_id").getAsString());
		assertEquals("[\"http://social.example:8023/pharmic/uploads/circle/1.jpg\"]", topic.get("img").toString());

		// The form finished with a result, and Robolectric passes it back only when asked, so it
		// is handed to the list by hand to make the list reload.
		shadowOf(topics).receiveResult(shadowOf(topics).getNextStartedActivityForResult().intent,
				shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		ListView list = (ListView) topics.findViewById(R.id.lv_circle_topic_list);
		Host.waitUntil(() -> Host.text(CircleTests.rows(list).get(0), R.id.tv_circle_topic_item_title).equals("新人报到"), 10000);
		// the tall screen asks for the older pages again, down to the last one
		Host.waitUntil(() -> CircleTests.rows(list).size() == 15 && "没有更多了".equals(Host.text(topics, R.id.tv_footer)), 10000);
		// An older page's title shows that the refill went back past the first page.
		assertTrue(CircleTests.texts(list).contains("法规怎么背"));
	}

	@Test
	public void aPollNeedsEveryOptionAndShowsTheServersRefusal() throws Exception {
		open(R.id.rl_toupiao);
		type(R.id.et_vote_title, "你用哪本教材？");
		type(R.id.et_vote_content, "说说理由");
		// Adding an option appends a row, and child 3 carries the third option's hint, so options
		// start at child 1.
		Host.tap(publish.findViewById(R.id.tv_add_vote_item));
		android.view.ViewGroup options = (android.view.ViewGroup) publish.findViewById(R.id.ll_vote_items);
		assertEquals("选项3", ((TextView) options.getChildAt(3).findViewById(R.id.et_vote_item)).getHint().toString());
		((EditText) options.getChildAt(1).findViewById(R.id.et_vote_item)).setText("官方教材");
		((EditText) options.getChildAt(2).findViewById(R.id.et_vote_item)).setText("辅导书");
		// With the third option still empty the send must be refused.
		send("请填写所有投票选项");
		((EditText) options.getChildAt(3).findViewById(R.id.et_vote_item)).setText("都看");

		// The saved token is swapped for "expired" so the server refuses with the login prompt
		// while the form stays open. It is then restored so the next send succeeds.
		String token = SharePreferencesUtils.readStrConfig("token", publish);
		SharePreferencesUtils.writeStrConfig("token", "expired", publish);
		send("请先登录");
		assertFalse(publish.isFinishing());
		SharePreferencesUtils.writeStrConfig("token", token, publish);
		send("发布成功");
		JsonObject poll = newest();
		// A poll is stored with type 1, against 0 for the topic above.
		assertEquals("1", poll.get("type").getAsString());
		// The pattern shrinks each option object to its quoted content only when its id is digits
		// and selected_num is "0", so one comparison checks order, text and zero votes.
		assertEquals("[\"官方教材\",\"辅导书\",\"都看\"]", poll.getAsJsonArray("option").toString().replaceAll("\\{\"id\":\"\\d+\",\"content\":(\"[^\"]+\"),\"selected_num\":\"0\"\\}", "$1"));
	}
}
