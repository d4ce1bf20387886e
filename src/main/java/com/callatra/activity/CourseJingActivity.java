/*
 * Shows a course screen with an auto-advancing ad banner above a four-tab pager of course pages.
 * setContentView stores cate_id from the intent, wires the customer-service icon and inflates the
 * layout; init binds the views, builds one FragmentCourseChong per tab and starts the ad request.
 * The ad response fills courseAdList, which the gallery's click and selection listeners both index
 * by position modulo its size, and schedules the gallery's own timer task on mTimer, which
 * onDestroy cancels. getVideoList fetches a category, section and video tree, sorts it into four
 * lists by top-level index and relabels the tabs.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.AdImageAdapter;
import com.callatra.adapter.CourseFragmentPagerAdapter;
import com.callatra.bean.CourseAdBean;
import com.callatra.bean.VideoJingBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.FindFragment;
import com.callatra.fragment.FragmentCourseChong;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonSkipActivity;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.NavigationTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseJingActivity extends BaseActivity {
    /**
     * Ads parsed from the banner response. It stays null until the first successful response and
     * is replaced on each one. Its size is the modulus that maps raw gallery positions to ad
     * indexes and the number of indicator dots drawn.
     */
    private List<CourseAdBean> courseAdList;
    DetailGallery gallery1;
    private TextView tv_gallery_title;
    private LinearLayout llay_point;
    AdImageAdapter adAdapter;
    /**
     * Created on the first successful ad response and reused afterwards, so repeated responses
     * reschedule on a single timer thread. It is cancelled in onDestroy.
     */
    private Timer mTimer;
    /**
     * Copied from the launching intent. It is sent with the ad request and passed to every tab
     * fragment.
     */
    private String cate_id;
    /**
     * Receives the messages posted by the task field; on what == 1 it moves the gallery one item
     * forward.
     */
    MyHandler handler;
    private NavigationTabStrip mTopNavigationTabStrip;
    private ViewPager mViewPager;
    /**
     * One list per top-level entry 0 to 3 in the getVideoList response. Each gets one entry
     * appended per child section of that entry.
     */
    private ArrayList<ArrayList<VideoJingBean>> bigList = new ArrayList<>();
    private ArrayList<ArrayList<VideoJingBean>> bigList2 = new ArrayList<>();
    private ArrayList<ArrayList<VideoJingBean>> bigList3 = new ArrayList<>();
    private ArrayList<ArrayList<VideoJingBean>> bigList4 = new ArrayList<>();
    /**
     * Collect every video bean under top-level entries 0 to 3 respectively, across all of that
     * entry's sections.
     */
    private ArrayList<VideoJingBean> videoJingList = new ArrayList<>();
    private ArrayList<VideoJingBean> videoJingList2 = new ArrayList<>();
    private ArrayList<VideoJingBean> videoJingList3 = new ArrayList<>();
    private ArrayList<VideoJingBean> videoJingList4 = new ArrayList<>();
    /**
     * Names of top-level entries 0 to 3, used as tab labels after getVideoList. Index 3 and every
     * higher index write title4, so with five or more entries the last name wins.
     */
    private String title1 = "";
    private String title2 = "";
    private String title3 = "";
    private String title4 = "";

    /**
     * Container of the banner. It is hidden when the ad list is empty or the ad response cannot be
     * parsed.
     */
    private RelativeLayout rl_gallery;
    /**
     * Sets the title, keeps cate_id for the later ad request and fragments, shows the action-bar
     * icon and inflates the screen.
     */
    @Override
    public void setContentView() {
        setTitle("精讲班");
        cate_id = getIntent().getStringExtra("cate_id");
        // The right action-bar icon is made visible and opens the customer-service screen on tap.
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.drawable.icon_customer_service);
        iv_actionbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(MyCustomerService.class);
            }
        });
        // The findViewById calls in init look up ids from this layout, so it has to be inflated
        // before they run.
        setContentView(R.layout.activity_course_jing);

    }

    /**
     * Binds views, sets up the tabbed pager and the banner listeners, and then issues the ad
     * request.
     */
    @Override
    public void init() {
        llay_point = (LinearLayout) findViewById(R.id.linearLayout2);
        tv_gallery_title = (TextView) findViewById(R.id.tv_gallery_title);
        gallery1 = (DetailGallery) findViewById(R.id.detailGallery1);
        rl_gallery = (RelativeLayout) findViewById(R.id.rl_gallery);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mTopNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_top);
        // readStrConfig falls back to "Xiyao" when MARK is unset, so a missing value gets the
        // first label set. Any other stored value gets the second set.
        if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext, "Xiyao").equals("Xiyao")) {
            mTopNavigationTabStrip.setTitles(new String[]{"药一", "药二", "药综", "法规"});
        } else {
            mTopNavigationTabStrip.setTitles(new String[]{"中药一", "中药二", "中药综", "法规"});
        }
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its tab id "1" to "4", the intent's is_chapter extra and cate_id. The
        // list order has to match the title order above, because the strip labels pages by
        // position.
        for (String which : new String[]{"1", "2", "3", "4"}) {
            fragments.add(new FragmentCourseChong(which, getIntent().getStringExtra("is_chapter"), cate_id));
        }
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Links the strip to the pager and starts on the first tab.
        mTopNavigationTabStrip.setViewPager(mViewPager, 0);

        // On every selection change the indicator dots are redrawn, including each automatic
        // advance from the timer.
        gallery1.setOnItemSelectedListener(onItemSelectedListener);
        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick filters rapid repeat taps. The tap is only acted on when isLogin()
                // returns true.
                if (!CommonUtil.isFastClick()){
                    if (isLogin()) {
                        if (courseAdList.size() < 0) {
                            AlertToast("加载失败");
                            return;
                        }

                        // 取余后的索引
                        int itemPosition = position % courseAdList.size();
                        // 获取数据源中对应位置的数据
                        if (courseAdList.get(itemPosition).and_url.equals("")) {
                            // An ad with an empty and_url shows a toast and does not navigate.
                            AlertToast("缺少参数");
                            return;
                        }
                        // The gallery reports a raw position, and the modulo maps it to an ad. For
                        // example, with 3 ads, position 401 gives 401 % 3 = 2, the third ad.
                        // CommonSkipActivity chooses the destination from that ad's and_url.
                        CommonSkipActivity.SkipActivity(courseAdList.get(itemPosition).and_url, mContext);
                    }
                }
            }
        });
        // Nothing reads courseAdList until this response arrives. The listeners above are only
        // attached here.
        getSliderShow();
    }

    /**
     * 轮播图请求
     */
    private void getSliderShow() {
        // The query carries token and secret from preferences (both "" when unset), the screen's
        // cate_id and the fixed is_common and type values.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("cate_id", cate_id);
        map.put("is_common", "0");
        map.put("type", "5");
        // Both callbacks run through YJYHttpUtils.get2 and receive an extra error_code string
        // alongside the usual payload.
        YJYHttpUtils.get2(mContext, "https://pharmacist.example/index.php/Home/Index/getAd", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String error_code) {
                try{
                    JSONObject obj = new JSONObject(response);
                    // code is compared as a string. optString also turns a numeric 200 into "200",
                    // so either JSON form matches. Any other code shows the server's message and
                    // leaves the banner as it was.
                    if (obj.optString("code").equals("200")) {
                        // Gson reads the "data" text as a JSON array of CourseAdBean.
                        courseAdList = new Gson().fromJson(obj.optString("data"), new TypeToken<List<CourseAdBean>>() {
                        }.getType());
                        LogUtils.e("广告长度", ""+courseAdList.size());
                        // An empty list hides the banner container. The adapter is still installed
                        // below, so the gallery simply shows nothing.
                        if (courseAdList.size()<1){
                            rl_gallery.setVisibility(View.GONE);
                        }else{
                            rl_gallery.setVisibility(View.VISIBLE);
                        }
                        adAdapter = new AdImageAdapter(CourseJingActivity.this, courseAdList);
                        gallery1.setAdapter(adAdapter);

                        // 开始自动翻灯箱
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        if (mTimer != null) {
                            // A TimerTask cannot be scheduled a second time, so the previous task
                            // is cancelled and a fresh one is taken from initTask. Without the
                            // cancel, each response would add another ticking task and the banner
                            // would advance faster.
                            if (gallery1.task != null) {
                                gallery1.task.cancel();
                            }

                            gallery1.task = gallery1.initTask();
                            // The first tick comes after 10000 ms, and then one every 10000 ms.
                            mTimer.schedule(gallery1.task, 10000, 10000);
                        }
                        // Starts at a position far from zero and aligned to the list length. With
                        // 3 ads, (3 + 1) * 100 = 400, and 400 % 3 = 1, so the second ad and second
                        // dot are shown first.
                        gallery1.setSelection((courseAdList.size() + 1) * 100);
                    } else {
                        AlertToast(obj.optString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    rl_gallery.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String error_code) {
                // A network failure dismisses any progress dialog and shows a toast. Banner
                // visibility is left unchanged.
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }


    /**
     * Requests the course tree for this category and rebuilds the per-tab video lists and tab
     * titles from it.
     */
    protected void getVideoList() {
        Map<String, String> map = new HashMap<>();
        String app_type = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext);
        // An unset MARK is read as "", so the request falls back to the same "Xiyao" default that
        // init uses for the tab labels.
        if (app_type.equals("")){
            app_type = "Xiyao";
        }
        map.put("app_type", app_type);
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
        // cate_id and is_chapter are read again from the intent rather than from the cate_id
        // field. Both hold the same extra.
        map.put("cate_id", getIntent().getStringExtra("cate_id"));
        map.put("is_chapter", getIntent().getStringExtra("is_chapter"));
        YJYHttpUtils.get2(mContext, "https://im.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String error_code) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The "data" text is parsed as an array of top-level entries. An empty array
                    // changes nothing, neither the lists nor the tabs.
                    if (obj.optString("code").equals("200")) {
                        JSONArray data = new JSONArray(obj.optString("data"));
                        if (data.length() >= 1){
                            LogUtils.e("data长度", data.length()+"");
                            for (int i = 0;i<data.length();i++){
                                // The name of each top-level entry becomes the label of the tab at
                                // the same index.
                                if (i == 0){
                                    title1 = data.optJSONObject(i).optString("name");
                                }else if (i == 1){
                                    title2 = data.optJSONObject(i).optString("name");
                                }else if (i == 2){
                                    title3 = data.optJSONObject(i).optString("name");
                                }else {
                                    title4 = data.optJSONObject(i).optString("name");
                                }
                                // Entry 0 feeds bigList. For each child section j, its two_child
                                // array of videos is parsed, and each video becomes a
                                // VideoJingBean combining the top-level id and name, the section's
                                // id, name and category_id, and the video's own fields. A null
                                // entry at any level returns from the whole callback, so later
                                // entries are dropped and the tabs keep their old labels.
                                if (i == 0){
                                    JSONArray child = null;
                                    JSONArray two_child = null;
                                    if (data.optJSONObject(i) != null){
                                        child = new JSONArray(data.optJSONObject(i).optString("child"));
                                        LogUtils.e("child长度", child.length()+"");
                                    }else{
                                        return;
                                    }
                                    for (int j = 0;j<child.length();j++){
                                        two_child = new JSONArray(child.optJSONObject(j).optString("two_child"));
                                        LogUtils.e("two_child长度", two_child.length()+"");
                                        if (child.optJSONObject(j) == null){
                                            return;
                                        }
                                        for (int k = 0;k<two_child.length();k++){
                                            if (two_child.optJSONObject(k) == null){
                                                return;
                                            }
                                            // Video fields come from optString, which yields ""
                                            // for absent keys, so every bean argument is a
                                            // non-null string.
                                            VideoJingBean jingBean = new VideoJingBean(data.optJSONObject(i).optString("id"),
                                                    data.optJSONObject(i).optString("name"),
                                                    child.optJSONObject(j).optString("id"),
                                                    child.optJSONObject(j).optString("name"),
                                                    child.optJSONObject(j).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("id").equals("")?"":two_child.optJSONObject(k).optString("id"),
                                                    two_child.optJSONObject(k).optString("title").equals("")?"":two_child.optJSONObject(k).optString("title"),
                                                    two_child.optJSONObject(k).optString("description").equals("")?"":two_child.optJSONObject(k).optString("description"),
                                                    two_child.optJSONObject(k).optString("img_url").equals("")?"":two_child.optJSONObject(k).optString("img_url"),
                                                    two_child.optJSONObject(k).optString("vod_high_url").equals("")?"":two_child.optJSONObject(k).optString("vod_high_url"),
                                                    two_child.optJSONObject(k).optString("is_pay").equals("")?"":two_child.optJSONObject(k).optString("is_pay"),
                                                    two_child.optJSONObject(k).optString("category_id").equals("")?"":two_child.optJSONObject(k).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("lesson_id").equals("")?"":two_child.optJSONObject(k).optString("lesson_id"),
                                                    two_child.optJSONObject(k).optString("service_id").equals("")?"":two_child.optJSONObject(k).optString("service_id"),
                                                    two_child.optJSONObject(k).optString("is_buy").equals("")?"":two_child.optJSONObject(k).optString("is_buy"),
                                                    two_child.optJSONObject(k).optString("is_unlock").equals("")?"":two_child.optJSONObject(k).optString("is_unlock"));
                                            // Every video of entry 0, across all of its sections,
                                            // is appended to the one videoJingList.
                                            videoJingList.add(jingBean);
                                        }
                                        LogUtils.e("小节对象", videoJingList.size()+"");
                                        // The same videoJingList instance is added once per
                                        // section. With 2 sections, bigList holds two references
                                        // to one list of all videos from both sections.
                                        bigList.add(videoJingList);
                                    }
                                }else if (i == 1){
                                    JSONArray child = null;
                                    JSONArray two_child = null;
                                    child = new JSONArray(data.optJSONObject(i).optString("child"));
                                    if (data.optJSONObject(i) != null){
                                        LogUtils.e("child长度", child.length()+"");
                                    }else{
                                        return;
                                    }
                                    for (int j = 0;j<child.length();j++){
                                        two_child = new JSONArray(child.optJSONObject(j).optString("two_child"));
                                        LogUtils.e("two_child长度", two_child.length()+"");
                                        if (child.optJSONObject(j) == null){
                                            return;
                                        }
                                        for (int k = 0;k<two_child.length();k++){
                                            if (two_child.optJSONObject(k) == null){
                                                return;
                                            }
                                            VideoJingBean jingBean = new VideoJingBean(data.optJSONObject(i).optString("id"),
                                                    data.optJSONObject(i).optString("name"),
                                                    child.optJSONObject(j).optString("id"),
                                                    child.optJSONObject(j).optString("name"),
                                                    child.optJSONObject(j).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("id").equals("")?"":two_child.optJSONObject(k).optString("id"),
                                                    two_child.optJSONObject(k).optString("title").equals("")?"":two_child.optJSONObject(k).optString("title"),
                                                    two_child.optJSONObject(k).optString("description").equals("")?"":two_child.optJSONObject(k).optString("description"),
                                                    two_child.optJSONObject(k).optString("img_url").equals("")?"":two_child.optJSONObject(k).optString("img_url"),
                                                    two_child.optJSONObject(k).optString("vod_high_url").equals("")?"":two_child.optJSONObject(k).optString("vod_high_url"),
                                                    two_child.optJSONObject(k).optString("is_pay").equals("")?"":two_child.optJSONObject(k).optString("is_pay"),
                                                    two_child.optJSONObject(k).optString("category_id").equals("")?"":two_child.optJSONObject(k).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("lesson_id").equals("")?"":two_child.optJSONObject(k).optString("lesson_id"),
                                                    two_child.optJSONObject(k).optString("service_id").equals("")?"":two_child.optJSONObject(k).optString("service_id"),
                                                    two_child.optJSONObject(k).optString("is_buy").equals("")?"":two_child.optJSONObject(k).optString("is_buy"),
                                                    two_child.optJSONObject(k).optString("is_unlock").equals("")?"":two_child.optJSONObject(k).optString("is_unlock"));
                                            videoJingList2.add(jingBean);
                                        }
                                        LogUtils.e("小节对象", videoJingList2.size()+"");
                                        bigList2.add(videoJingList2);
                                    }
                                }else if(i == 2){
                                    JSONArray child = null;
                                    JSONArray two_child = null;
                                    child = new JSONArray(data.optJSONObject(i).optString("child"));
                                    if (data.optJSONObject(i) != null){
                                        LogUtils.e("child长度", child.length()+"");
                                    }else{
                                        return;
                                    }
                                    for (int j = 0;j<child.length();j++){
                                        two_child = new JSONArray(child.optJSONObject(j).optString("two_child"));
                                        LogUtils.e("two_child长度", two_child.length()+"");
                                        if (child.optJSONObject(j) == null){
                                            return;
                                        }
                                        for (int k = 0;k<two_child.length();k++){
                                            if (two_child.optJSONObject(k) == null){
                                                return;
                                            }
                                            VideoJingBean jingBean = new VideoJingBean(data.optJSONObject(i).optString("id"),
                                                    data.optJSONObject(i).optString("name"),
                                                    child.optJSONObject(j).optString("id"),
                                                    child.optJSONObject(j).optString("name"),
                                                    child.optJSONObject(j).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("id").equals("")?"":two_child.optJSONObject(k).optString("id"),
                                                    two_child.optJSONObject(k).optString("title").equals("")?"":two_child.optJSONObject(k).optString("title"),
                                                    two_child.optJSONObject(k).optString("description").equals("")?"":two_child.optJSONObject(k).optString("description"),
                                                    two_child.optJSONObject(k).optString("img_url").equals("")?"":two_child.optJSONObject(k).optString("img_url"),
                                                    two_child.optJSONObject(k).optString("vod_high_url").equals("")?"":two_child.optJSONObject(k).optString("vod_high_url"),
                                                    two_child.optJSONObject(k).optString("is_pay").equals("")?"":two_child.optJSONObject(k).optString("is_pay"),
                                                    two_child.optJSONObject(k).optString("category_id").equals("")?"":two_child.optJSONObject(k).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("lesson_id").equals("")?"":two_child.optJSONObject(k).optString("lesson_id"),
                                                    two_child.optJSONObject(k).optString("service_id").equals("")?"":two_child.optJSONObject(k).optString("service_id"),
                                                    two_child.optJSONObject(k).optString("is_buy").equals("")?"":two_child.optJSONObject(k).optString("is_buy"),
                                                    two_child.optJSONObject(k).optString("is_unlock").equals("")?"":two_child.optJSONObject(k).optString("is_unlock"));
                                            videoJingList3.add(jingBean);
                                        }
                                        LogUtils.e("小节对象", videoJingList3.size()+"");
                                        bigList3.add(videoJingList3);
                                    }
                                }else if (i == 3){
                                    JSONArray child = null;
                                    JSONArray two_child = null;
                                    child = new JSONArray(data.optJSONObject(i).optString("child"));
                                    if (data.optJSONObject(i) != null){
                                        LogUtils.e("child长度", child.length()+"");
                                    }else{
                                        return;
                                    }
                                    for (int j = 0;j<child.length();j++){
                                        two_child = new JSONArray(child.optJSONObject(j).optString("two_child"));
                                        LogUtils.e("two_child长度", two_child.length()+"");
                                        if (child.optJSONObject(j) == null){
                                            return;
                                        }
                                        for (int k = 0;k<two_child.length();k++){
                                            if (two_child.optJSONObject(k) == null){
                                                return;
                                            }
                                            VideoJingBean jingBean = new VideoJingBean(data.optJSONObject(i).optString("id"),
                                                    data.optJSONObject(i).optString("name"),
                                                    child.optJSONObject(j).optString("id"),
                                                    child.optJSONObject(j).optString("name"),
                                                    child.optJSONObject(j).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("id").equals("")?"":two_child.optJSONObject(k).optString("id"),
                                                    two_child.optJSONObject(k).optString("title").equals("")?"":two_child.optJSONObject(k).optString("title"),
                                                    two_child.optJSONObject(k).optString("description").equals("")?"":two_child.optJSONObject(k).optString("description"),
                                                    two_child.optJSONObject(k).optString("img_url").equals("")?"":two_child.optJSONObject(k).optString("img_url"),
                                                    two_child.optJSONObject(k).optString("vod_high_url").equals("")?"":two_child.optJSONObject(k).optString("vod_high_url"),
                                                    two_child.optJSONObject(k).optString("is_pay").equals("")?"":two_child.optJSONObject(k).optString("is_pay"),
                                                    two_child.optJSONObject(k).optString("category_id").equals("")?"":two_child.optJSONObject(k).optString("category_id"),
                                                    two_child.optJSONObject(k).optString("lesson_id").equals("")?"":two_child.optJSONObject(k).optString("lesson_id"),
                                                    two_child.optJSONObject(k).optString("service_id").equals("")?"":two_child.optJSONObject(k).optString("service_id"),
                                                    two_child.optJSONObject(k).optString("is_buy").equals("")?"":two_child.optJSONObject(k).optString("is_buy"),
                                                    two_child.optJSONObject(k).optString("is_unlock").equals("")?"":two_child.optJSONObject(k).optString("is_unlock"));
                                            videoJingList4.add(jingBean);
                                        }
                                        LogUtils.e("小节对象", videoJingList4.size()+"");
                                        bigList4.add(videoJingList4);
                                    }
                                }
                            }
                            // All four labels are always set. With fewer than four entries, the
                            // missing ones keep their previous value, which starts as "".
                            mTopNavigationTabStrip.setTitles(new String[]{title1,title2,title3,title4});
                            List<Fragment> fragments = new ArrayList<>();
                            // The pager adapter is replaced by one built on an empty fragment
                            // list, and the strip is re-linked starting at tab 0.
                            CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                            mViewPager.setAdapter(adapter);
                            mTopNavigationTabStrip.setViewPager(mViewPager, 0);
                        }
                    } else {
                        AlertToast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String error_code) {
                // A network failure only shows a toast. The lists and tabs are unchanged.
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Widget listeners are attached in init, so nothing is done here.
     */
    @Override
    public void setListenerForWidget() {

    }

    /**
     * Timer.cancel discards every task scheduled on the timer, so no banner ticks fire after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * String events need no handling on this screen.
     */
    @Override
    public void onEventMainThread(String event) {

    }

    /**
     * Holds its FindFragment only weakly, so the handler does not keep that fragment alive.
     * handleMessage acts on the activity's gallery1, not on the referenced fragment.
     */
    class MyHandler extends Handler {

        WeakReference<FindFragment> reference;

        public MyHandler(FindFragment fragment) {
            reference = new WeakReference<FindFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Moves the gallery forward by one. Because the gallery starts at position (n + 1) *
            // 100, the ad shown still cycles through modulo n.
            if (msg.what == 1) {
                // 自动移动到下一个
                int next = gallery1.getSelectedItemPosition() + 1;
                // 设置选中条目
                gallery1.setSelection(next);
            }
        }
    }

    // 计时器任务
    TimerTask task = new TimerTask() {

        // This runs on the Timer's background thread, so it posts a message for the handler
        // instead of touching the gallery view directly.
        @Override
        public void run() {

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    /**
     * Redraws the indicator row on each selection: all dots are removed, and one ImageView per ad
     * is added, with only the dot at position modulo the ad count highlighted.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 移除广告点
            llay_point.removeAllViews();
            // 根据活动条目，重新生产广告点
            for (int i = 0; i < courseAdList.size(); i++) {
                // 动态创建ImageView
                ImageView imageView = new ImageView(mContext);

                // 判断选中位置，选中的点使用高亮背景
                if (position % courseAdList.size() == i) {
                    // With 3 ads and position 400, 400 % 3 = 1, so only the second dot gets the
                    // active drawable.
                    imageView.setBackgroundResource(R.drawable.scroll_but_active);
                } else {
                    imageView.setBackgroundResource(R.drawable.scroll_but);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the dots are 10 px apart regardless of screen
                // density.
                params.setMargins(5, 0, 5, 0);
                // 将创建出来的ImageView对象设置给llayout
                llay_point.addView(imageView, params);
            }

        }

        // Nothing is selected only when the gallery is empty, and the dots are left as they were.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


}
