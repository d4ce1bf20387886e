/*
 * Renders shop items as rows with an image loaded through Universal Image Loader, a title, an
 * optional category label, a price and a purchase count. The list price is shown when the discount
 * is exactly 10, and the discounted price otherwise. getSpannableString turns that price text into
 * a currency-signed amount with two decimals whose integer part is drawn larger than the sign and
 * the decimals. Rows are recycled through ShopListViewHolder, and each bind reapplies visibility
 * and text.
 */
package com.callatra.adapter;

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
import com.callatra.bean.ShopListBean;
import com.callatra.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 商城界面列表适配器
 */
public class ShopListAdapter extends BaseAdapter {
    /**
     * US symbols keep the decimal separator a dot, which getSpannableString searches for; "#0.00"
     * gives at least one integer digit, exactly two decimals and no grouping, e.g. 5 becomes
     * "5.00" and 1234.5 becomes "1234.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    private Context mContext;
    private List<ShopListBean> mList;
    private LayoutInflater mLayoutInflater;

    public ShopListAdapter(Context context, List<ShopListBean> list_bean) {
        this.mContext = context;
        this.mList = list_bean;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopListViewHolder mViewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shop_list, null);
            mViewHolder = new ShopListViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ShopListViewHolder) convertView.getTag();
        }
        ShopListBean shopListBean = mList.get(position);
        if (shopListBean != null) {
            // The image loads asynchronously into the recycled ImageView for this position.
            ImageLoader.getInstance().displayImage(shopListBean.getImgeUrl(), mViewHolder.iv_shop_image);

            mViewHolder.tv_shop_title.setText(shopListBean.getTitle());
            String table = shopListBean.getCategory_name();
            // A null or empty category hides the label; visibility is set in both branches because
            // recycled rows may carry the other state.
            if (TextUtils.isEmpty(table)) {
                mViewHolder.tv_shop_table.setVisibility(View.GONE);
            } else {
                mViewHolder.tv_shop_table.setVisibility(View.VISIBLE);
                mViewHolder.tv_shop_table.setText(table);
            }
            // A discount of 10 means full price
            if (shopListBean.getDiscount() == 10.00)
                mViewHolder.tv_price.setText(getSpannableString(shopListBean.getPrice()));
            else
                mViewHolder.tv_price.setText(getSpannableString(shopListBean.getPrice_discount()));
            // The purchase count from getSale fills the string resource's format placeholder.
            mViewHolder.tv_shop_view.setText(String.format(mContext.getResources().getString(R.string.shop_list_buy_people_count), shopListBean.getSale()));
        }
        return convertView;
    }

    // Formats the price with a small currency sign and decimals and a larger integer part
    private SpannableString getSpannableString(String allAmount) {
        // A null or empty amount counts as 0; other text that is not a number makes Double.valueOf
        // throw NumberFormatException.
        double sum_old = Double.valueOf(TextUtils.isEmpty(allAmount) ? "0" : allAmount);
        String sum = "￥" + decimalFormat.format(sum_old);
        SpannableString sp_money_allprice = new SpannableString(sum);
        // For "￥12.50" the sign at index 0 is small, indices 1 to 3 ("12") are large, and indices
        // 4 to 6 ("50") are small; the dot at index 3 gets no size span.
        sp_money_allprice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 8.7f)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp_money_allprice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 15.7f)), 1,
                sum.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_money_allprice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 8.7f)),
                sum.indexOf(".") + 1, sum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp_money_allprice;

    }

    /**
     * Looks up the five child views of one shop row once, when the row is created.
     */
    class ShopListViewHolder {
        ImageView iv_shop_image;
        TextView tv_shop_title;
        TextView tv_shop_table;
        TextView tv_price;
        TextView tv_shop_view;

        public ShopListViewHolder(View view) {
            iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
            tv_shop_title = (TextView) view.findViewById(R.id.tv_shop_title);
            tv_shop_table = (TextView) view.findViewById(R.id.tv_shop_table);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_shop_view = (TextView) view.findViewById(R.id.tv_shop_view);
        }
    }
}
