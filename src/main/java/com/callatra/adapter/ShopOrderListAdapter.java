/*
 * Shows purchase orders as rows with the order number, a shortened creation time, the goods name
 * and info, the paid amount and an image. Each row also has a comment button, a tv_wuliu button
 * and a customer-service icon, whose taps go with the row position to the
 * AdapterItemViewClickListener given at construction. Which buttons show, and what the comment
 * button says, depend on is_before, is_evaluate and send_status taken together. Rows are recycled
 * through ViewHolder, and listeners are rebound on every call to getView.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.purchase.beans.GouMaiXiangQingBean;

import java.util.List;

/**
 * 商品订单列表适配器
 */
public class ShopOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GouMaiXiangQingBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; taps are then dropped, because viewClickListener checks it first.
     */
    private AdapterItemViewClickListener itemViewClickListener;

    public ShopOrderListAdapter(Context context, List<GouMaiXiangQingBean> list, AdapterItemViewClickListener click) {
        this.mContext = context;
        this.mList = list;
        this.itemViewClickListener = click;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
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
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.activity_goumaixiangqing, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        GouMaiXiangQingBean bean = mList.get(position);
        if (bean != null) {
            mViewHolder.tv_dingdanhao.setText("订单编号:" + bean.getOrderid());
            // Keeps the first ten characters of the creation time; a string shorter than ten would
            // make substring throw.
            mViewHolder.tv_chengjiaoshijian.setText(bean.getCtime().substring(0, 10));
            mViewHolder.tv_order_title.setText(bean.getGoods_name());
            mViewHolder.tv_second_title.setText(bean.getGoods_info());
            // The amount is appended exactly as the bean returns it, with no number formatting.
            mViewHolder.tv_order_price.setText("已付款:￥" + bean.getOrder_amount());
            ImageLoader.getInstance().displayImage(bean.getImg_url(), mViewHolder.iv_imageview);

            // is_before 0 shows the comment button labelled by is_evaluate: 0 gives "评价晒单", 1
            // gives "已评价" and 2 gives "已完成". For values 0 and 1, tv_wuliu is also set. is_before 1
            // always gives "已完成" and hides tv_wuliu.
            if (bean.getIs_before() == 0) {
                mViewHolder.tv_comment.setVisibility(View.VISIBLE);
                if (bean.getIs_evaluate() == 0) {
                    mViewHolder.tv_comment.setText("评价晒单");
                    mViewHolder.tv_wuliu.setVisibility(View.VISIBLE);
                    // send_status 0 or below hides tv_wuliu even though its text is set; a
                    // positive value, e.g. 2, shows it with the bean's view title.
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
                }
            } else if (bean.getIs_before() == 1) {
                mViewHolder.tv_comment.setVisibility(View.VISIBLE);
                mViewHolder.tv_comment.setText("已完成");
                mViewHolder.tv_wuliu.setVisibility(View.GONE);
            }

            // New listeners on each bind carry the current position into taps on a recycled row.
            mViewHolder.tv_comment.setOnClickListener(new viewClickListener(position));
            mViewHolder.tv_wuliu.setOnClickListener(new viewClickListener(position));
            mViewHolder.iv_sustomer_service.setOnClickListener(new viewClickListener(position));
        }

        return convertView;
    }

    /**
     * Looks up the nine child views of one order row once, when the row is created.
     */
    class ViewHolder {
        TextView tv_dingdanhao;
        TextView tv_chengjiaoshijian;
        TextView tv_order_title;
        TextView tv_second_title;
        TextView tv_order_price;
        ImageView iv_imageview;
        TextView tv_comment, tv_wuliu;
        ImageView iv_sustomer_service;

        public ViewHolder(View view) {
            tv_dingdanhao = (TextView) view.findViewById(R.id.tv_dingdanhao);
            tv_chengjiaoshijian = (TextView) view.findViewById(R.id.tv_chengjiaoshijian);
            tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);
            tv_second_title = (TextView) view.findViewById(R.id.tv_second_title);
            tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
            iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_wuliu = (TextView) view.findViewById(R.id.tv_wuliu);
            iv_sustomer_service = (ImageView) view.findViewById(R.id.iv_sustomer_service);
        }
    }

    /**
     * Holds the position of one bound row and passes the tapped view and that position to
     * itemViewClickListener.
     */
    class viewClickListener implements View.OnClickListener {
        int positon;

        public viewClickListener(int position) {
            this.positon = position;
        }

        @Override
        public void onClick(View v) {
            if (itemViewClickListener != null) {
                itemViewClickListener.onViewClick(v, positon);
            }
        }
    }
}
