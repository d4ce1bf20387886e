/*
 * Shows each twoTitleDb chapter in item_main_child with its name and question count; a total of 12
 * reads "12题".
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.twoTitleDb;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;

import java.util.List;

/**
 * 错题、笔记、收藏中一个科目下的章节行：章节名和该章的题数
 */
public class SubjectFWNChildAdapter extends CommAdapter<twoTitleDb> {

	public SubjectFWNChildAdapter(Context context, List<twoTitleDb> list) {
		super(list, context, R.layout.item_main_child);
	}

	@Override
	protected void convert(ViewHolder vholder, twoTitleDb item, int pos) {
		// spro_child is hidden in every row of this list.
		vholder.getView(R.id.spro_child).setVisibility(View.GONE);
		vholder.setText(R.id.main_child_tv_name, item.getCate_name());
		vholder.setText(R.id.main_child_tv_num, item.getTotal() + "题");
	}
}
