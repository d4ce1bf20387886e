/*
 * A single-line spinner or list adapter for the registration screen that shows the titles of one
 * of four bean lists: graduating schools, target schools, current majors or target major names.
 * Each instance is fixed to one list by the flag it is built with. getCount, getItem and getView
 * all switch on that flag to choose which list to read, and every row only shows the item's title
 * in one TextView.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.MessNowmajorItemsBean;
import com.callatra.bean.MessSchoolBean;
import com.callatra.bean.MessTargetScoolBean;
import com.callatra.bean.MessTargetmajorItemsBean;

import java.util.List;

/*
 * 注册个人信息的adapter
 */
public class RegistetTwoAdapter extends BaseAdapter {

    // 总数据源的变量
    private Context context;

    /**
     * Only the list passed to the chosen constructor is set; the other three stay null, so flag
     * must name the list that was actually supplied.
     */
    private List<MessSchoolBean> messSchoolBean;

    public List<MessTargetScoolBean> messTargetBeans;

    public List<MessNowmajorItemsBean> messNowmajorItemsBeans;

    public List<MessTargetmajorItemsBean> messTargetmajorItemsBeans;

    //用于判断数据源数据类型
    //1.毕业院校 2.目标院校 3.当前专业 4.目标专业名称
    public int flag = 1;

    /**
     * Generic types are erased, so these four constructors, each taking one List, can only coexist
     * because their parameter orders differ; the order picks which list field is filled.
     */
    public RegistetTwoAdapter(int flag,Context context,
            List<MessNowmajorItemsBean> messNowmajorItemsBeans) {
        super();
        this.context = context;
        this.flag = flag;
        this.messNowmajorItemsBeans = messNowmajorItemsBeans;
    }

    public RegistetTwoAdapter(Context context,int flag,
            List<MessTargetScoolBean> messTargetBeans) {
        super();
        this.context = context;
        this.flag = flag;
        this.messTargetBeans = messTargetBeans;
    }

    public RegistetTwoAdapter(Context context,
            List<MessSchoolBean> messSchoolBean,int flag) {
        super();
        this.context = context;
        this.messSchoolBean = messSchoolBean;
        this.flag = flag;
    }

    public RegistetTwoAdapter(List<MessTargetmajorItemsBean> messTargetmajorItemsBeans,Context context,int flag) {
        super();
        this.context = context;
        this.flag = flag;
        this.messTargetmajorItemsBeans = messTargetmajorItemsBeans;
    }

    @Override
    public int getCount() {
        // Unknown flags give 0 rows, for example flag 5. With flag 3 and five current-major beans
        // this returns 5.
        return flag == 1 ? messSchoolBean.size()
                : flag == 2 ? messTargetBeans.size(): flag == 3 ? messNowmajorItemsBeans.size() : flag == 4 ? messTargetmajorItemsBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a flag outside 1–4; otherwise position must be in range of the selected
        // list.
        return flag == 1 ? messSchoolBean.get(position)
                : flag == 2 ? messTargetBeans.get(position) : flag == 3 ? messNowmajorItemsBeans.get(position)
                   : flag == 4 ? messTargetmajorItemsBeans.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // A recycled row replaces this new holder with the one stored in its tag, so the tag is
        // the holder that counts for reused views.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_register_select, null);
            viewHoder.tv_register_select = (TextView) convertView
                    .findViewById(R.id.tv_register_select);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Each case reads getTitle() from the list chosen by flag; a null title would throw at
        // toString(). Any other flag leaves the recycled text unchanged.
        switch (flag) {
            case 1:
                viewHoder.tv_register_select.setText(messSchoolBean.get(
                        position).getTitle().toString());
                break;

            case 2:
                viewHoder.tv_register_select.setText(messTargetBeans.get(
                        position).getTitle().toString());
                break;

            case 3:
                viewHoder.tv_register_select.setText(messNowmajorItemsBeans.get(
                        position).getTitle().toString());
                break;

            case 4:
                viewHoder.tv_register_select.setText(messTargetmajorItemsBeans.get(
                        position).getTitle().toString());
                break;
        }
        return convertView;
    }

    private class ViewHoder {

        private TextView tv_register_select;

    }

}
