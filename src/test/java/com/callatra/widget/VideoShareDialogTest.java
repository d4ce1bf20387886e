/*
 * Builds the share-to-unlock card from a VideoShareBean and shows it on a plain activity. The test
 * checks that the bean's title and button texts appear on the card and that both buttons call the
 * listeners they were given. Neither button closes the card; a tap on the commit button's
 * grandparent view does close it.
 */
package com.callatra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.callatra.bean.VideoShareBean;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The share-to-unlock card as CeshiTongjiActivity fills and shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareDialogTest {

	@Test
	public void showsTheCardAndHandsOnItsButtons() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		VideoShareBean bean = new VideoShareBean();
		bean.setShare_title("分享到QQ即可解锁");
		bean.setShare_button("去分享");
		List<String> taps = new ArrayList<>();
		VideoShareDialog card = new VideoShareDialog(screen, bean);
		card.setCancelable(true);
		// With outside-touch dismissal on, the tap on the commit button's grandparent below closes
		// the card.
		card.isOutTouchDismiss(true);
		// setOnClick returns the card, so the close-button listener is chained onto it; each
		// listener only records its tap.
		card.setOnClick(v -> taps.add("share")).setOnDissClick(v -> taps.add("close"));
		card.show();
		// The main looper is idled so that the work the show posted has run before the views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("分享到QQ即可解锁", ((TextView) card.findViewById(R.id.tv_living_share_title)).getText().toString());
		assertEquals("去分享", ((TextView) card.findViewById(R.id.bt_living_share_commit)).getText().toString());
		card.findViewById(R.id.bt_living_share_commit).performClick();
		card.findViewById(R.id.iv_living_share_cancel).performClick();
		assertEquals("[share, close]", taps.toString());
		// The button taps only called the listeners, so the card is still up; the next line taps
		// the view two levels above the commit button, and that tap closes it.
		assertTrue(card.isShowing());
		((android.view.View) card.findViewById(R.id.bt_living_share_commit).getParent().getParent()).performClick();
		assertFalse(card.isShowing());
	}
}
