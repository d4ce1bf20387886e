/*
 * Builds ImageViewActivity with a url and a title extra and waits up to ten seconds for the
 * picture to arrive as a bitmap. It then checks that the image is sized to the display width with
 * a height in the ratio 320 to 180, and that the title is shown.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A help picture as SetActivity opens it: titled, loaded from the server and fitted to the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

	@Test
	public void showsThePictureAtScreenWidth() throws Exception {
		Host.start();
		Intent intent = new Intent().putExtra("url", "http://api.example/Public/default/gongnengjieshao.jpg").putExtra("title", "功能介绍");
		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.iv_image);
		// The wait is longer than the other tests' because the picture loads from the server
		// before it is fitted.
		Host.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, image.getLayoutParams().width);
		// Height is width * 320 / 180 in integer division, so a 480-pixel-wide screen gives 153600
		// / 180 = 853.
		assertEquals(width * 320 / 180, image.getLayoutParams().height);
		assertEquals("功能介绍", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
	}
}
