/*
 * A Dialog in the MyDialog style that takes a caller-built view. The four-argument constructor
 * sets the content immediately. onCreate then sizes the window: type 1 fills the screen in both
 * directions, and any other type wraps the content. The two-argument constructor sets no content
 * and leaves type at 0.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lanjiyin.yaojishi.R;

public class HighExameDialog extends Dialog{
	
	private int type=0;
	
	public HighExameDialog(Context context, int theme) {
		super(context, theme);
	}
	 public HighExameDialog(Context context,View v,int ty){
		 super(context, R.style.MyDialog);
		 this.view=v;
		 this.type=ty;
		 setContentView(view);
	 }
	
	
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(type==1)
		{
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		}else{
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
	    getWindow().setAttributes(lp);
	}
	
	
	

}
