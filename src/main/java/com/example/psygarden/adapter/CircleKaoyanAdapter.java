/*
 * Feeds a sticky-header, letter-indexed list of circle categories, grouping rows by the first
 * pinyin letter of the first character of each name. setData stores the list and precomputes where
 * each letter group starts and which letter it has; getSections, getPositionForSection and
 * getSectionForPosition read those arrays. getHeaderId and getHeaderView recompute the same letter
 * per row, so equal letters must already sit next to each other in the list. Each row toggles a
 * collect flag by writing the local collect table first and then sending a collect or cancel
 * request, and a successful reply broadcasts a circle refresh. Tapping a row opens the topic list
 * for that category.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleTopicListActivity;
import com.example.psygarden.bean.CircleSchoolItemBean;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CircleKaoyanAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer, ApiListener<String> {

    /**
     * Stays null until the first non-empty setData, so getCount reports 0 until then; the collect
     * toggle flips flags on these same beans.
     */
    private List<CircleSchoolItemBean> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Start position of each letter group in items, ascending, with the first entry 0; rebuilt
     * only by setData.
     */
    private int[] sectionIndices;
    /**
     * Pinyin initial per section as pinyin4j returns it, not uppercased as the header text is;
     * same length and order as sectionIndices.
     */
    private Character[] sectionLetters;

    public CircleKaoyanAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, leaving any earlier items and sections in place.
     */
    public void setData(List<CircleSchoolItemBean> items) {
        if (items == null || items.size() == 0)
            return;
        this.items = items;
        sectionIndices = getSectionIndices();
        // Must run after getSectionIndices, because it reads the sectionIndices array just built.
        sectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    /**
     * Walks items once and records each position where the first pinyin letter differs from the
     * previous row's. Initials b, b, s, s, s give [0, 2], but an unordered run b, s, b gives [0,
     * 1, 2], since only adjacent rows are compared. Needs a non-empty list, which setData
     * guarantees, and it uses reading [0] of the pinyin array, so a character with several
     * readings is grouped by its first one.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        char lastFirstChar = PinyinHelper
                .toHanyuPinyinStringArray(items.get(0).getName().charAt(0))[0].charAt(0);
        sectionIndices.add(0);
        for (int i = 1; i < items.size(); i++) {
            if (PinyinHelper
                    .toHanyuPinyinStringArray(items.get(i).getName().charAt(0))[0].charAt(0) != lastFirstChar) {
                lastFirstChar = PinyinHelper
                        .toHanyuPinyinStringArray(items.get(i).getName().charAt(0))[0].charAt(0);
                sectionIndices.add(i);
            }
        }
        // Unboxes the collected positions into the int array that the section methods index.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Reads the letter at each section start; the [0, 2] example gives ['b', 's'].
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = PinyinHelper
                    .toHanyuPinyinStringArray(items.get(sectionIndices[i]).getName().charAt(0))[0].charAt(0);
        }
        return letters;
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

        if (items.size() == 0) {
            return new View(context);
        }

        // A recycled row reuses the views found when it was first inflated, through the holder
        // kept in its tag.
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

        final CircleSchoolItemBean item = items.get(position);
        ImageLoader.getInstance()
                .displayImage(item.getCover(), holder.iv_item_child_cover);
        holder.tv_circle_item_name.setText(item.getName());
        // The today count label is hidden only when the count string is exactly "0"; any other
        // value, null included, is shown through the formatted string resource.
        if(TextUtils.equals("0",item.getTodayTopicNum())){
            holder.tv_circle_item_num.setVisibility(View.GONE);
        }else{
            holder.tv_circle_item_num.setVisibility(View.VISIBLE);
            holder.tv_circle_item_num.setText(context.getString(R.string.today_update_number_label, item.getTodayTopicNum()));
        }
        holder.tv_circle_item_des.setText(item.getDescription());
        holder.iv_collect_flag
                .setImageResource(item.isCollect() ? R.drawable.ic_circle_collect
                        : R.drawable.ic_circle_no_collect);

        // Listeners are set again on every bind, so a recycled row acts on the item now at its
        // position, captured as the final item.
        holder.rl_collect_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that CommonUtil.isFastClick flags are dropped.
                if (CommonUtil.isFastClick()) {
                  return;
                }

                // An empty stored user id counts as logged out: the tap opens the login screen and
                // changes nothing else.
                if (SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()).equals("")) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(mIntent);
                    return;
                }

                    // The flag is checked before it is flipped below. A collected item has its
                    // local row removed and a cancel request sent with token and user id, and the
                    // reply goes to this adapter.
                    if (item.isCollect()) {
                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
                        ApiUtil.getInstance(CircleKaoyanAdapter.this.context)
                                .sendRequest(ApiRequestUtil.getCancelCollectCate(SharePreferencesUtils.readStrConfig("token",ProjectApp.instance()), SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), item.getId(), CircleKaoyanAdapter.this));
                    } else {
                        // For an item not yet collected, a local row keyed by the category id is
                        // written first, with the type string "1" and today's count. The collect
                        // request is then sent with its own listener.
                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(Long.parseLong(SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance())),"1",Long.parseLong(item.getId()),item.getTodayTopicNum()));
                        ApiUtil.getInstance(CircleKaoyanAdapter.this.context)
                                .sendRequest(ApiRequestUtil.getCollectCate("1", SharePreferencesUtils.readStrConfig("user_id",ProjectApp.instance()), item.getId(), new ApiListener<String>() {
                                    @Override
                                    public void onResponse(String result, String requestType) {
                                        CircleKaoyanAdapter.this.onResponse(result, requestType);
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error, String requestType) {
                                        // A failed collect rolls back both the local row and the
                                        // flag, undoing the flip that ran as soon as the send
                                        // returned.
                                        ProjectApp.getDaoSession(context).getCircleCategoryCollectBeanDao().deleteByKey(Long.parseLong(item.getId()));
                                        item.setCollect(false);
                                        notifyDataSetChanged();
                                    }
                                }));
                    }
                    // Flips the flag right after sending and before any reply, so the icon changes
                    // at once.
                    item.setCollect(!item.isCollect());
                    notifyDataSetChanged();
            }
        });

        // Opens the topic list with the category id, the current collect flag and today's count as
        // extras.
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
                intent.putExtra("today_topic_num", item.getTodayTopicNum());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_item_textview, parent,
                    false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_textview);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CharSequence headerChar = PinyinHelper.toHanyuPinyinStringArray(
                items.get(position).getName().charAt(0))[0]
                .subSequence(0, 1);
        holder.text.setText(headerChar.toString().toUpperCase());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return PinyinHelper
                .toHanyuPinyinStringArray(items.get(position).getName().charAt(0))[0]
                .subSequence(0, 1).charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
            return sectionIndices.length == 0 ? 0 : sectionIndices[section >= sectionIndices.length ? sectionIndices.length - 1 : section < 0 ? 0 : section];

    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        ImageView iv_item_child_cover;
        TextView tv_circle_item_name;
        TextView tv_circle_item_num;
        TextView tv_circle_item_des;
        ImageView iv_collect_flag;
        View rl_collect_flag;
    }

    /**
     * Both the cancel request and the forwarded collect reply arrive here on success; requestType
     * is matched against the two endpoint URLs, and either one sends the local refresh-circle
     * broadcast.
     */
    @Override
    public void onResponse(String result, String requestType) {

        if (TextUtils.equals(IApi
                .getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_CATE), requestType) || TextUtils.equals(IApi
                .getTestUrl(IApi.API.CIRCLE_COLLECT_CATE), requestType)) {
            LocalBroadcastUtils.getInstance(context).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        }
    }

    /**
     * Errors are not handled here: a failed collect request is undone by its own listener, and a
     * failed cancel leaves the local toggle as made.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {

    }
}
