/*
 * Fills the answer-card grid for recitation mode. There is one cell per question id, every cell is
 * green with white text, and cells are numbered from 1; the ids are only counted and are never
 * read.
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
import com.callatra.utils.CommonUtil;

/**
 * @Function: 答题卡界面的GridView的属性
 */
public class RecitationModeListAdapter extends BaseAdapter {

    private Context mConext;
    private LayoutInflater mLayoutInflater;
    private long [] ids;

    public RecitationModeListAdapter(Context context, long[] id)
    {
        mConext = context;
        ids = id;
        mLayoutInflater = LayoutInflater.from(mConext);

    }

    @Override
    public int getCount() {
        return (ids != null && ids.length > 0) ? ids.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Cells carry no data, so the item is null and the id below is always 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoder viewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.adapter_questionlist_gridview, null);
            viewHolder = new ViewHoder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHoder) view.getTag();
        }
        // Style and text are set on every bind, so recycled cells never keep stale numbers.
        viewHolder.tv.setBackgroundResource(R.drawable.drawable_quetionlist_green);
        viewHolder.tv.setTextColor(mConext.getResources().getColor(R.color.white));
        viewHolder.tv.setText(""+(i+1));
        // Square cells one seventh of the screen width on each side. A 1080 px screen gives 1080/7
        // = 154 px, because integer division drops the fraction.
        AbsListView.LayoutParams parames =  new AbsListView.LayoutParams(CommonUtil.getScreenWidth(mConext)/7, CommonUtil.getScreenWidth(mConext)/7);
        viewHolder.tv.setLayoutParams(parames);
        return view;
    }

    private class ViewHoder{
        private TextView tv;
        public ViewHoder(View view){
            tv = (TextView) view.findViewById(R.id.questionList_item_tv);
        }
    }
}
