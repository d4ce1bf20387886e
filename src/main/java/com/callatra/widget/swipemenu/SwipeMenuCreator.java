package com.callatra.widget.swipemenu;

/**
 * Fills the menu that a swipe shows behind a row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
