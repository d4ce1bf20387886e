package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.DonwloadSaveImg;
import com.example.psygarden.newService.PermissionManager;
import com.example.psygarden.newService.WXPublicAddressUtils;
import com.example.psygarden.utils.UrlConfigs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.ExamInfomationActivity;
import com.callatra.activity.GoodsListActivity;
import com.callatra.activity.HighQuestionActivity;
import com.callatra.activity.MoldTestActivity;
import com.callatra.activity.RandomCreatePagerActivity;
import com.callatra.activity.SearchQuestionActivity;
import com.callatra.activity.StatisticalActivity;
import com.callatra.activity.SubjectFWNActivity;
import com.callatra.activity.SubjectQuestionListActivity;
import com.callatra.activity.SystemMessageActivity;
import com.callatra.activity.askbar.MEPensonInfo;
import com.callatra.adapter.AdImageAdapter;
import com.callatra.adapter.SubjectExpandableListAdapter;
import com.callatra.bean.CourseAdBean;
import com.callatra.bean.DeliveryPriceBean;
import com.callatra.bean.HomepageIconBean;
import com.callatra.bean.ProvinceCityCountryBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.TiKuShareBean;
import com.callatra.bean.VideoShareBean;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.QuestiontypeUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.TableUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.ClearEditText;
import com.callatra.widget.CustomDialog;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.PinnedHeaderExpandableListView;
import com.callatra.widget.StickyLayout;
import com.callatra.widget.UPMarqueeView;
import com.callatra.widget.VideoShareDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库里面的科目列表
 */
 public class QuestionSubjectFragment extends BaseFragment {

	 private final int SENDMSG_QUESTIONI_SWITCH =10;


	/** 搜索 */
	private ClearEditText ed_search;
	/** 切换题库按钮 */
	public TextView titledatal;
	/** 抢购的文本 */
	public TextView tv_subject_qianggou;
	/** 题库名称 */
	private TextView tv_type_blank;
	/** 错题 */
	private AlphaImageView iv_subject_error;
	/** 笔记 */
	private AlphaImageView iv_subject_note;
	/** 收藏 */
	private AlphaImageView iv_subject_collect;
	/** 统计 */
	private AlphaImageView iv_subject_statistics;
	/** 答疑 */
	private AlphaImageView iv_subject_doubt;
	/** 重点选题 */
	private AlphaImageView iv_subject_important_question;
	/** 随机组题 */
	private AlphaImageView iv_subject_random_question;
	/** 模考 */
	private AlphaImageView iv_subject_practice_test;
	/** 章节讲义 */
	private AlphaImageView iv_subject_lecture_subject;
	/** 考试资讯 */
	private AlphaImageView iv_subject_remember_point;
	/** 错题 */
	private LinearLayout ll_subject_error;
	/** 笔记 */
	private LinearLayout ll_subject_note;
	/** 收藏 */
	private LinearLayout ll_subject_collect;
	/** 统计 */
	private LinearLayout ll_subject_statistics;
	/** 答疑 */
	private LinearLayout ll_subject_doubt;
	/** 重点选题 */
	private LinearLayout ll_subject_important_question;
	/** 随机组题 */
	private LinearLayout ll_subject_random_question;
	/** 模考 */
	private LinearLayout ll_subject_practice_test;
	/** 章节讲义 */
	private LinearLayout ll_subject_lecture_subject;
	/** 考试资讯 */
	private LinearLayout ll_subject_remember_point;


	/** 错题 */
	private TextView tv_error;
	/** 笔记 */
	private TextView tv_note;
	/** 收藏 */
	private TextView tv_collect;
	/** 统计 */
	private TextView tv_subject_statistics;
	/** 答疑 */
	private TextView tv_doubt;
	/** 重点选题 */
	private TextView tv_subject_important_question;
	/** 随机组题 */
	private TextView tv_subject_random_question;
	/** 模考 */
	private TextView tv_practice_test;
	/** 章节讲义 */
	private TextView tv_subject_lecture_subject;
	/** 考试资讯 */
	private TextView tv_subject_remember_point;
	//答疑
	private TextView tv_subject_doubt;
	private TextView tv_subject_practice_test;


	/** 科目和章节列表 */
	private PinnedHeaderExpandableListView elv_subject;
	private TextView main_groups_tv_name;

	private SubjectExpandableListAdapter adapter;
	private RelativeLayout rl_content, rl_gallery;
	private LinearLayout ll_head_subject;
	private UPMarqueeView tv_app_top_title;
	/** 广告 */
	private ImageView iv_advertisement;
	/** 消息通知 */
	private ImageView iv_notification;


	private LinearLayout llay_buy, llay_live;

	private Context mContext;

	/**
	 * Track chosen in showSelectPop and written to MARK on commit; it stays null until one of the
	 * two options is tapped, and the commit button stays disabled until then.
	 */
	public String mark_pub;

	public boolean selectTag=false;
	private int myTimes=0;
	/**
	 * Auto-scrolling ad gallery; its task field holds the TimerTask scheduled on mTimer, which is
	 * replaced each time the type 2 ads load.
	 */
	DetailGallery gallery1;
	private LinearLayout llay_point;

	String top_new_url="",advertisement_url="";

	private PopupWindow questionPopupWindow;
	/**
	 * Subjects with their chapters, replaced as a whole by ProgressBarAsyncTask.onPostExecute;
	 * group and child positions from the list listeners index straight into it, so it has to match
	 * the adapter's data.
	 */
	public ArrayList<oneTitleDb> sListDb;

	private List<CourseAdBean> courseAdList2=new ArrayList<>();
	/**
	 * Shared by both ad requests: showAdAppTop fills it with type 1 ads and showAdImage overwrites
	 * it with type 2 ads; the gallery click handler and the dot indicator read whichever list was
	 * written last.
	 */
	private List<CourseAdBean> courseAdList;
	AdImageAdapter adAdapter;

	private List<HomepageIconBean> iconBean=new ArrayList<>();
	private View headView;
	private int pageNum=1;
	private ImageView iv_ad_background;

	private StickyLayout stickyLayout;

	private List<DisplayImageOptions> timeList=new ArrayList<>();

	/**
	 * Marquee item views, cleared and rebuilt from each type 1 ad response before being handed to
	 * tv_app_top_title.
	 */
	private List<View> views=new ArrayList<>();

	/**
	 * Question type used to filter both the chapter and the question queries; it is refreshed from
	 * QuestiontypeUtils before each list build and each chapter tap, so the initial "1" only holds
	 * until then.
	 */
	private String question_type="1";

	private long imageTime;

	//跳转应用市场的开始和结束时间
	private long startTime=0;
	private long endTime=0;

	//分享的内容
	String shareContent;
	String shareImagUrl;
	String shareUrl;
	String shareTitle;
	CustomDialog cd;
	VideoShareDialog cdShare;
	VideoShareBean mShareBean;

	/**
	 * Share-unlock entries parsed from the "list_chapter" preference; subjectShare re-reads it
	 * each time, and subjectPosition indexes into it.
	 */
	private List<TiKuShareBean> mShareSubjectList=new ArrayList<>();
	/**
	 * mgroupPosition remembers which group started the share, so getVideoUnlock can mark that
	 * subject unlocked; subjectPosition is the matching index in the share list, set by isShare.
	 */
	private int mgroupPosition=0,subjectPosition=0;
	/**
	 * Daemon timer that drives the ad gallery's auto-scroll task; onCreateView recreates it after
	 * cancelling any earlier one.
	 */
	private Timer mTimer;

	private int currentTextPosition=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills the share title, text, image and link fields with the first set of values before
		// any view exists.
		setShareContent(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//注册EventBus事件接受方
		EventBus.getDefault().register(this);
		// Cancelling the previous timer stops the gallery task of an earlier view; the new timer
		// is a daemon, so it does not keep the process alive.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer(true);
		View view = inflater.inflate(R.layout.fragment_question_subject, container, false);

		initView(view);

		return view;
	}

	/**
	 * 实例化所有的控件
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void initView(View view){


		// The header layout is inflated without a parent and added to the list with addHeaderView
		// further down, so most header controls are looked up on headView rather than on the
		// fragment root.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_subject_header, null);
		//题库名称
		tv_type_blank = (TextView) headView.findViewById(R.id.tv_type_blank);

		ed_search = (ClearEditText) view.findViewById(R.id.edt_search);
		titledatal = (TextView) view.findViewById(R.id.titledata);

		llay_point=(LinearLayout) headView. findViewById(R.id.linearLayout2);
		gallery1=(DetailGallery) headView.findViewById(R.id.detailGallery1);
		rl_gallery = (RelativeLayout) headView.findViewById(R.id.rl_gallery);
		iv_ad_background = (ImageView) headView.findViewById(R.id.iv_ad_background);

		tv_subject_qianggou = (TextView) view.findViewById(R.id.tv_subject_qianggou);
		iv_notification = (ImageView) view.findViewById(R.id.iv_notification);
		tv_subject_doubt = (TextView) headView.findViewById(R.id.tv_subject_doubt);
		tv_subject_practice_test = (TextView) headView.findViewById(R.id.tv_subject_practice_test);
		//消息提示
		if (SharePreferencesUtils.readBooleanConfig("my_message_new", false, getActivity())) {
			iv_notification.setBackgroundResource(R.drawable.icon_notification_new);
		} else {
			iv_notification.setBackgroundResource(R.drawable.icon_notification_no);
		}

		titledatal.setOnClickListener(mOnclick);//切换题库按钮
		iv_notification.setOnClickListener(mOnclick);//消息通知

		// mContext must be set before showAdAppTop and getIcon below, which pass it to their
		// requests and listeners.
		mContext=getActivity();
		// Label choice: MARK defaults to "Xiyao" and MARKCHILD to the track's senior level, and
		// any other MARKCHILD value shows the intermediate level; for example MARK "Zhongyao" with
		// MARKCHILD "zhongyaozhong" shows 中药学（中级）.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity(),"Xiyao").equals("Xiyao")) {
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, getActivity(),"yaoxueshi").equals("yaoxueshi")){
				titledatal.setText("药学（师）");
				tv_type_blank.setText("药学（师）题库");
			}else{
				titledatal.setText("药学（中级）");
				tv_type_blank.setText("药学（中级）题库");
			}
		} else{
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, getActivity(),"zhongyaoshi").equals("zhongyaoshi")){
				titledatal.setText("中药学（师）");
				tv_type_blank.setText("中药学（师）题库");
			}else{
				titledatal.setText("中药学（中级）");
				tv_type_blank.setText("中药学（中级）题库");
			}
		}

		//搜索框监听
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// lets the editor do its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0 );
					}

					// An empty query is swallowed with true and nothing starts; a non-empty one
					// opens SearchQuestionActivity with the text and then clears the box, so the
					// box is empty when the user comes back.
					if (!ed_search.getText().toString().equals("")){
						if (!isLogin()){
							return true;
						}
						Intent mIntent = new Intent(getActivity(), SearchQuestionActivity.class);
						mIntent.putExtra("content", ed_search.getText().toString());
						startActivity(mIntent);
						ed_search.setText("");
					}

					return true;
				}
				return false;
			}
		});

		iv_advertisement=(ImageView)headView.findViewById(R.id.iv_advertisement);
		tv_app_top_title = (UPMarqueeView) headView.findViewById(R.id.tv_app_top_title);
		// Starts the type 1 ad request, which in turn starts the type 2 gallery request;
		// tv_app_top_title has to be found first because the response fills it.
		showAdAppTop();

		llay_buy = (LinearLayout) headView.findViewById(R.id.llay_buy);
		llay_live = (LinearLayout) headView.findViewById(R.id.llay_live);
		elv_subject = (PinnedHeaderExpandableListView) view.findViewById(R.id.elv_subject);
		rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
		ll_subject_error = (LinearLayout) headView.findViewById(R.id.ll_subject_error);
		ll_subject_note = (LinearLayout) headView.findViewById(R.id.ll_subject_note);
		ll_subject_collect = (LinearLayout) headView.findViewById(R.id.ll_subject_collect);
		ll_subject_statistics = (LinearLayout) headView.findViewById(R.id.ll_subject_statistics);
		ll_subject_doubt = (LinearLayout) headView.findViewById(R.id.ll_subject_doubt);
		ll_subject_important_question = (LinearLayout) headView.findViewById(R.id.ll_subject_important_question);
		ll_subject_random_question = (LinearLayout) headView.findViewById(R.id.ll_subject_random_question);
		ll_subject_practice_test = (LinearLayout) headView.findViewById(R.id.ll_subject_practice_test);
		ll_subject_lecture_subject = (LinearLayout) headView.findViewById(R.id.ll_subject_lecture_subject);
		ll_subject_remember_point = (LinearLayout) headView.findViewById(R.id.ll_subject_remember_point);

		tv_error = (TextView) headView.findViewById(R.id.tv_subject_error);
		tv_collect = (TextView) headView.findViewById(R.id.tv_subject_collect);
		tv_note = (TextView) headView.findViewById(R.id.tv_subject_note);
		tv_doubt = (TextView) headView.findViewById(R.id.tv_subject_doubt);
		tv_subject_statistics = (TextView) headView.findViewById(R.id.tv_subject_statistics);
		tv_practice_test = (TextView) headView.findViewById(R.id.tv_subject_practice_test);
		tv_subject_important_question = (TextView) headView.findViewById(R.id.tv_subject_important_question);
		tv_subject_random_question = (TextView) headView.findViewById(R.id.tv_subject_random_question);
		tv_subject_lecture_subject = (TextView) headView.findViewById(R.id.tv_subject_lecture_subject);
		tv_subject_remember_point = (TextView) headView.findViewById(R.id.tv_subject_remember_point);


		iv_subject_error = (AlphaImageView) headView.findViewById(R.id.iv_subject_error);
		iv_subject_note = (AlphaImageView) headView.findViewById(R.id.iv_subject_note);
		iv_subject_collect = (AlphaImageView) headView.findViewById(R.id.iv_subject_collect);
		iv_subject_statistics = (AlphaImageView) headView.findViewById(R.id.iv_subject_statistics);
		iv_subject_doubt = (AlphaImageView) headView.findViewById(R.id.iv_subject_doubt);
		iv_subject_important_question = (AlphaImageView) headView.findViewById(R.id.iv_subject_important_question);
		iv_subject_random_question = (AlphaImageView) headView.findViewById(R.id.iv_subject_random_question);
		iv_subject_practice_test = (AlphaImageView) headView.findViewById(R.id.iv_subject_practice_test);
		iv_subject_lecture_subject = (AlphaImageView) headView.findViewById(R.id.iv_subject_lecture_subject);
		iv_subject_remember_point = (AlphaImageView) headView.findViewById(R.id.iv_subject_remember_point);
		// The icon request is sent only after all icon and label views are bound, since its
		// response writes into them.
		getIcon();


		// Each shortcut registers both its row and its icon; mOnclick handles the two ids of a
		// pair as one case.
		ll_subject_error.setOnClickListener(mOnclick);
		ll_subject_note.setOnClickListener(mOnclick);
		ll_subject_collect.setOnClickListener(mOnclick);
		ll_subject_statistics.setOnClickListener(mOnclick);
		ll_subject_doubt.setOnClickListener(mOnclick);
		ll_subject_important_question.setOnClickListener(mOnclick);
		ll_subject_random_question.setOnClickListener(mOnclick);
		ll_subject_practice_test.setOnClickListener(mOnclick);
		ll_subject_lecture_subject.setOnClickListener(mOnclick);
		ll_subject_remember_point.setOnClickListener(mOnclick);

		iv_subject_error.setOnClickListener(mOnclick);
		iv_subject_note.setOnClickListener(mOnclick);
		iv_subject_collect.setOnClickListener(mOnclick);
		iv_subject_statistics.setOnClickListener(mOnclick);
		iv_subject_doubt.setOnClickListener(mOnclick);
		iv_subject_important_question.setOnClickListener(mOnclick);
		iv_subject_random_question.setOnClickListener(mOnclick);
		iv_subject_practice_test.setOnClickListener(mOnclick);
		iv_subject_lecture_subject.setOnClickListener(mOnclick);
		iv_subject_remember_point.setOnClickListener(mOnclick);

		iv_advertisement.setOnClickListener(mOnclick);
		//抢购立即购买
		llay_buy.setOnClickListener(mOnclick);
		//抢购视频直播
		llay_live.setOnClickListener(mOnclick);
		iv_ad_background.setOnClickListener(mOnclick);
		// Gallery selection redraws the dot indicator in llay_point through
		// onItemSelectedListener.
		gallery1.setOnItemSelectedListener(onItemSelectedListener);


		// The header is added here, before ProgressBarAsyncTask sets the adapter; older platform
		// versions reject headers added after setAdapter.
		elv_subject.addHeaderView(headView);

		elv_subject.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Without a login the click is ignored and false is returned.
				if (!isLogin()){
					return false;
				}

				// Chapter taps re-read the question type, so the query matches the bank currently
				// selected.
				question_type=QuestiontypeUtils.getQuestiontype(mContext);
				// Loads the chapter's questions of that type ordered by s_num; only their ids are
				// passed on, as a long array in that order, together with the subject and chapter
				// names and the chapter id.
				List<QuestionInfoBean> mQuestionInfoBean = ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().queryBuilder()
						.where(QuestionInfoBeanDao.Properties.Chapter_id.eq(sListDb.get(groupPosition).getChapters().get(childPosition).getCate_id()),
								QuestionInfoBeanDao.Properties.Question_type.eq(question_type)).orderAsc(QuestionInfoBeanDao.Properties.S_num).list();
				long[] list_questionid = new long[mQuestionInfoBean.size()];
				// An empty chapter consumes the tap and opens nothing.
				if (list_questionid.length < 1){
					return true;
				}

				for(int j=0;j<list_questionid.length;j++){
					list_questionid[j]=mQuestionInfoBean.get(j).getQuestion_id();
				}

				Intent mIntent = new Intent(getActivity(), SubjectQuestionListActivity.class);
				mIntent.putExtra("list", list_questionid);
				mIntent.putExtra("title", "year");
				mIntent.putExtra("subject_name", sListDb.get(groupPosition).getCate_name());
				mIntent.putExtra("chapter_name", sListDb.get(groupPosition).getChapters().get(childPosition).getCate_name());
				mIntent.putExtra("chapter_id", sListDb.get(groupPosition).getChapters().get(childPosition).getCate_id());
				getActivity().startActivity(mIntent);

				return false;
			}
		});
		elv_subject.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


				LogUtils.e(TAG, "setOnGroupClickListener");
				// Rapid repeat taps and logged-out users are consumed with true, so the group
				// neither expands nor collapses.
				if (CommonUtil.isFastClick()){
					return true;
				}
				if ( !isLogin()){
					return true;
				}

				//判断是否已经显示需要分享项目
				TableUtils.getIntTableType(mContext);
				// Lock check per track: the preference key is the track prefix plus the subject
				// id, defaulting to "0", and getVideoUnlock writes "1" after a successful share.
				// Only a subject whose key still reads "0" and which isShare finds in the share
				// list opens the share flow, and that tap is consumed.
				if (TableUtils.getXiYaoOrZhongYao(mContext)==1){
					if (SharePreferencesUtils.readStrConfig( CommonParameter.XiYao+""+sListDb.get(groupPosition).getCate_p_id(),mContext,"0").equals("0")){
						//判断需要分享的项目是否与本地传过来的id 有一致的
						if (isShare(groupPosition)){
							subjectShare(groupPosition);
							return true;
						}
					}
				}else {
					if (SharePreferencesUtils.readStrConfig( CommonParameter.ZhongYao+""+sListDb.get(groupPosition).getCate_p_id(),mContext,"0").equals("0")){
						if (isShare(groupPosition)){
							subjectShare(groupPosition);
							return true;
						}
					}
				}


				// Manual accordion, with sign holding the open group or -1 for none: from -1,
				// tapping 2 expands 2 and sets sign to 2; tapping 2 again collapses it and resets
				// -1; tapping 4 while 2 is open collapses 2, expands 4 and sets sign to 4.
				// Returning true stops the list's own toggle from undoing this.
				if (sign == -1) {
					elv_subject.expandGroup(groupPosition);
					elv_subject.setSelectedGroup(groupPosition);
					sign = groupPosition;

				} else if (sign == groupPosition) {
					elv_subject.collapseGroup(sign);
					sign = -1;

				} else {
					elv_subject.collapseGroup(sign);
					elv_subject.expandGroup(groupPosition);
					elv_subject.setSelectedGroup(groupPosition);
					sign = groupPosition;
				}

				return true;
			}
		});


		elv_subject.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				LogUtils.e(TAG, "setOnGroupExpandListener"+groupPosition);
				// Second guard that keeps a single group open: expanding any group other than
				// tempPosition collapses tempPosition first. tempPosition starts at 0, so the
				// first expansion of another group also collapses group 0.
				if (tempPosition != groupPosition) {
					elv_subject.collapseGroup(tempPosition);
					tempPosition = groupPosition;
				}

			}
		});

		// The switch guide dialog shows only for a logged-in user while both show_main_switch_is
		// and show_main_switch read true; both default to true, and showSwitch's second button
		// writes them false.
		if (!SharePreferencesUtils.readStrConfig("user_id",getActivity()).equals("")&& SharePreferencesUtils.readBooleanConfig("show_main_switch_is", true,mContext)){
			//展示切换科目流程
			if (SharePreferencesUtils.readBooleanConfig("show_main_switch", true,mContext)){
				showSwitch() ;
			}
		}

		// When MARK reads as empty it is set to "Xiyao" before the sync requests below read it to
		// pick their time keys.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("")) {
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, "Xiyao", getActivity());
		}
		// Message 0 queues getQuestionNew and message 1 queues getChatpter; they run after
		// initView returns, so the direct getQuestionNew call below starts its request first and
		// message 0 then starts a second one.
		mHandler.sendEmptyMessage(0);
		mHandler.sendEmptyMessage(1);
		// Builds the list from what the local tables already hold, so content appears before the
		// syncs finish; each sync then posts message 2 to rebuild it.
		new ProgressBarAsyncTask().execute();

		getQuestionNew();
		// The region and delivery-price tables are refreshed on every view creation, whatever bank
		// is selected.
		getProvinceCityAndCountry();
		getProvinceDeliveryPrice();

	}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	 /**
	  * Full-screen picker between the two tracks; the choice takes effect only when commitselect
	  * is tapped, which writes MARK, reloads the ads and starts a sync for the new track.
	  */
	 public void showSelectPop() {

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();

		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		alertDialog.getWindow().setAttributes(params);

		alertDialog.getWindow().setContentView(R.layout.showpop);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(true);



		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
				// Back with no repeat opens the exit confirmation, creating cd on first use; every
				// key event returns true, so back never closes this picker and it ends only
				// through commit or the exit dialog.
				if( keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0 ){
					if (cd == null) {
						dialog(); // 创建dialog
					}
					cd.show(); // 显示dialog
				}
				return true;
			}

		});

		 final TextView zhongyao = (TextView) alertDialog.findViewById(R.id.zhongyao);
		 final TextView xiyao = (TextView) alertDialog.findViewById(R.id.xiyao);
		 final TextView commitselect = (TextView) alertDialog.findViewById(R.id.commitselect);

			if (Build.VERSION.SDK_INT >= 16)
				commitselect.setBackgroundResource(R.drawable.stroke1);
			else
				commitselect.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke1));
		// Commit starts disabled with the inactive stroke background, so MARK cannot be written
		// before a track is picked.
		commitselect.setEnabled(false);

		zhongyao.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				selectTag = true;
				if (selectTag == true) {
					selectTag = false;
					if (Build.VERSION.SDK_INT >= 16) {
						zhongyao.setBackgroundResource(R.drawable.zhongyibai);
						xiyao.setBackgroundResource(R.drawable.xiyiselecthui);
					} else {
						zhongyao.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhongyibai));
						xiyao.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiyiselecthui));
					}
				}
				// Picking a track records it in mark_pub, swaps the two option backgrounds to show
				// which one is chosen, and enables commit with the active stroke.
				mark_pub = "Zhongyao";
				if (Build.VERSION.SDK_INT >= 16)
					commitselect.setBackgroundResource(R.drawable.stroke);
				else
					commitselect.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke));
				commitselect.setEnabled(true);
			}
		});

		xiyao.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				selectTag = true;
				if (selectTag == true) {
					selectTag = false;
					if (Build.VERSION.SDK_INT >= 16) {
						zhongyao.setBackgroundResource(R.drawable.zhongyihui);
						xiyao.setBackgroundResource(R.drawable.xiyiselectbai);
					} else {
						zhongyao.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhongyihui));
						xiyao.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiyiselectbai));
					}
				}
				mark_pub = "Xiyao";

				if (Build.VERSION.SDK_INT >= 16)
					commitselect.setBackgroundResource(R.drawable.stroke);
				else
					commitselect.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke));
				commitselect.setEnabled(true);
			}
		});

		commitselect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// MARK is written first and then read back; the empty check only triggers if
				// mark_pub produced an empty stored value.
				SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, mark_pub, getActivity());
				if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("")) {

					AlertToast("请选择考试科目");
				} else {
					showAdAppTop();

					alertDialog.dismiss();
					selectTag = false;
					getQuestionNew();
				}
			}
		});
	}

	/**
	 * 获取章节目录
	 */

	@SuppressLint("NewApi")
	private void getSections() {
		// Full chapter download: the time parameter is "1", and a 200 response replaces every
		// stored section with the returned list.
		AjaxParams ap=new AjaxParams();
		ap.put("time", "1");
		YJYHttpUtils.get(getActivity(), "https://api.example/index.php/Letiku/Index/chapter", ap, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				AlertToast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj=new JSONObject(t);
					// The transaction begins before the code check, so a non-200 body commits an
					// empty transaction and leaves the section table as it was.
					ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().beginTransaction();
					if (obj.optString("code").equals("200")){
						// deleteAll runs inside the transaction, so removing the old sections and
						// inserting the new ones commit together.
						ProjectApp.getTiKuDaoSession(getActivity()).getSectionBeanDao().deleteAll();

						JSONArray array=new JSONArray(obj.optString("data").trim());
						for (int i = 0; i < array.length(); i++) {
							// chapter_id is read with getLong and must be present; the other
							// fields use opt defaults when missing.
							SectionBean mSectionBean = new SectionBean(array.optJSONObject(i).getLong("chapter_id"),
									array.optJSONObject(i).optString("chapter_parent_id"), array.optJSONObject(i).optString("title"),
									array.optJSONObject(i).optLong("sort"), array.optJSONObject(i).optString("type"));
							ProjectApp.getTiKuDaoSession(getActivity()).getSectionBeanDao().insert( mSectionBean);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
				ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().endTransaction();

				hideProgressDialog();
			}
		});
	}


	/**
	 * 获取所有题目
	 */
	@SuppressLint("NewApi")
	private void getQuestion() {
		LogUtils.e(TAG, "===========start=========");
		showProgressDialog();

		// Paged full download: each call asks for page pageNum with up to 500 questions and, if
		// the page is non-empty, increments pageNum and calls itself, so pages 1, 2, 3 and on are
		// fetched until an empty page arrives. pageNum is never reset, so a later call resumes
		// after the last page reached.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + pageNum);
		params.put("count", "500");
		YJYHttpUtils.get2(mContext, "https://api.example/index.php/Letiku/Index/question", params, new Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				LogUtils.e(TAG, "=========成功===============" + response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// Each page is written in its own transaction, committed before the next
						// page is requested.
						ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().beginTransaction();
						// 获取题目
						JSONArray array = new JSONArray(obj.optString("data"));
						LogUtils.e(TAG, "题目个数" + array.length());
						String subject_name = "";
						QuestionInfoBean mQuestionInfoBean;
						QuestionOptionBean mQuestionOptionBean;

						for (int i = 0; i < array.length(); i++) {
							// Fields the response does not carry are filled with fixed values, and
							// the subject name is left empty.
							mQuestionInfoBean = new QuestionInfoBean(

									array.optJSONObject(i).getLong("question_id"),
									array.optJSONObject(i).optString("chapter_parent_id"),
									array.optJSONObject(i).optString("chapter_id"),
									array.optJSONObject(i).optString("title"),
									array.optJSONObject(i).optString("title_img"),
									array.optJSONObject(i).optLong("s_num"),
									"1",
									array.optJSONObject(i).optString("number"),
									"2017",
									Long.parseLong("1"),
									array.optJSONObject(i).optString("explain_img"),
									array.optJSONObject(i).optString("restore"),
									array.optJSONObject(i).optString("explain"),
									array.optJSONObject(i).optString("media_url"),
									array.optJSONObject(i).optString("media_img"),
									array.optJSONObject(i).optString("media_id"),
									array.optJSONObject(i).optString("type"),
									array.optJSONObject(i).optString("answer"),
									subject_name,
									array.optJSONObject(i).optString("question_type")
							);
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().insert(mQuestionInfoBean);
							// 获取题目下的选项
							JSONArray arrayOption = new JSONArray(array.optJSONObject(i).getString("option"));
							for (int j = 0; j < arrayOption.length(); j++) {
								mQuestionOptionBean = new QuestionOptionBean(

										array.optJSONObject(i).getLong("question_id"),
										arrayOption.getJSONObject(j).getString("img"),
										arrayOption.getJSONObject(j).getString("value"),
										arrayOption.getJSONObject(j).getString("key"),
										null,
										null,
										array.optJSONObject(i).optString("question_type")
								);
								ProjectApp.getTiKuDaoSession(getActivity()).getQuestionOptionBeanDao().insert(mQuestionOptionBean);
							}

						}
						ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
						ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().endTransaction();

						if (array.length() > 0) {
							pageNum++;
							getQuestion();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.e(TAG, "=========== 请求题库数据异常  ========="+e.getMessage());
				}

				// Each page response hides the progress dialog, and the next recursive call shows
				// it again.
				hideProgressDialog();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				LogUtils.e(TAG, "===========失败=========" + error.getMessage());
				hideProgressDialog();
				AlertToast(error.getMessage());
			}
		});

	}


	/**
	 * 分享弹窗
	 */
	public void shareDialog(final VideoShareBean mBean){

		// Shows the share prompt for mBean; the action depends on share_type: "1" to "3" call
		// ShareUtils.shareQQ, shareWeiXin and shareWeiXinCircle with shareListener, and "4" sends
		// the user to this app's store page.
		cdShare = new VideoShareDialog(mContext,mBean);
		cdShare.setCancelable(true);
		cdShare.isOutTouchDismiss(true);
		cdShare.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mBean.getShare_type().equals("1")){
					// The share image comes from the share_img_url preference, falling back to
					// UrlsConfig.shareImageUrl.
					ShareUtils.shareQQ((Activity) mContext, mBean.getTitle(), mBean.getContent(), SharePreferencesUtils.readStrConfig("share_img_url", mContext,UrlsConfig.shareImageUrl), mBean.getShare_url(), shareListener);
				}else if (mBean.getShare_type().equals("2")){
					ShareUtils.shareWeiXin((Activity) mContext, mBean.getTitle(), mBean.getContent(), SharePreferencesUtils.readStrConfig("share_img_url", mContext,UrlsConfig.shareImageUrl), mBean.getShare_url(), shareListener);
				}else if (mBean.getShare_type().equals("3")){
					ShareUtils.shareWeiXinCircle((Activity) mContext, mBean.getTitle(), mBean.getContent(), SharePreferencesUtils.readStrConfig("share_img_url", mContext,UrlsConfig.shareImageUrl), mBean.getShare_url(), shareListener);
				}else if (mBean.getShare_type().equals("4")){

					// Store route: without a network a toast is shown and nothing opens; otherwise
					// isGoYingYongBao and startTime are set before launching, so onResume can
					// measure how long the user was away. If the launch throws, the flag is
					// cleared again so onResume ignores the return.
					if (!YJYHttpUtils.checkNet(mContext)){
						AlertToast(R.string.please_check_your_network);
						return;
					}
					try {
						isGoYingYongBao=true;
						startTime= System.currentTimeMillis();
						Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						isGoYingYongBao=false;
						AlertToast(R.string.application_market_catch_messsage);
					}
				}

			}
		});
		cdShare.show();

	}
	/**
	 * A completed share unlocks the subject through getVideoUnlock(true); error and cancel only
	 * close the share dialog, so the subject stays locked.
	 */
	ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
		@Override
		public void onReuslt(ShareUtils.SHARE_TYPE type) {
			LogUtils.e("分享", "sucess");
			getVideoUnlock(true);


		}

		@Override
		public void onError(ShareUtils.SHARE_TYPE type, Throwable t) {
			LogUtils.e("分享", "failure");
			cdShare.dismiss();
		}

		@Override
		public void onCancel(ShareUtils.SHARE_TYPE type) {
			LogUtils.e("分享", "cancel");
			cdShare.dismiss();
		}
	};

	/**
	 * Used for the picture shares in getWxPic, which show a progress dialog first; every outcome
	 * just hides it.
	 */
	ShareUtils.ShareListener wxShareListener = new ShareUtils.ShareListener() {
		@Override
		public void onReuslt(ShareUtils.SHARE_TYPE type) {
			hideProgressDialog();
		}

		@Override
		public void onError(ShareUtils.SHARE_TYPE type, Throwable t) {
			hideProgressDialog();
		}

		@Override
		public void onCancel(ShareUtils.SHARE_TYPE type) {
			hideProgressDialog();
		}
	};

	/**
	 * 分享之后解锁
	 */
	private void getVideoUnlock(boolean isSubject) {

		// Sends the unlock for the subject captured in mShareBean by subjectShare. With isSubject
		// true the id goes as chapter_id, otherwise as year; every call in this class passes true.
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext));
		if (isSubject){
			map.put("chapter_id", mShareBean.getInfo_id());
		}else {
			map.put("year", mShareBean.getInfo_id());
		}
		map.put("type",  mShareBean.getType());
		YJYHttpUtils.post(getActivity(), "https://account.example/index.php/register/index/new_unlock", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {

				try {
					JSONObject obj = new JSONObject(response);
					// On 200 the per-track preference for the group in mgroupPosition is set to
					// "1", which makes onGroupClick skip the share flow for that subject; the
					// adapter is refreshed and the share dialog closed. Any other code leaves both
					// untouched.
					if (obj.optString("code").equals("200")) {
						AlertToast("分享成功");
						if (TableUtils.getXiYaoOrZhongYao(mContext)==1){
							SharePreferencesUtils.writeStrConfig(CommonParameter.XiYao+""+sListDb.get(mgroupPosition).getCate_p_id(),"1",mContext);
						}else {
							SharePreferencesUtils.writeStrConfig(CommonParameter.ZhongYao+""+sListDb.get(mgroupPosition).getCate_p_id(),"1",mContext);
						}
						adapter.notifyDataSetChanged();
						cdShare.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				AlertToast(requestType);
				hideProgressDialog();
			}
		});
	}

	/**
	 * 判断该科目是否在需要分享解锁的列表中，并记录其位置
	 */
	private boolean isShare(int groupPosition) {
		// Parses the "list_chapter" preference as TiKuShareBean JSON and reports whether the
		// group's subject id appears in it; on a match subjectPosition is set to the last entry
		// with that id, for subjectShare to read. A null or empty parsed list gives false.
		String data = SharePreferencesUtils.readStrConfig("list_chapter", getActivity());
		List<TiKuShareBean> mShareSubjectList = new Gson().fromJson(data, new TypeToken<List<TiKuShareBean>>() {}.getType());
		List<String> mList = new ArrayList<>();
		if (mShareSubjectList != null && mShareSubjectList.size() > 0) {
			for (int j = 0; j < mShareSubjectList.size(); j++) {
				mList.add(mShareSubjectList.get(j).getId());
			}
		}
		if (mList.size() > 0 && mList.contains(sListDb.get(groupPosition).getCate_p_id())) {
			for (int j = 0; j < mShareSubjectList.size(); j++) {
				if (mShareSubjectList.get(j).getId().equals(sListDb.get(groupPosition).getCate_p_id())) {
					subjectPosition = j;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 科目分享解锁
	 */
	private void subjectShare(int groupPosition) {
		// Must run after isShare, which sets subjectPosition; the list is parsed again from the
		// same preference so the index lines up. mgroupPosition is recorded for getVideoUnlock,
		// and the entry's alert and share texts are copied into a new VideoShareBean with type
		// "0".
		if (mShareSubjectList.size() > 0) {
			mShareSubjectList.clear();
		}
		String data = SharePreferencesUtils.readStrConfig("list_chapter", mContext);
		mShareSubjectList = new Gson().fromJson(data, new TypeToken<List<TiKuShareBean>>() {}.getType());
		mgroupPosition = groupPosition;
		mShareBean = new VideoShareBean();
		mShareBean.setType("0");
		mShareBean.setInfo_id(mShareSubjectList.get(subjectPosition).getId());
		mShareBean.setShare_title(mShareSubjectList.get(subjectPosition).getAlert_title());
		mShareBean.setShare_button(mShareSubjectList.get(subjectPosition).getAlert_content());
		mShareBean.setShare_type(mShareSubjectList.get(subjectPosition).getType());
		mShareBean.setTitle(mShareSubjectList.get(subjectPosition).getShare_title());
		mShareBean.setContent(mShareSubjectList.get(subjectPosition).getShare_content());
		mShareBean.setShare_url(mShareSubjectList.get(subjectPosition).getShare_url());
		// Share type "5" shows a picture from getWxPic instead of the share dialog; every other
		// type goes through shareDialog.
		if (mShareBean.getShare_type().equals("5")) {
			getWxPic();
		} else {
			shareDialog(mShareBean);
		}
	}

	/**
	 * 获取公众号图片并弹出分享
	 */
	private void getWxPic() {
		// Fetches image URLs from data.weixin_follow and, when there is at least one, shows the
		// first in the WXPublicAddressUtils popup; the progress dialog is hidden before parsing,
		// so both success and failure close it.
		showProgressDialog("");
		AjaxParams ap = new AjaxParams();
		YJYHttpUtils.get(getActivity(), "https://api.example/index.php/home/index/webchart", ap, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				AlertToast("获取图片失败");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(String s) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.optString("code").equals("200")) {
						final List<String> imgList = new Gson().fromJson(obj.getJSONObject("data").getString("weixin_follow"), new TypeToken<ArrayList<String>>() {}.getType());
						if (imgList == null || imgList.size() <= 0) {
							AlertToast("没有可以分享的图片");
						} else {
							WXPublicAddressUtils.showPopInParent(getActivity(), imgList.get(0), getActivity().getWindow().getDecorView(), new WXPublicAddressUtils.WxListener() {
								@Override
								public void wxFriend() {
									// Sharing the image shows a progress dialog that
									// wxShareListener hides on result, error or cancel.
									ShareUtils.sharePicWeiXin(getActivity(), imgList.get(0), wxShareListener);
									showProgressDialog("正在打开微信,请稍后");
								}

								@Override
								public void wxAround() {
									ShareUtils.sharePicWeiXinCircle(getActivity(), imgList.get(0), wxShareListener);
									showProgressDialog("正在打开微信,请稍后");
								}

								@Override
								public void wxDown() {
									// Saving needs storage permission; only after the image is
									// saved is the messaging app opened through getWechatApi, and
									// a failed save does nothing.
									PermissionManager.storage(getActivity(), new PermissionManager.PermissionListener() {
										@Override
										public void success() {
											DonwloadSaveImg.donwloadImg(getActivity(), imgList.get(0), new DonwloadSaveImg.SaveCallBack() {
												@Override
												public void saveSuccess() {
													getWechatApi();
												}

												@Override
												public void saveFaild() {
												}
											});
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 打开微信
	 */
	private void getWechatApi() {
		// Opens the messaging app's launcher activity by explicit component name in a new task;
		// when no such activity exists, startActivity throws ActivityNotFoundException and a toast
		// asks the user to install the app.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertToast("检查到您手机没有安装微信，请安装后使用该功能");
		}
	}


	/**
	 * Last group reported by onGroupExpand; starts at group 0.
	 */
	private int tempPosition = 0;
	/**
	 * Set true again when getQuestionNew fails and false when MyThread finishes parsing a
	 * response.
	 */
	private boolean isFirstRequest = true;// 题库第一次进入
	/**
	 * Group currently opened by onGroupClick, or -1 for none; reset to -1 whenever
	 * ProgressBarAsyncTask installs a new adapter.
	 */
	private int sign = -1;

	/**
	 * EventBus delivers String events here on the main thread; strings come from other screens and
	 * from this class, and each if below handles one of them on its own.
	 */
	@SuppressLint("NewApi")
	public void onEventMainThread(String str) {

		// Re-reads my_message_new, so the icon matches after any screen changes the flag, mOnclick
		// here included.
		if (str.equals("my_message_new")){
			if (SharePreferencesUtils.readBooleanConfig("my_message_new", false, getActivity())) {
				iv_notification.setBackgroundResource(R.drawable.icon_notification_new);
			} else {
				iv_notification.setBackgroundResource(R.drawable.icon_notification_no);
			}
		}

		// After a bank switch the labels are recomputed from MARK and MARKCHILD as in initView,
		// the ads reloaded, the list emptied and rebuilt from local tables, and both syncs queued
		// for the new track.
		if (str.equals(EventBusAction.SWITCH_QUESTION_SUCCESS)){
			//题库名称
			if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity(),"Xiyao").equals("Xiyao")) {
				if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, getActivity(),"yaoxueshi").equals("yaoxueshi")){
					titledatal.setText("药学（师）");
					tv_type_blank.setText("药学（师）题库");
				}else{
					titledatal.setText("药学（中级）");
					tv_type_blank.setText("药学（中级）题库");
				}
			} else{
				if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, getActivity(),"zhongyaoshi").equals("zhongyaoshi")){
					titledatal.setText("中药学（师）");
					tv_type_blank.setText("中药学（师）题库");
				}else{
					titledatal.setText("中药学（中级）");
					tv_type_blank.setText("中药学（中级）题库");
				}
			}

			showAdAppTop();
			sListDb.clear();
			new ProgressBarAsyncTask().execute();
			mHandler.sendEmptyMessage(0);
			mHandler.sendEmptyMessage(1);
		}

		// Refreshes the rows and collapses every index below getCount().
		if (str.equals("QuestionSubjectFragment")) {
			adapter.notifyDataSetChanged();
			int group = elv_subject.getCount();
			for (int i = 0; i < group; i++) {
				elv_subject.collapseGroup(i);
			}
		}
		// Acts only when no user is logged in: the list is emptied and a sync started, whose
		// message 2 rebuilds it.
		if (str.equals("QuestionSubjectFragmentnull") && SharePreferencesUtils.readStrConfig("user_id",getActivity()).equals("")) {
			sListDb.clear();
			getQuestionNew();
		}

		// Posted by submitData after a track change: hides the progress dialog, reloads the ads
		// and rebuilds the list from local tables.
		if (str.equals("sQuestionSubjectFragmentnull")) {
			showAdAppTop();
			hideProgressDialog();

			sListDb.clear();

			new ProgressBarAsyncTask().execute();
		}


	}

	/**
	 * 横向广告
	 */
	private void showAdAppTop() {

		// Requests type 1 ads with the stored token and secret, empty when absent, and fills the
		// marquee with one item view per ad. showAdImage, the type 2 gallery request, is started
		// from this request's success, non-200 and error paths, so it is only sent after this one
		// answers; a body that fails to parse as JSON skips it.
		Map<String, String> map=new HashMap<>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext,""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext,""));
		map.put("is_common", "1");
		map.put("type", "1");
		YJYHttpUtils.get2(mContext, "https://api.example/index.php/Home/Index/getAd", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try{
					JSONObject obj=new JSONObject(response);
					if (obj.optString("code").equals("200")){
						showAdImage();
						courseAdList = new Gson().fromJson(obj.optString("data"), new TypeToken<List<CourseAdBean>>() {}.getType());
						// topAds keeps this response's list for the item click listeners, because
						// courseAdList is reassigned when the type 2 response arrives.
						final List<CourseAdBean> topAds = courseAdList;
						LogUtils.e("广告长度", ""+courseAdList.size());
						if (courseAdList.size() > 0) {
							// views is cleared before refilling, so a reload does not append to
							// the old items; an empty ad list leaves the previous marquee content
							// in place.
							views.clear();
							View moreView;
							for (int i = 0; i < courseAdList.size(); i++) {
								final int position=i;
								moreView= LayoutInflater.from(getActivity ()).inflate(R.layout.item_yjytoutiao_header, null);
								ImageView iv_image = (ImageView) moreView.findViewById(R.id.iv_image);
								TextView tv_app_top_title_item =(TextView) moreView.findViewById(R.id.tv_app_top_title_item);
								ImageLoader.getInstance().displayImage(courseAdList.get(i).img_url, iv_image);
								tv_app_top_title_item.setText("" + courseAdList.get(i).title);
								moreView.findViewById(R.id.ll_item_yjytoutiao).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if ( topAds.get(position).and_url.equals("")){

										}
									}
								});
								views.add(moreView);

							}
							tv_app_top_title.setViews(views);
						}
					}else{
						showAdImage();
						AlertToast(obj.optString("message"));
					}
				}catch(Exception e){
					e.printStackTrace();

				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				showAdImage();
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}


	/**
	 * 广告
	 */
	private void showAdImage() {
		// Loads type 2 ads into the auto-scrolling gallery. An empty list hides the gallery and
		// shows iv_ad_background instead, whose click opens GoodsListActivity.
		Map<String, String> map=new HashMap<>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", getActivity(),""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", getActivity(),""));
		map.put("is_common", "1");
		map.put("type", "2");

		YJYHttpUtils.get2(getActivity(), "https://api.example/index.php/Home/Index/getAd", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj=new JSONObject(response);
					if (obj.optString("code").equals("200")){
						courseAdList = new Gson().fromJson(obj.optString("data"), new TypeToken<List<CourseAdBean>>() {}.getType());
						if (courseAdList.size() < 1){
							rl_gallery.setVisibility(View.GONE);
							iv_ad_background.setVisibility(View.VISIBLE);
						}else{
							rl_gallery.setVisibility(View.VISIBLE);
							iv_ad_background.setVisibility(View.GONE);
						}

						adAdapter = new AdImageAdapter(getActivity(), courseAdList);
						gallery1.setAdapter(adAdapter);

						// Any task from an earlier load is cancelled before a new one is scheduled
						// with a 10000 ms delay and period, so reloads do not stack tasks; nothing
						// is scheduled while mTimer is null.
						if (mTimer != null) {
							if ( gallery1.task != null) {// 判断是否已有任务存在（画廊开启过定时器）
								gallery1.task.cancel();
							}
							gallery1.task = gallery1.initTask();
							mTimer.schedule( gallery1.task, 10000, 10000);// 启动任务
						}
						// Selects a position far from 0; positions are reduced modulo the list
						// size wherever they are used, e.g. 3 ads start at (3 + 1) × 100 = 400,
						// and 400 % 3 = 1 marks the second ad.
						gallery1.setSelection((courseAdList.size() + 1) * 100);

						gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Gallery clicks are ignored during a fast repeat and for
								// logged-out users.
								if ( CommonUtil.isFastClick()){
									return;
								}

								if ( !isLogin()){
									return;
								}

								if (courseAdList.size()<0){
									AlertToast("加载失败");
									return;
								}

								// Maps the gallery position back to an index in courseAdList, as
								// the dot indicator does.
								position=position%courseAdList.size();

								if ( courseAdList.get(position).and_url.equals("")){

								}
							}
						});
					}else{

						AlertToast(obj.optString("message"));
					}
				}catch(Exception e){
					e.printStackTrace();
					// A parse failure hides the gallery.
					rl_gallery.setVisibility(View.GONE);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}


	/**
	 * 题库图标
	 */
	public void getIcon() {
		// Fetches the icon list and assigns entries by position to fixed shortcut slots: 0 error,
		// 1 note, 2 collect, 3 doubt, 4 random, 5 practice test, 6 exam info, 7 statistics, 8
		// lecture. Any index of 9 or more writes the exam-info slot again with its own fallback
		// label, so with 10 icons the tenth replaces the seventh. An empty title falls back to the
		// slot's built-in label, and clicks stay bound to the slot's view ids in mOnclick.
		Map<String, String> map=new HashMap<>();

		YJYHttpUtils.get2(mContext, "https://api.example/index.php/Home/index/getIcon", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try{
					JSONObject obj=new JSONObject(response);
					if (obj.optString("code").equals("200")){

						iconBean = new Gson().fromJson(obj.optString("data"), new TypeToken<List<HomepageIconBean>>() {}.getType());
						LogUtils.e("广告长度", ""+(courseAdList == null ? 0 : courseAdList.size()));
						if (iconBean.size() > 0) {
							for (int i = 0; i < iconBean.size(); i++) {

								if(i==0){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="错题";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_error);
									tv_error.setText(ti);
								}else if(i==1){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="笔记";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_note);
									tv_note.setText(ti);
								}else if(i==2){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="收藏";
									}else{
										ti=iconBean.get(i).title;
									}

									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_collect);
									tv_collect.setText(ti);
								}else if(i==3){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="答疑";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_doubt);
									// tv_subject_doubt and tv_doubt were found by the same id, as
									// were tv_subject_practice_test and tv_practice_test, so slots
									// 3 and 5 write the same views either field refers to.
									tv_subject_doubt.setText(ti);
								}else if(i==4){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="随机组题";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_random_question);
									tv_subject_random_question.setText(ti);
								}else if(i==5){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="模考";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_practice_test);
									tv_subject_practice_test.setText(ti);
								}else if(i==6){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="考试资讯";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_remember_point);
									tv_subject_remember_point.setText(ti);
								}else if(i==7){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="统计";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_statistics);
									tv_subject_statistics.setText(ti);
								}else if(i==8){
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="章节讲义";
									}else{
										ti=iconBean.get(i).title;
									}

									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_lecture_subject);
									tv_subject_lecture_subject.setText(ti);
								}else{
									String ti;
									if(iconBean.get(i).title.equals("")){
										ti="考点狂背";
									}else{
										ti=iconBean.get(i).title;
									}
									ImageLoader.getInstance().displayImage(iconBean.get(i).img_url, iv_subject_remember_point);
									tv_subject_remember_point.setText(ti);
								}

							}
						}
						if (iconBean.size() < 1){

						}


					}else{
						AlertToast(obj.optString("message"));
					}
				}catch(Exception e){
					e.printStackTrace();

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}

	/**
	 * 分享后解锁科目
	 */
	@SuppressLint("NewApi")
	private void shareData(String chapter_parent_id, String question_type) {
		// Posts an unlock for a subject id and question type with the stored token and secret; a
		// 200 response triggers nothing further, and a network error toasts the request type.
		Map<String, String> map = new HashMap<>();
		map.put("chapter_parent_id", chapter_parent_id);
		map.put("token", SharePreferencesUtils.readStrConfig("token", getActivity()));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", getActivity()));
		map.put("question_type", question_type);
		YJYHttpUtils.post(getActivity(), "https://account.example/index.php/Register/Index/unlock", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				AlertToast(requestType);
			}
		});
	}

	/**
	 * Rebuilds the subject and chapter tree from the local tables off the main thread and installs
	 * it on completion. Each run creates its own list, so overlapping runs each install a complete
	 * tree and the last to finish is the one shown.
	 */
	public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String> {
		/** Built off the main thread; the list goes to sListDb and the adapter only in onPostExecute. */
		private ArrayList<oneTitleDb> list;

		@Override
		protected void onPreExecute() {

		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Integer... params) {
			// question_type is refreshed here on the background thread and reused by every query
			// below, so subjects, counts and chapters are filtered by the same type.
			question_type=QuestiontypeUtils.getQuestiontype(mContext);
			list = new ArrayList<oneTitleDb>();



			// Subjects are sections whose parent id is "0"; each subject's total counts questions
			// whose chapter_parent_id equals the subject's chapter id, and its chapters are the
			// sections whose parent is that id. Only these two levels are read.
			List<SectionBean> mSectionBean_subject = ProjectApp.getTiKuDaoSession(getActivity()).getSectionBeanDao().queryBuilder()
					.where(	SectionBeanDao.Properties.Chapter_parent_id.eq("0"),
							SectionBeanDao.Properties.Question_type.eq(question_type) ).list();

			for (int i = 0; i < mSectionBean_subject.size(); i++) {
				// 添加一级标题
				oneTitleDb mInfo = new oneTitleDb();
				List<twoTitleDb> chapters = new ArrayList<>();
				// 获取科目总题数
				long subject_size =  ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().queryBuilder()
						.where(	QuestionInfoBeanDao.Properties.Chapter_parent_id.eq(mSectionBean_subject.get(i).getChapter_id()),
								QuestionInfoBeanDao.Properties.Question_type.eq(question_type) ).count();
				mInfo.setCate_p_id("" + mSectionBean_subject.get(i).getChapter_id());
				mInfo.setCate_name(mSectionBean_subject.get(i).getTitle());
				mInfo.setTotal("" + subject_size);
				// The user count always starts at 0 here.
				mInfo.setCate_user_count(0);

				// 二级标题
				List<SectionBean> mSectionBean = ProjectApp.getTiKuDaoSession(getActivity())
						.getSectionBeanDao()
						.queryBuilder()
						.where(	SectionBeanDao.Properties.Chapter_parent_id.eq(mSectionBean_subject.get(i).getChapter_id()),
								SectionBeanDao.Properties.Question_type.eq(question_type) ).list();
				for (int j = 0; j < mSectionBean.size(); j++) {
					twoTitleDb twoinfo = new twoTitleDb();

					twoinfo.setCate_id("" + mSectionBean.get(j).getChapter_id());
					twoinfo.setCate_name(mSectionBean.get(j).getTitle());
					// A chapter's cate_p_id is its own chapter id, the same value as cate_id.
					twoinfo.setCate_p_id("" + mSectionBean.get(j).getChapter_id());
					chapters.add(twoinfo);
				}


				mInfo.setChapters(chapters);
				list.add(mInfo);
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			sListDb = list;
			// A new adapter has no group open, so sign is reset to match.
			sign = -1;
			adapter = new SubjectExpandableListAdapter(getActivity(), sListDb);
			elv_subject.setAdapter(adapter);
			hideProgressDialog();
			LogUtils.d("----------------------------","wewerewretrytus");
			// 距上次提示超过7天则提示评分
			if ( (System.currentTimeMillis() -SharePreferencesUtils.readLongConfig("grade_time", getActivity(), 0L)>60*60*24*7*1000)&SharePreferencesUtils.readBooleanConfig("show_grade", true, getActivity()) && !SharePreferencesUtils.readStrConfig("user_id",getActivity(),"").equals("")){
				showGrade();
			}



		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Return from the store page: the trip counts only if (endTime − startTime) / 1000 exceeds
		// 5 in whole seconds, so 5999 ms gives 5 and is ignored while 6000 ms gives 6 and counts.
		// A counted trip increments the 1unlock_one counter for the current table type and sends
		// the unlock for the subject in mShareBean.
		if (isGoYingYongBao){
			isGoYingYongBao=false;
			endTime= System.currentTimeMillis();

			int unLock = SharePreferencesUtils.readIntConfig("1unlock_one"+TableUtils.getIntTableType(mContext), mContext, 0);
			if ( (endTime -startTime)/1000>5){
				SharePreferencesUtils.writeIntConfig("1unlock_one"+TableUtils.getIntTableType(mContext), unLock+1, mContext);
				getVideoUnlock(true);
			}

		}
	}

	/**
	 * Set just before the store page is launched and cleared in onResume or when the launch fails.
	 */
	private boolean isGoYingYongBao=false;

	/**
	 * Same store launch as share type "4" in shareDialog; onResume handles the return the same
	 * way.
	 */
	private void goYingyongBao() {
		isGoYingYongBao=true;
		startTime= System.currentTimeMillis();
		Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}





	/**
	 * 点击事件
	 */
	OnClickListener mOnclick = new OnClickListener(){

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			// A fast repeat tap is dropped before any case runs.
			if ( CommonUtil.isFastClick()){
				return;
			}

			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.titledata:
				// Without a network only a toast is shown; the switch popup still opens.
				if(!CommonUtil.isNetworkConnected(getActivity())){
					AlertToast(getString(R.string.network_is_not));
				}
				showPopupWondow();
				break;
			case R.id.ll_subject_error:
			case R.id.iv_subject_error:
				// 错题
				if ( !isLogin()){
					return;
				}
				// Error, note and collect all open SubjectFWNActivity and are told apart by the
				// type extra.
				intent.setClass(getActivity(), SubjectFWNActivity.class);
				intent.putExtra("type", "error");
				startActivity(intent);
				break;
			case R.id.ll_subject_note:
			case R.id.iv_subject_note:
				// 笔记
				if ( !isLogin()){
					return;
				}
				intent.setClass(getActivity(), SubjectFWNActivity.class);
				intent.putExtra("type", "note");
				startActivity(intent);
				break;
			case R.id.ll_subject_collect:
			case R.id.iv_subject_collect:
				// 收藏
				if ( !isLogin()){
					return;
				}
				intent.setClass(getActivity(), SubjectFWNActivity.class);
				intent.putExtra("type", "collect");
				startActivity(intent);
				break;
			case R.id.ll_subject_doubt:
			case R.id.iv_subject_doubt:
				//答疑
				if ( !isLogin()){
					return;
				}
				goActivity(MEPensonInfo.class);
				break;

			case R.id.ll_subject_random_question:
			case R.id.iv_subject_random_question:
				// 随机组题
				if ( !isLogin()){
					return;
				}
				goActivity(RandomCreatePagerActivity.class);
				break;
			case R.id.ll_subject_practice_test:
			case R.id.iv_subject_practice_test:
				// 模考
				if ( !isLogin()){
					return;
				}
				intent.setClass(getActivity(), MoldTestActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_subject_important_question:
			case R.id.iv_subject_important_question:
				// 重点选题
				if ( !isLogin()){
					return;
				}
				goActivity(HighQuestionActivity.class);
				break;
			case R.id.ll_subject_lecture_subject:
			case R.id.iv_subject_lecture_subject:
				// 章节讲义
				if ( !isLogin()){
					return;
				}
				break;
			case R.id.ll_subject_remember_point:
			case R.id.iv_subject_remember_point:
				// 考试资讯
				if ( !isLogin()){
					return;
				}
				// Exam info opens ExamInfomationActivity with type 0 and empty keywords in a
				// bundle.
				Intent intent1=new Intent(getActivity(),ExamInfomationActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type",0);
				bundle.putString("keywords","");
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;

			case R.id.ll_subject_statistics:
			case R.id.iv_subject_statistics:
				// 统计
				if ( !isLogin()){
					return;
				}
				goActivity(StatisticalActivity.class);
				break;
			case R.id.iv_ad_background:

				// The fallback ad image opens the goods list without a login check.
				goActivity(GoodsListActivity.class);
				break;

			case R.id.iv_notification:

				if ( !isLogin()){
					return;
				}

				// Clears the new-message flag, then posts my_message_new so every subscriber, this
				// fragment included, redraws from the cleared flag.
				SharePreferencesUtils.writeBooleanConfig("my_message_new", false, getActivity());
				EventBus.getDefault().post("my_message_new");

				iv_notification.setBackgroundResource(R.drawable.icon_notification_no);
				goActivity(SystemMessageActivity.class);

				break;
			}
		}
	};


	/**
	 * Preference key stems for unlock counters; getUnLockNumber appends the table type.
	 */
	String unLock[]={"unlock_one","unlock_two","unlock_three","unlock_four","unlock_five","unlock_six"};
	/**
	 * Reads the unlock counter for a position; the check is against length − 1, so only positions
	 * 0 to 4 are read and position 5 or larger returns 0.
	 */
	private int getUnLockNumber(int position){
		int number=0;
		if (position<unLock.length-1){
			number=SharePreferencesUtils.readIntConfig(unLock[position]+TableUtils.getIntTableType(mContext),mContext,0);
		}
		return number;
	}

	/**
	 * Exit confirmation that back and outside touches cannot cancel; OK closes it without
	 * animation and then calls ProjectApp.instance().finishall().
	 */
	public void dialog() {
		cd = new CustomDialog(getActivity(),2);
		cd.setCancelable(false);
		cd.isOutTouchDismiss(false);
		cd.setMessage(getActivity().getString(R.string.app_close));
		cd.setNegativeBtn(R.string.cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.setPositiveBtn(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismissNoAnimaltion();
				ProjectApp.instance().finishall();
			}
		});
		cd.show();
	}


	/**
	 * Runs the sync steps on the thread that created the fragment, normally the main thread,
	 * including message 2 posted from MyThread's background thread. Messages 1 and 2 check
	 * isAdded, so a detached fragment neither starts the chapter request nor rebuilds its list.
	 */
	Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					getQuestionNew();
					break;
				case 1:
					if (isAdded()) {
						getChatpter();
					}
					break;
				case 2:
					// 题目或章节同步完成后按本地库重列科目章节
					if (isAdded()) {
						new ProgressBarAsyncTask().execute();
					}
					break;
				case 5:
					showProgressDialog("题库更新中");
					break;
			}
			return false;
		}
	}) ;







	/**
	 * Body of the last question_new response, handed from the network callback to MyThread, which
	 * parses it.
	 */
	private String json_QuestionNew="";
	/**
	 * 题库内容增量更新请求
	 *
	 */
	@SuppressLint("NewApi")
	protected void getQuestionNew() {

		//判断是否登录
		if (!SharePreferencesUtils.readStrConfig("user_id",getActivity(),"").equals("")) {

			//判断是中药还是西药
			if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).
					equals("Xiyao")) {
				// For a logged-in user the three unlock_pub counts are added onto unlock_one to
				// unlock_three, the same for both tracks, and each call adds again: unlock_one 2
				// with unlock_pub_one 1 becomes 3, and the next call makes it 4.
				SharePreferencesUtils.writeIntConfig("unlock_one", SharePreferencesUtils.readIntConfig("unlock_one", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_one", getActivity(), 0), getActivity());
				SharePreferencesUtils.writeIntConfig("unlock_two", SharePreferencesUtils.readIntConfig("unlock_two", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_two", getActivity(), 0), getActivity());
				SharePreferencesUtils.writeIntConfig("unlock_three", SharePreferencesUtils.readIntConfig("unlock_three", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_three", getActivity(), 0), getActivity());
			} else if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).
					equals("Zhongyao")) {
				SharePreferencesUtils.writeIntConfig("unlock_one", SharePreferencesUtils.readIntConfig("unlock_one", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_one", getActivity(), 0), getActivity());
				SharePreferencesUtils.writeIntConfig("unlock_two", SharePreferencesUtils.readIntConfig("unlock_two", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_two", getActivity(), 0), getActivity());
				SharePreferencesUtils.writeIntConfig("unlock_three", SharePreferencesUtils.readIntConfig("unlock_three", getActivity(), 0) +
						SharePreferencesUtils.readIntConfig("unlock_pub_three", getActivity(), 0), getActivity());
			}

   		}

		// The time sent is the last server time MyThread saved for the current track, or the
		// UrlConfigs default when none is stored; MyThread writes the new time under the same key,
		// so each call continues from the previous one.
		AjaxParams ap=new AjaxParams();
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")){
			ap.put("time", SharePreferencesUtils.readStrConfig("question_newx_time", getActivity(), UrlConfigs.XIYAO_QUESTIOIN_DEFAULT_UPDATE_TIME));
		}else {
			ap.put("time", SharePreferencesUtils.readStrConfig("question_newz_time", getActivity(), UrlConfigs.ZHONGYAO_QUESTIOIN_DEFAULT_UPDATE_TIME));
		}
		YJYHttpUtils.get(getActivity(), "https://api.example/index.php/Letiku/Index/question_new", ap, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failure only sets isFirstRequest; nothing is retried here and the list is not
				// rebuilt.
				isFirstRequest=true;
			}

			@Override
			public void onSuccess(String t) {

				LogUtils.e(TAG, t);
				// The body is parsed and written on MyThread, off the main thread, with
				// json_QuestionNew as the handoff.
				json_QuestionNew = t;
				new MyThread().start();

			}
		});
	}




	public  void getChatpter() {
		//获取章节目录
		AjaxParams ap = new AjaxParams();

		// Chapter sync: the saved time for the current track, or a fixed default, is sent; every
		// returned chapter is upserted, and the response's time is saved for the next call.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
			ap.put("time", SharePreferencesUtils.readStrConfig("chapter_time_x", getActivity(), "1546501980"));
		} else {
			ap.put("time", SharePreferencesUtils.readStrConfig("chapter_time_z", getActivity(), "1546503453"));
		}
		YJYHttpUtils.get(getActivity(), "https://api.example/index.php/Letiku/Index/chapter", ap, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {

					JSONObject mjJsonObject = new JSONObject(t);
					// Begun before the code check, committed only if parsing and every insert
					// succeed, and always ended in finally; an exception in the loop rolls back
					// this response's chapters and leaves the saved time unchanged.
					ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().beginTransaction();
					if (mjJsonObject.optString("code").equals("200")) {
						LogUtils.d("tggttgtg", mjJsonObject.optString("time"));

						JSONArray mChapter = new JSONArray(mjJsonObject.optString("data"));
						LogUtils.d("sadasdsf", mChapter + "");

						for ( int x = 0; x < mChapter.length(); x++) {
							SectionBean sectionBean = new SectionBean();
							sectionBean.setChapter_id(mChapter.getJSONObject(x).getLong("chapter_id"));
							sectionBean.setChapter_parent_id(mChapter.getJSONObject(x).getString("chapter_parent_id"));
							sectionBean.setTitle(mChapter.getJSONObject(x).getString("title"));
							sectionBean.setSort(mChapter.getJSONObject(x).getLong("sort"));
							sectionBean.setQuestion_type(mChapter.getJSONObject(x).getString("type"));
							// Deleting by key before inserting replaces any existing row with the
							// same chapter id.
							ProjectApp.getTiKuDaoSession(getActivity()).getSectionBeanDao().deleteByKey(mChapter.getJSONObject(x).getLong("chapter_id"));
							ProjectApp.getTiKuDaoSession(getActivity()).getSectionBeanDao().insert( sectionBean);

						}
						if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
							SharePreferencesUtils.writeStrConfig("chapter_time_x", mjJsonObject.optString("time"), getActivity());
						} else {
							SharePreferencesUtils.writeStrConfig("chapter_time_z", mjJsonObject.optString("time"), getActivity());
						}

					}
					ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					try {
						ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().endTransaction();
					}catch (Exception e){
						e.printStackTrace();
					}
					// Message 2 is posted whatever happened, so the list is rebuilt from the
					// tables after every successful response.
					mHandler.sendEmptyMessage(2);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failures retry through message 1 with no limit: 2000 ms later when a network is
				// connected, 3000 ms otherwise.
				if (CommonUtil.isNetworkConnected(getActivity())){
					mHandler.sendEmptyMessageDelayed(1, 2000);
				}else{
					mHandler.sendEmptyMessageDelayed(1, 3000);
				}

			}
		});
	}



	/**
	 * 提交做题记录
	 */
	private void submitData(final String type){

		// Collects pending answers, notes and favourites from the main database; if all three are
		// empty nothing happens, MARK included.
		List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean= ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
		List<SubmitNotesBean> list_SubmitNotesBean= ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
		List<SubmitFavoritesBean> list_SubmitFavoritesBean= ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();
		LogUtils.e(TAG, list_SubmitAnsweredQuestionBean.size()+"");
		LogUtils.e(TAG, list_SubmitNotesBean.size()+"");
		LogUtils.e(TAG, list_SubmitFavoritesBean.size()+"");

		if (list_SubmitAnsweredQuestionBean.size()!=0||list_SubmitNotesBean.size()!=0||list_SubmitFavoritesBean.size()!=0){
			showProgressDialog("切换中");
			// Each non-empty list is posted in its own request; they run independently, and
			// nothing waits for them before the switch below.
			if (list_SubmitAnsweredQuestionBean.size()>0){
				submitAnswered(list_SubmitAnsweredQuestionBean);
			}
			if (list_SubmitNotesBean.size()>0){
				submitNotes(list_SubmitNotesBean);
			}
			if (list_SubmitFavoritesBean.size()>0){
				submitFavorites( list_SubmitFavoritesBean);
			}


			// MARK is written and the three events posted right after the requests start;
			// sQuestionSubjectFragmentnull makes this fragment hide the progress dialog and
			// rebuild its list.
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, type, mContext);
			EventBus.getDefault().post("PersonalCenterFragment");
			EventBus.getDefault().post("sQuestionSubjectFragmentnull");
			EventBus.getDefault().post("question_common_new_is_true2");

		}


	}

	/**
	 * 提交收藏记录
	 */

	private void submitFavorites(List<SubmitFavoritesBean> list_SubmitFavoritesBean) {

		JSONArray mArray=new JSONArray();
		JSONObject mObj;
		// Each favourite becomes an object holding its question_id at the same index of the array
		// sent as collection.
		for (int i = 0; i < list_SubmitFavoritesBean.size(); i++) {
			mObj=new JSONObject();
			try {
				mObj.put("question_id", list_SubmitFavoritesBean.get(i).getQuestion_id());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> map=new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("collection", mArray.toString());
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj=new JSONObject(response);
					// A 200 response does nothing further; other codes, parse failures and network
					// errors hide the progress dialog and show a toast.
					if (obj.optString("code").equals("200")){

					}else{
						hideProgressDialog();
						AlertToast("上传收藏记录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgressDialog();
					AlertToast("上传收藏记录失败");
				}

			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("上传收藏记录失败");
			}
		});

	}
	/**
	 * 获取省市区数据
	 */
	private void getProvinceCityAndCountry() {

		// Downloads the province, city and county tree and flattens it into one table with
		// insertOrReplace, so rows are keyed by id and a new download overwrites them. Provinces
		// sit in data, cities in each child array and counties in each county array, and every row
		// keeps its parentid and type.
		Map<String, String> map=new HashMap<String, String>();
		YJYHttpUtils.get2(mContext, "https://account.example/index.php/Data/Data/get_citydata", map, new Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {

				LogUtils.e(TAG, "获得地区========success======"+response);

				// One transaction for the whole tree; setTransactionSuccessful is in finally, so
				// after a JSONException, for example an entry without id read by getLong, the rows
				// inserted before it are still committed.
				ProjectApp.getDaoMasterPcc(mContext).getDatabase().beginTransaction();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("code").equals("200")) {
						JSONArray data = jsonObject.optJSONArray("data");
						if (data != null && data.length() > 0) {            //省份
							for (int i = 0; i < data.length(); i++) {

								JSONObject provinceJson = data.optJSONObject(i);
								ProvinceCityCountryBean provinceCityCountryBean = new ProvinceCityCountryBean(
										provinceJson.getLong("id"),
										provinceJson.optString("name"),
										provinceJson.optLong("parentid"),
										provinceJson.optInt("type"));
								ProjectApp.instance().getDaoSessionPcc(mContext).insertOrReplace(provinceCityCountryBean);
								JSONArray childer = provinceJson.optJSONArray("child");		//市
								if (childer != null && childer.length() > 0) {
									for (int j = 0; j < childer.length(); j++) {
										JSONObject childJson = childer.optJSONObject(j);
										ProvinceCityCountryBean cityBean = new ProvinceCityCountryBean(
												childJson.getLong("id"),
												childJson.optString("name"),
												childJson.optLong("parentid"),
												childJson.optInt("type"));
										ProjectApp.instance().getDaoSessionPcc(mContext).insertOrReplace(cityBean);
										JSONArray county = childJson.optJSONArray("county");		//区县
										if (county != null && county.length() > 0) {
											for (int k = 0; k < county.length(); k++) {
												JSONObject countyJson = county.optJSONObject(k);
												ProvinceCityCountryBean country = new ProvinceCityCountryBean(
														countyJson.getLong("id"),
														countyJson.optString("name"),
														countyJson.optLong("parentid"),
														countyJson.optInt("type"));
												ProjectApp.instance().getDaoSessionPcc(mContext).insertOrReplace(country);
											}
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					ProjectApp.getDaoMasterPcc(mContext).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoMasterPcc(mContext).getDatabase().endTransaction();
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				LogUtils.e(TAG, "获得地区========error======"+requestType);
			}
		});
	}

	/**
	 * 获得邮寄运费值
	 */
	private void getProvinceDeliveryPrice() {

		// Stores delivery-price rows keyed by id with insertOrReplace in one transaction, reading
		// every field with opt defaults; as above, the commit sits in finally.
		Map<String, String> map=new HashMap<String, String>();
		YJYHttpUtils.get2(mContext, "https://shop.example/index.php/Shop/Address/delivery_price", map, new Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				LogUtils.e(TAG, "获得运费========success======"+response);

				ProjectApp.getDaoMasterPcc(mContext).getDatabase().beginTransaction();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("code").equals("200")) {
						JSONArray data = jsonObject.optJSONArray("data");
						for (int i=0;i<data.length();i++){
							JSONObject da = data.optJSONObject(i);
							DeliveryPriceBean bean = new DeliveryPriceBean(da.optLong("id"));
							bean.setPid(da.optLong("pid"));
							bean.setProvince_id(da.optLong("province_id"));
							bean.setCity_id(da.optLong("city_id"));
							bean.setTitle(da.optString("title"));
							bean.setPrice(da.optDouble("price"));
							bean.setCtime(da.optLong("ctime"));
							ProjectApp.instance().getDaoSessionPcc(mContext).insertOrReplace(bean);
						}
					}
				} catch (JSONException e) {
					LogUtils.e(TAG, "获得运费========success======数据异常");
					e.printStackTrace();
				}finally {
					ProjectApp.getDaoMasterPcc(mContext).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoMasterPcc(mContext).getDatabase().endTransaction();
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				LogUtils.e(TAG, "获得运费========error======"+requestType);
			}
		});
	}


	/**
	 * 提交笔记记录
	 */

	private void submitNotes(List<SubmitNotesBean> list_SubmitNotesBean) {

		JSONArray mArray=new JSONArray();
		JSONObject mObj;
		// Each note is sent as its question_id plus content.
		for (int i = 0; i < list_SubmitNotesBean.size(); i++) {
			mObj=new JSONObject();
			try {
				mObj.put("question_id", list_SubmitNotesBean.get(i).getQuestion_id());
				mObj.put("content", list_SubmitNotesBean.get(i).getContent());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> map=new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("note", mArray.toString());
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Note/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj=new JSONObject(response);
					if (obj.optString("code").equals("200")){

					}else{
						hideProgressDialog();
						AlertToast("上传笔记记录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgressDialog();
					AlertToast("上传笔记记录失败");
				}

			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("上传笔记记录失败");
			}
		});

	}


	/**
	 * 提交以往的做题记录
	 */

	private void submitAnswered(List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean) {

		JSONArray mArray=new JSONArray();
		JSONObject mObj;
		// Each record carries answer, question_id and is_right; a non-200 reply shows the server's
		// message rather than a fixed text.
		for (int i = 0; i < list_SubmitAnsweredQuestionBean.size(); i++) {
			mObj=new JSONObject();
			try {
				mObj.put("answer", list_SubmitAnsweredQuestionBean.get(i).getAnswer());
				mObj.put("question_id", list_SubmitAnsweredQuestionBean.get(i).getQuestion_id());
				mObj.put("is_right", list_SubmitAnsweredQuestionBean.get(i).getIs_right());
				mArray.put(i, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> map=new HashMap<>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("answer", mArray.toString());
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Answer/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj=new JSONObject(response);
					LogUtils.d("00000000000999999",obj+"");
					if (obj.optString("code").equals("200")){

					}else{
						hideProgressDialog();
						AlertToast(obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgressDialog();
					AlertToast("上传答题记录失败");
				}

			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("上传答题记录失败");
			}
		});
	}


	/**
	 * Applies the question_new body saved in json_QuestionNew: deletions first, then updates, all
	 * in one transaction on the question database, and finally posts message 2 to rebuild the
	 * list.
	 */
	class MyThread extends Thread{
		public void run(){
			try {
				ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().beginTransaction();
				JSONObject obj = new JSONObject(json_QuestionNew);
				if (obj.optString("code").equals("200")) {
					// data.update and data.delete must both be present; a missing key gives an
					// empty string, the JSONArray constructor throws, and the whole batch is
					// rolled back.
					JSONArray mUpdateArray = new JSONArray(obj.optJSONObject("data").optString("update"));
					JSONArray mDeleteArray = new JSONArray(obj.optJSONObject("data").optString("delete"));

					//删除题目
					for (int j = 0; j < mDeleteArray.length(); j++) {
						// Deletion loads by question_id first and deletes only rows that exist;
						// the question's options are not touched here.
						QuestionInfoBean qf = ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().load(mDeleteArray.optJSONObject(j).getLong("question_id"));
						if (qf != null) {
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().delete(qf);
						}
					}
					for (int i = 0; i < mUpdateArray.length(); i++) {
						String subject_name = "";

						// MARK is read for each item to pick the subject name table:
						// chapter_parent_id "1" to "4" map to four names per track, and any other
						// id leaves the name empty.
						if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Zhongyao")) {
							// 获取科目名称
							switch (mUpdateArray.optJSONObject(i).optString("chapter_parent_id")) {
								case "1":
									subject_name = "中药学专业知识（一）";
									break;
								case "2":
									subject_name = "中药学专业知识（二）";
									break;
								case "3":
									subject_name = "中药学综合知识与技能";
									break;
								case "4":
									subject_name = "药事管理与法规";
									break;
								default:
									break;
							}
							QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean(

									mUpdateArray.optJSONObject(i).getLong("question_id"),
									mUpdateArray.optJSONObject(i).optString("chapter_parent_id"),
									mUpdateArray.optJSONObject(i).optString("chapter_id"),
									mUpdateArray.optJSONObject(i).optString("title"),
									mUpdateArray.optJSONObject(i).optString("title_img"),
									mUpdateArray.optJSONObject(i).optLong("s_num"),
									"1",
									mUpdateArray.optJSONObject(i).optString("number"),
									"2017",
									Long.parseLong("1"),
									mUpdateArray.optJSONObject(i).optString("explain_img"),
									mUpdateArray.optJSONObject(i).optString("restore"),
									mUpdateArray.optJSONObject(i).optString("explain"),
									mUpdateArray.optJSONObject(i).optString("media_url"),
									mUpdateArray.optJSONObject(i).optString("media_img"),
									mUpdateArray.optJSONObject(i).optString("media_id"),
									mUpdateArray.optJSONObject(i).optString("type"),
									mUpdateArray.optJSONObject(i).optString("answer"),
									subject_name,
									mUpdateArray.optJSONObject(i).optString("question_type")
							);
							// Upsert: the question row is deleted by key and reinserted, then
							// every option with that question id is deleted and the new ones
							// inserted, so options dropped by the server do not remain.
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().deleteByKey(mUpdateArray.optJSONObject(i).getLong("question_id"));
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().insert(mQuestionInfoBean);

							JSONArray arrayOption = new JSONArray(mUpdateArray.optJSONObject(i).getString("option"));
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionOptionBeanDao().queryBuilder().where(QuestionOptionBeanDao.Properties.Question_id.eq(mUpdateArray.optJSONObject(i).getLong("question_id"))).buildDelete().executeDeleteWithoutDetachingEntities();

							for (int j = 0; j < arrayOption.length(); j++) {
								QuestionOptionBean mQuestionOptionBean = new QuestionOptionBean(

										mUpdateArray.optJSONObject(i).getLong("question_id"),
										arrayOption.getJSONObject(j).getString("img"),
										arrayOption.getJSONObject(j).getString("value"),
										arrayOption.getJSONObject(j).getString("key"),
										null,
										null,
										mUpdateArray.optJSONObject(i).optString("question_type")
								);
								ProjectApp.getTiKuDaoSession(getActivity()).getQuestionOptionBeanDao().insertOrReplace(mQuestionOptionBean);

							}
						} else {
							// 获取科目名称
							switch (mUpdateArray.optJSONObject(i).optString("chapter_parent_id")) {
								case "1":
									subject_name = "药学专业知识（一）";
									break;
								case "2":
									subject_name = "药学专业知识（二）";
									break;
								case "3":
									subject_name = "药学综合知识与技能";
									break;
								case "4":
									subject_name = "药事管理与法规";
									break;
								default:
									break;
							}
							QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean(

									mUpdateArray.optJSONObject(i).getLong("question_id"),
									mUpdateArray.optJSONObject(i).optString("chapter_parent_id"),
									mUpdateArray.optJSONObject(i).optString("chapter_id"),
									mUpdateArray.optJSONObject(i).optString("title"),
									mUpdateArray.optJSONObject(i).optString("title_img"),
									mUpdateArray.optJSONObject(i).optLong("s_num"),
									"1",
									mUpdateArray.optJSONObject(i).optString("number"),
									"2017",
									Long.parseLong("1"),
									mUpdateArray.optJSONObject(i).optString("explain_img"),
									mUpdateArray.optJSONObject(i).optString("restore"),
									mUpdateArray.optJSONObject(i).optString("explain"),
									mUpdateArray.optJSONObject(i).optString("media_url"),
									mUpdateArray.optJSONObject(i).optString("media_img"),
									mUpdateArray.optJSONObject(i).optString("media_id"),
									mUpdateArray.optJSONObject(i).optString("type"),
									mUpdateArray.optJSONObject(i).optString("answer"),
									subject_name,
									mUpdateArray.optJSONObject(i).optString("question_type")
							);
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().deleteByKey(mUpdateArray.optJSONObject(i).getLong("question_id"));
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionInfoBeanDao().insert(mQuestionInfoBean);

							JSONArray arrayOption = new JSONArray(mUpdateArray.optJSONObject(i).getString("option"));
							ProjectApp.getTiKuDaoSession(getActivity()).getQuestionOptionBeanDao().queryBuilder().where(QuestionOptionBeanDao.Properties.Question_id.eq(mUpdateArray.optJSONObject(i).getLong("question_id"))).buildDelete().executeDeleteWithoutDetachingEntities();

							for (int j = 0; j < arrayOption.length(); j++) {
								QuestionOptionBean mQuestionOptionBean = new QuestionOptionBean(

										mUpdateArray.optJSONObject(i).getLong("question_id"),
										arrayOption.getJSONObject(j).getString("img"),
										arrayOption.getJSONObject(j).getString("value"),
										arrayOption.getJSONObject(j).getString("key"),
										null,
										null,
										mUpdateArray.optJSONObject(i).optString("question_type")
								);
								ProjectApp.getTiKuDaoSession(getActivity()).getQuestionOptionBeanDao().insertOrReplace(mQuestionOptionBean);

							}

						}
					}

					// The server time is saved under the current track's key only after every item
					// is applied; getQuestionNew sends it on the next call.
					if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
						SharePreferencesUtils.writeStrConfig("question_newx_time", obj.optJSONObject("data").optString("time"), getActivity());
					} else {
						SharePreferencesUtils.writeStrConfig("question_newz_time", obj.optJSONObject("data").optString("time"), getActivity());
					}
				}
				isFirstRequest = false;
				// Reached only without an exception, so any failure rolls back the deletes and
				// updates; the finally block ends the transaction and posts message 2 either way.
				ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try{
					ProjectApp.getTiKuDaoSession(getActivity()).getDatabase().endTransaction();
				}catch (Exception e){
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(2);
			}
		}
	}



	// 弹出评分提示框
	private void showGrade() {
		// show_grade and grade_time are written before the dialog appears, so closing it either
		// way still counts as shown.
		LogUtils.e(TAG, "系统时间"+System.currentTimeMillis());
		SharePreferencesUtils.writeBooleanConfig("show_grade", false, getActivity());
		SharePreferencesUtils.writeLongConfig("grade_time", System.currentTimeMillis(), getActivity());

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		// 居中显示
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_to_grade);

		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		// The dialog is 70% of the screen width, e.g. 756 px on a 1080 px screen.
		p.width = (int) (CommonUtil.getScreenWidth(getActivity()) * 0.7);
		alertDialog.getWindow().setAttributes(p);

		TextView tv_refuse = (TextView) window.findViewById(R.id.tv_refuse);
		TextView tv_grade = (TextView) window.findViewById(R.id.tv_grade);

		tv_refuse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_grade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				try {
					// Opens this app's store page by package name; any failure to start it shows a
					// toast.
					Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent1);

				} catch (Exception e) {
					AlertToast("评分出错了~");
				}
			}
		});
	}

	/**
	 * 显示切换药学中药
	 */
	private void showSwitch() {
		// Guide dialog at full screen width; the first button keeps both show flags true, so it
		// appears again on the next initView, while the second writes both false and stops it.
		final AlertDialog alertDialog = new AlertDialog.Builder( getActivity(),R.style.MyDialog).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		// 居中显示
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.activity_dialog_mainswitch);

		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		p.width = CommonUtil.getScreenWidth( getActivity());
		alertDialog.getWindow().setAttributes(p);
		ImageView show_person_knowage = (ImageView) window.findViewById(R.id.show_person_knowage);
		ImageView show_person_nomessage = (ImageView) window.findViewById(R.id.show_person_nomessage);

		show_person_knowage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SharePreferencesUtils.writeBooleanConfig("show_main_switch", true, getActivity());
				SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", true, getActivity());

			}
		});

		show_person_nomessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SharePreferencesUtils.writeBooleanConfig("show_main_switch", false, getActivity());
				SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", false, getActivity());

			}
		});
	}


/**
 * 切换考试科目
 */
private void showPopupWondow(){

	// The title arrow shows the up icon while the popup is open; onDismiss restores the down icon
	// and the window alpha.
	Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_down_up);
	defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
	titledatal.setCompoundDrawables(null, null, defaultDrawable, null);
	questionPopupWindow = new PopupWindow(getActivity());
	View view  = LayoutInflater.from(getActivity()).inflate(R.layout.popup_switch_question, null);
	view.findViewById(R.id.rl_content2).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dissPopupe();
		}
	});

	view.findViewById(R.id.ll_outside).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dissPopupe();
		}
	});

	// Back closes the popup; the window is made focusable below so key events reach this view.
	view.setOnKeyListener(new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK){
				dissPopupe();
				return true;
			}
			return false;
		}
	});

	TextView tv = (TextView) view.findViewById(R.id.tv_switch);
	TextView titledata2 = (TextView) view.findViewById(R.id.titledata2);

	titledata2.setText(titledatal.getText());

	// Offers the other level of the current track: 药学（师） and 药学（中级） swap, 中药学（师） offers 中药学（中级）,
	// and any other title, 中药学（中级） included, offers 中药学（师）.
	if (titledatal.getText().equals("药学（师）")){
		tv.setText("药学（中级）");
	}else if (titledatal.getText().equals("药学（中级）")){
		tv.setText("药学（师）");
	}else if(titledatal.getText().equals("中药学（师）")){
		tv.setText("中药学（中级）");
	}else{
		tv.setText("中药学（师）");
	}

	// The offered text is stored as the tag and compared in the click handler, so the two branch
	// lists must stay in step.
	tv.setTag(tv.getText());
	tv.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			String type;
			String childtype;
			AlertToast("" + v.getTag());
			if (v.getTag().equals("药学（师）")){
				titledatal.setText("药学（师）");
				tv_type_blank.setText("药学（师）题库");
				type="Xiyao";
				childtype="yaoxueshi";
			}else if(v.getTag().equals("药学（中级）")){
				titledatal.setText("药学（中级）");
				tv_type_blank.setText("药学（中级）题库");
				type="Xiyao";
				childtype="yaoxuezhong";
			}else if(v.getTag().equals("中药学（师）")){
				titledatal.setText("中药学（师）");
				tv_type_blank.setText("中药学（师）题库");
				type="Zhongyao";
				childtype="zhongyaoshi";
			}else{
				titledatal.setText("中药学（中级）");
				tv_type_blank.setText("中药学（中级）题库");
				type="Zhongyao";
				childtype="zhongyaozhong";
			}

			// MARK and MARKCHILD are written before SWITCH_QUESTION_SUCCESS is posted, because the
			// event handler reads them to relabel and reload.
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, type, mContext);
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARKCHILD, childtype, mContext);
			EventBus.getDefault().post(EventBusAction.SWITCH_QUESTION_SUCCESS);
			dissPopupe();
		}
	});
	questionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
			Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_down_next);
			defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
			titledatal.setCompoundDrawables(null, null, defaultDrawable, null);
		}
	});

	// The activity window is dimmed to half alpha while the popup shows below rl_content.
	setBackgroundAlpha(0.5f);
	ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
	questionPopupWindow.setBackgroundDrawable(dw);
	questionPopupWindow.setContentView(view);
	questionPopupWindow.setFocusable(true);
	questionPopupWindow.setOutsideTouchable(false);
	questionPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	questionPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	questionPopupWindow.showAsDropDown(rl_content);
}

private void dissPopupe(){
	if(questionPopupWindow!=null&&questionPopupWindow.isShowing()){
		questionPopupWindow.dismiss();
	}
}


private float xDistance, yDistance, xLast, yLast, Y, X;

	@SuppressLint("NewApi")
	private void setShareContent(Boolean isSecondUrl) {
		// 设置分享内容
		if (isSecondUrl) {
			shareImagUrl = UrlsConfig.shareImageUrl2;
			shareUrl = UrlsConfig.shareUrl2;
			shareTitle = UrlsConfig.shareTitle2;
			shareContent = UrlsConfig.shareContent2;
		} else {
			shareImagUrl = UrlsConfig.shareImageUrl;
			shareUrl = UrlsConfig.shareUrl;
			shareTitle = "药学职称考试APP上线了！";
			shareContent = "1. 本题库免费开放，永不收费！2. 本题库包含万道药学卫生专业资格考试（真）题，为市面上题量最大、答案解析最详细、功能最强的药剂师职称考试（真）题题库！并且题库题目、考点还原及答案解析在持续更新中！";

		}
	}


	/**
	 * Changes the alpha of the whole activity window, so it stays until set back to 1f; the
	 * popup's onDismiss does that.
	 */
	public void setBackgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}


	/**
	 * 轮播图自动轮播
	 */

	class MyHandler extends Handler {
		WeakReference<FindFragment> reference;

		public MyHandler(FindFragment fragment) {

			reference = new WeakReference<FindFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
			}
		}
	}

	OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Redraws the indicator from scratch on each selection, one dot per entry in
			// courseAdList with the dot at position % size active; with 4 ads, position 402 lights
			// the third dot because 402 % 4 = 2.
			llay_point.removeAllViews();
			// 添加指示图
			for (int i = 0; i < courseAdList.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				if (position % courseAdList.size() == i) {
					imageView.setBackgroundResource(R.drawable.scroll_but_active);
				} else {
					imageView.setBackgroundResource(R.drawable.scroll_but);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels, 5 on each side.
				params.setMargins(5, 0, 5, 0);
				llay_point.addView(imageView, params);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};


}
