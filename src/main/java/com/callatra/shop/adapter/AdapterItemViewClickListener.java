/*
 * Callback the shop adapters use to report a tapped child view and its row.
 */
package com.callatra.shop.adapter;

import android.view.View;

public interface AdapterItemViewClickListener {
	public void onViewClick(View view,int postion);
}
