/*
 * Shows the details of one shop order. init binds the layout's views, reads the "orderid" intent
 * extra and passes it to getOrderInfo, which requests the order-info endpoint. When the reply's
 * code is "200", Gson parses its data into mBean and initData fills the views. initData hides
 * optional rows such as delivery, freight, courier number, validity time and coupon when their
 * fields are empty or "0". Other codes toast the server message, and malformed JSON toasts the
 * date_error string.
 */
package com.callatra.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.bean.OrderInfoBean;
import com.callatra.widget.AlphaImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {


    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_price, tv_number, tv_effective_time, tv_order_num, tv_pay_time;
    private TextView tv_last_money, tv_address, tv_party_discount, tv_share_money, tv_original_price, tv2, tv_fee_order_num;
    private TextView tv_select, tv_count_price, tv_freight;
    /**
     * Set only by the success callback in getOrderInfo and read by initData, which guards against
     * it still being null.
     */
    private OrderInfoBean mBean;
    private LinearLayout ll_delivery;
    /**
     * Overwritten in init by the intent extra, which is null if the caller sent no "orderid".
     */
    String orderid = "";
    /**
     * Optional rows that initData collapses together with their matching separator views below.
     */
    private RelativeLayout rl_freight, rl_number, rl_original_price, rl_party_discount, rl_share_money, rl_fee_order_num, rl_effective_time;
    private View ll_line, ll_line_original_price, ll_line_share_money, ll_line_fee_order_num, ll_line_effective_time, ll_line_party_discount;
    private AlphaImageView iv_left_back;

    @Override
    public void setContentView() {
        // The layout has its own back control, iv_left_back, which init wires to finish.
        mActionBar.hide();
        setContentView(R.layout.activity_order_details);
    }

    @Override
    public void init() {
        iv_left_back = ((AlphaImageView) findViewById(R.id.iv_left_back));
        orderid = getIntent().getStringExtra("orderid");
        tv_address = ((TextView) findViewById(R.id.tv_address));
        tv_number = ((TextView) findViewById(R.id.tv_number));
        tv_order_num = ((TextView) findViewById(R.id.tv_order_num));
        tv_fee_order_num = ((TextView) findViewById(R.id.tv_fee_order_num));
        tv_pay_time = ((TextView) findViewById(R.id.tv_pay_time));
        tv_last_money = ((TextView) findViewById(R.id.tv_last_money));
        tv_shop_name = ((TextView) findViewById(R.id.tv_shop_name));
        tv_shop_price = ((TextView) findViewById(R.id.tv_shop_price));
        tv_select = ((TextView) findViewById(R.id.tv_select));
        tv2 = ((TextView) findViewById(R.id.tv2));
        tv_count_price = ((TextView) findViewById(R.id.tv_count_price));
        tv_freight = ((TextView) findViewById(R.id.tv_freight));
        tv_effective_time = ((TextView) findViewById(R.id.tv_effective_time));
        tv_party_discount = ((TextView) findViewById(R.id.tv_party_discount));
        tv_original_price = ((TextView) findViewById(R.id.tv_original_price));
        tv_share_money = ((TextView) findViewById(R.id.tv_share_money));
        iv_shop = ((ImageView) findViewById(R.id.iv_shop));
        ll_line = findViewById(R.id.ll_line);
        ll_line_original_price = findViewById(R.id.ll_line_original_price);
        ll_line_effective_time = findViewById(R.id.ll_line_effective_time);
        ll_line_party_discount = findViewById(R.id.ll_line_party_discount);
        ll_line_share_money = findViewById(R.id.ll_line_share_money);
        ll_line_fee_order_num = findViewById(R.id.ll_line_fee_order_num);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        rl_freight = (RelativeLayout) findViewById(R.id.rl_freight);
        rl_original_price = (RelativeLayout) findViewById(R.id.rl_original_price);
        rl_party_discount = (RelativeLayout) findViewById(R.id.rl_party_discount);
        rl_effective_time = (RelativeLayout) findViewById(R.id.rl_effective_time);
        rl_share_money = (RelativeLayout) findViewById(R.id.rl_share_money);
        rl_fee_order_num = (RelativeLayout) findViewById(R.id.rl_fee_order_num);
        ll_delivery = ((LinearLayout) findViewById(R.id.ll_delivery));
        // Every view must be bound before this call, because the success path ends in initData,
        // which writes to those fields.
        getOrderInfo(orderid);
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String tag) {

    }

    /**
     * The id is sent as the only request parameter.
     */
    private void getOrderInfo(String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        YJYHttpUtils.get2(mContext, "https://pay.shop-api.example/index.php/goods/order/get_order_info", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String extra) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString turns a numeric 200 into "200" too, so both forms of the code
                    // count as success.
                    if (obj.optString("code").equals("200")) {
                        // optString returns the nested data object as JSON text, which Gson then
                        // parses into the bean.
                        String data = obj.optString("data");
                        mBean = new Gson().fromJson(data, OrderInfoBean.class);
                        // Gson can give null, for example when data is empty, so the views are
                        // only filled when a bean was built.
                        if (mBean!=null){
                            initData();
                        }
                    } else {
                        AlertToast(obj.optString("message"));
                    }
                } catch (JSONException e) {
                    AlertToast(getString(R.string.date_error));
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {

            }
        });
    }

    /**
     * Copies mBean into the views and decides which optional rows stay visible; it does nothing if
     * no bean has arrived.
     */
    public void initData() {
        if (mBean != null) {
            // Only "1" shows the delivery block. With "1", rl_freight keeps its layout visibility,
            // and any other value hides both the block and rl_freight.
            if (mBean.getIs_address().equals("1")) {//使用了邮寄地址
                // The name and phone are joined by a tab, and the address goes on the next line.
                tv_address.setText(mBean.getName() + "\t" + mBean.getPhone() + "\n" + mBean.getAddress());
                tv_freight.setText("¥" + mBean.getFee());
                ll_delivery.setVisibility(View.VISIBLE);
            } else {
                ll_delivery.setVisibility(View.GONE);
                rl_freight.setVisibility(View.GONE);
            }

            // A courier code of "" or "0" means no shipment number, so both that row and its
            // separator are hidden; otherwise the separator keeps its layout state.
            if (mBean.getDelivery_code().equals("")||mBean.getDelivery_code().equals("0")) {
                rl_fee_order_num.setVisibility(View.GONE);
                ll_line_fee_order_num.setVisibility(View.GONE);
            } else {
                tv_fee_order_num.setText(mBean.getDelivery_code());
            }

            // Glide loads the thumbnail URL into iv_shop, so the image can show up after the text
            // fields.
            Glide.with(mContext).load(mBean.getThumb_img()).into(iv_shop);
            tv_shop_name.setText(mBean.getGoods_name());
            // A quantity of 2 shows as "x2".
            tv_number.setText("x" + mBean.getGoods_quantity());
            // An empty validity time hides the text, its row and its separator together.
            if (mBean.getValid_time().equals("")) {
                tv_effective_time.setVisibility(View.GONE);
                rl_effective_time.setVisibility(View.GONE);
                ll_line_effective_time.setVisibility(View.GONE);
            } else {
                tv_effective_time.setText(mBean.getValid_time());
            }
            tv_order_num.setText(mBean.getOrderid());
            // A coupon of "0" or "" hides the discount row. Otherwise a coupon of "5" shows as
            // "-¥5".
            if (mBean.getCoupon().equals("0") || mBean.getCoupon().equals("")) {
                rl_share_money.setVisibility(View.GONE);
                ll_line_share_money.setVisibility(View.GONE);
            } else {
                tv_share_money.setText("-¥" + mBean.getCoupon());
            }
            tv_last_money.setText("¥" + mBean.getOrder_amount());
            tv_pay_time.setText(mBean.getUtime());
        }
    }
}
