/*
 * Feeds a list view with the topics a user has replied to, one row per ReplyTopicItem. A row is
 * inflated once, its child views are cached in a ViewHolder stored as the view's tag, and the row
 * is refilled on each getView call. When the list is empty the adapter still reports one row and
 * draws a blank View for it. Tapping the avatar or nickname opens UserCommentInfoActivity for the
 * reply's author, and tapping the title block opens CircleTopicDetailActivity for the topic. Each
 * tap is dropped when CommonUtil.isFastClick() returns true.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.activity.CircleTopicDetailActivity;
import com.example.psygarden.bean.ReplyTopicsList;
import com.example.psygarden.utils.StringUtil;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyTopicsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initializer with its argument, so the adapter works on the
     * caller's own list object, and the clear and addAll in setData change that list too.
     */
    private List<ReplyTopicsList.ReplyTopicItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ReplyTopicsAdapter(Context context, List<ReplyTopicsList.ReplyTopicItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the given items, or replaces the current ones when needClear is true, then redraws.
     * A null or empty argument is ignored entirely, so it never clears the list even with
     * needClear set. For example, setData(emptyList, true) leaves the old rows on screen.
     */
    public void setData(List<ReplyTopicsList.ReplyTopicItem> items, boolean needClear) {
        if (items != null && items.size() > 0) {
            if (needClear) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 没有数据时返回一个空白占位条目
     */
    @Override
    public int getCount() {
        // A null list counts as empty too. For example, 0 items gives a count of 1 and 3 items
        // gives 3.
        return (items == null || items.size() == 0) ? 1 : items.size();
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
        if (items == null || items.size() == 0) {
            return new View(context);
        } else {
            ViewHolder holder;
            // A recycled view with no tag is the empty-list placeholder, so it is discarded and a
            // fresh row is inflated rather than read as a missing holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();

                // Passing parent with attachToRoot set to false keeps the layout params from the
                // row XML without adding the row to the list itself.
                convertView = inflater.inflate(R.layout.list_item_my_reply_topics, parent, false);

                holder.iv_circle_topic_detail_avatar = (ImageView) convertView.findViewById(R.id.iv_circle_topic_detail_avatar);
                holder.tv_circle_topic_detail_nickname = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_nickname);
                holder.tv_circle_topic_detail_floor = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_floor);
                holder.tv_circle_topic_detail_school = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_school);
                holder.tv_circle_topic_detail_time = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_time);
                holder.tv_circle_topic_detail_content = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_content);
                holder.tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title);
                holder.rl_topic_title = (RelativeLayout) convertView.findViewById(R.id.rl_topic_title);
                holder.rl_circle_topic_detail_reply = (RelativeLayout) convertView.findViewById(R.id.rl_circle_topic_detail_reply);
                holder.tv_circle_topic_detail_reply_nickname = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_nickname);
                holder.tv_circle_topic_detail_reply_floor = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_floor);
                holder.tv_circle_topic_detail_reply_school = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_school);
                holder.tv_circle_topic_detail_reply_time = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_time);
                holder.tv_circle_topic_detail_reply_content = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ReplyTopicsList.ReplyTopicItem comment = items.get(position);

            // Rows written by the signed-in user are matched against the user_id saved in
            // SharePreferencesUtils. They show the locally stored nickname and avatar instead of
            // the copies in the item. The school line gets the same fixed value in both branches.
            if (comment.getUser_id().equals(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()))) {
                holder.tv_circle_topic_detail_school.setText(context.getString(R.string.school_label, "示例学苑"));
                holder.tv_circle_topic_detail_nickname.setText(SharePreferencesUtils.readStrConfig("nickname", context));
                ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar", context), holder.iv_circle_topic_detail_avatar);
            } else {
                holder.tv_circle_topic_detail_nickname.setText(comment.getNickname());
                ImageLoader.getInstance().displayImage(comment.getHead_img(), holder.iv_circle_topic_detail_avatar);
                holder.tv_circle_topic_detail_school.setText(context.getString(R.string.school_label, "示例学苑"));
            }
            // floor_label and topic_title_label are format strings, and the floor number or title
            // is filled into the placeholder.
            holder.tv_circle_topic_detail_floor.setText(context.getString(R.string.floor_label, comment.getFloor_num()));
            // created holds a numeric timestamp string that is parsed to long before formatting. A
            // null or empty value shows as blank text and is not parsed.
            holder.tv_circle_topic_detail_time.setText(TextUtils.isEmpty(comment.getCreated()) ? "" : StringUtil.formatDateTime(Long.parseLong(comment.getCreated())));
            holder.tv_circle_topic_detail_content.setText(comment.getContent());

            // The listener captures this row's comment as a final local, so a recycled row gets a
            // new listener bound to its new item on every getView call.
            holder.iv_circle_topic_detail_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        Intent intent = new Intent(context, UserCommentInfoActivity.class);

                        // Both branches pass the same user_id. They differ only in the nickname,
                        // which comes from local storage for the signed-in user's own rows.
                        if (comment.getUser_id().equals(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()))) {
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", SharePreferencesUtils.readStrConfig("nickname", context));
                        } else {
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", comment.getNickname());
                        }
                        context.startActivity(intent);
                    }
                }
            });

            // Same target and extras as the avatar tap, so both entry points open one profile
            // screen.
            holder.tv_circle_topic_detail_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        Intent intent = new Intent(context, UserCommentInfoActivity.class);
                        if (comment.getUser_id().equals(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()))) {
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", SharePreferencesUtils.readStrConfig("nickname", context));
                        } else {
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", comment.getNickname());
                        }
                        context.startActivity(intent);
                    }
                }
            });

            holder.tv_topic_title.setText(context.getString(R.string.topic_title_label, comment.getTitle()));
            holder.rl_topic_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        Intent intent = new Intent(context, CircleTopicDetailActivity.class);
                        // The topic screen gets type "0" and an empty is_elite extra. The topic
                        // and its category are identified by topic_id and bbs_cate_id.
                        intent.putExtra("type", "0");
                        intent.putExtra("is_elite", "");
                        intent.putExtra("topic_id", comment.getTopic_id());
                        intent.putExtra("bbs_cate_id", comment.getBbs_cate_id());
                        context.startActivity(intent);
                    }
                }
            });

            // The reply block is hidden when the item has no reply and made visible otherwise.
            // Both states must be set explicitly because a recycled row keeps whatever visibility
            // the previous item left.
            ReplyTopicsList.ReplyTopicItemReply reply = comment.getReply();
            if (reply == null) {
                holder.rl_circle_topic_detail_reply.setVisibility(View.GONE);
            } else {
                holder.rl_circle_topic_detail_reply.setVisibility(View.VISIBLE);
                holder.tv_circle_topic_detail_reply_nickname.setText(reply.getNickname());
                holder.tv_circle_topic_detail_reply_floor.setText(context.getString(R.string.floor_label, reply.getFloor_num()));
                holder.tv_circle_topic_detail_reply_school.setText(context.getString(R.string.school_label, "示例学苑"));
                // add_time is handled like created above: an empty value shows nothing, and any
                // other value is parsed as a long and formatted.
                holder.tv_circle_topic_detail_reply_time.setText(TextUtils.isEmpty(reply.getAdd_time()) ? "" : StringUtil.formatDateTime(Long.parseLong(reply.getAdd_time())));
                holder.tv_circle_topic_detail_reply_content.setText(reply.getContent());
            }

            return convertView;
        }
    }

    /**
     * 列表条目中的控件
     */
    class ViewHolder {
        /*
         * 头像
         */
        ImageView iv_circle_topic_detail_avatar;
        /**
         * 昵称
         */
        TextView tv_circle_topic_detail_nickname;
        /**
         * 楼层
         */
        TextView tv_circle_topic_detail_floor;
        /**
         * 学校
         */
        TextView tv_circle_topic_detail_school;
        /**
         * 时间
         */
        TextView tv_circle_topic_detail_time;
        /**
         * 内容
         */
        TextView tv_circle_topic_detail_content;

        /**
         * 话题标题
         */
        TextView tv_topic_title;

        /**
         * 回复的整块
         */
        RelativeLayout rl_circle_topic_detail_reply;

        /**
         * 话题标题的整块
         */
        RelativeLayout rl_topic_title;

        /**
         * 回复昵称
         */
        TextView tv_circle_topic_detail_reply_nickname;
        /**
         * 楼层
         */
        TextView tv_circle_topic_detail_reply_floor;
        /**
         * 学校
         */
        TextView tv_circle_topic_detail_reply_school;
        /**
         * 时间
         */
        TextView tv_circle_topic_detail_reply_time;
        /**
         * 内容
         */
        TextView tv_circle_topic_detail_reply_content;
    }
}
