/*
 * A Dialog in the MyDialog style whose window size is chosen by type in onCreate. Type 1 fills the
 * screen, type 2 is full width with wrapped height, and any other value wraps both dimensions. The
 * view passed to a constructor becomes the content in onCreate only when it is non-null. The
 * constructors without a view leave the content to the caller.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lanjiyin.yaojishi.R;

public class MyDialog extends Dialog{
	private int type = 0;
	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
	
	}

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
	
	}

	protected MyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	 public MyDialog(Context context,View view){
		 super(context, R.style.MyDialog);
		 this.view=view;
	 }
	
	 public MyDialog(Context context,View view,int type){
		 super(context, R.style.MyDialog);
		 this.view=view;
		 this.type=type;
	 }
	

	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is set here rather than in the constructor, so it is applied when the dialog
		// is first created, before the window attributes are adjusted.
		if (view != null) {
			setContentView(view);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(type==1)
		{
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		}else if(type == 2){
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}else{
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
	    getWindow().setAttributes(lp);
	}
	
	
}
