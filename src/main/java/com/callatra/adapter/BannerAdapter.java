/*
 * Drives an endless Gallery of banner images taken from BannerBean URLs. getCount is 0 for a null
 * or empty list and Integer.MAX_VALUE otherwise, and getView picks the entry at position % list
 * size. Images go to the background ImageView, and the foreground one is hidden as each holder is
 * built. Loading, missing and failed images all show the live_icon drawable.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.BannerBean;

import java.util.List;

public class BannerAdapter extends BaseAdapter {

    private Context mContext;
    private List<BannerBean> mBannerList;
    private LayoutInflater mLayoutInflater;

    public BannerAdapter(Context context, List<BannerBean> list) {
        this.mContext = context;
        this.mBannerList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Because an empty list reports no items, getView never reaches the modulo with a size of
        // 0.
        return mBannerList == null || mBannerList.size() <= 0 ? 0 : Integer.MAX_VALUE;   // 图片 返回最大值
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId identifies a banner; a position maps to one only through
        // position % list size, as in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_homepage_gallay, null);
            viewHolder = new BannerViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BannerViewHolder) convertView.getTag();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()  // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.live_icon)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.live_icon)  // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.live_icon)  // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)   // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true).build();
        // With 5 banners, position 12 loads entry 12 % 5 = 2.
        ImageLoader.getInstance().displayImage(mBannerList.get(position % mBannerList.size()).getImg_url(), viewHolder.iv_gallay_item_bg, options);
        return convertView;
    }

    class BannerViewHolder {
        ImageView iv_gallay_item;
        ImageView iv_gallay_item_bg;

        public BannerViewHolder(View view) {
            iv_gallay_item = (ImageView) view.findViewById(R.id.iv_gallay_item);
            iv_gallay_item_bg = (ImageView) view.findViewById(R.id.iv_gallay_item_bg);
            // Only the background view stays visible, so each image shows in iv_gallay_item_bg
            // alone.
            iv_gallay_item.setVisibility(View.GONE);
        }
    }
}
