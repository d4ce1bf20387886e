/*
 * Shows a paged list of comments fetched for the user id and target user id passed as arguments,
 * and lets the viewer like, reply to, edit, delete, copy or report a comment or its quoted reply.
 * The row click listeners in the adapter never call the server themselves. They post numbered
 * messages to mHandler, which dispatches to pushPraise, pushComment, editComment, deleteComment or
 * getQuestionData. The shared list, pageNum and pageTime tie these together: reloads reset the
 * page to 1 and the time to "0", and getComment either rebuilds the list with a new adapter on
 * page 1 or appends to it on later pages. A location client started in initView fills province,
 * city and district, which pushComment sends with each new comment.
 */
package com.callatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.ReportActivity;
import com.callatra.activity.SubjectQuestionDetailActivity;
import com.callatra.bean.CommentListBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.TableUtils;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogInput;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.PopupWin5Comment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论我的Fragment
 */
public class CommentMeFragment extends BaseFragment {

    /**
     * Read from the "userid" argument in initView and sent as user_id by getComment; stays null if
     * the fragment has no arguments.
     */
    private String userId;
    /**
     * Read from the "touserid" argument and sent as to_user_id by getComment, so together with
     * userId it selects whose comments are listed.
     */
    private String to_userId;
    private PullToRefreshLayout pullToRefresh;// 可以下拉刷新的view
    /**
     * One-based page index. onLoadMore increments it before requesting, and a failed load-more
     * decrements it again, so the next pull asks for the same page.
     */
    private int pageNum = 1;// 当前请求的页数
    private int pageSize = 20;// 每页的总条数
    /**
     * "0" on every fresh load; each successful response replaces it with data.time, and that value
     * is sent as time on the following requests so later pages are fetched against the server's
     * value.
     */
    private String pageTime = "0";
    /**
     * Backing data for the adapter. It is cleared in place on a page-1 load and appended to on
     * later pages, and the positions carried in handler messages index into it.
     */
    private List<CommentListBean> list = new ArrayList<CommentListBean>();
    /**
     * Null until the first successful page-1 response, which creates a new adapter each time;
     * pushPraise checks for null before notifying.
     */
    private CommentMeAdapter adapter;
    private ListView listView;
    private Context mContext;
    /**
     * Null until the location callback first fires; pushComment sends whatever values they hold at
     * that moment.
     */
    private String province, city, district;
    /**
     * Shown in place of the pull-to-refresh layout when a page-1 response returns no comments.
     */
    private ImageView no_data;
    private boolean isLoad;

    /**
     * Stores both ids under the "userid" and "touserid" keys that initView reads back. Because
     * they go in the arguments Bundle, the framework restores them when it recreates the fragment.
     */
    public static CommentMeFragment instantFragment(String user_id, String to_user_id) {
        CommentMeFragment fragment = new CommentMeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", user_id);
        bundle.putString("touserid", to_user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // 定位获取地址--------------------------------------------------------------------------

    LocationUtil locationUtil = new LocationUtil() {

        // Called by MyLocationListener with the three address parts; it only stores them, and
        // pushComment picks them up later.
        @Override
        public void LocalStr(String provinceStr, String cityStr, String districtStr) {
            province = provinceStr;
            city = cityStr;
            district = districtStr;
        }
    };
    /**
     * Created and started once in initView and stopped in onPause; null before initView runs.
     */
    private LocationClient mLocationClient = null;
    /**
     * Hands each location result to locationUtil, which writes province, city and district;
     * registered on the client in initView.
     */
    public BDLocationListener myListener = new MyLocationListener(locationUtil);// 定位监听，把省市县交给locationUtil

    /**
     * Cached root view, inflated once and returned again on later onCreateView calls, so the list,
     * adapter and location setup survive the view being recreated.
     */
    private volatile View self;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        // Refreshed on every call from the current activity; it is used for preferences, HTTP
        // calls, database access and inflation throughout.
        mContext = getActivity();
        // Only the first call inflates and runs initView, so the location client and the refresh
        // listener are set up once per fragment instance.
        if (self == null){
            self = inflater.inflate(R.layout.activity_comment_me, container, false);
            initView(self);
        }
        // A cached view can still be attached to an earlier container. Detaching it first avoids
        // the exception Android throws when a view that already has a parent is added to a new
        // one.
        if(self.getParent() !=null){
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }

        return self;
    }

    /**
     * Reads the two ids from the arguments, finds the list, empty-state and refresh views, then
     * creates the location client on the application context, applies options and starts it, and
     * finally attaches the refresh listener that drives every load.
     */
    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userid");
            to_userId = bundle.getString("touserid");
        }
        listView = (ListView) view.findViewById(R.id.refresh_listview);
        no_data = (ImageView) view.findViewById(R.id.no_data);
        // 下拉刷新
        pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // 定位获取地址
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); // 声明LocationClient类
        // Must be registered before start so the first results already reach locationUtil.
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        // Options are set here, before start is called, so the client begins with them.
        initLocation();

        // Starts repeated locating at the interval set in initLocation; onPause stops it.
        mLocationClient.start();// 定位获取地址

        // Pull-down and load-more gestures go through RefreshListener, which sets pageNum and
        // pageTime before calling getComment.
        pullToRefresh.setOnRefreshListener(new RefreshListener());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the location options: high-accuracy mode with GPS on, a 1000 ms interval, address and
     * location-description results, POI lists, and simulated GPS disabled.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式  高精度
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        int span = 1000;
        // With a 1000 ms span the client keeps locating every second while started, so the stored
        // province, city and district follow the latest fix.
        option.setScanSpan(span); // 设置发起定位请求的间隔时间为1000ms
        // Asks for address details in the results, which is where the province, city and district
        // values come from.
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true); // 需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Console trace of the lifecycle only; it has no effect on state.
        System.out.println("================onResume===============");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("================onStart===============");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is null if initView has not run yet, for example when the view was never
        // created.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles message 6, whose obj is the QuestionInfoBean set by a tap on the question label. It
     * sends token, secret and user_id from preferences with the question id, and then opens the
     * detail screen on both success and failure; failure just passes an empty json_question_data.
     */
    protected void getQuestionData(Message msg) {

        final QuestionInfoBean mQuestionInfoBean = (QuestionInfoBean) msg.obj;

        AjaxParams params = new AjaxParams();
        // Credentials come from saved preferences on each call, so a fresh login is picked up
        // without rebuilding the fragment.
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("question_id", "" + mQuestionInfoBean.getQuestion_id());

        YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Label/get", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        hideProgressDialog();
                        // A one-element id array with position 0 makes the detail screen show just
                        // this question.
                        long[] list_questionid = {mQuestionInfoBean.getQuestion_id()};
                        Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);
                        mIntent.putExtra("position", 0);
                        mIntent.putExtra("list", list_questionid);
                        mIntent.putExtra("json_question_data", "");
                        mIntent.putExtra("chapter_id",mQuestionInfoBean.getChapter_id());
                        // The subject title comes from the parent section or the question year;
                        // see getChapterTitle.
                        mIntent.putExtra("subject_name",getChapterTitle(mQuestionInfoBean));
                        // Looks up sections by chapter_id and uses the first match's title as
                        // chapter_name, or an empty string when the chapter is not in the local
                        // database.
                        List<SectionBean> sections=ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().queryBuilder().where(SectionBeanDao.Properties.Chapter_id.eq(mQuestionInfoBean.getChapter_id())).list();
                        SectionBean mSectionBean=sections.isEmpty() ? null : sections.get(0);
                        if (mSectionBean!=null){
                            mIntent.putExtra("chapter_name",mSectionBean.getTitle());
                        }else{
                            mIntent.putExtra("chapter_name","");
                        }

                        startActivity(mIntent);
                    }

                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.e(TAG, result);
                        // Stays empty unless the response parses and its code is "200", so a bad
                        // or refused response still opens the screen, just without label data.
                        String json_question_data = "";
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only code "200" takes the data string; any other code leaves it
                            // empty.
                            if (obj.optString("code").equals("200")) {
                                json_question_data = obj.optString("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        long[] list_questionid = {mQuestionInfoBean.getQuestion_id()};
                        Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);
                        mIntent.putExtra("position", 0);
                        mIntent.putExtra("list", list_questionid);
                        mIntent.putExtra("json_question_data", json_question_data);
                        mIntent.putExtra("chapter_id",mQuestionInfoBean.getChapter_id());
                        mIntent.putExtra("subject_name",getChapterTitle(mQuestionInfoBean));
                        List<SectionBean> sections=ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().queryBuilder().where(SectionBeanDao.Properties.Chapter_id.eq(mQuestionInfoBean.getChapter_id())).list();
                        SectionBean mSectionBean=sections.isEmpty() ? null : sections.get(0);
                        if (mSectionBean!=null){
                            mIntent.putExtra("chapter_name",mSectionBean.getTitle());
                        }else{
                            mIntent.putExtra("chapter_name","");
                        }
                        // The progress dialog shown in onStart is hidden after the activity is
                        // started here, and directly in onFailure.
                        startActivity(mIntent);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Loads a section by chapter_parent_id used as its primary key and returns its title. If no
     * section is found, it returns the question's year followed by a fixed suffix, for example
     * year 2015 gives "2015" plus the suffix. A null question gives the fixed default text.
     */
    private String getChapterTitle(QuestionInfoBean questonBean) {
        String s = "药学职称考试真题";
        if (questonBean != null) {
            SectionBean sectionBean=ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().load(Long.valueOf(questonBean.getChapter_parent_id()));
            if (sectionBean != null) {
                s = sectionBean.getTitle();
            } else {
                s = questonBean.getYear() + "年药学职称考试真题";
            }
        }

        return s;
    }

    /**
     * Handles message 5. The comment_id in the bundle is either the row's own comment id or its
     * quoted reply's id, depending on which text was tapped. It posts with empty-string defaults
     * for missing credentials.
     */
    private void deleteComment(Message msg) {


        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token",mContext,""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext,""));
        map.put("comment_id", msg.getData().getString("comment_id"));


	    // The dialog is shown before posting and hidden in both the response and the error
	    // callbacks.
	    showProgressDialog();
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Comment/delete", map,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response, String request) {

	                    try {
		                    JSONObject obj=new JSONObject(response);
		                    // A "200" reply reloads from page 1 with pageTime reset, so the
		                    // deleted comment disappears. The server message is shown as a toast
		                    // whatever the code.
		                    if(obj.optString("code").equals("200")){
                                pageTime = "0";
                                pageNum = 1;
                                getComment();
		                    }
		                    AlertToast(obj.optString("message"));
	                    } catch (JSONException e) {
		                    e.printStackTrace();
	                    }
	                    hideProgressDialog();


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String str) {
	                    // A network error only hides the dialog; the list stays as it is.
	                    hideProgressDialog();
                    }
                });

    }

    /**
     * Handles message 4. The tap handler has already written the new text into the list row before
     * sending the message, so on "200" this method only refreshes the adapter instead of
     * reloading. The server message is toasted in every case.
     */
    private void editComment(Message msg) {


        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token",mContext,""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext,""));
        map.put("comment_id", msg.getData().getString("comment_id"));
        map.put("content", msg.getData().getString("content"));


	    showProgressDialog();
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Comment/edit", map,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response, String request) {

	                    try {
		                    JSONObject obj=new JSONObject(response);
		                    if(obj.optString("code").equals("200")){
                                // adapter is non-null here because edits can only start from a row
                                // the adapter is showing.
                                adapter.notifyDataSetChanged();
		                    }
		                    AlertToast(obj.optString("message"));
	                    } catch (JSONException e) {
		                    e.printStackTrace();
	                    }
	                    hideProgressDialog();


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String str) {
	                    hideProgressDialog();
                    }
                });

    }

    /**
     * Posts a new comment for the question_id in the bundle, together with the stored location
     * parts. Flag 1 targets the main comment of the row at "position", using its comment id and
     * author. Flag 3 targets that row's quoted reply, using the Re_ ids. Any other flag, such as
     * 2, adds neither field.
     */
    private void pushComment(Message msg, int flag) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token",mContext,""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext,""));
        map.put("question_id",msg.getData().getString("question_id"));
        map.put("content", msg.getData().getString("content"));
        // These hold whatever the location callback last stored, and are null before the first fix
        // arrives.
        map.put("province", province);
        map.put("city", city);
        map.put("xian", district);

        if (flag == 1) {
            // The position must still index list when the handler runs; it was captured when the
            // row was bound.
            map.put("comment_id", list.get(msg.getData().getInt("position"))
                    .getComment_id());
            map.put("to_user_id", list.get(msg.getData().getInt("position"))
                    .getUser_id());
        } else if (flag == 3) {
            map.put("comment_id", list.get(msg.getData().getInt("position"))
                    .getRe_comment_id());
            map.put("to_user_id", list.get(msg.getData().getInt("position"))
                    .getRe_user_id());
        }


	    // Shows a progress dialog with custom text while the post is in flight.
	    showProgressDialog("发布中");
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Comment/post", map,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response, String request) {

	                    try {
		                    JSONObject obj=new JSONObject(response);
		                    // On "200" the list reloads from page 1 with pageTime reset, so the
		                    // new comment appears in its server order.
		                    if(obj.optString("code").equals("200")){
                                pageTime = "0";
                                pageNum = 1;
                                getComment();
		                    }
		                    AlertToast(obj.optString("message"));
	                    } catch (JSONException e) {
		                    e.printStackTrace();
	                    }

	                    hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, String str) {

	                    hideProgressDialog();
                    }
                });

    }

    /**
     * 评论 点赞
     */
    public void pushPraise(int position) {
        // Confirms a like that the click handler has already applied locally: is_digg was set to
        // "1" and the count raised by one. Only a response with a non-"200" code undoes it, for
        // example a count of "5" goes to "6" on tap and back to "5". A transport failure only
        // shows the toast and leaves the local values as they are.
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
        params.put("comment_id", list.get(position).getComment_id());
        // The row object is captured when the request is sent, so any revert applies to that same
        // object even if the list is rebuilt meanwhile.
        final CommentListBean praiseBean = list.get(position);
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id",mContext));


        YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Comment/digg", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        AlertToast("点赞失败");
                    }

                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.e(TAG, result);

                        try {
                            if (!new JSONObject(result).optString("code").equals("200")) {
                                praiseBean.setIs_digg("0");
                                // The count string is parsed as a BigDecimal, so it must be a
                                // plain decimal number, otherwise NumberFormatException is thrown
                                // here.
                                praiseBean.setDigg_count(new BigDecimal(praiseBean.getDigg_count()).subtract(new BigDecimal(1)).toString());
                                // Guards against a null adapter before refreshing the rows after
                                // the revert.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                AlertToast("点赞失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one page using a fixed question_id of 0, count = pageSize, page = pageNum, time =
     * pageTime, the two user ids and the question type from TableUtils. For example, a second
     * load-more after a refresh sends page=3 with count=20 and the time returned by the previous
     * page.
     */
    private void getComment() {

        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
        params.put("question_id", "" + 0);
        params.put("count", pageSize + "");
        params.put("page", pageNum + "");
        params.put("time", pageTime);
        params.put("user_id", userId);
        params.put("to_user_id", to_userId);
        params.put("question_type",  TableUtils.getQuestionStatus(mContext));


        YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Comment/get", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                        // On page 1 it only ends the refresh. On a later page it undoes
                        // onLoadMore's increment, for example 3 back to 2, so the next pull asks
                        // for page 3 again.
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pageNum--;
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }

                    @Override
                    public void onSuccess(final String result) {

                        LogUtils.e(TAG, result);

                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optString("code").equals("200")) {

                                // Saves the server's time for the next request; getJSONObject
                                // throws if data is missing, which ends in the catch below.
                                pageTime = obj.getJSONObject("data").optString("time");

                                if (pageNum == 1) {
                                    // Clearing in place keeps the same list object that the
                                    // adapter and any pending handler positions refer to.
                                    list.removeAll(list);
                                    JSONArray mReArray = obj.getJSONObject("data").getJSONArray("list");
                                    // An empty first page shows a toast here and switches to the
                                    // no_data image just below.
                                    if (mReArray.length() < 1) {
                                        AlertToast("暂无评论");
                                    }
                                    for (int i = 0; i < mReArray.length(); i++) {
                                        CommentListBean mCommentListBean = new CommentListBean();
                                        mCommentListBean.setAvatar(mReArray.getJSONObject(i).optString("avatar"));
                                        mCommentListBean.setComment_id(mReArray.getJSONObject(i).optString("comment_id"));
                                        mCommentListBean.setContent(mReArray.getJSONObject(i).optString("content"));
                                        mCommentListBean.setDigg_count(mReArray.getJSONObject(i).optString("digg_count"));
                                        mCommentListBean.setExam_now_name(mReArray.getJSONObject(i).optString("location"));
                                        mCommentListBean.setIs_digg(mReArray.getJSONObject(i).optString("is_digg"));
                                        mCommentListBean.setNickname(mReArray.getJSONObject(i).optString("nickname"));

                                        mCommentListBean.setIs_readed(mReArray.getJSONObject(i).optString("is_readed"));
                                        mCommentListBean.setPublish_time(mReArray.getJSONObject(i).optString("publish_time"));
                                        mCommentListBean.setUser_id(mReArray.getJSONObject(i).optString("user_id"));
                                        mCommentListBean.setQuestion_id(mReArray.getJSONObject(i).optString("question_id"));
                                        // optString gives "" when "replay" is absent and the text
                                        // "null" when it is JSON null; only a real value is read
                                        // as a nested object. Otherwise the Re_ fields keep the
                                        // bean's defaults.
                                        if (!mReArray.getJSONObject(i).optString("replay").equals("null")
                                                && !mReArray.getJSONObject(i).optString("replay").equals("")) {
                                            JSONObject mReplayObj = mReArray.getJSONObject(i).getJSONObject("replay");
                                            mCommentListBean.setRe_content(mReplayObj.optString("content").toString());
                                            mCommentListBean.setRe_exam_now_name(mReplayObj.optString("location").toString());
                                            mCommentListBean.setRe_nickname(mReplayObj.optString("nickname").toString());
                                            mCommentListBean.setRe_user_id(mReplayObj.optString("user_id").toString());
                                            mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id").toString());
                                        }
                                        list.add(mCommentListBean);
                                    }
                                    // An empty result hides the pull layout and shows the no_data
                                    // image; a non-empty one does the reverse.
                                    if (list.size() == 0) {
                                        no_data.setVisibility(View.VISIBLE);
                                        pullToRefresh.setVisibility(View.GONE);
                                    } else {
                                        pullToRefresh.setVisibility(View.VISIBLE);
                                        no_data.setVisibility(View.GONE);
                                    }
                                    // A fresh adapter is set on every page-1 load, which also
                                    // rebinds every row from the top.
                                    adapter = new CommentMeAdapter();
                                    listView.setAdapter(adapter);

                                } else {
                                    // Later pages parse the same fields as page 1 and append them,
                                    // relying on the adapter created by an earlier page-1 load.
                                    JSONArray mZxArray = obj.getJSONObject("data").getJSONArray("list");
                                    for (int i = 0; i < mZxArray.length(); i++) {
                                        CommentListBean mCommentListBean = new CommentListBean();
                                        mCommentListBean.setAvatar(mZxArray.getJSONObject(i).optString("avatar"));
                                        mCommentListBean.setComment_id(mZxArray.getJSONObject(i).optString("comment_id"));
                                        mCommentListBean.setContent(mZxArray.getJSONObject(i).optString("content"));
                                        mCommentListBean.setDigg_count(mZxArray.getJSONObject(i).optString("digg_count"));
                                        mCommentListBean.setIs_readed(mZxArray.getJSONObject(i).optString("is_readed"));
                                        mCommentListBean.setExam_now_name(mZxArray.getJSONObject(i).optString("location"));
                                        mCommentListBean.setIs_digg(mZxArray.getJSONObject(i).optString("is_digg"));
                                        mCommentListBean.setNickname(mZxArray.getJSONObject(i).optString("nickname"));
                                        mCommentListBean.setPublish_time(mZxArray.getJSONObject(i).optString("publish_time"));
                                        mCommentListBean.setUser_id(mZxArray.getJSONObject(i).optString("user_id"));
                                        mCommentListBean.setQuestion_id(mZxArray.getJSONObject(i).optString("question_id"));
                                        if (!mZxArray.getJSONObject(i).optString("replay").equals("null")
                                                && !mZxArray.getJSONObject(i).optString("replay").equals("")) {
                                            JSONObject mReplayObj = mZxArray.getJSONObject(i).getJSONObject("replay");
                                            mCommentListBean.setRe_content(mReplayObj.optString("content").toString());
                                            mCommentListBean.setRe_exam_now_name(mReplayObj.optString("location").toString());
                                            mCommentListBean.setRe_nickname(mReplayObj.optString("nickname").toString());
                                            mCommentListBean.setRe_user_id(mReplayObj.optString("user_id").toString());
                                            mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id").toString());
                                        }
                                        list.add(mCommentListBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Non-"200" codes show the server message; getString throws if it
                                // is missing, which is caught below.
                                AlertToast(obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // This runs after success, a refused code or a parse error, so the refresh
                        // or load-more indicator always stops once a response arrives.
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }
                });
    }


    /**
     * 评论我的（问题评论）列表Adapter
     */
    public class CommentMeAdapter extends BaseAdapter {
        /**
         * Holds the holder of the row most recently bound; getView reassigns it on every call.
         */
        ViewHoder viewHoder = null;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as ids, because comments have no numeric id available here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // On first inflation the avatar is sized to a square of one ninth of the screen width,
            // and the header row is given the same height; for a 1080 px wide screen both are 120
            // px.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist_listview, null);
                viewHoder = new ViewHoder(convertView);

                // 设置布局比例
                int width = CommonUtil.getScreenWidth(mContext);
                RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width / 9, width / 9);
                viewHoder.icon.setLayoutParams(parames);
                convertView.setTag(viewHoder);
                RelativeLayout.LayoutParams parames_layout = (RelativeLayout.LayoutParams) viewHoder.layout.getLayoutParams();
                parames_layout.height = width / 9;
                viewHoder.layout.setLayoutParams(parames_layout);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            // Looks up the question in the local database by parsing the row's question_id as a
            // row id, so the id must be a numeric string. It is null when the question is not
            // stored locally.
            final QuestionInfoBean mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(Long.parseLong(list.get(position).getQuestion_id()));
            if (mQuestionInfoBean != null&&!mQuestionInfoBean.equals("")) {

                // Shows the question's number after the prefix when it is non-blank, and falls
                // back to the question title otherwise.
                if (mQuestionInfoBean.getNumber().toString().trim() != null && !mQuestionInfoBean.getNumber().toString().trim().equals("")) {
                    viewHoder.tv_question.setText("原题:" + mQuestionInfoBean.getNumber().toString());
                } else {
                    viewHoder.tv_question.setText("原题:" + mQuestionInfoBean.getTitle().toString());
                }
            }else{
                // Without a local question only the prefix is shown, and tapping the label sends
                // message 7 instead of 6.
                viewHoder.tv_question.setText("原题:");
            }

            viewHoder.tv_userName.setText(list.get(position).getNickname());
            viewHoder.tv_content.setText(list.get(position).getContent());
            // When the location name is set, it is placed directly in front of the publish time in
            // the same text view.
            if (list.get(position).getExam_now_name() != null) {
                viewHoder.tv_time.setText(list.get(position).getExam_now_name() + list.get(position).getPublish_time());
            } else {
                viewHoder.tv_time.setText(list.get(position).getPublish_time());
            }
            viewHoder.btn_praisem.setText(list.get(position).getDigg_count());
            viewHoder.tv_reply_userName.setText(list.get(position).getRe_nickname());
            viewHoder.tv_reply_content.setText(list.get(position).getRe_content());
            viewHoder.commentList_re_school.setText(list.get(position).getRe_exam_now_name());

            // is_readed "1" hides the new-item marker, and any other value, including empty, shows
            // it.
            if (list.get(position).getIs_readed().equals("1")) {
                viewHoder.iv_comment_me_new.setVisibility(View.INVISIBLE);
            } else {
                viewHoder.iv_comment_me_new.setVisibility(View.VISIBLE);
            }

            // The quoted-reply block shows only when the row has a reply author id.
            if (list.get(position).getRe_user_id().equals("")) {
                viewHoder.reply_layout.setVisibility(View.GONE);
            } else {
                viewHoder.reply_layout.setVisibility(View.VISIBLE);
            }

            // 设置头像
            ImageLoader.getInstance().displayImage(list.get(position).getAvatar(),
                    viewHoder.icon);
            // 点赞数字
            if (list.get(position).getIs_digg().equals("1")) {
                // isDianzan is set only by a like tap. The two animations play once, and after
                // 1000 ms they are cleared, the count overlay is hidden and the list is refreshed.
                // The flag is cleared right away so that later rebinds of the row do not replay
                // the animation.
                if (list.get(position).isDianzan()) {
                    viewHoder.btn_praisemnum.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.applaud_animation);
                    viewHoder.btn_praisem.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                    viewHoder.btn_praisemnum.startAnimation(animation);
                    final android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHoder.btn_praisem.clearAnimation();
                            viewHoder.btn_praisemnum.clearAnimation();
                            viewHoder.btn_praisemnum.setVisibility(View.GONE);
                            notifyDataSetChanged();
                        }
                    }, 1000);
                    list.get(position).setDianzan(false);
                } else {
                    viewHoder.btn_praisemnum.setVisibility(View.GONE);
                }
                // A liked row shows the red icon and any other is_digg value shows the gray one.
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_praise_red), null);
            } else {
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_praise_gray), null);
            }

            // With a local question the tap sends message 6, which leads to getQuestionData;
            // without one it sends message 7, which only shows a toast.
            viewHoder.tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQuestionInfoBean!=null&&!mQuestionInfoBean.equals("")) {
                        Message msg = new Message();
                    msg.what = 6;
                        msg.arg1 = position;
                    msg.obj = mQuestionInfoBean;
                    mHandler.sendMessage(msg);
                    }else{
                        Message m=new Message();
                        m.what=7;
                        mHandler.sendMessage(m);
                    }
                }
            });

            // The button is hidden by ViewHoder but still wired. It sends message 1 with the row
            // position, the typed text and the question id, using the local question's id when
            // found and the row's own id otherwise.
            viewHoder.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        new DialogInput(mContext, new onDialogClickListener() {

                            @Override
                            public void onclickStringBack(String str) {
                                Message msg = new Message();
                                msg.what = 1;
                                Bundle mBd = new Bundle();
                                mBd.putInt("position", position);
                                mBd.putString("content", str);
                                if (mQuestionInfoBean == null) {
                                    mBd.putString("question_id", "" + list.get(position)
                                            .getQuestion_id());
                                } else {
                                    mBd.putString("question_id", "" + mQuestionInfoBean.getQuestion_id());
                                }
                                msg.setData(mBd);
                                mHandler.sendMessage(msg);
                            }
                        }).show();
                    }
                }
            });

            // Only rows with is_digg "0" react, so a second tap never sends a second like. The row
            // is updated at once, for example a count of "5" shows "6", before message 0 sends the
            // request.
            viewHoder.btn_praisem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        if (list.get(position).getIs_digg().equals("0")) {
                            list.get(position).setDianzan(true);
                            list.get(position).setIs_digg("1");
                            list.get(position).setDigg_count(new BigDecimal(list.get(position).getDigg_count()).add(new BigDecimal(1)).toString());
                            notifyDataSetChanged();
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = position;
                            mHandler.sendMessage(msg);
                        }
                    }

                }
            });

            /**
             * 评论（问题）评论操作
             */
            viewHoder.tv_reply_content.setOnClickListener(new View.OnClickListener() {
                // Opens the action popup for the quoted reply. flag is 1 when the logged-in user
                // wrote the reply, otherwise 0, and it is passed to the popup. Reply, edit and
                // delete all use the reply's ids, so replying goes through message 3 and
                // pushComment's flag 3.
                @Override
                public void onClick(View v) {

                    if (isLogin()) {
                        // Kept so the copy option can read the text of the view that was tapped.
                        final View v1 = v;
                        String my_userid = SharePreferencesUtils.readStrConfig("user_id",mContext);
                        String comment_userid = list.get(position).getRe_user_id();
                        int flag = 0;
                        if (my_userid.equals(comment_userid)) {// 个人评论
                            flag = 1;
                        }
                        new PopupWin5Comment(mContext, flag, new onDialogShareClickListener() {

                            @Override
                            public void onclickIntBack(int i) {
                                switch (i) {
                                    case 0:// 回复

                                        new DialogInput(mContext, new onDialogClickListener() {

                                            @Override
                                            public void onclickStringBack(String str) {
                                                Message msg = new Message();
                                                msg.what = 3;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("position", position);
                                                mBd.putString("content", str);
                                                if (mQuestionInfoBean == null) {
                                                    mBd.putString("question_id", "" + list.get(position)
                                                            .getQuestion_id());
                                                } else {
                                                    mBd.putString("question_id", "" + mQuestionInfoBean.getQuestion_id());
                                                }
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }).show();
                                        break;

                                    case 1:// 编辑

                                        new DialogInput(mContext, new onDialogClickListener() {

                                            @Override
                                            public void onclickStringBack(String str) {

                                                // The new text is written into the row before the
                                                // request, and editComment then only refreshes the
                                                // adapter on success.
                                                list.get(position).setRe_content(str);

                                                Message msg = new Message();
                                                msg.what = 4;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("groupPosition", position);
                                                mBd.putInt("re_flag", 1);
                                                mBd.putString("content", str);
                                                mBd.putString("comment_id", list.get(position).getRe_comment_id());
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }, list.get(position).getRe_content(), "编辑评论").show();
                                        break;
                                    case 2:// 删除

                                        Message msg = new Message();
                                        msg.what = 5;
                                        Bundle mBd = new Bundle();
                                        // Deletes the quoted reply by its own comment id, not the
                                        // row's main comment.
                                        mBd.putString("comment_id", list.get(position).getRe_comment_id());
                                        msg.setData(mBd);
                                        mHandler.sendMessage(msg);
                                        break;
                                    case 3:// 复制
                                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The tapped view is tv_reply_content, a JustifyTextView,
                                        // so this cast matches.
                                        JustifyTextView tv_content = (JustifyTextView) v1;
                                        cmb.setText(tv_content.getText());
                                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4:// 举报
                                        // Report opens its screen without passing any comment id.
                                        goActivity(ReportActivity.class);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }).showPopUp(v);
                    }

                }
            });

            // Same popup as the reply text, but for the row's main comment: flag 1 when the
            // current user wrote it, replies go through message 1, and edit and delete use the
            // row's own comment id.
            viewHoder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isLogin()) {
                        final View v1 = v;
                        String my_userid = SharePreferencesUtils.readStrConfig("user_id",mContext);
                        String comment_userid = list.get(position).getUser_id();
                        int flag = 0;
                        if (my_userid.equals(comment_userid)) {// 个人评论
                            flag = 1;
                        }
                        new PopupWin5Comment(mContext, flag, new onDialogShareClickListener() {

                            @Override
                            public void onclickIntBack(int i) {
                                switch (i) {
                                    case 0:// 回复

                                        new DialogInput(mContext, new onDialogClickListener() {

                                            @Override
                                            public void onclickStringBack(String str) {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("position", position);
                                                mBd.putString("content", str);
                                                if (mQuestionInfoBean == null) {
                                                    mBd.putString("question_id", "" + list.get(position)
                                                            .getQuestion_id());
                                                } else {
                                                    mBd.putString("question_id", "" + mQuestionInfoBean.getQuestion_id());
                                                }
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }).show();
                                        break;

                                    case 1:// 编辑

                                        new DialogInput(mContext, new onDialogClickListener() {

                                            @Override
                                            public void onclickStringBack(String str) {

                                                // The local text is updated before the request; the
                                                // message carries re_flag 0 and the main comment id.
                                                list.get(position).setContent(str);

                                                Message msg = new Message();
                                                msg.what = 4;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("groupPosition", position);
                                                mBd.putInt("re_flag", 0);
                                                mBd.putString("content", str);
                                                mBd.putString("comment_id", list.get(position).getComment_id());
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }, list.get(position).getContent(), "编辑评论").show();
                                        break;
                                    case 2:// 删除

                                        Message msg = new Message();
                                        msg.what = 5;
                                        Bundle mBd = new Bundle();
                                        mBd.putString("comment_id", list.get(position).getComment_id());
                                        msg.setData(mBd);
                                        mHandler.sendMessage(msg);
                                        break;
                                    case 3:// 复制
                                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        JustifyTextView tv_content = (JustifyTextView) v1;
                                        cmb.setText(tv_content.getText());
                                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4:// 举报
                                        goActivity(ReportActivity.class);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }).showPopUp(v);
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views. The constructor hides the reply button and forces the
         * question label to be visible for every row.
         */
        private class ViewHoder {
            public TextView tv_userName;
            public TextView tv_time;
            public TextView tv_question;
            public TextView btn_reply;
            public TextView btn_praisem;
            public TextView btn_praisemnum;
            public TextView btn_letter;
            public TextView tv_reply_userName;
            public TextView commentList_re_school;

            private CircleImageView icon;
            private JustifyTextView tv_content;
            private JustifyTextView tv_reply_content;
            private LinearLayout reply_layout;
            private RelativeLayout layout;
            private ImageView iv_comment_me_new;


            public ViewHoder(View view) {

                iv_comment_me_new = (ImageView) view.findViewById(R.id.iv_comment_me_new);
                icon = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
                tv_userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);
                tv_content = (JustifyTextView) view.findViewById(R.id.commentList_item_tv_content);
                btn_reply = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);
                // The reply button is always hidden, so replies start only from the comment or
                // reply popups.
                btn_reply.setVisibility(View.GONE);//屏蔽回复按钮
                btn_praisemnum = (TextView) view.findViewById(R.id.commentList_item_tv_praisenum);
                btn_letter = (TextView) view.findViewById(R.id.commentList_item_btn_letter);
                btn_praisem = (TextView) view.findViewById(R.id.commentList_item_tv_praise);
                tv_reply_content = (JustifyTextView) view.findViewById(R.id.commentList_item_reply_tv_content);
                tv_reply_userName = (TextView) view.findViewById(R.id.commentList_item_reply_tv_userName);
                tv_time = (TextView) view.findViewById(R.id.commentList_item_tv_time);
                tv_question = (TextView) view.findViewById(R.id.tv_question);
                tv_question.setVisibility(View.VISIBLE);
                reply_layout = (LinearLayout) view.findViewById(R.id.commentList_item_reply_layout);
                layout = (RelativeLayout) view.findViewById(R.id.commentList_item_layout);
                commentList_re_school = (TextView) view.findViewById(R.id.commentList_re_school);

            }
        }

    }

    // 刷新接口
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Keeps the layout from the callback, so the finish calls in getComment reach the
            // instance that raised the gesture.
            pullToRefresh = pullToRefreshLayout;
            // 下拉刷新操作
            pageNum = 1;
            // A full reload drops the saved server time along with the page number.
            pageTime = "0";
            getComment();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Also keeps the layout that raised the gesture for the finish calls.
            pullToRefresh = pullToRefreshLayout;
            // 加载操作
            pageNum++;
            // The page was already advanced; getComment's failure branch steps it back if the
            // request fails.
            getComment();
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Adapter listeners send it codes 0 to 7, and it runs the matching
     * request on that thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 点赞
                    // arg1 is the row position whose like was already applied locally.
                    pushPraise(msg.arg1);
                    break;
                case 1:// 回复（评论）评论
                    // Flag 1 sends the reply to the row's main comment and its author.
                    pushComment(msg, 1);
                    break;
                case 2:
                    // Flag 2 posts with no comment_id or to_user_id, so only the question id ties
                    // the comment to anything.
                    pushComment(msg, 2);
                    break;
                case 3:// 回复评论
                    // Flag 3 targets the row's quoted reply ids.
                    pushComment(msg, 3);
                    break;
                case 4:// 编辑评论
                    // The bundle holds comment_id and content; editComment reads only those two.
                    editComment(msg);
                    break;
                case 5:// 删除评论
                    deleteComment(msg);
                    break;
                case 6:// 获取当前评论的问题详情
                    // msg.obj must be the QuestionInfoBean set by the question-label tap.
                    getQuestionData(msg);
                    break;
                case 7:// 问题不存在
                    // Sent when the tapped row's question is not in the local database.
                    AlertToast("原题已删除");
                    break;
                default:
                    break;
            }
        }
    };

}
