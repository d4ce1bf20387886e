/*
 * Renders one question's answer options as list rows, each showing "item_no.content" plus an icon
 * and text colour picked from the option's type string. leixing decides which type codes are
 * handled. Mode 0 knows only unselected "0" and selected "1", mode 3 adds "2" and "4" as green ok,
 * and any other mode adds "3" as red error and shows "4" in red with its own icon. upData swaps in
 * a new list and asks the list view to redraw. The constructor also reads the stored
 * "submitanswer" list and records its size.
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
import com.callatra.bean.QuestBean;
import com.callatra.bean.QuestItem;
import com.callatra.db.SharePreferencesUtils;

import java.util.List;
import java.util.Map;

/**
 * 测试题目选项的Adapter
 */
public class SubCeshiAdapter extends BaseAdapter {
	private Context context;
	private List<QuestItem> list;
	/**
	 * Overwritten on each getView call, so it holds only the type of the row bound last.
	 */
	private String type;
	private List<QuestBean> mqBeans;
	private int leixing;

	private List<Map<String, String>> savelist;
	private int lenght;

	public SubCeshiAdapter(Context context, List<QuestItem> list,
			int leixing) {
		this.context = context;
		this.list = list;
		this.leixing = leixing;
		// Read once when the adapter is built.
		savelist = SharePreferencesUtils.getInfo(context, "submitanswer");
		lenght = savelist.size();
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
	 * Replaces the reference rather than merging. notifyDataSetChanged makes the list view call
	 * getView again for the rows it shows.
	 */
	public void upData(List<QuestItem> list) {
		this.list = list;
		notifyDataSetChanged();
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
		String quest = list.get(position).getContent();
		// When content is null the text is left untouched, so a recycled row keeps the previous
		// option's text.
		if (quest != null) {
			viewHoder.tv_content.setText(list.get(position).getItem_no() + "."
					+ list.get(position).getContent());
		}
		type = list.get(position).getType();

		if (leixing == 0) {
			// A null type is treated like "0". A code not handled in this mode, for example "3"
			// when leixing is 0, leaves the reused row's colour and icon as they were.
			if ((type == null) || (type.equals("0"))) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));

				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_no);
			} else if (type.equals("1")) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_yes);

			}
		} else if (leixing == 3) {
			// Mode 3 adds the green ok state for both "2" and "4" but does not handle "3".
			if ((type == null) || (type.equals("0"))) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));

				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_no);

			} else if (type.equals("1")) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_yes);

			} else if (type.equals("2")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.green));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_ok);

			} else if (type.equals("4")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.green));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_ok);
			}
		} else {
			// Taken for every leixing other than 0 and 3, for example 1 or 2.
			if ((type == null) || (type.equals("0"))) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_no);

			} else if (type.equals("1")) {

				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.gray_font));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_yes);

			} else if (type.equals("2")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.green));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_ok);

			} else if (type.equals("3")) {
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.app_theme_red));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_error);

			} else if (type.equals("4")) {
				// Here "4" is red with the ok_lack icon, while mode 3 shows the same code in green
				// with the plain ok icon.
				viewHoder.tv_content.setTextColor(context.getResources()
						.getColor(R.color.app_theme_red));
				viewHoder.img_select
						.setImageResource(R.drawable.icon_options_select_ok_lack);
			}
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
