/*
 * Shows a topic's comments in a list, where each row is either a section header or a comment with
 * an optional quoted reply. The host fills the list through setData, and getView binds each row
 * and attaches its click listeners. A praise tap takes one of two paths, depending on the
 * ADMIN_CONTENT preference. Ordinary users get an instant local count bump, then a message to
 * mHandler, which calls pushPraise. Admins instead get a message that opens showEditDialog, which
 * sends the typed count through changePareNum. Tapping a row or a quoted reply opens a
 * CircleEditDialog whose options start the reply or edit screens with request code 3, copy text,
 * or confirm a report or delete. A delete goes out through ApiUtil with this adapter as the
 * listener, and onResponse recreates the activity on success.
 */
package com.example.psygarden.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleEditActivity;
import com.example.psygarden.activity.CircleReplyActivity;
import com.example.psygarden.bean.CircleTopicDetail;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.StringUtil;
import com.example.psygarden.view.CircleEditDialog;
import com.example.psygarden.view.CustomDialog;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.bean.CircleSchoolBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.gradview.NineGridTestLayout;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the comment list of a topic detail screen. A row whose typeitem is "1" is a section
 * header; every other row is a comment with an optional quoted reply. The Activity must be a
 * FragmentActivity, because the option dialogs use its support fragment manager.
 */
public class CircleTopicDetailAdapter extends BaseAdapter implements ApiListener<String> {

    /**
     * Used both as the log tag in pushPraise and as the fragment tag for every CircleEditDialog
     * shown from a row.
     */
    public static final String TAG = CircleTopicDetailAdapter.class.getSimpleName();

    /**
     * Must also be a FragmentActivity, because the dialogs are shown through a cast to it. Replies
     * and edits use its startActivityForResult, so their results arrive in that activity, and
     * delete success calls its recreate.
     */
    private Activity context;
    /**
     * The topic itself. Its author id is compared with each comment's and reply's user_id to pick
     * the nickname colour, and its bbs_cate_id and topic_label_id are forwarded to the reply
     * screen.
     */
    private CircleTopicDetail circleTopicDetail;
    /**
     * The constructor replaces this empty list with the caller's own list, so setData's clear and
     * addAll change that same list object.
     */
    private List<CircleTopicDetail.Comment> items = new ArrayList<CircleTopicDetail.Comment>();
    /**
     * Fetched from the system on the first copy action and reused for both comment copies and
     * reply copies.
     */
    private ClipboardManager manager;
    public String type;
    private LayoutInflater inflater;
    /**
     * Receives an empty message with what 0 when the second label of a header row is tapped.
     */
    public Handler hostHandler;


    /**
     * Stores the references as given and builds the inflater from the activity. No copy of the
     * list is made.
     */
    public CircleTopicDetailAdapter(Activity context, CircleTopicDetail circleTopicDetail, List<CircleTopicDetail.Comment> items, String type, Handler hostHandler) {
        this.context = context;
        this.circleTopicDetail = circleTopicDetail;
        this.items = items;
        this.type = type;
        this.hostHandler = hostHandler;
        inflater=LayoutInflater.from(context);
    }

    /**
     * With needClear the contents become exactly items. Otherwise pageComments is appended and
     * items is only checked for null. For example, 20 rows plus a page of 10 with needClear false
     * gives 30 rows. When items is null nothing changes and no refresh happens, even if
     * pageComments has rows.
     */
    public void setData(List<CircleTopicDetail.Comment> items, List<CircleTopicDetail.Comment> pageComments, boolean needClear) {
        if (items != null) {
            if (needClear) {
                this.items.clear();
                this.items.addAll(items);
            } else {
                if (pageComments != null && pageComments.size() != 0) {
                    this.items.addAll(pageComments);
                }
            }
            // Runs even when an append adds nothing, so an empty next page still triggers a
            // redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports one row for an empty or null list so the list is never empty; getView answers
        // that row with a blank View. For example, 0 comments gives a count of 1, and 5 comments
        // gives 5.
        return items != null && items.size() != 0 ? items.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder View carries no tag. If it is later recycled, the getTag check below
        // sees null and inflates a real row instead of casting it to ViewHolder.
        if (items == null || items.size() == 0) {
            return new View(context);
        }
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null || convertView.getTag() == null) {
            // Reached for a fresh row or for a recycled placeholder without a tag. Every child is
            // looked up once here, and the holder is stored as the row's tag for reuse.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_circle_topic_detail, parent, false);
            holder.re123=(RelativeLayout)convertView.findViewById(R.id.re123);
            holder.tv_titles= (TextView) convertView.findViewById(R.id.tv_titles);
            holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
            holder.textView3=(TextView)convertView.findViewById(R.id.textView3);
            holder.relative=(RelativeLayout)convertView.findViewById(R.id.relative);
            holder.iv_circle_topic_detail_avatar = (ImageView) convertView.findViewById(R.id.iv_circle_topic_detail_avatar);
            holder.tv_circle_topic_detail_nickname = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_nickname);
            holder.tv_circle_topic_detail_floor = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_floor);
            holder.tv_circle_topic_detail_school = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_school);
            holder.tv_circle_topic_detail_time = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_time);
            holder.tv_circle_topic_detail_content = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_content);
            holder.commentList_item_tv_praise= (TextView)convertView.findViewById(R.id.commentList_item_tv_praise);
            holder.layout_nine_grids = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grids);
            holder.tv_circle_topic_detail_report = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_report);
            holder.tv_circle_topic_detail_reply = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply);
            holder.rl_circle_topic_detail_reply = (RelativeLayout) convertView.findViewById(R.id.rl_circle_topic_detail_reply);
            holder.tv_circle_topic_detail_reply_nickname = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_nickname);
            holder.tv_circle_topic_detail_reply_floor = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_floor);
            holder.tv_circle_topic_detail_reply_school = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_school);
            holder.tv_circle_topic_detail_reply_time = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_time);
            holder.tv_circle_topic_detail_reply_content = (TextView) convertView.findViewById(R.id.tv_circle_topic_detail_reply_content);
            holder.layout_nine_grid = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fetched outside the try below, so an index past the end throws out of getView rather
        // than being swallowed.
        final CircleTopicDetail.Comment comment = items.get(position);
        // Any exception while binding is caught by the outer catch. The row is still returned,
        // holding whatever was set before the throw.
        try{
            // Only the first row hides textView2 and textView3. Every other row shows them again,
            // which matters because a recycled view may come from position 0.
            if(position==0){
                holder.textView2.setVisibility(View.GONE);
                holder.textView3.setVisibility(View.GONE);
            }else{
                holder.textView2.setVisibility(View.VISIBLE);
                holder.textView3.setVisibility(View.VISIBLE);
            }
            // A header row shows the relative block with getItems as its title and hides the
            // comment block. A null typeitem throws here and lands in the outer catch.
            if(comment.getTypeitem().equals("1")){
                holder.relative.setVisibility(View.VISIBLE);
                holder.re123.setVisibility(View.GONE);
                holder.tv_titles.setText(comment.getItems());
                // Header rows are disabled. The comment branch enables the row again, because a
                // recycled view may have been a header before.
                convertView.setEnabled(false);
                holder.textView3.setText("只看楼主");
                holder.textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hostHandler.sendEmptyMessage(0);
                    }
                });

            }else {
                // Swaps visibility back for comment rows, since the view may have been a header.
                holder.relative.setVisibility(View.GONE);
                holder.re123.setVisibility(View.VISIBLE);
                convertView.setEnabled(true);
                try {
                    // One placeholder drawable covers loading, an empty URL and a failed load.
                    // Images are cached in memory and on disk, so scrolling back does not refetch
                    // them.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_headimg_icon).showImageForEmptyUri(R.drawable.personal_headimg_icon).showImageOnFail(R.drawable.personal_headimg_icon).cacheInMemory(true).cacheOnDisc(true).build();
                    ImageLoader.getInstance().displayImage(comment.getHead_img(), holder.iv_circle_topic_detail_avatar, options);
                } catch (Exception e) {
                    holder.iv_circle_topic_detail_avatar.setBackgroundResource(R.drawable.personal_headimg_icon);
                }
                holder.tv_circle_topic_detail_nickname.setText(comment.getNickname());
                // The count is shown as the raw string from the server. The praise icon below
                // reflects is_praise.
                holder.commentList_item_tv_praise.setText(comment.getPraise_num());
                try{

                    // Only "1" gives the red icon, and any other value gives the gray one. A null
                    // is_praise throws into the empty catch, so the icon stays whatever the
                    // recycled view last had.
                    if (comment.getIs_praise().equals("1")){
                        holder.commentList_item_tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_praise_red), null);
                    }else{
                        holder.commentList_item_tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_praise_gray), null);
                    }
                }catch (Exception e){

                }
                holder.commentList_item_tv_praise.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps, and does nothing at all while the stored
                        // user_id is the empty string.
                        if (!CommonUtil.isFastClick() && !SharePreferencesUtils.readStrConfig("user_id",context).equals("")) {
                            // When the ADMIN_CONTENT preference is "1", the tap does not praise.
                            // It posts what 6 carrying the comment's ids, its author as user_id,
                            // the current user as aid and the current count, so mHandler can open
                            // the count editor.
                            if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT",context).equals("1")){
                                Message message=new Message();
                                Bundle b=new Bundle();
                                b.putString("bbs_cate_id",comment.getBbs_cate_id());
                                b.putString("topic_id",comment.getTopic_id());
                                b.putString("comment_id",comment.getComment_id());
                                b.putString("user_id",comment.getUser_id());
                                b.putString("aid",SharePreferencesUtils.readStrConfig("user_id",context));
                                b.putString("praise",comment.getPraise_num());
                                message.obj=b;
                                message.what=6;
                                mHandler.sendMessage(message);
                            }else{
                                try{
                                    // Only an unpraised comment ("0") is handled, and any other
                                    // value does nothing. The flag and count change locally before
                                    // the request. For example, a count of "12" becomes "13" and
                                    // the row redraws at once. The flag is set before the count is
                                    // parsed, so a non-numeric count throws into the catch with
                                    // the flag already "1" and no request sent.
                                    if (comment.getIs_praise().equals("0")){
                                        comment.setIs_praise("1");
                                        BigDecimal bigDecimal1=new BigDecimal(comment.getPraise_num());
                                        comment.setPraise_num(bigDecimal1.add(new BigDecimal(1)).toString());
                                        notifyDataSetChanged();
                                        Message msg = new Message();
                                        msg.what = 0;
                                        Bundle b=new Bundle();
                                        b.putString("bbs_cate_id",comment.getBbs_cate_id());
                                        b.putString("topic_id",comment.getTopic_id());
                                        b.putString("comment_id",comment.getComment_id());
                                        msg.obj =b;
                                        // Sent through this adapter's own mHandler, not through
                                        // hostHandler, so pushPraise runs from handleMessage.
                                        mHandler.sendMessage(msg);
                                    }
                                }catch (Exception e){

                                }

                            }

                        }
                    }
                });

                // The topic author's nickname uses orange_font and everyone else uses
                // color_landlord. Both branches set a colour so recycled rows do not keep the
                // wrong one.
                if(circleTopicDetail.getData().getUser_id().equals(comment.getUser_id())){
                    holder.tv_circle_topic_detail_nickname.setTextColor(context.getResources().getColor(R.color.orange_font));
                }else{
                    holder.tv_circle_topic_detail_nickname.setTextColor(context.getResources().getColor(R.color.color_landlord));
                }
                // floor_label is a format string that receives the raw floor number.
                holder.tv_circle_topic_detail_floor.setText(context.getString(R.string.floor_label, comment.getFloor_num()));
                try {
                    // school_college is parsed as a numeric id and looked up in the local school
                    // table. A null or non-numeric value lands in the catch and shows the fallback
                    // label. An id with no matching row shows the fallback label too.
                    CircleSchoolBean mCircleSchoolBean1 = ProjectApp.getDaoSession(context).getCircleSchoolBeanDao().load(Long.parseLong(comment.getSchool_college()));
                    if (mCircleSchoolBean1 != null) {
                        holder.tv_circle_topic_detail_school.setText(context.getString(R.string.school_label, mCircleSchoolBean1.getName()));
                    } else {
                        holder.tv_circle_topic_detail_school.setText("示例考生");
                    }
                } catch (Exception e) {
                    holder.tv_circle_topic_detail_school.setText("示例考生");
                }
                // created is parsed as a long for StringUtil.formatDateTime, and an empty value
                // shows nothing. A non-numeric value throws into the outer catch, which skips the
                // rest of the binding for this row.
                holder.tv_circle_topic_detail_time.setText(TextUtils.isEmpty(comment.getCreated()) ? "" : StringUtil.formatDateTime(Long.parseLong(comment.getCreated())));
                holder.tv_circle_topic_detail_content.setText(comment.getContent());
                // The avatar and the nickname open the same profile screen with the same user_id
                // and nickname extras.
                holder.iv_circle_topic_detail_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastClick()) {
                            Intent intent = new Intent(context, UserCommentInfoActivity.class);
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", comment.getNickname());
                            context.startActivity(intent);
                        }
                    }
                });
                holder.tv_circle_topic_detail_nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastClick()) {
                            Intent intent = new Intent(context, UserCommentInfoActivity.class);
                            intent.putExtra("user_id", comment.getUser_id());
                            intent.putExtra("nickname", comment.getNickname());
                            context.startActivity(intent);
                        }
                    }
                });

                // Collects one URL per image in order, so three images give a three-entry list.
                // Without images the grid is hidden, so a recycled row does not show the previous
                // comment's pictures.
                List<CircleTopicDetail.Image> imgs = comment.getImg();
                List<String> listUrl = new ArrayList<String>();
                if (imgs != null && imgs.size() > 0) {
                    holder.layout_nine_grids.setVisibility(View.VISIBLE);

                    for (int i = 0; i < imgs.size(); i++) {
                        String url = imgs.get(i).getUrl();
                        listUrl.add(url);
                    }
                    holder.layout_nine_grids.setIsShowAll(true);
                    holder.layout_nine_grids.setUrlList(listUrl);
                }else {
                    holder.layout_nine_grids.setVisibility(View.GONE);
                }

                // A null reply hides the quoted block. Otherwise the block is filled from the
                // reply's own fields, and its options target the reply.
                final CircleTopicDetail.CommentReply reply = comment.getReply();
                if (reply == null) {
                    holder.rl_circle_topic_detail_reply.setVisibility(View.GONE);
                } else {
                    holder.rl_circle_topic_detail_reply.setVisibility(View.VISIBLE);
                    holder.rl_circle_topic_detail_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtil.isFastClick()) {
                                // The dialog's arguments carry the outer comment's author id under
                                // user_id, while the actions below use the reply's fields.
                                final CircleEditDialog dialog = new CircleEditDialog("0", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("flag", "pinglun");
                                bundle.putString("user_id", comment.getUser_id());
                                dialog.setArguments(bundle);
                                dialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses the dialog before dispatching, so each option
                                        // closes it whichever view was tapped.
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        switch (v.getId()) {
                                            case R.id.rl_reply_layout:
                                                Intent intent = new Intent(context, CircleReplyActivity.class);
                                                // Both topic_id and topic_comment_id come from the
                                                // reply's topic id, and user_comment_id is the
                                                // reply's own id. Request code 3 returns the result
                                                // to the host activity.
                                                intent.putExtra("topic_id", reply.getTopic_id());
                                                intent.putExtra("bbs_cate_id", circleTopicDetail.getData().getBbs_cate_id());
                                                intent.putExtra("topic_label_id", circleTopicDetail.getData().getTopic_label_id());
                                                intent.putExtra("nickname", reply.getNickname());
                                                intent.putExtra("to_user_id", reply.getUser_id());
                                                intent.putExtra("floor_num", reply.getFloor_num());
                                                intent.putExtra("topic_comment_id", reply.getTopic_id());
                                                intent.putExtra("user_comment_id", reply.getId());
                                                context.startActivityForResult(intent, 3);
                                                break;
                                            case R.id.rl_edit_layout:
                                                Intent i = new Intent(context, CircleEditActivity.class);
                                                i.putExtra("flag", "pinglun");
                                                i.putExtra("aid", SharePreferencesUtils.readStrConfig("user_id",context));
                                                i.putExtra("user_id", reply.getUser_id());
                                                i.putExtra("bbs_cate_id", reply.getBbs_cate_id());
                                                i.putExtra("topic_id", reply.getTopic_id());
                                                i.putExtra("user_comment_id", reply.getId());
                                                i.putExtra("topic_comment_id", reply.getTopic_id());
                                                i.putExtra("content", reply.getContent());
                                                context.startActivityForResult(i, 3);
                                                break;
                                            case R.id.rl_copy_layout:
                                                // Shares the lazily fetched clipboard with the
                                                // comment dialog's copy action.
                                                if (manager == null) {
                                                    manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                }
                                                manager.setText(reply.getContent());
                                                Toast.makeText(context, R.string.copy_success, Toast.LENGTH_LONG).show();
                                                break;
                                            case R.id.rl_report_layout:
                                                showReportDialog();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Throws ClassCastException if the activity given to the
                                // constructor is not a FragmentActivity.
                                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);

                            }
                        }
                    });
                    holder.tv_circle_topic_detail_reply_nickname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtil.isFastClick()) {
                                Intent intent = new Intent(context, UserCommentInfoActivity.class);
                                intent.putExtra("user_id", reply.getUser_id());
                                intent.putExtra("nickname", reply.getNickname());
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Binds the quoted reply with the same colour rule and school lookup as the
                    // main comment.
                    holder.tv_circle_topic_detail_reply_nickname.setText(reply.getNickname());
                    if(circleTopicDetail.getData().getUser_id().equals(reply.getUser_id())){
                        holder.tv_circle_topic_detail_reply_nickname.setTextColor(context.getResources().getColor(R.color.orange_font));
                    }else {
                        holder.tv_circle_topic_detail_reply_nickname.setTextColor(context.getResources().getColor(R.color.color_landlord));
                    }
                    holder.tv_circle_topic_detail_reply_floor.setText(context.getString(R.string.floor_label, reply.getFloor_num()));
                    try {
                        // Same lookup as for the comment: a missing row or an unparsable
                        // school_college shows the fallback label.
                        CircleSchoolBean mCircleSchoolBean = ProjectApp.getDaoSession(context).getCircleSchoolBeanDao().load(Long.parseLong(reply.getSchool_college()));
                        if (mCircleSchoolBean != null) {
                            holder.tv_circle_topic_detail_reply_school.setText(context.getString(R.string.school_label, mCircleSchoolBean.getName()));
                        } else {
                            holder.tv_circle_topic_detail_reply_school.setText("示例考生");
                        }
                    } catch (Exception e) {
                        holder.tv_circle_topic_detail_reply_school.setText("示例考生");
                    }
                    // The reply's time comes from add_time, not created. A non-numeric value
                    // throws into the outer catch.
                    holder.tv_circle_topic_detail_reply_time.setText(TextUtils.isEmpty(reply.getAdd_time()) ? "" : StringUtil.formatDateTime(Long.parseLong(reply.getAdd_time())));
                    holder.tv_circle_topic_detail_reply_content.setText(reply.getContent());

                    // Fills the second grid from the reply's images, and hides it when there are
                    // none.
                    List<CircleTopicDetail.Image> replyImgs = reply.getImg();
                    List<String> listUrls = new ArrayList<String>();
                    if (replyImgs != null && replyImgs.size() > 0) {
                        holder.layout_nine_grid.setVisibility(View.VISIBLE);
                        for (int i = 0; i < replyImgs.size(); i++) {
                            String url = replyImgs.get(i).getUrl();
                            listUrls.add(url);
                        }
                        holder.layout_nine_grid.setIsShowAll(true);
                        holder.layout_nine_grid.setUrlList(listUrls);
                    } else {
                        holder.layout_nine_grid.setVisibility(View.GONE);
                    }
                }
                // Replies to the comment itself, with user_comment_id set to its comment_id and
                // topic_comment_id set to its topic id.
                holder.tv_circle_topic_detail_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastClick()) {
                            Intent intent = new Intent(context, CircleReplyActivity.class);
                            intent.putExtra("topic_id", comment.getTopic_id());
                            intent.putExtra("bbs_cate_id", circleTopicDetail.getData().getBbs_cate_id());
                            intent.putExtra("topic_label_id", circleTopicDetail.getData().getTopic_label_id());
                            intent.putExtra("nickname", comment.getNickname());
                            intent.putExtra("to_user_id", comment.getUser_id());
                            intent.putExtra("floor_num", comment.getFloor_num());
                            intent.putExtra("topic_comment_id", comment.getTopic_id());
                            intent.putExtra("user_comment_id", comment.getComment_id());
                            context.startActivityForResult(intent, 3);
                        }
                    }
                });
                holder.tv_circle_topic_detail_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastClick()) {
                            showReportDialog();
                        }
                    }
                });
                // The tap on the row itself is not fast-click guarded; the guard sits inside the
                // dialog's listener instead. This dialog is the only path in the file that reaches
                // showDeleteDialog.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The arguments carry flag "pinglun" and the comment's author id.
                        final CircleEditDialog dialog = new CircleEditDialog("0", "0");
                        Bundle bundle = new Bundle();
                        bundle.putString("flag", "pinglun");
                        bundle.putString("user_id", comment.getUser_id());
                        dialog.setArguments(bundle);
                        dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CommonUtil.isFastClick()) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    switch (v.getId()) {
                                        // This path sends no topic_comment_id extra, unlike the
                                        // reply button.
                                        case R.id.rl_reply_layout:
                                            Intent intent = new Intent(context, CircleReplyActivity.class);
                                            intent.putExtra("topic_id", comment.getTopic_id());
                                            intent.putExtra("bbs_cate_id", circleTopicDetail.getData().getBbs_cate_id());
                                            intent.putExtra("topic_label_id", circleTopicDetail.getData().getTopic_label_id());
                                            intent.putExtra("nickname", comment.getNickname());
                                            intent.putExtra("to_user_id", comment.getUser_id());
                                            intent.putExtra("floor_num", comment.getFloor_num());
                                            intent.putExtra("user_comment_id", comment.getComment_id());
                                            context.startActivityForResult(intent, 3);
                                            break;
                                        case R.id.rl_edit_layout:
                                            Intent i = new Intent(context, CircleEditActivity.class);
                                            i.putExtra("flag", "pinglun");
                                            i.putExtra("aid", SharePreferencesUtils.readStrConfig("user_id",context));
                                            i.putExtra("user_id", comment.getUser_id());
                                            i.putExtra("bbs_cate_id", comment.getBbs_cate_id());
                                            i.putExtra("topic_id", comment.getTopic_id());
                                            i.putExtra("user_comment_id", comment.getComment_id());
                                            i.putExtra("topic_comment_id", comment.getTopic_id());
                                            i.putExtra("content", comment.getContent());
                                            context.startActivityForResult(i, 3);
                                            break;
                                        case R.id.rl_copy_layout:
                                            if (manager == null) {
                                                manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            }
                                            manager.setText(comment.getContent());
                                            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_LONG).show();
                                            break;
                                        case R.id.rl_report_layout:
                                            showReportDialog();
                                            break;
                                        case R.id.rl_delete_layout:
                                            // Opens a confirmation first; the delete request is
                                            // only sent from its OK button.
                                            showDeleteDialog(comment);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                    }
                });
            }
        }catch (Exception e){

        }


        // Returns the same view whether binding finished or stopped in the catch.
        return convertView;
    }

    /**
     * Created when the adapter is constructed, so the no-argument Handler is bound to that
     * thread's Looper. Praise messages are therefore handled in a later turn of that thread's
     * loop, not inside the click.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The Bundle from the praise click carries comment_id, topic_id and bbs_cate_id,
                // which pushPraise reads.
                case 0:
                    Bundle b= (Bundle) msg.obj;
                    pushPraise(b);
                    break;
                case 6:
                    // ADMIN_CONTENT is read again when the message is handled. If the flag changed
                    // since the tap, the editor is not shown.
                    if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT",context).equals("1")){
                        Bundle bundle= (Bundle) msg.obj;
                        showEditDialog(bundle);
                    }
                    break;
            }
        }
    };
        /**
         * One holder per inflated row, kept as the row's tag so rebinding skips findViewById.
         */
        class ViewHolder {
        TextView textView2,textView3,tv_titles;
        RelativeLayout re123;
        RelativeLayout relative;
            ImageView iv_circle_topic_detail_avatar;
        LinearLayout ll_circle_topic_detail_images;
        LinearLayout ll_circle_topic_detail_reply_images;
        RelativeLayout rl_circle_topic_detail_reply;
        NineGridTestLayout layout_nine_grids;
        TextView tv_circle_topic_detail_nickname;
        TextView tv_circle_topic_detail_content;
        TextView tv_circle_topic_detail_report;
        TextView tv_circle_topic_detail_reply;
        TextView tv_circle_topic_detail_reply_nickname;
        TextView tv_circle_topic_detail_reply_time;
        TextView tv_circle_topic_detail_reply_floor;
        TextView tv_circle_topic_detail_reply_school;
        TextView tv_circle_topic_detail_reply_content;
        NineGridTestLayout layout_nine_grid;
        TextView tv_circle_topic_detail_floor;
        TextView tv_circle_topic_detail_school;
        TextView tv_circle_topic_detail_time;
        TextView commentList_item_tv_praise;
    }

    /**
     * Sends a GET to CIRCLE_UP_COMMENT, combining token, secret and user_id from preferences with
     * the comment ids from the Bundle. The Bundle must hold comment_id, topic_id and bbs_cate_id,
     * as built in the praise click handler.
     */
    public void pushPraise(Bundle comment) {
        AjaxParams params = new AjaxParams();
        params.put("token",SharePreferencesUtils.readStrConfig("token",context));
        params.put("secret",SharePreferencesUtils.readStrConfig("secret",context));
        params.put("comment_id",comment.get("comment_id").toString());
        params.put("user_id",SharePreferencesUtils.readStrConfig("user_id",context));
        params.put("topic_id",comment.get("topic_id").toString());
        params.put("bbs_cate_id",comment.get("bbs_cate_id").toString());
        // On failure the handler only calls super, so the local increment already shown is kept.
        YJYHttpUtils.get(context, IApi.getTestUrl(IApi.API.CIRCLE_UP_COMMENT), params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG,t);
                try {
                    // optString yields an empty string when there is no message key. A body that
                    // is not JSON is caught below, and then no toast appears and no event is
                    // posted.
                    Toast.makeText(context,new JSONObject(t).optString("message"),Toast.LENGTH_SHORT).show();
                    // Posts the plain string "circlelist" on the default EventBus so subscribers
                    // for that event can refresh.
                    EventBus.getDefault().post("circlelist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for confirmation in a non-cancelable dialog. OK closes it without animation and sends
     * the delete request with this adapter as listener, so the result comes back through
     * onResponse.
     */
    private void showDeleteDialog(final CircleTopicDetail.Comment comment) {
        final CustomDialog cd = new CustomDialog(context, 2);
        cd.setCancelable(false);
        cd.setMessage(R.string.confirm_delete_comment);
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    cd.dismiss();
                }
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    cd.dismissNoAnimaltion();
                    ApiUtil.getInstance(context).sendRequest(ApiRequestUtil.getDeleteComment(comment.getTopic_id(),comment.getBbs_cate_id(),comment.getComment_id(),CircleTopicDetailAdapter.this));
                }
            }
        });
        cd.show();
    }

    /**
     * Sets a comment's praise count to the given string through CIRCLE_CHANGE_PRAISE_NUM. aid is
     * the current user and user_id is the comment's author, as packed by the praise click. Any
     * exception in the success handler is swallowed.
     */
    public void changePareNum(final String topic_id, final String bbs_cate_id, final String user_id, final String aid,final String praise,final String commentId) {
        AjaxParams params = new AjaxParams();
        params.put("topic_id",topic_id);
        params.put("bbs_cate_id",bbs_cate_id);
        params.put("user_id",user_id);
        params.put("aid",aid);
        params.put("praise",praise);
        params.put("comment_id",commentId);
        YJYHttpUtils.getgoodsmd5(context, IApi.getTestUrl(IApi.API.CIRCLE_CHANGE_PRAISE_NUM), params, new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    Toast.makeText(context,new JSONObject(t).optString("message"),Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("circlelist");
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Opens a centred editor prefilled with the current praise count. Confirming passes the typed
     * text, unchecked, to changePareNum along with the ids in the Bundle.
     */
    protected void showEditDialog(final Bundle bundle) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        View rootview = LayoutInflater.from(context).inflate(R.layout.dialog_root_edit, null);
        alertDialog.setView(rootview);
        // show comes first because AlertDialog builds its own content during its first show. The
        // setContentView below then replaces that content and stays in place.
        alertDialog.show();
        //点击屏幕外部时弹出框不会消失
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // 设置窗口居中
        window.setGravity(Gravity.CENTER);
        // Replaces the view given to setView, so the buttons and field must be found through the
        // window.
        window.setContentView(R.layout.dialog_root_edit);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 70% of the screen, truncated to an int. A 1080-pixel-wide screen gives 756.
        p.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);    //宽度设置为屏幕的0.7
        alertDialog.getWindow().setAttributes(p);     //设置生效

        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
        // The cancel button's id comes from another library's R class, so the layout must contain
        // a view with that id.
        TextView btn_cancel = (TextView) window.findViewById(com.jph.takephoto.R.id.btn_cancel);
        final EditText et_content = (EditText) window.findViewById(R.id.et_content);
        // Bundle.get returns an Object, so toString gives the count string stored by the praise
        // click.
        et_content.setText(bundle.get("praise").toString());
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                changePareNum(bundle.get("topic_id").toString(),bundle.get("bbs_cate_id").toString(),bundle.get("user_id").toString(),bundle.get("aid").toString(),et_content.getText().toString(),bundle.get("comment_id").toString());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds the same non-cancelable two-button dialog as delete. Cancel dismisses it, and OK
     * dismisses it without animation.
     */
    private void showReportDialog() {
        final CustomDialog cd = new CustomDialog(context, 2);
        cd.setCancelable(false);
        cd.setMessage(R.string.confirm_report_reply);
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    cd.dismiss();
                }
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    cd.dismissNoAnimaltion();
                }
            }
        });
        cd.show();
    }

    /**
     * recreate exists only from API level 11, and the annotation silences lint for older minimum
     * SDKs.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResponse(String result, String requestType) {
        // Only the delete response is handled. Recreating the activity reloads the topic and its
        // comments.
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_DELETE_PINGLUN))) {
            // Shows the success toast before the recreate, which rebuilds the whole screen.
            Toast.makeText(context, R.string.delete_comment_success, Toast.LENGTH_LONG).show();
            context.recreate();
        }
    }

    /**
     * Errors from the delete request produce no message, and the dialog has already closed.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {

    }
}
