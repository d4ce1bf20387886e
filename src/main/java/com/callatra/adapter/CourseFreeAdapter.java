/*
 * Backs a list of course videos, drawing each row from a recycled view whose subviews are cached
 * in a ViewHolder. Each row shows the video image, title and description. The row shows either a
 * buy button or a play icon, chosen from the item's is_pay and is_unlock flags. The buy button,
 * the play icon and the whole row each get a click listener with the same routing. With no stored
 * user_id the tap opens LoginActivity. Otherwise, unless the tap counts as a fast click, a paid
 * item that is still locked opens a store screen, and any other item opens VideoPlayActivity with
 * its vod_high_url.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.GoodsListActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.ShopDetailActivity;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.bean.VideoListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.AlphaButton;

import java.util.List;

public class CourseFreeAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; the listeners look the item up by position when clicked, so
	 * they see the list as it is at that moment.
	 */
	private List<VideoListBean> mList;
	private Context mContext;
	
	public CourseFreeAdapter(Context mContext, List<VideoListBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the item's place in the list rather than the
		// item itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its subviews looked up only when no recycled view is passed in;
		// later binds fetch the cached holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_free, null);
			holder.iv_course_free_start = (ImageView) convertView.findViewById(R.id.iv_course_free_start);
			holder.iv_course_free = (ImageView) convertView.findViewById(R.id.iv_course_free);
			holder.tv_course_free_title = (TextView) convertView.findViewById(R.id.tv_course_free_title);
			holder.tv_course_free_lecture = (TextView) convertView.findViewById(R.id.tv_course_free_lecture);
			holder.bt_course_buy = (AlphaButton) convertView.findViewById(R.id.bt_course_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoListBean videoBean = mList.get(position);
		// The image loads asynchronously into the reused ImageView, replacing whatever the
		// recycled row showed before.
		ImageLoader.getInstance().displayImage(videoBean.img_url, holder.iv_course_free);
		holder.tv_course_free_title.setText(videoBean.title);

		holder.tv_course_free_lecture.setText(videoBean.description);

		holder.bt_course_buy.setTag(position);
		holder.iv_course_free_start.setTag(position);
		// Only the case is_pay "1" with is_unlock not "1" shows the buy button and hides the play
		// icon; for example is_pay "1" and is_unlock "0" shows buy. Every other combination shows
		// play. Both views are set in every branch because a recycled row may carry the opposite
		// state. The flags must be non-null, since equals is called on them.
		if (videoBean.getIs_pay().equals("1")) {

			if (videoBean.getIs_unlock().equals("1")) {
				holder.bt_course_buy.setVisibility(View.GONE);
				holder.iv_course_free_start.setVisibility(View.VISIBLE);
			} else {

				holder.bt_course_buy.setVisibility(View.VISIBLE);
				holder.iv_course_free_start.setVisibility(View.GONE);
			}
		} else {
			holder.bt_course_buy.setVisibility(View.GONE);
			holder.iv_course_free_start.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind, so a recycled button always routes for the
		// position it currently shows.
		holder.bt_course_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored user_id sends the user to LoginActivity instead of to any
				// content.
				String user_id = SharePreferencesUtils.readStrConfig("user_id", mContext);
				if (user_id.equals("")) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// When isFastClick reports a repeated tap, the click does nothing at all.
					if (!CommonUtil.isFastClick()) {
						Intent mIntent = new Intent();
						if (mList.get(position).is_pay.equals("1")) {
							if (mList.get(position).is_unlock.equals("1")) {
								mIntent.setClass(mContext, VideoPlayActivity.class);
								mIntent.putExtra("video_url", mList.get(position).vod_high_url);
								mContext.startActivity(mIntent);
							} else {
								// 去购买VIP
								if (Integer.parseInt(mList.get(position).getService_id()) > 100) {
									// service_id is parsed as an int, so it must be numeric or
									// parseInt throws. "105" opens ShopDetailActivity with goodid
									// "105", while "100" opens GoodsListActivity with no extras.
									mIntent = new Intent(mContext, ShopDetailActivity.class);
									mIntent.putExtra("goodid", mList.get(position).getService_id());
									mContext.startActivity(mIntent);
								} else {
									mIntent.setClass(mContext, GoodsListActivity.class);
									mContext.startActivity(mIntent);
								}
							}
						} else {
							mIntent.setClass(mContext, VideoPlayActivity.class);
							mIntent.putExtra("video_url", mList.get(position).vod_high_url);
							mContext.startActivity(mIntent);
						}
					}
				}
			}
		});
		// Routing for the play icon, identical to the buy button's: login check, then fast-click
		// guard, then lock state and service_id.
		holder.iv_course_free_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String user_id = SharePreferencesUtils.readStrConfig("user_id", mContext);
				if (user_id.equals("")) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					if (!CommonUtil.isFastClick()) {
						Intent mIntent = new Intent();
						if (mList.get(position).is_pay.equals("1")) {
							if (mList.get(position).is_unlock.equals("1")) {
								mIntent.setClass(mContext, VideoPlayActivity.class);
								mIntent.putExtra("video_url", mList.get(position).vod_high_url);
								mContext.startActivity(mIntent);
							} else {
								// 去购买VIP
								if (Integer.parseInt(mList.get(position).getService_id()) > 100) {
									mIntent = new Intent(mContext, ShopDetailActivity.class);
									mIntent.putExtra("goodid", mList.get(position).getService_id());
									mContext.startActivity(mIntent);
								} else {
									mIntent.setClass(mContext, GoodsListActivity.class);
									mContext.startActivity(mIntent);
								}
							}
						} else {
							mIntent.setClass(mContext, VideoPlayActivity.class);
							mIntent.putExtra("video_url", mList.get(position).vod_high_url);
							mContext.startActivity(mIntent);
						}
					}
				}
			}
		});
		
		// The whole row repeats the same routing, so tapping anywhere on the item behaves like
		// tapping the buy button or the play icon.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String user_id = SharePreferencesUtils.readStrConfig("user_id", mContext);
				if (user_id.equals("")) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					if (!CommonUtil.isFastClick()) {
						Intent mIntent = new Intent();
						if (mList.get(position).is_pay.equals("1")) {
							if (mList.get(position).is_unlock.equals("1")) {
								mIntent.setClass(mContext, VideoPlayActivity.class);
								mIntent.putExtra("video_url", mList.get(position).vod_high_url);
								mContext.startActivity(mIntent);
							} else {
								// 去购买VIP
								if (Integer.parseInt(mList.get(position).getService_id()) > 100) {
									mIntent = new Intent(mContext, ShopDetailActivity.class);
									mIntent.putExtra("goodid", mList.get(position).getService_id());
									mContext.startActivity(mIntent);
								} else {
									mIntent.setClass(mContext, GoodsListActivity.class);
									mContext.startActivity(mIntent);
								}
							}
						} else {
							mIntent.setClass(mContext, VideoPlayActivity.class);
							mIntent.putExtra("video_url", mList.get(position).vod_high_url);
							mContext.startActivity(mIntent);
						}
					}
				}
			
			}
		});
		
		
		return convertView;
	}

	/**
	 * Caches a row's subviews in its tag so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		public TextView tv_course_free_title, tv_course_free_lecture;
		public ImageView iv_course_free_start;
		public AlphaButton bt_course_buy;
		public ImageView iv_course_free;
	}

}
