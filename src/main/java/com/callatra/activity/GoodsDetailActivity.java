/*
 * Shows one shop item: it reads the item passed in the launching intent, fetches its details over
 * HTTP, and renders a looping image gallery, prices, label chips and a list of content images
 * under two header views. The network callback hands the JSON to mHandler, which builds
 * goodsDetailBean and calls initViewDate; every click path checks that bean first and refetches
 * when it is still null. For combination items, initViewDate fills mBookList, mSubjectMap and
 * mDisciplineMap. SelectGoodsPopupWindow reads those collections and reports the chosen options
 * back, updating slectJson, is_address, is_delivery, isShowNum and count. goBuy then passes all of
 * these to SubmitOrderActivity.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.AdGoodsAdapter;
import com.callatra.adapter.ImageListAdapter;
import com.callatra.bean.GoodsDetailBean;
import com.callatra.bean.GoodsDetailBooksBean;
import com.callatra.bean.GoodsDisciplineBean;
import com.callatra.bean.GoodsSubjectBean;
import com.callatra.bean.ShopSonBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.DetailGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品详情页
 */
@SuppressWarnings("ALL")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Constant values compared with the item's service_type and is_show_type strings. SINGLE_GOODS
     * and SHOW_BOOKS are both "1", so each is only meaningful against its own field: service_type
     * for the goods kind, is_show_type for whether books are listed.
     */
    public interface GOODSDETAIL_TYPE {
        /**
         * 单品
         */
        String SINGLE_GOODS = "1";

        /**
         * 组合商品
         */
        String RECOMBINATION_GOODS = "2";

        /**
         * 是否显示含有的科目
         */
        String SHOW_BOOKS = "1";
        /**
         * 是否显示含有的科目
         */
        String NOT_SHOW_BOOKS = "0";

    }

    private AlphaImageView iv_left_back;
    DetailGallery gallery1;
    AdGoodsAdapter adAdapter;
    private ImageListAdapter mImageListAdapter;
    /**
     * Daemon timer created in setContentView; it drives the gallery's auto-advance task and is
     * cancelled in onDestroy so that task stops with the page.
     */
    private Timer mTimer;
    private LinearLayout llay_point;

    /**
     * Message.what codes for mHandler. Both codes have a case in handleMessage.
     */
    private final int SENDMSG_GET_GOODSINFO_SUCCESS = 1;
    private final int SENDMSG_GET_GOODSINFO_FAILE = -1;

    /**
     * Gallery image URLs taken from the item's img JSON array; its size also sets how many
     * indicator dots onItemSelected draws.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Content image URLs shown as the ListView rows below the two headers; the same list object is
     * handed to ImageListAdapter.
     */
    private List<String> lsit = new ArrayList<>();


    /**
     * Item passed by the caller under the "shopBean" extra; its goods id and "from" value are the
     * request parameters, and with no extra nothing is fetched.
     */
    private ShopSonBean shopBean = null;
    private GoodsDetailBean goodsDetailBean = null;
    private TextView tv_gallery_title;
    private TextView tv_title;
    private TextView tv_sold_out;
    private TextView tv_original_price;
    private TextView tv_scale_price;
    private TextView tv_scale;
    private LinearLayout ll_description;
    private Button btn_buy;

    /**
     * Book (category) entries for a combination item, rebuilt on each initViewDate; with
     * is_show_type "0" it holds one placeholder whose cateid is "0".
     */
    private List<GoodsDetailBooksBean> mBookList = new ArrayList<>();

    /**
     * Subjects keyed by book cateid, and disciplines keyed by subject sid + "sid" + cateid; for
     * example, sid "12" under cateid "3" gives the key "12sid3".
     */
    private Map<String, List<GoodsSubjectBean>> mSubjectMap = new HashMap<>();
    private Map<String, List<GoodsDisciplineBean>> mDisciplineMap = new HashMap<>();
    private TextView tv_selector_subject;

    private LinearLayout ll_top;
    private LinearLayout ll_table;
    private TextView titledata;
    private ImageView iv_top_detail;

    private View headerView;
    private View headerView2;
    private ListView mlv_shop_detail;


    private LayoutInflater mLayoutinflater;

    /**
     * Created on the thread that constructs the activity, so the HTTP callback's messages are
     * handled there, and the bean is built and the views updated on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_GOODSINFO_SUCCESS:
                    JSONObject data = (JSONObject) msg.obj;
                    goodsDetailBean = new GoodsDetailBean(data);
                    initViewDate();
                    break;
                case SENDMSG_GET_GOODSINFO_FAILE:
                    AlertToast(R.string.please_check_your_network);
                    break;
            }

        }
    };
    /**
     * noSelectText is also the marker onClick compares against: while the selector shows exactly
     * this text, buying opens the popup instead of ordering.
     */
    private String selectText = "已选择:";
    private String noSelectText = "选择科目及学科";

    @Override
    public void setContentView() {
        // The timer must exist before init runs, because initViewDate only schedules the gallery
        // task when mTimer is non-null.
        mTimer = new Timer(true);
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    public void init() {
        mActionBar.hide();
        mLayoutinflater = LayoutInflater.from(mContext);

        // Both headers are inflated with no parent; their child views are looked up here and they
        // become ListView headers further down.
        headerView = mLayoutinflater.inflate(R.layout.view_shop_detail_header, null);
        headerView2 = mLayoutinflater.inflate(R.layout.view_shop_detail_header2, null);

        // Extras may be absent; shopBean then stays null and the fetch at the end of init is
        // skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shopBean = (ShopSonBean) extras.getSerializable("shopBean");
        }
        llay_point = (LinearLayout) headerView.findViewById(R.id.linearLayout2);
        tv_gallery_title = (TextView) headerView.findViewById(R.id.tv_gallery_title);
        gallery1 = (DetailGallery) headerView.findViewById(R.id.detailGallery1);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        ll_table = (LinearLayout) headerView2.findViewById(R.id.ll_tablle);

        iv_top_detail = (ImageView) headerView.findViewById(R.id.iv_top_detail);


        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_sold_out = (TextView) headerView.findViewById(R.id.tv_sold_out);
        tv_original_price = (TextView) headerView.findViewById(R.id.tv_original_price);

        tv_scale_price = (TextView) headerView.findViewById(R.id.tv_scale_price);
        tv_scale = (TextView) headerView.findViewById(R.id.tv_scale);
        ll_description = (LinearLayout) headerView.findViewById(R.id.ll_description);
        tv_selector_subject = (TextView) headerView.findViewById(R.id.tv_selector_subject);

        btn_buy = (Button) findViewById(R.id.btn_buy);
        mlv_shop_detail = (ListView) findViewById(R.id.mlv_shop_detail);


        // The strike-through flag is added to the existing paint flags.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);

        headerView2.findViewById(R.id.tv_user_evaluate).setOnClickListener(this);
        findViewById(R.id.tv_user_evaluate2).setOnClickListener(this);
        tv_selector_subject.setOnClickListener(this);
        btn_buy.setOnClickListener(this);

        gallery1.setOnItemSelectedListener(onItemSelectedListener);




        // The headers are added before setAdapter; on older Android versions, ListView accepts
        // headers only before an adapter is set.
        mlv_shop_detail.addHeaderView(headerView);
        mlv_shop_detail.addHeaderView(headerView2);

        mImageListAdapter = new ImageListAdapter(mContext, lsit);
        mlv_shop_detail.setAdapter(mImageListAdapter);
        mlv_shop_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int fistitem, int visibleItemCount, int totalItemCount) {
                // fistitem is the index of the first visible row, with headers counted. Once
                // headerView (index 0) has scrolled off, the pinned ll_top bar is shown; while it
                // is visible, the bar is hidden.
                if (fistitem >= 1) {
                    ll_top.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.GONE);
                }
            }
        });
        // This is the only automatic fetch; later fetches happen only from clicks made while
        // goodsDetailBean is still null.
        if (shopBean != null) {
            getShopInfo();
        }
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer also discards the scheduled gallery task, so it stops running after
        // the page is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onEventMainThread(String action) {

    }

    /**
     * 获取商品信息
     */
    private void getShopInfo() {
        // user_id comes from shared preferences; "from" falls back to "0" when the item has none.
        Map<String, String> map = new HashMap<>();
        map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("goods_id", shopBean.getGoods_id());
        map.put("from", TextUtils.isEmpty(shopBean.getFrom())?"0":shopBean.getFrom());
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/goods/goods/get_goods", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String url) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "200" counts as success; its data object goes through mHandler.
                    // Any other code shows the server's message, and a JSON parse failure shows
                    // the date_error string.
                    if (jsonObject.optString("code").equals("200")) {


                        Message msg = mHandler.obtainMessage();
                        msg.what = SENDMSG_GET_GOODSINFO_SUCCESS;
                        msg.obj = jsonObject.optJSONObject("data");
                        mHandler.sendMessage(msg);

                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(R.string.date_error);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String url) {
                // Network failures are routed through the handler too, so the toast is raised from
                // handleMessage.
                mHandler.sendEmptyMessage(SENDMSG_GET_GOODSINFO_FAILE);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initViewDate() {
        // Resets the order payload to an empty JSON array "[]", so a combination item starts with
        // no selection until the popup reports one.
        slectJson = new JSONArray().toString();
        if (goodsDetailBean != null) {
            try {
                if (imgList.size() > 0) {
                    imgList.clear();
                }
                // The img field is parsed as a JSON array of URL strings; if parsing throws, the
                // catch below skips the rest of the gallery setup.
                JSONArray photoDate = new JSONArray(goodsDetailBean.getImg());
                for (int i = 0; i < photoDate.length(); i++) {
                    imgList.add(photoDate.getString(i));
                }
                adAdapter = new AdGoodsAdapter(GoodsDetailActivity.this, imgList);
                gallery1.setAdapter(adAdapter);
                // Any earlier auto-advance task is cancelled before a new one is scheduled, so
                // repeated loads leave one task firing every 10 s after a 10 s delay.
                if (mTimer != null) {
                    if (gallery1.task != null) {
                        gallery1.task.cancel();
                    }
                    gallery1.task = gallery1.initTask();
                    mTimer.schedule(gallery1.task, 10000, 10000);
                }
                // Starts the gallery at a high position. With 3 images the position is (3+1)*100 =
                // 400, and onItemSelected maps it to dot 400 % 3 = 1, the second dot.
                gallery1.setSelection((imgList.size() + 1) * 100);
                gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (!CommonUtil.isFastClick()) {
                            if (isLogin()) {
                                if (imgList.size() < 0) {
                                    AlertToast("加载失败");
                                }
                            }
                        }
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }




            tv_title.setText(goodsDetailBean.getTitle());
            tv_sold_out.setText(goodsDetailBean.getSale());
            tv_original_price.setText(goodsDetailBean.getPrice());

            // The discount is a 10-based value, so values below 10 mean a markdown. For example,
            // 8.5 shows "8.5折" and the discounted price next to the struck-through original; 10 or
            // more shows the plain price and hides both the badge and the original.
            double discount = Double.valueOf(goodsDetailBean.getDiscount());
            if (discount < 10) {
                tv_scale.setText(discount + "折");
                tv_scale.setVisibility(View.VISIBLE);
                tv_scale_price.setText(goodsDetailBean.getPrice_discount());
                tv_original_price.setVisibility(View.VISIBLE);
            } else {
                tv_scale_price.setText(goodsDetailBean.getPrice());
                tv_scale.setVisibility(View.GONE);
                tv_original_price.setVisibility(View.GONE);
            }
            try {
                // All three arrays are parsed before any view is touched, so one malformed field
                // skips the labels, content images and option parsing together.
                JSONArray content_img_urlArray = new JSONArray(goodsDetailBean.getContent_img_url());
                JSONArray descriptionArray = new JSONArray(goodsDetailBean.getLabel_data());
                JSONArray set_meal_arrayArray = new JSONArray(goodsDetailBean.getSet_meal_array());

                if (descriptionArray != null && descriptionArray.length() > 0) {
                    LayoutInflater mLayoutinflater = LayoutInflater.from(mContext);
                    for (int i = 0; i < descriptionArray.length(); i++) {
                        View view = mLayoutinflater.inflate(R.layout.view_shop_detaile_description, null);
                        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                        try {
                            tv_text.setText(descriptionArray.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Weight 1 with zero extra width rules makes the label chips share the
                        // row's width equally.
                        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layout.weight = 1;
                        layout.gravity = Gravity.CENTER_HORIZONTAL;
                        ll_description.addView(view, layout);
                    }
                }
                if (content_img_urlArray != null && content_img_urlArray.length() > 0) {

                    // The content URLs replace the previous ones in the shared lsit, and the list
                    // is then shown through an ImageListAdapter set on the ListView.
                    lsit.clear();
                    for (int i = 0; i < content_img_urlArray.length(); i++) {
                        lsit.add(content_img_urlArray.optString(i));
                    }
                    if (mImageListAdapter == null) {
                        mImageListAdapter.notifyDataSetChanged();
                    } else {
                        mImageListAdapter = new ImageListAdapter(mContext, lsit);
                        mlv_shop_detail.setAdapter(mImageListAdapter);
                    }
                }


                // Single items need no option popup: the selector already reads "已选择:" plus the
                // title. That text differs from noSelectText, so btn_buy goes straight to goBuy.
                if (goodsDetailBean.getService_type().equals(GOODSDETAIL_TYPE.SINGLE_GOODS)) {//单个商品
                    tv_selector_subject.setText(selectText + goodsDetailBean.getTitle());

                    // For a single item the whole set_meal_array string is the order payload, and
                    // the address, delivery, show-number and count values come from the item
                    // itself.
                    slectJson = goodsDetailBean.getSet_meal_array();
                    is_address = goodsDetailBean.getIs_address();
                    is_delivery = goodsDetailBean.getIs_delivery();
                    isShowNum = goodsDetailBean.getIs_show_num();
                    count = goodsDetailBean.getCount();

                } else if (goodsDetailBean.getService_type().equals(GOODSDETAIL_TYPE.RECOMBINATION_GOODS)) {//组合商品
                    mBookList.clear();
                    mSubjectMap.clear();
                    mDisciplineMap.clear();
                    // The three collections are cleared first so a reload does not duplicate
                    // entries. When books are shown, each set_meal entry is a book with a
                    // "subject" array, and each subject may carry a "child" array of disciplines.
                    if (goodsDetailBean.getIs_show_type().equals(GOODSDETAIL_TYPE.SHOW_BOOKS)) {//显示科目
                        if (set_meal_arrayArray != null && set_meal_arrayArray.length() > 0) {
                            for (int i = 0; i < set_meal_arrayArray.length(); i++) {
                                JSONObject object = set_meal_arrayArray.optJSONObject(i);
                                mBookList.add(new GoodsDetailBooksBean(object));
                                JSONArray subject = object.optJSONArray("subject");

                                if (subject != null && subject.length() > 0) {
                                    List<GoodsSubjectBean> listSubject = new ArrayList<>();
                                    for (int j = 0; j < subject.length(); j++) {
                                        JSONObject subjectObject = subject.optJSONObject(j);
                                        listSubject.add(new GoodsSubjectBean(subjectObject));
                                        JSONArray child = subjectObject.optJSONArray("child");
                                        if (child != null && child.length() > 0) {
                                            List<GoodsDisciplineBean> disciplineList = new ArrayList<>();
                                            for (int k = 0; k < child.length(); k++) {
                                                disciplineList.add(new GoodsDisciplineBean(child.optJSONObject(k)));
                                            }
                                            // The key joins the subject sid with the owning book's
                                            // cateid, so the same sid under different books maps
                                            // to separate discipline lists.
                                            mDisciplineMap.put(subjectObject.optString("sid") + "sid" + mBookList.get(i).getCateid(), disciplineList);
                                        }
                                    }
                                    // Books whose subject array is missing or empty get no
                                    // mSubjectMap entry, although they are still added to
                                    // mBookList.
                                    mSubjectMap.put(object.optString("cateid"), listSubject);
                                }
                            }
                        }
                    } else if (goodsDetailBean.getIs_show_type().equals(GOODSDETAIL_TYPE.NOT_SHOW_BOOKS)) {//不显示科目

                        // Without books, set_meal_array holds the subjects directly. Discipline
                        // keys are the sid plus "sid" with no cateid, e.g. "12sid".
                        if (set_meal_arrayArray != null && set_meal_arrayArray.length() > 0) {
                            List<GoodsSubjectBean> listSubject = new ArrayList<>();
                            for (int i = 0; i < set_meal_arrayArray.length(); i++) {
                                JSONObject subjectObject = set_meal_arrayArray.optJSONObject(i);
                                listSubject.add(new GoodsSubjectBean(subjectObject));
                                JSONArray child = subjectObject.optJSONArray("child");
                                if (child != null && child.length() > 0) {
                                    List<GoodsDisciplineBean> disciplineList = new ArrayList<>();
                                    for (int k = 0; k < child.length(); k++) {
                                        disciplineList.add(new GoodsDisciplineBean(child.optJSONObject(k)));
                                    }
                                    mDisciplineMap.put(subjectObject.optString("sid") + "sid", disciplineList);
                                }
                            }
                            // All subjects go under the key "0", matched by a single placeholder
                            // book whose cateid is "0", so the popup can treat both shapes as
                            // books → subjects → disciplines.
                            mSubjectMap.put("0", listSubject);
                            GoodsDetailBooksBean booksBean = new GoodsDetailBooksBean();
                            booksBean.setCateid("0");
                            booksBean.setCatename("name");
                            mBookList.add(booksBean);
                        }
                    }


                }


            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }


    }

    /**
     * Order values sent by goBuy. The defaults hold until initViewDate (single item) or the popup
     * callback (combination) sets them.
     */
    private String slectJson;
    private String is_address = "0";
    private String is_delivery = "0";
    private int count = 1;
    private String isShowNum = "0";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_customer_service://点击客服
                GetNewServiceUtils.getNewServiceDetails(GoodsDetailActivity.this);
                break;
            case R.id.tv_user_evaluate://点击跳转评论页
            case R.id.tv_user_evaluate2:
                if (goodsDetailBean != null) {
                    Intent intentEvaluate = new Intent(mContext, GoodsCommentActivity.class);
                    String goods_id = goodsDetailBean.getGoods_id();
                    // An empty goods id is passed as 0; otherwise the id string is parsed as a
                    // long for the comment screen.
                    intentEvaluate.putExtra("goodsid", TextUtils.isEmpty(goods_id) ? 0 : Long.valueOf(goods_id));
                    startActivity(intentEvaluate);
                }
                break;
            case R.id.btn_buy://点击购买
            case R.id.btn_buy2:
                if (goodsDetailBean != null) {
                    String charSequence = tv_selector_subject.getText().toString();
                    // The selector text decides the path: the exact noSelectText means no choice
                    // has been made yet, so the popup opens to collect one.
                    if (charSequence.equals(noSelectText)) {
                        showGoodsPopupWindow();
                    } else {
                        // Closes the popup if it is open, since this handler also serves the
                        // popup's own buy button.
                        dissGoodsPopupWindow();
                        goBuy();
                    }
                } else {
                    // Clicking before the details arrive starts a new fetch instead of acting.
                    getShopInfo();
                }
                break;
            case R.id.tv_selector_subject:
                if (goodsDetailBean != null) {
                    // Only combination items open the selector; for single items this click does
                    // nothing.
                    if (goodsDetailBean.getService_type().equals(GOODSDETAIL_TYPE.RECOMBINATION_GOODS)) {
                        showGoodsPopupWindow();
                    }
                } else {
                    getShopInfo();
                }

                break;
        }
    }

    /**
     * 购买
     */
    private void goBuy() {

        // Blocks ordering a single item whose stock is counted (is_count "1") and has run out
        // (count ≤ 0), showing the item's no_content text. Combination items skip this check.
        if (goodsDetailBean.getService_type().equals(GOODSDETAIL_TYPE.SINGLE_GOODS) && goodsDetailBean.getIs_count().equals("1") && goodsDetailBean.getCount() <= 0) {
            AlertToast(goodsDetailBean.getNo_content());
        } else {

            Intent intent = new Intent(mContext, SubmitOrderActivity.class);

            Bundle bundle = new Bundle();
            bundle.putLong("goodis", Long.valueOf(goodsDetailBean.getGoods_id()));
            // The price is taken from the displayed text with the currency sign removed, so
            // "￥99.00" is sent as "99.00"; it is whatever the discount branch or the popup last
            // showed.
            bundle.putString("price", tv_scale_price.getText().toString().replace("￥", ""));
            bundle.putString("type", goodsDetailBean.getType());
            bundle.putString("is_show_num", isShowNum);


            bundle.putString("is_delivery", is_delivery);//是否有快递
            bundle.putString("is_address", is_address);//是否显示地址
            bundle.putString("delivery_txt", goodsDetailBean.getDelivery_txt());//快递信息

            bundle.putString("urlimage", goodsDetailBean.getThumb_url());
            bundle.putString("service_type", goodsDetailBean.getService_type());
            bundle.putInt("count", count);
            bundle.putString("title", tv_title.getText().toString());


            bundle.putString("selected", tv_selector_subject.getText().toString());
            // goodsInfo is slectJson: "[]" after a load, the set_meal_array for single items, or
            // the popup's selection JSON.
            bundle.putString("goodsInfo", slectJson);

            intent.putExtras(bundle);
            startActivity(intent);
        }


    }

    private void showGoodsPopupWindow() {

        if (goodsDetailBean != null) {
            //显示窗口
            if (goodsPopupWindow == null) {
                // Built once, on the first show, and then reused; it is given the same list and
                // map objects that initViewDate clears and refills in place.
                goodsPopupWindow = new SelectGoodsPopupWindow(mContext, goodsDetailBean, mBookList, mSubjectMap, mDisciplineMap, new SelectGoodsPopupWindow.SelectGoodsChange() {
                    @Override
                    public void selectChange(String selectBooksbeanContent, String selectDisciPlinebeanContent, String selectPrice, String goodsInfo, String isAddress, String isDelivery) {
                        try {
                            JSONArray jsonArray = new JSONArray(goodsInfo);
                            slectJson=goodsInfo;
                            is_address=isAddress;
                            is_delivery=isDelivery;
                            // goodsInfo is a JSON array of chosen packages. From each entry,
                            // is_show_num and count are collected, and these become the order's
                            // show-number flag and quantity limit.
                            int[] is_show_numsArray = new int[jsonArray.length()];
                            int[] is_countsArray = new int[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject asJsonObject = jsonArray.optJSONObject(i);
                                is_show_numsArray[i] = asJsonObject.optInt("is_show_num");
                                is_countsArray[i] = asJsonObject.optInt("count");
                            }
                            // The show flag is "1" only when every chosen package has bit 0 set;
                            // the count is the smallest package count, or 0 when nothing is
                            // chosen.
                            isShowNum = getIsShowNum(is_show_numsArray) + "";
                            if (is_countsArray.length > 0) {
                                count = getArrayMin(is_countsArray);
                            } else {
                                count = 0;
                            }

                            // An empty book selection restores the no-selection text and the
                            // item's real price, which sends the next buy click back to the popup.
                            if (TextUtils.isEmpty(selectBooksbeanContent)) {//没有选择科目本

                                tv_selector_subject.setText(noSelectText);

                                tv_scale_price.setText(goodsDetailBean.getRealPrice());

                            } else {

                                tv_selector_subject.setText(selectDisciPlinebeanContent);

                                tv_scale_price.setText("￥" + selectPrice);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup's buy button is handled as the page's own buy button.
                        GoodsDetailActivity.this.onClick(v);
                    }
                });
            }
            // Shown anchored to btn_buy's window with offsets 0,0; the popup's own layout decides
            // where it appears.
            goodsPopupWindow.showAtLocation(btn_buy,
                    Gravity.NO_GRAVITY, 0, 0);
        } else {
            getShopInfo();
        }

    }

    private SelectGoodsPopupWindow goodsPopupWindow;

    /**
     * ANDs all flags into a starting 1. For example, [1, 1, 0] gives 0 and [1, 3] gives 1; an
     * empty array returns 1.
     */
    private int getIsShowNum(int[] is_show_nums) {
        int i = 1;
        for (int is_show_num : is_show_nums) {
            i &= is_show_num;
        }
        return i;
    }

    /**
     * Returns the smallest value by tracking its index, e.g. [5, 2, 7] returns 2. The caller
     * passes only non-empty arrays, because index 0 is read even when the array is empty.
     */
    public int getArrayMin(int[] array) {
        int minIndex = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < array[minIndex]) {
                minIndex = i;
            }
        }
        return array[minIndex];
    }

    /**
     * Safe to call before the popup exists; it only dismisses a popup that is currently showing.
     */
    private void dissGoodsPopupWindow() {
        if (goodsPopupWindow != null) {
            if (goodsPopupWindow.isShowing()) {//显示了,就关闭
                goodsPopupWindow.dismiss();
            }
        }
    }

    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The dot row is rebuilt on every selection. With an empty imgList the loop body never
            // runs, so the modulo by size is never evaluated.
            llay_point.removeAllViews();

            for (int i = 0; i < imgList.size(); i++) {
                ImageView img = new ImageView(mContext);
                // The gallery position runs past the image count, so the position modulo the image
                // count picks the active dot; with 4 images, position 402 lights dot 2.
                if (position % imgList.size() == i) {
                    img.setBackgroundResource(R.drawable.scroll_but_active);
                } else {
                    img.setBackgroundResource(R.drawable.scroll_but);
                }
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setMargins(5, 0, 5, 0);
                llay_point.addView(img, layout);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


}
