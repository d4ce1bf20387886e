/*
 * Reuses RegisterActivity's form and flow for a password reset. It overrides only the layout and
 * title, the verify type and the final submit, which posts the phone number, the code and a new
 * password to the password URL.
 */
package com.callatra.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.Md5Util;
import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码（type 1）：手机号、短信验证码、新密码，与注册页同一表单
 */
public class ForgetPwdPhoneActivity extends RegisterActivity {

	@Override
	public void setContentView() {
		setTitle(getString(R.string.forget_pwd_title));
		setContentView(R.layout.activity_register);
	}

	@Override
	protected String verifyType() {
		// Returns "2" as this screen's verify type, in place of RegisterActivity's.
		return "2";
	}

	/** 设置新密码 */
	@Override
	protected void submit(String phone) {
		showProgressDialog(R.string.request);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verify", edt_verify_code.getText().toString().trim());
		// The password is sent as the MD5 of the untrimmed text; the verify code is trimmed.
		map.put("password", Md5Util.MD5Encode(edt_pwd.getText().toString()));
		// type comes from the intent extra and is 1 when the extra is missing.
		map.put("type", String.valueOf(getIntent().getIntExtra("type", 1)));
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mPasswordURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					AlertToast(json.optString("message"));
					// Only code 200 closes the screen; the server message is shown either way.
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
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}
}
