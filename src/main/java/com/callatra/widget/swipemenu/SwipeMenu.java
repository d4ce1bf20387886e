package com.callatra.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a swipe shows behind a row, left to right.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
