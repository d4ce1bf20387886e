/*
 * A full-screen popup with a dimmed background for choosing one option from a list of
 * ShopCateOneBean and buying it. The constructor stores its arguments, inflates the layout, binds
 * five radio buttons and close controls, fills them through initViewData, and then sets up the
 * window. initViewData shows the goods image, title and price and labels one radio per option. The
 * radio group listener records the checked index in radion1. The buy button reads the option at
 * that index, packs goods and option fields into a Bundle and starts SubmitOrderActivity.
 */
package com.callatra.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.SubmitOrderActivity;
import com.callatra.shop.bean.GoodsDetailBean;
import com.callatra.shop.bean.GoodsDetailBooksBean;
import com.callatra.shop.bean.GoodsDisciplineBean;
import com.callatra.shop.bean.GoodsSubjectBean;
import com.callatra.shop.bean.ShopCateOneBean;
import com.callatra.shop.bean.ShopOneGoodBean;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DisplayImageOptionsHelper;
import com.callatra.utils.LogUtils;

import java.util.List;
import java.util.Map;

//选择商品PopupWindow
public class SelectGoodsOnePopupWindow extends PopupWindow {

    /**
     * Holds this popup so ClosePopupCliclistener can dismiss it.
     */
    private PopupWindow popupWindow;
    private Context mContext;
    private List<ShopCateOneBean> mlist;
    private View.OnClickListener onClick;
    private SelectGoodsChange selectGoodsChange;
    private Map<String, List<GoodsSubjectBean>> mSubjectMap;
    private Map<String, List<GoodsDisciplineBean>> mDisciplineMap;
    private List<GoodsDetailBooksBean> mBookList;
    private GoodsDetailBean goodsDetailBean;

    //相关的View
    private ImageView iv_shop_image;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_slected;
    private RadioGroup rg_subject;
    private Button btn_buy2;

    private final String selectStr = "选择科目及学科";
    /**
     * Index in rg_subject of the checked radio. It starts at 0, so buying without touching the
     * radios uses the first option.
     */
    private int radion1=0;

    /**
     * 选择某一个规格的接口
     */
    public interface SelectGoodsChange {
        //科目 学科 教材 章节 节
        void selectChange(String subject, String section, String disipline, String bookName, String chapter, String festival);
    }


    /**
     * 构造方法
     */
    public SelectGoodsOnePopupWindow(Context context, List<ShopCateOneBean> list,
                                     GoodsDetailBean gooddetail, List<GoodsDetailBooksBean> booklist,
                                     Map<String, List<GoodsSubjectBean>> subject,
                                     Map<String, List<GoodsDisciplineBean>> discipmap, SelectGoodsChange changebean,
                                     View.OnClickListener click)   {
        popupWindow = this;
        mContext = context;
        mlist = list;
        goodsDetailBean = gooddetail;
        mBookList = booklist;
        mSubjectMap = subject;
        mDisciplineMap = discipmap;
        selectGoodsChange = changebean;
        onClick = click;

        // select and lp are declared below the constructor, but field initializers run before the
        // constructor body, so both are non-null here.
        lp.setMargins(CommonUtil.dip2px(mContext, 18), 0, 0, 0);

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_one_goods, null);
        //初始化View
        iv_shop_image = itemView.findViewById(R.id.iv_shop_image);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_slected = itemView.findViewById(R.id.tv_slected);
        rg_subject = itemView.findViewById(R.id.rg_subject);
        // Only five option slots exist. A list longer than five throws while filling the views in
        // initViewData; the radio and buy listeners are still set.
        select[0]=itemView.findViewById(R.id.radion_1);
        select[1]=itemView.findViewById(R.id.radion_2);
        select[2]=itemView.findViewById(R.id.radion_3);
        select[3]=itemView.findViewById(R.id.radion_4);
        select[4]=itemView.findViewById(R.id.radion_5);

        // Both the ll_close area and the iv_close_popup icon close the popup through the same
        // listener.
        itemView.findViewById(R.id.ll_close).setOnClickListener(new ClosePopupCliclistener());

        itemView.findViewById(R.id.iv_close_popup).setOnClickListener(new ClosePopupCliclistener());

        btn_buy2 = itemView.findViewById(R.id.btn_buy2);
        // initViewData looks up nothing itself; it uses fields already found on itemView, so it
        // can run before setContentView.
        initViewData();
        LogUtils.e("弹框","......");

        setContentView(itemView);

        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // ARGB 0xa0000000 is black at alpha 160 of 255. It fills the full-screen window as a dim
        // backdrop.
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        setBackgroundDrawable(dw);

    }
    private RadioButton[] select= new RadioButton[5];
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * 初始化View的数据信息
     */
    private void initViewData() {

        // When goodsDetailBean is null nothing is filled and neither the radio nor the buy
        // listener is set.
        try {
            if (goodsDetailBean != null) {
                LogUtils.e("弹框","......11111");
                try {
                ImageLoader.getInstance().displayImage(goodsDetailBean.getThumb_url(),
                        iv_shop_image, DisplayImageOptionsHelper.getNullDisplayImageOptions());
                tv_title.setText(goodsDetailBean.getGoods_name());
                setPrice(goodsDetailBean.getRealPrice());
                tv_slected.setText(selectStr);

                // Radio i is shown and labelled with option i's cname. Radios past the list size
                // keep their layout visibility.
                if(mlist.size()>0){
                    for (int i = 0; i < mlist.size(); i++) {
                        select[i].setVisibility(View.VISIBLE);
                        ShopCateOneBean subjectBean = mlist.get(i);
                        select[i].setText(subjectBean.getCname());
                    }}
                } catch (Exception e) {
                    LogUtils.e("testtest", "== SelectGoodsOnePopupWindow initViewData() 数据异常  == " + e.getMessage());
                }

                rg_subject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // indexOfChild counts every child of the group, so radion1 equals the mlist
                    // index only when radion_1 to radion_5 are the group's first children in
                    // order. For example, checking the third one gives 2, and mlist.get(2) is
                    // bought.
                    radion1=group.indexOfChild(group.findViewById(checkedId));
                    LogUtils.e("radio",""+radion1);
                }
            });
                btn_buy2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //购买
                        ShopCateOneBean subjectBean = mlist.get(radion1);
                        Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // getGoods_id is parsed as a long here. A non-numeric value throws inside
                        // the click handler, outside the try that wraps this setup code.
                        bundle.putLong("goodis", Long.valueOf(goodsDetailBean.getGoods_id()));
                        bundle.putString("price", subjectBean.getPrice_discount());
                        bundle.putString("type", goodsDetailBean.getType());
                        bundle.putString("is_show_num", subjectBean.getIs_show_num());
                        bundle.putString("is_delivery", subjectBean.getIs_delivery());
                        bundle.putString("is_address", subjectBean.getIs_address());
                        // delivery_txt is always sent empty.
                        bundle.putString("delivery_txt", "");
                        bundle.putString("urlimage", goodsDetailBean.getThumb_url());
                        bundle.putString("service_type", goodsDetailBean.getService_type());
                        // count is parsed with Integer.parseInt, so a null or non-numeric count
                        // throws at tap time.
                        bundle.putInt("count",Integer.parseInt(subjectBean.getCount()));
                        bundle.putString("title",tv_title.getText().toString());
                        bundle.putString("selected",subjectBean.getCname());
                        ShopOneGoodBean mShopBean = new ShopOneGoodBean();
                        mShopBean.setCid(subjectBean.getCid());
                        mShopBean.setCname(subjectBean.getCname());
                        mShopBean.setPrice(subjectBean.getPrice());
                        mShopBean.setDiscount(subjectBean.getDiscount());
                        mShopBean.setPrice_discount(subjectBean.getPrice_discount());
                        // Gson serialises the five copied option fields into a JSON string that
                        // travels as goodsInfo alongside the flat extras.
                        String goodsinfo = new Gson().toJson(mShopBean);
                        bundle.putString("goodsInfo", goodsinfo);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

            }

        } catch (Exception e) {
            LogUtils.e("testtest", "== SelectGoodsOnePopupWindow initViewData() 数据异常  == " + e.getMessage());
        }
    }

    /**
     * Dismisses only when the popup is currently showing, so repeated taps are harmless.
     */
    class ClosePopupCliclistener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void setPrice(String price) {
        // The "价格:" label is drawn in grey and the cleaned number follows a single ￥ sign.
        tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>￥" + getPrice(price)));
    }

    /**
     * Strips the currency sign so setPrice doesn't show it twice. For example, " ￥12.5 " trims to
     * "￥12.5", and since ￥ is at index 0 it becomes "12.5". "12￥" takes the replace branch and
     * gives "12". "￥1￥" loses only its leading sign, giving "1￥". A null or empty price gives "".
     */
    private String getPrice(String price) {
        String resultStr = "";
        if (TextUtils.isEmpty(price)) {
            resultStr = "";
        } else {
            resultStr = price.trim();
            if (resultStr.contains("￥") && resultStr.indexOf("￥") == 0) {
                resultStr = resultStr.substring(resultStr.indexOf("￥") + 1);
            } else {
                resultStr = resultStr.replace("￥", "");
            }
        }
        return resultStr;
    }
}
