/*
 * Builds the course tab: it inflates a header layout, sets up a three-page ViewPager under a tab
 * strip, runs an auto-advancing ad gallery with dot indicators, and fills four category entry
 * icons from the server. init starts two independent requests: getVideoList fills the tab titles,
 * and getSliderShow loads the ads and then calls getCateList, on success and on network error
 * alike. An EventBus "LiveVideoFragment" event reruns a longer chain, getServiceList →
 * getSliderShow → getCateList. The response callbacks fill cate_list and courseAdList, which the
 * click and selection listeners read later. mTimer lives from onCreateView until onDestroyView and
 * drives the gallery's timer task.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.CourseChongActivity;
import com.callatra.activity.CourseDianActivity;
import com.callatra.activity.CourseJingActivity;
import com.callatra.activity.MyCustomerService;
import com.callatra.activity.VideoLivingActivity;
import com.callatra.adapter.AdImageAdapter;
import com.callatra.adapter.CourseFragmentPagerAdapter;
import com.callatra.adapter.LiveVideoRoomAdapter;
import com.callatra.bean.CateListBean;
import com.callatra.bean.CourseAdBean;
import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonSkipActivity;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.NavigationTabStrip;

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

/**
 * Each network result is stored in a field and read later by the click, selection and event
 * callbacks, so a view action may run before its data has arrived.
 */
public class CourseFragment extends BaseFragment {
	private LinearLayout ll_image_course;
	private TextView tv_gallery_title;
	DetailGallery gallery1;
	private LinearLayout llay_point;
	
	//课程
	private List<CourseAdBean> courseAdList;
	
	/**
	 * A daemon Timer from onCreateView, cancelled and set to null in onDestroyView; getSliderShow
	 * schedules the gallery task only while it is non-null.
	 */
	private Timer mTimer;//轮循
	
	MyHandler handler;
	/**
	 * Sent as "page" and "page_num" in getVideoList; the "LiveVideoFragment" event sets pageNum
	 * back to 1.
	 */
	private int pageNum=1;
	private int pageSize=20;
	
	
	private ImageView iv_course_jing, iv_course_chong, iv_course_dian,iv_course_zhi, iv_course_service;
	private TextView tv_course_jing, tv_course_chong, tv_course_dian,tv_course_zhi;
	/**
	 * Filled in server order by getCateList; entries 0 to 3 back the four entry icons, and MyClick
	 * checks the size before reading an index.
	 */
	private List<CateListBean> cate_list=new ArrayList<CateListBean>();

	private List<LiveVedioRoomBean> list_LiveVedioRoomBean;

	/**
	 * Holds the "goods_id" strings from getServiceList, which are also saved as JSON under
	 * "mGetServiceList".
	 */
	private List<String> list_ServiceListBean=new ArrayList<String>();
	
	/**
	 * Kept as fields so each setTitles call in getVideoList passes all three names; titles not yet
	 * read are still empty strings.
	 */
	private String  title1="",title2="",title3="";
	
	AdImageAdapter adAdapter;
	private ViewPager mViewPager;
	private NavigationTabStrip mTopNavigationTabStrip;	
	 private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration here is paired with unregister in onDestroyView, and events arrive in
		// onEventMainThread.
		EventBus.getDefault().register(this);	 
		// The true argument makes the timer thread a daemon, so it does not keep the process
		// alive.
		mTimer= new Timer(true);
		list_LiveVedioRoomBean=new ArrayList<>();
		// Stored in a field because the ad callbacks later look up R.id.rl_gallery on this view to
		// show or hide the carousel.
		view=inflater.inflate(R.layout.item_headview_course, container,false);
		init(view);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	private void init(View view) {
		iv_course_service=(ImageView) view.findViewById(R.id.iv_course_service);
		ll_image_course=(LinearLayout) view.findViewById(R.id.ll_image_course);
		llay_point = (LinearLayout) view.findViewById(R.id.linearLayout2);//小圆点布局	
		tv_gallery_title = (TextView) view.findViewById(R.id.tv_gallery_title);
		gallery1 = (DetailGallery) view.findViewById(R.id.detailGallery1);
		iv_course_jing = (ImageView) view.findViewById(R.id.iv_course_jing);
		iv_course_chong = (ImageView) view.findViewById(R.id.iv_course_chong);
		iv_course_dian = (ImageView) view.findViewById(R.id.iv_course_dian);
		iv_course_zhi = (ImageView) view.findViewById(R.id.iv_course_zhi);
		tv_course_jing = (TextView) view.findViewById(R.id.tv_course_jing);
		tv_course_chong = (TextView) view.findViewById(R.id.tv_course_chong);
		tv_course_dian = (TextView) view.findViewById(R.id.tv_course_dian);
		tv_course_zhi = (TextView) view.findViewById(R.id.tv_course_zhi);
		
		mViewPager = (ViewPager) view.findViewById(R.id.vp); // 声明ViewPager成员变量
		mTopNavigationTabStrip = (NavigationTabStrip)view. findViewById(R.id.nts_top); // 声明顶部的NavigationTabStrip成员变量;
		
		// Titles arrive asynchronously and are applied to the tab strip after it has been bound to
		// the pager below.
		getVideoList();
		List<Fragment> fragments = new ArrayList<Fragment>(); // 创建Fragment对象集合
        // The page order matches the tab index, so the "jumpstr" event, which selects index 2,
        // shows the page built with "3".
        fragments.add(new FragmentCourseFree("1")); // 添加第一个Fragment
        fragments.add(new FragmentCourseFree("2")); // 添加第二个Fragment
        fragments.add(new FragmentCourseFree("3")); // 添加第三个Fragment       
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(
        		getChildFragmentManager(), fragments); // 创建自定义的Fragment适配器对象
        mViewPager.setAdapter(adapter); // 为ViewPager设置Fragment适配器
        mTopNavigationTabStrip.setViewPager(mViewPager,0); // 将ViewPager设置给NavigationTabStrip
        
        
        
        iv_course_service.setOnClickListener(new MyClick());
        iv_course_jing.setOnClickListener(new MyClick());
        iv_course_chong.setOnClickListener(new MyClick());
        iv_course_dian.setOnClickListener(new MyClick());
        iv_course_zhi.setOnClickListener(new MyClick());
        ll_image_course.setOnClickListener(new MyClick());
        
       
        // Set before the adapter exists, so the first selection after getSliderShow attaches the
        // adapter redraws the dots.
        gallery1.setOnItemSelectedListener(onItemSelectedListener);
        getSliderShow();
	}
	/**
	 * Books the room at this index of list_LiveVedioRoomBean; click_handler calls it with msg.obj
	 * when what is 2. On code "1" it marks the room as booked, refreshes the list and saves the
	 * whole list as JSON under "liveRoom".
	 */
	protected void getBookRoom(final int position) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",SharePreferencesUtils.readStrConfig("token",getActivity(),""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret",getActivity(),""));
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));
		map.put("room_id", list_LiveVedioRoomBean.get(position).room_id);
		
		YJYHttpUtils.post(getActivity(), "https://service-a.example:8023/pharmic/index.php/IM/IM/bookRoom", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s, String t) {
				try {
					JSONObject obj=new JSONObject(s);
					// This endpoint reports success as "1", while the other requests here check
					// for "200".
					if (obj.optString("code").equals("1")) {
						
						AlertToast("提醒成功");
						list_LiveVedioRoomBean.get(position).is_book="1";
						mLiveVideoRoomAdapter.notifyDataSetChanged();
						SharePreferencesUtils.writeStrConfig("liveRoom", new Gson().toJson(list_LiveVedioRoomBean), getActivity());
					}else {
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the dialog closes even when parsing throws.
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
	 * Requests the ads with is_common "1" and type "4", then rebuilds the adapter, the
	 * auto-advance task and the click handling each time it runs.
	 */
	private void getSliderShow() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",SharePreferencesUtils.readStrConfig("token",getActivity(),""));
		map.put("secret",SharePreferencesUtils.readStrConfig("secret",getActivity(),""));
		map.put("is_common", "1");
		map.put("type", "4");
		YJYHttpUtils.get2(getActivity(), "https://service-b.example/index.php/Home/Index/getAd", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s, String t) {
					try {
					JSONObject obj=new JSONObject(s);
					if (obj.optString("code").equals("200")) {
						courseAdList=new Gson().fromJson(obj.optString("data"), new TypeToken<List<CourseAdBean>>(){}.getType());
						// An empty ad list hides the whole carousel area; any other size shows it.
						if (courseAdList.size()<1) {
							view.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
						}else {
							view.findViewById(R.id.rl_gallery).setVisibility(View.VISIBLE);
						}
						adAdapter = new AdImageAdapter(getActivity(), courseAdList);
						gallery1.setAdapter(adAdapter);
						// The old task is cancelled before a new one is scheduled, so repeated
						// loads do not stack timers; the first advance comes after 10 s and then
						// every 10 s.
						if (mTimer != null) {
							if (gallery1.task != null) {
								gallery1.task.cancel();
							}
							gallery1.task = gallery1.initTask();
							mTimer.schedule(gallery1.task, 10000, 10000);
						}
						 // This starts the gallery far from position 0, and the listeners map
						 // positions back with a modulo. With 3 ads the selection is (3+1)*100 =
						 // 400, and 400 % 3 = 1.
						 gallery1.setSelection((courseAdList.size() + 1) * 100);
						 gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The ad opens only when the click is not a fast repeat and
								// isLogin() passes.
								if (!CommonUtil.isFastClick()&&isLogin()) {
									if (courseAdList.size() < 0) {
										AlertToast("加载失败");
									}else {
										// This maps the gallery position back to an ad index; with
										// 3 ads, position 401 becomes 401 % 3 = 2.
										position = position % courseAdList.size();
										// An empty and_url shows a toast instead of calling
										// CommonSkipActivity.
										if (courseAdList.get(position).and_url.equals("")) {
											AlertToast("缺少参数");
										}else{
											CommonSkipActivity.SkipActivity(courseAdList.get(position).and_url, getActivity());
										}
									}
								}
							}
							});
						// Categories load only after a "200" ad response; a different code or a
						// parse exception skips getCateList.
						getCateList();
					}else {
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure hides the carousel rather than showing partial ads.
					view.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
				AlertToast("请求失败");
				// The network-error path still loads the categories, so the entry icons fill even
				// when no ads are available.
				getCateList();
			}
		});
		
	}
	public void getCateList() {
		// The app type is read from the CommonParameter.MARK preference, and "Xiyao" is used when
		// it is empty.
		String app_type = SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getActivity());
		Map<String, String> map = new HashMap<String, String>();
		if(app_type.equals("")){
			app_type = "Xiyao";
		}
		map.put("app_type",app_type);
		map.put("type", "1");
		YJYHttpUtils.get2(getActivity(), "https://service-c.example:8119/index.php/IM/Chatroomnursing/getCateList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s, String t) {
				try {
					JSONObject obj=new JSONObject(s);
					if (obj.optString("code").equals("200")) {
						JSONArray array=new JSONArray(obj.optString("data"));
						// An empty data array leaves the earlier categories and labels unchanged.
						if(array.length()>=1){
							LogUtils.e("课程长度1", array.length()+"");
							// a repeated load replaces the previous categories
							cate_list.clear();
							for (int i = 0; i < array.length(); i++) {
								LogUtils.e("课程长度111", array.length()+"");
								JSONObject json = array.optJSONObject(i);
								CateListBean cateBean = new CateListBean(json.optString("id"),json.optString("title"),json.optString("img_url"),
										json.optString("type"),json.optString("is_chapter"));
								LogUtils.e("课程长度11", array.length()+"");
								cate_list.add(cateBean);
								// Reading back index i is valid because the list was cleared and
								// is filled in order.
								String img_url = cate_list.get(i).getImg_url();
								String title = cate_list.get(i).getTitle();
								// Only the first four categories are bound to views; any further
								// entries stay in cate_list with no icon.
								if(i==0){
									ImageLoader.getInstance().displayImage(img_url, iv_course_jing);
									tv_course_jing.setText(title);
								}else if(i==1){
									ImageLoader.getInstance().displayImage(img_url, iv_course_chong);
									tv_course_chong.setText(title);
								}else if(i==2){
									ImageLoader.getInstance().displayImage(img_url, iv_course_dian);
									tv_course_dian.setText(title);
								}else if(i==3){
									ImageLoader.getInstance().displayImage(img_url, iv_course_zhi);
									tv_course_zhi.setText(title);
								}
							}
							LogUtils.e("课程长度2", cate_list.size()+"");
						}
					}else {
						AlertToast(obj.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	/**
	 * One instance is created per view and dispatches on the view id; each category icon checks
	 * that cate_list has its index, and shows a wait message if not.
	 */
	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_course_service:
				goActivity(MyCustomerService.class);
				break;

			case R.id.iv_course_jing:
				if(cate_list.size()>0){
					Intent intent = new Intent(getActivity(), CourseJingActivity.class);
					// The target activity gets the category's "cate_id" and "is_chapter" as
					// extras.
					intent.putExtra("cate_id", cate_list.get(0).getId());
					intent.putExtra("is_chapter", cate_list.get(0).getIs_chapter());
					startActivity(intent);
				}else{
					AlertToast("数据正在加载中，请耐心等待！");
				}
				break;
			case R.id.iv_course_chong:
				if(cate_list.size()>1){
					Intent intent2 = new Intent(getActivity(), CourseChongActivity.class);
					intent2.putExtra("cate_id", cate_list.get(1).getId());
					intent2.putExtra("is_chapter", cate_list.get(1).getIs_chapter());
					startActivity(intent2);
				}else{
					AlertToast("数据正在加载中，请耐心等待！");
				}
				break;
			case R.id.iv_course_dian:
				if(cate_list.size()>2){
					Intent intent3 = new Intent(getActivity(), CourseDianActivity.class);
					intent3.putExtra("cate_id", cate_list.get(2).getId());
					intent3.putExtra("is_chapter", cate_list.get(2).getIs_chapter());
					startActivity(intent3);
				}else{
					AlertToast("数据正在加载中，请耐心等待！");
				}
				break;
			case R.id.iv_course_zhi:
				if(cate_list.size()>3){
					// The fourth icon opens VideoLivingActivity with the fourth category's extras.
					Intent intent4 = new Intent(getActivity(), VideoLivingActivity.class);
					intent4.putExtra("cate_id", cate_list.get(3).getId());
					intent4.putExtra("is_chapter", cate_list.get(3).getIs_chapter());
					startActivity(intent4);
				}else{
					AlertToast("数据正在加载中，请耐心等待！");
				}
				break;
			}
		}
	}

	

	/*********************************** 广告轮播 ********************************************/
	class MyHandler extends Handler {
		WeakReference<FindFragment> reference;

		public MyHandler(FindFragment findFragment) {
			reference = new WeakReference<FindFragment>(findFragment);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				gallery1
						.setSelection(gallery1.getSelectedItemPosition() + 1);
			}
		}
	}
	/**
	 * Runs on the timer thread and hands the gallery move to handler as a what-1 message instead
	 * of touching the view directly.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			android.os.Message message = new android.os.Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Rebuilds the dot row on every selection, one dot per ad. The active dot is at position %
	 * size; with 4 ads, position 402 lights dot 2.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			llay_point.removeAllViews();
			for (int i = 0; i < courseAdList.size(); i++) {
				ImageView imageView = new ImageView(getActivity()); // 创建小圆点
				if (position % courseAdList.size() == i) {
					imageView
							.setBackgroundResource(R.drawable.scroll_but_active);
				} else {
					imageView.setBackgroundResource(R.drawable.scroll_but);
				}

				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the gap between dots is 5 px on each side.
				l.setMargins(5, 0, 5, 0);
				llay_point.addView(imageView, l); // 将小圆点添加到容器中
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * When isLogin() passes, what 2 books the room at the Integer index in msg.obj, and what 3
	 * shows the progress dialog on Wi-Fi.
	 */
	Handler click_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				if (isLogin()) {
					int postiong=(Integer) msg.obj;
					getBookRoom(postiong);
				}
			} else if (msg.what == 3){
				if (isLogin()) {
					int postiong=(Integer) msg.obj;
					if(CommonUtil.isWifi(getActivity())) {
						showProgressDialog();
					}
				}
			}
		}
	};
	LiveVideoRoomAdapter mLiveVideoRoomAdapter;

	/**
	 * Scans every running service, with no limit because of Integer.MAX_VALUE, for this class
	 * name, and returns true on the first match.
	 */
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getActivity()
				.getSystemService(getActivity().ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.callatra.interfaceclass.NotifiService".equals(service.service
					.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * "LiveVideoFragment" resets paging and restarts the service-list, ad and category chain;
	 * "jumpstr" rebinds the tab strip with index 2 selected.
	 */
	@SuppressLint("NewApi")
	public void onEventMainThread(String msg) {
		if(msg.equals("LiveVideoFragment")){
			pageNum=1;
			getServiceList();
		}
		if(msg.equals("jumpstr")) {
			mTopNavigationTabStrip.setViewPager(mViewPager, 2);
		}
	}

	/**
	 * The stored id list is replaced only on a "200" response, but both outcomes go on to
	 * getSliderShow.
	 */
	private void getServiceList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", getActivity(), ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
		YJYHttpUtils.post(getActivity(), "https://service-b.example/index.php/User/Service/getServiceList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s, String t) {
				try {
					JSONObject object = new JSONObject(s);
					if (object.optString("code").equals("200")) {
						JSONArray array = new JSONArray(object.optString("data"));
						list_ServiceListBean.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							list_ServiceListBean.add(obj.optString("goods_id"));
						}
						SharePreferencesUtils.writeStrConfig("mGetServiceList", new Gson().toJson(list_ServiceListBean), getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the ad and category loads run even when the
				// service list fails to parse.
				getSliderShow();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				getSliderShow();
			}
		});
	}

	/**
	 * 获取标题
	 */
	protected void getVideoList() {
		// This request sends the page number, the page size and the saved user id, with "" when no
		// user id is stored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", ""+pageNum);
		map.put("page_num", ""+pageSize);
		map.put("uid",SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));

		YJYHttpUtils.get2(getActivity(), "https://service-c.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s, String t) {

				try {
					JSONObject obj=new JSONObject(s);
					// The data array is parsed before the code is checked, so an empty array
					// produces neither titles nor an error toast.
					JSONArray array = new JSONArray(obj.optString("data"));
					if(array.length()>=1){
						if (obj.optString("code").equals("200")) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject	json=array.optJSONObject(i);

								// Entries 0 and 1 fill title1 and title2, and every later entry
								// overwrites title3; with 5 entries, title3 ends up as the fifth
								// name.
								if(i==0){
									title1=json.optString("name");
								}else if(i==1){
									title2=json.optString("name");
								}else{
									title3=json.optString("name");
								}
								// This is called on every iteration, and the last call carries all
								// the names read.
								mTopNavigationTabStrip.setTitles(new String[]{title1, title2, title3}); 
							}
						}else {
							AlertToast(obj.optString("message"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// On failure the tabs keep their earlier titles and no message is shown.
			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
			}
		});
	}
}
