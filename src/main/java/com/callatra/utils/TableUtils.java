package com.callatra.utils;

import android.content.Context;

import com.callatra.db.SharePreferencesUtils;

/**
 * 由保存的题库（科目 MARK 与级别 MARKCHILD）得出各处使用的题库类型
 */
public class TableUtils {

	/** 请求中的 question_type（随机组题的 grade）：与 QuestiontypeUtils 相同，"1" 师，"2" 中级 */
	public static String getQuestionStatus(Context context) {
		return QuestiontypeUtils.getQuestiontype(context);
	}

	/** 1：西药（药学）；2：中药。科目为空时按 Xiyao，与请求中的 app_type 一致 */
	public static int getXiYaoOrZhongYao(Context context) {
		return SharePreferencesUtils.readStrConfig(CommonParameter.MARK, context)
				.equals(CommonParameter.ZhongYao) ? 2 : 1;
	}

	/**
	 * 解锁记录 unlock_* 的后缀，与登录时保存的顺序一致：
	 * 1 药学师（unlock_xiyao_1）、2 药学中级、3 中药学师（unlock_zhongyao_1）、4 中药学中级
	 */
	public static int getIntTableType(Context context) {
		int level = Integer.parseInt(QuestiontypeUtils.getQuestiontype(context));
		return getXiYaoOrZhongYao(context) == 1 ? level : 2 + level;
	}
}
