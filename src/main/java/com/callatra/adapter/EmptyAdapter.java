/*
 * Placeholder adapter that always reports one disabled row. That row is a centred grey text from
 * R.string.empty_list, so the list shows a message instead of nothing.
 */
package com.callatra.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/**
 * A list's content when there is nothing to show: one row saying so, which cannot be clicked.
 */
public class EmptyAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object stands behind the row, so callers get null for any position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false keeps the row from being tapped or highlighted.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The TextView is built once and reused through convertView, since there is only one kind
		// of row.
		if (convertView == null) {
			TextView textView = new TextView(parent.getContext());
			// Converts 40 dp to pixels: on a screen of density 2.0, the top and bottom padding is
			// 80 px each.
			int padding = (int) (40 * parent.getResources().getDisplayMetrics().density);
			textView.setPadding(0, padding, 0, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setText(R.string.empty_list);
			textView.setTextColor(parent.getResources().getColor(R.color.gray_font));
			// List views expect AbsListView.LayoutParams on their row views.
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = textView;
		}
		return convertView;
	}
}
