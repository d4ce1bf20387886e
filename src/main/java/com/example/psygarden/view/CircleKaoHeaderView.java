/*
 * Builds a vertical list of category rows from a JSON array string, one CircleHeadeItemView per
 * CircleCategoryListBean, and removes all earlier rows first on each update.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.example.psygarden.bean.CircleCategoryListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CircleKaoHeaderView extends LinearLayout implements HeaderViewBehavior {

    public CircleKaoHeaderView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void update(Object data) {
        removeAllViews();
        Gson gson = new Gson();
        // data must be a String holding a JSON array of list entries. Any other type fails the
        // cast.
        List<CircleCategoryListBean> list = gson.fromJson((String) data, new TypeToken<List<CircleCategoryListBean>>() {}.getType());
        for (CircleCategoryListBean item : list) {
            CircleHeadeItemView childView = new CircleHeadeItemView(getContext());
            childView.update(item);
            addView(childView);
        }
    }
}
