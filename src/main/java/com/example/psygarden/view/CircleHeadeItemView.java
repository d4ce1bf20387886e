/*
 * Shows one circle category row (cover, name, description and today's topic count) and lets the
 * user open its topic list or toggle whether the category is collected. update accepts either a
 * collect record (CircleCategoryCollectBean) or a list entry (CircleCategoryListBean). Both paths
 * read the display fields from the local CircleCategoryBean table. Both keep the local
 * CircleCategoryCollectBean table in step with a collect or cancel request sent through ApiUtil.
 * The view is itself the listener for cancel requests, and its onResponse sends the refresh-circle
 * local broadcast after a successful collect or cancel, so other views can reload.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CircleHeadeItemView extends RelativeLayout implements HeaderViewBehavior, ApiListener<String> {

    /**
     * Construction context, used for the DAO session and for starting the login screen.
     */
    private Context context;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvDescription;
    private TextView tvNumber;
    private ImageView ivCollect;

    /**
     * Inflates the shared row layout into this view and caches its child views. The row shows no
     * content and has no click handlers until update is called.
     */
    public CircleHeadeItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_circle_header_item, this);
        ivCover = (ImageView) findViewById(R.id.iv_item_child_cover);
        tvName = (TextView) findViewById(R.id.tv_circle_item_name);
        tvDescription = (TextView) findViewById(R.id.tv_circle_item_des);
        tvNumber = (TextView) findViewById(R.id.tv_circle_item_num);
        ivCollect = (ImageView) findViewById(R.id.iv_collect_flag);
    }

    @Override
    public void update(Object data) {
        if (data instanceof CircleCategoryCollectBean) {
            final CircleCategoryCollectBean item = (CircleCategoryCollectBean) data;
            // Collect records carry only the category id, so the display fields come from the
            // category table. If no category row has this id, the whole branch is skipped and the
            // row stays blank with no click handlers.
            CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(context).getCircleCategoryBeanDao().load(item.getCate_id());
            if (mCircleCategoryBean != null) {

                ImageLoader.getInstance().displayImage(mCircleCategoryBean.getCover(), ivCover);
                tvName.setText(mCircleCategoryBean.getName());
                tvDescription.setText(mCircleCategoryBean.getDescription());
                // Only the exact string "0" hides the count. Any other value, null included, is
                // shown through the today-update label format.
                if (TextUtils.equals("0", item.getToday_topic_num())) {
                    tvNumber.setVisibility(GONE);
                } else {
                    tvNumber.setVisibility(VISIBLE);
                    tvNumber.setText(getResources().getString(R.string.today_update_number_label, item.getToday_topic_num()));
                }

                // Rows built from collect records start collected; the icon toggles this flag.
                final boolean[] collected = {true};
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getContext(), CircleTopicListActivity.class);
                        // The numeric id is sent as text, so id 12 becomes "12", the same form as
                        // the string id the list-entry branch passes.
                        intent.putExtra("bbs_cate_id", item.getCate_id() + "");
                        // The flag follows the current collected state of this row.
                        intent.putExtra("isCollect", collected[0]);
                        intent.putExtra("today_topic_num", item.getToday_topic_num());
                        getContext().startActivity(intent);
                    }
                });

                // The icon starts collected to match the initial flag.
                ivCollect.setImageResource(R.drawable.ic_circle_collect);
                ivCollect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty stored user id means no one is logged in, so the tap opens the
                        // login screen and changes nothing.
                        if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
                            Intent mIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(mIntent);
                        } else {

                            // The local record changes before the request is sent. A failed
                            // collect request removes it again; a failed cancel is not rolled back.
                            if (collected[0]) {
                                // Cancel removes the local record by category id, which is its
                                // key, and the request reports back to this view's own listener.
                                ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(item.getCate_id());

                                ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()),
                                        SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),item.getCate_id()+"",CircleHeadeItemView.this));
                            } else {
                                // Collect stores a new record with the user id parsed as a long,
                                // so a non-numeric id throws here. The record uses parent category
                                // "1" and this category's id and count. insertOrReplace overwrites
                                // any record already under this key.
                                ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",
                                        ProjectApp.instance())), "1", item.getCate_id(), item.getToday_topic_num()));

                                // The collect request gets its own listener so a failure can undo
                                // the local insert. Success is forwarded to this view's onResponse
                                // for the refresh broadcast.
                                ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCollectCate("1",
                                        SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),item.getCate_id()+"",new ApiListener<String>() {
                                            @Override
                                            public void onResponse(String result, String requestType) {
                                                CircleHeadeItemView.this.onResponse(result, requestType);
                                            }

                                            @Override
                                            public void onErrorResponse(VolleyError error, String requestType) {
                                                // This reply arrives after the flip below has
                                                // already set the flag to true, so it puts the
                                                // stored record, the flag and the icon back to not
                                                // collected.
                                                ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(item.getCate_id());
                                                collected[0] = false;
                                                ivCollect.setImageResource(R.drawable.ic_circle_no_collect);
                                            }
                                        }));
                            }

                            // The flag is flipped after both branches, so the icon and a later
                            // tap read the new state.
                            collected[0] = !collected[0];
                            ivCollect.setImageResource(collected[0] ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);

                        }
                    }
                });
            }
        } else if (data instanceof CircleCategoryListBean) {
            // List entries keep the collect state on the bean itself, through setCollect and
            // isCollect, instead of a local flag.
            final CircleCategoryListBean item = (CircleCategoryListBean) data;
            // item.getId() must be a numeric string, or parseLong throws. If the category row is
            // missing, cover, name and description are left unset.
            CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(context).getCircleCategoryBeanDao().load(Long.parseLong(item.getId()));
            CircleCategoryCollectBean mCircleCategoryCollectBean = null;
            // The collected state is derived from whether a collect record exists under this
            // category id. The record is loaded once to test for it and again to keep it.
            if (ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId())) != null) {
                mCircleCategoryCollectBean =
                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().load(Long.parseLong(item.getId()));
            }


            if (mCircleCategoryCollectBean == null) {
                item.setCollect(false);
            } else {
                item.setCollect(true);
            }

            if (mCircleCategoryBean != null) {
                ImageLoader.getInstance().displayImage(mCircleCategoryBean.getCover(), ivCover);
                tvName.setText(mCircleCategoryBean.getName());
                tvDescription.setText(mCircleCategoryBean.getDescription());
            }
            if (TextUtils.equals("0", item.getToday_topic_num())) {
                tvNumber.setVisibility(GONE);
            } else {
                tvNumber.setVisibility(VISIBLE);
                tvNumber.setText(getResources().getString(R.string.today_update_number_label, item.getToday_topic_num()));
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), CircleTopicListActivity.class);
                    // The entry's own string id is passed. isCollect is read at tap time, so it
                    // reflects any toggle made since update.
                    intent.putExtra("bbs_cate_id", item.getId());
                    intent.putExtra("isCollect", item.isCollect());
                    intent.putExtra("today_topic_num", item.getToday_topic_num());
                    getContext().startActivity(intent);
                }
            });

            // The icon starts from the state just read from the database.
            ivCollect.setImageResource(item.isCollect() ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
            ivCollect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(mIntent);
                    } else {
                        // This is the same toggle as the collect-record branch, but the state
                        // lives in item and the id is parsed from the entry's string on each use.
                        if (item.isCollect()) {
                            ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));

                            ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()),
                                    SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),item.getId(),CircleHeadeItemView.this));
                        } else {
                            // As in the other branch, the new record is filed under parent
                            // category "1" whatever group the entry belongs to.
                            ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",
                                    ProjectApp.instance())), "1", Long.parseLong(item.getId()), item.getToday_topic_num()));


                            ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCollectCate("1",
                                    SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()),item.getId(),new ApiListener<String>() {
                                        @Override
                                        public void onResponse(String result, String requestType) {
                                            CircleHeadeItemView.this.onResponse(result, requestType);
                                        }

                                        @Override
                                        public void onErrorResponse(VolleyError error, String requestType) {
                                            // This runs after the flip below has set the entry to
                                            // collected, so it restores not collected in the
                                            // database, the bean and the icon.
                                            ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
                                            item.setCollect(false);
                                            ivCollect.setImageResource(R.drawable.ic_circle_no_collect);
                                        }
                                    }));
                        }
                        // The flip happens as soon as the request is sent, so the icon shows the
                        // intended state straight away, before any reply.
                        item.setCollect(!item.isCollect());
                        ivCollect.setImageResource(item.isCollect() ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(String result, String requestType) {

        if(TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE),requestType) || TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_CATE),requestType)){
            LocalBroadcastUtils.getInstance(getContext()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {

    }
}
