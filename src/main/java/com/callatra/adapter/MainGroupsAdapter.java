/*
 * Shows each top-level category from the oneTitleDb list as an expandable row, with a header and a
 * nested chapter list. The header shows the category name and total, plus a progress bar. The
 * bar's counts come from greenDAO queries of answered and wrong records that match the category's
 * cate_p_id. The expanded content fills a MyListView with a MainChildAdapter over the category's
 * chapters. Tapping a chapter gathers its topics' question ids and opens
 * SubjectQuestionListActivity. The map field links getTitleView to myLisener: each bind records
 * the name TextView per position, so expand and collapse callbacks can swap that row's arrow icon.
 */
package com.callatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nhaarman.listviewanimations.MyAnimatorListener;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandCollapseListener;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.callatra.ProjectApp;
import com.callatra.activity.SubjectQuestionListActivity;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.utils.LogUtils;
import com.callatra.widget.MyListView;
import com.callatra.widget.SpringProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainGroupsAdapter extends ExpandableListItemAdapter<Integer> {
    private List<oneTitleDb> list;
    private Context context;
    private Activity activity;
    /**
     * Position-to-name-TextView lookup, filled in getTitleView and read by myLisener to find the
     * header whose arrow must change.
     */
    Map<Integer, TextView> map = new HashMap<>();
    private MainChildAdapter adapter;
    /**
     * Per-position MainChildAdapter cache, consulted by getContentView before it builds a new
     * child adapter.
     */
    Map<Integer,MainChildAdapter> adapterMap=new HashMap<>();

    public MainGroupsAdapter(Context context, List<Integer> items, List<oneTitleDb> list, MyAnimatorListener myAnimatorListener) {
        super(context, items, myAnimatorListener);
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns the number of categories, one per group.
     */
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Returns the chapter count of the category at groupPosition, which is the number of rows in
     * its nested list.
     */
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChapters().size();//子布局的条数
    }

    @Override
    public View getTitleView(final int position, View convertView, ViewGroup parent) {
        final groupsViewHoder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_groups, null);
            holder = new groupsViewHoder();
            holder.tv_Num = (TextView) convertView.findViewById(R.id.main_groups_tv_num);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.main_groups_tv_name);
            holder.main_groups_share = (TextView) convertView.findViewById(R.id.main_groups_share);
            holder.main_groups_layout = (RelativeLayout) convertView.findViewById(R.id.main_groups_layout);
            holder.llay_progress_view = (LinearLayout) convertView.findViewById(R.id.llay_progress_view);
            holder.spring_progress_view = (SpringProgressView) convertView.findViewById(R.id.spring_progress_view);
            convertView.setTag(holder);
        } else {
            holder = (groupsViewHoder) convertView.getTag();
        }
        oneTitleDb oneTitle = list.get(position);
        holder.tv_Name.setText(oneTitle.getCate_name());
        holder.tv_Num.setText(oneTitle.getTotal() + "题");
        // The TextView last bound for a position is kept, and a recycled TextView is dropped from
        // the position it showed before.
        map.values().remove(holder.tv_Name);
        map.put(position, holder.tv_Name);

        holder.main_groups_layout.setBackgroundResource(R.color.white);
        holder.main_groups_share.setVisibility(View.GONE);
        holder.llay_progress_view.setVisibility(View.VISIBLE);

        // Both queries filter on the same parent id, so the answered and wrong counts describe the
        // same category.
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder()
                .where(AnsweredQuestionBeanDao.Properties.Chapter_parent_id.eq(list.get(position).getCate_p_id())).list();
        List<WrongBean> list_WrongBean = ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder()
                .where(WrongBeanDao.Properties.Chapter_parent_id.eq(list.get(position).getCate_p_id())).list();
        // Sets the bar's maximum to the total and splits answered records into wrong and right.
        // For example, total "50" with 20 answered and 5 wrong gives max 50, 5 wrong and 15 right.
        // A total that is not a number makes Float.parseFloat throw NumberFormatException.
        holder.spring_progress_view.setMaxErrRightCount(Float.parseFloat(oneTitle.getTotal()), list_WrongBean.size(), list_AnsweredQuestionBean.size() - list_WrongBean.size());
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first. Each bind resets the arrow to the pointing-down icon and
        // the gray colour.
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        holder.tv_Name.setCompoundDrawables(null, null, drawable1, null);
        holder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        // Hides the soft keyboard when the header is touched. Returning false leaves the event
        // unconsumed, so the row's other touch handling still runs.
        holder.main_groups_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
// Attaches a myLisener, which reads map to find this adapter's header TextViews on expand and
// collapse.
setExpandCollapseListener(new myLisener());
        return convertView;

    }

    @Override
    public View getContentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_groups_content, null);
            childViewHoder viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        }

        childViewHoder holder = (childViewHoder) convertView.getTag();
        // A cached adapter is only refreshed with notifyDataSetChanged. Otherwise a new
        // MainChildAdapter is built over this category's chapters and set on the nested list.
        adapter=adapterMap.get(position);
        if(adapter==null){
            adapter = new MainChildAdapter(context, list.get(position).getChapters());
            holder.listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        holder.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_child, long id) {
                // The array has one slot per topic in the tapped chapter. For a chapter with 3
                // topics it holds 3 question ids. With no topics it is empty and nothing is
                // started.
                long[] list_questionid = new long[list.get(position).getChapters().get(position_child).getTopics().size()];
                if (list_questionid.length >= 1) {
                    for (int i = 0; i < list_questionid.length; i++) {
                        list_questionid[i] = list.get(position).getChapters().get(position_child).getTopics().get(i).getQuestion_id();
                    }
                    Intent mIntent = new Intent(context, SubjectQuestionListActivity.class);
                    // The question ids travel with the category name, chapter name and chapter id.
                    // The "title" extra is the fixed string "year".
                    mIntent.putExtra("list", list_questionid);
                    mIntent.putExtra("title", "year");
                    mIntent.putExtra("subject_name", list.get(position).getCate_name());
                    mIntent.putExtra("chapter_name", list.get(position).getChapters().get(position_child).getCate_name());
                    mIntent.putExtra("chapter_id", list.get(position).getChapters().get(position_child).getCate_id());
                    context.startActivity(mIntent);
                }

            }
        });

        return convertView;
    }


    /**
     * Caches the header's views so a recycled convertView skips findViewById.
     */
    private class groupsViewHoder {

        private TextView tv_Num, tv_Name;

        private LinearLayout llay_progress_view;
        private TextView main_groups_share;
        private SpringProgressView spring_progress_view;
        private RelativeLayout main_groups_layout;
    }

    /**
     * Holds the nested MyListView found in the content layout.
     */
    private class childViewHoder {
        private MyListView listView;

        public childViewHoder(View convertView) {
            listView = (MyListView) convertView.findViewById(R.id.main_groups_item_content_listview);
        }
    }

    /**
     * Shows text as a short Toast in the given context.
     */
    public void Toast_Show(Context context, String text) {

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

    }

    /**
     * Turns the arrow on a header into the pointing-up icon when the item expands, and back to
     * pointing down when it collapses. Positions with no TextView in map are skipped.
     */
    private class myLisener implements ExpandCollapseListener {

        private TextView tv;

        @Override
        public void onItemExpanded(int position) {
            LogUtils.e("", "onItemExpanded" + position);
            tv = map.get(position);
            if (tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_indicator_top), null);
            }
        }

        @Override
        public void onItemCollapsed(int position) {
            tv = map.get(position);
            LogUtils.e("", "onItemCollapsed" + position);
            if (tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_indicator_bottom), null);
            }

        }

        @Override
        public void onItemMyCollapsed(int position) {

        }
    }


}
