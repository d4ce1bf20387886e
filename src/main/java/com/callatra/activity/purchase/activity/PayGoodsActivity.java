/*
 * Payment screen that turns the order passed in Intent extras into a server-side order and then
 * hands it to one of three payment SDKs. Each pay button sets y_pt to "2", "3" or "4" and calls
 * submitOrder, and the response handler reads y_pt again to choose Alipay (pay, whose result comes
 * back through mHandler), UnionPay (yinlianPay, whose result comes back in onActivityResult) or
 * WeChat (getPay, after checkSupportWXPay has created wxApi). Order fields from the response are
 * stored in instance fields that getOrderInfo and pay read later, so the order must be submitted
 * before pay runs. Results are shown as toasts or dialogs, and several paths open
 * GouMaiXiangQingActivity and post "shuaxin" over EventBus.
 */
package com.callatra.activity.purchase.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.http.YJYHttpUtils;
import com.callatra.live.base.util.string.MD5;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 支付界面
 */
public class PayGoodsActivity extends BaseActivity implements Handler.Callback {
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    public static final String ALIAPPID = "YOUR_ALIPAY_APP_ID";
    /**
     * What value of the Message sent by the Alipay worker thread, so mHandler can tell a raw SDK
     * result from its own PAY_SUCCESS message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_shop_name, tv_shop_des;
    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay, both from yinlianPay and
     * from handleMessage.
     */
    private final String mMode = "00";
    private static final int PAY_SUCCESS = 0x03;
    /**
     * Payment channel code, sent to the server as pay_type and read again when the order response
     * arrives: "2" Alipay, "3" UnionPay, "4" WeChat. It starts as the Alipay code, and
     * onEventMainThread also checks it.
     */
    public String y_pt = "2";
    /**
     * Created lazily by checkSupportWXPay, so getPay only uses it after that check has run.
     */
    private IWXAPI wxApi;
    private long timeStmp;

    @Override
    public void setContentView() {

        // The handler is bound to this activity's Handler.Callback, so any message sent to it is
        // processed by handleMessage further down.
        mHandler_yinlian = new Handler(this);
        setContentView(R.layout.activity_paygoods);
        setTitle("订单支付");
    }

    @Override
    public void init() {
        tv_paymonty = (TextView) findViewById(R.id.tv_paymonty);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_des = (TextView) findViewById(R.id.tv_shop_des);
        // All values shown here come from the caller's extras; without extras the labels stay
        // empty, but the click handlers still read the extras again on their own.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            tv_shop_name.setText(bundle.getString("goods_name"));
            double bumber = 0;
            // An empty amount string is shown as 0, so the label reads "￥0.00" instead of failing
            // in Double.valueOf.
            if (!bundle.getString("order_amount").equals("")) {
                bumber = Double.valueOf(bundle.getString("order_amount"));
            }
            Double.valueOf(bundle.getString("fee"));
            // priceFormat always prints two decimals, so 12.3 is shown as "￥12.30".
            tv_paymonty.setText("￥" + priceFormat.format(bumber));
            tv_shop_des.setText(bundle.getString("selecter"));
            // is_test is optional and is only forwarded to the order request when it is not empty.
            try {
                is_test = bundle.getString("is_test");
            } catch (Exception e) {
            }
        }
        findViewById(R.id.r3).setOnClickListener(new View.OnClickListener() {//支付宝

            @Override
            public void onClick(View v) {
                // Taps that come too quickly after the previous one are ignored, so one burst of
                // taps cannot create several orders.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                // y_pt must be set before submitOrder, because the request sends it as pay_type
                // and the response handler branches on it.
                y_pt = "2";
                if (bundle != null) {
                    submitOrder(bundle);
                } else {
                    LogUtils.e("testtest", "=支付宝==bundle 为空===");
                }
            }
        });

        findViewById(R.id.r4).setOnClickListener(new View.OnClickListener() {//银联

            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                y_pt = "3";
                if (bundle != null) {
                    submitOrder(bundle);
                } else {
                    LogUtils.e("testtest", "= 银联==bundle 为空===");
                }
            }
        });

        findViewById(R.id.r5).setOnClickListener(new View.OnClickListener() {//微信

            @Override
            public void onClick(View v) {
                Bundle bundle = getIntent().getExtras();
                y_pt = "4";
                if (bundle != null) {
                    submitOrder(bundle);
                } else {
                    LogUtils.e("testtest", "= 微信==bundle 为空===");
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder(Bundle bundle) {
        // The progress dialog stays up until the order response or the network error arrives; both
        // callbacks hide it.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUserId_2());
        params.put("good_type", bundle.getString("good_type"));
        params.put("goods_id", bundle.getString("goods_id"));
        params.put("goods_name", bundle.getString("goods_name"));
        // The amount is parsed and reformatted with two decimals, so an extra of "5" is sent as
        // "5.00".
        params.put("order_amount", priceFormat.format(Double.valueOf(bundle.getString("order_amount"))));
        params.put("goods_quantity", bundle.getString("goods_quantity"));
        params.put("fee", priceFormat.format(Double.valueOf(bundle.getString("fee"))));
        params.put("addr_id", bundle.getString("addr_id"));
        params.put("goods_info", bundle.getString("goods_info"));
        // goods_desc is filled from goods_name, so the server gets the same text in both fields.
        params.put("goods_desc", bundle.getString("goods_name"));
        params.put("goods_price", bundle.getString("goods_price"));
        params.put("pay_type", y_pt);
        if (!TextUtils.isEmpty(is_test)) {
            params.put("is_test", is_test);
        }
        YJYHttpUtils.post(mContext, "https://pay.app.example/index.php/goods/order/add", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String requestType) {
                try {
                    JSONObject json = new JSONObject(s.trim());
                    // Only code "200" leads to payment; any other code just hides the dialog
                    // without a message.
                    if (json.optString("code").equals("200")) {
                        LogUtils.e("testtest", "===提交订单成功===");
                        JSONObject data = json.optJSONObject("data");
                        // These fields are kept on the activity because getOrderInfo reads them
                        // later when the Alipay order string is built.
                        out_trade_no = data.optString("orderid");
                        goods_name = data.optString("goods_name");
                        goods_desc = data.optString("goods_desc");
                        order_amount = data.optString("order_amount");
                        if (y_pt.equals("2")) {
                            timeStmp = data.optLong("ctime");
                            notify_url = data.optString("notify_url");
                            // For Alipay, rsa_sign is a string signature, which pay URL-encodes
                            // and appends to the order string.
                            sign = data.optString("rsa_sign");
                            pay();
                        } else if (y_pt.equals("3")) {
                            // For UnionPay the same rsa_sign field is used as the transaction
                            // number that starts the payment plugin.
                            yinlianPay(data.optString("rsa_sign"));
                        } else if (y_pt.equals("4")) {
                            // For WeChat the whole data object is passed on, because getPay
                            // expects rsa_sign to be a nested JSON object.
                            getPay(json.optJSONObject("data"));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows the data-error toast; the progress dialog is still
                    // hidden just below.
                    AlertToast(getString(R.string.date_error));
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                LogUtils.e("testtest", "提交订单error  : " + error.getMessage());
                hideProgressDialog();
            }
        });
    }

    /**
     * 银联支付调取插件
     *
     * @param tn
     */
    private void yinlianPay(String tn) {
        // The payment plugin reports its result through onActivityResult, which reads the
        // pay_result extra.
        UPPayAssistEx.startPay(this, null, null, tn, mMode);
    }

    /**
     * 微信支付接口
     */
    private void getPay(JSONObject values) {
        JSONObject rsa_sign = values.optJSONObject("rsa_sign");
        // If rsa_sign is missing or is not an object, nothing is sent to WeChat and the case is
        // only logged.
        if (rsa_sign != null) {
            if (checkSupportWXPay()) {
                LogUtils.e("testtest", "==支持微信支付===");
                PayReq req = new PayReq();
                // A TreeMap keeps the keys in ascending order, which getSingeTwo needs to build
                // the string it signs.
                TreeMap<String, String> signParams = new TreeMap<>();
                signParams.put("appid", rsa_sign.optString("appId"));
                signParams.put("partnerid", rsa_sign.optString("partnerId"));
                signParams.put("prepayid", rsa_sign.optString("prepayId"));
                signParams.put("package", "Sign=WXPay");
                signParams.put("noncestr", rsa_sign.optString("nonceStr"));
                signParams.put("timestamp", rsa_sign.optString("timeStamp"));
                req.appId = rsa_sign.optString("appId");
                req.partnerId = rsa_sign.optString("partnerId");
                req.prepayId = rsa_sign.optString("prepayId");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = rsa_sign.optString("nonceStr");
                req.timeStamp = rsa_sign.optString("timeStamp");
                // The signature covers the same six values that are set on req just above, so
                // these two groups must stay in step.
                req.sign = getSingeTwo(signParams);

                // The app is registered just before sending the request; wxApi is never null here
                // because checkSupportWXPay created it.
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                wxApi.sendReq(req);
                LogUtils.e("testtest", "===跳转到微信支付===");
            } else {
                LogUtils.e("testtest", "===不支持微信支付===");
            }
        } else {
            LogUtils.e("testtest", "== rsaSign 为空===");
        }
    }

    /**
     * Joins the sorted entries as key=value pairs separated by "&", adds the key parameter at the
     * end, and returns the upper-case MD5 of that string. For the WeChat map the string reads
     * appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…&key=…, because
     * TreeMap iterates in alphabetical key order.
     */
    private String getSingeTwo(TreeMap<String, String> signParams) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> m : signParams.entrySet()) {
            stringBuilder.append(m.getKey() + "=" + m.getValue());
            stringBuilder.append("&");
        }
        stringBuilder.append("key=" + "YOUR_WECHAT_API_KEY");
        String preEntry = stringBuilder.toString();
        return MD5.getStringMD5(preEntry).toUpperCase();
    }

    // 检测微信支付功能
    public boolean checkSupportWXPay() {
        // Returns false with a toast when WeChat is not installed, and returns false silently when
        // it is installed but isWXAppSupportAPI says no.
        boolean isSupportWxPay = false;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            AlertToast("请先安装微信客户端!");
        } else if (wxApi.isWXAppSupportAPI()) {
            isSupportWxPay = true;
        }
        return isSupportWxPay;
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    public void onEventMainThread(String event) {
        // Only the PAY_SUCCESS event closes the screen; every other string event is ignored.
        if (event.equals(EventBusAction.PAY_SUCCESS)) {
            if (y_pt.equals("2")) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    }

    public void pay() {
        // 订单
        final String orderInfo = getOrderInfo();

        LogUtils.e("orderInfo", orderInfo);

        LogUtils.e("sign前", sign);
        try {
            //urlencode
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        LogUtils.e("sign后", sign);
        // The result is the quoted order string followed by &sign="…"&sign_type="RSA", which is
        // the single string passed to PayTask.pay.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        LogUtils.e("支付宝", payInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayGoodsActivity.this);
                // PayTask.pay blocks until the payment flow returns, so it runs on this worker
                // thread; the result string goes back to the main thread through mHandler.
                String result = alipay.pay(payInfo, true);
                LogUtils.e("支付宝返回", result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK result string; only its resultStatus decides
                    // which toast is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayGoodsActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Queues a PAY_SUCCESS message to this same handler and posts the event
                        // that onEventMainThread listens for.
                        mHandler.sendEmptyMessage(PAY_SUCCESS);
                        EventBus.getDefault().post(EventBusAction.PAY_SUCCESS);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayGoodsActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PayGoodsActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Whatever the status, the screen then navigates and closes; an order with an
                    // old_order_id extra skips opening GouMaiXiangQingActivity and only posts the
                    // refresh event.
                    if (getIntent().getExtras().getString("old_order_id", "").equals("")) {
                        goActivity(GouMaiXiangQingActivity.class);
                        EventBus.getDefault().post("shuaxin");
                    } else {
                        EventBus.getDefault().post("shuaxin");
                    }
                    finish();

                    break;
                }
                case PAY_SUCCESS: {
                    // Reached only from the success branch above, which sends PAY_SUCCESS to this
                    // handler.
                    goActivity(GouMaiXiangQingActivity.class);
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 商户网站唯一订单号
    String out_trade_no = "";

    // 服务器异步通知页面路径
    String notify_url = "";

    // 商品名称
    String goods_name = "小红书";

    // 商品详情
    String goods_desc = "小红书";

    /**
     * Holds the server's rsa_sign for Alipay until pay replaces it with the URL-encoded form.
     */
    String sign = "";
    String order_amount = "";
    TextView tv_paymonty;

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo() {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号

        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + goods_name + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + goods_desc + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + order_amount + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * The "#0.00" pattern keeps at least one integer digit and exactly two decimals without
     * grouping, so 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private Handler mHandler_yinlian = null;

    @Override
    public boolean handleMessage(Message msg) {
        // Handles messages sent to mHandler_yinlian, where obj is expected to be a UnionPay
        // transaction number as a String.
        LogUtils.e(TAG, " " + msg.obj);
        /*************************************************
         * 
         *  通过银联工具类启动支付插件
         ************************************************/
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            String tn = (String) msg.obj;
            LogUtils.e("支付订单", tn);
            UPPayAssistEx.startPay(this, null, null, tn, mMode);
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        /*************************************************
         * 
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            // With no result Intent, the payment outcome is dropped without any dialog.
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel
         * 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // The plugin returns "success", "fail" or "cancel", compared without regard to case; any
        // other value leads to a dialog with an empty message.
        if (str.equalsIgnoreCase("success")) {
            // 支付成功后，extra中如果存在result_data，取出解析
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    // The JSON is only parsed to check that it is valid: if it parses, the code
                    // navigates, posts "shuaxin" and returns without a dialog; if it does not, the
                    // code falls through to a dialog with an empty message.
                    JSONObject resultJson = new JSONObject(result);
                    goActivity(GouMaiXiangQingActivity.class);
                    EventBus.getDefault().post("shuaxin");
                    return;
                } catch (JSONException e) {
                }
            } else {
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Optional test flag from the extras; it is forwarded as is_test only when it is not empty.
     */
    private String is_test = "";
}
