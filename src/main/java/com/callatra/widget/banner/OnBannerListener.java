package com.callatra.widget.banner;

/**
 * Click on a banner page.
 */
public interface OnBannerListener {
	void OnBannerClick(int position);
}
