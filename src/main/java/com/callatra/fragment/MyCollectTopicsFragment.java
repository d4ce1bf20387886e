/*
 * Shows the logged-in user's collected topics in a pull-to-refresh list, fetched ten per page.
 * init first draws the last cached first-page reply from preferences and then sends a request for
 * currentPage. onResponse and onErrorResponse update the adapter, footer and empty view. The
 * callbacks share currentPage, isRunning and adapter: refresh resets to page 1, load-more goes up
 * one page, and a failed page above 1 is rolled back. isRunning blocks refresh and load-more while
 * a request is outstanding.
 */
package com.callatra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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
 * 我的收藏话题fragment
 */
public class MyCollectTopicsFragment extends BaseFragment implements ApiListener<String>, PtrHandler,EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener {
	private ListView lvCollectList;
	private PtrFrameLayout frame;
	private MyCollectAdapter adapter;
	/**
	 * 1-based page index sent with each request. onLoadingMore raises it before requesting, and a
	 * failure lowers it again, so a failed page 3 leaves it at 2.
	 */
	private int currentPage=1;
	private FooterView footerView;
	/**
	 * Set by init and cleared by either response callback. onLoadingMore and onRefreshBegin do
	 * nothing while it is true.
	 */
	private boolean isRunning;
	private EmptyView emptyView;
	private Context mContext;
	/**
	 * 是否加載過
	 */
	private boolean isLoad=false;

	public static MyCollectTopicsFragment instantFragment(){
		MyCollectTopicsFragment fragment = new MyCollectTopicsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext=getActivity();
		return inflater.inflate(R.layout.activity_my_collect,null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lvCollectList=(ListView)view.findViewById(R.id.lv_my_collect_list);
		frame=(PtrFrameLayout)view.findViewById(R.id.pfl_my_collect_list);
		frame.setPtrHandler(this);
		
    	emptyView=(EmptyView)view.findViewById(R.id.ev_my_collect_list);
    	emptyView.setRetryListener(this);
    	// The ListView shows emptyView in place of rows while there is no adapter or the adapter
    	// has no rows.
    	lvCollectList.setEmptyView(emptyView);
    	
    	footerView = new FooterView(mContext, this);
    	// The footer calls onLoadingMore when the list scrolls to its end, through the scroll
    	// listener installed with the adapter.
    	lvCollectList.addFooterView(footerView);
    	
    	init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isLoad is set by init, so this only loads if init has not yet run and the fragment is
		// visible to the user.
		if(!isLoad && getUserVisibleHint()){
			init();
		}
	}

	protected void init() {
		isLoad=true;
		isRunning = true;
		// The cached reply is drawn at once so the list is not blank while the network request
		// runs. The first-page reply later replaces it.
		if(!SharePreferencesUtils.readStrConfig("circle_my_collect", mContext, "").equals("")){
			getData(SharePreferencesUtils.readStrConfig("circle_my_collect", mContext, ""));
		}
		// Requests page currentPage, ten items each, for the stored user_id. The reply comes back
		// to this fragment's onResponse or onErrorResponse.
		ApiUtil.getInstance(mContext).sendRequest(ApiRequestUtil.getUserMyCollect(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), String.valueOf(currentPage), String.valueOf(10), "0", MyCollectTopicsFragment.this));
	}
	
	/**
	 * Builds an adapter from a cached reply only when none exists yet. It never appends, so with
	 * an adapter already set the list is left unchanged.
	 */
	private void getData(String data){
		MyCollectList circleTopicList = (MyCollectList)JsonUtil.getObject(data, MyCollectList.class);
    	if(!circleTopicList.isError()){
    		emptyView.setVisibility(View.GONE);
    		List<MyCollectList.MyCollectItem> data1 = circleTopicList.getData();
    		if(data1!=null && data1.size() >0){
    			if(adapter == null){
    				adapter = new MyCollectAdapter(mContext, data1);
    				lvCollectList.setAdapter(adapter);
        	    	lvCollectList.setOnScrollListener(footerView .new AbsScrollListener());
    			}
    		}
    	}
	}
	
	@Override
	public void onResponse(String result, String tag) {
		isRunning = false;
		frame.refreshComplete();
		LogUtils.e("我的收藏", result);
		footerView.setState(FooterView.State.NORMAL);
		MyCollectList circleTopicList = (MyCollectList)JsonUtil.getObject(result, MyCollectList.class);
    	//刷新或第一次进入vp清空adapter重新设置
    	if(currentPage == 1){
    		// Written only for a first-page reply that is not an error.
    		if(!circleTopicList.isError()){
    			SharePreferencesUtils.writeStrConfig("circle_my_collect", result, mContext);
    		}
    		// Dropping the adapter makes the first-page rows below build a fresh adapter,
    		// replacing cached or earlier rows instead of appending to them.
    		adapter = null;
    	}
    	if(!circleTopicList.isError()){
    		emptyView.setVisibility(View.GONE);
    		List<MyCollectList.MyCollectItem> data = circleTopicList.getData();
    		if(data!=null && data.size() >0){
	    		//第一次进入adapter为null需要重新设置
	    		if(adapter == null){
	    			adapter = new MyCollectAdapter(mContext, data);
	    	    	lvCollectList.setAdapter(adapter);
	    	    	lvCollectList.setOnScrollListener(footerView .new AbsScrollListener());
	    		}else{
	    			// Reached only for pages after the first, since page 1 clears the adapter
	    			// above, so the second argument is always false here.
	    			adapter.setData(data, currentPage==1 ? true:false);
	    		}
    		}
    		// An empty first page removes the adapter so the ListView falls back to emptyView in
    		// its EMPTY state.
    		if(currentPage==1&&(data == null || data.size() == 0)){
    			showToast("暂无数据");
    			lvCollectList.setAdapter(null);
				emptyView.setState(EmptyView.State.EMPTY);
    		}
    		// An empty page of any number ends paging: the footer is set to NOMORE.
    		if(data == null || data.size() == 0){
    			footerView .setState(FooterView.State.NOMORE);
    		}
    	}else{
    		// The failure state is shown only when no rows are listed. With rows already visible,
    		// only the message toast appears.
    		if(adapter ==null || adapter.getCount() == 0){
    			emptyView.setVisibility(View.VISIBLE);
    			emptyView.setState(EmptyView.State.FAILURE);
    		}
    		showToast(circleTopicList.getMessage());
    		// Undoes the increment made in onLoadingMore so the same page is asked for again next
    		// time. Page 1 is never lowered.
    		if(currentPage > 1){
    			currentPage--;
    		}
    	}
	}

	
	private void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onErrorResponse(VolleyError error, String requestType) {
		isRunning = false;
		frame.refreshComplete();
		// Same rollback as for an error reply, so a failed page 4 leaves currentPage at 3.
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
		// Skipped while a request runs, so repeated scrolls past the end cannot skip pages.
		if(!isRunning){
			currentPage++;
			init();
		}
	}
	
	@Override
	public void onRetry() {
		// Does not check isRunning and requests the current page again.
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
		if(!isRunning){
			// Back to page 1. onResponse then drops the adapter and rebuilds the list from the new
			// reply.
			currentPage = 1;
			footerView.setState(FooterView.State.NORMAL);
			init();
		}
	}


}
