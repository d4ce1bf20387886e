/*
 * Builds one row per year, showing the year, its total question count followed by "题", a picture
 * chosen by the year modulo 12, and a progress bar. The bar is fed from answered-question records
 * whose Number contains the year text. It takes two queries per row, one for all answered records
 * and one for those with Is_right equal to 0.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionYearBean;
import com.callatra.widget.SpringProgressView;

import java.util.List;

/**
 * 年份列表页面
 */
public class QuestionYearAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QuestionYearBean> mList;
	private Context context;
	/**
	 * The array must hold at least 12 drawable ids. The switch maps year % 12 to an index, for
	 * example 2020 % 12 = 4 picks mDrawable[0] and 2016 % 12 = 0 picks mDrawable[8].
	 */
	private int[] mDrawable;

	public QuestionYearAdapter(Context context, List<QuestionYearBean> list,
			int[] resid) {
		mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.context = context;
		this.mDrawable = resid;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_question_year,
					null);
			holder = new ViewHolder();
			holder.spring_progress_view = (SpringProgressView) convertView
					.findViewById(R.id.spring_progress_view);
			holder.iv_zodiac = (ImageView) convertView
					.findViewById(R.id.iv_zodiac);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_question_num = (TextView) convertView
					.findViewById(R.id.tv_question_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_year.setText(mList.get(position).getYear());
		holder.tv_question_num.setText(mList.get(position).getTotal() + "题");

		// getYear must parse as an int, otherwise parseInt throws NumberFormatException. A
		// negative year gives a negative remainder that reaches default, which sets no image.
		switch (Integer.parseInt(mList.get(position).getYear()) % 12) {
		case 0:
			holder.iv_zodiac.setBackgroundResource(mDrawable[8]);// shen
			break;
		case 1:
			holder.iv_zodiac.setBackgroundResource(mDrawable[9]);// you
			break;
		case 2:
			holder.iv_zodiac.setBackgroundResource(mDrawable[10]);// xu
			break;
		case 3:
			holder.iv_zodiac.setBackgroundResource(mDrawable[11]);// hai
			break;
		case 4:
			holder.iv_zodiac.setBackgroundResource(mDrawable[0]);// zi
			break;
		case 5:
			holder.iv_zodiac.setBackgroundResource(mDrawable[1]);// chou
			break;
		case 6:
			holder.iv_zodiac.setBackgroundResource(mDrawable[2]);// yin
			break;
		case 7:
			holder.iv_zodiac.setBackgroundResource(mDrawable[3]);// mao
			break;
		case 8:
			holder.iv_zodiac.setBackgroundResource(mDrawable[4]);// chen
			break;
		case 9:
			holder.iv_zodiac.setBackgroundResource(mDrawable[5]);// si
			break;
		case 10:
			holder.iv_zodiac.setBackgroundResource(mDrawable[6]);// wu
			break;
		case 11:
			holder.iv_zodiac.setBackgroundResource(mDrawable[7]);// wei
			break;

		default:
			break;
		}
		// The LIKE pattern "%year%" matches any Number that contains the year text anywhere.
		List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp
				.getDaoSession(context).getAnsweredQuestionBeanDao()
				.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Number.like("%"+mList.get(position).getYear()+"%")).list();
		// This uses the same year filter plus Is_right = 0, so its size is the wrong-answer count
		// for the year.
		List<AnsweredQuestionBean> list_WrongBean = ProjectApp
				.getDaoSession(context)
				.getAnsweredQuestionBeanDao()
				.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Number.like("%"+mList.get(position).getYear()+"%"),
						AnsweredQuestionBeanDao.Properties.Is_right.eq(0)).list();
		// getTotal must parse as a float. For example, total "120" with 30 answered and 8 wrong
		// passes (120, 8, 22). Any answered row whose Is_right is not 0 counts as right.
		holder.spring_progress_view.setMaxErrRightCount(
				Float.parseFloat(mList.get(position).getTotal()),
				list_WrongBean.size(),
				list_AnsweredQuestionBean.size()-list_WrongBean.size());
		return convertView;
	}

	/**
	 * Replaces the list and redraws at once.
	 */
	public void updateData(List<QuestionYearBean> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		SpringProgressView spring_progress_view;
		ImageView iv_zodiac;
		TextView tv_year, tv_question_num;
	}

}
