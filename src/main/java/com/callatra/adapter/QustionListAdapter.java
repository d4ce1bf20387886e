/*
 * Draws a numbered answer sheet, one circle per question id. A cell is filled (gray_yuan2, white
 * text) when the map holds a non-empty string for its id, and otherwise shows the grey outline.
 * Labels are position + 1.
 */
package com.callatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import java.util.HashMap;
import java.util.Map;

public class QustionListAdapter extends BaseAdapter {

	private Context mContext;
	private long[] ids;
	private Map<Long, String> map;
	private LayoutInflater mLayoutInfalter;

	public QustionListAdapter(Context mContext, long[] ids, Map<Long, String> map) {
		super();
		this.mContext = mContext;
		this.ids = ids;
		this.map = map;
		this.mLayoutInfalter = LayoutInflater.from(mContext);
		// A null map becomes an empty one, so getView can call get without a null check and every
		// cell draws as unanswered.
		if (null == this.map) {
			this.map = new HashMap<Long, String>();
		}
	}

	@Override
	public int getCount() {
		// Null or empty ids give zero rows, so getView is never asked for a position.
		if (this.ids != null && this.ids.length > 0) {
			return this.ids.length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QViewHoder viewHolde;
		if (convertView == null) {
			convertView = mLayoutInfalter.inflate(R.layout.questrinlist, null);
			viewHolde = new QViewHoder(convertView);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (QViewHoder) convertView.getTag();
		}
		viewHolde.tv.setText("" + (position + 1));
		// The long id is boxed to Long for the lookup. TextUtils.isEmpty treats both a missing key
		// (null) and "" as unanswered.
		if (TextUtils.isEmpty(this.map.get(this.ids[position]))) {
			viewHolde.tv.setBackgroundResource(R.drawable.grey_yuan);
			viewHolde.tv.setTextColor(mContext.getResources().getColor(R.color.gray_font));
		} else {
			viewHolde.tv.setBackgroundResource(R.drawable.gray_yuan2);
			viewHolde.tv.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	private class QViewHoder {
		private TextView tv;

		public QViewHoder(View view) {
			tv = (TextView) view.findViewById(R.id.textView1);
		}
	}
}
