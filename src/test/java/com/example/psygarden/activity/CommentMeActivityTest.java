package com.example.psygarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle's own replies screen (nothing in the app opens it; it loads nothing): the host starts it, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class CommentMeActivityTest {

	@Test
	public void opensUnderItsTitleAndBackClosesIt() {
		CommentMeActivity screen = Robolectric.buildActivity(CommentMeActivity.class).setup().get();
		assertEquals("回复我的", ((TextView) screen.findViewById(R.id.include_title_center)).getText().toString());
		screen.findViewById(R.id.include_btn_left).performClick();
		assertTrue(screen.isFinishing());
	}
}
