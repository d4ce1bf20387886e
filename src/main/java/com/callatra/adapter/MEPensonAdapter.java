/*
 * Binds question-and-answer rows from a list of AskBarPoseBean. One AskBarListBean, shared by
 * every row, supplies the avatar for iv_ask_headimage and the nickname for tv_answer_nickname.
 * Each bind sets the praise style from is_digg, and plays a one-shot praise animation when the
 * bean's dianzan flag is set. It also measures the answer's full height to decide whether the
 * answer gets a three-line cap and a toggle label. Per-row state lives in the beans (dianzan,
 * is_show_answer, answer_arrow), so notifyDataSetChanged rebinds rows from them. Share and praise
 * clicks post handler messages with what 5 and 4 and the position in arg1.
 */
package com.callatra.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.AskBarListBean;
import com.callatra.bean.AskBarPoseBean;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MEPensonAdapter extends BaseAdapter {
    AskBarListBean mAskBarListBean = new AskBarListBean();
    Handler mHandler;
    List<AskBarPoseBean> list_AskBarPoseBean = new ArrayList<>();
    private Context context;
    /**
     * Shared holder, overwritten on each bind. The click listeners read
     * this field when they run. They therefore act on the holder bound last, not necessarily on
     * their own row.
     */
    ViewHoder viewHoder;

    private class ViewHoder {
        TextView btn_praisemnum;
        ImageView iv_answer_headimage;
        ImageView iv_ask_headimage;
        CircleImageView iv_double_student_header;
        TextView tv_answer_content;
        TextView tv_answer_nickname;
        TextView tv_ask_content;
        TextView tv_ask_nickname;
        TextView tv_praise;
        TextView tv_share;
        TextView tv_thread;
        TextView tv_time;
        TextView tv_wenzi;

        private ViewHoder() {
        }
    }

    /**
     * Keeps the passed list itself, so addData and the flag updates made in getView change the
     * caller's list and its beans.
     */
    public MEPensonAdapter(Context context, List<AskBarPoseBean> list_AskBarPoseBean, AskBarListBean mAskBarListBean, Handler mHandler) {
        this.context = context;
        this.list_AskBarPoseBean = list_AskBarPoseBean;
        this.mAskBarListBean = mAskBarListBean;
        this.mHandler = mHandler;
    }

    /**
     * Appends a further page at the end; positions already bound keep pointing at the same beans
     * because nothing is removed or reordered.
     */
    public void addData(List<AskBarPoseBean> m_list_AskBarPoseBean) {
        this.list_AskBarPoseBean.addAll(m_list_AskBarPoseBean);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list_AskBarPoseBean.size();
    }

    public Object getItem(int position) {
        return this.list_AskBarPoseBean.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            this.viewHoder = new ViewHoder();
            view = LayoutInflater.from(this.context).inflate(R.layout.mepensonlists, null);
            this.viewHoder.iv_ask_headimage = (ImageView) view.findViewById(R.id.iv_ask_headimage);
            this.viewHoder.tv_ask_nickname = (TextView) view.findViewById(R.id.tv_ask_nickname);
            this.viewHoder.tv_wenzi = (TextView) view.findViewById(R.id.tv_wenzi);
            this.viewHoder.iv_double_student_header = (CircleImageView) view.findViewById(R.id.iv_double_student_header);
            this.viewHoder.tv_ask_content = (TextView) view.findViewById(R.id.tv_ask_content);
            this.viewHoder.iv_answer_headimage = (ImageView) view.findViewById(R.id.iv_answer_headimage);
            this.viewHoder.tv_answer_nickname = (TextView) view.findViewById(R.id.tv_answer_nickname);
            this.viewHoder.tv_answer_content = (TextView) view.findViewById(R.id.tv_answer_content);
            this.viewHoder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.viewHoder.tv_thread = (TextView) view.findViewById(R.id.tv_thread);
            this.viewHoder.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
            this.viewHoder.tv_share = (TextView) view.findViewById(R.id.tv_share);
            this.viewHoder.btn_praisemnum = (TextView) view.findViewById(R.id.commentList_item_tv_praisenum);
            view.setTag(this.viewHoder);
        } else {
            this.viewHoder = (ViewHoder) view.getTag();
        }
        AskBarPoseBean mAskBarPoseBean = this.list_AskBarPoseBean.get(position);
        // is_digg "1" gives the praised icon in app_theme_red; any other value gives the other
        // icon in gray_font. The animation additionally requires dianzan to be true.
        if (mAskBarPoseBean.getIs_digg().equals("1")) {
            if (mAskBarPoseBean.isDianzan()) {
                this.viewHoder.btn_praisemnum.setVisibility(View.VISIBLE);
                Animation applaud_animation = AnimationUtils.loadAnimation(this.context, R.anim.applaud_animation);
                this.viewHoder.tv_praise.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.dianzan_anim));
                this.viewHoder.btn_praisemnum.startAnimation(applaud_animation);
                // Captured so the delayed runnable clears the holder that was animated; the shared
                // viewHoder field may point at another row by the time 10000 ms have passed.
                final ViewHoder animatedHoder = this.viewHoder;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        animatedHoder.tv_praise.clearAnimation();
                        animatedHoder.btn_praisemnum.clearAnimation();
                        animatedHoder.btn_praisemnum.setVisibility(View.GONE);
                        // Rebinding here does not restart the animation for this row, because
                        // dianzan was already cleared when the animation started.
                        MEPensonAdapter.this.notifyDataSetChanged();
                    }
                }, 10000);
                // Cleared at bind time, so each set flag plays the animation once, even if the row
                // is rebound before the delayed runnable fires.
                mAskBarPoseBean.setDianzan(false);
            } else {
                this.viewHoder.btn_praisemnum.setVisibility(View.GONE);
            }
            this.viewHoder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.askbar_dianzan), null, null, null);
            this.viewHoder.tv_praise.setTextColor(this.context.getResources().getColor(R.color.app_theme_red));
        } else {
            this.viewHoder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.askbar_no_dianzan), null, null, null);
            this.viewHoder.tv_praise.setTextColor(this.context.getResources().getColor(R.color.gray_font));
        }
        ImageLoader.getInstance().displayImage(this.mAskBarListBean.getAvatar(), this.viewHoder.iv_ask_headimage);
        ImageLoader.getInstance().displayImage(mAskBarPoseBean.getAvatar(), this.viewHoder.iv_answer_headimage);
        this.viewHoder.tv_ask_nickname.setText(mAskBarPoseBean.getNickname());
        this.viewHoder.tv_answer_nickname.setText(this.mAskBarListBean.getNickname());
        this.viewHoder.tv_time.setText(mAskBarPoseBean.getActime_str());
        this.viewHoder.tv_thread.setText(mAskBarPoseBean.getComment_count());
        this.viewHoder.tv_praise.setText(mAskBarPoseBean.getDigg_count());
        ImageLoader.getInstance().displayImage(mAskBarPoseBean.getAvatar(), this.viewHoder.iv_double_student_header);
        // measureTextViewHeight also sets the text, which is how both the question and the answer
        // content get displayed; ask_height is only logged.
        int ask_height = measureTextViewHeight(this.viewHoder.tv_ask_content, mAskBarPoseBean.getQuestion_content(), CommonUtil.getScreenWidth(this.context));
        // Removes any cap a recycled row left behind, so the answer is measured at its full height
        // rather than at three lines.
        this.viewHoder.tv_answer_content.setMaxLines(Integer.MAX_VALUE);
        int answer_height = measureTextViewHeight(this.viewHoder.tv_answer_content, mAskBarPoseBean.getAnswer_content(), CommonUtil.getScreenWidth(this.context));
        LogUtils.e("问题高度", "" + ask_height);
        LogUtils.e("回答高度", "" + answer_height);
        LogUtils.e("参数", mAskBarPoseBean.getIs_show_ask());
        this.viewHoder.tv_wenzi.setVisibility(View.VISIBLE);
        // There are three display states. With answer_arrow true, the full answer shows with the
        // 收起评论 label. With is_show_answer "0", the answer is measured; at 300 px or more, the bean
        // switches to "1" and the text is capped at three lines. Any other is_show_answer caps
        // three lines with 展开评论. Example: a measured height of 420 stores "1", so later binds skip
        // measuring; 180 hides the label and leaves the text uncapped.
        if (mAskBarPoseBean.isAnswer_arrow()) {
            this.viewHoder.tv_wenzi.setText("收起评论");
            this.viewHoder.tv_answer_content.setSingleLine(false);
        } else if (this.list_AskBarPoseBean.get(position).getIs_show_answer().equals("0")) {
            if (answer_height < 300) {
                this.viewHoder.tv_wenzi.setVisibility(View.GONE);
            } else {
                this.list_AskBarPoseBean.get(position).setIs_show_answer("1");
                this.viewHoder.tv_wenzi.setVisibility(View.VISIBLE);
                this.viewHoder.tv_wenzi.setText("展开评论");
                this.viewHoder.tv_answer_content.setMaxLines(3);
            }
        } else {
            this.viewHoder.tv_wenzi.setVisibility(View.VISIBLE);
            this.viewHoder.tv_wenzi.setText("展开评论");
            this.viewHoder.tv_answer_content.setMaxLines(3);
        }
        // Toggles answer_arrow only for rows whose is_show_answer is "1". notifyDataSetChanged
        // then rebinds from the beans, so the state branch above decides what finally shows: arrow
        // true gives the full text, arrow false gives three lines. The 4-line cap set here is
        // replaced by that 3-line cap.
        this.viewHoder.tv_wenzi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    if (MEPensonAdapter.this.list_AskBarPoseBean.get(position).isAnswer_arrow()) {
                        if (MEPensonAdapter.this.list_AskBarPoseBean.get(position).getIs_show_answer().equals("1")) {
                            MEPensonAdapter.this.viewHoder.tv_wenzi.setText("收起评论");
                            MEPensonAdapter.this.viewHoder.tv_answer_content.setSingleLine(false);
                            MEPensonAdapter.this.list_AskBarPoseBean.get(position).setAnswer_arrow(false);
                            MEPensonAdapter.this.notifyDataSetChanged();
                        }
                    } else if (MEPensonAdapter.this.list_AskBarPoseBean.get(position).getIs_show_answer().equals("1")) {
                        MEPensonAdapter.this.viewHoder.tv_wenzi.setText("展开评论");
                        MEPensonAdapter.this.viewHoder.tv_answer_content.setMaxLines(4);
                        MEPensonAdapter.this.list_AskBarPoseBean.get(position).setAnswer_arrow(true);
                        MEPensonAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });
        // Sends what 5 with the position in arg1 and no other data; the handler's owner has to map
        // the position to a row itself.
        this.viewHoder.tv_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.arg1 = position;
                    MEPensonAdapter.this.mHandler.sendMessage(msg);
                }
            }
        });
        // Sends what 4 with the position in arg1. The praise style and the dianzan animation only
        // change on a later bind, after the beans are updated.
        this.viewHoder.tv_praise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = position;
                    MEPensonAdapter.this.mHandler.sendMessage(msg);
                }
            }
        });
        return view;
    }

    /**
     * Sets the text, then measures with the given width as an upper bound and no height limit. The
     * returned pixel height is what the text needs at that width under the view's current line
     * settings. The view is not laid out.
     */
    private int measureTextViewHeight(TextView textView, String text, int width) {
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }
}
