/*
 * Settings screen that handles a push-notification switch, several navigation rows, a logout flow
 * that first uploads locally queued records, and a manual resync that pulls favorites, notes and
 * answers from the server into local tables. On logout, submitData reads three pending-upload
 * tables. If all are empty it clears preferences at once; otherwise it posts each non-empty queue,
 * and the fields isAnswer, isNote and isFavrote gate isExit, which finishes logout only after all
 * three are set. The resync runs three GET requests in a fixed chain, getCollection then getNote
 * then getAnswered, each starting the next from its success callback. String events on EventBus
 * tell other screens to reload.
 */
package com.callatra.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.WrongBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 *
 */
public class SetActivity extends BaseActivity {
	
	/**
	 * Views bound in init; tv_version shows the installed versionName filled in by setAppVersion.
	 */
	private TextView tv_exit,tv_function_Introduction,tv_to_score,
	                 tv_feedback,tv_versions,tv_about,tv_update_answered,
	                 tv_version;

	private CheckBox checkBox_msg;

	/**
	 * mark is read from preferences when the screen is created, before any clearing, so both
	 * logout paths can write it back after clearAll and the selected mark survives logout.
	 */
	String mark,mark_stutas;
	/**
	 * Completion flags for the three logout uploads. Each becomes true either because its queue
	 * was empty or because its batch post returned code "200". Nothing resets them to false, so a
	 * second logout attempt on the same screen keeps the flags already set by an earlier attempt's
	 * successful uploads.
	 */
	private boolean isAnswer = false,isNote = false,isFavrote = false;
	@Override
	public void setContentView() {
	    setTitle("设置");
		setContentView(R.layout.activity_set);
		mark_stutas = SharePreferencesUtils.readStrConfig("share_mark", mContext);
		mark = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext);
	}

	@Override
	public void setListenerForWidget() {

		// Changing the switch resumes or stops JPush at once and stores the choice under is_jpush,
		// which init reads to restore both the box and the push state the next time the screen
		// opens.
		checkBox_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					JPushInterface.resumePush(getApplicationContext());
					SharePreferencesUtils.writeBooleanConfig("is_jpush",true,mContext);
				}else{
					JPushInterface.stopPush(getApplicationContext());
					SharePreferencesUtils.writeBooleanConfig("is_jpush",false,mContext);
				}

			}
		});

		tv_exit.setOnClickListener(mOnclick);
		tv_function_Introduction.setOnClickListener(mOnclick);
		tv_to_score.setOnClickListener(mOnclick);
		tv_feedback.setOnClickListener(mOnclick);
		tv_about.setOnClickListener(mOnclick);
		tv_update_answered.setOnClickListener(mOnclick);
		tv_versions.setOnClickListener(mOnclick);
	}
	
	View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			// Taps that CommonUtil.isFastClick reports as too quick are dropped, so a double tap
			// does not open two screens or start two resync chains.
			if(!CommonUtil.isFastClick()){
				Intent mIntent;
				switch (v.getId()) {
				case R.id.tv_function_Introduction:
					mIntent = new Intent(mContext, ImageViewActivity.class);
					mIntent.putExtra("url", "http://api.example/Public/default/gongnengjieshao.jpg");
					mIntent.putExtra("title", "功能介绍");
					startActivity(mIntent);
					break;
				case R.id.tv_to_score:
					  // A market URI opens the app's store page. If no installed app can handle
					  // it, startActivity throws, and the catch turns that into a toast instead of
					  // a crash.
					  try{
					       Uri uri = Uri.parse("market://details?id=" + getPackageName());
					       Intent mIntent2 = new Intent("android.intent.action.VIEW", uri);
					       mIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					       startActivity(mIntent2);
					  }catch (Exception e) {
						  AlertToast("评分出错了~");
					  }
					
					break;
				case R.id.tv_feedback:
					goActivity(FeedbackActivity.class);
					break;
				case R.id.tv_about:
					goActivity(AboutAppActivity.class);
					break;
				case R.id.tv_update_answered:
					// Starts the resync chain with the stored user_id and token. Only user_id is
					// sent in each request; the token is passed along the chain but not added to
					// the parameters.
					getCollection(SharePreferencesUtils.readStrConfig("user_id", mContext), SharePreferencesUtils.readStrConfig("token", mContext));
					break;
				case R.id.tv_exit:
					exitDialog();
					break;
				}
			}
		}
	};

	public void exitDialog(){
		// The dialog is not cancellable by back press or by touching outside it, so logout can
		// only be chosen or refused with its two buttons.
		final CustomDialog cd = new CustomDialog(mContext, 2);
		cd.setCancelable(false);// 是否手动取消
		cd.isOutTouchDismiss(false);//是否屏幕外取消
		cd.setMessage("是否确定退出登录");
		cd.setNegativeBtn(R.string.cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cd.dismiss();
					}
				});

		cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog without animation and then starts the uploads, which show
				// their own progress dialog.
				cd.dismissNoAnimaltion();
				//上传退出之前的所有数据记录
				submitData();
			}
		});
		cd.show();
	}

	/**
	 * 退出登录，上传数据
	 */
	protected void submitData() {
		// The three lists are filled from the local pending-upload tables, which hold records not
		// yet sent to the server.
		List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean;//答题记录
		List<SubmitNotesBean> list_SubmitNotesBean;//笔记记录
		List<SubmitFavoritesBean> list_SubmitFavoritesBean;//收藏记录

		//去数据库获取是否有未上传的笔记 答题记录  收藏记录
		list_SubmitAnsweredQuestionBean = ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
		list_SubmitNotesBean = ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
		list_SubmitFavoritesBean = ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();

		LogUtils.e(TAG, "" + list_SubmitAnsweredQuestionBean.size());
		LogUtils.e(TAG, "" + list_SubmitNotesBean.size());
		LogUtils.e(TAG, "" + list_SubmitFavoritesBean.size());

		//用户登录退出之能保存公告信息
		if (list_SubmitAnsweredQuestionBean.size() == 0 &&
				list_SubmitNotesBean.size() == 0 &&
				list_SubmitFavoritesBean.size() == 0) {
			// These notice URLs and times, and first_into_app below, are read before clearAll and
			// written back afterwards so they survive logout. A missing key is read with the
			// default passed here, an empty string or 0, and that default is then written back.
			String xi_notice_url = SharePreferencesUtils.readStrConfig("xi_notice_url", this, "");
			long xi_notice_new_time = SharePreferencesUtils.readLongConfig("xi_notice_new_time", this, 0);
			String zhong_notice_url = SharePreferencesUtils.readStrConfig("zhong_notice_url", this, "");
			long zhong_notice_new_time = SharePreferencesUtils.readLongConfig("zhong_notice_new_time", this, 0);

			boolean first_into_app = SharePreferencesUtils.readBooleanConfig("first_into_app", false, this);
			// clearAll wipes every preference, including user_id and token, which ends the
			// logged-in state. The lines after it rebuild the few keys that must persist: the four
			// show_* flags set to false, the saved first_into_app, and login_database_is_change
			// set to "1".
			SharePreferencesUtils.clearAll(mContext);
			SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_person_switch_is", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_main_switch", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_person_switch", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("first_into_app", first_into_app, this);
			SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);

			SharePreferencesUtils.writeLongConfig("xi_notice_new_time", xi_notice_new_time, this);
			SharePreferencesUtils.writeStrConfig("xi_notice_url", xi_notice_url, this);
			SharePreferencesUtils.writeLongConfig("zhong_notice_new_time", zhong_notice_new_time, this);
			SharePreferencesUtils.writeStrConfig("zhong_notice_url", zhong_notice_url, this);

			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, mark, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_time", false, mContext);
			// Tells the question-subject and personal-center screens to reload after logout.
			EventBus.getDefault().post("QuestionSubjectFragment");
			EventBus.getDefault().post("PersonalCenterFragment");
			// Chooses which refresh event to post from the restored mark; if the key is absent,
			// the default "Xiyao" selects the first event.
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext(),"Xiyao").equals("Xiyao")){
				EventBus.getDefault().post("question_common_new_is_true");
			}else{
				EventBus.getDefault().post("question_common_new_is_true2");
			}
			finish();
		} else {
			// One progress dialog covers all uploads, which run at the same time. Any failure
			// hides the dialog and shows a toast. Because isExit is never reached in that case,
			// the queued rows stay in the tables and logout can be retried.
			showProgressDialog("正在上传答题记录");

			// An empty queue sets its flag directly because no response will ever arrive for it.
			// For example, with answers queued but no notes or favorites, isNote and isFavrote are
			// true before the answer post returns, and its success alone completes logout.
			if (list_SubmitAnsweredQuestionBean.size() > 0) {
				submitAnswered(list_SubmitAnsweredQuestionBean);
			} else {
				isAnswer = true;
			}

			if (list_SubmitNotesBean.size() > 0) {
				submitNotes(list_SubmitNotesBean);
			} else {
				isNote = true;
			}

			if (list_SubmitFavoritesBean.size() > 0) {
				submitFavorites(list_SubmitFavoritesBean);
			} else {
				isFavrote = true;
			}

		}
	}

	//上传数据，收藏记录
	private void submitFavorites(List<SubmitFavoritesBean> list_SubmitFavoritesBean) {
		// Builds one JSON object holding question_id per queued favorite and stores it at index i.
		// An entry whose put throws is only printed and left out; a later put at a higher index
		// pads that slot with null.
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < list_SubmitFavoritesBean.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("question_id", list_SubmitFavoritesBean.get(i).getQuestion_id());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The whole array is sent as a single string form field named collection, alongside
		// user_id.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("collection", mArray.toString());

		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String url2) {
						try {
							JSONObject mObj = new JSONObject(response);
							// Success means the code field is the string "200". optString returns
							// an empty string when code is missing, so such a reply counts as a
							// failure.
							if (mObj.optString("code").equals("200")) {
								isFavrote = true;
								isExit();
							} else {
								hideProgressDialog();
								AlertToast("上传收藏记录失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hideProgressDialog();
							AlertToast("上传收藏记录失败");
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String url) {
						hideProgressDialog();
						AlertToast("上传收藏记录失败");
					}
				});

	}

	//上传数据，笔记
	private void submitNotes(List<SubmitNotesBean> list_SubmitNotesBean) {
		// Same batching as submitFavorites, except each entry also carries the note content and
		// the array goes in the note field.
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < list_SubmitNotesBean.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("question_id", list_SubmitNotesBean.get(i).getQuestion_id());
				mObj.put("content", list_SubmitNotesBean.get(i).getContent());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("note", mArray.toString());

		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Note/post_batch", map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String url2) {
						try {
							JSONObject mObj = new JSONObject(response);
							// On success, sets its flag and calls isExit. Only the last upload to
							// succeed finds all three flags true and completes logout.
							if (mObj.optString("code").equals("200")) {
								isNote = true;
								isExit();
							} else {
								hideProgressDialog();
								AlertToast("上传笔记记录失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hideProgressDialog();
							AlertToast("上传笔记记录失败");
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String url) {
						hideProgressDialog();
						AlertToast("上传笔记记录失败");
					}
				});
	}

	//上传数据，即答题记录
	private void submitAnswered(List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean) {
		// Each queued answer is sent with the chosen answer, question_id and the locally computed
		// is_right value, as one JSON string in the answer field.
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < list_SubmitAnsweredQuestionBean.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("answer", list_SubmitAnsweredQuestionBean.get(i).getAnswer());
				mObj.put("question_id", list_SubmitAnsweredQuestionBean.get(i).getQuestion_id());
				mObj.put("is_right", list_SubmitAnsweredQuestionBean.get(i).getIs_right());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("answer", mArray.toString());
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Answer/post_batch", map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String url2) {
						try {
							JSONObject mObj = new JSONObject(response);
							LogUtils.d("00000000000999999",""+mObj);
							if (mObj.optString("code").equals("200")) {
								isAnswer = true;
								isExit();
							} else {
								hideProgressDialog();
								// A non-200 reply shows the server's message field instead of the
								// fixed upload-failed text used by the other two uploads.
								AlertToast(mObj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hideProgressDialog();
							AlertToast("上传答题记录失败");
						}

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String url) {
						hideProgressDialog();
						AlertToast("上传答题记录失败");
					}
				}
				);
	}

	/**
	 * 退出功能
	 */
	protected void isExit() {
		// Runs after every successful upload but does nothing until all three flags are true. The
		// pending tables are emptied only at that point, so records are never deleted while any
		// upload is still unconfirmed.
		if (isAnswer && isFavrote && isNote) {
			ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().deleteAll();
			ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().deleteAll();
			ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().deleteAll();

			// Preserves the same notice and first_into_app keys as the empty-queue path in
			// submitData, then restores the same flags, mark and refresh events before finishing.
			String xi_notice_url = SharePreferencesUtils.readStrConfig("xi_notice_url", this, "");
			long xi_notice_new_time = SharePreferencesUtils.readLongConfig("xi_notice_new_time", this, 0);
			String zhong_notice_url = SharePreferencesUtils.readStrConfig("zhong_notice_url", this, "");
			long zhong_notice_new_time = SharePreferencesUtils.readLongConfig("zhong_notice_new_time", this, 0);
			boolean first_into_app = SharePreferencesUtils.readBooleanConfig("first_into_app", false, this);
			SharePreferencesUtils.clearAll(mContext);
			SharePreferencesUtils.writeBooleanConfig("first_into_app", first_into_app, this);
			SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);

			SharePreferencesUtils.writeLongConfig("xi_notice_new_time", xi_notice_new_time, this);
			SharePreferencesUtils.writeStrConfig("xi_notice_url", xi_notice_url, this);
			SharePreferencesUtils.writeLongConfig("zhong_notice_new_time", zhong_notice_new_time, this);
			SharePreferencesUtils.writeStrConfig("zhong_notice_url", zhong_notice_url, this);
			
			SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_person_switch_is", false, mContext);
			
			SharePreferencesUtils.writeBooleanConfig("show_main_switch", false, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_person_switch", false, mContext);
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, mark, mContext);
			SharePreferencesUtils.writeBooleanConfig("show_time", false, mContext);
			EventBus.getDefault().post("QuestionSubjectFragment");
			EventBus.getDefault().post("PersonalCenterFragment");
			
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")){
				EventBus.getDefault().post("question_common_new_is_true");
			}else{
				EventBus.getDefault().post("question_common_new_is_true2");
			}
			finish();
		}
	}

	/**
	 * 初始化设置
	 */
	@Override
	public void init() {
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_function_Introduction = (TextView) findViewById(R.id.tv_function_Introduction);
		tv_to_score = (TextView) findViewById(R.id.tv_to_score);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_versions = (TextView) findViewById(R.id.tv_versions);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_update_answered = (TextView) findViewById(R.id.tv_update_answered);
		tv_version = (TextView) findViewById(R.id.tv_version);

		checkBox_msg = (CheckBox) findViewById(R.id.checkBox_msg);

       // is_jpush defaults to true, so push is on until the user turns it off. The stored choice
       // is applied to JPush every time the screen opens and written back, so the key exists from
       // then on.
       if(SharePreferencesUtils.readBooleanConfig("is_jpush",true,mContext)==true){
		   checkBox_msg.setChecked(true);
		   JPushInterface.resumePush(getApplicationContext());
		   SharePreferencesUtils.writeBooleanConfig("is_jpush",true,mContext);
	   }else{
		   checkBox_msg.setChecked(false);
		   JPushInterface.stopPush(getApplicationContext());
		   SharePreferencesUtils.writeBooleanConfig("is_jpush",false,mContext);
	   }

		setAppVersion();
	}

	private void setAppVersion(){
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			// Flags 0 requests only basic package info, which is enough for versionName. Our own
			// package should always be found; if it is not, the label falls back to "1.0".
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			tv_version.setText(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tv_version.setText("1.0");
		}
	}

	/**
	 * 获取用户的收藏，
	 * @param user_id
	 * @param token
	 */
	protected void getCollection(final String user_id,final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", user_id);
		// First step of the resync chain. The progress dialog shown in onStart stays up through
		// the note and answer requests and is hidden only by a failure or at the end of
		// getAnswered.
		YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Collection/get_batch", params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在更新答题记录");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				 AlertToast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				LogUtils.e(TAG, t);
				try {
					JSONObject mObj = new JSONObject(t);
					// A reply with a non-200 code writes nothing and shows no message; control
					// still falls through to getNote.
					if(mObj.optString("code").equals("200")) {
						//根据question id去数据库查找题目信息
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
							// If data is missing, optString returns an empty string and new
							// JSONArray throws. The finally block then ends the transaction
							// without marking it successful, so nothing from this reply is kept;
							// the catch hides the dialog.
							JSONArray mArray = new JSONArray(mObj.optString("data"));
							for (int i=0;i<mArray.length();i++) {
								QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
								mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().
										loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
								if (mQuestionInfoBean!=null) {
									FavoritesBean mFavoritesBean = new FavoritesBean(
											mQuestionInfoBean.getQuestion_id(),
											mQuestionInfoBean.getChapter_parent_id(),
											mQuestionInfoBean.getChapter_id(),
											mQuestionInfoBean.getYear(),
											mQuestionInfoBean.getS_num(),
											mQuestionInfoBean.getNumber_number(),
											mQuestionInfoBean.getUnit(),
											"");
									// insertOrReplace overwrites a row with the same key instead
									// of failing, so running the resync again does not raise a
									// constraint error.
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
					hideProgressDialog();
				}
				//请求笔记
				getNote(user_id,token);
			}
		});	
	}

	/**
	 * 获取用户的笔记
	 */
	protected void getNote(final String user_id,final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", user_id);
		// Second step of the chain. It follows the same transaction and skip rules as
		// getCollection.
		YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Note/get_batch", params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				 AlertToast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				LogUtils.e(TAG, t);
				JSONObject mObj;
				try {
					mObj = new JSONObject(t);
					if(mObj.optString("code").equals("200")) {
						//根据question id去数据库查找题目信息
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
							JSONArray mArray = new JSONArray(mObj.optString("data"));
							for (int i=0;i<mArray.length();i++) {
								QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
								mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().
										loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
								if (mQuestionInfoBean!=null) {
									NotesBean mNotesBean = new NotesBean(
											mQuestionInfoBean.getQuestion_id(),
											mQuestionInfoBean.getChapter_parent_id(),
											mQuestionInfoBean.getChapter_id(),
											mQuestionInfoBean.getYear(),
											mQuestionInfoBean.getS_num(),
											mQuestionInfoBean.getNumber_number(),
											mArray.optJSONObject(i).optString("content"),
											mQuestionInfoBean.getUnit(),
											"");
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
					hideProgressDialog();
				}
				// Starts the answers request whether the notes reply parsed or not.
				getAnswered(user_id,token);
			}
		});	
	}

	/**
	 * 获取历史答题记录，全部存入AnsweredQuestionBean表，答错的另存入WrongBean表
	 * @param user_id
	 */
	protected void getAnswered(String user_id,String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", user_id);
		// Final step of the chain. Every answer with a matching local question is stored, and
		// answers judged wrong are also added to the wrong-answers table.
		YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Answer/get_batch", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				AlertToast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e(TAG,t);
				JSONObject mObj;
				try {
					mObj = new JSONObject(t);
					LogUtils.d("sadsdasdsf---------------",""+mObj);
					QuestionInfoBean mQuestionInfoBean;
					if(mObj.optString("code").equals("200")){
						ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
						try {
							// The data array is looked up again on each pass. getJSONArray throws
							// if data is missing or not an array, which rolls back the whole
							// transaction.
							for (int i=0;i<mObj.getJSONArray("data").length();i++) {
								JSONObject obj_answered = mObj.getJSONArray("data").optJSONObject(i);
								mQuestionInfoBean = new QuestionInfoBean();
								mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().
										loadByRowId(obj_answered.optLong("question_id"));
								if (mQuestionInfoBean!=null) {
									String is_right;
									// Correctness is recomputed locally by comparing answers with
									// all commas removed. For example, the server answer "A,C"
									// against the stored "AC" gives is_right "1"; "A,B" against
									// "AC" gives "0" and adds a WrongBean. A correct answer does
									// not remove any existing wrong-answer row.
									if (obj_answered.optString("answer").replace(",", "").
											equals(mQuestionInfoBean.getAnswer().replace(",", ""))) {
										is_right = "1";
									} else {
										is_right = "0"; 
										WrongBean mWrongBean = new WrongBean(
												mQuestionInfoBean.getQuestion_id(),
												mQuestionInfoBean.getChapter_parent_id(),
												mQuestionInfoBean.getChapter_id(),
												mQuestionInfoBean.getYear(),
												mQuestionInfoBean.getS_num(),
												mQuestionInfoBean.getNumber_number(),
												mQuestionInfoBean.getUnit(),
												"");
										ProjectApp.getDaoSession(mContext).getWrongBeanDao().insertOrReplace(mWrongBean);
									}
									// Stores both the user's answer from the server and the
									// correct answer from the question bank, with the locally
									// computed is_right.
									AnsweredQuestionBean mAnsweredQuestionBean = new AnsweredQuestionBean(
											Long.valueOf(obj_answered.optLong("question_id")),
											obj_answered.optString("answer"),
											mQuestionInfoBean.getChapter_parent_id(),
											mQuestionInfoBean.getChapter_id(),
											is_right,
											mQuestionInfoBean.getAnswer(), 
											mQuestionInfoBean.getNumber(), 
											mQuestionInfoBean.getUnit(), 
											mQuestionInfoBean.getYear(), 
											mQuestionInfoBean.getNumber_number(), 
											mQuestionInfoBean.getSubject_name(),
											"");
									ProjectApp.getDaoSession(mContext).getAnsweredQuestionBeanDao().insertOrReplace(mAnsweredQuestionBean);
								}
							}
							ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
						} finally {
							ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
						}
					} else {
						hideProgressDialog();
						AlertToast(mObj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgressDialog();
				}
				// Runs after every outcome except a network failure: it hides the progress dialog
				// and asks the subject and personal-center screens to reload from the updated
				// tables.
				hideProgressDialog();
				EventBus.getDefault().post("QuestionSubjectFragment");
				EventBus.getDefault().post("PersonalCenterFragment");
			}
		});
	}

	/**
	 * String events delivered to this screen are ignored.
	 */
	@Override
	public void onEventMainThread(String event) {

	}
}
