/*
 * Searches the local question bank from the question tab and follows a hit into the answering
 * screen. The tab's search box starts the search screen with the query, that screen lists hits
 * from the local bank, and a tapped hit starts the answering screen with its chapter and subject.
 * A second query typed in the search screen's own box is then checked for an empty result.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the local bank from the tab and opening a hit. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/**
	 * Setting the text and sending the search editor action stands in for pressing the keyboard's
	 * search key.
	 */
	private static void search(EditText box, String text) {
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void aHitOpensInTheAnsweringScreenAndANewQueryCanFindNothing() throws Exception {
		Host.signIn("13800000001", "123456");
		QuestionSubjectFragment tab = QuestionTab.open();
		search((EditText) tab.getView().findViewById(R.id.edt_search), "青霉素");
		// The tab's search starts the search screen with the query in the content extra.
		Intent open = QuestionTab.started(tab);
		assertEquals("青霉素", open.getStringExtra("content"));

		SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class, open).setup().get();
		ListView hits = (ListView) search.findViewById(R.id.lv_search);
		// The query matches exactly one question in the local bank.
		assertEquals(1, hits.getAdapter().getCount());
		View hit = hits.getAdapter().getView(0, null, hits);
		assertEquals("1 . 青霉素类抗生素的作用机制是", Host.text(hit, R.id.tv_search_title));
		Host.tapItem(hits, 0);
		Host.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 5000);
		Intent detail = shadowOf(search).getNextStartedActivity();
		// The hit opens the answering screen tagged as coming from search, with the chapter and
		// subject names it belongs to.
		assertEquals("search", detail.getStringExtra("from"));
		assertEquals("抗菌药物", detail.getStringExtra("chapter_name"));
		assertEquals("药学专业知识（一）", detail.getStringExtra("subject_name"));
		// Practice.answering waits until the shown page and its statistics are loaded, so the
		// title below is read from a settled page.
		SubjectQuestionDetailActivity answering = Practice.answering(detail);
		assertEquals("1.A1 青霉素类抗生素的作用机制是", Host.text(Practice.page(answering), R.id.questiondetails_tv_childTitle));

		// The new query reuses the same list; no match empties it and shows the no_data view.
		search((EditText) search.findViewById(R.id.ed_search), "胰岛素");
		assertEquals(0, hits.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_data).getVisibility());
	}
}
