/*
 * Callback that returns the text typed into an input dialog.
 */
package com.callatra.interfaceclass;

/**
 * 输入框类弹窗的回调：返回输入的文字
 */
public interface onDialogClickListener {
	void onclickStringBack(String str);
}
