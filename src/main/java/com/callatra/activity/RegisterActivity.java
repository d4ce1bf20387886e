/*
 * Registers an account by phone number, SMS code and password. onClick checks the input in a fixed
 * order and then calls one of two methods. sendVerify locks the send button for 60 seconds after a
 * 200 reply. submit, on success, stores the account the way login does and closes the screen.
 * verifyType and submit are protected and can be overridden, while onClick's checks always run
 * before either.
 */
package com.callatra.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.JPushUtils;
import com.callatra.live.base.StringUtil;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.Md5Util;
import com.lanjiyin.yaojishi.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码、密码；成功后与登录一样保存账号并通知登录页关闭
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	protected EditText edt_phone, edt_verify_code, edt_pwd;
	protected Button tv_send_code, bt_submit;

	@Override
	public void setContentView() {
		setTitle(getString(R.string.register_title));
		setContentView(R.layout.activity_register);
	}

	@Override
	public void init() {
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_verify_code = (EditText) findViewById(R.id.edt_verify_code);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		tv_send_code = (Button) findViewById(R.id.tv_send_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		// The submit button's label is copied from the action-bar title view, so both show the
		// same text.
		bt_submit.setText(((TextView) findViewById(R.id.tv_actionbar_title)).getText());
	}

	@Override
	public void setListenerForWidget() {
		tv_send_code.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onEventMainThread(String event) {
	}

	@Override
	public void onClick(View v) {
		if (CommonUtil.isFastClick()) {
			return;
		}
		// The phone check comes first for both buttons. Sending a code needs only an 11-character
		// phone, while submitting also needs a code and a 6-16 character password after trimming.
		// Only the length of the phone is checked, not its digits.
		String phone = edt_phone.getText().toString().trim();
		if (phone.equals("")) {
			AlertToast(R.string.toast_phone_empty);
		} else if (phone.length() != 11) {
			AlertToast(R.string.toast_check_phone);
		} else if (v.getId() == R.id.tv_send_code) {
			sendVerify(phone);
		} else if (edt_verify_code.getText().toString().trim().equals("")) {
			AlertToast(R.string.toast_verify_code_empty);
		} else if (edt_pwd.getText().toString().trim().length() < 6 || edt_pwd.getText().toString().trim().length() > 16) {
			AlertToast(R.string.toast_pwd_format);
		} else {
			submit(phone);
		}
	}

	/** 验证码用途：1 注册，2 找回密码 */
	protected String verifyType() {
		return "1";
	}

	/**
	 * 发送短信验证码，成功后按钮倒计时 60 秒
	 */
	private void sendVerify(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("type", verifyType());
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mSendVerifyURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				try {
					JSONObject json = new JSONObject(response);
					// The server's message is shown whatever the code, so refusals reach the user
					// too.
					AlertToast(json.optString("message"));
					if (json.optString("code").equals("200")) {
						tv_send_code.setEnabled(false);
						// Runs 60000 ms in 1000 ms ticks; a tick with 59400 ms left shows 59
						// through verify_code_wait. The button is re-enabled only in onFinish.
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								tv_send_code.setText(getString(R.string.verify_code_wait, millisUntilFinished / 1000));
							}

							@Override
							public void onFinish() {
								tv_send_code.setEnabled(true);
								tv_send_code.setText(R.string.verify_code_send);
							}
						}.start();
					}
				} catch (JSONException e) {
					// An unparsable reply is only logged, and the button stays enabled.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	/** 注册 */
	protected void submit(final String phone) {
		showProgressDialog(R.string.request);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verify", edt_verify_code.getText().toString().trim());
		// The password is hashed with Md5Util before it goes into the request; unlike the length
		// check, the text is not trimmed here.
		map.put("password", Md5Util.MD5Encode(edt_pwd.getText().toString()));
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mRegisterURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					AlertToast(json.optString("message"));
					JSONObject data = json.optJSONObject("data");
					// Both a 200 code and a data object are required; otherwise only the message
					// toast above appears.
					if (json.optString("code").equals("200") && data != null) {
						// The key passed is user_id followed directly by app_type; for example,
						// "12" and "3" give "123".
						ProjectApp.copyDatabaseSelfFile(mContext, false, data.optString("user_id") + data.optString("app_type"), "1");
						// The masked form from getHideMiddlePhone is kept for display, and the
						// full number is kept under mobile.
						SharePreferencesUtils.writeStrConfig("local_save_phone_number", StringUtil.getHideMiddlePhone(phone), mContext);
						SharePreferencesUtils.writeStrConfig("mobile", phone, mContext);
						// Any of these fields missing from data is stored as "".
						for (String key : new String[] {"user_id", "nickname", "sex", "sex_str", "avatar", "token", "secret"}) {
							SharePreferencesUtils.writeStrConfig(key, data.optString(key), mContext);
						}
						SharePreferencesUtils.writeIntConfig("user_nickname_is_editor", data.optInt("is_edit"), mContext);
						// The push alias is the MD5 of a fixed prefix joined to user_id.
						JPushUtils.setAlias(mContext, Md5Util.MD5Encode("yaojishi" + data.optString("user_id")));
						// The first two events make the question list and the personal center
						// reload; the "RegisterActivity" event goes out before this screen
						// finishes.
						EventBus.getDefault().post("QuestionSubjectFragment");
						EventBus.getDefault().post("PersonalCenterFragment");
						EventBus.getDefault().post("RegisterActivity");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String tag) {
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}
}
