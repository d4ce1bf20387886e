/*
 * Fills a grid of numbered cells, one per question id, and colors each one gray, green or red
 * depending on whether the question is unanswered, answered right or answered wrong. For type 4,
 * the saved answer is compared with the right answer stored on the same UserAnserBean. For other
 * types, it is compared with the question's answer, taken from the passed list or, past the end of
 * that list, from the database. Cells are square, one seventh of the screen width.
 */
package com.callatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.UserAnserBean;
import com.callatra.bean.UserAnswer;
import com.callatra.utils.CommonUtil;

import java.util.List;
import java.util.Map;

public class PracticeModeListAdapter extends BaseAdapter {
	/**
	 * Question ids in grid order; position i shows the number i+1.
	 */
	private long[] questionIds;
	private Context mContext;
	/**
	 * Holds the saved answers; when it is null, every cell outside type 4 shows gray.
	 */
	private UserAnswer userAnswer;
	// 题目的类型
	private int type;
	private LayoutInflater mLayoutInflater;
	/**
	 * Optional questions indexed by position, used before falling back to a database load.
	 */
	private List<QuestionInfoBean> questionInfoList;

	public PracticeModeListAdapter(Context context, UserAnswer useranswer,
			long[] question, List<QuestionInfoBean> questinof, int type) {
		super();
		this.questionIds = question;
		this.mContext = context;
		this.userAnswer = useranswer;
		this.questionInfoList = questinof;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.type = type;

	}

	@Override
	public int getCount() {
		return questionIds != null && questionIds.length > 0 ? questionIds.length
				: 0;
	}

	/**
	 * Items and ids are not used; each cell is built from its position and questionIds.
	 */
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
		ViewHoder viewHoder = null;
		// Recycled cells are reused through the ViewHoder kept in their tag, and a new cell is
		// inflated only when no view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_questionlist_gridview, null);
			viewHoder = new ViewHoder(convertView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		viewHoder.tv.setText("" + (position + 1));
		Map<Long, UserAnserBean> map = null;
		if (userAnswer != null) {
			map = userAnswer.getUserAnser();
		}
		// Type 4 compares the saved answer with the bean's own right answer by exact,
		// case-sensitive equality; a missing bean or an empty answer shows gray.
		if (type == 4) {
			long id = questionIds[position];
			Map<Long, UserAnserBean> userMap = userAnswer.getUserAnser();
			UserAnserBean userBena = userMap.get(id);
			if (userBena == null) {
				viewHoder.tv.setBackgroundResource(R.drawable.drawable_gray);
				viewHoder.tv.setTextColor(mContext.getResources().getColor(
						R.color.gray_font));
			} else {
				String userStr = userBena.getAnser();
				String rightStr = userBena.getRightAnser();
				if (TextUtils.isEmpty(userStr)) {
					// 未作答
					viewHoder.tv.setBackgroundResource(R.drawable.drawable_gray);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.gray_font));
				} else if (userStr.equals(rightStr)) {
					// 回答正确
					viewHoder.tv
							.setBackgroundResource(R.drawable.drawable_quetionlist_green);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
				} else {
					// 回答错误
					viewHoder.tv
							.setBackgroundResource(R.drawable.drawable_quetionlist_red);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
				}
			}
		} else {
			// Without a saved-answer map, every cell is gray.
			if (map == null) {
				viewHoder.tv.setBackgroundResource(R.drawable.drawable_gray);
				viewHoder.tv.setTextColor(mContext.getResources().getColor(
						R.color.gray_font));
			} else {
				String answer = null;
				if (questionInfoList != null
						&& questionInfoList.size() > position) {
					answer = questionInfoList.get(position).getAnswer();
				} else {
					QuestionInfoBean questionInfoBean = ProjectApp
							.getTiKuDaoSession(mContext)
							.getQuestionInfoBeanDao().load(questionIds[position]);
					// A question not found in the database gives an empty answer, which the check
					// below shows as green.
					if (questionInfoBean != null) {
						answer = questionInfoBean.getAnswer();
					} else {
						answer = "";
					}
				}
				// Null when this id has no saved answer.
				String userAnswer = map.get(questionIds[position]) == null ? null
						: map.get(questionIds[position]).getAnser();
				// The checks run in order: no reference answer, then no user answer, then the
				// comparison. In the comparison, both sides are upper-cased and the reference
				// loses its commas before CommonUtil.sortKeys, so "ca" against "A,C" compares "CA"
				// with "AC" after sorting.
				if (TextUtils.isEmpty(answer)) {
					// 没有标准答案，按正确显示
					viewHoder.tv
							.setBackgroundResource(R.drawable.drawable_quetionlist_green);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
				} else if (TextUtils.isEmpty(userAnswer)) {
					// 未作答
					viewHoder.tv.setBackgroundResource(R.drawable.drawable_gray);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.gray_font));
				} else if (CommonUtil.sortKeys(userAnswer.toUpperCase()).equals(
						CommonUtil.sortKeys(answer.replace(",", "").toUpperCase()))) {
					// 回答正确
					viewHoder.tv
							.setBackgroundResource(R.drawable.drawable_quetionlist_green);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
				} else {
					// 回答错误
					viewHoder.tv
							.setBackgroundResource(R.drawable.drawable_quetionlist_red);
					viewHoder.tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
				}
			}
		}
		// Each cell is square, with width and height one seventh of the screen width.
		AbsListView.LayoutParams parames = new AbsListView.LayoutParams(
				CommonUtil.getScreenWidth(mContext) / 7,
				CommonUtil.getScreenWidth(mContext) / 7);
		viewHoder.tv.setLayoutParams(parames);
		return convertView;
	}

	/**
	 * Caches the number TextView so recycled cells skip findViewById.
	 */
	private class ViewHoder {
		private TextView tv;

		public ViewHoder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.questionList_item_tv);
		}

	}
}
