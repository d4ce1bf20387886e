/*
 * Shows the college-life circle list: it requests the category list for type "3" and fills
 * CircleLifeAdapter with the "data" array, which Gson parses. isRunning is set by initData and
 * cleared in both callbacks, which also end pull-to-refresh. Pull-down and the
 * ACTION_REFRESH_CIRCLE local broadcast reload only when no request is pending, and the empty
 * view's retry reloads at any time.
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
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleLifeAdapter;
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
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子模块------->圈子生活
 */
public class CircleLifeFragment extends BaseFragment implements ApiListener<String>,PtrHandler ,EmptyView.OnRetryListener{

	private View view;
	private ListView lvLife;
	private CircleLifeAdapter adapter;
	private PtrFrameLayout frame;
	private EmptyView emptyView;
	/**
	 * Set by initData and cleared by either callback; this is how the pull and the broadcast avoid
	 * stacking requests.
	 */
	private boolean isRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver stays registered from onCreate to onDestroy, across view re-creation.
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
		// Views are looked up before initData because the callbacks use frame, emptyView and
		// adapter.
		view = inflater.inflate(R.layout.fragment_circle_life, container, false);

		findViewById();
		initData();
		setListener();
		return view;
	}


	@Override
	protected void findViewById() {
		lvLife = (ListView) view.findViewById(R.id.lv_circle_life);

		frame = (PtrFrameLayout) view.findViewById(R.id.pfl_circle_life);
		frame.setPtrHandler(this);
		emptyView = (EmptyView) view.findViewById(R.id.ev_circle_life);
		emptyView.setRetryListener(this);
		// The ListView shows emptyView whenever the adapter has no rows.
		lvLife.setEmptyView(emptyView);

		adapter=new CircleLifeAdapter(getActivity());
		lvLife.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		isRunning = true;
		// 请求数据
		ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getCircleCategoryListRequest(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), "3", this));
	}

	@Override
	protected void setListener() {
	}
	@Override
	public void onResponse(String result, String requestType) {
		isRunning = false;
			// Ends the pull indicator on every response, whether or not a pull started the load.
			frame.refreshComplete();
		JSONObject obj;
		LogUtils.e("我的生活", result);
		try {
			obj = new JSONObject(result);
			if (obj.optString("code").equals("1")) {
				emptyView.setVisibility(View.GONE);
				// The whole "data" value must be a JSON array of categories; Gson can return null
				// for a missing value, and the checks below handle that case.
				List<CircleCategoryListBean> list_CircleCategoryListBean=new Gson().fromJson(obj.optString("data"), new TypeToken<List<CircleCategoryListBean>>(){}.getType());

				LogUtils.e("大学生活",(list_CircleCategoryListBean == null ? 0 : list_CircleCategoryListBean.size())+"");
				adapter.setData(list_CircleCategoryListBean);
				// Notifies the list explicitly after the new data is handed to the adapter.
				adapter.notifyDataSetChanged();

				// A null or zero-length list switches the visible empty view to EMPTY rather than
				// FAILURE.
				if (list_CircleCategoryListBean == null||list_CircleCategoryListBean.size() == 0) {
					emptyView.setState(EmptyView.State.EMPTY);
				}

			} else {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(EmptyView.State.FAILURE);
				showToast(obj.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure shows the failure state only if the adapter has no rows, so an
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
		// A network error shows the failure state only when no rows are shown.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(EmptyView.State.FAILURE);
		}

	}

	@Override
	public void onRetry() {
		// Retry shows LOADING and reloads without checking isRunning.
		emptyView.setState(EmptyView.State.LOADING);
		initData();
	}

	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null && TextUtils.equals(intent.getAction(), "com.example.psygarden.ACTION_REFRESH_CIRCLE")){
				// Broadcasts that arrive during a load are dropped, not queued.
				if(!isRunning){
					initData();
				}

			}
		}
	};

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull is allowed only when the list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull made during a load starts nothing; that load's callback calls refreshComplete and
		// closes the indicator.
		if(!isRunning){
			initData();
		}
	}
}
