package com.callatra.widget.swipemenu;

import android.content.Context;

/**
 * One button of a SwipeMenu: its background, width in pixels and title.
 */
public class SwipeMenuItem {
	int background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	/** The callers hand in their context; the list makes the button with its own. */
	public SwipeMenuItem(Context context) {
	}

	/** A colour or drawable resource. */
	public void setBackground(int resId) {
		this.background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** In sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
