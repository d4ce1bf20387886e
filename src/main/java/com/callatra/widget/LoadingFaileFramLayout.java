/*
 * A FrameLayout that carries a hidden failure view with a retry button on top of its other
 * children. showFaileView makes the failure view visible and brings it to the front. The retry
 * button hides it again and calls ClickUpdata.update, but only after setClickImageView has
 * supplied a callback. Without one, the button does nothing.
 */
package com.callatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanjiyin.yaojishi.R;

public class LoadingFaileFramLayout extends FrameLayout {
		private View faileView;
		private Button loading;
		private ClickUpdata updataClick;
		 public LoadingFaileFramLayout(Context context, AttributeSet attrs) {
			 super(context, attrs);
			 initView(context);
		 }

		public LoadingFaileFramLayout(Context context) {
			super(context);
			initView(context);
		}

		public LoadingFaileFramLayout(Context context, AttributeSet attrs, int defStyle){
			 super(context, attrs, defStyle);
			 initView(context);
		}

	 private void initView(final Context context){
		 // Inflated with a null root, so the inflated root's layout attributes are not used.
		 // addView then gives it the FrameLayout defaults.
		 faileView=LayoutInflater.from(context).inflate(R.layout.view_loading_faile,null);
		 loading = (Button) faileView.findViewById(R.id.loading);
		 faileView.setVisibility(View.GONE);
		 addView(faileView);
		 loading.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 if(updataClick!=null){
					 faileView.setVisibility(View.GONE);
					 updateViewLayout(faileView, faileView.getLayoutParams());
					 updataClick.update();
				 }
			 }
		 });
	 }

	public void showFaileView(){
		faileView.setVisibility(VISIBLE);
		// Bringing the view to the front matters because children added after construction would
		// otherwise draw over it.
		bringChildToFront(faileView);
		updateViewLayout(faileView , faileView.getLayoutParams());
	}
	public interface ClickUpdata{
		 void update();
	 }

	 //callback
	 public void setClickImageView(ClickUpdata updata){
		 updataClick=updata;
	 }
}
