/*
 * Shows a list of live chat rooms under an auto-scrolling ad gallery, and lets the user book a
 * reminder for a room or enter one. A pull-to-refresh runs three requests in a chain:
 * getServiceList, then getSliderShow, then getchatRoom. Each step starts the next from both its
 * success and error callbacks, so the room list still loads when an earlier step fails. Room
 * clicks arrive through click_handler. Entering a room runs getChatUserInfo, then an IM login,
 * then either masterEnterRoom or joinLesson, which opens ChatRoomActivity with a decoded stream
 * URL. The steps share pageNum, courseAdList and list_LiveVedioRoomBean.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.callatra.adapter.AdImageAdapter;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.adapter.LiveVideoRoomAdapter;
import com.callatra.bean.CourseAdBean;
import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.FindFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.NotifiService;
import com.callatra.live.DemoCache;
import com.callatra.live.base.util.log.LogUtil;
import com.callatra.live.education.activity.ChatRoomActivity;
import com.callatra.live.im.config.AuthPreferences;
import com.callatra.live.im.config.UserPreferences;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonSkipActivity;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DesUtil;
import com.callatra.widget.CustomDialog;
import com.callatra.widget.DetailGallery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mContext, TAG, isLogin, AlertToast and the show/hide progress dialog helpers, which are not
 * declared in this class and so come from BaseActivity.
 */
public class VideoLivingActivity extends BaseActivity {

    /**
     * pageNum is the 1-based page sent as "page" to the room-list request: 1 replaces the list and
     * any higher value appends to it. pageSize is sent as "page_num", asking for 20 rooms per
     * page.
     */
    private int pageNum = 1, pageSize = 20;
    private ListView listView;
    private PullToRefreshLayout pullToRefresh;
    /**
     * Read from the launching Intent and sent with the ad request; getStringExtra gives null when
     * the extra is absent.
     */
    private String cate_id;
    LiveVideoRoomAdapter mLiveVideoRoomAdapter;
    /**
     * Shared by the room adapter, booking and room entry, which index it by the position carried
     * in click_handler messages. It is null until the first successful page-1 response assigns it.
     */
    private List<LiveVedioRoomBean> list_LiveVedioRoomBean;
    /**
     * Holds the goods ids of purchased services; each successful service response clears and
     * refills it, then saves it as JSON under "mGetServiceList".
     */
    private List<String> list_ServiceListBean = new ArrayList<>();//获取购买的服务列表
    private TextView tv_gallery_title;
    /**
     * Kept in a field so the callback can be attached to the pending IM login future returned by
     * AuthService.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    @Override
    public void setContentView() {
        setTitle("直播间");
        // cate_id is read here, before the layout is set, so it is ready when the first ad request
        // builds its parameters.
        cate_id=getIntent().getStringExtra("cate_id");
        setContentView(R.layout.activity_living_video);
    }

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Inflated with no parent and attached as the first list header, so the gallery scrolls
        // together with the room rows.
        headView= LayoutInflater.from(mContext).inflate(R.layout.galleryview,null);
        llay_point= (LinearLayout) headView.findViewById(R.id.linearLayout2);
        tv_gallery_title= (TextView) headView.findViewById(R.id.tv_gallery_title);
        gallery1= (DetailGallery) headView.findViewById(R.id.detailGallery1);
        View headView2= LayoutInflater.from(mContext).inflate(R.layout.headview_live_item,null);
        listView.addHeaderView(headView);
        listView.addHeaderView(headView2);

        pullToRefresh.setOnRefreshListener(new RefreshListener());

        // Every selection change, whether from a swipe or the timer, redraws the dot indicator row
        // in llay_point.
        gallery1.setOnItemSelectedListener(onItemSelectedListener);
        //广告点击事件
        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click is handled only when isFastClick reports false, and only for a logged-in
                // user.
                if (!CommonUtil.isFastClick()) {
                    if(isLogin()){
                        if(courseAdList.size()<0){
                            AlertToast("加载失败");
                        }else {
                            // Gallery positions grow far past the ad count, so the position is
                            // reduced modulo the list size to pick an ad; with 3 ads, position 401
                            // gives 401 % 3 = 2, the third ad.
                            int postiong=position%courseAdList.size();

                            // An empty and_url means the ad has no target, so the click is
                            // ignored.
                            if(!courseAdList.get(postiong).and_url.equals("")){
                                CommonSkipActivity.SkipActivity(courseAdList.get(postiong).and_url,mContext);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * 判断通知服务是否运行
     */
    private boolean isServiceRunning() {
        // Finds out whether NotifiService already runs by asking for all running services
        // (Integer.MAX_VALUE) and comparing each class name with the full class name string.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i=0; i<runningService.size(); i++) {
            // The check is an exact full-name match, so renaming or moving NotifiService would
            // make this return false every time and start the service again.
            if ("com.callatra.interfaceclass.NotifiService".equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setListenerForWidget() {

    }
    @Override
    public void onEventMainThread(String str) {

    }
    /**
     * Receives clicks posted by LiveVideoRoomAdapter, with the row position boxed in msg.obj. A
     * what value of 2 books a reminder and 3 enters the room; both need a logged-in user.
     */
    @SuppressLint("HandlerLeak")
    Handler click_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (isLogin()) {
                    int postiong = (int) msg.obj;
                    getBookRoom(postiong);
                }
            } else if (msg.what == 3) {
                if (isLogin()) {
                    int position = (int) msg.obj;
                    // On Wi-Fi the room is entered at once; on any other connection the user must
                    // first confirm in ifWifiDialog.
                    if (CommonUtil.isWifi(mContext)) {
                        showProgressDialog();
                        getChatUserInfo(list_LiveVedioRoomBean.get(position).room_id);
                    }else{
                        ifWifiDialog(position);
                    }
                }

            }
        }
    };

    /**
     * Shows a confirmation that cannot be dismissed by back or outside touch. Cancel only closes
     * it; OK runs the same steps as the Wi-Fi path, so the two entry paths stay alike.
     */
    public void ifWifiDialog(final int position) {
        final CustomDialog cd=new CustomDialog(mContext, 2);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v){
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd.dismiss();
                showProgressDialog();
                getChatUserInfo(list_LiveVedioRoomBean.get(position).room_id);
            }
        });
        cd.show();
    }

    /**
     * First step of entering a room: fetches the IM account and token for the current user.
     * data.room_id holds the rooms this user hosts, as JSON array text, or "" or "[]" when there
     * are none. The progress dialog stays up on success, because the login chain hides it later.
     */
    protected void getChatUserInfo(final String click_roomid) {
        final Map<String, String> map = new HashMap<String, String>();

        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));

        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/IM/getUser", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success is "code" equal to "1" on this endpoint; the chatroom endpoints
                    // below use "res" equal to "200" instead.
                    if (obj.optString("code").equals("1")) {
                        String account=obj.optJSONObject("data").optString("acc_id");
                        String token=obj.optJSONObject("data").optString("token");
                        String roomid=obj.optJSONObject("data").optString("room_id");
                        // isgetToken is true on this first attempt, which lets a failed login try
                        // once more with a refreshed token.
                        login(account,token,roomid, click_roomid,true);

                    } else {
                        AlertToast(obj.optString("message"));
                        hideProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }
    /**
     * Logs into the IM SDK. On success it caches and saves the credentials and applies the
     * notification settings, then sends the user in as host or viewer by checking whether
     * click_roomid is among the rooms they host. isgetToken stops the retry from looping: the
     * first call passes true, and the retry from getRefreshToken passes false, so a second failure
     * does not refresh again.
     */
    private void login(final String account, final String token, final String roomid, final String click_roomid, final boolean isgetToken) {
        // 登录
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.i(TAG, "login success");
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);

                // 初始化消息提醒
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

                // 更新状态栏通知
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                // An empty host list, or the text "[]", marks a non-teacher, who always joins as a
                // viewer.
                if(roomid.equals("")||roomid.equals("[]")){
                    //room_id为空表示不是老师，进入聊天室
                    UserPreferences.setTeacherIdentify(false);
                    joinLesson(click_roomid);
                }else {
                    boolean is_own=false;
                    //是老师
                    try {
                        // For example, roomid "[\"12\",\"34\"]" with click_roomid "34" sets is_own
                        // to true, so the user enters as host through masterEnterRoom; with "56"
                        // they join as a viewer.
                        JSONArray array=new JSONArray(roomid);
                        for (int j = 0; j < array.length(); j++) {
                            if(array.optString(j).equals(click_roomid)){
                                is_own=true;
                            }
                        }
                        if(is_own){
                            //是自己的直播间
                            masterEnterRoom(click_roomid);
                        }else {
                            //不是自己的直播间
                            joinLesson(click_roomid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 show the generic login-failed string; any other code is shown
                // as a number in the message.
                if (code == 302 || code == 404) {
                    Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
                // Only the first attempt asks for a new token; the retry's own failure ends here.
                if(isgetToken){
                    getRefreshToken(roomid, click_roomid);
                }
                hideProgressDialog();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }
    /**
     * Gets fresh IM credentials for the stored user_id and logs in again with isgetToken false.
     * The host-room text from the first response is passed through unchanged. This endpoint
     * reports errors under "errmsg".
     */
    protected void getRefreshToken(final String roomid, final String click_roomid) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/IM/refreshToken", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("1")) {
                        String account=obj.optJSONObject("data").optString("acc_id");
                        String token=obj.optJSONObject("data").optString("token");
                        login(account,token,roomid, click_roomid,false);
                    } else {
                        AlertToast(obj.optString("errmsg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and parse failure, so the dialog is hidden whatever the
                // outcome.
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Host entry: asks the server for the room's push address and opens ChatRoomActivity in host
     * mode, with true as the last argument.
     */
    private void masterEnterRoom(final String roomid) {
        final Map<String, String> map = new HashMap<String, String>();

        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        map.put("room_id", roomid);

        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/chatroom/anchorEntrance", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("res").equals("200")) {
                        JSONObject object=obj.optJSONObject("msg");

                        try{
                            // The pushUrl field is encrypted; DesUtil.decode turns it into the
                            // stream address. Any exception from decoding or from starting the
                            // screen is caught right here, and the user sees a load-failure toast.
                            String pushUrl=DesUtil.decode("DES_KEY_PLACEHOLDER",  object.optJSONObject("live").optString("pushUrl"));
                            ChatRoomActivity.start(mContext,roomid,pushUrl,true);
                        }catch (Exception e){
                            e.printStackTrace();
                            AlertToast("加载失败");
                        }
                    } else {
                        AlertToast(obj.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Viewer entry: the same request shape as masterEnterRoom sent to the viewer endpoint. It
     * reads live.rtmpPullUrl and opens ChatRoomActivity in viewer mode, with false as the last
     * argument.
     */
    private void joinLesson(final String roomid) {
        final Map<String, String> map = new HashMap<String, String>();

        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        map.put("room_id", roomid);

        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/chatroom/requestAddress", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("res").equals("200")) {
                        JSONObject object=obj.optJSONObject("msg");
                        //进入聊天室

                        try{
                            // The pull address is decoded with the same DES key as the push
                            // address in masterEnterRoom.
                            String pullUrl=DesUtil.decode("DES_KEY_PLACEHOLDER", object.optJSONObject("live").optString("rtmpPullUrl"));
                            ChatRoomActivity.start(mContext,roomid,pullUrl,false);
                        }catch (Exception e){
                            e.printStackTrace();
                            AlertToast("加载失败");
                        }

                    } else {
                        AlertToast(obj.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Saves the IM account and token into AuthPreferences after a successful login.
     */
    private void saveLoginInfo(final String account, final String token) {
        AuthPreferences.saveUserAccount(account);
        AuthPreferences.saveUserToken(token);
    }
    /**
     * First step of a refresh: loads the user's purchased service ids. A non-"200" code or a parse
     * error leaves the list and its saved copy as they were.
     */
    private void getServiceList() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        YJYHttpUtils.post(mContext, "https://api.example/index.php/User/Service/getServiceList", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        JSONArray array=new JSONArray(obj.optString("data"));
                        list_ServiceListBean.clear();
                        for (int i = 0; i <array.length() ; i++) {
                            list_ServiceListBean.add(array.optJSONObject(i).optString("goods_id"));
                        }
                        SharePreferencesUtils.writeStrConfig("mGetServiceList", new Gson().toJson(list_ServiceListBean), mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after both success and parse failure, and again from the error listener,
                // so ads always load next.
                getSliderShow();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                getSliderShow();
            }
        });
    }

    /**
     * The ads shown in the gallery, replaced by each successful ad response; the click and dot
     * code index into it modulo its size.
     */
    private  List<CourseAdBean> courseAdList;
    /**
     * Second step of a refresh: requests ads for cate_id with fixed "is_common" 1 and "type" 5.
     * Every branch, error ones included, ends by calling getchatRoom.
     */
    private void getSliderShow() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("cate_id",cate_id);
        map.put("is_common","1");
        map.put("type",5+"");
        YJYHttpUtils.get2(mContext, "https://api.example/index.php/Home/Index/getAd", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        Gson gson=new Gson();
                        if (obj != null) {
                            courseAdList = gson.fromJson(
                                    obj.optString("data"), new TypeToken<List<CourseAdBean>>() {}.getType());
                        }
                        // With no ads, the gallery block in the header is hidden, so an empty
                        // carousel never shows.
                        if(courseAdList.size()<1){
                            //不显示轮播广告
                            headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);

                        }else{
                            headView.findViewById(R.id.rl_gallery).setVisibility(View.VISIBLE);
                        }
                        adAdapter = new AdImageAdapter(VideoLivingActivity.this,courseAdList);

                        gallery1.setAdapter(adAdapter);

                        // A single Timer is kept for the activity and reused on later refreshes;
                        // onDestroy cancels it.
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        if (mTimer != null) {
                            // 停止自动滚动
                            if (gallery1.task != null) {
                                gallery1.task.cancel();
                            }
                            // 启动广告定时器
                            gallery1.task = gallery1.initTask();
                            // The new task first runs after 10 seconds and then every 10 seconds.
                            mTimer.schedule(gallery1.task, 10000, 10000);
                        }

                        // Starts the gallery at a large position so the modulo lookups land on a
                        // real ad; with 3 ads it selects 400, and 400 % 3 = 1 makes the second ad
                        // current.
                        gallery1.setSelection((courseAdList.size() + 1) * 100);
                        getchatRoom();
                    } else {
                        AlertToast(obj.optString("message"));
                        getchatRoom();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
                    getchatRoom();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                // On a network error the pull indicator is finished here, and the room request is
                // still sent.
                pullToRefresh.refreshFinish(0);
                hideProgressDialog();
                AlertToast("请求失败");
                getchatRoom();
            }
        });
    }
    AdImageAdapter adAdapter;
    DetailGallery gallery1;
    MyHandler handler;

    private Timer mTimer;
    View headView;

    /**
     * Cancelling the Timer stops every gallery task scheduled on it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    private LinearLayout llay_point;
    //点的切换
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            llay_point.removeAllViews();
            for (int i = 0; i < courseAdList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                if (position % courseAdList.size() == i) {
                    imageView.setBackgroundResource(R.drawable.scroll_but_active);
                } else {
                    imageView.setBackgroundResource(R.drawable.scroll_but);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 5-pixel left and right margin separates the dots.
                layoutParams.setMargins(5, 0, 5, 0);
                llay_point.addView(imageView, layoutParams);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    TimerTask task = new TimerTask() {
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    class MyHandler extends Handler {
        WeakReference<FindFragment> reference;

        public MyHandler(FindFragment fragment) {
            reference = new WeakReference<FindFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message what 1 moves the gallery forward by one item.
            if (msg.what == 1) {
                gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
            }
        }

    }

    //////////////////////////下拉刷新/////////////////////////////////
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        /**
         * Pull-down starts the full refresh chain from page 1.
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            // Keeps the layout passed in, so later refreshFinish and loadmoreFinish calls go to
            // the same view.
            pullToRefresh = pullToRefreshLayout;
            pageNum = 1;
            getServiceList();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The page number grows before the request is sent; the error listener in getchatRoom
            // undoes this, so a failed page is asked for again on the next load-more.
            pageNum++;
            pullToRefresh = pullToRefreshLayout;
            getchatRoom();
        }
    }

    //获取聊天室列表
    protected void getchatRoom() {
        // Last step of a refresh and the only step of a load-more: fetches one page of rooms for
        // this user. It either replaces or extends list_LiveVedioRoomBean, depending on pageNum.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        map.put("page", pageNum + "");
        map.put("page_num", pageSize + "");
        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/chatroom/getList", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("1")) {
                        List<LiveVedioRoomBean> list_LiveVedioRoomBean_more;
                        // Page 1 replaces the whole list and makes a new adapter bound to
                        // click_handler and to the server's "time" value.
                        if(pageNum==1){
                            list_LiveVedioRoomBean = new Gson().fromJson(obj.optString("data"), new TypeToken<List<LiveVedioRoomBean>>() {}.getType());
                            // For an empty first page, a placeholder adapter is shown, but
                            // mLiveVideoRoomAdapter is still built over the empty list so later
                            // pages can attach to it.
                            if(list_LiveVedioRoomBean.size()<1){
                                mLiveVideoRoomAdapter = new LiveVideoRoomAdapter(mContext, list_LiveVedioRoomBean, click_handler,obj.optString("time"));
                                listView.setAdapter(new EmptyAdapter());
                            }else{
                                mLiveVideoRoomAdapter = new LiveVideoRoomAdapter(mContext, list_LiveVedioRoomBean, click_handler,obj.optString("time"));
                                listView.setAdapter(mLiveVideoRoomAdapter);
                            }
                        }else{
                            list_LiveVedioRoomBean_more = new Gson().fromJson(obj.optString("data"), new TypeToken<List<LiveVedioRoomBean>>() {}.getType());
                            list_LiveVedioRoomBean.addAll(list_LiveVedioRoomBean_more);
                            // The real adapter replaces the placeholder once a later page brings
                            // rows into a list that was empty. For example, page 1 returned 0
                            // rooms and page 2 returns 5: the list size is 0 + 5 = 5, equal to the
                            // new batch, so the real adapter is attached.
                            if(list_LiveVedioRoomBean_more.size()>0 && list_LiveVedioRoomBean.size()==list_LiveVedioRoomBean_more.size()){
                                listView.setAdapter(mLiveVideoRoomAdapter);
                            }
                            mLiveVideoRoomAdapter.notifyDataSetChanged();
                        }
                        // Only for a logged-in user, the current room list is saved under
                        // "liveRoom" and NotifiService is started if it is not already running.
                        if(!SharePreferencesUtils.readStrConfig("user_id", mContext, "").equals("")){
                            LogUtil.e(TAG,new Gson().toJson(list_LiveVedioRoomBean));
                            SharePreferencesUtils.writeStrConfig("liveRoom", new Gson().toJson(list_LiveVedioRoomBean), mContext);
                            if(!isServiceRunning()){
                                Intent intent = new Intent(mContext, NotifiService.class);
                                mContext.startService(intent);
                            }

                        }
                    } else {
                        AlertToast(obj.optString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Ends whichever indicator matches the request: refresh for page 1, load-more for
                // later pages.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // Undoes the increment made in onLoadMore, so the failed page is requested
                    // again next time.
                    pageNum--;
                }
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Books a reminder for the room at the given position. It shows its own progress dialog
     * because the handler calls it directly.
     */
    protected void getBookRoom(final int position) {
        showProgressDialog();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        map.put("room_id", list_LiveVedioRoomBean.get(position).room_id);
        YJYHttpUtils.post(mContext, "https://im.example:8023/pharmic/index.php/IM/IM/bookRoom", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String key) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("1")) {
                        AlertToast("提醒成功");
                        // On success the row is marked booked locally and "liveRoom" is saved
                        // again, so the stored copy matches what the list shows.
                        list_LiveVedioRoomBean.get(position).is_book="1";
                        mLiveVideoRoomAdapter.notifyDataSetChanged();
                        SharePreferencesUtils.writeStrConfig("liveRoom",
                                new Gson().toJson(list_LiveVedioRoomBean), mContext);
                    }else{
                        AlertToast(obj.optString("message"));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                hideProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String key) {
                AlertToast("请求失败");
                hideProgressDialog();
            }
        });
    }
}
