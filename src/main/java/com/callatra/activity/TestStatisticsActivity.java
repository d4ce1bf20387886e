/*
 * Loads the user's test statistics once when the screen opens and shows them in two ways: one row
 * per test in llay_data, and two score series on lineView. getData sends the stored token and user
 * id. On code "1", each entry of data adds a row plus one value to each series: the user's score
 * comes from user_exam_info, the average from cache_avg_score. After that the bottom labels,
 * original strings, legend texts and data lists are passed to lineView. A progress dialog is shown
 * from the start of the request until success handling or failure ends.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TestStatisticsActivity extends BaseActivity {

    private LineView lineView;
    private LinearLayout llay_data;

    private static final String STATISTICS_URL = "https://api.example/index.php/test/statistics/line";

    @Override
    public void setContentView() {
        setTitle("数据统计");
        setContentView(R.layout.activity_test_statistics);
    }

    @Override
    public void init() {
        lineView = (LineView) findViewById(R.id.lineView);
        llay_data = (LinearLayout) findViewById(R.id.llay_data);
        initData();
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }


    private void initData() {
        getData();
    }

    private void getData() {
        final AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        YJYHttpUtils.get(mContext, STATISTICS_URL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("code").equals("1")) {
                        ArrayList<ArrayList<Integer>> dataLists = null;
                        ArrayList<Integer> dataList1 = null;
                        ArrayList<Integer> dataList2 = null;
                        ArrayList<String> originalDataList1 = null;
                        ArrayList<String> originalDataList2 = null;
                        ArrayList<ArrayList<String>> originalDataLists = null;
                        dataLists = new ArrayList<>();
                        dataList1 = new ArrayList<>();
                        originalDataList1 = new ArrayList<>();
                        dataList2 = new ArrayList<>();
                        originalDataList2 = new ArrayList<>();
                        ArrayList<String> strList = new ArrayList<String>();
                        // There are always at least 12 bottom labels, "1" to "12"; with n ≥ 12
                        // entries there are n + 1 labels, so 5 entries give 12 labels and 15
                        // entries give 16.
                        if (obj.optJSONArray("data").length() < 12) {
                            for (int k = 0; k < 12; k++) {
                                strList.add("" + (k + 1));
                            }
                        } else {
                            for (int k = 0; k < obj.optJSONArray("data").length() + 1; k++) {
                                strList.add("" + (k + 1));
                            }
                        }
                        lineView.setBottomTextList(strList);

                        // Each entry adds one row and one value to each series: the integer lists
                        // are the plotted values, and the string lists keep the raw text of the
                        // same values.
                        for (int i = 0; i < obj.optJSONArray("data").length(); i++) {
                            JSONObject data_obj = obj.optJSONArray("data").optJSONObject(i);
                            View item_view = getLayoutInflater().inflate(R.layout.item_test_statistics, llay_data, false);
                            TextView tv_number = (TextView) item_view.findViewById(R.id.tv_number);
                            TextView tv_date = (TextView) item_view.findViewById(R.id.tv_date);
                            TextView tv_score = (TextView) item_view.findViewById(R.id.tv_score);
                            TextView tv_use_time = (TextView) item_view.findViewById(R.id.tv_use_time);
                            TextView tv_rate = (TextView) item_view.findViewById(R.id.tv_rate);
                            // Row numbers are 1-based and are set even when the entry has no exam
                            // result.
                            tv_number.setText("" + (i + 1));
                            // A missing, empty or "{}" user_exam_info counts as score 0 in the
                            // user's series and leaves that row's date, score, time and rate
                            // fields blank.
                            if (data_obj.optJSONObject("user_exam_info") == null || data_obj.optString("user_exam_info").equals("") || data_obj.optString("user_exam_info").equals("{}")) {
                                dataList1.add(0);
                                originalDataList1.add("0");
                            } else {
                                JSONObject user_obj = data_obj.optJSONObject("user_exam_info");
                                try {
                                    if (null != user_obj.optString("date_begin_write")) {
                                        // Shows only the part of date_begin_write before the first
                                        // space, which is the date without the time of day.
                                        tv_date.setText(user_obj.optString("date_begin_write").split(" ")[0]);
                                        tv_score.setText(user_obj.optString("score"));
                                    } else {
                                        tv_date.setText(user_obj.optString("date_begin_write"));
                                        tv_score.setText("0分");
                                    }
                                } catch (Exception e) {
                                }
                                tv_rate.setText(user_obj.optString("group_name"));
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                                try {
                                    Date date_begin = df.parse(user_obj.optString("date_begin_write"));
                                    Date date_end = df.parse(user_obj.optString("date_end_write"));

                                    // The elapsed milliseconds are split into days, hours, minutes
                                    // and seconds; days are dropped from the display and nothing
                                    // is zero-padded. For example, l = 3,725,000 gives 1 hour, 2
                                    // minutes and 5 seconds, shown as "1:2:5". If either date
                                    // fails to parse, the time field stays blank.
                                    long l = date_end.getTime() - date_begin.getTime();
                                    long day = l / (24 * 60 * 60 * 1000);
                                    long hour = (l / (60 * 60 * 1000) - day * 24);
                                    long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                                    long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                                    tv_use_time.setText(hour + ":" + min + ":" + s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // optInt yields 0 when score is absent or not a number, while the
                                // string list keeps the raw score text.
                                dataList1.add(user_obj.optInt("score"));
                                originalDataList1.add(user_obj.optString("score"));
                            }


                            llay_data.addView(item_view);


                            // The average is added for every entry, even one without the user's
                            // result, so both series have one value per row.
                            dataList2.add(data_obj.optInt("cache_avg_score"));
                            originalDataList2.add(data_obj.optString("cache_avg_score"));
                        }


                        dataLists.add(dataList1);
                        dataLists.add(dataList2);
                        originalDataLists = new ArrayList<ArrayList<String>>();
                        originalDataLists.add(originalDataList1);
                        originalDataLists.add(originalDataList2);
                        // The string lists are passed in the same order as the integer lists, the
                        // user's scores first and the average second, matching the order of the
                        // legend texts below.
                        lineView.setOriginaDatalListsList(originalDataLists);
                        List<String> years = new ArrayList<String>();
                        years.add("2014");
                        years.add("2015");
                        lineView.addYears(years);
                        lineView.setYearTexts("本人成绩", "全国平均成绩");
                        lineView.setDataList(dataLists);
                    } else {
                        AlertToast(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog also closes when the response fails to
                // parse as JSON.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
                // Shows the error message passed to the failure callback.
                AlertToast(strMsg);
            }
        });
    }
}
