package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.ExamInfomationBean;

import java.util.List;

/**
 * 考试资讯列表：标题、时间，已收藏的显示收藏标记
 */
public class ExaminfomationAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamInfomationBean> mList;

    public ExaminfomationAdapter(Context context, List<ExamInfomationBean> list) {
        this.mContext = context;
        this.mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_infomation, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamInfomationBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getCtime());
        holder.iv_collect.setVisibility(bean.getIs_collect() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        ImageView iv_collect;
    }
}
