/*
 * Supplies a Gallery with image cells that repeat without end. The images come either from banner
 * maps, read by "bf_img", or from CourseAdBean entries, read by img_url. getCount always claims
 * Integer.MAX_VALUE, even for an empty list. getView wraps each position with a modulo of the list
 * length, taken on every call. When the chosen list is empty, the cell is still inflated but no
 * image load is started.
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
import com.callatra.bean.CourseAdBean;

import java.util.HashMap;
import java.util.List;

public class AdImageAdapter extends BaseAdapter {

	Context mContext;
	private List<CourseAdBean> list_courseAd;
	List<HashMap<String, String>> list_banner;

	public AdImageAdapter(Context context, List<HashMap<String, String>> list_banner) {
		this.mContext = context;
		this.list_banner = list_banner;
	}

	public AdImageAdapter(FragmentActivity context, List<CourseAdBean> list) {
		mContext = context;
		this.list_courseAd = list;

	}

	public int getCount() {
		return Integer.MAX_VALUE;// 图片 返回最大值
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

		// list_banner is null only after the CourseAdBean constructor, so that list is used then;
		// the other constructor leaves list_courseAd null.
		if (list_banner == null) {
			if (list_courseAd.size() > 0) {
				ImageLoader.getInstance()
						.displayImage(list_courseAd.get(position % list_courseAd.size()).img_url, viewHolder.iv_gallay_item);
			}
		} else {
			// The size check keeps the modulo from dividing by zero. With 4 banners, position 10
			// shows index 10 % 4 = 2.
			if (list_banner.size() > 0) {
				ImageLoader.getInstance()
						.displayImage(list_banner.get(position % list_banner.size()).get("bf_img"), viewHolder.iv_gallay_item);
			}
		}

		convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		return convertView;
	}

	public final class ViewHolder {
		ImageView iv_gallay_item;
		ImageView iv_gallay_item_bg;
	}

}
