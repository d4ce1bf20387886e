/*
 * A share sheet anchored to the bottom of the screen and stretched to the screen width. Its five
 * share buttons each report a fixed int code to the onDialogShareClickListener and then dismiss
 * the dialog. The close button only dismisses. The listener is called without a null check, so it
 * must be non-null before any share button is tapped.
 */
package com.callatra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lanjiyin.yaojishi.R;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonUtil;

public class DialogShare extends AlertDialog implements View.OnClickListener {

	private Context context;
    private onDialogShareClickListener clickListener;
    private Window window = null;  
    private int gone_indext=0;

	public DialogShare(Context context,onDialogShareClickListener clickListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.clickListener=clickListener;
	}

	public DialogShare(Context context,onDialogShareClickListener clickListener,int gone_indext) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.clickListener=clickListener;
		this.gone_indext=gone_indext;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
        // The width comes from CommonUtil.getScreenWidth rather than the decor's own size. With
        // WRAP_CONTENT height, the sheet spans the full width and grows only as tall as
        // dialog_share needs.
        int width=CommonUtil.getScreenWidth(this.context);
		window.setLayout(width, LayoutParams.WRAP_CONTENT);
		findViewById(R.id.dialog_share_btn_wxcircle).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn_sina).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn_renren).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn_qzone).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn_wechat).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes sent: wxcircle 4, sina 1, renren 1, qzone 2, wechat 3. Sina and renren share code
		// 1, so the listener cannot tell them apart. Close sends nothing. Any other id falls
		// through to default and keeps the dialog open.
		switch (v.getId()) {
		case R.id.dialog_share_btn_wxcircle:
			clickListener.onclickIntBack(4);
			this.dismiss();
			break;
		case R.id.dialog_share_btn_sina:
			clickListener.onclickIntBack(1);
			this.dismiss();
			break;
		case R.id.dialog_share_btn_renren:
			clickListener.onclickIntBack(1);
			this.dismiss();
			break;
		case R.id.dialog_share_btn_qzone:
			clickListener.onclickIntBack(2);
			this.dismiss();
			break;
		case R.id.dialog_share_btn_wechat:
			clickListener.onclickIntBack(3);
			this.dismiss();
			break;
		case R.id.dialog_share_btn_close:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	

}
