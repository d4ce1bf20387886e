/*
 * Shows label chips whose text is "title count". A chip is yellow with white text when is_click is
 * "1", and white with gray text otherwise.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.LableBean;

import java.util.List;

public class QuestionLableAdapter extends BaseAdapter {
	private Context context;
	private List<LableBean> list_label;

	public QuestionLableAdapter(Context context, List<LableBean> list_label) {
		this.context = context;
		this.list_label = list_label;
	}

	@Override
	public int getCount() {
		return list_label.size();
	}

	@Override
	public Object getItem(int position) {
		return list_label.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新数据
	 * 
	 * @param list_label
	 */
	public void setData(List<LableBean> list_label) {
		// Only the list reference is swapped here. The caller must still call notifyDataSetChanged
		// before the view redraws.
		this.list_label = list_label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lable_view, null);
			viewHoder = new ViewHoder(convertView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		LableBean mLableBean = new LableBean();
		mLableBean = list_label.get(position);
		// For example, title "Herbs" with count 12 shows "Herbs 12".
		viewHoder.tv_lable.setText(mLableBean.getTitle() + " "
				+ mLableBean.getCount());
		// getIs_click must be non-null because equals is called on it. Any value other than "1",
		// including "0" or "", gives the unselected style.
		if (mLableBean.getIs_click().equals("1")) {
			viewHoder.tv_lable.setTextColor(context.getResources().getColor(
					R.color.white));
			viewHoder.tv_lable
					.setBackgroundResource(R.drawable.lable_yellow_bg);
		} else {
			viewHoder.tv_lable.setTextColor(context.getResources().getColor(
					R.color.gray_font));
			viewHoder.tv_lable.setBackgroundResource(R.drawable.lable_white_bg);

		}
		return convertView;
	}

	private class ViewHoder {
		private TextView tv_lable;

		public ViewHoder(View view) {
			tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		}
	}
}
