/*
 * Robolectric tests of the question-bank tab on the home screen, run against StubServer through
 * the QuestionTab helper. Each test may sign in, then opens the tab. Opening waits until the sync
 * has stored the expected question and chapter counts and the tree has stopped being rebuilt. The
 * test then taps subject rows, the title or share controls, and checks the views, the local DAO
 * sessions, preferences, and the users held in StubServer's store. Later steps read state that
 * earlier taps left behind, so the order of steps inside a test matters.
 */
package com.callatra.fragment;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.callatra.utils.CommonParameter;
import com.callatra.widget.UPMarqueeView;
import com.google.gson.JsonPrimitive;
import com.lanjiyin.yaojishi.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** The 题库 tab: opening it, the level switch, unlocking a subject. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSubjectFragmentTest {

	/**
	 * Every test relies on Host.start having run first, because sign-in, the tab's sync and the
	 * share replies all go through Host and the stub server.
	 */
	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void openingTheTabSyncsTheBankAndListsItsSubjectsWithProgress() throws Exception {
		// Signing in before open() makes the first sync run for this user. With no counts given,
		// open() waits for 27 questions and 15 chapters.
		Host.signIn("13800000001", "123456");
		QuestionSubjectFragment tab = QuestionTab.open();
		View view = tab.getView();

		assertEquals("药学（师）", text(view, R.id.titledata));
		assertEquals("药学（师）题库", text(view, R.id.tv_type_blank));
		assertEquals("错题本", text(view, R.id.tv_subject_error));
		assertEquals("模拟考场", text(view, R.id.tv_subject_practice_test));
		assertEquals("an empty icon title keeps the default", "考试资讯", text(view, R.id.tv_subject_remember_point));
		// The headlines and the gallery adapter arrive asynchronously after the tree is listed, so
		// the gallery visibility checks below only mean something once both are present.
		Host.waitUntil(() -> ((UPMarqueeView) view.findViewById(R.id.tv_app_top_title)).getChildCount() == 2
				&& ((Gallery) view.findViewById(R.id.detailGallery1)).getAdapter() != null, 5000);
		assertEquals(View.VISIBLE, view.findViewById(R.id.rl_gallery).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.iv_ad_background).getVisibility());

		// Loading by id from the synced question DAO returns null when the sync dropped that
		// record rather than storing it.
		assertNull("the deleted question is not kept", ProjectApp.getTiKuDaoSession(tab.getActivity()).getQuestionInfoBeanDao().load(1099L));
		// Four groups are the current level's top-level subjects, which listed() has already
		// matched against the section table.
		assertEquals(4, QuestionTab.tree(tab).getExpandableListAdapter().getGroupCount());
		View subject = QuestionTab.subject(tab, 0);
		assertEquals("药学专业知识（一）", text(subject, R.id.main_groups_tv_name));
		assertEquals("6题", text(subject, R.id.main_groups_tv_num));

		// tapSubject advances the shadow clock one second before the click and idles the main
		// looper after it, so the expansion can be checked at once.
		QuestionTab.tapSubject(tab, 0);
		assertTrue(QuestionTab.tree(tab).isGroupExpanded(0));
		View chapter = QuestionTab.chapter(tab, 0, 1);
		assertEquals("抗菌药物", text(chapter, R.id.main_child_tv_name));
		// For a fresh account the chapter's progress text reads 0 of 3.
		assertEquals("0/3", text(chapter, R.id.main_child_tv_num));

		// The same start-up also fills a separate DAO session: 13 area rows for the address picker
		// and 3 delivery prices.
		assertEquals("the address picker's provinces, cities and counties", 13,
				ProjectApp.getDaoSessionPcc(tab.getActivity()).getProvinceCityCountryBeanDao().count());
		assertEquals(3, ProjectApp.getDaoSessionPcc(tab.getActivity()).getDeliveryPriceBeanDao().count());
	}

	@Test
	public void switchingTheLevelFromTheTitleListsThatLevelsSubjects() throws Exception {
		// Without sign-in, open() still waits for the default 27 questions and 15 chapters.
		QuestionSubjectFragment tab = QuestionTab.open();
		Host.tap(tab.getView().findViewById(R.id.titledata));
		// The title tap shows a popup window, which is reached through the application shadow's
		// latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("药学（师）", text(popup, R.id.titledata2));
		assertEquals("药学（中级）", text(popup, R.id.tv_switch));

		UPMarqueeView headlines = (UPMarqueeView) tab.getView().findViewById(R.id.tv_app_top_title);
		// The current first headline view is kept so the wait below can tell that the marquee was
		// refilled after the switch.
		View shown = headlines.getChildAt(0);
		Host.tap(popup.findViewById(R.id.tv_switch));
		// Switching rebuilds the tree. listed() must match it against the new level's bank, and
		// that level has 2 subjects.
		Host.waitUntil(() -> QuestionTab.listed(tab) && QuestionTab.tree(tab).getExpandableListAdapter().getGroupCount() == 2, 5000);
		// The chosen level is persisted under MARKCHILD.
		assertEquals("yaoxuezhong", SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, tab.getActivity()));
		assertEquals("药学（中级）", text(tab.getView(), R.id.titledata));
		assertEquals("基础知识", text(QuestionTab.subject(tab, 0), R.id.main_groups_tv_name));
		assertEquals("6题", text(QuestionTab.subject(tab, 0), R.id.main_groups_tv_num));
		Host.waitUntil(() -> headlines.getChildAt(0) != shown, 5000);
		// After the refill the marquee holds exactly two children, so the old headlines were
		// replaced rather than appended.
		assertEquals("the headlines are shown again, once each", 2, headlines.getChildCount());
	}

	@Test
	public void theBankChosenEarlierStaysAndItsOwnQuestionsAreSyncedAndListed() throws Exception {
		Host.signIn("13800000001", "123456");
		// Writing MARK before opening makes the tab start on that bank. Its sync stores 6
		// questions and 6 chapters, hence open(6, 6).
		SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, "Zhongyao", Host.app());
		QuestionSubjectFragment tab = QuestionTab.open(6, 6);
		assertEquals("中药学（师）", text(tab.getView(), R.id.titledata));
		assertEquals("中药学专业知识（一）", text(QuestionTab.subject(tab, 0), R.id.main_groups_tv_name));
		// The first subject is expanded before switching, so the rebuilt list starts from a state
		// where a group was open.
		QuestionTab.tapSubject(tab, 0);
		Host.tap(tab.getView().findViewById(R.id.titledata));
		Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_switch));
		// The 10-second limit allows for settled(), which alone takes about three seconds of
		// one-second sleeps and fails whenever the adapter is replaced meanwhile.
		Host.waitUntil(() -> QuestionTab.listed(tab) && "中药学基础知识".equals(text(QuestionTab.subject(tab, 0), R.id.main_groups_tv_name)) && QuestionTab.settled(tab), 10000);
		QuestionTab.tapSubject(tab, 0);
		assertTrue("the rebuilt list's first tap opens the subject", QuestionTab.tree(tab).isGroupExpanded(0));
	}

	/** The locked subject's share card, after a tap on the subject. */
	private static View shareCard(QuestionSubjectFragment tab, int group) {
		// A locked subject shows a dialog instead of expanding. The helper returns that dialog's
		// commit button.
		QuestionTab.tapSubject(tab, group);
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card.isShowing());
		return card.findViewById(R.id.bt_living_share_commit);
	}

	@Test
	public void aSharedSubjectIsUnlockedOnTheServerAndOpens() throws Exception {
		Host.httpsOnly();
		// This second account's unlocks are checked below under user "2" in the store.
		Host.signIn("13800000002", "654321");
		QuestionSubjectFragment tab = QuestionTab.open();
		View commit = shareCard(tab, 0);
		assertEquals("分享到QQ解锁", ((TextView) commit).getText().toString());
		assertFalse("locked", QuestionTab.tree(tab).isGroupExpanded(0));

		// Committing shares through ShareAction. The success toast marks the end of the share and
		// the server unlock that follows it.
		Host.tap(commit);
		Host.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// ShareAction.lastShared records the most recent share, so its platform shows which target
		// the card chose.
		assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShared.getPlatform());
		// The store keeps unlocked subject ids per bank. Subject "1" of Xiyao must now be listed
		// for user 2.
		assertTrue(StubServer.store().user("2").getAsJsonObject("unlocked").getAsJsonArray("Xiyao").contains(new JsonPrimitive("1")));
		QuestionTab.tapSubject(tab, 0);
		assertTrue(QuestionTab.tree(tab).isGroupExpanded(0));
	}

	@Test
	public void aReviewInTheMarketUnlocksOnReturnAfterFiveSeconds() throws Exception {
		Host.signIn("13800000001", "123456");
		QuestionSubjectFragment tab = QuestionTab.open();
		// The second subject's card opens the app market page instead of sharing.
		Host.tap(shareCard(tab, 1));
		Intent market = QuestionTab.started(tab);
		assertEquals("market://details?id=" + tab.getActivity().getPackageName(), market.getDataString());

		// The app times the visit on the wall clock and counts whole seconds: more than 5 is 6.
		Thread.sleep(6000);
		// Calling onResume directly stands in for returning from the market. The elapsed wall time
		// is what decides the unlock.
		tab.onResume();
		Host.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(StubServer.store().user("1").getAsJsonObject("unlocked").getAsJsonArray("Xiyao").contains(new JsonPrimitive("2")));
		// The local flag key is the bank name followed by the subject id: "Xiyao" plus "2" gives
		// "Xiyao2". Its value is "1" once unlocked.
		assertEquals("1", SharePreferencesUtils.readStrConfig("Xiyao2", tab.getActivity()));
	}

	@Test
	public void theOfficialAccountPictureIsSharedOrSavedBeforeWeChatOpens() throws Exception {
		Host.signIn("13800000001", "123456");
		QuestionSubjectFragment tab = QuestionTab.open();
		// The third subject shows a popup, not a share dialog. It appears asynchronously, hence
		// the wait.
		QuestionTab.tapSubject(tab, 2);
		Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The friend button shares the picture by its image URL to WeChat.
		Host.tap(popup.findViewById(R.id.tv_wx_friend));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
		assertEquals("http://pharmacist.example/Public/default/weixin_follow.png", ShareAction.lastShared.getImageUrl());

		// The download button saves the picture into the public Pictures directory, shows a toast,
		// and then starts WeChat's launcher activity.
		Host.tap(popup.findViewById(R.id.tv_wx_down));
		Host.waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 5000);
		Intent weChat = QuestionTab.started(tab);
		assertEquals("com.tencent.mm.ui.LauncherUI", weChat.getComponent().getClassName());
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "weixin_follow.png").length() > 0);
		assertFalse("no unlock by this way", StubServer.store().user("1").getAsJsonObject("unlocked").getAsJsonArray("Xiyao").contains(new JsonPrimitive("3")));
	}
}
