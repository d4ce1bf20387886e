/*
 * Drives a two-level list. Each oneTitleDb group row shows its cate_name and count, and its
 * chapters list supplies the child rows, labelled "Unit " plus the unit code after its first
 * character. The type field chooses the count wording at both levels.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;

import java.util.List;

/**
 * 按年份分组的错题、收藏、笔记本：一组一年，子项为该年有记录的单元（U1..U4），
 * 数字按 type（error/collect/note）写成“错N题”“收藏N题”“N条笔记”
 */
public class SubjectFWNExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<oneTitleDb> list;
	private String type;

	public SubjectFWNExpandableListAdapter(Context context, List<oneTitleDb> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * type is compared with equals, so it must be non-null. A total of "3" gives "错3题" for error
	 * and "收藏3题" for collect. Every other type, including note, gives "3条笔记".
	 */
	private String countText(String total) {
		if (type.equals("error")) {
			return "错" + total + "题";
		} else if (type.equals("collect")) {
			return "收藏" + total + "题";
		}
		return total + "条笔记";
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group must hold a non-null chapters list, whose size is the child count.
		return list.get(groupPosition).getChapters().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_groups, null);
		}
		oneTitleDb bean = list.get(groupPosition);
		((TextView) convertView.findViewById(R.id.mycollect_groups_tv_name)).setText(bean.getCate_name());
		((TextView) convertView.findViewById(R.id.mycollect_groups_tv_num)).setText(countText(bean.getTotal()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_child, null);
		}
		// substring(1) drops the unit code's first character, so "U3" becomes "Unit 3". The code
		// must be non-null, and an empty code throws.
		twoTitleDb bean = list.get(groupPosition).getChapters().get(childPosition);
		((TextView) convertView.findViewById(R.id.main_child_tv_name)).setText("Unit " + bean.getUnit().substring(1));
		((TextView) convertView.findViewById(R.id.main_child_tv_num)).setText(countText(bean.getTotal()));
		// spro_child in the shared row layout is hidden for every child.
		convertView.findViewById(R.id.spro_child).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
