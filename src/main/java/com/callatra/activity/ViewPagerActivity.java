/*
 * Works as an image browser. A ViewPager's adapter creates one ImageView per URL from extra
 * "list", fills it with Universal Image Loader, and removes it when the page is destroyed. The
 * title reads "current/total": it is set once for the start page and again on every page change.
 */
package com.callatra.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：左右翻看 "list" 里的图片地址，从 "position"（数字或数字字符串）那张开始，标题为“第几张/共几张”
 */
public class ViewPagerActivity extends BaseActivity {

	private ViewPager vp_images;
	private ArrayList<String> list;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_view_pager);
	}

	@Override
	public void init() {
		// A missing list becomes empty, so getCount and the title never touch null. The title then
		// reads "1/0".
		list = getIntent().getStringArrayListExtra("list");
		if (list == null) {
			list = new ArrayList<String>();
		}
		vp_images = (ViewPager) findViewById(R.id.vp_images);
		vp_images.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so identity comparison matches what
				// instantiateItem returned.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Views are not recycled: each call makes a new ImageView, and destroyItem drops
				// it from the container.
				ImageView image = new ImageView(mContext);
				ImageLoader.getInstance().displayImage(list.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_images.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle((position + 1) + "/" + list.size());
			}
		});
		int position = 0;
		try {
			// "position" may arrive as an int or as text, so it is turned into a string and
			// parsed. Integer 3 and "3" both give 3, and the title becomes "4/N". A missing extra
			// turns into "null" and fails the parse. No extras at all throws when read. Every such
			// failure falls back to 0.
			position = Integer.parseInt(String.valueOf(getIntent().getExtras().get("position")));
		} catch (Exception e) {
			position = 0;
		}
		// The first title is set here, not left to the listener, because selecting page 0 when it
		// is already current reports no change.
		setTitle((position + 1) + "/" + list.size());
		// false jumps straight to the page without the scroll animation.
		vp_images.setCurrentItem(position, false);
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
	}
}
