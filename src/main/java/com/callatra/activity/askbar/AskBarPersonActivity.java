/*
 * Shows two tabs over one list view. When tag is "1" it lists followed questions from getList with
 * follow set to 1, and when tag is "2" it lists the user's own questions from
 * get_question_by_user_id. Tab clicks, pull-to-refresh and a main-thread event set page and tag,
 * then call getData or getByMe according to tag. Both requests share page, count and
 * pullToRefresh, and each callback first checks that tag still matches its own tab, dropping the
 * response otherwise. A reply that arrives after a tab switch therefore neither replaces the other
 * tab's adapter nor touches the refresh animation. Page 1 replaces the adapter, later pages append
 * to it, and a non-200 first page shows an EmptyAdapter.
 */
package com.callatra.activity.askbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.adapter.AskBarMyPublishAdapter;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.adapter.MedicalEduBeanAdapter;
import com.callatra.bean.AskBarListBean;
import com.callatra.bean.AskBarMyPublishBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AskBarPersonActivity extends BaseActivity {
    /**
     * Adapter for the my-published tab; it is built on the first page-1 response of getByMe and is
     * null until then.
     */
    AskBarMyPublishAdapter mAskBarMyPublishAdapter;
    /**
     * Adapter for the followed tab; null until getData has built one.
     */
    MedicalEduBeanAdapter medicalEduBeanAdapter;
    private ListView listView;
    /**
     * Selects the active tab, and with it the request and list that the shared page, refresh
     * callbacks and item clicks use; only "1" and "2" are ever assigned.
     */
    private String tag = "1"; //1关注 2为我的发布
    private int page = 1;   //列表页码
    private int count = 10; //每页显示多少
    /**
     * Set from server_time on any parsed response of either request.
     */
    private String pageTime = "0";  //服务器请求的时间
    private PullToRefreshLayout pullToRefresh;
    private List<AskBarListBean> list_AskBarListBean = new ArrayList<>();
    private List<AskBarMyPublishBean> list_AskBarMyPublishBean = new ArrayList<>();
    private TextView tv_attention, tv_issue, tv_settled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.hide();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_askbar_person);
    }

    @Override
    public void init() {
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        // The followed tab starts selected, matching the initial tag "1".
        tv_attention.setSelected(true);
        tv_issue.setSelected(false);
        tv_settled = (TextView) findViewById(R.id.tv_settled);

        listView = (ListView) findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    /**
     * Fetches page page of followed questions with follow=1; its callbacks act only while tag is
     * "1".
     */
    private void getData() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("follow", "1");
        params.put("page", page + "");
        params.put("count", "" + count);
        YJYHttpUtils.get(mContext, "https://askbar.example/index.php/Faq/index/getList", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The tab was switched to my-published after this request was sent, so the
                // response is dropped and the refresh animation is left to the other request.
                if (!tag.equals("1")) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        if (page == 1) {
                            list_AskBarListBean = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarListBean>>() {
                                    }.getType());
                            medicalEduBeanAdapter = new MedicalEduBeanAdapter(mContext, list_AskBarListBean, "1");
                            listView.setAdapter(medicalEduBeanAdapter);
                        } else {
                            List<AskBarListBean> add_list = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarListBean>>() {
                                    }.getType());
                            // A load-more can arrive before any page 1 built the adapter, so one
                            // is created on the current list first to give addData a target.
                            if (medicalEduBeanAdapter == null) {
                                medicalEduBeanAdapter = new MedicalEduBeanAdapter(mContext, list_AskBarListBean, "1");
                                listView.setAdapter(medicalEduBeanAdapter);
                            }
                            medicalEduBeanAdapter.addData(add_list);
                        }
                    } else {
                        // A non-200 first page replaces the list with an EmptyAdapter; a non-200
                        // later page changes nothing, and page is not stepped back.
                        if (page == 1) {
                            listView.setAdapter(new EmptyAdapter());
                        }
                    }
                    pageTime = obj.optString("server_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike onFailure, a non-200 body or unparsable JSON still closes the animation
                // with status 0 and keeps the incremented page.
                if (page == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!tag.equals("1")) {
                    return;
                }
                // A network failure ends with status 1; on load-more, page is first stepped back
                // so the next pull-up requests the same page again, e.g. a failed page 4 leaves
                // page at 3.
                if (page == 1) {
                    pullToRefresh.refreshFinish(1);
                } else {
                    page--;
                    pullToRefresh.loadmoreFinish(1);
                }
            }
        });
    }

    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored when CommonUtil.isFastClick() returns true.
            if (!CommonUtil.isFastClick()) {
                switch (v.getId()) {
                    case R.id.iv_askbar_back:
                        finish();
                        break;

                    case R.id.tv_attention:
                        // Switching to followed resets to page 1 and swaps the selection. It then
                        // clears the list given to the followed adapter, notifies it and reloads.
                        tag = "1";
                        page = 1;
                        tv_attention.setSelected(true);
                        tv_issue.setSelected(false);
                        if (medicalEduBeanAdapter != null) {
                            list_AskBarListBean.clear();
                            medicalEduBeanAdapter.notifyDataSetChanged();
                        }
                        getData();
                        break;

                    case R.id.tv_issue:
                        // Same steps for the my-published tab, clearing its list and loading
                        // through getByMe.
                        tag = "2";
                        page = 1;
                        tv_attention.setSelected(false);
                        tv_issue.setSelected(true);
                        if (mAskBarMyPublishAdapter != null) {
                            list_AskBarMyPublishBean.clear();
                            mAskBarMyPublishAdapter.notifyDataSetChanged();
                        }
                        getByMe();
                        break;

                    case R.id.tv_settled:
                        goActivity(SettledActivity.class);
                        break;
                }
            }
        }
    };

    @Override
    public void setListenerForWidget() {
        pullToRefresh.setOnRefreshListener(new RefreshListener());

        tv_attention.setOnClickListener(mOnclick);
        tv_issue.setOnClickListener(mOnclick);
        findViewById(R.id.iv_askbar_back).setOnClickListener(mOnclick);
        tv_settled.setOnClickListener(mOnclick);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the active tab's list; the size check skips clicks while that
                // list is empty.
                if (tag.equals("1")) {
                    if (list_AskBarListBean.size() >= 1) {
                        Intent i = new Intent(mContext, MEPensonInfo.class);
                        i.putExtra("AskBarListBean", list_AskBarListBean.get(position));
                        startActivity(i);
                    }
                } else {
                    if (list_AskBarMyPublishBean.size() >= 1) {
                        Intent i = new Intent(mContext, MEPensonInfo.class);
                        // A my-published row opens the same detail screen, passing the question
                        // from getFaq() under the AskBarListBean key.
                        i.putExtra("AskBarListBean", list_AskBarMyPublishBean.get(position).getFaq());
                        startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public void onEventMainThread(String str) {
        // The AskBarPersonActivity event reloads followed questions from page 1, and only while
        // that tab is shown.
        if (str.equals("AskBarPersonActivity") && tag.equals("1")) {
            page = 1;
            getData();
        }
    }

    /**
     * Fetches page page of the user's own questions with no follow parameter; its callbacks act
     * only while tag is "2".
     */
    protected void getByMe() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("page", page + "");
        params.put("count", "" + count);
        YJYHttpUtils.get(mContext, "https://askbar.example/index.php/Faq/index/get_question_by_user_id", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!tag.equals("2")) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        // Page 1 replaces list_AskBarMyPublishBean and builds a new adapter on it;
                        // later pages go through addData on the existing adapter.
                        if (page == 1) {
                            list_AskBarMyPublishBean = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarMyPublishBean>>() {
                                    }.getType());
                            mAskBarMyPublishAdapter = new AskBarMyPublishAdapter(mContext, list_AskBarMyPublishBean);
                            listView.setAdapter(mAskBarMyPublishAdapter);
                        } else {
                            List<AskBarMyPublishBean> add_list = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarMyPublishBean>>() {
                                    }.getType());
                            mAskBarMyPublishAdapter.addData(add_list);
                        }
                    } else {
                        // As in getData, only a non-200 first page shows the EmptyAdapter.
                        if (page == 1) {
                            listView.setAdapter(new EmptyAdapter());
                        }
                    }
                    pageTime = obj.optString("server_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 is reported here even for non-200 or unparsable bodies.
                if (page == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!tag.equals("2")) {
                    return;
                }
                // A network failure on load-more steps page back before closing with status 1.
                if (page == 1) {
                    pullToRefresh.refreshFinish(1);
                } else {
                    page--;
                    pullToRefresh.loadmoreFinish(1);
                }
            }
        });
    }

    /**
     * 刷新监听
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            // 下拉刷新操作
            page = 1;
            // Pull-down reloads page 1 of whichever tab tag selects.
            if (tag.equals("1")) {
                getData();
            } else {
                getByMe();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-up advances the shared page counter and asks the active tab's endpoint for that
            // page.
            pullToRefresh = pullToRefreshLayout;
            // 加载更多操作
            page++;
            if (tag.equals("1")) {
                getData();
            } else {
                getByMe();
            }
        }
    }
}
