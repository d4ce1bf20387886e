/*
 * Shows high-frequency error categories as rows: a title, plus a state label shown only while the
 * category's time still lies in the future.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.HighErrorBean;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;

import java.util.List;

/**
 * 高频错题的分类列表：一行一个分类，未到开通时间的标出“未开通”
 */
public class HighErrorQuestionAdapter extends CommAdapter<HighErrorBean> {

	public HighErrorQuestionAdapter(Context context, List<HighErrorBean> list) {
		super(list, context, R.layout.item_high_question_cate);
	}

	@Override
	protected void convert(ViewHolder vholder, HighErrorBean bean, int pos) {
		vholder.setText(R.id.tv_title, bean.getTitle());
		// getTime is compared in seconds, so the current millis are divided by 1000. With time
		// 5000 and a clock at 4000 s, the label shows; once the clock passes 5000 s, it hides.
		vholder.getView(R.id.tv_state).setVisibility(bean.getTime() > System.currentTimeMillis() / 1000 ? View.VISIBLE : View.GONE);
		// The shared row layout's lock icon is always hidden in this list.
		vholder.getView(R.id.iv_lock).setVisibility(View.GONE);
	}
}
