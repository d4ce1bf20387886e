/*
 * Shows a one-item order confirmation screen. It reads the product, unit price, stock limit and
 * flags from the launching intent, loads the user's default shipping address, works out a freight
 * charge, and on submit sends the total to the payment screen. The network callbacks shown here
 * never update views themselves; they post messages to mHandler, which stores the address or
 * freight and then refreshes the text. Loading an address leads to freight: setAddressText calls
 * getDeliveryPrice when is_delivery is "1", and each freight result ends in setCountPrice. The
 * total shown on screen and the total sent on submit are both unit price times chosen quantity
 * plus deliveryPrice.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.callatra.activity.purchase.activity.PayGoodsActivity;
import com.callatra.bean.DeliveryPriceBean;
import com.callatra.bean.DeliveryPriceBeanDao;
import com.callatra.bean.ShopAddressmanagerBean;
import com.callatra.bean.ShopTheDisciplineLableBean;
import com.callatra.bean.ShopTheSubjectLableBean;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.DisplayImageOptionsHelper;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.ShopNumber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_address, tv_shop_name, tv_shop_price, tv_select,
            tv_count_price, tv_freight,tv2;
    private ShopNumber sn_number;
    private ImageView iv_shop;
    private RelativeLayout rl_number,rl_freight;
    private ShopAddressmanagerBean userAddress;
    /**
     * Message codes for mHandler. The address lookup posts code 1. Freight results, and the
     * no-address case, post code 2.
     */
    private final int SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS = 1;
    private final int SENDMSG_GET_DELIVERY_PRICE_SUCCESS = 2;
    /**
     * Request code that onActivityResult matches to tell a result from the address screen apart
     * from other results.
     */
    private final int FLAG_SELECT_ADDRESS = 1001;
    private String type, url_image, delivery_txt, price;
    private String goodsInfo;
    private View ll_line;
    private Long goodId = 0L;
    private String title = "";
    /**
     * count is the stock limit taken from the extras (default 1) and caps the quantity widget.
     * number is the chosen quantity and starts at 1, so the first total covers one unit.
     */
    private int count,number = 1;
    private DecimalFormat priceDecimalFormat;
    private ArrayList<ShopTheSubjectLableBean> subjectSlectorList;
    private ArrayList<ShopTheDisciplineLableBean> disciplineSelectorList;
    private String serviceType = "1";

    /**
     * Set after the quantity first reaches the stock limit, so the over-stock toast appears only
     * when the user tries to go past the limit again.
     */
    private boolean isFirstShow;
    private LinearLayout ll_delivery;
    /**
     * Freight added to every total. It stays 0.0 unless a price arrives while is_delivery is "1".
     */
    private double deliveryPrice;

    private String is_show_num;
    /**
     * Starts as "0", but init overwrites it with the raw extra, which becomes null when the extra
     * is absent. This is why the checks below test for null or use TextUtils.isEmpty.
     */
    private String is_delivery = "0";

    /**
     * Made with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds the activity. Work posted from network callbacks therefore updates views on that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS:
                    JSONObject data_1 = (JSONObject) msg.obj;
                    userAddress = new ShopAddressmanagerBean(data_1);
                    setAddressText();
                    break;
                case SENDMSG_GET_DELIVERY_PRICE_SUCCESS:
                    String priceData = (String)msg.obj;

                    // The freight string is parsed only when delivery applies, and it must then be
                    // numeric. For example, "8" gives 8.0. Otherwise the charge is forced to 0.0,
                    // although the label below still shows the raw string.
                    if("1".equals(is_delivery)){
                        deliveryPrice = Double.valueOf(priceData);
                    }else{
                        deliveryPrice = 0.0;
                    }
                    tv_freight.setText(priceData);
                    setCountPrice();
                    break;
                default:
                    break;
            }
        }

    };

    //设置地址的文本
    private void setAddressText() {
        // With no address, a freight message of "0.0" is posted, so the handler still runs and
        // resets the freight label and the total.
        if (userAddress == null) {
            tv_address.setText("");
            Message message = mHandler.obtainMessage();
            message.what = SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
            message.obj = "0.0";
            mHandler.sendMessage(message);
        } else {
            String s = userAddress.getAddr_name() + "\t" + userAddress.getAddr_mobile() + "\n" + userAddress.getAddr_province() + userAddress.getAddr_city() + userAddress.getAddr_region() + userAddress.getAddr_detail();
            tv_address.setText(s);


            // Freight is fetched only for delivered goods. Without delivery, the label and total
            // keep their earlier values.
            if(is_delivery!=null && is_delivery.equals("1")){
                getDeliveryPrice();
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_submit_order);
    }

    /**
     * Whether an address section is shown and required. Unlike is_delivery, it is read with a
     * default, so it is never null after init.
     */
    private String is_address = "0";

    @Override
    public void init() {

        // Pattern "#0.00" always keeps two decimals and at least one integer digit. For example,
        // 0.5 formats as "0.50" and 33 as "33.00".
        priceDecimalFormat = new DecimalFormat("#0.00");

        mActionBar.hide();
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv2=(TextView) findViewById(R.id.tv2);
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        sn_number = (ShopNumber) findViewById(R.id.sn_number);
        ll_line = findViewById(R.id.ll_line);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        rl_freight = (RelativeLayout) findViewById(R.id.rl_freight);
        ll_delivery = (LinearLayout) findViewById(R.id.ll_delivery);
        // Without extras, price stays null. Any later price calculation, such as in the quantity
        // listener or on submit, would then fail to parse it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");

            goodId = bundle.getLong("goodis");
            is_delivery = bundle.getString("is_delivery");
            is_address = bundle.getString("is_address", "0");
            is_show_num = bundle.getString("is_show_num");
            title = bundle.getString("title");
            serviceType = bundle.getString("service_type");
            tv_shop_name.setText(title);
            String selected = bundle.getString("selected");
            delivery_txt = bundle.getString("delivery_txt");
            // Stock limit for the quantity widget. It falls back to 1, which stops the quantity at
            // one unit.
            count = bundle.getInt("count", 1);

            url_image = bundle.getString("urlimage");
            subjectSlectorList = bundle.getParcelableArrayList("subjectSelect");
            ImageLoader.getInstance().displayImage(
                    url_image, iv_shop,
                    DisplayImageOptionsHelper.getNullDisplayImageOptions()
            );
            goodsInfo = bundle.getString("goodsInfo");
            // Removes the label prefix from the selection text, so only the chosen options are
            // shown and later sent on submit as "selecter".
            if (selected != null)
                selected = selected.replace("已选择:", "");

            tv_select.setText(selected);
            price = bundle.getString("price");

            tv_shop_price.setText(price);

            // Runs before any address or freight is known, so the first total is simply the unit
            // price times 1.
            setCountPrice();

            sn_number.setMaxNumber(count);

            if (is_show_num != null && is_show_num.equals("1")) {

                rl_number.setVisibility(View.VISIBLE);
            } else {
                rl_number.setVisibility(View.GONE);
            }
            // The freight row and divider are only ever made visible here. When is_address is not
            // "1", only the delivery block is hidden, and the other two keep their layout
            // visibility.
            if(is_address.equals("1")){
                rl_freight.setVisibility(View.VISIBLE);
                ll_line.setVisibility(View.VISIBLE);
                ll_delivery.setVisibility(View.VISIBLE);
            }else{
                ll_delivery.setVisibility(View.GONE);
            }

        }

        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);
        findViewById(R.id.btn_submit_order).setOnClickListener(this);
        tv_address.setOnClickListener(this);
        // Each quantity change sets number, shows the line total for the items in the price label,
        // and recomputes the grand total. For example, price "12.5" and num 3 show "37.50".
        sn_number.setNumberChange(new ShopNumber.numberChnage() {
            @Override
            public void numberChanged(int num) {
                // The first time num reaches count, only the flag is set. A toast appears when a
                // later change still gives count. Any other value clears the flag.
                if (num == count) {
                    if (isFirstShow) Toast.makeText(mContext, "数量超出库存数量", Toast.LENGTH_SHORT).show();
                    isFirstShow = true;
                } else {
                    isFirstShow = false;
                }
                number = num;
                Double p = Double.valueOf(price);
                double countPrice = num * p;
                tv_shop_price.setText(priceDecimalFormat.format(countPrice) + "");
                setCountPrice();
            }
        });
        //初始化基本信息结束


        getDefauleAddress();


    }

    /**
     * Grand total = unit price × number + deliveryPrice, formatted with two decimals. For example,
     * price "12.5", number 2 and freight 8.0 give 33.00. price must be a numeric string.
     */
    private void setCountPrice(){
        tv_count_price.setText("合计:￥" + priceDecimalFormat.format(Double.valueOf(price) * number +deliveryPrice));
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String action) {
        // A successful payment closes this screen. A change of default address clears the current
        // one and fetches it again, so the screen follows the new default.
        if (action.equals(EventBusAction.PAY_SUCCESS)) {
            finish();
        }else if(action.equals(EventBusAction.ADDRESS_MANAGER_SET_DEFAULT)){
            userAddress = null;
            getDefauleAddress();
        }
    }

    /**
     * Turns each discipline bean into one object with five keys. A null or empty list gives an
     * empty array. If a put fails, the partly filled object is still added.
     */
    private JSONArray getDisciplineJsonArray() {
        JSONArray jsonArray = new JSONArray();
        if (disciplineSelectorList != null && disciplineSelectorList.size() > 0) {
            for (ShopTheDisciplineLableBean bean : disciplineSelectorList) {
                JSONObject json = new JSONObject();
                try {
                    json.put("cid", bean.getCid());
                    json.put("cname", bean.getCname());
                    json.put("price", bean.getPrice());
                    json.put("price_discount", bean.getPrice_discount());
                    json.put("discount", bean.getDiscount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(json);
            }
        }

        return jsonArray;
    }
    //获取默认地址
    private void getDefauleAddress() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUserId_2());
        YJYHttpUtils.get2(
                mContext,
                "https://pay.shop-api.example/index.php/Shop/Address/getUserAddress", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String tag) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "200" with a non-null "data" object is used. Any other
                            // reply, a parse error or a request error leaves the address
                            // unchanged.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS;
                                    message.obj = data;
                                    mHandler.sendMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, String tag) {
                    }
                }
        );
    }

    private void getDeliveryPrice(){

        // With no address, the freight is set to zero and the total is refreshed at once, without
        // a request.
        if(userAddress == null){
            deliveryPrice = 0.0;
            setCountPrice();
        }else{

            // The stored price is posted straight away, so a freight value appears before the
            // network reply. A later successful reply replaces it, because each message overwrites
            // deliveryPrice.
            getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());


            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", getUserId_2());
            map.put("province_id",userAddress.getProvince_id()+"");
            map.put("city_id",userAddress.getCity_id()+"");
            YJYHttpUtils.get2(
                    mContext,
                    "https://pay.shop-api.example/index.php/Shop/Address/getDeliveryPriceNew", map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response, String tag) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("code").equals("200")) {
                                    String data = jsonObject.optString("data");

                                    // An empty "data", a non-200 code, a JSON error or a request
                                    // error all fall back to the stored price for the province.
                                    if (!TextUtils.isEmpty(data)) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
                                        message.obj = data;
                                        mHandler.sendMessage(message);
                                    }else{

                                        getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());
                                    }
                                }else{
                                    getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());
                                }
                            } catch (JSONException e) {
                                getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());
                                e.printStackTrace();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error, String tag) {
                            getLocalDelivery(userAddress.getProvince_id(),userAddress.getCity_id());
                        }
                    }
            );
        }

    }

    private void getLocalDelivery(Long provinceid,Long cityId){

        // Needs a positive province id and delivery enabled. Only the province is used to filter
        // the stored prices. When several rows match, the first row's price is posted. When none
        // match, nothing is posted and the earlier freight stays.
        if (provinceid > 0 && is_delivery.equals("1")){

            List<DeliveryPriceBean> priceList = ProjectApp.getDaoSessionPcc(mContext).getDeliveryPriceBeanDao().queryBuilder()
                    .where(DeliveryPriceBeanDao.Properties.PROVINCEID.eq(provinceid)).list();
            if(priceList != null && priceList.size()>0){
                Message message = mHandler.obtainMessage();
                message.what = SENDMSG_GET_DELIVERY_PRICE_SUCCESS;
                message.obj = priceList.get(0).getPrice()+"";
                mHandler.sendMessage(message);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_customer_service:
                if (isLogin()) {
                    GetNewServiceUtils.getNewServiceDetails(this);
                }
                break;
            case R.id.tv_address:
                Intent slectAddress = new Intent(mContext, ShopAddressManager.class);
                // The address screen gets id 0 when no address is chosen yet, along with the
                // current bean, which may be null.
                long id = 0L;
                if (userAddress != null) {
                    id = userAddress.getAddr_id();
                }
                slectAddress.putExtra("addid", id);

                slectAddress.putExtra("address", userAddress);

                startActivityForResult(slectAddress, FLAG_SELECT_ADDRESS);
                break;
            // 提交订单，跳转支付
            case R.id.btn_submit_order:

                // An address is required when the goods are delivered or the address section is
                // shown. Leaving the switch here stops the payment screen from opening.
                if((!TextUtils.isEmpty(is_delivery) && is_delivery.equals("1")) || (!TextUtils.isEmpty(is_address) && is_address.equals("1"))){
                    if(userAddress == null){
                        AlertToast("请先填写地址信息!");
                        break;
                    }
                }
                Intent i = new Intent(mContext, PayGoodsActivity.class);
                String figure = "25.0";
                JSONArray array = new JSONArray();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("goods_id", "");
                    obj.put("goods_name", "");
                    obj.put("goods_quantity", "1");
                    obj.put("goods_price", "11.00");
                    obj.put("goods_desc", "");
                    array.put(obj);
                } catch (Exception e) {
                }
                String goods_info = array.toString();
                i.putExtra("addr_id", "");
                i.putExtra("old_order_id", "");
                i.putExtra("order_amount", figure);
                i.putExtra("goods_info", goods_info);
                i.putExtra("user_message", "");

                // putExtras merges this bundle into the intent. Values here replace the earlier
                // extras with the same keys: order_amount, goods_info and addr_id.
                Bundle bundle=new Bundle();
                bundle.putString("good_type", serviceType);
                bundle.putString("goods_id", goodId+"");
                bundle.putString("goods_name", title+"");
                // Same sum as setCountPrice but not formatted. For example, price "12.5", number 2
                // and freight 8.0 send "33.0".
                bundle.putString("order_amount", (Double.valueOf(price) * number+deliveryPrice)+"");
                bundle.putString("goods_quantity", number+"");
                bundle.putString("selecter", tv_select.getText().toString());
                bundle.putString("fee", deliveryPrice+"");
                bundle.putString("goods_price", price);
                // Without an address, addr_id is "0", which matches the id used when opening the
                // address screen.
                if(userAddress == null){
                    bundle.putString("addr_id","0");
                }else{
                    bundle.putString("addr_id", userAddress.getAddr_id()+"");
                }
                bundle.putString("goods_info", goodsInfo);
                i.putExtras(bundle);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_SELECT_ADDRESS && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A missing "type" reads as 0 and is treated like the set-default case, which
                    // reads "address" as that case does.
                    int type = bundle.getInt("type");
                    bundle.getInt("setdefault");
                    // Types 0 and 1 take the returned address, and type 2 clears it. Any other
                    // type keeps the current address, but the text and freight are still refreshed
                    // below.
                    switch (type) {
                        case 0:
                            //设置默认地址
                            userAddress = (ShopAddressmanagerBean) bundle.getSerializable("address");
                            break;
                        case 1:
                            //选择了地址
                            userAddress = (ShopAddressmanagerBean) bundle.getSerializable("address");

                            break;
                        case 2:
                            //什么都没有选择
                            userAddress = null;
                            break;
                    }
                    setAddressText();
                }
            }
        }
    }
}
