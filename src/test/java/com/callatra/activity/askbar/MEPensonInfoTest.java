/*
 * Drives the teacher Q&A page against a stub server. Each test signs in, selects the "Xiyao" bank,
 * builds the page and waits for the list data before reading any rows. Assertions check both the
 * rendered views and the stub server's stored "personal_faq" JSON, so a tap counts only once the
 * server record has changed. The first test runs follow, like, share, open-thread and ask in one
 * sequence, so each step works on the state the earlier taps left. The last two tests start the
 * replies screen directly with an intent that carries a loaded question.
 */
package com.callatra.activity.askbar;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.callatra.activity.EBCommentListActivity;
import com.callatra.bean.AskBarPoseBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 16: the Q&A teacher page from the question tab (药学: its teacher is the last one). */
@RunWith(RobolectricTestRunner.class)
public class MEPensonInfoTest {

	/**
	 * The activity under test, rebuilt before every test.
	 */
	private MEPensonInfo page;
	/**
	 * The page adds header views, so the adapter is a HeaderViewListAdapter and item-click
	 * positions count the headers.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000002", "654321");
		// The bank is chosen before the activity is built so the page loads that bank's teacher.
		SharePreferencesUtils.writeStrConfig("mark", "Xiyao", RuntimeEnvironment.getApplication());
		page = Robolectric.buildActivity(MEPensonInfo.class).setup().get();
		list = (ListView) page.findViewById(R.id.lv_mylistview);
		// Both checks are needed: the header wrapper exists once headers are added, but the
		// wrapped adapter only appears after the data loads.
		Host.waitUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null, 5000);
	}

	/** A question's row as the list shows it (0 is the first question under the headers). */
	private View row(int index) {
		// Builds a fresh row from the wrapped adapter with no recycled view, so the index skips
		// the headers and the row shows the adapter's current data even if it is off screen.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
	}

	/**
	 * Finds a stored question by faq_content_id; returns null on no match, so a caller that chains
	 * get would throw rather than fail an assertion.
	 */
	private static JsonObject question(String id) {
		for (JsonElement e : StubServer.store().object("personal_faq").getAsJsonArray("questions")) {
			if (e.getAsJsonObject().get("faq_content_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void theTeachersQuestionsAreAskedLikedFollowedSharedAndOpened() throws Exception {
		assertEquals("李老师", text(page, R.id.tv_nickname));
		assertEquals("2提问 . 1人回复  进行中", text(page, R.id.tv_reply));
		assertEquals("药物半衰期怎么计算？", text(row(0), R.id.tv_ask_content));

		// Following is asynchronous, so the label change is awaited before the follower count is
		// read.
		Host.tap(page.findViewById(R.id.tv_attention));
		Host.waitUntil(() -> text(page, R.id.tv_attention).equals("√ 已关注"), 5000);
		assertEquals("9关注", text(page, R.id.tv_attention_num));

		// The stored digg_count of question "2" must drop to 0; the row is then rebuilt so its
		// label reflects the updated item.
		Host.tap(row(0).findViewById(R.id.tv_praise));
		Host.waitUntil(() -> question("2").get("digg_count").getAsInt() == 0, 5000);
		assertEquals("0", text(row(0), R.id.tv_praise));

		Host.tap(row(1).findViewById(R.id.tv_share));
		// Choosing the chat button in the share dialog hands the share action the URL and text
		// checked next; lastShared holds the most recent share.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_wechat));
		assertEquals("http://faq-service.example/index.php/Home/Index/faq/faq_id/2", ShareAction.lastShared.getTargetUrl());
		assertEquals("首过效应和生物利用度有什么关系？", ShareAction.lastShared.getText());

		// Position 3 counts the header views; the thread intent carries point_id "1" and type "1".
		shadowOf(list).performItemClick(3);
		Intent thread = shadowOf(page).getNextStartedActivity();
		assertEquals(EBCommentListActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("1", thread.getStringExtra("point_id"));
		assertEquals("1", thread.getStringExtra("type"));

		Host.tap(page.findViewById(R.id.btn_input));
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog_input)).setText("药物相互作用怎么记？");
		// Sending is checked twice: first by the success toast, then by the new text appearing in
		// the stored personal_faq record.
		Host.tap(input.findViewById(R.id.btn_dialog_input_send));
		Host.waitUntil(() -> "提交成功，请您耐心等待回复！".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(StubServer.store().object("personal_faq").toString().contains("药物相互作用怎么记？"));
	}

	@Test
	public void inMyQuestionsALikeGoesToTheRowShown() throws Exception {
		// This button switches the list to the user's own questions: it shrinks to one row and the
		// label changes to "全部".
		Host.tap(page.findViewById(R.id.btn_share));
		Host.waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 5000);
		assertEquals("全部", text(page, R.id.btn_share));
		assertEquals("首过效应和生物利用度有什么关系？", text(row(0), R.id.tv_ask_content));

		// The like must reach the question shown in row 0 (id "1"), while question "2" keeps its
		// count of 1.
		Host.tap(row(0).findViewById(R.id.tv_praise));
		Host.waitUntil(() -> question("1").get("digg_count").getAsInt() == 4, 5000);
		assertEquals(1, question("2").get("digg_count").getAsInt());
	}

	@Test
	public void aQuestionsRepliesOpenByIntent() throws Exception {
		Host.httpsOnly();
		// The replies screen gets the second loaded question, adapter index 1, the same bean type
		// the list holds.
		Intent intent = new Intent(page, MEReplceActivity.class).putExtra("nickname", "李老师")
				.putExtra("AskBarPoseBean", (AskBarPoseBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(1));
		MEReplceActivity screen = Robolectric.buildActivity(MEReplceActivity.class, intent).setup().get();
		ListView replies = (ListView) screen.findViewById(R.id.merelist);
		Host.waitUntil(() -> replies.getAdapter() != null, 5000);
		// Index 0 of the replies list is the question header, so the first reply is at 1.
		assertEquals(1, shadowOf(replies).findIndexOfItemContainingText("讲得很清楚，谢谢老师"));
		// Layout has to run before getChildAt returns any views.
		Host.settle();
		assertNotNull("the header is drawn", replies.getChildAt(0).findViewById(R.id.tv_ask_content));
		replies.setSelection(1);
		Host.settle();
		// getChildAt counts from the first visible row, so the scroll offset from setSelection is
		// subtracted.
		assertEquals("讲得很清楚，谢谢老师", text(replies.getChildAt(1 - replies.getFirstVisiblePosition()), R.id.commentList_item_tv_content));
		assertEquals("回复", text(screen, R.id.btn_input));
		Host.tap(screen.findViewById(R.id.btn_input));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input).isShown());
	}

	@Test
	public void aSecondTapOnARepliesPraiseLikesOnlyOnce() throws Exception {
		Intent intent = new Intent(page, MEReplceActivity.class).putExtra("nickname", "李老师")
				.putExtra("AskBarPoseBean", (AskBarPoseBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(1));
		MEReplceActivity screen = Robolectric.buildActivity(MEReplceActivity.class, intent).setup().get();
		View praise = screen.findViewById(R.id.tv_praise);
		// Two taps in quick succession; the count is awaited at 4, then the sleep and settle give
		// any second request time to land before the count is checked again.
		Host.tap(praise);
		Host.tap(praise);
		Host.waitUntil(() -> question("1").get("digg_count").getAsInt() == 4, 5000);
		Thread.sleep(500);
		Host.settle();
		assertEquals(4, question("1").get("digg_count").getAsInt());
		assertEquals("4", text(screen, R.id.tv_praise));
	}
}
