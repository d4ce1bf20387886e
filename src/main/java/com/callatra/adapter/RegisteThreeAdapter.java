/*
 * Feeds a picker list with titles from one of three lists chosen by flag: 3 for current majors, 4
 * for target majors and 5 for exam times. Each constructor stores only one list, so the flag
 * passed must name that list or getCount reads a null list. getCount, getItem and getView branch
 * on flag in the same order. Any other flag gives an empty list, and getItem returns null.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.MessNowmajorItemBean;
import com.callatra.bean.MessTargetmajorItemBean;

import java.util.List;

public class RegisteThreeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read on every call, so changing it after construction switches which list is
     * used. The default of 1 matches no branch.
     */
    public int flag = 1;
    List<MessTargetmajorItemBean> messTargetmajorItemBeans;
    List<MessNowmajorItemBean> messNowmajorItemBeans;
    List<String> exam_time;
    /**
     * Stores only the target majors, which flag 4 reads.
     */
    public RegisteThreeAdapter(int flag,Context context, List<MessTargetmajorItemBean> messTargetmajorItemBeans) {
        this.context = context;
        this.flag = flag;
        this.messTargetmajorItemBeans = messTargetmajorItemBeans;
    }
    /**
     * Stores only the current majors, which flag 3 reads.
     */
    public RegisteThreeAdapter(Context context,int flag, List<MessNowmajorItemBean> messNowmajorItemBeans) {
        this.context = context;
        this.flag = flag;
        this.messNowmajorItemBeans = messNowmajorItemBeans;
    }
    /**
     * Stores only the exam times, which flag 5 reads.
     */
    public RegisteThreeAdapter(Context context,List<String> exam_time, int flag) {
        this.context = context;
        this.flag = flag;
        this.exam_time = exam_time;
    }

    @Override
    public int getCount() {
        // Example: flag 4 with six target majors gives six rows.
        if(flag==3){
            return messNowmajorItemBeans.size();
        }else if(flag==4){
            return  messTargetmajorItemBeans.size();
        }else if(flag==5){
            return exam_time.size();
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        if(flag==3){
            return messNowmajorItemBeans.get(position);
        }else if(flag==4){
            return  messTargetmajorItemBeans.get(position);
        }else if(flag==5){
            return exam_time.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on each call but is replaced by the tagged one when the row is
        // recycled.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_register_select, null);
            viewHoder.tv_register_select = (TextView) convertView.findViewById(R.id.tv_register_select);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        if(flag==3){
            // Text is set on every bind. For flags outside 3 to 5 a recycled row keeps its
            // previous text.
            viewHoder.tv_register_select.setText(messNowmajorItemBeans.get(position).getTitle().toString());
        }else if(flag==4){
            viewHoder.tv_register_select.setText(messTargetmajorItemBeans.get(position).getTitle().toString());
        }else if(flag==5){
            viewHoder.tv_register_select.setText(exam_time.get(position));
        }
        return convertView;
    }

    private class ViewHoder {
        private TextView tv_register_select;
    }

}
