/*
 * Shows a paged list of comments from one of two comment services, chosen by the commentType
 * intent extra, and lets the user like, reply to, edit, delete, copy or report each comment or its
 * quoted reply. Row click listeners in CommentMeAdapter never call the network directly; they post
 * numbered messages to mHandler, which runs the request methods on the main thread. The shared
 * list is filled by getComment, read by the adapter, and changed in place by likes and edits
 * before the server answers. A successful post or delete resets paging to page 1 and reloads. A
 * Baidu LocationClient runs while the screen is open so that new comments can carry province, city
 * and district.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.callatra.bean.CommentListBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SectionBean;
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

public class CommentMeActivity extends BaseActivity {

    private ListView listView;

    private CommentMeAdapter adapter;

    private ImageView no_data;

    private PullToRefreshLayout pullToRefresh;

    /**
     * 1-based page index sent as "page". onLoadMore increments it, while a refresh, a successful
     * post or a successful delete resets it to 1, and a failed load-more rolls it back. The value
     * 1 also makes getComment replace the list instead of appending to it.
     */
    private int pageNum = 1;

    private int pageSize = 20;

    /**
     * Time token sent with each list request. "0" asks for a fresh listing, and every 200 reply
     * replaces it with data.time, so the next page request sends whatever the server returned
     * last.
     */
    private String pageTime = "0";

    /**
     * Backing data for the adapter and the source of ids for every request. Page 1 clears and
     * refills it, later pages append to it, and click handlers edit its beans in place before the
     * server replies.
     */
    private List<CommentListBean> list = new ArrayList<>();

    /**
     * Set from the intent in init, defaulting to 100. The value 1001 switches list, delete, edit
     * and like to the second endpoint set, adds the stored user_id to delete and edit, and hides
     * the question link and profile navigation in rows. pushComment instead tests for exactly 100.
     */
    private int commentType = 100;

    @Override
    public void setContentView() {
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_comment_me);
        // The client must exist before initLocation, which applies its options to mLocationClient,
        // and before start. The listener registered here feeds locationUtil, which stores the
        // address parts that pushComment reads.
        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        // 注册监听函数
        initLocation();
        mLocationClient.start();
    }

    /**
     * 百度第三方集成使用
     *****/
    private String province, city, district;
    /**
     * Callback target of MyLocationListener; it only copies the three strings into fields. Until
     * the first fix arrives they stay null, so pushComment sends no location fields.
     */
    LocationUtil locationUtil = new LocationUtil() {

        @Override
        public void LocalStr(String provinceStr, String cityStr, String districtStr) {
            province = provinceStr;
            city = cityStr;
            district = districtStr;
        }
    };
    private LocationClient mLocationClient = null;
    /**
     * Java runs field initializers in textual order, so locationUtil above is already assigned
     * when it is passed here. Moving this line above it would hand the listener null.
     */
    public BDLocationListener myListener = new MyLocationListener(locationUtil);

    /**
     * Sets up the Baidu options: high-accuracy mode with GPS, bd09ll coordinates, and address,
     * description and POI output. The 1000 ms scan span makes fixes repeat every second while the
     * client runs, rather than arriving once.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式为高精度
        option.setCoorType("bd09ll");
        // 设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);
        // 设置发起定位请求的间隔（毫秒）
        option.setIsNeedAddress(true);
        // 设置需要地址信息
        option.setOpenGps(true);
        // 设置使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        // 设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);
        // 设置需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // Options take effect only once they are applied to the client, and setContentView does
        // this before calling start.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here ends the repeating fixes while the screen is not in front. The null check
        // turns the call into a no-op if the client was never created.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void setListenerForWidget() {
    }

    /**
     * Built during activity construction on the main thread, so every message is handled on the UI
     * thread after the click that posted it. Codes: 0 likes the row in arg1, 1 replies to a main
     * comment, 2 posts a top-level comment, 3 replies to a quoted reply, 4 edits, 5 deletes, 6
     * opens the question in obj, and 7 toasts that the original question is gone.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pushPraise(msg.arg1);
                    break;
                // Codes 1, 2 and 3 all go to pushComment. The flag decides which comment_id and
                // to_user_id are attached, if any.
                case 1:
                    pushComment(msg, 1);
                    break;
                case 2:
                    pushComment(msg, 2);
                    break;
                case 3:
                    pushComment(msg, 3);
                    break;
                case 4:
                    editComment(msg);
                    break;
                case 5:
                    deleteComment(msg);
                    break;
                case 6:
                    getQuestionData(msg);
                    break;
                case 7:
                    AlertToast("原题已删除");
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Fetches label data for a question and then opens its detail screen. The screen opens whether
     * the request succeeds or fails; the only difference is that json_question_data holds the
     * server's data string on a 200 reply and is empty otherwise.
     */
    protected void getQuestionData(Message msg) {
        final QuestionInfoBean mQuestionInfoBean = (QuestionInfoBean) msg.obj;

        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("question_id", mQuestionInfoBean.getQuestion_id()+"");

        // The progress dialog is shown in onStart and hidden in both callbacks.
        YJYHttpUtils.get(mContext, "https://exam.example/index.php/Operation/Label/get", params,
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
                        // The detail screens take an array of question ids plus a position. A
                        // one-element array at position 0 opens just this question.
                        long[] list_questionid = new long[1];
                        list_questionid[0] =mQuestionInfoBean.getQuestion_id();
                        String unit=mQuestionInfoBean.getUnit();
                        // Unit "U4" routes to YearQuestionDetailActivity, keyed by year. Every
                        // other unit goes to SubjectQuestionDetailActivity, keyed by chapter.
                        // getUnit must not be null here.
                        if(unit.equals("U4")){
                        Intent mIntent = new Intent(mContext, YearQuestionDetailActivity.class);
                        mIntent.putExtra("position", 0);
                        mIntent.putExtra("year", mQuestionInfoBean.getYear());
                        mIntent.putExtra("unit", unit);
                        mIntent.putExtra("unit_txt", "U4");
                        mIntent.putExtra("list", list_questionid);
                        mIntent.putExtra("title", "试卷4");
                        mIntent.putExtra("json_question_data",  "");
                        startActivity(mIntent);}else{
                            Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);

                            mIntent.putExtra("position", 0);
                            mIntent.putExtra("list", list_questionid);
                            mIntent.putExtra("json_question_data", "");
                            mIntent.putExtra("unit", mQuestionInfoBean.getUnit());
                            mIntent.putExtra("chapter_id", mQuestionInfoBean.getChapter_id());
                            mIntent.putExtra("subject_name", getChapterTitle(mQuestionInfoBean));
                            // The chapter id string is parsed as a row id, so it must be numeric.
                            // chapter_name is added only when a local section with that row
                            // exists.
                            SectionBean mSectionBean = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().loadByRowId(Long.parseLong(mQuestionInfoBean.getChapter_id()));
                            if (mSectionBean != null) {
                                mIntent.putExtra("chapter_name", mSectionBean.getTitle());
                            } else if (mQuestionInfoBean.getUnit().equals("U4")) {
                                mIntent.putExtra("chapter_name", "试卷四");
                            }
                            startActivity(mIntent);
                        }

                    }

                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(TAG, t);
                        // Stays empty unless the body parses and code is "200". A JSON error is
                        // only printed, and navigation still goes ahead with the empty string.
                        String json_question_data = "";
                        try {
                            JSONObject obj = new JSONObject(t);
                            if (obj.optString("code").equals("200")) {
                                json_question_data = obj.optString("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        long[] list_questionid = new long[1];
                        list_questionid[0] =mQuestionInfoBean.getQuestion_id();
                        String unit=mQuestionInfoBean.getUnit();
                        if (unit.equals("U4")) {
                            Intent mIntent = new Intent(mContext, YearQuestionDetailActivity.class);
                            mIntent.putExtra("position", 0);
                            mIntent.putExtra("year", mQuestionInfoBean.getYear());
                            mIntent.putExtra("unit", unit);
                            mIntent.putExtra("unit_txt", "U4");
                            mIntent.putExtra("list", list_questionid);
                            mIntent.putExtra("title", "试卷4");
                            mIntent.putExtra("json_question_data",  json_question_data);
                            startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);

                            mIntent.putExtra("position", 0);
                            mIntent.putExtra("list", list_questionid);
                            mIntent.putExtra("json_question_data", json_question_data);
                            mIntent.putExtra("unit", mQuestionInfoBean.getUnit());
                            mIntent.putExtra("chapter_id", mQuestionInfoBean.getChapter_id());
                            mIntent.putExtra("subject_name", getChapterTitle(mQuestionInfoBean));
                            SectionBean mSectionBean = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().loadByRowId(Long.parseLong(mQuestionInfoBean.getChapter_id()));
                            if (mSectionBean != null) {
                                mIntent.putExtra("chapter_name", mSectionBean.getTitle());
                            } else if (mQuestionInfoBean.getUnit().equals("U4")) {
                                mIntent.putExtra("chapter_name", "试卷四");
                            }
                            startActivity(mIntent);
                        }
                        // On this path the dialog is hidden after startActivity, while onFailure
                        // hides it first.
                        hideProgressDialog();
                    }
                });
    }
    /**
     * Picks the subject name for the detail screen: the title of the local section keyed by the
     * question's chapter_parent_id, else the year followed by a fixed suffix, else the fixed
     * default when the bean is null. For example, no matching section and year 2015 gives "2015"
     * plus the suffix. chapter_parent_id must parse as a long.
     */
    private String getChapterTitle(QuestionInfoBean questonBean) {
        String s = "药学职称考试真题";
        if (questonBean != null) {
            SectionBean sectionBean = ProjectApp.getTiKuDaoSession(mContext)
                    .getSectionBeanDao()
                    .load(Long.valueOf(questonBean.getChapter_parent_id()));
            if (sectionBean != null) {
                s = sectionBean.getTitle();
            } else {
                s = questonBean.getYear() + "年药学职称考试真题";
            }
        }
        return s;
    }
    /**
     * 删除评论
     *
     * @param msg
     */
    private void deleteComment(Message msg) {
        // Delete and edit read the credentials with an empty-string default, unlike pushPraise and
        // getComment, which use the two-argument read.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        // The id comes from whichever bean field the popup chose: getComment_id for a main
        // comment, or getRe_comment_id for the quoted reply.
        map.put("comment_id", msg.getData().getString("comment_id"));
        String url;
        // The stored user_id is sent as well only for 1001.
        if (commentType == 1001) {
            url = "https://notes.example/index.php/Api/Comment/delete";
            map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        } else {
            url = "https://exam.example/index.php/Operation/Comment/delete";
        }
        showProgressDialog();

        YJYHttpUtils.post(mContext, url, map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String respCookies) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A 200 reply reloads from page 1 with pageTime "0", so the deleted row
                    // disappears through a fresh listing rather than being removed locally. The
                    // server message is toasted whatever the code.
                    if (obj.optString("code").equals("200")) {
                        pageTime = "0";
                        pageNum = 1;
                        getComment();
                    }
                    AlertToast(obj.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after any parse outcome, so the dialog closes even when the body is not
                // JSON.
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String content) {
                hideProgressDialog();
            }
        });
    }

    /*
     * 编辑评论
     */
    private void editComment(Message msg) {
        // Sends comment_id and the new content. The caller has already written the text into the
        // bean, so the row shows the new text before the request returns.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("comment_id", msg.getData().getString("comment_id"));
        map.put("content", msg.getData().getString("content"));
        String url;
        if (commentType == 1001) {
            url = "https://notes.example/index.php/Api/Comment/edit";
            map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        } else {
            url = "https://exam.example/index.php/Operation/Comment/edit";
        }
        showProgressDialog();
        YJYHttpUtils.post(mContext, url, map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String respCookies) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // On 200 only a redraw is needed, because the list already holds the edited
                    // text; no reload happens.
                    if (obj.optString("code").equals("200")) {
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
            public void onErrorResponse(VolleyError error, String content) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 发布评论
     */
    private void pushComment(Message msg, int flag) {
        // Builds one post request for all three message kinds. getUserId_2 supplies user_id, which
        // the second endpoint branch then replaces with the stored user_id.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("question_id", msg.getData().getString("question_id"));
        map.put("content", msg.getData().getString("content"));
        map.put("user_id", getUserId_2());
        // Location fields are sent only when province is non-empty. City and district are sent as
        // they are.
        if (!TextUtils.isEmpty(province)) {
            map.put("province", province);
            map.put("city", city);
            map.put("xian", district);
        }
        // Flag 1 answers the main comment at that position, taking its comment_id and author. Flag
        // 3 answers the quoted reply, taking re_comment_id and re_user_id. Flag 2 adds neither.
        // The position comes from the message Bundle and must be a valid list index.
        if (flag == 1) {
            map.put("comment_id", list.get(msg.getData().getInt("position")).getComment_id());
            map.put("to_user_id", list.get(msg.getData().getInt("position")).getUser_id());
        } else if (flag == 3) {
            map.put("comment_id", list.get(msg.getData().getInt("position")).getRe_comment_id());
            map.put("to_user_id", list.get(msg.getData().getInt("position")).getRe_user_id());
        }
        String url;
        // Only 100 selects the first host. Any other value, 1001 included, posts to the second
        // host with point_id taken from the intent's long "question_id" extra, which defaults to
        // 0.
        if (commentType == 100) {
            url = "https://exam.example/index.php/Operation/Comment/post";
        } else {
            url = "https://notes.example/index.php/Api/Comment/post";
            map.put("point_id", getIntent().getLongExtra("question_id", 0) + "");
            map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        }
        showProgressDialog("发布中");
        YJYHttpUtils.post(mContext, url, map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String respCookies) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        // Same reload as after a delete: page 1 with pageTime "0", so the new
                        // comment appears in a fresh listing.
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
            public void onErrorResponse(VolleyError error, String content) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 点赞
     */
    public void pushPraise(final int position) {
        // The click handler has already set is_digg to "1" and raised digg_count before this runs,
        // so the request confirms that change. The failure paths undo it through revertPraise.
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        // The bean is captured now, so a revert changes this same object even if a reload replaces
        // the list entries before the reply arrives.
        final CommentListBean bean = list.get(position);
        params.put("comment_id", list.get(position).getComment_id());
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        String url;
        if (commentType == 1001) {
            url = "https://notes.example/index.php/Api/Comment/digg";
        } else {
            url = "https://exam.example/index.php/Operation/Comment/digg";
        }

        YJYHttpUtils.get(mContext, url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                revertPraise(bean);
                AlertToast("点赞失败");

            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);

                JSONObject obj;
                try {
                    obj = new JSONObject(t);
                    // A 200 reply keeps the local change and redraws. Any other code reverts it.
                    if (obj.optString("code").equals("200")) {
                        adapter.notifyDataSetChanged();
                        AlertToast("点赞成功");
                    } else {
                        revertPraise(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reverses the click-time change: is_digg goes back to "0" and the count drops by one using
     * BigDecimal on the string, so "13" becomes "12". digg_count must be numeric, or BigDecimal
     * throws NumberFormatException. The adapter check skips the redraw when no page has built an
     * adapter yet.
     */
    private void revertPraise(CommentListBean bean) {
        bean.setIs_digg("0");
        bean.setDigg_count(new BigDecimal(bean.getDigg_count()).subtract(BigDecimal.ONE).toString());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void init() {
        // getComment's callbacks use these views, so they must be found here before any load. The
        // refresh listener drives all paging.
        listView = (ListView) findViewById(R.id.refresh_listview);
        no_data = (ImageView) findViewById(R.id.no_data);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefresh.setOnRefreshListener(new RefreshListener());
        // A missing extra yields the default 100. The catch also maps any exception from reading
        // the extras to 100.
        try {
            commentType = getIntent().getIntExtra("commentType", 100);
        } catch (Exception e) {
            commentType = 100;
        }
    }

    @Override
    public void onEventMainThread(String str) {
    }

    /**
     * Connects pull gestures to getComment. Each callback stores the layout it was given, so
     * getComment's refreshFinish or loadmoreFinish reaches that same instance.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            // A pull-down restarts at page 1 with pageTime "0", which makes onSuccess replace the
            // list.
            pageNum = 1;
            pageTime = "0";
            getComment();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            // Load-more advances the page before the request. onFailure undoes the increment so a
            // retry asks for the same page: if page 3 fails, pageNum goes back to 2 and the next
            // pull asks for 3 again.
            pageNum++;
            getComment();
        }

    }

    /**
     * 获取评论列表
     */
    private void getComment() {
        // Requests one page of pageSize comments. user_id and to_user_id come straight from the
        // intent, question_id is always "0", and question_type comes from TableUtils.
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("question_id", 0 + "");
        params.put("count", pageSize + "");
        params.put("page", pageNum + "");
        params.put("time", pageTime);
        params.put("user_id", getIntent().getStringExtra("user_id"));
        params.put("to_user_id", getIntent().getStringExtra("to_user_id"));
        params.put("question_type", TableUtils.getQuestionStatus(mContext));
        String url;
        if (commentType == 1001) {
            url = "https://notes.example/index.php/Api/Comment/get";
        } else {
            url = "https://exam.example/index.php/Operation/Comment/get";
        }

        YJYHttpUtils.get(mContext, url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // pageNum decides which indicator to close, since 1 means the request came from a
                // refresh or a reload after a post or delete.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    pageNum--;
                }

            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                JSONObject obj;
                try {
                    obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        // Any 200 reply replaces pageTime, so the next page sends the token from
                        // the latest response.
                        pageTime = obj.getJSONObject("data").optString("time");
                        if (pageNum == 1) {
                            // removeAll with the list itself as argument empties it, the same
                            // effect as clear, before page 1 is rebuilt.
                            list.removeAll(list);
                            JSONArray mReArray = obj.getJSONObject("data").getJSONArray("list");
                            // An empty first page shows a toast but is still rebuilt, so the
                            // no-data image appears below.
                            if (mReArray.length() < 1) {
                                AlertToast("暂无评论");
                            }
                            for (int i = 0; i < mReArray.length(); i++) {
                                CommentListBean mCommentListBean = new CommentListBean();
                                mCommentListBean.setAvatar(mReArray.getJSONObject(i).optString("avatar"));
                                mCommentListBean.setComment_id(mReArray.getJSONObject(i).optString("comment_id"));
                                mCommentListBean.setContent(mReArray.getJSONObject(i).optString("content"));
                                mCommentListBean.setDigg_count(mReArray.getJSONObject(i).optString("digg_count"));
                                mCommentListBean
                                        .setExam_now_name(mReArray.getJSONObject(i).optString("location"));
                                mCommentListBean.setIs_digg(mReArray.getJSONObject(i).optString("is_digg"));
                                mCommentListBean.setNickname(mReArray.getJSONObject(i).optString("nickname"));
                                mCommentListBean.setIs_readed(mReArray.getJSONObject(i).optString("is_readed"));
                                mCommentListBean.setPublish_time(mReArray.getJSONObject(i).optString("publish_time"));
                                mCommentListBean.setUser_id(mReArray.getJSONObject(i).optString("user_id"));
                                mCommentListBean
                                        .setQuestion_id(mReArray.getJSONObject(i).optString("question_id"));
                                // optString returns "" for a missing key and "null" for a JSON
                                // null, so the reply fields are filled only when replay is present
                                // and not null. Otherwise the Re_ fields keep whatever the bean
                                // holds by default.
                                if (!mReArray.getJSONObject(i).optString("replay").equals("null")
                                        && !mReArray.getJSONObject(i).optString("replay").equals("")) {
                                    JSONObject mReplayObj = mReArray.getJSONObject(i).getJSONObject("replay");
                                    mCommentListBean.setRe_content(mReplayObj.optString("content"));
                                    mCommentListBean.setRe_exam_now_name(mReplayObj.optString("location"));
                                    mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
                                    mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
                                    mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
                                }
                                list.add(mCommentListBean);
                            }
                            // Exactly one of the no-data image and the list container is visible,
                            // based on the rebuilt size.
                            if (list.size() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                                pullToRefresh.setVisibility(View.GONE);
                            } else {
                                pullToRefresh.setVisibility(View.VISIBLE);
                                no_data.setVisibility(View.GONE);
                            }
                            // Page 1 attaches a new adapter each time. Later pages reuse it and
                            // only notify it of changes.
                            adapter = new CommentMeAdapter();
                            listView.setAdapter(adapter);
                        } else {
                            // Later pages are appended without clearing, so rows already shown
                            // keep their positions. The parsing matches the page-1 loop field for
                            // field.
                            JSONArray mZxArray = obj.getJSONObject("data").getJSONArray("list");
                            for (int i = 0; i < mZxArray.length(); i++) {
                                CommentListBean mCommentListBean = new CommentListBean();
                                mCommentListBean.setAvatar(mZxArray.getJSONObject(i).optString("avatar"));
                                mCommentListBean.setComment_id(mZxArray.getJSONObject(i).optString("comment_id"));
                                mCommentListBean.setContent(mZxArray.getJSONObject(i).optString("content"));
                                mCommentListBean.setDigg_count(mZxArray.getJSONObject(i).optString("digg_count"));
                                mCommentListBean.setIs_readed(mZxArray.getJSONObject(i).optString("is_readed"));
                                mCommentListBean
                                        .setExam_now_name(mZxArray.getJSONObject(i).optString("location"));
                                mCommentListBean.setIs_digg(mZxArray.getJSONObject(i).optString("is_digg"));
                                mCommentListBean.setNickname(mZxArray.getJSONObject(i).optString("nickname"));
                                mCommentListBean
                                        .setPublish_time(mZxArray.getJSONObject(i).optString("publish_time"));
                                mCommentListBean.setUser_id(mZxArray.getJSONObject(i).optString("user_id"));
                                mCommentListBean
                                        .setQuestion_id(mZxArray.getJSONObject(i).optString("question_id"));

                                if (!mZxArray.getJSONObject(i).optString("replay").equals("null")
                                        && !mZxArray.getJSONObject(i).optString("replay").equals("")) {
                                    JSONObject mReplayObj = mZxArray.getJSONObject(i).getJSONObject("replay");
                                    mCommentListBean.setRe_content(mReplayObj.optString("content"));
                                    mCommentListBean.setRe_exam_now_name(mReplayObj.optString("location"));
                                    mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
                                    mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
                                    mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
                                }
                                list.add(mCommentListBean);
                            }
                            // The adapter was set by an earlier page-1 load; notifying it redraws
                            // the list with the appended rows.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a non-200 reply the server message is toasted and the list is left as
                        // it was. pageNum is not rolled back on this path.
                        AlertToast(obj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The indicator is closed after every onSuccess, including one that hit a JSON
                // error, and pageNum chooses which one as in onFailure.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }
        });
    }

    /**
     * Binds list rows. viewHoder is one field reused across getView calls. The listeners below
     * capture only position, mQuestionInfoBean and the clicked view, so each bind gives a recycled
     * row fresh listeners.
     */
    public class CommentMeAdapter extends BaseAdapter {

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
            // Row ids are list positions, not comment ids.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                // A new row gets a square avatar one ninth of the screen width and a header row of
                // the same height; a 1080 px wide screen gives 120 px. Reused rows keep these
                // sizes and get their holder back from the tag.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist_listview, null);

                viewHoder = new ViewHoder(view);
                int width = CommonUtil.getScreenWidth(mContext);
                RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width / 9, width / 9);
                viewHoder.icon.setLayoutParams(parames);
                view.setTag(viewHoder);

                RelativeLayout.LayoutParams parames_layout = (RelativeLayout.LayoutParams) viewHoder.layout.getLayoutParams();
                parames_layout.height = width / 9;
                viewHoder.layout.setLayoutParams(parames_layout);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            // Looks up the commented question in the local question table by row id, with an empty
            // question_id mapped to 0. A non-numeric id makes parseLong throw.
            final QuestionInfoBean mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext)
                    .getQuestionInfoBeanDao()
                    .loadByRowId(Long.parseLong(
                            TextUtils.isEmpty(list.get(position).getQuestion_id()) ? "0" : list
                                    .get(position).getQuestion_id()));
            // 1001 hides the question link; every other type shows it.
            if (commentType == 1001) {
                viewHoder.tv_question.setVisibility(View.GONE);
            } else {
                viewHoder.tv_question.setVisibility(View.VISIBLE);
            }
            // Without a local question the link shows only the prefix, and tapping it posts
            // message 7. Otherwise it shows the question number, or the title when the number
            // trims to empty.
            if (mQuestionInfoBean == null || mQuestionInfoBean.equals("")) {
                viewHoder.tv_question.setText("原题:");
            } else {

                if (mQuestionInfoBean.getNumber().toString().trim() == null
                        || mQuestionInfoBean.getNumber().toString().trim().equals("")) {
                    viewHoder.tv_question.setText("原题:" + mQuestionInfoBean.getTitle().toString());
                } else {
                    viewHoder.tv_question.setText("原题:" + mQuestionInfoBean.getNumber().toString());
                }
            }
            viewHoder.tv_userName.setText(list.get(position).getNickname());
            viewHoder.tv_content.setText(list.get(position).getContent());
            // The location text is put before the publish time when it is present.
            if (list.get(position).getExam_now_name() != null) {
                viewHoder.tv_time.setText(list.get(position).getExam_now_name()
                        + list.get(position).getPublish_time());
            } else {
                viewHoder.tv_time.setText(list.get(position).getPublish_time());
            }
            viewHoder.btn_praisem.setText(list.get(position).getDigg_count());
            viewHoder.tv_reply_userName.setText(list.get(position).getRe_nickname());
            viewHoder.tv_reply_content.setText(list.get(position).getRe_content());
            viewHoder.commentList_re_school.setText(list.get(position).getRe_exam_now_name());
            // is_readed "1" hides the new badge. INVISIBLE keeps its space, so the row layout does
            // not shift.
            if (list.get(position).getIs_readed().equals("1")) {
                viewHoder.iv_comment_me_new.setVisibility(View.INVISIBLE);
            } else {
                viewHoder.iv_comment_me_new.setVisibility(View.VISIBLE);
            }
            // The quoted reply block is shown only when the bean has a reply author id.
            if (list.get(position).getRe_user_id().equals("")) {
                viewHoder.reply_layout.setVisibility(View.GONE);
            } else {
                viewHoder.reply_layout.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), viewHoder.icon);
            // is_digg "1" selects the red like icon; any other value selects the gray one.
            if (list.get(position).getIs_digg().equals("1")) {
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
                        .getResources().getDrawable(R.drawable.icon_praise_red), null);
            } else {
                // 未点赞
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
                        .getResources().getDrawable(R.drawable.icon_praise_gray), null);
            }

            // Opening the question goes through the handler: message 6 with the bean when it
            // exists, message 7 otherwise.
            viewHoder.tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQuestionInfoBean == null || mQuestionInfoBean.equals("")) {
                        Message m = new Message();
                        m.what = 7;
                        mHandler.sendMessage(m);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        msg.arg1 = position;
                        msg.obj = mQuestionInfoBean;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            // 回复
            viewHoder.btn_reply.setOnClickListener(new View.OnClickListener() {

                // After isLogin succeeds, posts message 1 with the typed text, the row position
                // and a question id, taking the local question's id over the bean's when both
                // exist.
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        new DialogInput(mContext, new onDialogClickListener() {
                            @Override
                            public void onclickStringBack(String backStr) {
                                Message msg = new Message();
                                msg.what = 1;
                                Bundle mBd = new Bundle();
                                mBd.putInt("position", position);
                                mBd.putString("content", backStr);
                                if (mQuestionInfoBean == null) {
                                    mBd.putString("question_id", list.get(position).getQuestion_id() + "");
                                } else {
                                    mBd.putString("question_id", mQuestionInfoBean.getQuestion_id() + "");
                                }
                                msg.setData(mBd);
                                mHandler.sendMessage(msg);
                            }
                        }).show();
                    }
                }
            });
            // 点击头像进入个人详情
            viewHoder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Profile navigation requires login and is skipped for 1001.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a profile activity already in the back stack
                    // instead of stacking another.
                    if (isLogin()) {
                        if (commentType != 1001) {
                            Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                            intent.putExtra("user_id", list.get(position).getUser_id());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                }
            });
            // 点击用户名进入个人详情
            viewHoder.tv_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        if (commentType != 1001) {
                            Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                            intent.putExtra("user_id", list.get(position).getUser_id());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                }
            });
            // 点击回复用户的用户名进入个人详情
            viewHoder.tv_reply_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        if (commentType != 1001) {
                            Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                            // This name belongs to the quoted reply, so re_user_id is passed
                            // instead of user_id.
                            intent.putExtra("user_id", list.get(position).getRe_user_id());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                }
            });
            // 点赞
            viewHoder.btn_praisem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        // Likes only when is_digg is "0", so tapping an already liked row does
                        // nothing. The bean is updated first, for example "4" to "5", and then
                        // message 0 sends the request.
                        if (list.get(position).getIs_digg().equals("0")) {
                            list.get(position).setIs_digg("1");
                            // 点过赞了，
                            list.get(position).setDigg_count(
                                    new BigDecimal(list.get(position).getDigg_count()).add(new BigDecimal(1))
                                            .toString());
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = position;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });
            // 回复内容 复制，编辑，删除，举报
            viewHoder.tv_reply_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (isLogin()) {
                        String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
                        String comment_userid = list.get(position).getRe_user_id();
                        // Flag is 1 when the stored user id equals the reply's author, which tells
                        // PopupWin5Comment the viewer owns the reply.
                        int flag = my_userid.equals(comment_userid) ? 1 : 0;
                        new PopupWin5Comment(mContext, flag, new onDialogShareClickListener() {
                            @Override
                            public void onclickIntBack(int which) {
                                // which is the popup choice: 0 reply, 1 edit, 2 delete, 3 copy, 4
                                // report.
                                switch (which) {
                                    case 0:// 回复
                                        new DialogInput(mContext, new onDialogClickListener() {
                                            @Override
                                            public void onclickStringBack(String backStr) {
                                                Message msg = new Message();
                                                // Code 3 makes pushComment target the quoted reply's
                                                // id and author.
                                                msg.what = 3;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("position", position);
                                                mBd.putString("content", backStr);
                                                if (mQuestionInfoBean == null) {
                                                    mBd.putString("question_id",
                                                            list.get(position).getQuestion_id() + "");
                                                } else {
                                                    mBd.putString("question_id", mQuestionInfoBean.getQuestion_id()
                                                            + "");
                                                }
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }).show();
                                        break;
                                    case 1:// 编辑
                                        new DialogInput(mContext, new onDialogClickListener() {
                                            @Override
                                            public void onclickStringBack(String backStr) {
                                                // The new text is written into the bean before the
                                                // request; editComment only redraws on success.
                                                list.get(position).setRe_content(backStr);
                                                Message msg = new Message();
                                                msg.what = 4;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("groupPosition", position);
                                                mBd.putInt("re_flag", 1);
                                                mBd.putString("content", backStr);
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
                                        // Deletes the quoted reply by its own id; on success the
                                        // list reloads from page 1.
                                        mBd.putString("comment_id", list.get(position).getRe_comment_id());
                                        msg.setData(mBd);
                                        mHandler.sendMessage(msg);
                                        break;
                                    case 3:// 复制
                                        ClipboardManager cmb = (ClipboardManager) mContext
                                                .getSystemService(mContext.CLIPBOARD_SERVICE);
                                        // The popup was opened from this view, so the cast reads
                                        // the visible text of the reply being copied.
                                        JustifyTextView tv_content = (JustifyTextView) v;
                                        cmb.setText(tv_content.getText());

                                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4://举报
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
            // 主评论内容 复制，编辑，删除，举报
            viewHoder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (isLogin()) {
                        String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
                        String comment_userid = list.get(position).getUser_id();
                        // Same owner check as for the quoted reply, but compared with the main
                        // comment's author.
                        int flag = my_userid.equals(comment_userid) ? 1 : 0;
                        new PopupWin5Comment(mContext, flag, new onDialogShareClickListener() {
                            @Override
                            public void onclickIntBack(int which) {
                                switch (which) {
                                    case 0:// 回复
                                        new DialogInput(mContext, new onDialogClickListener() {
                                            @Override
                                            public void onclickStringBack(String backStr) {
                                                Message msg = new Message();
                                                // Code 1 replies to the main comment at this
                                                // position.
                                                msg.what = 1;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("position", position);
                                                mBd.putString("content", backStr);
                                                if (mQuestionInfoBean == null) {
                                                    mBd.putString("question_id",
                                                            list.get(position).getQuestion_id() + "");
                                                } else {
                                                    mBd.putString("question_id", mQuestionInfoBean.getQuestion_id()
                                                            + "");
                                                }
                                                msg.setData(mBd);
                                                mHandler.sendMessage(msg);
                                            }
                                        }).show();
                                        break;
                                    case 1:// 编辑
                                        new DialogInput(mContext, new onDialogClickListener() {
                                            @Override
                                            public void onclickStringBack(String backStr) {
                                                list.get(position).setContent(backStr);
                                                Message msg = new Message();
                                                msg.what = 4;
                                                Bundle mBd = new Bundle();
                                                mBd.putInt("groupPosition", position);
                                                mBd.putInt("re_flag", 0);
                                                mBd.putString("content", backStr);
                                                // An edit here targets the main comment's id, and
                                                // the dialog is pre-filled with its current content.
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
                                        // Deletes the main comment by its id; on success the list
                                        // reloads from page 1.
                                        mBd.putString("comment_id", list.get(position).getComment_id());
                                        msg.setData(mBd);
                                        mHandler.sendMessage(msg);
                                        break;
                                    case 3:// 复制
                                        ClipboardManager cmb = (ClipboardManager) mContext
                                                .getSystemService(mContext.CLIPBOARD_SERVICE);
                                        JustifyTextView tv_content = (JustifyTextView) v;
                                        cmb.setText(tv_content.getText());
                                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4://举报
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
            return view;
        }

        /**
         * Holds a row's views, found once and stored as the row's tag. The constructor hides
         * btn_reply and makes tv_question visible; getView then hides tv_question again for 1001.
         */
        private class ViewHoder {
            public TextView tv_userName;
            private CircleImageView icon;
            private JustifyTextView tv_content;
            public TextView btn_reply;
            public TextView btn_letter;
            private ImageView iv_comment_me_new;

            private JustifyTextView tv_reply_content;
            public TextView tv_reply_userName;
            public TextView tv_time;
            public TextView btn_praisem;

            public TextView commentList_re_school;

            public TextView tv_question;

            private LinearLayout reply_layout;

            private RelativeLayout layout;

            public ViewHoder(View view) {
                iv_comment_me_new = (ImageView) view.findViewById(R.id.iv_comment_me_new);
                icon = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
                tv_userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);
                tv_content = (JustifyTextView) view.findViewById(R.id.commentList_item_tv_content);

                btn_reply = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);
                // Hidden on every new row, so the reply listener that getView attaches to this
                // button cannot be reached by a tap.
                btn_reply.setVisibility(View.GONE);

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

}
