/*
 * Shows one category's goods as a paged list with pull-to-refresh and load-more. A fetch starts
 * from a pull, a load-more gesture or a tap on the failure view. The network callback parses the
 * reply and posts a message to mHandler, which fills or replaces mShopList and tells the adapter;
 * the callback then ends the pull gesture. status records which gesture started the fetch, and
 * both the handler and loadFinish read it, so it must be set before getShopListBean runs.
 * pageNumber is the next page to request and grows by one for each non-empty page.
 */
package com.callatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.GoodsDetailActivity;
import com.callatra.bean.ShopSonBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.widget.LoadingFaileFramLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城Fragment列表
 */
public class ShopSonFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private boolean isVisible;
    private PullToRefreshLayout pullToRefresh;
    private LoadingFaileFramLayout loading;
    private ListView listView;
    private Context mContext;
    private ShopSonFragmentAdapter mAdapter;
    private ImageView iv_no_data;
    /**
     * Message codes for mHandler. The network callback posts one of these, and the handler posts
     * the NO_DATA case to itself when a success carries an empty list.
     */
    private final int SENDMSG_LOADING_FAILE = -1;//网络加载失败
    private final int SENDMSG_LOADING_SUCCESS = 1;//网络加载成功,有数据
    private final int SENDMSG_LOADING_SUCCESS_NO_DATA = 2;//网络加载成功,没有数据


    private String titleId = "";//分类id

    /**
     * Starts at 1 and a refresh resets it to 1. It advances only after a page with at least one
     * item, so a failed or empty load-more asks for the same page again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private int status = 0;//0初始化，1下拉刷新，2上拉加载更多
    /**
     * The adapter holds this same list by reference. The handler changes it in place and then
     * calls notifyDataSetChanged, and the field is never reassigned.
     */
    private List<ShopSonBean> mShopList = new ArrayList<ShopSonBean>();
    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and handleMessage runs there to update views and mShopList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_LOADING_FAILE:
                    // The failure view is shown only while status is 0 or 1. Other failures leave the
                    // current view as it is.
                    if (status == 0 || status == 1) {
                        loading.showFaileView();
                    }
                    break;

                case SENDMSG_LOADING_SUCCESS:
                    JSONArray list = (JSONArray) msg.obj;
                    if (list != null && list.length() > 0) {
                        // Example: a refresh sets pageNumber to 1, page 1 returns 20 items,
                        // pageNumber becomes 2, and the next load-more requests page 2.
                        pageNumber++;
                        iv_no_data.setVisibility(View.GONE);
                        // An initial load or a refresh replaces the list, while a load-more
                        // (status 2) appends to it.
                        if (status == 1 || status == 0) {
                            mShopList.clear();
                        }

                        for (int i = 0; i < list.length(); i++) {
                            ShopSonBean sonBean = new ShopSonBean(list.optJSONObject(i));
                            sonBean.setFrom("0");
                            mShopList.add(sonBean);
                        }

                    } else {
                        // An empty or missing list goes to the NO_DATA case through the queue.
                        // notifyDataSetChanged below still runs, and the list keeps what it had.
                        mHandler.sendEmptyMessage(SENDMSG_LOADING_SUCCESS_NO_DATA);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case SENDMSG_LOADING_SUCCESS_NO_DATA:
                    // The no-data image appears only when status is 0 or 1; any other status hides it.
                    if (status == 0 || status == 1) {
                        iv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Root view kept across onCreateView calls, so the list, adapter and loaded items survive a
     * rebuild of the view. initView runs only when the root is first inflated.
     */
    private volatile View self;

    /**
     * Stores the category id in the arguments bundle under "titleId", and onViewCreated reads it
     * back into titleId.
     */
    public static ShopSonFragment newInstantFragment(String id) {
        ShopSonFragment sonFragment = new ShopSonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleId", id);
        sonFragment.setArguments(bundle);
        return sonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_son_shop, container, false);
            initView(self);
        }

        // A cached root may still be attached to the container of an earlier view. A view can have
        // only one parent, so it is detached before it is returned.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    /***
     * 获取数据
     ***/
    private void getShopListBean() {
        // Request parameters are the stored user id, the page to fetch, the page size of 20 and
        // the category id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("page", pageNumber + "");
        map.put("pagesize", pageSize + "");
        map.put("category_id", titleId);
        String GOODS_GET_LIST = "https://pay.shop.example/index.php/goods/goods/get_list";

        // Each listener calls loadFinish after it handles the reply, which closes the indicator
        // for the current status.
        YJYHttpUtils.get2(mContext, GOODS_GET_LIST, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String Url) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code "200" carries data.list and "204" means no goods. Any other code only
                    // shows the server's message, so the list stays as it was and only the gesture
                    // ends.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        JSONArray list = jsonObject1.optJSONArray("list");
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
                    // A body that is not valid JSON counts as a failure, so the failure view
                    // appears when status is 0 or 1.
                    e.printStackTrace();
                    AlertToast(mContext.getString(R.string.date_error));
                    mHandler.sendEmptyMessage(SENDMSG_LOADING_FAILE);
                }
                loadFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String Url) {
                AlertToast(error.getMessage());
                mHandler.sendEmptyMessage(SENDMSG_LOADING_FAILE);
                loadFinish();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // titleId is read only here, after onCreateView. Fetches start only from user actions on
        // the inflated view, so titleId is set by the time one runs.
        Bundle bundle = getArguments();
        if (null != bundle) {
            titleId = bundle.getString("titleId", "");

        }
    }


    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        loading = (LoadingFaileFramLayout) view.findViewById(R.id.loading);
        pullToRefresh.setOnRefreshListener(this);
        // Tapping the failure view fetches again and leaves status and pageNumber unchanged.
        loading.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {

            @Override
            public void update() {
                getShopListBean();
            }
        });
        mAdapter = new ShopSonFragmentAdapter(mContext, mShopList);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail screen opens only for a logged-in user. The bean is passed as
                // Serializable, so ShopSonBean needs to implement it.
                if (isLogin()) {
                    Intent goodDetailIntent = new Intent(mContext, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shopBean", mShopList.get(i));
                    goodDetailIntent.putExtras(bundle);
                    startActivity(goodDetailIntent);
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps the layout that was passed in, which loadFinish closes later.
        this.pullToRefresh = pullToRefreshLayout;
        // A refresh uses status 1 and page 1, so the handler replaces the list with the first
        // page.
        status = 1;
        pageNumber = 1;
        getShopListBean();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (this.isVisible) {

        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefresh = pullToRefreshLayout;
        // Load-more keeps pageNumber, which already points at the page after the last one
        // received.
        status = 2;
        getShopListBean();

    }


    /***
     * 加载更多结束
     ***/
    private void loadFinish() {
        // Status 0 and 1 both end the pull-down refresh, and status 2 ends the load-more footer.
        // The argument 0 is passed through to the layout unchanged.
        if (status == 0) {
            pullToRefresh.refreshFinish(0);
        } else if (status == 1) {
            pullToRefresh.refreshFinish(0);
        } else {
            pullToRefresh.loadmoreFinish(0);
        }

    }
}
