/*
 * Shows a discovery screen: a list of app entries grouped under pinned section headers, with an
 * auto-advancing image gallery as the list header and a share button. When the view is built, any
 * cached server response is rendered first, and then a fresh request replaces it if the network is
 * up. Both paths parse the same JSON shape into the shared `list` and `list_banner`, then bind new
 * adapters. A `Timer` moves the gallery forward every ten seconds until the view is destroyed.
 * Share text is set in `setShareContent`, while `shareUrl` can be overridden by the server
 * response.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.WebViewActivity;
import com.callatra.adapter.AdapterListView;
import com.callatra.adapter.ImageAdapter;
import com.callatra.bean.Bean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.DialogShare;
import com.callatra.widget.PinnedSectionListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindFragment extends BaseFragment{
	/**
	 * Gallery adapter, rebuilt from `list_banner` each time banner data is parsed.
	 */
	ImageAdapter adapter;
	
	
	PinnedSectionListView  findlist;
	
	private LinearLayout linearLayout2;
	DetailGallery gallery1 ;
	
	private Timer mTimer;
	
	View headView;
	
	/**
	 * One map per banner, with keys bannerURl, bf_img, bg_img, dis_url and dis_name; the click
	 * handler and the page dots index into it.
	 */
	private List<HashMap<String, String>> list_banner ;
	
	/**
	 * Flat row list for the pinned list: a type 1 bean marks a section header, followed by its
	 * type 0 item beans.
	 */
	ArrayList<Bean> list;
	private AdapterListView pinnlistadpter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Share fields are filled before any view exists, so the share button works even if no
		// request has finished.
		setShareContent();
	}
	
		private boolean isFastScroll;

		// 设定是否给列表添加内边距
		private boolean addPadding;

		private boolean isShadowVisible = true;

		// 设定是否给添加头尾
		private boolean hasHeaderAndFooter;

		/**
		 * The four list display flags are written here and read back under the same keys in
		 * onRestoreInstanceState.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putBoolean("isFastScroll", isFastScroll);
			outState.putBoolean("addPadding", addPadding);
			outState.putBoolean("isShadowVisible", isShadowVisible);
			outState.putBoolean("hasHeaderAndFooter", hasHeaderAndFooter);
		}

		@Override
		public void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
			isFastScroll = savedInstanceState.getBoolean("isFastScroll");
			addPadding = savedInstanceState.getBoolean("addPadding");
			isShadowVisible = savedInstanceState.getBoolean("isShadowVisible");
			hasHeaderAndFooter = savedInstanceState.getBoolean("hasHeaderAndFooter");
		}

		/**
		 * Padding is 16 dp converted to pixels, so a density of 2.0 gives 32 px on every side.
		 * With addPadding false, which is the default, it is 0.
		 */
		private void initializePadding() {
			float density = getResources().getDisplayMetrics().density;
			int padding = addPadding ? (int) (16 * density) : 0;
			findlist.setPadding(padding, padding, padding, padding);
		}

		private void initAdapter() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// A daemon timer, so it never keeps the process alive. A new one is made for each
			// view, because onDestroyView cancels and drops the old one.
			mTimer = new Timer(true);  
			// Both lists are recreated here, before init, because init and the cache loader add to
			// them right away.
			list_banner = new ArrayList<HashMap<String,String>>();
			list = new ArrayList<Bean>();
			

			View view = inflater.inflate(R.layout.fragment_find, container, false);
			init(view);
			return view ;
		}

		@Override
		public void onDestroyView() {
			// Nulling the timer makes the later mTimer != null checks skip scheduling if a
			// response arrives after the view is gone.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			super.onDestroyView();
		}
		
		public void init(View view){
			 
            findlist = (PinnedSectionListView) view.findViewById(R.id.pinnedSectionListView1);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.galleryview, null);
            linearLayout2 = (LinearLayout) headView.findViewById(R.id.linearLayout2);
            iv_share = (TextView)view.findViewById(R.id.iv_share);
            
            iv_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setShareContent();
					shareDialog(100);
					
				}
			});
            
    		gallery1= (DetailGallery) headView.findViewById(R.id.detailGallery1);
    		
			// The header is added before any adapter is set on the list; the adapter is only
			// attached later, in the loaders.
			findlist.addHeaderView(headView);
			
			gallery1.setOnItemSelectedListener(onItemSelectedListener);
			
			gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// CommonUtil.isFastClick gates repeated taps so one burst of clicks opens a
					// single page.
					if (!CommonUtil.isFastClick()) {
						// The banner is picked by (position + 1) modulo the banner count. For
						// example, with 3 banners, position 400 opens index 401 % 3 = 2.
						String url = list_banner.get((position+1)%list_banner.size()).get("dis_url");
						String s =  list_banner.get((position+1)%list_banner.size()).get("dis_name");
						Intent i = new Intent(getActivity(),WebViewActivity.class);
						i.putExtra("url", url);
						i.putExtra("title", "示例学堂");
						startActivity(i);
					}
				}
			});
		
			
			initializePadding();
			initAdapter();
			
			//加载缓存的数据
			if (!SharePreferencesUtils.readStrConfig("jsonData", getActivity()).equals("")) {
				getLocalBanner();
			}
			
			
			//重新加载数据
			if (CommonUtil.isNetworkConnected(getActivity())) {
				getBanner();
			}else{
				AlertToast("当前网络不可用");
			}
		}
		
		//展示缓存的数据
		public void getLocalBanner(){
			try {
				// The cache holds the whole raw response string saved by getBanner, so it is
				// parsed exactly like a live reply. Any parse error in this outer block is ignored
				// and the screen stays empty.
				JSONObject jso = new JSONObject(SharePreferencesUtils.readStrConfig("jsonData", getActivity()));
				String data = jso.getString("data");
				// Only code "200" is rendered; any other code shows a failure toast and adds
				// nothing.
				if (jso.getString("code").equals("200")) {
					JSONObject jsonObject = new JSONObject(data);			
					JSONArray jsonA = new JSONArray(jsonObject.getString("list"));
					// Each element of "list" becomes one header bean followed by one bean per
					// entry in its "itemArray". A missing key throws and stops the whole render.
					for (int i = 0; i < jsonA.length(); i++) {
						JSONObject j = jsonA.getJSONObject(i);
						Bean b = new Bean();
						b.setType(1);
						b.setText(j.getString("item").toString());
						list.add(b);
						JSONArray ja = new JSONArray(j.getString("itemArray"));
						for (int x = 0; x < ja.length(); x++) {
							JSONObject jjo = ja.getJSONObject(x);
							Bean be = new Bean();
							be.setType(0);
							be.setTv1(jjo.getString("dis_name").toString());
							
							be.setImageurl(jjo.getString("dis_webimg").toString());
							be.setRatingBar(jjo.getString("app_stars").toString());
							be.setTv2((jjo.getString("app_downloads").toString()));
							be.setTv3(jjo.getString("app_size").toString());
							be.setTv4(jjo.getString("dis_desc").toString());
							be.setTv5(jjo.getString("app_status").toString());
							be.setDisUrl(jjo.getString("dis_url").toString());
							be.setIsOpen(jjo.getString("is_open").toString());
							list.add(be);
						}
					}
					// A new adapter is bound on each load rather than updating the old one.
					pinnlistadpter = new AdapterListView(getActivity(), list);
					findlist.setAdapter(pinnlistadpter);	
					
					// Banner parsing has its own try, so a bad or missing "bigImg" only hides the
					// gallery and leaves the list already shown.
					try {
						
						JSONArray jsonArray = new JSONArray(jsonObject.optString("bigImg"));
						// The gallery area is hidden when the array is empty. An absent key makes
						// optString return "", and new JSONArray then throws, which also ends in
						// the hide branch.
						if (jsonObject.optString("bigImg")==null || jsonArray.length()<1) {
							headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
						}else{
							headView.findViewById(R.id.rl_gallery).setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("bannerURl", jsonObject2.getString("dis_webimg"));
							map.put("bf_img", jsonObject2.getString("bf_img"));
							map.put("bg_img", jsonObject2.getString("bg_img"));
							map.put("dis_url", jsonObject2.getString("dis_url"));
							map.put("dis_name", jsonObject2.getString("dis_name"));
							list_banner.add(map);
						}
						
						adapter = new ImageAdapter(getActivity(), list_banner);
						gallery1.setAdapter(adapter);		
						
						// Any earlier task is cancelled before a new one is scheduled, so repeated
						// loads never run two advancing tasks at once. The first step comes after
						// 10 s and then every 10 s.
						if (mTimer != null) {
							if (gallery1.task != null) {
								 gallery1.task.cancel();  
							}
							gallery1.task = gallery1.initTask(); 
							mTimer.schedule(gallery1.task, 10000, 10000); 
						}
						// Selection starts far from index 0. With 3 banners it is (3 + 1) * 100 =
						// 400, whose dot is 400 % 3 = 1.
						gallery1.setSelection((list_banner.size()+1)*100);
						
					} catch (Exception e) {
						headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
					}
					
					
				} else {
					AlertToast("请求失败");
				}
			} catch (Exception e) {
			}
			
		}
		
		public void getBanner(){
			YJYHttpUtils.get(getActivity(), "https://pharmacist.example/index.php/discover/index/lists", new AjaxParams(), new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog shown here is hidden at the end of onSuccess on every
					// path, and also in onFailure.
					showProgressDialog();
				}

				@Override
				public void onSuccess(String t) {
				super.onSuccess(t);
				try { 
				JSONObject jso = new JSONObject(t);
					String data = jso.getString("data");
					if (jso.getString("code").equals("200")) {
						// Clearing both lists drops what the cache render added, so rows and
						// banners are not doubled.
						list.clear();
						list_banner.clear();
						// The raw reply is cached only after code 200 is confirmed, and before
						// parsing, so the next launch can render it through getLocalBanner.
						SharePreferencesUtils.writeStrConfig("jsonData", t, getActivity());
						JSONObject jsonObject = new JSONObject(data);
						// The share link is replaced only by a non-empty "discover_share";
						// otherwise it keeps its earlier value.
						if (jsonObject.optString("discover_share") !=null && !jsonObject.optString("discover_share").equals("")) {
							shareUrl = jsonObject.optString("discover_share");
						}
						JSONArray jsonA = new JSONArray(jsonObject.getString("list"));
						for (int i = 0; i < jsonA.length(); i++) {
							JSONObject j = jsonA.getJSONObject(i);
							Bean b = new Bean();
							b.setType(1);
							b.setText(j.getString("item").toString());
							list.add(b);
							JSONArray ja = new JSONArray(j.getString("itemArray"));
							for (int x = 0; x < ja.length(); x++) {
								JSONObject jjo = ja.getJSONObject(x);
								Bean be = new Bean();
								be.setType(0);
								be.setTv1(jjo.getString("dis_name").toString());
								
								be.setImageurl(jjo.getString("dis_webimg").toString());
								be.setRatingBar(jjo.getString("app_stars").toString());
								be.setTv2((jjo.getString("app_downloads").toString()));
								be.setTv3(jjo.getString("app_size").toString());
								be.setTv4(jjo.getString("dis_desc").toString());
								be.setTv5(jjo.getString("app_status").toString());
								be.setDisUrl(jjo.getString("dis_url").toString());
								be.setIsOpen(jjo.getString("is_open").toString());
								list.add(be);
							}
						}
						pinnlistadpter = new AdapterListView(getActivity(), list);
						findlist.setAdapter(pinnlistadpter);	
						
						try {
							
							JSONArray jsonArray = new JSONArray(jsonObject.optString("bigImg"));
							if (jsonObject.optString("bigImg")==null || jsonArray.length()<1) {
								headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
							}else{
								headView.findViewById(R.id.rl_gallery).setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("bannerURl", jsonObject2.getString("dis_webimg"));
								map.put("bf_img", jsonObject2.getString("bf_img"));
								map.put("bg_img", jsonObject2.getString("bg_img"));
								map.put("dis_url", jsonObject2.getString("dis_url"));
								map.put("dis_name", jsonObject2.getString("dis_name"));
								list_banner.add(map);
							}
							
							adapter = new ImageAdapter(getActivity(), list_banner);
							gallery1.setAdapter(adapter);		
							
							if (mTimer != null) {
								if (gallery1.task != null) {
									 gallery1.task.cancel();  
								}
								gallery1.task = gallery1.initTask(); 
								mTimer.schedule(gallery1.task, 10000, 10000); 
							}
							gallery1.setSelection((list_banner.size()+1)*100);
							
						} catch (Exception e) {
							headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
						}
						
						
					} else {
						AlertToast("请求失败");
					}
				} catch (Exception e) {
					// On a parse error the list is rebound with whatever rows were added before
					// the failure, and the gallery is hidden only when no banner was read.
					pinnlistadpter = new AdapterListView(getActivity(), list);
					findlist.setAdapter(pinnlistadpter);
					if (list_banner.isEmpty()) {
						headView.findViewById(R.id.rl_gallery).setVisibility(View.GONE);
					}
					AlertToast("请求失败");
				}
				hideProgressDialog();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
				}
			});
		}
		
	AdapterView.OnItemSelectedListener onItemSelectedListener =new AdapterView.OnItemSelectedListener (){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The page dots are rebuilt on every selection: one per banner, with only index
				// position % size active. For example, with 3 banners, position 401 marks dot 2.
				linearLayout2.removeAllViews();
		  		  
				for(int i=0;i<list_banner.size();i++) 
		  		  { 
		  		   ImageView pointview=new ImageView(getActivity()); 
		  		   if (position%list_banner.size()==i) 
		  		   { 
		  		   pointview.setBackgroundResource(R.drawable.scroll_but_active); 
		  		   } 
		  		   else 
		  		   { 
		  		   pointview.setBackgroundResource(R.drawable.scroll_but);
		  		   } 
		  		   LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		  		   // Margins are raw pixels, 5 left and 5 right, not density scaled.
		  		   mParams.setMargins(5,0,5,0); 
		  		   linearLayout2.addView(pointview, mParams); 
		  		  
		  		  } 
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		};

TimerTask task = new TimerTask(){  
	  
	    // The timer thread only posts a message; the gallery change is done by the handler's
	    // handleMessage.
	    public void run() {  
	        Message msg = new Message();  
	        msg.what = 1;  
	        handler.sendMessage(msg);  
	    }  
	}; 

MyHandler handler;  
/**
 * Handles the timer message by moving the gallery one step forward. It keeps a weak reference to
 * the fragment, while handleMessage reads gallery1 from the enclosing instance.
 */
class MyHandler extends Handler {  
  
    //弱引用  
    WeakReference<FindFragment> reference;  
  
    public MyHandler(FindFragment fragment) {  
        reference = new WeakReference<>(fragment);  
    }  
  
    @Override  
    public void handleMessage(Message msg) {  
        // Only message code 1, the value the timer task sends, advances the gallery; other codes
        // are ignored.
        if (msg.what == 1) {  
        	gallery1.setSelection(gallery1.getSelectedItemPosition() +1);  
        }  
    }  
}  

	@SuppressLint("NewApi")
	private void setShareContent() {
	  
		// Sets the title, text and image link on each call. shareUrl is left as is, so a
		// server-provided link survives.
		shareImagUrl = UrlsConfig.shareImageUrl;
		shareTitle = "药学职称考试APP上线了！";
		shareContent = "1. 本题库免费开放，永不收费！2. 本题库包含万道药学卫生专业资格考试（真）题，为市面上题量最大、答案解析最详细、功能最强的药剂师职称考试（真）题题库！并且题库题目、考点还原及答案解析在持续更新中！";
		
	}
	
	
	@SuppressLint("NewApi")
	private void shareDialog(int groupPosition) {

		DialogShare diglog = new DialogShare(getActivity(),
				new onDialogShareClickListener() {
					@Override
					public void onclickIntBack(int type) {
						// The dialog reports a type code, which is matched against four
						// ShareUtils.SHARE_TYPE values. A code matching none of them shares
						// nothing.
						if (type == ShareUtils.SHARE_TYPE.QQ.getType()

						) {
							ShareUtils.shareQQ(getActivity(), shareTitle, shareContent,
									shareUrl, "", null);

						} else if (type == ShareUtils.SHARE_TYPE.QZONE.getType()

						) {

							ShareUtils.shareQZONE(getActivity(), shareTitle, shareContent,
									shareUrl, "", null);

						} else if (type == ShareUtils.SHARE_TYPE.WEIXIN.getType()

						) {

							ShareUtils.shareWeiXin(getActivity(), shareTitle, shareContent,
									shareUrl, "", null);

						} else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE
								.getType()) {
							ShareUtils.shareWeiXinCircle(getActivity(), shareTitle, shareContent,
									shareUrl, "", null);
						}

					}
				});
		
		diglog.show();

	}
	/**
	 * Starts as the configured default and is replaced when a successful response carries a
	 * non-empty "discover_share".
	 */
	String shareUrl =  UrlsConfig.shareUrl;
	
	String shareContent, shareTitle, shareImagUrl;
	// 要分享的平台
	List<SHARE_MEDIA> mPlatformsLsit = new ArrayList<SHARE_MEDIA>();
	TextView iv_share;
	    


}
