/*
 * Binds a list of comment beans to rows showing avatar, nickname, text, exam name with publish
 * time, like count and an optional quoted reply. The quoted reply is parsed from HTML into two
 * clickable ranges, nickname and text, whose URL spans are swapped for an inner ClickableSpan.
 * Taps open the author's profile, a popup offering reply/edit/delete/copy, or input dialogs.
 * Results are written back into the shared beans in place and then posted as Messages to mHandler
 * with a what code and either arg1/obj or a Bundle.
 */
package com.callatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.UserCommentInfoActivity;
import com.callatra.bean.CommentListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogInput;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.PopupWin5CommentVideo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RevideoCommentAdapter extends BaseAdapter{
	private LayoutInflater mInflater;

	/**
	 * Reassigned on every getView call to the holder of the row being bound; the listeners below
	 * read position and the beans rather than this field.
	 */
	ViewHoder viewHoder = null;
	
	private Context mContext;
	
	private List<CommentListBean> list_comment_bean;
	
	/**
	 * The list is kept by reference, so like, edit and reply-edit actions change the caller's
	 * beans directly.
	 */
	public RevideoCommentAdapter(Context context, ArrayList<CommentListBean> list){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list_comment_bean = list;
	}
	
	/**
	 * Looks up the row's views once per inflated row; the holder is then kept in the row's tag for
	 * reuse.
	 */
	private class ViewHoder{
		
		private CircleImageView icon;
		
		public TextView tv_userName;
		
		private TextView tv_content;
		
		public TextView btn_reply;
		
		public TextView btn_letter;
		
		public TextView btn_praisem;
				
		private TextView tv_reply_content;
		
		public TextView tv_time;
		
		private RelativeLayout reply_layout;
		
		private RelativeLayout layout;
		
		public ViewHoder(View view){
			icon = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
			tv_userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);
			tv_content = (TextView) view.findViewById(R.id.commentList_item_tv_content);
			btn_reply = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);
			btn_letter = (TextView) view.findViewById(R.id.commentList_item_btn_letter);
			btn_praisem = (TextView) view.findViewById(R.id.commentList_item_tv_praise);
			tv_reply_content = (TextView) view.findViewById(R.id.commentList_item_reply_tv_content);
			tv_time = (TextView) view.findViewById(R.id.commentList_item_tv_time);
			reply_layout = (RelativeLayout) view.findViewById(R.id.commentList_item_reply_layout);
			layout = (RelativeLayout) view.findViewById(R.id.commentList_item_layout);
			
		}
	}
	
	/**
	 * Action messages built in this adapter are sent here: what 0 like (arg1 position), 1 reply to
	 * comment and 3 reply to quoted reply (arg1 position, obj text), 4 edit (Bundle position,
	 * re_flag, content, comment_id), 5 delete (Bundle comment_id, position).
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			
			}
		}
	};
	
	@Override
	public int getCount() {
		return list_comment_bean.size();
	}

	@Override
	public Object getItem(int position) {
		return list_comment_bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		// Sizing is applied only when a row is inflated; reused rows keep it. For a screen width
		// of 1080 the avatar becomes 90×90 and the row layout 120 high.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_videolist_listview, null);
			viewHoder = new ViewHoder(convertView);
			
			int width = CommonUtil.getScreenWidth(mContext);
			RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width/12, width/12);
			viewHoder.icon.setLayoutParams(parames);
			
			convertView.setTag(viewHoder);
			
			
			// Reuses the inflated layout's own params so other rules from the layout file are kept
			// and only the height is overwritten.
			RelativeLayout.LayoutParams parames_layout = (RelativeLayout.LayoutParams) viewHoder.layout.getLayoutParams();
			parames_layout.height = width/9;
			viewHoder.layout.setLayoutParams(parames_layout);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		
		viewHoder.tv_userName.setText(list_comment_bean.get(position).getNickname());
		viewHoder.tv_content.setText(list_comment_bean.get(position).getContent());
		// With an exam name the line reads name, two spaces, then publish time; otherwise just the
		// time.
		if (list_comment_bean.get(position).getExam_now_name()!= null) {
			viewHoder.tv_time.setText(list_comment_bean.get(position).getExam_now_name()+"  "+list_comment_bean.get(position).getPublish_time());
		}else {
			viewHoder.tv_time.setText(list_comment_bean.get(position).getPublish_time());
		}
		viewHoder.btn_praisem.setText(list_comment_bean.get(position).getDigg_count());
		
		
		
		// Builds two anchors with placeholder hrefs "username" and "content" that only tag the
		// ranges. htmlEncode escapes the user text so it cannot add markup, and String.valueOf
		// turns a null field into the text "null".
		String s1 = "<a style=\"text-decoration:none;\" href='username'>@"+TextUtils.htmlEncode(String.valueOf(list_comment_bean.get(position).getRe_nickname()))+": "+" </a>";
		String s2 = "<a style=\"text-decoration:none;\" href='content'> "+TextUtils.htmlEncode(String.valueOf(list_comment_bean.get(position).getRe_content()))+"</a>";
		viewHoder.tv_reply_content.setText(Html.fromHtml(s1+s2));
		// A transparent highlight stops a tapped span from flashing a background colour.
		viewHoder.tv_reply_content.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
		// LinkMovementMethod is what routes touches on the text to the ClickableSpans set below.
		viewHoder.tv_reply_content.setMovementMethod(LinkMovementMethod.getInstance());
		// 获取viewHoder.tv_reply_content的内容
		CharSequence text = viewHoder.tv_reply_content.getText();
		int ends = text.length();
		Spannable spannable = (Spannable) viewHoder.tv_reply_content.getText();
		// Collects the anchors produced by Html.fromHtml together with their ranges.
		URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
		SpannableStringBuilder stylebuilder = new SpannableStringBuilder(text);
		// Removes every span, including the URLSpans, whose own click would try to open "username"
		// or "content" as a link; each range then gets a TextViewURLSpan with the same start and
		// end.
		stylebuilder.clearSpans();
		for (URLSpan url : urlspan) {
			TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL(),position,viewHoder.tv_reply_content);
			stylebuilder.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		viewHoder.tv_reply_content.setText(stylebuilder);
		
		// An empty reply user id hides the quoted block; getRe_user_id must not be null here.
		if (list_comment_bean.get(position).getRe_user_id().equals("")) {
			viewHoder.reply_layout.setVisibility(View.GONE);
		}else{
			viewHoder.reply_layout.setVisibility(View.VISIBLE);
		}
		
		ImageLoader.getInstance().displayImage(list_comment_bean.get(position).getAvatar(), viewHoder.icon);
		
		// "1" shows the liked icon; any other value shows the not-liked icon on the right of the
		// count.
		if (list_comment_bean.get(position).getIs_digg().equals("1")) {
			viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.videoyizan), null);
		}else{
			viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.questionvideozan), null);
		}
		
		// Opens an empty input with hint "回复" plus the nickname; submitted text is posted as what
		// 1 with the row position.
		viewHoder.btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogInput dialogInput = new DialogInput(mContext, new onDialogClickListener() {
					
					@Override
					public void onclickStringBack(String str) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = position;
						msg.obj = str;
						mHandler.sendMessage(msg);
					}
				}, "", "回复" + list_comment_bean.get(position).getNickname());
				dialogInput.show();
			}
		});

		// The slide animation casts mContext to Activity, so the adapter must be built with an
		// Activity.
		viewHoder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
				intent.putExtra("user_id", list_comment_bean.get(position).getUser_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
			}
		});

		// Same profile navigation as the avatar, for the comment author's user_id.
		viewHoder.tv_userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
				intent.putExtra("user_id", list_comment_bean.get(position).getUser_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
			}
		});
		
		viewHoder.btn_praisem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only acts when not yet liked, so repeat taps do nothing once is_digg is "1". The
				// count is parsed as a decimal and incremented, for example "12" becomes "13"; a
				// non-numeric count throws NumberFormatException.
				if (list_comment_bean.get(position).getIs_digg().equals("0")) {
					
					list_comment_bean.get(position).setIs_digg("1");
					list_comment_bean.get(position).setDigg_count((new BigDecimal(list_comment_bean.get(position).getDigg_count()).add(new BigDecimal(1)).toString()));
					notifyDataSetChanged();
					
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				}
			}
		});
		
		// Tapping the text opens a popup whose callback codes are 0 reply, 1 edit, 2 delete and 3
		// copy; mode 1 is passed when the signed-in user wrote the comment, otherwise 0.
		viewHoder.tv_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				//判断是否是本人
				boolean myself = false;
				String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
				String comment_userid = list_comment_bean.get(position).getUser_id();
				// The stored user id is the receiver, so it must not be null; a null comment user
				// id simply counts as not the author.
				if (my_userid.equals(comment_userid)) {
					myself = true;
				}else{
					myself = false;
				}
				PopupWin5CommentVideo popupWin5Comment = new PopupWin5CommentVideo(mContext, myself?1:0, 
						"0", new onDialogShareClickListener() {
							
							@Override
							public void onclickIntBack(int i) {
								switch (i) {
								case 0:
									//回复评论
									DialogInput dialogInput = new DialogInput(mContext, new onDialogClickListener() {
										
										@Override
										public void onclickStringBack(String str) {
											Message msg = new Message();
											msg.what = 1;
											msg.arg1 = position;
											msg.obj = str;
											mHandler.sendMessage(msg);
										}
									}, "", "回复" + list_comment_bean.get(position).getNickname());
									dialogInput.show();
									break;
								case 1:
									//编辑评论
									DialogInput dialogInput2 = new DialogInput(mContext, new onDialogClickListener() {
										
										@Override
										public void onclickStringBack(String str) {
											// The bean's content is updated before the message is
											// posted; re_flag 0 marks an edit of the comment
											// itself, keyed by its comment_id.
											list_comment_bean.get(position).setContent(str);
											Message msg = new Message();
											msg.what = 4;
											Bundle mBd = new Bundle();
											mBd.putInt("position", position);
											mBd.putInt("re_flag",0);
											mBd.putString("content", str);
											mBd.putString("comment_id",list_comment_bean.get(position).getComment_id());
											msg.setData(mBd);
											mHandler.sendMessage(msg);
										}
									}, list_comment_bean.get(position).getContent(), "编辑评论");
									dialogInput2.show();
									break;
								case 2:
									//删除
									Message msg = new Message();
									msg.what = 5;
									Bundle mBd = new Bundle();
									mBd.putString("comment_id",
											list_comment_bean.get(position)
											.getComment_id());
									mBd.putInt("position", position);
									msg.setData(mBd);
									mHandler.sendMessage(msg);
									break;
								case 3:
									ClipboardManager cmb = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
									// Copy relies on the tapped view being the JustifyTextView
									// from the row layout; the cast fails otherwise.
									JustifyTextView tv_content = (JustifyTextView) v;
									cmb.setText(tv_content.getText());
									Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});
				popupWin5Comment.showPopUp(v);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Replaces a URLSpan in the quoted reply: clickString is the placeholder href that picks
	 * colour and action, while click_position and view are captured when the row is bound.
	 */
	private class TextViewURLSpan extends ClickableSpan {

		private String clickString;

		private int click_position;

		private View view;
		public TextViewURLSpan(String url,int position,View view) {
			this.clickString = url;
			this.click_position = position;
			this.view = view;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Nicknames are drawn blue and reply text gray, both without underline.
			if (clickString.equals("username")) {
				ds.setColor(mContext.getResources().getColor(R.color.video_nickname_blue));
			}else {
				ds.setColor(mContext.getResources().getColor(R.color.gray_font));
			}
			
			ds.setUnderlineText(false);
			ds.setShader(null);
		}

		@Override
		public void onClick(View v) {
			// The nickname range opens the profile of the quoted reply's author, re_user_id, not
			// the row's author.
			if (clickString.equals("username")) {
				Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
				intent.putExtra("user_id", list_comment_bean.get(click_position).getRe_user_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
			}else if(clickString.equals("content")){
				// Same popup as for the main text, but ownership is checked against the quoted
				// reply's author.
				boolean myself = false;
				String my_userid = SharePreferencesUtils.readStrConfig("user_id", mContext);
				String comment_userid = list_comment_bean.get(click_position).getRe_user_id();
				if (my_userid.equals(comment_userid)) {
					myself = true;
				}else{
					myself = false;
				}
				PopupWin5CommentVideo popupWin5Comment = new PopupWin5CommentVideo(mContext, myself?1:0, "0", new onDialogShareClickListener() {
					
					@Override
					public void onclickIntBack(int action) {
						switch (action) {
						case 0:
							//回复评论
							DialogInput dialogInput = new DialogInput(mContext, new onDialogClickListener() {
								
								@Override
								public void onclickStringBack(String str) {
									Message msg = new Message();
									msg.what = 3;
									// Replies to the quoted reply use what 3, separating them from
									// what 1 replies to the row's comment.
									msg.arg1 = click_position;
									msg.obj = str;
									mHandler.sendMessage(msg);
								}
							}, "", "回复" + list_comment_bean.get(click_position).getRe_nickname());
							dialogInput.show();
							break;
						case 1:
							//编辑评论
							DialogInput dialogInput2 = new DialogInput(mContext, new onDialogClickListener() {
								
								@Override
								public void onclickStringBack(String str) {
									// The edit changes re_content in the bean; re_flag 1 and
									// re_comment_id mark the quoted reply as the target.
									list_comment_bean.get(click_position).setRe_content(str);
									Message msg = new Message();
									msg.what = 4;
									Bundle mBd = new Bundle();
									mBd.putInt("position", click_position);
									mBd.putInt("re_flag",1);
									mBd.putString("content", str);
									mBd.putString("comment_id",list_comment_bean.get(click_position).getRe_comment_id());
									msg.setData(mBd);
									mHandler.sendMessage(msg);
								}
							}, list_comment_bean.get(click_position).getRe_content(), "编辑评论");
							dialogInput2.show();
							break;
						case 2:
							//删除
							Message msg = new Message();
							msg.what = 5;
							Bundle mBd = new Bundle();
							mBd.putString("comment_id",
									list_comment_bean.get(click_position)
									.getRe_comment_id());
							mBd.putInt("position", click_position);
							msg.setData(mBd);
							mHandler.sendMessage(msg);
							break;
						case 3:
							ClipboardManager cmb = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies re_content from the bean rather than the displayed text, so
							// the "@nickname:" prefix is not included.
							cmb.setText(list_comment_bean.get(click_position)
									.getRe_content());
							Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
				// The popup is anchored at the reply TextView captured when the row was bound.
				popupWin5Comment.showPopUp(view);
			}
		}
	}
}
