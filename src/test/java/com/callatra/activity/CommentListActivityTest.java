/*
 * Opens the comment list the way exam news does, with question_id 7 and commenttype 1001, as a
 * signed-in user. It then posts a comment through the input dialog and checks that the list shows
 * one group whose first child holds that text.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment list as exam news opens it (commenttype 1001): the news item's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void anExamNewsItemsCommentsArePostedAndListedUnderIt() throws Exception {
		Host.signIn("13800000001", "123456");
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("question_id", 7L).putExtra("commenttype", 1001)).setup().get();
		ExpandableListView list = (ExpandableListView) comments.findViewById(R.id.refresh_listview_comment);
		Host.tap(comments.findViewById(R.id.btn_comment));
		Pages.input("报名时间记下了");
		// Both conditions must hold at the same time, so the adapter is read only after the posted
		// comment has been listed.
		Host.waitUntil(() -> Practice.settled() && list.getExpandableListAdapter().getGroupCount() == 1, 5000);
		assertEquals("最新评论", Host.text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.group_name));
		assertEquals("报名时间记下了", Host.text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list),
				R.id.commentList_item_tv_content));
	}
}
