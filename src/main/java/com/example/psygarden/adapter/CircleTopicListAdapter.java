/*
 * Binds circle topic beans to list rows showing the title, avatar, nickname, update time, a
 * category label from the local database, the reply count and elite, vote and image flags. When
 * the list is empty, a single blank view takes the place of rows. setData feeds each new page into
 * the same list the constructor received and then triggers a rebind. Tapping a row opens the topic
 * detail screen, or the login screen when no user id is stored, and raises the item's local view
 * count.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.bean.CircleTopicListBean;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子话题列表适配器
 */
public class CircleTopicListAdapter extends BaseAdapter {
	private Context context;
	private int duration = 1000;
	private Animation push_left_in , push_right_in , slide_bottom_to_top , slide_top_to_bottom;
	/**
	 * The constructor replaces this with the caller's list, so the adapter and the caller share
	 * one list. It must be non-null and mutable, because setData clears and appends to it in
	 * place.
	 */
	private List<CircleTopicListBean> items = new ArrayList<CircleTopicListBean>();
	
	private int lastVisibleItemPosition;
	private LayoutInflater inflater;

	private boolean scrollFlag = false;

	/**
	 * Caches a row's child views in that row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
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
	
	
	public CircleTopicListAdapter(Context context,  List<CircleTopicListBean> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		push_left_in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		push_right_in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		slide_top_to_bottom = AnimationUtils.loadAnimation(context, R.anim.slide_top_to_bottom);
		slide_bottom_to_top = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_top);
	}
	
	/**
	 * 更新获取到的数据 并刷新listView
	 * @param items 待更新的数据
	 * @param needClear 是否清空之前的数据，根据不同的需求进行设定
	 */
	public void setData(List<CircleTopicListBean> items , boolean needClear){
		// With needClear false the new page is appended: 20 rows on screen plus 20 fetched gives
		// 40. With true, only the 20 fetched rows remain.
		if(needClear){
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Reports one row when the list is empty so getView can return a blank placeholder.
		// getItem must not be called in that state, because get(0) on an empty list throws.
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
			// The placeholder has no tag, so the reuse check below never treats it as a topic row
			// and inflates a fresh one instead.
			view = new View(context);
		}else{
			final ViewHolder holder;
			// Reuse requires a tag because a recycled view may be the tagless placeholder built
			// for an empty list.
			if (convertView != null && convertView.getTag() != null ) {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			} else {
				view = inflater.inflate(R.layout.list_item_circle_topic_list,parent, false);
				holder = new ViewHolder();
				holder.tv_circle_topic_image_flag = (TextView) view.findViewById(R.id.tv_circle_topic_image_flag);
				holder.tv_circle_topic_item_title = (TextView) view.findViewById(R.id.tv_circle_topic_item_title);
				holder.tv_circle_topic_item_nickname = (TextView) view.findViewById(R.id.tv_circle_topic_item_nickname);
				holder.iv_circle_topic_item_avatar = (ImageView) view.findViewById(R.id.iv_circle_topic_item_avatar);
				holder.iv_elite = (ImageView) view.findViewById(R.id.iv_elite);
				holder.tv_circle_topic_item_time = (TextView) view.findViewById(R.id.tv_circle_topic_item_time);
				holder.tv_circle_topic_item_label = (TextView) view.findViewById(R.id.tv_circle_topic_item_label);
				holder.tv_circle_topic_item_view_reply = (TextView) view.findViewById(R.id.tv_circle_topic_item_view_reply);
				holder.tv_circle_topic_item_vote_flag = (TextView) view.findViewById(R.id.tv_circle_topic_item_vote_flag);
				view.setTag(holder);
			}
			// Holds whichever row was bound most recently, which is not necessarily the one the
			// user is looking at.
			currentItemView = view;
			final CircleTopicListBean item = items.get(position);
			holder.tv_circle_topic_item_title.setText(item.getTitle());
			try{
				// The default head icon shows while loading, for an empty URL and on failure.
				// Loaded images are cached in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_headimg_icon)
				.showImageForEmptyUri(R.drawable.personal_headimg_icon)
				.showImageOnFail(R.drawable.personal_headimg_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
				ImageLoader.getInstance().displayImage(item.getHead_img(), holder.iv_circle_topic_item_avatar, options);
			}catch(Exception e){
				// If building the options or starting the load throws, the default icon is set as
				// the background instead.
				holder.iv_circle_topic_item_avatar.setBackgroundResource(R.drawable.personal_headimg_icon);
			}
			holder.tv_circle_topic_item_nickname.setText(item.getNickname());
			// updated must be a numeric timestamp string; anything else throws
			// NumberFormatException out of getView.
			holder.tv_circle_topic_item_time.setText(StringUtil.formatDateTime(Long.parseLong(item.getUpdated())));

			// Queries the local database on every bind, matching both the topic's category id and
			// its label id. Only the first match's name is used, and with no match the label is
			// blanked so a recycled row keeps no old text.
			List<CircleCategoryLableBean> list_CircleCategoryLableBean = ProjectApp.getDaoSession(context).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item.getBbs_cate_id()),CircleCategoryLableBeanDao.Properties.Id.eq(item.getTopic_label_id())).list();

			if(list_CircleCategoryLableBean != null && list_CircleCategoryLableBean.size() > 0){
				holder.tv_circle_topic_item_label.setText(list_CircleCategoryLableBean.get(0).getName());
			}else{
				holder.tv_circle_topic_item_label.setText("");
			}
			holder.tv_circle_topic_item_view_reply.setText(item.getReply_num());

			// Only the exact string "1" shows a flag. GONE removes the hidden flag from the layout
			// instead of leaving a gap.
			if(item.getIs_elite().equals("1")){
				holder.iv_elite.setVisibility(View.VISIBLE);
			}else{
				holder.iv_elite.setVisibility(View.GONE);
			}

			if(item.getType().equals("1")){
				holder.tv_circle_topic_item_vote_flag.setVisibility(View.VISIBLE);
			}else{
				holder.tv_circle_topic_item_vote_flag.setVisibility(View.GONE);
			}

			if(item.getIs_img_topic().equals("1")){
				holder.tv_circle_topic_image_flag.setVisibility(View.VISIBLE);
			}else{
				holder.tv_circle_topic_image_flag.setVisibility(View.GONE);
			}
			// A new listener replaces the old one on each bind, so the captured item always
			// matches the row's current position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps that CommonUtil.isFastClick reports as fast repeats are ignored.
					if (!CommonUtil.isFastClick()) {
						// An empty stored user id means no one is logged in, so the login screen
						// opens instead of the topic.
						if ( SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
							Intent mIntent = new Intent(context, LoginActivity.class);
							context.startActivity(mIntent);
						}else{
							Intent intent = new Intent(context, CircleTopicDetailActivity.class);
							intent.putExtra("topic_id", item.getId());
							intent.putExtra("bbs_cate_id", item.getBbs_cate_id());
							// The "type" extra carries the topic's stick flag, not its type field.
							intent.putExtra("type", item.getIs_stick());
							intent.putExtra("is_elite", item.getIs_elite());
							context.startActivity(intent);
							// Raises the view count locally so the list reflects the visit without
							// reloading. view_num must be numeric: "12" becomes "13".
							item.setView_num(String.valueOf(Integer.parseInt(item.getView_num()) + 1));
							CircleTopicListAdapter.this.notifyDataSetChanged();
						}
					}
				}
			});
		}
		return view;
	}
	/** 保存正在显示的那个view */
	public View currentItemView;
}
