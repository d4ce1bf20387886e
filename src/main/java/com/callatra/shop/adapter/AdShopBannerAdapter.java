/*
 * Feeds a Gallery a looping banner strip from one of two sources: banner maps whose "bf_img" entry
 * is an image URL, or course-ad JSON strings whose "url" field is one. getCount reports
 * Integer.MAX_VALUE items whenever the chosen list has entries and stores the real length in size.
 * getView folds each position back with position % size and hands the URL to the shared
 * ImageLoader. getView reads size but never sets it, so it relies on getCount having run first.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.newplayer.player.video.SampleVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 无限滑动广告栏的Adapter
 */
public class AdShopBannerAdapter extends BaseAdapter {

    /**
     * Course-ad entries, each a JSON object string; read only while list_banner is null.
     */
    private List<String> list_courseAd = new ArrayList<>();
    List<HashMap<String, String>> list_banner;
    Context mContext;

    /**
     * Real item count, cached by getCount for the modulo in getView; stays 0 until getCount runs.
     */
    private int size = 0;

    public AdShopBannerAdapter(Context context, List<HashMap<String, String>> list) {
        mContext = context;
        list_banner = list;
    }


    /**
     * Leaves list_banner null, which sends getView to the JSON branch.
     */
    public AdShopBannerAdapter(FragmentActivity context, List<String> list_courseAd) {
        mContext = context;
        this.list_courseAd = list_courseAd;
    }

    @Override
    public int getCount() {
        // A null or empty banner or course-ad list gives no items at all, so the % size in getView is never
        // reached with size 0.
        size = list_banner != null ? list_banner.size() : (list_courseAd == null ? 0 : list_courseAd.size());
        if (size < 1) {
            return 0;
        }
        // A huge count lets the gallery keep scrolling; getView maps every position back onto a
        // real item.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_banner, null);
            viewHolder.iv_gallay_item = (ImageView) convertView.findViewById(R.id.iv_gallay_item);
            viewHolder.iv_gallay_item_bg = (ImageView) convertView.findViewById(R.id.iv_gallay_item_bg);
            viewHolder.ad_videoview = (SampleVideo) convertView.findViewById(R.id.ad_videoview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: with 3 items, position 7 gives 7 % 3 = 1, the second item. A string that is not
        // valid JSON is printed, and no image is requested for that row.
        if (list_banner == null) {
            try {
                JSONObject obj = new JSONObject(list_courseAd.get(position % size));
                ImageLoader.getInstance().displayImage(obj.optString("url"), viewHolder.iv_gallay_item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (list_banner.size() > 0) {
                ImageLoader.getInstance().displayImage(list_banner.get(position % size).get("bf_img"), viewHolder.iv_gallay_item);
            }
        }
        // Each row is sized to match the gallery in both directions.
        convertView.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

        return convertView;
    }

    public final class ViewHolder {
        ImageView iv_gallay_item_bg, iv_gallay_item;
        SampleVideo ad_videoview;
    }
}
