/*
 * Shows an advert page in a WebView that is centred and sized to two thirds of the screen width
 * and half its height, with a close icon. Before the layout is set, it records the time in seconds
 * and the URL of the notice being opened, under keys chosen by the stored MARK value. Links load
 * inside the same WebView, and Back steps through its history before closing the screen.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;

/**
 * 广告页面
 */
public class ADWebActivity extends BaseActivity {
	private ImageView iv_ad_close;
	private WebView web_view;
	private String url = "";

	@Override
	public void setContentView() {
		// A MARK of exactly Xiyao writes the xi_ keys; any other value writes the zhong_ keys. The
		// time is milliseconds divided by 1000, so it is stored in whole seconds.
		if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")){
			SharePreferencesUtils.writeLongConfig("xi_notice_new_time", System.currentTimeMillis()/1000, this);//记录用户点开的通告
			SharePreferencesUtils.writeStrConfig("xi_notice_url",getIntent().getStringExtra("url"), this);
		}else{
			SharePreferencesUtils.writeLongConfig("zhong_notice_new_time", System.currentTimeMillis()/1000, this);//记录用户点开的通告
			SharePreferencesUtils.writeStrConfig("zhong_notice_url",getIntent().getStringExtra("url"), this);
		}
		mActionBar.hide();
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_ad_web);
	}

	@Override
	public void setListenerForWidget() {
		iv_ad_close.setOnClickListener(mOnclick);
	}
  
	@Override
	@SuppressLint("NewApi") public void init() {
		web_view= (WebView) findViewById(R.id.web_view);
		// For example, a 1080 by 1920 screen gives a 720 by 960 WebView; integer division drops
		// any fraction.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(mContext)*2/3, 
				CommonUtil.getScreenHeight(mContext)/2);  
		params.addRule(RelativeLayout.CENTER_IN_PARENT);  
		web_view.setLayoutParams(params); 
		iv_ad_close = (ImageView) findViewById(R.id.iv_ad_close);
		
		
       //WebView加载web资源  
		WebSettings webSettings = web_view.getSettings();
		// The named JavaScript interface is removed before JavaScript is enabled. Pages loaded
		// from file URLs are kept from reading other files or other origins.
		web_view.removeJavascriptInterface("searchBoxJavaBredge_");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		url = getIntent().getStringExtra("url");
		web_view.loadUrl(url);
		web_view.setWebViewClient(new webViewClient()); 
	}

	@Override
	public void onEventMainThread(String event) {

	}

	View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_ad_close:
				finish();
				break;

			default:
				break;
			}
		}
	};
  //设置回退  
 //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法  
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {  
 if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
	 web_view.goBack();   //goBack()表示返回WebView的上一页面  
	 return true;  
 }else if (keyCode == KeyEvent.KEYCODE_BACK){
	 finish();
	 // Back with no history left finishes the activity and returns false instead of passing the
	 // key to the superclass.
	 return false;
 }
 return super.onKeyDown(keyCode, event);
 }


// Web视图  
 private class webViewClient extends WebViewClient {  
 @Override
 public boolean shouldOverrideUrlLoading(WebView view, String url){  
  // Loading the URL here and returning true keeps clicked links inside this WebView instead of
  // handing them to another app.
  view.loadUrl(url);  
  return true;  
 }  
} 
 
 @Override
protected void onPause() {
	web_view.reload();
	super.onPause();
}

 @Override
protected void onDestroy() {
	// Loading a blank page before destruction clears the advert content from the WebView.
	web_view.loadUrl("about:blank");
	super.onDestroy();
}
}
