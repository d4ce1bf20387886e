/*
 * Builds a randomly assembled question set. On init it asks the server for subject categories,
 * question counts and modes, and shows them on up to six check boxes and two groups of four radio
 * buttons. On each resume it refreshes the participant count. The radio group listeners keep the
 * chosen child index in radion2 to radion4. The start button joins the ticked subjects' ids
 * through getSubjectSelect and passes them, with those indexes, to getRandomList. That reply picks
 * the next screen by mode: mode 2 carries full question data to an exam page, and modes 1 and 3
 * carry only ids to a practice or recitation list.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.utils.UrlConfigs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.QuesetionOptionList;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoList;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.RandomCateListBean;
import com.callatra.bean.RandomTypeBean;
import com.callatra.bean.UserAnswer;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomCreatePagerActivity extends BaseActivity implements View.OnClickListener{
	private int radion1=0;
	/**
	 * radion2 to radion4 hold the child index selected in radiog_2, radiog_3 and radiog_4. They
	 * start at 0 and change only through the listeners set in setRadioCheckedChangeListener.
	 */
	private int radion2 = 0;
	private int radion3 = 0;
	private int radion4 = 0;
	private TextView tv_join_people = null;//参与人数
	private RadioGroup radiog_2,radiog_3,radiog_4;
	/**
	 * Category id sent for each subject box, by position. getSubjectSelect reads indexes 0 to 5,
	 * so ticked box i contributes chatpId[i].
	 */
	private String chatpId[] = { "1", "2", "3", "4", "5", "6","1","14" };
	private String xiyao[] = { "药一", "药二", "药综", "法规" };
	private String zhongyao[] = { "中药一", "中药二", "中药综", "法规" };
	/**
	 * getRandomData fills the labels of these slots from the server lists, entry i into slot i, so
	 * a list longer than its array shows none of its entries.
	 */
	private CheckBox subjectCheck[] = new CheckBox[6];
	private RadioButton numberCheck[] = new RadioButton[4];
	private RadioButton typeCheck[] = new RadioButton[4];
	/**
	 * Each field is replaced with a new list, not appended to, on every successful getRandomData
	 * reply.
	 */
	private List<RandomCateListBean> mCateList = new ArrayList<RandomCateListBean>();
	private List<RandomTypeBean> mNumberList = new ArrayList<RandomTypeBean>();
	private List<RandomTypeBean> mTypeList = new ArrayList<RandomTypeBean>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_random_create_pager);
	}

	@Override
	public void init() {
		mActionBar.hide();
		radiog_2 = (RadioGroup) findViewById(R.id.radiog_2);
		radiog_3 = (RadioGroup) findViewById(R.id.radiog_3);
		radiog_4 = (RadioGroup) findViewById(R.id.radiog_4);
		tv_join_people = (TextView)findViewById(R.id.tv_join_people);
		subjectCheck[0] = (CheckBox) findViewById(R.id.radion_11);
		subjectCheck[1] = (CheckBox) findViewById(R.id.radion_12);
		subjectCheck[2] = (CheckBox) findViewById(R.id.radion_13);
		subjectCheck[3] = (CheckBox) findViewById(R.id.radion_14);
		subjectCheck[4] = (CheckBox) findViewById(R.id.radion_15);
		subjectCheck[5] = (CheckBox) findViewById(R.id.radion_16);
		numberCheck[0] = (RadioButton)findViewById(R.id.radion_31);
		numberCheck[1] = (RadioButton)findViewById(R.id.radion_32);
		numberCheck[2] = (RadioButton)findViewById(R.id.radion_33);
		numberCheck[3] = (RadioButton)findViewById(R.id.radion_34);
		typeCheck[0] = (RadioButton)findViewById(R.id.radion_41);
		typeCheck[1] = (RadioButton)findViewById(R.id.radion_42);
		typeCheck[2] = (RadioButton)findViewById(R.id.radion_43);
		typeCheck[3] = (RadioButton)findViewById(R.id.radion_44);

		//从网络获取随机组题数据
		getRandomData();
		
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		findViewById(R.id.btn_start).setOnClickListener(this);
		setRadioCheckedChangeListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//获取参与人数
		getJoinPeopleInfo();
	}

	/**
	 * 添加RadioGroup的选择事件
	 * */
	private void setRadioCheckedChangeListener(){
		radiog_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId 为 当前选中的 RadioButton的Id
				// indexOfChild()返回当前RadioButton在组中的序号
				radion2 = group.indexOfChild(group.findViewById(checkedId));
			}
		});
		radiog_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radion3 = group.indexOfChild(group.findViewById(checkedId));
			}
		});
		radiog_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radion4 = group.indexOfChild(group.findViewById(checkedId));
			}
		});
	}
	
	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String type) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:			
			this.finish();
			break;
		case R.id.iv_right:	
			Intent intent = new Intent(mContext, ImageViewActivity.class);
			String imageUrl = "http://quizhost.example/Public/default/randquestion.jpg";
			intent.putExtra("url", imageUrl);
			intent.putExtra("title", "随机组题");
			startActivity(intent);
			break;
		case R.id.btn_start:
			String selectedCateIds = getSubjectSelect();
			// Requires at least one ticked subject and a non-zero count and mode index. 0 is both
			// the initial value and the first child's index, and either case shows the prompt
			// instead of sending a request.
			if(TextUtils.isEmpty(selectedCateIds) || radion3 == 0 || radion4 == 0){
				AlertToast("请选择选项!");
				return;
			}
			// Indexes 1 to 4 each make the same call; any other mode index falls through and sends
			// nothing.
			switch (radion4) {
			case 1:
				// The indexes are sent as strings: radion2 as type, radion3 as num and radion4 as
				// pattern. For example, mode index 2 becomes pattern "2" and takes the exam branch
				// of getRandomList.
				getRandomList(""+selectedCateIds, "" + radion2, "" + radion3, "" + radion4);
				break;
			case 2:
				getRandomList(""+selectedCateIds, "" + radion2, "" + radion3, "" + radion4);
				break;
			case 3:
				getRandomList(""+selectedCateIds, "" + radion2, "" + radion3, "" + radion4);
				break;
			case 4:
				getRandomList(""+selectedCateIds, "" + radion2, "" + radion3, "" + radion4);
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/*******************************************获取随机组题数据***************************************************/
	private void getRandomData(){
		String url = "https://quizhost.example/index.php/RandQuestion/Cate/index";
		Map<String, String> map = new HashMap<String, String>();
		// app_type falls back to "Xiyao" when nothing is stored under CommonParameter.MARK.
		map.put("app_type", SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext, "Xiyao"));
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("grade", TableUtils.getQuestionStatus(mContext));
		YJYHttpUtils.get2(mContext, url, map,new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String requestUrl) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Any code other than "200" leaves the controls unchanged, and the
							// error listener below does nothing either.
							if (jsonObject.optString("code").equals("200")) {
								JSONObject data = jsonObject.optJSONObject("data");
								JSONArray cate_list = data.optJSONArray("cate_list");
								JSONArray question_num = data.optJSONArray("question_num");
								JSONArray pattern = data.optJSONArray("pattern");
								
								//试目分类
								if (cate_list != null && cate_list.length() > 0) {
									if(mCateList.size() > 0){
										mCateList.clear();
									}
									// Gson builds a fresh list from the same JSON text and assigns
									// it to the field, so the clear above only empties the
									// previous list object.
									mCateList = new Gson().fromJson(data.optString("cate_list"), new TypeToken<List<RandomCateListBean>>() { }.getType());
									// With 1 to 6 entries, entry i labels and shows box i;
									// otherwise radiog_2 is hidden. For example, 4 categories show
									// boxes 0 to 3 and leave boxes 4 and 5 as they were.
									if(mCateList.size() > 0 && mCateList.size() <= 6){
										for (int i = 0; i < mCateList.size(); i++) {
											subjectCheck[i].setVisibility(View.VISIBLE);
											subjectCheck[i].setText(mCateList.get(i).getTitle());
										}
									}else{
										radiog_2.setVisibility(View.GONE);
									}
								}
								
								//题目数量 
								if(question_num != null && question_num.length() > 0){
									if(mNumberList.size() > 0){
										mNumberList.clear();
									}
									mNumberList = new Gson().fromJson(data.optString("question_num"), new TypeToken<List<RandomTypeBean>>() { }.getType());
									// Same rule with four slots: 1 to 4 count entries label
									// numberCheck, and any other size hides radiog_3.
									if(mNumberList.size() > 0 && mNumberList.size() <= 4){
										for (int i = 0; i < mNumberList.size(); i++) {
											numberCheck[i].setVisibility(View.VISIBLE);
											numberCheck[i].setText(mNumberList.get(i).getName());
										}
									}else{
										radiog_3.setVisibility(View.GONE);
									}
								}
								
								//题目类型（练习、模拟、背题）
								if(pattern != null && pattern.length() > 0){
									if(mTypeList.size() > 0){
										mTypeList.clear();
									}
									mTypeList = new Gson().fromJson(data.optString("pattern"), new TypeToken<List<RandomTypeBean>>() { }.getType());
									// Same four-slot rule for the modes; an out-of-range size
									// hides radiog_4.
									if(mTypeList.size() > 0 && mTypeList.size() <= 4){
										for (int i = 0; i < mTypeList.size(); i++) {
											typeCheck[i].setVisibility(View.VISIBLE);
											typeCheck[i].setText(mTypeList.get(i).getName());
										}
									}else{
										radiog_4.setVisibility(View.GONE);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,String requestUrl) {
					
					}
				});
	}
	
	
	/**************************************获取当前组题练习人数信息********************************************/
	private void getJoinPeopleInfo(){
		String url = "https://quizhost.example/index.php/RandQuestion/Cate/randQuestion_num";
		Map<String, String> map = new HashMap<String, String>();
		map.put("question_type", TableUtils.getQuestionStatus(mContext));
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext));
		YJYHttpUtils.get2(mContext, url, map,new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String requestUrl) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("code").equals("200")) {
								// The data value is shown as plain text, without parsing.
								tv_join_people.setText(jsonObject.optString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,String requestUrl) {
					}
				});
	}
	
 	/**************************************添加当前组题练习人数信息***********************************************/
	private void addJoinPeople(String cateid,String pattern){
		// Reports one more participant for the chosen categories and mode. Both the reply and any
		// error are ignored.
		String url = "https://quizhost.example/index.php/RandQuestion/Cate/add_rand_person";
		Map<String, String> map = new HashMap<String, String>();
		map.put("cate_id", cateid);
		map.put("pattern", pattern);
		map.put("question_type", TableUtils.getQuestionStatus(mContext));
		YJYHttpUtils.get2(mContext, url, map,new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String requestUrl) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,String requestUrl) {
					}
				});
	}
	
	/**************************************获取用户选择的科目，以逗号连接***********************************************/
	private String getSubjectSelect(){
		// For example, boxes 0 and 2 ticked give "1,3,", and the check below drops the trailing
		// comma to leave "1,3". With nothing ticked the result is an empty string, which onClick
		// treats as no selection.
		String temp = "";
		for (int i = 0; i < subjectCheck.length; i++) {
			if(subjectCheck[i].isChecked()){
				temp += chatpId[i] + ",";
			}
		}
		// A trailing comma exists only when at least one box was ticked.
		if(temp.lastIndexOf(",") != -1 && temp.lastIndexOf(",")==temp.length()-1){
			temp = temp.substring(0, temp.length()-1);
		}
		return temp;
	}
	
	
	/**
	 * 获取随机组提数据
	 * 
	 * */
	private void getRandomList(final String cateid,String type,String num,final String pattern) {
		// The dialog stays up until a reply arrives; both the success and the error callback hide
		// it.
		showProgressDialog();
		String url = "https://quizhost.example/index.php/RandQuestion/Cate/getTopic";
		Map<String, String> map = new HashMap<String, String>();
		map.put("cate_id", cateid);
		map.put("type", type);
		map.put("num", num);
		map.put("pattern", pattern);
		map.put("question_type", TableUtils.getQuestionStatus(mContext));
		// last_time is read from a different stored key, each with its own default, depending on
		// whether getXiYaoOrZhongYao returns 2.
		if (TableUtils.getXiYaoOrZhongYao(mContext) == 2) {
			map.put("last_time", SharePreferencesUtils.readStrConfig("question_newz_time", mContext, UrlConfigs.ZHONGYAO_QUESTIOIN_DEFAULT_UPDATE_TIME));
		} else {
			map.put("last_time", SharePreferencesUtils.readStrConfig("question_newx_time", mContext, UrlConfigs.XIYAO_QUESTIOIN_DEFAULT_UPDATE_TIME));
		}
		YJYHttpUtils.get2(mContext, url, map,new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String requestUrl) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("code").equals("200")) {						
								//发送增加练习人数
								addJoinPeople(cateid,pattern);
								// Mode "2" returns an object with exam_time and full question
								// records; every other mode returns a plain array of question ids.
								if (pattern.equals("2")) {
									JSONObject data = jsonObject.optJSONObject("data");
									if (data != null) {
										int time = data.optInt("exam_time");
										JSONArray question = data.optJSONArray("question");
										if(question != null){
											if (question.length() > 0) {
												QuestionInfoList questionInfoList = new QuestionInfoList();
												QuesetionOptionList questionOptionList = new QuesetionOptionList();
												UserAnswer useAnswer = new UserAnswer();
												// ids keeps the reply order, so position i on the
												// exam screen matches question i here.
												long[] ids = new long[question.length()];
												Map<Long, List<QuestionOptionBean>> mapQuestionList = new HashMap<Long, List<QuestionOptionBean>>();
												List<QuestionInfoBean> questInfoBeanList = new ArrayList<QuestionInfoBean>();
												for (int i = 0; i < question.length(); i++) {
													JSONObject bean = question.optJSONObject(i);
													QuestionInfoBean infoBean = new QuestionInfoBean();
													// exam_topic_id is the key shared by the info bean,
													// its options and the ids array.
													ids[i] = bean.optLong("exam_topic_id");
													infoBean.setQuestion_id(bean.optLong("exam_topic_id"));
													infoBean.setAnswer(bean.optString("right_answer"));
													infoBean.setType(bean.optString("type"));
													infoBean.setExplain(bean.optString("a1"));
													infoBean.setRestore(bean.optString("a2"));
													infoBean.setTitle(bean.optString("title"));
													infoBean.setNumber(bean.optString("topic_no"));
													infoBean.setTitle_img(bean.optString("title_img"));
													String stu_answer = bean.optString("stu_answer");
													JSONArray items = bean.optJSONArray("items");
													if (items != null) {
														if (items.length() > 0) {
															List<QuestionOptionBean> questOptint = new ArrayList<QuestionOptionBean>();
															for (int j = 0; j < items.length(); j++) {
																JSONObject questBean = items.optJSONObject(j);
																QuestionOptionBean qustionBean = new QuestionOptionBean();
																qustionBean.setImg(questBean.optString("content_img"));
																qustionBean.setKey(questBean.optString("item_no"));
																qustionBean.setValue(questBean.optString("content"));
																qustionBean.setType("");
																qustionBean.setQuestion_id(bean.optLong("exam_topic_id"));
																questOptint.add(qustionBean);
															}
															// A question whose items array is missing or empty
															// is still mapped, to null, so every id has an entry
															// in the options map.
															mapQuestionList.put(bean.optLong("exam_topic_id"),questOptint);
														} else {
															mapQuestionList.put(bean.optLong("exam_topic_id"), null);
														}
													} else {
														mapQuestionList.put(bean.optLong("exam_topic_id"), null);
													}
													questInfoBeanList.add(infoBean);
												}
												questionInfoList.setList(questInfoBeanList);
												questionOptionList.setList(mapQuestionList);
												Intent intent = new Intent(mContext, PracticeModeDetailActivity.class);
												Bundle bundle = new Bundle();
												// The exam screen gets type 3 and starts at position
												// 0 with an empty UserAnswer. Its time is exam_time,
												// and catId is 0.
												bundle.putInt("type", 3);
												bundle.putLongArray("ids", ids);
												bundle.putString("title", "随机组题");
												bundle.putSerializable("useranswer", useAnswer);
												bundle.putInt("position", 0);
												bundle.putInt("catId", 0);
												bundle.putInt("time", time);
												bundle.putSerializable("option", questionOptionList);
												bundle.putSerializable("infobean", questionInfoList);
												intent.putExtras(bundle);
												startActivity(intent);
											}
										}
									}
								}else {
									// For non-exam modes, data must be a non-empty array of ids;
									// otherwise a failure toast is shown.
									JSONArray data = jsonObject.optJSONArray("data");
									if (data != null && data.length() > 0) {
										long[] ids = new long[data.length()];
										for (int i = 0; i < ids.length; i++) {
											ids[i] = data.optLong(i);
										}
										
										// Mode "1" opens the practice list with type 0, and "3"
										// opens the recitation list with only the ids. Any other
										// mode opens no screen here.
										if(pattern.equals("1")){
											Intent intent = new Intent(mContext, PracticeModeListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("type", 0);
											bundle.putString("title", "随机组题");
											bundle.putLongArray("ids", ids);
											intent.putExtras(bundle);
											startActivity(intent);
										}else if(pattern.equals("3")){
											Intent recitationIntent = new Intent(mContext, RecitatioinModeListActivity.class);
											recitationIntent.putExtra("ids", ids);
											startActivity(recitationIntent);
										}
									} else {
										AlertToast("题库请求失败!");
									}
								}

							} else {
								// A non-200 code shows the server's message text as a toast.
								AlertToast(jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							AlertToast(getString(R.string.date_error));
							e.printStackTrace();
						}
						// Reached after both the success path and a JSON parse failure, because
						// the catch block does not return.
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,String requestUrl) {
						AlertToast(error.getMessage());
						hideProgressDialog();
					}
				});
	}
	
	
	/**
	 * Opens cls with the ids of the first ten questions loaded from the local question DAO.
	 * subList(0, 10) throws if fewer than ten rows are loaded, so the table must hold at least
	 * ten.
	 */
	private void testStartActivity(Class<?> cls){
		List<QuestionInfoBean> list= ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadAll().subList(0, 10);
		long[] ids = new long[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getQuestion_id();
		}
		Intent practiveModeIntent = new Intent(mContext, cls);
		practiveModeIntent.putExtra("ids", ids);
		startActivity(practiveModeIntent);
	}
	
}
