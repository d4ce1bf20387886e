/*
 * Binds keyword-search results to topic rows that use the same layout as the circle topic list,
 * marking the search keyword in each title in red. Incoming results are copied into the adapter's
 * own list, so later setData calls never change the caller's lists. setData also swaps in the
 * keyword of the new search before rebinding. An empty result set shows one blank placeholder row,
 * and tapping a row opens the topic detail screen without a login check.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.bean.CircleSearchTopicList;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果话题列表的适配器
 */
public class CircleTopicSearchAdapter extends BaseAdapter {
	private Context context;
	/**搜索到的话题列表集合*/
	private List<CircleSearchTopicList.TopicItem> items = new ArrayList<CircleSearchTopicList.TopicItem>();

	/**
	 * This one category id is sent to the detail screen for every result, rather than each item's
	 * own category id.
	 */
	private String cateId;
	/**
	 * Text marked in titles. It must be non-null, because String.replace throws on a null target.
	 */
	private String keyword;
	private LayoutInflater inflater;
	
	static class ViewHolder {
		TextView tv_circle_topic_image_flag;
		TextView tv_circle_topic_item_title;
		TextView tv_circle_topic_item_nickname;
		TextView tv_circle_topic_item_time;
		TextView tv_circle_topic_item_label;
		TextView tv_circle_topic_item_view_reply;
		TextView tv_circle_topic_item_vote_flag;
		ImageView iv_circle_topic_item_avatar;
		ImageView iv_elite;
	}	
	
	public CircleTopicSearchAdapter(Context context, List<CircleSearchTopicList.TopicItem> items, String cateId, String keyword) {
		this.context = context;
		// A null list leaves the adapter empty. Otherwise the elements are copied, so the
		// adapter's list stays separate from the caller's.
		if(items != null){
			this.items.addAll(items);
		}
		this.cateId = cateId;
		this.keyword = keyword;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null items with needClear true simply empties the list. The keyword is updated in every
	 * case, so the next bind marks the new search term.
	 */
	public void setData(List<CircleSearchTopicList.TopicItem> items, boolean needClear, String keyword){
		if(needClear){
			this.items.clear();
		}
		if(items != null){
			this.items.addAll(items);
		}
		this.keyword = keyword;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One blank row stands for an empty result; getView builds it as a tagless plain view.
		return items == null || items.size() == 0 ? 1 : items.size();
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
		View view;
		if(items == null || items.size() == 0){
			view = new View(context);
		}else{
			final ViewHolder holder;
			// The tagless placeholder view is never reused as a topic row.
			if (convertView != null && convertView.getTag() != null ) {
				view = convertView;
				holder = (ViewHolder)convertView.getTag();
			} else {
				view = inflater.inflate(R.layout.list_item_circle_topic_list, parent , false);
				holder = new ViewHolder();
				holder.tv_circle_topic_item_title = (TextView) view.findViewById(R.id.tv_circle_topic_item_title);
				holder.tv_circle_topic_item_nickname = (TextView) view.findViewById(R.id.tv_circle_topic_item_nickname);
				holder.iv_circle_topic_item_avatar = (ImageView) view.findViewById(R.id.iv_circle_topic_item_avatar);
				holder.tv_circle_topic_item_time = (TextView) view.findViewById(R.id.tv_circle_topic_item_time);
				holder.tv_circle_topic_item_label = (TextView) view.findViewById(R.id.tv_circle_topic_item_label);
				holder.tv_circle_topic_item_view_reply = (TextView) view.findViewById(R.id.tv_circle_topic_item_view_reply);
				holder.tv_circle_topic_item_vote_flag = (TextView) view.findViewById(R.id.tv_circle_topic_item_vote_flag);
				holder.tv_circle_topic_image_flag = (TextView) view.findViewById(R.id.tv_circle_topic_image_flag);
				holder.iv_elite = (ImageView) view.findViewById(R.id.iv_elite);
				view.setTag(holder);
			}
	
			// Example: the title "sleep and mood" with keyword "sleep" becomes "<font
			// color='red'>sleep</font> and mood". Matching is case-sensitive, and Html.fromHtml
			// also parses any markup already in the title.
			final CircleSearchTopicList.TopicItem item = items.get(position);
			// 标题中的关键字按原文匹配并标红
			holder.tv_circle_topic_item_title.setText(
					Html.fromHtml(item.getTitle().replace(keyword,"<font color='red'>" + keyword + "</font>")));
			// No placeholder options are passed here, so the image loader's defaults apply.
			ImageLoader.getInstance().displayImage(item.getHead_img(), holder.iv_circle_topic_item_avatar);

			holder.tv_circle_topic_item_nickname.setText(item.getNickname());
			// Shows the creation time. created must be a numeric timestamp, or parsing throws.
			holder.tv_circle_topic_item_time.setText(StringUtil.formatDateTime(Long.parseLong(item.getCreated())));

			// The label is the first local-database match on category and label id; with no match
			// the label is blanked for the recycled row.
			List<CircleCategoryLableBean> list_CircleCategoryLableBean = ProjectApp.getDaoSession(context).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item.getBbs_cate_id()),CircleCategoryLableBeanDao.Properties.Id.eq(item.getTopic_label_id())).list();

			if(list_CircleCategoryLableBean != null && list_CircleCategoryLableBean.size() > 0){
				holder.tv_circle_topic_item_label.setText(list_CircleCategoryLableBean.get(0).getName());
			}else{
				holder.tv_circle_topic_item_label.setText("");
			}
			holder.tv_circle_topic_item_view_reply.setText(item.getReply_num());
			if(item.isVoteTopic()){
				holder.tv_circle_topic_item_vote_flag.setVisibility(View.VISIBLE);
			}else{
				// The hidden vote flag keeps its space, while the image flag below collapses.
				holder.tv_circle_topic_item_vote_flag.setVisibility(View.INVISIBLE);
			}
			if(item.getIs_img_topic().equals("1")){
				holder.tv_circle_topic_image_flag.setVisibility(View.VISIBLE);
			}else{
				holder.tv_circle_topic_image_flag.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtil.isFastClick()) {
				    	Intent intent = new Intent(context, CircleTopicDetailActivity.class);
						intent.putExtra("topic_id", item.getTopic_id());
						intent.putExtra("bbs_cate_id", cateId);
						// Every result is sent with a fixed type of "0" and an empty elite flag.
						intent.putExtra("type", "0");
						intent.putExtra("is_elite", "");
						context.startActivity(intent);
						// view_num must be numeric: "7" becomes "8". The adapter then rebinds its
						// rows.
						item.setView_num(String.valueOf((Integer.parseInt(item.getView_num()) + 1)));
						CircleTopicSearchAdapter.this.notifyDataSetChanged();
					}
			    }
			});
		}
		return view;
	}
}
