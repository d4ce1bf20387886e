/*
 * Adapts a list of oneTitleDb subjects to an expandable list in which each row has a title view
 * and a content view. getTitleView fills in the subject name and a count label chosen by type. It
 * records in map_tv which name TextView shows each position, and installs a myLisener that swaps
 * the arrow icon on that view when a row expands or collapses. getContentView fills a nested
 * MyListView with the subject's chapters through a SubjectFWNChildAdapter, and a tapped chapter
 * opens SubjectQuestionListActivity. type must be non-null because every title bind compares it
 * with equals.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nhaarman.listviewanimations.MyAnimatorListener;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandCollapseListener;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.callatra.activity.SubjectQuestionListActivity;
import com.callatra.bean.oneTitleDb;
import com.callatra.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFWNGroupsAdapter extends ExpandableListItemAdapter<Integer> {
    private Context context;
    private List<oneTitleDb> list;
    private SubjectFWNChildAdapter adapter;
    /**
     * Selects the wording of the count label by comparison with "error", "collect" and "note", and
     * is also passed to the question list as the "title" extra.
     */
    private String type;

    /**
     * Child adapters keyed by group position, looked up in getContentView before a new one is
     * built.
     */
    private Map<Integer, SubjectFWNChildAdapter> map = new HashMap<Integer, SubjectFWNChildAdapter>();

    /**
     * mNumbers and listener go straight to ExpandableListItemAdapter; list supplies the subjects
     * that title and content positions index into.
     */
    public SubjectFWNGroupsAdapter(Context context, List<oneTitleDb> list,
                                   String type, List<Integer> mNumbers, MyAnimatorListener listener) {
        super(context, mNumbers, listener);
        this.list = list;
        this.context = context;
        this.type = type;
    }

    public int getGroupCount() {
        return list.size();
    }

    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChapters().size();
    }

    @Override
    public View getTitleView(final int position, View convertView, ViewGroup parent) {
        ViewHoder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_groups, null);
            holder = new ViewHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoder) convertView.getTag();
        }
        oneTitleDb bean = list.get(position);
        holder.tv_Name.setText(bean.getCate_name());
        // For example, type "error" with a total of 5 gives "错5题", and "note" puts the number
        // first, as "5条笔记". For any other type tv_Num is not set here, so a recycled view keeps
        // its earlier text.
        if (type.equals("error")) {
            holder.tv_Num.setText("错" + list.get(position).getTotal() + "题");
        } else if (type.equals("collect")) {
            holder.tv_Num.setText("收藏" + list.get(position).getTotal() + "题");
        } else if (type.equals("note")) {
            holder.tv_Num.setText(list.get(position).getTotal() + "条笔记");
        }

        // The name view currently showing a position is kept. The expand and collapse
        // callbacks change the arrow on that view.
        map_tv.values().remove(holder.tv_Name);
        map_tv.put(position, holder.tv_Name);
        // Each bind resets the arrow to the collapsed icon and the text to gray; the expand
        // callback later switches the icon to the top one.
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.icon_indicator_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_Name.setCompoundDrawables(null, null, drawable, null);
        holder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        // A new listener is installed on every bind; every instance reads the shared map_tv, so
        // whichever one is current finds the view for a position.
        setExpandCollapseListener(new myLisener());
        return convertView;
    }

    // 通过重写了setExpandCollapseListener这个监听事件，然后通过tv这个TextView去把图标变化
    private class myLisener implements ExpandCollapseListener {
        /**
         * Holds the view found for the latest callback; each call overwrites it.
         */
        private TextView tv;

        @Override
        public void onItemExpanded(int position) {
            // Positions that are not bound to a view have no entry, so the null check skips them.
            tv = map_tv.get(position);
            if (tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        context.getResources().getDrawable(
                                R.drawable.icon_indicator_top), null);
            }

        }

        @Override
        public void onItemCollapsed(int position) {
            tv = map_tv.get(position);
            if (tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        context.getResources().getDrawable(
                                R.drawable.icon_indicator_bottom), null);
            }

        }

        @Override
        public void onItemMyCollapsed(int postion) {

        }

    }

    /**
     * Maps a title position to the name TextView bound to it, so callbacks that get only a
     * position can reach the view; because getTitleView removes a view before putting it, each
     * view appears under at most one position.
     */
    Map<Integer, TextView> map_tv = new HashMap<Integer, TextView>();

    @Override
    public View getContentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_groups_content, null);
            childViewHoder holder = new childViewHoder(convertView);
            convertView.setTag(holder);
        }
        childViewHoder holder = (childViewHoder) convertView.getTag();
        // A group with no cached child adapter gets a new one over its chapters, attached to the
        // nested list; a cached adapter is only told to refresh.
        adapter = map.get(position);
        if (adapter == null) {
            adapter = new SubjectFWNChildAdapter(context, list.get(position).getChapters());
            holder.listView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        // Replaced on every bind because it captures position, so a reused content view opens
        // chapters of the group it now shows. The tapped chapter's question ids, names and id
        // travel to SubjectQuestionListActivity as extras, with type under "title".
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int childPosition, long id) {
                long[] list_questionid = list.get(position).getChapters().get(childPosition).getList_questionid();
                Intent mIntent = new Intent(context, SubjectQuestionListActivity.class);
                mIntent.putExtra("list", list_questionid);
                mIntent.putExtra("title", type);
                mIntent.putExtra("subject_name", list.get(position).getCate_name());
                mIntent.putExtra("chapter_name", list.get(position).getChapters().get(childPosition).getCate_name());
                mIntent.putExtra("chapter_id", list.get(position).getChapters().get(childPosition).getCate_id());
                context.startActivity(mIntent);
            }

        });
        return convertView;

    }

    private class childViewHoder {
        private MyListView listView;

        public childViewHoder(View view) {
            listView = (MyListView) view.findViewById(R.id.main_groups_item_content_listview);
        }

    }

    private class ViewHoder {
        private TextView tv_Name;
        private TextView tv_Num;

        public ViewHoder(View convertView) {
            tv_Name = (TextView) convertView.findViewById(R.id.mycollect_groups_tv_name);
            tv_Num = (TextView) convertView.findViewById(R.id.mycollect_groups_tv_num);
        }
    }
}
