/*
 * Caches the iv_image view of an item_image_list row for ImageListAdapter.
 */
package com.callatra.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;

class ImageViewHolderr {

	ImageView iv_image;

	public ImageViewHolderr(View view) {
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
	}
}
