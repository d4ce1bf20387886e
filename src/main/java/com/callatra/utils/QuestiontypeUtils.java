/*
 * Maps the saved subject and level choice to the question level string "1" or "2".
 */
package com.callatra.utils;

import android.content.Context;

import com.callatra.db.SharePreferencesUtils;

/**
 * 当前题库的级别（题目的 question_type）
 */
public class QuestiontypeUtils {

	/**
	 * "1"：师（药学师 yaoxueshi / 中药学师 zhongyaoshi）；"2"：中级。
	 * 未选择时按科目 MARK（默认 Xiyao）的师级题库算
	 */
	public static String getQuestiontype(Context context) {
		// With no level saved the default equals the subject's own teacher-level name, giving "1";
		// any other saved value, including the other subject's name, gives "2".
		if (TableUtils.getXiYaoOrZhongYao(context) == 1) {
			return SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, context, "yaoxueshi")
					.equals("yaoxueshi") ? "1" : "2";
		}
		return SharePreferencesUtils.readStrConfig(CommonParameter.MARKCHILD, context, "zhongyaoshi")
				.equals("zhongyaoshi") ? "1" : "2";
	}
}
