/*
 * Shows a web page from extra "url", titled from "title", with JavaScript on. Link clicks are
 * loaded back into the same WebView, and the back key steps through the page history before
 * leaving the screen.
 */
package com.callatra.activity;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanjiyin.yaojishi.R;

/**
 * 网页：加载 url，标题为 title，页面内的链接仍在本页打开
 */
public class WebViewActivity extends BaseActivity {

	private WebView webview;

	@Override
	public void setContentView() {
		setTitle(getIntent().getStringExtra("title"));
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void init() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this view
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise it falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
