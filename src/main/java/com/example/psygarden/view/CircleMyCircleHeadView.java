/*
 * Shows the user's collected circle categories in three groups, each with a heading, a divider and
 * a container of CircleHeadeItemView rows. The groups are read from the local collect table by
 * parent category "1", "2" and "3". Each record builds its row through the collect-record path of
 * CircleHeadeItemView. The update argument acts only as a trigger: it must be a
 * CircleCategoryCollectBean, but its contents are never read.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.bean.CircleCategoryCollectBeanDao;

import java.util.List;

public class CircleMyCircleHeadView extends LinearLayout implements HeaderViewBehavior {

    private TextView tvKaoyan;
    private TextView tvZige;
    private TextView tvShenghuo;
    private LinearLayout kaoyanContainer;
    private LinearLayout zigeContainer;
    private LinearLayout shenghuoContainer;
    private View viewKaoyanDivider;
    private View viewZigeDivider;
    private View viewShenghuoDivider;

    /**
     * Inflates the header layout and looks up the three headings, dividers and row containers that
     * update fills.
     */
    public CircleMyCircleHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_circle_my_circle_header, this);
        kaoyanContainer = (LinearLayout) findViewById(R.id.ll_circle_header_kaoyan_container);
        zigeContainer = (LinearLayout) findViewById(R.id.ll_circle_header_zige_container);
        shenghuoContainer = (LinearLayout) findViewById(R.id.ll_circle_header_shenghuo_container);
        tvKaoyan = (TextView) findViewById(R.id.tv_circle_header_kaoyan);
        tvZige = (TextView) findViewById(R.id.tv_circle_header_zige);
        tvShenghuo = (TextView) findViewById(R.id.tv_circle_header_shenghuo);
        viewKaoyanDivider = findViewById(R.id.view_circle_header_kaoyan_divider);
        viewZigeDivider = findViewById(R.id.view_circle_header_zige_divider);
        viewShenghuoDivider = findViewById(R.id.view_circle_header_shenghuo_divider);
    }

    @Override
    public void update(Object data) {
        // Any other argument type leaves the groups as they were.
        if (data instanceof CircleCategoryCollectBean) {

            // All three containers are cleared first, so repeated updates rebuild the rows instead
            // of appending duplicates.
            kaoyanContainer.removeAllViews();
            zigeContainer.removeAllViews();
            shenghuoContainer.removeAllViews();

            // The first group holds collect records with parent category "1". That is also the
            // parent category CircleHeadeItemView stores when a row is collected, so those rows
            // land here on the next update.
            List<CircleCategoryCollectBean> kaoyans = ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().queryBuilder().where(CircleCategoryCollectBeanDao.Properties.Parent_cate.eq("1")).list();

            // An empty group hides its heading and divider. When the group fills later, both the
            // heading and the divider are shown again.
            if (kaoyans != null && kaoyans.size() > 0) {
                tvKaoyan.setVisibility(VISIBLE);
                viewKaoyanDivider.setVisibility(VISIBLE);
                for (CircleCategoryCollectBean item : kaoyans) {
                    CircleHeadeItemView childView = new CircleHeadeItemView(getContext());
                    childView.update(item);
                    kaoyanContainer.addView(childView);
                }
            } else {
                tvKaoyan.setVisibility(GONE);
                viewKaoyanDivider.setVisibility(GONE);
            }

            // The second group, parent category "2", is handled the same way.
            List<CircleCategoryCollectBean> ziges = ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().queryBuilder().where(CircleCategoryCollectBeanDao.Properties.Parent_cate.eq("2")).list();
            if (ziges != null && ziges.size() > 0) {
                tvZige.setVisibility(VISIBLE);
                viewZigeDivider.setVisibility(VISIBLE);
                for (CircleCategoryCollectBean item : ziges) {
                    CircleHeadeItemView childView = new CircleHeadeItemView(getContext());
                    childView.update(item);
                    zigeContainer.addView(childView);
                }
            } else {
                tvZige.setVisibility(GONE);
                viewZigeDivider.setVisibility(GONE);
            }

            // The third group takes parent category "3". Records with any other parent category
            // appear in none of the groups.
            List<CircleCategoryCollectBean> shenghuos = ProjectApp.getDaoSession(getContext()).getCircleCategoryCollectBeanDao().queryBuilder().where(CircleCategoryCollectBeanDao.Properties.Parent_cate.eq("3")).list();
            if (shenghuos != null && shenghuos.size() > 0) {
                tvShenghuo.setVisibility(VISIBLE);
                viewShenghuoDivider.setVisibility(VISIBLE);
                for (CircleCategoryCollectBean item : shenghuos) {
                    CircleHeadeItemView childView = new CircleHeadeItemView(getContext());
                    childView.update(item);
                    shenghuoContainer.addView(childView);
                }
            } else {
                tvShenghuo.setVisibility(GONE);
                viewShenghuoDivider.setVisibility(GONE);
            }
        }
    }
}
