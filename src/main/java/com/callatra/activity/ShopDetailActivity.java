/*
 * Shows one shop item's detail page and lets the user order it. init reads the goods id, wires the
 * views and requests the item's data; the response is handed to mHandler as a message, and the
 * handler fills the views and stores the order fields. goBuy reads those fields and passes them to
 * SubmitOrderActivity, or requests the data again if no positive price has loaded yet. onScroll
 * and a global layout listener keep the ll_top row pinned as the page scrolls.
 */
package com.callatra.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.adapter.ImageListAdapter;
import com.callatra.bean.ShopTheDisciplineLableBean;
import com.callatra.bean.ShopTheSubjectLableBean;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.MyListView;
import com.callatra.widget.ScrollYChangeScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城详情页面
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, ScrollYChangeScrollView.OnScrollListener {

    private ImageView iv_top_detail;
    private TextView tv_title;
    private TextView tv_sold_out;
    private TextView tv_original_price;
    private TextView tv_scale_price;
    private TextView tv_scale;
    private LinearLayout ll_description;
    private TextView tv_selector_subject;
    private Button btn_buy;
    private MyListView mlv_shop_detail;
    private ScrollYChangeScrollView scroll;
    /**
     * Value of Message.what that mHandler treats as a loaded detail response; its obj carries the
     * "data" object.
     */
    private final int SENDMSG_GET_SHOP_DETAIL_INFO_SUCCESS = 1;
    private final int SENDMSG_GET_SHOP_DETAIL_INFO_FAILE = 0;
    /**
     * Set once in init from the intent; it is sent with every detail request and to the comment
     * and order screens.
     */
    private long goods_id = 0;

    private HashSet<ShopTheSubjectLableBean> subjectSelector;
    private HashSet<ShopTheDisciplineLableBean> disciplineSelector;
    private List<ShopTheSubjectLableBean> subjectList;

    private TextView titledata;

    private LinearLayout ll_top;

    private LinearLayout ll_table;

    private AlphaImageView iv_left_back;

    private String imageUrl = "";
    private String type;
    private String is_show_num;
    private String delivery_txt;
    private String is_delivery;
    private String is_address;
    private String service_type;
    private String goodsInfo;
    /**
     * Text of the price the user pays. The "0.0" default fails the check in goBuy, so tapping buy
     * before the details arrive reloads them instead of opening the order.
     */
    private String priceDiscount = "0.0";
    /**
     * Discount on a 10-point scale, where 10 means full price; the handler only shows a discount
     * label when it is below 10.
     */
    private double scale = 10;
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private int count;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    public void init() {
        mActionBar.hide();
        // Callers pass the goods id as text (the course item's service_id).
        goods_id = Long.parseLong(getIntent().getStringExtra("goodid"));
        // Long.parseLong throws NumberFormatException if the "goodid" extra is missing or not a
        // whole number, so that extra must always be set.
        scroll = (ScrollYChangeScrollView) findViewById(R.id.scroll_shop_detail);
        mlv_shop_detail = (MyListView) findViewById(R.id.mlv_shop_detail);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_table = (LinearLayout) findViewById(R.id.ll_tablle);
        // ll_top is pinned over ll_table, so the place it leaves is as tall as the row itself.
        ll_table.getLayoutParams().height = ll_top.getLayoutParams().height;
        iv_top_detail = (ImageView) findViewById(R.id.iv_top_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sold_out = (TextView) findViewById(R.id.tv_sold_out);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        tv_scale_price = (TextView) findViewById(R.id.tv_scale_price);
        tv_scale = (TextView) findViewById(R.id.tv_scale);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        tv_selector_subject = (TextView) findViewById(R.id.tv_selector_subject);
        btn_buy = (Button) findViewById(R.id.btn_buy);

        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);
        findViewById(R.id.tv_user_evaluate).setOnClickListener(this);
        findViewById(R.id.tv_user_evaluate2).setOnClickListener(this);
        tv_selector_subject.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        scroll.setOnScrollListener(this);
        // Any layout pass places ll_top back where its layout params put it, undoing the manual
        // layout() in onScroll, so the pinned position is applied again after each pass.
        findViewById(R.id.ll_parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScroll(scroll.getScrollY());
            }
        });
        getShopDetailInfo();
    }

    private void getShopDetailInfo() {
        // The dialog is hidden on every path of the response listener and in the error listener,
        // so it cannot stay open after a reply or a network error.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goods_id", goods_id + "");
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/goods/goods/get_goods", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when "code" is absent, so a reply without
                    // it goes to the else branch rather than throwing.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The parsed object goes through mHandler so that all view updates run in
                        // handleMessage, on the thread the handler was created on.
                        Message message = mHandler.obtainMessage();
                        message.what = SENDMSG_GET_SHOP_DETAIL_INFO_SUCCESS;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(getString(R.string.date_error));
                }
                hideProgressDialog();

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {
                // Network errors only close the dialog and show no message, leaving the page as it
                // was.
                hideProgressDialog();
            }
        });
    }


    /**
     * Rebuilds subjectList from the set_meal_array entries, one bean per entry; a null or empty
     * array leaves an empty list rather than null.
     */
    private void createSelectDate(JSONArray arr) {
        subjectList = new ArrayList<ShopTheSubjectLableBean>();
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                subjectList.add(new ShopTheSubjectLableBean(arr.optJSONObject(i)));
            }
        }
    }


    /**
     * Created as a field of the activity, so it is bound to the thread that creates the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_SHOP_DETAIL_INFO_SUCCESS:
                    JSONObject data = (JSONObject) msg.obj;
                    if (data != null) {
                        JSONArray img = data.optJSONArray("img");
                        // Only the first image URL is shown in the header; an empty or missing
                        // "img" array leaves iv_top_detail as it was.
                        if (img != null && img.length() > 0) {
                            try {
                                ImageLoader.getInstance().displayImage(img.getString(0), iv_top_detail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        imageUrl = data.optString("thumb_url");
                        type = data.optString("type");
                        is_show_num = data.optString("is_show_num");
                        delivery_txt = data.optString("delivery_txt");
                        is_delivery = data.optString("is_delivery");
                        is_address = data.optString("is_address");
                        service_type = data.optString("service_type");
                        // optString turns the set_meal_array array into its JSON text, and that
                        // text is sent to the order screen as "goodsInfo".
                        goodsInfo = data.optString("set_meal_array");
                        count = data.optInt("count");
                        tv_title.setText(data.optString("title"));
                        tv_selector_subject.setText("已选择:" + data.optString("title"));
                        tv_sold_out.setText(data.optString("sale"));
                        tv_original_price.setText(data.optString("price"));
                        // optDouble returns NaN when "discount" is missing, and NaN < 10 is false,
                        // so a missing discount falls into the full-price branch.
                        scale = data.optDouble("discount");
                        // Example: discount 8.5 shows "8.5折", the price_discount value, and the
                        // struck-through original price; discount 10 shows only "price" and hides
                        // both the label and the original price.
                        if (scale < 10) {
                            tv_scale.setText(scale + "折");
                            tv_scale.setVisibility(View.VISIBLE);
                            tv_scale_price.setText(data.optString("price_discount"));
                            tv_original_price.setVisibility(View.VISIBLE);
                            priceDiscount = data.optString("price_discount");
                        } else {
                            tv_scale_price.setText(data.optString("price"));
                            priceDiscount = data.optString("price");
                            tv_scale.setVisibility(View.GONE);
                            tv_original_price.setVisibility(View.GONE);
                        }
                        JSONArray description = data.optJSONArray("label_data");
                        if (description != null && description.length() > 0) {
                            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                            // Old labels are cleared first because goBuy can reload the details,
                            // and without this each reload would add the labels again.
                            ll_description.removeAllViews();
                            for (int i = 0; i < description.length(); i++) {
                                View view = layoutInflater.inflate(R.layout.view_shop_detaile_description, null);
                                TextView tv = (TextView) view.findViewById(R.id.tv_text);
                                try {
                                    tv.setText(description.getString(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Weight 1 on every label gives each an equal share of the row's
                                // width, for example four labels take a quarter each.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.weight = 1;
                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                ll_description.addView(view, params);
                            }
                        }

                        JSONArray set_meal_array = data.optJSONArray("set_meal_array");
                        createSelectDate(set_meal_array);
                        JSONArray content_img_url = data.optJSONArray("content_img_url");
                        // With no content images the adapter is not replaced, so a reload without
                        // images keeps any list shown before.
                        if (content_img_url != null && content_img_url.length() > 0) {
                            List<String> lsit = new ArrayList<String>();
                            for (int i = 0; i < content_img_url.length(); i++) {
                                lsit.add(content_img_url.optString(i));
                            }
                            mlv_shop_detail.setAdapter(new ImageListAdapter(mContext, lsit));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String str) {
        // Closes the detail page once a payment succeeds, so going back does not return to the
        // item already bought.
        if (str.equals(EventBusAction.PAY_SUCCESS)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_customer_service:
                goActivity(MyCustomerService.class);
                break;
            case R.id.tv_user_evaluate:
            case R.id.tv_user_evaluate2:
                Intent intent = new Intent(mContext, GoodsCommentActivity.class);
                // Sent as a long under "goodsid", unlike the "goodid" string this activity reads
                // in init.
                intent.putExtra("goodsid", goods_id);
                startActivity(intent);
                break;
            case R.id.btn_buy:
                goBuy();
                break;
        }
    }

    private void goBuy() {
        // An empty priceDiscount counts as "0". A value of zero or less fails the check and the
        // details are requested again instead of starting an order, for example when "0.0" is
        // still the default.
        if (priceDiscount != null && Double.valueOf(TextUtils.isEmpty(priceDiscount) ? "0" : priceDiscount) > 0) {
            Intent intent = new Intent(mContext, SubmitOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("goodis", goods_id);
            // The price is taken from the text shown in tv_scale_price, which is the discounted
            // price when discount < 10 and the normal price otherwise.
            bundle.putString("price", tv_scale_price.getText().toString());
            bundle.putString("type", type);
            bundle.putString("is_show_num", is_show_num);
            bundle.putString("is_delivery", is_delivery);
            bundle.putString("is_address", is_address);
            bundle.putString("service_type", service_type);
            bundle.putString("goodsInfo", goodsInfo);
            bundle.putString("delivery_txt", delivery_txt);
            bundle.putString("urlimage", imageUrl);
            // Sent as text from the double, for example "8.5", or "10.0" when no discount was
            // loaded.
            bundle.putString("scale", scale + "");
            bundle.putInt("count", count);
            bundle.putString("title", tv_title.getText().toString());
            // This passes the "已选择:" text set on load, prefix included.
            bundle.putString("selected", tv_selector_subject.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            getShopDetailInfo();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        //重新布局浮动View，参数分别是子View的左上右下
        int currentY = Math.max(scrollY, ll_table.getTop());
        // The left edge is fixed at 0, and the current width and height are kept so that only the
        // vertical position changes.
        ll_top.layout(0, currentY, ll_top.getWidth(), currentY + ll_top.getHeight());
    }
}
