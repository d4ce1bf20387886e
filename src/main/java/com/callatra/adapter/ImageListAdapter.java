/*
 * Lists image URLs, each shown full-width with its height scaled to keep the bitmap's aspect
 * ratio. Each bind displays the URL in the row's ImageView and tags that view with the URL. It
 * also records the view in mMapView under the URL. It then starts a second load whose listener
 * resizes the view. The completed load is applied only if the mapped view's tag still equals the
 * loaded URL.
 */
package com.callatra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<String> mList;
	private int screenWidth ;
	/**
	 * Maps each URL to the last ImageView bound for it; a duplicate URL overwrites the earlier
	 * view.
	 */
	private Map<String, ImageView> mMapView;

	public ImageListAdapter(Context context, List<String> mList) {
		super();
		this.mContext = context;
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMapView = new HashMap<String, ImageView>();
		screenWidth =  (int) DensityUtils.getScreenWidth(mContext) ;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolderr viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_image_list, null);
			viewHolder = new ImageViewHolderr(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolderr) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(mList.get(position), viewHolder.iv_image);
		// The tag records which URL this possibly recycled view currently shows, for the check in
		// onLoadingComplete.
		viewHolder.iv_image.setTag(mList.get(position));

		mMapView.put(mList.get(position), viewHolder.iv_image);

		final ImageView iv = viewHolder.iv_image;
		// The second load exists only to get the bitmap's size for resizing; its failure and
		// cancel callbacks do nothing.
		ImageLoader.getInstance().loadImage(iv.getTag().toString(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				ImageView target = mMapView.get(imageUri);
				// If the view was recycled for another URL, its tag no longer matches and the
				// stale bitmap is skipped.
				if (imageUri.equals(target.getTag())) {
					loadExpandImage(target, loadedImage);
				}
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		return convertView;
	}
	
	private void loadExpandImage(ImageView iv, Bitmap btimap) {
		if (btimap != null) {
			int bitmapWidth = btimap.getWidth();
			int bitmapHeight = btimap.getHeight();
			// The width is the screen width less 26 dp; if the screen is 1080 px and 26 dp comes
			// to 78 px, ivWidth is 1002. A 500×300 bitmap then gives a scale of 2.004 and a height
			// of 601.
			int ivWidth = screenWidth - CommonUtil.dip2px(mContext, 26);
			float scale = (float) ivWidth / bitmapWidth;
			// The cast requires the ImageView's parent in item_image_list to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
			layoutParams.width = ivWidth;
			layoutParams.height = (int) (bitmapHeight * scale);

			iv.setImageBitmap(btimap);
		}
	}
}
