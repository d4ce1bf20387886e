package com.callatra.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.lanjiyin.yaojishi.R;

import java.util.List;
import java.util.Map;

/**
 * Search results of the registration pickers (RegisterSelectFourActivity): one row per school or
 * major, each a map with "id" and "title". Every picker flag (1-4) shows the title alone.
 */
public class SelectFourAdapter extends SimpleAdapter {

    public SelectFourAdapter(Context context, List<Map<String, String>> list, int flag) {
        super(context, list, R.layout.adapter_register_select, new String[] {"title"}, new int[] {R.id.tv_register_select});
    }
}
