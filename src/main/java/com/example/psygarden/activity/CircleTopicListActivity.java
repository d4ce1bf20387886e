/*
 * Shows a paged list of topics for one circle category and lets the user switch sort order, filter
 * by label, search, and open the screens for publishing a topic or a vote. Every load goes through
 * init(), which sends one request for page currentPage with 10 items. The request uses
 * topicLabelId and either topic_show_type or its override topic_show_lable_type. onResponse parses
 * the reply into a header model and list rows, and onErrorResponse rolls the page back. The fields
 * currentPage, needClear and isRunning are shared by every trigger: creation, a new intent, the
 * sort tabs, pull-to-refresh, load-more, retry, a publish result and the "circlelist" EventBus
 * message. Most triggers skip the reload while isRunning shows a request still pending.
 */
package com.example.psygarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleTopicListAdapter;
import com.example.psygarden.bean.CircleTopicList;
import com.example.psygarden.bean.CircleTopicListBean;
import com.example.psygarden.fragment.CirclePublishTopicFragment;
import com.example.psygarden.fragment.CirclePublishVoteFragment;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.view.CircleTopicListHeaderView;
import com.example.psygarden.view.EmptyView;
import com.example.psygarden.view.FooterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, API, pull-to-refresh, retry and load-more callbacks itself, and each
 * reload path ends in init().
 */
public class CircleTopicListActivity extends BaseActivity implements View.OnClickListener, ApiListener<String>, PtrHandler,
        EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener {


    /**
     * Comes from the "bbs_cate_id" extra and is sent with every request and handed to the publish
     * and search screens. onResponse also parses it as a long to look up the header's category
     * record; a non-numeric value makes that lookup throw, and the header then gets no top data.
     */
    private String cateId;

    private LinearLayout rl_zhuti;
    private LinearLayout rl_toupiao;
    private LinearLayout rl_zhuti1;
    private LinearLayout rl_toupiao1;
    private RelativeLayout rl_change_fragment_layout;
    private TextView tv_right_button;
    Animation animation;
    Animation animation1;

    private RelativeLayout rlChangeRequestLayout;
    private TextView tvEssenceTopics;
    private TextView tvLastPostingsTopics;
    private TextView tvLastReplyTopics;

    private ListView lvTopicList;
    private PtrFrameLayout frame;
    private EmptyView emptyView;

    private CircleTopicListHeaderView headerView;
    private FooterView footerView;

    /**
     * Set before each page-1 reload; onResponse passes currentPage == 1 && needClear to the
     * adapter and then resets it to false.
     */
    private boolean needClear;

    /**
     * True from init() until onResponse or onErrorResponse runs; refresh, load-more, sort changes
     * and the event reload all check it.
     */
    private boolean isRunning;// 是否开启线程 在下拉刷新和上啦等到更多的时候只能有一个挂着

    /**
     * Label filter sent with each request; null means no label filter.
     */
    private String topicLabelId;

    /**
     * One-based page number; load-more increments it and every reset path sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * changeRequest maps the tabs as essence "2", latest posting "0" and latest reply "1"; the
     * default "1" matches the initial latest-reply title.
     */
    private String topic_show_type = "1";// 选择显示的类型
    /**
     * Override of topic_show_type set by the 精华帖 tag. When non-empty, init() sends it instead,
     * until another tag or sort clears it.
     */
    private String topic_show_lable_type = "";// 选择显示的类型
    private CircleTopicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy and lets onEventMainThread receive
        // string messages.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_topics_list);
        // After recreation the bundle wins over the launching intent, so a label chosen through
        // onNewIntent survives rotation.
        if (savedInstanceState == null) {
            cateId = getIntent().getStringExtra("bbs_cate_id");
            topicLabelId = getIntent().getStringExtra("topic_label_id");
        } else {
            cateId = savedInstanceState.getString("bbs_cate_id");
            topicLabelId = savedInstanceState.getString("topic_label_id");
        }
        isRunning = true;
        // Views are bound before the first request so that onResponse, onNewIntent and the reset
        // paths can use frame, footerView and emptyView.
        findViewById();
        initBackTitle(this.getString(R.string.latest_reply_topics), R.drawable.bg_title_open_arrow);// 最新回复
        init();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String newTopicLabelId = intent.getStringExtra("topic_label_id");
        // Any new intent other than "-100" drops the essence override, so init() falls back to
        // topic_show_type.
        topic_show_lable_type = "";
        // Example: current label "5", new "7" switches to "7"; new "5" again lands in the else
        // branch and clears the filter to null; null, "null" or "" also clear it.
        if (newTopicLabelId != null && !newTopicLabelId.equals("null") && !newTopicLabelId.equals("") && !TextUtils.equals(newTopicLabelId, topicLabelId)) {
            // "-100" keeps the current topicLabelId and only forces type "2" until another tag or sort.
            if (newTopicLabelId.equals("-100")) {
                topic_show_lable_type = "2";
            } else {
                topicLabelId = newTopicLabelId;
            }
        } else {
            topicLabelId = null;
        }


        // A new intent always reloads from page 1, replacing the rows, and ignores isRunning.
        needClear = true;

        currentPage = 1;
        // Resets a footer that may be stuck in NOMORE, so load-more works again for the new
        // filter.
        footerView.setState(FooterView.State.NORMAL);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the category and label are saved; sort type and page are rebuilt from their
        // defaults, "1" and page 1, after recreation.
        outState.putString("bbs_cate_id", cateId);
        outState.putString("topic_label_id", topicLabelId);
    }

    @Override
    protected void findViewById() {

        rl_zhuti = (LinearLayout) findViewById(R.id.rl_zhuti);
        rl_toupiao = (LinearLayout) findViewById(R.id.rl_toupiao);
        rl_zhuti1 = (LinearLayout) findViewById(R.id.rl_zhuti1);
        rl_toupiao1 = (LinearLayout) findViewById(R.id.rl_toupiao1);
        rl_change_fragment_layout = (RelativeLayout) findViewById(R.id.rl_change_fragment_layout);
        tv_right_button = (TextView) findViewById(R.id.tv_right_button);
        findViewById(R.id.include_btn_left).setVisibility(View.VISIBLE);
        // Tapping the title toggles the sort menu (rlChangeRequestLayout).
        findViewById(R.id.include_title_layout).setOnClickListener(this);

        rlChangeRequestLayout = (RelativeLayout) findViewById(R.id.rl_change_request_layout);
        rlChangeRequestLayout.setOnClickListener(this);
        tvEssenceTopics = (TextView) findViewById(R.id.tv_essence);
        tvLastPostingsTopics = (TextView) findViewById(R.id.tv_lastest_posting);
        tvLastReplyTopics = (TextView) findViewById(R.id.tv_latest_reply);
        tvEssenceTopics.setOnClickListener(this);
        tvLastPostingsTopics.setOnClickListener(this);
        tvLastReplyTopics.setOnClickListener(this);

        rl_change_fragment_layout.setOnClickListener(this);
        rl_zhuti.setOnClickListener(this);
        rl_toupiao.setOnClickListener(this);
        tv_right_button.setOnClickListener(this);
        findViewById(R.id.include_btn_left).setOnClickListener(this);

        ImageView btnEdit = (ImageView) findViewById(R.id.include_btn_right);
        btnEdit.setImageResource(R.drawable.btn_edit_circle);
        // The edit icon stays hidden; publishing goes through tv_right_button and the
        // rl_change_fragment_layout panel instead.
        btnEdit.setVisibility(View.GONE);

        lvTopicList = (ListView) findViewById(R.id.lv_circle_topic_list);

        frame = (PtrFrameLayout) findViewById(R.id.pfl_circle_topic_list);
        frame.setPtrHandler(this);

        emptyView = (EmptyView) findViewById(R.id.ev_circle_topic_list);
        emptyView.setRetryListener(this);
        // The ListView shows emptyView by itself whenever it has no adapter or the adapter is
        // empty.
        lvTopicList.setEmptyView(emptyView);

        // The header is only created here; onResponse adds it to the list after the first
        // successful reply.
        headerView = new CircleTopicListHeaderView(this);
        headerView.findViewById(R.id.rl_circle_topic_list_search).setOnClickListener(this);

        // The footer is added before any adapter is set, which older Android versions require for
        // addFooterView.
        footerView = new FooterView(this, this);
        lvTopicList.addFooterView(footerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 4 is used by both publish launches in onClick, so a successful
                // publish reloads page 1 with the rows replaced.
                case 4:
                    needClear = true;

                    currentPage = 1;
                    footerView.setState(FooterView.State.NORMAL);
                    init();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // Marks a request as pending so the guarded triggers skip duplicates until a callback
        // clears it.
        isRunning = true;

        // Example: after a "-100" intent topic_show_lable_type is "2", so "2" is sent even while
        // topic_show_type is "1"; the user id is read from preferences on every call.
        if (topic_show_lable_type.equals("")) {
            ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getTopicsListRequest(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),
                    cateId, currentPage, 10, topicLabelId, topic_show_type, this));
        } else {
            ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getTopicsListRequest(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),
                    cateId, currentPage, 10, topicLabelId, topic_show_lable_type, this));
        }
    }

    @Override
    public void onClick(View v) {
        // When isFastClick() reports a quick repeat the click is dropped entirely.
        if (CommonUtil.isFastClick()) {

        } else {
            switch (v.getId()) {
                case R.id.rl_change_fragment_layout:
                    // Fades the publish panel from opaque to clear; the delayed task at 500 ms
                    // clears the animation and hides the panel, ending it after one pass.
                    AlphaAnimation ani = new AlphaAnimation(1, 0); // AlphaAnimation
                    // 继承
                    // Animation
                    ani.setDuration(500); // 设置动画持续时间
                    ani.setRepeatCount(1);// 设置重复次数
                    rl_change_fragment_layout.startAnimation(ani);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            rl_change_fragment_layout.clearAnimation();
                            rl_change_fragment_layout.setVisibility(View.GONE);
                        }
                    }, 500);
                    break;
                case R.id.rl_change_request_layout:
                    rlChangeRequestLayout.setVisibility(View.GONE);
                    break;
                case R.id.include_title_layout:
                    if (rlChangeRequestLayout.getVisibility() == View.GONE) {
                        rlChangeRequestLayout.setVisibility(View.VISIBLE);
                    } else {
                        rlChangeRequestLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.include_btn_left:
                    CircleTopicListActivity.this.finish();
                    break;
                case R.id.tv_right_button:
                    // The right title button toggles the publish panel at once, with no animation.
                    if (rl_change_fragment_layout.getVisibility() == View.GONE) {
                        rl_change_fragment_layout.setVisibility(View.VISIBLE);

                    } else {
                        rl_change_fragment_layout.setVisibility(View.GONE);
                    }
                    break;
                // All three sort tabs share changeRequest, and the menu closes afterwards.
                case R.id.tv_essence:
                case R.id.tv_lastest_posting:
                case R.id.tv_latest_reply:
                    changeRequest(v);
                    rlChangeRequestLayout.setVisibility(View.GONE);
                    break;

                case R.id.rl_zhuti:
                    // An empty stored user_id means no login, so LoginActivity opens. Otherwise
                    // the publish screen starts for a result with code 4 and the panel is hidden.
                    if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
                        //未登录
                        Intent mIntent = new Intent(this, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        Intent intent = new Intent(CircleTopicListActivity.this, CirclePublishActivity.class);
                        intent.putExtra("bbs_cate_id", cateId);
                        intent.putExtra("tag", CirclePublishTopicFragment.TAG);
                        CircleTopicListActivity.this.startActivityForResult(intent, 4);
                        rl_change_fragment_layout.setVisibility(View.GONE);
                    }


                    break;
                case R.id.rl_toupiao:

                    // Same login check as the topic case, but the publish screen opens on the vote
                    // fragment tag.
                    if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
                        //未登录
                        Intent mIntent = new Intent(this, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        Intent intent = new Intent(CircleTopicListActivity.this, CirclePublishActivity.class);
                        intent.putExtra("bbs_cate_id", cateId);
                        intent.putExtra("tag", CirclePublishVoteFragment.TAG);
                        CircleTopicListActivity.this.startActivityForResult(intent, 4);
                        rl_change_fragment_layout.setVisibility(View.GONE);
                    }

                    break;
                case R.id.rl_circle_topic_list_search:


                    // Search from the list header also requires a login and passes only the
                    // category id.
                    if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
                        //未登录
                        Intent mIntent = new Intent(this, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        Intent intent = new Intent(CircleTopicListActivity.this, CircleTopicSearchActivity.class);
                        intent.putExtra("bbs_cate_id", cateId);
                        startActivity(intent);
                    }


                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Highlights the chosen tab and applies its sort type with a page-1 reload only when no
     * request is pending. The title and colours change even when isRunning makes it skip the
     * reload.
     */
    private void changeRequest(View v) {
        String title = null;
        switch (v.getId()) {
            case R.id.tv_essence:
                title = this.getString(R.string.essence_topics);
                tvEssenceTopics.setTextColor(getResources().getColor(R.color.color_title_bg));
                tvLastPostingsTopics.setTextColor(getResources().getColor(R.color.color_black));
                tvLastReplyTopics.setTextColor(getResources().getColor(R.color.color_black));
                // 请求数据的方法；
                if (!isRunning) {
                    topic_show_type = "2";
                    // Picking a sort clears the essence override so the chosen type is the one
                    // sent.
                    topic_show_lable_type = "";
                    needClear = true;
                    currentPage = 1;
                    footerView.setState(FooterView.State.NORMAL);
                    init();
                }
                break;
            case R.id.tv_lastest_posting:
                title = this.getString(R.string.latest_posting_topics);
                tvEssenceTopics.setTextColor(getResources().getColor(R.color.color_black));
                tvLastPostingsTopics.setTextColor(getResources().getColor(R.color.color_title_bg));
                tvLastReplyTopics.setTextColor(getResources().getColor(R.color.color_black));
                // 请求数据的方法；
                if (!isRunning) {
                    topic_show_type = "0";
                    topic_show_lable_type = "";
                    needClear = true;
                    currentPage = 1;
                    footerView.setState(FooterView.State.NORMAL);
                    init();
                }
                break;
            case R.id.tv_latest_reply:
                title = this.getString(R.string.latest_reply_topics);
                tvEssenceTopics.setTextColor(getResources().getColor(R.color.color_black));
                tvLastPostingsTopics.setTextColor(getResources().getColor(R.color.color_black));
                tvLastReplyTopics.setTextColor(getResources().getColor(R.color.color_title_bg));
                // 请求数据的方法；
                if (!isRunning) {
                    topic_show_type = "1";
                    topic_show_lable_type = "";
                    needClear = true;
                    currentPage = 1;
                    footerView.setState(FooterView.State.NORMAL);
                    init();
                }

                break;
            default:
                break;
        }
        initBackTitle(title, R.drawable.bg_title_open_arrow);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sort menu and only otherwise takes the default back behaviour.
        if (rlChangeRequestLayout.getVisibility() == View.VISIBLE) {
            rlChangeRequestLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResponse(String result, String requestType) {

        // Ends the pull-to-refresh indicator for every reply, successful or not.
        frame.refreshComplete();
        LogUtils.e("帖子列表", result);
        // The footer returns to NORMAL here and is set to NOMORE below if this page came back
        // empty.
        footerView.setState(FooterView.State.NORMAL);
        try {
            JSONObject obj = new JSONObject(result);
            // Only code "1" counts as success; optString returns "" when the field is missing,
            // which leads to the failure branch.
            if(obj.optString("code").equals("1")){
                tv_right_button.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                CircleTopicList mCircleTopicList = new CircleTopicList();

                // data.stick and data.other are JSON array strings parsed with Gson. A missing
                // field gives "", for which Gson returns null, and a missing data object throws
                // JSONException into the catch below.
                List<CircleTopicListBean> list_stick = new Gson().fromJson(obj.getJSONObject("data").optString("stick"), new TypeToken<List<CircleTopicListBean>>() {
                }.getType());

                List<CircleTopicListBean> list_other = new Gson().fromJson(obj.getJSONObject("data").optString("other"), new TypeToken<List<CircleTopicListBean>>() {
                }.getType());

                mCircleTopicList.setStick(list_stick);
                mCircleTopicList.setOther(list_other);
                // The header's top part comes from the local category record, with isCollect from
                // the intent (default true) and today_topic_num from the intent. Any exception,
                // including a missing record, leaves top null.
                try {
                    CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(mContext).getCircleCategoryBeanDao().load(Long.parseLong(cateId));
                    try{
                        mCircleCategoryBean.setIsCollect(getIntent().getBooleanExtra("isCollect", true));
                    }catch (Exception e){
                        mCircleCategoryBean.setIsCollect(true);
                    }

                    mCircleCategoryBean.setToday_topic_num(getIntent().getStringExtra("today_topic_num"));
                    mCircleTopicList.setTop(mCircleCategoryBean);
                } catch (Exception e) {
                }
                headerView.update(mCircleTopicList);

                // The header is attached only once; later replies just refresh it through
                // update().
                if (lvTopicList.getHeaderViewsCount() == 0) {
                    lvTopicList.addHeaderView(headerView);
                }
                // A null other list leaves the existing rows and dividers untouched.
                if (list_other != null) {
                    if (adapter == null) {
                        // The first successful reply creates the adapter and installs the footer's
                        // scroll listener, which drives onLoadingMore.
                        adapter = new CircleTopicListAdapter(this, list_other);
                        lvTopicList.setAdapter(adapter);
                        lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
                    } else {
                        // The flag is true only for a page-1 reload marked by needClear, so
                        // load-more pages never set it.
                        adapter.setData(list_other, currentPage == 1 && needClear);
                    }
                    // With one adapter row and an empty page the divider is removed; otherwise it
                    // is one pixel.
                    if (adapter.getCount() == 1 && (list_other == null || list_other.size() == 0)) {
                        lvTopicList.setDividerHeight(0);
                    } else {
                        lvTopicList.setDividerHeight(1);
                    }
                }

                // The empty state appears only on page 1 when the reply has no top data, no sticky
                // topics and no other topics.
                if (currentPage == 1 && mCircleTopicList.getTop() == null && (list_stick == null || list_stick.size() == 0) && (list_other == null || list_other.size() == 0)) {
                    emptyView.setState(EmptyView.State.EMPTY);
                }
                // An empty page marks the end of the list, so the footer stops requesting more.
                if (list_other == null || list_other.size() == 0) {
                    footerView.setState(FooterView.State.NOMORE);
                }
                // The clear request is used up by this reply; the next page appends.
                needClear = false;
            }else{
                // A non-success code hides the right button, shows the failure state, stops
                // load-more and toasts the server's message.
                tv_right_button.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.FAILURE);
                footerView.setState(FooterView.State.NOMORE);
                showToast(obj.optString("message"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error shows the failure view only when no rows are on screen yet, so an
            // existing list stays visible.
            if (adapter == null || adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.FAILURE);
            }
        }
        // Cleared after both the success and failure branches, which re-enables the guarded
        // triggers.
        isRunning = false;
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        // Undoes the load-more increment so the same page is asked for again. Example: page 3
        // fails, currentPage goes back to 2, and the next load-more requests 3.
        if (currentPage > 1) {
            currentPage--;
        }
        frame.refreshComplete();
        // As with parse errors, the failure view appears only when no rows are shown.
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onRetry() {
        // Retry shows loading and repeats the request for the current page and filter without
        // checking isRunning.
        emptyView.setState(EmptyView.State.LOADING);

        init();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the list is scrolled to its top, as decided by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull while a request is pending is ignored; refreshComplete in the callbacks still
        // ends the indicator.
        if (!isRunning) {
            needClear = true;

            currentPage = 1;
            footerView.setState(FooterView.State.NORMAL);
            init();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event (repeat count 0) acts: it fades out an open publish panel, or
        // else falls through to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (rl_change_fragment_layout.getVisibility() == View.VISIBLE) {
                AlphaAnimation ani = new AlphaAnimation(1, 0); // AlphaAnimation
                // 继承
                // Animation
                ani.setDuration(500); // 设置动画持续时间
                ani.setRepeatCount(1);// 设置重复次数
                rl_change_fragment_layout.startAnimation(ani);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rl_change_fragment_layout.clearAnimation();
                        rl_change_fragment_layout.setVisibility(View.GONE);
                    }
                }, 500);
            } else {

                onBackPressed();
            }
        }
        // Returns true for every back event, repeats included, so super.onKeyDown never handles
        // back.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadingMore() {
        // The page advances only when idle; onErrorResponse decrements it again if the request
        // fails.
        if (!isRunning) {
            currentPage++;
            init();
        }
    }

    /**
     * EventBus calls this on the main thread; only the "circlelist" message triggers a page-1
     * reload, and only when no request is pending.
     */
    public void onEventMainThread(String str) {
        if (str.equals("circlelist")) {
            if (!isRunning) {
                needClear = true;
                currentPage = 1;
                footerView.setState(FooterView.State.NORMAL);
                init();
            }
        }
    }

}
