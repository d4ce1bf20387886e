package com.callatra.widget.swipemenu;

import android.widget.BaseAdapter;

/**
 * Base of the adapters given to a SwipeMenuListView; it says which rows can be swiped.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	/** false keeps the row at position from sliding open its menu. */
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
