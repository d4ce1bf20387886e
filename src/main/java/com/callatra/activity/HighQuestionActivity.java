/*
 * Shows a landing screen with its own header, since the action bar is hidden. It displays two
 * participant counts loaded from the server and has four tappable images. onResume calls
 * getPeopleNumber, so the counts are fetched again every time the screen comes back to the
 * foreground, including after returning from the two question screens. onClick sends the images to
 * back, a full-screen help image, the error-question screen or the exam-question screen.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.http.YJYHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HighQuestionActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_error_people;
	private TextView tv_exame_people;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_high_question);
	}

	@Override
	public void init() {
		mActionBar.hide();
		tv_error_people = (TextView) findViewById(R.id.tv_error_people);
		tv_exame_people = (TextView) findViewById(R.id.tv_exame_people);
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		findViewById(R.id.iv_error).setOnClickListener(this);
		findViewById(R.id.iv_exame).setOnClickListener(this);
	}

	@Override
	public void setListenerForWidget() {
		
	}

	@Override
	public void onEventMainThread(String actionType) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume rather than once in init, so the counts stay current.
		getPeopleNumber();
	}

	/**
	 * 获取人数
	 */
	private void getPeopleNumber() {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", getUserId_2());
		String url = "https://app-host.example/index.php/HighProblem/HighProblem/high_join_person";
		YJYHttpUtils.get2(mContext, url ,map, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseInfo, String extra) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					// A non-200 code, missing data or a network failure leaves the previously
					// shown counts in place with no message.
					if(jsonObject.optString("code").equals("200")) {
						JSONObject data = jsonObject.optJSONObject("data");
						if(data!=null){
							// optString gives an empty string when a key is absent, which clears
							// that count's text.
							tv_error_people.setText(data.optString("problem_total"));
							tv_exame_people.setText(data.optString("test_total"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {

            }
        });
	}

	@Override
	public void onClick(View v) {
		Intent intent;
				switch (v.getId()){
			case R.id.iv_left_back:
				finish();
				break;
			case R.id.iv_right:
				intent = new Intent(mContext, ImageViewActivity.class);
				// ImageViewActivity receives the image address and the screen title as the "url"
				// and "title" extras.
				intent.putExtra("url", "http://app-host.example/Public/default/highproblem.png");
				intent.putExtra("title",  "高频题目");
				startActivity(intent);
				break;
			case R.id.iv_error:
				goActivity(HighErrorQuestionActivity.class);
				break;
			case R.id.iv_exame:
				goActivity(HighExamQuestionActivity.class);
				break;
		}
	}

}
