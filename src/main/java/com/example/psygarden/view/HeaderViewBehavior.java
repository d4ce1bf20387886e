/*
 * Contract for a header view that refreshes itself from untyped data.
 */
package com.example.psygarden.view;

public interface HeaderViewBehavior {

	void update(Object data);
}
