/*
 * Two no-argument callbacks, one for loading more items and one for refreshing.
 */
package com.example.psygarden.view;

public interface DragListViewListener {

	public void onLoadMore();

	public void onRefresh();


}
