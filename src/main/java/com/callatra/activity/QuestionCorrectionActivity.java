/*
 * Screen for reporting errors in a question. The user fills in three text fields, and either
 * submit control checks that all three are filled before sending them in a GET request. The
 * request also carries the stored token and secret and the question_id from the launching Intent.
 * The click listeners read the fields assigned in init, so init must run before any click. A
 * progress dialog is shown while the request runs.
 */
package com.callatra.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目纠错界面
 */
public class QuestionCorrectionActivity extends BaseActivity {

    /**
     * The in-layout submit button, bound in init; it does the same thing as the action bar's right
     * button.
     */
    private Button bt_complete;


    /**
     * The three inputs map to content_title, content_explain and content_other in subCorrection.
     */
    private EditText et_feedback,et_feedback1,et_feedback2;


    @Override
    public void setContentView() {
        setTitle("纠错");
        // The action bar's right button becomes a second submit control, labelled "提交".
        mBtnActionbarRight.setVisibility(View.VISIBLE);
        mBtnActionbarRight.setText("提交");

        setContentView(R.layout.activity_correct);


    }

    @Override
    public void setListenerForWidget() {

        //意见反馈
        mBtnActionbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by CommonUtil.isFastClick do nothing, so a quick double tap does
                // not start a second request.
                if (!CommonUtil.isFastClick()) {
                    // The fields are checked in order and only the first empty one gets a toast.
                    // If all three are empty, only the first message appears. Whitespace-only text
                    // counts as filled, because TextUtils.isEmpty checks only for zero length.
                    if (TextUtils.isEmpty(et_feedback.getText().toString())) {
                        AlertToast("题干选项及答案错误");
                    } else if (TextUtils.isEmpty(et_feedback1.getText().toString())) {
                        AlertToast("学科分类及考点还原错误");
                    } else if (TextUtils.isEmpty(et_feedback2.getText().toString())) {
                        AlertToast("请填写答案解析错误");
                    } else {
                        subCorrection();
                    }
                }
            }
        });

        //提交纠错
        bt_complete.setOnClickListener(new View.OnClickListener() {
            // This repeats the action bar button's checks exactly, so a change to one listener
            // must be made in the other too.
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {

                    if (TextUtils.isEmpty(et_feedback.getText().toString())) {
                        AlertToast("题干选项及答案错误");
                    } else if (TextUtils.isEmpty(et_feedback1.getText().toString())) {
                        AlertToast("学科分类及考点还原错误");
                    } else if (TextUtils.isEmpty(et_feedback2.getText().toString())) {
                        AlertToast("请填写答案解析错误");
                    } else {
                        subCorrection();
                    }
                }
            }
        });

    }


    /**
     * 提交纠错
     **/
    protected void subCorrection() {

        AjaxParams params = new AjaxParams();
        // The credentials are read from SharePreferencesUtils under the keys "token" and "secret".
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("content_title", et_feedback.getText().toString());
        params.put("content_explain", et_feedback1.getText().toString());
        params.put("content_other", et_feedback2.getText().toString());
        // getStringExtra returns null if the Intent has no question_id extra.
        params.put("question_id", getIntent().getStringExtra("question_id"));

        YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/common/questionfeedback", params, new AjaxCallBack<String>() {

            /** 调用开始 **/
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            /** 调用失败 **/
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only closes the dialog; the user sees no message.
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }

            /** 调用成功 **/
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // optString returns "" when code is missing, so any value other than exactly
                    // "200" goes to the else branch, which shows the server message.
                    if (jsonObject.optString("code").equals("200")) {
                        AlertToast(jsonObject.optString("message"));
                        // The fields are cleared only on success, so after a rejected submission
                        // the user can retry without retyping.
                        et_feedback.setText("");
                        et_feedback1.setText("");
                        et_feedback2.setText("");

                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast("提交失败，请重试");
                }
                // This runs after the try/catch, so the dialog closes whether or not the JSON
                // parsed.
                hideProgressDialog();
            }
        });

    }


    @Override
    public void init() {
        bt_complete = (Button) findViewById(R.id.bt_complete);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_feedback1 = (EditText) findViewById(R.id.et_feedback1);
        et_feedback2 = (EditText) findViewById(R.id.et_feedback2);

    }

    /**
     * String events are received here and ignored.
     */
    @Override
    public void onEventMainThread(String event) {

    }


}
