package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import java.util.List;
import java.util.Map;

/**
 * Search results of the registration pickers (RegisterSelectFourActivity): one row per school or
 * major, each a map with "id" and "title". Every picker flag (1-4) shows the title alone.
 */
public class SelectFourAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public SelectFourAdapter(Context context, List<Map<String, String>> list, int flag) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_register_select, null);
        }
        TextView tv_register_select = (TextView) convertView.findViewById(R.id.tv_register_select);
        tv_register_select.setText(list.get(position).get("title"));
        return convertView;
    }
}
