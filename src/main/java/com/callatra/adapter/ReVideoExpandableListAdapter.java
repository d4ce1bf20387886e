/*
 * Shows an expandable list of StringReLiveBean groups, with each group's children taken from its
 * getData() list. Group rows show the group name and an up or down arrow that follows the expanded
 * state. Each child row shows the child's name and a buy label. The label is hidden when the
 * child's service id appears in the JSON string list stored in preferences under
 * "mGetServiceList". Tapping the label opens the login screen when no user_id is stored and the
 * purchase screen otherwise. ifWifiDialog separately asks for confirmation before starting video
 * playback of a given URL.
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
import com.callatra.activity.LoginActivity;
import com.callatra.activity.purchase.activity.PurchaseCourseLiveActivity;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.bean.StringReLiveBean;
import com.callatra.bean.StringReLiveChildBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ReVideoExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed by group position and padded with nulls by getGroupView, so a position that has
     * never been bound holds null.
     */
    private List<groupsViewHoder> parentItems = new ArrayList<groupsViewHoder>();
    private Context context;
    private List<StringReLiveBean> list;
    /**
     * Replaced by a fresh parse on every child bind; the initial empty list only stands until the
     * first child row is bound.
     */
    private List<String> list_ServiceListBean = new ArrayList<>();

    public ReVideoExpandableListAdapter(Context context, List<StringReLiveBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes through the group first and then its data list, so both positions must be in range
        // or get() throws IndexOutOfBoundsException.
        return list.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups: child 2 of every group reports id 2.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's data list size on each call, so it reflects changes made to the shared
        // list.
        return list.get(groupPosition).getData().size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childViewHoder viewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relive_child, null);
            viewHoder = new childViewHoder(convertView);
            // The holder rides on the view's tag, so recycled rows reuse their looked-up TextViews
            // instead of searching again.
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (childViewHoder) convertView.getTag();
        }
        final StringReLiveChildBean mStringReLiveChildBean = list.get(groupPosition).getData().get(childPosition);
        viewHoder.tv_Name.setText(mStringReLiveChildBean.getName());
        // Reading and parsing the stored JSON on every bind means a new value written to
        // preferences shows on the next bind. The TypeToken gives Gson the generic List<String>
        // type that a plain class literal cannot carry.
        list_ServiceListBean = new Gson().fromJson(SharePreferencesUtils.readStrConfig("mGetServiceList", context, ""), new TypeToken<List<String>>() {
        }.getType());
        // Example: stored ["12","15"] and a child whose service id is "15" hides the label. An
        // empty, missing or unparsed list shows it.
        if (list_ServiceListBean != null && list_ServiceListBean.size() > 0 && list_ServiceListBean.contains(mStringReLiveChildBean.getService_id())) {
            // INVISIBLE rather than GONE keeps the label's space, so the name keeps the same
            // position on owned and unowned rows.
            viewHoder.tv_buy.setVisibility(View.INVISIBLE);
        } else {
            viewHoder.tv_buy.setVisibility(View.VISIBLE);
            viewHoder.tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty-string default makes a missing user_id key count as not logged in.
                    if (SharePreferencesUtils.readStrConfig("user_id", context, "").equals("")) {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(mIntent);
                    } else {
                        // No extras are added, so the purchase screen learns nothing about which
                        // child was tapped.
                        Intent i = new Intent(context, PurchaseCourseLiveActivity.class);
                        context.startActivity(i);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Back and outside touches are both disabled, so the dialog closes only through one of its two
     * buttons. The message asks whether to keep watching while not on WiFi. Only the positive
     * button starts playback.
     */
    public void ifWifiDialog(final String video_url) {
        final CustomDialog cd = new CustomDialog(context, 2);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, VideoPlayActivity.class);
                // VideoPlayActivity reads the URL under the "video_url" key.
                mIntent.putExtra("video_url", video_url);
                context.startActivity(mIntent);
                cd.dismiss();
            }
        });
        cd.show();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //    向第一层中填充数据
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and a new holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_relive_groups, null);
        groupsViewHoder viewHoder = new groupsViewHoder(view);
        view.setTag(viewHoder);
        StringReLiveBean stringReLiveBean = list.get(groupPosition);
        viewHoder.tv_Name.setText(stringReLiveBean.getName());
        // The count view is hidden in this list and only the name is shown.
        viewHoder.tv_Num.setVisibility(View.GONE);

        // Both branches set the same text colour and differ only in the arrow drawable.
        if (isExpanded) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first or it would not be sized for display.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            viewHoder.tv_Name.setCompoundDrawables(null, null, drawable, null);
            viewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_font));
        }
        // Holds the holder of the latest group view built for each group position.
        while (parentItems.size() <= groupPosition) {
            parentItems.add(null);
        }
        // A later bind of the same group position replaces the stored holder.
        parentItems.set(groupPosition, viewHoder);
        return view;
    }

    //    一级数据的绑定
    private class groupsViewHoder{
        /**
         * tv_Num is always set to GONE in getGroupView.
         */
        private TextView tv_Name, tv_Num;
        public groupsViewHoder(View view){
            tv_Name = (TextView)view.findViewById(R.id.mycollect_groups_tv_name);
            tv_Num = (TextView)view.findViewById(R.id.mycollect_groups_tv_num);
        }
    }

    /**
     * Holder for child rows; tv_buy is the label whose visibility and click handler getChildView
     * sets.
     */
    private class childViewHoder{
        private TextView tv_Name;
        private TextView tv_buy;
        public childViewHoder(View view){
            tv_Name = (TextView)view.findViewById(R.id.tv_relive_child_tv_Name);
            tv_buy= (TextView)view.findViewById(R.id.tv_relive_child_buy);
        }
    }
}
