/*
 * Shows past exam questions grouped by year in an expandable list, with a search box, a share
 * button and a header row of error, collect and note shortcuts. onCreate prepares the share text.
 * onCreateView registers with EventBus, inflates the layout and calls initView, which wires the
 * listeners and starts ProgressBarAsyncTask. That task fills sListDb off the main thread with the
 * years 2015 down to 2000, each with units U1 to U4, and then sets the adapter. Tapping a unit
 * loads that year's and unit's question ids from the local question DAO and hands them to
 * YearQuestionListActivity. onEventMainThread refreshes the list when it receives a matching
 * string.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.SearchQuestionActivity;
import com.callatra.activity.YearFWNActivity;
import com.callatra.activity.YearQuestionListActivity;
import com.callatra.adapter.YearExpandableListAdapter;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.DialogShare;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionYearNewFragment extends BaseFragment { 
	private ExpandableListView elv_subject;
	/**
	 * This field stays null until ProgressBarAsyncTask assigns it. The adapter and the child-click
	 * handler both index into it by group and child position.
	 */
	public ArrayList<oneTitleDb> sListDb;
	private TextView tv_error,tv_collect,tv_note;
	private EditText ed_search;
	private YearExpandableListAdapter adapter;
	/**
	 * Holds the index of the group last expanded. It starts at 0, which the accordion logic in
	 * onGroupExpand relies on.
	 */
	private int tempPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShareContent();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view=inflater.inflate(R.layout.fragment_question_subject, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		view.findViewById(R.id.iv_share).setOnClickListener(mOnclick);
		// The header is inflated without a parent, and its three shortcut views are added to the
		// list as a header row further down.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_top, null);
		ed_search = (EditText) view.findViewById(R.id.ed_search);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled. The keyboard is hidden first, and the
				// search screen opens only for non-empty text. True is returned even when the text
				// is empty, so the action is always consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);      
					if (imm.isActive()) {      
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);   
					}
					if (!ed_search.getText().toString().equals("")) {
						Intent mIntent = new Intent(getActivity(), SearchQuestionActivity.class);
						mIntent.putExtra("content", ed_search.getText().toString());
						startActivity(mIntent);
					}
					return true;
				}
				return false;
			}
		});
		
		elv_subject = (ExpandableListView) view.findViewById(R.id.elv_subject);
		
		tv_error = (TextView) headView.findViewById(R.id.tv_error);
		tv_collect = (TextView) headView.findViewById(R.id.tv_collect);
		tv_note = (TextView) headView.findViewById(R.id.tv_note);
		
		tv_error.setOnClickListener(mOnclick);
		tv_collect.setOnClickListener(mOnclick);
		tv_note.setOnClickListener(mOnclick);
		
		// The header is added here, before onPostExecute calls setAdapter. On older Android
		// versions a header must be added before setAdapter.
		elv_subject.addHeaderView(headView);
		
		elv_subject.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(isLogin()) {
					// Matches questions on the clicked child's year and unit and sorts them by
					// Number_number ascending. For example, group 0 child 1 queries year "2015"
					// and unit "U2".
					List<QuestionInfoBean> mQuestionInfoBean = ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(sListDb.get(groupPosition).getChapters().get(childPosition).getYear()), QuestionInfoBeanDao.Properties.Unit.eq(sListDb.get(groupPosition).getChapters().get(childPosition).getUnit())).orderAsc(QuestionInfoBeanDao.Properties.Number_number).list();
					long[] list_questionid = new long[mQuestionInfoBean.size()];
					// If no rows match, the click is consumed and no screen opens.
					if (list_questionid.length < 1) {
					
						return true;
					}
					for (int j = 0; j < list_questionid.length; j++) {
						list_questionid[j] = mQuestionInfoBean.get(j).getQuestion_id();
					}
					Intent mIntent = new Intent(getActivity(), YearQuestionListActivity.class);
					mIntent.putExtra("list", list_questionid);
					mIntent.putExtra("year", sListDb.get(groupPosition).getYear());
					// The title joins the group's year with a fixed Chinese suffix, so group 0
					// gives "2015" followed by that suffix.
					mIntent.putExtra("title", sListDb.get(groupPosition).getYear() + "执业医师真题");
					mIntent.putExtra("unit",sListDb.get(groupPosition).getChapters().get(childPosition).getUnit());
					getActivity().startActivity(mIntent);
				}
				// False is returned after a launch and also when isLogin() is false.
				return false;
			}
		});
		
		elv_subject.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// When CommonUtil.isFastClick() returns true, returning it consumes the tap, and
				// the group neither expands nor collapses.
				return com.callatra.utils.CommonUtil.isFastClick();
			}
		});
		
		elv_subject.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// This keeps one group open at a time. With tempPosition 0, expanding group 3
				// collapses group 0 and stores 3. Expanding group 0 while tempPosition is still 0
				// collapses nothing.
				if (tempPosition != groupPosition) {
					elv_subject.collapseGroup(tempPosition);
					tempPosition = groupPosition;
				}
			}
		});
		// The task starts only after every listener is in place, and the adapter is attached
		// later, in onPostExecute.
		new ProgressBarAsyncTask().execute();
	}
	
	View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// A tap that CommonUtil.isFastClick() flags is ignored completely. Each shortcut opens
			// YearFWNActivity and passes the list kind in the "type" extra, but only after
			// isLogin() returns true.
			if (!CommonUtil.isFastClick()) {
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.tv_error:
					if(isLogin()) {
						intent.setClass(getActivity(), YearFWNActivity.class);
						intent.putExtra("type", "error");
						startActivity(intent);
					}
					break;
				case R.id.tv_note:
					if(isLogin()) {
						intent.setClass(getActivity(), YearFWNActivity.class);
						intent.putExtra("type", "note");
						startActivity(intent);
					}
					break;
				case R.id.tv_collect:
					if(isLogin()) {
						intent.setClass(getActivity(), YearFWNActivity.class);
						intent.putExtra("type", "collect");
						startActivity(intent);
					}
					break;
				case R.id.iv_share:
					shareDialog();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * The task assigns a new sListDb on a worker thread and builds the adapter from it on the main
	 * thread. The progress dialog covers the time in between.
	 */
	public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String>{
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Integer... params) {
			sListDb = new ArrayList<oneTitleDb>();
			
			// This yields 16 groups, and the per-year count query runs here rather than on the
			// main thread. Each group stores its total as a string, for example "120" for a count
			// of 120.
			for (int i = 2015; i >= 2000; i--) {
				oneTitleDb mInfo = new oneTitleDb();
				List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
				
				long questionCount = ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(i)).count();
				
				mInfo.setCate_p_id("");
				mInfo.setYear(i+"");
				mInfo.setTotal(questionCount+"");
				mInfo.setCate_user_count(0);
				
				// Every year gets exactly four children, U1 to U4, whether or not that year and
				// unit have any questions.
				for (int j = 0; j < 4; j++) {
					twoTitleDb twoinfo=new twoTitleDb();
					switch(j){
						case 0:
							twoinfo.setUnit("U1");
							twoinfo.setYear(i + "");
							break;
						case 1:
							twoinfo.setUnit("U2");
							twoinfo.setYear(i + "");
							
							break;
						case 2:
							twoinfo.setUnit("U3");
							twoinfo.setYear(i + "");
							
							break;
						case 3:
							twoinfo.setUnit("U4");
							twoinfo.setYear(i + "");
							break;
					}
					chapters.add(twoinfo);
				}
				mInfo.setChapters(chapters);
				sListDb.add(mInfo);
			}
			// The result is always null, and onPostExecute does not use it.
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			adapter = new YearExpandableListAdapter(getActivity(), sListDb);
			elv_subject.setAdapter(adapter);
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			// The dialog shown here is closed in onPostExecute once the adapter is in place.
			showProgressDialog("加载中...");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
	
		}
		
	}
	
	public void onResume() {
		super.onResume();
	};
	
	@SuppressLint("NewApi")
	public void onEventMainThread(String message) {
		if(message.equals("QuestionYearFragment")){
			adapter.notifyDataSetChanged();
			LogUtils.e(TAG, "onEventMainThread");
		}
	};
	
	
/**
 * 分享的内容
 */
	String shareUrl;
	String shareTitle;
	String shareContent;

	@SuppressLint("NewApi")
	private void setShareContent() {
		// 设置分享内容
		shareUrl = UrlsConfig.shareUrl;
		shareTitle = "药学职称考试APP上线了！";
		shareContent = "1. 本题库免费开放，永不收费！2. 本题库包含万道药学卫生专业资格考试（真）题，为市面上题量最大、答案解析最详细、功能最强的药剂师职称考试（真）题题库！并且题库题目、考点还原及答案解析在持续更新中！";

	}

	@SuppressLint("NewApi")
	private void shareDialog() {
		// The dialog reports the chosen target as an int, which is compared against the
		// ShareUtils.SHARE_TYPE values. Each branch passes the same title, text, empty string, URL
		// and null. A type that matches none of them shares nothing.
		new DialogShare(getActivity(), new onDialogShareClickListener() {
					@Override
					public void onclickIntBack(int type) {
						if (type == ShareUtils.SHARE_TYPE.QQ.getType()) {

							ShareUtils.shareQQ(getActivity(), shareTitle,shareContent, "", shareUrl, null);

						} else if (type == ShareUtils.SHARE_TYPE.QZONE.getType()) {
							ShareUtils.shareQZONE(getActivity(), shareTitle,
									shareContent, "", shareUrl, null);

						} else if (type == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
							ShareUtils.shareWeiXin(getActivity(), shareTitle,
									shareContent, "", shareUrl, null);

						} else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE
								.getType()) {
							ShareUtils.shareWeiXinCircle(getActivity(),
									shareTitle, shareContent, "", shareUrl,
									null);

						}
					}
				}).show();
	}
	
	
	
}
