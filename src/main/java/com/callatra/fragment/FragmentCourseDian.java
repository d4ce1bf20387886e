/*
 * Shows a pull-to-refresh list of course videos for one of four categories, all fetched from the
 * same server list request; `which` chooses both the element of the response's `data` array to
 * read (index 0 to 3) and the list that backs the adapter. A pull-down resets `pageNum` to 1 and
 * reloads, and a pull-up increments it and appends. The first page clears the list and installs a
 * new adapter, while later pages add to the same list and notify the existing adapter. A tap opens
 * playback, a shop page or a goods list depending on the item's pay and unlock flags when on
 * Wi-Fi, and otherwise first asks for confirmation in a dialog.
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
import com.callatra.activity.GoodsListActivity;
import com.callatra.activity.ShopDetailActivity;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.adapter.CourseFreeAdapter;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.bean.VideoListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The root view is inflated once and kept in `self`, so the list, its adapter and the loaded items
 * survive a later `onCreateView` call on the same instance.
 */
public class FragmentCourseDian extends BaseFragment {
    /**
     * No-argument constructor the system uses when it recreates the fragment; the settings then
     * come only from the arguments bundle read in `onCreateView`.
     */
    public FragmentCourseDian(){

    }
    /**
     * Stores the category selector, chapter flag and category id in fields and in the arguments
     * bundle, so either route gives `onCreateView` the same values.
     */
    @SuppressLint("ValidFragment")
    public FragmentCourseDian(String whichone, String is_chapter, String cate_id){
        this.is_chapter=is_chapter;
        this.cate_id=cate_id;
        this.which=whichone;
        // Kept in the arguments too: the system gives them back to the fragment it rebuilds.
        Bundle bundle=new Bundle();
        bundle.putString("which",whichone);
        bundle.putString("is_chapter",is_chapter);
        bundle.putString("cate_id",cate_id);
        setArguments(bundle);
    }

    /**
     * Cached root view; null until the first `setSelfView`, after which `init` is not run again.
     */
    private volatile View self;
    private Context context;
    /**
     * One-based page number sent as "page"; the response handlers read it to decide between
     * replacing the list (1) and appending (anything else).
     */
    private int pageNum = 1;
    /**
     * Sent as "page_num" with each request and never changed here.
     */
    private int pageSize = 15;
    private String pageTime = "0";
    private PullToRefreshLayout pullToRefresh;
    private PullableListView showList;
    /**
     * Items from element 0 of the response's `data` array; used when `which` is "1".
     */
    private List<VideoListBean> videoFreeList=new ArrayList<VideoListBean>();
    /**
     * Items from element 1; used when `which` is "2".
     */
    private List<VideoListBean> videoLectureList=new ArrayList<VideoListBean>();
    /**
     * Items from element 2; used when `which` is "3".
     */
    private List<VideoListBean> videoTeacherList=new ArrayList<VideoListBean>();
    /**
     * Items from element 3; used for any `which` value other than "1", "2" or "3".
     */
    private List<VideoListBean> videoTeacherList2=new ArrayList<VideoListBean>();
    /**
     * Category selector, compared as a string; any value other than "1", "2" or "3" falls to the
     * fourth category in every branch below.
     */
    private String which="1";
    /**
     * Read in `onCreateView` from shared preferences under the `CommonParameter.MARK` key; the
     * request methods call `equals` on it, so they rely on `onCreateView` having run first.
     */
    private String app_type;
    private  String is_chapter;
    private String cate_id;
    /**
     * The one adapter on the list, rebuilt on each first-page response around that category's
     * list; later pages only call `notifyDataSetChanged` on it.
     */
    private CourseFreeAdapter courseFreeAdapter;

    /**
     * Reads the stored app type, then lets the arguments override the fields set by the
     * constructor, and returns the cached or newly inflated root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app_type=SharePreferencesUtils.readStrConfig(CommonParameter.MARK,getActivity());
        // When arguments exist, their three values replace the fields, including the default "1"
        // of `which`.
        if(getArguments()!=null){
            which=getArguments().getString("which");
            is_chapter=getArguments().getString("is_chapter");
            cate_id=getArguments().getString("cate_id");
        }
        // Every branch of this chain calls `setSelfView` with the same arguments, so the returned
        // view is the same for all values of `which`.
        return which.equals("1")?setSelfView(inflater, container):which.equals("2")?setSelfView(inflater, container):which.equals("3")?setSelfView(inflater, container):setSelfView(inflater, container);
    }

    /**
     * Inflates and sets up the layout only on the first call; later calls reuse the stored view.
     */
    private View setSelfView(LayoutInflater inflater, ViewGroup container) {

        // Inflating with attach set to false leaves adding the view to the container to the
        // fragment framework.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_mold_listview, container,
                    false);
            init(self);
        }

        // A view that still has a parent cannot be added to another one, so a reused view is first
        // detached from its old container before it is returned.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }

        return self;
    }

    /**
     * Looks up the list and the refresh layout in the inflated view and attaches the refresh and
     * item-click listeners; it runs once per inflation.
     */
    private void init(View view) {
        context = getActivity();

        showList = (PullableListView) view.findViewById(R.id.refresh_listview);

        pullToRefresh = (PullToRefreshLayout) view
                .findViewById(R.id.refresh_view);

        // Pull-down and pull-up gestures on this layout drive all loading through
        // `RefreshListener`.
        pullToRefresh.setOnRefreshListener(new RefreshListener());
        // `position` is used directly as an index into the list chosen by `which`, and that list
        // is the one the current adapter was built from, so the rows line up.
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // On Wi-Fi the item is routed by its flags; otherwise every tap goes to the
                // confirmation dialog with the item's video URL.
                if (CommonUtil.isWifi(getActivity())) {
                    Intent mIntent = new Intent(getActivity(), VideoPlayActivity.class);
                    // The four branches below differ only in the list they read.
                    if(which.equals("1")) {
                        // A flag of "1" means paid content; any other value, including the empty
                        // string `optString` gives for a missing key, goes to the else branch and
                        // plays directly.
                        if (videoFreeList.get(position).is_pay.equals("1")) {
                            // Paid and unlocked items play the high-quality URL just like free
                            // ones.
                            if(videoFreeList.get(position).is_unlock.equals("1")){
                                mIntent.setClass(getActivity(),VideoPlayActivity.class);
                                mIntent.putExtra("video_url",videoFreeList.get(position).vod_high_url);
                                startActivity(mIntent);
                            }else {
                                // The service id must parse as a decimal integer; an id above 100
                                // opens that product's detail page, so "101" goes to the detail
                                // page and "100" or "7" to the goods list.
                                if(Integer.parseInt(videoFreeList.get(position).getService_id()) >100){
                                    // 进入商品详情页
                                    mIntent = new Intent(getActivity(),ShopDetailActivity.class);
                                    mIntent.putExtra("goodid",videoFreeList.get(position).getService_id());
                                    startActivity(mIntent);
                                }else {

                                    // 进入商品列表页
                                    mIntent.setClass(getActivity(), GoodsListActivity.class);
                                    // The reused intent holds no extras at this point, so the
                                    // goods list opens without any item data.
                                    startActivity(mIntent);
                                }

                            }

                        } else {
                            // Free items, meaning any `is_pay` other than "1", start playback with
                            // their high-quality URL.
                            mIntent.setClass(getActivity(), VideoPlayActivity.class);
                            mIntent.putExtra("video_url",videoFreeList.get(position).vod_high_url);
                            startActivity(mIntent);

                        }
                    }else if(which.equals("2")){
                        // Same routing as the first category, reading from the second category's
                        // list.
                        if (videoLectureList.get(position).is_pay.equals("1")) {
                            if(videoLectureList.get(position).is_unlock.equals("1")){
                                mIntent.setClass(getActivity(),VideoPlayActivity.class);
                                mIntent.putExtra("video_url",videoLectureList.get(position).vod_high_url);
                                startActivity(mIntent);
                            }else {
                                if(Integer.parseInt(videoLectureList.get(position).getService_id()) >100){
                                    // 进入商品详情页
                                    mIntent = new Intent(getActivity(),ShopDetailActivity.class);
                                    mIntent.putExtra("goodid",videoLectureList.get(position).getService_id());
                                    startActivity(mIntent);
                                }else {

                                    // 进入商品列表页
                                    mIntent.setClass(getActivity(), GoodsListActivity.class);
                                    startActivity(mIntent);
                                }

                            }

                        } else {
                            mIntent.setClass(getActivity(), VideoPlayActivity.class);
                            mIntent.putExtra("video_url",videoLectureList.get(position).vod_high_url);
                            startActivity(mIntent);

                        }
                    }else if(which.equals("3")){
                        // Same routing, reading from the third category's list.
                        if (videoTeacherList.get(position).is_pay.equals("1")) {
                            if(videoTeacherList.get(position).is_unlock.equals("1")){
                                mIntent.setClass(getActivity(),VideoPlayActivity.class);
                                mIntent.putExtra("video_url",videoTeacherList.get(position).vod_high_url);
                                startActivity(mIntent);
                            }else {
                                if(Integer.parseInt(videoTeacherList.get(position).getService_id()) >100){
                                    // 进入商品详情页
                                    mIntent = new Intent(getActivity(),ShopDetailActivity.class);
                                    mIntent.putExtra("goodid",videoTeacherList.get(position).getService_id());
                                    startActivity(mIntent);
                                }else {

                                    // 进入商品列表页
                                    mIntent.setClass(getActivity(), GoodsListActivity.class);
                                    startActivity(mIntent);
                                }

                            }

                        } else {
                            mIntent.setClass(getActivity(), VideoPlayActivity.class);
                            mIntent.putExtra("video_url",videoTeacherList.get(position).vod_high_url);
                            startActivity(mIntent);

                        }
                    }else {
                        // Same routing, reading from the fourth category's list, which serves
                        // every `which` value outside "1" to "3".
                        if (videoTeacherList2.get(position).is_pay.equals("1")) {
                            if(videoTeacherList2.get(position).is_unlock.equals("1")){
                                mIntent.setClass(getActivity(),VideoPlayActivity.class);
                                mIntent.putExtra("video_url",videoTeacherList2.get(position).vod_high_url);
                                startActivity(mIntent);
                            }else {
                                if(Integer.parseInt(videoTeacherList2.get(position).getService_id()) >100){
                                    // 进入商品详情页
                                    mIntent = new Intent(getActivity(),ShopDetailActivity.class);
                                    mIntent.putExtra("goodid",videoTeacherList2.get(position).getService_id());
                                    startActivity(mIntent);
                                }else {

                                    // 进入商品列表页
                                    mIntent.setClass(getActivity(), GoodsListActivity.class);
                                    startActivity(mIntent);
                                }

                            }

                        } else {
                            mIntent.setClass(getActivity(), VideoPlayActivity.class);
                            mIntent.putExtra("video_url",videoTeacherList2.get(position).vod_high_url);
                            startActivity(mIntent);

                        }

                    }

                } else {if(which.equals("1")){
                    // The non-Wi-Fi path passes only the URL and does not look at the pay or
                    // unlock flags.
                    ifWifiDialog(videoFreeList.get(position).vod_high_url);
                }else if(which.equals("2")){
                    ifWifiDialog(videoLectureList.get(position).vod_high_url);
                }else if(which.equals("3")){
                    ifWifiDialog(videoTeacherList.get(position).vod_high_url);
                }else {
                    ifWifiDialog(videoTeacherList2.get(position).vod_high_url);
                }

                }
            }
        });

    }

    /**
     * Asks whether to keep watching off Wi-Fi; the cancel button only closes the dialog, and the
     * confirm button starts playback of `video_url`.
     */
    public void ifWifiDialog(final String video_url) {

        final CustomDialog cd = new CustomDialog(getActivity(),
                2);
        // With back-press cancelling and outside-touch dismissing both turned off, only one of the
        // two buttons can close the dialog.
        cd.setCancelable(false);
        cd.isOutTouchDismiss(false);
        cd.setMessage("您不是在WiFi环境下观看，是否继续观看？");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh intent is built here, so no extras from the list-click handler carry
                // over; only the URL is passed.
                Intent mIntent = new Intent(getActivity(), VideoPlayActivity.class);
                mIntent.putExtra("video_url",video_url);
                startActivity(mIntent);
                // The dialog is dismissed after the activity is started, on the confirm path as
                // well as the cancel path.
                cd.dismiss();
            }
        });
        cd.show();
    }

    // 加载接口返回的第一个分类的视频列表
    protected void getchatRoom() {
        // The query carries the page, page size, chapter flag, category id, user id and app type;
        // the four loader methods build the same query.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", pageNum + "");
        map.put("page_num", pageSize + "");
        // String concatenation turns a null field into the text "null" rather than failing.
        map.put("is_chapter", is_chapter + "");
        map.put("cate_id", cate_id + "");
        // An empty string is sent as the user id when none is stored.
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));
        // An empty stored app type is replaced by a fixed default name.
        map.put("app_type", app_type.equals("")?"Xiyao":app_type);
        // All four loaders call the same endpoint with the same parameters; they differ only in
        // which element of `data` they read and which list they fill.
        YJYHttpUtils.get2(getActivity(), "https://chat.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String message)  {
                JSONObject obj;
                try {
                    // The body must be a JSON object whose "data" value is a JSON array string;
                    // this parse runs before the code check, so any failure here goes to the catch
                    // block and skips the message toast.
                    obj = new JSONObject(response);
                    JSONArray data = new JSONArray(obj.optString("data"));
                    JSONObject json;
                    JSONArray arr;
                                // Only the code "200" updates the list; any other code shows the
                                // server's message and leaves the list unchanged.
                                if(obj.optString("code").equals("200")) {
                                    // First page: the list is cleared and rebuilt, and the adapter
                                    // is replaced.
                                    if (pageNum == 1) {
                                        videoFreeList.clear();
                                        LogUtils.e("进来", "1111" + data.length());
                                        // `optJSONObject` returns null when element 0 is missing,
                                        // and the next line's call on that null throws, which the
                                        // catch below absorbs and leaves the list cleared.
                                        json = data.optJSONObject(0);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            // Each child video becomes one bean holding its parent
                                            // category's id and name followed by the child's own
                                            // fields; missing keys become empty strings through
                                            // `optString`.
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoFreeList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        // An empty result shows `EmptyAdapter` instead, and
                                        // `courseFreeAdapter` keeps whatever it last held.
                                        if (videoFreeList.size() < 1) {
                                            showList.setAdapter(new EmptyAdapter());
                                        } else {
                                            // A new adapter over the same list object lets later
                                            // pages show up through `notifyDataSetChanged` alone.
                                            courseFreeAdapter = new CourseFreeAdapter(getActivity(), videoFreeList);
                                            showList.setAdapter(courseFreeAdapter);

                                        }

                                    } else {
                                        // Later pages append the same category's children to the
                                        // existing list without clearing it, so a 15-item first
                                        // page followed by a 15-item second page gives 30 rows.
                                        json = data.optJSONObject(0);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoFreeList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        // No adapter exists yet if the first page was empty or
                                        // never loaded, and then the appended items stay in the
                                        // list without a refresh of the view.
                                        if (courseFreeAdapter != null) {
                                            courseFreeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    // Shows the server's message for a non-200 code; `optString`
                                    // gives an empty string when there is no message.
                                    AlertToast(obj.optString("message"));
                                }
                } catch (Exception e) {
                    // Parse errors are only printed; the indicator is still stopped by the code
                    // right after this block.
                    e.printStackTrace();
                }

                // Runs on every successful response, including parse failures and non-200 codes,
                // so the refresh or load-more indicator always ends.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String message) {
                // Network failure ends whichever indicator matches the current page.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // The page did not come: the next pull-up asks for it again.
                    pageNum--;
                }
                // The user gets the same fixed toast on every network failure, whatever the page.
                AlertToast("请求失败");
            }
        });
    }

    // 加载接口返回的第二个分类的视频列表
    protected void getchatRoom2() {
        // Same request and handling as `getchatRoom`, but reading element 1 of `data` into the
        // second category's list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", pageNum + "");
        map.put("page_num", pageSize + "");
        map.put("is_chapter", is_chapter + "");
        map.put("cate_id", cate_id + "");
        map.put("app_type", app_type.equals("")?"Xiyao":app_type);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));

        YJYHttpUtils.get2(getActivity(), "https://chat.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String message)  {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    JSONArray data = new JSONArray(obj.optString("data"));
                    JSONObject json;
                    JSONArray arr;
                                if(obj.optString("code").equals("200")) {
                                    if (pageNum == 1) {
                                        videoLectureList.clear();
                                        LogUtils.e("进来", "1111" + data.length());
                                        // Element 1 of the response feeds the second category, on
                                        // the first page as on later ones.
                                        json = data.optJSONObject(1);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoLectureList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (videoLectureList.size() < 1) {
                                            showList.setAdapter(new EmptyAdapter());
                                        } else {
                                            // The shared adapter now wraps the second category's
                                            // list.
                                            courseFreeAdapter = new CourseFreeAdapter(getActivity(), videoLectureList);
                                            showList.setAdapter(courseFreeAdapter);

                                        }

                                    } else {
                                        // Later pages also read element 1, so paging stays inside
                                        // this category.
                                        json = data.optJSONObject(1);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoLectureList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (courseFreeAdapter != null) {
                                            courseFreeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    AlertToast(obj.optString("message"));
                                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String message) {
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // The page did not come: the next pull-up asks for it again.
                    pageNum--;
                }
                AlertToast("请求失败");
            }
        });
    }

    // 加载接口返回的第三个分类的视频列表
    protected void getchatRoom3() {
        // Same request and handling as `getchatRoom`, but reading element 2 of `data` into the
        // third category's list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", pageNum + "");
        map.put("page_num", pageSize + "");
        map.put("is_chapter", is_chapter + "");
        map.put("cate_id", cate_id + "");
        map.put("app_type", app_type.equals("")?"Xiyao":app_type);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));

        YJYHttpUtils.get2(getActivity(), "https://chat.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String message)  {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    JSONArray data = new JSONArray(obj.optString("data"));
                    JSONObject json;
                    JSONArray arr;
                                if(obj.optString("code").equals("200")) {
                                    if (pageNum == 1) {
                                        videoTeacherList.clear();
                                        LogUtils.e("进来", "1111" + data.length());
                                        // Element 2 of the response feeds the third category.
                                        json = data.optJSONObject(2);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoTeacherList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (videoTeacherList.size() < 1) {
                                            showList.setAdapter(new EmptyAdapter());
                                        } else {
                                            courseFreeAdapter = new CourseFreeAdapter(getActivity(), videoTeacherList);
                                            showList.setAdapter(courseFreeAdapter);

                                        }

                                    } else {
                                        // Later pages also read element 2.
                                        json = data.optJSONObject(2);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoTeacherList.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (courseFreeAdapter != null) {
                                            courseFreeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    AlertToast(obj.optString("message"));
                                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String message) {
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // The page did not come: the next pull-up asks for it again.
                    pageNum--;
                }
                AlertToast("请求失败");
            }
        });
    }

    // 加载接口返回的第四个分类的视频列表
    protected void getchatRoom4() {
        // Same request and handling as `getchatRoom`, but reading element 3 of `data` into the
        // fourth category's list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", pageNum + "");
        map.put("page_num", pageSize + "");
        map.put("is_chapter", is_chapter + "");
        map.put("cate_id", cate_id + "");
        map.put("app_type", app_type.equals("")?"Xiyao":app_type);
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id",getActivity(),""));

        YJYHttpUtils.get2(getActivity(), "https://chat.example:8119/index.php/IM/Chatroomnursing/getList", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String message)  {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    JSONArray data = new JSONArray(obj.optString("data"));
                    JSONObject json;
                    JSONArray arr;
                                if(obj.optString("code").equals("200")) {
                                    if (pageNum == 1) {
                                        videoTeacherList2.clear();
                                        LogUtils.e("进来", "1111" + data.length());
                                        // Element 3 of the response feeds the fourth category.
                                        json = data.optJSONObject(3);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoTeacherList2.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (videoTeacherList2.size() < 1) {
                                            showList.setAdapter(new EmptyAdapter());
                                        } else {
                                            // The shared adapter now wraps the fourth category's
                                            // list.
                                            courseFreeAdapter = new CourseFreeAdapter(getActivity(), videoTeacherList2);
                                            showList.setAdapter(courseFreeAdapter);

                                        }

                                    } else {
                                        // Later pages also read element 3.
                                        json = data.optJSONObject(3);
                                        arr = new JSONArray(json.optString("child"));
                                        LogUtils.e("进来2", "1111" + arr.length());
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject child = arr.optJSONObject(j);
                                            VideoListBean videoBean = new VideoListBean(json.optString("id"), json.optString("name"), child.optString("id"), child.optString("title"), child.optString("description"), child.optString("img_url"), child.optString("vod_high_url"), child.optString("is_pay"), child.optString("category_id"), child.optString("service_id"), child.optString("is_buy"), child.optString("is_unlock"));
                                            videoTeacherList2.add(videoBean);
                                            LogUtils.e("duixiang", videoBean.toString());
                                        }
                                        if (courseFreeAdapter != null) {
                                            courseFreeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    AlertToast(obj.optString("message"));
                                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String message) {
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // The page did not come: the next pull-up asks for it again.
                    pageNum--;
                }
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Turns pull gestures into page changes and calls the loader chosen by `which`; the response
     * handlers then see the updated `pageNum`.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            // Resetting to 1 makes the response handler clear the list and install a fresh
            // adapter.
            pageNum = 1;
            pageTime = "0";
            // Uses the same four-way choice as the click handler, so a refresh reloads the list
            // the rows were built from.
            if(which.equals("1")) {
                getchatRoom();
            }else if(which.equals("2")){
                getchatRoom2();
            }else if(which.equals("3")){
                getchatRoom3();
            }else {
                getchatRoom4();
            }
            // The field is pointed at the layout that raised the event, and the response and error
            // handlers use it to finish the indicator.
            pullToRefresh = pullToRefreshLayout;

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Moves to the next page; if the request then fails, the error handler steps back one
            // page, so after a failed page 3 the next pull-up asks for page 3 again.
            pageNum++;
            if(which.equals("1")) {
                getchatRoom();
            }else if(which.equals("2")){
                getchatRoom2();
            }else if(which.equals("3")){
                getchatRoom3();
            }else {
                getchatRoom4();
            }
            // As on refresh, the layout that raised the event is kept for the finish calls.
            pullToRefresh = pullToRefreshLayout;

        }
    }

}
