/*
 * Pages through the recitation questions whose ids arrive in the "ids" extra, starting at the
 * "position" extra. When the adapter reports a click on one of a page's views, it opens the
 * correction screen for that question.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.AdapterItemViewClickListener;
import com.callatra.adapter.RecitationModeDetailAdapter;
import com.callatra.widget.ViewPagerCompat;

public class RecitationModeDetailActivity extends BaseActivity implements AdapterItemViewClickListener{
	private ViewPagerCompat questiondetails_viewPager;
	//问题所有ID列表
	private long[] ids;
	private RecitationModeDetailAdapter mAdapter;
	private int startPostion;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recitation_modle_detail);
	}
	
	@Override
	public void init() {
		//禁止滑动关闭
		setSwipeBackEnable(false);
		setTitle("背题模式");
		questiondetails_viewPager = (ViewPagerCompat)findViewById(R.id.questiondetails_viewPager);
		ids = getIntent().getLongArrayExtra("ids");
		// Defaults to the first question when no position is given.
		startPostion = getIntent().getIntExtra("position", 0);
		// The activity is passed as the click listener, so taps inside a page reach onViewClick.
		mAdapter = new RecitationModeDetailAdapter(mContext, ids, this);
		questiondetails_viewPager.setAdapter(mAdapter);
		// Passing false jumps straight to the start page without the scroll animation.
		questiondetails_viewPager.setCurrentItem(startPostion, false);
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String type) {
	}
	
	@Override
	public void onViewClick(View view, int postion) {
		Intent mIntent=new Intent(mContext,QuestionCorrectionActivity.class);
		// The adapter supplies the page position, which indexes ids directly; the id is sent as a
		// string under question_id.
		mIntent.putExtra("question_id", ""+ids[postion]);
		startActivity(mIntent);
	}

}
