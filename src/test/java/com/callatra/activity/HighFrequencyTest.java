/*
 * Walks two server-backed practice flows. HighErrorQuestionActivity lists categories, and one of
 * them opens PracticeModeListActivity, whose grid starts PracticeModeDetailActivity for a result.
 * Answers submitted there land in the stub store's practice_high answers, and the detail's result
 * intent is fed back to the list to recolour the cell. The last test runs from the tab's key-point
 * entry through the locked sets, a share unlock and an unpaid order to the payment screen, reading
 * dialog texts with the local helper.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.purchase.activity.PayGoodsActivity;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.testing.Host;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 高频题目: the wrong-question categories practised with answers kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class HighFrequencyTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	@Test
	public void wrongQuestionCategoryIsPractisedAndItsAnswersKept() throws Exception {
		HighErrorQuestionActivity cates = Robolectric.buildActivity(HighErrorQuestionActivity.class).setup().get();
		ListView rows = cates.findViewById(R.id.lv_higheror);
		// Three categories load. The third row shows tv_state, and a click on it only raises the
		// not-yet-open toast instead of starting a screen.
		Host.waitUntil(() -> rows.getAdapter().getCount() == 3, 5000);
		View later = rows.getAdapter().getView(2, null, rows);
		assertEquals(View.VISIBLE, later.findViewById(R.id.tv_state).getVisibility());
		// performItemClick takes a view, a position and an id. The view may be null, and position
		// and id are kept equal.
		rows.performItemClick(null, 2, 2);
		assertEquals("未到开通时间，敬请期待!", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(cates).getNextStartedActivity();
		assertEquals(PracticeModeListActivity.class.getName(), open.getComponent().getClassName());

		PracticeModeListActivity list = Robolectric.buildActivity(PracticeModeListActivity.class, open).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		Host.waitUntil(() -> grid.getAdapter().getCount() == 5, 5000);
		// The list screen also reports to the stub server, and its joins problem counter is
		// awaited before the grid is used.
		Host.waitUntil(() -> StubServer.store().object("practice_high").getAsJsonObject("joins").get("problem").getAsInt() == 2319, 5000);
		grid.performItemClick(null, 1, 1);
		// The detail is started for a result, so its intent is taken from the for-result queue.
		// The same intent is needed again at 488 to match the reply.
		Intent page = shadowOf(list).getNextStartedActivityForResult().intent;

		PracticeModeDetailActivity detail = Robolectric.buildActivity(PracticeModeDetailActivity.class, page).setup().get();
		ViewPager pager = detail.findViewById(R.id.questiondetails_viewPager);
		// Page 2 holds the multi-choice question with id 1003, the one the kept answer names.
		View second = Pages.page(pager, 2);
		assertEquals("2.影响药物体内分布的因素有(多选)", Host.text(second, R.id.questiondetails_tv_childTitle));
		Pages.choose(second, "ABCE");
		Host.tap(second.findViewById(R.id.questiondetails_btn_pushAnswer));
		assertEquals(View.VISIBLE, second.findViewById(R.id.questiondetails_layout_answer).getVisibility());
		Host.tap(detail.findViewById(R.id.iv_actionbar_back));
		// The answers are saved only on leaving through the back button, so the store is polled
		// after it.
		Host.waitUntil(() -> StubServer.store().object("practice_high").getAsJsonArray("answers").size() == 1, 5000);
		JsonObject kept = StubServer.store().object("practice_high").getAsJsonArray("answers").get(0).getAsJsonObject();
		// The kept answer is a JSON array of one entry: the choice string as submitted, the
		// question id, and is_right 1.
		assertEquals("[{\"answer\":\"ABCE\",\"question_id\":1003,\"is_right\":1}]", kept.get("answer").toString());

		// Hands the detail's result back to the list with result code 10, after which cell 1 turns
		// green.
		shadowOf(list).receiveResult(page, 10, shadowOf(detail).getResultIntent());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals(R.drawable.drawable_quetionlist_green, Pages.background(cell));

		Host.tap(list.findViewById(R.id.btn_actionbar_right));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		Host.waitUntil(() -> "清除答题记录成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// This reads the same object fetched at 485, so it passes only if the stub store empties
		// that entry in place.
		assertEquals("[]", kept.get("answer").toString());
		assertEquals(R.drawable.drawable_gray, Pages.background(grid.getAdapter().getView(1, null, grid)));
	}

	@Test
	public void aMultiChoiceTappedOutOfOrderIsKeptAsRight() throws Exception {
		HighErrorQuestionActivity cates = Robolectric.buildActivity(HighErrorQuestionActivity.class).setup().get();
		ListView rows = cates.findViewById(R.id.lv_higheror);
		Host.waitUntil(() -> rows.getAdapter().getCount() == 3, 5000);
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(cates).getNextStartedActivity();
		PracticeModeListActivity list = Robolectric.buildActivity(PracticeModeListActivity.class, open).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		Host.waitUntil(() -> grid.getAdapter().getCount() == 5, 5000);
		grid.performItemClick(null, 1, 1);
		Intent page = shadowOf(list).getNextStartedActivityForResult().intent;

		PracticeModeDetailActivity detail = Robolectric.buildActivity(PracticeModeDetailActivity.class, page).setup().get();
		View second = Pages.page(detail.findViewById(R.id.questiondetails_viewPager), 2);
		// Tapping E, C, B, A selects the same options as ABCE. The answer is stored in the tapped
		// order and still marked right.
		Pages.choose(second, "ECBA");
		Host.tap(second.findViewById(R.id.questiondetails_btn_pushAnswer));
		Host.tap(detail.findViewById(R.id.iv_actionbar_back));
		Host.waitUntil(() -> StubServer.store().object("practice_high").getAsJsonArray("answers").size() == 1, 5000);
		JsonObject kept = StubServer.store().object("practice_high").getAsJsonArray("answers").get(0).getAsJsonObject();
		assertEquals("[{\"answer\":\"ECBA\",\"question_id\":1003,\"is_right\":1}]", kept.get("answer").toString());
		shadowOf(list).receiveResult(page, 10, shadowOf(detail).getResultIntent());
		assertEquals(R.drawable.drawable_quetionlist_green, Pages.background(grid.getAdapter().getView(1, null, grid)));
	}

	/** A text of the latest dialog, or "" while another dialog (the progress) is the latest. */
	private static String text(android.app.Dialog d, int id) {
		// While the progress dialog is the latest, the id looked up is absent. Returning "" lets
		// waitUntil keep polling instead of failing on null.
		TextView v = d == null ? null : d.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	@Test
	public void lockedKeyPointSetOpensByShareOrGoesToAnUnpaidOrder() throws Exception {
		Intent open = Pages.fromTab(R.id.ll_subject_important_question);
		HighQuestionActivity entry = Robolectric.buildActivity(HighQuestionActivity.class, open).setup().get();
		TextView tested = entry.findViewById(R.id.tv_exame_people);
		// The tested-people count appears once the entry has loaded.
		Host.waitUntil(() -> "1570".equals(tested.getText().toString()), 5000);
		Host.tap(entry.findViewById(R.id.iv_exame));
		HighExamQuestionActivity sets = Robolectric.buildActivity(HighExamQuestionActivity.class,
				shadowOf(entry).getNextStartedActivity()).setup().get();
		// lv_list may not exist yet while the sets load, so its presence is checked before its
		// adapter.
		Host.waitUntil(() -> sets.findViewById(R.id.lv_list) != null
				&& ((ListView) sets.findViewById(R.id.lv_list)).getAdapter().getCount() == 3, 5000);
		ListView first = sets.findViewById(R.id.lv_list);
		assertEquals(View.VISIBLE, first.getAdapter().getView(1, null, first).findViewById(R.id.iv_lock).getVisibility());

		first.performItemClick(null, 1, 1);
		// A locked set opens a dialog instead of the practice list. Its times text is awaited
		// because a progress dialog can be the latest one at first.
		Host.waitUntil(() -> "1次".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_times)), 5000);
		assertEquals("￥9.90/期", text(ShadowDialog.getLatestDialog(), R.id.tv_price));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_unlock));
		// After the share unlock, the lock icon on row 1 is gone, and the same row then opens
		// PracticeModeListActivity.
		Host.waitUntil(() -> first.getAdapter().getView(1, null, first).findViewById(R.id.iv_lock).getVisibility() == View.GONE, 5000);
		first.performItemClick(null, 1, 1);
		assertEquals(PracticeModeListActivity.class.getName(), shadowOf(sets).getNextStartedActivity().getComponent().getClassName());

		first.performItemClick(null, 2, 2);
		// Row 2's dialog shows 0次, and fast buy on it leads to the order screen.
		Host.waitUntil(() -> "0次".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_times)), 5000);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fast_buy));
		HighQuestionSubmitOrderActivity order = Robolectric.buildActivity(HighQuestionSubmitOrderActivity.class,
				shadowOf(sets).getNextStartedActivity()).setup().get();
		TextView address = order.findViewById(R.id.tv_address);
		Host.waitUntil(() -> address.getText().toString().contains("文三路100号"), 5000);
		assertEquals("药学专业知识 · 第三期 药物化学", Host.text(order, R.id.tv_select));
		// The privilege checkbox changes the total, which is checked right after the tap.
		Host.tap(order.findViewById(R.id.cb_privilege));
		assertEquals("合计:￥26.73", Host.text(order, R.id.tv_count_price));
		Host.tap(order.findViewById(R.id.btn_submit_order));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayGoodsActivity.class.getName(), pay.getComponent().getClassName());

		PayGoodsActivity goods = Robolectric.buildActivity(PayGoodsActivity.class, pay).setup().get();
		// Tapping r3 on the payment screen ends in the payment-failure toast. The screen then
		// starts GouMaiXiangQingActivity.
		Host.tap(goods.findViewById(R.id.r3));
		Host.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(GouMaiXiangQingActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}
}
