/*
 * Drives an expandable list of live course groups, where each group's children come from its
 * getItem() list. Group rows show the title with an up or down indicator that follows the
 * expansion state. Child rows show a title and a buy link. The link is hidden when the child's
 * goods_id appears in a JSON string list stored in preferences under "mGetServiceList". That list
 * is read and parsed again on every child bind. Tapping buy, unless it counts as a fast click,
 * opens GoodsHomeActivity with the child's goods_id.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.purchase.GoodsHomeActivity;
import com.callatra.bean.CourseLiveBean;
import com.callatra.bean.CourseLiveChildBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseLiveAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseLiveBean> list;

    /**
     * One holder is appended each time a fresh group view is inflated, so it grows with the number
     * of distinct group views rather than with the number of groups.
     */
    private List<groupsViewHoder> parentItems = new ArrayList<CourseLiveAdapter.groupsViewHoder>();
    /**
     * Replaced by a fresh parse on each child bind; it may come back null when the stored string
     * holds no JSON list.
     */
    private List<String> list_ServiceListBean = new ArrayList<String>();

    public CourseLiveAdapter(Context context, List<CourseLiveBean> list) {
        this.list = list;
        this.context = context;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getItem().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, matching hasStableIds returning false.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getItem().size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        childViewHoder viewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relive_child, null);
            viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (childViewHoder) convertView.getTag();
        }
        // The child is looked up by both positions, so groupPosition and childPosition must be in
        // range for list and getItem().
        final CourseLiveChildBean childBean = list.get(groupPosition).getItem().get(childPosition);
        viewHoder.tv_Name.setText(childBean.getTitle());


        Gson gson = new Gson();
        // The stored value defaults to an empty string when the key is absent, and the null check
        // below covers that parse result.
        String readStrConfig = SharePreferencesUtils.readStrConfig("mGetServiceList", context, "");
        list_ServiceListBean = gson.fromJson(readStrConfig, new TypeToken<List<String>>() {
        }.getType());

        // Membership uses equals on goods_id strings; with a stored list ["12","34"], a child with
        // goods_id "34" hides buy. INVISIBLE keeps the link's space, so row layout does not shift.
        if (list_ServiceListBean != null && list_ServiceListBean.size() > 0 && list_ServiceListBean.contains(childBean.getGoods_id())) {
            viewHoder.tv_buy.setVisibility(View.INVISIBLE);
        } else {
            viewHoder.tv_buy.setVisibility(View.VISIBLE);
            // The listener captures this child's bean, so the tap carries the goods_id of the row
            // as currently bound.
            viewHoder.tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        Intent mIntent = new Intent(context, GoodsHomeActivity.class);
                        mIntent.putExtra("goods_id", childBean.getGoods_id());
                        context.startActivity(mIntent);
                    }
                }
            });
        }
        return convertView;
    }

    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    public int getGroupCount() {
        return list.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // A new view is inflated only when there is no convertView to reuse.
        View view = convertView;
        groupsViewHoder viewHoder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_relive_groups, null);
            viewHoder = new groupsViewHoder(view);
            view.setTag(viewHoder);
        } else {
            viewHoder = (groupsViewHoder) view.getTag();
        }
        CourseLiveBean groupBean = list.get(groupPosition);
        viewHoder.tv_Name.setText(groupBean.getTitle());
        Drawable drawable;
        // The count view is hidden on every bind, so only the title shows.
        viewHoder.tv_Num.setVisibility(View.GONE);
        // Expanded groups get the top indicator and collapsed ones the bottom. setBounds must come
        // first because setCompoundDrawables draws with the drawable's existing bounds.
        if (isExpanded) {
            drawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        }

        // Testing the original convertView rather than view means a holder is recorded only for
        // newly inflated group views.
        if (convertView == null) {
            parentItems.add(viewHoder);
        }
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click and selection events from the list.
        return true;
    }

    private class groupsViewHoder {
        private TextView tv_Name, tv_Num;

        public groupsViewHoder(View view) {
            tv_Name = (TextView) view.findViewById(R.id.mycollect_groups_tv_name);
            tv_Num = (TextView) view.findViewById(R.id.mycollect_groups_tv_num);
        }
    }

    private class childViewHoder {
        private TextView tv_Name, tv_buy;

        public childViewHoder(View view) {
            tv_Name = (TextView) view.findViewById(R.id.tv_relive_child_tv_Name);
            tv_buy = (TextView) view.findViewById(R.id.tv_relive_child_buy);
        }
    }
}
