// Replacement for listviewanimations' ExpandableListItemAdapter (com.nhaarman.listviewanimations.
// itemmanipulation) in the changed form this app extends (constructor with a MyAnimatorListener);
// the served 2.6.0 lacks it, so that jar is not used. Each row is a title with a content below it,
// hidden until the title is tapped; a tap toggles it and tells the ExpandCollapseListener.
package com.nhaarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nhaarman.listviewanimations.MyAnimatorListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableListItemAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final Set<Integer> expanded = new HashSet<>();
    private ExpandCollapseListener expandCollapseListener;

    protected ExpandableListItemAdapter(Context context, List<T> items, MyAnimatorListener listener) {
        this.context = context;
        this.items = items;
    }

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        View oldTitle = null;
        View oldContent = null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
        } else {
            oldTitle = row.getChildAt(0);
            oldContent = row.getChildAt(1);
            row.removeAllViews();
        }
        final View title = getTitleView(position, oldTitle, row);
        final View content = getContentView(position, oldContent, row);
        row.addView(title);
        row.addView(content);
        content.setVisibility(expanded.contains(position) ? View.VISIBLE : View.GONE);
        title.setOnClickListener(v -> {
            boolean open = expanded.add(position);
            if (!open) {
                expanded.remove(position);
            }
            // The content is shown or hidden at once here, with no animation, unlike
            // listviewanimations' adapter, which animates the content as it expands or collapses.
            content.setVisibility(open ? View.VISIBLE : View.GONE);
            if (expandCollapseListener != null) {
                if (open) {
                    expandCollapseListener.onItemExpanded(position);
                } else {
                    expandCollapseListener.onItemCollapsed(position);
                }
            }
        });
        return row;
    }
}
