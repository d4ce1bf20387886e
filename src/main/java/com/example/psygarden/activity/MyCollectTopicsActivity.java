/*
 * Lists the current user's collected posts, 10 per request, with pull-to-refresh, load-more and
 * retry. Every load goes through init, which first draws the page-1 JSON cached in shared
 * preferences under circle_my_collect, then requests currentPage for the stored user id.
 * onResponse rewrites that cache from each successful page-1 response, drops the adapter so page 1
 * builds a fresh one, and feeds later pages to setData. isRunning, set in init and cleared by both
 * callbacks, keeps refresh and load-more from starting a second request.
 */
package com.example.psygarden.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.MyCollectAdapter;
import com.example.psygarden.bean.MyCollectList;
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
 * 我收藏的帖子
 *
 */
public class MyCollectTopicsActivity extends BaseActivity implements
	ApiListener<String>, PtrHandler, EmptyView.OnRetryListener, com.example.psygarden.view.FooterView.OnLoadingMoreListener {
    private ListView lvCollectList;
    private PtrFrameLayout frame;
    private EmptyView emptyView;
    private MyCollectAdapter adapter;
    /**
     * One-based page: load-more raises it, refresh resets it to 1, and a failed later page lowers
     * it.
     */
    private int currentPage = 1;
    private FooterView footerView;
    private boolean isRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findViewById();
		initBackTitle("我收藏的帖子");
		init();
		setListener();
	}


	@Override
	protected void findViewById() {
		lvCollectList = (ListView) findViewById(R.id.lv_my_collect_list);
		frame = (PtrFrameLayout) findViewById(R.id.pfl_my_collect_list);
        frame.setPtrHandler(this);

        emptyView = (EmptyView) findViewById(R.id.ev_my_collect_list);
        emptyView.setRetryListener(this);
        // From here on the list manages the empty view, and the footer is added before any adapter
        // is set.
        lvCollectList.setEmptyView(emptyView);
        
        footerView = new FooterView(this,this);
        lvCollectList.addFooterView(footerView);
	}

	@Override
	protected void setListener() {

	}


	@Override
	protected void init() {
        // Set before the cached draw, so the flag covers the whole call until a callback clears
        // it.
        isRunning = true;
        // The cache is drawn on every call, including load-more and retry, but getData only builds
        // an adapter when none exists, so once rows are listed it changes nothing.
        if(!SharePreferencesUtils.readStrConfig("circle_my_collect",this,"").equals("")){
            getData(SharePreferencesUtils.readStrConfig("circle_my_collect",this,""));
        }
        // The user id is read from preferences on each call, and the page size is fixed at 10.
        ApiUtil.getInstance(this).sendRequest(
                ApiRequestUtil.getUserMyCollect(SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), String.valueOf(currentPage),
                        String.valueOf(10), "0", this));
	}

    /**
     * Parses cached JSON and, if it holds items and no adapter exists yet, creates the adapter and
     * the footer scroll listener. It does not touch the footer state, the page number or the
     * cache.
     */
    private void getData(String result) {
        MyCollectList circleTopicList = (MyCollectList) JsonUtil.getObject(
                result, MyCollectList.class);

        if (!circleTopicList.isError()) {
            emptyView.setVisibility(View.GONE);

            List<MyCollectList.MyCollectItem> items = circleTopicList.getData();
            if (items != null && items.size() > 0) {
                if (adapter == null) {
                    adapter = new MyCollectAdapter(this, items);
                    lvCollectList.setAdapter(adapter);
                    lvCollectList.setOnScrollListener(footerView.new AbsScrollListener());
                }
            }
        }
    }


    @Override
    public void onResponse(String result, String requestType) {
        isRunning = false;
        // Called on every response so that a pull-to-refresh always stops its animation.
        frame.refreshComplete();
        LogUtils.e("我的收藏",result);
        footerView.setState(FooterView.State.NORMAL);
        MyCollectList circleTopicList = (MyCollectList) JsonUtil.getObject(
                result, MyCollectList.class);
        if (currentPage == 1) {
            // A successful page-1 response replaces the cache. The adapter is dropped so that this page
            // builds a new one instead of appending.
            if (!circleTopicList.isError()) {
                SharePreferencesUtils.writeStrConfig("circle_my_collect",result,this);
            }
            adapter = null;
        }
        if (!circleTopicList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<MyCollectList.MyCollectItem> items = circleTopicList.getData();
            if (items != null && items.size() > 0) {
                // Example: a refresh returns 5 items; page 1 dropped the adapter, so a new one is
                // made with those 5, and a following page 2 with 5 items reaches setData with
                // false.
                if (adapter == null) {
                    adapter = new MyCollectAdapter(this,items);
                    lvCollectList.setAdapter(adapter);
                    lvCollectList.setOnScrollListener(footerView.new AbsScrollListener());
                } else {
                    adapter.setData(items, currentPage == 1 ? true : false);
                }
            }

            // An empty first page detaches the list's adapter, which removes rows drawn from the
            // cache or an earlier load, and sets the EMPTY state.
            if (currentPage == 1 && (items == null || items.size() ==0)) {
                lvCollectList.setAdapter(null);
                showToast("暂无数据");
                emptyView.setState(EmptyView.State.EMPTY);
            }
            // Any empty page, first or later, marks the footer NOMORE.
            if(items == null || items.size() ==0){
                footerView.setState(FooterView.State.NOMORE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
            showToast(circleTopicList.getMessage());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        frame.refreshComplete();
        // Example: page 3 fails, currentPage goes back to 2, and the next load-more asks for 3
        // again; a failed page 1 stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // The failure view shows only when no rows are listed.
        if (adapter == null || adapter.getCount() ==0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onLoadingMore() {
        // Skipped while a request runs, so currentPage is raised at most once per request.
        if (!isRunning) {
            currentPage++;
            init();
        }
    }

    @Override
    public void onRetry() {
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
        // While a request runs, the pull starts nothing, and the running request's callback ends
        // it through refreshComplete. Otherwise paging restarts at 1 and the footer is set back to
        // NORMAL.
        if (!isRunning) {
            currentPage = 1;
            footerView.setState(FooterView.State.NORMAL);
            init();
        }
    }
}
