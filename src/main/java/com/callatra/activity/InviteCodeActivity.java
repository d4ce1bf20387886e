/*
 * Loads the user's invite figures and invite code from the server, shows them with the server-sent
 * rule text and a two-column table, and lets the user copy the code or send it from a share
 * dialog. init binds the views and calls getInviteCode, whose response fills the three text views,
 * adds one row per rule string to ll_text, and fills tableList before a TableAdapter is set on
 * mlv_table. onClick handles both the page's own views and the buttons of the dialog built by
 * showDialog. Each share action builds the same message from whatever tv_invite_code currently
 * shows, then closes the dialog through dissDialog.
 */
package com.callatra.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.HighExameDialog;
import com.callatra.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tv_invied_number and tv_lock_number show the response's code_num and unlock_num values;
     * tv_invite_code holds the code that every share and copy action reads back.
     */
    private TextView tv_invied_number, tv_lock_number, tv_invite_code;
    private Button btn_invite_friend;
    private LinearLayout ll_text;
    private MyListView mlv_table;
    /**
     * Both lists are rebuilt from scratch on each response whose array is non-empty; TableAdapter
     * reads tableList directly, not a copy.
     */
    private List<String> textList;
    private List<TableBean> tableList;
    /**
     * Null until the invite button first opens the dialog, then replaced on every showDialog call,
     * so only the latest dialog can be closed.
     */
    private HighExameDialog dialog;
    private LayoutInflater mLayoutInflater;
    private ClipboardManager clipboardManager;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite_code);
    }

    @Override
    public void init() {
        setTitle("邀请码");
        // Used only when tv_invite_code is tapped, to copy the code.
        clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        tv_invied_number = (TextView) findViewById(R.id.tv_invied_number);
        tv_lock_number = (TextView) findViewById(R.id.tv_lock_number);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        btn_invite_friend = (Button) findViewById(R.id.btn_invite_friend);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        mlv_table = (MyListView) findViewById(R.id.mlv_table);

        btn_invite_friend.setOnClickListener(this);
        // Tapping the code itself copies it to the clipboard.
        tv_invite_code.setOnClickListener(this);

        mLayoutInflater = LayoutInflater.from(mContext);
        // Until this request succeeds, tv_invite_code stays empty, and the invite button uses that
        // to retry instead of opening the share dialog.
        getInviteCode();
    }

    private void getInviteCode() {
        // When offline, only a toast is shown: no request is sent and no progress dialog appears.
        if (!YJYHttpUtils.checkNet(mContext)) {
            AlertToast("请检查您的网络!");
        } else {
            showProgressDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", getUserId_2());
            YJYHttpUtils.get2(mContext, "https://pharmacist.example/index.php/Home/Index/getActivity", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response, String extra) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString turns a numeric 200 into the string "200", so the server may
                        // send the code as a number or as a string. For any other code, the views
                        // are left as they were.
                        if (jsonObject.optString("code").equals("200")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                tv_invied_number.setText(data.optString("code_num"));
                                tv_lock_number.setText(data.optString("unlock_num"));
                                tv_invite_code.setText(data.optString("code"));

                                JSONArray rule = data.optJSONArray("rule");
                                // A missing or empty rule array leaves the rows from an earlier
                                // load in place.
                                if (rule != null && rule.length() > 0) {
                                    textList = new ArrayList<>();
                                    for (int i = 0; i < rule.length(); i++) {
                                        textList.add(rule.getString(i));
                                    }

                                    // The container is cleared before rows are added, so repeated
                                    // fetches replace the rows instead of stacking them.
                                    ll_text.removeAllViews();
                                    for (int i = 0; i < textList.size(); i++) {
                                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite_code_text, null);
                                        TextView tv = (TextView) view.findViewById(R.id.tv_text);
                                        tv.setText(textList.get(i));

                                        ll_text.addView(view);
                                    }
                                }

                                JSONArray table = data.optJSONArray("table");
                                // The adapter is set only after tableList has been filled, so
                                // getCount never runs against a null list from this path.
                                if (table != null && table.length() > 0) {
                                    tableList = new ArrayList<>();
                                    for (int i = 0; i < table.length(); i++) {
                                        JSONObject jsons = table.optJSONObject(i);
                                        TableBean bean = new TableBean();
                                        // Missing "left" or "right" keys become empty strings
                                        // through optString.
                                        bean.setKey(jsons.optString("left"));
                                        bean.setValue(jsons.optString("right"));
                                        tableList.add(bean);
                                    }

                                    mlv_table.setAdapter(new TableAdapter(mContext));
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the catch, so a malformed response still dismisses the
                    // progress dialog.
                    hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error, String extra) {
                    // A network error only hides the progress dialog and shows no message.
                    hideProgressDialog();
                }
            });
        }
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String msg) {

    }

    @Override
    public void onClick(View v) {
        // The ids come from two layouts: the activity page and the share dialog inflated in
        // showDialog, which registers this same listener.
        switch (v.getId()) {
            case R.id.tv_message:
                // "smsto:" with no number opens the message composer with the body prefilled, and
                // the user then chooses the recipient.
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                sendIntent.putExtra("sms_body", "邀请您注册示例执药APP，我的邀请码" + tv_invite_code.getText().toString() + "，点击下载：http://t.cn/R5QCiGA");
                startActivity(sendIntent);
                dissDialog();
                break;
            case R.id.tv_QQ:
                Intent sendQQIntent= new Intent();
                sendQQIntent.setAction(Intent.ACTION_SEND);
                sendQQIntent.putExtra(Intent.EXTRA_TEXT,"邀请您注册示例执药APP，我的邀请码"+tv_invite_code.getText().toString()+"，点击下载：http://t.cn/R5QCiGA");
                sendQQIntent.setType("text/plain");
                // The explicit class name sends the text to one specific app's activity instead of
                // showing a chooser.
                sendQQIntent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                startActivity(sendQQIntent);
                dissDialog();
                break;
            case R.id.tv_weixin:
                String contentc="邀请您注册示例执药APP，我的邀请码"+tv_invite_code.getText().toString()+"，点击下载：http://t.cn/R5QCiGA";
                // Both this case and tv_wxcircle use ShareUtils; they differ only in the
                // SHARE_TYPE passed.
                ShareUtils.shareWeiXinPureText(this,contentc, ShareUtils.SHARE_TYPE.WEIXIN);
                dissDialog();
                break;
            // Tapping the dialog's outer area or its cancel button only closes it.
            case R.id.ll_out:
                dissDialog();
                break;
            case R.id.tv_cancle:
                dissDialog();
                break;
            case R.id.tv_invite_code:
                String codes = tv_invite_code.getText().toString();
                // Nothing is copied and no toast appears before the code has loaded.
                if (!TextUtils.isEmpty(codes)) {
                    clipboardManager.setText(codes);
                    AlertToast("已将邀请码复制到剪贴板中!");
                }
                break;
            case R.id.tv_wxcircle:
                String content="邀请您注册示例执药APP，我的邀请码"+tv_invite_code.getText().toString()+"，点击下载：http://t.cn/R5QCiGA";
                ShareUtils.shareWeiXinPureText(this,content, ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                dissDialog();
                break;
            case R.id.btn_invite_friend:
                String code = tv_invite_code.getText().toString();
                // An empty code means the fetch failed or is still pending. The button then
                // refetches instead of opening the dialog, so the user has to tap again once the
                // code appears.
                if (TextUtils.isEmpty(code)) {
                    getInviteCode();
                    return;
                }
                showDialog();
                break;
        }
    }

    /**
     * Does nothing when no dialog has been created yet or the last one is already closed.
     */
    private void dissDialog() {
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    private void showDialog() {
        // A fresh view and a fresh dialog are built on each call, and all six clickable views
        // route back to this activity's onClick.
        View view = mLayoutInflater.inflate(R.layout.dialog_share_invite_code, null);
        view.findViewById(R.id.tv_weixin).setOnClickListener(this);
        view.findViewById(R.id.tv_QQ).setOnClickListener(this);
        view.findViewById(R.id.tv_wxcircle).setOnClickListener(this);
        view.findViewById(R.id.tv_message).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.ll_out).setOnClickListener(this);
        dialog = new HighExameDialog(mContext,view, 1);
        dialog.show();
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type. For example, type "text" at time 1000
        // gives "text1000", and a null type gives just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * One table row: key is shown in the left column and value in the right, filled from the
     * response's "left" and "right" fields.
     */
    class TableBean {
        String key;
        String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Lists rows from the outer activity's tableList, so it must only be attached after that list
     * is assigned.
     */
    class TableAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public TableAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Read on every call, so the count follows whatever list the field holds at the time.
            return tableList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TableViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered. Its holder is stored in
            // the tag so recycled rows skip the findViewById lookups.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_invite_code_table, null);
                viewHolder = new TableViewHolder();
                viewHolder.tv_key = (TextView) view.findViewById(R.id.tv_key);
                viewHolder.tv_value = (TextView) view.findViewById(R.id.tv_value);
                view.setTag(viewHolder);
            } else {
                viewHolder = (TableViewHolder) view.getTag();
            }

            // The position indexes tableList directly, matching the count returned by getCount.
            TableBean tableBean = tableList.get(i);
            viewHolder.tv_key.setText(tableBean.getKey());
            viewHolder.tv_value.setText(tableBean.getValue());
            return view;
        }

        class TableViewHolder {
            TextView tv_key, tv_value;
        }
    }

}
