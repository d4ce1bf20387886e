/*
 * Lists posts written by one user, 10 per request, with pull-to-refresh, load-more and retry. The
 * user is the one passed as user_id in the intent, or the stored current user when that extra is
 * empty. The own-posts title and the page-1 cache in shared preferences under circle_my_topics
 * apply only when the listed user is the current one. Every load goes through init, which draws
 * that cache and then requests currentPage; onResponse rebuilds the adapter for page 1 and passes
 * later pages to setData. isRunning, set in init and cleared by both callbacks, keeps refresh and
 * load-more from overlapping.
 */
package com.example.psygarden.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.MyTopicListAdapter;
import com.example.psygarden.bean.MyTopicsList;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 *
 */
public class MyTopicsActivity extends BaseActivity implements
	ApiListener<String>, PtrHandler, EmptyView.OnRetryListener, com.example.psygarden.view.FooterView.OnLoadingMoreListener {
    private ListView lvTopicList;
    private PtrFrameLayout frame;
    private EmptyView emptyView;
    private MyTopicListAdapter adapter;
    private int currentPage = 1;
    private FooterView footerView;
    private boolean isRunning;
    /**
     * Intent extra naming whose posts are listed; null or empty means the current user.
     */
    private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_topics);
        userId = getIntent().getStringExtra("user_id");
        findViewById();
		// The own-posts title is used when no user is given or the given one matches the stored
		// user id; any other user gets the intent's title extra.
		if (TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext))){
            initBackTitle("我发表的帖子");
        }else{
            initBackTitle(getIntent().getStringExtra("title"));
        }


		init();
		setListener();
	}


	@Override
	protected void findViewById() {
		lvTopicList = (ListView) findViewById(R.id.lv_my_topics_list);
		frame = (PtrFrameLayout) findViewById(R.id.pfl_my_topics_list);
        frame.setPtrHandler(this);
        emptyView = (EmptyView) findViewById(R.id.ev_my_topics_list);
        emptyView.setRetryListener(this);
        lvTopicList.setEmptyView(emptyView);
        footerView = new FooterView(this,this);
        // The footer is added before any adapter is set, and from here on the list manages the
        // empty view.
        lvTopicList.addFooterView(footerView);

	}

	@Override
	protected void setListener() {

	}


	@Override
	protected void init() {
        // Entry point for first load, load-more, retry and refresh. It first draws the cached
        // page-1 JSON of the own posts, if any, then requests currentPage with 10 items.
        isRunning = true;
        // Another user's posts never use the cache, so their screen first shows only network
        // results.
        if((TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext)))
                && !SharePreferencesUtils.readStrConfig("circle_my_topics",this,"").equals("")){
            getData(SharePreferencesUtils.readStrConfig("circle_my_topics",this,""));
        }

        // An empty userId falls back to the stored user id, read through the application context.
        ApiUtil.getInstance(this).sendRequest(
                ApiRequestUtil.getUserMyTopics(TextUtils.isEmpty(userId)?SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()):userId, String.valueOf(currentPage),
                        String.valueOf(10),"0", this));
	}

    /**
     * Parses cached JSON and, if it holds items and no adapter exists yet, creates the adapter and
     * the footer scroll listener; paging, footer state and cache stay as they are.
     */
    private void getData(String result) {
        MyTopicsList circleTopicList = (MyTopicsList) JsonUtil.getObject(
                result, MyTopicsList.class);
        if (!circleTopicList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<MyTopicsList.MyTopicsItem> items = circleTopicList.getData();
            if (items != null && items.size() > 0) {
                if (adapter == null) {
                    adapter = new MyTopicListAdapter(this, items);
                    lvTopicList.setAdapter(adapter);
                    lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
                }
            }
        }
    }

    @Override
    public void onResponse(String result, String requestType) {
        LogUtils.e("我发表的帖子",result);
        isRunning = false;
        // Called on every response so that a pull-to-refresh always stops its animation.
        frame.refreshComplete();
        footerView.setState(FooterView.State.NORMAL);

        MyTopicsList circleTopicList = (MyTopicsList) JsonUtil.getObject(
                result, MyTopicsList.class);
        if (!circleTopicList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<MyTopicsList.MyTopicsItem> items = circleTopicList.getData();

            // Only successful own page-1 responses are cached here. The adapter is dropped so that
            // this page builds a new one instead of appending.
            if(currentPage == 1){
                if (TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext))){
                    SharePreferencesUtils.writeStrConfig("circle_my_topics",result,this);
                }
                adapter = null;
            }

            // Example: a refresh returns 10 items; the adapter was dropped, so a new one holds
            // those 10, and a following page 2 with 4 items then reaches setData with false.
            if (items != null && items.size() > 0) {
                if (adapter == null) {
                    adapter = new MyTopicListAdapter(this, items);
                    lvTopicList.setAdapter(adapter);
                    lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
                } else {
                    adapter.setData(items, currentPage == 1 ? true : false);
                }
            }

            List<MyTopicsList.MyTopicsItem> data = circleTopicList.getData();
            // An empty first page installs a new adapter over an empty list, which clears rows
            // shown from the cache, and sets the EMPTY state. The toast differs for the user's own
            // posts and for another user's.
            if (currentPage == 1 && (data == null || data.size() == 0)) {
                if (TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id",mContext))){
                    showToast("您还没有发表帖子");
                }else{
                    showToast("他还没有发表帖子");
                }

                adapter = new MyTopicListAdapter(mContext,new ArrayList<MyTopicsList.MyTopicsItem>());
                lvTopicList.setAdapter(adapter);
                emptyView.setState(EmptyView.State.EMPTY);
            }
            // Any empty page, first or later, marks the footer NOMORE.
            if(data == null || data.size() == 0){
                footerView.setState(FooterView.State.NOMORE);
            }
        } else {
            // A server error shows FAILURE and the server message but leaves the adapter, the
            // cache and the page number as they were.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
            showToast(circleTopicList.getMessage());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        // A failed later page is lowered back, so the next load-more asks for it again; page 1
        // stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        frame.refreshComplete();
        // The failure view shows only when no rows are listed, so earlier pages stay visible.
        if (adapter == null || adapter.getCount() ==0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onLoadingMore() {
        // Skipped while a request runs, so each request raises currentPage at most once.
        if (!isRunning) {
            currentPage++;
            init();
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state, then reloads currentPage through init, which draws the cache
        // again first.
        emptyView.setState(EmptyView.State.LOADING);
        init();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // The pull can start only when the list content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While a request runs, the pull starts nothing, and that request's callback ends the pull
        // through refreshComplete. Otherwise paging restarts at 1 and the footer is set back to
        // NORMAL.
        if (!isRunning) {
            currentPage = 1;
            footerView.setState(FooterView.State.NORMAL);
            init();
        }
    }
}
