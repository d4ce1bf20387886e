/*
 * Shows an order-confirmation screen for one item of a category, chosen by the "cateid" intent
 * extra, and passes the final order details to PayGoodsActivity. When the screen opens,
 * getShopInfo requests the goods data. Its handler message fills the price, title and image, and
 * only then starts the default-address request, whose own handler message fills the address. Both
 * network callbacks hand their JSON to mHandler, and the fields are set in handleMessage. The
 * checkbox switches between buying one item and buying all "total" items at 0.9 of their combined
 * price, and the submit button sends whichever variant is checked.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.purchase.activity.PayGoodsActivity;
import com.callatra.bean.ShopAddressmanagerBean;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.EventBusAction;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HighQuestionSubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message "what" codes that mHandler switches on to tell goods data from address data.
     */
    private final int SENDMSG_GET_GOODS_INFO = 1;
    private final int SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS = 2;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private final int FLAG_SELECT_ADDRESS = 1001;
    private TextView tv_address;
    private TextView tv_shop_name;
    private TextView tv_shop_price;
    private TextView tv_select;
    private TextView tv_count_price;
    private ShopAddressmanagerBean userAddress;
    private int CateId;
    private ImageView iv_shop;
    private String one_goods;
    private RelativeLayout rl_privilege;
    private CheckBox cb_privilege;
    /**
     * Count of items in the category, from the server's "total"; the bundle option is hidden
     * unless it exceeds 1.
     */
    private int total = 0;
    private String child;
    private double price;
    /**
     * The "#0.00" pattern always prints two decimals and at least one integer digit, so 0.5
     * becomes "0.50" and 27 becomes "27.00".
     */
    private DecimalFormat priceDecimalFormat = new DecimalFormat("#0.00");
    /**
     * The amount shown and sent as order_amount; it is either price or the discounted bundle
     * price.
     */
    private double countPrice;
    private String title;
    private double deliveryPrice;
    private String select;
    private int number;
    private Long goodId;
    private String type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_high_question_submit_order);
    }

    @Override
    public void init() {
        // Registers the click targets and the bundle checkbox, then starts the goods request whose
        // result drives everything else on screen.
        mActionBar.hide();
        CateId = this.getIntent().getIntExtra("cateid", 0);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        rl_privilege = (RelativeLayout) findViewById(R.id.rl_privilege);
        cb_privilege = (CheckBox) findViewById(R.id.cb_privilege);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);
        findViewById(R.id.btn_submit_order).setOnClickListener(this);
        tv_address.setOnClickListener(this);
        cb_privilege.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked means buying all items at 0.9 of their combined price, e.g. total 4
                    // and price 25.0 give 4 × 25.0 × 0.9 = 90.0, shown as "90.00"; unchecked
                    // restores the single-item price.
                    countPrice = total * price * 0.9;
                } else {
                    countPrice = price;
                }
                setCountPrice();
            }
        });
        getShopInfo();
    }

    private void setCountPrice() {
        // The same countPrice goes into both the total line and the item price line, so the item
        // price also shows the bundle amount while the box is checked.
        tv_count_price.setText("合计:￥" + priceDecimalFormat.format(countPrice));
        tv_shop_price.setText("￥" + priceDecimalFormat.format(countPrice));
        if (cb_privilege.isChecked()) {
            // The selection label names the whole bundle with its item count when checked, and the
            // single item's title otherwise; this label text is also sent as "selecter" on submit.
            tv_select.setText(title + " · 全" + total + "期");
        } else {
            tv_select.setText(title + " · " + select);
        }
    }

    private void setAddressText() {
        // A null address clears the view instead of leaving a stale one.
        if (userAddress == null) {
            tv_address.setText("");
            return;
        }
        // Name and mobile are separated by a tab; the second line joins province, city, region and
        // detail with no separator.
        String address = userAddress.getAddr_name() + "	" + userAddress.getAddr_mobile() + "\n" + userAddress.getAddr_province() + userAddress.getAddr_city() + userAddress.getAddr_region() + userAddress.getAddr_detail();
        tv_address.setText(address);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {
        // PAY_SUCCESS closes this screen once payment completes; a new default address drops the
        // current one and fetches it again.
        if (event.equals(EventBusAction.PAY_SUCCESS)) {
            finish();
        } else if (event.equals(EventBusAction.ADDRESS_MANAGER_SET_DEFAULT)) {
            userAddress = null;
            getDefauleAddress();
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
            case R.id.tv_address:
                Intent slectAddress = new Intent(mContext, ShopAddressManager.class);
                // Passes the current address id, or 0 when none is chosen, plus the address object
                // itself, so the picker can mark the current choice.
                long id = 0;
                if (userAddress != null)
                    id = userAddress.getAddr_id();
                slectAddress.putExtra("addid", id);
                slectAddress.putExtra("address", userAddress);
                startActivityForResult(slectAddress, FLAG_SELECT_ADDRESS);
                break;
            case R.id.btn_submit_order:
                // An order is only built when an address exists; otherwise the user is prompted to
                // choose one.
                if (userAddress != null) {
                    Intent i = new Intent(mContext, PayGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("good_type", type);
                    // Every value goes in as a string, so numbers are converted here.
                    bundle.putString("goods_id", goodId + "");
                    bundle.putString("goods_name", "高频考点");
                    bundle.putString("order_amount", priceDecimalFormat.format(countPrice) + "");
                    bundle.putString("goods_price", priceDecimalFormat.format(price));
                    // number is always 1 here; it is set only when goods data arrives.
                    bundle.putString("goods_quantity", number + "");
                    bundle.putString("selecter", tv_select.getText().toString());
                    bundle.putString("fee", deliveryPrice + "");
                    bundle.putString("addr_id", userAddress.getAddr_id() + "");
                    // The goods_info payload follows the checkbox: the "child" array string for
                    // the bundle, the "one_goods" array string for a single item; either can be
                    // null if the server omitted it.
                    if (cb_privilege.isChecked()) {
                        bundle.putString("goods_info", child);
                    }else{
                        bundle.putString("goods_info", one_goods);
                    }
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    AlertToast("请选择地址");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the address picker with RESULT_OK and data are handled.
        if (requestCode == FLAG_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Type 0 or 1 takes the returned address, and type 2 clears it. A missing "type"
                // reads as 0, and any other value keeps the current address. The text is refreshed
                // in every case.
                int type = bundle.getInt("type");
                switch (type) {
                    case 0:
                    case 1:
                        userAddress = (ShopAddressmanagerBean) bundle.getSerializable("address");
                        break;
                    case 2:
                        userAddress = null;
                        break;
                }
                setAddressText();
            }
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefauleAddress() {
        // Runs only after goods data arrives or after a default-address event. Errors are ignored,
        // and nothing is posted unless the code is "200" and "data" is an object.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUserId_2());
        YJYHttpUtils.get2(mContext, "https://pay.example/index.php/Shop/Address/getUserAddress", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jodata = jsonObject.optJSONObject("data");
                        if (jodata != null) {
                            Message message = mHandler.obtainMessage();
                            message.what = SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS;
                            message.obj = jodata;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {

            }
        });
    }

    private void getShopInfo() {
        // The progress dialog is hidden after any response is parsed, including non-200 codes and
        // bad JSON, and on network errors.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", CateId + "");
        map.put("user_id", getUserId_2());
        YJYHttpUtils.get2(mContext, "https://api.example/index.php/HighTest/HighTest/buyCate", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as a string, so a numeric 200 and a string "200" both
                    // match through optString.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jodata = jsonObject.optJSONObject("data");
                        // The data object is posted even when it is null; handleMessage then skips
                        // it.
                        Message messasge = mHandler.obtainMessage();
                        messasge.obj = jodata;
                        messasge.what = SENDMSG_GET_GOODS_INFO;
                        mHandler.sendMessage(messasge);
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    AlertToast(getString(R.string.date_error));
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {
                AlertToast(error.getMessage());
                hideProgressDialog();
            }
        });
    }

    /**
     * Handler handing the parsed JSON from the network callbacks to handleMessage, where the
     * fields and views are set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_GOODS_INFO:
                    JSONObject data = (JSONObject) msg.obj;
                    if (data != null) {
                        // The default-address request starts here, so the address always loads
                        // after the goods data has arrived.
                        getDefauleAddress();
                        type = data.optString("good_type");
                        goodId = data.optLong("goods_id");
                        title = data.optString("cate_name");
                        price = data.optDouble("price");
                        // The total starts at the single-item price and changes only when the
                        // checkbox is toggled.
                        countPrice = price;
                        number = 1;
                        select = data.optString("title");
                        deliveryPrice = 0;
                        // The arrays are kept as JSON text because they are only passed on as the
                        // "goods_info" string at submit.
                        child = data.optJSONArray("child") != null ? data.optJSONArray("child").toString() : null;
                        one_goods = data.optJSONArray("one_goods") != null ? data.optJSONArray("one_goods").toString() : null;

                        ImageLoader.getInstance().displayImage(data.optString("thumb"), iv_shop);
                        tv_shop_name.setText("高频考点");
                        total = data.optInt("total");
                        // With one item or fewer there is nothing to bundle, so the option row is
                        // hidden; otherwise the checkbox label is formatted with the item count.
                        if (total <= 1) {
                            rl_privilege.setVisibility(View.GONE);
                        } else {
                            cb_privilege.setText(String.format(getString(R.string.high_question_submit_order_disc),total));
                            rl_privilege.setVisibility(View.VISIBLE);
                        }
                        setCountPrice();
                    }
                    break;
                case SENDMSG_GET_DEFAULT_ADDRESS_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // The address bean is built straight from the "data" object of the
                    // default-address response.
                    userAddress = new ShopAddressmanagerBean(jsonObject);
                    setAddressText();
                    break;
            }
        }
    };
}
