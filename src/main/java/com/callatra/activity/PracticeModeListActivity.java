/*
 * Shows a grid of practice questions and opens the detail screen for a tapped one. The intent's
 * "type" extra decides where the data comes from. For 0 and 4 the ids and any answers arrive in
 * the extras. For any other type, the question list is fetched from the server, a participation
 * request is posted, and a redo button is shown. The fetch fills questionIds, questionInfoList,
 * questionOptionList and userAnswer, then rebuilds the adapter. Answers returned from the detail
 * screen rebuild the adapter the same way. The redo button clears the user's answers on the server
 * and in the shared UserAnswer.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.PracticeModeListAdapter;
import com.callatra.bean.QuesetionOptionList;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoList;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.UserAnserBean;
import com.callatra.bean.UserAnswer;
import com.callatra.http.YJYHttpUtils;
import com.callatra.live.base.util.log.LogUtil;
import com.callatra.widget.HighExameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷题列表页面
 */
public class PracticeModeListActivity extends BaseActivity implements View.OnClickListener{
	private GridView questionList_GridView;
	private PracticeModeListAdapter mAdapter;
	/**
	 * Question ids in grid order, so a grid position indexes this array and the parallel info
	 * list.
	 */
	private long [] questionIds;
	private String title = "";
	private int type = 0;
	private QuestionInfoList questionInfoList;
	private QuesetionOptionList questionOptionList;
	private UserAnswer userAnswer;
	private LayoutInflater mLayoutInflater;
	private HighExameDialog diloge;
	/**
	 * Used both as the request code and as the result code that onActivityResult accepts.
	 */
	private final int STAET_ACTIVITY_FLAG =10;
	/**
	 * Set only for server-backed types. It stays 0 for types 0 and 4 but is still passed to the
	 * detail screen.
	 */
	private int catId;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recitation_mode_list);
	}

	@Override
	public void init() {
		questionList_GridView = (GridView) findViewById(R.id.questionList_GridView);
		mLayoutInflater = LayoutInflater.from(mContext);
		Bundle bundle = getIntent().getExtras();
		if(bundle!= null)
		{
			// A missing "type" key yields 0, so an extras bundle without it takes the id-array
			// branch.
			type = bundle.getInt("type");
			title = bundle.getString("title");
			setTitle(title);
			if(type == 0)
				questionIds = bundle.getLongArray("ids");
			else if(type == 4){
				userAnswer = (UserAnswer) bundle.getSerializable("userselect");
				questionIds = bundle.getLongArray("ids");
			}else{
				
				// The redo button is wired only here, so its case in onClick is reachable only for
				// server-backed types.
				mBtnActionbarRight.setVisibility(View.VISIBLE);
				mBtnActionbarRight.setText("重做");
		        mBtnActionbarRight.setOnClickListener(this);
				catId = bundle.getInt("id");
				// The fetch is started here, but the adapter below is built from current fields;
				// the fetch's response builds a new adapter when it arrives.
				getProblemInfo();
				addJoinHighQuestion();
			}
		}
		// For server-backed types questionIds and userAnswer may still be null at this point, so
		// the adapter must accept nulls.
		mAdapter = new PracticeModeListAdapter(mContext, userAnswer, questionIds,questionInfoList == null ?null:questionInfoList.getList(), type);
		questionList_GridView.setAdapter(mAdapter);
		questionList_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,PracticeModeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putLongArray("ids", questionIds);
				bundle.putString("title", title);
				bundle.putSerializable("useranswer", userAnswer);
				bundle.putInt("position", position);
				bundle.putInt("catId", catId);
				bundle.putSerializable("option", questionOptionList);
				bundle.putSerializable("infobean", questionInfoList);
				
				// Type 4 replaces the option and info extras with "optiont" and "questioninfo"
				// from this screen's own intent. It then starts the detail screen without awaiting
				// a result.
				if(type == 4)
				{
					Bundle b2 = getIntent().getExtras();
					bundle.putSerializable("option", b2.getSerializable("optiont"));
					bundle.putSerializable("infobean", b2.getSerializable("questioninfo"));
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}else
				{
					intent.putExtras(bundle);
					// The detail screen reports changed answers back through onActivityResult with
					// this same code.
					startActivityForResult(intent, STAET_ACTIVITY_FLAG);
				}
				
			}
		});
	}

	/**
	 * 添加参与答题人
	 */
	private void addJoinHighQuestion(){
		Map<String,String> map = new HashMap<>();
		map.put("cate_id", catId+"");
		String url = "";
		// Types 1 and 2 pick between two endpoint families. Any other type leaves the URL empty.
		if (type==1) {
			url = "https://pharmacist.api.example/index.php/HighProblem/HighProblem/high_problem_add_join";
		}else if(type==2){
			url = "https://pharmacist.api.example/index.php/HighTest/HighTest/high_test_add_join";
		}
		YJYHttpUtils.post(mContext,url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String message) {
				LogUtil.e(TAG,type+"======高频题库增加人数== success===="+response);
			}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String message) {
						LogUtil.e(TAG,type+"======高频题库增加人数== error===="+error.getMessage());
					}
				});
	} 
	
	/**
	 * 获取题目数据
	 */
	private void getProblemInfo() {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("cate_id", catId+"");
		// The user id sent with the request lets the response carry this user's earlier answers in
		// "stu_answer".
		map.put("type", "1");
		map.put("user_id", getUserId_2());
		String url = "";
		if (type==1) {
			url = "https://pharmacist.api.example/index.php/HighProblem/Topic/index";
		}else if(type==2){
			url = "https://pharmacist.api.example/index.php/HighTest/Topic/index";
		}
		YJYHttpUtils.get2(mContext, url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String message) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("code").equals("200")) {
						JSONArray data = jsonObject.optJSONArray("data");
						if (data != null && data.length() > 0) {
							// All result structures are rebuilt from scratch, so a second fetch
							// replaces rather than merges earlier data.
							questionIds = new long[data.length()];
							userAnswer = new UserAnswer();
							Map<Long,UserAnserBean> userMpa = new HashMap<Long, UserAnserBean>();
							questionInfoList = new QuestionInfoList();
							questionOptionList = new QuesetionOptionList();
							Map<Long, List<QuestionOptionBean>> mapQuestionList = new HashMap<Long, List<QuestionOptionBean>>();
							List<QuestionInfoBean> questInfoBeanList = new ArrayList<QuestionInfoBean>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject bean = data.optJSONObject(i);
								QuestionInfoBean infoBean = new QuestionInfoBean();
								// questionIds[i] and the i-th entry added to questInfoBeanList
								// come from the same element, which keeps both in the same order.
								questionIds[i]  = bean.optLong("exam_topic_id");
								infoBean.setQuestion_id(bean.optLong("exam_topic_id"));
								String  rightAnswer =getRightAnser(bean
										.optString("right_answer"));
								infoBean.setAnswer(rightAnswer);
								infoBean.setExplain(bean.optString("a1"));
								// A server type of "0" becomes "1"; every other value, including
								// an absent one, becomes "2".
								infoBean.setType(bean.optString("type").equals("0")?"1":"2");
								infoBean.setRestore(bean.optString("a2"));
								infoBean.setTitle(bean.optString("title"));
								infoBean.setNumber(bean.optString("topic_no"));
								
								String stu_answer = bean.optString("stu_answer");
								if(!TextUtils.isEmpty(stu_answer)){
									UserAnserBean useAnserBean = new UserAnserBean();
									useAnserBean.setAnser(stu_answer);
									// The match is against the raw right_answer string, not the
									// comma-stripped copy stored in infoBean.
									if(stu_answer.equals(bean.optString("right_answer"))){
										useAnserBean.setIsRight(1);
									}else{
										useAnserBean.setIsRight(0);
									}
									// Questions with no saved answer get no map entry, so the map
									// size counts answered questions only.
									userMpa.put(bean.optLong("exam_topic_id"), useAnserBean);
								}
								
								JSONArray items = bean.optJSONArray("items");
								if (items != null && items.length() > 0) {
									List<QuestionOptionBean> questOptint = new ArrayList<QuestionOptionBean>();
									for (int j = 0; j < items.length(); j++) {
										JSONObject questBean = items
												.optJSONObject(j);
										QuestionOptionBean qustionBean = new QuestionOptionBean();
										qustionBean.setImg(questBean
												.optString("content_img"));
										qustionBean.setKey(questBean
												.optString("item_no"));
										qustionBean
												.setValue(questBean
														.optString("content"));
										qustionBean.setType("");
										qustionBean.setQuestion_id(bean
												.optLong("exam_topic_id"));
										questOptint.add(qustionBean);
									}
									mapQuestionList.put(
											bean.optLong("exam_topic_id"),
											questOptint);
								} else {
									// A question without items still gets a key, mapped to null,
									// so every id appears in the option map.
									mapQuestionList.put(
											bean.optLong("exam_topic_id"), null);
								}
								questInfoBeanList.add(infoBean);
							}
							userAnswer.setUserAnser(userMpa);
							questionInfoList.setList(questInfoBeanList);
							questionOptionList.setList(mapQuestionList);
							// The grid gets a new adapter rather than a notify, since questionIds
							// is a new array.
							mAdapter = new PracticeModeListAdapter(mContext, userAnswer, questionIds,
									questionInfoList == null ?null:questionInfoList.getList(), type);
							questionList_GridView.setAdapter(mAdapter);
						} else {
							// A "200" response with empty data keeps the previous fields and
							// adapter. A non-"200" code shows nothing.
							AlertToast("暂时没有数据!");
						}
					}
				} catch (JSONException e) {
					AlertToast(getString(R.string.date_error));
					e.printStackTrace();
				}
				// Runs after both a parsed response and a JSONException, so the progress dialog
				// closes on either path.
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String message) {
						AlertToast(error.getMessage());
						hideInputMethod();
						hideProgressDialog();
					}
				});
	}

	/**
	 * 处理接口返回正确答案格式 
	 */
	private String getRightAnser(String answer){
		// Null or empty input returns "", never null.
		if(TextUtils.isEmpty(answer)) return "";
		// Strips every comma, so "A,C" becomes "AC". replace already removes them all, so the loop
		// body runs at most once.
		while(answer.indexOf(",") != -1 ){
			answer = answer.replace(",", "");
		}
		return answer;
	}
	
	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String str) {

	}
	
	/**
	 * Accepts only results whose request and result codes both equal the flag. It swaps in the
	 * returned UserAnswer and rebuilds the adapter around it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == STAET_ACTIVITY_FLAG && resultCode == STAET_ACTIVITY_FLAG){
			if(data!=null){
				userAnswer = (UserAnswer) data.getSerializableExtra("useranswer");
				mAdapter = new PracticeModeListAdapter(mContext, userAnswer, questionIds,
						questionInfoList == null ?null:questionInfoList.getList(), type);
				questionList_GridView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_right:
			// The dialog opens only when at least one answer is recorded; otherwise a toast says
			// there is nothing to clear.
			if(userAnswer != null && userAnswer.getUserAnser()!=null && userAnswer.getUserAnser().size()>0){
				showClearDialog();
			}else {
				AlertToast("暂无可清除的答题记录!");
			}
			break;
		// tv_ok, tv_cancle and ll_out are views in the clear dialog. They reach this switch
		// because showClearDialog registers this activity as their listener.
		case R.id.tv_ok:
			// The request is posted and the dialog closed at once; the outcome arrives later as a
			// toast.
			clearUserAnser();
			dissDialog();
			break;
		case R.id.ll_out:
		case R.id.tv_cancle:
			dissDialog();
			break;
		default:
			break;
		}
	}
	
	private void showClearDialog(){
		// A fresh view and dialog are built on every call, and diloge is overwritten with the
		// newest one.
		View view = mLayoutInflater.inflate(R.layout.dialog_clear_practice_question, null);
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_cancle).setOnClickListener(this);
		view.findViewById(R.id.ll_out).setOnClickListener(this);
		diloge = new HighExameDialog(mContext,view,1);
		diloge.show();
	}
	
	private void dissDialog(){
		// Safe to call when no dialog was created yet or when it is already closed.
		if(diloge!=null && diloge.isShowing()){
			diloge.dismiss();
		}
	}
	
	private void clearUserAnser() {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", getUserId_2());
		map.put("cate_id", catId+"");
		// The answer field is the JSON text of the array built by getAnswerJsonArray.
		map.put("answer", getAnswerJsonArray().toString());
		String url = "";
		if (type==1) {
			url = "https://pharmacist.api.example/index.php/HighProblem/Topic/answer";
		}else if(type==2){
			url = "https://pharmacist.api.example/index.php/HighTest/Topic/answer";
		}
		YJYHttpUtils.post(mContext,url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String message) {
				LogUtil.e(TAG,"======高频错题提交答题记录=="+"success==="+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optString("code").equals("200")){
						AlertToast("清除答题记录成功!");
						// Clears the map in place rather than replacing userAnswer. The adapter
						// was built with this same instance, so notifyDataSetChanged shows the
						// cleared state.
						userAnswer.getUserAnser().clear();
						mAdapter.notifyDataSetChanged();
					}else {
						// A non-"200" reply keeps the local answers and shows the server's
						// "message" field.
						AlertToast(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					AlertToast(getString(R.string.date_error));
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String message) {
						LogUtil.e(TAG,"======高频错题提交答题记录=="+"error==="+error);
						AlertToast(error.getMessage());
					}
				});
	}
	
	private JSONArray getAnswerJsonArray(){
		// The array is returned without any elements added, so it serializes to "[]".
		JSONArray jsonArray = new JSONArray();
		return jsonArray;
	}
}
