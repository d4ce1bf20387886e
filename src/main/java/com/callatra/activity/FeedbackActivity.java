/*
 * Sends user feedback. The submit button checks that the content has text, then posts the content
 * and the contact to the feedback URL. The screen closes only when the server answers code 200.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈（设置页）：内容和联系方式，提交到 Operation/Common/feedback
 */
public class FeedbackActivity extends BaseActivity {

	private EditText et_content, et_contact;

	@Override
	public void setContentView() {
		setTitle("意见反馈");
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void init() {
		et_content = (EditText) findViewById(R.id.et_content);
		et_contact = (EditText) findViewById(R.id.et_contact);
	}

	@Override
	public void setListenerForWidget() {
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that CommonUtil.isFastClick flags are ignored.
				if (CommonUtil.isFastClick()) {
					return;
				}
				// Whitespace-only content counts as empty; the contact field may be left blank.
				if (et_content.getText().toString().trim().equals("")) {
					AlertToast("请输入反馈内容");
				} else {
					submit();
				}
			}
		});
	}

	@Override
	public void onEventMainThread(String event) {
	}

	private void submit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", et_content.getText().toString().trim());
		map.put("contact", et_contact.getText().toString().trim());
		showProgressDialog(R.string.request);
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mFeedbackURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					// The server message is shown for any code, but only 200 closes the screen, so
					// a rejected submission keeps the typed text.
					AlertToast(json.optString("message"));
					if (json.optString("code").equals("200")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				// A network error leaves the screen open and shows a network hint.
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}
}
