/*
 * Shows a pull-to-refresh screen with an auto-advancing image slider on top and two expandable
 * video lists below, of which only the one chosen by the xi or zhong tab is visible. A pull-down
 * refresh or a "LiveVideoFragment" string event posts message 1 to click_handler, which calls
 * getSliderShow. Both the success and error callbacks of that request then call getchatRoom with
 * the current status, so the list load follows the slider load. getchatRoom replaces list_xi and
 * list_zhong from one response and binds only the tab that status selects. Tapping a video checks
 * its service id against a cached list, then opens login, plays it on Wi-Fi, or asks first.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.purchase.activity.PurchaseCourseLiveActivity;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.adapter.ImageAdapter;
import com.callatra.adapter.ReVideoExpandableListAdapter;
import com.callatra.bean.LiveVedioHeadBean;
import com.callatra.bean.StringReLiveBean;
import com.callatra.bean.StringReLiveChildBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CustomDialog;
import com.callatra.widget.DetailGallery;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class LiveReVideoFragment extends BaseFragment{
	/**
	 * Replaced by the layout handed to the refresh callbacks; getchatRoom finishes the refresh on
	 * whichever instance is stored here.
	 */
	private PullToRefreshLayout pullToRefresh;
	private TextView tv_xi,tv_zhong;
	private View view_xi,view_zhong;
	/**
	 * Created in onCreateView and cancelled and nulled in onDestroyView; getSliderShow schedules
	 * the slider task only while it is non-null.
	 */
	private Timer mTimer;
	/**
	 * Both lists are replaced wholesale by getchatRoom, and the child click handlers index them by
	 * group and child position, so they must match what the bound adapter shows.
	 */
	private List<StringReLiveBean> list_xi=new ArrayList<StringReLiveBean>();
	private List<StringReLiveBean> list_zhong=new ArrayList<StringReLiveBean>();
	/**
	 * Holds whichever adapter was built last; each tab switch and each list load creates a new
	 * one.
	 */
	private ReVideoExpandableListAdapter mAdapter;
	private ExpandableListView mExpandableListView_xi;
	private ExpandableListView mExpandableListView_zhong;
	/**
	 * Only ever set to 1 here, so getchatRoom always takes the refreshFinish branch.
	 */
	private int pageNum = 1;
	private int pageSize = 20;
	/**
	 * Read when getchatRoom is called to decide which of the two lists gets an adapter.
	 */
	private int status=0;//0:西药 1：中药

	/**
	 * Cleared and refilled by getSliderShow; the slider adapter and the dot indicator both read
	 * it, and its size gives the number of dots.
	 */
	private List<LiveVedioHeadBean> list_LiveVedioHeadBean;
	/**
	 * Overwritten on every child click from the "mGetServiceList" preference; the null and size
	 * checks there make an absent or empty list block playback.
	 */
	private List<String> list_ServiceListBean=new ArrayList<String>();

	ImageAdapter adapter;
	DetailGallery gallery1;
	MyHandler handler;
	private LinearLayout llay_point;

	private RelativeLayout rl_gallery;
	/**
	 * Runs on the main thread; message 1 starts the slider-then-list load, so events and refreshes
	 * share one entry point.
	 */
	Handler click_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					getSliderShow();
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Switches tabs from cached data without a network request: it sets status, swaps list
	 * visibility, the underline views and the selected states, then rebinds a fresh adapter.
	 */
	View.OnClickListener mOnclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_xi:
					try {
						status=0;
						mExpandableListView_zhong.setVisibility(View.GONE);
						mExpandableListView_xi.setVisibility(View.VISIBLE);
						view_xi.setVisibility(View.VISIBLE);
						view_zhong.setVisibility(View.INVISIBLE);
						tv_xi.setSelected(true);
						tv_zhong.setSelected(false);
						// Keeps the adapter from receiving a null list; an empty list shows no
						// groups.
						if (list_xi==null) {
							list_xi=new ArrayList<StringReLiveBean>();
						}
						mAdapter = new ReVideoExpandableListAdapter(getActivity(),list_xi);
						mExpandableListView_xi.setAdapter(mAdapter);
					} catch (Exception e) {

					}
					break;
				case R.id.tv_zhong:
					try {
						status=1;
						mExpandableListView_zhong.setVisibility(View.VISIBLE);
						mExpandableListView_xi.setVisibility(View.GONE);
						view_xi.setVisibility(View.INVISIBLE);
						view_zhong.setVisibility(View.VISIBLE);
						tv_xi.setSelected(false);
						tv_zhong.setSelected(true);
						if (list_zhong==null) {
							list_zhong=new ArrayList<StringReLiveBean>();
						}
						mAdapter = new ReVideoExpandableListAdapter(getActivity(),list_zhong);
						mExpandableListView_zhong.setAdapter(mAdapter);
					} catch (Exception e) {

					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list_LiveVedioHeadBean=new ArrayList<LiveVedioHeadBean>();
		// Registered here and unregistered in onDestroyView, so onEventMainThread only fires while
		// the view exists.
		EventBus.getDefault().register(this);
		// A daemon timer, so its thread does not keep the process alive; the slider task runs on
		// it.
		mTimer = new Timer(true);
		View view=inflater.inflate(R.layout.fragment_re_live_video, container, false);
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		if (mTimer != null) {
			// Cancelling stops the slider task, and nulling makes a late slider response skip
			// scheduling.
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroyView();
	}

	private void init(View view) {
		pullToRefresh = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		// The load-more footer is hidden and pull-up disabled, so only pull-down refresh is
		// reachable.
		view.findViewById(R.id.loadmore_view).setVisibility(View.INVISIBLE);
		pullToRefresh.setcanPullUp(false);
		pullToRefresh.setOnRefreshListener(new RefreshListener());
		mExpandableListView_xi=(ExpandableListView)view.findViewById(R.id.elv_re_live_xi);
		mExpandableListView_zhong=(ExpandableListView)view.findViewById(R.id.elv_re_live_zhong);

		llay_point=(LinearLayout)view.findViewById(R.id.linearLayout2);
		gallery1=(DetailGallery)view.findViewById(R.id.detailGallery1);
		
		rl_gallery = (RelativeLayout)view.findViewById(R.id.rl_gallery);

		tv_xi=(TextView)view.findViewById(R.id.tv_xi);
		tv_zhong=(TextView)view.findViewById(R.id.tv_zhong);
		view_xi=view.findViewById(R.id.view_xi);
		view_zhong=view.findViewById(R.id.view_zhong);
		tv_xi.setOnClickListener(mOnclick);
		tv_zhong.setOnClickListener(mOnclick);
		// The xi tab starts selected, matching the initial status of 0.
		tv_xi.setSelected(true);
		tv_zhong.setSelected(false);
		gallery1.setOnItemSelectedListener(onItemSelectedListener);
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Debounced by isFastClick and gated by isLogin before opening the purchase
				// screen.
				if(!CommonUtil.isFastClick()){
					if(isLogin()){
						Intent i=new Intent(getActivity(),PurchaseCourseLiveActivity.class);
						startActivity(i);
					}
				}
			}
		});
		mExpandableListView_xi.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Re-read on every click so the latest cached service list is used; children whose
				// service_id is not in it do nothing.
				list_ServiceListBean=new Gson().fromJson(SharePreferencesUtils.readStrConfig("mGetServiceList", getActivity(), ""), new TypeToken<List<String>>(){}.getType());
				if (list_ServiceListBean!=null&&list_ServiceListBean.size()>0&&list_ServiceListBean.contains(list_xi.get(groupPosition).getData().get(childPosition).getService_id())) {
					// An empty user_id means not logged in, so login opens instead of the player.
					if (SharePreferencesUtils.readStrConfig("user_id", getActivity(), "").equals("")) {
						Intent mIntent = new Intent(getActivity(),LoginActivity.class);
						startActivity(mIntent);
					} else {
						// On Wi-Fi the high-quality VOD url plays at once; otherwise ifWifiDialog
						// asks first.
						if(CommonUtil.isWifi(getActivity())){
							Intent mIntent = new Intent(getActivity(), VideoPlayActivity.class);
							mIntent.putExtra("video_url", list_xi.get(groupPosition).getData().get(childPosition).getVod_high_url());
							startActivity(mIntent);
						}else{
							ifWifiDialog(list_xi.get(groupPosition).getData().get(childPosition).getVod_high_url());
						}
					}
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});

		// Same flow as the xi list, reading from list_zhong instead.
		mExpandableListView_zhong.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				list_ServiceListBean=new Gson().fromJson(SharePreferencesUtils.readStrConfig("mGetServiceList", getActivity(), ""), new TypeToken<List<String>>(){}.getType());
				if (list_ServiceListBean!=null&&list_ServiceListBean.size()>0&&list_ServiceListBean.contains(list_zhong.get(groupPosition).getData().get(childPosition).getService_id())) {
					if (SharePreferencesUtils.readStrConfig("user_id", getActivity(), "").equals("")) {
						Intent mIntent = new Intent(getActivity(),LoginActivity.class);
						startActivity(mIntent);
					} else {
						if(CommonUtil.isWifi(getActivity())){
							Intent mIntent2 = new Intent(getActivity(), VideoPlayActivity.class);
							mIntent2.putExtra("video_url", list_zhong.get(groupPosition).getData().get(childPosition).getVod_high_url());
							startActivity(mIntent2);
						}else{
							ifWifiDialog(list_zhong.get(groupPosition).getData().get(childPosition).getVod_high_url());
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Asks before playing off Wi-Fi; the dialog cannot be cancelled by back or outside touch, so
	 * one of the two buttons must be pressed.
	 */
	public void ifWifiDialog(final String video_url){
		final CustomDialog cd = new CustomDialog(getActivity(),2);
		cd.setCancelable(false);
		cd.isOutTouchDismiss(false);
		cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
		cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the url under the same "video_url" extra as the direct Wi-Fi path.
				Intent mIntent = new Intent(getActivity(),VideoPlayActivity.class);
				mIntent.putExtra("video_url", video_url);
				startActivity(mIntent);
				cd.dismiss();
			}
		});
		cd.show();
	}

	@SuppressLint("NewApi")
	public void onEventMainThread(String event){
		if(event.equals("LiveVideoFragment")){
			click_handler.sendEmptyMessage(1);
		}
	}



	/**
	 * Sends message 1 to handler, whose case 1 advances the gallery by one item.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Rebuilds the dot row on each selection, one dot per banner, with the active dot at position
	 * modulo the banner count.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			llay_point.removeAllViews();
			for (int i = 0; i < list_LiveVedioHeadBean.size(); i++) {
				//定义底部标签图片大小和位置
				ImageView imageView = new ImageView(getActivity());
				// Example: with 3 banners and position 400, 400 % 3 = 1, so the second dot is
				// active. With no banners the loop body never runs, so the modulo is never
				// evaluated.
				if (position%list_LiveVedioHeadBean.size()==i) {
					imageView.setBackgroundResource(R.drawable.scroll_but_active);
				}else{
					imageView.setBackgroundResource(R.drawable.scroll_but);
				}
				//为小圆点右下边距
				LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Five pixels on each side of every dot.
				margin.setMargins(5, 0, 5, 0);

				llay_point.addView(imageView, margin);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};



	/**
	 * Case 1 moves the gallery selection forward one position; other messages are ignored.
	 */
	class MyHandler extends Handler {

		WeakReference<FindFragment> reference;

		public MyHandler(FindFragment fragment) {
			reference = new WeakReference<FindFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
					break;

				default:
					break;
			}
		}
	}

	private void getSliderShow() {

		Map<String, String> map=new HashMap<String, String>();
		// Sends the stored token and secret with type "2".
		map.put("token", SharePreferencesUtils.readStrConfig("token",getActivity(), ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret",getActivity(), ""));
		map.put("type", "2");


		YJYHttpUtils.post(getActivity(),"https://api.example:8023/pharmic/index.php/IM/IM/getSliderShow",map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject obj=new JSONObject(response);
					// A code of "1" marks success; any other code shows the server's message.
					if (obj.optString("code").equals("1")) {

						// Each item is copied field by field with optString, so a missing field
						// becomes an empty string.
						JSONArray list_array = new JSONArray(obj.optString("data"));

						// Cleared before refilling so stale banners and extra dots do not remain.
						list_LiveVedioHeadBean.clear();
						for (int i = 0; i < list_array.length(); i++) {
							LiveVedioHeadBean mLiveVedioHeadBean=new LiveVedioHeadBean();
							JSONObject list_obj=list_array.optJSONObject(i);
							mLiveVedioHeadBean.bf_img_url=list_obj.optString("bf_img_url");
							mLiveVedioHeadBean.bg_img_url=list_obj.optString("bg_img_url");
							mLiveVedioHeadBean.created=list_obj.optString("created");
							mLiveVedioHeadBean.description=list_obj.optString("description");
							mLiveVedioHeadBean.id=list_obj.optString("id");
							mLiveVedioHeadBean.img_url=list_obj.optString("img_url");
							mLiveVedioHeadBean.name=list_obj.optString("name");
							mLiveVedioHeadBean.related_id=list_obj.optString("related_id");
							mLiveVedioHeadBean.type=list_obj.optString("type");
							list_LiveVedioHeadBean.add(mLiveVedioHeadBean);
						}

						// The slider area is hidden when the server returns no banners.
						if (list_LiveVedioHeadBean.size()<1) {
							rl_gallery.setVisibility(View.GONE);
						} else {
							rl_gallery.setVisibility(View.VISIBLE);
						}

						adapter = new ImageAdapter(getActivity(),list_LiveVedioHeadBean);
						gallery1.setAdapter(adapter);

						// The previous gallery task is cancelled before a new one is made, so
						// repeated refreshes do not stack timers; the new task first runs after
						// 10000 ms and then every 10000 ms.
						if (mTimer!=null) {
							if (gallery1.task!=null) {
								gallery1.task.cancel();
							}
							gallery1.task=gallery1.initTask();
							mTimer.schedule(gallery1.task, 10000, 10000);
						}
						// Starts far from index 0, e.g. 3 banners gives (3 + 1) * 100 = 400, which
						// the dot listener maps back with modulo.
						gallery1.setSelection((list_LiveVedioHeadBean.size()+1) *100);
					} else {
						AlertToast(obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					rl_gallery.setVisibility(View.GONE);
				}
				// Continues the chain into the list load with the current tab.
				getchatRoom(status);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String message) {
				// On failure it still loads the lists, so a slider error does not block them.
				hideProgressDialog();
				AlertToast("请求失败");
				getchatRoom(status);
			}
		});
	}


	/**
	 * stu is the tab captured at call time; the request pages with page and page_num, 20 per page.
	 */
	protected void getchatRoom(final int stu) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token",getActivity(), ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret",getActivity(), ""));
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id",getActivity(), ""));
		map.put("page", pageNum+"");
		map.put("page_num", pageSize+"");



		YJYHttpUtils.post(getActivity(),"https://api.example:8023/pharmic/index.php/IM/chatroom/getVodList",map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject obj=new JSONObject(response);
					LogUtils.d("obj",""+obj);
					if (obj.optString("code").equals("1")) {
						Gson gson=new Gson();
						// Each list is replaced only when its key is present and non-null, so a
						// missing key keeps the previous data. A missing data object throws inside
						// the try and is caught, and the refresh still finishes.
						if(!obj.optJSONObject("data").isNull("xiyao")){
							list_xi = gson.fromJson(obj.optJSONObject("data").optString("xiyao"), new TypeToken<List<StringReLiveBean>>(){}.getType());
						}
						if(!obj.optJSONObject("data").isNull("zhongyao")){
							list_zhong = gson.fromJson(obj.optJSONObject("data").optString("zhongyao"), new TypeToken<List<StringReLiveBean>>(){}.getType());
						}
						// Only the list for stu is bound here; the other one is bound when its tab
						// is tapped.
						if (stu==0) {
							mAdapter = new ReVideoExpandableListAdapter(getActivity(),list_xi);
							mExpandableListView_xi.setAdapter(mAdapter);
						} else {
							mAdapter = new ReVideoExpandableListAdapter(getActivity(),list_zhong);
							mExpandableListView_zhong.setAdapter(mAdapter);
						}
					} else {
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Both the success and error paths end the pull indicator so it does not keep
				// spinning.
				if (pageNum==1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String message) {
				if (pageNum==1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
				AlertToast("请求失败");
			}
		});
	}
	/**
	 * 刷新监听
	 */
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Resets to the first page and reloads through click_handler, so the slider refreshes
			// before the lists.
			pullToRefresh = pullToRefreshLayout;
			pageNum = 1;
			click_handler.sendEmptyMessage(1);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			pullToRefresh = pullToRefreshLayout;
			// Pull-up is disabled, so load-more just ends at once without a request.
			pullToRefresh.loadmoreFinish(0);
		}
	}

}
