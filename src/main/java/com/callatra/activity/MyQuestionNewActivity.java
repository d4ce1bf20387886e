/*
 * Presents the same two comment lists as tabs over a NoScrollViewPager holding two
 * CommentMeFragment pages. init builds parallel lists of tab texts, icons, underline views and
 * fragments, where index 0 is comments the user wrote and index 1 comments to the user, then
 * selects tab 0. Tab clicks go through setCurrentSelected, which recolors the tabs and switches
 * the page without animation. Both onResume and onResumeFragments call onResume on every fragment
 * held.
 */
package com.callatra.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.MyViewPagerFragment;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.CommentMeFragment;
import com.callatra.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionNewActivity extends BaseActivity implements View.OnClickListener {
	private NoScrollViewPager viewPager;
	private MyViewPagerFragment pageAdapter;
	private List<Fragment> listFragment;
	private List<TextView> textList;
	private List<ImageView> imageList;
	private List<View> viewList;
	/**
	 * Starts at -1 so the first setCurrentSelected(0) call from init is always applied.
	 */
	private int currentTable = -1;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_quesion_new);
	}

	@Override
	public void init() {
		setTitle("我的题库");
		findViewById(R.id.rl_table_my).setOnClickListener(this);
		findViewById(R.id.rl_table_to_my).setOnClickListener(this);
		textList = new ArrayList<TextView>();
		imageList = new ArrayList<ImageView>();
		viewList = new ArrayList<View>();
		listFragment = new ArrayList<Fragment>();
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		textList.add((TextView) findViewById(R.id.tv_table_my));
		textList.add((TextView) findViewById(R.id.tv_table_to_my));
		imageList.add((ImageView) findViewById(R.id.iv_table_my));
		imageList.add((ImageView) findViewById(R.id.iv_table_to_my));
		viewList.add(findViewById(R.id.view_line_my));
		viewList.add(findViewById(R.id.view_line_to_my));
		viewPager.setNoScroll(true);
		// Arguments are (user_id, to_user_id), matching the extras MyQuestionActivity passes for
		// the same two lists.
		listFragment.add(CommentMeFragment.instantFragment(SharePreferencesUtils.readStrConfig("user_id", mContext), "0"));
		listFragment.add(CommentMeFragment.instantFragment("0", SharePreferencesUtils.readStrConfig("user_id", mContext)));
		pageAdapter = new MyViewPagerFragment(getSupportFragmentManager(), listFragment);
		viewPager.setAdapter(pageAdapter);
		// The limit equals the fragment count (2), so both pages stay in the pager's retained
		// range.
		viewPager.setOffscreenPageLimit(listFragment.size());
		setCurrentSelected(0);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// This loop and the one in onResume both call each fragment's onResume, so fragment code
		// can see that call more than once per resume.
		if (listFragment != null) {
			for (int i = 0; i < listFragment.size(); i++) {
				if (listFragment.get(i) != null) {
					listFragment.get(i).onResume();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listFragment != null) {
			for (int i = 0; i < listFragment.size(); i++) {
				if (listFragment.get(i) != null) {
					listFragment.get(i).onResume();
				}
			}
		}
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String message) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_table_my:
				setCurrentSelected(0);
				break;
			case R.id.rl_table_to_my:
				setCurrentSelected(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Ignores a repeat of the current tab; otherwise it resets every tab text and underline to
	 * their defaults and then highlights the chosen index. table must be 0 or 1 to index the
	 * parallel lists, and the icons in imageList are left unchanged.
	 */
	private void setCurrentSelected(int table) {
		if (table != currentTable) {
			currentTable = table;
			for (TextView text : textList) {
				text.setTextColor(getResources().getColor(R.color.shop_font_black));
			}
			for (View view : viewList) {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}
			textList.get(currentTable).setTextColor(getResources().getColor(R.color.shop_red_color));
			viewList.get(currentTable).setBackgroundColor(getResources().getColor(R.color.shop_red_color));
			viewPager.setCurrentItem(currentTable, false);
		}
	}

}
