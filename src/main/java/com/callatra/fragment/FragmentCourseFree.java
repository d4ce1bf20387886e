/*
 * Shows one of three video lists in a pull-to-refresh list, chosen by `which`: "1", "2" or any
 * other value. Refresh and load-more gestures reach RefreshListener, which sets pageNum and calls
 * the loader matching `which`. Each loader sends the same request, takes element 0, 1 or 2 of the
 * reply's data array and turns that element's child items into VideoListBean objects in its own
 * list. On page 1 it replaces the adapter; on later pages it appends and redraws. Tapping a row
 * plays that item's vod_high_url in VideoPlayActivity, at once on WiFi and after a confirming
 * dialog otherwise.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.adapter.CourseFreeAdapter;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.bean.VideoListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCourseFree extends BaseFragment {
    /**
     * Root view cached by setSelfView. It is built once and returned again on later onCreateView
     * calls, so the list, its adapter and the loaded items outlive a recreated fragment view.
     */
    private volatile View self;
    private Context context;
    private PullableListView showList;
    private PullToRefreshLayout pullToRefresh;
    /**
     * 1-based page sent as "page". onRefresh sets it to 1, onLoadMore adds one, and a failed
     * load-more takes one back. The reply handlers read it when the reply arrives, not when the
     * request was sent, to choose between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Items per request, sent under the key "page_num".
     */
    private int pageSize = 15;
    private String pageTime = "0";
    /**
     * One list per value of `which`. Only the list that matches is filled and read, because the
     * loaders and the click handler test `which` the same way. A tapped row's position is
     * therefore an index into the list the adapter was built from.
     */
    private List<VideoListBean> videoFreeList = new ArrayList<>();
    private List<VideoListBean> videoLectureList = new ArrayList<>();
    private List<VideoListBean> videoTeacherList = new ArrayList<>();

    /**
     * "1" selects data[0] and videoFreeList, "2" selects data[1] and videoLectureList, and any
     * other value selects data[2] and videoTeacherList.
     */
    private String which = "1";
    /**
     * Used when the system recreates the fragment; `which` is then read back from the arguments in
     * onCreateView.
     */
    public FragmentCourseFree() {

    }

    /**
     * which is kept in the arguments too, so a fragment rebuilt by the system through the no-arg
     * constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    public FragmentCourseFree(String whichone) {
        this.which = whichone;
        Bundle bundle = new Bundle();
        bundle.putString("which", whichone);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments, when present, override the field. A fragment made with the no-arg constructor
        // and no arguments keeps the default "1".
        if (getArguments() != null) {
            which = getArguments().getString("which");
        }
        // Every branch calls the same setSelfView, so the layout is the same for all three lists;
        // `which` only matters later, in loading and in clicks.
        return which.equals("1") ? setSelfView(inflater, container)
                : which.equals("2") ? setSelfView(inflater, container) : setSelfView(
                inflater, container);
    }

    /**
     * Inflates fragment_mold_listview and wires it through init on the first call only; every
     * later call returns the same cached view.
     */
    private View setSelfView(LayoutInflater inflater, ViewGroup container) {
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_mold_listview, container,
                    false);
            init(self);
        }
        // The cached view may still be attached to the container of an earlier creation. A view
        // that has a parent cannot be added to another one, so it is detached before it is
        // returned.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    /**
     * Takes the context from the host activity, looks up the list and its refresh layout, and
     * installs RefreshListener. No request starts here: the lists fill only when RefreshListener
     * calls a loader.
     */
    private void init(View view) {
        context = getActivity();
        showList= (PullableListView) view.findViewById(R.id.refresh_listview);
        pullToRefresh= (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefresh.setOnRefreshListener(new  RefreshListener());

        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertToast("position"+position);

                // Both branches pick the list with the same `which` test as the loaders. For
                // example, with `which` "2", tapping row 3 reads
                // videoLectureList.get(3).vod_high_url. On WiFi the player opens at once;
                // otherwise the URL goes to the confirming dialog.
                if(CommonUtil.isWifi(getActivity())) {
                    Intent mIntent = new Intent(getActivity(), VideoPlayActivity.class);
                    if(which.equals("1")) {
                        mIntent.putExtra("video_url", videoFreeList.get(position).vod_high_url);
                    }else if(which.equals("2")){
                        mIntent.putExtra("video_url", videoLectureList.get(position).vod_high_url);
                    }else{
                        mIntent.putExtra("video_url", videoTeacherList.get(position).vod_high_url);
                    }

                    startActivity(mIntent);
                }else {
                    String videoUrl;
                    if(which.equals("1")) {
                        videoUrl = videoFreeList.get(position).vod_high_url;
                    }else if(which.equals("2")){
                        videoUrl = videoLectureList.get(position).vod_high_url;
                    }else{
                        videoUrl = videoTeacherList.get(position).vod_high_url;
                    }
                    ifWifiDialog(videoUrl);
                }
            }
        });
    }

    /**
     * 播放前提示wifi
     */
    public void ifWifiDialog(final String video_url) {
        // The dialog cannot be closed with the back key or by touching outside it, so the user
        // must press one of its two buttons.
        final CustomDialog cd = new CustomDialog(getActivity(),2);
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
        // Cancel only closes the dialog; nothing is played.
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        // Starts the player with the URL captured from the tapped row, then closes the dialog.
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), VideoPlayActivity.class);
                mIntent.putExtra("video_url", video_url);
                startActivity(mIntent);
                cd.dismiss();
            }
        });
        cd.show();
    }

    /**
     * Loader for `which` "1". It sends page, page_num and uid, where uid is the stored user id or
     * "" when none is stored. The reply is handled in the callback: a code of "200" is required,
     * and the child array of data[0] fills videoFreeList. Page 1 clears the list and sets a new
     * adapter; later pages append to the list and redraw the adapter already set.
     */
    protected void getchatRoom() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + pageNum);
        map.put("page_num", "" + pageSize);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
        // The endpoint returns every category in the data array. Each loader picks its own index,
        // so the three loaders differ only in that index and in the list they fill.
        YJYHttpUtils.get2(getActivity(), "https://im.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response,String extra) {
                try {
                    CourseFreeAdapter courseFreeAdapter = null;
                    JSONObject obj = new JSONObject(response);
                    // data is parsed before the code is checked. optString gives "" for a missing
                    // key, and new JSONArray("") throws. A reply without a parsable data array
                    // therefore jumps to the catch and shows no message toast.
                    JSONArray data=new JSONArray(obj.optString("data"));
                    if (obj.optString("code").equals("200")) {
                        if (pageNum == 1) {
                            videoFreeList.clear();
                            LogUtils.e("进来","1111"+data.length());
                            JSONObject json = data.optJSONObject(0);

                            // The element's "child" string is parsed as an array; a missing child
                            // key throws the same way.
                            JSONArray arr=new JSONArray(json.optString("child"));
                            LogUtils.e("进来2","1111"+arr.length());
                            for(int j=0;j<arr.length();j++){
                                JSONObject child = arr.optJSONObject(j);
                                // Group id and name come from the parent element, and every other
                                // field comes from the child. Any missing field becomes "" through
                                // optString.
                                VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                        json.optString("name"), child.optString("id"), child.optString("title"),
                                        child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                videoFreeList.add(videoBean);
                                LogUtils.e("duixiang",videoBean.toString());
                            }
                            // A first page with no children shows EmptyAdapter instead of an empty
                            // CourseFreeAdapter.
                            if(videoFreeList.size()<1){
                                showList.setAdapter(new EmptyAdapter());
                            }else {
                                CourseFreeAdapter courseFreeAdapter1 = new CourseFreeAdapter(getActivity(),videoFreeList);
                                showList.setAdapter(courseFreeAdapter1);
                            }
                        } else {
                            JSONObject json = data.optJSONObject(0);

                            JSONArray arr=new JSONArray(json.optString("child"));
                            LogUtils.e("进来2","1111"+arr.length());
                            for(int j=0;j<arr.length();j++){
                                JSONObject child = arr.optJSONObject(j);
                                VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                        json.optString("name"), child.optString("id"), child.optString("title"),
                                        child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                // Later pages append to the same list without clearing it. Page 2
                                // with 15 children grows a 15-item list to 30.
                                videoFreeList.add(videoBean);
                                LogUtils.e("duixiang",videoBean.toString());
                            }

                            ((android.widget.BaseAdapter) showList.getAdapter()).notifyDataSetChanged();
                        }

                    } else {
                        // A code other than "200" shows the server's message and leaves the list
                        // unchanged.
                        AlertToast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the indicator below is still finished.
                    e.printStackTrace();
                }

                // This runs after both success and handled failure, so the spinner always stops.
                // pageNum tells which gesture started the request: onLoadMore raised it from 1 to
                // 2, so loadmoreFinish is called.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }
        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                // A failed refresh leaves the list and the adapter as they were.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // The page did not come: the next pull-up asks for it again.
                    pageNum -= 1;
                }
                AlertToast("请求失败");
            }
        });
    }
    /**
     * Loader for `which` "2". It works like getchatRoom but reads data[1] and fills
     * videoLectureList.
     */
    protected void getchatRoom2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + pageNum);
        map.put("page_num", "" + pageSize);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
        YJYHttpUtils.get2(getActivity(), "https://im.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response,String extra) {
                        try {
                            CourseFreeAdapter courseFreeAdapter = null;
                            JSONObject obj = new JSONObject(response);
                            JSONArray data=new JSONArray(obj.optString("data"));
                            if (obj.optString("code").equals("200")) {
                                if (pageNum == 1) {
                                    videoLectureList.clear();
                                    LogUtils.e("进来","1111"+data.length());
                                    // Index 1 is the second category in the reply; fewer than two
                                    // elements leaves json null, and the failure lands in the
                                    // catch.
                                    JSONObject json = data.optJSONObject(1);

                                    JSONArray arr=new JSONArray(json.optString("child"));
                                    LogUtils.e("进来2","1111"+arr.length());
                                    for(int j=0;j<arr.length();j++){
                                        JSONObject child = arr.optJSONObject(j);
                                        VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                                json.optString("name"), child.optString("id"), child.optString("title"),
                                                child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                        videoLectureList.add(videoBean);
                                        LogUtils.e("duixiang",videoBean.toString());
                                    }
                                    // A first page with no children shows EmptyAdapter.
                                    if(videoLectureList.size()<1){
                                        showList.setAdapter(new EmptyAdapter());
                                    }else {
                                        CourseFreeAdapter courseFreeAdapter1 = new CourseFreeAdapter(getActivity(),videoLectureList);
                                        showList.setAdapter(courseFreeAdapter1);
                                    }
                                } else {
                                    JSONObject json = data.optJSONObject(1);

                                    JSONArray arr=new JSONArray(json.optString("child"));
                                    LogUtils.e("进来2","1111"+arr.length());
                                    for(int j=0;j<arr.length();j++){
                                        JSONObject child = arr.optJSONObject(j);
                                        VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                                json.optString("name"), child.optString("id"), child.optString("title"),
                                                child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                        videoLectureList.add(videoBean);
                                        LogUtils.e("duixiang",videoBean.toString());
                                    }

                                    ((android.widget.BaseAdapter) showList.getAdapter()).notifyDataSetChanged();
                                }

                            } else {
                                // A code other than "200" only shows the server's message.
                                AlertToast(obj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The indicator is finished according to pageNum, as in getchatRoom.
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }
                }
                , new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String extra) {
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                            // The page did not come: the next pull-up asks for it again.
                            pageNum -= 1;
                        }
                        AlertToast("请求失败");
                    }
                });
    }
    /**
     * Loader for any `which` other than "1" and "2". It reads data[2] and fills videoTeacherList,
     * and is otherwise the same as getchatRoom.
     */
    protected void getchatRoom3() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + pageNum);
        map.put("page_num", "" + pageSize);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
        YJYHttpUtils.get2(getActivity(), "https://im.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response,String extra) {
                        try {
                            CourseFreeAdapter courseFreeAdapter = null;
                            JSONObject obj = new JSONObject(response);
                            JSONArray data=new JSONArray(obj.optString("data"));
                            if (obj.optString("code").equals("200")) {
                                if (pageNum == 1) {
                                    videoTeacherList.clear();
                                    LogUtils.e("进来","1111"+data.length());
                                    // Index 2 is the third category; a shorter data array leaves
                                    // json null, and the failure lands in the catch.
                                    JSONObject json = data.optJSONObject(2);

                                    JSONArray arr=new JSONArray(json.optString("child"));
                                    LogUtils.e("进来2","1111"+arr.length());
                                    for(int j=0;j<arr.length();j++){
                                        JSONObject child = arr.optJSONObject(j);
                                        VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                                json.optString("name"), child.optString("id"), child.optString("title"),
                                                child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                        videoTeacherList.add(videoBean);
                                        LogUtils.e("duixiang",videoBean.toString());
                                    }
                                    // A first page with no children shows EmptyAdapter.
                                    if(videoTeacherList.size()<1){
                                        showList.setAdapter(new EmptyAdapter());
                                    }else {
                                        CourseFreeAdapter courseFreeAdapter1 = new CourseFreeAdapter(getActivity(),videoTeacherList);
                                        showList.setAdapter(courseFreeAdapter1);
                                    }
                                } else {
                                    JSONObject json = data.optJSONObject(2);

                                    JSONArray arr=new JSONArray(json.optString("child"));
                                    LogUtils.e("进来2","1111"+arr.length());
                                    for(int j=0;j<arr.length();j++){
                                        JSONObject child = arr.optJSONObject(j);
                                        VideoListBean videoBean = new VideoListBean(json.optString("id"),
                                                json.optString("name"), child.optString("id"), child.optString("title"),
                                                child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"),child.optString("category_id"), child.optString("service_id"),child.optString("is_buy"), child.optString("is_unlock"));
                                        videoTeacherList.add(videoBean);
                                        LogUtils.e("duixiang",videoBean.toString());
                                    }

                                    ((android.widget.BaseAdapter) showList.getAdapter()).notifyDataSetChanged();
                                }

                            } else {
                                // A code other than "200" only shows the server's message.
                                AlertToast(obj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The indicator is finished according to pageNum, as in getchatRoom.
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }
                }
                , new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String extra) {
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                            // The page did not come: the next pull-up asks for it again.
                            pageNum -= 1;
                        }
                        AlertToast("请求失败");
                    }
                });
    }

    /**
     * Sets the paging state for each gesture, then sends it to the loader chosen by the same
     * `which` test the click handler uses.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Going back to page 1 makes the reply handler clear the list and set a new adapter,
            // so a refresh replaces the list instead of adding to it.
            pageNum = 1;
            pageTime = "0";
            if(which.equals("1")){
                getchatRoom();
            }else if(which.equals("2")){
                getchatRoom2();
            }else {
                getchatRoom3();
            }
            // Keeps the layout that raised the gesture. The reply handlers read pullToRefresh only
            // when they run, so they finish this layout's indicator.
            pullToRefresh = pullToRefreshLayout;
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Moves to the next page before the request is sent, so the handler appends. After a
            // refresh pageNum is 1, the first pull-up asks for page 2, and if it fails the error
            // handler sets it back to 1.
            pageNum += 1;
            if(which.equals("1")){
                getchatRoom();
            }else if(which.equals("2")){
                getchatRoom2();
            }else {
                getchatRoom3();
            }
            // As in onRefresh, the reply finishes the indicator of the layout stored here.
            pullToRefresh = pullToRefreshLayout;
        }
    }
}
