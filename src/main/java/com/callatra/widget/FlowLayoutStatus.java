package com.callatra.widget;

/**
 * The state of one option in FlowLayout: not selected, selected, or greyed out (not available).
 */
public enum FlowLayoutStatus {
	NO_SELECTOR, SELECTOR, GRAY_STATUS
}
