package com.callatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.http.NetworkRequestsURL;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.Md5Util;
import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码（type 1）：手机号、短信验证码、新密码
 */
public class ForgetPwdPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_phone, edt_verify_code, edt_pwd;
	private Button tv_send_code, bt_submit;

	@Override
	public void setContentView() {
		setTitle(getString(R.string.forget_pwd_title));
		setContentView(R.layout.activity_forget_pwd_phone);
	}

	@Override
	public void init() {
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_verify_code = (EditText) findViewById(R.id.edt_verify_code);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		tv_send_code = (Button) findViewById(R.id.tv_send_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);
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
		String phone = edt_phone.getText().toString().trim();
		if (phone.equals("")) {
			AlertToast(R.string.toast_phone_empty);
		} else if (phone.length() != 11) {
			AlertToast(R.string.toast_check_phone);
		} else if (v.getId() == R.id.tv_send_code) {
			RegisterActivity.sendVerify(this, phone, "2", tv_send_code);
		} else if (edt_verify_code.getText().toString().trim().equals("")) {
			AlertToast(R.string.toast_verify_code_empty);
		} else if (edt_pwd.getText().toString().trim().length() < 6 || edt_pwd.getText().toString().trim().length() > 16) {
			AlertToast(R.string.toast_pwd_format);
		} else {
			setPassword(phone);
		}
	}

	private void setPassword(String phone) {
		showProgressDialog(R.string.request);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verify", edt_verify_code.getText().toString().trim());
		map.put("password", Md5Util.MD5Encode(edt_pwd.getText().toString()));
		map.put("type", String.valueOf(getIntent().getIntExtra("type", 1)));
		YJYHttpUtils.post(mContext, NetworkRequestsURL.mPasswordURL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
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
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}
}
