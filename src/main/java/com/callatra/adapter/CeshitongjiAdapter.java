/*
 * Adapts a list of CeshiBean exam entries to ListView rows, using a recycled view holder. Each row
 * shows the title, attempt count, average score and the user's own score. Its locked/unlocked
 * state and whether a score exists decide the icons, colors and click routes. Locked rows either
 * open the goods purchase screen or post a message with the position to the caller's handler.
 * Unlocked rows start EsimateEcpActivity, or post to the internal mHandler, which opens
 * SubCheShiDaActivity or StatiSimulatDataActivity. The click listeners write exam_name and listStr
 * just before posting, and mHandler reads them when the message is handled.
 */
package com.callatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.EsimateEcpActivity;
import com.callatra.activity.StatiSimulatDataActivity;
import com.callatra.activity.SubCheShiDaActivity;
import com.callatra.bean.CeshiBean;
import com.callatra.bean.JoinExamPersonNum;
import com.callatra.shop.GoodsDetailActivity;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CeshitongjiAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start every activity and build toasts.
     */
    private Context context;
    /**
     * Held by reference, so getView and the click listeners read the caller's list as it is at
     * that moment.
     */
    private List<CeshiBean> list;

    /**
     * Only stores its arguments. The handler passed here is the one that receives what=1 messages
     * from rows that need a share.
     */
    public CeshitongjiAdapter(Context context, List<CeshiBean> list, String exam_type, String name, String service_id, List<JoinExamPersonNum> mJoinBeans, String goods_des, AdapterItemViewClickListener click, Handler handler) {
        this.context = context;
        this.list = list;
        this.exam_type = exam_type;
        this.name = name;
        this.service_id = service_id;
        this.mJoinBeans = mJoinBeans;
        this.goods_des = goods_des;
        this.clickListener = click;
        this.handler = handler;
    }


    /**
     * The empty list is replaced by whatever the constructor receives, including null.
     */
    private List<JoinExamPersonNum> mJoinBeans = new ArrayList<JoinExamPersonNum>();
    /**
     * External handler supplied by the owner; used only by the locked-row click listener.
     */
    Handler handler;

    /**
     * Picks the click routes for unlocked rows. When true, huigu and ll_startdo open exam screens
     * and the buy icon is hidden. When false, those areas and the buy icon lead to goPayActivity.
     */
    private Boolean isLock =true;

    @Override
    public int getCount() {
        // A null list throws here, before any row is built.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        childViewHoder viewHoder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ceshitongjilist, null);
            viewHoder = new childViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (childViewHoder) convertView.getTag();
        }
        // The listeners read list.get(p) at click time, not at bind time, so they see whatever
        // entry sits at that index when tapped.
        final int p = position;
        final CeshiBean mBean = list.get(position);
        // An is_unlock of "0" selects the locked layout. The comparison calls equals on the bean
        // value, so a null is_unlock throws.
        if (mBean.getIs_unlock().equals("0")) {
            //没有解锁
            if (!mBean.getService_id().equals("0") && !mBean.getService_id().equals("")) {
                //需要付费
                viewHoder.iv_test_gobuy.setVisibility(View.VISIBLE);
                viewHoder.iv_test_lock.setVisibility(View.GONE);
            } else {
                //无需付费
                if (mBean.getShare_type().equals("0")) {
                    // 无需分享
                    viewHoder.iv_test_gobuy.setVisibility(View.GONE);
                    viewHoder.iv_test_lock.setVisibility(View.GONE);
                } else {
                    //需要分享
                    viewHoder.iv_test_gobuy.setVisibility(View.GONE);
                    viewHoder.iv_test_lock.setVisibility(View.VISIBLE);
                }
            }
            // The title text keeps its default color here; only the unlocked branches set it.
            viewHoder.tv_testtitle.setText(list.get(position).getName());

            // An empty attempt count prints as 0. For example, "" with an average of "72" gives
            // 参加考试0人次，平均成绩72分.
            if (list.get(position).getCache_user_num().equals("")) {
                viewHoder.tv_miaoshu.setText("参加考试0人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
            } else {
                viewHoder.tv_miaoshu.setText("参加考试" + list.get(position).getCache_user_num() + "人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
            }
            // The score is trimmed and wrapped in a red font tag for Html.fromHtml. Any exception
            // in this block falls back to the not-taken text.
            try {
                if (list.get(position).getScore() != null && !list.get(position).getScore().equals("")) {
                    String scores = "本人此次成绩<font color='#e85353'>" + list.get(position).getScore().trim() + "</font>分";
                    viewHoder.tv_owner.setText(Html.fromHtml(scores));
                } else {
                    viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
                    viewHoder.tv_owner.setTextColor(Color.parseColor("#999999"));
                }
            } catch (Exception e) {
                viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
            }

            LogUtils.e("eee","1111111111111");
            // The whole row is the click target for locked entries, checking the same
            // paid-then-share order as the icons above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有解锁
                    if (!mBean.getService_id().equals("0") && !mBean.getService_id().equals("")) {
                        goPayActivity(list.get(p).service_id);// 跳去购买页
                    } else if (!mBean.getShare_type().equals("0")) {
                        //需要分享
                        Message msg = new Message();
                        msg.obj = position;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            // Unlocked rows show neither the buy nor the lock icon.
            viewHoder.iv_test_gobuy.setVisibility(View.GONE);
            viewHoder.iv_test_lock.setVisibility(View.GONE);
            //成绩可以判断用户点击第考试之后
            if (list.get(position).getScore() != null && !list.get(position).getScore().equals("")) {
                viewHoder.imageView7.setBackgroundResource(R.drawable.hz);
                viewHoder.iv_startdo.setBackgroundResource(R.drawable.kaioshiceshi);
                viewHoder.imageView9.setBackgroundResource(R.drawable.pm);
                viewHoder.tv_testtitle.setTextColor(Color.parseColor("#8c0000"));
                viewHoder.tv_testtitle.setText(list.get(position).getName());
                viewHoder.hg.setTextColor(Color.parseColor("#8c0000"));
                viewHoder.tv_startdo.setTextColor(Color.parseColor("#8c0000"));
                viewHoder.pm.setTextColor(Color.parseColor("#8c0000"));
                if (list.get(position).getCache_user_num().equals("")) {
                    viewHoder.tv_miaoshu.setText("参加考试0人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
                } else {
                    viewHoder.tv_miaoshu.setText("参加考试" + list.get(position).getCache_user_num() + "人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
                }
                try {
                    // Same HTML formatting as the locked branch, but in the dark red used by this
                    // layout.
                    if (list.get(position).getScore() != null && !list.get(position).getScore().equals("")) {
                        String scores = "本人此次成绩<font color='#8c0000'>" + list.get(position).getScore().trim() + "</font>分";
                        viewHoder.tv_owner.setText(Html.fromHtml(scores));
                    } else {
                        viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
                        viewHoder.tv_owner.setTextColor(Color.parseColor("#999999"));
                    }
                } catch (Exception e) {
                    viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
                }

                //处理点击事件
                viewHoder.iv_test_gobuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPayActivity(list.get(p).service_id);// 跳去购买页
                    }
                });

                if (isLock) {
                    viewHoder.iv_test_gobuy.setVisibility(View.GONE);
                    viewHoder.huigu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Carries the exam id in obj and the position in arg1, so mHandler can
                            // apply the position-2 rule. exam_name is set first because mHandler
                            // reads the field only when the message is processed.
                            Message m = new Message();
                            m.obj = list.get(p).getExam_id();
                            m.arg1 = p;
                            m.what = 1;
                            exam_name = list.get(p).getName();
                            mHandler.sendMessage(m);
                        }
                    });
                    viewHoder.ll_startdo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position 2 gets type_monstor "1" and every other position "0". For
                            // example, tapping the third row (p=2) sends "1", and the first row
                            // sends "0".
                            Intent i = new Intent(context, EsimateEcpActivity.class);
                            if (p == 2) {
                                i.putExtra("type_monstor", "1");
                            } else {
                                i.putExtra("type_monstor", "0");
                            }

                            // All other extras are copied from the bean at click time; name and
                            // exam_type come from the constructor arguments.
                            i.putExtra("exam_type", exam_type);
                            i.putExtra("short_name", list.get(p).getName());
                            i.putExtra("exam_id", list.get(p).getExam_id());
                            i.putExtra("exam_type_name", list.get(p).getName());
                            i.putExtra("name", name);
                            i.putExtra("exam_time_date", list.get(p).getDate_end());

                            i.putExtra("cache_total_num", list.get(p).getCache_topic_num());
                            i.putExtra("cache_total_score", list.get(p).getCache_total_score());
                            i.putExtra("exam_time", list.get(p).getExam_time());
                            i.putExtra("type", list.get(p).getType());

                            context.startActivity(i);
                        }
                    });
                } else {
                    viewHoder.iv_test_gobuy.setVisibility(View.VISIBLE);
                    viewHoder.huigu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPayActivity(list.get(p).service_id);// 跳去购买页
                        }
                    });
                    viewHoder.ll_startdo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPayActivity(list.get(p).service_id);// 跳去购买页

                        }
                    });
                }

                // Builds listStr from every entry's exam id in list order before posting what=3.
                // mHandler hands that list to the statistics screen along with the tapped exam id.
                // For example, three rows with ids a, b, c give [a, b, c] whichever row is tapped.
                viewHoder.paiming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message m = new Message();
                        listStr = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            String value = list.get(i).getExam_id();
                            listStr.add(value);
                        }
                        exam_name = list.get(p).getName();
                        m.obj = list.get(p).getExam_id();
                        m.what = 3;
                        mHandler.sendMessage(m);
                    }
                });
            } else {
                //成绩为空则表示用户没有点击过考试
                viewHoder.imageView7.setBackgroundResource(R.drawable.hz2);
                viewHoder.iv_startdo.setBackgroundResource(R.drawable.kaioshiceshi2);
                viewHoder.imageView9.setBackgroundResource(R.drawable.pm2);
                viewHoder.hg.setTextColor(Color.parseColor("#999999"));
                viewHoder.tv_startdo.setTextColor(Color.parseColor("#999999"));
                viewHoder.pm.setTextColor(Color.parseColor("#999999"));
                viewHoder.tv_testtitle.setText(list.get(position).getName());

                if (list.get(position).getCache_user_num().equals("")) {
                    viewHoder.tv_miaoshu.setText("参加考试0人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
                } else {
                    viewHoder.tv_miaoshu.setText("参加考试" + list.get(position).getCache_user_num() + "人次，平均成绩" + list.get(position).getCache_avg_score() + "分");
                }
                try {
                    // This branch is reached only when the score is null or empty, so the
                    // condition holds and the not-taken text is set in the light grey resource
                    // color.
                    if (list.get(position).getScore() == null || list.get(position).getScore().equals("")) {
                        viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
                        viewHoder.tv_owner.setTextColor(context.getResources().getColor(R.color.gray_light)
                        );
                    }
                } catch (Exception e) {
                    viewHoder.tv_owner.setText("未参加考试，本人成绩0分");
                }

                // The description is greyed only for unattempted rows; the scored branch leaves
                // its color untouched.
                viewHoder.tv_miaoshu.setTextColor(Color.parseColor("#999999"));

                if (isLock) {
                    viewHoder.iv_test_gobuy.setVisibility(View.GONE);
                    viewHoder.ll_startdo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, EsimateEcpActivity.class);
                            if (p == 2) {
                                i.putExtra("type_monstor", "1");
                            } else {
                                i.putExtra("type_monstor", "0");
                            }

                            i.putExtra("exam_type", exam_type);
                            i.putExtra("short_name", list.get(p).getName());
                            i.putExtra("exam_id", list.get(p).getExam_id());
                            i.putExtra("exam_type_name", list.get(p).getName());
                            i.putExtra("name", name);
                            i.putExtra("exam_time_date", list.get(p).getDate_end());

                            i.putExtra("cache_total_num", list.get(p).getCache_topic_num());

                            i.putExtra("cache_total_score", list.get(p).getCache_total_score());
                            i.putExtra("exam_time", list.get(p).getExam_time());
                            i.putExtra("type", list.get(p).getType());
                            context.startActivity(i);
                        }
                    });
                    // Before any attempt, the huigu area starts the same EsimateEcpActivity as
                    // ll_startdo, with identical extras.
                    viewHoder.huigu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, EsimateEcpActivity.class);
                            if (p == 2) {
                                i.putExtra("type_monstor", "1");
                            } else {
                                i.putExtra("type_monstor", "0");
                            }

                            i.putExtra("exam_type", exam_type);
                            i.putExtra("short_name", list.get(p).getName());
                            i.putExtra("exam_id", list.get(p).getExam_id());
                            i.putExtra("exam_type_name", list.get(p).getName());
                            i.putExtra("name", name);
                            i.putExtra("exam_time_date", list.get(p).getDate_end());

                            i.putExtra("cache_total_num", list.get(p).getCache_topic_num());

                            i.putExtra("cache_total_score", list.get(p).getCache_total_score());

                            i.putExtra("exam_time", list.get(p).getExam_time());
                            i.putExtra("type", list.get(p).getType());
                            context.startActivity(i);
                        }
                    });
                } else {
                    viewHoder.iv_test_gobuy.setVisibility(View.VISIBLE);
                    viewHoder.ll_startdo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPayActivity(list.get(p).service_id);// 跳去购买页
                        }
                    });
                    // In this unattempted, unlocked case the purchase route is also attached to
                    // rl_mold_showstate.
                    viewHoder.rl_mold_showstate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPayActivity(list.get(p).service_id);// 跳去购买页

                        }
                    });
                }
                // Same as the scored branch: collects all exam ids and posts what=3 with the
                // tapped id.
                viewHoder.paiming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message m = new Message();
                        listStr = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            String value = list.get(i).getExam_id();
                            listStr.add(value);
                        }
                        exam_name = list.get(p).getName();
                        m.obj = list.get(p).getExam_id();
                        m.what = 3;
                        mHandler.sendMessage(m);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views. tv_miaoshu is bound to the tv_test_data id.
     */
    private class childViewHoder {
        TextView tv_testtitle, tv_miaoshu, tv_owner;
        ImageView iv_test_gobuy, iv_test_lock, imageView9, iv_startdo, imageView7;
        RelativeLayout huigu, ll_startdo, paiming, rl_mold_showstate;
        TextView hg, tv_startdo, pm;

        public childViewHoder(View view) {
            tv_testtitle = (TextView) view.findViewById(R.id.tv_testtitle);
            tv_miaoshu = (TextView) view.findViewById(R.id.tv_test_data);
            tv_owner = (TextView) view.findViewById(R.id.tv_owner);
            huigu = (RelativeLayout) view.findViewById(R.id.huigu);

            ll_startdo = (RelativeLayout) view.findViewById(R.id.ll_startdo);
            paiming = (RelativeLayout) view.findViewById(R.id.paiming);

            rl_mold_showstate = (RelativeLayout) view.findViewById(R.id.rl_mold_showstate);

            hg = (TextView) view.findViewById(R.id.hg);
            tv_startdo = (TextView) view.findViewById(R.id.tv_startdo);
            pm = (TextView) view.findViewById(R.id.pm);

            imageView7 = (ImageView) view.findViewById(R.id.imageView7);
            iv_startdo = (ImageView) view.findViewById(R.id.iv_startdo);
            imageView9 = (ImageView) view.findViewById(R.id.imageView9);

            iv_test_gobuy = (ImageView) view.findViewById(R.id.iv_test_gobuy);
            iv_test_lock = (ImageView) view.findViewById(R.id.iv_test_lock);
        }
    }

    private String goods_des = "";

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs the adapter. Only what values 1 and 3 start anything; others are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent questionintent = new Intent(context, SubCheShiDaActivity.class);
                    // Mirrors the position-2 rule used by the direct EsimateEcpActivity intents.
                    if (msg.arg1 == 2) {
                        questionintent.putExtra("type_monstor", "1");
                    } else {
                        questionintent.putExtra("type_monstor", "0");
                    }
                    // Concatenating with "" turns the id into a string; a null obj becomes the
                    // text "null".
                    questionintent.putExtra("exam_id", msg.obj + "");
                    questionintent.putExtra("exam_type", exam_type + "");
                    questionintent.putExtra("exam_name", exam_name + "");
                    // questiontype is fixed at "1" for every launch from this adapter.
                    questionintent.putExtra("questiontype", "1");
                    context.startActivity(questionintent);
                    break;
                case 3:
                    Intent i = new Intent(context, StatiSimulatDataActivity.class);
                    i.putExtra("exam_type", exam_type + "");
                    i.putExtra("exam_name", exam_name + "");
                    i.putExtra("exam_id", msg.obj + "");
                    // Passes the list built by the most recent paiming click; ArrayList satisfies
                    // the Serializable cast.
                    i.putExtra("valueStr", (Serializable) listStr);
                    context.startActivity(i);
                    break;
            }
        }
    };

    /**
     * Written by the paiming listeners and read by mHandler.
     */
    public List<String> listStr;
    /**
     * exam_name is overwritten on each huigu or paiming click before the message is posted.
     */
    public String exam_type, name, service_id, exam_name;

    /**
     * Shows a short toast with the given text.
     */
    public void AlertToast(String message) {
        Toast mToast =  Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private AdapterItemViewClickListener clickListener;

    /**
     * Resource-id overload of the toast helper above.
     */
    public void AlertToast(int strid) {
        Toast mToast =  Toast.makeText(context, strid, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Wraps the goods id in a ShopSonBean with from set to "2", then passes it in a Bundle under
     * "shopBean" to GoodsDetailActivity. The id is passed as given, whether empty, "0" or null.
     */
    public void goPayActivity(String goodsId) {
        ShopSonBean shopb = new ShopSonBean();
        shopb.setGoods_id(goodsId);
        shopb.setFrom("2");
        Intent buy = new Intent(context, GoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopBean", shopb);
        buy.putExtras(bundle);
        context.startActivity(buy);
    }
}
