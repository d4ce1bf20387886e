/*
 * Shows the circle home page as a pull-to-refresh ListView filled by a category-list request, with
 * an empty view that shows loading, empty and failure states. When the view is created it also
 * syncs categories, their labels and then schools into the local database. The two sync requests
 * are chained, and the school step, or an error in either step, sends a local refresh broadcast.
 * The receiver registered in onCreate answers that broadcast by reloading the list, and a second
 * action resets both stored sync times and restarts the sync. The isRunning flag is shared by
 * initData and the list callbacks so that broadcasts and pulls skip a reload while a list request
 * is pending.
 */
package com.example.psygarden.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleChanceAdapter;
import com.example.psygarden.bean.CircleCategoryListBean;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.example.psygarden.view.EmptyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.bean.CircleSchoolBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子首页
 */
public class CircleChanceFragment extends BaseFragment implements ApiListener<String>, PtrHandler, EmptyView.OnRetryListener {
	private PtrFrameLayout frame;
	private ListView lvChance;
	private CircleChanceAdapter adapter;
	/**
	 * Set to true by initData and cleared by both list callbacks; the receiver and onRefreshBegin
	 * start nothing while it is true.
	 */
	private boolean isRunning;
	private EmptyView emptyView;
	/**
	 * Root inflated in onCreateView; findViewById reads every child from it, so it must be set
	 * before that call.
	 */
	private View view;
	private TextView include_title_center;
	private ImageView include_btn_left;
	
	/**
	 * Handles two local actions: a refresh reloads the list, and a login-data action forces the
	 * category and school sync to run again.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(intent != null) {
        		String action = intent.getAction();
        		if(TextUtils.equals(action, "com.example.psygarden.ACTION_REFRESH_CIRCLE")) {
        			if (!isRunning) {
        	            initData();
        	        }
        		} else if(TextUtils.equals(action, "com.example.psygarden.ACTION_MY_CIRCLE_DATA")) {
        			LogUtils.e(CircleChanceFragment.class.getSimpleName(), "登陆刷新圈子");
        			// Both stored sync times are reset to "0" before the sync restarts, so the
        			// stored values no longer hold the last server times.
        			SharePreferencesUtils.writeStrConfig("circle_school_time", "0", getActivity());
        			SharePreferencesUtils.writeStrConfig("circle_category_time","0",getActivity());
        			getUpdateCategory();
        		} 
        	}
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives with the
		// fragment rather than with its view.
		IntentFilter filter = new IntentFilter("com.example.psygarden.ACTION_REFRESH_CIRCLE");		
		filter.addAction("com.example.psygarden.ACTION_MY_CIRCLE_DATA");
		LocalBroadcastUtils.getInstance(getActivity()).registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastUtils.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_circle_chance, container,
				false);
		// Order matters: views and the adapter must exist before initData, because the list
		// callbacks use frame, emptyView and adapter. The category sync and the list request run
		// in parallel.
		findViewById();
		getUpdateCategory();
		initData();
		setListener();
		return view;
	}
	
	// 同步分类及其标签到本地数据库，完成后再同步学校数据
	private void getUpdateCategory(){
		// The request always sends "0" as the last update time, whatever is stored in
		// circle_category_time.
		String last_update_time="0";
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getCategoryUpdateRequest(last_update_time, 
				new ApiListener<String>() {
					
					@Override
					public void onResponse(String result, String requestType) {
						LogUtils.e("所有分类",result+requestType);
						try {
							JSONObject obj=new JSONObject(result);
							int code=obj.optInt("code");
							// Only code 1 writes rows. Any other code, or a parse error, still
							// falls through to the commit block and to getSchoolData, so the
							// school sync always follows a category response.
							if(code==1){								
								try {
									// Saving the server time is guarded on its own, so a failure
									// here does not stop the import.
									SharePreferencesUtils.writeStrConfig("circle_category_time", obj.optString("time"), getActivity());
								} catch (Exception e) {
								}
								// Every delete and insert for this response runs in one
								// transaction, committed in the block after the catch.
								ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
								JSONArray data_array=new JSONArray(obj.optString("data"));
								for(int i=0;i<data_array.length();i++){
									JSONObject item_obj=data_array.optJSONObject(i);
									// Rows are replaced, not updated. For example, if a category
									// with id 5 is already stored, its row is deleted by key and a
									// new row is inserted from this payload.
									if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().load(item_obj.optLong("id"))!=null){
										ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().deleteByKey(item_obj.optLong("id"));
									}
									// Deletes every label that matches both this category id and
									// its parent_cate, so labels dropped on the server disappear
									// before the new list is inserted.
									if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate")))!=null){
										ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate"))).buildDelete().executeDeleteWithoutDetachingEntities();
									}
									
									
									// The tenth argument is fixed to "0" and the last to false for
									// each imported category.
									ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().
									insert(new CircleCategoryBean(item_obj.optLong("id"), 
											item_obj.optString("cover"), 
											item_obj.optString("description"), 
											item_obj.optString("name"),
											item_obj.optString("parent_cate"), 
											item_obj.optString("province_id"),
											item_obj.optString("school_id"), 
											item_obj.optString("sort"), 
											item_obj.optString("status"), 
											"0",
											false));
									// A category without a label array gets no label rows. Each
									// label is stored with the category id as a string and the
									// category's parent_cate.
									JSONArray lable_array=item_obj.optJSONArray("label");
									if(lable_array!=null){
										for(int j=0;j<lable_array.length();j++){
											ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().
											insert(new CircleCategoryLableBean(lable_array.optJSONObject(j).optLong("id"), 
													lable_array.optJSONObject(j).optString("name"), 
													item_obj.optLong("id")+"", 
													item_obj.optString("parent_cate"), 
													false));
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The commit runs even after an exception in the loop, so rows inserted
						// before the failure are kept. Errors here are swallowed.
						try {
							ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
							ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
						} catch (Exception e) {
						}
						LogUtils.e("所有分类",ProjectApp.getDaoSession(getActivity()).
								getCircleCategoryBeanDao().count()+"");
						LogUtils.e("所有分类标签",ProjectApp.getDaoSession(getActivity()).
								getCircleCategoryLableBeanDao().count()+"");
						// Schools are synced only after the category response has been handled.
						getSchoolData();
					}
					
					@Override
					public void onErrorResponse(VolleyError error, String requestType) {	
						LogUtils.e("所有分类","onErrorResponse");
						// On failure the school step is skipped and the list refresh is triggered
						// directly.
						LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
					}
				}));
	}
	
	
	protected void getSchoolData(){
		// This request also passes "0" as its update time.
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getMySchool("0", new ApiListener<String>() {
			
			@Override
			public void onResponse(String result, String requestType) {
				LogUtils.e("学校",result+requestType);
				try {
					JSONObject obj=new JSONObject(result);
					int code=obj.optInt("code");
					if(code==1){
						// Unlike the category sync, this write is not guarded separately, so a
						// failure here skips the whole school import for this response.
						SharePreferencesUtils.writeStrConfig("circle_school_time", obj.optString("time"), getActivity());
						ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
						JSONArray data_array=new JSONArray(obj.optString("data"));
						for(int i=0;i<data_array.length();i++){
							JSONObject item_obj=data_array.optJSONObject(i);
							// Same replace-by-id pattern as the category import: a stored row with
							// this id is deleted, then the new one is inserted.
							if(ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().load(item_obj.optLong("id"))!=null){
								ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().deleteByKey(item_obj.optLong("id"));
							}
							ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().
							insert(new CircleSchoolBean(item_obj.optLong("id"), 
									item_obj.optString("name"), 
									item_obj.optString("province_id"), 
									item_obj.optString("type"), 
									item_obj.optString("status"), 
									item_obj.optString("updated")
									));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
				} catch (Exception e) {
				}
				LogUtils.e("学校",ProjectApp.getDaoSession(getActivity()).
						getCircleSchoolBeanDao().count()+"");
				// This broadcast reaches this fragment's own receiver, which reloads the list
				// unless a request is pending.
				LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
			}
			
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {	
				LogUtils.e("学校","onErrorResponse");
				LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
			}
		}));
	}

	@Override
	protected void findViewById() {
		include_title_center = (TextView)view. findViewById(R.id.include_title_center);
		include_btn_left = (ImageView)view.findViewById(R.id.include_btn_left);
		lvChance = (ListView) view.findViewById(R.id.lv_circle_chance);
		frame = (PtrFrameLayout) view.findViewById(R.id.pfl_circle_chance);
		// Pull-to-refresh and retry callbacks both come back to this fragment. emptyView becomes
		// the list's empty view, so it shows whenever the adapter has no rows.
		frame.setPtrHandler(this);
		emptyView = (EmptyView) view.findViewById(R.id.ev_circle_chance);
		emptyView.setRetryListener(this);
		lvChance.setEmptyView(emptyView);
		
		include_title_center.setText("圈子");
		
		// The adapter is created here, before any request, because the error paths call
		// adapter.getCount.
		adapter = new CircleChanceAdapter(getActivity());
		lvChance.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		isRunning = true;
		// Requests the list for the stored user_id with "1" as the second argument; the result
		// arrives in onResponse or onErrorResponse.
		ApiUtil.getInstance(getActivity()).sendRequest(
				ApiRequestUtil.getCircleCategoryListRequest(SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), "1", this));
	}

	@Override
	protected void setListener() {}

	@Override
	public void onResponse(String result, String requestType) {
		// The flag is cleared and the refresh header stopped before parsing, so a bad response
		// cannot leave the pull-to-refresh running.
		isRunning = false;
		frame.refreshComplete();
		LogUtils.e("资格考试",result);
		try {
			JSONObject obj = new JSONObject(result);
			// The code is read as a string, so a JSON number 1 and the string "1" both pass.
			if (obj.optString("code").equals("1")) {
				emptyView.setVisibility(View.GONE);
				
				// The list comes from data.top. The adapter receives it even when it is null or
				// empty, and in that case the empty view switches to EMPTY.
				List<CircleCategoryListBean> list_CircleCategoryListBean=new Gson().
						fromJson(obj.optJSONObject("data").optString("top"), 
								new TypeToken<List<CircleCategoryListBean>>(){}.getType());
				adapter.setData(list_CircleCategoryListBean);
				adapter.notifyDataSetChanged();
				if(list_CircleCategoryListBean==null||list_CircleCategoryListBean.size()==0){
					emptyView.setState(EmptyView.State.EMPTY);
				}

			} else {
				// Any code other than 1 shows the failure state, even if earlier rows are still in
				// the adapter, and toasts the server message.
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(EmptyView.State.FAILURE);
				showToast(obj.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// After a parse error, rows already on screen are kept; the failure state appears only
			// when the list is empty.
			if (adapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(EmptyView.State.FAILURE);
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, String requestType) {
		isRunning = false;
		frame.refreshComplete();
		// The same rule applies to network errors: old rows stay and the failure state shows only
		// for an empty list.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(EmptyView.State.FAILURE);
		}
	}

	@Override
	public void onRetry() {
		// Retry shows the loading state and calls initData directly, without checking isRunning.
		emptyView.setState(EmptyView.State.LOADING);
		initData();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Uses the library's default test, so a pull starts only when the list cannot scroll
		// further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull while a request is pending starts nothing, because that request's callback will
		// call refreshComplete.
		if (!isRunning) {
            initData();
        }	
	}
	
	 View.OnClickListener onClick = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Only the left title button is handled, and it finishes the host activity; other
	            // ids are ignored.
	            switch (v.getId()) {
	                case R.id.include_btn_left:
	                	getActivity().finish();
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
}
