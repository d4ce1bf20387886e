/*
 * Renders a sectioned list of Bean rows. Type 1 rows are header text, and every other row is an
 * item card with a title, texts, a picture, a five-star rating and a link button. getItemViewType
 * returns the bean's type, and isItemViewTypePinned reports type 1 as the pinned kind to
 * PinnedSectionListView. Clicking an enabled link button posts the bean's URL to mHandler, which
 * opens it through an ACTION_VIEW intent.
 */
package com.callatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.Bean;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.PinnedSectionListView;

import java.util.ArrayList;

public class AdapterListView extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private ArrayList<Bean> list;
    private Context context;

    public ArrayList<Bean> getList() {
        return list;
    }

    /**
     * A null argument becomes an empty list, so getCount and getItem never see a null list.
     */
    public void setList(ArrayList<Bean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<Bean>();
        }

    }

    public AdapterListView(Context context, ArrayList<Bean> list) {
        setList(list);
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View converView, ViewGroup viewGrop) {
        ViewHolder vh;
        if (converView == null) {
            vh = new ViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.findlistx, null);
            vh.view1 = converView.findViewById(R.id.view1);
            vh.ve = converView.findViewById(R.id.ve);
            vh.textView1 = (TextView) converView.findViewById(R.id.textView1);
            vh.findImag = (ImageView) converView.findViewById(R.id.findImag);
            vh.textView2 = (TextView) converView.findViewById(R.id.textView2);
            vh.textView3 = (TextView) converView.findViewById(R.id.textView3);
            vh.textView4 = (TextView) converView.findViewById(R.id.textView4);
            vh.textView5 = (TextView) converView.findViewById(R.id.textView5);
            vh.textView6 = (TextView) converView.findViewById(R.id.textView6);
            vh.findTv = (TextView) converView.findViewById(R.id.findTv);
            vh.findll1 = (LinearLayout) converView.findViewById(R.id.findll);
            vh.findr1 = (RelativeLayout) converView.findViewById(R.id.findr1);
            converView.setTag(vh);
        } else {
            vh = (ViewHolder) converView.getTag();
        }
        // The view ve is hidden on the first row and shown on later ones before the row type is
        // checked.
        if (position == 0) {
            vh.ve.setVisibility(View.GONE);
        } else {
            vh.ve.setVisibility(View.VISIBLE);
        }

        final Bean bean = getItem(position);
        // Type 1 rows show only findTv's text; the card layout findr1 and view1 are hidden.
        if (bean.type == 1) {
            vh.findTv.setText(bean.text);
            vh.findr1.setVisibility(View.GONE);
            vh.view1.setVisibility(View.GONE);

        } else {

            // Item rows hide the header text and also hide ve, whatever the position check above
            // set.
            vh.findTv.setVisibility(View.GONE);
            vh.findr1.setVisibility(View.VISIBLE);
            vh.ve.setVisibility(View.GONE);

            vh.textView1.setText(bean.tv1);

            vh.textView2.setText(bean.tv2);
            vh.textView3.setText(bean.tv3);
            vh.textView4.setText(bean.tv4);
            // Recycled rows still hold the stars of their previous item, so those are cleared
            // before five new ones are added.
            vh.findll1.removeAllViews();
            // The rating string must parse as a float; a non-numeric value makes Float.parseFloat
            // throw NumberFormatException.
            float flat = Float.parseFloat(bean.ratingBar);

            // Ratings above 1 fill stars by comparing each index with the rating. Ratings of 1 or
            // less show raterstaruntrue on the first star and raterstaruntruetwo on the other
            // four.
            if (flat - 1 > 0) {
                if (isFloat(bean.ratingBar)) {
                    // Decimal text loses 0.5 before the comparison. For "3.5", flat becomes 3.0:
                    // stars 0 to 2 are full, star 3 equals flat and gets raterstaruntrue, and star
                    // 4 gets raterstaruntruetwo. For "3.0", flat becomes 2.5, which gives three
                    // full stars and two raterstaruntruetwo.
                    flat = (float) (flat - 0.5);

                    for (int i = 0; i < 5; i++) {
                        // 动态生成ImageView
                        ImageView imageView = new ImageView(context);

                        // Each star is a square one twenty-fifth of the screen width on each side.
                        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(context) / 25, CommonUtil.getScreenWidth(context) / 25);

                        imageView.setLayoutParams(linearparams);
                        if (flat > i) {
                            imageView.setBackgroundResource(R.drawable.raterstartrue);
                        } else if (i == flat) {
                            imageView.setBackgroundResource(R.drawable.raterstaruntrue);
                        } else {
                            imageView.setBackgroundResource(R.drawable.raterstaruntruetwo);
                        }
                        vh.findll1.addView(imageView);
                    }
                } else {
                    // Whole-number ratings such as "4" give four full stars and one
                    // raterstaruntruetwo.
                    for (int i = 0; i < 5; i++) {
                        // 动态生成ImageView
                        ImageView imageView = new ImageView(context);

                        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(context) / 25, CommonUtil.getScreenWidth(context) / 25);

                        imageView.setLayoutParams(linearparams);
                        if (flat > i) {
                            imageView.setBackgroundResource(R.drawable.raterstartrue);
                        } else {
                            imageView.setBackgroundResource(R.drawable.raterstaruntruetwo);
                        }
                        vh.findll1.addView(imageView);
                    }
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    // 动态生成ImageView
                    ImageView imageView = new ImageView(context);

                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(context) / 25, CommonUtil.getScreenWidth(context) / 25);

                    imageView.setLayoutParams(linearparams);
                    if (i == 0) {
                        imageView.setBackgroundResource(R.drawable.raterstaruntrue);
                    } else {
                        imageView.setBackgroundResource(R.drawable.raterstaruntruetwo);
                    }
                    vh.findll1.addView(imageView);
                }
            }

            // Records the position of the most recently bound item row.
            rowPosition = position;
            // The listener captures this row's final bean and is replaced on every bind, so a
            // click reports the item currently shown in the row.
            vh.textView5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putString("url", bean.disUrl);
                    b.putString("title", bean.tv1);
                    m.obj = b;
                    mHandler.sendMessage(m);
                }
            });

            // No placeholder images are shown, and downloaded pictures are cached both in memory
            // and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    // 设置图片在下载期间显示的图片
                    .showImageOnLoading(null)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(null)
                            // 设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnFail(null)
                            // 设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                            // 设置下载的图片是否缓存在SD卡中
                    .cacheOnDisc(true)
                    .build();
            ImageLoader.getInstance()
                    .displayImage(bean.imageurl,
                            vh.findImag, options);

            // Only isOpen equal to "1" enables the link button. Any other value disables it, gives
            // it the stroke1 background, and shows tv5 in textView6.
            if (bean.isOpen.equals("1")) {
                vh.textView6.setVisibility(View.GONE);
                vh.textView5.setEnabled(true);
                vh.textView5.setBackgroundResource(R.drawable.stroke);
            } else {
                vh.textView5.setEnabled(false);
                vh.textView5.setBackgroundResource(R.drawable.stroke1);
                vh.textView6.setVisibility(View.VISIBLE);
                vh.textView6.setText(bean.tv5);
            }

        }
        return converView;
    }

    /**
     * Accepts digits, a dot, then optional digits: "3.5" and "3." match, while "3" and ".5" do
     * not.
     */
    public static boolean isFloat(String input) {
        return input.matches("\\d+\\.\\d*");
    }

    public class ViewHolder {
        LinearLayout findll1;
        RelativeLayout findr1;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView findTv;
        public RatingBar ratingBar;
        public ImageView findImag;
        View view1;
        View ve;
    }

    public int rowPosition;
    /**
     * Built with no looper argument, so messages are handled on the thread that created the
     * adapter, and startActivity is called there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = (Bundle) msg.obj;

            // Only the "url" entry of the bundle is read; the URL goes to whichever activity
            // handles ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW");

            intent.setData(Uri.parse(b.getString("url")));
            context.startActivity(intent);

        }

        ;
    };

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to be below this count, so each bean's type
        // must be 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Swaps in the new list, turning null into an empty one, and redraws the list.
     */
    public void refresh(ArrayList<Bean> arr) {
        setList(arr);
        this.notifyDataSetChanged();
    }

}
