/*
 * Shows a paged list of ask-bar questions fetched from the getList endpoint with follow set to 0,
 * ten rows per page. Pull-down resets page to 1 and pull-up increments it, and both then call
 * getData. Its callback either rebuilds the adapter for page 1 or appends to it, then closes the
 * matching refresh or load-more animation. The shared page counter is stepped back when a
 * load-more does not load, so the same page is asked for again. A main-thread event named
 * AskBarFragment also reloads page 1; init itself starts no request.
 */
package com.callatra.activity.askbar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.adapter.MedicalEduBeanAdapter;
import com.callatra.bean.AskBarListBean;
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

public class AskBarActivity extends BaseActivity {
    MedicalEduBeanAdapter medicalEduBeanAdapter;
    private ListView listView;
    /**
     * 1-based page sent to the server; it is changed before each request and decremented again
     * when a load-more does not load.
     */
    private int page = 1;   //列表页码
    private int count = 10; //每页显示多少
    /**
     * Overwritten with the response's server_time on every parsed response, whatever its code.
     */
    private String pageTime = "0";  //服务器请求的时间
    private PullToRefreshLayout pullToRefresh;
    /**
     * Rows handed to the adapter on the last page-1 load; item clicks index into this list by
     * position.
     */
    private List<AskBarListBean> list_AskBarListBean = new ArrayList<>();
    private ImageView iv_askbar_back;
    private TextView tv_person;

    @Override
    public void setContentView() {
        mActionBar.hide();
        setContentView(R.layout.fragment_askbar);
    }

    @Override
    public void init() {
        iv_askbar_back = (ImageView) findViewById(R.id.iv_askbar_back);

        tv_person = (TextView) findViewById(R.id.tv_person);

        listView = (ListView) findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefresh.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Requests page number page of count rows with the stored token and secret. The callback reads
     * page at response time, so it branches on whatever page holds when the reply arrives.
     */
    private void getData() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("follow", "0");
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
                // result is the status given to the refresh layout: 0 unless the body is not valid
                // JSON, then 1, the same value onFailure passes. loaded records whether a code-200
                // page was applied.
                int result = 0;
                boolean loaded = false;
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        loaded = true;
                        // A fresh list is built when page 1 arrives or when no adapter exists yet,
                        // e.g. a first pull-up that sent page 2 before any refresh.
                        if (page == 1 || medicalEduBeanAdapter == null) {
                            list_AskBarListBean = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarListBean>>() {
                                    }.getType());
                            medicalEduBeanAdapter = new MedicalEduBeanAdapter(mContext, list_AskBarListBean, "0");
                            listView.setAdapter(medicalEduBeanAdapter);
                        } else {
                            List<AskBarListBean> add_list = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<AskBarListBean>>() {
                                    }.getType());
                            medicalEduBeanAdapter.addData(add_list);
                        }
                    }
                    pageTime = obj.optString("server_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = 1;
                }
                // A non-200 body keeps result at 0, so the animation ends as a success, but on
                // load-more loaded stays false and page is stepped back. A request for page 3 that
                // returns another code leaves page at 2, so the next pull-up asks for 3 again.
                if (page == 1) {
                    pullToRefresh.refreshFinish(result);
                } else {
                    pullToRefresh.loadmoreFinish(result);
                    if (!loaded) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure: page 1 ends with status 1, and a load-more also undoes the
                // page++ from onLoadMore.
                if (page == 1) {
                    pullToRefresh.refreshFinish(1);
                } else {
                    pullToRefresh.loadmoreFinish(1);
                    page--;
                }
            }
        });
    }


    @Override
    public void setListenerForWidget() {
        iv_askbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the personal page is skipped when CommonUtil.isFastClick() returns true.
                if (!CommonUtil.isFastClick()) {
                    goActivity(AskBarPersonActivity.class);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, MEPensonInfo.class);
                // Position indexes list_AskBarListBean, the list passed to the adapter on the last
                // page-1 load; the bean goes to MEPensonInfo under the key AskBarListBean.
                i.putExtra("AskBarListBean", list_AskBarListBean.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    public void onEventMainThread(String str) {
        // Only the AskBarFragment event triggers a reload, and it always starts from page 1.
        if (str.equals("AskBarFragment")) {
            page = 1;
            getData();
        }
    }

    /**
     * 刷新监听
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Keeps the layout passed to the callback so getData's callback closes the animation
            // on it.
            pullToRefresh = pullToRefreshLayout;
            // 下拉刷新操作
            page = 1;
            getData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            // 加载更多操作
            page++;
            getData();
        }
    }
}
