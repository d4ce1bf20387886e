package com.example.psygarden;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.activity.CircleTopicListActivity;
import com.example.psygarden.fragment.CircleChanceFragment;
import com.lanjiyin.yaojishi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the circle tests share: screens started as their callers start them, sessions, rows and texts on screen. */
public final class CircleTests {

	private CircleTests() {
	}

	/** Signs in user 1 (follows circle 2, has collected topic 4), opens the circle tab (its sync fills the device's circle tables) and taps the first circle, 执业药师. */
	public static ActivityController<CircleTopicListActivity> openFirstCircle() throws InterruptedException {
		Host.signIn("13800000001", "123456");
		FragmentActivity tab = Host.host(new CircleChanceFragment(), "sQuestionFindFragment");
		ListView circles = (ListView) tab.findViewById(R.id.lv_circle_chance);
		Host.waitUntil(() -> rows(circles).size() == 3 && texts(circles).contains("执业药师"), 10000);
		Host.tap(rows(circles).get(0));
		ActivityController<CircleTopicListActivity> topics = Robolectric.buildActivity(CircleTopicListActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup();
		ListView list = (ListView) topics.get().findViewById(R.id.lv_circle_topic_list);
		Host.waitUntil(() -> rows(list).size() >= 10, 10000);
		return topics;
	}

	/** Opens a topic as a row of its circle's list does (no stick, no elite flag). */
	public static CircleTopicDetailActivity openTopic(String topicId, String cateId) throws InterruptedException {
		return openTopicScreen(topicId, cateId).get();
	}

	/** openTopic, with the controller that can rebuild the screen as a rotation does. */
	public static ActivityController<CircleTopicDetailActivity> openTopicScreen(String topicId, String cateId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleTopicDetailActivity.class);
		intent.putExtra("topic_id", topicId);
		intent.putExtra("bbs_cate_id", cateId);
		intent.putExtra("type", "0");
		intent.putExtra("is_elite", "0");
		ActivityController<CircleTopicDetailActivity> screen = Robolectric.buildActivity(CircleTopicDetailActivity.class, intent).setup();
		CircleTopicDetailActivity detail = screen.get();
		// the pull-to-refresh layout refreshes once when first laid out: wait until that load ends too
		rows((ListView) detail.findViewById(R.id.lv_topic_detail_list));
		Host.waitUntil(() -> detail.getString(R.string.refresh_succeed).equals(
				Host.text(detail, R.id.tv_refresh_state)), 10000);
		return screen;
	}

	/** User 2, the circle's admin, signed in on a device where pref ADMIN_CONTENT is "1" (nothing in the app writes it). */
	public static void signedInAsAdmin() throws InterruptedException {
		Host.signIn("13800000002", "654321");
		com.callatra.db.SharePreferencesUtils.writeStrConfig("ADMIN_CONTENT", "1", RuntimeEnvironment.getApplication());
	}

	/** The list's row showing this text. */
	public static View row(ListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The circle table's row with this id ("id", or "comment_id" for comments), as the server now holds it. */
	public static com.google.gson.JsonObject stored(String table, String id) {
		synchronized (stubserver.StubServer.store()) {
			for (com.google.gson.JsonElement e : stubserver.StubServer.store().list(table)) {
				com.google.gson.JsonObject o = e.getAsJsonObject();
				if (id.equals(o.has("id") ? o.get("id").getAsString() : o.get("comment_id").getAsString())) {
					return o.deepCopy();
				}
			}
		}
		return null;
	}

	/** The list's rows on screen (header and footer views left out), after a layout pass. */
	public static List<View> rows(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Every text shown under the view (a list laid out first), joined by '|'. */
	public static String texts(View view) {
		if (view instanceof ListView) {
			rows((ListView) view);
		}
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** Waits for this toast. */
	public static void toast(String text) throws InterruptedException {
		Host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
