/*
 * Shows the joining ("入驻") information fetched from the introduction endpoint: a requirements text
 * and an email address. init requests the data and seeds the share fields, and a code-200 response
 * fills both text views and replaces the share content with the requirements text. Tapping the
 * email or the copy label puts the email text on the clipboard. For logged-in users, the action
 * bar's right icon opens a share dialog that sends shareTitle, shareContent and shareUrl to QQ,
 * QZone, WeChat or WeChat Moments through ShareUtils. onActivityResult forwards results to
 * UMShareAPI so the share flows receive their replies.
 */
package com.callatra.activity.askbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettledActivity extends BaseActivity {
    TextView tv_email, tv_email_content, tv_copy_email;
    /**
     * Shared by the email text and the copy label. It copies whatever tv_email shows, which is the
     * server's address after a successful load, then confirms with a toast; fast repeat clicks are
     * ignored.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isFastClick()) {
                switch (v.getId()) {
                    case R.id.tv_email:
                    case R.id.tv_copy_email:
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(tv_email.getText());
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };
    /**
     * Values read when a share target is chosen; filled by setShareContent.
     */
    String shareContent, shareUrl, shareTitle;
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE type) {
            // Only a completed share does anything here, hiding the soft keyboard; errors and
            // cancels are ignored.
            hideInputMethod();
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE type, Throwable throwable) {

        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE type) {

        }
    };

    @Override
    public void setContentView() {
        setTitle("入驻");
        setContentView(R.layout.activity_settled);

        iv_actionbar_right.setImageResource(R.drawable.askbar_email_more_icon);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    // The share dialog opens only when isLogin() returns true.
                    if (isLogin()) {
                        new DialogShare(mContext, new onDialogShareClickListener() {
                            @Override
                            public void onclickIntBack(int i) {
                                // The dialog reports the chosen target as an int, matched against
                                // each SHARE_TYPE's getType(); any other value shares nothing.
                                if (i == ShareUtils.SHARE_TYPE.QQ.getType()) {
                                    ShareUtils.shareQQ(SettledActivity.this, shareTitle, shareContent, shareUrl, "", shareListener);
                                } else if (i == ShareUtils.SHARE_TYPE.QZONE.getType()) {
                                    ShareUtils.shareQZONE(SettledActivity.this, shareTitle, shareContent, shareUrl, "", shareListener);
                                } else if (i == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
                                    ShareUtils.shareWeiXin(SettledActivity.this, shareTitle, shareContent, shareUrl, "", shareListener);
                                } else if (i == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()) {
                                    ShareUtils.shareWeiXinCircle(SettledActivity.this, shareTitle, shareContent, shareUrl, "", shareListener);
                                }
                            }
                        }).show();
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void init() {
        // Draws the dashed-line view on a software layer; setLayerType needs API 11, which is why
        // NewApi is suppressed.
        findViewById(R.id.view_dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_email_content = (TextView) findViewById(R.id.tv_email_content);
        tv_copy_email = (TextView) findViewById(R.id.tv_copy_email);

        getData();

        // Gives the share fields a title and empty content so a share tapped before the response
        // still has non-null values.
        setShareContent("入驻", "");
    }

    private void getData() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        YJYHttpUtils.get(mContext, "https://askbar.example/index.php/Faq/index/introduction", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in both onSuccess and onFailure.
                showProgressDialog("加载中...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        // Both texts come from the data object, and the share content is updated
                        // to the same need text.
                        tv_email_content.setText(obj.optJSONObject("data").optString("need"));
                        tv_email.setText(obj.optJSONObject("data").optString("email"));
                        setShareContent("入驻",obj.optJSONObject("data").optString("need"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block so the dialog closes even when the body is not valid
                // JSON or the code is not 200.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows the error message from the HTTP callback before closing the dialog.
                AlertToast(strMsg);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        tv_email.setOnClickListener(mOnclick);
        tv_copy_email.setOnClickListener(mOnclick);
    }

    @Override
    public void onEventMainThread(String str) {
    }

    private void setShareContent(String title, String content) {
        // The URL is always UrlsConfig.shareUrl; only the title and content vary.
        shareUrl = UrlsConfig.shareUrl;
        shareTitle = title;
        shareContent = content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI after the base handling, so the share SDK can
        // complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
