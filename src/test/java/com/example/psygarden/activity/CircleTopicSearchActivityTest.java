/*
 * Opens the search screen from the list's search bar and checks that an empty keyword sends
 * nothing. It then searches a keyword, expects two hits and opens the first, whose detail intent
 * must carry circle id "1".
 */
package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.example.psygarden.CircleTests;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching a circle's topics from the search bar of its list. */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicSearchActivityTest {

	@Test
	public void findsTheCirclesTopicsHoldingTheKeywordAndRefusesAnEmptyOne() throws Exception {
		Host.start();
		CircleTopicListActivity topics = CircleTests.openFirstCircle().get();
		Host.tap(topics.findViewById(R.id.rl_circle_topic_list_search));
		CircleTopicSearchActivity search = Host.follow(topics, CircleTopicSearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
		ListView list = (ListView) search.findViewById(R.id.lv_circle_topic_list);

		// The search action with an empty field.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Sleeping then draining the main looper gives any request time to return, so the null
		// adapter shows that nothing was sent rather than nothing arriving yet.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("an empty keyword sends nothing", null, list.getAdapter());

		keyword.setText("真题");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only the two topics with the keyword in them may come back.
		Host.waitUntil(() -> CircleTests.rows(list).size() == 2, 10000);
		String shown = CircleTests.texts(list);
		assertTrue(shown, shown.contains("2023年真题第12题讨论"));
		assertTrue(shown, shown.contains("执业药师备考经验分享"));

		Host.tap(CircleTests.rows(list).get(0));
		CircleTopicDetailActivity detail = Host.follow(search, CircleTopicDetailActivity.class);
		// The hit opens its detail screen with the circle's id passed along.
		assertEquals("1", detail.getIntent().getStringExtra("bbs_cate_id"));
	}
}
