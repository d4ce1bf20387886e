/*
 * Shows a customer-service contact screen. init binds the views, makes the activity their click
 * handler, then requests contact data; the response callback fills a phone number, a QQ number and
 * up to two QQ group numbers and shows or hides their rows. Taps place or dial a call, or open QQ
 * through its URL schemes. Group numbers are read back from the displayed text by stripping the
 * same label prefix written when filling, so the two strings must stay identical. A failed request
 * is ignored and the views keep their layout state.
 */
package com.callatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.http.YJYHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugs into BaseActivity through setContentView, init, setListenerForWidget and
 * onEventMainThread; only the first two do work here.
 */
public class MyCustomerService extends BaseActivity implements View.OnClickListener {

    private TextView tv_xiyaoxue;
    private TextView tv_zhongyaoxue;
    private TextView tv_phone;
    private TextView tv_QQ;
    private LinearLayout ll_phone_message;
    private LinearLayout ll_qq_message;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_customer_service);
    }

    /**
     * Sends a GET with no parameters. Only the first entry of qqlist and of phonelist is used,
     * while qqgroup may fill one or two group views.
     */
    private void getCustomerService() {
        Map<String, String> map = new HashMap<>();
        YJYHttpUtils.get2(mContext, "https://pay.vendor.example/index.php/Shop/CustomService/getService", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String op_code) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any code other than "200", a missing data object, or a body that is not JSON
                    // (caught below) leaves every view unchanged.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        if (json != null) {

                            JSONArray qqlist = json.optJSONArray("qqlist");
                            JSONArray qqgroup = json.optJSONArray("qqgroup");
                            JSONArray phonelist = json.optJSONArray("phonelist");
                            //qqlist
                            if (qqlist != null && qqlist.length() > 0) {
                                JSONObject jsonObject1 = qqlist.optJSONObject(0);
                                // An empty "qq" hides tv_QQ, but its text is still set to that
                                // empty value afterwards.
                                if (TextUtils.isEmpty(jsonObject1.optString("qq"))) {
                                    tv_QQ.setVisibility(View.GONE);
                                } else {
                                    tv_QQ.setVisibility(View.VISIBLE);
                                }

                                tv_QQ.setText(jsonObject1.optString("qq"));
                            }

                            if (phonelist != null && phonelist.length() > 0) {
                                JSONObject jsonObject1 = phonelist.optJSONObject(0);
                                tv_phone.setText(jsonObject1.optString("phone"));

                                // The phone number and its wrapper row are hidden or shown
                                // together.
                                if (TextUtils.isEmpty(jsonObject1.optString("phone"))) {
                                    tv_phone.setVisibility(View.GONE);
                                    ll_phone_message.setVisibility(View.GONE);
                                } else {
                                    tv_phone.setVisibility(View.VISIBLE);
                                    ll_phone_message.setVisibility(View.VISIBLE);
                                }

                            }

                            // This block runs after the qqlist block on purpose: its visibility
                            // checks read the tv_QQ text that the qqlist step may have set.
                            if (qqgroup != null && qqgroup.length() > 0) {
                                // Exactly two entries fill the zhongyaoxue view from index 0 and
                                // the xiyaoxue view from index 1. Any other length above two
                                // matches neither branch, so a three-entry array changes no group
                                // view.
                                if (qqgroup.length() == 2) {

                                    // An empty first group number hides the whole QQ wrapper and
                                    // also tv_QQ, even when qqlist supplied a number.
                                    if (TextUtils.isEmpty(qqgroup.optJSONObject(0).optString("qq"))) {
                                        ll_qq_message.setVisibility(View.GONE);
                                        tv_QQ.setVisibility(View.GONE);
                                    } else {
                                        ll_qq_message.setVisibility(View.VISIBLE);
                                        // Keeps tv_QQ hidden when qqlist gave no number, so a
                                        // visible group row never shows an empty QQ line.
                                        tv_QQ.setVisibility(TextUtils.isEmpty(tv_QQ.getText()) ? View.GONE : View.VISIBLE);
                                    }
                                    tv_zhongyaoxue.setText("中药学QQ群号:" + qqgroup.optJSONObject(0).optString("qq"));
                                    tv_xiyaoxue.setText("西药学QQ群号:" + qqgroup.optJSONObject(1).optString("qq"));


                                } else if (qqgroup.length() == 1) {

                                    if (TextUtils.isEmpty(qqgroup.optJSONObject(0).optString("qq"))) {
                                        ll_qq_message.setVisibility(View.GONE);
                                        tv_QQ.setVisibility(View.GONE);
                                    } else {
                                        ll_qq_message.setVisibility(View.VISIBLE);
                                        tv_QQ.setVisibility(TextUtils.isEmpty(tv_QQ.getText()) ? View.GONE : View.VISIBLE);
                                    }
                                    tv_zhongyaoxue.setText("中药学QQ群号:" + qqgroup.optJSONObject(0).optString("qq"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are swallowed, with no message to the user.
            @Override
            public void onErrorResponse(VolleyError error, String op_code) {

            }
        });
    }

    /**
     * The views must be looked up before the request starts, because the response callback writes
     * to them.
     */
    @Override
    public void init() {
        setTitle("我的客服");
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_QQ = (TextView) findViewById(R.id.tv_QQ);
        tv_xiyaoxue = (TextView) findViewById(R.id.tv_xiyaoxue);
        tv_zhongyaoxue = (TextView) findViewById(R.id.tv_zhongyaoxue);

        ll_phone_message = (LinearLayout) findViewById(R.id.ll_phone_message);
        ll_qq_message = (LinearLayout) findViewById(R.id.ll_qq_message);


        tv_phone.setOnClickListener(this);
        tv_QQ.setOnClickListener(this);
        tv_xiyaoxue.setOnClickListener(this);
        tv_zhongyaoxue.setOnClickListener(this);

        getCustomerService();
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // ACTION_CALL needs the call permission; when it is missing, startActivity throws
                // SecurityException and the catch opens the dialer with the same tel: URI without
                // placing the call.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phone.getText().toString()));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                break;
            case R.id.tv_QQ:
                startQQChart(tv_QQ.getText().toString(), 1);
                break;

            case R.id.tv_zhongyaoxue:
                // Removes the label written in getCustomerService, e.g. "中药学QQ群号:12345" becomes
                // "12345". If the label ever differs, the whole text is passed as the number.
                String zhongyao = tv_zhongyaoxue.getText().toString().replace("中药学QQ群号:", "");
                startQQChart(zhongyao, 2);
                break;

            case R.id.tv_xiyaoxue:
                String xiyao = tv_xiyaoxue.getText().toString().replace("西药学QQ群号:", "");
                startQQChart(xiyao, 2);
                break;
        }

    }

    /**
     * Type 1 builds a one-to-one chat URL and type 2 a group card URL. An empty number does
     * nothing. Any exception, such as no app handling the URL scheme, shows a toast asking for QQ
     * to be installed.
     */
    private void startQQChart(String qqnum, int type) {
        try {
            if (!TextUtils.isEmpty(qqnum)) {
                String url = "";
                if (type == 1) {
                    url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum + "&version=1";
                } else if (type == 2) {
                    url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqnum + "&card_type=group&source=qrcode";
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            AlertToast("请安装手机QQ");
        }
    }
}
