/*
 * Hosts CircleChanceFragment after signing in and waits until three circle rows show. It then
 * checks the local database after the sync, each row's follow star, and a follow and unfollow
 * round trip to the stub server. follows copies the server's follow list kept under key "1", and
 * shadowDrawable reads which resource a row's star image came from. The last test hosts
 * CircleFragment instead and checks which child shows after its tab is tapped.
 */
package com.example.psygarden.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.callatra.ProjectApp;
import com.callatra.bean.DaoSession;
import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.example.psygarden.activity.CircleTopicListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The circle tab: the synced circles with their follow stars; follow and unfollow from a row. */
@RunWith(RobolectricTestRunner.class)
public class CircleChanceFragmentTest {

	private FragmentActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		// Host.host gives the fragment an activity under this tag, so list views are found through
		// that activity.
		activity = Host.host(new CircleChanceFragment(), "sQuestionFindFragment");
		list = (ListView) activity.findViewById(R.id.lv_circle_chance);
		Host.waitUntil(() -> CircleTests.rows(list).size() == 3
				&& CircleTests.texts(list).contains("执业药师"), 10000);
	}

	@Test
	public void showsTheSyncedCirclesAndOpensOne() throws Exception {
		DaoSession db = ProjectApp.getDaoSession(activity);
		// the schools sync after the categories, the list meanwhile
		Host.waitUntil(() -> db.getCircleSchoolBeanDao().count() == 3, 10000);
		// The category and label tables are already filled once the schools are in.
		assertEquals(4, db.getCircleCategoryBeanDao().count());
		assertEquals(7, db.getCircleCategoryLableBeanDao().count());
		List<View> rows = CircleTests.rows(list);
		assertEquals("执业药师|执业药师考试交流|", CircleTests.texts(rows.get(0)));
		assertEquals("中药学|中药学专业讨论|", CircleTests.texts(rows.get(1)));
		// Neither row starts followed, so both stars show the unfollowed drawable.
		assertEquals(R.drawable.ic_circle_no_collect, shadowDrawable(rows.get(1)));
		assertEquals(R.drawable.ic_circle_no_collect, shadowDrawable(rows.get(0)));

		Host.tap(rows.get(0));
		CircleTopicListActivity topics = Host.follow(activity, CircleTopicListActivity.class);
		// The row opens its circle with its id and isCollect false; the default of true makes a
		// missing extra fail.
		assertEquals("1", topics.getIntent().getStringExtra("bbs_cate_id"));
		assertFalse(topics.getIntent().getBooleanExtra("isCollect", true));
	}

	@Test
	public void followingAndUnfollowingReachTheServerAndTheStar() throws Exception {
		// Tapping the star writes the local collect row at once, checked with no wait. The server
		// list and the icon change later and are polled.
		Host.tap(CircleTests.rows(list).get(0).findViewById(R.id.rl_collect_flag));
		assertNotNull(ProjectApp.getDaoSession(activity).getCircleCategoryCollectBeanDao().load(1L));
		Host.waitUntil(() -> follows().contains(new JsonPrimitive("1")), 5000);
		Host.waitUntil(() -> shadowDrawable(CircleTests.rows(list).get(0)) == R.drawable.ic_circle_collect, 5000);

		// A second tap undoes both: the server list empties and the local row goes.
		Host.tap(CircleTests.rows(list).get(0).findViewById(R.id.rl_collect_flag));
		Host.waitUntil(() -> follows().size() == 0, 5000);
		assertNull(ProjectApp.getDaoSession(activity).getCircleCategoryCollectBeanDao().load(1L));
		Host.waitUntil(() -> shadowDrawable(CircleTests.rows(list).get(0)) == R.drawable.ic_circle_no_collect, 5000);
	}

	@Test
	public void theGradExamTabOfTheCircleShellShowsTheGradExamList() {
		FragmentActivity shell = Host.host(new CircleFragment(), "circle");
		// After the tab tap, only CircleKaoFragment and CircleCircleFragment may be added, and
		// only CircleKaoFragment may be visible.
		Host.tap(shell.findViewById(R.id.tv_quanzi_yan));
		Host.settle();
		CircleFragment circle = (CircleFragment) shell.getSupportFragmentManager().findFragmentByTag("circle");
		for (Fragment child : circle.getChildFragmentManager().getFragments()) {
			assertEquals(child instanceof CircleKaoFragment || child instanceof CircleCircleFragment, child.isAdded());
			assertEquals(child instanceof CircleKaoFragment, !child.isHidden());
		}
	}

	/**
	 * Locks the store and deep-copies the array so the poll reads a stable snapshot.
	 */
	private static JsonArray follows() {
		synchronized (StubServer.store()) {
			return StubServer.store().object("circle_state").getAsJsonObject("follows").getAsJsonArray("1").deepCopy();
		}
	}

	/**
	 * getCreatedFromResId gives the drawable's source resource id, compared with R.drawable ids.
	 */
	private static int shadowDrawable(View row) {
		return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_collect_flag)).getDrawable()).getCreatedFromResId();
	}
}
