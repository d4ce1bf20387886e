/*
 * Shows a paged list of comments on one media item and lets the user like, reply to, edit, delete,
 * copy and report them, keeping the in-memory list in step with each server reply. Pull-to-refresh
 * and load-more set pageNum and pageTime, then call getComment, which either rebuilds
 * list_comment_bean (page one) or appends to it (later pages). The inner adapter renders straight
 * from that same list. Row taps post a Message to mHandler instead of calling the server, and its
 * what code picks the request: 0 like, 1–3 comment, 4 edit, 5 delete confirmation. Each request
 * callback then changes the list at a stored position and refreshes the adapter.
 */
package com.callatra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.ReportActivity;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.adapter.CourseFreeAdapter;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.bean.CommentListBean;
import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogInput;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.PopupWin5CommentVideo;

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

/*
 *
 * 视频评论
 */
public class CommentRevideoFragment extends BaseFragment {

    /**
     * Calls init before returning the view, because showList and pullToRefresh are used by every
     * later network callback and must already point at the inflated widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mold_listview, container, false);
        init(view);
        return view;
    }

    /**
     * The refresh layout whose refreshFinish or loadmoreFinish is called when a request ends;
     * RefreshListener replaces it with the layout passed to each callback.
     */
    private PullToRefreshLayout pullToRefresh;
    private PullableListView showList;
    /**
     * One-based page index; every callback treats pageNum == 1 as "replace the list" and any
     * larger value as "append to it".
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Paging cursor sent as the "time" parameter; it is reset to "0" on refresh and overwritten
     * with data.time after each successful page, so later pages are asked for relative to the
     * first response.
     */
    private String pageTime = "0";

    /**
     * Used only by getchatRoom, together with list_LiveVedioRoomBean, and never by the comment
     * paths.
     */
    private CourseFreeAdapter courseFreeAdapter;
    private List<LiveVedioRoomBean> list_LiveVedioRoomBean;
    /**
     * Stays null until a first page or a successful post creates it; callbacks recreate it on page
     * one and after posting, and call notifyDataSetChanged on it in the other cases.
     */
    private RevideoCommentAdapter madapter;
    /**
     * The single data source for the adapter; each position carried in a Message or Bundle is an
     * index into this list, so it must still refer to the same row when the callback runs.
     */
    private List<CommentListBean> list_comment_bean = new ArrayList<CommentListBean>();
    /**
     * Supplies the media_id sent both when fetching comments and when posting one.
     */
    QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();

    private Context mContext;
    private Button bt_comment_play;
    private Button bt_list_comment_play;

    /**
     * Stores the host activity as mContext, which all later requests, dialogs and the adapter use,
     * so this must run only while the fragment is attached.
     */
    private void init(View view) {
        mContext = getActivity();
        showList = (PullableListView) view.findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Without this listener, pulling or loading more would never trigger getComment.
        pullToRefresh.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Opens the text input for a new top-level comment; the entered text goes to the handler as
     * what = 2, which pushComment sends with no comment_id or to_user_id.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_list_comment_play:

                    new DialogInput(mContext, new onDialogClickListener() {
                        @Override
                        public void onclickStringBack(String str) {
                            // The text rides in obj; arg1 stays unset because a top-level comment
                            // has no target row.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = str;
                            mHandler.sendMessage(msg);
                        }
                    }).show();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Serialises all row actions onto the handler's thread: 0 like (arg1 = position), 1 reply to a
     * comment, 2 new comment, 3 reply to a reply (obj = text, arg1 = position for 1 and 3), 4 edit
     * and 5 delete confirmation (both reading a Bundle).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pushPraise(msg.arg1);
                    break;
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
                    showDeleteDialog(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches one page of comments for the current media_id using pageNum, pageSize and pageTime;
     * the isNewComment flag only reaches the empty onStart branch.
     */
    private void getComment(final boolean isNewComment) {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("media_id", mQuestionInfoBean.getMedia_id());
        // Page size travels as a string; with pageSize 15, page 3 asks for rows 31–45 in the
        // server's order.
        params.put("count", "" + pageSize);
        params.put("page", "" + pageNum);
        params.put("time", pageTime);
        params.put("user_id", "0");
        params.put("to_user_id", "0");

        YJYHttpUtils.get(mContext, "https://quiz-api.example:8026/index.php/Operation/Media/get", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isNewComment) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        hideProgressDialog();
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }

                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(TAG, t);
                        hideProgressDialog();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(t);
                            // Only a "200" code changes the list or pageTime; any other code falls
                            // through to finishing the indicator with no message shown.
                            if (obj.optString("code").equals("200")) {
                                pageTime = obj.getJSONObject("data").optString("time");
                                // Page one clears the list first, so a refresh replaces the old
                                // rows rather than stacking new ones on top.
                                if (pageNum == 1) {
                                    list_comment_bean.clear();
                                    JSONArray mReArray = obj.getJSONObject("data").getJSONArray("list");
                                    for (int i = 0; i < mReArray.length(); i++) {
                                        CommentListBean mCommentListBean = new CommentListBean();
                                        mCommentListBean.setAvatar(mReArray.getJSONObject(i).optString("avatar"));
                                        mCommentListBean.setComment_id(mReArray.getJSONObject(i).optString(
                                                "comment_id"));
                                        mCommentListBean.setContent(mReArray.getJSONObject(i).optString("content"));
                                        mCommentListBean
                                                .setDigg_count(mReArray.getJSONObject(i).optString("digg_count"));
                                        mCommentListBean.setExam_now_name(mReArray.getJSONObject(i).optString(
                                                "exam_now_name"));
                                        mCommentListBean.setIs_digg(mReArray.getJSONObject(i).optString("is_digg"));
                                        mCommentListBean.setNickname(mReArray.getJSONObject(i).optString("nickname"));
                                        mCommentListBean.setPublish_time(mReArray.getJSONObject(i).optString(
                                                "publish_time"));
                                        mCommentListBean.setUser_id(mReArray.getJSONObject(i).optString("user_id"));
                                        // optString gives "" for a missing key and the text "null"
                                        // for a JSON null, so both cases skip the reply fields;
                                        // any other value is read as an object, and if it is not
                                        // one, getJSONException ends parsing for the rest of the
                                        // page.
                                        if (mReArray.getJSONObject(i).optString("replay").equals("null")
                                                || mReArray.getJSONObject(i).optString("replay").equals("")) {

                                        } else {
                                            JSONObject mReplayObj = mReArray.getJSONObject(i).getJSONObject("replay");
                                            mCommentListBean.setRe_content(mReplayObj.optString("content"));
                                            mCommentListBean.setRe_exam_now_name(mReplayObj.optString("exam_now_name"));
                                            mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
                                            mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
                                            mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
                                        }
                                        list_comment_bean.add(mCommentListBean);
                                        // The adapter is rebuilt and reattached inside the loop,
                                        // so after the last row the list shows the whole fresh
                                        // page.
                                        madapter = new RevideoCommentAdapter(mContext);
                                        showList.setAdapter(madapter);
                                    }
                                } else {
                                    // Later pages are appended after the existing rows, keeping
                                    // earlier positions valid.
                                    JSONArray mZxArray = obj.getJSONObject("data").getJSONArray("list");
                                    // An empty later page only shows the "no more" toast; pageNum
                                    // keeps its incremented value.
                                    if (mZxArray.length() <= 0) {
                                        AlertToast("没有更多了");
                                    }
                                    for (int i = 0; i < mZxArray.length(); i++) {
                                        CommentListBean mCommentListBean = new CommentListBean();
                                        mCommentListBean.setAvatar(mZxArray.getJSONObject(i).optString("avatar"));
                                        mCommentListBean.setComment_id(mZxArray.getJSONObject(i).optString(
                                                "comment_id"));
                                        mCommentListBean.setContent(mZxArray.getJSONObject(i).optString("content"));
                                        mCommentListBean
                                                .setDigg_count(mZxArray.getJSONObject(i).optString("digg_count"));
                                        mCommentListBean.setExam_now_name(mZxArray.getJSONObject(i).optString(
                                                "exam_now_name"));
                                        mCommentListBean.setIs_digg(mZxArray.getJSONObject(i).optString("is_digg"));
                                        mCommentListBean.setNickname(mZxArray.getJSONObject(i).optString("nickname"));
                                        mCommentListBean.setPublish_time(mZxArray.getJSONObject(i).optString(
                                                "publish_time"));
                                        mCommentListBean.setUser_id(mZxArray.getJSONObject(i).optString("user_id"));
                                        if (mZxArray.getJSONObject(i).optString("replay").equals("null")
                                                || mZxArray.getJSONObject(i).optString("replay").equals("")) {

                                        } else {
                                            JSONObject mReplayObj = mZxArray.getJSONObject(i).getJSONObject("replay");
                                            mCommentListBean.setRe_content(mReplayObj.optString("content"));
                                            mCommentListBean.setRe_exam_now_name(mReplayObj.optString("exam_now_name"));
                                            mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
                                            mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
                                            mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
                                        }
                                        list_comment_bean.add(mCommentListBean);
                                    }

                                    // The adapter may still be null if page one came back empty,
                                    // so it is created here; otherwise notifying it is enough
                                    // because it reads the shared list.
                                    if (madapter == null) {
                                        madapter = new RevideoCommentAdapter(mContext);
                                        showList.setAdapter(madapter);
                                    } else {
                                        madapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after both successful and malformed responses, so the indicator
                        // chosen by pageNum is always closed on this path.
                        if (pageNum == 1) {
                            pullToRefresh.refreshFinish(0);
                        } else {
                            pullToRefresh.loadmoreFinish(0);
                        }
                    }
                });
    }

    /**
     * Posts a paged request for chat rooms and parses the "data" array with Gson into
     * LiveVedioRoomBean objects; unlike the comment calls, this endpoint reports success with code
     * "1".
     */
    protected void getchatRoom() {

        Map<String, String> map = new HashMap<String, String>();

        // The three-argument readStrConfig supplies "" when no value is stored, so every key is
        // sent even for a signed-out user.
        map.put("token", SharePreferencesUtils.readStrConfig("token", getActivity(), ""));

        map.put("secret", SharePreferencesUtils.readStrConfig("secret", getActivity(), ""));
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", getActivity(), ""));
        map.put("page", pageNum + "");

        map.put("page_num", pageSize + "");

        YJYHttpUtils.post(getActivity(), "https://chat-api.example:8023/pharmic/index.php/IM/chatroom/getList", map,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String requestType) {

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("1")) {

                        // Page one replaces the room list and picks EmptyAdapter when it has no
                        // entries; later pages are appended to the existing list.
                        if (pageNum == 1) {
                            list_LiveVedioRoomBean = new Gson().fromJson(obj.optString("data"),
                                    new TypeToken<List<LiveVedioRoomBean>>() {
                                    }.getType());

                            if (list_LiveVedioRoomBean.size() < 1) {
                                showList.setAdapter(new EmptyAdapter());
                            } else {
                                showList.setAdapter(courseFreeAdapter);
                            }
                        } else {

                            List<LiveVedioRoomBean> list_LiveVedioRoomBean_more = new Gson().fromJson(
                                    obj.optString("data"), new TypeToken<List<LiveVedioRoomBean>>() {
                                    }.getType());
                            // Appends to the list read on page one, so a later page relies on page
                            // one having succeeded first.
                            list_LiveVedioRoomBean.addAll(list_LiveVedioRoomBean_more);
                            courseFreeAdapter.notifyDataSetChanged();

                        }

                    } else {
                        // Any non-"1" code shows the server's message text.
                        AlertToast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block whatever the outcome, so the indicator is closed even
                // when parsing fails.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);

                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);

                } else {
                    pullToRefresh.loadmoreFinish(0);
                }
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Drives paging: a refresh resets the page and cursor, a load-more advances the page, and both
     * fetch with getComment.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Resetting pageTime together with pageNum makes the server treat this as a fresh
            // first page rather than continuing from the old cursor.
            pageNum = 1;
            pageTime = "0";
            getComment(false);
            // The layout passed in becomes the one the request callbacks finish.
            pullToRefresh = pullToRefreshLayout;
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Example: after two load-mores from a fresh refresh, pageNum is 3 and the request
            // asks for the third page with the stored pageTime.
            pageNum++;
            getComment(false);
            pullToRefresh = pullToRefreshLayout;
        }

    }

    /**
     * Sends an edited text for the comment or reply named in the Bundle; re_flag 0 means the
     * top-level content, 1 means the reply content at the same position.
     */
    private void editComment(Message msg) {
        // the Message is recycled once handled, so its data is kept for the callback
        final Bundle data = msg.getData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        // Read straight from msg here because this still runs inside handleMessage; only the
        // response callback needs the saved Bundle.
        map.put("comment_id", msg.getData().getString("comment_id"));
        map.put("content", msg.getData().getString("content"));
        showProgressDialog();

        YJYHttpUtils.post(mContext, "https://quiz-api.example:8026/index.php/Operation/Media/edit", map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response, String requestType) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            if (obj.optString("code").equals("200")) {
                                // The dialog callback already changed the text locally; setting it
                                // again on "200" and notifying the adapter makes the row show it.
                                if (data.getInt("re_flag") == 0) {
                                    list_comment_bean.get(data.getInt("position")).setContent(
                                            data.getString("content"));
                                } else {
                                    list_comment_bean.get(data.getInt("position")).setRe_content(
                                            data.getString("content"));
                                }

                                madapter.notifyDataSetChanged();
                            }
                            // The server's message is shown for both success and rejection, so the
                            // user learns why an edit failed.
                            AlertToast(obj.optString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                // A transport error only clears the progress dialog; the locally changed text set
                // before the request stays in the list.
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts a comment: flag 2 is a new top-level comment, flag 1 replies to the row's comment
     * author, flag 3 replies to the row's reply author, with msg.arg1 as the row for 1 and 3.
     */
    private void pushComment(Message msg, int flag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("media_id", mQuestionInfoBean.getMedia_id() + "");
        map.put("content", msg.obj.toString());
        // The target ids come from the row at arg1 when the request is built, so a row that moved
        // after the tap would send the wrong target.
        if (flag == 1) {
            map.put("comment_id", list_comment_bean.get(msg.arg1).getComment_id());
            map.put("to_user_id", list_comment_bean.get(msg.arg1).getUser_id());
        } else if (flag == 3) {
            map.put("comment_id", list_comment_bean.get(msg.arg1).getRe_comment_id());
            map.put("to_user_id", list_comment_bean.get(msg.arg1).getRe_user_id());
        }
        // The dialog stays up until the response or error callback hides it.
        showProgressDialog("发布中");
        YJYHttpUtils.post(mContext, "https://quiz-api.example:8026/index.php/Operation/Media/post", map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response, String requestType) {

                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            if (obj.optString("code").equals("200")) {

                                // A new adapter is attached before the new row is inserted, and
                                // the notify below makes it show the updated list.
                                madapter = new RevideoCommentAdapter(mContext);
                                showList.setAdapter(madapter);

                                {
                                    CommentListBean mCommentListBean = new CommentListBean();
                                    mCommentListBean.setAvatar(obj.optJSONObject("data").optString("avatar"));
                                    mCommentListBean.setComment_id(obj.optJSONObject("data").optString("comment_id"));
                                    mCommentListBean.setContent(obj.optJSONObject("data").optString("content"));
                                    mCommentListBean.setDigg_count(obj.optJSONObject("data").optString("digg_count"));
                                    mCommentListBean.setExam_now_name(obj.optJSONObject("data").optString(
                                            "exam_now_name"));
                                    mCommentListBean.setIs_digg(obj.optJSONObject("data").optString("is_digg"));
                                    mCommentListBean.setNickname(obj.optJSONObject("data").optString("nickname"));
                                    mCommentListBean
                                            .setPublish_time(obj.optJSONObject("data").optString("publish_time"));
                                    mCommentListBean.setUser_id(obj.optJSONObject("data").optString("user_id"));
                                    // Same null-or-empty test as in getComment: a reply object is
                                    // only read when the server returned one.
                                    if (obj.optJSONObject("data").optString("replay").equals("null")
                                            || obj.optJSONObject("data").optString("replay").equals("")) {

                                    } else {
                                        JSONObject mReplayObj = obj.optJSONObject("data").getJSONObject("replay");
                                        mCommentListBean.setRe_content(mReplayObj.optString("content"));
                                        mCommentListBean.setRe_exam_now_name(mReplayObj.optString("exam_now_name"));
                                        mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
                                        mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
                                        mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
                                    }
                                    // The posted comment goes in at index 0, shifting every
                                    // existing position up by one, and the list is then scrolled
                                    // to the top to show it.
                                    list_comment_bean.add(0, mCommentListBean);
                                    madapter.notifyDataSetChanged();
                                    showList.setSelection(0);
                                }

                            }
                            // The server's message is shown for both success and rejection.
                            AlertToast(obj.optString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        hideProgressDialog();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                hideProgressDialog();
            }
        });
    }

    /*
     * 点赞
     */
    public void pushPraise(final int position) {

        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        // The position must still refer to the liked row when this runs; it was captured when the
        // button was tapped.
        params.put("comment_id", list_comment_bean.get(position).getComment_id()); // 评论ID

        YJYHttpUtils.get(mContext, "https://quiz-api.example:8026/index.php/Operation/Media/digg", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Undoes the like when the network call fails.
                        revertPraise(position);
                    }

                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(TAG, t);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(t);
                            if (obj.optString("code").equals("200")) {
                                AlertToast("点赞成功");
                            } else {
                                // A server refusal is undone the same way, and its message is then
                                // shown.
                                revertPraise(position);
                                AlertToast(obj.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Undoes a like locally by setting is_digg to "0" and counting one less; example: digg_count
     * "13" becomes "12". digg_count must be a numeric string, because BigDecimal rejects anything
     * else with NumberFormatException.
     */
    private void revertPraise(int position) {
        CommentListBean bean = list_comment_bean.get(position);
        bean.setIs_digg("0");
        bean.setDigg_count(new BigDecimal(bean.getDigg_count()).subtract(new BigDecimal(1)).toString());
        madapter.notifyDataSetChanged();
    }

    /**
     * Reads the comment id and row from the message now, since the Message cannot be read after
     * handleMessage returns, and keeps them in final locals for the button callbacks.
     */
    private void showDeleteDialog(Message msg) {
        final String comment_id = msg.getData().getString("comment_id");
        final int dele_position = msg.getData().getInt("position");
        final CustomDialog cd = new CustomDialog(mContext, 2);
        // Not cancelable, so only the two buttons close it and a delete happens only through the
        // positive button.
        cd.setCancelable(false);
        cd.setMessage(R.string.confirm_delete_comment);
        cd.setNegativeBtn(R.string.cancel, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete before closing the dialog; deleteComment shows its own
                // progress dialog.
                deleteComment(comment_id, dele_position);
                cd.dismiss();
            }
        });
        cd.show();
    }

    /**
     * Deletes either a top-level comment or a row's reply, deciding which by comparing the id with
     * the row's re_comment_id before the request is sent.
     */
    private void deleteComment(String comment_id, final int dele_position) {
        // Example: a row with comment_id "40" and re_comment_id "88"; deleting "88" gives is_reply
        // true, and deleting "40" gives false.
        final boolean is_reply = comment_id.equals(list_comment_bean.get(dele_position).getRe_comment_id());
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("comment_id", comment_id);
        showProgressDialog();
        YJYHttpUtils.post(mContext, "https://quiz-api.example:8026/index.php/Operation/Media/delete", map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response, String requestType) {

                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            if (obj.optString("code").equals("200")) {

                                // For a reply the row stays and re_user_id is cleared, which makes
                                // getView hide the reply block; for a comment the whole row is
                                // removed, shifting later positions down.
                                if (is_reply) {
                                    list_comment_bean.get(dele_position).setRe_user_id("");
                                } else {
                                    list_comment_bean.remove(dele_position);
                                }
                                madapter.notifyDataSetChanged();
                            }
                            // The server's message is shown whether or not the delete was
                            // accepted.
                            AlertToast(obj.optString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                // A transport error only clears the progress dialog and leaves the list as it was.
                hideProgressDialog();
            }
        });
    }

    /**
     * Renders list_comment_bean rows, reading the outer list directly so every change made by the
     * fragment shows after notifyDataSetChanged; the row id is just its position.
     */
    private class RevideoCommentAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public RevideoCommentAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return list_comment_bean.size();
        }

        @Override
        public Object getItem(int position) {
            return list_comment_bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the holder for the row currently being bound; getView reassigns it on every call,
         * so listeners take captured values instead of reading this field later.
         */
        ViewHoder viewHoder = null;

        /**
         * String.valueOf turns a null into the text "null" before htmlEncode escapes it, so user
         * names and reply text go into the HTML below as plain text, not markup.
         */
        private String htmlText(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is sized from the screen width; example: on a 1080-pixel screen the avatar
            // is 90 by 90 and the header layout 120 high.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_videolist_listview, null);
                viewHoder = new ViewHoder(convertView);
                //设置iocn的大小，按比例

                int width = CommonUtil.getScreenWidth(mContext);
                RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width / 12, width / 12);
                viewHoder.icon.setLayoutParams(parames);
                // The holder is stored in the view's tag so reused rows skip the findViewById
                // lookups in the else branch.
                convertView.setTag(viewHoder);

                RelativeLayout.LayoutParams parames_layout = (RelativeLayout.LayoutParams) viewHoder.layout
                        .getLayoutParams();
                parames_layout.height = width / 9;
                viewHoder.layout.setLayoutParams(parames_layout);

            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.tv_userName.setText(list_comment_bean.get(position).getNickname());
            viewHoder.tv_content.setText(list_comment_bean.get(position).getContent());
            // With an exam name the time line reads "name  time", two spaces apart; without one it
            // shows just the time.
            if (list_comment_bean.get(position).getExam_now_name() != null) {
                viewHoder.tv_time.setText(list_comment_bean.get(position).getExam_now_name() + "  "
                        + list_comment_bean.get(position).getPublish_time());
            } else {
                viewHoder.tv_time.setText(list_comment_bean.get(position).getPublish_time());
            }

            viewHoder.btn_praisem.setText(list_comment_bean.get(position).getDigg_count());

            // The two anchors use the hrefs "username" and "content" as markers; TextViewURLSpan
            // later tells the two clickable regions apart by these strings.
            String userNameLink = "<a style=\"text-decoration:none;\" href='username'>" + "@"
                    + htmlText(list_comment_bean.get(position).getRe_nickname()) + ": " + " </a>";
            String contentLink = "<a style=\"text-decoration:none;\" href='content'> "
                    + htmlText(list_comment_bean.get(position).getRe_content()) + "</a>";
            viewHoder.tv_reply_content.setText(Html.fromHtml(userNameLink + contentLink));
            viewHoder.tv_reply_content.setHighlightColor(mContext.getResources()
                    .getColor(android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
            // Without a LinkMovementMethod the TextView would not deliver taps to the clickable
            // spans.
            viewHoder.tv_reply_content.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence text = viewHoder.tv_reply_content.getText();
            int ends = text.length();
            // The cast relies on the TextView holding a Spannable once a movement method is set.
            Spannable spannable = (Spannable) viewHoder.tv_reply_content.getText();
            URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);

            // The copy is stripped of every span and only the custom spans are re-added over the
            // same ranges, so a tap never follows the markers as URLs.
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
            stylesBuilder.clearSpans();
            for (URLSpan url : urlspan) {
                TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL(), position, viewHoder.tv_reply_content);
                stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHoder.tv_reply_content.setText(stylesBuilder);
            // An empty re_user_id means the row has no reply, or its reply was deleted, and the
            // reply block is then hidden.
            if (list_comment_bean.get(position).getRe_user_id().equals("")) {
                viewHoder.reply_layout.setVisibility(View.GONE);
            } else {
                viewHoder.reply_layout.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(list_comment_bean.get(position).getAvatar(),
                    viewHoder.icon);

            // is_digg "1" chooses the liked icon; any other value shows the unliked one.
            if (list_comment_bean.get(position).getIs_digg().equals("1")) {
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.videoyizan), null);
            } else {
                viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.questionvideozan), null);
            }

            // Replying from the button sends what = 1, so pushComment addresses the row's comment
            // author.
            viewHoder.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogInput(mContext, new onDialogClickListener() {
                        @Override
                        public void onclickStringBack(String str) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = position;
                            msg.obj = str;
                            mHandler.sendMessage(msg);
                        }
                    }, "", "回复" + list_comment_bean.get(position).getNickname()).show();
                }
            });

            // Opens the comment author's profile; the cast below requires mContext to be an
            // Activity for the transition call.
            viewHoder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                    intent.putExtra("user_id", list_comment_bean.get(position).getUser_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                            R.anim.umeng_fb_slide_out_from_left);
                }
            });

            // Tapping the name opens the same profile as tapping the avatar.
            viewHoder.tv_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                    intent.putExtra("user_id", list_comment_bean.get(position).getUser_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                            R.anim.umeng_fb_slide_out_from_left);
                }
            });
            // Applies the like locally before the server confirms it; example: "12" becomes "13"
            // and is_digg "1", then what = 0 reaches pushPraise. Any is_digg other than "0" only
            // shows the toast.
            viewHoder.btn_praisem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list_comment_bean.get(position).getIs_digg().equals("0")) {
                        list_comment_bean.get(position).setIs_digg("1");
                        list_comment_bean.get(position).setDigg_count(
                                new BigDecimal(list_comment_bean.get(position).getDigg_count()).add(
                                new BigDecimal(1)).toString());
                        notifyDataSetChanged();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = position;
                        mHandler.sendMessage(msg);
                    } else {
                        AlertToast("已经点赞!");
                    }

                }
            });

            // Opens the action popup for the top-level comment; flag is 1 only when the stored
            // user_id equals the comment's author id.
            viewHoder.tv_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
                    String comment_userid = list_comment_bean.get(position).getUser_id();
                    int flag = 0;
                    if (my_userid.equals(comment_userid)) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }

                    PopupWin5CommentVideo mPopupWin = new PopupWin5CommentVideo(mContext, flag, "0",
                            new onDialogShareClickListener() {

                                @Override
                                public void onclickIntBack(int i) {

                                    switch (i) {
                                        case 0:// 回复

                                            // Replying here sends what = 1, the same as the reply
                                            // button.
                                            new DialogInput(mContext, new onDialogClickListener() {
                                                @Override
                                                public void onclickStringBack(String str) {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.arg1 = position;
                                                    msg.obj = str;
                                                    mHandler.sendMessage(msg);
                                                }
                                            }, "", "回复" + list_comment_bean.get(position).getNickname()).show();

                                            break;
                                        case 1:// 编辑
                                            // The edited text is written into the list before the
                                            // request, and the Bundle carries re_flag 0 so
                                            // editComment updates the top-level content.
                                            new DialogInput(mContext, new onDialogClickListener() {
                                                @Override
                                                public void onclickStringBack(String str) {
                                                    list_comment_bean.get(position).setContent(str);
                                                    Message msg = new Message();
                                                    msg.what = 4;
                                                    Bundle mBd = new Bundle();
                                                    mBd.putInt("position", position);
                                                    mBd.putInt("re_flag", 0);
                                                    mBd.putString("content", str);
                                                    mBd.putString("comment_id", list_comment_bean.get(position)
                                                            .getComment_id());
                                                    msg.setData(mBd);
                                                    mHandler.sendMessage(msg);
                                                }
                                            }, list_comment_bean.get(position).getContent(), "编辑评论").show();
                                            break;
                                        case 2:// 删除
                                            // Deletion goes through the handler to
                                            // showDeleteDialog with the top-level comment_id, so
                                            // deleteComment sees is_reply false and removes the
                                            // whole row.
                                            Message msg = new Message();
                                            msg.what = 5;
                                            Bundle mBd = new Bundle();
                                            mBd.putString("comment_id", list_comment_bean.get(position)
                                                    .getComment_id());
                                            mBd.putInt("position", position);
                                            msg.setData(mBd);
                                            mHandler.sendMessage(msg);
                                            break;
                                        case 3:// 复制
                                            // Uses the android.text ClipboardManager setText call.
                                            ClipboardManager cmb = (ClipboardManager) mContext
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            // v is the tapped content view; the cast means the
                                            // layout's content widget must be a JustifyTextView,
                                            // or this throws ClassCastException.
                                            JustifyTextView tv_content = (JustifyTextView) v;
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
                            });
                    mPopupWin.showPopUp(v);

                }
            });

            return convertView;
        }

        /**
         * Clickable span that replaces each marker link in the reply line, keeping the marker
         * string, the row position and the view to anchor its popup.
         */
        private class TextViewURLSpan extends ClickableSpan {
            private String clickString;
            private int click_position;
            private View view;

            public TextViewURLSpan(String clickString, int position, View view) {
                this.clickString = clickString;
                click_position = position;
                this.view = view;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (clickString.equals("username")) {
                    ds.setColor(mContext.getResources().getColor(R.color.video_nickname_blue));
                } else {
                    ds.setColor(mContext.getResources().getColor(R.color.gray_font));
                }
                ds.setUnderlineText(false); // 去掉下划线
                ds.setShader(null);
            }

            @Override
            public void onClick(View widget) {
                // The name part opens the reply author's profile, read through re_user_id rather
                // than user_id.
                if (clickString.equals("username")) {
                    Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                    intent.putExtra("user_id", list_comment_bean.get(click_position).getRe_user_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                            R.anim.umeng_fb_slide_out_from_left);
                } else if (clickString.equals("content")) {
                    // The content part opens the same popup as a top-level comment, but the owner
                    // check, reply, edit and delete all use the reply's ids.
                    String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
                    String comment_userid = list_comment_bean.get(click_position).getRe_user_id();
                    int flag = 0;
                    if (my_userid.equals(comment_userid)) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    PopupWin5CommentVideo mPopupWin = new PopupWin5CommentVideo(mContext, flag, "0",new onDialogShareClickListener() {

                        @Override
                        public void onclickIntBack(int i) {

                            switch (i) {
                                case 0:// 回复

                                    // Sends what = 3, so pushComment addresses the reply's author
                                    // with re_comment_id and re_user_id.
                                    new DialogInput(mContext, new onDialogClickListener() {
                                        @Override
                                        public void onclickStringBack(String str) {
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.arg1 = click_position;
                                            msg.obj = str;
                                            mHandler.sendMessage(msg);
                                        }
                                    }, "", "回复" + list_comment_bean.get(click_position).getRe_nickname()).show();

                                    break;
                                case 1://编辑
                                    // Edits the reply text locally first, then sends re_flag 1
                                    // with the reply's comment id so editComment updates
                                    // re_content.
                                    new DialogInput(mContext, new onDialogClickListener() {
                                        @Override
                                        public void onclickStringBack(String str) {

                                            list_comment_bean.get(click_position).setRe_content(str);
                                            Message msg = new Message();
                                            msg.what = 4;
                                            Bundle mBd = new Bundle();
                                            mBd.putInt("position", click_position);
                                            mBd.putInt("re_flag", 1);
                                            mBd.putString("content", str);
                                            mBd.putString("comment_id", list_comment_bean.get(click_position)
                                                    .getRe_comment_id());
                                            msg.setData(mBd);
                                            mHandler.sendMessage(msg);
                                        }
                                    }, list_comment_bean.get(click_position).getRe_content(), "编辑评论").show();
                                    break;
                                case 2://删除
                                    // Passes re_comment_id, so deleteComment finds is_reply true
                                    // and only hides the reply block.
                                    Message msg = new Message();
                                    msg.what = 5;
                                    Bundle mBd = new Bundle();
                                    mBd.putString("comment_id",
                                            list_comment_bean.get(click_position).getRe_comment_id());
                                    mBd.putInt("position", click_position);
                                    msg.setData(mBd);
                                    mHandler.sendMessage(msg);
                                    break;
                                case 3://复制
                                    ClipboardManager cmb = (ClipboardManager) mContext
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the stored reply text instead of the view's text,
                                    // which also holds the "@name:" prefix.
                                    cmb.setText(list_comment_bean.get(click_position).getRe_content());
                                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case 4://举报
                                    goActivity(ReportActivity.class);
                                    break;

                                default:
                                    break;
                            }

                        }
                    } );
                    // Anchors the popup at the reply TextView stored when the span was built.
                    mPopupWin.showPopUp(view);
                }

            }
        }

        /**
         * Caches the row's child views so a reused row avoids repeated findViewById calls; getView
         * finds all of them through this holder.
         */
        private class ViewHoder {

            private CircleImageView icon;

            public TextView tv_userName;

            private TextView tv_content;

            public TextView btn_reply;//回复

            public TextView tv_time;//时间

            public TextView btn_letter;

            public TextView btn_praisem;

            private TextView tv_reply_content;

            private RelativeLayout reply_layout;
            private RelativeLayout layout;


            public ViewHoder(View view) {
                // Every id must exist in item_videolist_listview; a missing one leaves the field
                // null and getView then throws when it uses it.
                icon = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
                tv_userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);
                tv_content = (TextView) view.findViewById(R.id.commentList_item_tv_content);
                btn_reply = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);

                btn_letter = (TextView) view.findViewById(R.id.commentList_item_btn_letter);

                btn_praisem = (TextView) view.findViewById(R.id.commentList_item_tv_praise);

                tv_reply_content = (TextView) view.findViewById(R.id.commentList_item_reply_tv_content);

                tv_time = (TextView) view.findViewById(R.id.commentList_item_tv_time);

                reply_layout = (RelativeLayout) view.findViewById(R.id.commentList_item_reply_layout);
                layout = (RelativeLayout) view.findViewById(R.id.commentList_item_layout);


            }
        }

    }
}
