/*
 * Shows a course screen with four FragmentCourseDian pages behind a NavigationTabStrip and an
 * auto-scrolling ad gallery on top. setContentView prepares the action bar, reads app_type from
 * preferences and is_chapter and cate_id from the Intent, then inflates the layout. init wires the
 * pager, tab strip and gallery listeners and calls getSliderShow. That ad request fills
 * courseAdList, shared by the gallery click and selection listeners, and starts a 10-second
 * advance task on mTimer. On most outcomes it then calls getVideoTitle to set the tab labels.
 * onDestroy cancels the timer.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.FindFragment;
import com.callatra.fragment.FragmentCourseDian;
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

public class CourseDianActivity extends BaseActivity {
    private ViewPager mViewPager;
    private NavigationTabStrip mTopNavigationTabStrip;// 顶部tab切换
    private String cate_id;
    private TextView tv_gallery_title;
    private RelativeLayout rl_gallery;
    private Timer mTimer;
    private LinearLayout llay_point;
    /**
     * Stays null until an ad response with code 200 is decoded; both gallery listeners map
     * positions onto it with the modulo operator.
     */
    private List<CourseAdBean> courseAdList;
    DetailGallery gallery1;
    AdImageAdapter adAdapter;
    private String is_chapter;
    private String app_type;
    /**
     * Tab names written by getVideoTitle. They begin as empty strings and are not reset, so a
     * shorter response leaves older names in place.
     */
    private String title1 = "";
    private String title2 = "";
    private String title3 = "";
    private String title4 = "";

    @Override
    public void setContentView() {
        setTitle("点睛班");
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.drawable.icon_customer_service);
        iv_actionbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(MyCustomerService.class);
            }
        });
        // getVideoTitle later sends an empty app_type as "Xiyao". The two Intent extras are given
        // to each of the four page fragments; cate_id is also sent with both requests.
        app_type = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext);
        is_chapter = getIntent().getStringExtra("is_chapter");
        cate_id = getIntent().getStringExtra("cate_id");
        setContentView(R.layout.activity_course_jing);
    }

    @Override
    public void init() {
        llay_point = (LinearLayout) findViewById(R.id.linearLayout2);
        tv_gallery_title = (TextView) findViewById(R.id.tv_gallery_title);
        gallery1 = (DetailGallery) findViewById(R.id.detailGallery1);
        rl_gallery = (RelativeLayout) findViewById(R.id.rl_gallery);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mTopNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_top);
        // The four pages differ only in the index string "1" to "4". The tab strip is attached
        // starting at page 0, and its labels arrive later from getVideoTitle.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentCourseDian("1", is_chapter, cate_id));
        fragments.add(new FragmentCourseDian("2", is_chapter, cate_id));
        fragments.add(new FragmentCourseDian("3", is_chapter, cate_id));
        fragments.add(new FragmentCourseDian("4", is_chapter, cate_id));
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mTopNavigationTabStrip.setViewPager(mViewPager, 0);
        gallery1.setOnItemSelectedListener(onItemSelectedListener);
        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                                    long id) {
                // Navigation happens only when isFastClick returns false and isLogin returns true.
                if (!CommonUtil.isFastClick()) {
                    if (isLogin()) {
                        if (courseAdList.size() < 0) {
                            AlertToast("加载失败");
                        } else {
                            // Positions passed by the gallery exceed the ad count, so the
                            // remainder selects the ad. For example, 4 ads and position 502 give
                            // index 2.
                            int position = itemPosition % courseAdList.size();
                            // A blank and_url produces a toast; otherwise the URL is passed to
                            // CommonSkipActivity.SkipActivity for routing.
                            if (courseAdList.get(position).and_url.equals("")) {
                                AlertToast("缺少参数");
                            } else {
                                CommonSkipActivity.SkipActivity(courseAdList.get(position).and_url, mContext);
                            }
                        }
                    }
                }
            }
        });
        getSliderShow();
    }

    /**
     * Loads the ads for cate_id using the saved token and secret (empty when not stored) and fixed
     * is_common and type values, then replaces the gallery adapter. On code 200, a parse exception
     * or a network error it continues with getVideoTitle. Any other code only shows the server
     * message.
     */
    private void getSliderShow() {
        Map<String, String> params = new HashMap<>();
        String token = SharePreferencesUtils.readStrConfig("token", mContext, "");
        params.put("token", token);
        String secret = SharePreferencesUtils.readStrConfig("secret", mContext, "");
        params.put("secret", secret);
        params.put("cate_id", cate_id);
        params.put("is_common", "0");
        params.put("type", "5");
        YJYHttpUtils.get2(mContext, "https://api.example/index.php/Home/Index/getAd", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String extra) {
                try {
                    JSONObject responses = new JSONObject(response);
                    String code = responses.optString("code");
                    String data = responses.optString("data");
                    String msg = responses.optString("message");
                    // Success is the exact text "200"; data is a JSON array string that Gson turns
                    // into CourseAdBean objects.
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        courseAdList = gson.fromJson(data, new TypeToken<List<CourseAdBean>>() {
                        }.getType());
                        LogUtils.e("广告长度", "" + courseAdList.size());
                        // With no ads the gallery area is hidden, but the adapter and the advance
                        // task are still installed.
                        if (courseAdList.size() < 1) {
                            rl_gallery.setVisibility(View.GONE);
                        } else {
                            rl_gallery.setVisibility(View.VISIBLE);
                        }
                        adAdapter = new AdImageAdapter(CourseDianActivity.this, courseAdList);

                        gallery1.setAdapter(adAdapter);
                        // The Timer is made once and reused by later responses; onDestroy cancels
                        // it.
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        if (mTimer != null) {
                            // A java.util.TimerTask cannot be rescheduled once cancelled, so the
                            // old gallery task is stopped and initTask supplies a new one. This
                            // keeps a single advance task on the timer.
                            if (gallery1.task != null) {
                                gallery1.task.cancel();
                            }
                            gallery1.task = gallery1.initTask();
                            // Times are in milliseconds: the first step after 10 s, then one every
                            // 10 s.
                            mTimer.schedule(gallery1.task, 10 * 1000, 10 * 1000);
                        }
                        // The gallery starts at a large position that maps back to an ad by
                        // modulo. For example, 4 ads give (4 + 1) * 100 = 500, and 500 % 4 = 0, so
                        // the first ad and dot start selected.
                        gallery1.setSelection((courseAdList.size() + 1) * 100);
                        getVideoTitle();
                    } else {
                        // A non-200 code only shows the server message; getVideoTitle is not
                        // requested on this path.
                        AlertToast(msg);
                    }
                } catch (Exception e) {
                    // On a parse failure the gallery area is hidden and the tab titles are still
                    // requested.
                    e.printStackTrace();
                    getVideoTitle();
                    rl_gallery.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String msg) {
                // Closes any progress dialog, shows a failure toast and still requests the tab
                // titles.
                hideProgressDialog();
                AlertToast("请求失败");
                getVideoTitle();
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer drops the scheduled gallery task, so no new advance steps start
        // after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    MyHandler handler;
    /**
     * Each run sends a message with what set to 1 to handler, which MyHandler handles as a
     * one-step gallery advance.
     */
    TimerTask task = new TimerTask() {
        @Override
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
            // Only what 1 is handled: it moves the gallery selection forward by one position.
            if (msg.what == 1) {
                gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
            }
        }
    }

    /**
     * Clears and rebuilds the dot row on each selection: one ImageView per ad, with the active
     * drawable at position % size. For example, 4 ads at position 501 mark dot index 1.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            llay_point.removeAllViews();
            for (int index = 0; index < courseAdList.size(); index++) {
                ImageView pointImage = new ImageView(mContext);
                if (position % courseAdList.size() == index) {
                    pointImage.setBackgroundResource(R.drawable.scroll_but_active);
                } else {
                    pointImage.setBackgroundResource(R.drawable.scroll_but);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels: 5 px on each horizontal side of a dot.
                layoutParams.setMargins(5, 0, 5, 0);
                llay_point.addView(pointImage, layoutParams);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    @Override
    public void onEventMainThread(String str) {

    }

    /**
     * Asks for the four tab names with is_chapter, cate_id and app_type, where an empty app_type
     * becomes "Xiyao". Prefixing with "" sends a null extra as the text "null".
     */
    protected void getVideoTitle() {
        Map<String, String> params = new HashMap<>();
        params.put("is_chapter", "" + is_chapter);
        params.put("cate_id", "" + cate_id);
        params.put("app_type", app_type.equals("") ? "Xiyao" : app_type);
        String url = "https://im.example:8119/index.php/IM/Chatroomnursing/getList";
        YJYHttpUtils.get2(mContext, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String extra) {
                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.optString("code");
                    String msg = jo.optString("message");
                    if (code.equals("200")) {
                        // data is parsed only after code 200 is confirmed; if it is not a JSON
                        // array, the catch block logs the error and nothing else happens.
                        JSONArray data = new JSONArray(jo.optString("data"));
                        // Positions 0 to 2 set title1 to title3, and position 3 and any later one
                        // all write title4, so the final entry wins. For example, 6 entries give
                        // the fourth tab the sixth name.
                        for (int index = 0; index < data.length(); index++) {
                            if (index == 0) {
                                title1 = data.optJSONObject(index).optString("name");
                            } else if (index == 1) {
                                title2 = data.optJSONObject(index).optString("name");
                            } else if (index == 2) {
                                title3 = data.optJSONObject(index).optString("name");
                            } else {
                                title4 = data.optJSONObject(index).optString("name");
                            }
                        }
                        // The strip always receives four labels, one per page built in init.
                        mTopNavigationTabStrip.setTitles(new String[]{title1, title2, title3, title4});
                    } else {
                        AlertToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String msg) {
                AlertToast("请求失败");
            }
        });
    }

}
