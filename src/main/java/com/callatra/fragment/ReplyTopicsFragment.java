/*
 * Shows a paged list of reply topics for one user, in one of two modes chosen by the "replytype"
 * argument. init first renders any cached page-one JSON for that mode through getData, then
 * requests page currentPage with a page size of 10. onResponse caches page one, rebuilds or
 * updates the adapter and sets the footer and empty-view states, while onErrorResponse rolls the
 * page back. Pull-to-refresh resets to page one and footer load-more advances a page, and both are
 * gated by isRunning so they do not start a second request while one is pending.
 */
package com.callatra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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
 * 名称：我回复的帖子  / 回复我的帖子
 *
 */
public class ReplyTopicsFragment extends BaseFragment implements ApiListener<String>,
        PtrHandler, EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener {


    /**
     * Selects both the shared-preferences cache key and the request type; only "1" and "2" get
     * caching and empty-list toasts.
     */
    private String replyType;
    private Context mContext;

    private ListView lvTopicList;
    private PtrFrameLayout frame;
    private EmptyView emptyView;
    private ReplyTopicsAdapter adapter;
    /**
     * One-based page number sent with each request; load-more raises it before requesting and a
     * failure lowers it again, so the failed page is asked for next time.
     */
    private int currentPage = 1;
    private FooterView footerView;

    /**
     * True from init until onResponse or onErrorResponse; onLoadingMore and onRefreshBegin do
     * nothing while it is set, but onRetry does not check it.
     */
    private boolean isRunning;

    /**
     * Set by the first init so onResume loads only when nothing has been loaded yet.
     */
    private boolean isLoad;

    private String userId;

    /**
     * Keeps the mode and user id in the arguments bundle so they survive fragment re-creation;
     * onViewCreated reads them back.
     */
    public static ReplyTopicsFragment instantFragment(String replytype, String userid) {
        ReplyTopicsFragment fragment = new ReplyTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("replytype", replytype);
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View contentView = inflater.inflate(R.layout.activity_my_reply_topics, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before init runs, because init uses replyType and userId for the cache key and the
        // request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            replyType = bundle.getString("replytype");
            userId = bundle.getString("userid");
        }

        lvTopicList = (ListView) view.findViewById(R.id.lv_my_reply_topics_list);
        frame = (PtrFrameLayout) view.findViewById(R.id.pfl_my_reply_topics_list);
        frame.setPtrHandler(this);

        emptyView = (EmptyView) view.findViewById(R.id.ev_my_reply_topics_list);
        emptyView.setRetryListener(this);

        // The list shows the empty view whenever its adapter has no rows.
        lvTopicList.setEmptyView(emptyView);

        footerView = new FooterView(mContext, this);
        // The footer is attached before any adapter is set, which happens later in getData or
        // onResponse.
        lvTopicList.addFooterView(footerView);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only if init has not run yet and the fragment is currently visible to the user.
        if(!isLoad&&getUserVisibleHint()) {
            init();
        }
    }

    protected void init() {
        isLoad = true;
        isRunning = true;
        // Shows the cached first page at once for the matching mode, before the network result
        // arrives.
        if(TextUtils.equals(replyType,"1")){
            if (!SharePreferencesUtils.readStrConfig("circle_my_reply", mContext, "").equals("")) {
                getData(SharePreferencesUtils.readStrConfig("circle_my_reply", mContext, ""));
            }
        }else if(TextUtils.equals(replyType,"2")){
            if (!SharePreferencesUtils.readStrConfig("circle_reply_my", mContext, "").equals("")) {
                getData(SharePreferencesUtils.readStrConfig("circle_reply_my", mContext, ""));
            }

        }
        // With no userId argument the stored id of the logged-in user is used, so the list shows
        // that user's own replies.
        ApiUtil.getInstance(mContext).sendRequest(ApiRequestUtil.getUserReplyTopics(TextUtils.isEmpty(userId) ?  SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()):userId, String.valueOf(currentPage), String.valueOf(10), replyType, "0",this));
    }

    /**
     * Creates an adapter from cached JSON only when none exists and the cache has items, so cached
     * rows never replace rows already on screen.
     */
    private void getData(String result) {
        ReplyTopicsList replyTopicsList =
                (ReplyTopicsList) JsonUtil.getObject(result,
                        ReplyTopicsList.class);
        if (!replyTopicsList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<ReplyTopicsList.ReplyTopicItem> items = replyTopicsList.getData();
            if (items != null && items.size() > 0) {
                if (adapter == null) {
                    adapter = new ReplyTopicsAdapter(mContext, items);
                    lvTopicList.setAdapter(adapter);
                    lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
                }
            }
        }
    }

    @Override
    public void onResponse(String result, String requestType) {
        isRunning = false;
        frame.refreshComplete();

        LogUtils.e("我回复的帖子", result);

        //当有数据返回时FooterView恢复到NORMAL状态
        footerView.setState(FooterView.State.NORMAL);

        ReplyTopicsList replyTopicsList =
                (ReplyTopicsList) JsonUtil.getObject(result,
                        ReplyTopicsList.class);
        if (!replyTopicsList.isError()) {
            emptyView.setVisibility(View.GONE);
            List<ReplyTopicsList.ReplyTopicItem> items = replyTopicsList.getData();

            //第一次要先缓存
            if (currentPage == 1) {
                if(TextUtils.equals(replyType,"1")){
                    SharePreferencesUtils.writeStrConfig("circle_my_reply", result, mContext);
                }else if(TextUtils.equals(replyType,"2")){
                    SharePreferencesUtils.writeStrConfig("circle_reply_my", result, mContext);
                }
                // Clearing the adapter forces a new one below, so page one from the server
                // replaces cached or earlier rows instead of adding to them.
                adapter = null;
            }

            if (adapter == null) {
                adapter = new ReplyTopicsAdapter(mContext, items);
                lvTopicList.setAdapter(adapter);
                lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
            } else {
                // Later pages go to the existing adapter; the flag tells it whether this is page
                // one.
                adapter.setData(items, currentPage == 1);
            }

            // The toast depends on the mode and, for mode "1", on whose list it is: no userId or
            // one equal to the stored id counts as the viewer's own list.
            if (currentPage == 1 &&(items == null || items.size() == 0)) {
                if(TextUtils.equals(replyType,"1")){
                    if(TextUtils.isEmpty(userId) || userId.equals( SharePreferencesUtils.readStrConfig("user_id",mContext))){
                        showToast("暂无我回复的帖子");
                    }else{
                        showToast("暂无他回复的帖子");
                    }
                }else if(TextUtils.equals(replyType,"2")){
                    showToast("暂无回复我的帖子");
                }
                emptyView.setState(EmptyView.State.EMPTY);
            }

            // Any empty page, first or later, sets the footer to NOMORE.
            if (items == null || items.size() == 0) {
                footerView.setState(FooterView.State.NOMORE);
            }
        } else {
            // For example, load-more raised the page from 2 to 3; on failure it drops back to 2 so
            // the next load-more asks for 3 again. Page 1 is never lowered.
            if (currentPage > 1) {
                currentPage--;
            }
            // The failure view appears only when no rows are shown; rows already loaded stay
            // visible.
            if (adapter == null || adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.FAILURE);
            }
            showToast(replyTopicsList.getMessage());
        }

    }

    private void showToast(String s){
        Toast.makeText(mContext,s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        frame.refreshComplete();
        // Same rollback as the server-error branch in onResponse.
        if (currentPage > 1) {
            currentPage--;
        }
        footerView.setState(FooterView.State.NORMAL);
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onLoadingMore() {
        if (!isRunning) {
            // The page is raised before init, which sends it in the request.
            currentPage++;
            init();
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state and reloads the current page.
        emptyView.setState(EmptyView.State.LOADING);
        init();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when the list is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!isRunning) {
            // Resetting the footer to NORMAL clears an earlier NOMORE so load-more works again
            // after a refresh.
            currentPage = 1;
            footerView.setState(FooterView.State.NORMAL);
            init();
        }
    }

}
