/*
 * Serves registration pickers from one of four lists. getCount, getItem and getView each branch on
 * flag with the same mapping, so all three read the list that the flag names. Each constructor
 * fills only one list, so an unmatched flag reaches a null list and throws in getCount. A flag
 * outside 1 to 4 gives an empty list. Rows use the same layout and text view as
 * RegisteThreeAdapter.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.MessNowmajorBean;
import com.callatra.bean.MessProvinceBean;
import com.callatra.bean.MessTargetBean;
import com.callatra.bean.MessTargetmajorBean;

import java.util.List;

/**
 * One adapter for four pickers, chosen by flag: 1 provinces (provinceList), 2 targets, 3
 * current majors, 4 target majors. The constructors differ only by parameter order, because
 * every list erases to List.
 */
public class RegistetSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read on every call, so changing it re-routes count, items and row text to another
     * list.
     */
    public int flag = 1;
    public List<MessNowmajorBean> messNowmajorBeans;
    private List<MessTargetmajorBean> messTargetmajorBeans;
    private List<MessProvinceBean> provinceList;
    private List<MessTargetBean> messTargetBeans;

    /**
     * Stores only the current majors, which flag 3 reads.
     */
    public RegistetSelectAdapter(int flag, List<MessNowmajorBean> messNowmajorBeans, Context context) {
        this.messNowmajorBeans = messNowmajorBeans;
        this.context = context;
        this.flag = flag;
    }

    /**
     * Stores only the target majors, which flag 4 reads.
     */
    public RegistetSelectAdapter(Context context, int flag, List<MessTargetmajorBean> messTargetmajorBeans) {
        this.messTargetmajorBeans = messTargetmajorBeans;
        this.context = context;
        this.flag = flag;
    }

    /**
     * Sets only provinceList, so flag must be 1.
     */
    public RegistetSelectAdapter(Context context, List<MessProvinceBean> provinceList, int flag) {
        this.context = context;
        this.provinceList = provinceList;
        this.flag = flag;
    }

    /**
     * Stores only the targets, which flag 2 reads.
     */
    public RegistetSelectAdapter(List<MessTargetBean> messTargetBeans, Context context, int flag) {
        this.messTargetBeans = messTargetBeans;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // Example: flag 2 with eight targets gives eight rows.
        if(flag==1){
            return provinceList.size();
        }else if(flag==2){
            return  messTargetBeans.size();
        }else if(flag==3){
            return messNowmajorBeans.size();
        }else if(flag==4){
            return  messTargetmajorBeans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(flag==1){
            return provinceList.get(position);
        }else if(flag==2){
            return messTargetBeans.get(position);
        }else if(flag==3){
            return messNowmajorBeans.get(position);
        }else if(flag==4){
            return  messTargetmajorBeans.get(position);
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
        // No default case, so for any other flag a recycled row keeps its earlier text.
        switch (flag){
            case 1:
                viewHoder.tv_register_select.setText(provinceList.get(position).getTitle().toString());
                break;
            case 2:
                viewHoder.tv_register_select.setText(messTargetBeans.get(position).getTitle().toString());
                break;
            case 3:
                viewHoder.tv_register_select.setText(messNowmajorBeans.get(position).getTitle().toString());
                break;
            case 4:
                viewHoder.tv_register_select.setText(messTargetmajorBeans.get(position).getTitle());
                break;
        }
        return convertView;
    }

    private class ViewHoder {
        private TextView tv_register_select;
    }

}
