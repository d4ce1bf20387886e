/*
 * Lists circle categories in a plain adapter, filling each row's cover, name and description from
 * the locally stored category record looked up by the item's id. Each bind sets the row's collect
 * flag from whether the local collect table holds a row for that id, so the table, not the bean's
 * flag, decides the icon after every redraw. The collect button writes or deletes that local row
 * and then sends a collect or cancel request. A failed collect deletes the row again, and
 * successful replies broadcast a circle refresh. Tapping a row opens the category's topic list.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import java.util.List;

public class CircleLifeAdapter extends BaseAdapter implements
        ApiListener<String> {

    /**
     * May be null, in which case getCount is 0.
     */
    private List<CircleCategoryListBean> items;
    private Context context;
    private LayoutInflater inflater;

    public CircleLifeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the list as given, including null or empty, and redraws.
     */
    public void setData(List<CircleCategoryListBean> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_circle_item,
                    parent, false);
            holder.iv_item_child_cover = (ImageView) convertView
                    .findViewById(R.id.iv_item_child_cover);
            holder.tv_circle_item_name = (TextView) convertView
                    .findViewById(R.id.tv_circle_item_name);
            holder.tv_circle_item_num = (TextView) convertView
                    .findViewById(R.id.tv_circle_item_num);
            holder.tv_circle_item_des = (TextView) convertView
                    .findViewById(R.id.tv_circle_item_des);
            holder.iv_collect_flag = (ImageView) convertView
                    .findViewById(R.id.iv_collect_flag);
            holder.rl_collect_flag = convertView.findViewById(R.id.rl_collect_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CircleCategoryListBean item = items.get(position);

        // A category record must exist locally for this id, since its cover, name and description
        // are read from it directly.
        CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(context).getCircleCategoryBeanDao().load(Long.parseLong(item.getId()));

        // Sets the flag from the collect table on every bind, overwriting whatever flag the bean
        // held: a stored row means collected, no row means not collected.
        CircleCategoryCollectBean mCircleCategoryCollectBean = null;
        if (ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId())) != null) {
            mCircleCategoryCollectBean = ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId()));
        }
        if (mCircleCategoryCollectBean == null) {
            item.setCollect(false);

        } else {
            item.setCollect(true);
        }

        ImageLoader.getInstance().displayImage(mCircleCategoryBean.getCover(),
                holder.iv_item_child_cover);
        holder.tv_circle_item_name.setText(mCircleCategoryBean.getName());
        // Hidden only for the exact string "0"; any other value, null included, is shown through
        // the formatted label.
        if (TextUtils.equals("0", item.getToday_topic_num())) {
            holder.tv_circle_item_num.setVisibility(View.GONE);
        } else {
            holder.tv_circle_item_num.setVisibility(View.VISIBLE);
            holder.tv_circle_item_num.setText(context.getString(R.string.today_update_number_label, item.getToday_topic_num()));
        }
        holder.tv_circle_item_des.setText(mCircleCategoryBean.getDescription());
        holder.iv_collect_flag
                .setImageResource(item.isCollect() ? R.drawable.ic_circle_collect
                        : R.drawable.ic_circle_no_collect);

        // Set again on each bind, so a recycled row acts on the item now at its position.
        holder.rl_collect_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                  return;
                }

                // An empty stored user id counts as logged out, and the tap only opens the login
                // screen.
                if (SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()).equals("")) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(mIntent);
                    return;
                }

                    // Uses the flag set during the last bind, which mirrors the collect table. The
                    // cancel path removes the local row, and its reply or error goes to this
                    // adapter.
                    if (item.isCollect()) {
                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
                        ApiUtil.getInstance(CircleLifeAdapter.this.context)
                                .sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token",ProjectApp.instance()), SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), item.getId(), CircleLifeAdapter.this));
                    } else {
                        // Writes the local row before the request, with type string "3" and
                        // today's count, so the redraw below already shows the item as collected.
                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance())),"3",Long.parseLong(item.getId()),item.getToday_topic_num()));
                        // Parsed once here so the error handler deletes the same key that was just
                        // inserted.
                        final long cateId = Long.parseLong(item.getId());
                        ApiUtil.getInstance(CircleLifeAdapter.this.context)
                                .sendRequest(ApiRequestUtil.getCollectCate("3", SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), item.getId(), new ApiListener<String>() {
                                    @Override
                                    public void onResponse(String result, String requestType) {
                                        CircleLifeAdapter.this.onResponse(result, requestType);
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error, String requestType) {
                                        // Only the local row is removed. The redraw then finds no
                                        // row and sets the flag back to false, so no setCollect
                                        // call is needed.
                                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(cateId);
                                        notifyDataSetChanged();
                                        // Forwards to the adapter's handler, which logs the error
                                        // and broadcasts only for the cancel URL.
                                        CircleLifeAdapter.this.onErrorResponse(error, requestType);
                                    }
                                }));
                    }
                    // This flip lasts only until the next bind, which recomputes the flag from the
                    // table written above.
                    item.setCollect(!item.isCollect());
                    notifyDataSetChanged();
            }
        });

        // Opens the topic list with the category id, the collect flag from the last bind and
        // today's count.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                  return;
                }

                Intent intent = new Intent(context,
                        CircleTopicListActivity.class);
                intent.putExtra("bbs_cate_id", item.getId());
                intent.putExtra("isCollect", item.isCollect());
                intent.putExtra("today_topic_num", item.getToday_topic_num());
                context.startActivity(intent);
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
        // Logs the raw result, then broadcasts the refresh for either the collect or the cancel
        // endpoint URL.
        LogUtils.e("onResponse", result);
        if (TextUtils.equals(IApi
                .getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE), requestType) || TextUtils.equals(IApi
                .getTestUrl(IApi.API.CIRCLE_COLLECT_CATE), requestType)) {
            LocalBroadcastUtils.getInstance(context).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        }
    }

    /**
     * Only a failed cancel request broadcasts a refresh; a failed collect request is only logged
     * here, after its own listener has removed the local collect row.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        LogUtils.e("onResponse", requestType);
        if (TextUtils.equals(IApi
                .getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE), requestType)) {
            LocalBroadcastUtils.getInstance(context).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        }
    }
}
