/*
 * Shows a grid with one cell per exam year from 2016 down to 1988, plus a search box and three
 * shortcut labels that each open another activity. When the view is created, an AsyncTask runs one
 * database query per year on a worker thread. Each query filters by year, drops year-specific rows
 * and sorts by question number. The results are stored as QuestionYearBean entries in mList, in
 * the same order as the grid positions. Tapping a cell sends that year's question ids to a list
 * screen. A "QuestionYearFragment" string event on EventBus rebuilds the grid adapter from the
 * existing mList without querying again.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.SearchQuestionActivity;
import com.callatra.activity.YearFWNActivity;
import com.callatra.activity.YearQuestionListActivity;
import com.callatra.adapter.QuestionYearAdapter;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.QuestionYearBean;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.GrapeGridView;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is assigned in initView, and mList is replaced there too. Each new view
 * therefore starts with an empty list and its own background load. The fields must not be read
 * before onCreateView has run.
 */
@SuppressLint("NewApi")
public class QuestionYearFragment extends BaseFragment {
	
	private EditText ed_search;
	private GrapeGridView gv_year;
	/**
	 * These three labels share the single mOnclick listener, which tells them apart by view id.
	 */
	private TextView tv_note,tv_collect,tv_error;
	/**
	 * A new adapter is created each time, in both onPostExecute and onEventMainThread. Both
	 * adapters wrap the same mList and mDrawable.
	 */
	private QuestionYearAdapter mAdapter;
	/**
	 * Twelve drawable resource ids, passed unchanged to every QuestionYearAdapter built here; no
	 * code here indexes the array.
	 */
	private int[] mDrawable =new int[]{R.drawable.zodiac_rat, R.drawable.zodiac_ox,
			R.drawable.zodiac_tiger, R.drawable.zodiac_rabbit,R.drawable.zodiac_dragon,
			R.drawable.zodiac_snake, R.drawable.zodiac_horse,
			R.drawable.zodiac_goat, R.drawable.zodiac_monkey,
			R.drawable.zodiac_rooster, R.drawable.zodiac_dog,
			R.drawable.zodiac_pig};

	/**
	 * Filled by ProgressBarAsyncTask with one entry per year, from 2016 at index 0 down to 1988 at
	 * index 28. The item click listener reads mList.get(position), so grid position and list index
	 * must stay aligned.
	 */
	private ArrayList<QuestionYearBean> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Registers for events before inflating, then builds the view and starts the data load through
	 * initView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so events only arrive while gv_year and the
		// other view fields exist.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_question_year, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * Unregisters before the superclass tears down the view. After this, onEventMainThread no
	 * longer runs against a view that is being destroyed.
	 */
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * The order matters. The search box and labels are wired first, then mList is created, then
	 * the load task starts, and only then is the grid click listener attached.
	 */
	@SuppressLint("NewApi")
	private void initView(View view) {
		ed_search = (EditText) view.findViewById(R.id.ed_search);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean result = false;

				// Only the IME search action is handled. Every other action returns false, so the
				// editor keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard only when the input method reports itself active.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Empty text opens nothing, but the search action is still consumed because
					// result becomes true below. Text that is only spaces is not empty and is
					// passed on as is.
					if (!ed_search.getText().toString().equals("")) {
						Intent mIntent = new Intent(getActivity(),
								SearchQuestionActivity.class);
						// The search activity receives the raw typed text under the "content" key.
						mIntent.putExtra("content", ed_search.getText()
								.toString());
						startActivity(mIntent);
					}
					result = true;
				}
				return result;
			}
		});
		tv_error=(TextView) view.findViewById(R.id.tv_error);
		tv_collect=(TextView) view.findViewById(R.id.tv_collect);
		tv_note=(TextView) view.findViewById(R.id.tv_note);
		tv_error.setOnClickListener(mOnclick);
		tv_collect.setOnClickListener(mOnclick);
		tv_note.setOnClickListener(mOnclick);
		gv_year=(GrapeGridView) view.findViewById(R.id.gv_year);
		// Created before the task starts because doInBackground appends to this same list object.
		mList = new ArrayList<QuestionYearBean>();
		// Starts the background load. The grid has no adapter until onPostExecute sets one.
		new ProgressBarAsyncTask().execute(new Integer[] { 1000 });
		gv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap does nothing when CommonUtil.isFastClick() returns true, or when isLogin()
				// returns false.
				if(!CommonUtil.isFastClick ()){
					if (isLogin()) {
						// Copies each topic's question id into a primitive long array in topic
						// order, which is ascending Number_number from the query. For example, a
						// year with three topics yields an array of length 3. A year with no rows
						// yields an empty array.
						long[] list_questionid = new long[mList.get(position).getTopics().size()];
						for (int j = 0; j < list_questionid.length; j++) {
							list_questionid[j] = mList.get(position).getTopics()
									.get(j).getQuestion_id();
						}
						Intent mIntent = new Intent(getActivity(),
								YearQuestionListActivity.class);
						// The year travels as the string stored by setYear, for example "1995".
						mIntent.putExtra("year", mList.get(position).getYear());
						mIntent.putExtra("list", list_questionid);
						// The title is the year string followed by a fixed text suffix.
						mIntent.putExtra("title", mList.get(position).getYear()
								+ "西医综合真题");
						startActivity(mIntent);
					}
				}
			}
		});
	}

	/**
	 * One listener for the three labels. Each branch opens YearFWNActivity with a different "type"
	 * extra, and only when isLogin() is true.
	 */
	View.OnClickListener mOnclick=new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Repeated taps that CommonUtil.isFastClick() flags are ignored before any activity is
			// considered.
			if(!CommonUtil.isFastClick ()){
				Intent intent=new Intent();
			switch (v.getId()) {
			
			// The note, error and collect branches differ only in the "type" value: "note",
			// "error" or "collect".
			case R.id.tv_note:
				   if (isLogin()) {
					    intent.setClass(getActivity(),YearFWNActivity.class);
						intent.putExtra("type", "note");
						startActivity(intent);
				}
				break;
			case R.id.tv_error:
				   if (isLogin()) {
					    intent.setClass(getActivity(),YearFWNActivity.class);
						intent.putExtra("type", "error");
						startActivity(intent);
			     }
				break;
			case R.id.tv_collect:		
				   if (isLogin()) {
					    intent.setClass(getActivity(),YearFWNActivity.class); 
						intent.putExtra("type", "collect");
						startActivity(intent);
			    }
				break;

			// Clicks from any other view id do nothing.
			default:
				break;
			}
			}
		}
	};
	
	/**
	 * 界面刷新的异步任务类
	 */
	public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Runs on a worker thread and builds one QuestionYearBean per year into mList. Every query
		 * keeps rows of that year, applies that year's exclusions and sorts ascending by
		 * Number_number. The String result is always null, so nothing is passed to onPostExecute.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			List<QuestionInfoBean> mQuestionInfoBean;
			// Walks from 2016 down to 1988 inclusive, which is 29 iterations. mList therefore ends
			// with the newest year first.
			for (int i = 2016; i >= 1988; i--) {
				List<QuestionInfoBean> list = new ArrayList<QuestionInfoBean>();
				QuestionYearBean mInfo = new QuestionYearBean();
				
		        // Years with a case get extra exclusion conditions. Years without one (2006, 2009,
		        // 2015 and 2016) fall through to the default case, which filters by year only.
		        switch (i) {
				// Each or(Number_number notIn(list), Chapter_parent_id notIn(x)) drops only rows
				// where both parts fail. For 1988, a row numbered 10 under parent 35 is dropped.
				// Number 10 under parent 36 is kept by this pair, and so is number 11 under parent
				// 35. All conditions passed to where are ANDed, so a row must survive every pair.
				case 1988:
					QueryBuilder<QuestionInfoBean> qb = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb.or(QuestionInfoBeanDao.Properties.Number_number.notIn(10,100,105),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb.or(QuestionInfoBeanDao.Properties.Number_number.notIn(26,29,37,39,40,69,123,127),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
				
					// Year and total are stored as strings. The total is the count after
					// exclusions, not the raw row count for that year.
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Three exclusion pairs, each tying a set of question numbers to one chapter
				// parent id. A number appearing in the list under a different parent is kept.
				case 1989:
					QueryBuilder<QuestionInfoBean> qb1 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb1.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb1.or(QuestionInfoBeanDao.Properties.Number_number.notIn(3,15,101,102,113),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb1.or(QuestionInfoBeanDao.Properties.Number_number.notIn(70,157,158),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),
							qb1.or(QuestionInfoBeanDao.Properties.Number_number.notIn(78,138),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Besides three number/parent pairs, this year also drops the single row whose
				// Question_id is 4783, whatever its number or chapter.
				case 1990:
					QueryBuilder<QuestionInfoBean> qb2 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb2.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb2.or(QuestionInfoBeanDao.Properties.Number_number.notIn(3,81,82),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb2.or(QuestionInfoBeanDao.Properties.Number_number.notIn(31, 39, 154,142,66), QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb2.or(QuestionInfoBeanDao.Properties.Number_number.notIn(50), QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(1)),
							QuestionInfoBeanDao.Properties.Question_id.notEq(4783)
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// One number/parent pair plus a direct exclusion on the Number string column. Only
				// the row whose Number equals "1991N102B" exactly is removed.
				case 1991:
					QueryBuilder<QuestionInfoBean> qb3 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb3.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb3.or(QuestionInfoBeanDao.Properties.Number_number.notIn(134,135),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							QuestionInfoBeanDao.Properties.Number.notEq("1991N102B")
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Same pattern with three pairs. The pair for parent 3 drops numbers 37, 93 and 94
				// only when they sit under parent 3.
				case 1992:
					QueryBuilder<QuestionInfoBean> qb4 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb4.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb4.or(QuestionInfoBeanDao.Properties.Number_number.notIn(8,132,140),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb4.or(QuestionInfoBeanDao.Properties.Number_number.notIn(37, 93, 94),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),
							qb4.or(QuestionInfoBeanDao.Properties.Number_number.notIn(78,121,122,159),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Six pairs. The last one is checked against Chapter_id rather than
				// Chapter_parent_id. Numbers 121 and 122 are dropped only when the row's own
				// chapter id is 226.
				case 1993:
					QueryBuilder<QuestionInfoBean> qb5 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb5.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(61),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),	
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(93, 94),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),	
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(75 ),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),	
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(111,112 ),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(1)),	
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(136 ),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(2)),
							qb5.or(QuestionInfoBeanDao.Properties.Number_number.notIn(121,122),QuestionInfoBeanDao.Properties.Chapter_id.notIn(226))
						    )
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Three single-parent pairs. A number is dropped only when it sits under the
				// parent id paired with it.
				case 1994:
					QueryBuilder<QuestionInfoBean> qb6 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb6.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb6.or(QuestionInfoBeanDao.Properties.Number_number.notIn(41),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),
							qb6.or(QuestionInfoBeanDao.Properties.Number_number.notIn(54,56 ),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb6.or(QuestionInfoBeanDao.Properties.Number_number.notIn(90),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
					      	)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Two pairs. Number 81 is dropped only under parent 36, and number 141 only under
				// parent 2.
				case 1995:
					QueryBuilder<QuestionInfoBean> qb7 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb7.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb7.or(QuestionInfoBeanDao.Properties.Number_number.notIn(81),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb7.or(QuestionInfoBeanDao.Properties.Number_number.notIn(141),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(2))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// A single pair, so only number 51 under parent 35 is removed.
				case 1996:
					QueryBuilder<QuestionInfoBean> qb8 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb8.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb8.or(QuestionInfoBeanDao.Properties.Number_number.notIn(51),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 1997:
					QueryBuilder<QuestionInfoBean> qb9 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb9.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb9.or(QuestionInfoBeanDao.Properties.Number_number.notIn(150),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Number 156 is dropped under parent 36. Numbers 40, 147, 149 and 150 are dropped
				// under parent 3.
				case 1998:
					QueryBuilder<QuestionInfoBean> qb10 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb10.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb10.or(QuestionInfoBeanDao.Properties.Number_number.notIn(156),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb10.or(QuestionInfoBeanDao.Properties.Number_number.notIn(40,147,149,150),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 1999:
					QueryBuilder<QuestionInfoBean> qb11 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb11.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb11.or(QuestionInfoBeanDao.Properties.Number_number.notIn(63),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb11.or(QuestionInfoBeanDao.Properties.Number_number.notIn(160),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 2000:
					QueryBuilder<QuestionInfoBean> qb12 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb12.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb12.or(QuestionInfoBeanDao.Properties.Number_number.notIn(63,65),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb12.or(QuestionInfoBeanDao.Properties.Number_number.notIn(147),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 2001:
					QueryBuilder<QuestionInfoBean> qb13 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb13.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb13.or(QuestionInfoBeanDao.Properties.Number_number.notIn(45),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Three pairs, each with a different parent id (1, 3 and 35).
				case 2002:
					QueryBuilder<QuestionInfoBean> qb14 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb14.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb14.or(QuestionInfoBeanDao.Properties.Number_number.notIn(79),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(1)),	
							qb14.or(QuestionInfoBeanDao.Properties.Number_number.notIn(135,136),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),	
							qb14.or(QuestionInfoBeanDao.Properties.Number_number.notIn(127, 128),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 2003:
					QueryBuilder<QuestionInfoBean> qb15 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb15.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb15.or(QuestionInfoBeanDao.Properties.Number_number.notIn(44,99,100),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),	
							qb15.or(QuestionInfoBeanDao.Properties.Number_number.notIn(107,108),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))	
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 2004:
					QueryBuilder<QuestionInfoBean> qb16 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb16.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb16.or(QuestionInfoBeanDao.Properties.Number_number.notIn(103,104),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35))	
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				case 2005:
					QueryBuilder<QuestionInfoBean> qb17 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb17.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),		
							qb17.or(QuestionInfoBeanDao.Properties.Number_number.notIn(91),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Two pairs for this year. Note that 2006 has no case and goes to the default
				// query.
				case 2007:
					QueryBuilder<QuestionInfoBean> qb18 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb18.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),	
							qb18.or(QuestionInfoBeanDao.Properties.Number_number.notIn(125,126,168,169),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb18.or(QuestionInfoBeanDao.Properties.Number_number.notIn(60,149,150),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35))	
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// The last two pairs use Chapter_id. Number 24 is dropped only in chapter 47, and
				// number 156 only in chapter 45.
				case 2008:
					QueryBuilder<QuestionInfoBean> qb19 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb19.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),	
							qb19.or(QuestionInfoBeanDao.Properties.Number_number.notIn(66),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb19.or(QuestionInfoBeanDao.Properties.Number_number.notIn(24),QuestionInfoBeanDao.Properties.Chapter_id.notIn(47)),
							qb19.or(QuestionInfoBeanDao.Properties.Number_number.notIn(156),QuestionInfoBeanDao.Properties.Chapter_id.notIn(45))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Mixes one parent-based pair with one chapter-based pair. Number 134 is dropped
				// only when Chapter_id is 81.
				case 2010:
					QueryBuilder<QuestionInfoBean> qb20 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb20.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),	
							qb20.or(QuestionInfoBeanDao.Properties.Number_number.notIn(99,100,101),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(35)),
							qb20.or(QuestionInfoBeanDao.Properties.Number_number.notIn(134),QuestionInfoBeanDao.Properties.Chapter_id.notIn(81))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Two parent-based pairs and one chapter-based pair, which drops number 75 only in
				// chapter 277.
				case 2011:
					QueryBuilder<QuestionInfoBean> qb21 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb21.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb21.or(QuestionInfoBeanDao.Properties.Number_number.notIn(168),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),
							qb21.or(QuestionInfoBeanDao.Properties.Number_number.notIn(145),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb21.or(QuestionInfoBeanDao.Properties.Number_number.notIn(75),QuestionInfoBeanDao.Properties.Chapter_id.notIn(277))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Numbers 118, 119, 120 and 175 are dropped under parent 36. Number 121 is dropped
				// only when Chapter_id is 37.
				case 2012:
					QueryBuilder<QuestionInfoBean> qb22 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb22.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),	
							qb22.or(QuestionInfoBeanDao.Properties.Number_number.notIn(50),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3)),
							qb22.or(QuestionInfoBeanDao.Properties.Number_number.notIn(118,119,120,175),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(36)),
							qb22.or(QuestionInfoBeanDao.Properties.Number_number.notIn(121),QuestionInfoBeanDao.Properties.Chapter_id.notIn(37))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Uses the same number/chapter condition as the third 2012 pair, applied here to
				// this year's rows.
				case 2013:
					QueryBuilder<QuestionInfoBean> qb23 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb23.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),
							qb23.or(QuestionInfoBeanDao.Properties.Number_number.notIn(121),QuestionInfoBeanDao.Properties.Chapter_id.notIn(37))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// Both sides hold several values, so every combination is excluded. For example,
				// number 41 is dropped under parent 3 or 35, and so is number 101. Number 41 under
				// parent 36 is kept.
				case 2014:
					QueryBuilder<QuestionInfoBean> qb24 = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder();
					mQuestionInfoBean  = qb24.where(
							QuestionInfoBeanDao.Properties.Year.eq(i),	
							qb24.or(QuestionInfoBeanDao.Properties.Number_number.notIn(41,91,92,99,100,101),QuestionInfoBeanDao.Properties.Chapter_parent_id.notIn(3,35))
							)
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				// No exclusions: every row of the year, sorted by Number_number. The total equals
				// that year's full row count, and 0 for a year with no rows.
				default:
					mQuestionInfoBean = ProjectApp.getTiKuDaoSession(
							getActivity()).getQuestionInfoBeanDao().queryBuilder()
							.where(QuestionInfoBeanDao.Properties.Year.eq(i))
							.orderAsc(QuestionInfoBeanDao.Properties.Number_number)
							.list();
					mInfo = new QuestionYearBean();
					mInfo.setYear(""+i);
					mInfo.setTotal(""+mQuestionInfoBean.size());
					mInfo.setTopics(mQuestionInfoBean);
					break;
				}
				// Appended on the worker thread in loop order. This keeps index 0 as 2016 and the
				// last index as 1988.
				mList.add(mInfo);
			}
			return null;
		}

		/**
		 * Runs on the main thread after every year is loaded. It attaches a fresh adapter over the
		 * filled mList and closes the dialog opened in onPreExecute.
		 */
		@Override
		protected void onPostExecute(String result) {
			mAdapter = new QuestionYearAdapter(getActivity(), mList,mDrawable);
			gv_year.setAdapter(mAdapter);
			hideProgressDialog();
		}

		/**
		 * Runs on the main thread before doInBackground and shows a progress dialog with a fixed
		 * label. onPostExecute hides it again.
		 */
		@Override
		protected void onPreExecute() {
			showProgressDialog("加载中...");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name. Only the
	 * exact string "QuestionYearFragment" triggers a rebuild. The adapter is recreated from
	 * whatever mList holds at that moment, and the database is not queried again.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("QuestionYearFragment")) {
			mAdapter = new QuestionYearAdapter(getActivity(), mList,mDrawable);
			gv_year.setAdapter(mAdapter);
			LogUtils.e(TAG, "QuestionYearFragment.onEventMainThread");
		}
	}

}
