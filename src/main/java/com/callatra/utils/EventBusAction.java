/*
 * Names the string messages posted on the event bus for events such as a switched exam, a payment,
 * a comment, an address change or quitting the app; subscribers compare received strings against
 * these values.
 */
package com.callatra.utils;

public class EventBusAction {

	/** 题库切换考试所进行的动作消息通知 */
	public static String SWITCH_QUESTION_SUCCESS = "com.callatra.fragment.QuestionSubjectFragment.Switch.Question.Success";
	/**
	 * These fields are not final, so a value reassigned at run time would stop matching messages
	 * built from the old string.
	 */
	public static String PAY_SUCCESS = "com.callatra.activity.purchase.activity.PayGoodsActivity.Pay.Success";
	public static String COMMIT_SHOP_SUCCESS = "com.callatra.activity.purchase.activity.comment.success";
	public static String ADDRESS_MANAGER_SET_DEFAULT = "com.callatra.activity.ShopAddressManager.SetAddress.Success";
	public static String EXAM_INFOMATION_COLLECT_CHANGE = "com.callatra.activity.ExamInfomationDetailActivity.Collect";
	public static String USER_QUIT_APP = "com.callatra.activity.SetActivity.Quit.App";
	public static String QUESTION_FILTER_CHANGE = "QuestionFiltrateChange";
	public static String GO_PERSON_CENTER_FRAGMENT = "com.lanjiyin.xiyikaoyan.activity.purchase.activity.GouMaiXiangQingActivity.PeronCenterFragment";
	public static String SHOP_ADD_COMMENT_SUCCESS = "com.lanjiyin.xiyikaoyan.activity.purchase.activity.XiaoHongShuReplyActivity.Add.Comment.Success";

}
