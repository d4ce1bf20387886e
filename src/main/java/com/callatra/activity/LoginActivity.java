/*
 * Logs a user in with phone number and password, then copies the server's favorites, notes and
 * answer history into the local database before closing the screen. The login button checks both
 * fields and calls getLogin, which posts hashed credentials. On a 200 reply it stores profile
 * fields and unlock flags in shared preferences and switches the user database. It then starts a
 * chain: getCollection, then getNote, then getAnswered, each of the first two starting the next
 * from both its success and error callbacks. getAnswered hides the progress dialog, posts refresh
 * events and finishes the activity, while a background thread fetches chapter unlock states into
 * preferences.
 */
package com.callatra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.TiKuShareBean;
import com.callatra.bean.WrongBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.JPushUtils;
import com.callatra.live.base.StringUtil;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DesUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.Md5Util;
import com.callatra.utils.TableUtils;
import com.callatra.widget.AlphaTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity{

	/**
	 * Set in init; they must be bound before setListenerForWidget attaches the shared listener to
	 * them.
	 */
	private EditText edt_phone,edt_pwd;
	private Button bt_login;
	private AlphaTextView  tv_back;
	private AlphaTextView bt_register;
	private TextView tv_forget_pwd;
	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Taps that CommonUtil.isFastClick reports as too quick are dropped, which keeps a
			// double tap from firing two login requests.
			if (CommonUtil.isFastClick()) {
				return;
			}
			switch (v.getId()) {
				case R.id.tv_back:
					finish();
					break;
				case R.id.bt_login:
					// Checks run in order and stop at the first failure. For example, a
					// 10-character phone such as "1380013800" shows the check-phone toast, and a
					// 5-character password shows the format toast; only input passing all four
					// reaches getLogin.
					if(edt_phone.getText().toString().trim().equals("")){
						AlertToast(R.string.toast_phone_empty);
					}else
					if(edt_phone.getText().toString().trim().length()!=11){
						AlertToast(R.string.toast_check_phone);
					}else
					if(edt_pwd.getText().toString().trim().equals("")){
						AlertToast(R.string.toast_input_pwd);
					}else
					if(edt_pwd.getText().toString().trim().length()<6||edt_pwd.getText().toString().trim().length()>16){
						AlertToast(R.string.toast_pwd_format);
					}else{
						getLogin();
					}
					
					break;
				case R.id.tv_forget_pwd:
					Intent intent = new Intent();
					intent.setClass(mContext, ForgetPwdPhoneActivity.class);
					// The forgot-password screen is opened with the extra "type" set to 1.
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				case R.id.bt_register:
					goActivity(RegisterActivity.class);
					break;
			}
			
		}
	};

	@Override
	public void setContentView() {

		setTitle(R.string.login_yjy);
		// The action bar is hidden before the login layout is inflated, so the screen shows only
		// its own layout.
		mActionBar.hide();
		setContentView(R.layout.activity_login);

		int sdkInt = Build.VERSION.SDK_INT;
		// On API 21 and above, the layout flags let content draw behind the status and navigation
		// bars, which are made transparent instead of hidden.
		if (sdkInt >= 21) {
			View docorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			docorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
	}

	@Override
	public void setListenerForWidget() {
		bt_login.setOnClickListener(mOnclick);
		bt_register.setOnClickListener(mOnclick);
		tv_forget_pwd.setOnClickListener(mOnclick);
		tv_back.setOnClickListener(mOnclick);
	}

	@Override
	public void init() {
		tv_forget_pwd = (AlphaTextView)findViewById(R.id.tv_forget_pwd);
		edt_phone = (EditText)findViewById(R.id.edt_phone);
		edt_pwd = (EditText)findViewById(R.id.edt_pwd);
		bt_login = (Button)findViewById(R.id.bt_login);
		bt_register= (AlphaTextView)findViewById(R.id.bt_register);
		tv_back = (AlphaTextView)findViewById(R.id.tv_back);
	}

	@Override
	public void onEventMainThread(String action) {
		if(action.equals("RegisterActivity")){
			finish();
		}

	}

	protected void getLogin() {
		// The dialog stays up across the whole sync chain and is hidden only by a failure branch
		// or at the end of getAnswered.
		showProgressDialog("正在同步答题记录");
		Map<String,String> map = new HashMap<String, String>();
		String phone = edt_phone.getText().toString().trim();
		try {
			// The phone is prefixed, DES-encoded and then MD5-hashed rather than sent as entered.
			// If encoding throws, mobile_desc is left out and the request is still sent.
			map.put("mobile_desc",Md5Util.MD5Encode(DesUtil.encode("DES_KEY_PLACEHO","SALT_PLACEHOLDER"+phone)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The password is hashed untrimmed, while validation measured the trimmed text, so
		// surrounding spaces become part of the hash.
		map.put("password",Md5Util.MD5Encode(edt_pwd.getText().toString()));
		YJYHttpUtils.post(mContext, "https://user.tiku-app.example/index.php/Register/Index/login", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String extra) {

				try {
					JSONObject json_object = new JSONObject(response);
					// The status code is compared as a string, so a numeric 200 in the JSON
					// matches through optString as well.
					if (json_object.optString("code").equals("200")) {
						JSONObject json_data = json_object.optJSONObject("data");
						if (json_data != null) {

							SharePreferencesUtils.writeBooleanConfig("firstupdateself",true, mContext);
							SharePreferencesUtils.writeStrConfig("login_database_uid","appvendor", mContext);
							// Only a masked form of the phone goes under this key; the full
							// trimmed number is stored separately under "mobile".
							SharePreferencesUtils.writeStrConfig("local_save_phone_number", StringUtil.getHideMiddlePhone(phone), mContext);
							SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);
							// The local user database is keyed by user_id followed directly by
							// app_type, e.g. "123" and "2" give "1232".
							ProjectApp.copyDatabaseSelfFile(mContext, false,
                                    json_data.optString("user_id")+json_data.optString("app_type"),"1");
							SharePreferencesUtils.writeLongConfig("grade_time",
									System.currentTimeMillis(), mContext);
							SharePreferencesUtils.writeStrConfig("user_id",
									json_data.optString("user_id"), mContext);
							// Push is stopped, then the alias is set to the MD5 of the fixed
							// prefix plus the user id.
							JPushInterface.stopPush(mContext);
							JPushUtils.setAlias(mContext,Md5Util.MD5Encode("yaojishi" + json_data.optString("user_id")));
						
							json_data.optString("question_type").trim();
							SharePreferencesUtils.writeStrConfig("nickname",
									json_data.optString("nickname"), mContext);
							SharePreferencesUtils.writeStrConfig("mobile",
									edt_phone.getText().toString().trim(), mContext);
							SharePreferencesUtils.writeStrConfig("sex",
									json_data.optString("sex"), mContext);
							SharePreferencesUtils.writeStrConfig("sex_str",
									json_data.optString("sex_str"), mContext);
							SharePreferencesUtils.writeStrConfig("avatar",
									json_data.optString("avatar"), mContext);
							SharePreferencesUtils.writeStrConfig("token",
									json_data.optString("token"), mContext);
							SharePreferencesUtils.writeStrConfig("secret",
									json_data.optString("secret"), mContext);
							SharePreferencesUtils.writeIntConfig("user_nickname_is_editor", json_data.optInt("is_edit"), mContext);
							// Each of the four arrays is saved under its own type suffix, 1 to 4,
							// through saveUnLockData.
							saveUnLockData(json_data.optJSONArray("unlock_xiyao_1"), 1);
							saveUnLockData(json_data.optJSONArray("unlock_xiyao_2"), 2);
							saveUnLockData(json_data.optJSONArray("unlock_zhongyao_1"), 3);
							saveUnLockData(json_data.optJSONArray("unlock_zhongyao_2"), 4);

							// The sync chain starts with the returned user_id and token while the
							// progress dialog stays visible.
							getCollection(json_object.optJSONObject("data").optString("user_id"), json_object.optJSONObject("data").optString("token"));
								AlertToast(json_object.optString("message"));
							// The unlock list request runs on a separate thread in parallel with
							// the sync chain.
							new MyThread().start();
						}else {
							// A 200 reply without a data object is treated as failure.
							hideProgressDialog();
							AlertToast("登陆失败!");
						}
					}else {
						hideProgressDialog();
						AlertToast(json_object.optString("message"));
					}
				} catch (JSONException e) {
					// Malformed JSON hides the dialog but leaves the screen open without a toast.
					e.printStackTrace();
					hideProgressDialog();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String extra) {
				// A network error only hides the dialog; no message is shown.
				hideProgressDialog();
				
			}
		});
	}
	
	/**
	 * Filled by getTikuLock from the unlock list response.
	 */
	private List<TiKuShareBean> mShareSubjectList = new ArrayList<>();
	private List<TiKuShareBean> mShareYearList = new ArrayList<>();
	/**
	 * Key prefixes for saveUnLockData; the array position picks the prefix and the type is
	 * appended.
	 */
	String [] unLock={
			"unlock_one","unlock_two","unlock_three","unlock_four","unlock_five","unlock_six"
	};
	class MyThread extends Thread {
		public void run() {
			getTikuLock();	
		}
	}


	/**
	 * Element i of the array is written as unLock[i]+type. For example, [1,0,1] with type 2 gives
	 * unlock_one2=1, unlock_two2=0 and unlock_three2=1. A null or empty array writes nothing,
	 * elements past the sixth are skipped, and optInt turns a non-numeric element into 0.
	 */
	private void saveUnLockData(JSONArray data,int type){
		try {
			if (null != data) {
				if (data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						if(i < unLock.length){
							SharePreferencesUtils.writeIntConfig(unLock[i]+type,data.optInt(i),mContext);
						}
					}
				}
			}
		}catch(Exception e){
			LogUtils.d(TAG,"=====save unlock data exceptioin======");
		}
	}
	
	protected void getCollection(final String user_id, final String token) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
			YJYHttpUtils.get2(mContext, "https://pharmacist.tiku-app.example/index.php/Operation/Collection/get_batch", map,
					new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject des=new JSONObject(response);
					if (des.optString("code").equals("200")) {
						// The clear and the reinserts share one transaction. If a JSONException
						// interrupts the loop, setTransactionSuccessful is never reached and
						// endTransaction in finally rolls everything back.
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
						// Local favorites are cleared only when the server list is non-empty, so
						// an empty reply keeps the existing favorites.
						if(des.getJSONArray("data").length()>0){
							ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().deleteAll();
						}
						JSONArray mArray= new JSONArray(des.optString("data"));
						QuestionInfoBean mQuestionInfoBean;
						FavoritesBean mFavoritesBean;
						for(int i=0;i<mArray.length();i++){
							mQuestionInfoBean=new QuestionInfoBean();
							// The question is looked up by row id in the separate question-bank
							// session. Server entries whose question is not in the local bank are
							// skipped, and a missing question_id makes getLong throw, which rolls
							// back the transaction.
							mQuestionInfoBean=ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
							if(mQuestionInfoBean!=null){
								mFavoritesBean=new FavoritesBean(mQuestionInfoBean.getQuestion_id(), mQuestionInfoBean.getChapter_parent_id(),
										mQuestionInfoBean.getChapter_id(), mQuestionInfoBean.getYear(),
										mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),mQuestionInfoBean.getUnit(),mQuestionInfoBean.getQuestion_type());
								ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().insertOrReplace(mFavoritesBean);
							}
						}
						ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
						} finally {
						ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LoginActivity.this.finish();
				}
				// The notes step runs whether the parse succeeded or not.
				getNote(user_id, token);
			}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError, String extra) {
				// On a network error the activity is finished, but the chain still moves on to
				// notes.
				LoginActivity.this.finish();
				AlertToast(volleyError.getMessage());
				getNote(user_id, token);
			}
				});


	}
	
	/**
	 * Follows the same pattern as getCollection, but the note text comes from each server entry's
	 * content field, and it continues with getAnswered.
	 */
	protected void getNote(final String user_id, final String token) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
			YJYHttpUtils.get2(mContext, "https://pharmacist.tiku-app.example/index.php/Operation/Note/get_batch", map,
					new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject des=new JSONObject(response);
					if (des.optString("code").equals("200")) {
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
						if(des.getJSONArray("data").length()>0){
							// As with favorites, an empty server list leaves existing local notes
							// in place.
							ProjectApp.getDaoSession(mContext).getNotesBeanDao().deleteAll();
						}
						JSONArray mArray= new JSONArray(des.optString("data"));
						QuestionInfoBean mQuestionInfoBean;
						NotesBean mNotesBean;
						for(int i=0;i<mArray.length();i++){
							mQuestionInfoBean=new QuestionInfoBean();
							mQuestionInfoBean=ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
							if(mQuestionInfoBean!=null){
								mNotesBean=new NotesBean(mQuestionInfoBean.getQuestion_id(), mQuestionInfoBean.getChapter_parent_id(),
										mQuestionInfoBean.getChapter_id(), mQuestionInfoBean.getYear(),
										mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),mArray.optJSONObject(i).optString("content"),
										mQuestionInfoBean.getUnit(),mQuestionInfoBean.getQuestion_type());
								ProjectApp.getDaoSession(mContext).getNotesBeanDao().insertOrReplace(mNotesBean);
							}
						}
						ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
						} finally {
						ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LoginActivity.this.finish();
				}
				// The answer-history step runs whether the notes parse succeeded or not.
				getAnswered(user_id, token);
			}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError, String extra) {
				LoginActivity.this.finish();
				AlertToast(volleyError.getMessage());
				getAnswered(user_id, token);
			}
				});


	}
	
	/**
	 * Replaces the local answered and wrong records with the server history, then ends the login
	 * flow.
	 */
	protected void getAnswered(String user_id, final String token) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
			YJYHttpUtils.get2(mContext, "https://pharmacist.tiku-app.example/index.php/Operation/Answer/get_batch", map,
					new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String extra) {
				LogUtils.e(TAG,response);
				JSONObject des;
				try {
					des = new JSONObject(response);
					if (des.optString("code").equals("200")) {
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
						JSONObject obj_answered;
						if(des.getJSONArray("data").length()>0){
							// Answered and wrong records are cleared together, so the wrong table
							// is rebuilt only from this reply.
							ProjectApp.getDaoSession(mContext).getAnsweredQuestionBeanDao().deleteAll();
							ProjectApp.getDaoSession(mContext).getWrongBeanDao().deleteAll();
						}
						QuestionInfoBean mQuestionInfoBean;
						AnsweredQuestionBean mAnsweredQuestionBean;
						WrongBean mWrongBean;
						String is_right;
						for(int i=0;i<des.getJSONArray("data").length();i++){
							obj_answered=des.getJSONArray("data").optJSONObject(i);
							mQuestionInfoBean=new QuestionInfoBean();
							mQuestionInfoBean=ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(obj_answered.optLong("question_id"));
							if(mQuestionInfoBean!=null){
								// Answers are compared with commas removed, so "A,B" matches "AB"
								// and gives "1". "B,A" against "AB" still differs, because the
								// order is kept, so it gives "0" and also adds a wrong-question
								// record.
								if(obj_answered.optString("answer").replace(",", "").equals(mQuestionInfoBean.getAnswer().replace(",", ""))){
									is_right="1";
								}else{
									is_right="0";
									mWrongBean=new WrongBean(mQuestionInfoBean.getQuestion_id(),
											mQuestionInfoBean.getChapter_parent_id(),
											mQuestionInfoBean.getChapter_id(), mQuestionInfoBean.getYear(),
											mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),
											mQuestionInfoBean.getUnit(),mQuestionInfoBean.getQuestion_type());
									ProjectApp.getDaoSession(mContext).getWrongBeanDao().insertOrReplace(mWrongBean);
								}
								
								// An answered record is saved for every question found locally,
								// right or wrong, holding both the user's answer and the stored
								// correct one.
								mAnsweredQuestionBean=new AnsweredQuestionBean(obj_answered.optLong("question_id"),obj_answered.optString("answer"), 
										mQuestionInfoBean.getChapter_parent_id(),mQuestionInfoBean.getChapter_id(),
										is_right, mQuestionInfoBean.getAnswer(),mQuestionInfoBean.getNumber(),
										mQuestionInfoBean.getUnit(),mQuestionInfoBean.getYear(),mQuestionInfoBean.getNumber_number(),
										mQuestionInfoBean.getSubject_name(),mQuestionInfoBean.getQuestion_type());
								ProjectApp.getDaoSession(mContext).getAnsweredQuestionBeanDao().insertOrReplace(mAnsweredQuestionBean);
							}
							
						}
						ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
						} finally {
						ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
						}
						
						
					} else {
						// A non-200 reply skips the import but still falls through to the events
						// and finish below.
						LoginActivity.this.hideProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LoginActivity.this.hideProgressDialog();
                    LoginActivity.this.finish();
				}
				// These events and the circle-data broadcast are sent after any parse outcome,
				// telling the rest of the app to reload, and then the activity closes.
				EventBus.getDefault().post(EventBusAction.SWITCH_QUESTION_SUCCESS);
				LoginActivity.this.hideProgressDialog();
				EventBus.getDefault().post("show_time");
				EventBus.getDefault().post("QuestionSubjectFragment");
				EventBus.getDefault().post("PersonalCenterFragment");
				final String ACTION_MY_CIRCLE_DATA = "com.example.psygarden.ACTION_MY_CIRCLE_DATA";
				LocalBroadcastUtils.getInstance(mContext).senBroadcast(ACTION_MY_CIRCLE_DATA);
				LoginActivity.this.finish();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError, String extra) {
				// A network error here ends the flow without posting any refresh events.
				LoginActivity.this.hideProgressDialog();
				LoginActivity.this.finish();
				AlertToast(volleyError.getMessage());
			}
		});
	}


	/**
	 * Runs on MyThread, not the main thread, and only issues the request; the callback does the
	 * storing.
	 */
	private void getTikuLock() {

		if (mShareSubjectList.size() > 0) {
			mShareSubjectList.clear();
		}

		if (mShareYearList.size() > 0) {
			mShareYearList.clear();
		}

		AjaxParams params = new AjaxParams();

		// The request carries no parameters.
		YJYHttpUtils.get(mContext, "https://pharmacist.tiku-app.example/index.php/home/index/unlock_list", params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						// A failure only calls the superclass handler, so no unlock state is
						// stored.
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json_object = new JSONObject(t);
							if (json_object.optString("code").equals("200")) {
								JSONObject json_data = json_object
										.optJSONObject("data");

								// An empty or missing list_chapter string leaves preferences
								// untouched. Otherwise the raw JSON is saved and then parsed by
								// Gson into TiKuShareBean objects.
								if (!json_data.optString("list_chapter").equals(
										"")) {
									SharePreferencesUtils.writeStrConfig(
											"list_chapter",
											json_data.optString("list_chapter"),
											LoginActivity.this.mContext);
									mShareSubjectList = new Gson().fromJson(
											json_data.optString("list_chapter"),
											new TypeToken<List<TiKuShareBean>>() {
											}.getType());

									if (mShareSubjectList.size() > 0) {
										for (int j = 0; j < mShareSubjectList
												.size(); j++) {
											// The subject kind decides the key prefix. When it is
											// 1, chapter id "7" is stored under
											// CommonParameter.XiYao+"7"; otherwise it goes under
											// the ZhongYao prefix, with the chapter's is_unlock
											// string as the value.
											if(TableUtils.getXiYaoOrZhongYao(LoginActivity.this.mContext)==1){
												SharePreferencesUtils
														.writeStrConfig(
																CommonParameter.XiYao
																		+ mShareSubjectList
																		.get(j).getId(),
																mShareSubjectList
																		.get(j)
																		.getIs_unlock(),
																LoginActivity.this.mContext);
											}else{
												SharePreferencesUtils
														.writeStrConfig(
																CommonParameter.ZhongYao
																		+ mShareSubjectList
																		.get(j).getId(),
																mShareSubjectList
																		.get(j)
																		.getIs_unlock(),
																LoginActivity.this.mContext);
											}

										}
									}
								}
							}

						} catch (Exception mE) {
							// Any exception, such as a null data object, is swallowed, and keys
							// already written in the loop stay written.
							mE.printStackTrace();
						}

					}
				});
	}
}
