/*
 * Blocks the screen with the text from the "message" extra and uploads the answers, notes and
 * favorites still queued in the local database before the user signs in again. init() loads the
 * three pending tables and queues handler messages; each message posts one non-empty list and then
 * empties it in memory. The re-login click posts whatever is still in the lists, wipes the stored
 * session through deleteAll(), opens LoginActivity and finishes. Each upload copies its list
 * first, so its response deletes exactly the rows it sent even after the list is cleared.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitLoginDialogActivity extends  BaseActivity {
	private Button btn_re_login;
	private TextView tv_message;
    List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean;
	List<SubmitFavoritesBean> list_SubmitFavoritesBean;
	List<SubmitNotesBean> list_SubmitNotesBean;
	String mark_stutas;
	String mark;

	
	@Override
	public void setContentView() {
		mActionBar.hide();
		setSwipeBackEnable(false);// 设置不能滑动返回
		setContentView(R.layout.activity_exit_login_dialog);
		
		mark_stutas = SharePreferencesUtils.readStrConfig("share_mark", mContext);
		// Read here, before any wipe, because deleteAll() clears every preference and then writes
		// this value back. Without a stored mark the default "Xiyao" is used.
		mark = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext, "Xiyao");
		
	}

	@Override
	public void init() {
		btn_re_login = (Button) findViewById(R.id.btn_re_login);
		tv_message =  (TextView) findViewById(R.id.tv_message);
		// The text comes from the launching intent, and getStringExtra returns null when the extra
		// is absent.
		tv_message.setText(getIntent().getStringExtra("message"));
		
		// Each list holds all rows currently in its table. Rows leave a table only through a
		// successful upload's deleteInTx, so anything left from an earlier failed upload is loaded
		// again here.
		list_SubmitAnsweredQuestionBean = ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
		list_SubmitNotesBean = ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
		list_SubmitFavoritesBean = ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();
		
		LogUtils.e(TAG, "" + list_SubmitAnsweredQuestionBean.size());
		LogUtils.e(TAG, "" + list_SubmitNotesBean.size());
		LogUtils.e(TAG, "" + list_SubmitFavoritesBean.size());
		
		
		
		// The messages are handled only after init() returns, on mHandler's thread and in the
		// order sent: answers (3), then notes (2), then favorites (1). An empty table sends no
		// message and no request.
		if (list_SubmitAnsweredQuestionBean.size() > 0) {
			mHandler.sendEmptyMessage(3);
		} 
		if (list_SubmitNotesBean.size() > 0) {
	              mHandler.sendEmptyMessage(2);
		}
		if (list_SubmitFavoritesBean.size() > 0) {
			mHandler.sendEmptyMessage(1);
		}
       
		
		
	}
	
	@Override
	public void setListenerForWidget() {
		// If the handler messages have already run, the three lists are empty by now and nothing
		// is posted twice. The session is cleared and LoginActivity opened in every case.
		btn_re_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent at once, while the account is still stored: deleteAll() clears it below.
				if (list_SubmitAnsweredQuestionBean.size() > 0) {
					submitAnswered(list_SubmitAnsweredQuestionBean);
				} 
				if (list_SubmitNotesBean.size() > 0) {
					submitNotes(list_SubmitNotesBean);
				}
				if (list_SubmitFavoritesBean.size() > 0) {
					submitFavorites(list_SubmitFavoritesBean);
				}
				// Runs after the posts are built: each request has already put the current user_id
				// in its map, and its response compares that id with the value deleteAll() leaves
				// behind.
				deleteAll();
				goActivity(LoginActivity.class);
				// finish() follows goActivity so this dialog is not left under the login screen.
				finish();
			}
		});
	}
	
	
	
	@Override
	public void onEventMainThread(String str) {
		
	}
	
	/**
	 * Built as a field while the activity is created on the main thread, so the no-argument
	 * Handler binds to that thread's looper and handleMessage runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Each case posts its list and then clears it. The clear does not affect the request,
			// because submit* has already copied the list into sent, and it keeps the re-login
			// click from posting the same rows again. Any other what value is ignored.
			switch (msg.what) {
			case 1:
				submitFavorites(list_SubmitFavoritesBean);
				list_SubmitFavoritesBean.clear();
				break;
			case 2:
				submitNotes(list_SubmitNotesBean);
				list_SubmitNotesBean.clear();
				break;
			case 3:
				submitAnswered(list_SubmitAnsweredQuestionBean);
				list_SubmitAnsweredQuestionBean.clear();
				break;
			}
		};
	};
	
	
	
	// Clears the session. A pending record leaves the user's tables only when its upload is answered 200;
	// one still there waits in them for the user's next upload.
	public  void deleteAll(){
		
		
		// The four notice keys are read before clearAll() so they survive the wipe and are written
		// back below. Keys that are not stored come back as the given defaults.
		String xi_notice_url = SharePreferencesUtils.readStrConfig("xi_notice_url", this, "");
		long  xi_notice_new_time = SharePreferencesUtils.readLongConfig("xi_notice_new_time", this, 0);
		String zhong_notice_url = SharePreferencesUtils.readStrConfig("zhong_notice_url", this, "");
		long  zhong_notice_new_time = SharePreferencesUtils.readLongConfig("zhong_notice_new_time", this, 0);
		
		SharePreferencesUtils.clearAll(mContext);  //清除sp文件
		// Written after clearAll(), otherwise the wipe would erase it.
		SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);
		SharePreferencesUtils.writeLongConfig("xi_notice_new_time",xi_notice_new_time, this);
		SharePreferencesUtils.writeStrConfig("xi_notice_url",xi_notice_url, this);
		SharePreferencesUtils.writeLongConfig("zhong_notice_new_time",zhong_notice_new_time, this);
		SharePreferencesUtils.writeStrConfig("zhong_notice_url",zhong_notice_url, this);
		
		
		
		// user_id is written explicitly after the wipe. A response arriving later compares its
		// sent id with this value and deletes nothing once they differ.
		SharePreferencesUtils.writeStrConfig("user_id", "", mContext);
		// Restores the mark captured in setContentView, so it is the same after the logout.
		SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, mark, mContext);
		
	
		// The five display switches are all reset to false.
		SharePreferencesUtils.writeBooleanConfig("show_time", false, mContext);
		SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", false, mContext);
		SharePreferencesUtils.writeBooleanConfig("show_person_switch_is", false, mContext);
		SharePreferencesUtils.writeBooleanConfig("show_main_switch", false, mContext);
		SharePreferencesUtils.writeBooleanConfig("show_person_switch", false, mContext);
		
		// Posted only after the preferences are rewritten, so subscribers that read them see the
		// logged-out state.
		EventBus.getDefault().post("QuestionSubjectFragment");
		EventBus.getDefault().post("PersonalCenterFragment");
		
		// Reads back the mark just restored, so "Xiyao" posts the first event and any other mark
		// posts the second.
		if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext(), "Xiyao").equals("Xiyao")){
			EventBus.getDefault().post("question_common_new_is_true");
		}else{
			EventBus.getDefault().post("question_common_new_is_true2");
		}
		
	
		
	}
	

	/**
	 * 提交收藏
	 */
	private void submitFavorites(List<SubmitFavoritesBean> list_SubmitFavoritesBean) {
		// This copy is taken first because the handler clears list_SubmitFavoritesBean as soon as
		// this call returns. The response callback deletes the copy's rows.
		final List<SubmitFavoritesBean> sent = new ArrayList<SubmitFavoritesBean>(list_SubmitFavoritesBean);
		JSONArray mArray = new JSONArray();
		// Each favorite becomes {"question_id": id} at index i of the array.
		for (int i = 0; i < list_SubmitFavoritesBean.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("question_id", list_SubmitFavoritesBean.get(i).getQuestion_id());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		final Map<String, String> map = new HashMap<String, String>();
		// The id is captured when the request is built. The response checks it against the id
		// stored at that later time.
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("collection", mArray.toString());

		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String content, String statusCode) {
				try {
					JSONObject obj = new JSONObject(content);
					// Any code other than the string "200" leaves the rows in the table. A network
					// error reaches the empty error listener, and a body that is not JSON lands in
					// the catch, so neither case deletes anything.
					if (!obj.optString("code").equals("200")) {
					} else if (map.get("user_id").equals(SharePreferencesUtils.readStrConfig("user_id", mContext))) {
						// Still this user's database (the session has not been cleared): what was sent leaves it.
						ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().deleteInTx(sent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String errorString) {
				
			}
		});

	}

	/**
	 * 提交笔记
	 */
	private void submitNotes(List<SubmitNotesBean> list_SubmitNotesBean) {
		// Snapshot for deleteInTx, for the same reason as in submitFavorites.
		final List<SubmitNotesBean> sent = new ArrayList<SubmitNotesBean>(list_SubmitNotesBean);
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < list_SubmitNotesBean.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("question_id", list_SubmitNotesBean.get(i).getQuestion_id());
				// Each note sends its question_id together with its content.
				mObj.put("content", list_SubmitNotesBean.get(i).getContent());
				mArray.put(i, mObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("note", mArray.toString());

		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Note/post_batch", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String content, String statusCode) {
				try {
					JSONObject obj = new JSONObject(content);
					// A rejected note batch is dropped without any message to the user, and its
					// rows stay queued.
					if (!obj.optString("code").equals("200")) {
					} else if (map.get("user_id").equals(SharePreferencesUtils.readStrConfig("user_id", mContext))) {
						// Still this user's database (the session has not been cleared): what was sent leaves it.
						ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().deleteInTx(sent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String errorString) {
			}
		});

	}

	/**
	 * 提交答案
	 */
	private void submitAnswered(final List<SubmitAnsweredQuestionBean> list) {
		// Snapshot taken before the handler clears the caller's list.
		final List<SubmitAnsweredQuestionBean> sent = new ArrayList<SubmitAnsweredQuestionBean>(list);
		JSONArray mArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject mObj = new JSONObject();
			try {
				mObj.put("answer", list.get(i).getAnswer());
				mObj.put("question_id", list.get(i).getQuestion_id());
				// Each answer sends answer, question_id and is_right from the bean.
				mObj.put("is_right", list.get(i).getIs_right());
				mArray.put(i, mObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("answer", mArray.toString());

		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Answer/post_batch", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String content, String statusCode) {
				try {
					JSONObject obj = new JSONObject(content);
					// Unlike the other two uploads, a rejected answer batch shows the server's
					// message text to the user.
					if (!obj.optString("code").equals("200")) {
						AlertToast(obj.optString("message"));
					} else if (map.get("user_id").equals(SharePreferencesUtils.readStrConfig("user_id", mContext))) {
						// Still this user's database (the session has not been cleared): what was sent leaves it.
						ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().deleteInTx(sent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String errorString) {
			}
		});
	}

	
	
	/**
	 * Back returns true, so the press is consumed and the re-login button is the only way out.
	 * Every other key returns false, reporting it as unhandled.
	 */
	@Override
      public boolean onKeyDown(int keyCode, KeyEvent event)
      {

          switch (keyCode)
          {
              case KeyEvent.KEYCODE_BACK:

                  return true;
              default:

                  return false;
          }
      }


}
