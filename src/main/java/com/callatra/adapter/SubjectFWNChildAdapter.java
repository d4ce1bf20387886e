package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.twoTitleDb;

import java.util.List;

/**
 * 错题、笔记、收藏中一个科目下的章节行：章节名和该章的题数
 */
public class SubjectFWNChildAdapter extends BaseAdapter {
	private Context context;
	private List<twoTitleDb> list;

	public SubjectFWNChildAdapter(Context context, List<twoTitleDb> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_child, null);
			convertView.findViewById(R.id.spro_child).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.main_child_tv_name)).setText(list.get(position).getCate_name());
		((TextView) convertView.findViewById(R.id.main_child_tv_num)).setText(list.get(position).getTotal() + "题");
		return convertView;
	}
}
