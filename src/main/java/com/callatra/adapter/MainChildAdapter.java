/*
 * Binds chapter rows from twoTitleDb, each showing its name, its total question count and a
 * progress bar. The bar is fed from two local database tables, queried by the chapter's cate_id on
 * every bind. Rows whose total is "0" are greyed, with their arrow and progress bar hidden.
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
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.twoTitleDb;
import com.callatra.widget.SpringProgressView;

import java.util.List;

public class MainChildAdapter extends BaseAdapter {
    private Context context;
    private List<twoTitleDb> list;

    public MainChildAdapter(Context context, List<twoTitleDb> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * getItem and getItemId return fixed values whatever the position, so callers must look rows
     * up in the list by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class childViewHoder {
        private ImageView iv_right;
        private SpringProgressView spro_child;
        private TextView tv_Name;
        private TextView tv_Num;

        public childViewHoder(View view) {
            this.tv_Num = (TextView) view.findViewById(R.id.main_child_tv_num);
            this.tv_Name = (TextView) view.findViewById(R.id.main_child_tv_name);
            this.spro_child = (SpringProgressView) view.findViewById(R.id.spro_child);
            this.iv_right = (ImageView) view.findViewById(R.id.iv_right);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        childViewHoder viewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_main_child, null);
            viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (childViewHoder) convertView.getTag();
        }
        // Both queries run on each bind, for every row shown, on the thread that calls getView;
        // the counts used are record counts for this chapter id.
        List<AnsweredQuestionBean> list_AnsweredQuestionBean = ProjectApp.getDaoSession(this.context).getAnsweredQuestionBeanDao().queryBuilder().where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(this.list.get(position).getCate_id())).list();
        List<WrongBean> list_WrongBean = ProjectApp.getDaoSession(this.context).getWrongBeanDao().queryBuilder().where(WrongBeanDao.Properties.Chapter_id.eq(this.list.get(position).getCate_id())).list();
        // The right count is answered records minus wrong records. Example: total "20" with 12
        // answered and 5 wrong records passes 20.0, 5 and 7. getTotal must parse as a number, or
        // parseFloat throws NumberFormatException.
        viewHoder.spro_child.setMaxErrRightCount(Float.parseFloat(this.list.get(position).getTotal()), list_WrongBean.size(), list_AnsweredQuestionBean.size() - list_WrongBean.size());
        viewHoder.tv_Name.setText(this.list.get(position).getCate_name());
        viewHoder.tv_Num.setText(this.list.get(position).getTotal() + "题");
        // Both branches set both colours and both visibilities, so a recycled row never keeps
        // another chapter's greyed or normal look.
        if (this.list.get(position).getTotal().equals("0")) {
            viewHoder.tv_Name.setTextColor(this.context.getResources().getColor(R.color.gray_light));
            viewHoder.tv_Num.setTextColor(this.context.getResources().getColor(R.color.gray_light));
            viewHoder.iv_right.setVisibility(View.INVISIBLE);
            viewHoder.spro_child.setVisibility(View.GONE);
        } else {
            viewHoder.tv_Name.setTextColor(this.context.getResources().getColor(R.color.gray_font));
            viewHoder.tv_Num.setTextColor(this.context.getResources().getColor(R.color.gray_font));
            viewHoder.iv_right.setVisibility(View.VISIBLE);
            viewHoder.spro_child.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
