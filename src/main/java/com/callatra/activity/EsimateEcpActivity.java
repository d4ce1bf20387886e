/*
 * Shows the notice screen before a mock exam. It fills its labels from the launching intent's
 * extras. Its start button clears the saved "submitanswer" list and opens
 * SubQuestionCheshiActivity, passing on the exam extras and the stored user id. The screen closes
 * itself when the event string "SubQuestionCheshiActivity" arrives on the main thread.
 */
package com.callatra.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;

import java.util.ArrayList;

/**
 * 测试须知界面
 * 
 * 
 */
public class EsimateEcpActivity extends BaseActivity {

	private Button btn_start;
	private TextView tv_explain;
	private TextView textView2;
	private TextView time2_tv;
	private TextView time_tv;
	private TextView title_id;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_estimate_explainin);
		// This call sits outside the try block, so the intent must carry extras or the screen
		// fails here.
		setTitle(getIntent().getExtras().getString("name"));
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		textView2= (TextView) findViewById(R.id.textView2);
		time2_tv= (TextView) findViewById(R.id.time2_tv);
		time_tv= (TextView) findViewById(R.id.time_tv);
		title_id= (TextView) findViewById(R.id.title_id);
		btn_start = (Button) findViewById(R.id.btn_start);
		// Any exception while filling labels is printed and skipped, so the start button's
		// listener below is still attached.
		try {
			title_id.setText(getIntent().getExtras().getString("short_name"));
			// A missing "type" defaults to "1", which shows the objective label; any other value
			// shows the subjective label.
			if(getIntent().getExtras().getString("type","1").equals("1")){
				textView2.setText("客观题");
			}else{
				textView2.setText("主观题");
			}
			time_tv.setText("考试时间:"+getIntent().getExtras().getString("exam_time")+"分钟");
			time2_tv.setText("题量:"+getIntent().getExtras().getString("cache_total_num")+"题        满分:"+getIntent().getExtras().getString("cache_total_score")+"分");
			tv_explain.setText(Html.fromHtml("为了让广大考生更加准确的把握自身复习情况，模拟考试采取全国统一考试的方式，完全按照药学职称的考试模式进行。每次测试结束后，系统将会给出相应的考试分数并且提供精确的全国排名信息，请各位考生珍惜每一次测试的机会，并仔细阅读以下注意事项，祝同学们答题愉快，考试顺利！"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn_start.setOnClickListener(mOnclick);
	}
	
	View.OnClickListener mOnclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Saves an empty list under "submitanswer" so the new test starts with no answers left
			// from an earlier run.
			SharePreferencesUtils.saveInfo(mContext,"submitanswer",new ArrayList<String>());
			Intent intent = new Intent(getApplicationContext(),
					SubQuestionCheshiActivity.class);
			intent.putExtra("type_monstor", getIntent().getExtras().getString("type_monstor", "")); 
			intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id", "")); 
			intent.putExtra("exam_time", getIntent().getExtras().getString("exam_time", "")); 
			intent.putExtra("exam_type", getIntent().getExtras().getString("exam_type", "")); 
			intent.putExtra("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext)); 
			intent.putExtra("exam_time_date", getIntent().getExtras().getString("exam_time_date", "")); 
			// The test screen receives this under "question_type", read from "type" with an empty
			// default, unlike the "1" default used for the label.
			intent.putExtra("question_type", getIntent().getExtras().getString("type", "")); 
			startActivity(intent);
		}
	};

	@Override
	public void init() {

	}

	@Override
	public void setListenerForWidget() {
		
	}
	
	/**
	 * 订阅了某一个频道的消息
	 * 
	 * @param result
	 */
	@Override
	public void onEventMainThread(String result) {
		// Only this exact string finishes the screen; all other events are ignored.
		if (result.equals("SubQuestionCheshiActivity")) {
			finish();
		}
	}

}
