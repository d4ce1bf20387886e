/*
 * Binds circle categories to list rows and toggles each category's collected state. For each row,
 * the name, cover and description come from a local category table keyed by the item's id. The
 * collected flag comes from a local collect table and is recomputed on every bind. Tapping the
 * collect area updates the local table and the icon at once, then sends a collect or cancel
 * request. This adapter's onResponse broadcasts a circle refresh when either request succeeds.
 * Tapping the row opens the topic list for that category.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleTopicListActivity;
import com.example.psygarden.bean.CircleCategoryListBean;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.List;

public class CircleChanceAdapter extends BaseAdapter implements ApiListener<String>{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setData is called; getCount treats null as an empty list.
	 */
	private List<CircleCategoryListBean> items;

	public CircleChanceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and redraws every visible row.
	 */
	public void setData(List<CircleCategoryListBean> items) {
		this.items = items;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view gets its holder stored as a tag, and a recycled view reuses that holder
		// instead of repeating the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_circle_item,parent, false);
			holder.iv_item_child_cover = (ImageView) convertView.findViewById(R.id.iv_item_child_cover);//图标
			holder.tv_circle_item_name = (TextView) convertView.findViewById(R.id.tv_circle_item_name);//标题
			holder.tv_circle_item_num = (TextView) convertView.findViewById(R.id.tv_circle_item_num);//更新数量
			holder.tv_circle_item_des = (TextView) convertView.findViewById(R.id.tv_circle_item_des);//简介
			holder.iv_collect_flag = (ImageView) convertView.findViewById(R.id.iv_collect_flag);//icon
			holder.rl_collect_flag = convertView.findViewById(R.id.rl_collect_flag);//加入收藏
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CircleCategoryListBean item = items.get(position);
		CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(context).getCircleCategoryBeanDao().load(Long.parseLong(item.getId()));
		CircleCategoryCollectBean mCircleCategoryCollectBean = null;
		// The item's collected flag is taken from the local collect table on every bind, so the
		// table, not the server list, decides which icon is shown.
		if(ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId()))!=null){
			mCircleCategoryCollectBean = ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId()));
		}
		if(mCircleCategoryCollectBean == null){
			item.setCollect(false);
		}else{
			item.setCollect(true);
		}
		// A category missing from the local table makes the bind throw here; the catch then shows
		// the placeholder cover and clears the row's text.
		try {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.imgplacehodel_image)
					.showImageForEmptyUri(R.drawable.imgplacehodel_image)
					.showImageOnFail(
							R.drawable.imgplacehodel_image).cacheInMemory(true)
							.cacheOnDisc(true)
							.build();
			ImageLoader.getInstance().displayImage(mCircleCategoryBean.getCover(), holder.iv_item_child_cover,options);
			holder.tv_circle_item_name.setText(mCircleCategoryBean.getName());
			// A count of "0" hides the label; any other value fills the formatted today-update
			// string.
			if(TextUtils.equals("0",item.getToday_topic_num())){
				holder.tv_circle_item_num.setVisibility(View.GONE);
			}else{
				holder.tv_circle_item_num.setVisibility(View.VISIBLE);
				holder.tv_circle_item_num.setText(context.getString(R.string.today_update_number_label,item.getToday_topic_num()));
			}
			holder.tv_circle_item_des.setText(mCircleCategoryBean.getDescription());
			holder.iv_collect_flag.setImageResource(item.isCollect()?R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
		} catch (Exception e) {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_item_child_cover);
			holder.iv_item_child_cover.setImageResource(R.drawable.imgplacehodel_image);
			holder.iv_item_child_cover.setBackgroundResource(R.drawable.imgplacehodel_image);
			holder.tv_circle_item_name.setText("");
			holder.tv_circle_item_num.setVisibility(View.GONE);
			holder.tv_circle_item_des.setText("");
			holder.iv_collect_flag.setImageResource(item.isCollect()?R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
		}
		// Both click listeners are set again on every bind because a recycled view may now show a
		// different item.
		holder.rl_collect_flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated quick taps are ignored.
				if(!CommonUtil.isFastClick()){
					// An empty stored user id means nobody is signed in, so the login screen opens
					// instead.
					if(SharePreferencesUtils.readStrConfig( "user_id", ProjectApp.instance()).equals("")){
						Intent mIntent = new Intent(context, LoginActivity.class);
						context.startActivity(mIntent);
					}else {

						// The local table and the icon change at once, before the server answers;
						// a failed collect request removes the local row again, a failed cancel
						// leaves the change in place.
						if(item.isCollect()){
							ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
							ApiUtil.getInstance(context)
									.sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token",
											ProjectApp.instance()), SharePreferencesUtils.readStrConfig("user_id",
											ProjectApp.instance()),item.getId(),CircleChanceAdapter.this));

						}else{
							// The local row holds the parsed user id, "3", the category id and
							// today's topic count.
							ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig( "user_id", ProjectApp.instance())),"3",Long.parseLong(item.getId()),item.getToday_topic_num()));
							ApiUtil.getInstance(context)
									.sendRequest(ApiRequestUtil.getCollectCate("2", SharePreferencesUtils.readStrConfig("user_id",
											ProjectApp.instance()),item.getId(),new ApiListener<String>() {
										@Override
										public void onResponse(String result, String requestType) {
											// Success goes to the adapter's own handler so the
											// refresh broadcast is sent.
											CircleChanceAdapter.this.onResponse(result, requestType);
										}

										@Override
										public void onErrorResponse(VolleyError error, String requestType) {
											// The item's flag stays true here, but the redraw
											// rebinds the row from the table, which no longer
											// holds it, so the row shows uncollected again.
											ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
											notifyDataSetChanged();
										}
									}));

						}
						// Flipped after the request is queued so the icon changes before any
						// answer arrives.
						item.setCollect(!item.isCollect());
						notifyDataSetChanged();
					}
				}
			}
		});
		// The topic list receives the category id, the current collected flag and today's count.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtil.isFastClick()){
					Intent intent = new Intent(context,CircleTopicListActivity.class);
					intent.putExtra("bbs_cate_id", item.getId());
					intent.putExtra("isCollect", item.isCollect());
					intent.putExtra("today_topic_num", item.getToday_topic_num());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_child_cover;
		TextView tv_circle_item_name;
		TextView tv_circle_item_num;
		TextView tv_circle_item_des;
		ImageView iv_collect_flag;
		View rl_collect_flag;

	}

	@Override
	public void onResponse(String result, String requestType) {
		// Request types are compared against the test URLs of the two collect endpoints; any other
		// response is ignored.
		if(TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE),requestType)
				|| TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_CATE),requestType)) {
			LocalBroadcastUtils.getInstance(context).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
		}

	}

	/**
	 * A failed cancel ends here and changes nothing, while a failed collect is handled by the
	 * listener inside getView.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String requestType) {

	}
}
