/*
 * Searches posts within one category by keyword and pages the results into a list, 10 per request.
 * An editor action on the keyword field resets to page 1 and calls search, which stores the
 * keyword, marks a request as running and sends it. The response or error callback clears that
 * mark and updates the list, footer and empty view. Scrolling to the footer calls onLoadingMore,
 * which requests the next page for the same keyword, and the empty view's retry resends the
 * current page. currentPage, keyword, isRunning and needClear are shared by all these paths.
 */
package com.example.psygarden.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleTopicSearchAdapter;
import com.example.psygarden.bean.CircleSearchTopicList;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.utils.JsonUtil;
import com.example.psygarden.view.EmptyView;
import com.example.psygarden.view.FooterView;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import java.util.List;

/**
 * 搜索帖子
 *
 */
public class CircleTopicSearchActivity extends BaseActivity implements View.OnClickListener,  ApiListener<String>, EmptyView.OnRetryListener, FooterView.OnLoadingMoreListener {
    private EditText etKeyword;
    private ImageView ivClearKeyword;
    private ListView lvTopicList;

    private EmptyView emptyView;
    private FooterView footerView;
    private CircleTopicSearchAdapter adapter;
    /**
     * One-based page sent to the server: a new search resets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int currentPage = 1;
    private String cateId;
    private String keyword;
    /**
     * True from sending a request until either callback runs; load-more does nothing while it is
     * set, so one scroll cannot queue two pages.
     */
    private boolean isRunning;
    /**
     * Set by each new keyword search and cleared after its first successful response, so the flag
     * passed to setData is true only for that response.
     */
    private boolean needClear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_topic_search);
        // The category id comes from the launching intent on first creation and from the saved
        // state after recreation; onSaveInstanceState writes it under the same key. The keyword is
        // not saved.
        if(null == savedInstanceState) {
            cateId = getIntent().getStringExtra("bbs_cate_id");
        }else{
            cateId = savedInstanceState.getString("bbs_cate_id");
        }

        findViewById();
        initBackTitle(R.string.search_label);
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.keyword = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbs_cate_id", cateId);
    }

    @Override
    protected void findViewById() {
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        lvTopicList = (ListView) findViewById(R.id.lv_circle_topic_list);
        ivClearKeyword = (ImageView) findViewById(R.id.iv_clear_search_keyword);
        ivClearKeyword.setOnClickListener(this);
        emptyView = (EmptyView) findViewById(R.id.ev_circle_topic_list);
        emptyView.setRetryListener(this);
        // Stays hidden until a response arrives; it is attached to the list as its empty view only
        // when the adapter is first created.
        emptyView.setVisibility(View.GONE);

        // The footer is added here, before onResponse sets any adapter, since older ListView
        // versions reject footers added after setAdapter.
        footerView = new FooterView(this,this);
        lvTopicList.addFooterView(footerView);

        /**
         * 监听软键盘的搜索键
         */
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action with a non-empty keyword, whatever its id, starts a new search
                // from page 1 that replaces the shown rows. Returning true consumes the action.
                if (!TextUtils.isEmpty(etKeyword.getText().toString())) {
                    needClear = true;
                    currentPage = 1;
                    search(etKeyword.getText().toString());
                }
                return true;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear icon; typing does not start a search.
                String keyword = etKeyword.getText().toString();
                if (TextUtils.isEmpty(keyword)){
                    ivClearKeyword.setVisibility(View.GONE);
                }else{
                    ivClearKeyword.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }

    private void search(String keyword){
        // An empty or null keyword sends nothing and leaves isRunning unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        isRunning = true;
        // Page size is fixed at 10, and the category id from onCreate goes with every request.
        ApiUtil.getInstance(this).sendRequest(
                ApiRequestUtil.getSearchTopics(this.cateId, String.valueOf(currentPage),
                        String.valueOf(10), keyword, this));
    }


    @Override
    public void onResponse(String result, String requestType) {
        isRunning = false;
        footerView.setState(FooterView.State.NORMAL);
        LogUtils.e("帖子搜索",result);
        CircleSearchTopicList circleTopicList = (CircleSearchTopicList) JsonUtil.getObject(
                result, CircleSearchTopicList.class);
        if (!circleTopicList.isError()) {
            emptyView.setVisibility(View.GONE);

            List<CircleSearchTopicList.TopicItem> items = circleTopicList.getData();
            // The adapter is built once, from the first successful response, together with the
            // empty view and the footer's scroll listener; later responses, new searches included,
            // go through setData. Example: after a search, a load-more of page 2 runs with
            // needClear already false, so setData gets false.
            if (adapter == null) {
                adapter = new CircleTopicSearchAdapter(this,items,cateId,keyword);
                lvTopicList.setEmptyView(emptyView);
                lvTopicList.setAdapter(adapter);
                lvTopicList.setOnScrollListener(footerView.new AbsScrollListener());
            } else {
                adapter.setData(items, currentPage == 1 && needClear, keyword);
            }

            // The divider is set to 0 px when the adapter reports exactly one row and this
            // response had no items, otherwise to 1 px.
            if (adapter.getCount() == 1 && (items == null || items.size() == 0)) {
                lvTopicList.setDividerHeight(0);
            } else {
                lvTopicList.setDividerHeight(1);
            }

            List<CircleSearchTopicList.TopicItem> data = circleTopicList.getData();
            // Only an empty first page shows the EMPTY state; an empty later page keeps the rows
            // already shown.
            if (currentPage == 1 && (data == null || data.size() == 0)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.EMPTY);
            }
            // Any empty page, first or later, marks the footer NOMORE.
            if(data == null || data.size() == 0){
                footerView.setState(FooterView.State.NOMORE);
            }
            needClear = false;
        } else {
            // A server-reported error shows FAILURE, marks the footer NOMORE and toasts the server
            // message, whatever rows are already listed.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
            footerView.setState(FooterView.State.NOMORE);
            showToast(circleTopicList.getMessage());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        footerView.setState(FooterView.State.NORMAL);
        // A failed later page is requested again by the next load-more.
        if (currentPage > 1) {
            currentPage--;
        }
        // The failure view appears only when nothing is listed, so a failed later page keeps the
        // earlier rows on screen.
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public void onLoadingMore() {
        // Example: with page 2 loaded, this raises currentPage to 3 and searches the stored
        // keyword again.
        if (!isRunning) {
            currentPage++;
            search(keyword);
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state, then resends the last keyword at the current page.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(EmptyView.State.LOADING);
        search(this.keyword);
    }

    @Override
    public void onClick(View v) {
        // Clicks in quick succession are dropped by isFastClick. Clearing the text hides the clear
        // icon through afterTextChanged but keeps the listed results.
        if (!CommonUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_clear_search_keyword:
                    etKeyword.setText("");
                    break;
            }
        }
    }

}
