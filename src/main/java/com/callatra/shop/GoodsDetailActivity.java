/*
 * Shows one shop product's detail page. init reads the ShopSonBean from the intent extras and,
 * when it is present, getShopInfo requests the goods data with Volley. A successful response's
 * "data" object goes through mHandler, which builds goodsDetailBean and calls initViewDate to fill
 * the banner or video, the price and discount labels, the tag row, the content image list and the
 * nested book, subject and discipline maps. The selection popup writes its choice back into shared
 * fields (slectJson, count, type, valid_time, weight and others) and into the subject label, and
 * goBuy reads those fields and labels to build the SubmitOrderActivity extras. The share paths end
 * in recordGoodsShare, and mTimer drives the gallery auto-scroll until onDestroy cancels it.
 */
package com.callatra.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.adapter.ImageListAdapter;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.newplayer.player.video.SampleVideo;
import com.callatra.newplayer.video.StandardGSYVideoPlayer;
import com.callatra.shop.adapter.AdShopBannerAdapter;
import com.callatra.shop.bean.GoodsDetailBean;
import com.callatra.shop.bean.GoodsDetailBooksBean;
import com.callatra.shop.bean.GoodsDisciplineBean;
import com.callatra.shop.bean.GoodsSubjectBean;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.MyDialog;
import com.callatra.widget.SelectGoodsPopupWindow;
import com.callatra.widget.banner.OnBannerListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every wired view, and every view the popup forwards,
 * is routed through the single onClick switch on view id. The OnBannerListener callback is left
 * empty.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, OnBannerListener {


    private AlphaImageView iv_left_back;
    private Button btn_buy;
    private TextView tv_user_evaluate;
    private TextView tv_user_evaluate2;

    /**
     * What codes for mHandler. Code 1 carries the goods JSON object in msg.obj. Code -1 is sent as
     * an empty message by the Volley error listener in getShopInfo.
     */
    private final int SENDMSG_GET_GOODSINFO_SUCCESS = 1;
    private final int SENDMSG_GET_GOODSINFO_FAILE = -1;
    /*头部*/
    private View headerView;
    /**
     * headerView2 holds the evaluation row and the table. init adds it to mlv_shop_detail as the
     * second header, below headerView and above the content image rows.
     */
    private View headerView2;
    DetailGallery gallery1;
    /**
     * Banner image URLs. initViewDate clears and refills the list on each load, and its size sets
     * both the number of indicator dots and the starting gallery position.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Content image URLs shown as list rows. The ImageListAdapter created in init receives this
     * same list object, and initViewDate clears and refills it.
     */
    private List<String> lsit = new ArrayList<>();
    AdShopBannerAdapter adAdapter;
    /**
     * tv_original_price is drawn struck through (see init). tv_scale_price and tv_scale_price_one
     * hold the current price text, and tv_scale shows the discount figure.
     */
    private TextView tv_title, tv_sold_out, tv_original_price, tv_scale_price, tv_scale, tv_scale_price_one;
    private LinearLayout llay_point;
    private LinearLayout ll_description, ll_top;
    private TextView tv_selector_subject;
    private TextView tv_gallery_title;
    private RelativeLayout rl_selector_share;
    private RelativeLayout rl_shop_share;
    private View view_share_line;
    private TextView tv_selector_share;
    private LinearLayout ll_shop_share;
    private ListView mlv_shop_detail;
    private LinearLayout ll_table;
    private ImageView iv_top_detail, iv_shop_share_warn;
    private TextView image_banner_button;
    private TextView video_banner_button;
    private LinearLayout ll_banner_controller;

    /**
     * Comes from the intent extras. getShopInfo reads its goods id and "from" value, so no request
     * is made while it is null.
     */
    private ShopSonBean shopBean = null;
    /**
     * Stays null until the first successful load. Click handlers check it and either return or
     * call getShopInfo again.
     */
    private GoodsDetailBean goodsDetailBean = null;

    /**
     * Book level of the type 4+ goods tree, rebuilt in initViewDate. Its ids form part of the
     * mDisciplineMap keys.
     */
    private List<GoodsDetailBooksBean> mBookList = new ArrayList<>();
    /**
     * Keyed "0" for service type 3 and by book id for type 4+. The popup gets this map at creation
     * and holds it by reference, so a later rebuild, which clears and refills the same map,
     * reaches it.
     */
    private Map<String, List<GoodsSubjectBean>> mSubjectMap = new HashMap<>();
    /**
     * Keyed "first" for service type 2, subject id + "sid" for type 3, and subject id + "sid" +
     * book id for type 4+.
     */
    private Map<String, List<GoodsDisciplineBean>> mDisciplineMap = new HashMap<>();

    private LayoutInflater mLayoutinflater;
    /**
     * Built on the first showGoodsPopupWindow call and reused after that, so it keeps the
     * goodsDetailBean instance it was given when it was created.
     */
    private SelectGoodsPopupWindow goodsPopupWindow;
    private ImageListAdapter mImageListAdapter;
    /**
     * Sent as the is_shop request parameter: "1" when the caller's ShopSonBean has from "2",
     * otherwise "0".
     */
    private String is_shop = "0";
    private SampleVideo ad_goods_videoview;
    /**
     * Name of the single item read from one_list. goBuy sends it as "selected" for service type 1
     * when the subject label does not contain selectText.
     */
    private String second_name = "**商品";
    /**
     * Created in setContentView and used by initViewDate to schedule the gallery task. onDestroy
     * cancels it.
     */
    private Timer mTimer;

    /**
     * isGoYingYongBao is set just before the market page is opened, and startTime is taken at the
     * same moment. onResume uses the pair to decide whether the user stayed away long enough for
     * the visit to count as a share.
     */
    private boolean isGoYingYongBao = false;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Starts from the goods coupon value and is replaced by the amount returned from a successful
     * share record. goBuy passes it both as a double and as a string.
     */
    private double shareMoney = 0.00;
    /**
     * Item weight as text. Single goods take it from one_list. A popup choice sums the weights of
     * the chosen items.
     */
    private String weight = "0";
    /**
     * Data goes through this Handler so initViewDate runs on the thread that created the activity,
     * where views may be touched. Both codes are handled; the failure shows a network message.
     */
    private Handler mHandler = new Handler() {
        // The activity's views are only touched inside this method, so both the bean assignment
        // and the redraw happen on the handler's thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SENDMSG_GET_GOODSINFO_SUCCESS:
                    // The object is json.optJSONObject("data") from getShopInfo.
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
     * selectText is the prefix of a chosen item's label. goBuy splits the label on it to recover
     * the item name. noSelectText is the label that marks "nothing chosen": a buy click opens the
     * popup only when the label equals it exactly.
     */
    private String selectText = "已选商品 ：";
    private String noSelectText = "选择科目及学科";
    private String is_address = "0";
    private String is_delivery = "0";
    /**
     * Stock or quantity for the order. It is 1 before any load. Single goods read it from
     * one_list, and a popup choice sets it to the smallest stock among the chosen items.
     */
    private int count = 1;
    /**
     * JSON array text of the chosen items, sent as "goodsInfo". Single goods get a one-element
     * array, and the popup stores the array it returns.
     */
    private String slectJson;

    /**
     * Rebuilds the page from goodsDetailBean. slectJson is reset to "[]" before the null check, so
     * an earlier selection is dropped on every call.
     */
    private void initViewDate() {
        slectJson = new JSONArray().toString();
        if (goodsDetailBean == null) {
            return;
        }
        // A non-numeric coupon string makes Double.parseDouble throw NumberFormatException, and no
        // catch in this method handles it.
        if (goodsDetailBean.getCoupon() != null && !goodsDetailBean.getCoupon().equals("")) {
            shareMoney = Double.parseDouble(goodsDetailBean.getCoupon());
        }

        // An empty coupon_info falls back to a fixed share-discount caption. Otherwise the server
        // text is shown.
        if (goodsDetailBean.getCoupon_info().equals("")) {
            tv_selector_share.setText("分享商品立减活动");
        } else {
            tv_selector_share.setText(goodsDetailBean.getCoupon_info());
        }

        // A JSONException in this block skips the rest of the banner setup, but the code after the
        // catch still fills the title, prices and lists.
        try {
            // Cleared first so that a reload does not append a second copy of the banner URLs.
            if (imgList.size() > 0) {
                imgList.clear();
            }
            JSONArray imgArray = new JSONArray(goodsDetailBean.getImg());
            JSONArray videoArray = new JSONArray(goodsDetailBean.getVideo());
            // The three share views are shown together only when is_coupon is "1". Any other value
            // hides all three.
            if (goodsDetailBean.getIs_coupon().equals("1")) {
                rl_selector_share.setVisibility(View.VISIBLE);
                rl_shop_share.setVisibility(View.VISIBLE);
                view_share_line.setVisibility(View.VISIBLE);
            } else {
                rl_selector_share.setVisibility(View.GONE);
                rl_shop_share.setVisibility(View.GONE);
                view_share_line.setVisibility(View.GONE);
            }

            // The array's text form is compared with "[]", so any video entry switches the header
            // to the player and hides the dots, the gallery and its title.
            if (!videoArray.toString().equals("[]")) {
                LogUtils.e("12121212", videoArray + "");
                llay_point.setVisibility(View.INVISIBLE);
                gallery1.setVisibility(View.GONE);
                tv_gallery_title.setVisibility(View.GONE);
                ad_goods_videoview.setVisibility(View.VISIBLE);
                // The player's source comes only from the first video object's "video_img_url".
                ad_goods_videoview.setUp(videoArray.optJSONObject(0).optString("video_img_url"), true, "");
                ad_goods_videoview.setIsTouchWiget(false);
                ad_goods_videoview.setLooping(true);
                ad_goods_videoview.setFocusable(true);
            } else {
                // With no video the image and video toggle buttons are hidden and the gallery is
                // the only banner.
                ll_banner_controller.setVisibility(View.GONE);
                llay_point.setVisibility(View.VISIBLE);
                gallery1.setVisibility(View.VISIBLE);
                ad_goods_videoview.setVisibility(View.GONE);
            }

            for (int i = 0; i < imgArray.length(); i++) {
                imgList.add(imgArray.getString(i));
            }

            adAdapter = new AdShopBannerAdapter(this, imgList);
            gallery1.setAdapter(adAdapter);
            // Any earlier task is cancelled before a new one is scheduled, so a reload does not
            // leave two auto-scroll tasks running on the timer. The first run comes after 10 s and
            // then repeats every 10 s.
            if (mTimer != null) {
                if (gallery1.task != null) {
                    gallery1.task.cancel();
                }

                gallery1.task = gallery1.initTask();
                mTimer.schedule(gallery1.task, 10000, 10000); //延时10000ms后执行，每10000ms执行一次
            }
            // Starts at (size + 1) * 100. With 3 images this is 400, and the selection listener
            // marks dot 400 % 3 = 1 as active.
            gallery1.setSelection((imgList.size() + 1) * 100);
            gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!CommonUtil.isFastClick() && isLogin() && imgList.size() < 0) {
                        AlertToast("加载失败");
                    }

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // A null or empty count is shown as 0 in both evaluation labels.
        if (goodsDetailBean.getComment_count() != null && !goodsDetailBean.getComment_count().equals("")) {
            tv_user_evaluate.setText("学员评价（" + goodsDetailBean.getComment_count() + "）");
            tv_user_evaluate2.setText("学员评价（" + goodsDetailBean.getComment_count() + "）");
        } else {
            tv_user_evaluate.setText("学员评价（0）");
            tv_user_evaluate2.setText("学员评价（0）");
        }

        // Title, sales text and price range are copied as they are.
        tv_title.setText(goodsDetailBean.getGoods_name());
        tv_sold_out.setText(goodsDetailBean.getSale());
        tv_original_price.setText(goodsDetailBean.getPrice_range());

        double scale;

        // An empty discount_range gives 10, which the check below treats as "no discount". Any
        // other text is parsed, and non-numeric text throws NumberFormatException.
        if (goodsDetailBean.getDiscount_range().equals("")) {
            scale = 10;
        } else {
            scale = Double.valueOf(goodsDetailBean.getDiscount_range());

        }
        // With no discounted range the struck-through original is hidden and the plain range is
        // the price. With a discounted range the discounted range is the price and the original
        // stays visible. For service type "1" the text is moved to tv_scale_price_one and
        // tv_scale_price is hidden.
        if (goodsDetailBean.getPrice_discount_range().equals("")) {
            tv_original_price.setVisibility(View.GONE);
            tv_scale_price.setText(goodsDetailBean.getPrice_range());
            if (goodsDetailBean.getService_type().equals("1")) {
                tv_scale_price_one.setText(goodsDetailBean.getPrice_range());
                tv_scale_price.setVisibility(View.GONE);
                tv_scale_price_one.setVisibility(View.VISIBLE);
            }
        } else {
            tv_scale_price.setText(goodsDetailBean.getPrice_discount_range());
            tv_original_price.setVisibility(View.VISIBLE);
            if (goodsDetailBean.getService_type().equals("1")) {
                tv_scale_price.setVisibility(View.GONE);
                tv_scale_price_one.setVisibility(View.VISIBLE);
                tv_scale_price_one.setText(goodsDetailBean.getPrice_discount_range());
            }
        }

        // Only values strictly between 0 and 10 are shown, formatted as a double. For example, 8.5
        // becomes "8.5折" and 8 becomes "8.0折", while 10 or 0 hide the label.
        if (scale < 10 && scale > 0) {
            tv_scale.setText(scale + "折");
            tv_scale.setVisibility(View.VISIBLE);
        } else {
            tv_scale.setVisibility(View.GONE);
        }

        // The second try covers the content images, the label tags and the one_list tree. Its
        // JSONException catch skips whatever remains of this block.
        try {
            JSONArray contentImgArray = new JSONArray(goodsDetailBean.getContent_img_url());
            // Each label_set string inflates one tag view. Because of weight 1 with WRAP_CONTENT,
            // the tags share the width of ll_description.
            JSONArray description_Array = new JSONArray(goodsDetailBean.getLabel_set());
            JSONArray shop_detail_set_array = new JSONArray(goodsDetailBean.getOne_list());
            if (description_Array != null && description_Array.length() > 0) {
                LayoutInflater inflaterDl = LayoutInflater.from(mContext);
                for (int i = 0; i < description_Array.length(); i++) {
                    View view = inflaterDl.inflate(R.layout.view_shop_detaile_description, null);
                    TextView ll_table1 = (TextView) view.findViewById(R.id.tv_text);
                    //给View视图的子控件赋值

                    try {
                        ll_table1.setText(description_Array.getString(i));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    ll_description.addView(view, params);

                }
            }

            // The same list object that the adapter holds is cleared and refilled.
            if (contentImgArray != null && contentImgArray.length()>0) {
                lsit.clear();
                for (int i = 0; i < contentImgArray.length(); i++) {
                    lsit.add(contentImgArray.optString(i));
                }
                if (mImageListAdapter == null) {
                    mImageListAdapter.notifyDataSetChanged();
                } else {
                    mImageListAdapter = new ImageListAdapter(mContext, lsit);
                    mlv_shop_detail.setAdapter(mImageListAdapter);

                }

            }

            // Service type "1" is a single item: only the first one_list object is used, and its
            // fields fill the order fields that the popup would otherwise set.
            if (goodsDetailBean.getService_type().equals("1")) {
                JSONArray mSListArray = new JSONArray(goodsDetailBean.getOne_list());
                // For example, one_list [{"id":"5",...}] makes slectJson the text of a one-element
                // array holding that object.
                slectJson = "[" + mSListArray.optJSONObject(0).toString() + "]";
                LogUtils.e("111", slectJson);
                is_address = mSListArray.optJSONObject(0).optString("is_address");
                is_delivery = mSListArray.optJSONObject(0).optString("is_delivery_price");
                isShowNum = mSListArray.optJSONObject(0).optString("is_count");
                // optInt gives 0 when "count" is missing. goBuy then blocks the purchase if
                // is_count is "1".
                count = mSListArray.optJSONObject(0).optInt("count");
                showMessage = mSListArray.optJSONObject(0).optString("count_alert");
                type = mSListArray.optJSONObject(0).optString("type");
                weight = mSListArray.optJSONObject(0).optString("weight");
                second_name = mSListArray.optJSONObject(0).optString("property_name");
                // Only one of the two fields filled: valid_date is copied as it is, and valid_time
                // keeps the text before "天", so "30天" becomes "30". When both or neither are
                // filled, both become "0".
                if (mSListArray.optJSONObject(0).optString("valid_time").equals("") && !mSListArray.optJSONObject(0).optString("valid_date").equals("")) {
                    valid_date = mSListArray.optJSONObject(0).optString("valid_date");


                } else if (!mSListArray.optJSONObject(0).optString("valid_time").equals("") && mSListArray.optJSONObject(0).optString("valid_date").equals("")) {
                    valid_time = mSListArray.optJSONObject(0).optString("valid_time").split("天")[0];


                } else {
                    valid_time = "0";
                    valid_date = "0";
                }

                // price_discount is used when it is not empty, otherwise price. For example, price
                // "99" gives "¥99元".
                if (!mSListArray.optJSONObject(0).optString("price_discount").equals("")) {
                    tv_scale_price.setText("¥" + mSListArray.optJSONObject(0).optString("price_discount") + "元");
                } else {
                    tv_scale_price.setText("¥" + mSListArray.optJSONObject(0).optString("price") + "元");
                }


                tv_scale_price.setVisibility(View.GONE);

                // The label gets selectText plus the item name, so for single goods a buy click
                // goes straight to goBuy without opening the popup.
                tv_selector_subject.setText(Html.fromHtml(selectText + "<font  color='#404040'>" + mSListArray.optJSONObject(0).optString("property_name") + "</font>"));
            } else {
                // service_type is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle. Types 2
                // and above build the selection tree.
                if ((Integer.parseInt(goodsDetailBean.getService_type())) >= Integer.parseInt(GOODSDETAIL_TYPE.RECOMBINATION_GOODS)) {
                    // All three collections are cleared so that a reload rebuilds the tree instead
                    // of appending to it.
                    mBookList.clear();
                    mSubjectMap.clear();
                    mDisciplineMap.clear();
                    // Type 2 has one level: every one_list entry is a discipline, all under the
                    // key "first".
                    if (goodsDetailBean.getService_type().equals("2")) {
                        if (shop_detail_set_array != null && shop_detail_set_array.length() > 0) {
                            List<GoodsDisciplineBean> listDiscipline = new ArrayList<GoodsDisciplineBean>();
                            for (int j = 0; j < shop_detail_set_array.length(); j++) {
                                JSONObject obj = shop_detail_set_array.optJSONObject(j);
                                listDiscipline.add(new GoodsDisciplineBean(obj));
                            }
                            mDisciplineMap.put("first", listDiscipline);
                        }
                    } else if (goodsDetailBean.getService_type().equals("3")) {
                        if (shop_detail_set_array != null && shop_detail_set_array.length() > 0) {
                            List<GoodsSubjectBean> listSubject = new ArrayList<GoodsSubjectBean>();
                            for (int i = 0; i < shop_detail_set_array.length(); i++) {
                                JSONObject objSubject = shop_detail_set_array.optJSONObject(i);
                                listSubject.add(new GoodsSubjectBean(objSubject));
                                JSONArray entrySubject = objSubject.optJSONArray("two_list");
                                if (entrySubject != null && entrySubject.length() > 0) {
                                    List<GoodsDisciplineBean> listDiscipline = new ArrayList<GoodsDisciplineBean>();
                                    for (int j = 0; j < entrySubject.length(); j++) {
                                        JSONObject objDiscipline = entrySubject.optJSONObject(j);
                                        listDiscipline.add(new GoodsDisciplineBean(objDiscipline));

                                    }
                                    mDisciplineMap.put(objSubject.optString("id") + "sid", listDiscipline);
                                }
                            }
                            mSubjectMap.put("0", listSubject);
                        }
                    } else if (Integer.parseInt(goodsDetailBean.getService_type()) >= 4) {
                        if (shop_detail_set_array != null && shop_detail_set_array.length() > 0) {

                            for (int i = 0; i < shop_detail_set_array.length(); i++) {
                                JSONObject objBooks = shop_detail_set_array.optJSONObject(i);
                                mBookList.add(new GoodsDetailBooksBean(objBooks));
                                JSONArray entrySubjectArray = objBooks.optJSONArray("two_list");
                                if (entrySubjectArray != null && entrySubjectArray.length() > 0) {
                                    List<GoodsSubjectBean> listSubject = new ArrayList<GoodsSubjectBean>();
                                    for (int j = 0; j < entrySubjectArray.length(); j++) {
                                        JSONObject objSubject = entrySubjectArray.optJSONObject(j);
                                        listSubject.add(new GoodsSubjectBean(objSubject));
                                        JSONArray entrySubject = objSubject.optJSONArray("three_list");
                                        if (entrySubject != null && entrySubject.length() > 0) {
                                            List<GoodsDisciplineBean> listDiscipline = new ArrayList<GoodsDisciplineBean>();
                                            for (int k = 0; k < entrySubject.length(); k++) {
                                                JSONObject objDiscipline = entrySubject.optJSONObject(k);
                                                listDiscipline.add(new GoodsDisciplineBean(objDiscipline));
                                            }
                                            // Disciplines are keyed by subject id, "sid" and book
                                            // id. For example, subject 12 in book 7 gives "12sid7".
                                            // mBookList.get(i) matches the book just added only
                                            // because the list was cleared in initViewDate and gets
                                            // one entry per loop pass.
                                            mDisciplineMap.put(objSubject.optString("id") + "sid" + mBookList.get(i).getId(), listDiscipline);
                                        }
                                    }
                                    // A book gets a subject list only when its two_list is not
                                    // empty. Otherwise no key is added for that book.
                                    mSubjectMap.put(objBooks.optString("id"), listSubject);
                                }
                            }
                        }
                    }
                }

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void setContentView() {
        mTimer = new Timer(true);
        setContentView(R.layout.activity_shop_detail);
    }


    /**
     * Rebuilds every dot on each selection. The active dot is position % imgList.size(); with 4
     * images, position 401 marks dot 1. An empty list skips the loop, so the modulo is never
     * computed with 0.
     */
    ListView.OnItemSelectedListener onItemSelectedListener = new ListView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
                                   long id) {
            llay_point.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                ImageView view = new ImageView(mContext);
                if (position % imgList.size() == i) {// 如果遍历到的位置与当前图片位置一样,则将该小圆点设为选中样式
                    view.setBackgroundResource(R.drawable.scroll_but_active);
                } else {
                    view.setBackgroundResource(R.drawable.scroll_but);// 否则设为未选中样式
                }

                // 为创建出来的小圆点设置宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // LinearLayout margins are in pixels, so the dots are 5 px apart on each side
                // whatever the screen density.
                params.setMargins(5, 0, 5, 0);
                // 添加到小圆点布局中
                llay_point.addView(view, params);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }


    };

    @Override
    public void init() {

        mActionBar.hide();
        mLayoutinflater = LayoutInflater.from(mContext);
        headerView = mLayoutinflater.inflate(R.layout.view_shop_detail_header, null);
        headerView2 = mLayoutinflater.inflate(R.layout.view_shop_detail_header2, null);

        // With no extras, shopBean stays null, is_shop becomes "0", and no request is made.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
            shopBean = (ShopSonBean) mBundle.getSerializable("shopBean");
        // "2".equals(...) does not fail when getFrom() returns null.
        if (shopBean != null && "2".equals(shopBean.getFrom())) {
            is_shop = "1";
        } else {
            is_shop = "0";
        }
        llay_point = (LinearLayout) headerView.findViewById(R.id.linearLayout2);
        tv_gallery_title = (TextView) headerView.findViewById(R.id.tv_gallery_title);
        gallery1 = (DetailGallery) headerView.findViewById(R.id.detailGallery1);
        ad_goods_videoview = (SampleVideo) headerView.findViewById(R.id.ad_goods_videoview);
        ll_banner_controller = (LinearLayout) headerView.findViewById(R.id.ll_banner_controller);
        video_banner_button = (TextView) headerView.findViewById(R.id.video_banner_button);
        image_banner_button = (TextView) headerView.findViewById(R.id.image_banner_button);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_table = (LinearLayout) headerView2.findViewById(R.id.ll_tablle);
        tv_user_evaluate = (TextView) headerView2.findViewById(R.id.tv_user_evaluate);
        iv_shop_share_warn = (ImageView) headerView.findViewById(R.id.iv_shop_share_warn);
        ll_shop_share = (LinearLayout) headerView.findViewById(R.id.ll_shop_share);
        tv_user_evaluate2 = (TextView) findViewById(R.id.tv_user_evaluate2);
        iv_top_detail = (ImageView) headerView.findViewById(R.id.iv_top_detail);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_sold_out = (TextView) headerView.findViewById(R.id.tv_sold_out);
        tv_original_price = (TextView) headerView.findViewById(R.id.tv_original_price);
        tv_scale_price = (TextView) headerView.findViewById(R.id.tv_scale_price);
        tv_scale_price_one = (TextView) headerView.findViewById(R.id.tv_scale_price_one);
        tv_scale = (TextView) headerView.findViewById(R.id.tv_scale);
        ll_description = (LinearLayout) headerView.findViewById(R.id.ll_description);
        tv_selector_subject = (TextView) headerView.findViewById(R.id.tv_selector_subject);
        tv_selector_share = (TextView) headerView.findViewById(R.id.tv_selector_share);
        rl_selector_share = (RelativeLayout) headerView.findViewById(R.id.rl_selector_share);
        rl_shop_share = (RelativeLayout) headerView.findViewById(R.id.rl_shop_share);
        view_share_line = headerView.findViewById(R.id.view_share_line);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        mlv_shop_detail = (ListView) findViewById(R.id.mlv_shop_detail);
        // The strike-through flag is added to the paint's existing flags so that the other paint
        // flags are kept.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.iv_customer_service).setOnClickListener(this);
        headerView2.findViewById(R.id.tv_user_evaluate).setOnClickListener(this);
        findViewById(R.id.tv_user_evaluate2).setOnClickListener(this);
        tv_selector_subject.setOnClickListener(this);
        rl_selector_share.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        //设置item选中监听
        gallery1.setOnItemSelectedListener(onItemSelectedListener);
        // Both headers are added before setAdapter. On older Android releases, ListView only
        // accepted header views added before an adapter was set.
        mlv_shop_detail.addHeaderView(headerView);
        mlv_shop_detail.addHeaderView(headerView2);
        mImageListAdapter = new ImageListAdapter(mContext, lsit);
        mlv_shop_detail.setAdapter(mImageListAdapter);
        // Once the first visible item is 1 or more, meaning the first header has scrolled away,
        // the top bar ll_top is shown. Scrolling back to item 0 hides it again.
        mlv_shop_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int fistitem, int i1, int i2) {
                if (fistitem >= 1) {
                    ll_top.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.GONE);
                }
            }
        });
        // The request is made only once the views and the adapter exist, because the handler's
        // redraw writes into them.
        if (shopBean != null) {
            getShopInfo();
        }

        image_banner_button.setOnClickListener(this);
        video_banner_button.setOnClickListener(this);
        iv_shop_share_warn.setOnClickListener(this);
        ll_shop_share.setOnClickListener(this);
        // The video toggle starts out selected, matching the player that initViewDate shows when
        // the goods have a video.
        video_banner_button.setSelected(true);
        image_banner_button.setSelected(false);


    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {
    }


    /**
     * Requests the goods data. On code "200", the "data" object is posted to mHandler. On any
     * other code, the server message is shown as a toast. Unparseable JSON shows date_error, and a
     * network error posts the failure code.
     */
    private void getShopInfo() {
        Map<String, String> maps = new HashMap<>();
        // user_id comes from the stored preferences. An empty "from" is sent as "0".
        maps.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        maps.put("goods_id", shopBean.getGoods_id());
        maps.put("is_shop", is_shop);
        maps.put("from", TextUtils.isEmpty(shopBean.getFrom()) ? "0" : shopBean.getFrom());
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/goods/goods/get_goods", maps, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String headers) {

                try {

                    JSONObject json = new JSONObject(response);
                    // optString turns a numeric code into text, so both 200 and "200" from the
                    // server pass this check.
                    if (json.optString("code").equals("200")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = SENDMSG_GET_GOODSINFO_SUCCESS;
                        msg.obj = json.optJSONObject("data");
                        mHandler.sendMessage(msg);
                    } else {
                        AlertToast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(R.string.date_error);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String requestType) {
                mHandler.sendEmptyMessage(SENDMSG_GET_GOODSINFO_FAILE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_customer_service:
                GetNewServiceUtils.getNewServiceDetails(GoodsDetailActivity.this);
                break;
            // Both evaluation labels open the comment screen. An empty goods id is sent as 0, and
            // a non-numeric id makes Long.valueOf throw.
            case R.id.tv_user_evaluate2:
            case R.id.tv_user_evaluate:
                if (goodsDetailBean == null) {
                    return;
                }
                Intent intentGoodsComment = new Intent(mContext, GoodsCommentActivity.class);
                String goods_id = goodsDetailBean.getGoods_id();
                intentGoodsComment.putExtra("goodsid", TextUtils.isEmpty(goods_id) ? 0L : Long.valueOf(goods_id).longValue());
                startActivity(intentGoodsComment);
                break;
            // btn_buy2 clicks arrive here through the popup's forwarding listener. Without a bean,
            // the click reloads and returns.
            case R.id.btn_buy:
            case R.id.btn_buy2:
                if (goodsDetailBean == null) {
                    getShopInfo();
                    return;
                }
                // Only a label that equals noSelectText exactly opens the popup. Any other label
                // text closes a visible popup and goes to goBuy.
                String selectStr = tv_selector_subject.getText().toString();
                if (selectStr.equals(noSelectText)) {
                    showGoodsPopupWindow();
                } else {
                    dissGoodsPopupWindow();
                    goBuy();
                }
                break;
            // Switches the header to the player and hides the gallery and dots. Playback is not
            // started here.
            case R.id.video_banner_button: {


                llay_point.setVisibility(View.INVISIBLE);
                gallery1.setVisibility(View.GONE);
                ad_goods_videoview.setVisibility(View.VISIBLE);

                video_banner_button.setSelected(true);
                image_banner_button.setSelected(false);
                break;
            }
            // Switches back to the gallery. A full-screen player first leaves full screen, and the
            // pause is posted 1000 ms later. Otherwise it is paused at once.
            case R.id.image_banner_button: {


                llay_point.setVisibility(View.VISIBLE);
                gallery1.setVisibility(View.VISIBLE);
                ad_goods_videoview.setVisibility(View.GONE);
                if (ad_goods_videoview != null) {
                    if (ad_goods_videoview.isIfCurrentIsFullscreen()) {
                        StandardGSYVideoPlayer.backFromWindowFull(this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ad_goods_videoview.onVideoPause();
                            }
                        }, 1000);
                    } else {
                        ad_goods_videoview.onVideoPause();
                    }

                }

                video_banner_button.setSelected(false);
                image_banner_button.setSelected(true);
                break;
            }
            // Only combination goods (service type 2 and above) open the popup from the subject
            // label. Single goods ignore the tap.
            case R.id.tv_selector_subject: {

                if (goodsDetailBean == null) {
                    getShopInfo();
                    return;
                }
                if ((Integer.parseInt(goodsDetailBean.getService_type())) >= Integer.parseInt(GOODSDETAIL_TYPE.RECOMBINATION_GOODS)) {
                    showGoodsPopupWindow();
                }
                break;
            }
            // Both the share row and its warning icon show the alert dialog built from the bean's
            // alert_title and alert_content.
            case R.id.ll_shop_share:
            case R.id.iv_shop_share_warn:
                if (goodsDetailBean == null) {
                    return;
                }
                showDialog();

                break;
            // share_type chooses the action: "1" ShareUtils.shareQQ, "2" shareWeiXin, "3"
            // shareWeiXinCircle, and "4" opens this app's market page. Any other value uses
            // shareQQ with UrlsConfig.shareImageUrl passed in the link position. The shares report
            // back through shareListener.
            case R.id.rl_selector_share:
                if (goodsDetailBean == null) {
                    return;
                }
                //商品分享
                if (goodsDetailBean.getShare_type().equals("1")) {//qq
                    ShareUtils.shareQQ(((Activity) mContext), goodsDetailBean.getShare_title(), goodsDetailBean.getShare_content(), SharePreferencesUtils.readStrConfig("share_img_url", mContext, UrlsConfig.shareImageUrl), goodsDetailBean.getShare_url(),shareListener);
                } else if (goodsDetailBean.getShare_type().equals("2")) {//微信
                    ShareUtils.shareWeiXin(((Activity) mContext), goodsDetailBean.getShare_title(), goodsDetailBean.getShare_content(), SharePreferencesUtils.readStrConfig("share_img_url", mContext, UrlsConfig.shareImageUrl), goodsDetailBean.getShare_url(),shareListener);
                } else if (goodsDetailBean.getShare_type().equals("3")) {//微信朋友圈
                    ShareUtils.shareWeiXinCircle(((Activity) mContext), goodsDetailBean.getShare_title(), goodsDetailBean.getShare_content(), SharePreferencesUtils.readStrConfig("share_img_url", mContext, UrlsConfig.shareImageUrl), goodsDetailBean.getShare_url(),shareListener);
                } else if (goodsDetailBean.getShare_type().equals("4")) {//应用市场
                    // Without a network connection the market page is not opened, and no timing
                    // starts.
                    if (!YJYHttpUtils.checkNet(mContext)) {
                        AlertToast(R.string.please_check_your_network);
                        return;
                    }

                    try {
                        // The flag and the start time are set before startActivity so that
                        // onResume can time the visit. If no app can open the market URI, the
                        // catch clears the flag and shows a message instead.
                        isGoYingYongBao = true;
                        startTime = System.currentTimeMillis();
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (Exception e) {
                        isGoYingYongBao = false;
                        AlertToast(R.string.application_market_catch_messsage);

                    }
                }else{
                    ShareUtils.shareQQ(((Activity) mContext), goodsDetailBean.getShare_title(), goodsDetailBean.getShare_content(), SharePreferencesUtils.readStrConfig("share_img_url", mContext, UrlsConfig.shareImageUrl), UrlsConfig.shareImageUrl,shareListener);

                }
                break;
            default:
                break;
        }
    }




    /**
     * Builds a one-button dialog. Tapping outside it or tapping the OK text dismisses it.
     */
    private void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_shop, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        TextView title_str = (TextView) view.findViewById(R.id.title_str);
        title_str.setText(goodsDetailBean.getAlert_title());
        tv_title.setText(goodsDetailBean.getAlert_content());
        tv_right.setText(getString(R.string.ok));

        final MyDialog dialog = new MyDialog(this, view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGoYingYongBao) {
            isGoYingYongBao = false;


            endTime = System.currentTimeMillis();
            int oldShareCount = SharePreferencesUtils.readIntConfig("good" + goodsDetailBean.getGoods_id(), mContext, 0);
            if (((endTime - startTime) / 1000) > 5 ) {
                SharePreferencesUtils.writeIntConfig("good" + goodsDetailBean.getGoods_id(), oldShareCount + 1, mContext);
                recordGoodsShare();
            }
        }
    }

    /**
     * Posts uid, goods_id and share_type. On code "200" it shows a success toast and replaces
     * shareMoney with the returned data. The progress dialog is hidden after the try block and in
     * the error listener, so it is closed on both paths.
     */
    private void recordGoodsShare() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("goods_id", goodsDetailBean.getGoods_id());
        map.put("share_type", goodsDetailBean.getShare_type());
        YJYHttpUtils.post(mContext, "https://pay.shop.example/index.php/goods/Order/goods_share_record", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String headers) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.optString("code").equals("200")) {
                        AlertToast("分享成功");
                        if (!obj.optString("data").equals("")&&obj.optString("data")!=null) {
                            shareMoney = Double.parseDouble(obj.optString("data"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String s) {
                hideProgressDialog();
            }
        });

    }

    /**
     * 跳转到提交订单页面
     */
    private void goBuy() {
        if (goodsDetailBean.getType().equals("1")) {

        }
        // Every value goBuy sends is read at click time from the fields and labels that
        // initViewDate or the popup last set.
        Intent intent = new Intent(mContext, SubmitOrderActivity.class);
        Bundle bundle = new Bundle();
        // A non-numeric goods id makes Long.valueOf throw here, before the intent is started.
        bundle.putLong("goodis", Long.valueOf(goodsDetailBean.getGoods_id()));
        // The price sent to the order screen is read back from this label, not from the bean. The
        // label is hidden for single goods in initViewDate, but the text set there is still what is
        // used. Only "¥" is stripped, so "¥99元" becomes "99元", and a popup choice of "59" arrives
        // as "59元".
        bundle.putString("price", tv_scale_price.getText().toString().replace("¥", ""));
        bundle.putString("type", type);
        bundle.putString("is_show_num", isShowNum);
        bundle.putString("is_delivery", is_delivery);
        bundle.putString("is_address", is_address);
        bundle.putString("delivery_txt", "");
        bundle.putString("urlimage", goodsDetailBean.getThumb_url());
        bundle.putString("service_type", goodsDetailBean.getService_type());
        bundle.putString("grounp_rule", goodsDetailBean.getGrounp_rule());
        bundle.putString("grounp_rule_str", goodsDetailBean.getGrounp_rule_str());

        // The same amount goes out twice. For example, 5 becomes the double 5.0 under
        // "share_money" and the text "5.0" under "coupon".
        bundle.putDouble("share_money", shareMoney);
        bundle.putString("is_coupon", goodsDetailBean.getIs_coupon());
        bundle.putString("coupon", shareMoney + "");
        // The bean's raw valid_time and valid_date are sent as they are. The values derived from
        // the chosen items go separately as the show_ keys.
        bundle.putString("valid_time", goodsDetailBean.getValid_time());
        bundle.putString("valid_date", goodsDetailBean.getValid_date());
        bundle.putString("show_valid_time", valid_time);
        bundle.putString("show_valid_date", valid_date);
        bundle.putInt("count", count);

        bundle.putString("title", tv_title.getText().toString());
        // Html.fromHtml drops the font tag, so a label of selectText + "Math" splits into an empty
        // string and "Math", and element 1 is the item name.
        if (tv_selector_subject.getText().toString().contains(selectText)) {//描述中含有已选商品，说明已经选完

            bundle.putString("selected", tv_selector_subject.getText().toString().split(selectText)[1]);


        } else {//显示默认的已选商品名称
            // The label is missing the selectText prefix: single goods fall back to second_name,
            // and other types send the label text as it is.
            if (goodsDetailBean.getService_type().equals("1")) {
                bundle.putString("selected", second_name);
            } else {
                bundle.putString("selected", tv_selector_subject.getText().toString());
            }


        }

        // service_type and grounp_rule were already put above. These puts write the same values
        // again.
        bundle.putString("goodsInfo", slectJson);
        bundle.putString("service_type", goodsDetailBean.getService_type());
        bundle.putString("grounp_rule", goodsDetailBean.getGrounp_rule());
        bundle.putString("fee_rule_label", goodsDetailBean.getFee_rule_label());
        // An empty offline_coupons value is sent as "0".
        bundle.putString("offline_coupons", goodsDetailBean.getOffline_coupons().equals("") ? "0" : goodsDetailBean.getOffline_coupons());
        bundle.putString("weight", weight);
        intent.putExtras(bundle);
        // When is_count is "1", a count of 0 or less shows an out-of-stock toast and nothing is
        // opened. With any other is_count value the order screen opens whatever the count.
        if (isShowNum.equals("1")) {
            if (count > 0) {
                startActivity(intent);
            } else {
                AlertToast("库存量不足，暂不能购买");
            }
        } else {
            startActivity(intent);

        }


    }

    /**
     * The callback receives the chosen id, name, price, item JSON and the address and delivery
     * flags. It recomputes every order field from the chosen items and rewrites the subject and
     * price labels.
     */
    private void showGoodsPopupWindow() {
        if (goodsDetailBean != null) {
            if (goodsPopupWindow == null) {
                goodsPopupWindow = new SelectGoodsPopupWindow(mContext, goodsDetailBean, mBookList, mSubjectMap, mDisciplineMap, (selectId, slectName, selectPrice, selectJson, isAddress, isDelivery ) -> {
                    try {
                        // The array is parsed before any field is written, so unparseable JSON
                        // leaves every field unchanged.
                        JSONArray jsonArray = new JSONArray(selectJson);

                        slectJson = selectJson;
                        LogUtils.e("111", selectJson);
                        is_address = isAddress;
                        is_delivery = isDelivery;
                        LogUtils.e("222", isAddress + ",.,," + is_delivery);
                        // This local array hides the field of the same name. The lambda has no
                        // this of its own, so this.isShowNum further down is the activity's String
                        // field.
                        int[] isShowNum = new int[jsonArray.length()];
                        int[] countArray = new int[jsonArray.length()];
                        int[] typeArray = new int[jsonArray.length()];

                        String[] isAddressArray = new String[jsonArray.length()];
                        String[] isDeliveryArray = new String[jsonArray.length()];
                        String[] weightArray = new String[jsonArray.length()];
                        String[] valid_timeArray = new String[jsonArray.length()];
                        String[] valid_dateArray = new String[jsonArray.length()];
                        // Same validity rule as in initViewDate, except that the "天" suffix is
                        // kept here, and "both or neither" gives "0天" and "0".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objDiscipline = jsonArray.optJSONObject(i);
                            isShowNum[i] = objDiscipline.optInt("is_count");

                            countArray[i] = objDiscipline.optInt("count");
                            typeArray[i] = objDiscipline.optInt("type");
                            isAddressArray[i] = objDiscipline.optString("is_address");
                            isDeliveryArray[i] = objDiscipline.optString("is_delivery_price");
                            weightArray[i] = objDiscipline.optString("weight");
                            if (objDiscipline.optString("valid_time").equals("") && !objDiscipline.optString("valid_date").equals("")) {
                                valid_dateArray[i] = objDiscipline.optString("valid_date");


                            } else if (!objDiscipline.optString("valid_time").equals("") && objDiscipline.optString("valid_date").equals("")) {
                                valid_timeArray[i] = objDiscipline.optString("valid_time");


                            } else {
                                valid_timeArray[i] = "0天";
                                valid_dateArray[i] = "0";
                            }

                        }
                        // With is_date_add "1", the day counts of all items are added: "30天" and
                        // "60天" give 90. Null entries count as 0. If the first entry is null, the
                        // sum is skipped and the result is 0.
                        if (valid_timeArray.length > 0) {
                            if (goodsDetailBean.getIs_date_add().equals("1")) {
                                // 有效天数累加
                                int totalValidDays = 0;
                                if (valid_timeArray[0] != null) {

                                    for (int j = 0; j < valid_timeArray.length; j++) {

                                        String str = valid_timeArray[j] == null ? "0" : valid_timeArray[j].split("天")[0];
                                        totalValidDays += Integer.parseInt(str);
                                    }
                                }
                                valid_time = totalValidDays + "";


                            } else {
                                if (valid_timeArray[0] != null) {
                                    // count briefly holds the first entry's day count so it can
                                    // become valid_time. It is replaced by the minimum stock
                                    // from getArrayMin below.
                                    count = Integer.parseInt(valid_timeArray[0].split("天")[0]);
                                }
                                // Without is_date_add, only the first item's day count is used,
                                // and 0 when it has none.
                                valid_time = valid_timeArray[0] != null ? count + "" : "0";
                            }

                        } else {
                            valid_time = "0";
                        }
                        // valid_date takes the first item's date. If that item has no date,
                        // valid_date keeps its earlier value. With no items it becomes "0".
                        if (valid_dateArray.length > 0) {
                            if (valid_dateArray[0] != null) {
                                valid_date = valid_dateArray[0];
                            }

                        } else {
                            valid_date = "0";
                        }
                        LogUtils.e("2222", valid_time + ":" + valid_date);
                        // Set to 1 only if every chosen item has is_count 1. For example, [1,1,0]
                        // gives 0, and an empty selection gives 1.
                        this.isShowNum = getIsShowNum(isShowNum) + "";
                        // Weights are added as doubles, so "1" and "2" give "3.0". An empty or
                        // non-numeric weight throws NumberFormatException, which the JSONException
                        // catch does not handle.
                        if (weightArray.length > 0) {
                            //求和
                            double weightSum = 0;
                            if (weightArray[0] != null) {
                                for (int i = 0; i < weightArray.length; i++) {
                                    weightSum += Double.parseDouble(weightArray[i]);
                                }
                            }

                            weight = weightSum + "";
                        }

                        // type, is_address and is_delivery are taken from the first chosen item
                        // only, replacing the flags stored at the top of the callback.
                        if (typeArray.length > 0) {
                            type = typeArray[0] + "";

                        }
                        if (isAddressArray.length > 0) {
                            is_address = isAddressArray[0];

                        }
                        if (isDeliveryArray.length > 0) {
                            is_delivery = isDeliveryArray[0];

                        }
                        // The smallest stock wins. For example, stocks [3,0] give 0, and goBuy
                        // then refuses the order when all items have is_count 1.
                        if (countArray.length > 0) {
                            count = getArrayMin(countArray);


                        } else {
                            count = 0;
                        }


                        // An empty id means the choice was cleared: the label goes back to
                        // noSelectText and the price to the bean's real price. Otherwise the label
                        // shows the chosen name, and the price label gets the chosen price plus
                        // "元".
                        if (TextUtils.isEmpty(selectId)) {
                            tv_selector_subject.setText(noSelectText);
                            tv_scale_price.setText(goodsDetailBean.getRealPrice());
                        } else {
                            tv_selector_subject.setText(Html.fromHtml(selectText + "<font  color='#404040'>" + slectName + "</font>"));
                            tv_scale_price.setText(selectPrice + "元");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, v -> onClick(v));
            }
            // The popup is anchored to btn_buy with NO_GRAVITY and a 0,0 offset. Because the same
            // instance is reused, it shows the maps as they were at creation, rebuilt in place.
            goodsPopupWindow.showAtLocation(btn_buy, Gravity.NO_GRAVITY, 0, 0);
        } else {
            getShopInfo();
        }
    }


    /**
     * valid_time and valid_date are "0" (none) until a load or a selection sets them, and goBuy
     * passes them on as they are.
     */
    private String isShowNum = "0";
    private String showMessage = "";
    private String valid_time = "0";
    private String valid_date = "0";
    /**
     * The order type text, set from one_list for single goods or from the first chosen item, and
     * sent as "type".
     */
    private String type = "";

    /**
     * Bitwise AND over 0 or 1 flags, starting from 1. The result is 1 only when every flag is 1,
     * and an empty array gives 1.
     */
    private int getIsShowNum(int[] isShowNums) {

        int isShowNum = 1;
        for (int is : isShowNums) {
            isShowNum &= is;
        }
        return isShowNum;
    }

    private int getIsShowType(int[] isShowType) {

        int isShowNum = 1;
        for (int is : isShowType) {
            isShowNum &= is;
        }
        return isShowNum;
    }

    /**
     * Returns the smallest value; for example, [5,2,9] gives 2. An empty array throws, so callers
     * check the length first, as showGoodsPopupWindow does.
     */
    public int getArrayMin(int[] values) {
        int min = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < values[min]) {
                min = i;
            }
        }
        return values[min];
    }

    /**
     * Only a popup that exists and is showing is dismissed, so it is safe to call before the popup
     * has been built.
     */
    private void dissGoodsPopupWindow() {
        if (goodsPopupWindow != null && goodsPopupWindow.isShowing()) {
            goodsPopupWindow.dismiss();
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }


    /**
     * Service type codes as strings. SINGLE_GOODS and NOT_SHOW_BOOKS share "1", and SHOW_BOOKS and
     * RECOMBINATION_GOODS share "2". The type checks above parse RECOMBINATION_GOODS as an int and
     * compare with >=.
     */
    public interface GOODSDETAIL_TYPE {
        /**
         * 需要展示教材
         */
        String SHOW_BOOKS = "2";
        /**
         * 不需要展示教材
         */
        String NOT_SHOW_BOOKS = "1";
        /**
         * 单品商品
         */
        String SINGLE_GOODS = "1";
        /**
         * 组合商品
         */
        String RECOMBINATION_GOODS = "2";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(GoodsDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ad_goods_videoview != null) {
            if (ad_goods_videoview.isIfCurrentIsFullscreen()) {
                StandardGSYVideoPlayer.backFromWindowFull(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ad_goods_videoview.onVideoPause();
                    }
                }, 1000);
            } else {
                ad_goods_videoview.onVideoPause();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    /**
     * Only a reported success records the share on the server. Errors and cancels are just logged.
     */
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            LogUtils.e("分享","sucess");
            recordGoodsShare();
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {
            LogUtils.e("分享","failure");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {
            LogUtils.e("分享","cancel");
        }
    };
}
