/*
 * Renders a square grid of question cells from an array of question ids. For each cell, getView
 * loads the answered record from the main DAO session to choose its colour. It then loads the
 * question info from the TiKu session to choose the number shown, so each draw costs up to two
 * database loads. Cell colour is gray when there is no answer, red when is_right is "0", and green
 * for any other value.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.utils.CommonUtil;

/**
 * 题列表
 *
 */
public class QuestionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each id serves as the primary key in both the answered-question table and the question info
	 * table.
	 */
	private long[] list_questionid;
	/**
	 * "year" shows number_number and "subject" shows s_num. Any other value leaves the text as it
	 * was, either the layout default or whatever a recycled view last showed.
	 */
	private String type = "";

	public QuestionListAdapter(Context context, long[] list_questionid,
			String type) {
		this.context = context;
		this.list_questionid = list_questionid;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list_questionid.length;
	}

	@Override
	public Object getItem(int position) {
		return list_questionid[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 更新数据源
	 */
	public void setData(long[] list_questionid) {
		// Only the array reference is replaced; the caller must call notifyDataSetChanged to
		// redraw.
		this.list_questionid = list_questionid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_questionlist_gridview, null);
			viewHoder = new ViewHoder(convertView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// Clearing the session's cached entities makes the load below read the stored row, so
		// answers saved since the last draw are reflected.
		ProjectApp.getDaoSession(context).clear();
		AnsweredQuestionBean mAnsweredQuestionBean = ProjectApp
				.getDaoSession(context).getAnsweredQuestionBeanDao()
				.load(list_questionid[position]);
		if (mAnsweredQuestionBean == null) {
			viewHoder.tv.setBackgroundResource(R.drawable.drawable_gray);
			viewHoder.tv.setTextColor(context.getResources().getColor(
					R.color.gray_font));
		} else {
			// getIs_right must be non-null. Only "0" gives red, while "1" or any other value gives
			// green.
			if (mAnsweredQuestionBean.getIs_right().equals("0")) {
				viewHoder.tv
						.setBackgroundResource(R.drawable.drawable_quetionlist_red);
				viewHoder.tv.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				viewHoder
						.tv.setBackgroundResource(R.drawable.drawable_quetionlist_green);
				viewHoder.tv.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		}
		if (type.equals("year")) {
			// The question info row must exist for this id, because getNumber_number is called on
			// the loaded result without a check.
			viewHoder.tv.setText(""
					+ ProjectApp
							.getTiKuDaoSession(context)
							.getQuestionInfoBeanDao()
							.load(list_questionid[position]).getNumber_number());
		} else if (type.equals("subject")) {
			viewHoder.tv.setText(""
					+ ProjectApp
							.getTiKuDaoSession(context)
							.getQuestionInfoBeanDao()
							.load(list_questionid[position]).getS_num());
		}

		// Each cell is one seventh of the screen width on both sides, using integer division. For
		// example, 1080 px gives 154 px square cells.
		AbsListView.LayoutParams parames = new AbsListView.LayoutParams(
				CommonUtil.getScreenWidth(context) / 7,
				(CommonUtil.getScreenWidth(context) / 7));
		viewHoder.tv.setLayoutParams(parames);

		return convertView;
	}

	private class ViewHoder {
		private TextView tv;

		public ViewHoder(View view) {
			tv = (TextView) view.findViewById(R.id.questionList_item_tv);
		}
	}
}
