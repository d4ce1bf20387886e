/*
 * Robolectric tests of the wrong-question and favourites books reached from the question tab's
 * header icons. setUp signs in and opens the tab. Each test first makes a record by practising a
 * question, then calls book(), which taps an icon, builds the activity from the started intent and
 * waits for the subject list. The wrong-book test follows one wrong answer down to its chapter and
 * into practice. The favourites test uncollects from the still-open question page and expects the
 * open book to empty.
 */
package com.callatra.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** The wrong-question, note and favourites books opened from the tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SubjectFWNActivityTest {

	/**
	 * The question tab fragment opened in setUp; book() taps icons on its view and reads the
	 * intents it starts.
	 */
	private QuestionSubjectFragment tab;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		tab = QuestionTab.open();
	}

	/** Opens a book from its header icon, once its subjects are listed (or it shows it has none). */
	private SubjectFWNActivity book(int icon, String type) throws InterruptedException {
		Host.tap(tab.getView().findViewById(icon));
		Intent open = QuestionTab.started(tab);
		// The "type" extra chooses which book the activity shows, so the test checks it before
		// building the activity.
		assertEquals(type, open.getStringExtra("type"));
		SubjectFWNActivity book = Robolectric.buildActivity(SubjectFWNActivity.class, open).setup().get();
		ListView subjects = (ListView) book.findViewById(R.id.lv_subject_fwn);
		// Waits, with a 5000 limit, for pending work to settle and the subject adapter to be set,
		// so a book with no subjects can be checked as well.
		Host.waitUntil(() -> Practice.settled() && subjects.getAdapter() != null, 5000);
		return book;
	}

	@Test
	public void theWrongQuestionBookListsWrongAnswersBySubjectAndChapterForPractice() throws Exception {
		// Question 2 of chapter (0, 1) is 1006. Answering it with option 2 gives a wrong answer,
		// which becomes the only entry in the wrong book.
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 1), 2);
		Practice.answer(detail, 2);

		SubjectFWNActivity book = book(R.id.ll_subject_error, "error");
		assertEquals("我的错题", Host.text(book, R.id.tv_actionbar_title));
		ListView subjects = (ListView) book.findViewById(R.id.lv_subject_fwn);
		assertEquals(1, subjects.getAdapter().getCount());
		ViewGroup subject = (ViewGroup) subjects.getAdapter().getView(0, null, subjects);
		assertEquals("药学专业知识（一）", Host.text(subject, R.id.mycollect_groups_tv_name));
		assertEquals("错1题", Host.text(subject, R.id.mycollect_groups_tv_num));
		// Tapping the subject row's first child expands it and makes the second child, which holds
		// the chapter list, visible.
		Host.tap(subject.getChildAt(0));
		assertEquals(View.VISIBLE, subject.getChildAt(1).getVisibility());
		ListView chapters = (ListView) subject.findViewById(R.id.main_groups_item_content_listview);
		assertEquals("抗菌药物", Host.text(chapters.getAdapter().getView(0, null, chapters), R.id.main_child_tv_name));

		Host.tapItem(chapters, 0);
		Intent practice = shadowOf(book).getNextStartedActivity();
		assertEquals("error", practice.getStringExtra("title"));
		// The practice intent carries only that chapter's wrong question ids, here just 1006, and
		// its title is the book type.
		assertArrayEquals(new long[] {1006L}, practice.getLongArrayExtra("list"));
		SubjectQuestionListActivity list = Robolectric.buildActivity(SubjectQuestionListActivity.class, practice).setup().get();
		assertEquals("抗菌药物", Host.text(list, R.id.tv_actionbar_title));
	}

	@Test
	public void aQuestionTakenOutOfFavouritesLeavesTheFavouritesBook() throws Exception {
		SubjectQuestionDetailActivity detail = Practice.question(Practice.chapter(tab, 0, 0), 1);
		Host.tap(detail.findViewById(R.id.questiondetails_btn_collect));
		SubjectFWNActivity book = book(R.id.iv_subject_collect, "collect");
		ListView subjects = (ListView) book.findViewById(R.id.lv_subject_fwn);
		assertEquals("收藏1题", Host.text(subjects.getAdapter().getView(0, null, subjects), R.id.mycollect_groups_tv_num));

		// The question page is still live, so tapping collect again uncollects. The book, which is
		// already open, must then drop to zero subjects and show its no-data view without being
		// reopened.
		Host.tap(detail.findViewById(R.id.questiondetails_btn_collect));
		Host.waitUntil(() -> Practice.settled() && subjects.getAdapter().getCount() == 0, 5000);
		assertEquals(View.VISIBLE, book.findViewById(R.id.no_data).getVisibility());
	}
}
