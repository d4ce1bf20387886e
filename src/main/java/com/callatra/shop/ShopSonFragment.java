/*
 * Shows one category's goods as a paged list, with pull-to-refresh and load-more. Each request
 * goes out with the current pageNumber and titleId. The reply is posted to mHandler, which either
 * replaces or extends mShopList depending on status and then refreshes the adapter. status is set
 * by whichever action started the request. It is read both by the handler and by loadFinish, which
 * stops the matching pull indicator. The root view is kept in self, so list state survives the
 * pager rebuilding the view.
 */
package com.callatra.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.BaseFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.shop.adapter.ShopSonFragmentAdapter;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.LoadingFaileFramLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSonFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private Context mContext;
    private ListView listView;
    private PullToRefreshLayout pullToRefresh;
    /**
     * Message codes from the network callbacks to mHandler; SUCCESS can re-send NO_DATA to itself
     * when the returned array is empty.
     */
    private final int SENDMSG_LOADING_FAILE = -1;
    private final int SENDMSG_LOADING_SUCCESS = 1;
    private final int SENDMSG_LOADING_SUCCESS_NO_DATA = 2;
    /**
     * Empty until onViewCreated reads the "titleId" argument; it is sent as category_id on every
     * request.
     */
    private String titleId = "";
    /**
     * The next page to request. Refresh and the switch event reset it to 1, and it advances only
     * after a non-empty page arrives.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    // 0: first load, 1: refresh, 2: load more
    private int status = 0;
    /**
     * Passed to the adapter at construction and then changed in place by the handler, followed by
     * notifyDataSetChanged.
     */
    private List<ShopSonBean> mShopList = new ArrayList<ShopSonBean>();
    private ShopSonFragmentAdapter mAdapter;
    private LoadingFaileFramLayout loading;
    private ImageView iv_no_data;
    /**
     * The cached root view, reused across onCreateView calls so the list, adapter and listeners
     * are built only once per fragment instance.
     */
    private volatile View self;
    private boolean isVisible;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_son_shop, container, false);
            initView(self);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned; otherwise attaching it again would throw.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Stores the category id in the arguments, where onViewCreated reads it back.
     */
    public static ShopSonFragment newInstantFragment(String titleId) {
        ShopSonFragment sonFragment = new ShopSonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleId", titleId);
        sonFragment.setArguments(bundle);
        return sonFragment;
    }


    /**
     * Sends pageNumber, pageSize (20) and titleId. Code "200" posts goods_list to the handler,
     * "204" posts no-data, and other codes only show the server message. Every reply or error path
     * ends with loadFinish, so the pull indicator is always released.
     */
    private void getShopListBean() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("page", "" + pageNumber);
        map.put("pagesize", "" + pageSize);
        map.put("category_id", titleId);
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/goods/goods/get_list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String info, String flag) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray list = jsonObject.optJSONObject("data").optJSONArray("goods_list");
                        Message message = mHandler.obtainMessage();
                        message.what = SENDMSG_LOADING_SUCCESS;
                        message.obj = list;
                        mHandler.sendMessage(message);
                    } else if (jsonObject.optString("code").equals("204")) {
                        mHandler.sendEmptyMessage(SENDMSG_LOADING_SUCCESS_NO_DATA);
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(mContext.getString(R.string.date_error));
                    mHandler.sendEmptyMessage(SENDMSG_LOADING_FAILE);
                }
                // loadFinish runs even when the code is neither 200 nor 204, so the spinner stops
                // without any list change.
                loadFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                AlertToast(error.getMessage());
                mHandler.sendEmptyMessage(SENDMSG_LOADING_FAILE);
                loadFinish();
            }
        });
    }

    /**
     * The arguments are read here, after onCreateView; titleId is therefore set before any request
     * made later from refresh, retry or the event.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleId = bundle.getString("titleId", "");
        }
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.refresh_listview);
        pullToRefresh = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        loading = (LoadingFaileFramLayout) view.findViewById(R.id.loading);
        pullToRefresh.setOnRefreshListener(this);
        loading.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {
            @Override
            public void update() {
                getShopListBean();
            }
        });
        // The adapter is bound to the same mShopList reference that the handler clears and fills.
        mAdapter = new ShopSonFragmentAdapter(mContext, mShopList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isLogin()) {
                    Intent intent = new Intent(mContext,
                            GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // position indexes mShopList directly, and the chosen bean is passed as a
                    // Serializable under "shopBean"; the detail screen opens only when isLogin()
                    // returns true.
                    bundle.putSerializable("shopBean", mShopList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called on the main thread for String events; only SWITCH_QUESTION_SUCCESS triggers a reload,
     * done as a refresh from page 1 that replaces the list.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String str) {
        Log.e(TAG, "==str==" + str);
        if (str.equals(EventBusAction.SWITCH_QUESTION_SUCCESS)) {
            this.status = 1;
            this.pageNumber = 1;
            getShopListBean();
        }
    }

    /**
     * Keeps the layout that fired the callback so loadFinish stops that same indicator, then
     * reloads from page 1 as a refresh.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefresh = pullToRefreshLayout;
        this.status = 1;
        this.pageNumber = 1;
        getShopListBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisible) {

        }
    }

    /**
     * Leaves pageNumber as it is, so the request asks for the page after the last non-empty one;
     * status 2 makes the handler append rather than replace.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefresh = pullToRefreshLayout;
        status = 2;
        getShopListBean();
    }

    /**
     * Statuses 0 and 1 both end with refreshFinish and status 2 with loadmoreFinish, each passing
     * 0.
     */
    private void loadFinish() {
        if (status == 0) {
            pullToRefresh.refreshFinish(0);
        } else if (status == 1) {
            pullToRefresh.refreshFinish(0);
        } else {
            pullToRefresh.loadmoreFinish(0);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SENDMSG_LOADING_FAILE:
                    // A failed load-more keeps the current list on screen; only a first load or
                    // refresh swaps in the failure view.
                    if (status == 0 || status == 1) {
                        loading.showFaileView();
                    }
                    break;

                case SENDMSG_LOADING_SUCCESS:
                    JSONArray list = (JSONArray) msg.obj;
                    if (list != null && list.length() > 0) {
                        // Example: a refresh sets page 1, 20 items arrive, and pageNumber becomes
                        // 2, so the next load-more requests page 2.
                        pageNumber++;
                        iv_no_data.setVisibility(View.GONE);
                        // First load and refresh replace the list; load-more (status 2) appends to
                        // it.
                        if (status == 1 || status == 0) {
                            mShopList.clear();
                        }
                        for (int i = 0; i < list.length(); i++) {
                            ShopSonBean sonBean = new ShopSonBean(list.optJSONObject(i));
                            sonBean.setFrom("0");
                            mShopList.add(sonBean);
                        }
                    } else {
                        // An empty or missing array is treated as no data. For status 2 that
                        // handler hides the image rather than showing it.
                        mHandler.sendEmptyMessage(SENDMSG_LOADING_SUCCESS_NO_DATA);
                    }
                    // Runs on both branches, so the list view redraws even when nothing was added.
                    mAdapter.notifyDataSetChanged();
                    break;

                case SENDMSG_LOADING_SUCCESS_NO_DATA:
                    if (status == 0 || status == 1) {
                        iv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
