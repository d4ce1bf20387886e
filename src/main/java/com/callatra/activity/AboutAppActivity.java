/*
 * Builds the about screen. It shows the installed version, asks the server for the newest version
 * code, footer text and group lists, and offers an update screen when the server's code is higher.
 * init finds the views, sets the version line from the defaults, then posts the check. The
 * response stores app_link, message and the new code, then calls setVersionCode again so the line
 * is redrawn. The click handler compares the same two fields, so before a successful response it
 * reports that the app is up to date.
 */
package com.callatra.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.AndroidBaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们界面
 *
 */
public class AboutAppActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_app_version,tv_qq_chart,tv_footer,tv_xiyao_qq_chart;
	private String message = "",app_link = "";
	/**
	 * Starting at 1 and 0 makes both comparisons report up to date until the server answers with a
	 * higher code. A failed request leaves them that way, because the error listener does nothing.
	 */
	private int appVersionCode = 1,newAppVersionCode = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_about_app);
	}

	@Override
	public void init() {
		tv_app_version = (TextView) findViewById(R.id.tv_app_version);
		tv_qq_chart = (TextView) findViewById(R.id.tv_qq_chart);
		tv_footer = (TextView) findViewById(R.id.tv_footer);
		tv_xiyao_qq_chart = (TextView) findViewById(R.id.tv_xiyao_qq_chart);
		setTitle(getString(R.string.about_title));
		findViewById(R.id.rl_check_version).setOnClickListener(this);
		setVersionCode();
		checkVersion();
	}

	/**
	 * 设置当前版本号
	 */
	private void setVersionCode(){
		try {
			appVersionCode = AndroidBaseUtils.getAPPVersionCode(mContext);
			// For example, installed code 12 against server code 13 takes the else branch and
			// shows the upgrade note in red.
			if (appVersionCode>=newAppVersionCode) {
				tv_app_version.setText("v"+ AndroidBaseUtils.getAppVersion(mContext)+"(已是最新版本)");
			}else {
				tv_app_version.setText(Html.fromHtml("v"+ AndroidBaseUtils.getAppVersion(mContext)+"<font color = '#8c0000'>(有可升级版本)</font>"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, appVersionCode keeps its previous value, which is 1 the
			// first time.
			tv_app_version.setText("v1.0.0(已是最新版本)");
		}
	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
			case R.id.rl_check_version:
				if(appVersionCode>=newAppVersionCode){
					AlertToast("当前已是最新版本!");
				}else{
					mIntent = new Intent(mContext, ForceUpdateActivity.class);
					// This path passes the string 0 as is_force_update, along with the message and
					// link taken from the last server response.
					mIntent.putExtra("is_force_update", "0");
					mIntent.putExtra("message", message);
					mIntent.putExtra("app_link", app_link);
					startActivity(mIntent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onEventMainThread(String event) {

	}

	/**
	 * 检测当前版本
	 */
	private void checkVersion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("y_ct", "2");
		YJYHttpUtils.post(mContext, "https://user.app-server.example/index.php/Central/App/checkVersion", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String tag) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("code").equals("200")) {
								JSONObject data = jsonObject.optJSONObject("data");
								if (data != null) {
									app_link = data
											.optString("app_link");
									message = data.optString("message");
									newAppVersionCode = data.optInt("new_version");
									tv_footer.setText(data.optString("footer"));
									JSONArray qqlist = data.optJSONArray("qqgroup");
									if(qqlist != null){
										// Two or more entries fill both group fields from the
										// first two entries. One entry fills only the first field,
										// and an empty array changes neither.
										if(qqlist.length() >= 2){
											JSONObject zhongyao = qqlist.optJSONObject(0) ;
											tv_qq_chart.setText(getJsonArratToString(zhongyao.optJSONArray("qqlist")));
											JSONObject xiyao = qqlist.optJSONObject(1) ;
											tv_xiyao_qq_chart.setText(getJsonArratToString(xiyao.optJSONArray("qqlist")));
										}else if(qqlist.length() == 1){
											JSONObject zhongyao = qqlist.optJSONObject(0) ;
											tv_qq_chart.setText(getJsonArratToString(zhongyao.optJSONArray("qqlist")));
										}
									}
									setVersionCode();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String tag) {
					}
				});
	}

	/**
	 * Joins the array's items with newlines and drops the trailing one: items a and b build a,
	 * newline, b, newline, which is cut at index 3 to a, newline, b. A null or empty array gives
	 * an empty string.
	 */
	private String getJsonArratToString(JSONArray data){
		String string = "";
		if(data != null){
			for (int i = 0; i < data.length(); i++) {
				string = string  + data.optString(i)+"\n";
			}
			int i = string.lastIndexOf("\n");
			if(i >= 0){
				string = string.substring(0,i);
			}
		}
		return  string;
	}
}
