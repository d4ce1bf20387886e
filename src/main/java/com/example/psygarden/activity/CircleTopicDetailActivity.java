/*
 * Shows one circle topic with its paged comment list, ten replies per page. init sends a detail
 * request built from topicId, cateId, currentPage, onlyFloorHost and order. onResponse routes each
 * reply by its request URL: detail loads build or refresh the list, and collect or cancel-collect
 * replies flip the topic's collect flag. Refresh, load-more, the mode buttons, the page picker, a
 * new reply, a message on mHandler and EventBus events each set currentPage, needClear and the
 * mode fields, then call init. isRunning is set by init and cleared by any response or error, and
 * most of these triggers skip a new load while one is pending.
 */
package com.example.psygarden.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.psygarden.adapter.CircleTopicDetailAdapter;
import com.example.psygarden.bean.CircleTopicDetail;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.JsonUtil;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.example.psygarden.view.CircleTopicDetailHeaderView;
import com.example.psygarden.view.EmptyView;
import com.example.psygarden.view.PagePickerView;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleTopicHistoryBean;
import com.callatra.bean.CircleTopicHistoryBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ApiListener for every request it sends, the click listener for its buttons
 * and the empty view's retry listener, so all of these callbacks arrive on this one object and
 * share its paging fields.
 */
public class CircleTopicDetailActivity extends BaseActivity implements View.OnClickListener, ApiListener<String>, EmptyView.OnRetryListener {

    private PullToRefreshLayout pullToRefresh;

    private PullableListView lvTopicList;

    /**
     * Last parsed detail response. It is null until the first successful load, and the collect,
     * reply and page-picker handlers read its data.
     */
    private CircleTopicDetail circleTopicDetail;

    /**
     * Created once, on the first successful load. While it is null, onResponse takes the branch
     * that sets up the header, adapter and history entry.
     */
    private CircleTopicDetailAdapter adapter;

    private CircleTopicDetailHeaderView headerView;

    /**
     * Built on first use in showPagePicker and reused by every later dialog.
     */
    private PagePickerView pagePickerView;

    private StringRequest request;

    /**
     * A new Dialog is made each time the picker opens, and the sure and cancel handlers dismiss
     * the latest one.
     */
    private Dialog pageDialog;

    /**
     * Set only by showMenu. The menu item clicks in onClick just dismiss it when it is showing.
     */
    private PopupWindow mPopWindow;
    private ImageView iv_topic_detail_msg, include_btn_left;
    private ImageView ivCollect;

    /**
     * rindex is the section bar over the list that onScroll shows and hides. rlChangeRequestLayout
     * is the ordering/owner mode panel, which clicks and back close.
     */
    public RelativeLayout rindex, rlChangeRequestLayout;
    /**
     * textView1 holds the bar title. textView2 and textView3 are the bar's buttons, shown only
     * once the list scrolls past the latest marker.
     */
    private TextView textView1, textView2, textView3;

    // 列表当前页
    private int currentPage = 1;

    // 主题列表状态，是否回到顶部
    private boolean needClear;

    /**
     * Both ids come from the launching intent or the saved state, and both are sent with every
     * detail and collect request.
     */
    private String topicId;

    private String cateId;
    /**
     * hotCommentCount and commentCount hold list sizes as strings. onScroll parses hotCommentCount,
     * so it must stay an integer string.
     */
    public int indecitem = 0;
    public String hotCommentCount = "0";
    public String commentCount = "0";

    // requesting data
    private boolean isRunning;

    /**
     * Shows the current page over the page count and is rewritten after each successful detail
     * load.
     */
    private TextView tvPageIndicator;

    /**
     * 只看楼主时为 "1"
     */
    private String onlyFloorHost;

    /**
     * 回复的顺序，正序还是反序
     */
    private String order = "desc";

    private TextView tvTopicDefault, tvTopicDesc, tvTopicOwner;
    /**
     * Passed to the adapter in onResponse. A message with what 0 switches to owner-only replies
     * from page 1, the same as the 只看楼主 bar button, unless a load is running.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!isRunning) {
                        needClear = true;
                        currentPage = 1;
                        onlyFloorHost = "1";
                        order = null;
                        init();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the two ids from the bundle on recreation, otherwise from the intent. It registers
     * with EventBus (onDestroy unregisters), binds views, sends the first page-1 request and adds
     * the remaining listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_topic_detail);
        if (savedInstanceState == null) {
            topicId = getIntent().getStringExtra("topic_id");
            cateId = getIntent().getStringExtra("bbs_cate_id");
        } else {
            topicId = savedInstanceState.getString("topic_id");
            cateId = savedInstanceState.getString("bbs_cate_id");
        }
        EventBus.getDefault().register(this);
        findViewById();
        init();
        setListener();
    }

    /**
     * Request code 3 is the reply screen started from the add-comment button. On RESULT_OK the
     * list reloads from page 1 and replaces its rows, keeping the current mode. Unlike most reload
     * triggers, this one does not check isRunning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    needClear = true;
                    currentPage = 1;
                    init();
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the two ids under the same keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topic_id", topicId);
        outState.putString("bbs_cate_id", cateId);

    }


    /**
     * Binds views and wires most click, refresh and scroll listeners. onResponse relies on
     * pullToRefresh, headerView and lvTopicList being set here before the first reply arrives.
     */
    @Override
    protected void findViewById() {
        include_btn_left = (ImageView) findViewById(R.id.include_btn_left);
        include_btn_left.setOnClickListener(this);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView1 = (TextView) findViewById(R.id.textView1);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        rindex = (RelativeLayout) findViewById(R.id.rindex);
        ivCollect = (ImageView) findViewById(R.id.iv_topic_detail_collect);
        ivCollect.setOnClickListener(this);
        rlChangeRequestLayout = (RelativeLayout) findViewById(R.id.rl_change_request_layout);
        rlChangeRequestLayout.setOnClickListener(this);

        tvTopicDefault = (TextView) findViewById(R.id.tv_topic_detail_default);
        tvTopicDesc = (TextView) findViewById(R.id.tv_topic_detail_desc);
        tvTopicOwner = (TextView) findViewById(R.id.tv_topic_detail_own_owner);
        tvTopicDefault.setOnClickListener(this);
        tvTopicDesc.setOnClickListener(this);
        tvTopicOwner.setOnClickListener(this);
        rindex = (RelativeLayout) findViewById(R.id.rindex);
        lvTopicList = (PullableListView) findViewById(R.id.lv_topic_detail_list);
        lvTopicList.setHeaderDividersEnabled(false);
        lvTopicList.setFooterDividersEnabled(false);
        // The header is built from the intent's type and is_elite extras. These are read from the
        // intent even after recreation, so getExtras must be non-null.
        headerView = new CircleTopicDetailHeaderView(this, getIntent().getExtras().getString("type"), getIntent().getExtras().getString("is_elite"));
        iv_topic_detail_msg = (ImageView) findViewById(R.id.iv_topic_detail_msg);
        // Shows the unread-reply icon when the stored flag is set. Tapping the icon clears the
        // flag.
        if (SharePreferencesUtils.readBooleanConfig("circle_comment_new", false, mContext)) {
            iv_topic_detail_msg.setBackgroundResource(R.drawable.question_msg_new);
        }
        tvPageIndicator = (TextView) findViewById(R.id.tv_topic_detail_page_indicator);
        // The listener stores whichever layout it receives before starting a load.
        pullToRefresh.setOnRefreshListener(new RefreshListener());
        textView3.setText("只看楼主");
        // Switches to owner-only replies from page 1. The tap is ignored while a load is pending.
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRunning) {
                    needClear = true;
                    currentPage = 1;
                    onlyFloorHost = "1";
                    order = null;
                    init();
                }
            }
        });


        lvTopicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // List positions are: 0 is the header view added with addHeaderView, 1 is the
                // "热门评论" marker, 2 to hot+1 are hot comments, and hot+2 is the "最新评论" marker. With
                // 3 hot comments, positions 2..5 keep the bar titled "热门评论", and later positions
                // switch it to "最新评论" with the sort and owner buttons shown. hotCommentCount must
                // stay a numeric string, or parseInt throws here on every scroll.
                if (firstVisibleItem > 1 && firstVisibleItem <= Integer.parseInt(hotCommentCount) + 1 + 1) {
                    rindex.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    textView1.setText("热门评论");
                } else if (firstVisibleItem >= Integer.parseInt(hotCommentCount) + 1 + 1) {

                    // Position hot+2 already matched the first branch, so this branch acts only
                    // further down. It leaves rindex visibility as it was.
                    textView1.setText("最新评论");
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                }
                // Back at the header row, the bar is hidden whenever the estimated scroll offset
                // is not negative.
                if (firstVisibleItem == 0 && headerView != null) {
                    int scrollY = getScrollY();
                    if (scrollY >= 0) {
                        rindex.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    //第一项的滑动距离
    public int getScrollY() {
        // Estimates the scroll offset as the hidden part of the first child plus the first visible
        // position times that child's height, so every earlier row counts as that same height.
        // Example: position 2, row height 100 and top -20 give 20 + 200 = 220. With no children
        // the result is 0.
        int scrollY = 0;
        //视图向上滚距离
        View c = lvTopicList.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = lvTopicList.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }


    /**
     * Adds the message and add-comment handlers. The page indicator's listener is set only after a
     * detail load succeeds, so the picker cannot open before reply_num is known.
     */
    @Override
    protected void setListener() {
        iv_topic_detail_msg.setOnClickListener(this);
        findViewById(R.id.tv_topic_detail_add_comment).setOnClickListener(this);
    }

    /**
     * Sends one detail request for the current fields and marks a load as in flight. Callers set
     * currentPage, needClear and the mode first. The page size of 10 must match the divisor used
     * for page counts in onResponse and showPagePicker.
     */
    @Override
    protected void init() {
        isRunning = true;
        findViewById(R.id.include_btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.include_btn_left).setOnClickListener(this);
        request = ApiRequestUtil.getCircleTopicDetail(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), cateId, topicId, String.valueOf(currentPage), String.valueOf(10), onlyFloorHost, order, this);
        ApiUtil.getInstance(this).sendRequest(request);
    }


    /**
     * Handles all three kinds of reply, told apart by the request URL. Every reply clears
     * isRunning and ends the pull-refresh state before branching, including collect replies.
     */
    @Override
    public void onResponse(String result, String requestType) {
        isRunning = false;
        pullToRefresh.refreshFinish(0);
        LogUtils.e(requestType, result);
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_DETAIL))) {
            try {
                JSONObject obj = new JSONObject(result);
                // Only code "1" counts as success. Any other code leaves the list and the page
                // fields as they were.
                if (obj.optString("code").equals("1")) {
                    // On the first success, this branch parses the reply, builds the merged row
                    // list, saves history, notifies the circle list and attaches the header and
                    // adapter. Later successes reuse the adapter through setData.
                    if (adapter == null) {
                        circleTopicDetail = (CircleTopicDetail) JsonUtil.getObject(result, CircleTopicDetail.class);
                        List<CircleTopicDetail.Comment> items = circleTopicDetail.getData().getComment();
                        List<CircleTopicDetail.Comment> hotitems = circleTopicDetail.getData().getHot_comment();
                        // Both counts are kept as decimal strings. onScroll parses hotCommentCount
                        // to find where the latest marker row sits.
                        if (hotitems == null || hotitems.size() == 0) {
                            hotCommentCount = "0";
                        } else {
                            hotCommentCount = hotitems.size() + "";
                        }
                        if (items == null || items.size() == 0) {
                            commentCount = "0";
                        } else {
                            commentCount = items.size() + "";
                        }
                        // The merged rows are the hot marker, the hot comments, the latest marker
                        // and then this page's comments. Example: 2 hot and 5 comments give 9
                        // rows, with the latest marker at index 3.
                        List<CircleTopicDetail.Comment> items_items = new ArrayList<CircleTopicDetail.Comment>();
                        CircleTopicDetail.Comment hotHeader = new CircleTopicDetail.Comment("1", "热门评论");
                        items_items.add(hotHeader);
                        if (hotitems != null) {
                            for (int i = 0; i < hotitems.size(); i++) {
                                // Real comments are tagged typeitem "0". The two marker rows come
                                // from the two-argument Comment constructor with "1".
                                hotitems.get(i).setTypeitem("0");
                            }
                            items_items.addAll(hotitems);
                        }
                        CircleTopicDetail.Comment latestHeader = new CircleTopicDetail.Comment("1", "最新评论");
                        items_items.add(latestHeader);
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setTypeitem("0");
                            }

                            items_items.addAll(items);
                        }

                        //增加帖子历史记录存储
                        ProjectApp.getDaoSession(mContext).getCircleTopicHistoryBeanDao().queryBuilder().where(CircleTopicHistoryBeanDao.Properties.Bbs_cate_id.eq(circleTopicDetail.getData().getBbs_cate_id()), CircleTopicHistoryBeanDao.Properties.Id.eq(circleTopicDetail.getData().getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        // Any earlier row for this category and topic id is deleted just above, so
                        // the insert keeps one history entry per topic. Its time field is set to
                        // the current time in milliseconds, as a string.
                        ProjectApp.getDaoSession(mContext).getCircleTopicHistoryBeanDao().insert(new CircleTopicHistoryBean(circleTopicDetail.getData().getId(),
                                circleTopicDetail.getData().getBbs_cate_id(),
                                circleTopicDetail.getData().getTopic_label_id(),
                                circleTopicDetail.getData().getUser_id(),
                                circleTopicDetail.getData().getTitle(),
                                circleTopicDetail.getData().getContent(),
                                circleTopicDetail.getData().getSort_pos(),
                                circleTopicDetail.getData().getIs_stick(),
                                circleTopicDetail.getData().getIs_elite(),
                                circleTopicDetail.getData().getIs_img_topic(),
                                circleTopicDetail.getData().getView_num(),
                                circleTopicDetail.getData().getVote_num(),
                                circleTopicDetail.getData().getReply_num(),
                                circleTopicDetail.getData().getType(),
                                circleTopicDetail.getData().getCreated(),
                                System.currentTimeMillis() + "",
                                circleTopicDetail.getData().getNickname(),
                                circleTopicDetail.getData().getHead_img(),
                                circleTopicDetail.getData().getIs_praise(),
                                circleTopicDetail.getData().getPraise_num()));

                        //通知圈子列表刷新
                        LocalBroadcastUtils.getInstance(this).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");


                        // The adapter receives both the merged rows and the raw page, plus
                        // mHandler for messages back to this activity.
                        adapter = new CircleTopicDetailAdapter(this, circleTopicDetail, items_items, getIntent().getExtras().getString("type"),mHandler);
                        headerView.update(circleTopicDetail);
                        // addHeaderView runs before setAdapter, which places the header at list
                        // position 0. onScroll counts its positions from there.
                        lvTopicList.addHeaderView(headerView);
                        lvTopicList.setAdapter(adapter);
                    } else {
                        circleTopicDetail = (CircleTopicDetail) JsonUtil.getObject(result, CircleTopicDetail.class);
                        // The image grid is hidden, then the header is detached, updated from the
                        // new reply and attached again.
                        headerView.findViewById(R.id.layout_nine_grid).setVisibility(View.GONE);

                        lvTopicList.removeHeaderView(headerView);
                        headerView.update(circleTopicDetail);
                        lvTopicList.addHeaderView(headerView);

                        List<CircleTopicDetail.Comment> items = ((CircleTopicDetail) JsonUtil.getObject(result, CircleTopicDetail.class)).getData().getComment();
                        List<CircleTopicDetail.Comment> hotitems = ((CircleTopicDetail) JsonUtil.getObject(result, CircleTopicDetail.class)).getData().getHot_comment();
                        List<CircleTopicDetail.Comment> items_items = new ArrayList<CircleTopicDetail.Comment>();
                        CircleTopicDetail.Comment hotHeader = new CircleTopicDetail.Comment("1", "热门评论");
                        items_items.add(hotHeader);
                        if (hotitems == null || hotitems.size() == 0) {
                            hotCommentCount = "0";
                        } else {
                            hotCommentCount = hotitems.size() + "";
                        }
                        if (items == null || items.size() == 0) {
                            commentCount = "0";
                        } else {
                            commentCount = items.size() + "";
                        }
                        // Hot comments are added only when there are some. Otherwise the row
                        // layout matches the first-load branch.
                        if (hotitems != null && hotitems.size() != 0) {
                            for (int i = 0; i < hotitems.size(); i++) {
                                hotitems.get(i).setTypeitem("0");
                            }
                            items_items.addAll(hotitems);
                        }
                        CircleTopicDetail.Comment latestHeader = new CircleTopicDetail.Comment("1", "最新评论");
                        items_items.add(latestHeader);
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setTypeitem("0");
                            }
                            items_items.addAll(items);
                        }
                        // The last flag is true for a load that follows a refresh, a mode switch, a
                        // new reply, a "circlelist" event or a page picked in the page picker.
                        // Loading more pages passes false.
                        adapter.setData(items_items, items, needClear);

                    }
                    try {
                        // With no data, the indicator and needClear stay unchanged. Any exception
                        // below, such as a non-numeric reply_num, is caught and has the same
                        // effect.
                        if (circleTopicDetail.getData() == null) {
                            return;
                        }

                        // The page count is reply_num divided by 10, rounded up. For example, 25
                        // replies give (25 + 9) / 10 = 3, and 0 replies give 0, which the
                        // indicator shows as 1.
                        int pageCount = (Integer.parseInt(circleTopicDetail.getData().getReply_num()) + 10 - 1) / 10;
                        // Cleared after a successful parse, so a following load-more passes false
                        // to setData.
                        needClear = false;
                        // A page with no comments shows one less than the requested page, but
                        // never less than 1. Requesting page 4 of 3 shows 3/3, and an empty page 1
                        // shows 1/1.
                        if (obj.optJSONObject("data").optJSONArray("comment").length() < 1) {
                            tvPageIndicator.setText((currentPage - 1 == 0 ? 1 : currentPage - 1) + "/" + (pageCount == 0 ? 1 : pageCount));
                        } else {
                            tvPageIndicator.setText((currentPage) + "/" + (pageCount == 0 ? 1 : pageCount));
                        }
                        // The indicator becomes clickable only from here on, once reply_num is
                        // known.
                        findViewById(R.id.ll_topic_detail_page_indicator).setOnClickListener(this);
                        // The collect icon follows the server's flag on every successful detail
                        // load.
                        ivCollect.setImageResource(circleTopicDetail.getData().isCollect() ? R.drawable.ic_topic_detail_collect : R.drawable.ic_topic_detail_no_collect);

                    } catch (Exception e) {
                    }
                } else {
                    // Nothing is shown if the load was past page 1.
                    if (currentPage == 1)
                        showToast(obj.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_CANCEL_COLLECT_TOPIC))) {
            // The local collect flag and icon are flipped on any cancel reply, without reading its
            // code.
            showToast("取消收藏");
            CircleTopicDetail.TopicDetail detail = circleTopicDetail.getData();
            detail.setCollect(!detail.isCollect());
            ivCollect.setImageResource(detail.isCollect() ? R.drawable.ic_topic_detail_collect : R.drawable.ic_topic_detail_no_collect);
        } else if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_TOPIC))) {
            try {
                // A collect counts as done only for code "1". Other codes and unparseable bodies
                // keep the flag and show the failure toast.
                if (!"1".equals(new JSONObject(result).optString("code"))) {
                    showToast("收藏失败");
                    return;
                }
            } catch (JSONException e) {
                showToast("收藏失败");
                return;
            }
            showToast("收藏成功");
            CircleTopicDetail.TopicDetail detail = circleTopicDetail.getData();
            detail.setCollect(!detail.isCollect());
            ivCollect.setImageResource(detail.isCollect() ? R.drawable.ic_topic_detail_collect : R.drawable.ic_topic_detail_no_collect);
        }
    }


    /**
     * Clears isRunning for any failed request. A failed load-more steps currentPage back so that
     * the next attempt asks for the same page: a failure on page 3 returns it to 2. Reloads with
     * needClear set, and page 1, keep their page.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        pullToRefresh.loadmoreFinish(0);
        if (adapter != null && adapter.getCount() == 0) {
        }
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_DETAIL)) && !needClear && currentPage > 1) {
            currentPage--;
        }
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_COLLECT_TOPIC))) {
            showToast("收藏失败");
        }
    }

    /**
     * Repeats the detail request with the current page and mode, whether or not a load is pending.
     */
    @Override
    public void onRetry() {
        init();
    }

    /**
     * Both callbacks store the layout they are given, and later replies finish that stored layout.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            CircleTopicDetailActivity.this.pullToRefresh = pullToRefreshLayout;
            // A pull-down reload replaces the rows from page 1. While a load is pending the pull
            // is ignored, and the refresh state ends when that load's reply arrives.
            if (!isRunning) {
                needClear = true;
                currentPage = 1;
                init();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            CircleTopicDetailActivity.this.pullToRefresh = pullToRefreshLayout;
            // Advances the page before sending. onErrorResponse undoes this step if the request
            // fails.
            if (!isRunning) {
                currentPage++;
                init();
            }
        }
    }

    /**
     * The same page-1 reload as a pull-down, for callers that have no layout to pass.
     */
    public void onRefresh() {
        if (!isRunning) {
            needClear = true;
            currentPage = 1;
            init();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by CommonUtil.isFastClick are dropped before any branch runs.
        if (CommonUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_topic_detail_collect://收藏
                if (circleTopicDetail != null && circleTopicDetail.getData() != null) {
                    CircleTopicDetail.TopicDetail detail = circleTopicDetail.getData();
                    // The current flag picks the request. Cancel sends the token and user id;
                    // collect sends the user id and topic title. The flag itself changes only in
                    // onResponse.
                    if (detail.isCollect()) {
                        ApiUtil.getInstance(CircleTopicDetailActivity.this).sendRequest(ApiRequestUtil.getCancelCollectTopic(SharePreferencesUtils.readStrConfig("token", ProjectApp.instance()), SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), topicId, cateId, this));
                    } else {
                        ApiUtil.getInstance(CircleTopicDetailActivity.this).sendRequest(ApiRequestUtil.getCollectTopic(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), topicId, cateId, circleTopicDetail.getData().getTitle(), this));


                    }
                }
                break;
            case R.id.iv_topic_detail_msg:
                // Clears the unread flag in preferences and on the icon, then posts the same event
                // so other subscribers re-check the flag. This activity's own handler then reads
                // false and leaves the icon alone.
                iv_topic_detail_msg.setBackgroundResource(R.drawable.question_msg);
                SharePreferencesUtils.writeBooleanConfig("circle_comment_new", false, mContext);
                EventBus.getDefault().post("circle_comment_new");
                Intent intentHuiMy = new Intent();
                intentHuiMy.setClass(mContext, ReplyTopicsActivity.class);
                intentHuiMy.putExtra("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
                intentHuiMy.putExtra("reply_type", "2");
                startActivity(intentHuiMy);
                break;
            case R.id.tv_topic_detail_add_comment:
                if (circleTopicDetail != null) {
                    Intent intent = new Intent(this, CircleReplyActivity.class);
                    intent.putExtra("bbs_cate_id", circleTopicDetail.getData().getBbs_cate_id());
                    intent.putExtra("topic_id", circleTopicDetail.getData().getId());
                    intent.putExtra("topic_label_id", circleTopicDetail.getData().getTopic_label_id());
                    intent.putExtra("nickname", circleTopicDetail.getData().getNickname());
                    // Started with request code 3, so onActivityResult reloads page 1 after a
                    // successful reply.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.rl_change_request_layout://切换话题回复的方式
                rlChangeRequestLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_topic_detail_default:
            case R.id.tv_topic_detail_desc:
            case R.id.tv_topic_detail_own_owner:
                // changeRequest sends the load for the new mode, and the panel closes either way.
                changeRequest(v);
                rlChangeRequestLayout.setVisibility(View.GONE);
                break;
            case R.id.include_btn_left:
                finish();
                break;
            case R.id.menu_tiku:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.menu_bbs:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.ll_topic_detail_page_indicator:
                showPagePicker();
                break;
            case R.id.view_wheeltime_cancel_btn:
                pageDialog.dismiss();
                break;

            case R.id.view_wheeltime_sure_btn://确认翻页
                // The picker's current index is sent as the page number as is, only when no
                // request is running.
                if (!isRunning) {
                    currentPage = pagePickerView.getCurrentIndex();
                    needClear = true;
                    init();
                }
                pageDialog.dismiss();
                break;
        }
    }

    /**
     * Highlights the tapped mode and, if no load is pending, reloads page 1 with that mode's
     * parameters. Default sends a null owner flag and a null order; 倒序 sends order "desc"; 只看楼主
     * sends owner flag "1" with a null order. The highlight changes even when the load is skipped.
     */
    private void changeRequest(View v) {
        switch (v.getId()) {
            case R.id.tv_topic_detail_default://默认顺序
                String defaultText = getString(R.string.topic_detail_default);
                tvTopicDefault.setTextColor(getResources().getColor(R.color.color_title_bg));
                tvTopicDesc.setTextColor(getResources().getColor(R.color.color_black));
                tvTopicOwner.setTextColor(getResources().getColor(R.color.color_black));
                if (!isRunning) {
                    needClear = true;
                    currentPage = 1;
                    onlyFloorHost = null;
                    order = null;
                    init();
                }
                break;
            case R.id.tv_topic_detail_desc://倒序
                String descText = getString(R.string.topic_detail_desc);
                tvTopicDefault.setTextColor(getResources().getColor(R.color.color_black));
                tvTopicDesc.setTextColor(getResources().getColor(R.color.color_title_bg));
                tvTopicOwner.setTextColor(getResources().getColor(R.color.color_black));
                if (!isRunning) {
                    needClear = true;
                    currentPage = 1;
                    onlyFloorHost = null;
                    order = "desc";
                    init();
                }
                break;

            case R.id.tv_topic_detail_own_owner://只看楼主
                String ownerText = getString(R.string.topic_detail_own_owner);
                tvTopicDefault.setTextColor(getResources().getColor(R.color.color_black));
                tvTopicDesc.setTextColor(getResources().getColor(R.color.color_black));
                tvTopicOwner.setTextColor(getResources().getColor(R.color.color_title_bg));
                if (!isRunning) {
                    needClear = true;
                    currentPage = 1;
                    onlyFloorHost = "1";
                    order = null;
                    init();
                }
                break;
        }
    }

    /**
     * Back first closes the mode panel if it is open, and only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rlChangeRequestLayout.getVisibility() == View.VISIBLE) {
            rlChangeRequestLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers one label for each page from 1 up to the page count; with one page or none it only
     * shows a toast. Example: reply_num 42 gives (42 + 9) / 10 = 5 labels.
     */
    private void showPagePicker() {
        int pageCount = (Integer.parseInt(circleTopicDetail.getData().getReply_num()) + 10 - 1) / 10;
        if (pageCount <= 1) {
            showToast(R.string.topic_only_one_page);
        } else {
            ArrayList<String> pages = new ArrayList<String>();
            for (int j = 1; j <= pageCount; j++) {
                pages.add(getString(R.string.page_indicator_label, j));
            }
            // The picker and its labels are made once and reused by every later dialog.
            if (pagePickerView == null) {
                pagePickerView = new PagePickerView(this);
                pagePickerView.setData(pages);
            }
            pageDialog = new Dialog(this, R.style.LabelPickerDialog);
            // A view can have only one parent, so the picker is detached from the previous
            // dialog's content before being set on the new dialog. Android throws
            // IllegalStateException otherwise.
            if (pagePickerView.getParent() != null) {
                ((ViewGroup) pagePickerView.getParent()).removeAllViews();
            }
            pageDialog.setContentView(pagePickerView);
            Window window = pageDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The sure and cancel buttons route back to onClick, where the sure button sends the
            // chosen page.
            pageDialog.show();
            ((Button) pagePickerView.findViewById(R.id.view_wheeltime_sure_btn)).setOnClickListener(this);
            ((Button) pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn)).setOnClickListener(this);
        }
    }


    /**
     * Shows the menu layout as a focusable popup below the given view, shifted 150 pixels left and
     * 400 pixels up. Its two items only dismiss it, through onClick.
     */
    private void showMenu(View parent) {
        View view = getLayoutInflater().inflate(R.layout.layout_main_menu, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopWindow.setAnimationStyle(R.style.menushow);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);

        // A menu or back key press dismisses the showing popup and consumes the key, so the
        // activity does not also handle it.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && mPopWindow.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mPopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        mPopWindow.showAsDropDown(parent, -150, -400);
        mPopWindow.update();
        view.findViewById(R.id.menu_tiku).setOnClickListener(this);
        view.findViewById(R.id.menu_bbs).setOnClickListener(this);
    }

    /**
     * EventBus delivers string events here on the main thread. "circle_comment_new" re-checks the
     * unread flag, "position_one" scrolls to the top, and "circlelist" reloads page 1 only when
     * idle and still open (a deleted topic's screen is finishing).
     */
    public void onEventMainThread(String str) {
        if (str.equals("circle_comment_new")) {
            if (SharePreferencesUtils.readBooleanConfig("circle_comment_new", false, mContext)) {
                iv_topic_detail_msg.setBackgroundResource(R.drawable.question_msg_new);
            }
        } else if (str.equals("position_one")) {
            //滚动到最顶部
            lvTopicList.setSelection(0);
        } else if (str.equals("circlelist") && !isRunning && !isFinishing()) {
            needClear = true;
            currentPage = 1;
            init();
        }
    }
}
