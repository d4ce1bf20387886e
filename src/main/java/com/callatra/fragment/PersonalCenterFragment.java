/*
 * Builds the personal-center screen. It restores login state, red-dot badges and an exam countdown
 * from shared preferences, then keeps them current through EventBus string events handled in
 * onEventMainThread. Taps go through one shared listener that gates most destinations behind a
 * login check. Switching question bank swaps the stored unlock counters and copies a per-user
 * database. When the bank really changes after an earlier update, it runs a strict chain of server
 * syncs (favorites, then notes, then answers) that rebuilds local tables before broadcasting
 * success. The exam time and the chapter unlock flags are fetched from the server and written back
 * to preferences.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.InviteCodeActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.MyCircleNewActivity;
import com.callatra.activity.PersonalInfoEditActivity;
import com.callatra.activity.QuestionCommentActivity;
import com.callatra.activity.SelectSubjectPopupWindow;
import com.callatra.activity.SetActivity;
import com.callatra.activity.SystemMessageActivity;
import com.callatra.activity.ViewPagerActivity;
import com.callatra.activity.WebViewActivity;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.CawAppTypeBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.TiKuShareBean;
import com.callatra.bean.WrongBean;
import com.callatra.db.SettingSharePreferencesUtils;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.utils.CommitUserDataUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.ImageLoaderHelper;
import com.callatra.utils.LogUtils;
import com.callatra.utils.TableUtils;
import com.callatra.widget.CountDownTimer;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment {
    AnimationDrawable animationDrawable;
    private Context mContext;
    private TextView tv_set;
    private TextView tv_username;
	private ImageView mycenter_icon;
	private LinearLayout ll_top;
    private TextView tv_comment_me,tv_my_comment;
    private TextView tv_my_message;
    private ImageView iv_comment_me_per_new,iv_tv_3_new;
    private ImageView iv_message_new;
	/**
	 * Recreated on every subject-switch tap; its selection callback drives the whole bank change.
	 */
	private SelectSubjectPopupWindow selectSubject;
	/**
	 * Countdown widget whose end time is set in setTime, in epoch milliseconds.
	 */
	private CountDownTimer tv_exam_day;
	private TextView  tv_exam_time;
	private TextView tv_agree;
	private ImageView iv_bg;
	/**
	 * Label shown beside the countdown. It is replaced by the server's ctime_txt once getExamTime
	 * succeeds, so every later setTime call shows the server text.
	 */
	private String ctime_txt = "距离今年医学考研还剩";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Registers for the string events handled by onEventMainThread; the view fields those
		// handlers touch are assigned by initView just below.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_personal_center,
				container, false);
		initView(view);
		mContext = getActivity();
		return view;
	}

    /**
     * Binds views and sets the red dots from stored flags. It starts the countdown from the cached
     * exam time, asks the server for a fresh one, and wires the click handlers. For a logged-in
     * user it also fills in the avatar and nickname and may show the notice dialog.
     */
    @SuppressLint("NewApi")
    private void initView(View view) {
		tv_set=(TextView)view.findViewById(R.id.tv_set);
        tv_username = (TextView)view.findViewById(R.id.tv_username);
		mycenter_icon = (ImageView) view.findViewById(R.id.mycenter_icon);
		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		tv_exam_day = (CountDownTimer) view.findViewById(R.id.tv_exam_day);
		tv_exam_time = (TextView) view.findViewById(R.id.tv_exam_time);
		tv_agree = (TextView) view.findViewById(R.id.tv_agree);
		iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		iv_comment_me_per_new = (ImageView) view.findViewById(R.id.iv_comment_me_per_new);
        iv_tv_3_new = (ImageView) view.findViewById(R.id.iv_tv_3_new);
        //判断小圆点是否显示
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK,getActivity()).equals("Xiyao")){
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true",false,getActivity())){
				iv_comment_me_per_new.setVisibility(View.VISIBLE);
			}
			if (SharePreferencesUtils.readBooleanConfig("circle_comment_new",false,getActivity())){
                iv_tv_3_new.setVisibility(View.VISIBLE);
            }
		}else{
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2",false,getActivity())){
				iv_comment_me_per_new.setVisibility(View.VISIBLE);
			}
			if (SharePreferencesUtils.readBooleanConfig("circle_comment_new2",false,getActivity())){
                iv_tv_3_new.setVisibility(View.VISIBLE);
            }
		}

        iv_message_new = (ImageView) view.findViewById(R.id.iv_message_new);
		// Unlike the comment dots, the message dot is shared by both banks and is set in both
		// directions.
		if(SharePreferencesUtils.readBooleanConfig("my_message_new",false,getActivity())){
			iv_message_new.setVisibility(View.VISIBLE);
		}else{
			iv_message_new.setVisibility(View.GONE);
		}


        tv_comment_me = (TextView) view.findViewById(R.id.tv_comment_me);
        tv_my_comment = (TextView) view.findViewById(R.id.tv_my_comment);

		// Reads the last exam time saved by getExamTime, falling back to a default parsed from
		// defaultTime. If that parse throws, time stays null and the countdown ends at the current
		// moment instead.
		String defaultTime = "2017-10-14";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long time = null;
		try {
			time = SettingSharePreferencesUtils.readLongConfig("new_exam_time", getActivity(), sdf.parse(defaultTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time == null) {
			time = System.currentTimeMillis();
		}
		// Shows the cached value at once, then asks the server; a successful reply overwrites both
		// the stored preference and the countdown.
		setTime(time);
		getExamTime();
		// Every control listed here shares mOnclick, which dispatches by view id and ignores taps
		// that come too fast.
		view.findViewById(R.id.tv_my_message).setOnClickListener(mOnclick);
		view.findViewById(R.id.tv_personal_info).setOnClickListener(mOnclick);
		view.findViewById(R.id.rl_my_comment).setOnClickListener(mOnclick);
        view.findViewById(R.id.rl_comment_me).setOnClickListener(mOnclick);
        view.findViewById(R.id.rl_my_message).setOnClickListener(mOnclick);
        view.findViewById(R.id.ll_order).setOnClickListener(mOnclick);
        view.findViewById(R.id.ll_invite_code).setOnClickListener(mOnclick);
		view.findViewById(R.id.tv_switch_question).setOnClickListener(
				mOnclick);
        view.findViewById(R.id.ll_consent_service).setOnClickListener(
                mOnclick);
		mycenter_icon.setOnClickListener(mOnclick);
        tv_username.setOnClickListener(mOnclick);
        tv_set.setOnClickListener(mOnclick);
        tv_comment_me.setOnClickListener(mOnclick);
        tv_my_comment.setOnClickListener(mOnclick);
        // The agreement link bypasses mOnclick, so it is neither debounced nor login-gated.
        // FLAG_ACTIVITY_NEW_TASK starts the web page in its own task.
        tv_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent web = new Intent(getActivity(), WebViewActivity.class);
					web.putExtra("url", "https://user.vendor.example/index.php/central/app/user_agreement?is_night=0&app_id=pharmacist_0220");
					web.putExtra("title","用户协议及隐私政策") ;
					web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					getActivity().startActivity(web) ;
				}
			});
        // A non-empty stored user_id is the login test used throughout this class. For a logged-in
        // user, the avatar, the settings entry and the nickname are restored from preferences.
        if (!SharePreferencesUtils.readStrConfig("user_id", getActivity(),
                "").equals("")) {
        	ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig(
                            "avatar", getActivity(), ""), mycenter_icon);
            tv_set.setVisibility(View.VISIBLE);
            tv_username.setText(SharePreferencesUtils.readStrConfig(
                    "nickname", getActivity(), ""));
        }

		// The notice dialog appears only for a logged-in user when both switches are true. Both
		// default to true, so it shows until showGrade's opt-out button writes false to them.
		if (!SharePreferencesUtils.readStrConfig("user_id", getActivity()).equals("")) {
				if (SharePreferencesUtils.readBooleanConfig("show_person_switch_is",true,getActivity())) {
					if (SharePreferencesUtils.readBooleanConfig("show_person_switch",true,getActivity())) {
						showGrade();
					}
				}
		}
	}
	/**
	 * Points the countdown at time (epoch milliseconds) and shows whatever ctime_txt currently
	 * holds.
	 */
	private void setTime(Long time) {
		tv_exam_day.setEndTime(time);
		Date data = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		tv_exam_time.setText(ctime_txt);
	}

	/**
	 * Fetches the exam time. On code "200" with a data object, ctime arrives in seconds and is
	 * scaled to milliseconds; for example, ctime 1,500,000,000 becomes 1,500,000,000,000 ms. The
	 * background image URL comes from the same reply. Network errors are ignored, leaving the
	 * cached countdown in place.
	 */
	private void getExamTime() {
		Map<String, String> map = new HashMap<>();
		YJYHttpUtils.get2(getActivity(), "https://pharmacist.vendor.example/index.php/User/User/getExamTime", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("code").equals("200")) {
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							// Caches the millisecond value so the next initView starts from it
							// without waiting for the network.
							SettingSharePreferencesUtils.writeLongConfig("new_exam_time", data.optLong("ctime") * 1000, mContext);
							// ctime_txt is replaced before setTime so the new label appears
							// together with the new end time.
							ctime_txt = data.optString("ctime_txt");
							setTime(data.optLong("ctime") * 1000);
							ImageLoader.getInstance().displayImage(data.optString("bg_img"),iv_bg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String extra) {
			}
		});
	}


    /**
     * EventBus delivers each posted String here on the main thread, so views are updated directly.
     * The blocks below each test the event on their own rather than as an else-chain.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
        // Refresh after a login change. When logged in, it restores the avatar, nickname and
        // settings entry and writes the current bank's display name to MARK_INFO. When logged out,
        // it resets the avatar, shows the login prompt and hides settings.
        if (event.equals("PersonalCenterFragment")) {
            if (!SharePreferencesUtils.readStrConfig("user_id", getActivity(),
                    "").equals("")) {
				ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar", getActivity()), mycenter_icon, ImageLoaderHelper.options);
				tv_set.setVisibility(View.VISIBLE);
                tv_username.setText(SharePreferencesUtils.readStrConfig(
                        "nickname", getActivity(), ""));
				// Only the two known marks rewrite MARK_INFO; any other mark leaves it untouched.
				if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Zhongyao")) {
					SharePreferencesUtils.writeStrConfig(CommonParameter.MARK_INFO, "中药学", getActivity());
				} else if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
					SharePreferencesUtils.writeStrConfig(CommonParameter.MARK_INFO, "药学", getActivity());
				}
            }else{
                mycenter_icon.setImageResource(R.drawable.personal_headimg_icon);
                mycenter_icon.setBackgroundResource(R.drawable.personal_headimg_icon);
                tv_username.setText("点击登录");
                tv_set.setVisibility(View.GONE);
            }
        }

        // Badge events count only for the current bank: under "Xiyao" only the plain-key event is
        // handled, otherwise only the key ending in 2. A set flag shows the dot only when logged
        // in. A cleared flag hides it but keeps its space (INVISIBLE).
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity(), "Xiyao").equals("Xiyao")) {
            if (event.equals("question_common_new_is_true")) {
                if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, getActivity())) {
                    if (isLogin()){
                        iv_comment_me_per_new.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_comment_me_per_new.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (event.equals("question_common_new_is_true2")) {
                if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, getActivity())) {
                    if (isLogin()){
                        iv_comment_me_per_new.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_comment_me_per_new.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Same pattern as above, applied to the circle badge.
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
            if (event.equals("circle_comment_new")) {
                if (SharePreferencesUtils.readBooleanConfig("circle_comment_new", false, getActivity())) {
                    if (isLogin()){
                        iv_tv_3_new.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_tv_3_new.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (event.equals("circle_comment_new2")) {
                if (SharePreferencesUtils.readBooleanConfig("circle_comment_new2", false, getActivity())) {
                    if (isLogin()){
                        iv_tv_3_new.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_tv_3_new.setVisibility(View.INVISIBLE);
                }
            }
        }

		// Repeats the logged-in header refresh, without touching MARK_INFO and without handling
		// the logged-out state.
		if (event.equals("sQuestionSubjectFragmentnull")) {
			if (!SharePreferencesUtils.readStrConfig("user_id", getActivity(),
					"").equals("")) {
				 ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig(
	                        "avatar", getActivity(), ""), mycenter_icon);
	            tv_set.setVisibility(View.VISIBLE);
	            tv_username.setText(SharePreferencesUtils.readStrConfig(
	                    "nickname", getActivity(), ""));
			}
		}

		// Re-reads the flag rather than trusting the event, so the post from the message row's
		// click, which first writes false, hides the dot.
		if(event.equals("my_message_new")){
			if(SharePreferencesUtils.readBooleanConfig("my_message_new",false,getActivity())){
				iv_message_new.setVisibility(View.VISIBLE);
			}else{
				iv_message_new.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a centred notice at full screen width that cannot be dismissed by tapping outside. The
	 * layout and the width are applied to the dialog's window after show(), and the two image
	 * buttons are looked up in that layout.
	 */
	private void showGrade() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.activity_dialog_message);

		WindowManager.LayoutParams attr = alertDialog.getWindow().getAttributes();
		attr.width = CommonUtil.getScreenWidth(getActivity());

		alertDialog.getWindow().setAttributes(attr);

		ImageView  show_person_knowage = (ImageView) window.findViewById(R.id.show_person_knowage);
		ImageView  show_person_nomessage = (ImageView) window.findViewById(R.id.show_person_nomessage);

		// Either button closes the dialog and writes the same value to both switches. The
		// acknowledge button keeps them true, so the dialog shows again on the next initView. The
		// other button writes false, so the check in initView skips it from then on.
		show_person_knowage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				alertDialog.dismiss();
				SharePreferencesUtils.writeBooleanConfig("show_person_switch",true,getActivity());
				SharePreferencesUtils.writeBooleanConfig("show_person_switch_is",true,getActivity());
			}
		});

		show_person_nomessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				SharePreferencesUtils.writeBooleanConfig("show_person_switch",false,getActivity());
				SharePreferencesUtils.writeBooleanConfig("show_person_switch_is",false,getActivity());
			}
		});


	}


	/**
	 * Shared tap handler. CommonUtil.isFastClick returns early for taps judged too close together,
	 * so a double tap opens only one screen.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {
		@SuppressLint("NewApi")
		public void onClick(View v) {
			if (CommonUtil.isFastClick()) {
				return;
			}
			switch (v.getId()) {
				// Logged out, the avatar opens login. Logged in, it opens the avatar in
				// ViewPagerActivity at position 0. A non-empty URL gets "_b" inserted before its
				// last dot, so "a.jpg" becomes "a_b.jpg"; an empty URL is passed on unchanged.
				case R.id.mycenter_icon:
					if (SharePreferencesUtils.readStrConfig("user_id",
							getActivity(), "").equals("")) {
						goActivity(LoginActivity.class);
					} else {
						String image_url = SharePreferencesUtils.readStrConfig(
								"avatar", getActivity(), "");
						ArrayList<String> mList = new ArrayList<String>();
						if (!image_url.equals("")) {
							// 截取字符串的开始位置
							String str_start = image_url.substring(0, image_url.lastIndexOf("."))
									+ "_b";
							// 截取字符串的结束位置
							String str_end = image_url.substring(image_url.lastIndexOf("."), image_url.length());
							mList.add(str_start + str_end);
						} else {
							mList.add(image_url);
						}
						Intent mIntent = new Intent(getActivity(),
								ViewPagerActivity.class);
						mIntent.putExtra("position", 0);
						mIntent.putStringArrayListExtra("list", mList);
						startActivity(mIntent);
					}
					break;
				case R.id.tv_username:// 当前登录的用户名
					if (SharePreferencesUtils.readStrConfig("user_id",
							getActivity(), "").equals("")) {
						goActivity(LoginActivity.class);
					}
					break;
				case R.id.ll_order://订单号
					if(isLogin()) {
						goActivity(GouMaiXiangQingActivity.class);
					}
					break;
				// Runs without a login check, unlike the rows around it.
				case R.id.ll_consent_service://同意服务
					GetNewServiceUtils.getNewServiceDetails(getActivity());
					break;
				case R.id.ll_invite_code://邀请码
					if(isLogin()) {
						goActivity(InviteCodeActivity.class);
					}
					break;
				case R.id.tv_personal_info:// 个人信息
					if (!SharePreferencesUtils.readStrConfig("user_id", getActivity(), "").equals("")){
						goActivity(PersonalInfoEditActivity.class);
					} else {
						goActivity(LoginActivity.class);
					}
					break;
                // The current bank's unread flag and the dot are cleared before the login check,
                // so even a logged-out tap clears them; only the navigation is gated.
                case R.id.rl_my_comment://我的评论
					if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity()).equals("Xiyao")) {
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", false, getActivity());
					} else {
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true2", false, getActivity());
					}
					iv_comment_me_per_new.setVisibility(View.GONE);
					if(isLogin()) {
						goActivity(QuestionCommentActivity.class);

					}
					break;
                case R.id.rl_comment_me://评论我的/圈子
					if(isLogin()) {
						goActivity(MyCircleNewActivity.class);
					}
					break;
                // Clears the flag, posts my_message_new so this fragment and other subscribers
                // re-read it, and hides the dot before opening the list.
                case R.id.rl_my_message://系统消息
					if(isLogin()) {
						SharePreferencesUtils.writeBooleanConfig("my_message_new", false, getActivity());
						EventBus.getDefault().post("my_message_new");
						iv_message_new.setVisibility(View.INVISIBLE);
						goActivity(SystemMessageActivity.class);
					}
					break;
				case R.id.tv_set://设置
					if(isLogin()) {
						goActivity(SetActivity.class);
					}
					break;
				// Commits pending user data, then opens the bank picker anchored to ll_top; the
				// code below runs only when the user picks an item.
				case R.id.tv_switch_question:
					if(isLogin()) {
						CommitUserDataUtils.getIntant(mContext).commitData();
						selectSubject = new SelectSubjectPopupWindow(
								mContext, new SelectSubjectPopupWindow.selectSubjectItem() {
							@Override
							public void onCurrentItem(CawAppTypeBean item) {
								// The target id and name are stored first. A type of "Xiyao"
								// selects the yaoxueshi child mark, and any other type selects
								// zhongyaoshi.
								SharePreferencesUtils.writeStrConfig("target_id", item.getApptypeId(), mContext);
								SharePreferencesUtils.writeStrConfig("target_name", item.getApptype().toString(), mContext);
								String type = item.getApptypeId();
								if (type.equals("Xiyao")) {
									AlertToast("药学题库");
									SharePreferencesUtils.writeStrConfig(CommonParameter.MARKCHILD, "yaoxueshi", mContext);
								} else {
									AlertToast("中药学题库");
									SharePreferencesUtils.writeStrConfig(CommonParameter.MARKCHILD, "zhongyaoshi", mContext);
								}
								if (type != null) {
									// The comparison with the stored MARK must run before MARK is
									// rewritten below, because it decides whether the bank really
									// changes. On a change, the three unlock counters of one bank
									// swap with the other three; for example, one=2 and four=5
									// become one=5 and four=2. A per-user database named from
									// user_id plus the type is then copied.
									if (!type.equals(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext))) {
										int oneluck = SharePreferencesUtils.readIntConfig("unlock_one", mContext, 0);
										int twoluck = SharePreferencesUtils.readIntConfig("unlock_two", mContext, 0);
										int threeluck = SharePreferencesUtils.readIntConfig("unlock_three", mContext, 0);
										int fourluck = SharePreferencesUtils.readIntConfig("unlock_four", mContext, 0);
										int fiveluck = SharePreferencesUtils.readIntConfig("unlock_five", mContext, 0);
										int sixluck = SharePreferencesUtils.readIntConfig("unlock_six", mContext, 0);
										SharePreferencesUtils.writeIntConfig("unlock_one", fourluck, mContext);
										SharePreferencesUtils.writeIntConfig("unlock_two", fiveluck, mContext);
										SharePreferencesUtils.writeIntConfig("unlock_three", sixluck, mContext);
										SharePreferencesUtils.writeIntConfig("unlock_four", oneluck, mContext);
										SharePreferencesUtils.writeIntConfig("unlock_five", twoluck, mContext);
										SharePreferencesUtils.writeIntConfig("unlock_six", threeluck, mContext);
										SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);
										ProjectApp.copyDatabaseSelfFile(mContext, false, SharePreferencesUtils.readStrConfig("user_id", mContext) + type, "1");
									}

									// If firstupdateself is false, the mark is stored and success
									// is posted at once, with no sync. If it is true and the bank
									// differs, the mark is stored, the flag is reset and the
									// favorites, notes and answers chain starts. If it is true and
									// the same bank is picked, nothing happens here.
									if (!SharePreferencesUtils.readBooleanConfig("firstupdateself", false, mContext)) {
										SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, type, mContext);
										EventBus.getDefault().post(EventBusAction.SWITCH_QUESTION_SUCCESS);
									} else {
										if (!type.equals(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext))) {
											SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, type, mContext);
											SharePreferencesUtils.writeBooleanConfig("firstupdateself", false, mContext);
											getCollection(SharePreferencesUtils.readStrConfig("user_id", mContext), SharePreferencesUtils.readStrConfig("token", mContext));
										}
									}
								}
								// The unlock list is refreshed after every pick, whether or not
								// the bank changed.
								getTikuLock();
							}
						});
						selectSubject.showPopupWindow(ll_top);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Filled from the unlock reply in getTikuLock; mShareYearList is only ever cleared there.
	 */
	private List<TiKuShareBean> mShareSubjectList = new ArrayList<>();
	private List<TiKuShareBean> mShareYearList = new ArrayList<>();

	/**
	 * First link of the sync chain. A "200" reply with a non-empty data array wipes the favorites
	 * table and refills it inside one transaction, one row per question_id found in the
	 * question-bank database. An empty array leaves the existing favorites as they are.
	 */
	protected void getCollection(final String user_id, final String token) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		YJYHttpUtils.get2(mContext,
				"https://pharmacist.vendor.example/index.php/Operation/Collection/get_batch", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String extra) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.optString("code").equals("200")) {
								ProjectApp
										.getDaoSession(mContext)
										.getDatabase().beginTransaction();

								if (obj.getJSONArray("data").length() > 0) {
									ProjectApp.getDaoSession(mContext)
											.getFavoritesBeanDao()
											.deleteAll();
								}
								JSONArray mArray = new JSONArray(obj
										.optString("data"));

								for (int i = 0; i < mArray.length(); i++) {
									QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
									// The loaded row replaces the placeholder object. A null
									// result means the question is not in the current bank, and it
									// is skipped.
									mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
									if (mQuestionInfoBean != null) {
										FavoritesBean mFavoritesBean = new FavoritesBean(
												mQuestionInfoBean.getQuestion_id(),
												mQuestionInfoBean.getChapter_parent_id(),
												mQuestionInfoBean.getChapter_id(),
												mQuestionInfoBean.getYear(),
												mQuestionInfoBean.getS_num(),
												mQuestionInfoBean.getNumber_number(),
												mQuestionInfoBean.getUnit(),
												mQuestionInfoBean.getQuestion_type());

										ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().insertOrReplace(mFavoritesBean);
									}
								}
								ProjectApp.getDaoSession(mContext)
										.getDatabase().setTransactionSuccessful();

								ProjectApp.getDaoSession(mContext)
										.getDatabase().endTransaction();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Called outside the try, so the chain moves on to notes even after a JSON
						// error.
						getNote(user_id, token);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String extra) {
						// On a network error the message is shown as a toast and the chain still
						// moves on.
						AlertToast(error.getMessage());
						getNote(user_id, token);
					}

				});
	}

	/**
	 * 切换题库后同步笔记数据
	 */
	protected void getNote(final String user_id, final String token) {
		// Follows the same rules as getCollection, applied to the notes table, with each note's
		// text taken from the reply's content field. getAnswered runs next whatever the outcome.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		YJYHttpUtils.get2(mContext, "https://pharmacist.vendor.example/index.php/Operation/Note/get_batch", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String extra) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.optString("code").equals("200")) {
								ProjectApp
										.getDaoSession(mContext)
										.getDatabase().beginTransaction();

								if (obj.getJSONArray("data").length() > 0) {
									ProjectApp.getDaoSession(mContext)
											.getNotesBeanDao()
											.deleteAll();
								}
								JSONArray mArray = new JSONArray(obj
										.optString("data"));
								for (int i = 0; i < mArray.length(); i++) {
									QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
									mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
									if (mQuestionInfoBean != null) {
										NotesBean mNotesBean = new NotesBean(
												mQuestionInfoBean.getQuestion_id(),
												mQuestionInfoBean.getChapter_parent_id(),
												mQuestionInfoBean.getChapter_id(),
												mQuestionInfoBean.getYear(),
												mQuestionInfoBean.getS_num(),
												mQuestionInfoBean.getNumber_number(),
												mArray.optJSONObject(i).optString("content"),mQuestionInfoBean.getUnit(),mQuestionInfoBean.getQuestion_type());
										ProjectApp.getDaoSession(mContext).getNotesBeanDao().insertOrReplace(mNotesBean);
									}
								}

								ProjectApp.getDaoSession(mContext)
										.getDatabase().setTransactionSuccessful();

								ProjectApp.getDaoSession(mContext)
										.getDatabase().endTransaction();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						getAnswered(user_id, token);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String extra) {
						AlertToast(error.getMessage());

						getAnswered(user_id, token);
					}

				});
	}

	/**
	 * 获取已做题目
	 */
	protected void getAnswered(String user_id, String token) {
		// Last link of the chain. A "200" reply with data replaces both the answered and wrong
		// tables. Each answer is compared with the stored correct answer after removing commas, so
		// "A,B" and "AB" match and give is_right "1". A mismatch gives "0" and also writes a
		// wrong-question row. Every matched question gets an answered row.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		YJYHttpUtils.get2(mContext, "https://pharmacist.vendor.example/index.php/Operation/Answer/get_batch", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String extra) {
						LogUtils.e(TAG, response);
						try {
							JSONObject obj = new JSONObject(response);

							if (obj.optString("code").equals("200")) {
								ProjectApp
										.getDaoSession(mContext)
										.getDatabase().beginTransaction();

								if (obj.getJSONArray("data").length() > 0) {
									ProjectApp.getDaoSession(mContext)
											.getAnsweredQuestionBeanDao()
											.deleteAll();
									ProjectApp.getDaoSession(mContext)
											.getWrongBeanDao().deleteAll();
								}

								for (int i = 0; i < obj.getJSONArray("data")
										.length(); i++) {
									JSONObject obj_answered = obj
											.getJSONArray("data").optJSONObject(
													i);
									QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
									mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(obj_answered.optLong("question_id"));
									if (mQuestionInfoBean != null) {
										String is_right = "";
										if (obj_answered
												.optString("answer")
												.replace(",", "")
												.equals(mQuestionInfoBean
														.getAnswer().replace(
																",", ""))) {
											is_right = "1";
										} else {
											is_right = "0";
											WrongBean mWrongBean = new WrongBean(
													mQuestionInfoBean
															.getQuestion_id(),
													mQuestionInfoBean
															.getChapter_parent_id(),
													mQuestionInfoBean
															.getChapter_id(),
													mQuestionInfoBean
															.getYear(),
													mQuestionInfoBean
															.getS_num(),
													mQuestionInfoBean
															.getNumber_number(),mQuestionInfoBean.getUnit(),
													mQuestionInfoBean.getQuestion_type());
											ProjectApp
													.getDaoSession(mContext)
													.getWrongBeanDao()
													.insertOrReplace(
															mWrongBean);
										}
										AnsweredQuestionBean mAnsweredQuestionBean = new AnsweredQuestionBean(
												obj_answered
														.optLong("question_id"),
												obj_answered
														.optString("answer"),
												mQuestionInfoBean
														.getChapter_parent_id(),
												mQuestionInfoBean
														.getChapter_id(),
												is_right,
												mQuestionInfoBean.getAnswer(),
												mQuestionInfoBean.getNumber(),
												mQuestionInfoBean.getUnit(),
												mQuestionInfoBean.getYear(),
												mQuestionInfoBean.getNumber_number(),
												mQuestionInfoBean.getSubject_name(),mQuestionInfoBean.getQuestion_type());

										ProjectApp
												.getDaoSession(mContext)
												.getAnsweredQuestionBeanDao()
												.insertOrReplace(
														mAnsweredQuestionBean);
									}
								}

								ProjectApp
										.getDaoSession(mContext)
										.getDatabase().setTransactionSuccessful();
								ProjectApp
										.getDaoSession(mContext)
										.getDatabase().endTransaction();
							}else {
								
								hideProgressDialog() ;
							}

						} catch (JSONException e) {
							e.printStackTrace();

							hideProgressDialog() ;
						}

						// Success is posted and the progress dialog hidden after any reply,
						// including a non-200 code or a parse error; only a network error skips
						// the success event.
						EventBus.getDefault().post(
								EventBusAction.SWITCH_QUESTION_SUCCESS);
	        	        hideProgressDialog();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String extra) {
						
						hideProgressDialog() ;
						AlertToast(error.getMessage());
					}

				});
	}

	/**
	 * 切换题库后获取解锁列表
	 */
	private void getTikuLock(){
		// Clears both lists, then requests the unlock list. Each chapter's is_unlock is stored
		// under a prefix for the active bank plus the chapter id: XiYao when
		// TableUtils.getXiYaoOrZhongYao returns 1, otherwise ZhongYao. The raw list_chapter JSON
		// is cached too.
		if(mShareSubjectList.size()>0){
			mShareSubjectList.clear();
		}
		if(mShareYearList.size()>0){
			mShareYearList.clear();
		}
		AjaxParams params = new AjaxParams();

		YJYHttpUtils.get(mContext, "https://pharmacist.vendor.example/index.php/home/index/unlock_list", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					// onStart and onFailure only defer to the base class, so a failed request
					// leaves the stored unlock flags unchanged.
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

								JSONObject data=obj.optJSONObject("data");
								if(!data.optString("list_chapter").equals("") ){
									SharePreferencesUtils.writeStrConfig("list_chapter",data.optString("list_chapter"),mContext);
									mShareSubjectList = new Gson().fromJson(data.optString("list_chapter"), new TypeToken<List<TiKuShareBean>>() {}.getType());
									if(mShareSubjectList.size()>0){
										for (int j = 0; j < mShareSubjectList.size(); j++){
											if(TableUtils.getXiYaoOrZhongYao(mContext)==1){
												SharePreferencesUtils.writeStrConfig(CommonParameter.XiYao+mShareSubjectList.get(j).getId(),mShareSubjectList.get(j).getIs_unlock(),mContext);
											}else{
												SharePreferencesUtils.writeStrConfig(CommonParameter.ZhongYao+mShareSubjectList.get(j).getId(),mShareSubjectList.get(j).getIs_unlock(),mContext);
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
