/*
 * Callback that returns the index of the option chosen in a dialog.
 */
package com.callatra.interfaceclass;

/**
 * 分享、操作类弹窗的回调：返回点中的选项序号
 */
public interface onDialogShareClickListener {
	void onclickIntBack(int index);
}
