/*
 * A popup menu of actions on one comment. The constructor inflates a list layout and chooses which
 * rows are visible and clickable from three inputs: the ADMIN_CONTENT config value, the flag
 * argument and is_estic. showPopUp places the popup horizontally centred and just above the anchor
 * view. onClick turns the tapped row into an integer code, passes it to the listener and dismisses
 * the popup.
 */
package com.callatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;

public class PopupWin5CommentVideo extends PopupWindow implements
		View.OnClickListener {
	private Context context;
	private View view;
	/**
	 * Read only when ADMIN_CONTENT is not "1"; a value of 1 shows and wires the zan and sixin
	 * rows.
	 */
	private int flag;
	private onDialogShareClickListener clickListener;
	//是否加精 0否1是
	private String is_estic="0";

	/** 评论操作弹窗：回复、私信、赞、拷贝、举报、加精
	 * @param flag 为1时显示赞和私信（非管理员）**/
	public PopupWin5CommentVideo(Context cxt,int flag,String is_estic, onDialogShareClickListener clickListener) {
		super(cxt);
		this.context = cxt;
		this.flag = flag;
		this.is_estic = is_estic;
		this.clickListener = clickListener;
		LayoutInflater inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_pop_list, null);
		setContentView(view);
		// Measuring with specs of 0 (UNSPECIFIED) gives the content a measured size before it is
		// shown, which showPopUp needs to compute its offsets.
		view.measure(0, 0);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		setBackgroundDrawable(cxt.getResources().getDrawable(R.color.transparent)); // 设置颜色为透明
		// In the admin branch, zan and sixin show whatever flag is, jubao is hidden, and exactly
		// one of the two jiajingpinglun rows is shown and wired, chosen by is_estic.
		if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
			view.findViewById(R.id.zan).setVisibility(View.VISIBLE);
			view.findViewById(R.id.zan).setOnClickListener(this);
			view.findViewById(R.id.sixin).setVisibility(View.VISIBLE);
			view.findViewById(R.id.sixin).setOnClickListener(this);
			view.findViewById(R.id.jubao).setVisibility(View.GONE);
			try {
				// A null is_estic throws here, and the empty catch swallows it, so both highlight
				// rows stay as the layout set them.
				if (is_estic.equals("1")){
					view.findViewById(R.id.jiajingpinglunhong).setVisibility(View.VISIBLE);
					view.findViewById(R.id.jiajingpinglun).setVisibility(View.GONE);
					view.findViewById(R.id.jiajingpinglunhong).setOnClickListener(this);
				}
				else{
					view.findViewById(R.id.jiajingpinglun).setVisibility(View.VISIBLE);
					view.findViewById(R.id.jiajingpinglunhong).setVisibility(View.GONE);
					view.findViewById(R.id.jiajingpinglun).setOnClickListener(this);
				}

			}
			catch (Exception e){
			}
		}else{
			// Only jiajingpinglun is hidden here; jiajingpinglunhong keeps its layout visibility
			// and gets no listener.
			view.findViewById(R.id.jiajingpinglun).setVisibility(View.GONE);
			if (flag==1){
				view.findViewById(R.id.zan).setVisibility(View.VISIBLE);
				view.findViewById(R.id.zan).setOnClickListener(this);
				view.findViewById(R.id.sixin).setVisibility(View.VISIBLE);
				view.findViewById(R.id.sixin).setOnClickListener(this);
			}else {
				view.findViewById(R.id.zan).setVisibility(View.GONE);
				view.findViewById(R.id.sixin).setVisibility(View.GONE);
			}
		}
		// These three rows are wired in both branches, but jubao is hidden for admins, so it can't
		// be tapped there.
		view.findViewById(R.id.huifu).setOnClickListener(this);
		view.findViewById(R.id.copy).setOnClickListener(this);
		view.findViewById(R.id.jubao).setOnClickListener(this);
	}
	
	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopUp(View parent) {
		// 计算坐标的偏移量
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The offsets are in pixels. For example, a screen width of 1080 and a measured width of
		// 400 give x = 340; an anchor top of 900 and a measured height of 300 give y = 660, so the
		// popup overlaps the anchor by 60 px.
		showAtLocation(parent, Gravity.NO_GRAVITY, CommonUtil.getScreenWidth(
				context) / 2 - this.getContentView().getMeasuredWidth() / 2,
				location[1] - this.getContentView().getMeasuredHeight() + 60);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// The codes are huifu 0, sixin 1, zan 2, copy 3, jubao 4, and 5 for both jiajingpinglun
		// rows. Each tap dismisses the popup after the callback returns.
		switch (v.getId()) {
		case R.id.huifu:
			clickListener.onclickIntBack(0);
			dismiss();
			break;
		case R.id.sixin:
			clickListener.onclickIntBack(1);
			dismiss();
			break;
		case R.id.zan:
			clickListener.onclickIntBack(2);
			dismiss();
			break;
		case R.id.copy:
			clickListener.onclickIntBack(3);
			dismiss();
			break;
		case R.id.jubao:
			clickListener.onclickIntBack(4);
			dismiss();
			break;
		case R.id.jiajingpinglun:
			clickListener.onclickIntBack(5);
			dismiss();
			break;
		// This row sends the same code 5 as jiajingpinglun, so the code alone doesn't tell the
		// listener which highlight row was tapped.
		case R.id.jiajingpinglunhong:
			clickListener.onclickIntBack(5);
			dismiss();
			break;
		default:
			break;
		}
	}
}
