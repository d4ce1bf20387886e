/*
 * Shows one row per QuestBean, each a white label on a round red background, with its text taken
 * from labels at the same index. The count comes from mqBeans, so labels must have at least as
 * many entries or getView throws IndexOutOfBoundsException.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.QuestBean;

import java.util.List;

public class SubFrrAdapter extends BaseAdapter {
	private Context context;
	private List<QuestBean> mqBeans;
	private List<String> labels;

	public SubFrrAdapter(Context context, List<QuestBean> mqBeans, List<String> labels) {
		this.context = context;
		this.mqBeans = mqBeans;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return mqBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mqBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.questrinlist, null);
			viewHoder = new ViewHoder(convertView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// Background and colour are set again on every bind, so every row looks the same whether
		// or not it was recycled.
		viewHoder.tv.setBackgroundResource(R.drawable.red_yuan);
		viewHoder.tv.setTextColor((context.getResources().getColor(R.color.white)));
		// The "" + prefix turns a null label into the text "null".
		viewHoder.tv.setText("" + labels.get(position));
		return convertView;

	}

	private class ViewHoder {
		private TextView tv;

		public ViewHoder(View view) {
			tv = (TextView) view.findViewById(R.id.textView1);
		}
	}

}
