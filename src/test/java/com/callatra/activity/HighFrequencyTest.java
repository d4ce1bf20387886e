package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		Host.waitUntil(() -> rows.getAdapter().getCount() == 3, 5000);
		View later = rows.getAdapter().getView(2, null, rows);
		assertEquals(View.VISIBLE, later.findViewById(R.id.tv_state).getVisibility());
		rows.performItemClick(null, 2, 2);
		assertEquals("未到开通时间，敬请期待!", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(cates).getNextStartedActivity();
		assertEquals(PracticeModeListActivity.class.getName(), open.getComponent().getClassName());

		PracticeModeListActivity list = Robolectric.buildActivity(PracticeModeListActivity.class, open).setup().get();
		GridView grid = list.findViewById(R.id.questionList_GridView);
		Host.waitUntil(() -> grid.getAdapter().getCount() == 5, 5000);
		assertEquals(2319, StubServer.store().object("practice_high").getAsJsonObject("joins").get("problem").getAsInt());
		grid.performItemClick(null, 1, 1);
		Intent page = shadowOf(list).getNextStartedActivityForResult().intent;

		PracticeModeDetailActivity detail = Robolectric.buildActivity(PracticeModeDetailActivity.class, page).setup().get();
		ViewPager pager = detail.findViewById(R.id.questiondetails_viewPager);
		View second = Pages.page(pager, 2);
		assertEquals("2.影响药物体内分布的因素有(多选)", ((TextView) second.findViewById(R.id.questiondetails_tv_childTitle)).getText().toString());
		Pages.choose(second, "ABCE");
		Host.tap(second.findViewById(R.id.questiondetails_btn_pushAnswer));
		assertEquals(View.VISIBLE, second.findViewById(R.id.questiondetails_layout_answer).getVisibility());
		Host.tap(detail.findViewById(R.id.iv_actionbar_back));
		Host.waitUntil(() -> StubServer.store().object("practice_high").getAsJsonArray("answers").size() == 1, 5000);
		JsonObject kept = StubServer.store().object("practice_high").getAsJsonArray("answers").get(0).getAsJsonObject();
		assertEquals("[{\"answer\":\"ABCE\",\"question_id\":1003,\"is_right\":1}]", kept.get("answer").toString());

		shadowOf(list).receiveResult(page, 10, shadowOf(detail).getResultIntent());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals(R.drawable.drawable_quetionlist_green, Pages.background(cell));
	}
}
