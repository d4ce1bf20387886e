/*
 * Lets the user pick an exam subject from a list passed in through the intent and returns its id
 * and title to the caller as the activity result. When a user id is stored, picking a subject
 * first reads the pending answer, note and favorite records from the local database and posts each
 * non-empty set to the server. The three boolean flags are shared between submitData and the
 * network callbacks, and isExit checks them after each successful reply. Only flag value 5 fills
 * the list and handles clicks.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.SelectCawBeanAdapter;
import com.callatra.bean.CawAppTypeBean;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：题库类别
 */
public class CawBeanActivity extends BaseActivity {
	static int positions;
	ListView cawlist;
	List<CawAppTypeBean> cawAppTypeBeans;
	/**
	 * Static, so it is shared by every instance; onCreate resets keys 0 and 1 to false before
	 * handing it to the adapter.
	 */
	static Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Read from the intent extras; any value other than 5 leaves the list without an adapter and
	 * makes clicks do nothing.
	 */
	int flag = 0;
	/**
	 * Filled from the clicked row and sent back as the "title" and "apptypeid" result extras.
	 */
	String selectedAppTypeId = null,selectedAppTypeName = null,appbeanname;
	static SelectCawBeanAdapter selectCawBeanAdapter;
	/**
	 * Each flag starts false and turns true either because its table was empty in submitData or
	 * because its upload answered with code "200".
	 */
	private boolean isAnswer = false;
	private boolean isNote = false;
	private boolean isFavrote = false;
	/**
	 * Replaced in submitData by the lists actually posted, so isExit deletes exactly those rows
	 * and not ones saved afterwards.
	 */
	private List<SubmitAnsweredQuestionBean> uploadedAnswers = new ArrayList<>();
	private List<SubmitNotesBean> uploadedNotes = new ArrayList<>();
	private List<SubmitFavoritesBean> uploadedFavorites = new ArrayList<>();

	@Override
	public void setContentView() {

	}

	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caw);

		for (int i = 0; i < 2; i++) {
			map.put(i, false);
		}
		cawAppTypeBeans = new ArrayList<>();
		cawlist = findViewById(R.id.cawlist);
		
		// Assumes the caller always supplies extras; getExtras() is dereferenced without a check.
		flag = getIntent().getExtras().getInt("flag");
		switch (flag) {
		case 5:
			setTitle("考试科目");
			appbeanname = getIntent().getExtras().getString("appbeanname");
			// Rows in this list line up with the adapter, so the click position indexes it
			// directly.
			cawAppTypeBeans = (ArrayList<CawAppTypeBean>) getIntent().getExtras().getSerializable("cawAppTypeBeans");
			selectCawBeanAdapter = new SelectCawBeanAdapter(getApplicationContext(), flag, cawAppTypeBeans, map,appbeanname);
			cawlist.setAdapter(selectCawBeanAdapter);
			break;
		}
		
		cawlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(flag){
				case 5 :
					if(CommonUtil.isNetworkConnected(mContext)){
						selectedAppTypeId = cawAppTypeBeans.get(position).getApptypeId();
						selectedAppTypeName = cawAppTypeBeans.get(position).getApptype();
						String userId =SharePreferencesUtils.readStrConfig("user_id", mContext);
						 // An empty stored user id means there is no account to sync to, so the
						 // selection is returned at once without touching the database.
						 if(userId.equals("")){
							 Intent mIntent = new Intent();
								mIntent.putExtra("title", selectedAppTypeName);
								mIntent.putExtra("apptypeid", selectedAppTypeId);
								setResult(RESULT_OK, mIntent);
								finish();
						}else{
							submitData();
						}
					}else{
						AlertToast("当前网络不可用");
					}
					break;
				}
			}
		});
	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String tag) {

	}

	protected void submitData() {
		
		// Each DAO's loadAll reads the entire pending table; nothing is filtered by subject.
		List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean = 
                ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
		                        
		List<SubmitNotesBean> list_SubmitNotesBean = 
				ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
                                        
		List<SubmitFavoritesBean> list_SubmitFavoritesBean = 
				ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();
		
		LogUtils.e(TAG, list_SubmitAnsweredQuestionBean.size()+"");
		LogUtils.e(TAG, list_SubmitNotesBean.size()+"");
		LogUtils.e(TAG, list_SubmitFavoritesBean.size()+"");
		uploadedAnswers = list_SubmitAnsweredQuestionBean;
		uploadedNotes = list_SubmitNotesBean;
		uploadedFavorites = list_SubmitFavoritesBean;
		
		// With nothing to upload, the result is returned before any progress dialog is shown.
		if(list_SubmitAnsweredQuestionBean.size() == 0 && list_SubmitNotesBean.size() == 0 && list_SubmitFavoritesBean.size() == 0){
			Intent mIntent = new Intent();
			mIntent.putExtra("title", selectedAppTypeName);
			mIntent.putExtra("apptypeid", selectedAppTypeId);
			setResult(RESULT_OK, mIntent);
			finish();
			return;
		}
		 
		// 切换题库先同步答案笔记收藏到服务器
		showProgressDialog("切换中");

		// Example: 3 answers, 0 notes, 2 favorites posts two batches and sets isNote true here, so
		// isExit deletes only after both posts reply "200".
		if (list_SubmitAnsweredQuestionBean.size() > 0) {
			
			submitAnswered(list_SubmitAnsweredQuestionBean);
			
		}else{
			
			isAnswer = true;
			
		}

		if (list_SubmitNotesBean.size() > 0) {
			
			submitNotes(list_SubmitNotesBean);
			
		}else{
			
			isNote = true;
			
		}

		if (list_SubmitFavoritesBean.size() > 0) {
			
			submitFavorites(list_SubmitFavoritesBean);
			
		}else{
			
			isFavrote = true;
			
		}
		
		// Runs right after the requests are queued; finish() does not wait for their callbacks,
		// which may still update the flags and call isExit later.
		Intent mIntent = new Intent();
		mIntent.putExtra("title", selectedAppTypeName); 
		mIntent.putExtra("apptypeid", selectedAppTypeId);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	

	private void submitFavorites(
			List<SubmitFavoritesBean> list_SubmitFavoritesBean) {
		JSONArray mArray = new JSONArray();
		
		JSONObject mObj;
		
		for (int i = 0; i < list_SubmitFavoritesBean.size(); i++) {
			
			mObj = new JSONObject();
			
			try {
				
				// Only the question id is sent for a favorite.
				mObj.put("question_id", list_SubmitFavoritesBean.get(i).getQuestion_id());
				
				// Uses put with an explicit index, so a row whose put failed leaves a null at that
				// position in the array.
				mArray.put(i, mObj);
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}

		}

		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		// The whole array goes as one form field holding JSON text, alongside the user id.
		map.put("collection", mArray.toString());
		YJYHttpUtils.post(mContext, "https://pharmacist.example/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {
				@Override
				public void onResponse(String response, String flag) {
					try {
						JSONObject obj = new JSONObject(response);
						
						// optString yields an empty string when "code" is absent, so a reply
						// without a code counts as a failure.
						if (obj.optString("code").equals("200")) {
							
							isFavrote = true;
							isExit();
						} else {
							// On failure the flag stays false, so isExit never deletes and the
							// records remain for a later attempt.
							hideProgressDialog();
							AlertToast("上传收藏记录失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgressDialog();
						AlertToast("上传收藏记录失败");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error, String flag) {
					hideProgressDialog();
					AlertToast("上传收藏记录失败");
				}
			});
	}

	private void submitNotes(
			List<SubmitNotesBean> list_SubmitNotesBean) {
		JSONArray mArray = new JSONArray();
		JSONObject mObj;
		for (int i = 0; i < list_SubmitNotesBean.size(); i++) {
			mObj = new JSONObject();
			try {
				mObj.put("question_id",
						list_SubmitNotesBean.get(i).getQuestion_id());
				// Notes also carry their text content, unlike favorites.
				mObj.put("content", list_SubmitNotesBean.get(i).getContent());
				mArray.put(i, mObj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("note", mArray.toString());
		YJYHttpUtils.post(mContext, "https://pharmacist.example/index.php/Operation/Note/post_batch", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String flag) {
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							if (obj.optString("code").equals(
									"200")) {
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
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String flag) {
						hideProgressDialog();
						AlertToast("上传笔记记录失败");
					}
				});
	}

	
	
	private void submitAnswered(List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean) {

		JSONArray mArray = new JSONArray();
		JSONObject mObj;
		for (int i = 0; i < list_SubmitAnsweredQuestionBean.size(); i++) {
			mObj = new JSONObject();
			try {
				mObj.put("answer", list_SubmitAnsweredQuestionBean.get(i).getAnswer());
				mObj.put("question_id", list_SubmitAnsweredQuestionBean.get(i).getQuestion_id());
				// Each answer also records whether it was correct.
				mObj.put("is_right", list_SubmitAnsweredQuestionBean.get(i).getIs_right());
				mArray.put(i, mObj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		
		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("answer", mArray.toString());
		YJYHttpUtils.post(mContext, "https://pharmacist.example/index.php/Operation/Answer/post_batch", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String flag) {
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							LogUtils.d("00000000000999999", obj + "");
							if (obj.optString("code").equals(
									"200")) {
								isAnswer = true;
								isExit();
							} else {
								hideProgressDialog();
								// Unlike the other uploads, a non-"200" reply here shows the
								// server's own "message" text.
								AlertToast(obj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hideProgressDialog();
							AlertToast("上传答题记录失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String flag) {
						hideProgressDialog();
						AlertToast("上传答题记录失败");
					}
				});
	}

	/**
	 * The local records loaded for upload are deleted only once all three flags are true, meaning every
	 * non-empty table was posted and answered with code "200". Any failed upload leaves all three
	 * tables in place.
	 */
	protected void isExit() {
		// A callback that finishes while another upload is still pending sees a false flag and
		// does nothing; only the last successful reply triggers the deletion.
		if(isAnswer && isFavrote && isNote){
			//清空本地待上传的记录
			ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().deleteInTx(uploadedAnswers);
			// Each deleteInTx runs in its own transaction, so the three deletions are not atomic
			// as a group.
			ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().deleteInTx(uploadedFavorites);
			ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().deleteInTx(uploadedNotes);
		}
	}
}
