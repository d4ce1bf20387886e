/*
 * Shows the user's collected topics as a list of titles. Tapping one opens its detail screen with
 * a fixed type and an empty elite flag. The adapter shares the list passed to its constructor, and
 * setData clears or appends to that list in place before rebinding.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.bean.MyCollectList;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-收藏列表的适配器
 */
public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**我的收藏列表集合*/
	private List<MyCollectList.MyCollectItem> items = new ArrayList<MyCollectList.MyCollectItem>();
	
	static class ViewHolder {
		TextView tv_my_topic_item_title;
	}	
	
	public MyCollectAdapter(Context context, List<MyCollectList.MyCollectItem> items) {
		this.context = context;
		// Shared with the caller; setData needs it to be non-null and mutable.
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<MyCollectList.MyCollectItem> items, boolean needClear){
		if(needClear){
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// An empty list gives zero rows, with no placeholder row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only rows inflated here are handed back for reuse, so every recycled view carries a
		// holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_collect_list, parent , false);
			holder = new ViewHolder();
			holder.tv_my_topic_item_title = (TextView) convertView.findViewById(R.id.tv_my_topic_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final MyCollectList.MyCollectItem item = items.get(position);
		holder.tv_my_topic_item_title.setText(item.getTitle());
		// Replaced on each bind so the captured item matches the current position. Taps reported
		// as fast repeats are ignored, and no login check is made.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isFastClick()) {
					Intent intent = new Intent(context, CircleTopicDetailActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("is_elite", "");
					intent.putExtra("topic_id", item.getTopic_id());
					intent.putExtra("bbs_cate_id", item.getBbs_cate_id());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
