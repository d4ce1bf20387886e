/*
 * Shows an order confirmation screen for a single shop item and keeps its total up to date as
 * quantity, group discount, coupons and freight change. init reads the item, pricing, coupon,
 * discount-tier and freight-tier settings from the launch Intent extras, fills the views, and then
 * asks the server for the user's default address. Address and freight results reach mHandler as
 * messages; the handler recomputes freight from the weight and tier rules and then calls
 * setCountPrice. The quantity listener, the address picker result and event-bus events all change
 * the shared fields number, discount, deliver_price, oriDeliveryPrice and userAddress. Submitting
 * packs the final figures into extras for PayGoodsActivity.
 */
package com.callatra.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.BaseActivity;
import com.callatra.bean.DeliveryPriceBean;
import com.callatra.bean.DeliveryPriceBeanDao;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.bean.ShopAddressmanagerBean;
import com.callatra.bean.ShopTheDisciplineLableBean;
import com.callatra.shop.bean.ShopTheSubjectLableBean;
import com.callatra.utils.DisplayImageOptionsHelper;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.TiKuUtils;
import com.callatra.utils.TimeUtils;
import com.callatra.widget.MyDialog;
import com.callatra.widget.ShopNumber;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by mHandler. Code 1 carries the address JSONObject from the server.
     * Code 2 carries a String that is either a JSON object with price and weight fields or a bare
     * number.
     */
    private final int SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS =1;
    private final int SENDMSG_GET_DELIVERY_PRICE_SUCCESS =2;
    /**
     * Only the value "1" shows the effective-time row; the value is also forwarded unchanged to
     * the payment screen.
     */
    private String type;

    private String delivery_txt;
    private ImageView iv_shop;
    private TextView  tv_shop_price, tv_shop_name,  tv2, tv_address,tv_count_price,tv_freight,tv_select;
    private RelativeLayout rl_number,rl_freight,rl_original_price,rl_party_discount,rl_effective_time,rl_share_money;
    private TextView tv_original_price,tv_party_discount,tv_effective_time,tv_share_money;
    private View ll_line,ll_line_party_discount,ll_line_original_price,ll_line_effective_time,ll_line_share_money;
    private ShopNumber sn_number;
    /**
     * Stock limit read from the "count" extra, with a default of 1, and passed to
     * sn_number.setMaxNumber; the quantity listener compares against it to decide when to show the
     * stock toast.
     */
    private int count;
    private String url_image;
    private String GoodsInfo;
    /**
     * Formats every shown amount with two decimals, rounding half up, so 7.125 is shown as "7.13"
     * and 3.5 as "3.50".
     */
    private DecimalFormat priceDecimalFormat;
    private   ShopAddressmanagerBean userAddress;

    /**
     * Request code used to open ShopAddressManager and checked again in onActivityResult.
     */
    private int FLAG_SELECT_ADDRESS=1001;
    /**
     * The value "1" shows the freight row and keeps freight in the total; any other value makes
     * the handler zero both freight fields.
     */
    private String is_delivery="0";//是否需要物流
    /**
     * The value "1" shows the address block and makes an address mandatory before the quantity can
     * change or the order can be submitted.
     */
    private String is_address="0";//是否需要登记地址
    private Long goods_id=0L;
    private String title="";
    /**
     * Current quantity, starting at 1. The quantity listener sets it after freight is recomputed,
     * and resets it to 1 when a required address is missing.
     */
    private int number=1;
    private String coupon="0";
    private String service_type="1";
    /**
     * Records whether the previous quantity change already hit count. The stock toast therefore
     * appears only when the picker reports count twice in a row, not on the first time it reaches
     * the limit.
     */
    private boolean isFirstShow=false;

    /**
     * JSON array of group-buy tiers with min, max and discount fields. Both "[]" and "" mean the
     * item has no group pricing.
     */
    private String grounp_rule="";//拼团规则
    private String grounp_rule_str="";//拼团说明
    /**
     * JSON array of freight tiers with min, max, a province_id list and an is_delivery_price flag.
     * An empty string means the plain weight formula applies to every quantity.
     */
    private String fee_rule_label="";
    private String valid_time="";//有效期
    private String valid_date="";//有效期
    private String show_valid_time="";
    private String show_valid_date="";
    /**
     * Discount on a scale of 10. Totals multiply by discount/10, so 10 means full price and 8
     * means 80 percent.
     */
    private double discount=10;//折扣
    private String dialog_str="";
    private String is_coupon="0";//是否含有优惠券

    /**
     * Coupon amount taken from the extras only when is_coupon is "1", otherwise 0. Together with
     * offline_coupons it is subtracted from the total only while the result stays above zero.
     */
    private double share_money=0;
    private double offline_coupons=0;

    /**
     * Freight currently shown and added to the total. The handler, the quantity listener and
     * getDeliveryPrice all overwrite it.
     */
    private double deliver_price=0;//运费
    /**
     * Charge per started unit of weight above bookOriWeight. For example, 3 items at 0.5 each with
     * 1 included and 2 per unit give ceil(1.5 - 1) = 1 extra unit, so 2 is added to the base
     * freight.
     */
    private double weightPerPrice=0;//续重运费
    private double bookOriWeight=0;//首重
    private double bookPerWeight=0;//每本书重量

    /**
     * The value "1" shows the quantity row; any other value, including null, hides it.
     */
    private String is_show_num;//是否显示选择数量

    /**
     * Unit price kept as a String with any "元" suffix removed. Every calculation parses it again
     * with Double.valueOf.
     */
    private String price;

    private LinearLayout ll_delivery;

    private ArrayList<ShopTheDisciplineLableBean> disciplineSelectorList;//已选课程－专业课
    /**
     * Filled from the "subjectSelect" parcelable list extra.
     */
    private  ArrayList<ShopTheSubjectLableBean> subjectSlectorList;//已选的科目

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, the main thread. View updates from the network callbacks and from
     * getLocalDelivery therefore all go through here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS:
                    // Wraps the server address JSON in a bean. setAddressText then shows it and,
                    // when delivery is needed, requests the freight price.
                    JSONObject address = (JSONObject) msg.obj;
                    userAddress = new ShopAddressmanagerBean(address);
                    setAddressText();
                    break;

                case SENDMSG_GET_DELIVERY_PRICE_SUCCESS:
                    // A JSON payload also updates the first-weight and per-unit rates; a bare
                    // number reaches the catch and only the base price changes.
                    String deliveryPrice = (String) msg.obj;
                    try {
                        JSONObject objPrice =new JSONObject(deliveryPrice);
                        deliver_price=objPrice.optDouble("price");
                        bookOriWeight=objPrice.optDouble("first_weight");
                        weightPerPrice=objPrice.optDouble("additional_price");

                    } catch (Exception e) {
                        // the local DELIVERY_PRICE table and a missing address give a bare price
                        deliver_price=Double.parseDouble(deliveryPrice);
                    }


                    // Keeps the base freight in oriDeliveryPrice so that every later tier or
                    // quantity recomputation starts from the base and never from an
                    // already-adjusted value.
                    if(is_delivery.equals("1")){
                        oriDeliveryPrice=deliver_price;
                    }else {
                        deliver_price=0;
                        oriDeliveryPrice=0;
                    }

                    try {
                        LogUtils.e("yunfei000",""+fee_rule_label);
                        // Walks the tiers in order. A tier whose min..max range excludes number
                        // resets freight to the base and the loop goes on. The first tier that
                        // contains number and has a non-empty province list decides the price and
                        // ends the loop. A matching tier with an empty province list changes
                        // nothing.
                        if(!fee_rule_label.equals("")) {
                            JSONArray arr_fee = new JSONArray(fee_rule_label);

                            for (int i = 0; i < arr_fee.length(); i++) {
                                JSONObject obj = arr_fee.optJSONObject(i);
                                int max = obj.optInt("max");
                                int min = obj.optInt("min");
                                if (number >= min && number <= max) {
                                    LogUtils.e("yunfei2000", obj.optJSONArray("province_id").toString());

                                    if (obj.optJSONArray("province_id").length() > 0) {
                                        JSONArray array = obj.optJSONArray("province_id");

                                        List<String> mList = new ArrayList<String>();

                                        for (int j = 0; j < array.length(); j++) {
                                            mList.add(array.getString(j));
                                            LogUtils.e("chengshi", array.getString(j) + " : " + userAddress.getProvince_id());
                                        }
                                        // A province on the tier's list pays base plus the extra
                                        // weight charge. The if/else here gives the same result as
                                        // ceil(max(0, ...)) because an excess of zero or less adds
                                        // nothing.
                                        if (mList.contains("" + userAddress.getProvince_id())) {

                                            if((number*bookPerWeight)>bookOriWeight){
                                                deliver_price = (Math.ceil(number*bookPerWeight-bookOriWeight) * weightPerPrice)+oriDeliveryPrice;
                                            }else {
                                                deliver_price = oriDeliveryPrice;
                                            }

                                        } else {
                                            // A province off the list pays the weight formula only
                                            // when the tier's is_delivery_price is "1"; otherwise
                                            // delivery is free. For example, with a tier 1..5
                                            // listing province "11" and flag "0", 2 items sent to
                                            // province 12 cost 0.
                                            if (obj.optString("is_delivery_price").equals("1")) {
                                                deliver_price = (Math.ceil(Math.max(0, number*bookPerWeight-bookOriWeight)) * weightPerPrice) + oriDeliveryPrice;
                                            } else {
                                                deliver_price = 0;
                                            }

                                        }
                                        LogUtils.e("yunfei000",""+deliver_price);
                                        break;
                                    }

                                }else {
                                    deliver_price=oriDeliveryPrice;
                                    LogUtils.e("yunfei0100000",""+deliver_price);

                                }
                            }
                        }else {
                            // With no fee rules, every quantity pays base freight plus the extra
                            // weight charge.
                            deliver_price = (Math.ceil(Math.max(0, number*bookPerWeight-bookOriWeight)) * weightPerPrice)+oriDeliveryPrice;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    // Shows the new freight and then refreshes the total that includes it.
                    tv_freight.setText(""+deliver_price);
                    setCountPrice();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Base freight from the most recent price message; it is zero whenever is_delivery is not "1".
     */
    private double oriDeliveryPrice=0;//原始运费

    /**
     * With no address, the text is cleared and a bare "0.0" price message is posted so the handler
     * resets freight and the total. With an address, name and mobile go on the first line and the
     * full region and detail on the second, and the freight price is fetched only when delivery is
     * needed.
     */
    private void  setAddressText(){
        if(userAddress == null){
            tv_address.setText("");
            Message message=mHandler.obtainMessage();
            message.what = SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
            message.obj ="0.0";
            mHandler.sendMessage(message);
        }else{
            String address = userAddress.getAddr_name() +"\t"+userAddress.getAddr_mobile()+"\n"+userAddress.getAddr_province()+userAddress.getAddr_city()+userAddress.getAddr_region()+userAddress.getAddr_detail();
            tv_address.setText(address);
            if(is_delivery!=null&&is_delivery.equals("1")){
                getDeliveryPrice();
            }
        }
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_submit_order);
    }

    @Override
    public void init() {
        // Must be created before setCountPrice is first called further down in init.
        priceDecimalFormat = new DecimalFormat("#0.00");
        priceDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // The layout has its own back button, iv_left_back, so the action bar is hidden.
        mActionBar.hide();
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        tv_select = (TextView) findViewById(R.id.tv_select);

        tv2 = (TextView) findViewById(R.id.tv2);
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_effective_time= (TextView) findViewById(R.id.tv_effective_time);
        tv_party_discount= (TextView) findViewById(R.id.tv_party_discount);
        tv_original_price= (TextView) findViewById(R.id.tv_original_price);
        tv_share_money= (TextView) findViewById(R.id.tv_share_money);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        sn_number = (ShopNumber) findViewById(R.id.sn_number);
        ll_line=findViewById(R.id.ll_line);
        ll_line_original_price=findViewById(R.id.ll_line_original_price);
        ll_line_effective_time=findViewById(R.id.ll_line_effective_time);
        ll_line_party_discount=findViewById(R.id.ll_line_party_discount);
        ll_line_share_money=findViewById(R.id.ll_line_share_money);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        rl_freight = (RelativeLayout) findViewById(R.id.rl_freight);
        rl_original_price=(RelativeLayout)findViewById(R.id.rl_original_price);
        rl_party_discount=(RelativeLayout)findViewById(R.id.rl_party_discount);
        rl_effective_time=(RelativeLayout)findViewById(R.id.rl_effective_time);
        rl_share_money=(RelativeLayout)findViewById(R.id.rl_share_money);
        ll_delivery=(LinearLayout)findViewById(R.id.ll_delivery);

        // All view filling below depends on the extras. Without them, only the click and quantity
        // listeners are wired and the address is still fetched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");

            goods_id = bundle.getLong("goodis");
            is_delivery = bundle.getString("is_delivery");//是否需要物流
            is_address=bundle.getString("is_address");//是否需要登记地址
            is_show_num=bundle.getString("is_show_num");//是否显示选择数量
            title=bundle.getString("title");
            service_type=bundle.getString("service_type");
            grounp_rule=bundle.getString("grounp_rule");
            is_coupon=bundle.getString("is_coupon");

            // Coupon money is taken only when the item is marked as carrying coupons;
            // offline_coupons is parsed from its String extra in every case.
            if(is_coupon.equals("1")){
                share_money=bundle.getDouble("share_money");
            }else {
                share_money=0;
            }
            offline_coupons=Double.parseDouble(bundle.getString("offline_coupons"));
            grounp_rule_str=bundle.getString("grounp_rule_str");
            fee_rule_label=bundle.getString("fee_rule_label");
            valid_time=bundle.getString("valid_time");
            valid_date=bundle.getString("valid_date");
            show_valid_time=bundle.getString("show_valid_time");
            show_valid_date=bundle.getString("show_valid_date");


            tv_shop_name.setText(title);


            String selected = bundle.getString("selected");

            delivery_txt=bundle.getString("delivery_txt");
            count =  bundle.getInt("count", 1);
            url_image=bundle.getString("urlimage");

            subjectSlectorList = bundle.getParcelableArrayList("subjectSelect");

            ImageLoader.getInstance().displayImage(url_image,iv_shop, DisplayImageOptionsHelper.getNullDisplayImageOptions());
            GoodsInfo=bundle.getString("goodsInfo");
            coupon=bundle.getString("coupon");
            // Weight of one item, parsed from a String extra and used in every freight
            // calculation.
            bookPerWeight=Double.parseDouble(bundle.getString("weight"));
            // Strips the fixed label prefix so that only the selection text is shown.
            if (selected != null) {
                selected = selected.replace("已选商品 ：","");
            }

            tv_select.setText(selected);
            price=bundle.getString("price");

            // Keeps the text before the first "元", so "59.9元" becomes "59.9".
            if(price.contains("元")){

                price=price.split("元")[0];
            }


            tv_shop_price.setText(price);
            // At this point number is 1, discount is 10 and deliver_price is 0, so the total is
            // the unit price minus coupons when that stays positive.
            setCountPrice();


            sn_number.setMaxNumber(count);

            // The coupon row is shown only when the combined deduction is non-zero. When is_coupon
            // is not "1", share_money is 0, so the sum shown is just offline_coupons.
            if(is_coupon.equals("1")){
                if(share_money+offline_coupons==0){
                    rl_share_money.setVisibility(View.GONE);
                    ll_line_share_money.setVisibility(View.GONE);
                }else {
                    rl_share_money.setVisibility(View.VISIBLE);
                    ll_line_share_money.setVisibility(View.VISIBLE);
                }

                tv_share_money.setText("-¥ "+(share_money+offline_coupons));
            }else {
                if(offline_coupons==0){
                    rl_share_money.setVisibility(View.GONE);
                    ll_line_share_money.setVisibility(View.GONE);
                }else {
                    rl_share_money.setVisibility(View.VISIBLE);
                    ll_line_share_money.setVisibility(View.VISIBLE);
                }


                tv_share_money.setText("-¥ "+(share_money+offline_coupons));
            }


            LogUtils.e("当前type",""+type);
            if(is_show_num!=null && is_show_num.equals("1")) {
                rl_number.setVisibility(View.VISIBLE);
            }else {
                rl_number.setVisibility(View.GONE);
            }



            if(is_address.equals("1")){
                ll_line.setVisibility(View.VISIBLE);
                ll_delivery.setVisibility(View.VISIBLE);
            }else {
                ll_delivery.setVisibility(View.GONE);
            }


            if(is_delivery.equals("1")){
                rl_freight.setVisibility(View.VISIBLE);
            }else {
                rl_freight.setVisibility(View.GONE);
            }

            tv_original_price.setText(price);

            // Group pricing shows the original-price and discount rows and picks the tier that
            // contains a quantity of 1 as the starting discount.
            if (!grounp_rule.equals("[]") && !grounp_rule.equals("")) {
                ll_line_original_price.setVisibility(View.VISIBLE);
                rl_original_price.setVisibility(View.VISIBLE);
                ll_line_party_discount.setVisibility(View.VISIBLE);
                rl_party_discount.setVisibility(View.VISIBLE);

                try {
                    JSONArray arr = new JSONArray(grounp_rule);
                    if (arr.length() > 0) {

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.optJSONObject(i);


                            int max = obj.optInt("max");
                            int min = obj.optInt("min");
                            // Builds the tier summary. The first tier contributes only the lead
                            // phrase, middle tiers add "min~max", and the last tier adds "min and
                            // above" with its discount.
                            if (i == 0) {
                                dialog_str = "此商品整参与团购";
                            } else if (i != arr.length() - 1) {
                                dialog_str = dialog_str + "，数量" + min + "~" + max + "为" + obj.optString("discount") + "折";
                            } else {
                                dialog_str = dialog_str + "，数量" + min + "以上为" + obj.optString("discount") + "折";
                            }


                            // There is no break here, so when tiers overlap, the last one
                            // containing 1 sets the discount.
                            if (1 >= min && 1 <= max) {
                                discount = obj.optDouble("discount");
                                tv_party_discount.setText(obj.optString("discount") + "折");
                            }
                        }
                    } else {

                        tv_party_discount.setText("无");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // The original price for one item, so "12.5" is shown as "12.50".
                double countPrice = Double.valueOf(price) * 1;
                tv_original_price.setText("" + priceDecimalFormat.format(countPrice));

                setCountPrice();
            } else {
                ll_line_original_price.setVisibility(View.GONE);
                rl_original_price.setVisibility(View.GONE);
                rl_party_discount.setVisibility(View.GONE);
                tv_party_discount.setText("无");
            }

            // Days are parsed as a long, so the millisecond product is computed in long
            // arithmetic; 30 days add 2,592,000,000 ms to the current time before it is formatted
            // as a date.
            if(type.equals("1")){
                if (!show_valid_time.equals("0") && show_valid_date.equals("0")) {

                    ll_line_effective_time.setVisibility(View.VISIBLE);
                    rl_effective_time.setVisibility(View.VISIBLE);

                    long times = TimeUtils.getCurrentTime() + Long.parseLong(show_valid_time) * 24 * 60 * 60 * 1000;
                    tv_effective_time.setText(TimeUtils.getData(times));

                } else if (show_valid_time.equals("0") && !show_valid_date.equals("0")) {
                    ll_line_effective_time.setVisibility(View.VISIBLE);
                    rl_effective_time.setVisibility(View.VISIBLE);
                    tv_effective_time.setText(show_valid_date);
                } else {
                    // Falls back to valid_date and valid_time: the row is hidden when both are
                    // empty, valid_date is shown as is when present, and otherwise the number
                    // before "天" in valid_time is treated as days from now.
                    if (valid_date.equals("") && valid_time.equals("")) {

                        ll_line_effective_time.setVisibility(View.GONE);
                        rl_effective_time.setVisibility(View.GONE);

                    } else {
                        ll_line_effective_time.setVisibility(View.VISIBLE);
                        rl_effective_time.setVisibility(View.VISIBLE);
                        if (valid_date.equals("")) {

                            if (valid_time.equals("")) {
                                tv_effective_time.setText(valid_time);
                            } else {
                                long times = TimeUtils.getCurrentTime() + Long.parseLong(valid_time.split("天")[0]) * 24 * 60 * 60 * 1000;
                                tv_effective_time.setText(TimeUtils.getData(times));

                            }


                        } else {
                            tv_effective_time.setText(valid_date);
                        }
                    }
                }
            }else {
                ll_line_effective_time.setVisibility(View.GONE);
                rl_effective_time.setVisibility(View.GONE);
            }

        }




        // The dialog opens only when there is rule text to show.
        rl_party_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!grounp_rule_str.equals("")){
                    showDialog();
                }

            }
        });



        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);
        findViewById(R.id.btn_submit_order).setOnClickListener(this);
        tv_address.setOnClickListener(this);

        // On every picker change: a required but missing address blocks the change and resets the
        // picker to 1. Otherwise the listener checks stock, reselects the discount tier for nu,
        // and recomputes freight from the fee tiers. Only after that does it commit nu to number
        // and refresh the original price and the total.
        sn_number.setNumberChange(new ShopNumber.numberChnage() {
            @Override
            public void numberChanged(int nu) {


                if(userAddress==null&&("1".equals(is_delivery)||"1".equals(is_address))){
                    AlertToast("请填写详细地址信息");
                    number=1;
                    sn_number.setBuyNumber("1");
                }else {


                    if (nu == count) {
                        if (isFirstShow) {
                            Toast.makeText(mContext, "数量超出库存数量", Toast.LENGTH_SHORT).show();
                        }
                        isFirstShow = true;
                    } else {
                        isFirstShow = false;
                    }


                    // When grounp_rule is "", creating the JSONArray throws, and discount keeps
                    // its previous value.
                    try {
                        JSONArray arr = new JSONArray(grounp_rule);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.optJSONObject(i);
                            int max = obj.optInt("max");
                            int min = obj.optInt("min");
                            if (i == 0) {
                                dialog_str = "此商品整参与团购";
                            } else if (i != arr.length() - 1) {
                                dialog_str = dialog_str + "，数量" + min + "~" + max + "为" + obj.optString("discount") + "折";
                            } else {
                                dialog_str = dialog_str + "，数量" + min + "以上为" + obj.optString("discount") + "折";
                            }
                            // No break here either, so when tiers overlap the last tier containing
                            // nu wins. With 1..5 at 9.5 and 6..10 at 9, a quantity of 7 gets 9.
                            if (nu >= min && nu <= max) {
                                discount = obj.optDouble("discount");
                                tv_party_discount.setText(obj.optString("discount") + "折");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same tier walk as in mHandler, but driven by nu because number still holds
                    // the old quantity. Starting from oriDeliveryPrice keeps repeated changes from
                    // compounding the freight.
                    try {

                        LogUtils.e("yunfei",""+fee_rule_label);
                        if(!fee_rule_label.equals("")) {
                            JSONArray arr_fee = new JSONArray(fee_rule_label);

                            for (int i = 0; i < arr_fee.length(); i++) {
                                JSONObject obj = arr_fee.optJSONObject(i);
                                int max = obj.optInt("max");
                                int min = obj.optInt("min");
                                if (nu >= min && nu <= max) {
                                    LogUtils.e("yunfei2", obj.optJSONArray("province_id").toString());

                                    if (obj.optJSONArray("province_id").length() > 0) {
                                        JSONArray array = obj.optJSONArray("province_id");

                                        List<String> mList = new ArrayList<String>();
                                        for (int j = 0; j < array.length(); j++) {

                                            mList.add(array.optString(j));
                                            LogUtils.e("chengshi", array.getString(j) + " : " + userAddress.getProvince_id());
                                        }

                                        if (mList.contains("" + userAddress.getProvince_id())) {
                                            LogUtils.e("chengshi", "进来了");

                                            if((nu*bookPerWeight)>bookOriWeight){
                                                deliver_price = (Math.ceil(nu*bookPerWeight-bookOriWeight) * weightPerPrice)+oriDeliveryPrice;
                                            }else {
                                                deliver_price = oriDeliveryPrice;
                                            }

                                        } else {
                                            if (obj.optString("is_delivery_price").equals("1")) {
                                                deliver_price = (Math.ceil(Math.max(0, nu*bookPerWeight-bookOriWeight)) * weightPerPrice)+oriDeliveryPrice;
                                            } else {
                                                deliver_price = 0;
                                            }
                                        }

                                        LogUtils.e("yunfei",""+deliver_price);
                                        break;
                                    }

                                }else {
                                    deliver_price=oriDeliveryPrice;

                                    LogUtils.e("yunfei0100",""+deliver_price);

                                }
                            }
                        }else {
                            deliver_price=(Math.ceil(Math.max(0, nu*bookPerWeight-bookOriWeight)) * weightPerPrice)+oriDeliveryPrice;
                        }

                    }catch (Exception e){
                        e.printStackTrace();

                    }

                    number = nu;

                    // The original price is unit times quantity, so "12.5" times 3 is shown as
                    // "37.50".
                    double p = Double.valueOf(price);
                    double price_all = p * number;

                    tv_original_price.setText("" + priceDecimalFormat.format(price_all));


                    LogUtils.e("yunfei010",""+deliver_price);

                    setCountPrice();
                }
            }
        });
        // Requested after the listeners are in place; the answer arrives later through mHandler.
        getDefauleAddress();


    }

    /**
     * Total = price × number × discount/10 + freight − coupons. For example, 50 × 2 × 0.8 + 10 − 5
     * gives "85.00". If the coupons would bring the total to zero or below, such as 100 off, they
     * are dropped and "90.00" is shown. The "元" removal repeats the cleanup done in init before
     * the price is parsed.
     */
    private void setCountPrice() {


            if(price.contains("元")){

                price=price.replace("元","");
            }



        LogUtils.e("商品价格",""+price);



        if(Double.valueOf(price)*number*discount/10+deliver_price-share_money-offline_coupons>0) {
            tv_count_price.setText("合计:￥" + priceDecimalFormat.format(Double.valueOf(price) * number*(discount/10) + deliver_price-share_money-offline_coupons));
        }else {
            tv_count_price.setText("合计:￥" + priceDecimalFormat.format(Double.valueOf(price) * number * discount / 10 + deliver_price));
        }



        LogUtils.e("yunfei000",""+deliver_price);

        tv_freight.setText(""+ deliver_price);
    }

    /**
     * Shows grounp_rule_str in a custom dialog; tapping its OK text or touching outside dismisses
     * it.
     */
    private void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_shop,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_title.setText(grounp_rule_str);
        tv_right.setText(getString(R.string.ok));
        final MyDialog dialog = new MyDialog(this,view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Nothing to register here; init wires all listeners.
     */
    @Override
    public void setListenerForWidget() {

    }

    /**
     * A successful payment closes this screen. A change of the default address clears the current
     * one and fetches it again.
     */
    @Override
    public void onEventMainThread(String event) {
        if (event.equals(EventBusAction.PAY_SUCCESS)) {
            finish();
        }else if (event.equals(EventBusAction.ADDRESS_MANAGER_SET_DEFAULT)){
            userAddress = null;
            getDefauleAddress();
        }
    }




    /**
     * Builds one JSON object per selected discipline with its id, name, prices and discount. A
     * null or empty list gives an empty array.
     */
    private  JSONArray getDisciplineJsonArray(){
        JSONArray jsonArray = new JSONArray();
        if (disciplineSelectorList != null && disciplineSelectorList.size() > 0){
            for (ShopTheDisciplineLableBean bean: disciplineSelectorList){
                JSONObject json = new JSONObject();
                try {
                    json.put("cid",bean.getCid());
                    json.put("cname",bean.getCname());
                    json.put("price",bean.getPrice());
                    json.put("price_discount",bean.getPrice_discount());
                    json.put("discount",bean.getDiscount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(json);
            }
        }
        return jsonArray;
    }

    /**
     * Posts an address message only for code "200" with a data object. optString turns a numeric
     * code into "200" too. Any other reply or error leaves userAddress unchanged.
     */
    private void getDefauleAddress(){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id", getUserId_2());
        YJYHttpUtils.get2(mContext, "https://pay.shop-api.example/index.php/Shop/Address/getUserAddress",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String cacheData) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject address = jsonObject.optJSONObject("data");
                                if (address != null){
                                    Message message=mHandler.obtainMessage();
                                    message.what = SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS;
                                    message.obj =address;
                                    mHandler.sendMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String cacheData) {

                    }
                });

    }

    /**
     * With an address, a locally stored price is posted at once when one exists, and then the
     * server is asked. Its answer arrives later and overwrites the freight. A non-200 code, empty
     * data, unparsable JSON or a network error falls back to the local table again.
     */
    private void getDeliveryPrice(){

        if(userAddress==null){
            deliver_price=0;
            setCountPrice();

        }else {
            // Captured so that the fallbacks use the address the request was made for, even if
            // userAddress changes before the reply.
            final ShopAddressmanagerBean address = userAddress;
            getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());

            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", getUserId_2());
            map.put("province_id", "" + userAddress.getProvince_id());
            map.put("city_id", "" + userAddress.getCity_id());
            map.put("goods_id", "" + goods_id);
            YJYHttpUtils.get2(mContext, "https://pay.shop-api.example/index.php/Shop/Address/getDeliveryPriceNew",
                    map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response, String cacheData) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("code").equals("200")) {
                                    // optString gives the String form of either a JSON object or a
                                    // number; the handler accepts both forms.
                                    String deliveryPrice = jsonObject.optString("data");
                                    if (!TextUtils.isEmpty(deliveryPrice)) {
                                        Message message=mHandler.obtainMessage();
                                        message.what =  SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
                                        message.obj = deliveryPrice;
                                        mHandler.sendMessage(message);
                                    } else {
                                        getLocalDelivery(address.getProvince_id(), address.getCity_id());
                                    }
                                } else {
                                    getLocalDelivery(address.getProvince_id(), address.getCity_id());
                                }
                            } catch (JSONException e) {
                                getLocalDelivery(address.getProvince_id(), address.getCity_id());
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error, String cacheData) {
                            getLocalDelivery(address.getProvince_id(), address.getCity_id());
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_customer_service:
                if (isLogin()){
                    GetNewServiceUtils.getNewServiceDetails(this);
                }
                break;
            // Opens the address manager with the current address id, or 0 when there is none, and
            // its bean. The result comes back in onActivityResult.
            case R.id.tv_address:
                Intent slectAddress=new Intent(mContext,ShopAddressManager.class);
                long id = 0;
                if (userAddress != null){
                    id = userAddress.getAddr_id();
                }
                slectAddress.putExtra("addid",id);
                slectAddress.putExtra("address",userAddress);
                startActivityForResult(slectAddress, FLAG_SELECT_ADDRESS);
                break;
            case R.id.btn_submit_order:
                // An order that needs delivery or a registered address cannot proceed without an
                // address.
                if ((!TextUtils.isEmpty(is_delivery)&&is_delivery.equals("1"))||(!TextUtils.isEmpty(is_address)&&is_address.equals("1"))) {
                    if ( userAddress == null) {
                        AlertToast("请先填写地址信息!");
                        return;
                    }
                }

                Intent intent=new Intent(mContext,PayGoodsActivity.class);

                JSONArray array=new JSONArray();
                try {
                    JSONObject obj=new JSONObject();
                    obj.put("goods_id", "");
                    obj.put("goods_name", "");
                    obj.put("goods_quantity","1");
                    obj.put("goods_price", "11.00");
                    obj.put("goods_desc", "");

                    array.put(obj);
                    } catch (Exception e) {
        }

         String goods_info = array.toString();

                intent.putExtra("addr_id", "");
                intent.putExtra("old_order_id", "");
                intent.putExtra("order_amount", "25.0");
                intent.putExtra("goods_info",  goods_info);
                intent.putExtra("user_message","");

                // Intent.putExtras copies this bundle over the extras already set, so
                // order_amount, goods_info and addr_id from the bundle replace the earlier values.
                Bundle bundle = new Bundle();
                bundle.putString("good_type", service_type);
                bundle.putString("goods_id", "" + goods_id);
                bundle.putString("goods_name", "" + title);
                // Same rule as setCountPrice, but the raw double is sent unformatted, for example
                // "85.0".
                if(Double.valueOf(price)*number*discount/10+deliver_price-share_money-offline_coupons>0) {
                    bundle.putString("order_amount", "" + (Double.valueOf(price) * number * discount / 10 + deliver_price - share_money - offline_coupons));
                }else {
                    bundle.putString("order_amount", "" + (Double.valueOf(price) * number * discount / 10 + deliver_price));
                }
                bundle.putString("goods_quantity", "" + number);
                bundle.putString("selecter", tv_select.getText().toString());
                bundle.putString("fee", "" +deliver_price);
                bundle.putString("discount", "" + discount);
                bundle.putString("service_type", "" + service_type);
                bundle.putString("is_test_order", "" + TiKuUtils.isShopTest(getUserId_2()));
                bundle.putString("from_device", "");
                bundle.putString("valid_time", "" + valid_time);
                bundle.putString("valid_date", "" + valid_date);
                bundle.putString("fee_rule_label", "" + fee_rule_label);
                bundle.putString("type",""+type);
                bundle.putString("coupon",""+coupon);
                // addr_id is "" when the item needs no registered address; otherwise it is the
                // selected address id.
                if(!is_address.equals("1")){
                    bundle.putString("addr_id", "");
                }else {
                    if(userAddress==null){
                        bundle.putString("addr_id", "0");
                    }else {
                        bundle.putString("addr_id", "" + userAddress.getAddr_id());
                    }

                }

                bundle.putString("goods_info",  GoodsInfo);
                bundle.putString("grounp_rule",  grounp_rule);

                bundle.putString("offline_coupons",  ""+offline_coupons);


                intent.putExtras(bundle);

                startActivity(intent);
                break;

        }
    }
    /**
     * Looks up the first stored price row for the province, and only when delivery is needed and
     * the id is positive. It posts that price as a bare number string; no rows means no message is
     * posted.
     */
    private void getLocalDelivery(Long provinceid, Long cityid){
        if(provinceid>0&&is_delivery.equals("1")){
            List<DeliveryPriceBean> priceList =ProjectApp.getDaoSessionPcc(mContext).getDeliveryPriceBeanDao().queryBuilder().where(DeliveryPriceBeanDao.Properties.PROVINCEID.eq(provinceid)).list();
            if (priceList!=null&&priceList.size()>0){
                Message message=mHandler.obtainMessage();
                message.what =  SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
                message.obj =""+priceList.get(0).getPrice();
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Picker result types 0 and 1 take the returned address and type 2 clears it, while any other
     * type keeps the current one. setAddressText then refreshes the text and the freight.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_SELECT_ADDRESS && resultCode == Activity.RESULT_OK&&data!=null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {

                int type = bundle.getInt("type");
                int setdefault = bundle.getInt("setdefault");


                switch (type){
                    case 0:
                        userAddress = (ShopAddressmanagerBean) bundle.getSerializable("address");//地址
                        break;
                    case 1:
                        userAddress = (ShopAddressmanagerBean) bundle.getSerializable("address");//地址
                        break;
                    case 2:
                        userAddress = null;
                        break;
                }
                setAddressText();
            }
        }
    }
}
