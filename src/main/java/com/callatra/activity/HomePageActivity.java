/*
 * Runs the app's main screen: five tabs, each a TextView inside a RelativeLayout, switch among
 * five fragments in framlayout_main, and the static flag records the tab last chosen by a click or
 * event. onCreate sets up JPush with an MD5 alias built from the stored user_id and posts handler
 * message 2 to upload pending phone info. init then shows the question tab, posts message 1 for a
 * token check when a user is logged in, and may open an ad or notice page from the intent extras.
 * Each resume asks the server about forced updates, string events refresh the badge or switch
 * tabs, and the back key asks before exiting the app.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.psygarden.fragment.CircleChanceFragment;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.CourseFragment;
import com.callatra.fragment.PersonalCenterFragment;
import com.callatra.fragment.QuestionSubjectFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.JPushUtils;
import com.callatra.shop.ShopFragment;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.Md5Util;
import com.callatra.widget.CustomDialog;
import com.callatra.widget.HighExameDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主框架
 */
public class HomePageActivity extends BaseActivity {
    // 题库工具
    public static TextView tv_question_database;
    /**
     * Badge shown when the question-new flag for the current MARK or my_message_new is set in
     * preferences; init can only make it visible, while onEventMainThread can also hide it again.
     */
    private ImageView iv_comment_me_new;
    // 圈子
    private TextView tv_circle;
    //直播
    private TextView tv_live_video;
    //商城
    private TextView tv_shop;
    //个人中心
    private TextView tv_personal_center;
    private RelativeLayout rl_live_video;
    private RelativeLayout rl_circle;
    private RelativeLayout rl_shop;
    private RelativeLayout rl_question_database;
    private RelativeLayout rl_personal_center;
    private ImageView iv_live_video;
    /**
     * Tags under which goFragment looks up each tab's fragment in the FragmentManager, so a
     * fragment is created only when none is found under its tag and is afterwards just hidden or
     * shown.
     */
    private static final String sQuestionSubjectFragment = "sQuestionSubjectFragment";
    private static final String sQuestionFindFragment = "sQuestionFindFragment";
    private static final String sPersonalCenterFragment = "sPersonalCenterFragment";
    private static final String sVideoBaseFragment = "sVideoBaseFragment";
    private static final String sShopFragment = "sShopFragment";
    // One queue for the phone info upload, shared by every launch of this activity.
    private static RequestQueue sInfoQueue;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_homepage);

    }

    @Override
    public void setListenerForWidget() {
        // Both the text and its surrounding layout go to mOnclick, which treats the two ids of
        // each pair alike, so a tap on either switches the tab.
        tv_question_database.setOnClickListener(mOnclick);
        tv_circle.setOnClickListener(mOnclick);
        tv_shop.setOnClickListener(mOnclick);
        tv_live_video.setOnClickListener(mOnclick);
        tv_personal_center.setOnClickListener(mOnclick);
        rl_question_database.setOnClickListener(mOnclick);
        rl_circle.setOnClickListener(mOnclick);
        rl_shop.setOnClickListener(mOnclick);
        rl_personal_center.setOnClickListener(mOnclick);
        rl_live_video.setOnClickListener(mOnclick);

    }

    @Override
    public void init() {
        // The badge key depends on MARK: Xiyao reads question_common_new_is_true, any other value
        // reads question_common_new_is_true2, and my_message_new counts for both.
        iv_comment_me_new = (ImageView) findViewById(R.id.iv_comment_me_new);
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
            if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext) || SharePreferencesUtils.readBooleanConfig("my_message_new", false, mContext)) {
                iv_comment_me_new.setVisibility(View.VISIBLE);
            }
        } else {
            if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext) || SharePreferencesUtils.readBooleanConfig("my_message_new", false, mContext)) {
                iv_comment_me_new.setVisibility(View.VISIBLE);
            }
        }
        rl_live_video = (RelativeLayout) findViewById(R.id.rl_live_video);
        rl_question_database = (RelativeLayout) findViewById(R.id.rl_question_database);
        rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        rl_personal_center = (RelativeLayout) findViewById(R.id.rl_personal_center);
        tv_question_database = (TextView) findViewById(R.id.tv_question_database);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_personal_center = (TextView) findViewById(R.id.tv_personal_center);
        tv_live_video = (TextView) findViewById(R.id.tv_live_video);
        // The question tab is the starting tab; this must come after the text views are found
        // above, since isSelectBtn dereferences them.
        isSelectBtn(true, false, false, false, false);
        goFragment(sQuestionSubjectFragment);
        // An empty user_id means nobody is logged in, so no token check; message 1 makes mHandler
        // call getToken.
        if (!"".equals(SharePreferencesUtils.readStrConfig("user_id", mContext, ""))) {
            mHandler.sendEmptyMessage(1);
        }
        // A tap on the splash ad (isshow) opens its link, as ADActivity does.
        if (getIntent().getBooleanExtra("isshow", false) && !"".equals(getIntent().getStringExtra("url"))) {
            // The ad page gets the url and title extras passed through unchanged from the intent
            // that started this activity.
            Intent ad = new Intent(mContext, WebViewActivity.class);
            ad.putExtra("url", getIntent().getStringExtra("url"));
            ad.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(ad);
        }
        // The notice opens when it is not the one ADWebActivity last showed for this MARK, or when
        // notice_second seconds have passed since it showed it.
        String notice = getIntent().getStringExtra("notice");
        // Preference keys use the xi_notice_ prefix for Xiyao and zhong_notice_ otherwise, giving
        // keys such as xi_notice_url and xi_notice_new_time.
        String key = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao") ? "xi_notice_" : "zhong_notice_";
        // Example: same url as stored, new_time 1000 s and notice_second 600; at 1500 s the gap is
        // 500, below 600, so nothing opens, and at 1600 s the gap is 600 and the page opens. With
        // notice_second absent it is 0, so a same-url notice opens whenever the clock is not
        // before new_time.
        if (notice != null && !notice.equals("") && (!notice.equals(SharePreferencesUtils.readStrConfig(key + "url", mContext, ""))
                || System.currentTimeMillis() / 1000 - SharePreferencesUtils.readLongConfig(key + "new_time", mContext, 0) >= getIntent().getLongExtra("notice_second", 0))) {
            Intent web = new Intent(mContext, ADWebActivity.class);
            web.putExtra("url", notice);
            startActivity(web);
        }
    }



    String[] unLock = {"unlock_one", "unlock_two", "unlock_three", "unlock_four", "unlock_five", "unlock_six"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // The alias is the MD5 of a fixed prefix plus user_id; it is computed even for an empty
        // user_id but only registered with JPush when a user is logged in.
        String alias = Md5Util.MD5Encode("yaojishi" + SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        if (!SharePreferencesUtils.readStrConfig("user_id", mContext, "").equals("")) {
            LogUtils.e("testtest", "===== Jpush Alis===set==" + alias);
            JPushUtils.setAlias(mContext, alias);
        } else {
            LogUtils.e("testtest", "===== Jpush Alis= no ==set==" + alias);
        }
        // Message 2 checks for stored phone info and uploads it, on every creation of this
        // activity.
        mHandler.sendEmptyMessage(2);
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }
        setSwipeBackEnable(false);
        mActionBar.hide();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getToken();
                    break;
                case 2:
                    if(SharePreferencesUtils.getInfoMap(mContext,"now_add_info").get("shoujihao")!=null){
                        addInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 添加手机号
     */
    private void addInfo() {
        // Posts the stored now_add_info map as form fields; a reply with success true stores an
        // empty map, so the shoujihao check in mHandler fails on later launches and the upload is
        // not repeated. An error reply, bad JSON or success false keeps the map, so the upload is
        // tried again on the next creation.
        StringRequest mMyStringRequest = new StringRequest(Request.Method.POST,
                "https://idn.appserver.example/controller/do.php?type=add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String requestType) {
                        LogUtils.e(TAG,"onResponse"+response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if(obj.optBoolean("success",false)){
                                SharePreferencesUtils.saveInfoMap(mContext,"now_add_info",new HashMap<String, String>());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                LogUtils.e(TAG,"onErrorResponse"+error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so the map sent is the one
                // in preferences at that moment.
                Map<String, String> map = new HashMap<String, String>();
                map = SharePreferencesUtils.getInfoMap(mContext,"now_add_info");
                LogUtils.e(TAG,map.toString());
                return map;
            }
        };
        // 5000 ms timeout with one retry; with multiplier 1.0 Volley adds the timeout times the
        // multiplier, so the retry waits up to 10000 ms.
        mMyStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, (float) 1.0));
        if (sInfoQueue == null) {
            sInfoQueue = Volley.newRequestQueue(getApplicationContext());
        }
        sInfoQueue.add(mMyStringRequest);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen asks the server about updates
        // again.
        getNewVersion();
    }

    /**
     * 获取新版本信息
     */
    private void getNewVersion() {
        // A code 200 reply whose data.is_examine is anything but 1 opens ForceUpdateActivity with
        // the server's message, package name and link; network errors are ignored and a missing
        // data object ends in the catch.
        Map<String, String> params = new HashMap<String, String>();
        params.put("y_ct", "1");
        params.put("app_type", "Zhongyao");
        params.put("app_id", "YOUR_APP_ID");
        YJYHttpUtils.post(mContext, "https://user.appserver.example/index.php/Central/App/updateVersion", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String requestType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        JSONObject data = obj.optJSONObject("data");
                        if (!data.optString("is_examine").equals("1")) {
                            Intent mIntent = new Intent(mContext, ForceUpdateActivity.class);
                            mIntent.putExtra("message", data.optString("message"));
                            mIntent.putExtra("package_name", data.optString("package_name"));
                            mIntent.putExtra("app_link", data.optString("app_link"));
                            startActivity(mIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {

            }
        });
    }
    /**
     *获取token
     */
    private void getToken() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("miyao", "YOUR_MIYAO");
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        // Compares the secret the server holds for this user_id with the stored one; any
        // difference, an empty stored secret included, opens ExitLoginDialogActivity with a notice
        // that the account is signed in on another device.
        YJYHttpUtils.post(mContext, "https://pharmacist.appserver.example/index.php/user/index/getToken", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String requestType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        JSONObject data = obj.optJSONObject("data");
                        if(!data.optString("secret").equals(SharePreferencesUtils.readStrConfig("secret",mContext,""))){
                            Intent i = new Intent(mContext,ExitLoginDialogActivity.class);
                            i.putExtra("message","您的账号已在其他设备登录");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {

            }
        });
    }

    View.OnClickListener mOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Flag numbers are 0 question, 1 circle, 2 personal center, 3 live video, 4 shop,
            // while isSelectBtn takes its booleans in the order question, circle, shop, live,
            // personal center, so the two orders differ.
            switch (v.getId()) {
                case R.id.rl_question_database:
                case R.id.tv_question_database:
                    flag = 0;
                    isSelectBtn(true, false, false, false, false);
                    goFragment(sQuestionSubjectFragment);
                    break;
                case R.id.rl_live_video:
                case R.id.tv_live_video:
                    flag = 3;
                    isSelectBtn(false, false, false, true, false);
                    goFragment(sVideoBaseFragment);
                    break;
                case R.id.rl_shop:
                case R.id.tv_shop:
                    flag = 4;
                    isSelectBtn(false, false, true, false, false);
                    goFragment(sShopFragment);
                    break;
                case R.id.rl_circle:
                case R.id.tv_circle:
                    flag = 1;
                    isSelectBtn(false, true, false, false, false);
                    goFragment(sQuestionFindFragment);
                    break;
                case R.id.rl_personal_center:
                case R.id.tv_personal_center:
                    flag = 2;
                    isSelectBtn(false, false, false, false, true);
                    goFragment(sPersonalCenterFragment);
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Index of the last chosen tab, numbered as in mOnclick; static, so it keeps its value across
     * instances of this activity.
     */
    public static  int flag = 0;

    public String app_type;

    // 改变按钮所对应的背景
    private void isSelectBtn(boolean homepage, boolean account, boolean shop, boolean live, boolean more) {
        // Sets the selected state on exactly the tab texts passed true and clears it on the rest,
        // so one call fully replaces the previous selection.
        tv_question_database.setSelected(homepage);
        tv_circle.setSelected(account);
        tv_shop.setSelected(shop);
        tv_personal_center.setSelected(more);
        tv_live_video.setSelected(live);
    }

    @SuppressLint("NewApi")
    public void goFragment(String tag) {
        // Hides every tab fragment that already exists, adds the requested one under its tag if
        // none is there yet, then shows it, all in one transaction, so fragments stay alive
        // between switches. Example: the first tap on shop hides the question fragment and adds
        // ShopFragment.instantFragment(0); a later tap on question only hides shop and shows the
        // existing question fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        Fragment questiondatabasefragment = fragmentManager.findFragmentByTag(sQuestionSubjectFragment);
        Fragment circlefragment = fragmentManager.findFragmentByTag(sQuestionFindFragment);
        Fragment personalcenterfragment = fragmentManager.findFragmentByTag(sPersonalCenterFragment);
        //直播视频
        Fragment liveVideoFragment = fragmentManager.findFragmentByTag(sVideoBaseFragment);
        //商城
        Fragment shopFragment = fragmentManager.findFragmentByTag(sShopFragment);
        if (questiondatabasefragment != null) {
            fTransaction.hide(questiondatabasefragment);
        }
        if (circlefragment != null) {
            fTransaction.hide(circlefragment);
        }
        if (personalcenterfragment != null) {
            fTransaction.hide(personalcenterfragment);
        }
        if (liveVideoFragment != null) {
            fTransaction.hide(liveVideoFragment);
        }
        if (shopFragment != null) {
            fTransaction.hide(shopFragment);
        }
        if (sQuestionSubjectFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new QuestionSubjectFragment();
                fTransaction.add(R.id.framlayout_main, fragment, sQuestionSubjectFragment);

            }
        } else if (sQuestionFindFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new CircleChanceFragment();
                fTransaction.add(R.id.framlayout_main, fragment, sQuestionFindFragment);

            }

        } else if (sPersonalCenterFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new PersonalCenterFragment();
                fTransaction.add(R.id.framlayout_main, fragment, sPersonalCenterFragment);

            }
        } else if (sVideoBaseFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new CourseFragment();
                fTransaction.add(R.id.framlayout_main, fragment, sVideoBaseFragment);
            }
        } else if (sShopFragment.equals(tag)) {
            if (fragment == null) {
                fragment = ShopFragment.instantFragment(0);
                fTransaction.add(R.id.framlayout_main, fragment, sShopFragment);
            }
        }
        fTransaction.show(fragment);
        fTransaction.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press opens the dialog; repeated events from holding the key do not open
        // more.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog();

        }
        // Only the back key is taken; the others (volume...) keep their usual work.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void dialog() {
        // The dialog cannot be dismissed by back or by touching outside it; OK closes without
        // animation and calls ProjectApp exit, Cancel only dismisses.
        final CustomDialog cd = new CustomDialog(mContext, 2);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage(mContext.getString(R.string.app_close));
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismissNoAnimaltion();
                ProjectApp.instance().exit();
            }
        });
        cd.show();
    }

    private HighExameDialog commentDialog;

    @Override
    public void onEventMainThread(String event) {

        // The badge is recomputed from preferences only for events named by the badge keys of the
        // current MARK; other events leave it as it is.
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
            if (event.equals("question_common_new_is_true") || event.equals("my_message_new")) {
                if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext) || SharePreferencesUtils.readBooleanConfig("my_message_new", false, mContext)) {
                    iv_comment_me_new.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                    iv_comment_me_new.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (event.equals("question_common_new_is_true2") || event.equals("my_message_new")) {
                if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext) || SharePreferencesUtils.readBooleanConfig("my_message_new", false, mContext)) {
                    iv_comment_me_new.setVisibility(View.VISIBLE);
                } else {
                    iv_comment_me_new.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The following events switch tabs; three different event names lead to the personal
        // center and three to the shop.
        if (event.equals("into_live")) {
            flag = 3;
            isSelectBtn(false, false, false, true, false);
            goFragment(sVideoBaseFragment);
        }
        if (event.equals("sHomePageActivitynull")) {

            isSelectBtn(false, false, false, false, true);
            goFragment( sPersonalCenterFragment  );

        }
        if (event.equals("sPersonalCenterFragmentmy")) {

            isSelectBtn(false, false, false, false, true);
            goFragment(sPersonalCenterFragment);

        }
        if (event.equals(EventBusAction.GO_PERSON_CENTER_FRAGMENT)) {

            isSelectBtn(false, false, false, false, true);
            goFragment(sPersonalCenterFragment);

        }
        if (event.equals("sShopFragmentnull") || event.equals("sShopFragmentnullFinish") || event.equals("sShopFragmentnullFinishCourse")) {
            flag = 4;
            isSelectBtn(false, false, true, false, false);
            goFragment(sShopFragment);
        }


    }

    @Override
    protected void onDestroy() {
        // tv_question_database is static; it is cleared only while it still points to this
        // activity's view, so a newer instance that has already set its own keeps it.
        if (tv_question_database == findViewById(R.id.tv_question_database)) {
            tv_question_database = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the UMeng share SDK so share flows it started receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
