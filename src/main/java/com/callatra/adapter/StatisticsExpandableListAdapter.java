/*
 * Shows per-subject answer statistics as an expandable list, with each StatisticsSubjectBean as a
 * group and its son list as the children. Group and child rows print the user's and all students'
 * attempt counts and accuracy. The two difference fields turn dark red when their text starts with
 * "-". A warning icon toggles a warning image and writes "1" or "0" back into the bean's
 * is_warning field, so that state is kept in the data list rather than in the views. Group rows
 * also switch their indicator and divider by expansion, and each new group holder is recorded in
 * parentItems.
 */
package com.callatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.StatisticsSubjectBean;
import com.callatra.utils.Slit;

import java.util.ArrayList;
import java.util.List;

public class StatisticsExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Not copied. Every group and child index from the list view goes straight into this list and
	 * each bean's son list.
	 */
	private  List<StatisticsSubjectBean> list;
    private Context context;

	private int flag_sort;

    /**
     * Grows by one each time a group row is inflated, because each inflation creates a new holder.
     * contains compares by identity, since the holder class does not override equals.
     */
    private List<GroupsViewHoder> parentItems = new ArrayList<GroupsViewHoder>();

    public StatisticsExpandableListAdapter(Context context, List<StatisticsSubjectBean> list, int flag_sort) {
        this.list = list;
        this.context = context;
        this.flag_sort = flag_sort;

    }
    
    public void setFlagSort(int flag_sort){
    	this.flag_sort = flag_sort;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).son.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index alone is used as the id, so children at the same index in different
        // groups share an id.
        return childPosition;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).son.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
    	final ChildViewHoder viewHoder;
        //获取layout布局文件，视图装换成视图对象
        if (convertView == null) {
            // Inflated without a parent. The holder is stored in the tag so recycled child rows
            // skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_item_child, null);
            //设置子布局文件内容
            viewHoder = new ChildViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ChildViewHoder) convertView.getTag();
        }
        
        // Declared final so the click listener below can read and update this same bean.
        final StatisticsSubjectBean.StatisticsSubjectChildBean mStatisticsChildBean=list.get(groupPosition).son.get(childPosition);
        
        // 预警显示状态
		if (mStatisticsChildBean.is_warning.equals("0")) {
			// An is_warning of "0" hides both the icon and the warning image. Any other value
			// shows only the icon and leaves the image's visibility as the reused row had it.
			viewHoder.iv_statistics_warn.setVisibility(View.GONE);
			viewHoder.statistics_warn_content.setVisibility(View.INVISIBLE);
		} else {
			viewHoder.iv_statistics_warn.setVisibility(View.VISIBLE);
		}
		
        viewHoder.tv_Name.setText(""+mStatisticsChildBean.title);
        // Fields are joined as they are; a null field would print as "null".
        viewHoder.tv_statistics_item_self.setText("本人作答"+mStatisticsChildBean.person_total+"次，对"+mStatisticsChildBean.person_right+"次，正确率"+mStatisticsChildBean.person_percent);
        viewHoder.tv_statistics_item_content.setText("题库所有学员作答"+mStatisticsChildBean.total+"次，对"+mStatisticsChildBean.right+"次，正确率"+mStatisticsChildBean.percent);
      
        // The first character decides the colour: "-3%" gives #8c0000 and "3%" gives #999999. An
        // empty diff_percent or diff would make substring throw StringIndexOutOfBoundsException.
        if (mStatisticsChildBean.diff_percent.substring(0, 1).equals("-")) {
        	viewHoder.tv_statistics_item_content2.setTextColor(Color.parseColor("#8c0000"));
        	
        }else{
        	viewHoder.tv_statistics_item_content2.setTextColor(Color.parseColor("#999999"));
        	
        }
        if (mStatisticsChildBean.diff.substring(0, 1).equals("-")) {
        	viewHoder.tv_statistics_item_content3.setTextColor(Color.parseColor("#8c0000"));
        	
        }else{
        	viewHoder.tv_statistics_item_content3.setTextColor(Color.parseColor("#999999"));
        	
        }
        
        viewHoder.tv_statistics_item_content2.setText(mStatisticsChildBean.diff_percent);
        viewHoder.tv_statistics_item_content3.setText(mStatisticsChildBean.diff);
        
      //点击预警图片事件
		viewHoder.iv_statistics_warn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is replaced on every bind, so it always refers to the current
				// holder and bean. Closing writes "0", which hides the icon itself the next time
				// this row is bound.
				if (viewHoder.statistics_warn_content.getVisibility() == View.VISIBLE) {
					viewHoder.statistics_warn_content.setVisibility(View.INVISIBLE);
					mStatisticsChildBean.is_warning = "0";
				} else {
					// A new Slit is created on each click and started on the warning image before
					// the image is made visible.
					Slit slit=new Slit();
					slit.start(viewHoder.statistics_warn_content);
				    viewHoder.statistics_warn_content.setVisibility(View.VISIBLE);
					mStatisticsChildBean.is_warning = "1";
				}
			}
		});
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	final GroupsViewHoder viewHoder_ii;
    	 if (convertView == null) {
             convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_item, null);
             //设置父布局文件内容
             viewHoder_ii = new GroupsViewHoder(convertView);
             convertView.setTag(viewHoder_ii);
         } else {
        	 viewHoder_ii = (GroupsViewHoder) convertView.getTag();
         }
        
        final StatisticsSubjectBean mStatisticsGroupBean =list.get(groupPosition);
       
        // Unlike child rows, a group attaches the click listener only in the branch where the icon
        // is shown.
        if (mStatisticsGroupBean.is_warning.equals("0")) {
        	viewHoder_ii.iv_statistics_warn.setVisibility(View.GONE);
        	viewHoder_ii.statistics_warn_content.setVisibility(View.INVISIBLE);
		} else {
			viewHoder_ii.iv_statistics_warn.setVisibility(View.VISIBLE);
			viewHoder_ii.iv_statistics_warn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (viewHoder_ii.statistics_warn_content.getVisibility() == View.VISIBLE) {
						viewHoder_ii.statistics_warn_content.setVisibility(View.INVISIBLE);
						mStatisticsGroupBean.is_warning = "0";
					} else {
						Slit slit=new Slit();
						slit.start(viewHoder_ii.statistics_warn_content);
						viewHoder_ii.statistics_warn_content.setVisibility(View.VISIBLE);
						mStatisticsGroupBean.is_warning = "1";
					}
				}
			});
		}
        
        // Same text and colour rules as child rows, applied to the group bean's fields.
        viewHoder_ii.tv_Name.setText(""+mStatisticsGroupBean.title);
        viewHoder_ii.tv_statistics_item_self.setText("本人作答"+mStatisticsGroupBean.person_total+"次，对"+mStatisticsGroupBean.person_right+"次，正确率"+mStatisticsGroupBean.person_percent);
        viewHoder_ii.tv_statistics_item_content.setText("题库所有学员作答"+mStatisticsGroupBean.total+"次，对"+mStatisticsGroupBean.right+"次，正确率"+mStatisticsGroupBean.percent);
      
        if (mStatisticsGroupBean.diff_percent.substring(0, 1).equals("-")) {
        	viewHoder_ii.tv_statistics_item_content2.setTextColor(Color.parseColor("#8c0000"));
        	
        }else{
        	viewHoder_ii.tv_statistics_item_content2.setTextColor(Color.parseColor("#999999"));
        	
        }
        if (mStatisticsGroupBean.diff.substring(0, 1).equals("-")) {
        	viewHoder_ii.tv_statistics_item_content3.setTextColor(Color.parseColor("#8c0000"));
        	
        }else{
        	viewHoder_ii.tv_statistics_item_content3.setTextColor(Color.parseColor("#999999"));
        	
        }
        
        viewHoder_ii.tv_statistics_item_content2.setText(mStatisticsGroupBean.diff_percent);
        viewHoder_ii.tv_statistics_item_content3.setText(mStatisticsGroupBean.diff);
       
        // Expanded groups show the up indicator and hide the divider line; collapsed groups show
        // the down indicator and the line.
        if (isExpanded) {
            viewHoder_ii.image_show.setImageResource(R.drawable.icon_indicator_top);
            viewHoder_ii.line_my_key.setVisibility(View.GONE);
        } else {
            viewHoder_ii.image_show.setImageResource(R.drawable.icon_indicator_bottom);
            viewHoder_ii.line_my_key.setVisibility(View.VISIBLE);
        }

        // A linear scan per bind, which stays short because holders are added only for newly
        // inflated rows.
        if (!parentItems.contains(viewHoder_ii)) parentItems.add(viewHoder_ii);
        
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable, although they are positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //父布局的控件封装类
    private class GroupsViewHoder {
        /**
         * The group holder has the same statistic views as the child holder, plus the expand
         * indicator and the divider line.
         */
        private TextView tv_Name ,tv_statistics_item_self,tv_statistics_item_content,tv_statistics_item_content2,tv_statistics_item_content3;

        private ImageView iv_statistics_warn,statistics_warn_content,image_show;
        private View line_my_key;
        public GroupsViewHoder(View view) {
            tv_Name = (TextView) view.findViewById(R.id.tv_statistics_item_title);
            tv_statistics_item_self = (TextView) view.findViewById(R.id.tv_statistics_item_self);
            tv_statistics_item_content = (TextView) view.findViewById(R.id.tv_statistics_item_content);
            tv_statistics_item_content2 = (TextView) view.findViewById(R.id.tv_statistics_item_content2);
            tv_statistics_item_content3 = (TextView) view.findViewById(R.id.tv_statistics_item_content3);
            
            iv_statistics_warn=(ImageView) view.findViewById(R.id.iv_statistics_warn);
            statistics_warn_content=(ImageView) view.findViewById(R.id.statistics_warn_content);
            
            
            image_show=(ImageView) view.findViewById(R.id.image_show);
            line_my_key=view.findViewById(R.id.line_my_key);
        }
    }

    //子布局 的控件封装类
    private class ChildViewHoder {
        private TextView tv_Name ,tv_statistics_item_self,tv_statistics_item_content,tv_statistics_item_content2,tv_statistics_item_content3;
        private ImageView iv_statistics_warn,statistics_warn_content;
        public ChildViewHoder(View view) {
            // Only the title id differs from the group layout; the other ids are shared by both
            // row layouts.
            tv_Name = (TextView) view.findViewById(R.id.tv_statistics_item_child_title);
            tv_statistics_item_self = (TextView) view.findViewById(R.id.tv_statistics_item_self);
            tv_statistics_item_content = (TextView) view.findViewById(R.id.tv_statistics_item_content);
            tv_statistics_item_content2 = (TextView) view.findViewById(R.id.tv_statistics_item_content2);
            tv_statistics_item_content3 = (TextView) view.findViewById(R.id.tv_statistics_item_content3);
            
            iv_statistics_warn=(ImageView) view.findViewById(R.id.iv_statistics_warn);
            statistics_warn_content=(ImageView) view.findViewById(R.id.statistics_warn_content);
        }
    }

}
