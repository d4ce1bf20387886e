/*
 * Edits an existing comment when the "flag" extra is "pinglun", and an existing topic otherwise.
 * onCreate takes the ids and texts from the launching intent or, after recreation, from the saved
 * bundle, then calls findViewById, init and setListener in that order, since init needs the views
 * and the flag. The publish button validates the text and sends an edit request through ApiUtil
 * with this activity as listener. onResponse closes the screen with RESULT_OK once a matching edit
 * reply arrives. Leaving any other way goes through the overridden finish, which first asks for
 * confirmation.
 */
package com.example.psygarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.view.CustomDialog;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.DialogLoading;

public class CircleEditActivity extends BaseActivity implements ApiListener<String>, View.OnClickListener {
    private String flag;
    private String title;
    /**
     * Holds the text passed in. onClick reads the edited text into locals of the same name, so
     * this field is never updated and onSaveInstanceState stores the original text.
     */
    private String content;
    private String topicId;
    private String topicCommentId;
    private String userCommentId;
    private String label;
    private String cateId;
    private TextView tvClassify;
    private EditText etTitle;
    private EditText etContent;
    //为方法更新接口定义的参数
    private String user_id;
    private String bbs_cate_id;
    private String aid;
    /**
     * Shown while a request is in flight; both onResponse and onErrorResponse dismiss it, whatever
     * the request type.
     */
    public DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         loading = new DialogLoading(this);
        setTheme(R.style.ActionSheetStyleiOS7);
        setContentView(R.layout.activity_circle_edit);
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            flag = intent.getStringExtra("flag");
            topicId = intent.getStringExtra("topic_id");
            title = intent.getStringExtra("title");
            label = intent.getStringExtra("label");
            // cateId and bbs_cate_id are read from the same "bbs_cate_id" key, so they hold the
            // same value. cateId drives the classify list request and bbs_cate_id the edit
            // requests.
            cateId = intent.getStringExtra("bbs_cate_id");
            userCommentId = intent.getStringExtra("user_comment_id");
            topicCommentId = intent.getStringExtra("topic_comment_id");
            content = intent.getStringExtra("content");
            aid =  intent.getStringExtra("aid");
            user_id = intent.getStringExtra("user_id");
            bbs_cate_id =  intent.getStringExtra("bbs_cate_id");
        } else {
            flag =  savedInstanceState.getString("flag");
            topicId =  savedInstanceState.getString("topic_id");
            title =  savedInstanceState.getString("title");
            label =  savedInstanceState.getString("label");
            cateId =  savedInstanceState.getString("bbs_cate_id");
            aid =  savedInstanceState.getString("aid");
            userCommentId =  savedInstanceState.getString("user_comment_id");
            topicCommentId =   savedInstanceState.getString("topic_comment_id");
            user_id =  savedInstanceState.getString("user_id");
            bbs_cate_id =  savedInstanceState.getString("bbs_cate_id");
            content =   savedInstanceState.getString("content");
        }
        findViewById();
        init();
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topic_id", topicId);
        outState.putString("title", title);
        outState.putString("user_comment_id", userCommentId);
        outState.putString("topic_comment_id", topicCommentId);
        outState.putString("content", content);
        outState.putString("label", label);
        outState.putString("user_id", user_id);
        outState.putString("aid", aid);
        outState.putString("bbs_cate_id", bbs_cate_id);
        outState.putString("flag", flag);
    }

    @Override
    protected void findViewById() {
        TextView tvPublish = (TextView) findViewById(R.id.include_btn_right_tv);
        tvPublish.setText(R.string.publish_label);
        tvPublish.setOnClickListener(this);
        tvClassify = (TextView) findViewById(R.id.tv_edit_classify);
        etTitle = (EditText) findViewById(R.id.et_edit_topic_title);
        etContent = (EditText) findViewById(R.id.et_edit_topic_content);
    }

    @Override
    protected void setListener() {
        tvClassify.setOnClickListener(this);
        findViewById(R.id.iv_edit_arraw_classify).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // flag is required: a missing extra makes equals throw here. A comment edit hides the
        // title row and its divider and sends no request.
        if (flag.equals("pinglun")) {
            findViewById(R.id.ll_edit_topic_title).setVisibility(View.GONE);
            findViewById(R.id.view_edit_divider).setVisibility(View.GONE);
            initBackTitle(R.string.edit_comment);
        } else {
            loading.show();
            // The classify list reply matches neither edit type in onResponse, so it only
            // dismisses the spinner.
            ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getCircleClassifyList(cateId, this));
            tvClassify.setText(label);
            etTitle.setText(title);
            initBackTitle(R.string.edit_topic);
        }
        etContent.setText(content);
    }

    @Override
    public void onResponse(String result, String requestType) {
        loading.dismiss();
        // Replies are told apart by comparing requestType with the endpoint URL. Both successes
        // close through super.finish, which skips the confirmation dialog of the overridden
        // finish.
        if ( TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_EDIT_TOPIC))) {
            showToast(R.string.topic_edit_success);
            setResult(RESULT_OK);
            super.finish();
        } else if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_EDIT_COMMENT))) {
            showToast("编辑成功");
            setResult(RESULT_OK);
            super.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        loading.dismiss();
    }

    @Override
    public void finish() {
        final CustomDialog cd = new CustomDialog(this, 2);
        cd.setCancelable(false);
        cd.setMessage(R.string.confirm_dont_edit);
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                    return;
                }
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                    return;
                }
                cd.dismissNoAnimaltion();
                CircleEditActivity.super.finish();
            }
        });
        cd.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_btn_right_tv:
                // A comment may hold up to 10000 trimmed characters, so 10001 shows a toast and
                // sends nothing. break and return both end the handler here, because nothing
                // follows the switch.
                if (flag.equals("pinglun")) {
                    String content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast(R.string.enter_content_hint);
                        break;
                    }
                    if (content.length() > 10000) {
                        showToast("正文内容最多10000字");
                        return;
                    }
                    loading.show();
                    // The two comment ids are read from the launching intent again, not from the
                    // fields restored in onCreate.
                    ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getEditCommentTopic(user_id,bbs_cate_id,getIntent().getStringExtra("topic_comment_id"),getIntent().getStringExtra("user_comment_id"),content, this));

                } else {
                    String title = etTitle.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        showToast(R.string.enter_title_hint);
                        break;
                    } else {
                        // A topic needs a non-empty title of at most 50 trimmed characters, so 51
                        // is refused. Its content is then checked as for comments.
                        if (title.length() > 50) {
                            showToast("标题不能超过50字");
                            return;
                        }
                        String content = etContent.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            showToast(R.string.enter_content_hint);
                            break;
                        }
                        if (content.length() > 10000) {
                            showToast("正文内容最多10000字");
                            return;
                        }
                        loading.show();
                        ApiUtil.getInstance(this).sendRequest(ApiRequestUtil.getEditTopic(topicId,bbs_cate_id,user_id,aid,title, content, this));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing result data goes to the overridden finish, so the user is asked before the
        // screen closes.
        if (data == null) {
            finish();
        }
        switch (requestCode) {
            case 2:
                Bundle bundle = data.getExtras();
                String id = bundle.getString("id");
                break;
        }

    }
}
