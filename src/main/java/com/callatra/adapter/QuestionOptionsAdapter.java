/*
 * Lists the options of a question, one row per QuestionOptionBean, with the text "key.value". A
 * row's icon and text colour come from the option's type string. Null or "0" means unselected
 * gray, "1" is selected, "2" is correct in green, "3" is wrong in red, and "4" is correct but
 * incomplete in red. upData swaps the list and redraws the attached view.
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
import com.callatra.bean.QuestionOptionBean;

import java.util.List;

public class QuestionOptionsAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionOptionBean> list;
	/**
	 * Holds only the type of the row being drawn, and is overwritten on each getView call.
	 */
	private String type;

	public QuestionOptionsAdapter(Context context,
			List<QuestionOptionBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新数据
	 */
	public void upData(List<QuestionOptionBean> list) {
		this.list = list;
		// The list is redrawn right away, so callers need no separate notify call.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_questionoptions_listview, null);
			viewHoder = new ViewHoder(convertView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		/**
		 * 选项内容为空时不显示文字
		 */
		if (list.get(position).getValue() != null) {
			// Key and trimmed value, e.g. "A" and " text " give "A.text". With a null value the
			// text is cleared.
			viewHoder.tv_content.setText(list.get(position).getKey()
					+ "."
					+ list.get(position)
							.getValue().trim());
		} else {
			viewHoder.tv_content.setText("");
		}

		type = list.get(position).getType();
		// A type outside "0" to "4", such as "5", enters this branch but matches no case. The row
		// then keeps the icon and colour of whatever row last used the recycled view.
		if (type != null  && !type.equals("0")) {
			if (type.equals("1")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));
				viewHoder.img_select.setImageResource(R.drawable.icon_options_select_yes);// 已选答案
			} else if (type.equals("2")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.green));
				viewHoder.img_select.setImageResource(R.drawable.icon_options_select_ok);// 正确答案
			} else if (type.equals("3")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.app_theme_red));
				viewHoder.img_select.setImageResource(R.drawable.icon_options_select_error);// 错误答案
			} else if (type.equals("4")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.app_theme_red));
				viewHoder.img_select.setImageResource(R.drawable.icon_options_select_ok_lack);// 不全
			}
		} else {
			viewHoder.tv_content.setTextColor(context.getResources().getColor(
					R.color.gray_font));
			viewHoder.img_select
					.setImageResource(R.drawable.icon_options_select_no);// 未选中
		}
		return convertView;
	}

	private class ViewHoder {
		private ImageView img_select;
		private TextView tv_content;

		public ViewHoder(View view) {
			img_select = (ImageView) view
					.findViewById(R.id.QuestionOptions_item_img_select);
			tv_content = (TextView) view
					.findViewById(R.id.QuestionOptions_item_tv_content);
		}
	}
}
