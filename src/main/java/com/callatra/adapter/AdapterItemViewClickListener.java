/*
 * Callback receiving a clicked child view and the position of its row.
 */
package com.callatra.adapter;

import android.view.View;

public interface AdapterItemViewClickListener {
	public void onViewClick(View v, int position);
}
