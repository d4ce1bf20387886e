/*
 * Feeds a Gallery an endless run of image cells that cycle through one of two URL lists: banner
 * maps read by their "bf_img" key, or plain URL strings. getCount reports Integer.MAX_VALUE for a
 * non-empty list and caches the real length in size. getView maps each position back with position
 * % size, so getCount must have run before getView. Whichever constructor is used leaves the other
 * list as it was: list_banner stays null, or list_courseAd stays an empty list.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdGoodsAdapter extends BaseAdapter {

    Context mContext;
    private List<String> list_courseAd = new ArrayList<String>();
    /**
     * Real length of the active list. Only getCount writes it, and getView divides by it.
     */
    private int size = 0;
    List<HashMap<String, String>> list_banner;

    public AdGoodsAdapter(Context context, List<HashMap<String, String>> list_banner) {
        this.mContext = context;
        this.list_banner = list_banner;
    }

    public AdGoodsAdapter(FragmentActivity context, List<String> list) {
        mContext = context;
        this.list_courseAd = list;
    }

    @Override
    public int getCount() {
        // A null or empty list reports no items, so getView is never asked to divide by a
        // size of 0.
        List<?> list = list_banner != null ? list_banner : list_courseAd;
        if (list == null || list.size() < 1) {
            return 0;
        } else {
            size = list.size();
            // An effectively unbounded count lets the Gallery keep scrolling, and getView wraps
            // each position back into the list.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_homepage_gallay, null);
            viewHolder.iv_gallay_item = (ImageView) convertView.findViewById(R.id.iv_gallay_item);
            viewHolder.iv_gallay_item_bg = (ImageView) convertView.findViewById(R.id.iv_gallay_item_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With size 3, position 7 loads item 7 % 3 = 1, the second entry.
        if (list_banner == null) {
            ImageLoader.getInstance()
                    .displayImage(list_courseAd.get(position % size), viewHolder.iv_gallay_item);
        } else {
            if (list_banner.size() > 0) {
                ImageLoader.getInstance()
                        .displayImage(list_banner.get(position % size).get("bf_img"), viewHolder.iv_gallay_item);
            }
        }
        // Each cell fills the Gallery in both directions.
        convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return convertView;
    }

    public final class ViewHolder {
        ImageView iv_gallay_item;
        ImageView iv_gallay_item_bg;
    }
}
