/*
 * Lists categories of often-missed questions fetched from the server, and opens
 * PracticeModeListActivity for a chosen category once its opening time has passed. init builds the
 * list view and adapter around one ArrayList, then calls getErrorList, which refills that same
 * list in place and notifies the adapter. A failed request shows the retry view, whose button
 * calls getErrorList again.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.HighErrorQuestionAdapter;
import com.callatra.bean.HighErrorBean;
import com.callatra.http.YJYHttpUtils;
import com.callatra.widget.LoadingFaileFramLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighErrorQuestionActivity extends BaseActivity {
    private ListView lv_higheror;
    private LoadingFaileFramLayout loadingFaile;
    /**
     * This instance is handed to the adapter and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<HighErrorBean> list;
    private HighErrorQuestionAdapter mAdapter;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_high_error_question);
    }

    @Override
    public void init() {
        this.setTitle("高频错题");
        lv_higheror = (ListView) findViewById(R.id.lv_higheror);
        loadingFaile = (LoadingFaileFramLayout) findViewById(R.id.loadingFaile);
        list = new ArrayList<>();
        mAdapter = new HighErrorQuestionAdapter(mContext, list);
        lv_higheror.setAdapter(mAdapter);
        lv_higheror.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighErrorBean bean = list.get(position);
                if (bean != null) {
                    // mtime is compared in seconds, so the current milliseconds are divided by
                    // 1000. For example, a category with time 2,000,000,000 is reported as not yet
                    // open while the current second is 1,700,000,000.
                    if (bean.getTime() > System.currentTimeMillis() / 1000) {
                        AlertToast("未到开通时间，敬请期待!");
                    } else {
                        Intent intent = new Intent(mContext, PracticeModeListActivity.class);
                        Bundle b = new Bundle();
                        // type 1, the category title and the category id are passed as extras to
                        // PracticeModeListActivity.
                        b.putInt("type", 1);
                        b.putString("title", bean.getTitle());
                        b.putInt("id", bean.getId());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        });
        loadingFaile.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {
            @Override
            public void update() {
                getErrorList();
            }
        });

        getErrorList();
    }

    private void getErrorList() {
        // The progress dialog is hidden on every outcome. The success handler hides it after
        // parsing, including for JSON errors and non-200 codes, and the error handler hides it
        // too.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        YJYHttpUtils.get2(mContext, "https://pharmacist.example/index.php/HighProblem/HighProblem/high_problem_cate", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String extra) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        // An empty or missing data array leaves the previous items in the list and
                        // only shows a toast.
                        if (data != null && data.length() > 0) {
                            list.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataBean = data.optJSONObject(i);
                                HighErrorBean bean = new HighErrorBean();
                                bean.setId(dataBean.optInt("id"));
                                bean.setApp_type(dataBean.optString("app_type"));
                                bean.setTitle(dataBean.optString("name"));
                                bean.setTime(dataBean.optLong("mtime"));
                                list.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            AlertToast("没有数据!");
                        }
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    AlertToast(getString(R.string.date_error));
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                hideProgressDialog();
                // Only request errors show the failure view with its retry button. A non-200 code
                // or bad JSON only shows a toast.
                loadingFaile.showFaileView();
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }
    @Override
    public void onEventMainThread(String event) {

    }
}
