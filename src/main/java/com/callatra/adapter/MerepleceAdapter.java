/*
 * Shows reply entries (MereplceBean) with avatar, nickname, publish time and content. When a reply
 * targets another user, the content is prefixed with a grey "回复 nickname: " built as HTML. Tapping
 * an avatar opens UserCommentInfoActivity for that user with a slide animation. addData appends
 * more replies and redraws.
 */
package com.callatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.bean.MereplceBean;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.CircleImageView;

import java.util.List;

/**
 * 回复列表的适配器
 */
public class MerepleceAdapter extends BaseAdapter {
	public List<MereplceBean> list;
	public  Context context;

	public MerepleceAdapter(List<MereplceBean> list, Context context) {
		this.list = list;
		this.context = context;
	}


	/**
	 * Appends to the list given to the constructor, which is held by reference, and refreshes the
	 * rows.
	 */
	public void addData(List<MereplceBean> items) {
		this.list.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mereadapter, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}

		final MereplceBean bean=list.get(position);

		// Taps for which CommonUtil.isFastClick() returns true are ignored. CLEAR_TOP reuses an
		// existing instance of the profile screen on the task stack. The cast to Activity needs an
		// Activity context, or a ClassCastException is thrown.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtil.isFastClick()){
					Intent intent = new Intent(context, UserCommentInfoActivity.class);
					intent.putExtra("user_id", list.get(position).getUser_id());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
				}
			}
		});

		// The default head icon shows while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_headimg_icon).showImageForEmptyUri(R.drawable.personal_headimg_icon).showImageOnFail(R.drawable.personal_headimg_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoader.getInstance().displayImage(bean.getAvatar(),holder.icon,options);
		holder.tv_userName.setText(bean.getNickname());
		
		holder.tv_time.setText(bean.getPublish_time());
		// Without a reply target, or with an empty target user_id, the content is shown as plain
		// text.
		if(bean.getMyreplay() == null || bean.getMyreplay().getUser_id().equals("")) {
			holder.tv_content.setText(bean.getContent());
		}else{
			//回复 nickname:content
			String str ="<font color='#c8c8c8'>"+"回复 "+ bean.getMyreplay().getNickname()+ ": "+"</font>";
			String text = str+bean.getContent();
			// Html.fromHtml applies the grey font tag. It parses the bean's content as HTML too,
			// so markup in the content is rendered rather than shown literally.
			holder.tv_content.setText(Html.fromHtml(text));
		}

		return convertView;
	}

	/**
	 * Caches the row's avatar, name, content and time views for recycled convertViews.
	 */
	class ViewHolder{
		private CircleImageView icon;
		public TextView tv_userName;
		private TextView tv_content;
		public TextView tv_time;

		public ViewHolder(View view){
			icon=(CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
			tv_userName=(TextView) view.findViewById(R.id.commentList_item_tv_userName);
			tv_content=(TextView) view.findViewById(R.id.commentList_item_tv_content);
			tv_time=(TextView) view.findViewById(R.id.commentList_item_tv_time);
		}
	}

}
