/*
 * Feeds a BaseExpandableListAdapter from a list of video groups, each an inner list of
 * VideoJingBean items. A group header shows the parent_name of the group's first item, with an up
 * or down arrow chosen by the isExpanded flag the list passes in. Child rows show only each item's
 * title. Group and child ids are their positions, and hasStableIds reports true. ifWifiDialog is
 * separate from binding and asks for confirmation before it opens VideoPlayActivity with a given
 * URL.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.bean.VideoJingBean;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoJingExpandableListAdapter extends BaseExpandableListAdapter{
    /**
     * The outer list holds groups and the inner lists hold children; getChildrenCount, getChild
     * and getChildView index it directly, so positions must be in range.
     */
    private ArrayList<ArrayList<VideoJingBean>> mList;
    private Context context;
    /**
     * Header holders gathered in getGroupView; contains compares by reference because
     * groupsViewHoder does not override equals, so each holder is added once.
     */
    private List<groupsViewHoder> parentItems = new ArrayList<groupsViewHoder>();

    /**
     * mList2 must be non-null, because its size is logged here.
     */
    public VideoJingExpandableListAdapter(Context mContext, ArrayList<ArrayList<VideoJingBean>> mList2) {
        this.mList = mList2;
        this.context = mContext;
        LogUtils.e("长度长度",mList2.size()+"");
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // convert content view
        childViewHoder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_jing, null);
            holder = new childViewHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (childViewHoder) convertView.getTag();
        }
        // Only the title is bound; the start and lock icons in the holder keep whatever state the
        // layout or an earlier bind gave them.
        VideoJingBean vjBean = mList.get(groupPosition).get(childPosition);
        holder.tv_course_jing_title.setText(vjBean.getTitle());
        LogUtils.e("字名字",vjBean.getTitle());
        return convertView;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        groupsViewHoder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relive_groups, null);
            holder = new groupsViewHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (groupsViewHoder) convertView.getTag();
        }
        // An empty group has no first item to take its name from, so its recycled header is
        // cleared.
        if(mList.size()>0){
            if(mList.get(groupPosition).size()>0){
                // Only the first item is read, so the header shows its parent_name whatever the
                // later items carry.
                VideoJingBean vjBean = mList.get(groupPosition).get(0);
                holder.tv_Name.setText(vjBean.getParent_name());
                LogUtils.e("名字",vjBean.getParent_name());
                // isExpanded is supplied on each redraw, so the arrow follows the group's state
                // without extra listeners; both branches set the same text color.
                if(isExpanded){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tv_Name.setCompoundDrawables(null, null, drawable, null);
                    holder.tv_Name.setTextColor(context.getResources().getColor(R.color.shop_font_black));
                }else{
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tv_Name.setCompoundDrawables(null, null, drawable, null);
                    holder.tv_Name.setTextColor(context.getResources().getColor(R.color.shop_font_black));
                }
                // A holder is appended once, the first time it is bound.
                if(!parentItems.contains(holder)){
                    parentItems.add(holder);
                }
            }else{
                // Removing the drawable as well keeps a recycled header from showing a stale
                // arrow.
                holder.tv_Name.setText("");
                holder.tv_Name.setCompoundDrawables(null, null, null, null);
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class childViewHoder{
        private TextView tv_course_jing_title;
        private ImageView iv_course_jing_start;
        private  ImageView iv_course_jing_lock;


        public childViewHoder(View convertView) {
            tv_course_jing_title = (TextView) convertView.findViewById(R.id.tv_course_jing_title);
            iv_course_jing_start = (ImageView) convertView.findViewById(R.id.iv_course_jing_start);
            iv_course_jing_lock = (ImageView) convertView.findViewById(R.id.iv_course_jing_lock);
        }
    }

    private class groupsViewHoder{
        private TextView tv_Name;

        public groupsViewHoder(View convertView) {
            tv_Name = (TextView) convertView.findViewById(R.id.mycollect_groups_tv_name);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so an id stays tied to one item only while mList keeps its order.
        return true;
    }

    /**
     * The dialog is made non-cancellable, so the back key does not close it and it ends through
     * its buttons.
     */
    public void ifWifiDialog(final String video_url){
        final CustomDialog cd = new CustomDialog(context, 2);

        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });

        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback with the URL captured from the call, then dismisses the dialog.
                Intent mIntent = new Intent(context,VideoPlayActivity.class);
                mIntent.putExtra("video_url", video_url);
                context.startActivity(mIntent);
                cd.dismiss();
            }
        });
        cd.show();
    }

}
