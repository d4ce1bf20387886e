/*
 * Renders the header of a topic-detail screen from a CircleTopicDetail and handles the actions
 * started from it. update() stores the topic in the shared detail field, then fills the text and
 * image views, builds the vote rows and attaches every click handler. Those handlers and the
 * whole-view onClick all read detail, so update() must run before any of them fire. Vote and
 * delete requests go through ApiUtil with this view as listener and come back to
 * onResponse/onErrorResponse, matched by request URL. Praise, pin/elite and admin count edits use
 * YJYHttpUtils callbacks, and most successful replies post "circlelist" on EventBus.
 */
package com.example.psygarden.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.bean.CircleCategoryBean;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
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
 * Acts as its own ApiListener, so the response callbacks here must tell vote replies from delete
 * replies by comparing the request type with each endpoint URL.
 */
public class CircleTopicDetailHeaderView extends RelativeLayout implements HeaderViewBehavior, ApiListener<String>, View.OnClickListener {
	public static final String TAG = CircleTopicDetailHeaderView.class.getSimpleName();
	private TextView tvTitle;
	private TextView iv_ask_arrow;
	private ImageView ivAvatar;
	private TextView tvNickname;
	private TextView tvSchool;
	private TextView tvTime;
	private TextView tvContent;
	private TextView commentList_item_tv_praise;
	private RelativeLayout rlVoteLayout;
	private TextView tvVoteTotal;
	private NineGridTestLayout layout_nine_grid;
	private LinearLayout llVoteContainer;
	private TextView tvViewNumber;
	private TextView tvReplyNumber;
	private TextView tvCateName;
	private TextView tvLabelName;
	private TextView tvReport;
	private CircleTopicDetail.TopicDetail detail;
	private ClipboardManager manager;
	/**
	 * The option whose vote request is in flight, or null when none is. The row click handler uses
	 * it to ignore taps while waiting, and both response callbacks clear it.
	 */
	private CircleTopicDetail.VoteOption pendingVoteOption;

	/**
	 * Ten colour resources for the voted rows, picked by row position: the first option gets
	 * color_vote_item_0, the second color_vote_item_1, and so on.
	 */
	private int[] voteColors = {
	        R.color.color_vote_item_0,
	        R.color.color_vote_item_1,
            R.color.color_vote_item_2,
            R.color.color_vote_item_3,
            R.color.color_vote_item_4,
            R.color.color_vote_item_5,
            R.color.color_vote_item_6,
            R.color.color_vote_item_7,
            R.color.color_vote_item_8,
            R.color.color_vote_item_9,
    };

	/**
	 * isStick and is_elite are stored here, but onClick overwrites both from detail before using
	 * them.
	 */
	public CircleTopicDetailHeaderView(Context context, String isStick, String is_elite) {
		super(context);
		inflate(context, R.layout.view_circle_topic_detail_header, this);
		this.isStick = isStick;
		this.is_elite = is_elite;
		iv_ask_arrow = (TextView) findViewById(R.id.iv_ask_arrow);
		tvTitle = (TextView) findViewById(R.id.tv_circle_topic_detail_header_title);
		ivAvatar = (ImageView) findViewById(R.id.iv_circle_topic_detail_avatar);
		tvNickname = (TextView) findViewById(R.id.tv_circle_topic_detail_nickname);
		tvSchool = (TextView) findViewById(R.id.tv_circle_topic_detail_header_school);
		tvTime = (TextView) findViewById(R.id.tv_circle_topic_detail_header_time);
		tvContent = (TextView) findViewById(R.id.tv_circle_topic_detail_header_content);
		commentList_item_tv_praise=(TextView) findViewById(R.id.commentList_item_tv_praise);
		rlVoteLayout = (RelativeLayout) findViewById(R.id.rl_circle_topic_detail_vote);
		tvVoteTotal = (TextView) findViewById(R.id.tv_circle_topic_detail_vote_total);
		layout_nine_grid=(NineGridTestLayout)findViewById(R.id.layout_nine_grid);
		llVoteContainer = (LinearLayout) findViewById(R.id.ll_circle_topic_detail_vote_container);
		tvViewNumber = (TextView) findViewById(R.id.tv_circle_topic_detail_head_view_number);
		tvReplyNumber = (TextView) findViewById(R.id.tv_circle_topic_detail_head_reply_number);
		tvCateName = (TextView) findViewById(R.id.tv_circle_topic_detail_head_cate);
		tvLabelName = (TextView) findViewById(R.id.tv_circle_topic_detail_head_label);
		tvReport = (TextView) findViewById(R.id.tv_circle_topic_detail_head_report);

		// A click anywhere on the header that no child view consumes opens the edit dialog in
		// onClick.
		setOnClickListener(this);
	}

	/**
	 * Sets the text, then measures with the given width as an upper bound and no height limit. The
	 * returned height is what the view would need to show the whole text at that width.
	 */
	private int measureTextViewHeight(TextView textView, String text, int deviceWidth) {
		textView.setText(text);
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		int height = textView.getMeasuredHeight();
		return height;
    }

	/**
	 * Takes either the wrapper response or the inner TopicDetail. Any other type keeps the
	 * previously stored detail, and nothing is drawn while detail is null. Each call rebinds every
	 * listener and rebuilds the vote rows from scratch.
	 */
	public void update(Object data) {
		if(data instanceof CircleTopicDetail) {
			detail = ((CircleTopicDetail)data).getData();
		}
		if(data instanceof CircleTopicDetail.TopicDetail) {
			detail = (CircleTopicDetail.TopicDetail)data;
		}

		if(detail != null) {
			tvTitle.setText(detail.getTitle());

			//头像
			try{
				//设置图片加载中图片
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						//设置图片在下载期间显示的图片
						.showImageOnLoading(R.drawable.personal_headimg_icon)
						//设置图片Uri为空或是错误的时候显示的图片
						.showImageForEmptyUri(R.drawable.personal_headimg_icon)
						//设置图片加载/解码过程中错误时候显示的图片
						.showImageOnFail(R.drawable.personal_headimg_icon)
						//设置下载的图片是否缓存在内存中
						.cacheInMemory(true)
						//设置下载的图片是否缓存在SD卡中
						.cacheOnDisc(true).build();
				// A failure to start the load lands in the catch, which falls back to the default
				// avatar as a background.
				ImageLoader.getInstance().displayImage(detail.getHead_img(), ivAvatar,options);

			}catch (Exception e){
				ivAvatar.setBackgroundResource(R.drawable.personal_headimg_icon);
			}
			ivAvatar.setOnClickListener(new OnClickListener() {// 头像点击事件

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), UserCommentInfoActivity.class);
					intent.putExtra("user_id", detail.getUser_id());
					intent.putExtra("nickname", detail.getNickname());
					getContext().startActivity(intent);
				}
			});
			tvNickname.setText(detail.getNickname());
			tvNickname.setOnClickListener(new OnClickListener() {// 昵称点击事件

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), UserCommentInfoActivity.class);
					intent.putExtra("user_id", detail.getUser_id());
					intent.putExtra("nickname", detail.getNickname());
					getContext().startActivity(intent);
				}
			});
			//数量
			commentList_item_tv_praise.setText((detail.getPraise_num()));

			//图标
			try{
				LogUtils.d("-------------------",detail.getIs_praise()+"asd");
			// is_praise "1" shows the red icon and any other value the grey one. A null flag
			// throws and is swallowed, leaving whatever icon was set before.
			if(detail.getIs_praise().equals("1")){
				commentList_item_tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_praise_red), null);
			}else{
				commentList_item_tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_praise_gray), null);
			}} catch (Exception e){

			}

			commentList_item_tv_praise.setOnClickListener(new OnClickListener() {// 点赞接口
				@Override
				public void onClick(View v) {
					// isFastClick screens out rapid repeat taps. A user with an empty stored
					// user_id gets no response at all.
					if (!CommonUtil.isFastClick()) {

						String user_id = SharePreferencesUtils.readStrConfig("user_id", getContext());
						if (user_id.equals("")) {

						} else {
							// For admins the tap does not praise. It queues message 6 with the
							// current count so mHandler opens the count-editing dialog.
							if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT",getContext()).equals("1")){
								String str = detail.getPraise_num();
							    Message message=new Message();
							    message.obj=str;
								message.what=6;
								mHandler.sendMessage(message);

							}else {
								// Only an unpraised topic ("0") changes, so a second tap after
								// praising does nothing. The count goes up locally, for example
								// "12" to "13", and a null or empty count becomes "1".
								if(detail.getIs_praise().equals("0")){
									detail.setIs_praise("1");
									try{
										if(detail.getPraise_num()!=null&&!detail.getPraise_num().equals("")){
											detail.setPraise_num(new BigDecimal(detail.getPraise_num()).add(new BigDecimal(1)).toString());

										}else{
											detail.setPraise_num(new BigDecimal("0").add(new BigDecimal(1)).toString());

										}
									}catch (Exception e){

									}
									commentList_item_tv_praise.setText(detail.getPraise_num());
									commentList_item_tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_praise_red), null);
									// The lists refresh once the server has counted it (pushPraise)
									// The request is sent through mHandler as message 0.
									// handleMessage reads the "bbs_cate_id" and "topic_id" keys
									// from the Bundle put here.
									Message msg = new Message();
									msg.what = 0;
									Bundle b = new Bundle();
									b.putString("bbs_cate_id", detail.getBbs_cate_id());
									b.putString("topic_id", detail.getId());
									msg.obj =b;
									mHandler.sendMessage(msg);

								}
							}

						}


					}
				}
			});
			// school_college holds a numeric id for the local school table. The label changes only
			// when a matching row exists.
			if (detail.getSchool_college() != null && !detail.getSchool_college().equals("")) {
				CircleSchoolBean mCircleSchoolBean = ProjectApp.getDaoSession(getContext())
						.getCircleSchoolBeanDao().load(Long.parseLong(detail.getSchool_college()));
				if (mCircleSchoolBean != null) {
					tvSchool.setText(getResources().getString(R.string.school_label, (mCircleSchoolBean.getName())));//分院交给数据库查询了
				}
			}
			if (detail.getCreated() != null && !detail.getCreated().equals("")) {
				tvTime.setText(StringUtil.formatDateTime(Long.parseLong(detail.getCreated())));//发布时间
			}

			tvContent.setText(detail.getContent());//内容

			// Posting defers the check until after layout, because getLineCount is only meaningful
			// once the text has been wrapped at its real width.
			tvContent.post(new Runnable() {

				@Override
				public void run() {

					if (tvContent.getLineCount() > 20) {
						// The tag records the collapsed state: true means cut to 10 lines. The
						// arrow click handler reads it to decide which way to toggle.
						tvContent.setTag(true);
						tvContent.setLines(10);
						iv_ask_arrow.setVisibility(View.VISIBLE);
					}

				}
			});

			iv_ask_arrow.setOnClickListener(new OnClickListener() {// 向上向下的箭头

				@Override
				public void onClick(View v) {


					LogUtils.e(TAG, "内容行数"+tvContent.getLineCount());
					// Expanded text (tag false) collapses to 10 lines, and collapsed text is
					// opened with setSingleLine(false). After either change, "position_one" is
					// posted so subscribers can react to the new header height.
					if (!(Boolean) tvContent.getTag()) {
						tvContent.setLines(10);
						tvContent.setTag(true);
						iv_ask_arrow.setText("展开");
						Drawable drawable = getResources().getDrawable(R.drawable.askbar_down_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						iv_ask_arrow.setCompoundDrawables(null, null, drawable, null);
					} else {
						tvContent.setSingleLine(false);
						tvContent.setTag(false);
						iv_ask_arrow.setText("收起");
						Drawable drawable = getResources().getDrawable(R.drawable.askbar_up_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						iv_ask_arrow.setCompoundDrawables(null, null, drawable, null);
					}
					EventBus.getDefault().post("position_one");

				}
			});

			//图片
			List<String> listUrls = new ArrayList<String>();
			// The image URLs are copied in order into listUrls. The grid is hidden when the list
			// is null or empty.
			List<CircleTopicDetail.Image> imgs = detail.getImg();//图片
			if (imgs != null && imgs.size() > 0) {
				layout_nine_grid.setVisibility(VISIBLE);
				for (int i = 0; i < imgs.size(); i++) {
					String str = imgs.get(i).getUrl();
					listUrls.add(str);
				}
				layout_nine_grid.setIsShowAll(true);
				layout_nine_grid.setUrlList(listUrls);
			} else {
				layout_nine_grid.setVisibility(GONE);
			}
			//投票
			if (detail.getType().equals("1")) {
				llVoteContainer.removeAllViews();
				rlVoteLayout.setVisibility(VISIBLE);

				int num = 0;
				// 投票总数
				for (int i=0; i< detail.getOption().size();i++) {
					// Sums every option's selected count, for example "3" and "5" give a total of
					// 8. The total is stored back in vote_num as a string.
					num += Integer.parseInt((detail.getOption()).get(i).getSelectedNum());
				}

				tvVoteTotal.setText(getResources().getString(R.string.vote_label, num));
				detail.setVote_num(num +"");

				for (int i=0; i< detail.getOption().size();i++) {
					final CircleTopicDetail.VoteOption option = detail.getOption().get(i);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.circle_vote_item_height));
					HeaderViewBehavior voteView;
					// Once the user has voted, each row shows a coloured percentage bar. Otherwise
					// each row is tappable and sends a vote for its own option.
					if (detail.getIs_vote().equals("1")) {
						voteView = new CircleTopicVoteItemViewVoted(getContext(), detail);
						((CircleTopicVoteItemViewVoted)voteView).setPercentColor(getResources().getColor(voteColors[i]));
					} else {
						voteView = new CircleTopicVoteItemView(getContext());
						((View)voteView).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The count is raised locally once a successful vote response
								// arrives; that response sets is_vote to "1" and update() rebuilds
								// the rows as voted views.
								if (pendingVoteOption != null) {
									// Ignores taps while an earlier vote request is still waiting
									// for a reply.
									return;
								}
								pendingVoteOption = option;

								// Records the chosen option on detail before the request is sent,
								// so it is already set whatever the reply turns out to be.
								CircleTopicDetail.TopicDetail.MyPraisedOption myVotedOption = detail.new MyPraisedOption(option.getId(), option.getContent());
								detail.setMyVotedOption(myVotedOption);


								ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getVote2Topic(detail.getBbs_cate_id(),
										SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), detail.getId(), option.getId(),CircleTopicDetailHeaderView.this));
							}
						});
					}
					voteView.update(option);
					llVoteContainer.addView((View)voteView, params);
				}
			} else {
				rlVoteLayout.setVisibility(GONE);
			}

			// 查看个数
			tvViewNumber.setText(detail.getView_num());

			// The count fields are enabled only for admins. A disabled view does not call its
			// click listener, so only admins reach the edit dialogs below.
			if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT",getContext()).equals("1")){
				tvViewNumber.setEnabled(true);
				tvReplyNumber.setEnabled(true);
			}else {
				tvViewNumber.setEnabled(false);
				tvReplyNumber.setEnabled(false);
			}


			tvViewNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// indexType tells the dialog's OK button which count to submit: 1 is views, 2
					// is replies, 3 is praises.
					indexType=1;
					dialogFiltrate(v, detail.getView_num(), "查看个数");
				}
			});

			tvReplyNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					indexType=2;
					dialogFiltrate(v, detail.getReply_num(), "回复个数");
				}
			});

			// 回复个数
			tvReplyNumber.setText(detail.getReply_num());

            // A bad category id, or a label query with no rows (get(0) on an empty list), throws
            // into the empty catch. A category name already set before the failure stays on
            // screen.
            try {
                // 版块名称
                CircleCategoryBean mCircleCategoryBean = ProjectApp.getDaoSession(getContext())
                        .getCircleCategoryBeanDao().load(Long.parseLong(detail.getBbs_cate_id()));
                if (mCircleCategoryBean != null) {
                    tvCateName.setText((mCircleCategoryBean.getName()));
                }

                CircleCategoryLableBean mCircleCategoryLableBean  =
                                ProjectApp.getDaoSession(getContext()).getCircleCategoryLableBeanDao()
                                        .queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq((detail.getBbs_cate_id())),
                                CircleCategoryLableBeanDao.Properties.Id.eq((detail.getTopic_label_id()))).list().get(0);

                // 标签名称
                if (mCircleCategoryLableBean != null) {
                    tvLabelName.setText((mCircleCategoryLableBean.getName()));
                }

			} catch (Exception e) {

			}


			// 举报
			tvReport.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The report button only opens the confirmation dialog.
					showReportDialog();
				}
			});
		}

	}

	/**
	 * Replies are matched by URL. A delete reply with code "1" closes the hosting Activity and
	 * posts "circlelist". Any other code shows the server's message.
	 */
	public void onResponse(String result, String requestType) {
		LogUtils.e(requestType, result);
		if(TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC))) {
			try {
				JSONObject json = new JSONObject(result);
				if(json.optString("code").equals("1")) {
					Toast.makeText(getContext(), R.string.delete_topic_success, Toast.LENGTH_LONG).show();
					((Activity)getContext()).finish();
					//删除帖子刷新帖子列表
					EventBus.getDefault().post("circlelist");
				} else {
					Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		} else if(TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_TOPIC_VOTE))) {
			// The pending option is taken and cleared before parsing, so a reply that fails to
			// parse still lets the user vote again.
			CircleTopicDetail.VoteOption votedOption = pendingVoteOption;
			pendingVoteOption = null;
			try {
				JSONObject json = new JSONObject(result);
				if(json.optString("code").equals("1")) {
					Toast.makeText(getContext(), R.string.vote_success, Toast.LENGTH_LONG).show();
					if (votedOption != null) {
						// Adds the user's vote locally, for example "4" becomes "5". A non-numeric
						// count throws into the catch before is_vote is set, so the rows are not
						// rebuilt.
						votedOption.setSelectedNum(String.valueOf(Integer.parseInt(votedOption.getSelectedNum()) + 1));
					}
					detail.setIs_vote("1");
					// Rebuilding with is_vote "1" replaces the tappable rows with voted rows and
					// recomputes the total from the raised count.
					update(detail);
				} else {
					Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * A delete error only shows a toast. Every other request type is treated as a failed vote,
	 * which also clears the pending option.
	 */
	public void onErrorResponse(VolleyError error, String requestType) {
		if(TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC))) {
			Toast.makeText(getContext(), "删除失败", Toast.LENGTH_LONG).show();
			return;
		}
		pendingVoteOption = null;
		Toast.makeText(getContext(), R.string.vote_failure, Toast.LENGTH_LONG).show();
	}

	public	String	isStick;
	public	String is_elite;
	@Override
	public void onClick(View v) {
		// Takes the current pin and elite flags from detail, so this handler needs update() to
		// have run first.
		isStick	=detail.getIs_stick();
		is_elite=	detail.getIs_elite();
		final	CircleEditDialog	dialog=new CircleEditDialog(isStick,is_elite);
		Bundle bundle = new Bundle();
		bundle.putString("flag","tiezi");//帖子

		bundle.putString("user_id",detail.getUser_id());
		dialog.setArguments(bundle);
		dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				switch(v.getId()) {
					case R.id.zhiding_rl:
						String stickType;
						// The type sent depends on the current flag: a pinned topic sends "3",
						// otherwise "1". The elite case works the same way with "4" and "2".
						if(isStick.equals("1")){
							stickType="3";
						}else{
							stickType="1";
						}
						getZhiDing(stickType);
						break;
					case	R.id.rl_jiajin:
						String	eliteType;
						if(is_elite.equals("1")){
							eliteType="4";
						}else{
							eliteType="2";
						}
						getZhiDing(eliteType);
						break;
					case R.id.rl_reply_layout:
						Intent intent = new Intent(getContext(), CircleReplyActivity.class);
						intent.putExtra("bbs_cate_id", detail.getBbs_cate_id());
						intent.putExtra("topic_id", detail.getId());
						intent.putExtra("topic_label_id", detail.getTopic_label_id());
						intent.putExtra("nickname", detail.getNickname());
						((Activity)getContext()).startActivityForResult(intent, 3);
						break;
					case R.id.rl_edit_layout:
						Intent i = new Intent(getContext(), CircleEditActivity.class);
						i.putExtra("flag","tiezi");
						i.putExtra("label", tvLabelName.getText().toString());
						i.putExtra("topic_id", detail.getId());
						i.putExtra("bbs_cate_id", detail.getBbs_cate_id());
						i.putExtra("title", detail.getTitle());
						i.putExtra("content", detail.getContent());
						i.putExtra("user_id", detail.getUser_id());
						i.putExtra("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
						((Activity) getContext()).startActivityForResult(i, 3);
						break;
					case R.id.rl_copy_layout:
						// The clipboard service is looked up once and cached in manager for later
						// copies.
						if(manager == null) {
							manager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
						}
						manager.setText(detail.getContent());
						Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_LONG).show();
						break;
					case R.id.rl_report_layout:
						showReportDialog();
						break;
					case R.id.rl_delete_layout:
						showDeleteDialog();
						break;
				}


			}
		});
		dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
				TAG);
	}



	/**
	 * Sends the topic, board, author and current user ids with the given type to the
	 * CIRCLE_DELETE_TOPIC URL. The reply is handled in this callback, not in onResponse, and a
	 * failure shows nothing.
	 */
	protected void getZhiDing(String actionType) {
		AjaxParams	params =new AjaxParams();
		params.put("topic_id", detail.getId());
		params.put("bbs_cate_id", detail.getBbs_cate_id());
		params.put("user_id", detail.getUser_id());
		params.put("type",actionType);
		params.put("aid", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()));
		YJYHttpUtils.getgoodsmd5(ProjectApp.instance(), IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {

				super.onSuccess(t);
					try{
						JSONObject object=new JSONObject(t);
						Toast.makeText(getContext(),object.optString("message"), Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post("circlelist");
					}catch (Exception e){

					}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		}


		);
	}



	private void showDeleteDialog() {
		final CustomDialog cd = new CustomDialog(getContext(), 2);
		cd.setCancelable(false);
		cd.setMessage(R.string.confirm_delete_topic);
		cd.setNegativeBtn(R.string.cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
			}

		});
		cd.setPositiveBtn(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent with this view as listener, so its reply arrives in
				// onResponse's delete branch.
				cd.dismissNoAnimaltion();
				ApiUtil.getInstance(getContext()).sendRequest(ApiRequestUtil.getDeleteTopic(detail.getBbs_cate_id(),
						detail.getUser_id(), detail.getId(), "5", SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), CircleTopicDetailHeaderView.this));
			}

		});
		cd.show();
	}
	/**
	 * Sends the praise, taking the token, secret and user_id from preferences and the topic and
	 * board ids from the Bundle built in the praise click handler. A successful reply shows the
	 * server's message and posts "circlelist", and a failure shows nothing.
	 */
	public void pushPraise(Bundle praiseArgs) {

		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token",getContext()));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret",getContext()));
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id",getContext()));
		params.put("topic_id", praiseArgs.get("topic_id").toString());
		params.put("bbs_cate_id", praiseArgs.get("bbs_cate_id").toString());

		YJYHttpUtils.get(getContext(), IApi.getTestUrl(IApi.API.CIRCLE_PRAISE_NUM), params, new AjaxCallBack<String>() {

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
				LogUtils.e(TAG, t);
				try {
					JSONObject object = new JSONObject(t);
					Toast.makeText(getContext(),object.optString("message"), Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post("circlelist");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
	private void showReportDialog() {
		final CustomDialog cd = new CustomDialog(getContext(), 2);
		cd.setCancelable(false);
		cd.setMessage(R.string.confirm_report_topic);
		cd.setNegativeBtn(R.string.cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
			}

		});
		cd.setPositiveBtn(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button only closes the dialog. No request is sent from here.
				cd.dismissNoAnimaltion();
			}

		});
		cd.show();
	}
	/**
	 * The handler is created with the view, so it is bound to the looper of the thread that
	 * constructs the view. Messages sent from click handlers run after the click returns.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Bundle b =(Bundle)msg.obj;
					pushPraise(b);
					break;
				case 6:
					// The admin flag is checked again when the message is handled, so a flag
					// cleared in the meantime means no dialog opens.
					if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT",getContext()).equals("1")){
						String s= (String) msg.obj;

					indexType = 3;
					dialogFiltrate(commentList_item_tv_praise, s, "点赞个数");
				}
					break;
			}
		}
	};
	/**
	 * Set by the click that opens dialogFiltrate and read only when its OK button is pressed, so
	 * the most recent opener decides what gets submitted.
	 */
	public	int indexType=0;
	// 修改查看、回复、点赞个数
	@SuppressLint("NewApi")
	protected void dialogFiltrate(View v, String currentValue, String title) {

		final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
		View rootview = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_admindilog,null);
		alertDialog.setView(rootview);
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Called after show(), so the AlertDialog's own content setup has already run and does not
		// replace this layout. The view lookups below must therefore use the window, not rootview.
		window.setContentView(R.layout.activity_admindilog);
		window.setWindowAnimations(R.style.popshow);
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog width is 70% of the screen, for example 1080 px gives 756.
		p.width =(int) (CommonUtil.getScreenWidth(getContext()) *0.7); // 宽度为屏幕宽度的0.7
		alertDialog.getWindow().setAttributes(p);
		TextView tv_titlie = (TextView) window.findViewById(R.id.tv_titlie);
		final EditText ed_edit = (EditText) window.findViewById(R.id.ed_edit);
		TextView tv_quit = (TextView) window.findViewById(R.id.tv_quit);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);

		// The current count is prefilled. Whatever text is entered is sent unchecked as the new
		// value.
		ed_edit.setText(currentValue);
		tv_titlie.setText(title);
		tv_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Views and replies share changeViewNum, and the field not being edited is sent as
				// an empty string. Praises use changePareNum. Any other indexType sends nothing.
				if (indexType == 1) {
					changeViewNum(detail.getId(), detail.getBbs_cate_id(),
							detail.getUser_id(), SharePreferencesUtils.readStrConfig("user_id", getContext()), ed_edit.getText().toString(), "");
				} else if (indexType == 2) {
					changeViewNum(detail.getId(), detail.getBbs_cate_id(),
							detail.getUser_id(), SharePreferencesUtils.readStrConfig("user_id", getContext()), "", ed_edit.getText().toString());
				} else if (indexType == 3) {
					changePareNum(detail.getId(), detail.getBbs_cate_id(),
							detail.getUser_id(), SharePreferencesUtils.readStrConfig("user_id", getContext()), ed_edit.getText().toString());
				}


			}
		});
	}
	/**
	 * Sends the new praise count with the topic, board, author and admin ids to the count-editing
	 * endpoint. A success shows the server's message and posts "circlelist", and a failure shows
	 * nothing.
	 */
	public	void	changePareNum(String topic_id, String bbs_cate_id, String user_id, String aid, String praise){
		AjaxParams	param	=new AjaxParams();
		param.put("topic_id", topic_id);
		param.put("bbs_cate_id", bbs_cate_id);
		param.put("user_id", user_id);
		param.put("aid", aid);

		param.put("praise", praise);
		YJYHttpUtils.getgoodsmd5(getContext(), IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC_NUM), param, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject	json	=new JSONObject(t);
					Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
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
	 * Sends both the "view" and "reply" keys to the same endpoint as changePareNum. The caller
	 * leaves the unedited one empty. The reply is handled the same way as in changePareNum.
	 */
	public	void	changeViewNum(String topic_id, String bbs_cate_id, String user_id, String aid, String viewNum, String replynum){
		AjaxParams	param	=new AjaxParams();
		param.put("topic_id", topic_id);
		param.put("bbs_cate_id", bbs_cate_id);
		param.put("user_id", user_id);
		param.put("aid", aid);
		param.put("reply", replynum);
		param.put("view", viewNum);
		YJYHttpUtils.getgoodsmd5(getContext(), IApi.getTestUrl(IApi.API.CIRCLE_DELETE_TOPIC_NUM), param, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject	json	=new JSONObject(t);
					Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post("circlelist");
				}catch (Exception e){

				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		}

		);
	}
}
