/*
 * Header for a category's topic list. It shows the list's top category with a collect toggle, a
 * row of label tags and the list's pinned topics. update takes a CircleTopicList, fills the header
 * from its top category, builds the tags from the local label table plus two fixed labels, and
 * adds one row per pinned topic. Collect and cancel requests report to this view: success sends
 * the refresh-circle broadcast, and failure undoes the local change for the top category of the
 * most recently shown list.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.activity.CircleTopicListActivity;
import com.example.psygarden.bean.CircleTopicList;
import com.example.psygarden.bean.CircleTopicListBean;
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
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.db.SharePreferencesUtils;

import java.util.List;

public class CircleTopicListHeaderView extends RelativeLayout implements HeaderViewBehavior, TagGroupLayout.OnTagItemClickListener, ApiListener<String> {

    private ImageView cateCover;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvDes;
    private TagGroupLayout tagGroup;
    private LinearLayout stickContainer;
    /**
     * Labels in the order given to the tag group; onTagClick indexes into this list by position.
     */
    private List<CircleCategoryLableBean> labels;
    private ImageView ivCollect;
    /**
     * Latest data passed to update; onErrorResponse reads its top category to roll back a failed
     * request.
     */
    private CircleTopicList list;

    public CircleTopicListHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.view_circle_topic_list_header, this);
        View headerItemView = findViewById(R.id.view_circle_header_item);
        // The embedded category row gets a top margin equal to the content item padding dimension.
        android.widget.RelativeLayout.LayoutParams params = (LayoutParams) headerItemView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.content_item_padding);
        headerItemView.setLayoutParams(params);
        cateCover = (ImageView) findViewById(R.id.iv_item_child_cover);
        tvName = (TextView) findViewById(R.id.tv_circle_item_name);
        tvNum = (TextView) findViewById(R.id.tv_circle_item_num);
        tvDes = (TextView) findViewById(R.id.tv_circle_item_des);
        ivCollect = (ImageView) findViewById(R.id.iv_collect_flag);
        tagGroup = (TagGroupLayout) findViewById(R.id.view_topic_list_header_tag_group);
        stickContainer = (LinearLayout) findViewById(R.id.ll_stick_container);
    }

    @Override
    public void update(Object data) {

        // Only a CircleTopicList is handled. The pinned rows are cleared first so each update
        // replaces them.
        if (data instanceof CircleTopicList) {
            stickContainer.removeAllViews();
            list = (CircleTopicList) data;

            final CircleCategoryBean top = list.getTop();
            // A missing top category leaves the cover, name, collect icon and tags from any
            // earlier update in place.
            if (top != null) {

                ImageLoader.getInstance().displayImage(top.getCover(), cateCover);
                tvName.setText(top.getName());
                // Only the exact count "0" hides the today count.
                if (TextUtils.equals("0", top.getToday_topic_num())) {
                    tvNum.setVisibility(GONE);
                } else {
                    tvNum.setVisibility(VISIBLE);
                    tvNum.setText(getResources().getString(R.string.today_update_number_label, top.getToday_topic_num()));
                }
                tvDes.setText(top.getDescription());
                ivCollect.setImageResource(top.getIsCollect() ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
                ivCollect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no stored user id the tap opens the login screen and leaves the
                        // collect state unchanged.
                        if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {

                            Intent mIntent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(mIntent);
                        } else {

                            // Here the state lives on top, and both the stored record and the
                            // collect request use top's own parent category instead of a fixed
                            // "1".
                            if (top.getIsCollect()) {
                                // Cancel deletes the local record keyed by category id, then sends
                                // the request. A failure re-inserts the record in onErrorResponse.
                                ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().deleteByKey(top.getId());

                                ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()),
                                        SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), top.getId() + "", CircleTopicListHeaderView.this));

                            } else {

                                // Collect stores a record with the user id parsed as a long, which
                                // throws on a non-numeric id, then sends the request. A failure
                                // deletes the record again in onErrorResponse.
                                ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",
                                        ProjectApp.instance())), top.getParent_cate(), top.getId(), top.getToday_topic_num()));


                                ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getCollectCate(top.getParent_cate(),
                                        SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), top.getId()+"", CircleTopicListHeaderView.this));
                            }
                            // The flip happens before any reply, so onErrorResponse sets a fixed
                            // value rather than flipping again.
                            top.setIsCollect(!top.getIsCollect());
                            ivCollect.setImageResource(top.getIsCollect() ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
                        }
                    }
                });

                // Only labels stored for this category id and this parent category together are
                // used.
                List<CircleCategoryLableBean> newLabels = ProjectApp.getDaoSession(getContext()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao
                        .Properties.Cate_id.eq(top.getId()), CircleCategoryLableBeanDao.Properties.Parent_cate.eq(top.getParent_cate())).list();
                CircleCategoryLableBean defaultLabel = new CircleCategoryLableBean(null, getResources().getString(R
                        .string.all_label), top.getId() + "", top.getParent_cate(), true);

                CircleCategoryLableBean jingLabel = new CircleCategoryLableBean(-100L, "精华帖", top.getId() + "", top
                        .getParent_cate(), true);

                // Two inserts at index 0 put the default label first and the fixed label with id
                // -100 second, so stored labels start at position 2. The default label has a null
                // id, which onTagClick turns into the text "null".
                newLabels.add(0, jingLabel);

                newLabels.add(0,defaultLabel);

                // Tags reach the group only once. Later updates leave both the group and labels
                // on the first list, so tap positions index into the shown list.
                if (!tagGroup.isSetedTags()) {
                    labels = newLabels;
                    tagGroup.setTags(labels);
                    tagGroup.setOnTagItemClickListener(this);
                }

            }

            // Pinned topics are read even when top is null, so the stick list must not be null.
            final List<CircleTopicListBean> sticks = list.getStick();

            if (sticks.size() > 0) {
                // Bottom padding is added while pinned rows exist.
                setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.content_item_padding));
                stickContainer.setVisibility(VISIBLE);
                for (int i = 0; i < sticks.size(); i++) {

                    final CircleTopicListBean topicItem = sticks.get(i);
                    // One row per pinned topic, in list order, showing only its title.
                    View stickItem = inflate(getContext(), R.layout.list_item_circle_topic_header_stick, null);
                    TextView title = (TextView) stickItem.findViewById(R.id.tv_stick_item_title);
                    title.setText(topicItem.getTitle());
                    stickItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opening a pinned topic needs a login. The detail screen gets the
                            // topic id, the category id, type "1" and an empty elite value.
                            if (SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {

                                Intent mIntent = new Intent(getContext(), LoginActivity.class);
                                getContext().startActivity(mIntent);
                            } else {
                                Intent intent = new Intent(getContext(), CircleTopicDetailActivity.class);
                                intent.putExtra("topic_id", topicItem.getId());
                                intent.putExtra("bbs_cate_id", topicItem.getBbs_cate_id());
                                intent.putExtra("type", "1");
                                intent.putExtra("is_elite", "");
                                getContext().startActivity(intent);

                            }
                        }
                    });
                    stickContainer.addView(stickItem);
                }

            } else {
                stickContainer.setVisibility(GONE);
            }
        }
        // A new layout pass is requested after every update, whatever the data type.
        requestLayout();
    }

    @Override
    public void onTagClick(int position) {

        Intent intent = new Intent(getContext(), CircleTopicListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("topic_label_id", labels.get(position).getId() + "");
        getContext().startActivity(intent);
    }


    @Override
    public void onResponse(String result, String requestType) {

        if(TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE),requestType) || TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_CATE),requestType)){
            LocalBroadcastUtils.getInstance(getContext()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        // There is nothing to roll back before a list with a top category has been shown.
        if (list == null || list.getTop() == null) {
            return;
        }
        CircleCategoryBean top = list.getTop();
        // A failed cancel restores the state. For example, tapping a collected category deletes
        // its record and flips the flag to false, and this branch puts both back.
        if (TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE), requestType)) {
            ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",
                    ProjectApp.instance())), top.getParent_cate(), top.getId(), top.getToday_topic_num()));
            top.setIsCollect(true);
        } else if (TextUtils.equals(IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_CATE), requestType)) {
            ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().deleteByKey(top.getId());
            top.setIsCollect(false);
        } else {
            // Failures of other request types leave the icon untouched.
            return;
        }
        ivCollect.setImageResource(top.getIsCollect() ? R.drawable.ic_circle_collect : R.drawable.ic_circle_no_collect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass while the tags are not marked set posts a selection of tag 0 to run 100
        // ms later. Any exception from that call is swallowed.
        if (!tagGroup.isSetedTags()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tagGroup.setItemSelected(0);
                    } catch (Exception e) {

                    }
                }
            }, 100);
        }
    }
}
