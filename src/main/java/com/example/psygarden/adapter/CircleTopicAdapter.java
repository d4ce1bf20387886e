/*
 * SimpleAdapter copies each map's "name" value into tv_textview of list_item_textview; other keys
 * in the map are not shown.
 */
package com.example.psygarden.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.List;

/**
 * 发帖身份选择的列表：每行显示一项的 name（分组名或马甲昵称）
 */
public class CircleTopicAdapter extends SimpleAdapter {

	public CircleTopicAdapter(Context context, List<HashMap<String, String>> items) {
		super(context, items, R.layout.list_item_textview, new String[] {"name"}, new int[] {R.id.tv_textview});
	}
}
