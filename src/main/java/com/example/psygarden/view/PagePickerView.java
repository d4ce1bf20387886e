package com.example.psygarden.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanjiyin.yaojishi.R;

import java.util.ArrayList;

/**
 * Page picker for a topic's replies: a wheel of page labels under cancel and confirm buttons
 * (view_wheeltime_cancel_btn, view_wheeltime_sure_btn), whose clicks the caller handles.
 */
public class PagePickerView extends LinearLayout {
	private LoopView pageView;

	public PagePickerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_page_picker, this);
		setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
		pageView = (LoopView) findViewById(R.id.view_page_picker_pages);
	}

	/** The page labels, the first being page 1. */
	public void setData(ArrayList<String> pages) {
		pageView.setArrayList(pages);
	}

	/** The chosen page number: 1 for the first label. */
	public int getCurrentIndex() {
		return pageView.getSelectedItem() + 1;
	}
}
