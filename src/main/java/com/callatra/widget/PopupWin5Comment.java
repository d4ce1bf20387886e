/*
 * A popup of comment actions that reports the tapped item to an onDialogShareClickListener as an
 * int code and then dismisses. The constructor inflates pop_list and chooses which items show.
 * When the stored ADMIN_CONTENT config equals "1", zan and sixin show and jubao is hidden.
 * Otherwise flag 1 shows zan and sixin, and any other flag hides them. showPopUp positions the
 * popup over an anchor view using sizes measured at construction.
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

@SuppressWarnings("deprecation")
public class PopupWin5Comment extends PopupWindow implements View.OnClickListener {

	private View view;
	private Context context;
	private onDialogShareClickListener clickListener;
	private int flag;

	public PopupWin5Comment(Context context,int flag, onDialogShareClickListener clickListener) {
		super(context);
		this.context = context;
		this.flag = flag;
		this.clickListener=clickListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_list, null);
		
		setContentView(view);
		// Measuring with two zero specs means UNSPECIFIED in both directions. That fills in the
		// measured width and height that showPopUp reads before the popup is ever shown.
		view.measure(0, 0);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A background drawable is set, which, together with focusable and outside-touchable, lets
		// a touch outside the popup dismiss it.
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		
		if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {

			view.findViewById(R.id.zan).setVisibility(View.VISIBLE);
			view.findViewById(R.id.zan).setOnClickListener(this);
			view.findViewById(R.id.sixin).setVisibility(View.VISIBLE);
			view.findViewById(R.id.sixin).setOnClickListener(this);
			view.findViewById(R.id.jubao).setVisibility(View.GONE);
		} else {

			if (flag == 1) {
				view.findViewById(R.id.zan).setVisibility(View.VISIBLE);
				view.findViewById(R.id.zan).setOnClickListener(this);
				view.findViewById(R.id.sixin).setVisibility(View.VISIBLE);
				view.findViewById(R.id.sixin).setOnClickListener(this);
			}else{
				view.findViewById(R.id.zan).setVisibility(View.GONE);
				view.findViewById(R.id.sixin).setVisibility(View.GONE);
			}

		}
		
		
		view.findViewById(R.id.huifu).setOnClickListener(this);
		view.findViewById(R.id.copy).setOnClickListener(this);
		
		// The jubao listener is attached in every case, including when the view was set to GONE
		// above.
		view.findViewById(R.id.jubao).setOnClickListener(this);
		
		

	}

	public void showPopUp(View parent) {

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// x centers the popup on the screen. y places it above the anchor with a 60 px overlap: an
		// anchor at y 800 and a popup 200 px tall give 800 - 200 + 60 = 660.
		showAtLocation(parent, Gravity.NO_GRAVITY,
				CommonUtil.getScreenWidth(context) / 2
						- getContentView().getMeasuredWidth() / 2,
				location[1] - getContentView().getMeasuredHeight() + 60);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Codes sent: huifu 0, sixin 1, zan 2, copy 3, jubao 4. The listener is called without a
		// null check, so it must be set.
		switch (v.getId()) {

		case R.id.huifu:
			clickListener.onclickIntBack(0);
			this.dismiss();
			break;
		case R.id.sixin:
			clickListener.onclickIntBack(1);
			this.dismiss();
			break;
		case R.id.zan:
			clickListener.onclickIntBack(2);
			this.dismiss();
			break;
		case R.id.copy:
			clickListener.onclickIntBack(3);
			this.dismiss();
			break;

		case R.id.jubao:
			clickListener.onclickIntBack(4);
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
