/*
 * Shows a single advert image whose address arrives in the launching intent's img_url extra, with
 * no action bar and swipe-back turned off. Tapping the image opens WebViewActivity at the web_url
 * extra and closes this screen; tapping the close icon just closes it. The listeners are attached
 * to the views found in init, so init must have run before setListenerForWidget.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告页面
 */
public class ADActivity extends BaseActivity {
	private ImageView iv_ad_image,iv_ad_close;

	@Override
	public void setContentView() {
		mActionBar.hide();
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_ad);
	}

	@Override
	public void setListenerForWidget() {
		iv_ad_image.setOnClickListener(mOnclick);
		iv_ad_close.setOnClickListener(mOnclick);
	}

	@Override
	public void init() {
		iv_ad_image = (ImageView) findViewById(R.id.iv_ad_image); 
		iv_ad_close = (ImageView) findViewById(R.id.iv_ad_close);
		

		//显示图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(null)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(null) //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在磁盘中
		.build();//创建配置过得DisplayImageOption对象
		// The image is cached in memory and on disk. The null placeholders leave the view empty
		// while it loads, when the address is empty, and after a failure.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"), iv_ad_image, options);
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
			case R.id.iv_ad_image:
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", getIntent().getStringExtra("web_url"));
				intent.putExtra("title", getString(R.string.yijiaoyuan));
				startActivity(intent);
				ADActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
}
