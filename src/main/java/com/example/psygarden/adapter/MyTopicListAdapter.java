/*
 * Lists topics the user posted, with title, creation time, category name, reply count and image
 * and vote flags. The list passed in is shared, and setData clears or appends to it in place. The
 * category name comes from the local database, looked up by the topic's category id. Tapping a row
 * opens the detail screen when a user id is stored, otherwise the login screen, and raises the
 * local view count when one is present.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.bean.MyTopicsList;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-话题列表的适配器
 */
public class MyTopicListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**我的话题列表集合*/
	private List<MyTopicsList.MyTopicsItem> items = new ArrayList<MyTopicsList.MyTopicsItem>();
	
	static class ViewHolder {
		TextView tv_my_topic_item_title;
		TextView tv_my_topic_item_time;
		TextView tv_my_topic_item_label;
		TextView tv_my_topic_item_view_reply;
		TextView tv_image_flag;
		TextView tv_vote_flag;
	}	
	
	public MyTopicListAdapter(Context context, List<MyTopicsList.MyTopicsItem> items) {
		this.context = context;
		// Shared with the caller; setData needs it to be non-null and mutable.
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<MyTopicsList.MyTopicsItem> items, boolean needClear){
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
		// Every reused view was inflated here, so its tag always holds a ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_topic_list, parent , false);
			holder = new ViewHolder();
			holder.tv_my_topic_item_title = (TextView) convertView.findViewById(R.id.tv_my_topic_item_title);
			holder.tv_my_topic_item_time = (TextView) convertView.findViewById(R.id.tv_my_topic_item_time);
			holder.tv_my_topic_item_label = (TextView) convertView.findViewById(R.id.tv_my_topic_item_label);
			holder.tv_my_topic_item_view_reply = (TextView) convertView.findViewById(R.id.tv_my_topic_item_view_reply);
			holder.tv_image_flag = (TextView) convertView.findViewById(R.id.tv_image_flag);
			holder.tv_vote_flag = (TextView) convertView.findViewById(R.id.tv_vote_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final MyTopicsList.MyTopicsItem item = items.get(position);
		holder.tv_my_topic_item_title.setText(item.getTitle());
		// created must be a numeric timestamp string, or parsing throws out of getView.
		holder.tv_my_topic_item_time.setText(StringUtil.formatDateTime(Long.parseLong(item.getCreated())));
		// The category name is read from the local database by bbs_cate_id. A non-numeric id or a
		// missing row throws, the exception is swallowed, and the label stays empty.
		holder.tv_my_topic_item_label.setText("");
		try{
			// An empty id skips the lookup, leaving the label blank.
			if(!item.getBbs_cate_id().equals("")){
				holder.tv_my_topic_item_label.setText(
						ProjectApp.getDaoSession(context).getCircleCategoryBeanDao().load(Long.parseLong(item.getBbs_cate_id())).getName()
				);
			}			
		}catch(Exception e){

		}

		holder.tv_my_topic_item_view_reply.setText(item.getReply_num());
		// Hidden flags are INVISIBLE, so they keep their space and the row layout does not shift.
		if(item.isImageTopic()){
			holder.tv_image_flag.setVisibility(View.VISIBLE);
		}else{
			holder.tv_image_flag.setVisibility(View.INVISIBLE);
		}
		if(item.isVoteTopic()){
			holder.tv_vote_flag.setVisibility(View.VISIBLE);
		}else{
			holder.tv_vote_flag.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isFastClick()) {
					// An empty stored user id sends the user to the login screen instead of the
					// topic.
					if ( SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("") ) {
						Intent mIntent = new Intent(context, LoginActivity.class);
						context.startActivity(mIntent);
					}else{
						Intent intent = new Intent(context, CircleTopicDetailActivity.class);
						// Every topic is sent with a fixed type of "0" and an empty elite flag.
						intent.putExtra("type", "0");
						intent.putExtra("is_elite", "");
						intent.putExtra("topic_id", item.getTopic_id());
						intent.putExtra("bbs_cate_id", item.getBbs_cate_id());
						context.startActivity(intent);
						// An empty or null view_num is left unchanged. Otherwise it must be
						// numeric: "3" becomes "4".
						if (!TextUtils.isEmpty(item.getView_num())) {
							item.setView_num(String.valueOf((Integer.parseInt(item.getView_num()) + 1)));
						}
						// Rebinds the rows whether or not the view count was raised.
						MyTopicListAdapter.this.notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}
}
