/*
 * Shows the goods name, formatted amount and selection from the launching intent's extras, then
 * offers three pay buttons that set the pay type in y_pt and post the extras to the order
 * endpoint. The server reply fills the order fields and, according to y_pt, starts one of three
 * payment flows. Alipay runs on a worker thread and reports back through mHandler. UnionPay hands
 * a transaction number to the UnionPay control, whose outcome arrives in onActivityResult, and
 * WeChat builds and signs a PayReq. y_pt is shared state read both when building the request and
 * when handling its reply.
 */
package com.callatra.shop;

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
import com.callatra.utils.CommonUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.MD5;
import com.callatra.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         功能：商品支付页
 *
 */
public class PayGoodsActivity extends BaseActivity implements Handler.Callback{



    @Override
    public void setContentView() {
        // Built with this activity as its callback, so any message sent to it is handled by
        // handleMessage(Message) below rather than by mHandler.
        mHandler_yinlian = new Handler(this);
        setContentView(R.layout.activity_paygoods);
        setTitle("订单支付");
    }

    @Override
    public void setListenerForWidget() {

    }

    TextView   tv_paymonty;

    private TextView tv_shop_name;
    private TextView tv_shop_des;
    private long timeStmp;
    @Override
    public void init() {
        // HALF_UP decides ties when formatting, e.g. 0.125 becomes "0.13" here, where the default
        // HALF_EVEN would give "0.12".
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        tv_paymonty=findViewById(R.id.tv_paymonty);
        tv_shop_name=findViewById(R.id.tv_shop_name);
        tv_shop_des=findViewById(R.id.tv_shop_des);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tv_shop_name.setText(bundle.getString("goods_name"));
            // order_amount must be a numeric string; Double.valueOf throws on null or non-numeric
            // text, and this runs before any button is wired.
            double bumber=Double.valueOf(bundle.getString("order_amount"));
            Double.valueOf(bundle.getString("fee"));
            // The amount is always shown with two decimals, e.g. an extra of "99.5" is displayed
            // as "￥99.50".
            tv_paymonty.setText("￥"+ priceFormat.format(bumber));
            tv_shop_des.setText(bundle.getString("selecter"));
        }
        findViewById(R.id.r3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only proceeds when isFastClick returns false, so a rapid repeat tap
                // does not submit a second order.
                if (!CommonUtil.isFastClick()) {
                    //支付宝支付
                    Bundle bundle = getIntent().getExtras();
                    // y_pt must be set before submitOrder, because it is sent as pay_type and
                    // later selects the branch in the response handler.
                    y_pt = "2";
                    if (bundle != null)
                        submitOrder(bundle);
                    else
                        LogUtils.e("testtest", "=支付宝==bundle 为空===");
                }

            }
        });
        findViewById(R.id.r4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    //银联支付
                    Bundle bundle = getIntent().getExtras();
                    y_pt = "3";
                    if (bundle != null)
                        submitOrder(bundle);
                    else
                        LogUtils.e("testtest", "= 银联==bundle 为空===");
                }

            }
        });

        findViewById(R.id.r5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    //微信支付
                    Bundle bundle = getIntent().getExtras();
                    y_pt = "4";
                    if (bundle != null)
                        submitOrder(bundle);
                    else
                        LogUtils.e("testtest", "= 微信==bundle 为空===");
                }
            }
        });
    }

    /**
     *
     * 功能：提交订单
     *
     */
    private void submitOrder(Bundle bundle) {
        // The dialog is hidden at the end of both the success and the error callbacks.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", getUserId_2());
        params.put("good_type", bundle.getString("good_type"));
        params.put("goods_id", bundle.getString("goods_id"));
        params.put("goods_name", bundle.getString("goods_name"));
        // Amounts are re-sent in the same two-decimal form, e.g. an extra of "20" goes out as
        // "20.00"; fee is formatted the same way two lines below.
        params.put("order_amount", priceFormat.format(Double.valueOf(bundle.getString("order_amount"))));
        params.put("goods_quantity", bundle.getString("goods_quantity"));
        params.put("fee", priceFormat.format(Double.valueOf(bundle.getString("fee"))));
        params.put("addr_id", bundle.getString("addr_id"));
        params.put("goods_info", bundle.getString("goods_info"));
        params.put("goods_desc", bundle.getString("goods_name"));
        params.put("pay_type", y_pt);
        params.put("discount", bundle.getString("discount"));
        params.put("service_type", bundle.getString("service_type"));
        params.put("is_test_order",bundle.getString("is_test_order"));
        params.put("offline_coupons", bundle.getString("offline_coupons"));
        params.put("is_charge", "0");
        params.put("from_device", bundle.getString("from_device"));
        params.put("valid_time", bundle.getString("valid_time"));
        params.put("valid_date", bundle.getString("valid_date"));
        params.put("type", bundle.getString("type"));
        params.put("coupon",bundle.getString("coupon"));
        // The fee_rule_label extra must be present, since equals is called on it; an empty value
        // is sent as "[]".
        params.put("fee_rule_label",bundle.getString("fee_rule_label").equals("")?"[]":bundle.getString("fee_rule_label"));
        // A missing grounp_rule extra is sent as an empty string instead of null.
        params.put("grounp_rule",bundle.getString("grounp_rule")==null?"":bundle.getString("grounp_rule"));

        YJYHttpUtils.post(mContext,
                "https://pay.shop.example/index.php/goods/order/add",
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String s1) {
                        JSONObject jsonObject;
                        try {
                            // The body is trimmed before parsing, so surrounding whitespace does
                            // not break the JSON parse.
                            jsonObject = new JSONObject(response.trim());
                            // Only the string code "200" counts as success; any other code shows
                            // the server's message and starts no payment.
                            if (jsonObject.optString("code").equals("200")) {
                                LogUtils.e("testtest","===提交订单成功===");
                                JSONObject dataObject = jsonObject
                                        .optJSONObject("data");
                                // These four fields are read later by getOrderInfo when the Alipay
                                // order string is built.
                                out_trade_no=dataObject.optString("orderid");
                                goods_name=dataObject.optString("goods_name");
                                goods_desc=dataObject.optString("goods_desc");
                                order_amount=dataObject.optString("order_amount");
                                // The key rsa_sign holds a different thing per pay type: a
                                // signature string for Alipay, the UnionPay transaction number, or
                                // a JSON object of prepay fields for WeChat.
                                if (y_pt.equals("2")) {
                                    timeStmp = dataObject.optLong("ctime");
                                    notify_url = dataObject.optString("notify_url");
                                    sign = dataObject.optString("rsa_sign");
                                    pay();
                                }  else
                                if (y_pt.equals("3")) {
                                    String tn = dataObject.optString("rsa_sign");
                                {

                                    yinlianPay(tn);
                                }

                                }else
                                if (y_pt.equals("4")) {
                                    getPay(jsonObject.optJSONObject("data"));
                                }
                            } else {
                               AlertToast(jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            // Malformed JSON shows a generic error string; the progress dialog is
                            // still hidden afterwards.
                            AlertToast(getString(R.string.date_error));
                            e.printStackTrace();
                        }
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError, String s) {
                        // Network or HTTP failures show a fixed failure toast and log the Volley
                        // message.
                        AlertToast("提交订单失败");
                        LogUtils.e("testtest","提交订单error  : "+volleyError.getMessage());
                        hideProgressDialog();
                    }
                });
    }

    /**
     *
     * 功能：银联支付
     *
     */
    private void yinlianPay(String tn) {
        // 银联接口
        UPPayAssistEx.startPay(this, null, null, tn, mMode);
    }

    /**
     *
     * 功能：微信支付
     *
     */
    private void getPay(JSONObject jsonObject) {
        // Nothing happens beyond a log line if rsa_sign is not an object or WeChat support checks
        // fail.
        JSONObject object = jsonObject.optJSONObject("rsa_sign");
            if (object!=null) {
                // checkSupportWXPay also creates wxApi when needed, so wxApi is non-null by the
                // time registerApp is called below.
                if (checkSupportWXPay()) {
                    LogUtils.e("testtest","==支持微信支付===");
                    PayReq request = new PayReq();
                    // A TreeMap keeps keys in ascending order, so the string to sign lists them as
                    // appid, noncestr, package, partnerid, prepayid, timestamp.
                    TreeMap<String,String> treeMap=new TreeMap<>();
                    treeMap .put("appid", object.optString("appId"));
                    treeMap .put("partnerid", object.optString("partnerId"));
                    treeMap .put("prepayid", object.optString("prepayId"));
                    treeMap .put("package", "Sign=WXPay");
                    treeMap .put("noncestr", object.optString("nonceStr"));
                    treeMap .put("timestamp", object.optString("timeStamp"));
                    // Each request field must equal the value put into the map above, or the
                    // computed sign will not match the request.
                    request.appId=object.optString("appId");
                    request.partnerId=object.optString("partnerId");
                    request.prepayId=object.optString("prepayId");
                    request.packageValue="Sign=WXPay";
                    request.nonceStr=object.optString("nonceStr");
                    request.timeStamp=object.optString("timeStamp");
                    request.sign=getSingeTwo(treeMap);
                    // The app is registered before sendReq so the request is accepted by the
                    // WeChat client.
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    wxApi.sendReq(request);
                    LogUtils.e("testtest","===跳转到微信支付===" + getSingeTwo(treeMap));
                }else {
                    LogUtils.e("testtest","===不支持微信支付===");

                }
            }else {
                LogUtils.e("testtest","== rsaSign 为空===");

            }
    }

    /**
     *
     * 功能：将参数 返回微信 进行二次签名
     *
     */
    private String getSingeTwo(TreeMap<String, String> params) {
        // Builds "key=value&" for every entry in key order, appends the key pair, and returns the
        // MD5 in upper case, e.g. {appid=a, noncestr=n} hashes "appid=a&noncestr=n&key=...".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> m : params.entrySet()) {
            sb.append(m.getKey() + "=" + m.getValue());
            sb.append("&");
        }
        sb.append("key=YOUR_WECHAT_API_KEY");
        String str = sb.toString();
        return MD5.getStringMD5(str).toUpperCase();
    }

    private IWXAPI wxApi;
    /**
     * Lazily creates wxApi, then returns false with a toast when WeChat is not installed, or
     * silently when its supported API level is below PAY_SUPPORTED_SDK_INT.
     */
    public boolean checkSupportWXPay() {
        boolean bFlag = true;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        }
        if (!(wxApi.isWXAppInstalled())) {
            bFlag = false;
            AlertToast("请先安装微信客户端!");
        }
        else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            bFlag = false;
        }
        return bFlag;
    }
    
    /**
     * EventBus进行回调查询数据
     */
    @Override
    public void onEventMainThread(String event) {
        // On the success event the page closes; for Alipay (y_pt "2") the close is delayed by 2
        // seconds, for other types it happens at once.
        if(event.equals(EventBusAction.PAY_SUCCESS)){
            if(y_pt.equals("2")){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2 * 1000);
                return;
            }
            finish();
        }
    }

    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    //收款账号
    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    //支付宝APPID
    public static final  String ALIAPPID="YOUR_ALIPAY_APP_ID";
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string, PAY_SUCCESS opens
     * the purchase detail page.
     */
    private static final int PAY_SUCCESS=3;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * js中的pay_type参
     *支付宝=2，银联=3，微信付款=4
     */
    public String y_pt="2";

    /**
     * Must run after a successful order reply, since getOrderInfo and sign use the fields that
     * reply filled in.
     */
    public void pay() {

        final String payInfo = getOrderInfo() ;
        LogUtils.e("orderInfo",payInfo);
        LogUtils.e("sign前",sign);
        try {
            // URL-encoding turns characters such as '+', '/' and '=' in the signature into percent
            // escapes before it is embedded in the order string.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e("sign后",sign);

        //完整的符合支付宝参数规范的订单信息
        String info = payInfo + "&sign=\"" + sign + "\"&" + getSignType();
        LogUtils.e("支付宝",info );

        // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and the
        // result is handed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayGoodsActivity.this);
                // 调用支付接口，获取支付结果
                String  result = alipay.pay(info, true);
                LogUtils.e("支付宝返回",result);
                // The raw result string travels in obj and is parsed by PayResult in the
                // SDK_PAY_FLAG case.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    String up_tn="";

    /**
     * Defaults stay in place only until an order reply overwrites them.
     */
    String out_trade_no="",notify_url="",goods_name="小红书",goods_desc="小红书",sign="",order_amount="";
    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo() {
        // Every value is wrapped in double quotes and pairs are joined by "&", e.g.
        // partner="P"&seller_id="S"&out_trade_no="123"...; pay() then appends the sign and sign
        // type in the same form.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        orderInfo += "&subject=" + "\"" + goods_name + "\"";

        orderInfo += "&body=" + "\"" + goods_desc + "\"";

        orderInfo += "&total_fee=" + "\"" + order_amount + "\"";

        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private Handler mHandler_yinlian = null;
    /**
     * 银联支付环境模式
     */
    private final String mMode = "00";

    /**
     * Created during construction with no explicit looper, so it runs on the thread that built the
     * activity; the worker thread in pay() posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The result status is read from the parsed result and compared with the fixed
                    // strings below.
                    PayResult payResult=new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayGoodsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success does two things: this message opens GouMaiXiangQingActivity, and
                        // the event reaches onEventMainThread.
                        mHandler.sendEmptyMessage(PAY_SUCCESS);
                        EventBus.getDefault().post(EventBusAction.PAY_SUCCESS);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayGoodsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayGoodsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Every Alipay outcome posts "shuaxin" and then closes the page, whether the
                    // payment succeeded, is pending or failed.
                    if(getIntent().getExtras().getString("old_order_id", "").equals("")){
                        EventBus.getDefault().post("shuaxin");
                    }else{
                        EventBus.getDefault().post("shuaxin");
                    }
                    finish();
                    break;
                }
                case PAY_SUCCESS:{
                    goActivity(GouMaiXiangQingActivity.class);
                    break;
                }

                default:
                    break;
            }
        }

    };
    @Override
    public boolean handleMessage(Message message) {
        LogUtils.e(TAG, " " + message.obj);
        if (message.obj == null || ((String) message.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else {
            String tn = (String) message.obj;
            LogUtils.e("支付订单",tn);
            UPPayAssistEx.startPay(this, null, null, tn, mMode);
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the UnionPay control's result; a null intent produces no feedback at all.
        if (data != null) {
            String msg = "";
            /**
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            // A "success" carrying result_data that parses as JSON posts PAY_SUCCESS and returns
            // without a dialog; result_data that fails to parse falls through to the dialog with
            // an empty message.
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    try {
                        new JSONObject(result);
                        EventBus.getDefault().post(EventBusAction.PAY_SUCCESS);
                        return;
                    } catch (JSONException e) {
                    }
                } else {
                    msg = "支付成功！";
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                // Any pay_result other than success, fail or cancel leaves msg empty, so the
                // dialog shows no text.
                msg = "用户取消了支付";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    /**
     * US symbols make the decimal separator always '.', e.g. 3.5 formats as "3.50" even on a
     * device whose locale uses commas.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化价格，只保留两位小数
}
