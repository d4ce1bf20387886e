/*
 * Shows the list of mock exams for the current subject and opens the chosen one. `getDataList`
 * fetches the exam categories for the grade held in `question_type`. On the first page the
 * response replaces `list` and a new adapter is set. Pull-to-refresh and load-more both go through
 * `RefreshListener`, which sets `pageNum` before each fetch. The response callbacks read `pageNum`
 * again to decide which indicator of `pullToRefresh` to finish. Tapping a row checks the exam's
 * start time against the clock, then either shows the opening time or starts
 * `CeshiTongjiActivity`.
 */
package com.callatra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.bean.MockExamBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoldTestActivity extends BaseActivity {
	/**
	 * 1 marks a full refresh and any higher value a load-more. It is read again when the response
	 * arrives, so its value then decides which indicator is finished.
	 */
	private int pageNum = 1;
	private int pageSize = 15;
	private String pageTime = "0";
	private Context context;
	private PullableListView showList;
	private PullToRefreshLayout pullToRefresh;
	/**
	 * Holds the rows the adapter shows and the item click reads. A first-page response replaces
	 * the whole reference.
	 */
	private List<MockExamBean> list = new ArrayList<MockExamBean>();
	private CommAdapter<MockExamBean> adapter;
	/**
	 * Collects each `goods_id` from the service list response. The whole list is then written to
	 * preferences as Gson JSON.
	 */
	private List<String> list_ServiceListBean = new ArrayList<String>();
	/**
	 * Sent to the server as the `grade` parameter and is always "1" or "2".
	 */
	private String question_type="1";

	@Override
	public void setContentView() {
		setTitle("模拟考场");
		// When a preference key is unset, its default matches the compared value, so a fresh
		// install gets "1". For example, MARK unset and MARKCHILD "zhongyao" gives the Xiyao
		// branch with "zhongyao" ≠ "yaoxueshi", so `question_type` becomes "2".
		if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext, "Xiyao").equals("Xiyao")){
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, mContext, "yaoxueshi").equals("yaoxueshi")){
				question_type="1";
			}else{
				question_type="2";
			}
		}else{
			if(SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, mContext, "zhongyaoshi").equals("zhongyaoshi")){
				question_type="1";
			}else{
				question_type="2";
			}
		}
		setContentView(R.layout.fragment_mold_listview);
	}

	@Override
	public void init() {
		showList = (PullableListView) findViewById(R.id.refresh_listview);
		pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefresh.setOnRefreshListener(new RefreshListener());
		
		showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// `isFastClick` suppresses repeated taps, and a logged-out user gets nothing from
				// the tap.
				if (!CommonUtil.isFastClick()) {
					if (isLogin()) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							long startTime = 0;
							long now_timelong = 0;
							try {
								// `getStarted` is parsed as epoch seconds and compared with the
								// current time in seconds.
								startTime = Long.parseLong(list.get(position).getStarted());
								now_timelong = System.currentTimeMillis() / 1000;
							} catch (Exception e) {
								e.printStackTrace();
							}
							// If parsing throws, both values stay 0 and the exam opens. For
							// example, started = 1000 and now = 900 shows the toast with
							// `getStart_time`, while now = 1000 opens the exam.
							if (now_timelong < startTime) {
								AlertToast("模考开通时间：" + list.get(position).getStart_time());
							} else {
								Intent i = new Intent(mContext, CeshiTongjiActivity.class);
								i.putExtra("exam_type", list.get(position).getId());
								i.putExtra("name", list.get(position).getName());
								startActivity(i);
							}
					}
				}
			}
		});
	}

	/**
	 * Posts the stored token and secret and collects each item's `goods_id` from the `data` array.
	 * It saves the list when the code is "200", then calls `getDataList` whether the request
	 * succeeded, failed or returned bad JSON.
	 */
	private void getServiceList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		YJYHttpUtils.post(mContext, "https://api.example/index.php/User/Service/getServiceList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject obj = new JSONObject(response);
					// Other codes and malformed JSON skip the save but still fall through to
					// `getDataList` below.
					if (obj.optString("code").equals("200")) {
						JSONArray array = new JSONArray(obj.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							list_ServiceListBean.add(array.optJSONObject(i).optString("goods_id"));
						}
						SharePreferencesUtils.writeStrConfig("mGetServiceList", new Gson().toJson(list_ServiceListBean), mContext);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				getDataList();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String extra) {
				getDataList();
			}
		});
	}

	/**
	 * Requests the exam categories for `question_type`. Success and failure both finish the
	 * matching pull indicator and hide the progress dialog, so the layout is never left spinning.
	 */
	private void getDataList() {
		final AjaxParams map = new AjaxParams();
		map.put("grade", question_type);
		
		YJYHttpUtils.get(mContext, "https://api.example/index.php/Exam/Exam/exam_category", map, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				List<MockExamBean> list2;
				try {
					JSONObject obj = new JSONObject(t);
					if (obj.optString("code").equals("200")) {

						// A first-page response parses `data` into a new list and rebuilds the
						// adapter from it.
						if (pageNum == 1) {
							Gson gson = new Gson();
							list2 = gson.fromJson(obj.optString("data"), new TypeToken<List<MockExamBean>>() {
							}.getType());
							list = list2;
							// An empty `data` array installs `EmptyAdapter` instead of the row
							// adapter.
							if (list.size() < 1) {
								showList.setAdapter(new EmptyAdapter());
							} else {
								
								adapter = new CommAdapter<MockExamBean>(list, mContext, R.layout.activity_mold_test) {
									@Override
									protected void convert(ViewHolder vHolder, MockExamBean t, int position) {
										vHolder.setText(R.id.tv_mold_name, t.getName())
												.setText(R.id.tv_mold_time, t.getStart_time());
										RelativeLayout view = (RelativeLayout) vHolder.getView(R.id.rl_mold_test);
									}
								};
								
								//设置适配器
						        showList.setAdapter(adapter);
							}
						} else {
							Gson gson = new Gson();
							List<MockExamBean>  mDynamics = gson.fromJson(obj.optString("data"), new TypeToken<List<MockExamBean>>() {
							}.getType());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A non-"200" code shows the server's message and leaves the current rows
						// unchanged.
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, so a parse exception still finishes the indicator.
				if (pageNum == 1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
				hideProgressDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failure stops the same indicator that success would have stopped.
				if (pageNum == 1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
			}
		});
	}

	@Override
	public void setListenerForWidget() {
		

	}

	@Override
	public void onEventMainThread(String event) {

	}
	
	//监听下拉刷新
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Resetting to 1 makes the response take the replace branch and call `refreshFinish`.
			pageNum = 1;
			pageTime = "0";
			getDataList();
			// Keeps the layout that fired the callback, which is the one the response finishes.
			pullToRefresh=pullToRefreshLayout;
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// Any value above 1 makes the response take the load-more branch and call
			// `loadmoreFinish`.
			pageNum++;
			getDataList();
			pullToRefresh=pullToRefreshLayout;
		}

	}

}
