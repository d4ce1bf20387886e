/*
 * Hosts three question-bank screens (by subject, by year and by test) in one container, with top
 * tabs to switch among them. The static flag remembers the chosen tab as 0, 1 or 2, and initView
 * restores that tab each time the view is created. This includes after the night-mode button flips
 * the stored setting and recreates the activity. goFragment hides all three child screens by tag
 * and shows the requested one, adding it on first use. The share icon opens a share dialog only
 * when isLogin() returns true.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.DialogShare;

public class QuestionDatabaseFragment extends BaseFragment{
	private ImageView iv_share;
	private ImageView iv_nightmode;
	private TextView tv_tiku_top_subject;
	private TextView tv_tiku_top_year;
	private TextView tv_tiku_top_test;

	/**
	 * Tags used to find the child screens in the fragment manager. goFragment relies on each
	 * screen being added under exactly one of them.
	 */
	private static final String sQuestionSubjectFragment = "sQuestionSubjectFragment";
	private static final String sQuestionYearFragment = "sQuestionYearFragment";
	private static final String sQuestionTestFragment = "sQuestionTestFragment";
	/**
	 * Static, so the chosen tab is kept across recreation of this fragment and its activity while
	 * the process lives. A value other than 0, 1 or 2 matches no case in initView, so no screen is
	 * shown then.
	 */
	public static int flag=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_database, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		tv_tiku_top_subject = (TextView) view.findViewById(R.id.tv_tiku_top_subject);
		tv_tiku_top_year = (TextView) view.findViewById(R.id.tv_tiku_top_year);
		tv_tiku_top_test = (TextView) view.findViewById(R.id.tv_tiku_top_test);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		iv_nightmode = (ImageView) view.findViewById(R.id.iv_nightmode);
		
		tv_tiku_top_subject.setOnClickListener(mOnclick);
		tv_tiku_top_year.setOnClickListener(mOnclick);
		tv_tiku_top_test.setOnClickListener(mOnclick);
		iv_share.setOnClickListener(mOnclick);
		iv_nightmode.setOnClickListener(mOnclick);
		
		// Restores the tab stored in flag. Each case both highlights its tab and shows its screen.
		switch (flag) {
			case 0:
				isSelectBtn(true, false, false);
				goFragment(sQuestionSubjectFragment);
				break;
			case 1:
				isSelectBtn(false, true, false);
				goFragment(sQuestionYearFragment);
				break;
			case 2:
				isSelectBtn(false, false, true);
				goFragment(sQuestionTestFragment);
				break;
		}
		
	}

	/**
	 * The calls in this class mark exactly one of the three tabs as selected.
	 */
	private void isSelectBtn(boolean isSubject, boolean isYear, boolean isTest) {
		tv_tiku_top_subject.setSelected(isSubject);
		tv_tiku_top_year.setSelected(isYear);
		tv_tiku_top_test.setSelected(isTest);
	}
	
	@SuppressLint("NewApi")
	View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_share:
					if(isLogin()){
						shareDialog();
					}
					break;
				case R.id.iv_nightmode:
					// Flips the stored is_night_mode value, then recreates the activity so the
					// change takes effect. flag keeps the current tab across the rebuild.
					if(SharePreferencesUtils.readBooleanConfig("is_night_mode", false, getActivity())){
						SharePreferencesUtils.writeBooleanConfig("is_night_mode", false, getActivity());
					}else{
						SharePreferencesUtils.writeBooleanConfig("is_night_mode", true, getActivity());
					}
					getActivity().recreate();
					break;
				case R.id.tv_tiku_top_subject:
					// flag is set before switching so that a later recreate reopens this tab.
					flag = 0;
					isSelectBtn(true, false, false);
					goFragment(sQuestionSubjectFragment);
					break;
				case R.id.tv_tiku_top_year:
					flag = 1;
					isSelectBtn(false, true, false);
					goFragment(sQuestionYearFragment);
					break;
				case R.id.tv_tiku_top_test:
					flag = 2;
					isSelectBtn(false, false, true);
					goFragment(sQuestionTestFragment);
					break;
			}
		}
		
		@SuppressLint("NewApi")
		private void shareDialog() {
			// Maps the type chosen in the dialog to the matching share call. A type that matches
			// none of the four does nothing.
			new DialogShare(getActivity(), new onDialogShareClickListener() {

				@Override
				public void onclickIntBack(int type) {

					if (type == ShareUtils.SHARE_TYPE.QQ.getType()) {
						ShareUtils.shareQQ(getActivity(), "", "",
								"", "", null);
					} else if (type == ShareUtils.SHARE_TYPE.QZONE.getType()) {
						ShareUtils.shareQZONE(getActivity(), "", "",
								"", "", null);
					} else if (type == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
						ShareUtils.shareWeiXin(getActivity(), "", "",
								"", "", null);
					} else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE
							.getType()) {
						ShareUtils.shareWeiXinCircle(getActivity(), "", "",
								"", "", null);
					}
				}
			}).show();
		}
	};


	@SuppressLint("NewApi")
	public void goFragment(String tag) {
		// This is the manager this fragment belongs to, not its child manager, so the three
		// screens are registered and looked up there by tag.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fTransaction = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(tag);
		
		Fragment qSubFrag = fm.findFragmentByTag(sQuestionSubjectFragment);
		Fragment qYearFrag = fm.findFragmentByTag(sQuestionYearFragment);
		Fragment qTestFrag = fm.findFragmentByTag(sQuestionTestFragment);
		
		// Hiding all three first leaves only the target visible after show. Hide and show keep the
		// existing instances and their state instead of replacing them.
		if (qSubFrag != null) {
			fTransaction.hide(qSubFrag);
		}
		if (qYearFrag != null) {
			fTransaction.hide(qYearFrag);
		}
		if (qTestFrag != null) {
			fTransaction.hide(qTestFrag);
		}
		if (sQuestionSubjectFragment.equals(tag)) {
			// Created and added only on first use. Later calls reuse the instance found by tag.
			if (fragment == null) {
				fragment = new QuestionSubjectFragment();
				fTransaction.add(R.id.framelayout_database, fragment,
						sQuestionSubjectFragment);
			}
		} else if (sQuestionYearFragment.equals(tag)) {
			if (fragment == null) {
				fragment = new QuestionYearNewFragment();
				fTransaction.add(R.id.framelayout_database, fragment,
						sQuestionYearFragment);
			}
		} else if (sQuestionTestFragment.equals(tag)) {
			if (fragment == null) {
				fragment = new QuestionTestFragment();
				fTransaction.add(R.id.framelayout_database, fragment,
						sQuestionTestFragment);
			}
		}
		
		fTransaction.show(fragment);

		// commit schedules the transaction to run later on the main thread rather than applying it
		// at once.
		fTransaction.commit();
	}
}
