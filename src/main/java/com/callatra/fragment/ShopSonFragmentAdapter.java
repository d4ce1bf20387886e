/*
 * Binds ShopSonBean items to list rows: a cover image, a title, a styled price, a sales text and a
 * row of label images. Each row's views are looked up once and kept in a ShopSonViewHolder on the
 * row's tag. Label images load asynchronously. When one finishes, loadExpandImage scales its view
 * to a fixed height and caches that view under its URL in viewMap, and getView reuses a cached
 * view for a later row only if it has no parent. The list is the one the caller passes in, so
 * changes to it show after notifyDataSetChanged.
 */
package com.callatra.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.callatra.bean.ShopSonBean;
import com.callatra.utils.DensityUtil;
import com.callatra.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城子菜单列表适配器
 */
public class ShopSonFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopSonBean> mList;
    private LayoutInflater mLayoutInfalter;
    /**
     * Label ImageViews already scaled by loadExpandImage, keyed by image URL, so a label URL
     * reuses its view instance while that view is not attached to another row.
     */
    private Map<String, ImageView> viewMap = new HashMap<String, ImageView>();
    /**
     * These options apply only to label images; the cover image uses the loader's default options.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_goods_lable_default) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnLoading(R.drawable.icon_goods_lable_default) // 设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_goods_lable_default) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .build();

    public ShopSonFragmentAdapter(Context context, List<ShopSonBean> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopSonViewHolder viewHolder;
        // A recycled row keeps its holder on its tag, so findViewById runs only when a row is
        // first inflated.
        if (null == convertView) {
            convertView = mLayoutInfalter.inflate(R.layout.item_shop_son_adapter, null);
            viewHolder = new ShopSonViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopSonViewHolder) convertView.getTag();
        }
        final ShopSonBean bean = mList.get(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.getImg_url(), viewHolder.iv_shop_image);
            viewHolder.tv_shop_title.setText(bean.getTitle());
            // Example: a price of 19.9 gives "¥19.9", which getPriceSpannableString shows with a
            // small currency sign and larger digits.
            viewHolder.tv_price.setText(getPriceSpannableString("¥" + bean.getPrice()));
            // The sale value fills the placeholder of the shop_list_buy_people_count format
            // string.
            viewHolder.tv_shop_view.setText(String.format(mContext.getString(R.string.shop_list_buy_people_count), bean.getSale()));
            // A recycled row still holds the previous item's labels, so they are cleared before
            // the new ones are added.
            viewHolder.ll_lable.removeAllViews();
            try {
                // label_img_url holds a JSON array of image URLs. The earlier labels are removed
                // first, so if parsing fails the row shows no labels.
                JSONArray lableTable = new JSONArray(bean.getLabel_img_url());

                if (lableTable != null && lableTable.length() > 0) {
                    for (int i = 0; i < lableTable.length(); i++) {
                        // Copied into a final local so the anonymous listener can capture the
                        // label's index.
                        final int p = i;
                        ImageView iv = viewMap.get(lableTable.optString(i));
                        // A cached view is reused only while it has no parent. Otherwise a new
                        // ImageView is made and its image requested, and that view enters viewMap
                        // once loading completes.
                        if (iv == null || iv.getParent() != null) {
                            iv = new ImageView(mContext);
                            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ImageLoader.getInstance().displayImage(lableTable.optString(i), iv, imageOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // Only an ImageView target is scaled and cached.
                                    if (view instanceof ImageView) {
                                        loadExpandImage((ImageView) view, loadedImage, p, imageUri);
                                    }
                                }
                            });
                        }
                        // A new view carries the params set just above, and a cached view carries
                        // them as resized in loadExpandImage, so the null branch is a fallback.
                        LinearLayout.LayoutParams layoutParams;
                        if (iv.getLayoutParams() == null) {
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        }
                        // Every label after the first gets a 5dp left gap and the first gets none.
                        // Margins are set on each pass, so a cached view that changes position
                        // gets the right spacing.
                        if (i != 0) {
                            layoutParams.setMargins(DensityUtil.dip2px(mContext, 5), 0, 0, 0);
                        } else {
                            layoutParams.setMargins(0, 0, 0, 0);
                        }
                        iv.setLayoutParams(layoutParams);
                        // A view can have only one parent. A cached view attached to another row's
                        // layout is replaced above by a new ImageView, so it is not added here.
                        if (iv.getParent() == null) {
                            viewHolder.ll_lable.addView(iv);
                        } else {
                            try {
                                viewHolder.ll_lable.removeViewInLayout(iv);
                                viewHolder.ll_lable.addView(iv);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ShopSonViewHolder {
        private ImageView iv_shop_image;
        private TextView tv_shop_title;
        private LinearLayout ll_lable;
        private TextView tv_shop_view;
        private TextView tv_price;

        public ShopSonViewHolder(View view) {
            iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
            tv_shop_title = (TextView) view.findViewById(R.id.tv_shop_title);
            ll_lable = (LinearLayout) view.findViewById(R.id.ll_lable);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_shop_view = (TextView) view.findViewById(R.id.tv_shop_view);
        }

    }


    /**
     * 按固定高度缩放标签图片并缓存对应的视图
     */
    private void loadExpandImage(ImageView iv, Bitmap btimap, int postion, String imagurl) {


        // A null bitmap leaves the view at its default size and keeps it out of viewMap, so the
        // next row with that URL builds a new view.
        if (btimap != null) {
            try {
                int bitmapWidth = btimap.getWidth();
                int bitmapHeight = btimap.getHeight();
                // Height is fixed at 15dp and width follows the bitmap's aspect ratio. Example: a
                // 90x30 bitmap with an ivHeight of 45 px gives a scale of 1.5 and a width of 135
                // px.
                int ivHeight = DisplayUtil.dip2px(mContext, 15);
                float scale = (float) ivHeight / bitmapHeight;
                // The cast needs LinearLayout params, which views built in getView have. Any
                // exception here is swallowed, and the view stays unscaled and uncached.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.height = ivHeight;
                layoutParams.width = (int) (bitmapWidth * scale);
                iv.setImageBitmap(btimap);
                // A later load of the same URL overwrites the entry, so only the most recently
                // scaled view is kept for each URL.
                viewMap.put(imagurl, iv);
            } catch (Exception e) {

            }
        }


    }

    @Override
    public Object getItem(int p) {
        return mList.get(p);
    }

    @Override
    public long getItemId(int p) {
        return 0;
    }


    /**
     * 获取设置样式的价格
     */
    private SpannableString getPriceSpannableString(String str) {
        SpannableString spanodlerprice;
        // Empty input gives an empty string. From getView the text always starts with "¥", so it
        // is never empty there.
        if (TextUtils.isEmpty(str)) {
            spanodlerprice = new SpannableString("");
        } else {
            spanodlerprice = new SpannableString(str);
            // The first character, the currency sign, gets 8.7sp and the rest gets 15.7sp. Both
            // sizes are converted to pixels for AbsoluteSizeSpan.
            spanodlerprice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 8.7f)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanodlerprice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 15.7f)), 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanodlerprice;
    }
}
