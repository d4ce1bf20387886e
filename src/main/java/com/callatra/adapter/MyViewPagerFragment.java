package com.callatra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The "my" screens' name for CourseFragmentPagerAdapter: one page per fragment.
 */
public class MyViewPagerFragment extends CourseFragmentPagerAdapter {

	public MyViewPagerFragment(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
