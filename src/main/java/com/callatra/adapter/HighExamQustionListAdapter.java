package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.HighExamQuestionChildrenBean;

import java.util.List;

/**
 * 高频考点一个分类下的各期：加锁的显示锁，未到开通时间的标出“未开通”
 */
public class HighExamQustionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HighExamQuestionChildrenBean> list;

	public HighExamQustionListAdapter(Context context, List<HighExamQuestionChildrenBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_high_question_cate, null);
		}
		HighExamQuestionChildrenBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
		convertView.findViewById(R.id.iv_lock).setVisibility(bean.getIsLock() == 0 ? View.VISIBLE : View.GONE);
		TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		tv_state.setVisibility(bean.getIsLock() != 0 && bean.getTime() > System.currentTimeMillis() / 1000 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
