/*
 * Shows the exam-prep circle screen: a sticky-header list of school circles plus a header view
 * built from the server's category list for type "1". initData sends that request and marks
 * isRunning, and onResponse or onErrorResponse clears it and ends any pull-to-refresh. Pull-down,
 * the empty view's retry and the local ACTION_REFRESH_CIRCLE broadcast all call initData again;
 * the pull and the broadcast are skipped while a request is in flight. getUpdateCategory and
 * getSchoolData copy categories, labels and schools into the local database one after the other,
 * and each path through them ends by sending that broadcast. The next list load then reads those
 * tables.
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

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleKaoyanAdapter;
import com.example.psygarden.bean.CircleCategoryListBean;
import com.example.psygarden.bean.CircleSchoolItemBean;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.example.psygarden.view.CircleKaoHeaderView;
import com.example.psygarden.view.EmptyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.bean.CircleSchoolBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 圈子模块------->考研模块
 */
public class CircleKaoFragment extends BaseFragment implements ApiListener<String>,PtrHandler,EmptyView.OnRetryListener {

	private View view;
	private CircleKaoyanAdapter adapter;
	private PtrFrameLayout frame;
	private EmptyView emptyView;
	private CircleKaoHeaderView headerView;
	private StickyListHeadersListView lvKaoyan;
	/**
	 * True from initData until onResponse or onErrorResponse, so overlapping loads from the
	 * broadcast or a pull are dropped.
	 */
	private boolean isRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered in onCreate and removed in onDestroy, so it stays registered
		// while the view is torn down and rebuilt.
		IntentFilter filter = new IntentFilter("com.example.psygarden.ACTION_REFRESH_CIRCLE");
		LocalBroadcastUtils.getInstance(getActivity()).registerReceiver(receiver,filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastUtils.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViewById must run before initData, because the response callbacks use frame,
		// emptyView and adapter.
		view = inflater.inflate(R.layout.fragment_circle_kaoyan, container, false);

		findViewById();
		initData();
		setListener();
		return view;
	}


	/**
	 * Replaces each category row in the data array, and all of its labels, by deleting any stored
	 * copies with the same id and then inserting fresh ones. On a response with any code it then
	 * moves on to getSchoolData, so categories are stored before schools.
	 */
	private void getUpdateCategory(){
		//请求数据
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getCategoryUpdateRequest("0", new ApiListener<String>() {

			@Override
			public void onResponse(String response, String requestType) {
				LogUtils.e("所有分类",response+requestType);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if(obj.optInt("code")==1)
					{
						// The time is saved before any rows are written, so it is kept even if
						// parsing fails later.
						SharePreferencesUtils.writeStrConfig("circle_category_time", obj.optString("time"), getActivity());//记录修改时间
						// A transaction is opened only when code is 1; the inTransaction check
						// below commits only in that case.
						ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
						JSONArray data_array=new JSONArray(obj.optString("data"));
						for (int i = 0; i < data_array.length(); i++) {
							JSONObject item_obj=data_array.optJSONObject(i);
							//先查询 在删除后加载

							if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().load(item_obj.optLong("id"))!=null){
								ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().deleteByKey(item_obj.optLong("id"));
							}

							if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate"))) !=null){
								// Deletes every stored label for this category id under the same
								// parent_cate, so the labels in the response fully replace the old
								// set.
								ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate"))).buildDelete().executeDeleteWithoutDetachingEntities();
							}
							ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().insert(new CircleCategoryBean(
									item_obj.optLong("id"),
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
							// "label" may be absent; each label stores the owning category id as a
							// string.
							JSONArray lable_array=item_obj.optJSONArray("label");
							if(lable_array !=null){
								for (int j = 0; j < lable_array.length(); j++) {
									ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().insert(new CircleCategoryLableBean(
											lable_array.optJSONObject(j).optLong("id"),
											lable_array.optJSONObject(j).optString("name"),
											item_obj.optLong("id")+"",
											item_obj.optString("parent_cate"),
											false));

								}
							}

						}
					}


				} catch (JSONException e) {
					// If parsing fails after the transaction began, the commit below still runs
					// and keeps the rows inserted before the bad item.
					e.printStackTrace();
				}
				// 只有开启了事务才提交
				if(ProjectApp.getDaoSession(getActivity()).getDatabase().inTransaction()){
					ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
				}
				LogUtils.e("所有分类",ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().count()+"");
				LogUtils.e("所有分类标签",ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().count()+"");
				// Runs after the commit so that the school sync starts only once the category data
				// is written.
				getSchoolData();


			}

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				LogUtils.e("所有分类","onErrorResponse");
				// On a network error the school sync is skipped, but listeners are still told to
				// reload from what is stored.
				LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
			}

		}));
	}

	/**
	 * Replaces each school row by id in one transaction, then broadcasts ACTION_REFRESH_CIRCLE
	 * whether the request succeeded or failed.
	 */
	protected void getSchoolData() {
		//获取学校列表
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getMySchool("0", new ApiListener<String>() {

			@Override
			public void onResponse(String response, String requestType) {
				LogUtils.e("学校",response+requestType);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if(obj.optInt("code")==1)
					{
						SharePreferencesUtils.writeStrConfig("circle_school_time", obj.optString("time"), getActivity());
						ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
						JSONArray data_array=new JSONArray(obj.optString("data"));//是各个学校的列表
						for (int i = 0; i < data_array.length(); i++) {
							JSONObject item_obj=data_array.optJSONObject(i);
							//先查询 在删除后加载
							if(ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().load(item_obj.optLong("id"))!=null){
								ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().deleteByKey(item_obj.optLong("id"));
							}
							ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().insert(new CircleSchoolBean(
									item_obj.optLong("id"),
									item_obj.optString("name"),
									item_obj.optString("province_id"),
									item_obj.optString("type"),
									item_obj.optString("status"),
									item_obj.optString("updated")));


						}
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 只有开启了事务才提交
				if(ProjectApp.getDaoSession(getActivity()).getDatabase().inTransaction()){
					ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
				}
				LogUtils.e("学校",ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().count()+"");
				// This fragment's own receiver also gets the broadcast and reloads the list unless
				// a load is running.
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
	protected void initData() {
		isRunning = true;
		// 请求数据
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getCircleCategoryListRequest(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), "1", this));

	}

	@Override
	protected void findViewById() {
		lvKaoyan = (StickyListHeadersListView) view.findViewById(R.id.lv_circle_kaoyan);
		frame = (PtrFrameLayout) view.findViewById(R.id.pfl_circle_kaoyan);
		frame.setPtrHandler(this);
		emptyView = (EmptyView) view.findViewById(R.id.ev_circle_kaoyan);
		emptyView.setRetryListener(this);
		// The list shows emptyView by itself whenever the adapter has no rows.
		lvKaoyan.setEmptyView(emptyView);
		headerView=new CircleKaoHeaderView(getActivity());
		// The header is added once here; onResponse adds it again only if the list has lost it.
		lvKaoyan.addHeaderView(headerView);
		adapter=new CircleKaoyanAdapter(getActivity());
		lvKaoyan.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
	}


	@Override
	public void onResponse(String result, String requestType) {
		isRunning = false;
			// Called on every response so the pull indicator stops, even when the load did not
			// come from a pull.
			frame.refreshComplete();
		LogUtils.e("考研",result);
		JSONObject obj;
		try {
			obj = new JSONObject(result);

			// Here code is compared as the string "1", while the sync methods read it with optInt.
			if (obj.optString("code").equals("1")) {
				emptyView.setVisibility(View.GONE);

				//总表
				List<CircleSchoolItemBean> list_CircleSchoolItemBean=new ArrayList<>();

				// Each "buttom" entry gives only an id and a today topic count. Cover, description
				// and name come from the local category row with the same id, and stay unset if
				// that row has not been synced.
				JSONArray school_array=obj.optJSONObject("data").optJSONArray("buttom");
				for (int i = 0; i < school_array.length(); i++) {
					CircleSchoolItemBean mCircleSchoolItemBean = new CircleSchoolItemBean();
					mCircleSchoolItemBean.id = school_array.optJSONObject(i).optString("id");
					mCircleSchoolItemBean.todayTopicNum = school_array.optJSONObject(i).optString("today_topic_num");
					CircleCategoryBean mCircleCategoryBean;
					mCircleCategoryBean=ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().load(school_array.optJSONObject(i).optLong("id"));
					if(mCircleCategoryBean !=null){
						mCircleSchoolItemBean.cover = mCircleCategoryBean.getCover();
						mCircleSchoolItemBean.description = mCircleCategoryBean.getDescription();
						mCircleSchoolItemBean.name = mCircleCategoryBean.getName();
					}

					CircleCategoryCollectBean mCircleCategoryCollectBean=null;
					// An item counts as collected when a stored collect record has the same id.
					if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryCollectBeanDao().load(school_array.optJSONObject(i).optLong("id"))!=null){
						mCircleCategoryCollectBean=ProjectApp.getDaoSession(getActivity()).getCircleCategoryCollectBeanDao().load(school_array.optJSONObject(i).optLong("id"));
					}

					if(mCircleCategoryCollectBean==null) {
						mCircleSchoolItemBean.setCollect(false);
					}else
					{
						mCircleSchoolItemBean.setCollect(true);
					}
					list_CircleSchoolItemBean.add(mCircleSchoolItemBean);

				}
				// Order comes from CircleSchoolItemBean's own Comparable implementation.
				Collections.sort(list_CircleSchoolItemBean);
				adapter.setData(list_CircleSchoolItemBean);


				// The parsed "top" list is used only for the emptiness check below; headerView
				// gets the raw JSON string.
				List<CircleCategoryListBean> list_CircleCategoryListBean=new Gson().fromJson(obj.optJSONObject("data").optString("top"), new TypeToken<List<CircleCategoryListBean>>(){}.getType());

				headerView.update(obj.optJSONObject("data").optString("top"));
				if(lvKaoyan.getHeaderViewsCount() == 0){
					lvKaoyan.addHeaderView(headerView);
				}
				// The adapter is set again after the header update.
				lvKaoyan.setAdapter(adapter);

				// EMPTY is shown only when both parts are empty; for example, "top" as [] with an
				// empty "buttom" gives EMPTY, but a single school row does not.
				if ( (list_CircleCategoryListBean == null || list_CircleCategoryListBean.size() == 0) &&  list_CircleSchoolItemBean.size() == 0) {
					emptyView.setState(EmptyView.State.EMPTY);
				}

			} else {
				// Any code other than "1" shows the failure state and the server's message.
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(EmptyView.State.FAILURE);
				showToast(obj.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure shows the failure state only when nothing was loaded before, so an
			// earlier list stays visible.
			if (adapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(EmptyView.State.FAILURE);
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error,
			String requestType) {
		isRunning = false;
			frame.refreshComplete();
		// A network error keeps any rows already shown and shows the failure state only for an
		// empty list.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(EmptyView.State.FAILURE);
		}

	}
	@Override
	public void onRetry() {
		// Retry does not check isRunning, so it can start a second request while one is still
		// pending.
		emptyView.setState(EmptyView.State.LOADING);
		initData();
	}

	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or another action is ignored, and a load already in progress is not
			// duplicated.
			if(intent!=null && TextUtils.equals(intent.getAction(), "com.example.psygarden.ACTION_REFRESH_CIRCLE")){
				if(!isRunning){
					initData();
				}

			}
		}
	};

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list content is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull made while a load is running starts nothing; that load's callback calls
		// refreshComplete and closes the indicator.
		if(!isRunning){
			initData();
		}
	}
}
