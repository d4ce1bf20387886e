/*
 * A screen with two buttons that moves a user's study records between the local database and a
 * server. Upload reads the pending answered, note and favorite rows from the local DAO session and
 * posts each kind that has rows as a JSON array, all in parallel. Three completion flags are
 * checked by isExit, so the progress dialog closes with a success message only after all three
 * kinds are done. Download runs three GET requests in a fixed chain (favorites, then notes, then
 * answers). Each step replaces its local table inside a transaction with rows rebuilt from the
 * question bank session, and the last step broadcasts refresh events over EventBus.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.WrongBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMigrationActivity extends BaseActivity {

    private Button btn_upload_record;
    private Button btn_download_record;

    @Override
    public void setContentView() {
        setTitle("数据迁移");
        setContentView(R.layout.activity_data_migration);
    }

    @Override
    public void init() {
        btn_upload_record= (Button) findViewById(R.id.btn_upload_record);
        btn_download_record= (Button) findViewById(R.id.btn_download_record);
    }
    @Override
    public void setListenerForWidget() {
        btn_upload_record.setOnClickListener(mOnclick);
        btn_download_record.setOnClickListener(mOnclick);
    }

    View.OnClickListener mOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. Upload works purely from local tables, while
            // download reads the stored user id and token at click time and passes them down the
            // whole getCollection, getNote, getAnswered chain.
            switch (v.getId()){
                case R.id.btn_upload_record:
                    submitData();
                    break;
                case R.id.btn_download_record:
                    getCollection(SharePreferencesUtils.readStrConfig("user_id",mContext),SharePreferencesUtils.readStrConfig("token",mContext));
                    break;
            }
        }
    };
    /**
     * This screen does nothing with string events it receives; the override only fills in the base
     * class's event hook.
     */
    @Override
    public void onEventMainThread(String event) {

    }


    /**
     * Loads every row of the three pending tables. When all three are empty it shows a toast and
     * sends no request at all.
     */
    protected void submitData() {
        List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean=ProjectApp.getDaoSession(mContext).getSubmitAnsweredQuestionBeanDao().loadAll();
        List<SubmitNotesBean> list_SubmitNotesBean=ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().loadAll();
        List<SubmitFavoritesBean> list_SubmitFavoritesBean=ProjectApp.getDaoSession(mContext).getSubmitFavoritesBeanDao().loadAll();
        LogUtils.e(TAG,""+list_SubmitAnsweredQuestionBean.size());
        LogUtils.e(TAG,""+list_SubmitNotesBean.size());
        LogUtils.e(TAG,""+list_SubmitFavoritesBean.size());
        if(list_SubmitAnsweredQuestionBean.size()==0&&list_SubmitNotesBean.size()==0&&list_SubmitFavoritesBean.size()==0){
            AlertToast("您还没有需要上传的答题记录");
        }else{
            // The flags are reset before any request starts, so a true value left over from an
            // earlier run cannot make isExit report success early.
            isAnswer=false;
            isNote=false;
            isFavrote=false;
            showProgressDialog("正在上传答题记录");
            // Each kind with nothing to send is marked done right away. For example, with 5
            // answers, 0 notes and 2 favorites, isNote starts true and two requests go out. The
            // dialog closes only after both return code 200.
            if(list_SubmitAnsweredQuestionBean.size()>0){
                submitAnswered(list_SubmitAnsweredQuestionBean);
            }else{
                isAnswer=true;
            }
            if(list_SubmitNotesBean.size()>0){
                submitNotes(list_SubmitNotesBean);
            }else{
                isNote=true;
            }
            if(list_SubmitFavoritesBean.size()>0){
                submitFavorites(list_SubmitFavoritesBean);
            }else{
                isFavrote=true;
            }
        }
    }

    /**
     * These flags are shared by submitData, the three upload callbacks and isExit. A flag becomes
     * true only on a 200 response or when its kind had no rows. After one failure the remaining
     * successes never satisfy isExit, so no success toast appears for that run.
     */
    private boolean isAnswer=false, isNote=false,isFavrote=false;
    private void submitFavorites(List<SubmitFavoritesBean> list_SubmitFavoritesBean) {
        // Builds one {"question_id": ...} object per pending favorite, placed at the same index as
        // in the list.
        JSONArray mArray=new JSONArray();
        for(int i=0;i<list_SubmitFavoritesBean.size();i++){
            JSONObject mObj=new JSONObject();
            try {
                mObj.put("question_id",list_SubmitFavoritesBean.get(i).getQuestion_id());
                mArray.put(i,mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The server receives form fields: the stored user_id, plus the array serialized as a
        // string under "collection".
        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("collection", mArray.toString());
        YJYHttpUtils.post(mContext,"https://api.example/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response, String extra) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString turns a numeric code into text, so a response code of 200 or "200"
                    // both count as success here.
                    if(obj.optString("code").equals("200")){
                        // This upload is marked done, and isExit closes the dialog only if the
                        // other two kinds have also finished.
                        isFavrote=true;
                        isExit() ;

                    }else{
                        // Any failure hides the dialog at once, even while the other uploads are
                        // still in flight.
                        hideProgressDialog();
                        AlertToast("上传收藏记录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    AlertToast("上传收藏记录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                hideProgressDialog();
                AlertToast("上传收藏记录失败");
            }
        });
    }

    private void submitNotes(List<SubmitNotesBean> list_SubmitNotesBean) {
        // Each note is sent with its question_id and content text, under the form field "note".
        JSONArray mArray=new JSONArray();
        for(int i=0;i<list_SubmitNotesBean.size();i++){
            JSONObject mObj=new JSONObject();
            try {
                mObj.put("question_id",list_SubmitNotesBean.get(i).getQuestion_id());
                mObj.put("content",list_SubmitNotesBean.get(i).getContent());
                mArray.put(i,mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
            map.put("note", mArray.toString());
        YJYHttpUtils.post(mContext,"https://api.example/index.php/Operation/Note/post_batch", map, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response, String extra) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success handling matches the favorites upload: set this kind's flag, then
                    // let isExit decide whether everything is finished.
                    if(obj.optString("code").equals("200")){
                        isNote=true;
                        isExit();
                    }else{
                        hideProgressDialog();
                        AlertToast("上传笔记记录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    AlertToast("上传笔记记录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                hideProgressDialog();
                AlertToast("上传笔记记录失败");
            }
        });
    }

    private void submitAnswered(List<SubmitAnsweredQuestionBean> list_SubmitAnsweredQuestionBean) {
        // Each answered record carries the chosen answer, question_id and is_right exactly as
        // stored locally. They are sent under the form field "answer".
        JSONArray mArray=new JSONArray();
        for(int i=0;i<list_SubmitAnsweredQuestionBean.size();i++){
            JSONObject mObj=new JSONObject();
            try {
                mObj.put("answer",list_SubmitAnsweredQuestionBean.get(i).getAnswer());
                mObj.put("question_id",list_SubmitAnsweredQuestionBean.get(i).getQuestion_id());
                mObj.put("is_right",list_SubmitAnsweredQuestionBean.get(i).getIs_right());
                mArray.put(i,mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("answer", mArray.toString());
        YJYHttpUtils.post(mContext,"https://api.example/index.php/Operation/Answer/post_batch", map, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response, String extra) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.optString("code").equals("200")){
                        isAnswer=true;
                        isExit() ;
                    }else{
                        hideProgressDialog();
                        // Unlike the other two uploads, a non-200 reply here shows the server's
                        // own message text instead of a fixed failure string.
                        AlertToast(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    AlertToast("上传答题记录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                hideProgressDialog();
                AlertToast( "上传答题记录失败");
            }
        });
    }

    /**
     * Each successful upload calls this, so whichever of the three finishes last shows the success
     * toast, in any order. Earlier finishers fall through silently.
     */
    protected void isExit() {
        if(isAnswer&&isFavrote&&isNote){
            hideProgressDialog();
            AlertToast("上传成功");
        }
    }
    /**
     * 更新收藏记录
     */
    protected void getCollection(final String user_id,final String token) {
        // First step of the download chain. Only this step shows the progress dialog, and the
        // dialog stays open through getNote and getAnswered until one of them hides it.
        AjaxParams params = new AjaxParams();
        params.put("user_id",user_id);
        YJYHttpUtils.get(mContext,  "https://api.example/index.php/Operation/Collection/get_batch", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在更新答题记录");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // A reply whose code is not 200 writes nothing but still falls through to
                    // getNote. Only a JSON parse error stops the chain.
                    if (obj.optString("code").equals("200")) {
                        // The delete and all inserts run in one transaction. If parsing throws
                        // midway, endTransaction runs in the finally block without
                        // setTransactionSuccessful. The deleteAll is then rolled back and the old
                        // favorites remain.
                        ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
                        try {
                        ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().deleteAll();
                        // Re-parses "data" from its string form, so data must be a JSON array.
                        // getLong below throws JSONException when an item lacks question_id, which
                        // aborts the whole step.
                        JSONArray  mArray = new JSONArray(obj.optString("data"));
                         for (int i=0;i<mArray.length();i++) {
                             QuestionInfoBean mQuestionInfoBean=new QuestionInfoBean();
                            // The server's question_id is used as the row id in the question bank
                            // session. Favorites for questions not present locally are skipped
                            // without any message.
                            mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).
                                        getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
                                if (mQuestionInfoBean!=null) {
                                    // Apart from the question id, the stored favorite takes all
                                    // its fields from the local question bank record, and the last
                                    // field is an empty string.
                                    FavoritesBean mFavoritesBean = new FavoritesBean(mQuestionInfoBean.getQuestion_id(),mQuestionInfoBean.getChapter_parent_id(), mQuestionInfoBean.getChapter_id(),mQuestionInfoBean.getYear(),mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),mQuestionInfoBean.getUnit(),"");
                                    ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().insertOrReplace(mFavoritesBean);
                                }

                        }
                        ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
                        } finally {
                        ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    AlertToast("更新收藏记录失败");
                    // The return stops the chain, so notes and answers are not fetched after a bad
                    // favorites reply.
                    return;
                }
                // Reached after success and after a non-200 reply alike, passing the same user id
                // and token along.
                getNote(user_id,token);
            }
        });
    }
    protected void getNote(final String user_id,final String token) {
        // Second step of the chain. It follows getCollection's pattern, replacing the local notes
        // table in one transaction.
        AjaxParams params = new AjaxParams();
        params.put("user_id",user_id);
        YJYHttpUtils.get(mContext,  "https://api.example/index.php/Operation/Note/get_batch", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
                        try {
                        ProjectApp.getDaoSession(mContext).getNotesBeanDao().deleteAll();
                        JSONArray mArray= new JSONArray(obj.optString("data"));
                        for (int i=0;i<mArray.length();i++) {
                             QuestionInfoBean mQuestionInfoBean=new QuestionInfoBean();
                            mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).
                                        getQuestionInfoBeanDao().loadByRowId(mArray.optJSONObject(i).getLong("question_id"));
                                if (mQuestionInfoBean!=null) {
                                    // The note text comes from the server item's "content", or ""
                                    // when that key is absent. Every other field comes from the
                                    // local question bank record.
                                    NotesBean mNotesBean = new NotesBean(mQuestionInfoBean.getQuestion_id(),mQuestionInfoBean.getChapter_parent_id(), mQuestionInfoBean.getChapter_id(),mQuestionInfoBean.getYear(),mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),mArray.optJSONObject(i).optString("content"),mQuestionInfoBean.getUnit(),"");
                                    ProjectApp.getDaoSession(mContext).getNotesBeanDao().insertOrReplace(mNotesBean);
                                }

                        }
                        ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
                        } finally {
                        ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike getCollection, a parse error here does not return, so getAnswered
                    // still runs after the dialog has been hidden.
                    hideProgressDialog();
                }
                getAnswered(user_id,token);
            }
        });
    }

    protected void getAnswered(final String user_id,final String token) {
        // Final step of the chain. It rebuilds both the answered table and the wrong-question
        // table from the server's answer list.
        AjaxParams params = new AjaxParams();
        params.put("user_id",user_id);
        YJYHttpUtils.get(mContext,  "https://api.example/index.php/Operation/Answer/get_batch", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e(TAG, t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        ProjectApp.getDaoSession(mContext).getDatabase().beginTransaction();
                        try {
                        // Both tables are cleared inside the transaction, so after commit the
                        // wrong table holds only questions the server's answers got wrong.
                        ProjectApp.getDaoSession(mContext).getAnsweredQuestionBeanDao().deleteAll();
                        ProjectApp.getDaoSession(mContext).getWrongBeanDao().deleteAll();
                        // A missing "data" array makes getJSONArray throw, which rolls back both
                        // deletes and skips the "更新完成" toast.
                        for (int i=0;i<obj.getJSONArray("data").length();i++) {

                            JSONObject obj_answered = obj.getJSONArray("data").optJSONObject(i);
                            QuestionInfoBean mQuestionInfoBean = new QuestionInfoBean();
                            mQuestionInfoBean = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().loadByRowId(obj_answered.optLong("question_id"));
                            if (mQuestionInfoBean != null) {
                                String is_right;
                                // Correctness is recomputed locally instead of read from the
                                // server. Commas are stripped from both the submitted and the
                                // correct answer. For example, "A,C" against "AC" compares "AC"
                                // with "AC" and gives "1", while "C,A" against "A,C" compares "CA"
                                // with "AC" and gives "0".
                                if (obj_answered.optString("answer").replace(",", "").equals(mQuestionInfoBean.getAnswer().replace(",", ""))) {
                                    is_right = "1";
                                } else {
                                    is_right = "0";
                                    // A wrong answer also adds a WrongBean built from the question
                                    // bank record. insertOrReplace keeps one row per key if the
                                    // server lists a question twice.
                                    WrongBean mWrongBean = new WrongBean(mQuestionInfoBean.getQuestion_id(),mQuestionInfoBean.getChapter_parent_id(), mQuestionInfoBean.getChapter_id(),mQuestionInfoBean.getYear(),mQuestionInfoBean.getS_num(),mQuestionInfoBean.getNumber_number(),mQuestionInfoBean.getUnit(),"");
                                    ProjectApp.getDaoSession(mContext).getWrongBeanDao().insertOrReplace(mWrongBean);
                                }

                                // The answered row keeps the server's original answer text, commas
                                // included, next to the bank's correct answer and the computed
                                // is_right.
                                AnsweredQuestionBean mAnsweredQuestionBean = new AnsweredQuestionBean(obj_answered.optLong("question_id"), obj_answered.optString("answer"), mQuestionInfoBean.getChapter_parent_id(), mQuestionInfoBean.getChapter_id(), is_right, mQuestionInfoBean.getAnswer(), mQuestionInfoBean.getNumber(), mQuestionInfoBean.getUnit(), mQuestionInfoBean.getYear(), mQuestionInfoBean.getNumber_number(), mQuestionInfoBean.getSubject_name(),"");
                                ProjectApp.getDaoSession(mContext).getAnsweredQuestionBeanDao().insertOrReplace(mAnsweredQuestionBean);
                            }
                        }
                        ProjectApp.getDaoSession(mContext).getDatabase().setTransactionSuccessful();
                        } finally {
                        ProjectApp.getDaoSession(mContext).getDatabase().endTransaction();
                        }
                        // Shown only after the transaction has committed.
                        AlertToast("更新完成");
                    } else {
                        hideProgressDialog();
                        AlertToast(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
                // Every path through onSuccess reaches this point, including a non-200 reply and a
                // parse error, so the dialog always closes. The refresh events are posted whether
                // or not anything was written.
                hideProgressDialog();
                // Plain string events are posted, and each is a screen name. Subscribers that
                // handle String events compare the text to decide whether to reload.
                EventBus.getDefault().post("QuestionYearFragment");
                EventBus.getDefault().post("QuestionSubjectFragment");
                EventBus.getDefault().post("PersonalCenterFragment");
            }
        });
    }

}
