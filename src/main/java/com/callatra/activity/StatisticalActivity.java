/*
 * Loads the signed-in user's statistics from the server into a collapsible group list, and shows a
 * full-screen wobbling dialog when the server returns a non-200 code. init starts the request, and
 * its success callback replaces list_group and installs a new adapter. The list's click listeners
 * keep at most one group expanded and track it in expandedGroup and tempPosition. The raw response
 * is also written to preferences on every reply.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.callatra.adapter.StatisticsExpandableListAdapter;
import com.callatra.bean.StatisticsSubjectBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计
 */
public class StatisticalActivity extends BaseActivity {
    private ExpandableListView elv_statistics;
    private StatisticsExpandableListAdapter mAdapter;
    private List<StatisticsSubjectBean> list_group = new ArrayList<>();
    /**
     * Last group reported by onGroupExpand. It starts at 0, so the first expansion of any other
     * group collapses group 0.
     */
    private int tempPosition = 0;
    /**
     * Index of the group opened through a group tap, or -1 when none is open.
     */
    private int expandedGroup = -1;//记录伸缩状态
    private int type = 0;
    /**
     * Passed unchanged to the adapter each time one is built.
     */
    private int flag_sort = 1;

    @Override
    public void setContentView() {
        setTitle("统计");
        // The right action-bar icon opens an image viewer with the statistics help picture.
        // isFastClick suppresses repeated taps so that only one viewer starts.
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.drawable.icon_high_question_right);
        iv_actionbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("url", "http://app.example/Public/default/statistics.png");
                    intent.putExtra("title", "统计");
                    startActivity(intent);
                }
            }
        });
        setContentView(R.layout.activity_statistics);
    }

    @Override
    public void init() {
        elv_statistics = (ExpandableListView) findViewById(R.id.elv_statistics);
        getStatisticsData();
    }


    /**
     * 获取网络数据
     */
    private void getStatisticsData() {
        final Map<String, String> params = new HashMap<>();
        // The request carries only the user id stored in preferences.
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        YJYHttpUtils.get2(mContext, "https://app.example/index.php/Operation/Satisfy/getStatistics", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String t) {
                // The raw body is cached before parsing, so it is stored even when the code is not
                // "200" or the JSON fails to parse.
                SharePreferencesUtils.writeStrConfig("mTiAllTongJiURL",response,mContext);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only code "200" counts as success. Any other code shows the server's message
                    // in handInDialog.
                    if (obj.optString("code").equals("200")) {
                        list_group = new Gson().fromJson(obj.optString("data"), new TypeToken<List<StatisticsSubjectBean>>() {
                        }.getType());
                        // An empty or null list leaves the current adapter in place, so on a first
                        // load nothing is shown.
                        if(list_group != null && list_group.size()>=1){
                            // Logs the group count and the first group's child count, using 0 when
                            // son is null. For example, 3 groups whose first has 5 children logs
                            // "3,5".
                            LogUtils.e("统计长度",list_group.size()+","+(list_group.get(0).son == null ? 0 : list_group.get(0).son.size()));
                            mAdapter = new StatisticsExpandableListAdapter(mContext, list_group,flag_sort);
                            elv_statistics.setAdapter(mAdapter);
                        }
                    } else handInDialog(obj.optString("message"));
                } catch (Exception e) {
                    // Parse failures are only printed, and the list keeps whatever adapter it
                    // already had.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the screen stays empty on a failed first load.
            @Override
            public void onErrorResponse(VolleyError error, String t) {

            }
        });
    }

    @Override
    public void setListenerForWidget() {
        elv_statistics.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning true consumes the click, so children react only to taps that are not
                // fast repeats.
                return CommonUtil.isFastClick();
            }
        });

        elv_statistics.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int position, long id) {
                // expandedGroup holds the open group or -1. With none open, expand the tapped
                // group. With the same group open, collapse it. With another open, collapse that
                // one first, then expand the tapped one.
                if (expandedGroup == -1) {
                    // 展开被选的group
                    elv_statistics.expandGroup(position);
                    // 设置被选中的group置于顶端
                    elv_statistics.setSelectedGroup(position);
                    expandedGroup = position;
                } else if (expandedGroup == position) {
                    elv_statistics.collapseGroup(expandedGroup);
                    expandedGroup = -1;
                } else {
                    elv_statistics.collapseGroup(expandedGroup);
                    // 展开被选的group
                    elv_statistics.expandGroup(position);
                    // 设置被选中的group置于顶端
                    elv_statistics.setSelectedGroup(position);
                    expandedGroup = position;
                }
                // Returning true stops the list's default toggle, so expansion is driven only by
                // the logic above.
                return true;
            }
        });
        elv_statistics.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Whenever a group other than tempPosition expands, the previously recorded group
                // is collapsed first. Example: with tempPosition 0, expanding group 2 collapses 0
                // and sets tempPosition to 2.
                if (tempPosition != groupPosition) {
                    elv_statistics.collapseGroup(tempPosition);
                    tempPosition = groupPosition;
                }
            }
        });
    }


    @Override
    public void onEventMainThread(String message) {

    }

    /**
     * Shows contentstr in a full-screen, non-outside-cancelable dialog built from a custom layout.
     * Either of its two buttons dismisses it.
     */
    public void handInDialog(String contentstr) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        // The custom layout replaces the window content after show(), and the findViewById calls
        // below depend on the ids in this layout.
        alertDialog.getWindow().setContentView(R.layout.activity_rankroll);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        final RelativeLayout r1 = (RelativeLayout) alertDialog.findViewById(R.id.r1);
        AnimatorSet animatorSet = new AnimatorSet();
        // Wobbles the card by rotating it through -3°, 3.5° and -1.5°, then back to 0°, over 500
        // ms. The interpolator eases it in and out.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(r1, "rotation", -3f, 3.5f, -1.5f, 0f).setDuration(500);
        animatorSet.playTogether(animator2);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        animatorSet.setInterpolator(accelerateDecelerateInterpolator);
        animatorSet.start();
        TextView iv_text_view_rankroll = (TextView) alertDialog.findViewById(R.id.textView2);
        TextView tv_fou = (TextView) alertDialog.findViewById(R.id.tv_fou);
        TextView tv_shi = (TextView) alertDialog.findViewById(R.id.tv_shi);
        iv_text_view_rankroll.setText(contentstr);
        tv_fou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.clearAnimation();
                alertDialog.dismiss();
            }
        });
        tv_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.clearAnimation();
                alertDialog.dismiss();
                if (isLogin()) {

                }
            }
        });
    }

}
