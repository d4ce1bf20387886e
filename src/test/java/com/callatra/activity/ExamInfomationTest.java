/*
 * Covers the exam-news list reached from the question tab. Each test builds ExamInfomationActivity
 * with the Bundle extras it reads, waits for the stub server's rows, and then follows the intents
 * the screen starts, into a search-result list or a detail page. The second test keeps the first
 * list open while it acts on the detail page. It then checks that the list's adapter items and its
 * checkbox filter reflect the collect made there.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.callatra.bean.ExamInfomationBean;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 15: exam news from the question tab: list, search, favourite, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class ExamInfomationTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/** ExamInfomationActivity as the question tab (type 0) or a search (type 1) opens it. */
	private static ExamInfomationActivity open(int type, String keywords) {
		// Type and keywords travel in one Bundle put as extras. This matches the intent the search
		// at 239 starts, whose keywords are read back through getExtras.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("keywords", keywords);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfomationActivity.class).putExtras(bundle);
		return Robolectric.buildActivity(ExamInfomationActivity.class, intent).setup().get();
	}

	private static ListView list(ExamInfomationActivity news, int rows) throws InterruptedException {
		ListView list = (ListView) news.findViewById(R.id.refresh_listview);
		// Once headers are added, the ListView's adapter counts them too, so they are subtracted
		// to compare only news rows. A null adapter means the load has not finished.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == rows, 5000);
		return list;
	}

	@Test
	public void theListIsSearchedAndARowOpensItsPage() throws Exception {
		ExamInfomationActivity news = open(0, "");
		ListView all = list(news, 5);
		EditText search = (EditText) news.findViewById(R.id.edt_search);
		search.setText("考试");
		// Calling onEditorAction with the search action stands for pressing search on the
		// keyboard. The screen answers by starting a new instance of itself rather than filtering
		// in place.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent searched = shadowOf(news).getNextStartedActivity();
		assertEquals("考试", searched.getExtras().getString("keywords"));

		ExamInfomationActivity results = Robolectric.buildActivity(ExamInfomationActivity.class, searched).setup().get();
		ListView found = list(results, 3);
		// Of the three results for the keyword, this title is the first row.
		assertEquals(0, shadowOf(found).findIndexOfItemContainingText("2024年执业药师考试报名时间公布"));
		// The click goes to the unfiltered list from the first screen. Row 2 carries news id 2,
		// which is not yet collected.
		shadowOf(all).performItemClick(2);
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(ExamInfomationDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("执业药师考试大纲调整要点", page.getExtras().getString("title"));
		assertEquals(2L, page.getExtras().getLong("examid"));
		assertEquals(0, page.getExtras().getInt("iscollect"));
	}

	@Test
	public void aPageIsCollectedCommentedAndSharedAndTheListFollows() throws Exception {
		ExamInfomationActivity news = open(0, "");
		ListView list = list(news, 5);
		shadowOf(list).performItemClick(1);
		ExamInfomationDetailActivity page = Robolectric.buildActivity(ExamInfomationDetailActivity.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		// The comment count turning to 0 signals that the detail has loaded.
		Host.waitUntil(() -> text(page, R.id.atv_comment).equals("0"), 5000);

		Host.tap(page.findViewById(R.id.aiv_collect));
		Host.waitUntil(() -> page.findViewById(R.id.aiv_collect).isSelected(), 5000);
		// The list's own adapter item now reads is_collect 1, without the list screen being
		// reloaded.
		assertEquals(1, ((ExamInfomationBean) list.getAdapter().getItem(1)).getIs_collect());

		Host.tap(page.findViewById(R.id.btn_comment));
		Pages.input("报名别错过");
		Host.waitUntil(() -> text(page, R.id.atv_comment).equals("1"), 5000);
		assertTrue(StubServer.store().list("personal_point_comments").toString().contains("报名别错过"));

		Host.tap(page.findViewById(R.id.aiv_comment));
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1L, comments.getLongExtra("question_id", 0));
		// The comment list is opened for news id 1, passed as question_id, with comment type 1001.
		assertEquals(1001, comments.getIntExtra("commenttype", 0));

		Host.tap(page.findViewById(R.id.aiv_share));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_wechat));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
		assertEquals("http://point.example/Public/point/1.html/is_share/1", ShareAction.lastShared.getTargetUrl());

		((CheckBox) news.findViewById(R.id.cb_right)).setChecked(true);
		list(news, 1);
	}
}
