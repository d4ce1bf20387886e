/*
 * Feeds a Gallery an endlessly cycling banner strip, where each cell loads a background and a
 * foreground image. One constructor takes maps keyed "bg_img" and "bf_img"; the other takes
 * LiveVedioHeadBean items. getView picks its source by whether list_banner is null. The reported
 * count is Integer.MAX_VALUE, and each position is folded onto the real data with modulo.
 */
package com.callatra.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.LiveVedioHeadBean;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	// 上下文

	Context mContext;
	List<HashMap<String, String>> list_banner;
	private List<LiveVedioHeadBean> list_LiveVedioHeadBean;

	// 构造方法
	public ImageAdapter(Context c, List<HashMap<String, String>> list_banner) {
		mContext = c;
		this.list_banner = list_banner;
	}

	public ImageAdapter(FragmentActivity content, List<LiveVedioHeadBean> list_LiveVedioHeadBean) {
		mContext = content;
		this.list_LiveVedioHeadBean = list_LiveVedioHeadBean;
	}

	@Override
	public int getCount() {
		// The real item is position modulo the source size; with 3 banners, position 7 shows item
		// 1 and position 9 shows item 0.
		return Integer.MAX_VALUE; // 为了显示无限轮播
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than a data item, since positions run far past the real
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_homepage_gallay, null);
			viewHolder.iv_gallay_item = (ImageView) convertView.findViewById(R.id.iv_gallay_item);
			viewHolder.iv_gallay_item_bg = (ImageView) convertView.findViewById(R.id.iv_gallay_item_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// list_banner is null only when the LiveVedioHeadBean constructor was used.
		if(list_banner==null){
			// The bean source shows the same placeholder icon while loading, for an empty URI and
			// on failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.live_yjy_icon)
					.showImageForEmptyUri(R.drawable.live_yjy_icon).showImageOnFail(R.drawable.live_yjy_icon).cacheInMemory(true)
					.cacheOnDisc(true).build();
			
			// With a null or empty source no load starts, and the recycled cell keeps its previous
			// images.
			if(list_LiveVedioHeadBean!=null && list_LiveVedioHeadBean.size()>0){
				ImageLoader.getInstance().displayImage(list_LiveVedioHeadBean.get(position % list_LiveVedioHeadBean.size()).bg_img_url, viewHolder.iv_gallay_item_bg, options);
				ImageLoader.getInstance().displayImage(list_LiveVedioHeadBean.get(position % list_LiveVedioHeadBean.size()).bf_img_url, viewHolder.iv_gallay_item, options);
			}
		}else{
			// The map source sets no placeholders, so a cell stays blank until its images arrive.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(null)
					.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
					.cacheOnDisc(true).build();
			
			
			if(list_banner.size()>0){
				ImageLoader.getInstance().displayImage(list_banner.get(position % list_banner.size()).get("bg_img"), viewHolder.iv_gallay_item_bg, options);
				ImageLoader.getInstance().displayImage(list_banner.get(position % list_banner.size()).get("bf_img"), viewHolder.iv_gallay_item, options);
			}
			
		}
		

		// Each cell is sized to fill the Gallery in both directions on every bind.
		convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return convertView;
	}


	public final class ViewHolder {
		ImageView iv_gallay_item; // 前景图
		ImageView iv_gallay_item_bg;// 背景图
	}
}
