package com.example.psygarden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.List;

/**
 * 发帖身份选择的列表：每行显示一项的 name（分组名或马甲昵称）
 */
public class CircleTopicAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<HashMap<String, String>> items;

	public CircleTopicAdapter(Context context, List<HashMap<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_textview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_textview)).setText(items.get(position).get("name"));
		return convertView;
	}
}
