/*
 * Lists the topics posted by one user in a pull-to-refresh list, ten per page. The user is the one
 * given in the arguments or, when that is empty, the logged-in user. initData draws the cached
 * first page only when the list belongs to the logged-in user, then requests currentPage.
 * onResponse and onErrorResponse rebuild or extend the adapter and set the footer and empty view.
 * currentPage and isRunning coordinate the callbacks: refresh resets to page 1, load-more goes up
 * one page, and a failed later page is rolled back.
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
 * 我的帖子(话题)fragment
 */
public class MyTopicsFragment extends BaseFragment implements ApiListener<String>, PtrHandler,EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener{
	private ListView lvTopicList;
	private PtrFrameLayout frame;
	private MyTopicListAdapter adapter;
	/**
	 * Null or empty means the logged-in user. It is filled from the "userid" argument in
	 * onViewCreated.
	 */
	private String userId;
	private int currentPage=1;
	private boolean isRunning;
	private FooterView footerView;
	private EmptyView emptyView;
	private Context mContext;
	/**
	 * 是否加載過
	 */
	private boolean isLoad=false;

	/**
	 * Stores the id under "userid". A null or empty id shows the logged-in user's topics.
	 */
	public static MyTopicsFragment instantFragment(String userId){
		MyTopicsFragment fragment = new MyTopicsFragment();
		Bundle b = new Bundle();
		b.putString("userid", userId);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.activity_my_topics,null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before initData runs, because both the cache choice and the requested user depend
		// on userId.
		Bundle arguments = getArguments();
		if(arguments != null){
			userId = arguments.getString("userid");
		}
		lvTopicList=(ListView)view.findViewById(R.id.lv_my_topics_list);
		frame=(PtrFrameLayout)view.findViewById(R.id.pfl_my_topics_list);
    	frame.setPtrHandler(this);
    	
    	emptyView=(EmptyView)view.findViewById(R.id.ev_my_topics_list);
    	emptyView.setRetryListener(this);
    	lvTopicList.setEmptyView(emptyView);

    	footerView = new FooterView(getActivity(), this);
    	lvTopicList.addFooterView(footerView);

		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isLoad is set by initData, so this loads only if no load has started yet and the
		// fragment is visible.
		if(!isLoad && getUserVisibleHint()){
			initData();
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		isLoad=true;
		// Cleared by either response callback. Refresh and load-more are ignored until then.
		isRunning = true;
		// A single cache key holds the last successful first page of the logged-in user's own
		// topics, so it is shown only for that user.
		if(isOwnUser() && !SharePreferencesUtils.readStrConfig("circle_my_topics", mContext, "").equals("")){
			getData(SharePreferencesUtils.readStrConfig("circle_my_topics", mContext, ""));
		}
		// An empty userId falls back to the stored user_id. The page size is 10.
		ApiUtil.getInstance(mContext).sendRequest(ApiRequestUtil.getUserMyTopics(TextUtils.isEmpty(userId) ? SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()):userId , String.valueOf(currentPage), String.valueOf(10), "0", MyTopicsFragment.this));
	}

	/**
	 * Builds an adapter from the cached reply only when none exists. With an adapter already set,
	 * nothing changes.
	 */
	private void getData(String data){
		MyTopicsList circleTopicList = (MyTopicsList)JsonUtil.getObject(data, MyTopicsList.class);
    	if(!circleTopicList.isError()){
    		emptyView.setVisibility(View.GONE);
    		List<MyTopicsList.MyTopicsItem> data1 = circleTopicList.getData();
    		if(data1!=null && data1.size() >0){
    			if(adapter == null){
    				adapter = new MyTopicListAdapter(mContext, data1);
    				lvTopicList.setAdapter(adapter);
        	    	lvTopicList.setOnScrollListener(footerView .new AbsScrollListener());
    			}
    		}
    	}
	}

	@Override
	public void onResponse(String result, String tag) {
		LogUtils.e("我发表的帖子", result);
		isRunning = false;
		frame.refreshComplete();
		footerView.setState(FooterView.State.NORMAL);
		MyTopicsList circleTopicList = (MyTopicsList)JsonUtil.getObject(result, MyTopicsList.class);
    	if(!circleTopicList.isError()){
    		emptyView.setVisibility(View.GONE);
    		List<MyTopicsList.MyTopicsItem> data = circleTopicList.getData();
    		//刷新或第一次进入vp清空adapter重新设置
        	if(currentPage == 1){
        		// Cached only after isError() is false, and only for the logged-in user's own topics.
        		if(isOwnUser()){
        			SharePreferencesUtils.writeStrConfig("circle_my_topics", result,mContext);
        		}
        		// Dropping the adapter makes page 1 rebuild the list instead of appending to
        		// cached or earlier rows.
        		adapter = null;
        	}
    		if(data!=null && data.size() >0){
	    		//第一次进入adapter为null需要重新设置
	    		if(adapter == null){
	    			adapter = new MyTopicListAdapter(mContext, data);
	    	    	lvTopicList.setAdapter(adapter);
	    	    	lvTopicList.setOnScrollListener(footerView .new AbsScrollListener());
	    		}else{
	    			// Only reached for pages after the first, since page 1 clears the adapter
	    			// above, so the flag passed is false.
	    			adapter.setData(data, currentPage==1 ? true:false);
	    		}
    		}
    		// Same list as data above, read again for the empty checks below.
    		List<MyTopicsList.MyTopicsItem> myTopicsItems = circleTopicList.getData();
    		if(currentPage==1&&(myTopicsItems == null || myTopicsItems.size() == 0)){
				// an empty userId means the logged-in user's own topics
				if(TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id", mContext))){
					showToast("您还没有发表帖子");
				}else{
					showToast("他还没有发表帖子");
				}
				// An empty adapter is installed instead of none. With zero rows the ListView still
				// shows emptyView, and getCount() returns 0 for the failure checks.
				adapter = new MyTopicListAdapter(mContext, new ArrayList<MyTopicsList.MyTopicsItem>());
				lvTopicList.setAdapter(adapter);
    			emptyView.setState(EmptyView.State.EMPTY);
    		}
			// Any empty page, first or later, ends paging by setting the footer to NOMORE.
			if(myTopicsItems == null || myTopicsItems.size() == 0){
				footerView .setState(FooterView.State.NOMORE);
			}
    	}else{
    		if(currentPage > 1){
    			// Undoes the increment made in onLoadingMore so the failed page is requested again
    			// next time.
    			currentPage--;
    		}
    		// The failure state appears only when no rows are listed. Otherwise only the toast
    		// shows.
    		if(adapter ==null || adapter.getCount() == 0){
    			emptyView.setVisibility(View.VISIBLE);
    			emptyView.setState(EmptyView.State.FAILURE);
    		}
    		showToast(circleTopicList.getMessage());
    	}
	}
	
	private void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True for an empty userId or one equal to the stored user_id. For example, userId "42" with
	 * stored "42" is the user's own list, but with stored "7" it is not.
	 */
	private boolean isOwnUser() {
		return TextUtils.isEmpty(userId) || userId.equals(SharePreferencesUtils.readStrConfig("user_id", mContext));
	}

	@Override
	public void onErrorResponse(VolleyError error, String requestType) {
		isRunning = false;
		frame.refreshComplete();
		// Same rollback as an error reply: a failed page 3 leaves currentPage at 2.
		if(currentPage > 1){
			currentPage--;
		}
		footerView.setState(FooterView.State.NORMAL);
		if(adapter ==null || adapter.getCount() == 0){
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(EmptyView.State.FAILURE);
		}
	}

	@Override
	public void onLoadingMore() {
		// Ignored while a request is running, so repeated end-of-list scrolls cannot skip pages.
		if(!isRunning){
			currentPage++;
			initData();
		}
	}
	
	@Override
	public void onRetry() {
		// Does not check isRunning. It requests currentPage again.
		emptyView.setState(EmptyView.State.LOADING);
		initData();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if(!isRunning){
			// Resets to page 1. onResponse then drops the adapter and rebuilds the list.
			currentPage = 1;
			footerView.setState(FooterView.State.NORMAL);
			initData();
		}
	}
}
