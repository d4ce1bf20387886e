/*
 * Lists app types as rows, each showing the type name from getApptype. A check image is visible
 * only on the row whose type name equals appbeanname, the selected name passed to the constructor.
 * Rows are recycled through a ViewHoder tag, and every bind rewrites both the name and the check
 * visibility.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.CawAppTypeBean;

import java.util.List;
import java.util.Map;

public class SelectCawBeanAdapter extends BaseAdapter {
    private Context context;
    public int flag = 1;
    List<CawAppTypeBean> list;
    /**
     * Map passed in by the caller and held as given; it is not copied.
     */
    Map<Integer, Boolean> map;
    String appbeanname;

    public SelectCawBeanAdapter(Context context, int flag, List<CawAppTypeBean> list, Map<Integer, Boolean> map, String appbeanname) {
        super();
        this.context = context;
        this.flag = flag;
        this.list = list;
        this.map = map;
        this.appbeanname = appbeanname;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = new ViewHoder();
        if (convertView == null) {
            // Views are looked up only when a row is first inflated; the holder is then stored as
            // the tag and reused for later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_register_select,
                    null);
            viewHoder.tv_register_select = (TextView) convertView
                    .findViewById(R.id.tv_register_select);
            viewHoder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox1);
            viewHoder.touch = (LinearLayout) convertView.findViewById(R.id.touch);
            viewHoder.touch.setTag(position);
            viewHoder.checkBox.setTag(position);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_register_select.setText(list.get(position).getApptype());
        // Show the check mark only on the currently selected type
        viewHoder.checkBox.setVisibility(View.GONE);
        // The comparison is exact and case-sensitive, e.g. selected "A" against type "a" shows no
        // mark; appbeanname must be non-null, because equals is called on it.
        if (appbeanname.equals(list.get(position).getApptype())) {
            viewHoder.checkBox.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the name text, the check image and the touch area of one row.
     */
    private class ViewHoder {
        private TextView tv_register_select;
        private ImageView checkBox;
        private LinearLayout touch;
    }
}
