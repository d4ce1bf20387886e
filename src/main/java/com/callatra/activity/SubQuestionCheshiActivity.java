/*
 * Runs a timed mock exam and submits the answers. init turns the extras into a count of remaining
 * seconds and loads the questions; once they are shown, mHandler ticks once a second and hands in
 * at zero. The adapter records answers under "submitanswer", moves pages through the static
 * viewPager and sends message 2 after the last question. handIn can be reached from the timer, the
 * commit dialog or the adapter. handedIn lets only one submit run at a time, and handIn becomes
 * callable again only after a submit fails.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.QuestListAdapter;
import com.callatra.adapter.SubQuestionCheshiAdapter;
import com.callatra.bean.QuestBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.widget.HighExameDialog;
import com.callatra.widget.ViewPagerCompat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模考答题：按 exam_id 取题，限时 exam_time 分钟（估分考试到 exam_time_date 为止）作答。每题的作答由 SubQuestionCheshiAdapter 记在
 * "submitanswer" 里；交卷（点交卷、答完最后一题或时间到）把这些记录交给服务器，成功后发出
 * "SubQuestionCheshiActivity" 事件（模考列表刷新成绩、考试说明页关闭）并关闭本页。
 */
public class SubQuestionCheshiActivity extends BaseActivity implements View.OnClickListener {

	/** SubQuestionCheshiAdapter 作答后经它翻到下一题 */
	public static ViewPagerCompat viewPager;
	private List<QuestBean> questBeans;
	private TextView tishu, shijian;
	private HighExameDialog commitDialog, cardDialog;
	private TextView tv_commit_title;
	private int time;// 剩余秒数，-1 不限时
	/**
	 * Set at the start of handIn and cleared only when a submit fails, so triggers that come close
	 * together send the answers once.
	 */
	private boolean handedIn = false;
	/**
	 * Two-digit fields for the mm:ss clock.
	 */
	private DecimalFormat format = new DecimalFormat("00");

	@Override
	public void setContentView() {
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_subceshiqusetion);
	}

	@Override
	public void init() {
		setTitle("模拟考试");
		// Written to the static field that the adapter reads; onDestroy clears it.
		viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		findViewById(R.id.actionbar_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.questiondetails_tv_title_gufen).setVisibility(View.GONE);
		tishu = (TextView) findViewById(R.id.tishu);
		shijian = (TextView) findViewById(R.id.shijian);
		findViewById(R.id.line_tushu).setOnClickListener(this);
		findViewById(R.id.line_jiaojuan).setOnClickListener(this);
		try {
			// Converts minutes to seconds, e.g. "90" gives 5400. A missing or non-numeric extra
			// (parseInt of null included) throws NumberFormatException and falls through to the
			// deadline branch.
			time = Integer.parseInt(getIntent().getStringExtra("exam_time")) * 60;
		} catch (NumberFormatException e) {
			// 估分考试只给交卷截止时间 exam_time_date；两者都没有时不限时（-1）
			try {
				Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getIntent().getStringExtra("exam_time_date"));
				// Seconds left until the deadline, read in the device time zone and clamped to
				// 0..Integer.MAX_VALUE. A deadline 30 minutes ahead gives 1800; a past deadline
				// gives 0, and the first tick then hands in at once.
				time = (int) Math.min(Integer.MAX_VALUE, Math.max(0, (end.getTime() - System.currentTimeMillis()) / 1000));
			} catch (Exception noDate) {
				// Reached when exam_time is unusable and exam_time_date is missing or not in the
				// yyyy-MM-dd HH:mm:ss form.
				time = -1;
			}
		}
		getQuestionData();
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
	}

	private void getQuestionData() {
		AjaxParams params = new AjaxParams();
		params.put("exam_id", getIntent().getStringExtra("exam_id"));
		params.put("type", "0");
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		YJYHttpUtils.get(getApplicationContext(), NetworkRequestsURL.mTestSubQuestion, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(t);
					// A refused request shows its message and stops; the timer never starts.
					if (!obj.optString("code").equals("200")) {
						AlertToast(obj.optString("message"));
						return;
					}
					questBeans = new Gson().fromJson(obj.optString("data"), new TypeToken<List<QuestBean>>() {
					}.getType());
					// With no questions the clock never starts either.
					if (questBeans == null || questBeans.size() == 0) {
						AlertToast("暂时没有数据!");
						return;
					}
					// mHandler lets the adapter send message 2 once the last question is answered.
					viewPager.setAdapter(new SubQuestionCheshiAdapter(mContext, questBeans, 0, mHandler));
					viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Shown 1-based: page index 4 of 20 reads "5/20".
							tishu.setText((position + 1) + "/" + questBeans.size());
						}
					});
					tishu.setText("1/" + questBeans.size());
					// The first tick is sent only after the pager is filled, so loading time is
					// not counted against the exam.
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					AlertToast(getString(R.string.date_error));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	/** 1：倒计时走一秒；2：SubQuestionCheshiAdapter 报告最后一题已答，交卷 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With time at -1 a tick does nothing and schedules no next one, so an unlimited exam
			// shows no clock.
			if (msg.what == 1 && time >= 0) {
				// For example, 125 seconds reads "02:05".
				shijian.setText(format.format(time / 60) + ":" + format.format(time % 60));
				// At zero, with no submit in flight, the timer hands in and stops. If a submit is
				// already in flight, the clock keeps ticking at 00:00, so a later tick hands in
				// again if that submit fails.
				if (time <= 0 && !handedIn) {
					AlertToast("考试时间到，自动交卷");
					handIn();
				} else {
					if (time > 0) {
						time--;
					}
					sendEmptyMessageDelayed(1, 1000);
				}
			} else if (msg.what == 2) {
				// Message 2 hands in whatever time is left.
				handIn();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_tushu:
				showCard();
				break;
			case R.id.line_jiaojuan:
				showCommitDialog();
				break;
			case R.id.tv_commit:
				commitDialog.dismiss();
				handIn();
				break;
			case R.id.ll_out:
			case R.id.tv_cancle:
				commitDialog.dismiss();
				break;
			case R.id.view_out:
			case R.id.xiaoshi:
				cardDialog.dismiss();
				break;
		}
	}

	/** 答题卡：已答的题号标深色，点题号跳到该题 */
	private void showCard() {
		if (questBeans == null) {
			return;
		}
		// Built anew on each open, so the answered count and the marks are current.
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_questlist, null);
		view.findViewById(R.id.view_out).setOnClickListener(this);
		view.findViewById(R.id.xiaoshi).setOnClickListener(this);
		((TextView) view.findViewById(R.id.zuoguode)).setText(answeredCount() + "/" + questBeans.size());
		GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setAdapter(new QuestListAdapter(mContext, questBeans, 0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cardDialog.dismiss();
				// Jumps straight to the question without the page animation.
				viewPager.setCurrentItem(position, false);
			}
		});
		cardDialog = new HighExameDialog(mContext, view, 1);
		cardDialog.show();
	}

	private void showCommitDialog() {
		if (questBeans == null) {
			return;
		}
		// Built once; only the title text is refreshed on each open.
		if (commitDialog == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commit_page, null);
			tv_commit_title = (TextView) view.findViewById(R.id.tv_commit_title);
			view.findViewById(R.id.ll_out).setOnClickListener(this);
			view.findViewById(R.id.tv_cancle).setOnClickListener(this);
			view.findViewById(R.id.tv_commit).setOnClickListener(this);
			commitDialog = new HighExameDialog(mContext, view, 1);
		}
		// Unanswered is the question count minus the stored records; 50 questions with 47 records
		// reads 3.
		tv_commit_title.setText(String.format(getString(R.string.commit_page_title), (questBeans.size() - answeredCount()) + ""));
		commitDialog.show();
	}

	private int answeredCount() {
		return SharePreferencesUtils.getInfo(mContext, "submitanswer").size();
	}

	/** 交卷：把 submitanswer 里的作答交给服务器，返回本次得分 */
	private void handIn() {
		if (handedIn) {
			return;
		}
		handedIn = true;
		JSONArray answer = new JSONArray();
		for (Map<String, String> record : SharePreferencesUtils.getInfo(mContext, "submitanswer")) {
			// Each stored record map becomes one JSON object, and the whole array is sent as a
			// string in "answer".
			answer.put(new JSONObject(record));
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("exam_id", getIntent().getStringExtra("exam_id"));
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		map.put("answer", answer.toString());
		showProgressDialog();
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mTestUploadtheanswe, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// On success handedIn stays true and the screen closes, so no second
						// submit can start.
						String score = obj.optJSONObject("data").optString("score");
						AlertToast("交卷成功，本次成绩" + score + "分");
						EventBus.getDefault().post("SubQuestionCheshiActivity");
						finish();
						return;
					}
					AlertToast(obj.optString("message"));
				} catch (Exception e) {
					AlertToast(getString(R.string.date_error));
				}
				// A non-200 reply or unreadable data allows the next hand-in attempt.
				handedIn = false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String extra) {
				hideProgressDialog();
				handedIn = false;
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the timer cannot hand in after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		// Another exam screen may have replaced the static pager, so a pager is cleared only if it
		// belongs to this activity.
		if (viewPager != null && viewPager.getContext() == this) {
			viewPager = null;
		}
		super.onDestroy();
	}
}
