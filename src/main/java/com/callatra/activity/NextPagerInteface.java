/*
 * Callback with a single method that asks the implementer to advance a page.
 */
package com.callatra.activity;

public interface NextPagerInteface {
	void onNextPage();
}
