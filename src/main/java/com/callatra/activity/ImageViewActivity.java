/*
 * Shows one image from the url extra under the title extra: the image loader fetches it while a
 * progress dialog shows, and on success the view's layout params are sized to the screen width
 * with the image's aspect ratio kept.
 */
package com.callatra.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callatra.utils.DensityUtils;

/**
 * 图片查看
 */
public class ImageViewActivity extends BaseActivity {


    private ImageView iv_image;
    private String url;
    private String title;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_imageview);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        // Every end of the load, whether success, failure or cancel, hides the dialog that
        // onLoadingStarted showed.
        ImageLoader.getInstance().displayImage(url, iv_image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                showProgressDialog();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgressDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgressDialog();
                loadExpandImage(iv_image, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 按屏幕宽度等比放大加载图片
     *
     * @param iv    展示图片地方的控件
     * @param btimap Btimap实例
     */
    private void loadExpandImage(ImageView iv, Bitmap btimap) {

        // A null bitmap changes nothing; otherwise the height follows the width ratio, e.g. a
        // 500x300 bitmap on a 1080-wide screen gives scale 2.16 and height 648.
        if (btimap != null) {
            int bitmapWidth = btimap.getWidth();
            int bitmapHeight = btimap.getHeight();
            int ivWidth = (int) DensityUtils.getScreenWidth(mContext);
            // Casting to float before dividing keeps the fraction; integer division would give
            // 1080/500 = 2 and a height of 600.
            float scale = (float) ivWidth / bitmapWidth;
            int ivHeight = (int) (bitmapHeight * scale);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = ivWidth;
            layoutParams.height = ivHeight;
            iv.setImageBitmap(btimap);
        }
    }
}
