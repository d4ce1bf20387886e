/*
 * Shows one user's reply topics as a paged list, with pull-to-refresh, load-more and an empty or
 * failure view. The "reply_type" extra picks which list: "1" is replies the user made, "2" is
 * replies to the user. onCreate reads the extras and sets the title, then init shows any cached
 * first page and requests the current page. onResponse caches page 1 and rebuilds or extends the
 * adapter. Refresh and load-more move currentPage before calling init, isRunning keeps them from
 * starting while a request is pending, and onErrorResponse undoes a page step that failed.
 */
package com.example.psygarden.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.ReplyTopicsAdapter;
import com.example.psygarden.bean.ReplyTopicsList;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.utils.JsonUtil;
import com.example.psygarden.view.EmptyView;
import com.example.psygarden.view.FooterView;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * @desc 我回复的帖子和回复我的帖子
 */
public class ReplyTopicsActivity extends BaseActivity implements ApiListener<String>, PtrHandler, EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener{

    private ListView lvTopicList;
    private PtrFrameLayout frame;
    private EmptyView emptyView;
    private FooterView footerView;
    /**
     * Page 1 means a refresh: its response is cached and it replaces the adapter. Load-more raises
     * the page and a failed request lowers it again.
     */
    private int currentPage = 1;
    private ReplyTopicsAdapter adapter;
    /**
     * Set by init and cleared by either response; refresh and load-more do nothing while it is
     * true.
     */
    private boolean isRunning;
    /**
     * Either "1" or "2". It picks the title, the cache key and the empty-list message, and it is
     * also sent with the request.
     */
    private String replyType;
    /**
     * Empty means the signed-in user, whose id is read from preferences.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply_topics);
        replyType = getIntent().getStringExtra("reply_type");
        userId = getIntent().getStringExtra("user_id");
        findViewById();
        if(TextUtils.equals(replyType,"1")){
            // An empty userId, or one equal to the stored user id, counts as the user's own list;
            // anyone else's list takes its title from the "title" extra.
            if(TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext))){
                initBackTitle("我回复的帖子");
            }else{
                initBackTitle(getIntent().getStringExtra("title"));
            }
        }else if(TextUtils.equals(replyType,"2")){
            initBackTitle("回复我的帖子");
        }
        init();
        setListener();
    }

    @Override
    protected void findViewById() {
        lvTopicList = (ListView) findViewById(R.id.lv_my_reply_topics_list);
        frame = (PtrFrameLayout) findViewById(R.id.pfl_my_reply_topics_list);
        frame.setPtrHandler(this);
        emptyView = (EmptyView) findViewById(R.id.ev_my_reply_topics_list);
        emptyView.setRetryListener(this);
        // The list shows this view whenever its adapter has no rows; the response handlers also
        // set its visibility directly.
        lvTopicList.setEmptyView(emptyView);
        // The footer reports load-more back to this activity through onLoadingMore; its scroll
        // listener is attached once an adapter exists.
        footerView = new FooterView(this,this);
        lvTopicList.addFooterView(footerView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // Raised before the request so a pull or scroll during the call cannot start a second one.
        isRunning = true;
        if(TextUtils.equals(replyType,"1")){
            // Cached JSON of the last first page is shown before the network answers; an empty
            // string means nothing is cached.
            if(!SharePreferencesUtils.readStrConfig("circle_my_reply",this,"").equals("")){
                getData(SharePreferencesUtils.readStrConfig("circle_my_reply",this,""));
            }
        }else if(TextUtils.equals(replyType,"2")){
            if(!SharePreferencesUtils.readStrConfig("circle_reply_my",this,"").equals("")){
                getData(SharePreferencesUtils.readStrConfig("circle_reply_my",this,""));
            }
        }
        //userId为空时取本地用户的userid；否则取他人的userid
        ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getUserReplyTopics(TextUtils.isEmpty(userId)?
                SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()):userId,
                String.valueOf(currentPage), String.valueOf(10),
                replyType,"0",this));
    }

    /**
     * Used only for the cached page: it builds an adapter only when none exists, so it never
     * replaces rows already shown, and it leaves the empty view alone on an empty list.
     */
    private void getData(String result){
        ReplyTopicsList replyTopicsList = (ReplyTopicsList) JsonUtil.getObject(result,ReplyTopicsList.class);
        if(!replyTopicsList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<ReplyTopicsList.ReplyTopicItem> items = replyTopicsList.getData();
            if (items != null && items.size() > 0) {
                if (adapter == null) {
                    adapter = new ReplyTopicsAdapter(ReplyTopicsActivity.this, items);
                    lvTopicList.setAdapter(adapter);
                    lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
                }
            }
        }
    }

    @Override
    public void onResponse(String result, String requestType) {
        // The flag, the refresh header and the footer are reset before parsing, so they recover
        // even when the server reports an error.
        isRunning = false;
        frame.refreshComplete();
        LogUtils.e("我回复的帖子",result);
        footerView.setState(FooterView.State.NORMAL);
        ReplyTopicsList replyTopicsList = (ReplyTopicsList) JsonUtil.getObject(result,ReplyTopicsList.class);
        if(!replyTopicsList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<ReplyTopicsList.ReplyTopicItem> items = replyTopicsList.getData();
            //刷新时缓存第一页数据并重置adapter
            if(currentPage == 1){
                if(TextUtils.equals(replyType,"1")) {
                    SharePreferencesUtils.writeStrConfig("circle_my_reply", result, this);
                }else if(TextUtils.equals(replyType,"2")){
                    SharePreferencesUtils.writeStrConfig("circle_reply_my", result, this);
                }
                adapter = null;
            }
            //当adapter为空的时候，即刚进来界面时，初始化adapter；adapter不为空时，刷新数据
            if (adapter == null) {
                adapter = new ReplyTopicsAdapter(ReplyTopicsActivity.this, items);
                lvTopicList.setAdapter(adapter);
                lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());

            } else {
                adapter.setData(items, currentPage == 1);
            }
            // An empty first page shows a toast naming whose list is empty, and puts the empty
            // view in its EMPTY state.
            if (currentPage == 1 && (items == null || items.size() == 0)) {
                if(TextUtils.equals(replyType,"1")){
                    if(TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext))){
                        showToast("暂无我回复的帖子");
                    }else {
                        showToast("暂无他回复的帖子");
                    }
                }else if(TextUtils.equals(replyType,"2")){
                    showToast("暂无回复我的帖子");
                }
                emptyView.setState(EmptyView.State.EMPTY);
            }
            // An empty page on any page number puts the footer in its no-more state.
            if (items == null || items.size() == 0) {
                footerView.setState(FooterView.State.NOMORE);
            }
        }else{
            // An error flag in the body shows the failure view and the server's message; rows
            // already shown stay in the adapter.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
            showToast(replyTopicsList.getMessage());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        // If load-more raised the page from 2 to 3 and the request fails, the page drops back to
        // 2, so the next load-more asks for page 3 again.
        if(currentPage > 1){
            currentPage--;
        }
        frame.refreshComplete();
        // The failure view appears only when nothing is listed; otherwise the rows already shown
        // stay.
        if(adapter == null || adapter.getCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onLoadingMore() {
        if(!isRunning) {
            // Raised before init because init sends currentPage as the page to fetch.
            currentPage++;
            init();
        }
    }

    @Override
    public void onRetry() {
        // Resends for the current page without changing it, after showing the loading state.
        emptyView.setState(EmptyView.State.LOADING);
        init();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!isRunning) {
            // Page and footer are reset first so the request fetches page 1 and load-more works
            // again after a no-more state.
            currentPage = 1;
            footerView.setState(FooterView.State.NORMAL);
            init();
        }
    }
}
