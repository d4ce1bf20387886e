/*
 * Shows a pager of questions passed in through the intent extras, keeps a "current/total" counter
 * in step with the page, and lets the user open a grid of questions to jump to or a dialog to hand
 * in. The adapter owns the user's selections; the activity reads them whenever it counts answers,
 * hands in or leaves. In type 3 a Handler loop counts down once per second and hands in by itself
 * at zero. Handing in starts PracticeModeListActivity with type 4. Leaving returns result 10 with
 * the answers, and in types 1 and 2 first posts them to the server.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.PracticeModeDetailAdapter;
import com.callatra.adapter.QustionListAdapter;
import com.callatra.bean.QuesetionOptionList;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoList;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.UserAnserBean;
import com.callatra.bean.UserAnswer;
import com.callatra.http.YJYHttpUtils;
import com.callatra.live.base.util.log.LogUtil;
import com.callatra.widget.HighExameDialog;
import com.callatra.widget.ViewPagerCompat;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticeModeDetailActivity extends BaseActivity implements View.OnClickListener, NextPagerInteface{
	
	private ViewPagerCompat questiondetails_viewPager;
	private PracticeModeDetailAdapter mAdapter;
	private LayoutInflater mLayoutInflater;
	private TextView tishu;
	private LinearLayout line_tushu;
	private LinearLayout line_jiaojuan;
	private HighExameDialog commitDialog;
	private TextView tv_commit_title;
	private LinearLayout actionbar_ll;
	private HighExameDialog tishuDialog;
	private TextView shijian;
	
	/**
	 * Message codes for mHandler: START paints the clock and schedules a tick, CHANGE decrements
	 * the time and posts START again.
	 */
	private final int SENDMSG_START_COUNT_TIME = 1;//开始倒计时
	private final int SENDMSG_TIME_COUNT_CHANGE = 2;//倒计时变化
	/**
	 * Remaining seconds, not minutes; init multiplies the "time" extra by 60.
	 */
	private int time = 0;//倒计时时间
	/**
	 * Set once time reaches zero, so START stops scheduling further ticks.
	 */
	private boolean isStop=false;
    
	private long ids[];
	private QuestionInfoList questionInfoList;
	private List<QuestionInfoBean> InfoList;
	private QuesetionOptionList questionOptionList;
	private Map<Long, List<QuestionOptionBean>> optionMap;
	private int startPostion;
	private UserAnswer userAnswer;
	private int type;
	private int currentPage = 0;
	private String title = "";
	private int catId;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recitation_modle_detail);
	}

	@Override
	public void init() {
		setSwipeBackEnable(false);
		mLayoutInflater = LayoutInflater.from(mContext);
		questiondetails_viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		actionbar_ll = (LinearLayout) findViewById(R.id.actionbar_ll);
		line_tushu = (LinearLayout) findViewById(R.id.line_tushu);
		tishu = (TextView) findViewById(R.id.tishu);
		shijian = (TextView) findViewById(R.id.shijian);
		line_jiaojuan = (LinearLayout) findViewById(R.id.line_jiaojuan);
		line_jiaojuan.setOnClickListener(this);
		line_tushu.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
			title = bundle.getString("title");
			if(type == 3){//倒计时模式
				actionbar_ll.setVisibility(View.VISIBLE);
				//获取考试时间
				time = bundle.getInt("time")*60;
				isStop = false;
				mHandler.sendEmptyMessage(SENDMSG_START_COUNT_TIME);
			}else{
				actionbar_ll.setVisibility(View.GONE);
				setTitle(title);
			}
			// The order and length of ids define the page count and the indexes used by the
			// counter, the grid and getUserSelectCount.
			ids = bundle.getLongArray("ids");
			catId = bundle.getInt("catId");
			UserAnswer useranswer = (UserAnswer) bundle
					.getSerializable("useranswer");// 用户答案列表可能为空
			if (useranswer != null) {
				userAnswer = useranswer;
			} else {
				userAnswer = new UserAnswer();
			}
			questionInfoList = (QuestionInfoList) bundle
					.getSerializable("infobean");
			questionOptionList = (QuesetionOptionList) bundle
					.getSerializable("option");
			if (questionInfoList != null) {
				InfoList = questionInfoList.getList();
			}
			if (questionOptionList != null) {
				optionMap = questionOptionList.getList();
			}
			startPostion = bundle.getInt("position", 0);
			// Passing this lets the adapter call onNextPage when the user moves past a question.
			mAdapter = new PracticeModeDetailAdapter(mContext,
					userAnswer.getUserAnser(), ids, InfoList, optionMap, type,this);
			questiondetails_viewPager.setAdapter(mAdapter);
			// The page listener is only attached after the first setCurrentItem, so the starting
			// page never reaches onPageSelected and the counter must be set here by hand.
			currentPage = startPostion;
			setTiShu();
			questiondetails_viewPager.setCurrentItem(startPostion, false);
			questiondetails_viewPager
					.setOnPageChangeListener(new CurrentViewPagerChange());
		}
		mBtnActionbarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String action) {

	}

	private void finishActivity(){
		// The adapter's map is copied into userAnswer before the check below, so the post and the
		// returned result both carry the latest answers.
		userAnswer.setUserAnser(mAdapter.getQuestionMap());
		if((type ==1 || type==2)&&userAnswer!=null && userAnswer.getUserAnser()!=null && userAnswer.getUserAnser().size()>0 ){
			// The post is started without waiting; finish runs straight after, whether or not the
			// request succeeds.
			postUserAnswer();
		}
		Intent intent = new Intent(mContext,PracticeModeListActivity.class);
		intent.putExtra("useranswer", userAnswer);
		// Result code 10 hands the updated answers back to the calling screen.
		setResult(10, intent);
		finish();
		
	}
	
	/**
	 * 提交答题记录
	 */
	private void postUserAnswer(){
		// The type picks the endpoint: 1 and 2 each have their own URL, and the answers travel as
		// one JSON array string.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", getUserId_2());
		params.put("cate_id", catId + "");
		params.put("answer", getAnswerJsonArray().toString()); 
		String url = "";
		if(type==1){
			url = "https://api.example/index.php/HighProblem/Topic/answer";	
		}else if(type==2){
			url = "https://api.example/index.php/HighTest/Topic/answer";
		}
		YJYHttpUtils.post(mContext, url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String result, String type) {
				// Success and failure are only logged; nothing is retried or shown to the user.
				LogUtil.e(TAG, "======高频错题提交答题记录==success==="+result);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String type) {
				LogUtil.e(TAG, "======高频错题提交答题记录==error==="+error);
			}
		});
	}
	
	/**
	 * Each answer entry becomes an object with answer, question_id and is_right; an entry that
	 * throws JSONException is skipped, and an empty map gives "[]".
	 */
	private JSONArray getAnswerJsonArray(){
		JSONArray jsonArray = new JSONArray();
		if(userAnswer!=null && userAnswer.getUserAnser()!=null && userAnswer.getUserAnser().size()>0){
			Map<Long, UserAnserBean> map = userAnswer.getUserAnser();
			Iterator<Map.Entry<Long, UserAnserBean>> it = map.entrySet().iterator();  
		    while (it.hasNext()) {
		        Map.Entry<Long, UserAnserBean> bean = it.next();  
		        try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("answer", bean.getValue().getAnser());
					jsonObject.put("question_id", bean.getKey());
					jsonObject.put("is_right", bean.getValue().getIsRight());
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }       
		}
		return jsonArray;
	}
	
	private void setTiShu(){
		// currentPage is zero-based, so page 0 of 20 ids shows "1/20".
		tishu.setText((currentPage + 1) + "/" + getCount());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finishActivity so the answers are returned; returning true stops
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The activity is also the click listener for the views inside both dialogs, so their ids
		// are handled here too.
		switch (v.getId()) {
		case R.id.line_tushu:
			showTishuAlertDialog();
			break;
		case R.id.line_jiaojuan:
			showCommitDialog();
			break;
		case R.id.view_out:// 题数dialog
		case R.id.xiaoshi:
			dissTiShuDialog();
			break;
		case R.id.ll_out:
		case R.id.tv_cancle:
			dissCOmmitDialog();
			break;
		case R.id.tv_commit:
			CommitTi();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts only ids in the array whose selection is a non-empty string, e.g. ids {5,7,9} with
	 * selections {5:"A", 9:""} gives 1.
	 */
	private int getUserSelectCount(){
		int userCount = 0;
		if(mAdapter!=null){
			Map<Long, String> map = mAdapter.getUserSelected();
			if (map != null && map.size() > 0) {
				for (long id : ids) {
					if (!TextUtils.isEmpty(map.get(id))) {
						userCount++;
					}
				}
			}else{
				userCount = 0;
			}
		}
		return userCount;
	}
	
	private int getCount(){
		int count = 0;
		// A null or empty ids array gives 0, which makes the counter read "1/0".
		if (ids!=null &&ids.length > 0) {
			count = ids.length;
		}
		return count;
	}
	
	private void showTishuAlertDialog(){
		// A new view and dialog are built on each call, and tishuDialog points at the latest one
		// so dissTiShuDialog closes it.
		View view = mLayoutInflater.inflate(R.layout.activity_questlist, null);
		view.findViewById(R.id.view_out).setOnClickListener(this);
		view.findViewById(R.id.xiaoshi).setOnClickListener(this);
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		TextView zuoguode = (TextView) view.findViewById(R.id.zuoguode);
		zuoguode.setText(getUserSelectCount()+"/" + getCount());
		QustionListAdapter adapter = new QustionListAdapter(mContext, ids,
				getUserMap());
		gridView1.setAdapter(adapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dissTiShuDialog();
				// Grid position equals the pager index because both are built from the same ids
				// array.
				questiondetails_viewPager.setCurrentItem(position, false);
			}
		});
		tishuDialog = new HighExameDialog(mContext, view, 1);
		tishuDialog.show();
	}
	
	private void showCommitDialog() {
		// The commit dialog is built once and reused; only its title is refreshed on each show.
		if (commitDialog == null) {
			View view = mLayoutInflater.inflate(R.layout.dialog_commit_page,
					null);
			tv_commit_title = (TextView) view
					.findViewById(R.id.tv_commit_title);
			view.findViewById(R.id.ll_out).setOnClickListener(this);
			view.findViewById(R.id.tv_cancle).setOnClickListener(this);
			view.findViewById(R.id.tv_commit).setOnClickListener(this);
			commitDialog = new HighExameDialog(mContext, view, 1);
		}
		tv_commit_title.setText(String.format(
				getString(R.string.commit_page_title), getCount() - getUserSelectCount()+""));
		commitDialog.show();
	}
	
	private void dissCOmmitDialog() {
		if (commitDialog != null && commitDialog.isShowing()) {
			commitDialog.dismiss();
		}
	}
	
	private void CommitTi(){
		// Both dialogs are closed first, so neither is left open when the activity finishes.
		dissTiShuDialog();
		dissCOmmitDialog();
		Intent intent = new Intent(mContext, PracticeModeListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 4);
		bundle.putString("title", "随机组题");
		bundle.putLongArray("ids", ids);
		// The answers sent on are rebuilt from InfoList and the adapter's selections, replacing
		// whatever userAnswer held.
		userAnswer.setUserAnser(getUserMapAnserBean(getUserMap()));
		bundle.putSerializable("userselect", userAnswer);
		bundle.putSerializable("optiont", questionOptionList);
		bundle.putSerializable("questioninfo", questionInfoList);
		intent.putExtras(bundle);
		// CLEAR_TOP removes any activities above an existing PracticeModeListActivity so that one
		// is reused.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private Map<Long, UserAnserBean> getUserMapAnserBean(
			Map<Long, String> userMap) {
		// A null selection map is treated as empty, so every question still gets an entry with a
		// null user answer.
		if (userMap == null) {
			userMap = new HashMap<Long, String>();
		}
		Map<Long, UserAnserBean> map = new HashMap<Long, UserAnserBean>();
		// Each question yields one bean holding the user's answer and the correct answer; is_right
		// is not set here.
		for (QuestionInfoBean bean : InfoList) {
			UserAnserBean userBean = new UserAnserBean();
			long questionId = bean.getQuestion_id();
			String answer = bean.getAnswer();
			String useAn = userMap.get(questionId);
			userBean.setAnser(useAn);
			userBean.setRightAnser(answer);
			map.put(questionId, userBean);
		}
		return map;
	}
	
	private Map<Long, String> getUserMap() {
		if (mAdapter != null) {
			return mAdapter.getUserSelected();
		}
		// Null when the adapter was never built; getUserMapAnserBean accepts that.
		return null;
	}
	
	private void dissTiShuDialog() {
		if (tishuDialog != null && tishuDialog.isShowing()) {
			tishuDialog.dismiss();
		}
	}
	
	class CurrentViewPagerChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Runs on swipes and on setCurrentItem calls from the grid and onNextPage, keeping the
			// counter in step.
			currentPage = position;
			setTiShu();
		}
		
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Trace from 2 seconds: shows 00:02, tick to 1, shows 00:01, tick to 0 sets isStop,
			// then the next START hands in.
			case SENDMSG_START_COUNT_TIME:
				setTimeText();
				if(!isStop){
					// Only type 3 keeps ticking, so a stray START in other modes paints once and
					// stops.
					if(type == 3){
						mHandler.sendEmptyMessageDelayed(SENDMSG_TIME_COUNT_CHANGE, 1000);
					}
				}
				break;
			case SENDMSG_TIME_COUNT_CHANGE:
				time--;
				if(time == 0){
					isStop =true;
				}
				// Posting START right away repaints the clock, and at zero lets setTimeText hand
				// in.
				mHandler.sendEmptyMessage(SENDMSG_START_COUNT_TIME);
				break;
			}
		}
	};
	/**
	 * Pads to two digits, e.g. 5 becomes "05".
	 */
	DecimalFormat format = new DecimalFormat("00");
	private void setTimeText(){
		if(time>0){
			// e.g. 125 seconds gives minute 2 and second 5, shown as "02:05".
			int minute = time/60;//当前分
			int second = time%60;
			shijian.setText(format.format(minute)+":"+format.format(second));
		}else{
			shijian.setText("00:00");
			AlertToast("提交卷子");
			// Reaching zero hands in the paper with whatever has been answered so far.
			CommitTi();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so the countdown cannot fire or hand in after the activity
		// is destroyed.
		if(type == 3 && mHandler!=null){
			mHandler.removeMessages(SENDMSG_START_COUNT_TIME);
			mHandler.removeMessages(SENDMSG_TIME_COUNT_CHANGE);
		}
	}

	@Override
	public void onNextPage() {
		// Called by the adapter; on the last page it shows the commit dialog only when every
		// question has an answer, otherwise a toast.
		if(currentPage+1 < getCount()){
			questiondetails_viewPager.setCurrentItem(currentPage+1, false);
		}else{
			if(getUserSelectCount() == getCount()){
				showCommitDialog();
			}else{
				AlertToast("已是最后一题!");
			}
		}
	}
}
