/*
 * Shows a swipeable series of quiz questions, picked by the long ids passed in the launching
 * intent, and lets the user comment on, note, favorite, label and share the question on the
 * current page. The indext field tracks the visible page, and every action reads the question id
 * at that index from the id array. Answer statistics are fetched from the server or taken from an
 * intent extra, written to the local database and handed to the pager adapter. The adapter also
 * receives the handler, whose numbered messages drive icon refreshes, count updates, label loading
 * and favorite clearing. Event bus strings from other screens update the note, comment and message
 * icons, and a location client runs only while a comment is being written, so its place can be
 * sent with it.
 */
package com.callatra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.MyviewPagerAdapter;
import com.callatra.adapter.QuestionLableAdapter;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.LableBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.bean.QuestionDataStatisticsBeanDao;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.DialogAnswerTips;
import com.callatra.widget.DialogInput;
import com.callatra.widget.DialogShare;
import com.callatra.widget.ViewPagerCompat;
import com.umeng.socialize.UMShareAPI;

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
 * The widgets used by setListenerForWidget are found in init, so init has to run before listeners
 * are attached.
 */
public class SubjectQuestionDetailActivity extends BaseActivity{

	private ViewPagerCompat viewPager;
	private MyviewPagerAdapter myviewPagerAdapter;
	/**
	 * Index of the page now shown; it changes on each page selection and is read by every button,
	 * handler case and event to pick the current question id.
	 */
	private int indext = 0;// 当前位置
	/**
	 * Question ids in pager order, from the "list" extra: page n shows the question whose id is
	 * list_questionid[n].
	 */
	private long[] list_questionid;// list_questionid问题id
	private ImageView questiondetails_btn_edit, questiondetails_btn_collect,
			questiondetails_btn_share,questiondetails_btn_centerMsg;
	private Button btn_comment;//评论按钮
	/**
	 * Statistics rows shared with the pager adapter; initQuestionData replaces the whole list, and
	 * each count change passes it again with setData.
	 */
	private List<QuestionDataStatisticsBean> list_QuestionDataInfoBean = new ArrayList<QuestionDataStatisticsBean>();//统计数据
   /**
    * Written by getQuestionid, which keeps the comma-joined id string here between calls.
    */
   private String question_id = "";
	/**
	 * 定位
	 */
	private String province, city, district;

	@Override
	public void setContentView()
	{
		// Extras are read before the layout is set, so init can already use the start position and
		// id list.
		indext = getIntent().getIntExtra("position", 0);// 获取当前viewpager位置
		list_questionid = getIntent().getLongArrayExtra("list");// 获取问题id列表
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_questiondetails);
		// The client is created and configured here but not started; the comment button starts it,
		// and the comment reply, onPause or onDestroy stop it.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); //注册监听函数
		initLocation();
	}

	@Override
	public void setListenerForWidget() {
		btn_comment.setOnClickListener(mOnclick);
		questiondetails_btn_edit.setOnClickListener(mOnclick);
		questiondetails_btn_collect.setOnClickListener(mOnclick);
		questiondetails_btn_share.setOnClickListener(mOnclick);
		questiondetails_btn_centerMsg.setOnClickListener(mOnclick);
		// Type 1 from the pager is handled as a swipe past the last page; no toast is shown when
		// the screen was opened with a "from" extra.
		viewPager.setOnListener(new onDialogShareClickListener() {
			
			
			@Override
			public void onclickIntBack(int type) {
				if (type==1) {
					if (getIntent().getStringExtra("from")==null) {
						AlertToast("已为最后一题");
					}
				}
				
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeping indext in step with the visible page is what makes later button presses
				// act on the question being shown.
				indext = position;
				// The icons show whether a local note row and a favorite row exist for this
				// question id, the same check message 1 makes for the start page.
				NotesBean mNotesBean = ProjectApp.getDaoSession(mContext)
						.getNotesBeanDao().load(list_questionid[position]);
				FavoritesBean mFavoritesBean = ProjectApp
						.getDaoSession(mContext).getFavoritesBeanDao()
						.load(list_questionid[position]);
				if (mNotesBean == null) {
					questiondetails_btn_edit
							.setBackgroundResource(R.drawable.btn_edit);
				} else {
					questiondetails_btn_edit
							.setBackgroundResource(R.drawable.btn_edited);
				}
				if (mFavoritesBean == null) {
					questiondetails_btn_collect
							.setBackgroundResource(R.drawable.icon_collect_no);
				} else {
					questiondetails_btn_collect
							.setBackgroundResource(R.drawable.icon_collect_yes);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void init() {
		// Both titles come from intent extras: the chapter name in the text view and the subject
		// name as the screen title.
		TextView questiondetails_tv_title = (TextView) findViewById(R.id.questiondetails_tv_title);
		questiondetails_tv_title.setVisibility(View.VISIBLE);
		questiondetails_tv_title.setText(getIntent().getStringExtra(
				"chapter_name"));
		setTitle(getIntent().getStringExtra(
				"subject_name"));

		btn_comment = (Button) findViewById(R.id.btn_comment);
		questiondetails_btn_edit = (ImageView) findViewById(R.id.questiondetails_btn_edit);
		questiondetails_btn_collect = (ImageView) findViewById(R.id.questiondetails_btn_collect);
		questiondetails_btn_share = (ImageView) findViewById(R.id.questiondetails_btn_share);
		questiondetails_btn_centerMsg = (ImageView) findViewById(R.id.questiondetails_btn_centerMsg);
		// The app mark chooses which preference key holds the new-message flag; the click handler
		// and onEventMainThread make the same split, so all three must use matching keys.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext))
			{
				questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
			}
		}else
		{
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext))
			{
				questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
			}
		}

		viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		myviewPagerAdapter = new MyviewPagerAdapter(mContext, list_questionid,
				list_QuestionDataInfoBean,
				"subject",mHandler);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(myviewPagerAdapter);
		viewPager.setCurrentItem(indext);
		// Both messages are queued rather than run at once, so they execute after init returns, in
		// order: 1 sets the note and favorite icons for the start page and may show the tips
		// dialog, then 2 loads the statistics.
		mHandler.sendEmptyMessage(1);

		mHandler.sendEmptyMessage(2);
	}

	/**
	 * 标签集合
	 */
	private List<LableBean> list_label;

	/**
	 * One listener serves all five buttons and tells them apart by view id.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Quick repeat taps are dropped by the fast-click check before any database work.
			if (!CommonUtil.isFastClick()) {
				// Loaded once for the current question before the switch; only the favorite branch
				// uses it, to build the new favorite row.
				QuestionInfoBean mQuestionInfoBean = ProjectApp
						.getTiKuDaoSession(mContext).getQuestionInfoBeanDao()
						.load(list_questionid[indext]);
				switch (v.getId()) {
				case R.id.questiondetails_btn_centerMsg: {
					// The flag is cleared, its key is posted on the event bus and the icon is
					// reset, so this screen and the other listeners agree before the comment list
					// opens with the signed-in user as to_user_id and "0" as user_id.
					if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", false, mContext);
						EventBus.getDefault().post("question_common_new_is_true");
						questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
					}else
					{
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true2", false, mContext);
						EventBus.getDefault().post("question_common_new_is_true2");
						questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
					}
					Intent mIntent = new Intent(mContext, CommentMeActivity.class);
					mIntent.putExtra("title","评论我");
					mIntent.putExtra("user_id", "0");
					mIntent.putExtra("to_user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
					startActivity(mIntent);
					break;
				}
				case R.id.btn_comment:
					// Location starts before the input dialog opens, giving a result time to
					// arrive before pushComment reads province, city and district.
					if (isLogin()) {
						//开始定位
						mLocationClient.start();
						DialogInput dialog = new DialogInput(mContext,
								new onDialogClickListener() {

									@Override
									public void onclickStringBack(String str) {
										pushComment(str);
									}
								});
						dialog.show();
					}
					break;
				case R.id.questiondetails_btn_share:
					if (isLogin()) {
						DialogShare dialog = new DialogShare(mContext,
								new onDialogShareClickListener() {

									@Override
									public void onclickIntBack(int type) {

										// Options are read from the question bank session by
										// question id, in the order the query returns them.
										List<QuestionOptionBean> mQuestionOptionBean = ProjectApp
												.getTiKuDaoSession(mContext)
												.getQuestionOptionBeanDao()
												.queryBuilder()
												.where(QuestionOptionBeanDao.Properties.Question_id
														.eq(list_questionid[indext]))
												.list();
										QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
										mQuestionInfoBean = ProjectApp
												.getTiKuDaoSession(mContext)
												.getQuestionInfoBeanDao()
												.load(list_questionid[indext]);
										// The shared link carries the app mark and the current
										// question id as query values.
										String shareUrl = "http://quiz.example/index.php/Operation/Common/share?app_type="+
													SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext())
													+ "&question_id="+ list_questionid[indext];
										String shareTitle = mQuestionInfoBean.getTitle();
										String shareContent = "";
										// Letters follow the option's position in the list, not a
										// running count: options "x", "" and "y" give "A. xC. y",
										// with the empty option dropped and its letter skipped.
										String[] str = new String[] { "A. ",
												"B. ", "C. ", "D. ", "E. " };// ABCDE选项数组
										for (int i = 0; i < mQuestionOptionBean
												.size(); i++) {
											if (mQuestionOptionBean.get(i)
													.getValue() != null
													&& !""
														.equals(mQuestionOptionBean
														.get(i).getValue())) {
												shareContent = shareContent
														+ str[i]
														+ mQuestionOptionBean
																.get(i)
																.getValue();
											}
										}
										String shareImgUrl = UrlsConfig.shareImageUrl;
										// The type from the share dialog is compared with each
										// SHARE_TYPE in turn; a type that matches none shares
										// nothing.
										if (type == ShareUtils.SHARE_TYPE.QQ
												.getType()) {
											// QQ
											ShareUtils.shareQQ(
													SubjectQuestionDetailActivity.this,
													shareTitle, shareContent,
													shareImgUrl, shareUrl, null);
										} else if (type == ShareUtils.SHARE_TYPE.QZONE
												.getType()) {
											// QQ-Zone
											ShareUtils.shareQZONE(
													SubjectQuestionDetailActivity.this,
													shareTitle, shareContent,
													shareImgUrl, shareUrl, null);
										} else if (type == ShareUtils.SHARE_TYPE.WEIXIN
												.getType()) {
											// 微信好友
											ShareUtils.shareWeiXin(
													SubjectQuestionDetailActivity.this,
													shareTitle, shareContent,
													shareImgUrl, shareUrl, null);
										} else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE
												.getType()) {
											// 微信朋友圈
											ShareUtils.shareWeiXinCircle(
													SubjectQuestionDetailActivity.this,
													shareTitle, shareContent,
													shareImgUrl, shareUrl, null);
										}
									}
								});
						dialog.show();
					}
					break;
				case R.id.questiondetails_btn_collect:
					// Whether a local favorite row exists decides between adding and removing.
					FavoritesBean mFavoritesBean = ProjectApp
							.getDaoSession(mContext).getFavoritesBeanDao()
							.load(list_questionid[indext]);

					if (mFavoritesBean == null) {
						// Built from the question bank record loaded before the switch, so the
						// favorite keeps that question's chapter, year, number and type.
						FavoritesBean mInfo = new FavoritesBean(
								mQuestionInfoBean.getQuestion_id(),
								mQuestionInfoBean.getChapter_parent_id(),
								mQuestionInfoBean.getChapter_id(),
								mQuestionInfoBean.getYear(),
								mQuestionInfoBean.getS_num(),
								mQuestionInfoBean.getNumber_number(),
								mQuestionInfoBean.getUnit(),
								mQuestionInfoBean.getQuestion_type());
						ProjectApp.getDaoSession(mContext).getFavoritesBeanDao()
								.insertOrReplace(mInfo);
						// A second table holds the id of each question favorited here; removal
						// deletes from both tables by the same key.
						ProjectApp
								.getDaoSession(mContext)
								.getSubmitFavoritesBeanDao()
								.insertOrReplace(
										new SubmitFavoritesBean(
												list_questionid[indext]));
						AlertToast("收藏成功");
						questiondetails_btn_collect
								.setBackgroundResource(R.drawable.icon_collect_yes);
					} else {
						ProjectApp.getDaoSession(mContext).getFavoritesBeanDao()
								.deleteByKey(list_questionid[indext]);
						ProjectApp
								.getDaoSession(mContext)
								.getSubmitFavoritesBeanDao()
								.deleteByKey(list_questionid[indext]);
						AlertToast("取消收藏成功");
						questiondetails_btn_collect
								.setBackgroundResource(R.drawable.icon_collect_no);
						// Only removal tells the server, through message 6 and clearCollection.
						mHandler.sendEmptyMessage(6);
					}

					// Posted after both add and remove, so listeners can refresh their lists
					// either way.
					EventBus.getDefault().post("SubjectQuestionClearn");
					break;
				case R.id.questiondetails_btn_edit: {
					// An existing note opens the note popup with its text; with no note, the
					// editor opens straight away for the current question id.
					NotesBean mNotesBean = ProjectApp.getDaoSession(mContext)
							.getNotesBeanDao().load(list_questionid[indext]);
					if (mNotesBean != null) {
						dialogNote(mNotesBean.getContent());
					} else {
						Intent mIntent = new Intent(mContext,
								EditNoteActivity.class);
						mIntent.putExtra("question_id",
								list_questionid[indext]);
						startActivity(mIntent);
					}
					break;
				}
				default:
					break;
				}
			}
		}
	};

	/**
	 * Message codes: 1 sets icons and first-answer tips, 2 loads statistics, 3 loads labels for
	 * the page in arg1, 4 adds a right or wrong answer, 5 adds a comment, 6 clears the favorite on
	 * the server.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NotesBean mNotesBean = ProjectApp.getDaoSession(mContext)
						.getNotesBeanDao().load(list_questionid[indext]);
				FavoritesBean mFavoritesBean = ProjectApp
						.getDaoSession(mContext).getFavoritesBeanDao()
						.load(list_questionid[indext]);

				if (mNotesBean == null) {
					questiondetails_btn_edit
							.setBackgroundResource(R.drawable.btn_edit);
				} else {
					questiondetails_btn_edit
							.setBackgroundResource(R.drawable.btn_edited);
				}

				if (mFavoritesBean == null) {
					questiondetails_btn_collect
							.setBackgroundResource(R.drawable.icon_collect_no);
				} else {
					questiondetails_btn_collect
							.setBackgroundResource(R.drawable.icon_collect_yes);
				}
				// The tips dialog shows while the "is_show_frist_answer" flag reads false; this
				// activity never sets that flag.
				if (!SharePreferencesUtils.readBooleanConfig("is_show_frist_answer", false, mContext)) {
					new DialogAnswerTips(mContext).show();
				}
				break;
			case 2:
				// An empty data extra means a request: by the single id when there is exactly one,
				// otherwise by the "chapter_id" extra. A non-empty extra is parsed directly and no
				// request is made.
				if (getIntent().getStringExtra("json_question_data").equals("")) {
					if (list_questionid.length == 1) {

						getQuestionData("" + list_questionid[0], "");
					}else
					{
					getQuestionData("", getIntent().getStringExtra("chapter_id"));
				}
				} else {
					initQuestionData(getIntent().getStringExtra(
							"json_question_data"));
				}

				break;
			case 3: {
				// arg1 is a page position, not a question id; getQuestionLable maps it to the id.
				getQuestionLable(msg.arg1);
			}
				break;
			case 4: {// 统计数+1
				// load() gives the session's cached row, the very object the list holds: one +1 counts once
				if (list_QuestionDataInfoBean != null
						&& list_QuestionDataInfoBean.size() > 0) {
					// An obj of "1" counts a right answer and any other value a wrong one; each
					// raises both the all-users total and the user's own count by one.
					if (msg.obj.equals("1")) {// 统计对+1
						// Negative ids are skipped before any database lookup.
						if (list_questionid[indext] < 0) {
							return;
						}
						QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp
								.getDaoSession(mContext)
								.getQuestionDataStatisticsBeanDao()
								.load(list_questionid[indext]);
						if (mQuestionDataStatisticsBean == null) {
							return;
						}
						mQuestionDataStatisticsBean
								.setAll_right_count(mQuestionDataStatisticsBean
										.getAll_right_count() + 1);
						mQuestionDataStatisticsBean
								.setRight_count(mQuestionDataStatisticsBean
										.getRight_count() + 1);
						ProjectApp
								.getDaoSession(mContext)
								.getQuestionDataStatisticsBeanDao()
								.insertOrReplace(mQuestionDataStatisticsBean);

					} else {
						if (list_questionid[indext] < 0) {
							return;
						}
						QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp
								.getDaoSession(mContext)
								.getQuestionDataStatisticsBeanDao()
								.load(list_questionid[indext]);
						if (mQuestionDataStatisticsBean == null) {
							return;
						}
						mQuestionDataStatisticsBean
								.setAll_wrong_count(mQuestionDataStatisticsBean
										.getAll_wrong_count() + 1);
						mQuestionDataStatisticsBean
								.setWrong_count(mQuestionDataStatisticsBean
										.getWrong_count() + 1);
						ProjectApp
								.getDaoSession(mContext)
								.getQuestionDataStatisticsBeanDao()
								.insertOrReplace(mQuestionDataStatisticsBean);

					}
					// The same list is passed to the adapter again and redrawn to show the raised
					// count.
					myviewPagerAdapter.setData(list_QuestionDataInfoBean);
					myviewPagerAdapter.notifyDataSetChanged();
				}

			}
				break;
			case 5:// 评论统计+1
				// Runs only after statistics have loaded; with an empty list or no row for the
				// question, the +1 is dropped.
				if (list_QuestionDataInfoBean != null
						&& list_QuestionDataInfoBean.size() > 0) {
					QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp
							.getDaoSession(mContext)
							.getQuestionDataStatisticsBeanDao()
							.load(list_questionid[indext]);
					if (mQuestionDataStatisticsBean == null) {
						return;
					}
					mQuestionDataStatisticsBean
							.setComment_count(mQuestionDataStatisticsBean
									.getComment_count() + 1);
					ProjectApp
							.getDaoSession(mContext)
							.getQuestionDataStatisticsBeanDao()
							.insertOrReplace(mQuestionDataStatisticsBean);

					myviewPagerAdapter.setData(list_QuestionDataInfoBean);
					myviewPagerAdapter.notifyDataSetChanged();
				}
				break;
			case 6:// 清除收藏接口调用
				// clearCollection reads indext when the message is handled, not when it was sent.
				clearCollection();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 通知服务器清除当前题目的收藏
	 */
	protected void clearCollection() {
		// Sends the stored user id and the current question id so the server drops that favorite.
		AjaxParams params = new AjaxParams();
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		params.put("question_id", "" + list_questionid[indext]);
		YJYHttpUtils.get(mContext, "https://quiz.example/index.php/Operation/Collection/clear_batch", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				LogUtils.e(TAG, t);
				try {
					JSONObject obj = new JSONObject(t);
					obj.optString("code").equals("200");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description 获取标签并弹出标签选择页面
	 */
	private void getQuestionLable(int position) {
		// Token and secret come from preferences, and the page position is turned into a question
		// id here.
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		params.put("question_id", "" + list_questionid[position]);
		YJYHttpUtils.get(mContext, "https://quiz.example/index.php/Operation/Label/get_label", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				LogUtils.e(TAG, t);
				try {
					JSONObject obj = new JSONObject(t);
					if (obj.optString("code").equals("200")) {
						JSONArray mArray = new JSONArray(obj.optString("data"));
						// A fresh list replaces the old one on each load, so the popup always
						// starts from the server's is_click values.
						list_label = new ArrayList<>();
						for (int j = 0; j < mArray.length(); j++) {
							LableBean mLableBean = new LableBean();
							mLableBean.setCount(mArray.optJSONObject(j)
									.optInt("count"));
							mLableBean.setLabel_id(mArray.optJSONObject(j)
									.optInt("label_id"));
							mLableBean.setTitle(mArray.optJSONObject(j)
									.optString("title"));
							mLableBean.setIs_click(mArray.optJSONObject(j)
									.optString("is_click"));
							list_label.add(mLableBean);
						}
						// The popup opens only on code "200"; the progress dialog is hidden on
						// every outcome, including a parse error.
						dialogLable();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		});
	}

	private PopupWindow popupWindow;// 标签选择
	private PopupWindow popupWindow_note;// 笔记

	/**
	 * 显示笔记内容
	 * 
	 * @param content
	 */
	protected void dialogNote(String content) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Full-screen popup showing the note text; tapping the empty area, cancel or edit closes
		// it, and edit also opens the editor for the current question.
		View pview = inflater.inflate(R.layout.popu_note, null);
		TextView popu_cancel = (TextView) pview.findViewById(R.id.popu_cancel);
		TextView popu_edit = (TextView) pview.findViewById(R.id.popu_edit);
		TextView tv_note_content = (TextView) pview
				.findViewById(R.id.tv_note_content);
		tv_note_content.setText(content);

		pview.findViewById(R.id.llay_null).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow_note.dismiss();
			}
		});
		popu_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_note.dismiss();
			}
		});
		popu_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, EditNoteActivity.class);
				mIntent.putExtra("question_id", list_questionid[indext]);
				startActivity(mIntent);
				popupWindow_note.dismiss();
			}
		});

		popupWindow_note = new PopupWindow(pview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow_note.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow_note.setOutsideTouchable(true);
		// 设置popupWindow点击监听
		popupWindow_note.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow_note.setBackgroundDrawable(new BitmapDrawable());

		// 设置显示位置
		popupWindow_note.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
	}

	/**
	 * 显示标签选择页面
	 */
	protected void dialogLable() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pview = inflater.inflate(R.layout.popup_lable_select, null);
		GridView gv_lable = (GridView) pview.findViewById(R.id.gv_lable);
		final QuestionLableAdapter mQuestionLableAdapter = new QuestionLableAdapter(
				mContext, list_label);
		gv_lable.setAdapter(mQuestionLableAdapter);
		gv_lable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Selected labels are counted before the toggle: with two already chosen, tapping
				// a third does nothing, while tapping a chosen label always clears it, so at most
				// two stay selected.
				int tag_c = 0;
				for (int i = 0; i < list_label.size(); i++) {
					if (list_label.get(i).getIs_click().equals("1")) {// 判断那些被选中，大于2个限制
						tag_c++;
					}
				}
				if (list_label.get(position).getIs_click().equals("1")) {
					list_label.get(position).setIs_click("0");
				} else {
					if (tag_c < 2) {
						list_label.get(position).setIs_click("1");
					}
				}
				mQuestionLableAdapter.notifyDataSetChanged();
			}
		});
		ImageView iv_popup_cancel = (ImageView) pview
				.findViewById(R.id.iv_popup_cancel);
		iv_popup_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button bt_commit = (Button) pview.findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chosen ids are joined with a comma after each, then the last comma is cut: ids 3
				// and 8 give "3,8," and then "3,8". With none chosen no request is sent, but the
				// popup still closes.
				String label_id = "";
				for (int i = 0; i < list_label.size(); i++) {
					if (list_label.get(i).getIs_click().equals("1")) {// 拼接被选中的标签id
						label_id = label_id + list_label.get(i).getLabel_id()
								+ ",";
					}
				}
				if (!label_id.equals("")) {
					postLable("" + list_questionid[indext], label_id.substring(
							0, label_id.length() - 1));
				}
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(pview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow点击监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置显示位置
		popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
	}

	/**
	 * 选择标签同步给服务器
	 * 
	 * @param question_id
	 * @param label_id
	 */
	protected void postLable(String question_id, String label_id) {
		// Sends the chosen label ids for the question; success shows a toast, and a failure shows
		// nothing.
		AjaxParams params = new AjaxParams();
		params.put("token",SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		params.put("question_id", question_id);
		params.put("label_id", label_id);
		YJYHttpUtils.get(mContext, "https://quiz.example/index.php/Operation/Label/post", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						LogUtils.e(TAG, t);
						try {
							JSONObject obj = new JSONObject(t);
							if (obj.optString("code").equals("200")) {
								AlertToast("提交成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 根据问题id集获取问题回答数据集
	 * 
	 * @param question_id
	 * @param chapter_id
	 */

	private void getQuestionData(String question_id, String chapter_id) {
		// Auth values and the user id come from preferences; getQuestionid builds a comma-joined
		// list of every id in the pager.
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		params.put("question_id", question_id);
		params.put("chapter_id", chapter_id);
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		params.put("question_id",getQuestionid());
		YJYHttpUtils.get(mContext, "https://quiz.example/index.php/Operation/Label/get", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideProgressDialog();
					}

					@Override
					public void onSuccess(String t) {
						LogUtils.e(TAG, t);
						try {
							JSONObject obj = new JSONObject(t);
							LogUtils.d("tongji", "" + obj);
							// A non-200 reply or an unparseable body passes an empty string to
							// initQuestionData, which fails to parse it there, keeps the current
							// list and still redraws the adapter.
							if (obj.optString("code").equals("200")) {
								initQuestionData(obj.optString("data"));
							} else {
								initQuestionData("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							initQuestionData("");
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * 解析统计数据，存入数据库并刷新页面
	 * @param json_str
	 */
	private void initQuestionData(String json_str) {
		try {
			// Each array element is one question's statistics; an empty or malformed string throws
			// here, before any database write.
			JSONArray array_data = new JSONArray(json_str);
			// All inserts share one transaction; setTransactionSuccessful must come before
			// endTransaction, or the rows are rolled back.
			ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
			for (int i = 0; i < array_data.length(); i++) {
				QuestionDataStatisticsBean mQuestionDataInfoBean = new QuestionDataStatisticsBean();
				JSONObject mObj = new JSONObject(array_data.optString(i));
				mQuestionDataInfoBean.setComment_count(mObj
						.optInt("comment_count"));
				mQuestionDataInfoBean
						.setQuestion_id(mObj.optLong("question_id"));
				// Top-level right and wrong counts are stored as all-users totals, while the
				// counts under "answer" are stored as the user's own.
				mQuestionDataInfoBean.setAll_right_count(mObj
						.optInt("right_count"));
				mQuestionDataInfoBean.setAll_wrong_count(mObj
						.optInt("wrong_count"));
				mQuestionDataInfoBean.setRight_count(mObj
						.optJSONObject("answer").optInt("right_count"));
				mQuestionDataInfoBean.setWrong_count(mObj
						.optJSONObject("answer").optInt("wrong_count"));

				// Year_num is copied from the question bank's s_num when the question exists
				// there; it sets the order of the reloaded list.
				if (ProjectApp.getTiKuDaoSession(mContext)
						.getQuestionInfoBeanDao()
						.load(mObj.optLong("question_id")) != null) {
					mQuestionDataInfoBean.setYear_num(ProjectApp
							.getTiKuDaoSession(mContext)
							.getQuestionInfoBeanDao()
							.load(mObj.optLong("question_id")).getS_num());
				}
				ProjectApp.getDaoSession(mContext)
						.getQuestionDataStatisticsBeanDao()
						.insertOrReplace(mQuestionDataInfoBean);
			}
			ProjectApp.getDaoSession(mContext).getDatabase()
					.setTransactionSuccessful();
			ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
			// The list is rebuilt from the whole table, not only the rows just parsed, sorted
			// ascending by Year_num.
			list_QuestionDataInfoBean = ProjectApp.getDaoSession(mContext)
					.getQuestionDataStatisticsBeanDao()
					.queryBuilder()
					.orderAsc(QuestionDataStatisticsBeanDao.Properties.Year_num)
					.list();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, so the adapter is redrawn with the previous list.
		myviewPagerAdapter.setData(list_QuestionDataInfoBean);
		myviewPagerAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so share callbacks can finish.
		UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Each event string is checked on its own, so every post runs through all the checks below.
	 */
	@Override
	public void onEventMainThread(String str)
	{
		if (str.equals("QuestionDetailActivity_note_add"))// 添加笔记成功
		{
			questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edited);
		}
		
		if (str.equals("QuestionDetailActivity_comment_delete"))// 删除评论-1
		{
			LogUtils.e(TAG, "收到删除评论"+indext);
			if (list_QuestionDataInfoBean != null && list_QuestionDataInfoBean.size() > 0) {
				QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp
						.getDaoSession(mContext)
						.getQuestionDataStatisticsBeanDao()
						.load(list_questionid[indext]);
				// The count never drops below zero, and nothing changes when the question has no
				// statistics row.
				if (mQuestionDataStatisticsBean == null || mQuestionDataStatisticsBean.getComment_count() <= 0) {
					return;
				}
				mQuestionDataStatisticsBean
						.setComment_count(mQuestionDataStatisticsBean
								.getComment_count() - 1);
				ProjectApp
						.getDaoSession(mContext)
						.getQuestionDataStatisticsBeanDao()
						.insertOrReplace(mQuestionDataStatisticsBean);

				myviewPagerAdapter.setData(list_QuestionDataInfoBean);
				myviewPagerAdapter.notifyDataSetChanged();
			}
		}
		
		if (str.equals("QuestionDetailActivity_comment_add"))// 添加评论+1
		{
			LogUtils.e(TAG, "收到添加评论"+indext);
			if (list_QuestionDataInfoBean != null
					&& list_QuestionDataInfoBean.size() > 0) {
				QuestionDataStatisticsBean mQuestionDataStatisticsBean = ProjectApp
						.getDaoSession(mContext)
						.getQuestionDataStatisticsBeanDao()
						.load(list_questionid[indext]);
				if (mQuestionDataStatisticsBean == null) {
					return;
				}
				mQuestionDataStatisticsBean
						.setComment_count(mQuestionDataStatisticsBean
								.getComment_count() + 1);
				ProjectApp
						.getDaoSession(mContext)
						.getQuestionDataStatisticsBeanDao()
						.insertOrReplace(mQuestionDataStatisticsBean);

				myviewPagerAdapter.setData(list_QuestionDataInfoBean);
				myviewPagerAdapter.notifyDataSetChanged();
			}
		}
		
		if (str.equals("QuestionDetailActivity_note_delete"))// 删除笔记成功
		{
			questiondetails_btn_edit.setBackgroundResource(R.drawable.btn_edit);
		}
		// Only the key that matches the current app mark turns on the new-message icon; the other
		// key's event is ignored here.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) 
		{
			if (str.equals("question_common_new_is_true"))// 有消息提醒
			{
				questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
			}
		}else
		{
			if (str.equals("question_common_new_is_true2"))// 有消息提醒
			{
				questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
			}
		}
		
	
	}
	
	
	/**
	 * Receives place names from MyLocationListener and keeps the latest in the three fields. It is
	 * declared above myListener, whose initializer passes it, and field initializers run top to
	 * bottom, so moving it below would hand null to the listener.
	 */
	LocationUtil locationUtil = new LocationUtil() {

		@Override
		public void LocalStr(String mProvince, String mCity, String mDistrict)
		{
			province = mProvince;
			city = mCity;
			district = mDistrict;
		}
	};

	/*****
	 * 
	 * 定位结果回调 
	 */
	public BDLocationListener myListener = new MyLocationListener(locationUtil);

	/**
	 * Created in setContentView; the null checks in onPause, onDestroy and pushComment cover calls
	 * made before that.
	 */
	private LocationClient mLocationClient = null;



	/*******
	 * 
	 * 设置定位参数
	 *               
	 */
	private void initLocation() {
		// High-accuracy mode with bd09ll coordinates and address details; a scan span of 1000 ms
		// means one request per second while the client is started.
		LocationClientOption mOption = new LocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		mOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span = 1000;
		mOption.setScanSpan(span);//设置发起定位请求的间隔
		mOption.setIsNeedAddress(true);//需要地址信息
		mOption.setOpenGps(true);//使用gps
		mOption.setLocationNotify(true);//设置是否当gps有效时按照1S/1次频率输出GPS结果
		mOption.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		mOption.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
		mOption.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
		mOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		mOption.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		mLocationClient.setLocOption(mOption);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping on pause ends any location run started by the comment button once the screen
		// leaves the foreground.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	
	
	/**
	 *@Description 向服务器提交评论
	 * @param str
	 */
	private void pushComment(String str)
	{
		Map<String, String> map=new HashMap<String, String>();
		// Read with an empty-string default, unlike the other requests here.
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		map.put("question_id", ""+list_questionid[indext]);
		map.put("content", str);
		// Place values come from the last location callback and go out under the keys province,
		// city and xian.
		map.put("province",province);
		map.put("city", city);
		map.put("xian", district);
		showProgressDialog("发布中");
		YJYHttpUtils.post(mContext, "https://quiz.example/index.php/Operation/Comment/post", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")){
						// On code 200, message 5 raises the local comment count; the server's
						// message is shown as a toast whatever the code.
						mHandler.sendEmptyMessage(5);
					}
					AlertToast(obj.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
				// Location is stopped after both success and error, ending the run the comment
				// button started.
				if (mLocationClient != null) {
					mLocationClient.stop();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String extra) {
				hideProgressDialog();
				if (mLocationClient != null) {
					mLocationClient.stop();
				}
			}
		});
	}
	private String getQuestionid()
	{
		// Joins the ids in pager order: {7, 9, 12} gives "7", then "7,9", then "7,9,12", and {5}
		// gives "5". An empty array skips the loop and returns the field's previous value, which
		// is "" on the first call.
		for (int i = 0; i < list_questionid.length; i++) {
			if (list_questionid.length == 1)
			{
				question_id = ""+list_questionid[i];
			}
			else if (list_questionid.length == i)
			{
				question_id = ""+question_id;
			}
			else if (i == 0)
			{
				question_id = ""+list_questionid[i];
			}else
			{
				question_id =question_id+","+list_questionid[i];
			}
			
		}
		LogUtils.e("打印的question_id",question_id);
		return question_id;
	}
}
