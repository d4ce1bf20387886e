/*
 * Shows stored topic history as swipeable rows, each with a delete button behind it. The swipe
 * base class calls generateView to inflate a row and attach its holder, then calls fillValues to
 * bind the item at a position, so the holder is read back from the view's tag. Tapping a row opens
 * that topic's detail screen. The delete button removes the matching history rows from the local
 * database, then either drops the row from the list or, for the last row, broadcasts a circle
 * refresh.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleTopicHistoryBean;
import com.callatra.bean.CircleTopicHistoryBeanDao;
import com.callatra.utils.CommonUtil;

import java.util.List;

/**
 * 我的圈子首页
 *
 */
public class CircleMyCircleAdapter extends BaseSwipeAdapter {
	private List<CircleTopicHistoryBean> items;
	/**
	 * A single shared field reassigned by each generateView and fillValues; the listeners capture
	 * item and position rather than reading this field later.
	 */
	private ViewHoder viewHoder;
	private Context context;
	private LayoutInflater mInflater;

	public CircleMyCircleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<CircleTopicHistoryBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public void fillValues(final int position, View view) {
		viewHoder = (ViewHoder) view.getTag();
		final CircleTopicHistoryBean item = items.get(position);
		viewHoder.tv_record_title.setText(item.getTitle());
		viewHoder.tv_record_name.setText(item.getNickname());
		// created must be a numeric string, because it is parsed to a long before
		// StringUtil.formatDateTime formats it.
		viewHoder.tv_record_time.setText(StringUtil.formatDateTime(Long
				.parseLong(item.getCreated())));
		viewHoder.tv_circle_topic_item_view_reply.setText(item.getReply_num());

		// Each marker shows only for the exact string "1" and is hidden otherwise, so a recycled
		// row never keeps a marker from its previous item.
		if (item.getIs_elite().equals("1")) {
			viewHoder.iv_elite.setVisibility(View.VISIBLE);
		} else {
			viewHoder.iv_elite.setVisibility(View.GONE);
		}
		if (item.getType().equals("1")) {
			viewHoder.tv_circle_topic_item_vote_flag.setVisibility(View.VISIBLE);
		} else {
			viewHoder.tv_circle_topic_item_vote_flag.setVisibility(View.GONE);
		}
		if (item.getIs_img_topic().equals("1")) {
			viewHoder.tv_circle_topic_image_flag.setVisibility(View.VISIBLE);
		} else {
			viewHoder.tv_circle_topic_image_flag.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                  if (CommonUtil.isFastClick()) {
                      return;
                  }

				// 查看子话题详情.
				Intent intent = new Intent(context,
						CircleTopicDetailActivity.class);
				intent.putExtra("topic_id", item.getId());
				intent.putExtra("bbs_cate_id", item.getBbs_cate_id());

				// The detail screen always gets type "0" and an empty is_elite value, not this
				// item's own type and elite flags.
				intent.putExtra("type", "0");
				intent.putExtra("is_elite", "");
				context.startActivity(intent);
			}
		});
		viewHoder.btn_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                  if (CommonUtil.isFastClick()) {
                      return;
                  }

				// Deletes every history row matching both the category id and the topic id,
				// without detaching entities the session has already loaded.
				ProjectApp.getDaoSession(context).getCircleTopicHistoryBeanDao().queryBuilder().where(CircleTopicHistoryBeanDao.Properties.Bbs_cate_id
						.eq(item.getBbs_cate_id()), CircleTopicHistoryBeanDao.Properties.Id.eq(item.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
				// With more than one row, open swipe rows are closed and the row at the captured
				// position is removed from the in-memory list. The last row stays in the list, and
				// a refresh broadcast is sent instead.
				if (items.size() > 1) {
					closeAllItems();
					items.remove(position);
					notifyDataSetChanged();
				}else{
					LocalBroadcastUtils.getInstance(context).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
				}
			}
		});

	}


	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated without a parent. The holder is built once here and stored as the tag that
		// fillValues reads.
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_circle_my_circle_record, null);
		viewHoder = new ViewHoder(view);
		view.setTag(viewHoder);
		return view;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id from the row layout.
		return R.id.mycircle_SwipeLayout;
	}

	private class ViewHoder {
		/**
		 * 子话题标题
		 */
		TextView tv_record_title;
		/**
		 * 创建人
		 */
		TextView tv_record_name;
		/**
		 * 创建时间
		 */
		TextView tv_record_time;
		/**
		 * 回复数
		 */
		TextView tv_circle_topic_item_view_reply;
		/**
		 * 是否有图片
		 */
		TextView tv_circle_topic_image_flag;
		/**
		 * 是否为精华帖
		 */
		ImageView iv_elite;
		/**
		 * 是否为投票帖
		 */
		TextView tv_circle_topic_item_vote_flag;
		private Button btn_delect;

		public ViewHoder(View view) {
			tv_record_title = (TextView) view.findViewById(R.id.tv_record_title);
			tv_record_name = (TextView) view.findViewById(R.id.tv_record_name);
			tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
			tv_circle_topic_item_view_reply = (TextView) view.findViewById(R.id.tv_circle_topic_item_view_reply);
			tv_circle_topic_image_flag = (TextView) view.findViewById(R.id.tv_circle_topic_image_flag);
			iv_elite = (ImageView) view.findViewById(R.id.iv_elite);
			tv_circle_topic_item_vote_flag = (TextView) view.findViewById(R.id.tv_circle_topic_item_vote_flag);
			btn_delect= (Button) view.findViewById(R.id.mycircle_btn_delect);
		}
	}
}
