/*
 * Covers the comment screens for user 2, who is signed in before each test, against stub data that
 * has this user's comment 1 on question 1001 and user 3's reply, comment 2. The helpers open
 * CommentMeActivity the way the question page does, build its only row, and look up comments in
 * the stub's question_comments list. Each test acts through the row and its popup, then checks
 * both the screen and the stored data. The last two tests differ only in the question's unit,
 * which decides which screen the original question opens in.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 评论我 / 我的评论 as user 2 (小药师), whose comment 1 on question 1001 user 3 (备考中) answered
 * with comment 2.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000002", "654321");
	}

	/** CommentMeActivity as the question page's message icon opens it. */
	private static CommentMeActivity commentsToMe() throws Exception {
		// The extras ask for comments addressed to user 2, and the wait for exactly one row
		// matches the single reply in the stub data.
		Intent intent = new Intent().putExtra("title", "评论我").putExtra("user_id", "0").putExtra("to_user_id", "2");
		CommentMeActivity a = Robolectric.buildActivity(CommentMeActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
		return a;
	}

	private static View row(CommentMeActivity a) {
		ListView list = a.findViewById(R.id.refresh_listview);
		// Passes a null convertView, so each call asks the adapter for a new row. Tests call row()
		// again when they need text that changed after an action.
		return list.getAdapter().getView(0, null, list);
	}

	private static JsonObject comment(String id) {
		// A linear scan comparing comment_id as a string. It returns null once the comment is
		// gone, which the delete test waits for.
		for (JsonElement e : StubServer.store().list("question_comments")) {
			if (e.getAsJsonObject().get("comment_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void answerToMeIsLikedCopiedRepliedReportedAndItsWriterOpened() throws Exception {
		CommentMeActivity a = commentsToMe();
		View row = row(a);
		assertEquals("硝酸甘油舌下含服就是这个道理。", ((TextView) row.findViewById(R.id.commentList_item_tv_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.commentList_item_reply_layout).getVisibility());
		assertEquals("舌下和直肠给药都能部分避开首过消除。",
				((TextView) row.findViewById(R.id.commentList_item_reply_tv_content)).getText().toString());

		// The like is checked first in the stub store, where digg_users gains one entry, and then
		// on a newly built row.
		Host.tap(row.findViewById(R.id.commentList_item_tv_praise));
		Host.waitUntil(() -> comment("2").getAsJsonArray("digg_users").size() == 1, 5000);
		assertEquals("1", ((TextView) row(a).findViewById(R.id.commentList_item_tv_praise)).getText().toString());

		Host.tap(row.findViewById(R.id.commentList_item_tv_content));
		// Tapping the content opens a popup, and Pages.popup picks the item with the given id.
		Pages.popup(R.id.copy);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("硝酸甘油舌下含服就是这个道理。", clip.getText().toString());

		Host.tap(row.findViewById(R.id.commentList_item_tv_content));
		Pages.popup(R.id.huifu);
		Pages.input("谢谢解答");
		// The stub started with three comments, so the reply is the fourth, at index 3, and must
		// point at question 1001, user 3 and comment 2.
		Host.waitUntil(() -> StubServer.store().list("question_comments").size() == 4, 5000);
		JsonObject reply = StubServer.store().list("question_comments").get(3).getAsJsonObject();
		assertEquals("1001", reply.get("question_id").getAsString());
		assertEquals("3", reply.get("to_user_id").getAsString());
		assertEquals("2", reply.get("to_comment_id").getAsString());

		Host.tap(row.findViewById(R.id.commentList_item_tv_content));
		Pages.popup(R.id.jubao);
		assertEquals(ReportActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The writer's page is built from the captured intent and must list one comment by user 3.
		Host.tap(row.findViewById(R.id.commentList_item_userIcon));
		Intent writer = shadowOf(a).getNextStartedActivity();
		assertEquals(UserCommentInfoActivity.class.getName(), writer.getComponent().getClassName());
		UserCommentInfoActivity page = Robolectric.buildActivity(UserCommentInfoActivity.class, writer).setup().get();
		ListView theirs = page.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> theirs.getAdapter() != null && theirs.getAdapter().getCount() == 1, 5000);
		View their = theirs.getAdapter().getView(0, null, theirs);
		assertEquals("备考中", ((TextView) their.findViewById(R.id.commentList_item_tv_userName)).getText().toString());
	}

	@Test
	public void ownAnsweredCommentIsEditedThenDeleted() throws Exception {
		CommentMeActivity a = commentsToMe();
		// This tap is on the reply area, which shows this user's own comment 1, so the dialog
		// opens prefilled with that text.
		Host.tap(row(a).findViewById(R.id.commentList_item_reply_tv_content));
		Pages.popup(R.id.sixin);
		assertEquals("舌下和直肠给药都能部分避开首过消除。",
				((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).getText().toString());
		Pages.input("舌下给药可避开首过消除。");
		Host.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("舌下给药可避开首过消除。", comment("1").get("content").getAsString());

		Host.tap(row(a).findViewById(R.id.commentList_item_reply_tv_content));
		// This item leads to comment 1 being removed from the store, after which the row hides its
		// reply block.
		Pages.popup(R.id.zan);
		Host.waitUntil(() -> comment("1") == null, 5000);
		ListView list = a.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> list.getAdapter().getView(0, null, list)
				.findViewById(R.id.commentList_item_reply_layout).getVisibility() == View.GONE, 5000);
	}

	@Test
	public void myCommentsAndCommentsToMeAreTwoTabs() throws Exception {
		// The tabs are fragments tagged myComment and commentMe. User 2 has two comments of their
		// own and one addressed to them.
		QuestionCommentActivity a = Robolectric.buildActivity(QuestionCommentActivity.class).setup().get();
		ListView mine = a.getSupportFragmentManager().findFragmentByTag("myComment").getView().findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2, 5000);
		Host.tap(a.findViewById(R.id.ll_comment_me));
		ListView toMe = a.getSupportFragmentManager().findFragmentByTag("commentMe").getView().findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> toMe.getAdapter() != null && toMe.getAdapter().getCount() == 1, 5000);
		// Switching tabs hides the first fragment rather than removing it.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("myComment").isHidden());
		assertFalse(a.getSupportFragmentManager().findFragmentByTag("commentMe").isHidden());
	}

	@Test
	public void originalQuestionOpensInTheAnswerScreen() throws Exception {
		// The question tab is opened before the comment page. A tap on the original question must
		// then start the answer screen with an id list that begins with 1001, chapter "101", and
		// the question as JSON.
		QuestionTab.open();
		CommentMeActivity a = commentsToMe();
		TextView question = row(a).findViewById(R.id.tv_question);
		assertEquals("原题:A1", question.getText().toString());
		Host.tap(question);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
		// take it.
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals(SubjectQuestionDetailActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals(1001L, answer.getLongArrayExtra("list")[0]);
		assertEquals("101", answer.getStringExtra("chapter_id"));
		assertTrue(answer.getStringExtra("json_question_data").contains("\"question_id\":\"1001\""));
	}

	@Test
	public void originalQuestionOfPaperFourOpensInThePaperScreen() throws Exception {
		QuestionTab.open();
		// Setting unit U4 on question 1001 is the only change from the previous test, and it sends
		// the tap to YearQuestionDetailActivity with unit_txt "U4".
		QuestionInfoBeanDao bank = ProjectApp.getTiKuDaoSession(RuntimeEnvironment.getApplication()).getQuestionInfoBeanDao();
		QuestionInfoBean question = bank.load(1001L);
		question.setUnit("U4");
		bank.update(question);
		CommentMeActivity a = commentsToMe();
		Host.tap(row(a).findViewById(R.id.tv_question));
		Host.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
		Intent paper = shadowOf(a).getNextStartedActivity();
		assertEquals(YearQuestionDetailActivity.class.getName(), paper.getComponent().getClassName());
		assertEquals("U4", paper.getStringExtra("unit_txt"));
	}
}
