/*
 * Shows the periods under one high-frequency exam-point category, using the category row layout. A
 * row shows the lock while isUnlock is 0; otherwise it shows the state label until the start time
 * passes.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.HighExamQuestionChildrenBean;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;

import java.util.List;

/**
 * 高频考点一个分类下的各期：加锁的显示锁，未到开通时间的标出“未开通”
 */
public class HighExamQustionListAdapter extends CommAdapter<HighExamQuestionChildrenBean> {

	public HighExamQustionListAdapter(Context context, List<HighExamQuestionChildrenBean> list) {
		super(list, context, R.layout.item_high_question_cate);
	}

	@Override
	public int getCount() {
		// HighExamQuestionFragment hands in no list when its arguments carry no bean.
		return mData == null ? 0 : mData.size();
	}

	@Override
	protected void convert(ViewHolder vholder, HighExamQuestionChildrenBean bean, int pos) {
		vholder.setText(R.id.tv_title, bean.getTitle());
		// The two markers never show together. isUnlock 0 shows only the lock. With isUnlock 1,
		// time 5000 and a clock at 4000 s, only the label shows; at 6000 s, neither does.
		vholder.getView(R.id.iv_lock).setVisibility(bean.getIsUnlock() == 0 ? View.VISIBLE : View.GONE);
		vholder.getView(R.id.tv_state).setVisibility(bean.getIsUnlock() != 0 && bean.getTime() > System.currentTimeMillis() / 1000 ? View.VISIBLE : View.GONE);
	}
}
