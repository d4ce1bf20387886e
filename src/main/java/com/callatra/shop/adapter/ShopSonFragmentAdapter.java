/*
 * Lists shop goods, one ShopSonBean per row, with thumbnail, name, price, sales text and a strip
 * of label images parsed from a JSON array of URLs. Label images load through ImageLoader with a
 * placeholder. When a load finishes, loadExpandImage rescales the view to 15dp high, keeping the
 * bitmap's aspect ratio, and caches it in viewMap under its URL. getView reuses a cached label
 * view only when it has no parent and otherwise creates and loads a new one, so one view is never
 * added to two rows.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.utils.DensityUtil;
import com.callatra.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopSonFragmentAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInfalter;

    private List<ShopSonBean> mList;
    private Context mContext;

    /**
     * Label views keyed by image URL, filled only by loadExpandImage after a successful load; a
     * URL whose load failed or has not finished is not found here.
     */
    private Map<String, ImageView> viewMap = new HashMap<>();

    /**
     * Shows the default label drawable while loading, on failure and for an empty URI, and keeps
     * loaded bitmaps in memory.
     */
    private DisplayImageOptions imageOptions;

    public ShopSonFragmentAdapter(Context context, List<ShopSonBean> list) {
        super();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_goods_lable_default)
                .showImageOnLoading(R.drawable.icon_goods_lable_default).showImageOnFail(R.drawable.icon_goods_lable_default)
                .cacheInMemory(true).build();

        mContext = context;
        mList = list;
        mLayoutInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopSonViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInfalter.inflate(R.layout.item_shop_son_adapter, null);
            viewHolder = new ShopSonViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopSonViewHolder) convertView.getTag();
        }

        ShopSonBean bean = mList.get(position);
        if (bean != null) {

            // The thumbnail uses ImageLoader's default options, unlike the label images.
            ImageLoader.getInstance().displayImage(bean.getThumb_url(), viewHolder.iv_shop_image);

            viewHolder.tv_shop_title.setText(bean.getGoods_name());

            // A non-empty discount range replaces the normal price range.
            if (!bean.getPrice_discount_range().equals("")) {
                viewHolder.tv_price.setText(bean.getPrice_discount_range());
            } else {
                viewHolder.tv_price.setText(bean.getPrice_range());
            }

            viewHolder.tv_shop_view.setText(bean.getSale());

            JSONArray lableTable = null;
            try {
                // label_img_url is a JSON array of image URLs. If it fails to parse, the exception
                // is printed and the row shows no labels.
                // Cleared so a recycled row does not show the previous item's labels.
                viewHolder.ll_lable.removeAllViews();
                lableTable = new JSONArray(bean.getLabel_img_url());

                if (lableTable != null && lableTable.length() > 0) {
                    for (int i = 0; i < lableTable.length(); i++) {
                        // Copied to a final local so the load callback knows which label index it
                        // belongs to.
                        final int labelIndex = i;
                        ImageView iv = viewMap.get(lableTable.optString(i));

                        // Takes the cached view for this URL, if any; after removeAllViews above,
                        // a view from this row's previous bind has no parent and can be reused.
                        if (iv == null || iv.getParent() != null) {//如果不在图标视图列表中,就重新创建图片视图 并加载
                            iv = new ImageView(mContext);
                            // This callback fires only on success; a failed load keeps the
                            // placeholder, and the view is not cached.
                            ImageLoader.getInstance().displayImage(lableTable.optString(i), iv, imageOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    if (view instanceof ImageView) {
                                        loadExpandImage((ImageView) view, loadedImage, labelIndex, imageUri);
                                    }
                                }
                            });
                        }

                        LinearLayout.LayoutParams layoutParams;
                        // A new view gets a fixed 45 by 15 dp box until its image loads; a view
                        // that already has params, as when loadExpandImage has run, keeps its
                        // size.
                        if (iv.getLayoutParams() == null) {
                            int ivHeight;
                            int ivWidth;
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ivHeight = DisplayUtil.dip2px(mContext, 15);
                            ivWidth = DisplayUtil.dip2px(mContext, 45);
                            layoutParams.height = ivHeight;
                            layoutParams.width = ivWidth;
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        }

                        // Only the first label sits flush; each later one gets a 5dp left gap. The
                        // margin is reset either way because cached params carry the margin from
                        // their last row.
                        if (i != 0) {
                            layoutParams.setMargins(DensityUtil.dip2px(mContext, 5), 0, 0, 0);
                        } else {
                            layoutParams.setMargins(0, 0, 0, 0);
                        }
                        iv.setLayoutParams(layoutParams);

                        // A cached view still shown in another row was replaced above by a new one.
                        viewHolder.ll_lable.addView(iv);


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }

    /**
     * Child views of one goods row, looked up once per inflated row and kept as its tag.
     */
    class ShopSonViewHolder {
        private TextView tv_shop_title, tv_shop_view, tv_price;
        private LinearLayout ll_lable;
        private ImageView iv_shop_image;

        public ShopSonViewHolder(View view) {
            iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
            tv_shop_title = (TextView) view.findViewById(R.id.tv_shop_title);
            ll_lable = (LinearLayout) view.findViewById(R.id.ll_lable);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_shop_view = (TextView) view.findViewById(R.id.tv_shop_view);
        }
    }


    /***
     * 异步加载图片成功后回调执行
     *
     * @param iv      需设置图片加载成功的视图
     * @param btimap  图片加载成功后返回的图片
     * @param postion 在图标列表中的位置
     * @param imagurl 图片的地址
     */
    private void loadExpandImage(ImageView iv, Bitmap btimap, int postion, String imagurl) {
        // A null bitmap keeps the placeholder, and nothing is cached.
        if (btimap == null) return;

        try {
            int bitmapWidth = btimap.getWidth();
            int bitmapHeight = btimap.getHeight();
            int ivWidth;
            int ivHeight;

            ivHeight = DisplayUtil.dip2px(mContext, 15);
            // Example: if 15dp comes to 30px, a 120 by 40 bitmap gives scale 0.75 and width 90.
            float scale = (float) ivHeight / bitmapHeight;
            ivWidth = (int) (bitmapWidth * scale);

            // Uses the layout params set in getView, or new ones if the image arrived before they
            // were set. Any exception in this block is ignored, and the view is then not cached.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ivWidth, ivHeight);
                iv.setLayoutParams(layoutParams);
            }
            // Existing params, including the 45dp placeholder width from getView, are overwritten
            // with the scaled size.
            layoutParams.height = ivHeight;
            layoutParams.width = ivWidth;

            iv.setImageBitmap(btimap);
            // Only views whose image loaded are cached, keyed by URL; a later load of the same URL
            // replaces the entry.
            viewMap.put(imagurl, iv);
        } catch (Exception e) {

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
