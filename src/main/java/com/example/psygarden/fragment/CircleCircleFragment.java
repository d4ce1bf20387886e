/*
 * Shows the signed-in user's circle list and keeps the local category and school tables in sync
 * with the server. Each view creation runs a chain: fetch all categories and their labels, then
 * all schools, replacing matching database rows inside a transaction. The chain ends by
 * broadcasting the refresh action, and the receiver turns that into initData. initData either
 * resets the list when no user id is stored or requests the user's circles. onResponse stores the
 * collected categories, updates the header and loads topic history newest first. The receiver and
 * pull-to-refresh both read isRunning, so neither starts a request while one is pending.
 */
package com.example.psygarden.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.psygarden.adapter.CircleMyCircleAdapter;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.utils.LocalBroadcastUtils;
import com.example.psygarden.view.CircleMyCircleHeadView;
import com.example.psygarden.view.EmptyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.bean.CircleSchoolBean;
import com.callatra.bean.CircleTopicHistoryBean;
import com.callatra.bean.CircleTopicHistoryBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleCircleFragment extends BaseFragment
        implements ApiListener<String>, PtrHandler, EmptyView.OnRetryListener {

    private View view;
    private ListView lvRecord;
    private PtrFrameLayout frame;
    private EmptyView emptyView;
    private CircleMyCircleAdapter adapter;
    private CircleMyCircleHeadView headerView;
    /**
     * Set true only when the my-circle request is sent; it is cleared by either callback of that
     * request or by the signed-out branch of initData.
     */
    private boolean isRunning;


    /**
     * Handles two local actions. The refresh action reloads the user's circles unless a request is
     * in flight. The my-circle-data action resets both stored sync times to "0" and reruns the
     * whole category, school and refresh chain.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if(TextUtils.equals(action, "com.example.psygarden.ACTION_REFRESH_CIRCLE")){
                    if(!isRunning){
                        LogUtils.e("CircleChanceFragment", "刷新圈子");
                        initData();
                    }
                }else if(TextUtils.equals(action, "com.example.psygarden.ACTION_MY_CIRCLE_DATA")){
                    LogUtils.e("CircleChanceFragment", "登陆刷新圈子");
                    // Both timestamps are zeroed first; when a step in the chain succeeds, it
                    // overwrites its own value with the server's time.
                    SharePreferencesUtils.writeStrConfig("circle_school_time", "0", getActivity());
                    SharePreferencesUtils.writeStrConfig("circle_category_time", "0", getActivity());
                    getUpdateCategory();
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.example.psygarden.ACTION_REFRESH_CIRCLE");
        // Registration happens in onCreate rather than onCreateView, so one registration covers
        // every view the fragment creates until onDestroy unregisters it.
        LocalBroadcastUtils.getInstance(getActivity()).registerReceiver(receiver,filter);
        IntentFilter filter1 = new IntentFilter("com.example.psygarden.ACTION_MY_CIRCLE_DATA");
        LocalBroadcastUtils.getInstance(getActivity()).registerReceiver(receiver,filter1);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtils.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle_circle, container, false);
        findViewById();
        setListener();
        // The first list load comes from the refresh broadcast sent at the end of this chain, not
        // from a direct initData call.
        getUpdateCategory();
        return view;
    }
    //获取所有圈子分类。
    private void getUpdateCategory(){
        // Passes "0" as the request argument. On error it still broadcasts the refresh action, so
        // the list loads from whatever the database already holds.
        ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getCategoryUpdateRequest("0", new ApiListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                LogUtils.e("所有分类","onErrorResponse");
                LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
            }

            @Override
            public void onResponse(String object, String requestType) {
                LogUtils.e("所有分类",object+requestType);
                // Records whether beginTransaction ran, so setTransactionSuccessful and
                // endTransaction run only if a transaction was opened. A JSONException thrown
                // inside the loop also reaches that block.
                boolean inTransaction = false;
                try {
                    JSONObject obj = new JSONObject(object);
                    // Only code 1 stores anything. Any other code skips storage but still falls
                    // through to getSchoolData.
                    if(obj.optInt("code") == 1){
                        SharePreferencesUtils.writeStrConfig("circle_category_time",obj.optString("time"),getActivity());
                        ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
                        inTransaction = true;
                        JSONArray data_array = new JSONArray(obj.optString("data"));
                        for(int i = 0;i<data_array.length();i++){
                            JSONObject item_obj = data_array.optJSONObject(i);
                            // Each category is replaced by deleting any row with the same id and
                            // inserting a fresh one. If an id appears twice in the response, the
                            // second pass deletes the first insert, so the last occurrence wins.
                            if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().load(item_obj.optLong("id"))!=null){
                                ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().deleteByKey(item_obj.optLong("id"));
                            }
                            // Labels keyed by this category id and parent category are deleted
                            // before the new ones go in, so labels the server no longer sends
                            // disappear locally.
                            if(ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder()
                                    .where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate")))!=null){
                                ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder()
                                        .where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(item_obj.optLong("id")),CircleCategoryLableBeanDao.Properties.Parent_cate.eq(item_obj.optString("parent_cate")))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                            }
                            // The last two constructor arguments are fixed at "0" and false for
                            // every downloaded category, so any local values in the replaced row
                            // are lost.
                            ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().insert(new CircleCategoryBean(item_obj.optLong("id"),
                                    item_obj.optString("cover"),item_obj.optString("description"),item_obj.optString("name"),
                                    item_obj.optString("parent_cate"),item_obj.optString("province_id"),item_obj.optString("school_id"),
                                    item_obj.optString("sort"),item_obj.optString("status"),"0",false));
                            // Each label stores the category id as a string plus the parent
                            // category, matching the keys used by the delete above. If the label
                            // array is missing, the category is left with no labels.
                            JSONArray lable_array = item_obj.optJSONArray("label");
                            if(lable_array!=null){
                                for(int j=0;j<lable_array.length();j++){
                                    ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().insert(new CircleCategoryLableBean(lable_array.optJSONObject(j).optLong("id"),
                                            lable_array.optJSONObject(j).optString("name"),item_obj.optLong("id")+"",item_obj.optString("parent_cate"),false));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(inTransaction){
                    ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
                    ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
                }
                LogUtils.e("所有分类", ProjectApp.getDaoSession(getActivity()).getCircleCategoryBeanDao().count()+"");
                LogUtils.e("所有分类标签", ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().count()+"");
                // Schools are fetched after categories whatever the category outcome, so the two
                // requests never overlap.
                getSchoolData();
            }
        }));
    }

    /**
     * Uses the same replace-by-id pattern for schools: on code 1 it saves the server time and
     * replaces rows inside a transaction. On both error and response it ends by broadcasting the
     * refresh action.
     */
    protected void getSchoolData() {
        ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getMySchool("0", new ApiListener<String>() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                LogUtils.e("学校","onErrorResponse");
                LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");

            }

            @Override
            public void onResponse(String object, String requestType) {
                LogUtils.e("学校",object+requestType);
                boolean inTransaction = false;
                try {
                    JSONObject obj = new JSONObject(object);
                    if(obj.optInt("code") == 1){
                        SharePreferencesUtils.writeStrConfig("circle_school_time",obj.optString("time"),getActivity());
                        ProjectApp.getDaoSession(getActivity()).getDatabase().beginTransaction();
                        inTransaction = true;
                        JSONArray data_array = new JSONArray(obj.optString("data"));
                        for(int i = 0;i<data_array.length();i++){
                            JSONObject item_obj = data_array.optJSONObject(i);
                            if(ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().load(item_obj.optLong("id"))!=null){
                                ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().deleteByKey(item_obj.optLong("id"));
                            }
                            ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().insert(new CircleSchoolBean(item_obj.optLong("id"),item_obj.optString("name"),
                                            item_obj.optString("province_id"),item_obj.optString("type"),item_obj.optString("status"),
                                            item_obj.optString("updated")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(inTransaction){
                    ProjectApp.getDaoSession(getActivity()).getDatabase().setTransactionSuccessful();
                    ProjectApp.getDaoSession(getActivity()).getDatabase().endTransaction();
                }
                LogUtils.e("学校", ProjectApp.getDaoSession(getActivity()).getCircleSchoolBeanDao().count()+"");
                // This broadcast ends the sync chain; the receiver turns it into initData unless a
                // my-circle request is already running.
                LocalBroadcastUtils.getInstance(getActivity()).senBroadcast("com.example.psygarden.ACTION_REFRESH_CIRCLE");
            }
        }));
    }

    @Override
    protected void findViewById() {
        lvRecord = (ListView) view.findViewById(R.id.lv_circle_my_circle_record);
        frame = (PtrFrameLayout) view.findViewById(R.id.pfl_circle_my_circle_record);
        frame.setPtrHandler(this);
        emptyView = (EmptyView) view.findViewById(R.id.ev_circle_my_circle);
        emptyView.setRetryListener(this);
        // ListView shows the EmptyView in place of the rows when the adapter is empty. The header
        // is added before setAdapter, which older ListView versions require for a header to
        // appear.
        lvRecord.setEmptyView(emptyView);
        headerView = new CircleMyCircleHeadView(getActivity());
        lvRecord.addHeaderView(headerView);
        adapter = new CircleMyCircleAdapter(getActivity());
        lvRecord.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // An empty stored user id means no one is signed in. The header and adapter are replaced
        // with empty instances, and the spinner and empty view are cleared without any network
        // call.
        if(SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()).equals("")) {
            // Removing and re-adding the header discards what it showed. setAdapter comes after
            // addHeaderView so the new adapter is wrapped with the header.
            lvRecord.removeHeaderView(headerView);
            headerView = new CircleMyCircleHeadView(getActivity());
            lvRecord.addHeaderView(headerView);
            adapter = new CircleMyCircleAdapter(getActivity());
            adapter.setData(new ArrayList<CircleTopicHistoryBean>());
            lvRecord.setAdapter(adapter);
            isRunning = false;
            frame.refreshComplete();
            emptyView.setVisibility(View.GONE);
        }else{
            // Set before sending, so the receiver and pull-to-refresh treat the request as pending
            // until onResponse or onErrorResponse clears it.
            isRunning = true;
            ApiUtil.getInstance(getActivity()).sendRequest(ApiRequestUtil.getMyCircleRequest(SharePreferencesUtils.readStrConfig("user_id", getActivity()), this));
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResponse(String object, String requestType) {
        // Cleared first so the spinner stops even when parsing fails below.
        isRunning = false;
        frame.refreshComplete();
        LogUtils.e("我的圈子", object);
        try {
            JSONObject obj = new JSONObject(object);
            // optString turns a numeric 1 into "1", so a code sent as a number or a string both
            // take this branch.
            if (obj.optString("code").equals("1")) {
                emptyView.setVisibility(View.GONE);
                //存储收藏。
                ProjectApp.getDaoSession(getActivity()).getCircleCategoryCollectBeanDao().deleteAll();
                // The collected table is cleared and refilled in one insertInTx call. If data is
                // absent, optString returns an empty string and Gson then yields null, which takes
                // the branch that removes the header.
                List<CircleCategoryCollectBean> list_CircleCategoryCollectBean = new Gson().fromJson(obj.optString("data"), new TypeToken<List<CircleCategoryCollectBean>>() {}.getType());
                if(list_CircleCategoryCollectBean!=null){
                    ProjectApp.getDaoSession(getActivity()).getCircleCategoryCollectBeanDao().insertInTx(list_CircleCategoryCollectBean);
                    // The header is updated with a blank bean. It is re-added only when the list
                    // holds no header, for example after an earlier null response removed it.
                    headerView.update(new CircleCategoryCollectBean());
                    if(lvRecord.getHeaderViewsCount() == 0){
                        lvRecord.addHeaderView(headerView);
                    }
                }else{
                    lvRecord.removeHeaderView(headerView);
                }
                // History comes from the local database, not from this response, ordered by
                // Updated descending so the newest entry is first.
                List<CircleTopicHistoryBean> list_CircleTopicHistoryBean = ProjectApp.getDaoSession(getActivity()).getCircleTopicHistoryBeanDao().queryBuilder().orderDesc(CircleTopicHistoryBeanDao.Properties.Updated).list();
                LogUtils.e("记录",list_CircleTopicHistoryBean.size()+"");
                if(list_CircleTopicHistoryBean==null||list_CircleTopicHistoryBean.size()<1){
                    // An empty history gets an EmptyAdapter; the adapter field is reset to an
                    // empty instance.
                    adapter = new CircleMyCircleAdapter(getActivity());
                    adapter.setData(new ArrayList<CircleTopicHistoryBean>());
                    lvRecord.setAdapter(new EmptyAdapter());
                }else{
                    // A new adapter is built for each response, so no state from the previous
                    // adapter carries over.
                    adapter = new CircleMyCircleAdapter(getActivity());
                    lvRecord.setAdapter(adapter);
                    adapter.setData(list_CircleTopicHistoryBean);
                }
                // EMPTY is chosen from the collected list alone; for example, three history rows
                // with zero collected categories still set EMPTY.
                if(list_CircleCategoryCollectBean==null||list_CircleCategoryCollectBean.size()==0){
                    emptyView.setState(EmptyView.State.EMPTY);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.FAILURE);
                showToast(obj.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On unparsable JSON, the failure state appears only when the current adapter has no
            // rows, so a list that already loaded keeps its content.
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(EmptyView.State.FAILURE);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        isRunning = false;
        frame.refreshComplete();
        // Same rule as the parse-failure path: content already shown stays on screen when the
        // adapter holds rows.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(EmptyView.State.FAILURE);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling down is allowed only when the content is scrolled to its top, using the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull during a pending request sends nothing new; the spinner stays until that
        // request's callback calls refreshComplete.
        if(!isRunning){
            initData();
        }
    }

    @Override
    public void onRetry() {
        // Unlike the receiver and pull-to-refresh, this path does not check isRunning before
        // calling initData.
        emptyView.setState(EmptyView.State.LOADING);
        initData();
    }
}
