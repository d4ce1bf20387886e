/*
 * Covers the reply form opened from a topic's detail screen: a plain comment with a gallery
 * picture, and an admin's reply that detours through CircleGroupCurb to pick the identity to post
 * as. Each test starts the host, signs in either directly or as admin, and opens the topic through
 * CircleTests.openTopic("2", "1"). The form, the picker and the detail screen are started for
 * results, and each result is handed back by hand with receiveResult. lastComment then reads the
 * newest comment from the stub store.
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.Pictures;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Commenting on a topic with a picture, and an admin's reply to a comment under a chosen identity. */
@RunWith(RobolectricTestRunner.class)
public class CircleReplyActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/**
	 * Locks the store while reading, takes the last element, so an empty list would throw, and
	 * returns a Gson deep copy so later store changes cannot reach the asserted object.
	 */
	private static JsonObject lastComment() {
		synchronized (StubServer.store()) {
			com.google.gson.JsonArray all = StubServer.store().list("circle_comments");
			return all.get(all.size() - 1).getAsJsonObject().deepCopy();
		}
	}

	@Test
	public void aCommentWithAGalleryPictureIsUploadedSentAndListed() throws Exception {
		Host.signIn("13800000001", "123456");
		CircleTopicDetailActivity detail = CircleTests.openTopic("2", "1");
		Host.tap(detail.findViewById(R.id.tv_topic_detail_add_comment));
		CircleReplyActivity reply = Host.follow(detail, CircleReplyActivity.class);
		// An empty comment is refused before anything is sent.
		Host.tap(reply.findViewById(R.id.include_btn_right_tv));
		CircleTests.toast("请输入回复内容");

		((EditText) reply.findViewById(R.id.et_comment_content)).setText("选C，附上笔记");
		Pictures.pick(reply, reply.findViewById(R.id.fpv_comment_image_0), "从相册选择");
		// The upload must land and the progress text hide before sending, or the comment would go
		// out without its image URL.
		Host.waitUntil(() -> StubServer.store().object("circle_state").getAsJsonArray("uploads").size() == 1
				&& reply.findViewById(R.id.view_flexible_publishing_text_progress).getVisibility() != android.view.View.VISIBLE, 10000);
		Host.tap(reply.findViewById(R.id.include_btn_right_tv));
		CircleTests.toast("回复成功");
		assertTrue(reply.isFinishing());
		JsonObject sent = lastComment();
		assertEquals("选C，附上笔记", sent.get("content").getAsString());
		assertEquals("[\"http://social.example:8023/pharmic/uploads/circle/1.jpg\"]", sent.get("img").toString());

		// The detail screen started the form for a result. Passing the form's code and intent back
		// is what makes it reload its comments.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		shadowOf(detail).receiveResult(asked.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail_list);
		// The new comment appears as floor 2 under the signed-in user's name.
		Host.waitUntil(() -> CircleTests.texts(list).contains("示例用户|2楼|"), 10000);
	}

	@Test
	public void anAdminRepliesToACommentAsTheIdentityPickedInAGroup() throws Exception {
		CircleTests.signedInAsAdmin();
		CircleTopicDetailActivity detail = CircleTests.openTopic("2", "1");
		// Replies to the comment row holding this text rather than to the topic itself.
		Host.tap(CircleTests.row((ListView) detail.findViewById(R.id.lv_topic_detail_list), "我觉得选C")
				.findViewById(R.id.tv_circle_topic_detail_reply));
		CircleReplyActivity reply = Host.follow(detail, CircleReplyActivity.class);
		((EditText) reply.findViewById(R.id.et_comment_content)).setText("答案是C");
		Host.tap(reply.findViewById(R.id.include_btn_right_tv));

		// For an admin, sending opens the identity picker instead of posting at once, and the
		// reply waits on the choice.
		CircleGroupCurb curb = Host.follow(reply, CircleGroupCurb.class);
		ListView members = (ListView) curb.findViewById(R.id.listView1);
		Host.waitUntil(() -> CircleTests.texts(members).equals("药学小助手|考试君|"), 10000);
		// Tapping the title opens the group list; the first group's members were already shown.
		Host.tap(curb.findViewById(R.id.include_title_layout));
		ListView groups = (ListView) curb.findViewById(R.id.listView2);
		assertEquals("运营马甲|老师马甲|", CircleTests.texts(groups));
		// Choosing the second group must replace the members with its own.
		Host.tapItem(groups, 1);
		Host.waitUntil(() -> CircleTests.texts(members).equals("王老师|"), 10000);
		// Picking a member finishes the picker with that identity.
		Host.tapItem(members, 0);
		assertTrue(curb.isFinishing());

		// Handing the picker's result to the form sends the reply. The stored comment carries the
		// picked member's user_id 103 and reply_to 14 for the comment answered.
		shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent,
				shadowOf(curb).getResultCode(), shadowOf(curb).getResultIntent());
		CircleTests.toast("回复成功");
		JsonObject sent = lastComment();
		assertEquals("103", sent.get("user_id").getAsString());
		assertEquals("14", sent.get("reply_to").getAsString());
	}

	@Test
	public void aGroupPickedBeforeAnyMembersCameShowsItsOwn() throws Exception {
		CircleTests.signedInAsAdmin();
		// Dropping the first group's members from the stub state means the screen opens with no
		// members loaded. A later group pick must still show that group's own list.
		StubServer.store().object("circle_state").getAsJsonArray("groups").get(0).getAsJsonObject().remove("members");
		CircleGroupCurb curb = Robolectric.buildActivity(CircleGroupCurb.class).setup().get();
		ListView groups = (ListView) curb.findViewById(R.id.listView2);
		Host.waitUntil(() -> CircleTests.texts(groups).equals("运营马甲|老师马甲|"), 10000);
		Host.tapItem(groups, 1);
		ListView members = (ListView) curb.findViewById(R.id.listView1);
		Host.waitUntil(() -> CircleTests.texts(members).equals("王老师|"), 10000);
	}
}
