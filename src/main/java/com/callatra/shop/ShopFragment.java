/*
 * Loads the shop's category list from the server and shows one tab per category in a ViewPager.
 * The network callback parses the reply and posts a message to mHandler, which runs on the main
 * thread. On success the handler fills mTableBenList and mFragments in step, then builds a new
 * ShopFragmentPageAdapter that reads both lists by position. The "type" argument only controls
 * whether a back button is shown. EventBus registration happens in onCreateView and is undone in
 * onDestroy.
 */
package com.callatra.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.BaseFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.LoadingFaileFramLayout;
import com.callatra.widget.viewpagerindicator.PagerSlidingTab;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements View.OnClickListener {


    private ViewPager viewPager;
    private Context mContext;
    private PagerSlidingTab title_page_indicator;
    /**
     * Message codes sent from the network callbacks to mHandler; the handler's switch must use
     * these same three values, or a message is silently dropped.
     */
    private final int SENDMSG_GET_TABLEBEAN_LIST_SUCCESS = 1;
    private final int SENDMSG_GET_TABLEBEAN_FAILE_FAILE = -1;
    private final int SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA = 0;
    /**
     * Filled in the same loop as mFragments, so index i in both lists always refers to the same
     * category; the pager adapter depends on this when it pairs a tab title with its page.
     */
    private List<TableBean> mTableBenList = new ArrayList<TableBean>();
    private List<ShopSonFragment> mFragments = new ArrayList<ShopSonFragment>();
    private AlphaImageView iv_left_back;
    private ImageView iv_no_data;

    private LoadingFaileFramLayout loading;

    /**
     * Set from the "type" argument in initView; 1 shows the back button, and any other value hides
     * it, including a missing argument, which leaves the default 0.
     */
    private int type = 0;

    /**
     * Stores type in the arguments Bundle rather than a field, so the value is still there if the
     * system re-creates the fragment from its arguments.
     */
    public static ShopFragment instantFragment(int type) {
        ShopFragment fragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is rebuilt, so
        // the check avoids a second register call, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_shop, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first, because both the retry hook and the views the handler touches
        // are set up there.
        getTableList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EventBus calls this on the main thread for each posted String event; this fragment only logs
     * the value.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String str) {
        Log.e(TAG, "==str==" + str);
    }


    /**
     * Asks for page 1 with pagesize "0" and no category filter. Code "200" posts the category_list
     * array (possibly null) to the handler, and "204" posts the no-data message. Any other code
     * only shows the server's message and leaves the screen unchanged. A parse error or a network
     * error shows the failure view.
     */
    private void getTableList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("page", "1");
        map.put("pagesize", "0");
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/goods/goods/get_list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String info, String flag) {
                try {
                    JSONObject json = new JSONObject(info);
                    if (json.optString("code").equals("200")) {
                        JSONArray category = json.optJSONObject("data").optJSONArray("category_list");
                        // The callback only hands the array to mHandler; all view changes happen
                        // in handleMessage on the main thread.
                        Message message = mHandler.obtainMessage();
                        message.what = SENDMSG_GET_TABLEBEAN_LIST_SUCCESS;
                        message.obj = category;
                        mHandler.sendMessage(message);
                    } else if (json.optString("code").equals("204")) {
                        mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA);
                    } else {

                        AlertToast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(R.string.date_error);
                    mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEAN_FAILE_FAILE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEAN_FAILE_FAILE);
            }
        });
    }

    /**
     * Binds the views, wires clicks and tab colours, and reads the "type" argument. It is called
     * once per view creation, before the first request.
     */
    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        title_page_indicator = (PagerSlidingTab) view.findViewById(R.id.title_page_indicator);
        iv_left_back = (AlphaImageView) view.findViewById(R.id.iv_left_back);
        loading = (LoadingFaileFramLayout) view.findViewById(R.id.loading);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        view.findViewById(R.id.iv_customer_service).setOnClickListener(this);
        iv_no_data.setOnClickListener(this);
        title_page_indicator.setIndicatorColorResource(R.color.shop_red_color);
        title_page_indicator.setTextColorResource(R.color.shop_red_color);
        title_page_indicator.setTabTextColorResource(R.color.black);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        if (type == 1) {
            iv_left_back.setVisibility(View.VISIBLE);
            iv_left_back.setOnClickListener(this);
        } else {
            iv_left_back.setVisibility(View.GONE);
        }

        // Tapping the failure view's retry image sends the whole category request again.
        loading.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {
            @Override
            public void update() {
                getTableList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:

                getActivity().finish();
                break;

            case R.id.iv_customer_service:
                // Customer service opens only when isLogin() returns true; otherwise the tap does
                // nothing here.
                if (isLogin()) {
                    GetNewServiceUtils.getNewServiceDetails(getActivity());
                }
                break;
        }
    }


    /**
     * Inner (non-static) class, so it reads the outer fragment's current lists on every call. Page
     * count comes from mFragments and titles from mTableBenList, so the two must stay the same
     * length.
     */
    public class ShopFragmentPageAdapter extends FragmentPagerAdapter {

        public ShopFragmentPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTableBenList.get(position).getName();
        }
    }


    /**
     * Created on the thread that constructs the fragment, so messages sent from network callbacks
     * are handled there, which is the UI thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_TABLEBEAN_LIST_SUCCESS:

                    iv_no_data.setVisibility(View.GONE);

                    JSONArray category = (JSONArray) msg.obj;

                    // A null or empty array keeps any earlier tabs and does not show the no-data
                    // image; only the 204 path shows that image.
                    if (category != null && category.length() > 0) {
                        // Both lists are cleared before refilling, so a retry after an earlier
                        // success replaces the tabs instead of appending duplicates.
                        mTableBenList.clear();
                        mFragments.clear();
                        for (int i = 0; i < category.length(); i++) {
                            mTableBenList.add(new TableBean(category.optJSONObject(i)));
                            mFragments.add(ShopSonFragment.newInstantFragment(mTableBenList.get(i).getId()));
                        }
                        // A new adapter is set on every success. It uses the child fragment
                        // manager because the pages are nested inside this fragment.
                        viewPager.setAdapter(new ShopFragmentPageAdapter(getChildFragmentManager()));
                        title_page_indicator.setViewPager(viewPager);
                        // Passes at most 4 to the indicator. For example, 6 categories pass 4, and
                        // 3 categories pass 3.
                        if (mFragments.size() > 4) {
                            title_page_indicator.setViewTable(4);
                        } else {
                            title_page_indicator.setViewTable(mFragments.size());
                        }
                    }
                    break;

                case SENDMSG_GET_TABLEBEAN_FAILE_FAILE:
                    loading.showFaileView();
                    break;

                case SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA:
                    iv_no_data.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };


    /**
     * Holds one category. id comes from "cate_id" and name from "cate_name"; optString gives ""
     * for a missing key, and a null JSONObject leaves both fields null.
     */
    public class TableBean {
        private String id;
        private String name;

        public TableBean(JSONObject json) {
            if (json != null) {
                id = json.optString("cate_id");
                name = json.optString("cate_name");
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }


}
