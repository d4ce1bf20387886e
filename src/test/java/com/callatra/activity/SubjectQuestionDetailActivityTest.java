/*
 * Robolectric tests of practising a chapter from the question tab, using Practice helpers that
 * open a chapter's grid, open a question page and answer it. The tests check the text on the grid
 * and the page, and the records kept in the local DaoSession after answering, collecting and
 * writing notes. They also check what reaches the stub server's store for comments, labels and
 * uncollecting. The last test reads the recorded share and the intent started for an error report.
 * setUp signs in and opens the tab, so every page starts with a signed-in user.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.callatra.ProjectApp;
import com.callatra.bean.DaoSession;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.callatra.widget.DialogAnswerTips;
import com.callatra.widget.ViewPagerCompat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Practising a chapter: its question grid, answering and grading, and what a page offers. */
@RunWith(RobolectricTestRunner.class)
public class SubjectQuestionDetailActivityTest {

	private QuestionSubjectFragment tab;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		tab = QuestionTab.open();
	}

	@Test
	public void answersAreGradedAndKeptAndTheChapterShowsItsProgress() throws Exception {
		// Chapter (0, 1) holds 1004, 1005 and 1006 in that order, so the grid has three cells
		// numbered from 1.
		SubjectQuestionListActivity list = Practice.chapter(tab, 0, 1);
		assertEquals("抗菌药物", Host.text(list, R.id.tv_actionbar_title));
		GridView grid = (GridView) list.findViewById(R.id.questionList_GridView);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("2", Host.text(grid.getAdapter().getView(1, null, grid), R.id.questionList_item_tv));

		SubjectQuestionDetailActivity detail = Practice.question(list, 1);
		// Picks the tips dialog out of every dialog shown, keeping the last match.
		Dialog tips = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			tips = shown instanceof DialogAnswerTips ? shown : tips;
		}
		assertTrue("first time: how to answer", tips.isShowing());
		Host.tap(tips.findViewById(R.id.answer_tips_btn));
		// Dismissing the tips stores is_show_frist_answer as true in the preferences.
		assertTrue(SharePreferencesUtils.readBooleanConfig("is_show_frist_answer", false, detail));
		View page = Practice.page(detail);
		assertEquals("2.A1 氨基糖苷类抗生素的主要不良反应是", Host.text(page, R.id.questiondetails_tv_childTitle));
		assertEquals("0评论", Host.text(page, R.id.questiondetails_btn_commentNum));
		// Option 1 is B, the right answer to 1005, so the page then shows the answer key and the
		// statistics line.
		Practice.answer(detail, 1);
		page = Practice.page(detail);
		assertEquals("[正确答案] B", Host.text(page, R.id.questiondetails_tv_Answer));
		// 351/401 = 0.8753, which is shown as 87.5%; the user's single right answer gives 100%.
		assertEquals("统计：全部考生答401次,对351次,正确率87.5%,本人答1次,对1次,正确率100%",
				Host.text(page, R.id.questiondetails_tv_statistics));

		((ViewPagerCompat) detail.findViewById(R.id.questiondetails_viewPager)).setCurrentItem(2);
		// Called for its effect before the new page is answered; its boolean result is not used
		// here.
		Practice.settled();
		// Option 2 is C on 1006, which is a wrong answer.
		Practice.answer(detail, 2);
		DaoSession records = ProjectApp.getDaoSession(detail);
		// A right answer is kept with is_right "1" and no WrongBean; a wrong one is kept with
		// is_right "0" and a WrongBean.
		assertEquals("1", records.getAnsweredQuestionBeanDao().load(1005L).getIs_right());
		assertNull(records.getWrongBeanDao().load(1005L));
		assertEquals("C", records.getAnsweredQuestionBeanDao().load(1006L).getAnswer());
		assertEquals("0", records.getAnsweredQuestionBeanDao().load(1006L).getIs_right());
		assertNotNull("a wrong answer goes to the wrong-question book", records.getWrongBeanDao().load(1006L));
		// Both answers, one per question, are also waiting in the submit table, which gives the
		// count of 2.
		assertEquals(2, records.getSubmitAnsweredQuestionBeanDao().count());

		// Cell backgrounds follow the answers: 1004 is unanswered (gray), 1005 is right (green)
		// and 1006 is wrong (red). The tab's chapter row then counts 2 of 3 answered.
		assertEquals(R.drawable.drawable_gray, Pages.background(grid.getAdapter().getView(0, null, grid)));
		assertEquals(R.drawable.drawable_quetionlist_green, Pages.background(grid.getAdapter().getView(1, null, grid)));
		assertEquals(R.drawable.drawable_quetionlist_red, Pages.background(grid.getAdapter().getView(2, null, grid)));
		assertEquals("2/3", Host.text(QuestionTab.chapter(tab, 0, 1), R.id.main_child_tv_num));
	}

	@Test
	public void aCommentIsPostedWithTheLocationAndListedWithTheQuestionsComments() throws Exception {
		// Question 0 of chapter (0, 0) is 1001, which starts with two comments.
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 0), 0);
		assertEquals("2评论", Host.text(Practice.page(detail), R.id.questiondetails_btn_commentNum));
		Host.tap(detail.findViewById(R.id.btn_comment));
		Pages.input("静脉注射没有首过消除");
		// The post does not finish at once, so the test waits, with a 5000 limit, for the success
		// toast.
		Host.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// Index 3 is the fourth entry in the store's comment list: the comment just posted, after
		// the three already there.
		JsonObject posted = StubServer.store().list("question_comments").get(3).getAsJsonObject();
		assertEquals("1001", posted.get("question_id").getAsString());
		assertEquals("北京市 北京市", posted.get("location").getAsString());
		// The page's comment count goes from 2 to 3 once the post has come back.
		Host.waitUntil(() -> Practice.settled() && "3评论".equals(Host.text(Practice.page(detail), R.id.questiondetails_btn_commentNum)), 5000);

		Host.tap(Practice.page(detail).findViewById(R.id.questiondetails_btn_commentNum));
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(1001L, open.getLongExtra("question_id", 0));
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
		ExpandableListView list = (ExpandableListView) comments.findViewById(R.id.refresh_listview_comment);
		// Two groups are expected: popular comments first, then the question's own comments.
		Host.waitUntil(() -> Practice.settled() && list.getExpandableListAdapter().getGroupCount() == 2, 5000);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals("热门评论", Host.text(groups.getGroupView(0, true, null, list), R.id.group_name));
		assertEquals("舌下和直肠给药都能部分避开首过消除。",
				Host.text(groups.getChildView(0, 0, false, null, list), R.id.commentList_item_tv_content));
		// The second group holds three comments, newest first. Child 0 is the one just posted, and
		// child 1 shows a reply under another comment.
		assertEquals(3, groups.getChildrenCount(1));
		View newest = groups.getChildView(1, 0, false, null, list);
		assertEquals("静脉注射没有首过消除", Host.text(newest, R.id.commentList_item_tv_content));
		assertEquals("示例用户", Host.text(newest, R.id.commentList_item_tv_userName));
		View reply = groups.getChildView(1, 1, false, null, list);
		assertEquals("answers comment 1", "小药师", Host.text(reply, R.id.commentList_item_reply_tv_userName));
	}

	@Test
	public void favouritesAndNotesAreKeptAndUncollectingClearsTheServersCopy() throws Exception {
		// Question 0 of chapter (0, 1) is 1004, whose chapter id is 102.
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 1), 0);
		View collect = detail.findViewById(R.id.questiondetails_btn_collect);
		Host.tap(collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		DaoSession records = ProjectApp.getDaoSession(detail);
		assertEquals("102", records.getFavoritesBeanDao().load(1004L).getChapter_id());
		// Collecting writes both a local favourite and a pending submit record, and it changes the
		// button's background.
		assertNotNull(records.getSubmitFavoritesBeanDao().load(1004L));
		assertEquals(R.drawable.icon_collect_yes, Pages.background(collect));
		Host.tap(collect);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		// Uncollecting removes the local favourite at once. The server's "question_collect" list
		// empties later, so the test waits for it.
		assertNull(records.getFavoritesBeanDao().load(1004L));
		Host.waitUntil(() -> StubServer.store().list("question_collect").size() == 0, 5000);

		Host.tap(detail.findViewById(R.id.questiondetails_btn_edit));
		Intent write = shadowOf(detail).getNextStartedActivity();
		assertEquals(1004L, write.getLongExtra("question_id", 0));
		EditNoteActivity note = Robolectric.buildActivity(EditNoteActivity.class, write).setup().get();
		((EditText) note.findViewById(R.id.et_note)).setText("青霉素：抑制细胞壁合成");
		// Saving finishes the editor and keeps the note both locally and in the submit table; the
		// page's edit button then shows the edited background.
		Host.tap(note.mBtnActionbarRight);
		assertTrue(note.isFinishing());
		assertEquals("青霉素：抑制细胞壁合成", records.getNotesBeanDao().load(1004L).getContent());
		assertEquals("青霉素：抑制细胞壁合成", records.getSubmitNotesBeanDao().load(1004L).getContent());
		assertEquals(R.drawable.btn_edited, Pages.background(detail.findViewById(R.id.questiondetails_btn_edit)));

		// Once a note is kept, tapping edit shows the note in a popup instead of starting the
		// editor.
		Host.tap(detail.findViewById(R.id.questiondetails_btn_edit));
		View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("青霉素：抑制细胞壁合成", Host.text(shown, R.id.tv_note_content));
	}

	@Test
	public void atMostTwoLabelsAreChosenAndSentForTheQuestion() throws Exception {
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 0), 0);
		// The question is answered before the add-label button is tapped.
		Practice.answer(detail, 2);
		Host.tap(Practice.page(detail).findViewById(R.id.iv_add_lable));
		Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView labels = (GridView) popup.findViewById(R.id.gv_lable);
		assertEquals("重点 2", Host.text(labels.getAdapter().getView(1, null, labels), R.id.tv_lable));
		// Labels at positions 0, 2 and 3 are tapped, but only two reach the server: ids 1 and 3,
		// from positions 0 and 2.
		Host.tapItem(labels, 0);
		Host.tapItem(labels, 2);
		Host.tapItem(labels, 3);
		Host.tap(popup.findViewById(R.id.bt_commit));
		Host.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		List<String> mine = new ArrayList<>();
		// The store holds marks from every user; only user 1's are collected, as question:label
		// pairs.
		for (JsonElement m : StubServer.store().object("question_labels").getAsJsonArray("marks")) {
			if (m.getAsJsonObject().get("user_id").getAsString().equals("1")) {
				mine.add(m.getAsJsonObject().get("question_id").getAsString() + ":" + m.getAsJsonObject().get("label_id").getAsString());
			}
		}
		assertEquals(Arrays.asList("1001:1", "1001:3"), mine);
	}

	@Test
	public void aQuestionIsSharedWithItsOptionsAndAnErrorCanBeReported() throws Exception {
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 0), 0);
		Host.tap(detail.findViewById(R.id.questiondetails_btn_share));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_wechat));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
		assertEquals("药物的首过消除发生于", ShareAction.lastShared.getTitle());
		// The shared text begins with the options joined in order, each one after its letter.
		assertTrue(ShareAction.lastShared.getText().startsWith("A. 舌下给药后B. 吸入给药后"));
		// The link names the question by its id in the query.
		assertTrue(ShareAction.lastShared.getTargetUrl().endsWith("share?app_type=Xiyao&question_id=1001"));

		Host.tap(Practice.page(detail).findViewById(R.id.tv_correction));
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuestionCorrectionActivity.class.getName(), report.getComponent().getClassName());
		// The comment and note screens get question_id as a long extra, but the report screen gets
		// it as a string.
		assertEquals("1001", report.getStringExtra("question_id"));
	}
}
