/*
 * Shows a paged list of live-video rooms under an auto-advancing banner gallery, and lets a
 * logged-in user book a reminder for a room or enter it. A pull-to-refresh or an EventBus event
 * runs a chain of requests: getServiceList, then getSliderShow, then getchatRoom. Load-more calls
 * getchatRoom alone after raising pageNum. Entering a room runs getChatUserInfo, then the
 * NIMClient login, then either masterEnterRoom or joinLesson, and each of these opens
 * ChatRoomActivity. The fetched room list is shared by the list adapter, the click handler and the
 * booking call, and it is cached in preferences under "liveRoom".
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.callatra.activity.purchase.activity.PurchaseCourseLiveActivity;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.adapter.ImageAdapter;
import com.callatra.adapter.LiveVideoRoomAdapter;
import com.callatra.bean.LiveVedioHeadBean;
import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.NotifiService;
import com.callatra.live.DemoCache;
import com.callatra.live.base.util.log.LogUtil;
import com.callatra.live.education.activity.ChatRoomActivity;
import com.callatra.live.im.config.AuthPreferences;
import com.callatra.live.im.config.UserPreferences;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DesUtil;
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

public class LiveVideoFragment extends BaseFragment {
	private ListView listView;
	private PullToRefreshLayout pullToRefresh;
	View headView;
	private LinearLayout llay_point;
	private TextView tv_gallery_title;
	DetailGallery gallery1;
	ImageAdapter adapter;
	LiveVideoRoomAdapter mLiveVideoRoomAdapter;
	private List<LiveVedioRoomBean> list_LiveVedioRoomBean;
	private List<LiveVedioHeadBean> list_LiveVedioHeadBean;
	MyHandler handler;
	/**
	 * Page to request next, starting at 1. Page 1 replaces the room list and any higher page
	 * appends to it; the load-more error path moves it back one page.
	 */
	private int pageNum=1;
	private int pageSize=20;
	/**
	 * Pending NIMClient login. It is replaced on each login attempt, including the retry made
	 * after a token refresh.
	 */
	private AbortableFuture<LoginInfo> loginRequest;
	/**
	 * Daemon timer that drives the banner auto-advance. It is created in onCreateView and
	 * cancelled and nulled in onDestroyView, and getSliderShow only schedules on it while it is
	 * non-null.
	 */
	private Timer mTimer;
	/**
	 * goods_id values taken from the service-list response and stored in preferences as a JSON
	 * array.
	 */
	private List<String> list_ServiceListBean=new ArrayList<>();


	/**点击直播事件*/
	Handler click_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==2){
				if(isLogin()){
					int postiong= (int) msg.obj;
					getBookRoom(postiong);
				}				
			}else if(msg.what==3){
				if(isLogin()){
					int position= (int) msg.obj;
					// Off WiFi, the user must confirm before the room is joined; on WiFi the
					// progress dialog opens and the IM account lookup starts at once.
					if(CommonUtil.isWifi(getActivity())){
						showProgressDialog();
						getChatUserInfo(list_LiveVedioRoomBean.get(position).room_id);
					}else{
						ifWifiDialog(position);
					}
				}		
					
					
			}
		}
		
	};

	/* 非wifi提示dialog*/
	public void ifWifiDialog(final int position){
		// The dialog cannot be dismissed by back or an outside touch, so one of its two buttons
		// must be pressed. Confirming takes the same path as the WiFi branch.
		final CustomDialog cd = new CustomDialog(getActivity(), 2);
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
				cd.dismiss();
				showProgressDialog();
				getChatUserInfo(list_LiveVedioRoomBean.get(position).room_id);
			}
		});
		cd.show();
	}
	
	/**
	 * Rebuilds the page-indicator dots on every selection and marks the dot at position modulo the
	 * banner count. For example, with 3 banners and position 400, 400 % 3 = 1, so the second dot
	 * is active. With no banners, the loop adds no dots.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			llay_point.removeAllViews();
			for (int i = 0; i < list_LiveVedioHeadBean.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				if (position % list_LiveVedioHeadBean.size() == i) {
					imageView.setBackgroundResource(R.drawable.scroll_but_active);
				} else {
					imageView.setBackgroundResource(R.drawable.scroll_but);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0);
				llay_point.addView(imageView, params);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Posts what 1 to the handler field, and MyHandler moves the gallery forward one item when it
	 * receives it.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers for EventBus so that onEventMainThread receives the reload event.
		// onDestroyView unregisters, and the register and unregister calls must stay paired.
		EventBus.getDefault().register(this);
		mTimer = new Timer(true);
		list_LiveVedioRoomBean = new ArrayList<LiveVedioRoomBean>();
		list_LiveVedioHeadBean=new ArrayList<>();
		View rootView = inflater.inflate(R.layout.fragment_live_video, container,false);
		init(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// A cancelled Timer cannot schedule again, so the field is nulled; the null check in
		// getSliderShow then skips scheduling if a response arrives after the view is gone.
		mTimer.cancel();
		mTimer = null;
	}

	private void init(View rootView) {
		listView=(ListView) rootView.findViewById(R.id.refresh_listview);
		pullToRefresh = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		// The banner gallery and a second header layout are both added as ListView headers, so
		// they scroll together with the rooms.
		headView=LayoutInflater.from(getActivity()).inflate(R.layout.galleryview, null);
		llay_point = (LinearLayout) headView.findViewById(R.id.linearLayout2);
		tv_gallery_title=(TextView) headView.findViewById(R.id.tv_gallery_title);
		gallery1 = (DetailGallery)headView. findViewById(R.id.detailGallery1);
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.headview_live_item, null);
		listView.addHeaderView(headView);
		listView.addHeaderView(view);
		pullToRefresh.setOnRefreshListener(new RefreshListener());
		gallery1.setOnItemSelectedListener(onItemSelectedListener);
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The banner click is ignored during rapid repeat taps. Otherwise it opens the
				// purchase screen whichever banner was tapped, but only once the user is logged
				// in.
				if (!CommonUtil.isFastClick()){
					if(isLogin()){
	    				Intent i=new Intent(getActivity(),PurchaseCourseLiveActivity.class);
	    				startActivity(i);
					}
    			}
			}
		});
	}
	
	/**
	 * Finds NotifiService by comparing class names against every running service, so getchatRoom
	 * does not start it a second time.
	 */
	private boolean isServiceRunning() { 		
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE); 
		for (ActivityManager.RunningServiceInfo service : 
			manager.getRunningServices(Integer.MAX_VALUE)) { 
			if ("com.callatra.interfaceclass.NotifiService".equals(service.service.getClassName())) {
				return true; 
			} 
		}   
		return false; 
	}

	/**获取IMtoken*/
	protected void getChatUserInfo(final String click_roomid) {
		// Sends the stored app token, secret and user_id. Missing values go as empty strings.
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(),""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/IM/getUser", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					// This endpoint signals success with code "1", while masterEnterRoom and
					// joinLesson check res "200". Each check must match its own endpoint.
					if(obj.optString("code").equals("1")){
						final String account=obj.optJSONObject("data").optString("acc_id");
						final String token=obj.optJSONObject("data").optString("token");
						final String roomid=obj.optJSONObject("data").optString("room_id");
						// isgetToken is true here, so one failed IM login may trigger a single
						// token refresh and retry.
						login(account, token,roomid,click_roomid,true);
					}else{
						AlertToast(obj.optString("message"));
						hideProgressDialog();
					}					
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}
	
	/** 登录*/
	private void login(final String account,final String token,final String roomid,final String click_roomid,final boolean isgetToken) {
		// roomid is the server's list of rooms this account owns, and click_roomid is the room
		// that was tapped; together they decide between the anchor path and the viewer path.
		loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
		loginRequest.setCallback(new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				Log.i(TAG, "login success");
				// On success the account and token are cached and notification settings applied
				// before any room request is made.
				DemoCache.setAccount(account);
				saveLoginInfo(account, token);
				NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
				NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
				// An empty value or "[]" means the account owns no rooms, so the teacher flag is
				// cleared and the user joins as a viewer.
				if(roomid.equals("")||roomid.equals("[]")){
					UserPreferences.setTeacherIdentify(false);
					joinLesson(click_roomid);
            	}else{
            		boolean is_own=false;
            		try {
						JSONArray array=new JSONArray(roomid);
						// A linear scan over the owned-room array. For example, with roomid
						// ["12","34"] and click_roomid "34", is_own becomes true and the user
						// enters as the anchor.
						for (int i = 0; i < array.length(); i++) {
							if(array.optString(i).equals(click_roomid)){
								is_own=true;
							}
                		}
                		if(is_own){
                			masterEnterRoom(click_roomid);	
                		}else{
                			joinLesson(click_roomid);
                		}
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgressDialog();
					}
            		              		
            	}
			}
			@Override
			public void onFailed(int code) {
				if (code == 302||code==404) {
					Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "登录失败: " + code, Toast.LENGTH_SHORT).show();
				}
				// Only the first attempt refreshes the token. The retry from getRefreshToken
				// passes false, so a second failure ends without another request.
				if(isgetToken){
					getRefreshToken(roomid,click_roomid);				
				}
				hideProgressDialog();
			}
			@Override
			public void onException(Throwable exception) {
				hideProgressDialog();
				Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	/**刷新token*/
	protected void getRefreshToken(final String roomid,final String click_roomid) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/IM/refreshToken", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("code").equals("1")){
						final String account=obj.optJSONObject("data").optString("acc_id");
						final String token=obj.optJSONObject("data").optString("token");
						
						// Retries the login with the refreshed credentials and isgetToken false,
						// carrying the original room data through.
						login(account, token,roomid,click_roomid,false);
					}else{
						AlertToast(obj.optString("errmsg"));
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both success and failure, so the dialog closes even while the retried
				// login is still pending.
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}
	
	/**
	 * Anchor path. It requests the room's push address and opens the chat room in broadcast mode
	 * (last argument true).
	 */
	private void masterEnterRoom(final String roomid) {
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("uid",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		map.put("room_id", roomid);
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/chatroom/anchorEntrance", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("res").equals("200")){
						JSONObject object=obj.optJSONObject("msg");
						String pushUrl="";
						try {
							// The push URL arrives encoded and is decoded with DesUtil before use.
							// A missing "live" object or a decode error lands in the catch and
							// shows a failure toast.
							pushUrl = DesUtil.decode("YOUR_DES_KEY", object.optJSONObject("live").optString("pushUrl"));
							LogUtils.e(TAG, "解密后"+pushUrl);
							ChatRoomActivity.start(getActivity(), roomid,pushUrl, true);
						} catch (Exception e) {
							e.printStackTrace();
							AlertToast("请求失败");
						}  						
					}else{
						AlertToast(obj.optString("errmsg"));
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}
	
	/**
	 * Viewer path. It requests the room's RTMP pull address and opens the chat room in viewing
	 * mode (last argument false).
	 */
	private void joinLesson(final String roomid) {
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("uid",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		map.put("room_id", roomid);
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/chatroom/requestAddress", map, new Response.Listener<String>() {
			@Override
			public void onResponse(final String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("res").equals("200")){
						JSONObject object=obj.optJSONObject("msg");
						String pullUrl="";
						try {
							// If the decode fails here, the exception is only printed, so the user
							// sees no toast and only the progress dialog closes.
							pullUrl = DesUtil.decode("YOUR_DES_KEY", object.optJSONObject("live").optString("rtmpPullUrl"));
							LogUtils.e(TAG, "解密后"+pullUrl);
							ChatRoomActivity.start(getActivity(), roomid,pullUrl, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						AlertToast(obj.optString("errmsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
			}
		});
	}
	
	private void saveLoginInfo(final String account, final String token) {
		AuthPreferences.saveUserAccount(account);
		AuthPreferences.saveUserToken(token);
	}

	/**
	 * First step of a full reload. Whether this request succeeds or fails, it continues to
	 * getSliderShow, so the banner and room list still load.
	 */
	private void getServiceList() {
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		YJYHttpUtils.post(getActivity(), "https://service.example/index.php/User/Service/getServiceList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String extra) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("code").equals("200")){
						JSONArray array=new JSONArray(obj.optString("data"));
						// Cleared before filling, so each response replaces the stored goods_id
						// list rather than appending to it.
						list_ServiceListBean.clear();
						for (int i = 0; i < array.length(); i++) {
							list_ServiceListBean.add(array.optJSONObject(i).optString("goods_id"));
                		}
                		SharePreferencesUtils.writeStrConfig("mGetServiceList",new Gson().toJson(list_ServiceListBean), getActivity());                		
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getSliderShow();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				getSliderShow();
			}
		});
	}
	
	/**轮播图*/
	private void getSliderShow() {
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("type", "1");
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/IM/getSliderShow", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String extra) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("code").equals("1")){
						// An empty banner list hides the gallery block. The adapter and timer are
						// still set, and the chain still continues to getchatRoom.
						list_LiveVedioHeadBean=new Gson().fromJson(obj.optString("data"), new TypeToken<List<LiveVedioHeadBean>>(){}.getType());
                		if(list_LiveVedioHeadBean.size()<1){
                			headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);	
                		}else{
                			headView.findViewById(R.id.rl_gallery).setVisibility(View.VISIBLE);
                		}
                		adapter = new ImageAdapter(getActivity(),list_LiveVedioHeadBean);
                		gallery1.setAdapter(adapter);
                		// The previous gallery task is cancelled before a new one is made, so
                		// repeated refreshes do not stack auto-advance tasks. The first advance
                		// comes after 10 seconds and then every 10 seconds after that.
                		if (mTimer != null) {
            				if(gallery1.task!=null){
            					gallery1.task.cancel();
            				}
            				gallery1.task=gallery1.initTask();
            				mTimer.schedule(gallery1.task, 10000, 10000);
            			}
                		// Starts far from index 0 so the gallery can move in either direction. For
                		// example, with 3 banners it selects (3+1)*100 = 400.
                		gallery1.setSelection((list_LiveVedioHeadBean.size()+1)*100);
                		getchatRoom();
                	}else{
                		AlertToast(obj.optString("message"));
                		getchatRoom();
                	}	
				} catch (Exception e) {
					e.printStackTrace();
					headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
					getchatRoom();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				// The error path finishes the refresh animation itself, and getchatRoom finishes
				// it again once the room response arrives.
				pullToRefresh.refreshFinish(0);
				hideProgressDialog();
				AlertToast("请求失败");
				getchatRoom();
			}
		});
	}

	/**直播房间*/
	protected void getchatRoom() {
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		// Sends the page number and a page size of 20, so with pageNum 3 the server is asked for
		// page "3" with "20" rooms per page.
		map.put("page", pageNum+"");
		map.put("page_num", pageSize+"");
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/chatroom/getList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("code").equals("1")){
						if(pageNum==1){
							list_LiveVedioRoomBean=new Gson().fromJson(obj.optString("data"), new TypeToken<List<LiveVedioRoomBean>>(){}.getType());
							// An empty first page shows EmptyAdapter and nulls the room adapter,
							// so a later load-more builds a fresh adapter instead of notifying a
							// stale one.
							if (list_LiveVedioRoomBean.size() < 1) {
								mLiveVideoRoomAdapter = null;
								listView.setAdapter(new EmptyAdapter());
							} else {
								mLiveVideoRoomAdapter = new LiveVideoRoomAdapter(getActivity(),list_LiveVedioRoomBean,click_handler,obj.optString("time"));
								listView.setAdapter(mLiveVideoRoomAdapter);
							}
						}else{
							List<LiveVedioRoomBean> list_LiveVedioRoomBean_more=new Gson().fromJson(obj.optString("data"), new TypeToken<List<LiveVedioRoomBean>>(){}.getType());
							// Later pages are appended to the shared list, so positions already
							// held by click_handler messages keep pointing at the same rooms.
							list_LiveVedioRoomBean.addAll(list_LiveVedioRoomBean_more);
							if (mLiveVideoRoomAdapter == null) {
								mLiveVideoRoomAdapter = new LiveVideoRoomAdapter(getActivity(),list_LiveVedioRoomBean,click_handler,obj.optString("time"));
								listView.setAdapter(mLiveVideoRoomAdapter);
							} else {
								mLiveVideoRoomAdapter.notifyDataSetChanged();
							}
						}
						// Only for a logged-in user, the whole room list is cached under
						// "liveRoom" and NotifiService is started if isServiceRunning finds it
						// absent.
						if(!SharePreferencesUtils.readStrConfig("user_id", getActivity(),"").equals("")){
	                        LogUtil.e(TAG, new Gson().toJson(list_LiveVedioRoomBean));
							SharePreferencesUtils.writeStrConfig("liveRoom",new Gson().toJson(list_LiveVedioRoomBean), getActivity());
							if(!isServiceRunning()){
								Intent intent = new Intent(getActivity(),	NotifiService.class);
								getActivity().startService(intent);	
							}
						}	
					}else{
						AlertToast(obj.optString("message"));
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Closes whichever animation started the request: refresh for page 1 and load-more
				// for any later page.
				if(pageNum==1){
					pullToRefresh.refreshFinish(0);
				}else{
					pullToRefresh.loadmoreFinish(0);
				}		
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				if(pageNum==1){
					pullToRefresh.refreshFinish(0);
				}else{
					// Moves the page back so that the next load-more, which increments pageNum
					// first, asks for the same page again. For example, page 2 fails, pageNum
					// returns to 1, and the next load-more requests 2.
					pageNum--;
					pullToRefresh.loadmoreFinish(0);
				}
				AlertToast("请求失败");
			}
		});
	}

	/**添加闹钟提醒*/
	protected void getBookRoom(final int position) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("token",SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
		// position must index list_LiveVedioRoomBean, which click_handler guarantees by passing
		// the adapter position.
		map.put("room_id", list_LiveVedioRoomBean.get(position).room_id);
		YJYHttpUtils.post(getActivity(), "https://im.example:8023/pharmic/index.php/IM/IM/bookRoom", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result,String message) {
				try {
					JSONObject obj=new JSONObject(result);
					if(obj.optString("code").equals("1")){
						AlertToast("提醒成功");
						// Marks the room as booked locally and rewrites the "liveRoom" cache so it
						// matches the list on screen.
						list_LiveVedioRoomBean.get(position).is_book="1";
						mLiveVideoRoomAdapter.notifyDataSetChanged();
						SharePreferencesUtils.writeStrConfig("liveRoom",new Gson().toJson(list_LiveVedioRoomBean), getActivity());
					}else{
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				AlertToast("请求失败");
				hideProgressDialog();
			}
		});
	}
	
	
	/**
	 * Handles the timer's what 1 message by selecting the next gallery item.
	 */
	class MyHandler extends Handler {
		WeakReference<FindFragment> reference;

		public MyHandler(FindFragment fragment) {
			reference = new WeakReference<FindFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
			}
		}
	}


	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Keeps the layout that fired the event, so the later finish calls go to it.
            pullToRefresh=pullToRefreshLayout;
            pageNum=1;
            getServiceList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Increments before the request. The error path in getchatRoom undoes this if the page
			// fails to load.
			pageNum++;
			pullToRefresh=pullToRefreshLayout;
			getchatRoom();
		}
		
	}
	
	@SuppressLint("NewApi")
	public void onEventMainThread(String event) {
		if(event.equals("LiveVideoFragment")){
			pageNum=1;
			getServiceList();
		}
	}
	
}
