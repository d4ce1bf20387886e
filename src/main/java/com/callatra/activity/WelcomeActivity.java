/*
 * Shows a splash screen with a per-second countdown while it fetches start-up settings, an
 * optional ad image and chapter unlock flags, then opens the home page. onCreate reads the
 * installed version code and queues message 2, which later runs getTikuLock. init then wires the
 * views, starts getAdPic and schedules a timer that posts message 1 every second. The handler
 * counts down on the main thread and calls goMain at zero; the skip button and the ad image call
 * it sooner. getAdPic writes most results to SharedPreferences and fills fields that goMain
 * forwards as intent extras, so any reply arriving after navigation is never forwarded.
 * checkVersion can cancel the countdown and open a forced-update screen instead.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.bean.TiKuShareBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.AndroidBaseUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.PermissionManager;
import com.callatra.utils.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	private ImageView image_top;
	private TextView tv_time;
	/**
	 * Ad image address from getAdPic; an empty value means no ad, which shortens the countdown.
	 */
	private String imageUrl = "";
	private LinearLayout llay_jump;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private String top_new, advertisement;
	String unlock;
	private String web_url = "";
	private String notice_url = "";
	/**
	 * Notice settings default to one time and zero seconds until getAdPic overwrites them from the
	 * server notice object; goMain forwards them unchanged.
	 */
	private int notice_times=1;
	private Long notice_second=0L;

	private String title = "";
	/**
	 * Seconds left. Each tick shows the value before decrementing, so 6 ticks down to 0 on the
	 * seventh tick, about seven seconds after init; getAdPic may set it to 2.
	 */
	private long time = 6;
	private String is_force_update = "";
	private String message = "";
	private String app_link = "";
	/**
	 * Installed version code, read in onCreate; it stays 100 if the package lookup fails.
	 * newVersion is compared against it to decide whether an update link is forwarded.
	 */
	private int oldViersion = 100;
	private int newVersion = 100;

	private List<TiKuShareBean> mShareSubjectList = new ArrayList<TiKuShareBean>();

	/**
	 * Sends the installed version to the server; on code "200" it stores the update fields, and
	 * when the update is forced and the server version is newer it cancels the countdown, so
	 * goMain never fires, then opens ForceUpdateActivity. Network errors are ignored.
	 */
	private void checkVersion() {
		Map<String, String> map = new HashMap<>();
		map.put("y_ct", "2");
		map.put("version", oldViersion + "");
		YJYHttpUtils.post(this, "https://user.appvendor.example/index.php/Central/App/checkVersion", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String extra) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("code").equals("200")) {
								JSONObject data = jsonObject.optJSONObject("data");
								if (data != null) {
									newVersion = data.optInt("new_version");
									is_force_update = data.optString("is_force_update");
									message = data.optString("message");
									app_link = data.optString("app_link");
									if (is_force_update.equals("1")&&newVersion>oldViersion) {
										if (mTimer != null) {
											mTimer.cancel();
										}
										Intent mIntent = new Intent(WelcomeActivity.this, ForceUpdateActivity.class);
										mIntent.putExtra("is_force_update", is_force_update);
										mIntent.putExtra("message", message);
										mIntent.putExtra("app_link", app_link);
										startActivity(mIntent);
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String extra) {
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Read before anything else so later version comparisons use the real code rather than
			// the default 100.
			oldViersion = AndroidBaseUtils.getAPPVersionCode(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ProjectApp.instance().addActivity(this);
		// The message is queued on the main looper, so getTikuLock runs only after onCreate
		// returns and init has finished.
		mHandler.sendEmptyMessage(2);
		setContentView();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no further tick messages are posted once the screen is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Created on the main thread, so tick messages posted from the timer's background thread
	 * update the views safely here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// Shows the value, checks for zero, then decrements: when time is 1 the tick
					// shows 1 and leaves 0, and the next tick shows 0 and navigates.
					tv_time.setText(time + "");
					if (time == 0) {
						if (mTimer != null) {
							mTimer.cancel();
						}
						goMain(false);
					}
					time = time - 1;
					break;
				case 2:
					getTikuLock();
					break;
			}
		}
	};

	public void setContentView() {
		setContentView(R.layout.activity_welcome);
	}

	public void init() {
		// The timer must exist before the click listeners below can cancel it.
		mTimer = new Timer();
		tv_time = (TextView) findViewById(R.id.tv_ad_time);
		llay_jump = (LinearLayout) findViewById(R.id.llay_jump);
		llay_jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTimer != null) {
					mTimer.cancel();
				}
				goMain(false);
			}
		});
		image_top = (ImageView) findViewById(R.id.image_top);
		// Stays disabled until an ad URL arrives, so a tap on the empty image cannot open the home
		// page with the ad flag set.
		image_top.setEnabled(false);
		image_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTimer.cancel();
				goMain(true);
			}
		});
		getAdPic();
		// 每秒倒计时一次，倒计时到0时跳转主页
		mTimerTask = new TimerTask() {
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first tick fires after a one-second delay, then one fires every second on the
		// timer's own thread.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Requests start-up settings for this screen size, sent as width_height such as "1080_1920".
	 */
	private void getAdPic() {
		AjaxParams params = new AjaxParams();
		params.put("resolution", CommonUtil.getScreenWidth(this)+"_"+CommonUtil.getScreenHeight(this));
		YJYHttpUtils.get(this, "https://pharmacist.appvendor.example/index.php/home/index/start", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							if (obj.optString("code").equals("200")) {
								JSONObject jsonObject = new JSONObject(obj.optString("data"));
								// Any mark other than "Zhongyao", including an unset one, reads
								// the xiyao notice; an absent notice object keeps the defaults.
								if (!SharePreferencesUtils.readStrConfig(CommonParameter.MARK, WelcomeActivity.this, "").equals("Zhongyao")) {
									if (jsonObject.optJSONObject("xiyao_notice") != null) {
										JSONObject notice_obj = jsonObject.optJSONObject("xiyao_notice");
										notice_url = notice_obj.optString("web_url");
										notice_times = notice_obj.optInt("times");
										notice_second = notice_obj.optLong("second");
									}
								} else {
									if (jsonObject.optJSONObject("zhongyao_notice") != null) {
										JSONObject notice_obj = jsonObject.optJSONObject("zhongyao_notice");
										notice_url = notice_obj.optString("web_url");
										notice_times =notice_obj.optInt("times");
										notice_second = notice_obj.optLong("second");
									}
								}

								// optInt yields 0 when a count is missing, so a 0 limit is stored
								// in that case.
								SharePreferencesUtils.writeIntConfig("xi_submit_answer_limit", jsonObject.optInt("xiyao_answer_count"),WelcomeActivity.this);
								SharePreferencesUtils.writeIntConfig("zhong_submit_answer_limit", jsonObject.optInt("zhongyao_answer_count"), WelcomeActivity.this);

								LogUtils.d("url",obj.optString("data"));
								imageUrl = jsonObject.optString("img_url");
								// With an image the skip button is shown and the ad becomes
								// tappable; without one the countdown drops to 2 seconds.
								if (imageUrl != null && !imageUrl.equals("")) {
									image_top.setEnabled(true);
									llay_jump.setVisibility(View.VISIBLE);
									DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
											.showImageOnLoading(null)
											.showImageForEmptyUri(null)
											.showImageOnFail(null)
											.cacheInMemory(true)
											.cacheOnDisc(true).build();
									ImageLoader.getInstance().displayImage(imageUrl,
											image_top, defaultOptions);
								} else {
									time = 2;
								}
								// Only the first three entries are stored: title, content and
								// image URL. A missing share_array gives an empty string, which
								// JSONArray rejects, so the catch skips every later write.
								JSONArray mShareArray = new JSONArray(jsonObject.optString("share_array"));
								for(int i=0;i<mShareArray.length();i++){
									switch (i){
										case 0:
											SharePreferencesUtils.writeStrConfig("share_title",mShareArray.getString(i),WelcomeActivity.this);
											//标题
											break;
										case 1:
											//内容
											SharePreferencesUtils.writeStrConfig("share_content",mShareArray.getString(i),WelcomeActivity.this);
											break;
										case 2:
											//图片url
											SharePreferencesUtils.writeStrConfig("share_img_url",mShareArray.getString(i),WelcomeActivity.this);
											break;
									}
								}
								JSONArray mShareArray2 = new JSONArray(jsonObject.optString("share_array2"));
								for(int i=0;i<mShareArray2.length();i++){
									switch (i){
										case 0:
											//标题
											SharePreferencesUtils.writeStrConfig("share_title2",mShareArray2.getString(i),WelcomeActivity.this);
											break;
										case 1:
											//内容
											SharePreferencesUtils.writeStrConfig("share_content2",mShareArray2.getString(i),WelcomeActivity.this);
											break;
										case 2:
											//图片url
											SharePreferencesUtils.writeStrConfig("share_img_url2",mShareArray2.getString(i),WelcomeActivity.this);
											break;
									}
								}
								// An empty share link falls back to a fixed default page; share2
								// below follows the same rule.
								if(jsonObject.optString("share").equals("")){
									SharePreferencesUtils.writeStrConfig("share","http://www.medsite.example/zhiyeyaoshi/index.html",WelcomeActivity.this);
								}else{
									SharePreferencesUtils.writeStrConfig("share",jsonObject.optString("share"),WelcomeActivity.this);
								}
								if(jsonObject.optString("share2").equals("")){
									SharePreferencesUtils.writeStrConfig("share2","http://www.medsite.example/zhiyeyaoshi/index.html",WelcomeActivity.this);
								}else{
									SharePreferencesUtils.writeStrConfig("share2",jsonObject.optString("share2"),WelcomeActivity.this);
								}
								// Index 0 of the unlock array is never stored; only indices 1 to 3
								// map to the three unlock keys.
								JSONArray xiyaoUnlock = new JSONArray(obj.optJSONObject("data").optString("xiyao_unlock"));
								JSONArray zhongyaoUnlock = new JSONArray(obj.optJSONObject("data").optString("zhongyao_unlock"));
								// Only an exact "Xiyao" mark uses the xiyao array; every other
								// value uses the zhongyao array.
								if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
									for (int i = 0; i < xiyaoUnlock.length(); i++) {
										switch (i) {
											case 1:
												SharePreferencesUtils.writeIntConfig("unlock_pub_one", xiyaoUnlock.optInt(i), getApplicationContext());
												break;
											case 2:
												SharePreferencesUtils.writeIntConfig("unlock_pub_two", xiyaoUnlock.optInt(i), getApplicationContext());
												break;
											case 3:
												SharePreferencesUtils.writeIntConfig("unlock_pub_three", xiyaoUnlock.optInt(i), getApplicationContext());
												break;
										}
									}
								} else {
									for (int i = 0; i < zhongyaoUnlock.length(); i++) {
										switch (i) {
											case 1:
												SharePreferencesUtils.writeIntConfig("unlock_pub_one", zhongyaoUnlock.optInt(i), getApplicationContext());
												break;
											case 2:
												SharePreferencesUtils.writeIntConfig("unlock_pub_two", zhongyaoUnlock.optInt(i), getApplicationContext());
												break;
											case 3:
												SharePreferencesUtils.writeIntConfig("unlock_pub_three", zhongyaoUnlock.optInt(i), getApplicationContext());
												break;
										}
									}
								}

								SharePreferencesUtils.writeStrConfig("is_moldtest_show", jsonObject.optString("moldtest"), WelcomeActivity.this);
								top_new = jsonObject.optString("top_new");
								SharePreferencesUtils.writeStrConfig("top_new", top_new, WelcomeActivity.this);//置顶新闻内容
								advertisement = jsonObject.optString("advertisement");
								SharePreferencesUtils.writeStrConfig("advertisement", advertisement, WelcomeActivity.this);
								// Forwarded by goMain as the "url" extra; it stays empty if
								// navigation happens before this reply arrives.
								web_url = jsonObject.optString("url");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the app as foreground for other code reading this flag, and reports the resume to
		// JPush; onPause reverses both.
		ProjectApp.isForeground=true;
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProjectApp.isForeground=false;
		JPushInterface.onPause(this);
	}

	/**
	 * Navigation runs only inside the storage-permission success callback; isshow records whether
	 * the ad image was tapped.
	 */
	private void goMain(final boolean isshow){
		PermissionManager.storage(this, new PermissionManager.PermissionListener() {
			@Override
			public void success() {
				Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
				intent.putExtra("url", web_url);
				intent.putExtra("isshow",isshow);
				// The title falls back to a fixed label when it is blank.
				if (title.trim().equals("")){
					intent.putExtra("title","示例题库");
				}else{
					intent.putExtra("title",title);
				}
				intent.putExtra("is_force_update",is_force_update);
				intent.putExtra("message",message);
				// The update link is forwarded only when the server version is newer than the
				// installed one; otherwise an empty link is sent.
				if(newVersion>oldViersion){//版本更新
					intent.putExtra("app_link",app_link);
				}else{
					intent.putExtra("app_link","");
				}
				intent.putExtra("notice",notice_url);
				intent.putExtra("notice_times",notice_times);
				intent.putExtra("notice_second",notice_second);
				startActivity(intent);
				// Finishing removes the splash from the back stack so Back does not return to it.
				finish();
			}
		});
	}

	/**
	 * Fetches the chapter list, stores its raw JSON and one unlock flag per chapter, keyed by the
	 * xiyao or zhongyao prefix plus the chapter id. Any exception, including a missing data
	 * object, is printed and ignored.
	 */
	private void getTikuLock(){
		AjaxParams params = new AjaxParams();
		YJYHttpUtils.get(this, "https://pharmacist.appvendor.example/index.php/home/index/unlock_list", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(String success) {
						super.onSuccess(success);
						try {
							JSONObject obj = new JSONObject(success);
							if (obj.optString("code").equals("200")) {
								JSONObject data = obj.optJSONObject("data");
								// An empty list leaves the previously stored flags untouched.
								if(!data.optString("list_chapter").equals("")) {
									SharePreferencesUtils.writeStrConfig("list_chapter", data.optString("list_chapter"), WelcomeActivity.this);
									mShareSubjectList = new Gson().fromJson(data.optString("list_chapter"), new TypeToken<List<TiKuShareBean>>() {}.getType());
									if (mShareSubjectList.size() > 0) {
										for (int j = 0; j < mShareSubjectList.size(); j++) {
											// A return value of 1 selects the xiyao prefix; any
											// other value selects the zhongyao prefix.
											if (TableUtils.getXiYaoOrZhongYao(WelcomeActivity.this) == 1) {
												SharePreferencesUtils.writeStrConfig(CommonParameter.XiYao + mShareSubjectList.get(j).getId(), mShareSubjectList.get(j).getIs_unlock(), WelcomeActivity.this);
											} else {
												SharePreferencesUtils.writeStrConfig(CommonParameter.ZhongYao + mShareSubjectList.get(j).getId(), mShareSubjectList.get(j).getIs_unlock(), WelcomeActivity.this);

											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
