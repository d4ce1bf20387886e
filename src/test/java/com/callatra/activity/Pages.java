package com.callatra.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.fragment.QuestionTab;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The question-bank screens' shared moves in tests: the tab's header, question pages, options, comments. */
final class Pages {

	private Pages() {
	}

	/** The attached page of the pager whose title starts with "n." (n counts from 1). */
	static View page(ViewPager pager, int n) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			TextView title = child.findViewById(R.id.questiondetails_tv_childTitle);
			if (title != null && title.getText().toString().startsWith(n + ".")) {
				return child;
			}
		}
		throw new AssertionError("page " + n + " is not attached");
	}

	/** Taps the options with these letters ("AC") on a page, as a user picks them. */
	static void choose(View page, String letters) {
		ListView options = page.findViewById(R.id.questiondetails_listView);
		for (char c : letters.replace(",", "").toCharArray()) {
			options.performItemClick(null, c - 'A', c - 'A');
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the comment input dialog showing and sends it. */
	static void input(String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText(text);
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_input_send));
	}

	/** Taps an action of the comment popup that a tap on text opened. */
	static void popup(int action) {
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Host.tap(menu.findViewById(action));
	}

	/** The resource a view's background was made from. */
	static int background(View view) {
		Drawable d = view.getBackground();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** Opens the 题库 tab (synced) and taps a button of its header; the screen it starts. */
	static android.content.Intent fromTab(int button) throws InterruptedException {
		return tapHeader(QuestionTab.open(), button);
	}

	/** Taps a button of the opened tab's list header; the screen it starts. */
	static android.content.Intent tapHeader(QuestionSubjectFragment tab, int button) {
		android.widget.ExpandableListView tree = QuestionTab.tree(tab);
		Host.tap(tree.getAdapter().getView(0, null, tree).findViewById(button));
		return QuestionTab.started(tab);
	}
}
