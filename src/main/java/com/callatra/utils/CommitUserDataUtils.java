/*
 * Uploads locally stored user activity (answered questions, notes and favourites) to the server in
 * batches. commitData loads all three tables through the DAO session and calls the matching submit
 * method only for lists that are not empty. Each submit method turns its records into a JSONArray
 * and posts it as a form field together with the stored user_id. It shows a toast if the request
 * fails, if the reply is not JSON, or if the reply code is not "200". The instance is a lazily
 * created singleton that keeps the Context it was first given.
 */
package com.callatra.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.ProjectApp;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitUserDataUtils {

    /**
     * The field is static, so the Context from the first getIntant call is used by every later
     * upload and toast. A different Context passed later has no effect.
     */
    private static CommitUserDataUtils uitls;
    private Context mContext;
    private CommitUserDataUtils(Context context) {
        mContext=context;
    }
    public static CommitUserDataUtils getIntant(Context context) {
        if (uitls == null) {
            uitls = new CommitUserDataUtils(context);
        }
        return uitls;
    }

    /**
     * Each table is loaded whole. An empty table sends no request, so with no stored data this
     * method makes no network call at all.
     */
    public void commitData() {
        List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean = ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
        List<SubmitNotesBean> list_SubmitNotesBean = ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
        List<SubmitFavoritesBean> list_SubmitFavoritesBean = ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();
        if (list_SubmitAnsweredQuestionBean.size() > 0) {
            submitAnswered(list_SubmitAnsweredQuestionBean);
        }
        if (list_SubmitNotesBean.size() > 0) {
            submitNotes(list_SubmitNotesBean);
        }
        if (list_SubmitFavoritesBean.size() > 0) {
            submitFavorites(list_SubmitFavoritesBean);
        }
    }

    public void submitFavorites(List<SubmitFavoritesBean> list_SubmitFavoritesBean) {
        // Each favourite becomes an object holding only question_id, at the same index as in the
        // list. For example, records with question IDs 5 and 9 give a two-element array in that
        // order.
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < list_SubmitFavoritesBean.size(); i++) {
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("question_id", list_SubmitFavoritesBean.get(i).getQuestion_id());
                mArray.put(i, mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // user_id comes from shared preferences, not from the records, so every row is sent under
        // the user currently stored there.
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        // The array is serialised to one string and sent as a single form field, not as a JSON
        // request body.
        map.put("collection", mArray.toString());
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Collection/post_batch", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String url) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optString gives "" for a missing code, so a reply without a code
                            // also counts as failure. Only the exact text "200" counts as success,
                            // whether the server sent it as a number or a string.
                            if (!obj.optString("code").equals("200")) {
                                AlertToast("上传收藏记录失败");
                            }
                        } catch (JSONException e) {
                            AlertToast("上传收藏记录失败");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String url) {
                        // Network and HTTP errors show the same message as a rejected reply, so
                        // the user cannot tell the two apart.
                        AlertToast("上传收藏记录失败");
                    }
                });
    }

    public void submitNotes(List<SubmitNotesBean> list_SubmitNotesBean) {
        JSONArray mArray = new JSONArray();
        // Each note object carries question_id and content, kept in list order.
        for (int i = 0; i < list_SubmitNotesBean.size(); i++) {
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("question_id", list_SubmitNotesBean.get(i).getQuestion_id());
                mObj.put("content", list_SubmitNotesBean.get(i).getContent());
                mArray.put(i, mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        // Sent under the form key note, whereas favourites use collection and answers use answer.
        map.put("note", mArray.toString());
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Note/post_batch", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String url) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.optString("code").equals("200")) {
                                AlertToast("上传笔记记录失败");
                            }
                        } catch (JSONException e) {
                            AlertToast("上传笔记记录失败");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String url) {
                        AlertToast("上传笔记记录失败");
                    }
                });
    }

    //提交用户做题记录
    public void submitAnswered(List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean) {
        JSONArray mArray = new JSONArray();
        // Each answer object holds answer, question_id and is_right, copied from the stored record
        // without conversion.
        for (int i = 0; i < list_SubmitAnsweredQuestionBean.size(); i++) {
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("answer", list_SubmitAnsweredQuestionBean.get(i).getAnswer());
                mObj.put("question_id", list_SubmitAnsweredQuestionBean.get(i).getQuestion_id());
                mObj.put("is_right", list_SubmitAnsweredQuestionBean.get(i).getIs_right());
                mArray.put(i, mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id",mContext));
        map.put("answer", mArray.toString());
        YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Answer/post_batch", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String url) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            LogUtils.d("00000000000999999",""+obj);
                            // Unlike the other two uploads, a rejected reply shows the server's
                            // message field. A reply with no message gives a toast with empty
                            // text.
                            if (!obj.optString("code").equals("200")) {
                                AlertToast(obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            AlertToast("上传答题记录失败");
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String url) {
                        AlertToast("上传答题记录失败");
                    }
                });
    }

    /**
     * Every failure path in the three uploads goes through this method, using the Context kept by
     * the singleton.
     */
    private void AlertToast(String string) {
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
    }
}
