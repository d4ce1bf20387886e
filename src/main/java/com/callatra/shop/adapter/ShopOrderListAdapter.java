/*
 * Lists shop orders, one GouMaiXiangQingBean per row. Each row shows order number, time, goods
 * title and description, validity, quantity, paid amount split into whole and fraction parts, fee
 * and goods image. The comment and logistics buttons take their labels and visibility from
 * is_evaluate and send_status. The comment button, the logistics button and the customer-service
 * icon each forward taps with the row position to the AdapterItemViewClickListener given to the
 * constructor, which tells them apart by View.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.shop.bean.GouMaiXiangQingBean;
import com.callatra.utils.DensityUtil;

import java.util.List;

/**
 * 商城订单 Adapter
 */
public class ShopOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GouMaiXiangQingBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; taps are then dropped.
     */
    private AdapterItemViewClickListener itemViewClickListener;

    public ShopOrderListAdapter(Context context, List<GouMaiXiangQingBean> list, AdapterItemViewClickListener click) {
        mContext = context;
        mList = list;
        itemViewClickListener = click;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Each row inflates the activity_goumaixiangqing layout and keeps its ViewHolder as
            // the tag.
            convertView = mLayoutInflater.inflate(R.layout.activity_goumaixiangqing, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        GouMaiXiangQingBean bean = mList.get(position);
        if (bean != null) {
            mViewHolder.tv_dingdanhao.setText("订单编号:" + bean.getOrderid());
            mViewHolder.tv_chengjiaoshijian.setText(bean.getUtime_str());

            mViewHolder.tv_order_title.setText(bean.getGoods_name());
            mViewHolder.tv_second_title.setText(bean.getGoods_desc());
            // The validity line is only written when valid_time is non-empty; otherwise it is cleared.
            if (!bean.getValid_time().equals("")) {
                mViewHolder.tv_use_time.setText("有效期：" + bean.getValid_time());
            } else {
                mViewHolder.tv_use_time.setText("");
            }

            // Only the quantity and label go here; the price digits are written to tv_order_price1
            // and tv_order_price2 below.
            mViewHolder.tv_order_price.setText("共" + bean.getGoods_quantity() + "件商品，已付款:¥");

            // Stays empty unless the amount has text after a "¥"; both price fields are filled
            // from it below.
            String amountText = "";
            // Takes the text after "¥". For example, "¥12.50" gives "12.50", so price1 shows "12"
            // and price2 shows ".50". An amount without "¥" leaves amountText empty.
            if (bean.getOrder_amount().contains("¥") && bean.getOrder_amount().split("¥").length >= 2) {
                amountText = bean.getOrder_amount().split("¥")[1];
            }
            // The check is on the whole amount, not on amountText. For "¥12", price1 shows "12" and
            // price2 is empty.
            mViewHolder.tv_order_price2.setText("");
            if (bean.getOrder_amount().contains(".")) {
                // With no "¥", amountText is empty and "".split gives one empty part, so both
                // price fields end up blank even when the amount holds a dot.
                mViewHolder.tv_order_price1.setText(amountText.split("\\.")[0]);
                if (amountText.split("\\.").length >= 2) {
                    // The dot removed by split is put back in front of the fraction.
                    mViewHolder.tv_order_price2.setText("." + amountText.split("\\.")[1]);
                }

            } else {
                mViewHolder.tv_order_price1.setText(amountText);
            }


            // The fee is inserted into the text as given, with no formatting.
            mViewHolder.tv_order_fee_str.setText("(含运费" + bean.getFee() + ")");

            // The shared ImageLoader loads img_url into the row's image asynchronously.
            ImageLoader.getInstance().displayImage(bean.getImg_url(), mViewHolder.iv_imageview);

            // The comment button is always visible. For is_evaluate 0, 1 and 2 only its label
            // differs: the logistics button is hidden when send_status is 0 or less, otherwise it
            // shows view_title.
            mViewHolder.tv_comment.setVisibility(View.VISIBLE);
            // An is_evaluate outside 0 to 2 changes neither the comment label nor the logistics
            // visibility, so a recycled row keeps the previous order's values there.
            if (bean.getIs_evaluate() == 0) {
                mViewHolder.tv_comment.setText("评价晒单");
                mViewHolder.tv_wuliu.setVisibility(View.VISIBLE);
                // For send_status 0 or less the "查看物流" text is set, but the button is hidden.
                if (bean.getSend_status() <= 0) {
                    mViewHolder.tv_wuliu.setText("查看物流");
                    mViewHolder.tv_wuliu.setVisibility(View.GONE);
                } else {
                    mViewHolder.tv_wuliu.setText(bean.getView_title());
                }
            } else if (bean.getIs_evaluate() == 1) {
                mViewHolder.tv_comment.setText("已评价");
                mViewHolder.tv_wuliu.setVisibility(View.VISIBLE);
                if (bean.getSend_status() <= 0) {
                    mViewHolder.tv_wuliu.setText("查看物流");
                    mViewHolder.tv_wuliu.setVisibility(View.GONE);
                } else {
                    mViewHolder.tv_wuliu.setText(bean.getView_title());
                }
            } else if (bean.getIs_evaluate() == 2) {
                mViewHolder.tv_comment.setText("已完成");
                mViewHolder.tv_wuliu.setVisibility(View.VISIBLE);
                if (bean.getSend_status() <= 0) {
                    mViewHolder.tv_wuliu.setText("查看物流");
                    mViewHolder.tv_wuliu.setVisibility(View.GONE);
                } else {
                    mViewHolder.tv_wuliu.setText(bean.getView_title());
                }
            }

            // New listeners on each bind carry the current position, and each passes the tapped
            // View, so the receiver can tell comment, logistics and customer-service taps apart.
            mViewHolder.tv_comment.setOnClickListener(new viewClickListener(position));
            mViewHolder.tv_wuliu.setOnClickListener(new viewClickListener(position));

            //客服
            mViewHolder.iv_sustomer_service.setOnClickListener(new viewClickListener(position));

        }
        return convertView;
    }

    /**
     * Holds the row's eleven text views and two image views, looked up once at inflation.
     */
    class ViewHolder {
        TextView tv_dingdanhao, tv_chengjiaoshijian, tv_order_title, tv_second_title, tv_order_price,tv_order_price1,tv_order_price2, tv_comment, tv_wuliu, tv_order_fee_str, tv_use_time;
        ImageView iv_imageview, iv_sustomer_service;

        public ViewHolder(View view) {
            tv_dingdanhao = (TextView) view.findViewById(R.id.tv_dingdanhao);
            tv_chengjiaoshijian = (TextView) view.findViewById(R.id.tv_chengjiaoshijian);
            tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);
            tv_second_title = (TextView) view.findViewById(R.id.tv_second_title);
            tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
            tv_order_price1 = (TextView) view.findViewById(R.id.tv_order_price1);
            tv_order_price2 = (TextView) view.findViewById(R.id.tv_order_price2);
            iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_wuliu = (TextView) view.findViewById(R.id.tv_wuliu);
            tv_order_fee_str = (TextView) view.findViewById(R.id.tv_order_fee_str);
            tv_use_time = (TextView) view.findViewById(R.id.tv_use_time);
            iv_sustomer_service = (ImageView) view.findViewById(R.id.iv_sustomer_service);
        }
    }

    /**
     * Captures the bound position and forwards it with the tapped view if a listener was given.
     */
    class viewClickListener implements View.OnClickListener {

        int positon;

        public viewClickListener(int position) {
            positon = position;
        }

        @Override
        public void onClick(View v) {

            if (itemViewClickListener != null) {
                itemViewClickListener.onViewClick(v, positon);
            }
        }
    }

    private SpannableString getPriceSpannableString(String s) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(s)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(s);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 8.7f)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 15.7f)), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
